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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;

import stubserver.StubServer;

/** Job 3: MainActivity.getAppVersion, UpdataDialog, DownloadUtil and the install intent. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void newerVersionShowsDialogAndUpdateDownloadsAndAsksToInstall() throws Exception {
        MainActivity main = MineTest.startMain().get();
        TestSupport.waitUntil(() -> updateDialog() != null);
        Dialog update = updateDialog();
        View root = update.getWindow().getDecorView();
        assertNotNull(TestSupport.findText(root, "版本更新:v1.0.1"));
        assertNotNull(TestSupport.findText(root, "1. 新增标准在线预览\n2. 修复已知问题"));
        TestSupport.click(TestSupport.findText(root, "立即更新"));
        assertFalse(update.isShowing());

        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent[] install = new Intent[1];
        TestSupport.waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.telnenia.fmianmedia.fileprovider", install[0].getData().getAuthority());
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        try (InputStream served = StubServer.class.getResourceAsStream("/stubserver/files/baisequality-1.0.1.apk")) {
            assertEquals(served.readAllBytes().length, new File(main.getExternalFilesDir(null), "baisequality-1.0.1.apk").length());
        }
    }

    static Dialog updateDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof UpdataDialog).findFirst().orElse(null);
    }

    @Test
    public void sameVersionShowsNothing() {
        JsonObject version = StubServer.db.getAsJsonObject("version");
        String newer = version.get("version").getAsString();
        version.addProperty("version", "1.0.0");
        try {
            MineTest.startMain();
            // MainActivity logs the version answer when its handler has taken it.
            TestSupport.waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("回调的值:(更新APP)")));
            assertNull(updateDialog());
        } finally {
            version.addProperty("version", newer);
        }
    }
}
