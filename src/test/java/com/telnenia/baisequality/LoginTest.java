/*
 * Checks LoginActivity under Robolectric. With bad input it shows one toast and sends nothing,
 * checking the account, then the agreement checkbox, then the password. Its agreement and policy
 * links open WebViewOutActivity, and a wrong password leaves the user logged out with the server's
 * message shown. A full login is also started from MainActivity's Mine page: it stores the token
 * and then the profile, finishes, and Mine shows the profile after a pause and resume. It relies
 * on TestSupport and on MineTest.startMain and MineTest.text.
 */
package com.telnenia.baisequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telnenia.baisequality.activity.index.WebViewOutActivity;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.utils.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LoginActivity: its input checks and links, a wrong password, and a login from MineFragment that Mine then shows. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void inputChecksShowTheirToastInOrderAndSendNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.ueser_name);
        CheckBox agree = login.findViewById(R.id.checkbox);
        // With every field empty, the account check fires first.
        TestSupport.click(login.findViewById(R.id.tv_login));
        assertEquals("请输入您的账号", ShadowToast.getTextOfLatestToast());
        name.setText("qiye");
        ((EditText) login.findViewById(R.id.ueser_pawd)).setText("123456");
        // Account and password are filled but the box is unchecked, so the agreement check comes
        // before the password check.
        TestSupport.click(login.findViewById(R.id.tv_login));
        assertEquals("请勾选用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        agree.setChecked(true);
        ((EditText) login.findViewById(R.id.ueser_pawd)).setText("  ");
        TestSupport.click(login.findViewById(R.id.tv_login));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, which the test takes to mean no loading dialog and so no
        // request.
        assertNull("no request (loading dialog) started", ShadowDialog.getLatestDialog());
        assertFalse(UserData.isLogin(login));

        TestSupport.click(login.findViewById(R.id.tv_agreement));
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewOutActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link passes both the url and the title as string extras.
        assertEquals(ApiUrl.USER_POLICY, agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        TestSupport.click(login.findViewById(R.id.tv_policy));
        assertEquals("隐私政策", shadowOf(login).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // The server refuses this password; its message is shown as a toast, and the activity
        // stays open with nothing stored.
        LoginActivity login = TestSupport.submitLogin("qiye", "654321");
        TestSupport.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserData.isLogin(login));
    }

    @Test
    public void loginFromMineStoresTokenAndProfileAndMineShowsThem() {
        ActivityController<MainActivity> controller = MineTest.startMain();
        MainActivity main = controller.get();
        TextView user = main.findViewById(R.id.tv_username);
        // While logged out, the username view reads "点击登录" and clicking it starts LoginActivity.
        assertEquals("点击登录", user.getText().toString());
        TestSupport.click(user);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.ueser_name)).setText(" qiye ");
        ((EditText) login.findViewById(R.id.ueser_pawd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // Runs one main-looper task at a time, every 20 ms, for up to 500 tries (about ten
        // seconds), and stops once a login is stored, so the next check can see the state before
        // the screen finishes.
        for (int i = 0; i < 500 && !UserData.isLogin(login); i++) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(UserData.isLogin(login));
        // Storing the token does not finish the activity; a later step that stores the user info
        // does.
        assertFalse("stays until the user info is stored", login.isFinishing());
        TestSupport.waitUntil(login::isFinishing);
        assertEquals("qiye", UserData.getUserName(login));
        // The loading dialog is closed once the login is complete.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Pausing and resuming MainActivity makes the Mine page show the new login, and the test
        // waits for the enterprise name to appear.
        controller.pause().resume();
        TestSupport.waitUntil(() -> "白色质量科技有限公司".equals(MineTest.text(main, R.id.tv_enterpriseName)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_enterpriseName).getVisibility());
        assertEquals("所在辖区:高新区", MineTest.text(main, R.id.tv_enterpriseAddress));
        assertEquals("13800000001", MineTest.text(main, R.id.tv_mobile));
        assertEquals("王经理", MineTest.text(main, R.id.tv_username));
        assertEquals("qiye", UserData.getUserName(main));
        // This account is stored with user type 0.
        assertEquals(0, UserData.getUserType(main));
    }

}
