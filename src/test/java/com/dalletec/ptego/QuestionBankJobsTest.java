/*
 * Robolectric tests that drive the question bank through its real screens against the test server:
 * the home tab reached from the launcher, a section's question-type cards, one type's question
 * lists in four tabs, and the search screen. Each test logs in, or stays logged out, through the
 * base class helpers, then clicks views and waits with waitUntil for network-filled text or
 * adapter counts. Started activities are read from the Robolectric shadow queue. The After method
 * idles the main looper so the click debounce re-arms between tests, and tests call settle()
 * themselves before a second click inside one test.
 */
package com.dalletec.ptego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalletec.ptego.activity.DoKouYuTopicOneActivity;
import com.dalletec.ptego.activity.DoTingLiTopicOneActivity;
import com.dalletec.ptego.activity.ExerciseActivity;
import com.dalletec.ptego.activity.KouyuActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.activity.MakePlanActivity;
import com.dalletec.ptego.activity.SearchActivity;
import com.dalletec.ptego.activity.SplashActivity;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.util.SharedPreferencesUtil;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J16-J19: the home tab, a section's question types, one type's question lists, and the search. */
public class QuestionBankJobsTest extends AppTestCase {
    /**
     * Set on each home() call, so a second call in one test replaces it; started(main) and
     * screen(main) then read the newer MainActivity.
     */
    private MainActivity main;

    /** The launcher on a later open, into MainActivity; returns its home tab (IndexFragment) once loaded. */
    private View home() {
        // With the flag false the splash takes its later-open route, and next() returns the
        // activity it started, cast to MainActivity.
        SharedPreferencesUtil.setBoolean(RuntimeEnvironment.getApplication(), SharedPreferencesUtil.FIRST_OPEN, false);
        main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        View home = page(main, 0).getView();
        // The high-frequency count is filled by a network call, so an empty text means the home
        // tab has not loaded yet.
        waitUntil(() -> text(home, R.id.gaopin).length() > 0);
        return home;
    }

    /** The fragment on page i of the screen's ViewPager (R.id.viewpager). */
    private static Fragment page(FragmentActivity activity, int i) {
        // The tag has the form FragmentPagerAdapter gives its pages, so a page not yet created
        // yields null and the caller would fail on getView().
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    private static RecyclerView list(Fragment page) {
        // Needs the page's view to exist; the list sits inside the page's custom swipe layout
        // rather than in the page view itself.
        return ((DalletecSwipeRefreshLayout) page.getView().findViewById(R.id.swipe)).getRecycleView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows' texts of a question list ("#id title", its count line, the footer), one a line. */
    private static String rows(RecyclerView list) {
        // Reads only laid-out children, not the whole adapter, so rows beyond the screen appear
        // only after a scroll; a row lacking one of the ids just skips it, which lets the footer
        // add its single text.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[]{R.id.name, R.id.count, R.id.foot_view_item_tv}) {
                if (list.getChildAt(i).findViewById(id) != null) out.append(text(list.getChildAt(i), id)).append('\n');
            }
        }
        return out.toString();
    }

    private static String started(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is checked
        // once and a later call sees only newer starts.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** ButterKnife's click debounce is re-armed by a main-looper task: let it run (also a second later). */
    @After
    public void settle() {
        // Runs every main-looper task due within the next second, including the debounce re-arm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homeShowsBannerWeekAndPlanAndGatesSearchAndPlanOnLogin() {
        View home = home();
        // The banner's first child is its ViewPager, and its adapter holds the two banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner_1)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("15", text(home, R.id.gaopin)); // the seed's questions tagged 高频
        assertTrue(text(home, R.id.mingzhong).endsWith("%"));
        assertTrue(text(home, R.id.zhoushi).contains("-"));
        // Logged out, the plan area shows the no-target-score line.
        assertTrue(screen(main).contains("未设置目标分数\n"));
        // Both search and make-plan lead to the login screen while logged out; settle() between
        // the clicks keeps the debounce from swallowing the second one.
        home.findViewById(R.id.search).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        settle();
        home.findViewById(R.id.makeplan).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        login("13800000001");
        // Seconds since the epoch plus three days and ten minutes, so the countdown still reads 3
        // after the few seconds the test takes; for example, a now of 1,000,000 gives 1,259,800.
        long inThreeDays = System.currentTimeMillis() / 1000 + 3 * 86400 + 600;
        // blockingFirst waits for the server's answer, so the plan is stored before home() loads
        // it.
        new RetrofitFactory().createService(AppService.class, true, main).setPlan("79", String.valueOf(inThreeDays)).blockingFirst();
        // A fresh launcher run builds a new MainActivity that fetches the plan; once logged in,
        // the same two buttons open their own screens.
        View planned = home();
        waitUntil(() -> screen(main).contains("距离考试还有\n3\n天"));
        assertTrue(screen(main).contains("目标分数：\n79\n"));
        planned.findViewById(R.id.makeplan).performClick();
        assertEquals(MakePlanActivity.class.getName(), started(main));
        settle();
        planned.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), started(main));
    }

    @Test
    public void eachSectionTileListsItsQuestionTypesAndACardOpensItsPracticeWhenLoggedIn() {
        View home = home();
        // Parallel arrays indexed by section: tile id, screen title, the first card's
        // abbreviation, name and count line, and the number of cards (5, 2, 5 and 8).
        int[] tiles = {R.id.kouyu, R.id.xiezuo, R.id.yuedu, R.id.tingli};
        String[] titles = {"口语", "写作", "阅读", "听力"};
        String[] firsts = {"RA\nRead Aloud\n总题数：3", "SWT\nSummarize Written Text\n总题数：2",
                "RMCS\nMultiple Choice, Single Answer\n总题数：2", "SST\nSummarize Spoken Text\n总题数：2"};
        int[] types = {5, 2, 5, 8};
        KouyuActivity section = null;
        for (int i = 0; i < 4; i++) {
            home.findViewById(tiles[i]).performClick();
            // section keeps the last screen opened, the listening one, for the card clicks after
            // the loop.
            KouyuActivity shown = section = next(main);
            RecyclerView cards = shown.findViewById(R.id.topic_list);
            int n = types[i];
            // n is copied out of the array so the lambda captures an effectively final value.
            waitUntil(() -> cards.getAdapter().getItemCount() == n);
            assertTrue(screen(shown).startsWith(titles[i] + "\n" + firsts[i]));
        }
        RecyclerView cards = section.findViewById(R.id.topic_list);
        // The first card sends a logged-out user to login instead of its practice list.
        cards.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), started(section));

        login("13800000002");
        settle();
        cards.getChildAt(0).performClick();
        ExerciseActivity exercise = next(section);
        // The first listening card passes its type id to the practice screen as a string extra.
        assertEquals("22", exercise.getIntent().getStringExtra("category_id"));
    }

    @Test
    public void aQuestionTypeListsItsQuestionsInFourTabsRefreshesLoadsMoreAndContinuesWithTheNextUndone() throws Exception {
        login("13800000002");
        KouyuActivity kouyu = Robolectric.buildActivity(KouyuActivity.class).setup().get();
        RecyclerView cards = kouyu.findViewById(R.id.topic_list);
        waitUntil(() -> cards.getChildCount() == 5);
        cards.getChildAt(0).performClick();
        ExerciseActivity exercise = next(kouyu);
        // Pages 0 to 3 are the tabs 全部, 高频, 未做 and 次数.
        RecyclerView all = list(page(exercise, 0)), often = list(page(exercise, 1));
        RecyclerView undone = list(page(exercise, 2)), counted = list(page(exercise, 3));
        // 1001 already has one practice, so the undone and count tabs are waited on by #1003
        // instead of #1001.
        waitUntil(() -> rows(all).contains("#1002") && rows(often).contains("#1002") && rows(undone).contains("#1003") && rows(counted).contains("#1003"));
        // The header counts the type's three questions and the one already done, then shows the
        // prompt and the continue button before the tab titles.
        assertTrue(screen(exercise).startsWith("练习\nRead Aloud\n共3题, 已做1题\n准备30-40秒后朗读屏幕上的短文\n继续练习\n全部\n高频\n未做\n次数\n"));
        assertTrue(rows(all).startsWith("#1001 Solar power\n你已经练习了1次\n#1002 Urban gardens\n你已经练习了 0 次\n"));
        assertTrue(rows(often).startsWith("#1001 Solar power\n"));
        assertTrue(rows(undone).startsWith("#1002 Urban gardens\n你已经练习了 0 次\n#1003 Library history\n"));
        assertTrue(rows(counted).startsWith("#1002"));

        // The custom view's parent is the tab view whose click selects or reselects the tab.
        View countTab = (View) ((TabLayout) exercise.findViewById(R.id.tbHome)).getTabAt(3).getCustomView().getParent();
        // A one-element array lets the observer, an inner class, increment a shared count.
        int[] reloads = {0};
        counted.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        // Each tap on the count tab reloads its list once: the first shows #1002 (0 practices)
        // first, the second #1001 (1 practice) first, the third #1002 again, so the order flips on
        // every reselect.
        countTab.performClick();
        assertEquals(3, ((ViewPager) exercise.findViewById(R.id.viewpager)).getCurrentItem());
        waitUntil(() -> reloads[0] == 1 && rows(counted).startsWith("#1002"));
        countTab.performClick();
        waitUntil(() -> reloads[0] == 2 && rows(counted).startsWith("#1001 Solar power\n你已经练习了1次\n"));
        countTab.performClick();
        waitUntil(() -> reloads[0] == 3 && rows(counted).startsWith("#1002"));

        // The list's parent is the swipe layout; after the pull the adapter holds the three
        // questions plus the footer row, 4 items.
        DalletecSwipeRefreshLayout swipe = (DalletecSwipeRefreshLayout) all.getParent();
        pull(swipe);
        waitUntil(() -> !swipe.getIsRefreshing());
        assertEquals(4, all.getAdapter().getItemCount());
        // Row 1 is #1002, so its question id goes in the extra.
        all.getChildAt(1).performClick();
        Intent row = shadowOf(exercise).getNextStartedActivity();
        assertEquals(DoKouYuTopicOneActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("1002", row.getStringExtra("question_id"));
        settle();
        // Continue opens the first question not yet done; #1001 is done, so it is #1002.
        exercise.findViewById(R.id.jixu).performClick();
        Intent next = shadowOf(exercise).getNextStartedActivity();
        assertEquals(DoKouYuTopicOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("question_id"));

        // Scrolling brings the last question and the footer into layout, since rows reads only
        // laid-out children.
        all.scrollBy(0, 1000);
        waitUntil(() -> rows(all).endsWith("#1003 Library history\n你已经练习了 0 次\n没有更多啦~\n"));
    }

    @Test
    public void allTabEndsAFailedPullAndLoadsAFailedPageAgain() throws Exception {
        failedCallsOnTab(0);
    }

    @Test
    public void oftenTabEndsAFailedPullAndLoadsAFailedPageAgain() throws Exception {
        failedCallsOnTab(1);
    }

    @Test
    public void undoneTabEndsAFailedPullAndLoadsAFailedPageAgain() throws Exception {
        failedCallsOnTab(2);
    }

    @Test
    public void countTabEndsAFailedPullAndLoadsAFailedPageAgain() throws Exception {
        failedCallsOnTab(3);
    }

    /** On tab i of the listening section's lists (16 questions, 10 a page): a pull whose call fails ends its spinner,
     * and after a load-more whose call fails the next one brings the page it missed. */
    private void failedCallsOnTab(int i) throws Exception {
        login("13800000002");
        // Category 4 has 16 questions, and 17 is one more, matching the adapter counts elsewhere
        // where n questions give n plus one items with the footer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("category_id", "4");
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        failedPullAndPage((DalletecSwipeRefreshLayout) list(page(exercise, i)).getParent(), "question/question/index", 17);
    }

    @Test
    public void aPlaceholderTappedWhileTheCallFailsComesBackToBeTappedAgain() {
        login("13800000001");
        AppService service = new RetrofitFactory().createService(AppService.class, true, RuntimeEnvironment.getApplication());
        // Answering both questions of type 27 leaves the undone tab with nothing to show.
        service.doSar("2701", "10", "B").blockingFirst();
        service.doSar("2702", "10", "A").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("category_id", "27");
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        View empty = page(exercise, 2).getView().findViewById(R.id.empty);   // 未做: none left
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // From here the question list call fails.
        server.failing("question/question/index");
        empty.performClick();   // hides it while the call is on its way
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void continueSaysSoWhenEveryQuestionOfTheTypeIsDone() {
        login("13800000001");
        AppService service = new RetrofitFactory().createService(AppService.class, true, RuntimeEnvironment.getApplication());
        service.doSar("2701", "10", "B").blockingFirst();
        service.doSar("2702", "10", "A").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("category_id", "27");
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        waitUntil(() -> screen(exercise).contains("共2题, 已做2题"));
        exercise.findViewById(R.id.jixu).performClick();
        // With every question done, continue only shows this toast and starts nothing.
        assertEquals("后台返回题号为空~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exercise).getNextStartedActivity());
    }

    @Test
    public void searchSendsATitleWithDigitsAndItsPlaceholderComesBackAfterAFailedRetry() throws Exception {
        login("13800000001");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        DalletecSwipeRefreshLayout swipe = search.findViewById(R.id.swipe);
        ((EditText) search.findViewById(R.id.search)).setText("week 4");
        pull(swipe);
        waitUntil(() -> !swipe.getIsRefreshing());
        View empty = search.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        server.failing("question/question/index");   // a tap on the placeholder whose call fails: it comes back
        empty.performClick();   // hides it while the call is on its way
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchResultsPageOnAfterTheScreenIsLeftAndResumed() {
        login("13800000001");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        EditText query = controller.get().findViewById(R.id.search);
        RecyclerView found = ((DalletecSwipeRefreshLayout) controller.get().findViewById(R.id.swipe)).getRecycleView();
        query.setText("e");   // 34 titles, 10 a page
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each page adds 10 rows before the footer: 11, 21 and 31 items, and the last four titles
        // give 35, i.e. 34 plus the footer.
        waitUntil(() -> found.getAdapter().getItemCount() == 11);
        found.scrollToPosition(10);
        waitUntil(() -> found.getAdapter().getItemCount() == 21);
        // A full pause-to-resume cycle between pages checks that paging goes on from the third
        // page instead of restarting.
        controller.pause().stop().restart().start().resume();
        found.scrollToPosition(20);
        waitUntil(() -> found.getAdapter().getItemCount() == 31);
        found.scrollToPosition(30);
        waitUntil(() -> found.getAdapter().getItemCount() == 35);
    }

    @Test
    public void searchEndsAFailedPullAndLoadsAFailedPageAgain() throws Exception {
        login("13800000001");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText query = search.findViewById(R.id.search);
        // As in the tab tests, 18 is one more than the 17 titles.
        query.setText("c");   // 17 titles, 10 a page
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        failedPullAndPage(search.findViewById(R.id.swipe), "question/question/index", 18);
    }

    @Test
    public void searchChipsComeBackAfterTheScreenIsRecreated() {
        login("13800000001");
        // recreate() destroys and rebuilds the screen, and page 3's chips must reload, with SST
        // first.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().recreate().get();
        RecyclerView listening = page(search, 3).getView().findViewById(R.id.topic_list);
        waitUntil(() -> listening.getChildCount() > 0);
        assertEquals("SST", ((TextView) listening.getChildAt(0)).getText().toString());
    }

    @Test
    public void searchFindsByNumberOrTitleNarrowedBySectionChipsAndOpensTheQuestion() {
        login("13800000001");
        View home = home();
        home.findViewById(R.id.search).performClick();
        SearchActivity search = next(main);
        EditText query = search.findViewById(R.id.search);
        View go = search.findViewById(R.id.to_search);
        RecyclerView found = ((DalletecSwipeRefreshLayout) search.findViewById(R.id.swipe)).getRecycleView();

        // The right icon shows the hint on how to search.
        search.findViewById(R.id.ib_frame_common_top_rightIcon).performClick();
        assertTrue(screen(search).contains("输入题号或标题搜索，可先选择题型"));
        // An empty query gets one toast from the search button and another from the keyboard
        // action.
        go.performClick();
        assertEquals("请输入题号或标题进行查询哦~", ShadowToast.getTextOfLatestToast());
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入题号进行查询哦~", ShadowToast.getTextOfLatestToast());

        // A digits-only query finds the question with that number.
        query.setText("1701");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> rows(found).startsWith("#1701 Honeybee navigation\n"));
        // "history" matches a speaking title and a listening title, ordered #1003 then #2202;
        // settle() re-arms the debounce before the button click.
        query.setText("history");
        settle();
        go.performClick();
        waitUntil(() -> rows(found).startsWith("#1003 Library history\n你已经练习了 0 次\n#2202 History of money\n"));

        RecyclerView listening = page(search, 3).getView().findViewById(R.id.topic_list);
        waitUntil(() -> listening.getChildCount() > 0);
        assertEquals("SST", ((TextView) listening.getChildAt(0)).getText().toString());
        // Selecting the SST chip narrows the next search to listening, so #1003 drops out.
        listening.getChildAt(0).performClick();
        go.performClick();
        waitUntil(() -> rows(found).startsWith("#2202 History of money\n你已经练习了 0 次\n") && !rows(found).contains("#1003"));
        found.getChildAt(0).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        // A listening result opens the listening practice screen with its question id.
        assertEquals(DoTingLiTopicOneActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2202", open.getStringExtra("question_id"));
    }
}
