/*
 * Drives the follow-up screens against StubServer, seeding rows straight into StubServer.db and
 * reusing FilingTest's row, page and dialog helpers. addAsk appends consultation rows, openAsAdmin
 * logs in and opens one from the admin list, choose works a list dialog, and send submits a detail
 * form and checks the new processingStateId. The last test chains these steps and switches
 * accounts between them, so each step depends on the state the previous one left.
 */
package com.telnenia.baisequality;

import static com.telnenia.baisequality.FilingTest.clickRow;
import static com.telnenia.baisequality.FilingTest.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telnenia.baisequality.activity.inspection.UploadFileBusinessActivity;
import com.telnenia.baisequality.activity.mine.MyAdminConsultationActivity;
import com.telnenia.baisequality.activity.mine.MyAdminConsultationDetailActivity;
import com.telnenia.baisequality.activity.mine.MyBusinessActivity;
import com.telnenia.baisequality.activity.mine.MyBusinessDetailActivity;
import com.telnenia.baisequality.activity.mine.MyConsultationActivity;
import com.telnenia.baisequality.activity.mine.MyConsultationDetailActivity;
import com.telnenia.baisequality.bean.ConsultationBean;
import com.telnenia.baisequality.dialog.CustomImgDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.StubServer;

/** Following filed tasks and consultations, and the admins' review of consultations. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest {

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myBusinessListsTasksByStatusAndOpensTheirFiles() throws Exception {
        TestSupport.login("qiye", "123456");
        MyBusinessActivity screen = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        // A known row in the first tab confirms the lists have loaded before the other tabs are
        // checked.
        TestSupport.waitUntil(() -> TestSupport.findText(page(screen, "待受理"), "首次申请") != null);
        String[][] done = {{"已受理", "全项检验"}, {"已办结", "周期检定"}, {"拒绝受理", "复检"}};
        for (String[] tab : done) {
            // Each remaining tab must start with its expected type label and hold exactly one row.
            TestSupport.waitUntil(() -> TestSupport.shownTexts(page(screen, tab[0])).startsWith(tab[1] + "\n"));
            assertEquals(1, ((ListView) page(screen, tab[0]).findViewById(R.id.listView)).getCount());
        }
        clickRow(page(screen, "已受理"), "全项检验");
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // The tapped row opens the detail with its task state id.
        assertEquals(2, intent.getIntExtra("TaskStateId", 0));
        MyBusinessDetailActivity detail = Robolectric.buildActivity(MyBusinessDetailActivity.class, intent).setup().get();
        // The detail fields fill in after a load, so the test waits on the type before reading the
        // rest.
        TestSupport.waitUntil(() -> "全项检验".equals(text(detail, R.id.tv_business)));
        assertEquals("已受理", text(detail, R.id.tv_status));
        assertEquals("送检样品两件", text(detail, R.id.tv_beizu));
        assertEquals("2024-05-16 09:00:00", text(detail, R.id.tv_time));
        assertEquals("已受理，请于三个工作日内送样。", text(detail, R.id.tv_fankui));

        ListView files = detail.findViewById(R.id.listView);
        // Tapping the time view of the image row must open a CustomImgDialog.
        TestSupport.click(((View) TestSupport.findText(files, "营业执照.png").getParent()).findViewById(R.id.time));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomImgDialog);
        TestSupport.runDownloadService();
        TestSupport.click(((View) TestSupport.findText(files, "申请表.docx").getParent()).findViewById(R.id.time));
        // Opening the document goes through a chooser that wraps a view intent with a content URI
        // and the .docx MIME type.
        TestSupport.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", view.getType());
        // The saved copy at the storage root, under its display name, must match the seeded server
        // file byte for byte.
        try (InputStream seeded = StubServer.class.getResourceAsStream("/stubserver/files/apply_form.docx")) {
            assertArrayEquals(seeded.readAllBytes(), Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "申请表.docx").toPath()));
        }
    }

    /**
     * Appends a consultation row straight to the server's data and returns that same object. The
     * id is 1000 plus the current row count, for example 1013 when 13 rows exist, and every row
     * gets group 1003 and title 计量咨询.
     */
    static JsonObject addAsk(int user, int state, String ask, String reply) {
        JsonObject a = new JsonObject();
        a.addProperty("id", StubServer.db.getAsJsonArray("asks").size() + 1000);
        a.addProperty("userId", user);
        a.addProperty("groupId", 1003);
        a.addProperty("title", "计量咨询");
        a.addProperty("askContent", ask);
        a.addProperty("accessContent", reply);
        a.addProperty("processingStateId", state);
        a.addProperty("reviewStage", "0");
        a.addProperty("addDate", "2024-06-01 08:00:00");
        a.addProperty("accessDepId", 3);
        StubServer.db.getAsJsonArray("asks").add(a);
        return a;
    }

    /** The four tabs by state (回复中 also holds returned ones), a row's question and reply, and paging by 10. */
    @Test
    public void myConsultationsListByStateWithPaging() {
        // The server must exist before its data is changed.
        TestSupport.server();
        // The rows are added as one block while holding the StubServer class lock.
        synchronized (StubServer.class) {
            // Eleven rows in state 3, one returned row in state 6 and one row in state 2, all for
            // user 2.
            for (int i = 1; i <= 11; i++) {
                addAsk(2, 3, "问题" + i, "答复" + i);
            }
            addAsk(2, 6, "退回的问题", "");
            addAsk(2, 2, "已回复的问题", "已回复");
        }
        TestSupport.login("qiye2", "123456");
        MyConsultationActivity screen = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
        View finished = page(screen, "已办结");
        ListView list = finished.findViewById(R.id.listView);
        // The first page holds 10 of the 11 finished rows.
        TestSupport.waitUntil(() -> list.getCount() == 10);
        // No row waits for a reply, so that tab shows its empty view.
        TestSupport.waitUntil(() -> page(screen, "待回复").findViewById(R.id.view_no_data).isShown());
        TestSupport.waitUntil(() -> ((ListView) page(screen, "回复中").findViewById(R.id.listView)).getCount() == 1);
        TestSupport.waitUntil(() -> ((ListView) page(screen, "已回复").findViewById(R.id.listView)).getCount() == 1);

        View pull = finished.findViewById(R.id.scrollView);
        // The pull view's second child is the scroll view, and the height of its content marks the
        // bottom.
        ScrollView inner = (ScrollView) ((ViewGroup) pull).getChildAt(1);
        // Scrolling to the bottom first makes the following pull with false load the next page.
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        TestSupport.pull(pull, false);
        // Idling two seconds lets the pull's delayed work run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestSupport.waitUntil(() -> list.getCount() == 11);
        inner.scrollTo(0, inner.getChildAt(0).getHeight());
        TestSupport.pull(pull, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // A second load-more finds nothing beyond the 11 rows, reports it in a toast and leaves
        // the count unchanged.
        TestSupport.waitUntil(() -> "无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getCount());
        inner.scrollTo(0, 0);
        // Back at the top, a pull with true reloads from page 1, and the list shrinks back to 10.
        TestSupport.pull(pull, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        TestSupport.waitUntil(() -> list.getCount() == 10);

        clickRow(finished, "计量咨询");
        MyConsultationDetailActivity detail = Robolectric.buildActivity(MyConsultationDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The first matching row holds 问题11, so the newest row comes first.
        assertEquals("我的咨询：\n问题11", text(detail, R.id.tv_zixun));
        assertEquals("官方回复：\n答复11", text(detail, R.id.tv_huifu));
    }

    /** The admin list pages by 20: a page whose answer fails is asked for again, and coming back reloads page 1 once. */
    @Test
    public void adminListRetriesAFailedPageAndReloadsWithoutDoubledRows() {
        TestSupport.server();
        // Adds 21 rows, one more than a page of 20.
        for (int i = 0; i <= 20; i++) {
            addAsk(5, 3, "分页" + i, "");
        }
        TestSupport.login("admin4", "admin123");
        ActivityController<MyAdminConsultationActivity> screen = Robolectric.buildActivity(MyAdminConsultationActivity.class).setup();
        View pull = screen.get().findViewById(R.id.listView);
        ListView rows = (ListView) ((ViewGroup) pull).getChildAt(1);
        // ListView counts include header rows, so this 21 and position 21 below both count them.
        TestSupport.waitUntil(() -> rows.getCount() == 21);
        // The appended row is what makes the next page's answer fail, and the pull must still
        // close its dialog.
        JsonObject broken = addAsk(99, 3, "", "");
        TestSupport.pull(pull, false);
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the row removed, the same page is asked for again and its rows are appended.
        StubServer.db.getAsJsonArray("asks").remove(broken);
        TestSupport.pull(pull, false);
        TestSupport.waitUntil(() -> rows.getCount() > 21);
        // The oldest seeded row, 分页0, lands at position 21 once the second page is in.
        assertEquals("分页0", ((ConsultationBean.DataBean) rows.getItemAtPosition(21)).getAskContent());
        screen.pause().resume();
        // Pausing and resuming reloads page 1 once, so the count returns to 21 instead of growing.
        TestSupport.waitUntil(() -> rows.getCount() == 21);
    }

    /** Logs in as the admin, finds the newest consultation with the state label and opens it. */
    static MyAdminConsultationDetailActivity openAsAdmin(String admin, String label, int id) {
        TestSupport.login(admin, "admin123");
        MyAdminConsultationActivity list = Robolectric.buildActivity(MyAdminConsultationActivity.class).setup().get();
        // clickRow takes the first row carrying the label.
        clickRow(list.findViewById(R.id.listView), label);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Checks that the opened row is the expected consultation before its detail is built.
        assertEquals(id, intent.getIntExtra("id", 0));
        MyAdminConsultationDetailActivity detail = Robolectric.buildActivity(MyAdminConsultationDetailActivity.class, intent).setup().get();
        // A filled handler name shows that the detail has loaded.
        TestSupport.waitUntil(() -> text(detail, R.id.tv_man).length() > 0);
        return detail;
    }

    /** Picks the entry in the list dialog the view opens (the dialog answers with 1-based positions). */
    static void choose(View opener, String entry) {
        TestSupport.click(opener);
        clickRow(FilingTest.dialog(), entry);
        FilingTest.click(FilingTest.dialog(), "确定");
    }

    static void send(MyAdminConsultationDetailActivity detail, int button, String text, JsonObject ask, int state) {
        ((EditText) detail.findViewById(R.id.et_context)).setText(text);
        TestSupport.click(detail.findViewById(button));
        // Each sending action here closes the screen on success; the state is then read from the
        // row object held in the server's data.
        TestSupport.waitUntil(detail::isFinishing);
        assertEquals(state, ask.get("processingStateId").getAsInt());
    }

    /** Reply (1 -> 5), return (5 -> 6), reply again (6 -> 5), pass (5 -> 2), finish (2 -> 3), by the admins chosen. */
    @Test
    public void adminsReplyReviewAndFinishAConsultation() {
        TestSupport.login("qiye", "123456");
        // Files a fresh consultation under group 1001 as the requester, so the admin steps work on
        // a known row.
        Intent file = new Intent(RuntimeEnvironment.getApplication(), UploadFileBusinessActivity.class)
                .putExtra("TaskGroupId", 1001).putExtra("title", "质量管理咨询");
        UploadFileBusinessActivity filing = Robolectric.buildActivity(UploadFileBusinessActivity.class, file).setup().get();
        ((EditText) filing.findViewById(R.id.et_context)).setText("出厂检验需要哪些记录？");
        TestSupport.click(filing.findViewById(R.id.tv_submit));
        TestSupport.waitUntil(() -> TestSupport.findText(FilingTest.dialog(), "提交成功") != null);
        // The newest row is the one just filed, and its id ties the admin steps to it.
        JsonObject ask = StubServer.db.getAsJsonArray("asks").get(StubServer.db.getAsJsonArray("asks").size() - 1).getAsJsonObject();
        int id = ask.get("id").getAsInt();

        TestSupport.login("admin", "admin123");
        MyAdminConsultationActivity list = Robolectric.buildActivity(MyAdminConsultationActivity.class).setup().get();
        ListView rows = (ListView) ((ViewGroup) list.findViewById(R.id.listView)).getChildAt(1);
        TestSupport.waitUntil(() -> rows.getCount() > 5);
        StringBuilder labels = new StringBuilder();
        // getView builds each row straight from the adapter, so rows off screen are read too;
        // positions start after the headers.
        for (int i = rows.getHeaderViewsCount(); i < rows.getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            labels.append(((TextView) row.findViewById(R.id.tv_download)).getText()).append(((TextView) row.findViewById(R.id.name)).getText());
        }
        // Every state label and the requester label must appear somewhere in the list.
        for (String label : new String[]{"待回复", "待审核", "审核退回", "待办结", "咨询方：白色质量科技有限公司"}) {
            assertTrue(label, labels.indexOf(label) >= 0);
        }

        MyAdminConsultationDetailActivity detail = openAsAdmin("admin", "待回复", id);
        assertEquals("质量发展科", text(detail, R.id.tv_dept));
        // The department is fixed at this step, and only the handler can change.
        assertFalse(detail.findViewById(R.id.layout_select_dept).isClickable());
        assertEquals("李科长", text(detail, R.id.tv_man));
        TestSupport.click(detail.findViewById(R.id.tv_submit));
        // An empty reply is refused and the screen stays open.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        choose(detail.findViewById(R.id.layout_select_man), "周干事");
        assertEquals("周干事", text(detail, R.id.tv_man));
        // Replying moves state 1 to 5 and stores the chosen handler's user id.
        send(detail, R.id.tv_submit, "需保存检验原始记录。", ask, 5);
        assertEquals(4, ask.get("accessUserId").getAsInt());

        detail = openAsAdmin("admin2", "待审核", id);
        assertEquals("退回", text(detail, R.id.tv_refuse));
        // The reviewer's refuse button returns the consultation, moving state 5 to 6.
        send(detail, R.id.tv_refuse, "请补充保存期限", ask, 6);

        // A department with no admins is in the data only while the detail loads, and the
        // department dialog still offers it afterwards.
        JsonObject noAdmins = new JsonObject();
        noAdmins.addProperty("id", 9);
        noAdmins.addProperty("name", "信息科");
        StubServer.db.getAsJsonArray("depts").add(noAdmins);
        MyAdminConsultationDetailActivity again = openAsAdmin("admin", "审核退回", id);
        StubServer.db.getAsJsonArray("depts").remove(noAdmins);
        assertEquals("重新提交", text(again, R.id.tv_submit));
        choose(again.findViewById(R.id.layout_select_dept), "计量科");
        TestSupport.waitUntil(() -> "孙科长".equals(text(again, R.id.tv_man)));
        // Choosing that department leaves the handler empty.
        choose(again.findViewById(R.id.layout_select_dept), "信息科");
        TestSupport.waitUntil(() -> text(again, R.id.tv_man).isEmpty());
        choose(again.findViewById(R.id.layout_select_dept), "标准化科");
        TestSupport.waitUntil(() -> "陈科长".equals(text(again, R.id.tv_man)));
        // Resubmitting after a return moves state 6 back to 5.
        send(again, R.id.tv_submit, "需保存检验原始记录，至少两年。", ask, 5);

        TestSupport.login("qiye", "123456");
        MyConsultationActivity mine = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
        // While the consultation is under review, the requester sees it under 回复中.
        TestSupport.waitUntil(() -> TestSupport.findText(page(mine, "回复中"), "质量管理咨询") != null);

        detail = openAsAdmin("admin3", "待审核", id);
        assertEquals("标准化科", text(detail, R.id.tv_dept));
        TestSupport.click(detail.findViewById(R.id.tv_adopt));
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        // Passing the review needs text too, and moves state 5 to 2.
        send(detail, R.id.tv_adopt, "同意", ask, 2);
        assertEquals(5, ask.get("accessUserId").getAsInt());

        detail = openAsAdmin("admin3", "待办结", id);
        assertEquals("提交办结", text(detail, R.id.tv_submit));
        // Finishing moves state 2 to 3.
        send(detail, R.id.tv_submit, "已答复，办结。", ask, 3);

        TestSupport.login("qiye", "123456");
        MyConsultationActivity done = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
        clickRow(page(done, "已办结"), "质量管理咨询");
        MyConsultationDetailActivity shown = Robolectric.buildActivity(MyConsultationDetailActivity.class,
                shadowOf(done).getNextStartedActivity()).setup().get();
        // The requester sees the resubmitted reply, not the first one.
        assertEquals("官方回复：\n需保存检验原始记录，至少两年。", text(shown, R.id.tv_huifu));
    }
}
