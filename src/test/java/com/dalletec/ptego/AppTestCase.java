package com.dalletec.ptego;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.LoginBean;
import com.dalletec.ptego.util.ActivityManager;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The host's part for the tests: the stand-in server in this JVM with the app pointed at it, a fresh
 * EventBus per test, and the moves Android makes (start the next screen, run the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StandInServer server;
    /** This test's network work still on its way: a call, or its answer waiting for the main thread. */
    private static AtomicInteger calls = new AtomicInteger();

    /**
     * Each test class meets the server's seed data afresh. The last class's server stays up, so that a
     * reply still on its way to an old screen finds the server that screen asked.
     */
    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
        System.setProperty("ptego.server", server.url());
    }

    /** A fresh EventBus and screen stack, and ButterKnife's click guard open: the task that reopens it dies with the last test's looper. */
    @Before
    public void freshState() throws Exception {
        server.failing(null);
        ActivityManager.activityStack = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        AtomicInteger mine = calls = new AtomicInteger();
        RxJavaPlugins.setScheduleHandler(run -> {
            mine.incrementAndGet();
            return () -> {
                try {
                    run.run();
                } finally {
                    mine.decrementAndGet();
                }
            };
        });
    }

    /**
     * Lets the calls a test left on their way (a reload after a submit, say) finish while the test's
     * session stands: sent later, one would carry the next test's empty session, and its 401 would
     * reach the next test's screen. The calls are counted as the app's schedulers take them.
     */
    @After
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (calls.get() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until cond holds: the server's replies arrive on other threads. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts, as Android would, the screen that `from` asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees: the visible views of the screen and of the dialog in front. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view of a tab under a question: its fragment's. */
    public static View tab(AppCompatActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + tab);
    }

    /** The list of a tab under a question: its fragment's inner RecyclerView. */
    public static RecyclerView rows(AppCompatActivity screen, Class<? extends Fragment> tab) {
        return ((DalletecSwipeRefreshLayout) tab(screen, tab).findViewById(R.id.swipe)).getRecycleView();
    }

    /** Where a pull on a list ends: the layout's refresh listener (SwipeRefreshLayout calls it when its spinner
     * animation ends, a drawing pass Robolectric does not make). */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * On a list that shows a full first page (10 rows and the footer): a pull whose call (under `call`) fails ends
     * its spinner, and after a load-more whose call fails the next one brings the page it missed, `rows` in all.
     */
    public static void failedPullAndPage(DalletecSwipeRefreshLayout swipe, String call, int rows) throws Exception {
        RecyclerView list = swipe.getRecycleView();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        server.failing(call);
        pull(swipe);
        waitUntil(() -> !swipe.isRefreshing());
        int toasts = ShadowToast.shownToastCount();
        list.scrollToPosition(10);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        server.failing(null);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(10);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
    }

    /** Logs a seed account in with its password through the app's service and keeps the session as the app does. */
    public static void login(String mobile) {
        AppService service = new RetrofitFactory().createService(AppService.class, false, RuntimeEnvironment.getApplication());
        LoginBean bean = service.login(mobile, "123456").blockingFirst().getData();
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putStringValue("access_token", bean.getAccess_token());
        prefs.putStringValue("token_type", bean.getToken_type());
        prefs.putStringValue("head", bean.getUser().getAvatar());
        prefs.putStringValue("nikename", bean.getUser().getName());
    }
}
