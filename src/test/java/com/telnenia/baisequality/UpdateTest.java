/*
 * Runs MainActivity's version check against the "version" record in StubServer.db and checks what
 * the user sees. A newer served version shows UpdataDialog. Its update button closes that dialog
 * and opens a ProgressDialog, and the download ends in an install intent or a failure toast. An
 * equal version, or an answer that arrives after the activity is destroyed, shows no dialog.
 * StubServer.db is shared by every test of the run, so each test that edits it puts the old value
 * back in a finally block.
 */
package com.telnenia.baisequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.telnenia.baisequality.dialog.UpdataDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import stubserver.StubServer;

/** The update check: MainActivity.getAppVersion, UpdataDialog, DownloadUtil and the install intent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        // Runs before each test so the server is up and the static ButterKnife, Glide and
        // FileProvider state left by earlier tests is reset; the returned address is not needed
        // here.
        TestSupport.server();
    }

    @Test
    public void newerVersionShowsDialogAndUpdateDownloadsAndAsksToInstall() throws Exception {
        MainActivity main = MineTest.startMain().get();
        // The version answer arrives from a network thread, so one idle of the looper is not
        // enough; waitUntil keeps idling until the dialog is among the shown ones.
        TestSupport.waitUntil(() -> updateDialog() != null);
        Dialog update = updateDialog();
        View root = update.getWindow().getDecorView();
        assertNotNull(TestSupport.findText(root, "版本更新:v1.0.1"));
        assertNotNull(TestSupport.findText(root, "1. 新增标准在线预览\n2. 修复已知问题"));
        TestSupport.click(TestSupport.findText(root, "立即更新"));
        assertFalse(update.isShowing());

        // Captured right after the click, while the download is still running, so the later
        // asserts can check that this same dialog reached 100 and was closed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it pops; getNextStartedActivity
        // removes the intent from the queue, so calling it again would not return it.
        TestSupport.waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The authority shows the APK is handed over as a content URI of the app's FileProvider,
        // not as a file URI.
        assertEquals("com.telnenia.fmianmedia.fileprovider", install[0].getData().getAuthority());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        try (InputStream served = StubServer.class.getResourceAsStream("/stubserver/files/baisequality-1.0.1.apk")) {
            // Comparing the served resource's size with the saved file's size catches a download
            // that stopped early.
            assertEquals(served.readAllBytes().length, new File(main.getExternalFilesDir(null), "baisequality-1.0.1.apk").length());
        }
    }

    /**
     * The instanceof filter skips other shown dialogs, such as the ProgressDialog, and null means
     * no update dialog is on screen.
     */
    static Dialog updateDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdataDialog).findFirst().orElse(null);
    }

    @Test
    public void sameVersionShowsNothing() {
        JsonObject version = StubServer.db.getAsJsonObject("version");
        String newer = version.get("version").getAsString();
        // The test expects this value to equal the app's own version, so no dialog may appear.
        version.addProperty("version", "1.0.0");
        try {
            MineTest.startMain();
            // MainActivity logs the version answer when its handler has taken it.
            TestSupport.waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("回调的值:(更新APP)")));
            // Asserting only after the logged answer matters: an immediate null check would pass
            // even if the dialog came a moment later.
            assertNull(updateDialog());
        } finally {
            version.addProperty("version", newer);
        }
    }

    @Test
    public void versionPartsCompareAsNumbers() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With the installed version at 1.0.9 and the served one at 1.0.10, comparing the strings
        // would rank "1.0.10" lower because '1' < '9', while comparing the parts as numbers gives
        // 10 > 9, so the dialog must show.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.9";
        JsonObject version = StubServer.db.getAsJsonObject("version");
        String newer = version.get("version").getAsString();
        version.addProperty("version", "1.0.10");
        try {
            MineTest.startMain();
            TestSupport.waitUntil(() -> updateDialog() != null);
            assertNotNull(TestSupport.findText(updateDialog().getWindow().getDecorView(), "版本更新:v1.0.10"));
        } finally {
            version.addProperty("version", newer);
        }
    }

    @Test
    public void failedDownloadClosesProgressAndSaysSo() {
        JsonObject version = StubServer.db.getAsJsonObject("version");
        String file = version.get("file").getAsString();
        // The server has no file at this path, so the download fails.
        version.addProperty("file", "files/missing.apk");
        try {
            MineTest.startMain();
            TestSupport.waitUntil(() -> updateDialog() != null);
            TestSupport.click(TestSupport.findText(updateDialog().getWindow().getDecorView(), "立即更新"));
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            // The progress dialog must be closed on failure; if it stays open, waitUntil throws
            // after ten seconds.
            TestSupport.waitUntil(() -> !progress.isShowing());
            assertEquals("下载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            version.addProperty("file", file);
        }
    }

    @Test
    public void answerAfterMainIsClosedShowsNoDialog() throws Exception {
        synchronized (StubServer.class) { // the server answers only after MainActivity is gone
            // The controller steps the activity through pause, stop and destroy in that order, so
            // the request sent in onCreate is still outstanding when the activity is gone.
            MineTest.startMain().pause().stop().destroy();
        }
        // NetConnectionUtil logs the answer just before handing it to MainActivity's handler.
        TestSupport.waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("forceUpdateVersion")));
        // After the log line the message is only being handed to the handler; the sleep gives the
        // network thread time to post it, and idling the looper then delivers it, so a dialog
        // opened by the destroyed activity would be seen.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(updateDialog());
    }
}
