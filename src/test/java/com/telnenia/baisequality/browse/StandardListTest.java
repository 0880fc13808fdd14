/*
 * Tests StandardListActivity against the "standards" data in StubServer.db: searches by keyword
 * and by type, paging by pull-up, the search history kept per user, and the button on each row.
 * open() must run, after any login, before the helpers, since they read the activity and list
 * fields it sets. rows() reads the adapter and skips the header at position 0. A test that adds
 * standards removes them in a finally block, because StubServer.db is shared by the whole run.
 */
package com.telnenia.baisequality.browse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.TestSupport;
import com.telnenia.baisequality.activity.index.WebViewOutActivity;
import com.telnenia.baisequality.activity.inspection.PdfActivity;
import com.telnenia.baisequality.activity.inspection.StandardListActivity;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.bean.ColumnBean;
import com.telnenia.baisequality.net.BaseUrl;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Standards search, paging, search history and the row's preview or download. */
@RunWith(RobolectricTestRunner.class)
public class StandardListTest {

    /**
     * Set by open(); calling open() again replaces it, as the history test does after switching
     * user.
     */
    private StandardListActivity activity;
    private ListView list;

    private void open() {
        TestSupport.server();
        activity = Robolectric.buildActivity(StandardListActivity.class).setup().get();
        // Child 1 of the pull-to-refresh view is the ListView, as TestSupport.pull expects.
        list = (ListView) ((ViewGroup) activity.findViewById(R.id.listView)).getChildAt(1);
    }

    /** The standards shown, from the adapter (the list's first row is its header). */
    private List<String> rows() {
        List<String> titles = new ArrayList<>();
        // Starts at 1 because position 0 is the header, so a count of 11 is ten standards.
        for (int i = 1; i < list.getCount(); i++) {
            titles.add(((ColumnBean.DataBean) list.getItemAtPosition(i)).getStandardTitle());
        }
        return titles;
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.et_keyword)).setText(text);
        // TestSupport.click also idles the looper, so the search is sent and recorded in the
        // history before this returns.
        TestSupport.click(activity.findViewById(R.id.tv_search));
    }

    private List<String> tags() {
        List<String> tags = new ArrayList<>();
        TagFlowLayout layout = activity.findViewById(R.id.fl_search_records);
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each tag's text is trimmed of the newline that shownTexts adds.
            tags.add(TestSupport.shownTexts(layout.getChildAt(i)).trim());
        }
        return tags;
    }

    @Test
    public void searchesByTitleAndTypeAndPagesOnTheServer() {
        open();
        // A count of 11 is the header plus a first page of ten.
        TestSupport.waitUntil(() -> list.getCount() == 11);
        assertEquals("GB/T 19001-2016 质量管理体系 要求", rows().get(0));
        TestSupport.pull(activity.findViewById(R.id.listView), false);
        // 13 means page 2 added two more standards of the default type, and row 11 is the first of
        // them.
        TestSupport.waitUntil(() -> list.getCount() == 13);
        assertEquals("GB/T 1.1-2020 标准化工作导则", rows().get(11));
        // An empty keyword reloads from page 1, so the count drops back to 11.
        search("");
        TestSupport.waitUntil(() -> list.getCount() == 11);
        TestSupport.pull(activity.findViewById(R.id.listView), false);
        TestSupport.waitUntil(() -> list.getCount() == 13);

        // a switch (or a search) after paging starts again from page 1
        TestSupport.click(activity.findViewById(R.id.rb_guoji));
        // Switching the type reloads from page 1, here the header plus three standards.
        TestSupport.waitUntil(() -> list.getCount() == 4);
        search("ISO 14001");
        TestSupport.waitUntil(() -> rows().equals(List.of("ISO 14001:2015 环境管理体系")));
        TestSupport.click(activity.findViewById(R.id.rb_guonei));
        // When a search finds nothing, the no-data view and a toast are shown and the adapter is
        // left empty.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.view_no_data).isShown());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows());
    }

    private void assertOpens(String title, Class<?> screen, String url) {
        // Drops earlier starts one by one, because getNextStartedActivity pops one intent per
        // call.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts (permission requests) are not the tap's
        }
        View row = TestSupport.findText(list, title);
        // The button is found in the row's parent layout, the one that holds the title.
        View button = ((ViewGroup) row.getParent()).findViewById(R.id.tv_download);
        // A null screen means a download is expected, and that row's label is the download text
        // rather than the preview text.
        assertEquals(screen == null ? "下载文件" : "在线预览", TestSupport.shownTexts(button).trim());
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // When nothing is started, next is null and both the class and url compare as null.
        assertEquals(screen == null ? null : screen.getName(), next == null ? null : next.getComponent().getClassName());
        assertEquals(url, next == null ? null : next.getStringExtra("url"));
    }

    @Test
    public void rowButtonNeedsLoginThenOpensPdfOfficeFilesOrDownloads() {
        open();
        TestSupport.waitUntil(() -> list.getCount() == 11);
        // Without a login the button opens LoginActivity with no url and shows a toast.
        assertOpens("GB/T 19001-2016 质量管理体系 要求", LoginActivity.class, null);
        assertEquals("请登录后再进行操作", ShadowToast.getTextOfLatestToast());

        // The activity is not reopened, so the login is checked when the button is clicked.
        TestSupport.login("qiye", "123456");
        String office = "https://view.officeapps.live.com/op/view.aspx?src=";
        // A PDF opens PdfActivity with UpFileIP plus the file's path; Word and Excel files open
        // WebViewOutActivity with the viewer prefix plus the encoded full address.
        assertOpens("GB/T 19001-2016 质量管理体系 要求", PdfActivity.class, BaseUrl.UpFileIP + "files/GB_T19001-2016.pdf");
        assertOpens("GB/T 2828.1-2012 计数抽样检验程序", WebViewOutActivity.class, office + Uri.encode(BaseUrl.UpFileIP + "files/GB_T2828.1-2012.docx"));
        assertOpens("GB/T 3358.1-2009 统计学词汇及符号", WebViewOutActivity.class, office + Uri.encode(BaseUrl.UpFileIP + "files/GB_T3358.1-2009.xlsx"));
    }

    @Test
    public void otherFilesAreDownloadedIntoTheAppFolderAndOfferedToAViewer() throws Exception {
        TestSupport.login("qiye", "123456");
        // The download service must be running before the row starts a download.
        TestSupport.runDownloadService();
        open();
        TestSupport.click(activity.findViewById(R.id.rb_guoji));
        search("ISO 14001");
        TestSupport.waitUntil(() -> rows().equals(List.of("ISO 14001:2015 环境管理体系")));
        assertOpens("ISO 14001:2015 环境管理体系", null, null);
        File file = new File(Environment.getExternalStorageDirectory(), "baisequality/file/ISO_14001-2015.zip");
        Intent[] chooser = new Intent[1];
        // The chooser is started only after the download completes; its EXTRA_INTENT holds the
        // intent that views the file.
        TestSupport.waitUntil(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent view = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // a content URI of the app's FileProvider (file URIs fail on Android 7+), typed by the extension
        assertEquals("com.telnenia.fmianmedia.fileprovider", view.getData().getAuthority());
        assertEquals("application/zip", view.getType());
        // Masking checks that the read-permission flag is set, whatever other flags are set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        byte[] served = StubServer.class.getResourceAsStream("/stubserver/files/ISO_14001-2015.zip").readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(file.toPath()));
        // Reading through the content URI shows the FileProvider serves the very file that was
        // downloaded.
        assertArrayEquals(served, activity.getContentResolver().openInputStream(view.getData()).readAllBytes());
    }

    @Test
    public void historyIsKeptPerUserShowsTheLatestTenExpandsAndClearsAfterConfirming() {
        String text = "质量管理体系要求".repeat(6); // ten such tags take more than the two rows shown at first
        TestSupport.login("qiye", "123456");
        open();
        // Eleven searches against a limit of ten: the newest comes first and the oldest, ending in
        // 1, is dropped.
        for (int i = 1; i <= 11; i++) {
            search(text + i);
        }
        View arrow = activity.findViewById(R.id.iv_arrow);
        TagFlowLayout layout = activity.findViewById(R.id.fl_search_records);
        TestSupport.waitUntil(() -> tags().size() == 10 && arrow.isShown());
        assertEquals(text + 11, tags().get(0));
        assertEquals(text + 2, tags().get(9));
        // While the history is collapsed, the tenth tag falls outside the two rows shown and gets
        // no width.
        assertEquals(0, layout.getChildAt(9).getWidth());
        TestSupport.click(arrow);
        // After expanding, the arrow is hidden and every tag is laid out.
        TestSupport.waitUntil(() -> !arrow.isShown() && layout.getChildAt(9).getWidth() > 0);

        // Logging in as another user and reopening shows only that user's own history.
        TestSupport.login("qiye2", "123456");
        open();
        search("别人的搜索");
        TestSupport.waitUntil(() -> tags().equals(List.of("别人的搜索")));

        TestSupport.login("qiye", "123456");
        open();
        // The first user's ten tags are still there after the other user's search.
        TestSupport.waitUntil(() -> tags().size() == 10);
        assertEquals(text + 11, tags().get(0));
        TestSupport.click(activity.findViewById(R.id.clear_all_records));
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TestSupport.findText(ask, "是否确认删除历史记录？"));
        // Cancelling the dialog keeps all ten tags.
        TestSupport.click(TestSupport.findText(ask, "取消"));
        assertEquals(10, tags().size());
        TestSupport.click(activity.findViewById(R.id.clear_all_records));
        TestSupport.click(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        // Confirming empties the history and hides its section.
        TestSupport.waitUntil(() -> !activity.findViewById(R.id.ll_history_content).isShown());
        assertEquals(List.of(), tags());
    }

    @Test
    public void anEmptyPageIsToldAndStepsBackSoTheNextPullFetchesItAgain() {
        TestSupport.server();
        JsonArray standards = StubServer.db.getAsJsonArray("standards");
        List<JsonObject> added = new ArrayList<>();
        try {
            // Eleven standards with type "0", but only the first ten are served at first, so page
            // 1 is full and page 2 is empty.
            for (int i = 1; i <= 11; i++) {
                JsonObject s = new JsonObject();
                s.addProperty("id", 900 + i);
                s.addProperty("typeId", "0");
                s.addProperty("standardTitle", "分页标准 " + i);
                s.addProperty("pdfUrl", "files/GB_T19001-2016.pdf");
                added.add(s);
            }
            for (int i = 0; i < 10; i++) {
                standards.add(added.get(i));
            }
            open();
            search("分页标准");
            TestSupport.waitUntil(() -> list.getCount() == 11 && rows().get(0).equals("分页标准 1"));
            TestSupport.pull(activity.findViewById(R.id.listView), false);
            // The empty page is reported by a toast and the ten rows already shown stay.
            TestSupport.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(10, rows().size());
            // The eleventh standard is on page 2, so the next pull shows it only if it asks for
            // page 2 again, not page 3.
            standards.add(added.get(10));
            TestSupport.pull(activity.findViewById(R.id.listView), false);
            TestSupport.waitUntil(() -> rows().size() == 11);
            assertEquals("分页标准 11", rows().get(10));
        } finally {
            // Removes each added object, so the shared list is as it was.
            added.forEach(standards::remove);
        }
    }
}
