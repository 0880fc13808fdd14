/*
 * Each step feeds the next: the latest dialog after GuideActivity's setup is taken as the notice,
 * its 同意 view is clicked, and the intent GuideActivity then starts becomes MainActivity's launch
 * intent. Nothing is asserted; the screens' texts go to stdout.
 */
package com.telnenia.baisequality;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.telnenia.baisequality.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * README's start command: starts the stand-in server, launches GuideActivity, agrees to the privacy
 * notice, reaches MainActivity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("stand-in server: " + TestSupport.server());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        System.out.println("== " + guide.getClass().getSimpleName() + "\n" + TestSupport.shownTexts(notice.getWindow().getDecorView()));
        TestSupport.findText(notice.getWindow().getDecorView(), "同意").performClick();
        // Runs main-looper work due within three seconds, so work posted with a delay after the
        // click has run before the next started intent is read.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(guide).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until the shown text contains a dash, which this test treats as the sign that
        // MainActivity has filled its views.
        TestSupport.waitUntil(() -> TestSupport.shownTexts(main.getWindow().getDecorView()).contains("-"));
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + TestSupport.shownTexts(main.getWindow().getDecorView()));
    }
}
