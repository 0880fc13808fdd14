/*
 * Checks UpdatePasswordActivity. Its local checks reject a new password outside 6 to 16
 * characters, then a confirmation outside that range, then two new passwords that differ, and none
 * of them sends a request. Its eye button toggles between showing and hiding the new password.
 * Against the server, a wrong old password is refused; the right one changes the password, after
 * which the old one no longer logs in and the new one does. The stub server's stored password is
 * set back in a finally block.
 */
package com.telnenia.baisequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.activity.mine.UpdatePasswordActivity;
import com.telnenia.baisequality.utils.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** UpdatePasswordActivity's checks and eye toggles, and USERINFO_UPDATEPWD against the server. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Builds a fresh screen for each call, fills the three fields, presses confirm and returns the
     * screen for further checks.
     */
    static UpdatePasswordActivity fill(String old, String next, String confirm) {
        UpdatePasswordActivity screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_oldpwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_newpwd)).setText(next);
        ((EditText) screen.findViewById(R.id.et_confirmpwd)).setText(confirm);
        TestSupport.click(screen.findViewById(R.id.tv_confirm));
        return screen;
    }

    @Test
    public void checksAndEyesWorkWithoutSending() {
        // Five characters is too short and seventeen too long, while the six-character "654321"
        // passes later, so the accepted length is 6 to 16 inclusive.
        fill("123456", "12345", "12345");
        assertEquals("新密码请输入6至16位密码", ShadowToast.getTextOfLatestToast());
        fill("123456", "12345678901234567", "12345678901234567");
        assertEquals("新密码请输入6至16位密码", ShadowToast.getTextOfLatestToast());
        // The new password is valid but the confirmation has five characters, so the new-password
        // check runs before the confirmation check.
        fill("123456", "654321", "54321");
        assertEquals("确认密码请输入6至16位密码", ShadowToast.getTextOfLatestToast());
        // Both lengths are valid, so only the mismatch check fails.
        UpdatePasswordActivity screen = fill("123456", "654321", "654320");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // None of the four failed submits opened a dialog.
        assertNull("nothing sent", ShadowDialog.getLatestDialog());

        EditText newPwd = screen.findViewById(R.id.et_newpwd);
        // The first click shows the text as typed; a second click hides it again.
        TestSupport.click(screen.findViewById(R.id.btn_eyes1));
        assertTrue(newPwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        TestSupport.click(screen.findViewById(R.id.btn_eyes1));
        assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void wrongOldPasswordIsRefusedAndRightOneChangesTheLogin() {
        try {
            TestSupport.login("qiye2", "123456");
            UpdatePasswordActivity wrong = fill("000000", "654321", "654321");
            TestSupport.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(wrong.isFinishing());

            UpdatePasswordActivity right = fill("123456", "654321", "654321");
            TestSupport.waitUntil(right::isFinishing);
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

            // The stored token is emptied before the old password is tried on the login screen.
            UserData.setUserToken(right, "");
            LoginActivity old = TestSupport.submitLogin("qiye2", "123456");
            TestSupport.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(old.isFinishing());
            // The changed password now logs in.
            TestSupport.login("qiye2", "654321");
        } finally {
            // Edits StubServer.db directly to put qiye2's password back to "123456", even when an
            // assertion above failed, so later tests that log in with it still work.
            for (JsonElement u : StubServer.db.getAsJsonArray("users")) {
                if ("qiye2".equals(u.getAsJsonObject().get("loginName").getAsString())) {
                    u.getAsJsonObject().addProperty("password", "123456");
                }
            }
        }
    }
}
