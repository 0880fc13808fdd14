/*
 * Robolectric tests for the app's web screens and PDF viewer. WebViewActivity and
 * WebViewOutActivity are built from an Intent with url and title extras, then checked by one
 * shared helper. The task page's JavaScript interface named android is called directly: submit
 * routes by login state, and downloadFile must save each listed file and start one Intent per file
 * that wraps a viewer Intent. Before each bridge call the tests drain the started-activity queue
 * with last, so the next read sees only what that call started.
 */
package com.telnenia.baisequality.browse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.telnenia.baisequality.R;
import com.telnenia.baisequality.TestSupport;
import com.telnenia.baisequality.activity.index.WebViewActivity;
import com.telnenia.baisequality.activity.index.WebViewOutActivity;
import com.telnenia.baisequality.activity.inspection.PdfActivity;
import com.telnenia.baisequality.activity.inspection.UploadFileActivity;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.net.ApiUrl;
import com.telnenia.baisequality.net.BaseUrl;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The web pages, the H5 task page's bridge and the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /** The H5 task page as the category list opens it for category 11 of group 103. */
    private static Intent taskPage() {
        // The url is ApiUrl.H5_TASK with categoryId=11 appended; TaskCategoryId 11 and GroupId 103
        // are the values the submit test later expects to find on the UploadFileActivity Intent.
        return new Intent().putExtra("url", ApiUrl.H5_TASK + "categoryId=11").putExtra("title", "首次申请")
                .putExtra("TaskCategoryId", "11").putExtra("GroupId", "103");
    }

    /**
     * Needs an activity already through setup(), so the WebView has loaded and its WebChromeClient
     * is installed; the client is then driven by hand to imitate page progress.
     */
    private static void assertLoadsAndHidesProgressAtFull(Activity activity, String url, String title) {
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(TestSupport.findText(activity.findViewById(R.id.toolbar), title));
        View progress = activity.findViewById(R.id.progress);
        // At 40 percent the bar must be visible with a width above zero, so its width follows the
        // progress; at 100 it must be GONE, not merely invisible.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertTrue(progress.isShown());
        assertTrue(progress.getLayoutParams().width > 0);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // granted starts true, so the assertion passes only if the client calls back with allow
        // false; a client that never answers leaves it true and fails.
        boolean[] granted = {true};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.example", (origin, allow, retain) -> granted[0] = allow);
        assertFalse(granted[0]);
    }

    @Test
    public void webPagesLoadTheirUrlWithTitleAndProgress() throws Exception {
        TestSupport.server();
        String url = ApiUrl.H5_HOMEINFO + "id=1";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("title", "详情")).setup().get();
        assertLoadsAndHidesProgressAtFull(page, url, "详情");
        // Robolectric's WebView only records the URL, so the page body is fetched separately to
        // check what is served at that address.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("我市开展质量提升行动"));
        }
        String office = "https://view.officeapps.live.com/op/view.aspx?src=" + BaseUrl.UpFileIP + "files/apply_form.docx";
        WebViewOutActivity out = Robolectric.buildActivity(WebViewOutActivity.class,
                new Intent().putExtra("url", office).putExtra("title", "申请表")).setup().get();
        assertLoadsAndHidesProgressAtFull(out, office, "申请表");
    }

    @Test
    public void bridgeSubmitAsksForLoginThenOpensTheReportOfThatCategory() {
        TestSupport.server();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, taskPage()).setup().get();
        WebViewActivity.WebEvent android = (WebViewActivity.WebEvent) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
        // Drains whatever setup started, so the Intent read after submit is the one submit
        // started.
        last(page);
        android.submit("11");
        assertEquals(LoginActivity.class.getName(), last(page).getComponent().getClassName());
        assertEquals("请登录后再进行操作", ShadowToast.getTextOfLatestToast());

        TestSupport.login("qiye", "123456");
        last(page);
        android.submit("11");
        Intent report = last(page);
        assertEquals(UploadFileActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("11", report.getStringExtra("TaskCategoryId"));
        // GroupId 103 appears only in the opening Intent, never in the submit argument, so the
        // page must carry it from taskPage to the report screen.
        assertEquals("103", report.getStringExtra("GroupId"));
    }

    /** The last screen the activity started. */
    private static Intent last(Activity activity) {
        // Pops every queued started Intent and keeps the final one; returns null when nothing was
        // started, and leaves the queue empty.
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    @Test
    public void bridgeDownloadFileSavesEachFileAndOffersItToAViewer() throws Exception {
        TestSupport.login("qiye", "123456");
        TestSupport.runDownloadService();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, taskPage()).setup().get();
        last(page);
        WebViewActivity.WebEvent android = (WebViewActivity.WebEvent) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
        // One comma-separated string of two server-relative paths; each file is expected under
        // external storage by its bare name.
        android.downloadFile("files/apply_form.docx,files/GB_T19001-2016.pdf");
        List<String> offered = new ArrayList<>();
        // Downloads finish off the main thread, so the queue is polled until two Intents are seen;
        // each is read as a wrapper whose EXTRA_INTENT is the viewer Intent, recorded as data URI
        // plus MIME type.
        TestSupport.waitUntil(() -> {
            for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
                Intent view = next.getParcelableExtra(Intent.EXTRA_INTENT);
                offered.add(view.getData() + " " + view.getType());
            }
            return offered.size() == 2;
        });
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        for (String name : new String[]{"apply_form.docx", "GB_T19001-2016.pdf"}) {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            // The expected URI is rebuilt with this authority and file location, so the test
            // passes only if the app used the same ones.
            Uri uri = FileProvider.getUriForFile(page, "com.telnenia.fmianmedia.fileprovider", file);
            // MIME by extension: GB_T19001-2016.pdf expects application/pdf, apply_form.docx the
            // Word type held in docx.
            assertTrue(offered.toString(), offered.contains(uri + " " + (name.endsWith(".pdf") ? "application/pdf" : docx)));
            // Saved bytes must equal the copy packaged under stubserver/files, so a partly written
            // file fails.
            assertArrayEquals(StubServer.class.getResourceAsStream("/stubserver/files/" + name).readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void pdfViewerDownloadsTheServersPdfAndSetsUpItsPager() {
        TestSupport.server();
        // created but not shown: drawing the pages is the platform's PdfRenderer's, which Robolectric lacks
        PdfActivity pdf = Robolectric.buildActivity(PdfActivity.class,
                new Intent().putExtra("url", BaseUrl.UpFileIP + "files/GB_T19001-2016.pdf")).create().get();
        LinearLayout wrap = pdf.findViewById(R.id.llWrap);
        // The pager appears only after the PDF is downloaded, so the test waits for llWrap's first
        // child to become a RemotePDFViewPager.
        TestSupport.waitUntil(() -> wrap.getChildAt(0) instanceof RemotePDFViewPager);
        RemotePDFViewPager pager = (RemotePDFViewPager) wrap.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
