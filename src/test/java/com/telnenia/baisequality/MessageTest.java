/*
 * Checks MessageActivity under Robolectric after logging in through TestSupport. An account with
 * messages sees only its own, each shown as a type title, the content and then the time. An
 * account without messages sees view_no_data once the loading dialog has closed. A token the
 * server does not know brings up a CustomDialog saying the login has expired, and its button
 * starts LoginActivity.
 */
package com.telnenia.baisequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.activity.mine.MessageActivity;
import com.telnenia.baisequality.dialog.CustomDialog;
import com.telnenia.baisequality.utils.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** MessageActivity, and an unknown token answered 4001 -> "登录失效" -> login. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void listsTheUsersMessagesTitledByType() {
        TestSupport.login("qiye", "123456");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waits until one known message is on screen before reading all the texts at once.
        TestSupport.waitUntil(() -> TestSupport.shownTexts(root).contains("欢迎使用质量服务平台。"));
        String shown = TestSupport.shownTexts(root);
        // Within the shown texts, each item is the type title, the content and the time, one per
        // line.
        assertTrue(shown, shown.contains("用户消息\n您提交的业务“首次申请”已受理。\n2024-05-21 10:00:00"));
        assertTrue(shown, shown.contains("系统消息\n平台将于本周六凌晨进行系统维护。"));
        // A message that belongs to a different account must not be listed.
        assertFalse("another user's message", shown.contains("您有新的咨询待回复。"));
        assertFalse(screen.findViewById(R.id.view_no_data).isShown());
    }

    @Test
    public void noMessagesShowsTheNoDataView() {
        TestSupport.login("qiye2", "123456");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // There is no text to wait for, so the test keeps the loading dialog and treats its
        // closing as the end of the request.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitUntil(() -> !loading.isShowing());
        assertTrue(screen.findViewById(R.id.view_no_data).isShown());
        String shown = TestSupport.shownTexts(screen.getWindow().getDecorView());
        assertFalse(shown, shown.contains("用户消息") || shown.contains("欢迎使用质量服务平台。"));
    }

    @Test
    public void unknownTokenShowsLoginExpiredAndItsButtonOpensLogin() {
        // Stores a token the server does not recognise, without logging in.
        UserData.setUserToken(RuntimeEnvironment.getApplication(), "not-a-token");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        Dialog expired = ShadowDialog.getLatestDialog();
        // The first dialog shown is the loading dialog, and it must be closed before the expiry
        // dialog appears.
        assertFalse("loading closed", ShadowDialog.getShownDialogs().get(0).isShowing());
        View root = expired.getWindow().getDecorView();
        assertNotNull(TestSupport.findText(root, "登录失效，请重新登录"));
        // "确定" both closes the dialog and starts LoginActivity.
        TestSupport.click(TestSupport.findText(root, "确定"));
        assertFalse(expired.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
