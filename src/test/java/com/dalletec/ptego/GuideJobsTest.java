/*
 * Drives the guide-tab screens against the test server that AppTestCase provides. Each test builds
 * an activity, waits for text fed by the server to appear, and then follows taps into the next
 * started screen to check its intent or loaded URL. The map tests compare the file cached by
 * PteMapActivity byte for byte with what the server serves. They also check that a permission
 * request pending when the screen closes is not repeated afterwards.
 */
package com.dalletec.ptego;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.ptego.activity.GuideInfoActivity;
import com.dalletec.ptego.activity.KnowPteActivity;
import com.dalletec.ptego.activity.PteMapActivity;
import com.dalletec.ptego.activity.YueduGuideActivity;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.ImagePreviewActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** J42-J44: the guide tab's skill guides, "Know PTE" and the test-centre map. */
public class GuideJobsTest extends AppTestCase {

    @Test
    public void skillGuideTileListsItsArticlesWhoseMapLinkOpensThePreview() {
        // Opens the home screen with the same "select" extra "1" that the launcher passes on a
        // later open, then taps through to the skill guide list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("select", "1")).setup().get();
        main.findViewById(R.id.tab_weike).performClick();
        main.findViewById(R.id.ly_tingli).performClick();
        YueduGuideActivity guide = next(main);
        // The article list arrives from the server, so the test waits for an article title before
        // it checks that the header's lines appear in this order.
        waitUntil(() -> screen(guide).contains("WFD 听写方法"));
        assertTrue(screen(guide).contains("Listening\nWFD、SST 与 HIW 的练习方法\n听力"));

        ((RecyclerView) guide.findViewById(R.id.guide)).getChildAt(0).performClick();
        GuideInfoActivity info = next(guide);
        WebView web = info.findViewById(R.id.guide_info);
        assertEquals(server.url() + "article/article/view?id=9", shadowOf(web).getLastLoadedUrl());
        String map = server.url() + "files/PTE-A-map.png";
        // Hands the map URL straight to the page's WebViewClient, as a tap on a link inside the
        // article would. True means the client took the link itself, and it must open the image
        // preview rather than load it in the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, map));
        assertTrue(next(info) instanceof ImagePreviewActivity);
        // The preview must show the same URL that was intercepted, unchanged.
        assertEquals(map, ImagePreview.getInstance().getImage());
    }

    @Test
    public void knowPteShowsItsSectionsWithTheirArticles() {
        KnowPteActivity know = Robolectric.buildActivity(KnowPteActivity.class).setup().get();
        // The map entry is the last text the sections load, so waiting for it means the lists are
        // filled.
        waitUntil(() -> screen(know).contains("考场地图"));
        assertTrue(screen(know).contains("了解PTE\nPTE Academic\n"));
        assertTrue(screen(know).contains("考试介绍\n什么是PTE\n考试结构与计分方式\n考试流程\n考试当天流程"));

        RecyclerView sections = know.findViewById(R.id.out);
        ((RecyclerView) sections.getChildAt(1).findViewById(R.id.in)).getChildAt(1).performClick();
        GuideInfoActivity info = next(know);
        assertEquals(server.url() + "files/PTE-A-map.png", info.getIntent().getStringExtra("link"));
    }

    @Test
    public void mapIsDownloadedFromTheServerIntoTheCacheAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before setup, so the screen can download and store
        // the map without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PteMapActivity map = Robolectric.buildActivity(PteMapActivity.class).setup().get();
        ImageView png = map.findViewById(R.id.pngView);
        // A drawable appears only once the download has finished and been decoded.
        waitUntil(() -> png.getDrawable() != null);
        // Fetches the same file directly with a separate client, so the comparison does not depend
        // on the screen's own download.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "files/PTE-A-map.png").build()).execute().body().bytes();
        // The cached copy is named after the last path segment of the served URL.
        assertArrayEquals(served, Files.readAllBytes(new File(app.getCacheDir(), "PTE-A-map.png").toPath()));
    }

    @Test
    public void mapWithoutStoragePermissionAsksAgainOnlyWhileOpen() {
        // No permission is granted here, so the screen asks for one.
        ActivityController<PteMapActivity> map = Robolectric.buildActivity(PteMapActivity.class).setup();
        // Two seconds of main-looper time let the first request be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PermissionsRequest asked = shadowOf(map.get()).getLastRequestedPermission();
        map.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // assertSame passes only if no newer request object was recorded in the three seconds
        // after destroy.
        assertSame(asked, shadowOf(map.get()).getLastRequestedPermission());
    }
}
