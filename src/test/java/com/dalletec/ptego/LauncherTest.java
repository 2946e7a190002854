/*
 * Covers both launcher branches of SplashActivity, which the FIRST_OPEN preference chooses
 * between. A first open shows a consent dialog whose two links open GuideInfoActivity pages;
 * accepting leads through a three-page guide to the home screen and leaves FIRST_OPEN false. A
 * later open, with FIRST_OPEN already false, starts MainActivity with select "1" and finishes the
 * splash. It also shows that a sticky SelectCommunityEvent moves the home pager.
 */
package com.dalletec.ptego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.dalletec.ptego.activity.GuideActivity;
import com.dalletec.ptego.activity.GuideInfoActivity;
import com.dalletec.ptego.activity.SplashActivity;
import com.dalletec.ptego.event.SelectCommunityEvent;
import com.dalletec.ptego.util.SharedPreferencesUtil;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J1: the launcher's two branches. */
public class LauncherTest extends AppTestCase {
    /**
     * The application instance whose preferences and permissions both tests change.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstOpenAsksConsentAndPermissionsThenGuidesIntoTheHome() {
        // All four runtime permissions are granted before the splash starts, so the permission
        // step of a first open does not stop the flow.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(screen(splash).contains("《用户隐私政策》和《用户使用协议》"));

        // The consent dialog's R.id.zc text carries the two links as ClickableSpans. getSpans
        // returns them in text order: the privacy policy first and the usage agreement second.
        TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.zc);
        ClickableSpan[] links = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class);
        links[0].onClick(terms);
        GuideInfoActivity privacy = next(splash);
        assertEquals("用户隐私政策", privacy.getIntent().getStringExtra("title"));
        // The privacy page is loaded into the WebView from the server with flag=agreement.
        assertEquals(server.url() + "article/page/detail?flag=agreement", shadowOf((WebView) privacy.findViewById(R.id.guide_info)).getLastLoadedUrl());
        links[1].onClick(terms);
        // The second link's page is checked through its "link" extra, which uses flag=apply.
        assertEquals(server.url() + "article/page/detail?flag=apply", ((GuideInfoActivity) next(splash)).getIntent().getStringExtra("link"));

        // Accepting consent moves on to the guide pages.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        GuideActivity guide = next(splash);
        // The pager is the banner's first child; the guide has exactly three pages.
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.banner_1)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        // The start button is pressed on the last page, index 2.
        pages.setCurrentItem(2);
        guide.findViewById(R.id.start_button).performClick();
        MainActivity main = next(guide);
        String home = screen(main);
        // Each tab label is passed as the failure message, so a failure names the missing tab.
        for (String tab : new String[]{"首页", "指南", "社区", "我的"}) assertTrue(tab, home.contains(tab));
        // The default of true makes the check fail if the preference was never written.
        assertFalse(SharedPreferencesUtil.getBoolean(app, SharedPreferencesUtil.FIRST_OPEN, true));
    }

    @Test
    public void laterOpenGoesStraightToTheHome() {
        // Writing false ahead of time is what turns this into a later open.
        SharedPreferencesUtil.setBoolean(app, SharedPreferencesUtil.FIRST_OPEN, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = next(splash);
        assertEquals("1", main.getIntent().getStringExtra("select"));
        assertTrue(splash.isFinishing());
        // The event is posted after MainActivity exists. Idling the main looper delivers it, and
        // page 2 is the third tab in the order the first test checks.
        EventBus.getDefault().postSticky(new SelectCommunityEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.vp.getCurrentItem());
        // Sticky events stay in the default EventBus for the whole process, so this one is removed
        // before it can reach another test.
        EventBus.getDefault().removeStickyEvent(SelectCommunityEvent.class);
    }
}
