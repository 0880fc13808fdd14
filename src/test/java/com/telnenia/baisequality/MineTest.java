/*
 * Checks the Mine page reached through MainActivity. When logged out, every entry in ENTRIES
 * starts LoginActivity. When logged in, each entry opens its own screen, and the two
 * ReportActivity entries differ only in their type and title extras. An admin account's
 * consultation entry opens the admin list instead. SettingActivity opens the profile and password
 * screens, and UserInfoActivity shows the profile stored at login. startMain, text, click and
 * target are static so that LoginTest can reuse them.
 */
package com.telnenia.baisequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telnenia.baisequality.activity.index.WebViewActivity;
import com.telnenia.baisequality.activity.inspection.ReportActivity;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.activity.mine.MessageActivity;
import com.telnenia.baisequality.activity.mine.MyAdminConsultationActivity;
import com.telnenia.baisequality.activity.mine.MyBusinessActivity;
import com.telnenia.baisequality.activity.mine.MyConsultationActivity;
import com.telnenia.baisequality.activity.mine.SettingActivity;
import com.telnenia.baisequality.activity.mine.UpdatePasswordActivity;
import com.telnenia.baisequality.activity.mine.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** MineFragment's entries by login state and user type, SettingActivity and the profile. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The eight Mine views that should all start LoginActivity when nobody is logged in.
     */
    static final int[] ENTRIES = {R.id.tv_username, R.id.tv_business, R.id.tv_consultation, R.id.tv_collection,
            R.id.layout_opinion, R.id.tv_trademark, R.id.layout_message, R.id.layout_setting};

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** MainActivity with the storage permissions it asks for already granted. */
    static ActivityController<MainActivity> startMain() {
        // Grants the permissions on the application's shadow before setup, so MainActivity's
        // creation already finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Returns the controller, not the activity, so callers such as LoginTest can pause and
        // resume it later.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Clicks the view and returns the intent that click started, or null if it started none. Each
     * call consumes its intent, so the next call sees only its own.
     */
    static Intent click(Activity activity, int id) {
        TestSupport.click(activity.findViewById(id));
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutEveryEntryOpensLogin() {
        MainActivity main = startMain().get();
        for (int id : ENTRIES) {
            assertEquals(LoginActivity.class.getName(), target(click(main, id)));
        }
    }

    @Test
    public void loggedInEachEntryOpensItsScreen() {
        TestSupport.login("qiye", "123456");
        MainActivity main = startMain().get();
        // Once logged in, clicking the username starts no activity.
        assertNull(click(main, R.id.tv_username));
        assertEquals(MyBusinessActivity.class.getName(), target(click(main, R.id.tv_business)));
        assertEquals(MyConsultationActivity.class.getName(), target(click(main, R.id.tv_consultation)));
        assertEquals(MessageActivity.class.getName(), target(click(main, R.id.layout_message)));
        assertEquals(SettingActivity.class.getName(), target(click(main, R.id.layout_setting)));
        Intent report = click(main, R.id.tv_collection);
        assertEquals(ReportActivity.class.getName(), target(report));
        // Complaints and suggestions both open ReportActivity; the "type" extra ("1008" or "1012")
        // and the title set them apart.
        assertEquals("1008", report.getStringExtra("type"));
        assertEquals("举报投诉", report.getStringExtra("title"));
        Intent opinion = click(main, R.id.layout_opinion);
        assertEquals(ReportActivity.class.getName(), target(opinion));
        assertEquals("1012", opinion.getStringExtra("type"));
        assertEquals("意见建议", opinion.getStringExtra("title"));
        Intent web = click(main, R.id.tv_trademark);
        assertEquals(WebViewActivity.class.getName(), target(web));
        // The trademark entry opens WebViewActivity with a fixed url extra.
        assertEquals("http://sbj.cnipa.gov.cn/", web.getStringExtra("url"));
    }

    @Test
    public void adminsConsultationEntryOpensTheAdminList() {
        TestSupport.login("admin", "admin123");
        MainActivity main = startMain().get();
        // The admin account's consultation entry opens MyAdminConsultationActivity, while the
        // ordinary account in the test above gets MyConsultationActivity.
        assertEquals(MyAdminConsultationActivity.class.getName(), target(click(main, R.id.tv_consultation)));
    }

    @Test
    public void settingsOpenTheProfileWithTheStoredDataAndThePasswordScreen() {
        TestSupport.login("qiye", "123456");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Intent profile = click(setting, R.id.layout_userinfo);
        assertEquals(UserInfoActivity.class.getName(), target(profile));
        assertEquals(UpdatePasswordActivity.class.getName(), target(click(setting, R.id.layout_password)));

        // The profile screen is built from the intent SettingActivity started. Its fields come
        // from the data stored by the login at the start of the test.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        assertEquals("qiye", text(info, R.id.tv_name));
        assertEquals("白色质量科技有限公司", text(info, R.id.tv_nickname));
        assertEquals("王经理", text(info, R.id.tv_EnterpriseLinkRen));
        assertEquals("高新区", text(info, R.id.tv_EnterpriseAddress));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
