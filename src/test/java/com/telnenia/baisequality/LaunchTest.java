/*
 * Drives GuideActivity and MainActivity under Robolectric to check the launch flow. On first
 * launch a PrivacyDialog is shown: "退出" finishes the activity without storing agreement or
 * starting anything, while "同意" stores agreement and, once the main looper has idled three
 * seconds, starts MainActivity, after which a new GuideActivity shows no notice. MainActivity is
 * then checked for its four tabs switching ViewPager pages and for a second back press calling
 * System.exit. The helpers notice(), click() and back() are shared by these tests.
 */
package com.telnenia.baisequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.telnenia.baisequality.activity.GuideActivity;
import com.telnenia.baisequality.dialog.PrivacyDialog;
import com.telnenia.baisequality.utils.AppConfigUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

/** The privacy notice on first launch, then MainActivity's tabs and its double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Ordered by page index: eachTabShowsItsPage expects a click on TABS[page] to make the
     * ViewPager's current item equal page.
     */
    static final int[] TABS = {R.id.index, R.id.industrial_circle, R.id.small_video, R.id.me};

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Fails the test unless the most recent dialog is a PrivacyDialog that is still showing, so
     * callers can use the result directly.
     */
    static Dialog notice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        return dialog;
    }

    /**
     * Looks up the view whose shown text equals text inside the dialog's decor view and clicks it.
     */
    static void click(Dialog dialog, String text) {
        TestSupport.findText(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void firstRunShowsTheNoticeAndExitFinishes() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog dialog = notice();
        // The notice's visible texts begin with its title line "使用须知".
        assertTrue(TestSupport.shownTexts(dialog.getWindow().getDecorView()).startsWith("使用须知\n"));
        click(dialog, "退出");
        // Runs the work queued for the next three seconds so that any delayed step after the click
        // has run before the checks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(guide.isFinishing());
        assertFalse(dialog.isShowing());
        // Exiting starts no activity and leaves the agreement flag false.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(AppConfigUtil.getIsAgree(guide));
    }

    @Test
    public void agreeOpensMainWithFourTabsAndLaterRunsSkipTheNotice() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(notice(), "同意");
        // The flag is checked before the looper idles, so it is stored at once when the button is
        // clicked.
        assertTrue(AppConfigUtil.getIsAgree(guide));
        // The start of MainActivity happens only after the looper has idled.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // MainActivity is built from the same intent that GuideActivity started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        StringBuilder tabs = new StringBuilder();
        for (int id : TABS) {
            RadioButton tab = main.findViewById(id);
            assertTrue(tab.isShown());
            tabs.append(tab.getText()).append(' ');
        }
        // Each label is followed by a space, so the expected string ends with one.
        assertEquals("首页 市场监管 检验检测 我的 ", tabs.toString());
        assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());

        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // getShownDialogs holds every dialog shown during the test, so a count of one means only
        // the first GuideActivity showed the notice.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyDialog).count());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skipDuringTheDelayOpensMainOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(notice(), "同意");
        // Clicking textSeconds before the delay has passed should start MainActivity straight
        // away.
        guide.findViewById(R.id.textSeconds).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes the intent it returns, so null here means the delayed
        // start did not launch MainActivity a second time.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // The loop begins on page 1 and returns to 0 last, so every click moves the pager away
        // from its current page.
        for (int page : new int[] {1, 2, 3, 0}) {
            main.findViewById(TABS[page]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(((RadioButton) main.findViewById(TABS[page])).isChecked());
        }
    }

    /**
     * Sends a full back press as DOWN then UP and returns whether the UP event was handled.
     */
    static boolean back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // System.exit(0) must not end the test JVM: a security manager turns it into an exception (Java 17)
        System.setSecurityManager(new SecurityManager() {
            // The empty override lets this manager be installed and permits every other check;
            // only exit is refused.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The first press is handled and only shows a toast.
            assertTrue(back(main));
            assertEquals("再点一次退出当前程序", ShadowToast.getTextOfLatestToast());
            // The second press comes right after the first, so it calls System.exit(0), which
            // checkExit turns into a SecurityException with the message "exit 0".
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> back(main)).getMessage());
        } finally {
            // The manager is removed even when an assertion fails, so that later tests in the JVM
            // are not affected.
            System.setSecurityManager(null);
        }
    }
}
