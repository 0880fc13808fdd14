/*
 * Robolectric tests drive the real screens against StubServer. TestSupport.server() and login set
 * up the backend and the session, file() seeds storage, and the static helpers replay user taps.
 * pick() needs an order: the screen must have just started the picker for a result, because it
 * takes that intent and feeds the picker's result back. Assertions read both the shown text and
 * StubServer.db arrays (tasks, uploads, asks) to check what was sent.
 */
package com.telnenia.baisequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.telnenia.baisequality.activity.inspection.BusinessItemActivity;
import com.telnenia.baisequality.activity.inspection.QTServiceTeamActivity;
import com.telnenia.baisequality.activity.inspection.ReportActivity;
import com.telnenia.baisequality.activity.inspection.UploadFileActivity;
import com.telnenia.baisequality.activity.inspection.UploadFileBusinessActivity;
import com.telnenia.baisequality.activity.mine.LoginActivity;
import com.telnenia.baisequality.activity.mine.MyBusinessActivity;
import com.telnenia.baisequality.activity.mine.MyConsultationActivity;
import com.telnenia.baisequality.activity.mine.MyConsultationDetailActivity;
import com.telnenia.baisequality.utils.UserData;
import com.telnenia.baisequality.widget.filepicker.FilePickerActivity;
import com.telnenia.baisequality.widget.filepicker.PickerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.StubServer;

/** Filing tasks, consultations and complaints with attachments from the file picker or the gallery; an expired login on an upload. */
@RunWith(RobolectricTestRunner.class)
public class FilingTest {

    /**
     * Runs before each test: it starts the server first so screens built later can reach it, then
     * grants READ_EXTERNAL_STORAGE on the shadow application.
     */
    @Before
    public void setUp() {
        TestSupport.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // PickerManager's instance is static, so without this the picks of an earlier test in the
        // same sandbox would show up as already ticked.
        PickerManager.getInstance().files.clear();
    }

    /** A file below the storage root (Robolectric keeps DCIM apart from it: dir "DCIM" goes there). */
    static File file(String rel, String text) throws Exception {
        // A "DCIM/" prefix is five characters long: "DCIM/shot.png" becomes shot.png in the public
        // DCIM directory, while "docs/plan.pdf" lands at docs/plan.pdf under the storage root.
        File f = rel.startsWith("DCIM/") ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), rel.substring(5))
                : new File(Environment.getExternalStorageDirectory(), rel);
        // Creates any missing folders; Files.write then replaces earlier content, so seeding the
        // same name twice just overwrites it.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    static void click(View root, String text) {
        TextView view = TestSupport.findText(root, text);
        // Asserting with the label as the message makes a missing text fail by name rather than
        // with a null view inside click.
        assertNotNull(text, view);
        TestSupport.click(view);
    }

    /** Waits for a list row showing the text and taps it as the user would (positions count header rows). */
    static void clickRow(View root, String text) {
        // Rows can appear only after an asynchronous load, so the wait comes before the lookup.
        TestSupport.waitUntil(() -> TestSupport.findText(root, text) != null);
        View row = TestSupport.findText(root, text);
        // Climbs from the text view to the view whose direct parent is the ListView; the text must
        // sit inside one, or the climb runs off the top and fails.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // The position comes from the ListView, so header rows are counted: with one header, the
        // first data row is position 1, as a real tap would deliver.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Idling runs the work the item click posted to the main thread before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of a tab screen (a ViewPager of fragments) with the given title. */
    static View page(Activity screen, String title) {
        // The title must match some page, because the loop has no bound and stops only on a match.
        ViewPager pager = screen.findViewById(R.id.viewPager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        for (int i = 0; ; i++) {
            if (title.contentEquals(adapter.getPageTitle(i))) {
                return adapter.getItem(i).getView();
            }
        }
    }

    static View dialog() {
        // Looked up on every call, so after one dialog closes and another opens the caller gets
        // the newer one.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void pick(Activity screen, String... names) {
        pick(screen, true, names);
    }

    /** Opens the picker from the screen, taps the given names (folders then a file), then confirms or goes back. */
    static void pick(Activity screen, boolean confirm, String... names) {
        // The screen must have just asked for a result. This consumes that request, and its intent
        // both launches the picker and later identifies the request.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        // setup() takes the picker through create, start and resume, so its list is in place
        // before any row is tapped.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, next).setup().get();
        ListView list = picker.findViewById(R.id.listView);
        for (String name : names) {
            // Names are tapped in order, so folders open before the files in them; the tests rely
            // on a second tap on a ticked file unticking it.
            clickRow(list, name);
        }
        if (confirm) {
            picker.findViewById(R.id.tv_confirm).performClick();
        } else {
            // Going back instead of confirming lets tests check that a cancelled pick leaves the
            // screen's list unchanged.
            picker.onBackPressed();
        }
        // receiveResult matches the same intent to the pending request, so the code and data the
        // picker set reach the screen's onActivityResult.
        shadowOf(screen).receiveResult(next, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static String listed(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_recyclerview);
        // A short idle lets the adapter update from the delivered result before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Each shown text is followed by a newline, for example "a.txt\n文档\n" for one picked text
        // file.
        return TestSupport.shownTexts(rv);
    }

    @Test
    public void taskReportUploadsFilesThenReports() throws Exception {
        // Two PDFs go under docs for the picker and one image goes into DCIM, which the gallery
        // lists.
        file("docs/plan.pdf", "plan");
        file("docs/old.pdf", "old");
        file("DCIM/shot.png", "png");
        TestSupport.login("qiye", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadFileActivity.class)
                .putExtra("TaskCategoryId", "31").putExtra("GroupId", "201");
        UploadFileActivity screen = Robolectric.buildActivity(UploadFileActivity.class, intent).setup().get();
        TextView column = screen.findViewById(R.id.tv_column);
        // The default column is filled in asynchronously, so the test waits for it before changing
        // it.
        TestSupport.waitUntil(() -> "全项检验".contentEquals(column.getText()));

        TestSupport.click(screen.findViewById(R.id.layout_select));
        // Picks 单项检验 from the list dialog and confirms it, replacing the default shown in the
        // column.
        clickRow(dialog(), "单项检验");
        click(dialog(), "确定");
        assertEquals("单项检验", column.getText().toString());

        // Validation order: with neither remark nor file, submit shows the remark dialog; only
        // once a remark is typed does the missing file give a toast.
        TestSupport.click(screen.findViewById(R.id.tv_submit));
        assertTrue(TestSupport.shownTexts(dialog()).contains("请输入备注说明"));
        click(dialog(), "确定");
        ((EditText) screen.findViewById(R.id.et_context)).setText("送检两件样品");
        TestSupport.click(screen.findViewById(R.id.tv_submit));
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

        TestSupport.click(screen.findViewById(R.id.tv_select));
        click(dialog(), "手机文件");
        pick(screen, "docs", "plan.pdf", "old.pdf");
        TestSupport.click(screen.findViewById(R.id.tv_select));
        click(dialog(), "从相册选择");
        // The gallery is started for a result like the picker, so its intent is taken the same way
        // and its result is fed back with receiveResult.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        PictureSelectorActivity selector = Robolectric.buildActivity(PictureSelectorActivity.class, gallery).setup().get();
        android.widget.GridView grid = selector.findViewById(R.id.picture_grid);
        // Only shot.png is in DCIM at this point, so the grid must show exactly one item before it
        // is tapped.
        TestSupport.waitUntil(() -> grid.getCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        selector.findViewById(R.id.picture_ok).performClick();
        shadowOf(screen).receiveResult(gallery, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        String shown = listed(screen);
        assertTrue(shown, shown.contains("plan.pdf") && shown.contains("shot.png"));
        // unticked on reopening, in the gallery (shot.png, for a new more.png) or the picker (old.pdf): not uploaded
        file("DCIM/more.png", "png");
        TestSupport.click(screen.findViewById(R.id.tv_select));
        click(dialog(), "从相册选择");
        Intent again = shadowOf(screen).getNextStartedActivityForResult().intent;
        PictureSelectorActivity reopened = Robolectric.buildActivity(PictureSelectorActivity.class, again).setup().get();
        android.widget.GridView images = reopened.findViewById(R.id.picture_grid);
        TestSupport.waitUntil(() -> images.getCount() == 2);
        // Tapping both grid items flips each one; with shot.png already ticked, only more.png is
        // left among the images.
        images.performItemClick(images.getChildAt(0), 0, 0);
        images.performItemClick(images.getChildAt(1), 1, 0);
        reopened.findViewById(R.id.picture_ok).performClick();
        shadowOf(screen).receiveResult(again, shadowOf(reopened).getResultCode(), shadowOf(reopened).getResultIntent());
        // The gallery's picks replace only the earlier image; the picker's PDFs stay, in their
        // order, ahead of the new image.
        assertEquals("plan.pdf\nPDF\nold.pdf\nPDF\nmore.png\n图片\n", listed(screen));
        TestSupport.click(screen.findViewById(R.id.tv_select));
        click(dialog(), "手机文件");
        pick(screen, "docs", "old.pdf");

        TestSupport.click(screen.findViewById(R.id.tv_submit));
        // The success dialog is awaited before the server's tables are read.
        TestSupport.waitUntil(() -> TestSupport.findText(dialog(), "提交成功") != null);
        // Rows are appended, so the last task is the one just created.
        JsonObject task = StubServer.db.getAsJsonArray("tasks").get(StubServer.db.getAsJsonArray("tasks").size() - 1).getAsJsonObject();
        assertEquals("送检两件样品", task.get("beZu").getAsString());
        assertEquals(5, task.get("taskTypeId").getAsInt());
        JsonArray uploads = StubServer.db.getAsJsonArray("uploads");
        // Names are joined with commas in list order, so old.pdf and shot.png must both be absent.
        assertEquals("plan.pdf,more.png", uploads.get(uploads.size() - 1).getAsJsonObject().get("names").getAsString());
        click(dialog(), "确定");
        assertTrue(screen.isFinishing());

        MyBusinessActivity business = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        // The new task must be listed under 待受理, and its row opens a detail intent carrying the
        // task's id and status 1.
        clickRow(page(business, "待受理"), "单项检验");
        Intent detail = shadowOf(business).getNextStartedActivity();
        assertEquals(task.get("id").getAsInt(), detail.getIntExtra("TaskStateId", 0));
        assertEquals(1, detail.getIntExtra("status", 0));
    }

    /** Both consultation lists leave out 举报投诉/意见建议 and map a tapped row past the pull list's header row. */
    @Test
    public void businessConsultationIsFiledWithAttachments() throws Exception {
        file("docs/a.txt", "a");
        file("docs/b.txt", "b");
        file("docs/c.txt", "c");
        // Keeps the launch intent from the last list visited, so the filing screen can be built
        // from it after the loop.
        Intent open = null;
        for (Class<? extends Activity> type : Arrays.asList(BusinessItemActivity.class, QTServiceTeamActivity.class)) {
            Activity list = Robolectric.buildActivity(type).setup().get();
            View root = list.findViewById(R.id.listView);
            // The first tap happens while logged out, so the row must open LoginActivity instead
            // of the filing screen.
            clickRow(root, "标准化咨询");
            String shown = TestSupport.shownTexts(root);
            assertTrue(shown, shown.contains("质量管理咨询") && shown.contains("计量咨询") && !shown.contains("举报投诉") && !shown.contains("意见建议"));
            assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            TestSupport.login("qiye", "123456");
            clickRow(root, "标准化咨询");
            open = shadowOf(list).getNextStartedActivity();
            // After logging in, the same row opens the filing screen with group 1002 and its
            // title.
            assertEquals(1002, open.getIntExtra("TaskGroupId", 0));
            assertEquals("标准化咨询", open.getStringExtra("title"));
            // Clearing the token sends the next list type down the same logged-out path.
            UserData.setUserToken(list, "");
        }
        TestSupport.login("qiye", "123456");
        // Saved to find the new row by index later and to check that the rejected submit stores
        // nothing.
        int asks = StubServer.db.getAsJsonArray("asks").size();
        ActivityController<UploadFileBusinessActivity> controller = Robolectric.buildActivity(UploadFileBusinessActivity.class, open).setup();
        UploadFileBusinessActivity screen = controller.get();
        TestSupport.click(screen.findViewById(R.id.tv_submit));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        TestSupport.click(screen.findViewById(R.id.tv_select));
        // b.txt is tapped twice and ends unticked, so only a.txt comes back.
        pick(screen, "docs", "a.txt", "b.txt", "b.txt");
        assertEquals("a.txt\n文档\n", listed(screen));
        for (int i = 0; i < 2; i++) { // c.txt ticked, then unticked on reopening: no longer listed
            TestSupport.click(screen.findViewById(R.id.tv_select));
            pick(screen, "docs", "c.txt");
        }
        assertEquals("a.txt\n文档\n", listed(screen));
        TestSupport.click(screen.findViewById(R.id.tv_select));
        Intent again = shadowOf(screen).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, again).setup().get();
        ListView files = picker.findViewById(R.id.listView);
        // The confirm label counts the files already picked, which is one so far.
        assertEquals("确定(1)", ((TextView) picker.findViewById(R.id.tv_confirm)).getText().toString());
        clickRow(files, "docs");
        // Going up and back into docs checks that a.txt's tick survives leaving and re-entering
        // the folder.
        TestSupport.click(picker.findViewById(R.id.tv_up));
        clickRow(files, "docs");
        // Two levels up from the name's text view is the row that holds the checkbox.
        View rowA = (View) TestSupport.findText(files, "a.txt").getParent().getParent();
        assertTrue(((CheckBox) rowA.findViewById(R.id.cb_select)).isChecked());
        clickRow(files, "b.txt");
        TestSupport.click(picker.findViewById(R.id.tv_confirm));
        shadowOf(screen).receiveResult(again, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A new pick adds to the list rather than replacing it.
        assertEquals("a.txt\n文档\nb.txt\n文档\n", listed(screen));

        ((EditText) screen.findViewById(R.id.et_context)).setText("企业标准自我声明怎么填？");
        String token = UserData.getUserToken(screen);
        // An invalid token makes the upload come back with the expired-login answer.
        UserData.setUserToken(screen, "not-a-token");
        TestSupport.click(screen.findViewById(R.id.tv_submit));
        TestSupport.waitUntil(() -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // the upload's 4001 answer stops in NetConnectionUtil and never reaches the screen's handler
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.startsWith("jsonObject==")));
        // The rejected attempt must leave the asks table unchanged.
        assertEquals(asks, StubServer.db.getAsJsonArray("asks").size());
        UserData.setUserToken(screen, token);
        TestSupport.click(screen.findViewById(R.id.tv_submit));
        TestSupport.waitUntil(() -> TestSupport.findText(dialog(), "提交成功") != null);
        // Index asks is the first row appended after the count was taken.
        JsonObject ask = StubServer.db.getAsJsonArray("asks").get(asks).getAsJsonObject();
        assertEquals("a.txt,b.txt", ask.get("fuJianFileName").getAsString());
        click(dialog(), "确定");
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Once the screen is destroyed the shared pick list must be empty, so the next screen
        // starts with nothing ticked.
        assertTrue(PickerManager.getInstance().files.isEmpty());

        MyConsultationActivity mine = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
        // The new consultation waits for a reply, and its detail shows the question text.
        clickRow(page(mine, "待回复"), "标准化咨询");
        Intent detail = shadowOf(mine).getNextStartedActivity();
        MyConsultationDetailActivity shown = Robolectric.buildActivity(MyConsultationDetailActivity.class, detail).setup().get();
        assertEquals("我的咨询：\n企业标准自我声明怎么填？", ((TextView) shown.findViewById(R.id.tv_zixun)).getText().toString());
    }

    /** 意见建议 and 举报投诉 from the mine page: text required, then filed with the files once each. */
    @Test
    public void opinionAndComplaintAreFiled() throws Exception {
        file("docs/a.txt", "a");
        file("docs/b.txt", "b");
        TestSupport.login("qiye", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.click(main.findViewById(R.id.me));
        JsonArray asks = StubServer.db.getAsJsonArray("asks");

        TestSupport.click(main.findViewById(R.id.layout_opinion));
        ReportActivity opinion = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The same ReportActivity serves both forms, and its tip label tells which one opened.
        assertEquals("意见建议：", ((TextView) opinion.findViewById(R.id.tv_tip)).getText().toString());
        TestSupport.click(opinion.findViewById(R.id.tv_submit));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Rows are appended, so index before is the opinion and before + 1 is the complaint.
        int before = asks.size();
        ((EditText) opinion.findViewById(R.id.et_context)).setText("希望增加夜间办理");
        TestSupport.click(opinion.findViewById(R.id.tv_submit));
        // This form closes itself on success instead of showing a dialog.
        TestSupport.waitUntil(opinion::isFinishing);
        JsonObject ask = asks.get(before).getAsJsonObject();
        assertEquals(1012, ask.get("groupId").getAsInt());
        assertEquals("希望增加夜间办理", ask.get("askContent").getAsString());

        TestSupport.click(main.findViewById(R.id.tv_collection));
        ReportActivity complaint = Robolectric.buildActivity(ReportActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestSupport.click(complaint.findViewById(R.id.tv_select));
        pick(complaint, "docs", "a.txt");
        TestSupport.click(complaint.findViewById(R.id.tv_select));
        // Backing out of the picker with b.txt ticked must not add it.
        pick(complaint, false, "docs", "b.txt");
        assertEquals("a.txt\n文档\n", listed(complaint));
        TestSupport.click(complaint.findViewById(R.id.tv_select));
        pick(complaint, "docs", "b.txt");
        assertEquals("a.txt\n文档\nb.txt\n文档\n", listed(complaint));
        ((EditText) complaint.findViewById(R.id.et_context)).setText("某商户缺斤短两");
        TestSupport.click(complaint.findViewById(R.id.tv_submit));
        TestSupport.waitUntil(complaint::isFinishing);
        ask = asks.get(before + 1).getAsJsonObject();
        assertEquals(1008, ask.get("groupId").getAsInt());
        // Each file is sent once, in list order.
        assertEquals("a.txt,b.txt", ask.get("fuJianFileName").getAsString());
    }
}
