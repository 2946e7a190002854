/*
 * Drives the community tab end to end through Robolectric screens backed by the shared test
 * server: the feed, likes on posts and comments, new posts with pictures or a recording, a post's
 * detail with its audio, and a comment's thread. Each test builds its screens with `community()`
 * or `Robolectric.buildActivity`, then follows the app's own starts with `next` and waits on
 * replies with `waitUntil`. Tests that need a session call `login`, which writes the token where
 * the app reads it. Server failures are switched on per call path with `server.failing`. The
 * private helpers below locate rows, fill in forms and work the third-party photo picker, whose
 * views are reached by position.
 */
package com.dalletec.ptego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.dalletec.ptego.activity.ActionDetailActivity;
import com.dalletec.ptego.activity.ApplyDetailActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.activity.PostNewsActivity;
import com.dalletec.ptego.activity.PostNewsActivity1;
import com.dalletec.ptego.fragment.CommunityFragment;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.ActionBean;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J45-J51: the community tab's feed, likes, posts, a post's detail and a comment's thread. */
public class CommunityJobsTest extends AppTestCase {
    /**
     * The Robolectric application, used to grant permissions and to build the app's service
     * outside any screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedListsPostsPagesToItsEndAndRefreshesOnPull() throws Exception {
        // Opens the main screen on the community tab and waits until the first page has rows.
        MainActivity main = community();
        for (String text : new String[]{"明天就要考试了", "本周 WFD 出现最多", "朗读题最重要的是流利度"}) {
            row(rows(main), text);
        }
        // Scrolling to the last adapter position reaches the footer, which triggers load-more;
        // this repeats page by page until the footer shows its end text.
        rows(main).scrollToPosition(rows(main).getAdapter().getItemCount() - 1);
        waitUntil(() -> screen(main).contains("没有更多啦~"));

        login("13800000002");
        // Creates a post through the service directly, so the screen learns of it only when it
        // reloads; the refresh below must bring it in.
        new RetrofitFactory().createService(AppService.class, true, app).createAction("1", "", "刷新后才看得到", new String[0], "").blockingFirst();
        // SwipeRefreshLayout starts a pull only while its list cannot scroll further up, so the
        // list goes back to the top and the looper settles the scroll first.
        rows(main).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        DalletecSwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag, all events sharing one down time: down at y 10, moves to 60 and then
        // 800, and up at 800; the 790-pixel travel is far past the distance that arms a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 800}, {MotionEvent.ACTION_UP, 800}}) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The gesture alone must have turned the spinner on, before the listener is called by
        // hand.
        assertTrue(swipe.isRefreshing());
        pull(swipe);   // the spinner's animation ends in a drawn frame (none here), where the widget calls its listener
        waitUntil(() -> !swipe.isRefreshing());
        row(rows(main), "刷新后才看得到");
    }

    @Test
    public void feedThatFailsToLoadStopsItsSpinnerAndAsksForTheSamePageAgain() throws Exception {
        MainActivity main = community();
        // Every call under this path now fails, so both the refresh and the load-more below get
        // errors.
        server.failing("forum/forum/index");
        DalletecSwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        pull(swipe);
        // The spinner must stop even though the reload failed.
        waitUntil(() -> !swipe.isRefreshing());

        // the footer shows "loading" (1) until a load-more answers; a failed one puts back 0, "more to load"
        RecyclerView.Adapter<?> adapter = rows(main).getAdapter();
        // `footer_state` is private to the adapter, so it is read by reflection.
        Field state = adapter.getClass().getDeclaredField("footer_state");
        state.setAccessible(true);
        // Reaching the footer fires a load-more, which fails on the same failing path.
        rows(main).scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> {
            try {
                // `getInt` throws a checked exception that a BooleanSupplier cannot declare, so it
                // is rethrown as an assertion failure.
                return state.getInt(adapter) == 0;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The fragment's private page counter still reads 1 after both failures, so the next
        // load-more asks for the page that was missed.
        Field page = CommunityFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        assertEquals(1, page.getInt(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommunityFragment).findFirst().get()));
    }

    @Test
    public void postPhotosPreviewAfterTheStoragePermissionItsRationaleAsksFor() {
        MainActivity main = community();
        // With a rationale due, a denial makes the app explain itself instead of giving up
        // silently.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ((BGANinePhotoLayout) row(rows(main), "朗读题").findViewById(R.id.nine_photo)).getChildAt(1).performClick();
        // The photo tap asked for storage; the denial is delivered back to the activity the way
        // Android would deliver it.
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // `screen` also reads the dialog in front, which is where the explanation appears.
        assertTrue(screen(main).contains("图片预览需要申请存储权限访问设备上的照片"));

        // Granted before the dialog's positive button is tapped, so the retried request succeeds
        // and the preview opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BGAPhotoPreviewActivity preview = next(main);
        // The tapped cell was index 1 of the post's two photos, so the preview opens on "2/2".
        assertTrue(screen(preview).contains("2/2"));
    }

    @Test
    public void likingAPostAsksForLoginThenCountsTheLike() {
        MainActivity main = community();
        View post = row(rows(main), "明天就要考试了");
        // The count is read before the tap, so the test can expect exactly one more.
        int likes = Integer.parseInt(((TextView) post.findViewById(R.id.like_count)).getText().toString());
        post.findViewById(R.id.like_img).performClick();
        // Robolectric starts each test with empty preferences and so no session; a like without
        // one opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        login("13800000001");
        post.findViewById(R.id.like_img).performClick();
        // The row is looked up again on each poll because the adapter may have rebound it after
        // the like.
        waitUntil(() -> String.valueOf(likes + 1).equals(((TextView) row(rows(main), "明天就要考试了").findViewById(R.id.like_count)).getText().toString()));
    }

    @Test
    public void postWithAPictureUploadsItAndTheFeedReloads() throws Exception {
        // Granted up front so the picker opens without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login("13800000002");
        MainActivity main = community();
        main.findViewById(R.id.add).performClick();
        PostNewsActivity1 post = next(main);
        post.findViewById(R.id.post).performClick();
        // An empty post is refused with a toast before any upload.
        assertEquals("发布内容不能为空！", ShadowToast.getTextOfLatestToast());
        pick(post, photo("di.png"));
        ((EditText) post.findViewById(R.id.content)).setText("今天的 DI 练习图");
        post.findViewById(R.id.post).performClick();
        // The screen finishes itself once the post is created.
        waitUntil(post::isFinishing);
        assertEquals("帖子创建成功~", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> screen(main).contains("今天的 DI 练习图"));
        BGANinePhotoLayout photos = row(rows(main), "今天的 DI 练习图").findViewById(R.id.nine_photo);
        // The picture's URL must follow the server's upload naming; the URL is the assertion
        // message, so a failure shows it.
        assertTrue(photos.getData().get(0), photos.getData().get(0).matches(".*/files/upload-\\d+\\.jpg"));
    }

    @Test
    public void postWhosePictureFailsToUploadClosesItsProgressAndNamesThePicture() throws Exception {
        postWithAFailingUpload(PostNewsActivity1.class);
    }

    @Test
    public void voicePostWhosePictureFailsToUploadClosesItsProgressAndNamesThePicture() throws Exception {
        postWithAFailingUpload(PostNewsActivity.class);
    }

    @Test
    public void postLeavesOutAPictureDeselectedInThePreview() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        login("13800000002");
        // Both post screens take the same path through the picker, so each is checked in turn.
        for (Class<? extends Activity> screen : new Class[]{PostNewsActivity1.class, PostNewsActivity.class}) {
            Activity post = Robolectric.buildActivity(screen).setup().get();
            pick(post, photo("di.png"));
            BGASortableNinePhotoLayout nine = post.findViewById(R.id.nine);
            nine.getChildAt(0).performClick();
            BGAPhotoPickerPreviewActivity preview = next(post);
            // Reaches the preview's top bar by position: the first child of the content view's
            // first child.
            ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            bar.getChildAt(1).performClick(); // ☑ 已选 -> ☐ 选择
            bar.getChildAt(2).performClick(); // 完成
            // Delivers the preview's result to the post screen; `receiveResult` matches it to the
            // request by the intent the post started.
            shadowOf(post).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
            // The deselected picture must be gone from the post's grid.
            assertEquals(0, nine.getItemCount());
            write(post, "预览里取消了图");
            post.findViewById(R.id.post).performClick();
            waitUntil(post::isFinishing);
            // Reads the newest post straight from page 1 of the feed, without going through a
            // screen.
            ActionBean latest = new RetrofitFactory().createService(AppService.class, false, app).actionList("1").blockingFirst().getData().get(0);
            assertEquals("预览里取消了图", latest.getContent());
            assertEquals(0, latest.getImage().size());
        }
    }

    @Test
    public void postWithAVoiceRecordingUploadsTheRecordingWithThePost() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        login("13800000001");
        PostNewsActivity post = Robolectric.buildActivity(PostNewsActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.content)).setText("录了一段 RA 朗读");
        // Content without a title is refused on this screen.
        post.findViewById(R.id.post).performClick();
        assertEquals("标题和内容必须完整才能提交！", ShadowToast.getTextOfLatestToast());

        post.findViewById(R.id.upload_audio_action).performClick();
        // Real time passes while the recorder runs, so there is a recording to confirm.
        Thread.sleep(500);
        post.findViewById(R.id.queren).performClick();
        // Waits until the latest dialog, the recording one, has closed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) post.findViewById(R.id.title1)).setText("RA 练习");
        post.findViewById(R.id.post).performClick();
        waitUntil(post::isFinishing);
        assertEquals("帖子创建成功~", ShadowToast.getTextOfLatestToast());
        ActionBean latest = new RetrofitFactory().createService(AppService.class, false, app).actionList("1").blockingFirst().getData().get(0);
        assertEquals("RA 练习", latest.getTitle());
        // The recording must be uploaded as a .wav under the server's upload naming.
        assertTrue(latest.getAudio(), latest.getAudio().matches(".*files/upload-\\d+\\.wav"));
    }

    @Test
    public void postDetailShowsBodyPhotosAndRepliesAndTakesAComment() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("13800000001");
        MainActivity main = community();
        // The reply icon opens the post's detail.
        row(rows(main), "朗读题").findViewById(R.id.reply_img).performClick();
        ActionDetailActivity detail = next(main);
        // Waits for the last reply, so the whole list has loaded before the checks.
        waitUntil(() -> screen(detail).contains("收藏了，回头照着练。"));
        assertTrue(screen(detail).contains("朗读题最重要的是流利度"));
        assertTrue(screen(detail).contains("感谢分享，流利度确实最关键！"));
        assertTrue(screen(detail).contains("对，语调其次。"));
        RecyclerView imgs = detail.findViewById(R.id.imgs);
        // The second image cell opens the photo preview; only the started intent is checked, and
        // the preview is not built.
        imgs.getChildAt(1).findViewById(R.id.nine).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(BGAPhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());

        // The hint shows that the post's own comment dialog is up, not a reply dialog.
        comment(detail, "写下你的想法~", "每天练多久合适？");
        waitUntil(() -> "评论成功~".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> screen(detail).contains("每天练多久合适？"));
        // The screen's send control with nothing typed gives the empty-comment toast.
        detail.findViewById(R.id.send).performClick();
        assertEquals("评论内容不能为空~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postDetailPlaysThePostsAudio() {
        // Registers a 3000 ms clip at the post's audio URL so ShadowMediaPlayer can prepare it;
        // the screen then shows 3000 ms as 00:00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/post-2.wav"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MainActivity main = community();
        row(rows(main), "本周 WFD 出现最多").performClick();
        // The controller is kept so the screen can be driven through pause, stop and destroy
        // afterwards.
        ActivityController<ActionDetailActivity> screen = Robolectric.buildActivity(ActionDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ActionDetailActivity detail = screen.get();
        waitUntil(() -> screen(detail).contains("00:00:03"));
        detail.findViewById(R.id.btnPlay).performClick();
        assertTrue(detail.mediaPlayer.isPlaying());

        // The player is held before leaving so its state can still be checked after the screen is
        // destroyed.
        MediaPlayer player = detail.mediaPlayer;
        detail.findViewById(R.id.left).performClick();
        screen.pause().stop().destroy();
        // END is the state MediaPlayer enters once it is released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void likingACommentAsksForLoginThenCountsTheLike() {
        MainActivity main = community();
        row(rows(main), "朗读题").performClick();
        ActionDetailActivity detail = next(main);
        waitUntil(() -> screen(detail).contains("收藏了，回头照着练。"));
        RecyclerView replies = detail.findViewById(R.id.apply);
        // Replies are found by their text, just as posts are.
        View reply = row(replies, "收藏了，回头照着练。");
        int likes = Integer.parseInt(((TextView) reply.findViewById(R.id.like_count)).getText().toString());
        reply.findViewById(R.id.like_img).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        login("13800000001");
        reply.findViewById(R.id.like_img).performClick();
        waitUntil(() -> String.valueOf(likes + 1).equals(((TextView) row(replies, "收藏了，回头照着练。").findViewById(R.id.like_count)).getText().toString()));
    }

    @Test
    public void commentThreadShowsItsRepliesAndTakesAReply() {
        login("13800000001");
        MainActivity main = community();
        row(rows(main), "朗读题").performClick();
        ActionDetailActivity detail = next(main);
        waitUntil(() -> screen(detail).contains("收藏了，回头照着练。"));
        // Tapping the reply icon on this comment opens its thread.
        row(detail.findViewById(R.id.apply), "感谢分享").findViewById(R.id.reply_img).performClick();
        ApplyDetailActivity thread = next(detail);
        waitUntil(() -> screen(thread).contains("请问每天练多久？"));
        assertTrue(screen(thread).contains("感谢分享，流利度确实最关键！"));
        assertTrue(screen(thread).contains("对，语调其次。"));

        // This hint marks the thread's reply dialog, which differs from the post's.
        comment(thread, "喜欢留言的人更容易8炸哦~", "每天一小时");
        waitUntil(() -> "评论成功~".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> screen(thread).contains("每天一小时"));
        thread.findViewById(R.id.send).performClick();
        assertEquals("评论内容不能为空~", ShadowToast.getTextOfLatestToast());
    }

    /** A picture in the device's Pictures folder. */
    private static File photo(String name) throws Exception {
        // The public Pictures directory may not exist in Robolectric's file system yet, so it is
        // created.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A 64x48 solid blue bitmap, written as a PNG at full quality, gives the picker one real
        // image to list.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        File file = new File(pictures, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Adds this picture, the only one on the device, to a post's grid through the picker; waits out its compression. */
    private static void pick(Activity post, File picture) {
        // The looper settles first so the post's grid has laid out its cells.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView nine = post.findViewById(R.id.nine);
        nine.getChildAt(nine.getChildCount() - 1).performClick(); // the + cell
        BGAPhotoPickerActivity picker = next(post);
        // The first RecyclerView in the picker's window is its photo grid; child 0 is the only
        // picture on the device.
        RecyclerView grid = first(picker.getWindow().getDecorView(), RecyclerView.class);
        grid.getChildAt(0).performClick();
        // The picker's bar sits as the grid's first sibling, and its last child is the done
        // button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) grid.getParent()).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // 完成
        shadowOf(post).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The dialog shown while the picture is compressed must close before the post can be sent.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The file is deleted so the next pick again finds a single picture on the device.
        picture.delete();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a picture whose upload fails: the progress closes and the picture is named. */
    private static void postWithAFailingUpload(Class<? extends Activity> screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        login("13800000002");
        Activity post = Robolectric.buildActivity(screen).setup().get();
        pick(post, photo("di.png"));
        write(post, "上传会失败的图");
        // Only the picture upload fails, after the picture is already in the grid.
        server.failing("common/upload/image");
        post.findViewById(R.id.post).performClick();
        // Passes once no progress dialog remains showing, whichever one the screen opened.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // The screen names the failed picture in its own text.
        assertTrue(screen(post).contains("服务器繁忙请删除后重新选择"));
    }

    /** Fills in a post's text (and the title the voice screen asks for). */
    private static void write(Activity post, String text) {
        ((EditText) post.findViewById(R.id.content)).setText(text);
        // Only the voice screen has a title field; on the other screen the lookup returns null and
        // the title is skipped.
        EditText title = post.findViewById(R.id.title1);
        if (title != null) title.setText(text);
    }

    /** Home, then the community tab with its first page of posts. */
    private static MainActivity community() {
        // Starts the main screen with the extra `select` set to "1", then taps the community tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("select", "1")).setup().get();
        main.findViewById(R.id.tab_zhibo).performClick();
        waitUntil(() -> rows(main).getAdapter().getItemCount() > 0);
        return main;
    }

    private static RecyclerView rows(MainActivity main) {
        // The community tab's list, read straight from the swipe layout in the main screen.
        return ((DalletecSwipeRefreshLayout) main.findViewById(R.id.swipe)).getRecycleView();
    }

    /** The row of a post or reply list whose text holds this, scrolled into view (the server's posts outlive a test). */
    private static View row(RecyclerView list, String text) {
        // Rows are walked by index and matched on text, since posts made by earlier tests stay on
        // the server and shift positions.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Scrolling and then idling makes the RecyclerView bind a holder for position i before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            TextView content = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.content);
            if (content != null && content.getText().toString().contains(text)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Every row was checked and none holds the text.
        throw new AssertionError("no row with " + text);
    }

    /** Types into the comment dialog the screen shows and sends it. */
    private static void comment(FragmentActivity screen, String hint, String text) {
        // The looper runs first so the dialog fragment's commit is done and it can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = screen.getSupportFragmentManager().findFragmentByTag("comment").getView();
        EditText input = dialog.findViewById(R.id.comment_input);
        // The hint confirms which comment dialog is showing before the text goes in.
        assertEquals(hint, input.getHint().toString());
        input.setText(text);
        dialog.findViewById(R.id.comment_send).performClick();
    }

    private static <T extends View> T first(View view, Class<T> type) {
        // A depth-first search in pre-order: the view itself, then each child in order; it returns
        // null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
