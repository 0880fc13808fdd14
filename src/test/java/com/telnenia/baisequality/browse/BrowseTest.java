/*
 * Tests the browse screens against the seeded data in StubServer.db: MainActivity's home list and
 * banner, the grids of two other main pages, and InspectionListActivity's category tree. view()
 * finds a page's fragment view, tap() clicks an adapter row by its shown text and returns the
 * intent it starts, and assertOpens() checks that intent's target class and its url and title
 * extras. Content always comes from the server thread, so every first check goes through
 * waitUntil. A test that edits StubServer.db restores it in a finally block.
 */
package com.telnenia.baisequality.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.bumptech.glide.request.GenericRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telnenia.baisequality.MainActivity;
import com.telnenia.baisequality.R;
import com.telnenia.baisequality.TestSupport;
import com.telnenia.baisequality.activity.index.WebViewActivity;
import com.telnenia.baisequality.activity.inspection.BusinessItemActivity;
import com.telnenia.baisequality.activity.inspection.InspectionListActivity;
import com.telnenia.baisequality.activity.inspection.StandardListActivity;
import com.telnenia.baisequality.fragment.InspectionFragment;
import com.telnenia.baisequality.fragment.MarketSupervisionFragment;
import com.telnenia.baisequality.fragment.TabHomeFragment;
import com.telnenia.baisequality.net.ApiUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

/** The home news, the market supervision and inspection grids, and the category list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /** Taps the row (or grid cell) showing the text and returns the screen it starts. */
    static Intent tap(Activity activity, AdapterView<?> list, String text) {
        // getNextStartedActivity pops one intent per call, so looping until null drops every
        // earlier start and the intent read after the click is the tap's own.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts (permission requests) are not the tap's
        }
        // Only the child views currently laid out are searched; a row scrolled out of view is not
        // found and ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.findText(list.getChildAt(i), text) != null) {
                // performItemClick wants the adapter position, which is the child index plus the
                // first visible position: child 1 with position 3 first on screen is item 4.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                // Idling the main looper for 50 ms runs the click handling that was posted, so the
                // started intent is queued before it is read; null is returned if the tap starts
                // nothing.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The view of the main screen's page of that fragment class. */
    static View view(MainActivity main, Class<?> page) {
        // Returns the view of the first fragment of that class; the view is null if the fragment's
        // view has not been created.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    static void assertOpens(Intent intent, Class<?> screen, String url, String title) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void homeShowsRecommendedBannerAndAllNewsOpensDetailsAndReloadsOnPull() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = view(main, TabHomeFragment.class);
        AdapterView<?> list = home.findViewById(R.id.listView);
        // The home list holds the four seeded news items once the answer has arrived; the text
        // check below also fixes their order.
        TestSupport.waitUntil(() -> list.getCount() == 4);
        String shown = TestSupport.shownTexts(list);
        assertEquals("我市开展质量提升行动\n市场监督管理局  2024-05-20\n质量基础设施“一站式”服务平台上线\n质量发展科  2024-05-18\n"
                + "新版国家标准发布解读\n标准化科  2024-05-10\n计量器具免费检定服务进企业\n计量科  2024-04-28\n", shown);
        // The detail address is H5_HOMEINFO with the tapped item's id appended, here id=3 for the
        // third row.
        assertOpens(tap(main, list, "新版国家标准发布解读"), WebViewActivity.class, ApiUrl.H5_HOMEINFO + "id=3", "详情");

        // the banner moves on by itself every 3 s, so its pages are chosen here
        View banner = home.findViewById(R.id.banner);
        // The banner's last shown text is its "index/total" indicator, so "/2" means the two
        // banner items have been loaded.
        TestSupport.waitUntil(() -> TestSupport.shownTexts(banner).endsWith("/2\n"));
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        // Choosing the page here makes the indicator's value certain even though the auto-scroll
        // timer keeps moving the banner.
        pager.setCurrentItem(0);
        assertEquals("我市开展质量提升行动\n1/2\n", TestSupport.shownTexts(banner));
        // Child 0 of the pager is the first page's image; waiting for a drawable shows that
        // Glide's load into it finished.
        ImageView image = (ImageView) pager.getChildAt(0);
        TestSupport.waitUntil(() -> image.getDrawable() != null);
        pager.setCurrentItem(1);
        assertEquals("质量基础设施“一站式”服务平台上线\n2/2\n", TestSupport.shownTexts(banner));
        pager.getChildAt(1).performClick();
        assertOpens(shadowOf(main).getNextStartedActivity(), WebViewActivity.class, ApiUrl.H5_HOMEINFO + "id=2", "详情");

        JsonArray news = StubServer.db.getAsJsonArray("news");
        // deepCopy keeps the seeded item 0 unchanged when the copy's fields are edited, and the
        // finally block removes the copy so the array is as seeded again.
        JsonObject added = news.get(0).getAsJsonObject().deepCopy();
        added.addProperty("id", 90);
        added.addProperty("title", "下拉刷新的新闻");
        // The newest release date puts the added item first on the banner, as the check after the
        // pull shows; the copy keeps item 0's other fields, so it is a banner item as item 0 is.
        added.addProperty("releaseDate", "2099-01-01 08:00:00");
        news.add(added);
        try {
            // The list grows from 4 to 5 and the banner from 2 to 3 pages, showing the pull
            // reloaded both.
            TestSupport.pull(home.findViewById(R.id.svNewsList), true);
            TestSupport.waitUntil(() -> list.getCount() == 5 && TestSupport.shownTexts(banner).endsWith("/3\n"));
            pager.setCurrentItem(0);
            assertEquals("下拉刷新的新闻\n1/3\n", TestSupport.shownTexts(banner));
        } finally {
            news.remove(added);
        }
    }

    /** The address Glide was asked to load into the image. */
    static Object glideModel(View image) throws ReflectiveOperationException {
        // The view's tag is expected to hold Glide's request; its private model field is the
        // address the request loads.
        Field model = GenericRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        return model.get(image.getTag());
    }

    @Test
    public void homeBannerKeepsItemsInStepLoadsAbsoluteImagesAndSurvivesEmptyAnswers() throws Exception {
        String host = TestSupport.server();
        // The copy restores the news in the finally block and also refills the list mid-test.
        JsonArray seeded = StubServer.db.getAsJsonArray("news").deepCopy();
        // the newest recommended item has no title image, the next one an absolute https address
        String https = host.replace("http:", "https:") + "upload/files/news2.png";
        // An empty title image should leave the newest item out of the banner while it still shows
        // in the list.
        StubServer.db.getAsJsonArray("news").get(0).getAsJsonObject().addProperty("titleImg", "");
        // An absolute https address must be loaded as it stands, not joined to the upload host.
        StubServer.db.getAsJsonArray("news").get(1).getAsJsonObject().addProperty("titleImg", https);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View home = view(main, TabHomeFragment.class);
            AdapterView<?> list = home.findViewById(R.id.listView);
            View banner = home.findViewById(R.id.banner);
            // Four list rows but a banner of "/1": only the item that has an image is paged.
            TestSupport.waitUntil(() -> list.getCount() == 4 && TestSupport.shownTexts(banner).endsWith("/1\n"));
            assertEquals("质量基础设施“一站式”服务平台上线\n1/1\n", TestSupport.shownTexts(banner));
            ViewGroup pager = (ViewGroup) ((ViewGroup) banner).getChildAt(0);
            assertEquals(https, glideModel(pager.getChildAt(0)));
            // Row 1 of the list is that same item, so its photo must load the same absolute
            // address.
            assertEquals(https, glideModel(list.getChildAt(1).findViewById(R.id.iv_photo4)));
            pager.getChildAt(0).performClick();
            assertOpens(shadowOf(main).getNextStartedActivity(), WebViewActivity.class, ApiUrl.H5_HOMEINFO + "id=2", "详情");

            // with no news the server answers success without data; news added later show on the next pull
            StubServer.db.add("news", new JsonArray());
            TestSupport.pull(home.findViewById(R.id.svNewsList), true);
            // Both the list and the banner must be emptied, not left holding the old items.
            TestSupport.waitUntil(() -> list.getCount() == 0 && TestSupport.shownTexts(banner).isEmpty());
            // Another deepCopy, so the copy kept for the finally block is still untouched.
            StubServer.db.add("news", seeded.deepCopy());
            TestSupport.pull(home.findViewById(R.id.svNewsList), true);
            TestSupport.waitUntil(() -> list.getCount() == 4 && TestSupport.shownTexts(banner).endsWith("/2\n"));
        } finally {
            StubServer.db.add("news", seeded);
        }
    }

    @Test
    public void marketSupervisionGridOpensEachKindOfEntry() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click switches MainActivity to the market supervision page before that fragment's
        // view is read.
        TestSupport.click(main.findViewById(R.id.industrial_circle));
        AdapterView<?> grid = view(main, MarketSupervisionFragment.class).findViewById(R.id.gridView);
        // getChildCount counts laid-out cells, so this waits until all four grid entries are
        // drawn.
        TestSupport.waitUntil(() -> grid.getChildCount() == 4);
        assertEquals("标准查询\n业务咨询\n许可审批\n信用公示\n", TestSupport.shownTexts(grid));
        // An entry with a link opens WebViewActivity titled with the entry's name.
        assertOpens(tap(main, grid, "信用公示"), WebViewActivity.class, "http://www.gsxt.gov.cn/", "信用公示");
        assertEquals(StandardListActivity.class.getName(), tap(main, grid, "标准查询").getComponent().getClassName());
        assertEquals(BusinessItemActivity.class.getName(), tap(main, grid, "业务咨询").getComponent().getClassName());
        Intent other = tap(main, grid, "许可审批");
        assertOpens(other, InspectionListActivity.class, null, "许可审批");
        // A category entry passes no url; GroupId carries the group, here 103.
        assertEquals(103, other.getIntExtra("GroupId", 0));
    }

    @Test
    public void inspectionGridOpensLinksAndCategoryLists() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click switches MainActivity to the inspection page.
        TestSupport.click(main.findViewById(R.id.small_video));
        AdapterView<?> grid = view(main, InspectionFragment.class).findViewById(R.id.gridView);
        TestSupport.waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("产品检验\n计量检定\n检验机构查询\n", TestSupport.shownTexts(grid));
        assertOpens(tap(main, grid, "检验机构查询"), WebViewActivity.class, "http://cx.cnca.cn/", "检验机构查询");
        Intent other = tap(main, grid, "计量检定");
        assertOpens(other, InspectionListActivity.class, null, "计量检定");
        assertEquals(202, other.getIntExtra("GroupId", 0));
    }

    @Test
    public void categoryListDrillsIntoChildrenAndOpensTheTaskPage() {
        TestSupport.server();
        // These are the same GroupId and title extras the grid's entry sends, so the list screen
        // can be started directly.
        Intent start = new Intent().putExtra("GroupId", 103).putExtra("title", "许可审批");
        InspectionListActivity activity = Robolectric.buildActivity(InspectionListActivity.class, start).setup().get();
        View pull = activity.findViewById(R.id.listView);
        // Child 1 of the pull-to-refresh view is the list, as TestSupport.pull also assumes.
        AdapterView<?> list = (AdapterView<?>) ((ViewGroup) pull).getChildAt(1);
        TestSupport.waitUntil(() -> TestSupport.shownTexts(list).equals("工业产品生产许可\n许可证查询\n"));
        assertNotNull(TestSupport.findText(activity.findViewById(R.id.toolbar), "许可审批"));
        Intent link = tap(activity, list, "许可证查询");
        assertOpens(link, WebViewActivity.class, "http://www.samr.gov.cn/", "许可证查询");
        // A link entry carries no TaskCategoryId.
        assertNull(link.getStringExtra("TaskCategoryId"));

        // Tapping an entry that has children starts nothing and replaces the rows with its
        // children.
        tap(activity, list, "工业产品生产许可");
        assertEquals("首次申请\n延续申请\n", TestSupport.shownTexts(list));
        Intent leaf = tap(activity, list, "延续申请");
        assertOpens(leaf, WebViewActivity.class, ApiUrl.H5_TASK + "categoryId=12", "延续申请");
        // A leaf passes its category and group ids as String extras, although GroupId came in as
        // an int.
        assertEquals("12", leaf.getStringExtra("TaskCategoryId"));
        assertEquals("103", leaf.getStringExtra("GroupId"));

        // pulling down reloads the group; its children then show once, not added to those shown before
        TestSupport.pull(pull, true);
        TestSupport.waitUntil(() -> TestSupport.shownTexts(list).equals("工业产品生产许可\n许可证查询\n"));
        tap(activity, list, "工业产品生产许可");
        assertEquals("首次申请\n延续申请\n", TestSupport.shownTexts(list));
    }
}
