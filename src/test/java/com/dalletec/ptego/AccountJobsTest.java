/*
 * Drives the app's real screens under Robolectric against the test server held by the base class,
 * with one account journey per test. Each test checks toasts, stored preferences, and what the
 * server reports afterwards. Screens are reached as a user would reach them, from the launcher
 * through the profile tab, using the helpers at the bottom. click and press idle the main looper
 * after each tap, so posted work has run before the next assertion. Tests needing a user either
 * create a new account through AppService or log in a seeded one, and they read results back
 * through the service with or without the stored session.
 */
package com.dalletec.ptego;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.ptego.activity.AboutUsActivity;
import com.dalletec.ptego.activity.DoTingLiTopicFiveActivity;
import com.dalletec.ptego.activity.FavoritesActivity;
import com.dalletec.ptego.activity.GuideInfoActivity;
import com.dalletec.ptego.activity.LoginActivity;
import com.dalletec.ptego.activity.MakePlanActivity;
import com.dalletec.ptego.activity.ModifyInfoAcitivity;
import com.dalletec.ptego.activity.ModifyNikeName;
import com.dalletec.ptego.activity.PassLoginActivity;
import com.dalletec.ptego.activity.PortraitUpdateActivity;
import com.dalletec.ptego.activity.PrivacyPolicyActivity;
import com.dalletec.ptego.activity.ResetPasswordActivity;
import com.dalletec.ptego.activity.SetPasswordActivity;
import com.dalletec.ptego.activity.SmsCodeActivity;
import com.dalletec.ptego.activity.SplashActivity;
import com.dalletec.ptego.activity.SystemSettingActivity;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.net.RetrofitPasswordFactory;
import com.dalletec.ptego.responseBean.LoginBean;
import com.dalletec.ptego.util.ActivityManager;
import com.dalletec.ptego.util.SharedPreferencesHelper;
import com.dalletec.ptego.util.SharedPreferencesUtil;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** J2-J15: logging in, the account and the profile tab, from the launcher on. */
public class AccountJobsTest extends AppTestCase {
    /**
     * The tests read and write session values through the same preference helper the app uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance(app);

    /** J2 */
    @Test
    public void smsLoginChecksItsFormAndKeepsTheSession() {
        LoginActivity login = loginScreen();
        // Submitting an empty form checks the phone first.
        click(login, R.id.btn_next);
        assertEquals("手机号不能为空~", toast());
        // The phone is filled but malformed, yet the next toast is about the picture code, so the
        // code is checked before the phone's format.
        type(login, R.id.phone, "1380000000a");
        click(login, R.id.btn_next);
        assertEquals("图片验证码不能为空~", toast());
        type(login, R.id.pic_code_num, "AB12");
        click(login, R.id.btn_next);
        assertEquals("您输入的手机号不正确，请重新输入~", toast());
        // With a well-formed number, only the unticked agreement box remains.
        type(login, R.id.phone, "13800000001");
        click(login, R.id.btn_next);
        assertEquals("请先同意《用户使用协议》和《用户隐私政策》", toast());
        click(login, R.id.checkbox);
        SmsCodeActivity sms = askCode(login, "13800000001");
        // The SMS screen echoes the number with the +86 prefix.
        assertTrue(screen(sms).contains("验证码已经发送至 +86 13800000001\n"));
        enterCode(sms, "13800000001");
        waitUntil(sms::isFinishing);
        // The stored nickname is the one the server holds for this seeded number.
        assertEquals("PTE学长", prefs.getStringValue("nikename"));
        // A call made with the stored session succeeds, which shows the token was kept.
        assertEquals("true", service(true).getUserDetail().blockingFirst().getSuccess());
    }

    /** J3 */
    @Test
    public void firstSmsLoginAsksForAPasswordBeforeKeepingTheSession() {
        LoginActivity login = loginScreen();
        click(login, R.id.checkbox);
        // A number with no password yet. The server answers the login by asking for one.
        SmsCodeActivity sms = askCode(login, "13900000003");
        enterCode(sms, "13900000003");
        waitUntil(sms::isFinishing);
        assertEquals("首次登录请先设置密码~", toast());
        SetPasswordActivity set = next(sms);
        assertEquals("设置新密码", text(set, R.id.login_title));
        // Five characters is below the 6 to 18 range, so the app refuses it and stores no token
        // yet.
        type(set, R.id.phone, "12345");
        click(set, R.id.btn_next);
        assertEquals("请设置密码长度在6-18位~", toast());
        assertNull(prefs.getStringValue("access_token"));
        type(set, R.id.phone, "pte2024");
        click(set, R.id.btn_next);
        waitUntil(set::isFinishing);
        assertEquals("密码设置成功~", toast());
        // The server's default nickname for this new account ends in the number's last four
        // digits, 0003.
        assertEquals("PTE学员0003", prefs.getStringValue("nikename"));
        // Neither the password nor the token is stored in preferences or written to the log.
        assertNull(prefs.getStringValue("password"));
        assertFalse(logged("pte2024"));
        assertFalse(logged(prefs.getStringValue("access_token")));
        // Logging in with the new password reports need_password 0, so the password reached the
        // server.
        assertEquals("0", service(false).login("13900000003", "pte2024").blockingFirst().getData().getNeed_password());
    }

    /** J4 */
    @Test
    public void passwordLoginOpensTheHome() {
        LoginActivity login = loginScreen();
        click(login, R.id.pass);
        PassLoginActivity pass = next(login);
        // Submitting an empty form checks the mobile first, then the password.
        click(pass, R.id.btn_login);
        assertEquals("请输入手机号~", toast());
        type(pass, R.id.login_mobile, "13800000002");
        click(pass, R.id.btn_login);
        assertEquals("请输入密码~", toast());
        type(pass, R.id.login_pwd, "123456");
        click(pass, R.id.btn_login);
        waitUntil(pass::isFinishing);
        // Closing the password screen opens the home with select "1".
        Intent home = shadowOf(pass).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("select"));
        assertEquals("备考小王", prefs.getStringValue("nikename"));
        assertFalse("the password travels in the body, not the logged address", logged("password=123456"));
    }

    /** J5 (from 设置 → 修改密码) */
    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        login("13800000002");
        SystemSettingActivity settings = settings(profile());
        click(settings, R.id.modify_password);
        // From settings, the SMS screen's button reads 下一步 instead of offering a login.
        SmsCodeActivity sms = askCode(next(settings), "13800000002");
        assertEquals("下一步", text(sms, R.id.login));
        enterCode(sms, "13800000002");
        SetPasswordActivity set = next(sms);
        assertEquals("重设密码", text(set, R.id.login_title));
        type(set, R.id.phone, "654321");
        click(set, R.id.btn_next);
        waitUntil(set::isFinishing);
        assertEquals("密码重置成功~", toast());
        // The new password is neither stored nor logged, and the server accepts it.
        assertNull(prefs.getStringValue("password"));
        assertFalse(logged("654321"));
        assertEquals("true", service(false).login("13800000002", "654321").blockingFirst().getSuccess());
        service(true).resetPasswordWithoutCode("123456").blockingFirst(); // the seed password, for the other tests
    }

    /** J6 */
    @Test
    public void agreementAndPrivacyPagesShowTheServersText() {
        LoginActivity login = loginScreen();
        click(login, R.id.xieyi);
        GuideInfoActivity terms = next(login);
        // The terms page loads the server's article with flag=apply, and the privacy page uses
        // flag=agreement.
        assertEquals(server.url() + "article/page/detail?flag=apply", shadowOf((WebView) terms.findViewById(R.id.guide_info)).getLastLoadedUrl());
        assertTrue(screen(terms).contains("用户使用协议"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past BaseActivity's guard on a repeat start within 500 ms
        click(login, R.id.zhengce);
        GuideInfoActivity policy = next(login);
        // The title reaches the page through the intent extra.
        assertEquals("用户隐私政策", policy.getIntent().getStringExtra("title"));
        assertEquals(server.url() + "article/page/detail?flag=agreement", shadowOf((WebView) policy.findViewById(R.id.guide_info)).getLastLoadedUrl());

        // Once logged in, the settings privacy page loads its text as HTML data rather than by
        // URL.
        login("13800000001");
        SystemSettingActivity settings = settings(profile());
        click(settings, R.id.privacy_policy);
        PrivacyPolicyActivity privacy = next(settings);
        waitUntil(() -> screen(privacy).contains("用户隐私政策"));
        WebView page = privacy.findViewById(R.id.content);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("手机号用于登录"));
    }

    /** J7 */
    @Test
    public void anExpiredTokenLeadsToTheLoginScreenWithTheSessionCleared() {
        MainActivity main = profile(); // logged out here, so the home tab asks for no plan and gets no 401 of its own
        // A session the server no longer accepts, written straight into preferences.
        prefs.putStringValue("token_type", "Bearer ");
        prefs.putStringValue("access_token", "expired");
        prefs.putStringValue("nikename", "PTE学长");
        // A settings screen recreated as on rotation. The destroyed instance must leave
        // ActivityManager's stack, and the live one must not open a second login screen when the
        // 401 arrives.
        ActivityController<SystemSettingActivity> rotated = Robolectric.buildActivity(SystemSettingActivity.class).setup();
        SystemSettingActivity before = rotated.get();
        SystemSettingActivity settings = rotated.recreate().get();
        assertFalse("a screen destroyed without finish stays on the stack", ActivityManager.activityStack.contains(before));
        // Favorites calls the server with the expired token. The 401 clears the session, finishes
        // the screen, shows the toast and opens the login screen.
        click(main, R.id.ll_shoucang);
        FavoritesActivity favorites = next(main);
        waitUntil(favorites::isFinishing);
        assertEquals("token失效，请重新登陆~", toast());
        assertNull(prefs.getStringValue("access_token"));
        assertNull(prefs.getStringValue("nikename"));
        assertTrue(next(favorites) instanceof LoginActivity);
        assertNull("a second login screen", shadowOf(settings).getNextStartedActivity());
    }

    /** J8 */
    @Test
    public void settingsLogOutAndCancelTheAccount() {
        newAccount("13900000008");
        // The full authorization value, kept so it can be tried again after cancellation.
        String token = prefs.getStringValue("token_type") + prefs.getStringValue("access_token");
        MainActivity main = profile();
        SystemSettingActivity settings = settings(main);
        click(settings, R.id.cancel_account);
        // The confirm button of the latest dialog, looked up by the dialog_ios id.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.ios_positive));
        waitUntil(settings::isFinishing);
        assertEquals("账号已注销~", toast());
        assertNull(prefs.getStringValue("access_token"));
        // The old token now gets 401, so the account was cancelled on the server and not only
        // locally.
        assertEquals("401", new RetrofitPasswordFactory().createService(AppService.class, token, app).getUserDetail().blockingFirst().getHttp_code());

        // Logging out is local: the settings screen is already finishing when the click returns.
        login("13800000002");
        settings = settings(main);
        click(settings, R.id.log_out);
        assertTrue(settings.isFinishing());
        assertNull(prefs.getStringValue("access_token"));
    }

    /** J9 */
    @Test
    public void profileHeaderShowsTheNicknameAndAvatar() {
        login("13800000001");
        MainActivity main = profile();
        assertEquals("PTE学长", text(main, R.id.tv_member_nickname));
        ImageView avatar = main.findViewById(R.id.vip_image);
        // the server's 160x100 picture, where the default_touxiang placeholder is square
        waitUntil(() -> avatar.getDrawable().getIntrinsicWidth() > avatar.getDrawable().getIntrinsicHeight());
    }

    /** J10 */
    @Test
    public void nicknameIsChangedOnTheServer() {
        newAccount("13900000010");
        MainActivity main = profile();
        click(main, R.id.ll_xiugai);
        ModifyInfoAcitivity info = next(main);
        // The info screen shows the new account's stored nickname.
        assertTrue(screen(info).contains("PTE学员0010"));
        click(info, R.id.ll_info_nickname);
        ModifyNikeName nick = next(info);
        assertEquals("PTE学员0010", text(nick, R.id.nike_name));
        // An empty nickname is refused with a toast.
        type(nick, R.id.nike_name, "");
        click(nick, R.id.ib_frame_common_top_rightButton);
        waitUntil(() -> "昵称不能为空~".equals(toast()));
        type(nick, R.id.nike_name, "雅思转PTE");
        click(nick, R.id.ib_frame_common_top_rightButton);
        waitUntil(nick::isFinishing);
        // Both the preferences and the server hold the new name.
        assertEquals("雅思转PTE", prefs.getStringValue("nikename"));
        assertEquals("雅思转PTE", service(true).getUserDetail().blockingFirst().getData().getName());
    }

    /** J11 */
    @Test
    public void avatarIsUploadedFromTheAlbum() throws Exception {
        newAccount("13900000011");
        PortraitUpdateActivity portrait = portraitScreen();
        // Submitting before a photo is picked is refused.
        click(portrait, R.id.ib_frame_common_top_rightButton);
        assertEquals("请先选择头像再修改哦~", toast());
        click(portrait, R.id.btn_update_photo);
        // The album request is captured rather than run, and the test sends back its result
        // itself.
        ShadowActivity.IntentForResult request = shadowOf(portrait).getNextStartedActivityForResult();
        Intent album = request.intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Copies the default_touxiang raw resource to a file, whose Uri is returned as the picked
        // photo.
        File photo = new File(app.getCacheDir(), "photo.png");
        Files.copy(app.getResources().openRawResource(R.mipmap.default_touxiang), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // the screen as the system recreates it (turned) while the album is open: the result finds no request
        PortraitUpdateActivity turned = Robolectric.buildActivity(PortraitUpdateActivity.class, portrait.getIntent()).setup().get();
        // onActivityResult is protected, so it is called by reflection. The test only needs the
        // call to raise nothing.
        ReflectionHelpers.callInstanceMethod(turned, "onActivityResult", ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(photo))));
        // The original screen then receives the real result for its own request.
        shadowOf(portrait).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        click(portrait, R.id.ib_frame_common_top_rightButton);
        waitUntil(portrait::isFinishing);
        String head = prefs.getStringValue("head");
        // The stored avatar points at the server's upload path and matches what the server's
        // profile reports.
        assertTrue(head, head.startsWith(server.url() + "files/upload-"));
        assertEquals(head, service(true).getUserDetail().blockingFirst().getData().getAvatar());
    }

    /** J11: the camera gets a content address of the app's FileProvider; the test plays the camera's part. */
    @Test
    public void avatarIsTakenWithTheCamera() throws Exception {
        newAccount("13900000111");
        // Granted up front, so the app can go straight to the camera intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PortraitUpdateActivity portrait = portraitScreen();
        click(portrait, R.id.btn_update_camera);
        Intent camera = shadowOf(portrait).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // A 32×32 JPEG is written through the content resolver into the Uri the app gave the
        // camera.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(jpeg.toByteArray());
        }
        // A null data intent, as from a camera given EXTRA_OUTPUT, so the app must read the photo
        // from its own Uri.
        shadowOf(portrait).receiveResult(camera, Activity.RESULT_OK, null);
        click(portrait, R.id.ib_frame_common_top_rightButton);
        waitUntil(portrait::isFinishing);
        String head = prefs.getStringValue("head");
        File uploaded = new File(app.getCacheDir(), "uploaded.jpg");
        try (InputStream in = new URL(head).openStream()) {
            Files.copy(in, uploaded.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The file downloaded from the head URL equals the written JPEG byte for byte.
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(uploaded.toPath()));
        assertEquals(head, service(true).getUserDetail().blockingFirst().getData().getAvatar());
    }

    /** J12 */
    @Test
    public void studyPlanShowsOnTheHome() {
        newAccount("13900000012");
        MainActivity main = home();
        // With no plan yet, the score_notset view is visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.score_notset).getVisibility());
        click(main, R.id.makeplan);
        MakePlanActivity plan = next(main);
        // Submitting with no target score is refused.
        click(plan, R.id.commit_plan);
        assertEquals("请选择目标分数~", toast());
        click(plan, R.id.rg_three);
        // Choosing the exam-time option opens a DatePickerDialog, taken from ShadowDialog.
        click(plan, R.id.rg_time_one);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is 30 days ahead. DatePicker months are 0-based, hence the -1.
        LocalDate day = LocalDate.now().plusDays(30);
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        click(plan, R.id.commit_plan);
        waitUntil(plan::isFinishing);
        assertEquals("提交成功~", toast());
        // After the plan is submitted, the home shows the band 65-78 and 29 as the time left.
        waitUntil(() -> "65-78".equals(text(main, R.id.score)));
        assertEquals("29", text(main, R.id.time));
    }

    /** J13 */
    @Test
    public void collectionsPageAndOpenTheirQuestion() throws Exception {
        newAccount("13900000013");
        AppService service = service(true);
        // Collects 1001, 1101, up to 2001 with type ids 10 to 20 (11 items), then 2801 with type
        // 28, for 12 in all.
        for (int c = 10; c <= 20; c++) service.collectQuestion(c * 100 + 1 + "", c + "").blockingFirst();
        service.collectQuestion("2801", "28").blockingFirst();
        MainActivity main = profile();
        click(main, R.id.ll_shoucang);
        FavoritesActivity favorites = next(main);
        DalletecSwipeRefreshLayout swipe = favorites.findViewById(R.id.swipe);
        RecyclerView list = swipe.getRecycleView();
        failedPullAndPage(swipe, "user/user/collection", 13);   // a pull and a load-more whose calls fail
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The first row is 2801, the question collected last, and pressing it opens
        // DoTingLiTopicFiveActivity with its id.
        press(list.findViewHolderForAdapterPosition(0).itemView);
        Intent question = shadowOf(favorites).getNextStartedActivity();
        assertEquals(DoTingLiTopicFiveActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("2801", question.getStringExtra("question_id"));
    }

    /** J14 */
    @Test
    public void collectionsAreRemovedOneOrAllAtOnce() {
        newAccount("13900000014");
        AppService service = service(true);
        // Three collections, each with its type id taken from the question id's first two digits.
        for (String q : new String[]{"1001", "1101", "1201"}) service.collectQuestion(q, q.substring(0, 2)).blockingFirst();
        MainActivity main = profile();
        click(main, R.id.ll_shoucang);
        FavoritesActivity favorites = next(main);
        RecyclerView list = ((DalletecSwipeRefreshLayout) favorites.findViewById(R.id.swipe)).getRecycleView();
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Edit mode turns the button's text into 取消.
        click(favorites, R.id.btn_editor);
        assertEquals("取消", text(favorites, R.id.btn_editor));
        // Deleting with nothing selected is refused.
        click(favorites, R.id.btn_delete);
        assertEquals("请您先选择需要取消收藏的题目后再删除~", toast());
        // In edit mode a row press selects the row. Deleting it leaves two collections on the
        // server.
        press(list.findViewHolderForAdapterPosition(0).itemView);
        click(favorites, R.id.btn_delete);
        waitUntil(() -> "取消收藏成功~".equals(toast()));
        assertEquals(2, service.getMyCollection("1").blockingFirst().getData().size());
        click(favorites, R.id.ll_select_all);
        click(favorites, R.id.btn_delete);
        // Select all and delete empties the list on screen at once, while the server is polled
        // until it agrees.
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.empty).getVisibility());
        waitUntil(() -> service.getMyCollection("1").blockingFirst().getData().isEmpty());
    }

    /** J15 */
    @Test
    public void aboutUsLoadsItsPage() {
        MainActivity main = profile();
        click(main, R.id.ll_guanyu);
        AboutUsActivity about = next(main);
        assertTrue(screen(about).contains("关于我们"));
        WebView page = about.findViewById(R.id.content);
        // The page address is polled until the about page has loaded it.
        waitUntil(() -> (server.url() + "article/page/detail?flag=about").equals(shadowOf(page).getLastLoadedUrl()));
    }

    // ---- the moves the tests share

    /** Launcher → MainActivity (the home tab). */
    private MainActivity home() {
        // Clears the first-open flag, so the splash screen's next start is MainActivity, which
        // next returns.
        SharedPreferencesUtil.setBoolean(app, SharedPreferencesUtil.FIRST_OPEN, false);
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** Launcher → MainActivity → the 我的 tab. */
    private MainActivity profile() {
        MainActivity main = home();
        click(main, R.id.tab_wode);
        // The tab's content is attached after looper work, and ll_shezhi appearing marks it ready.
        waitUntil(() -> main.findViewById(R.id.ll_shezhi) != null);
        return main;
    }

    private LoginActivity loginScreen() {
        MainActivity main = profile();
        // While logged out, the nickname reads 点击登录 and tapping it opens the login screen.
        assertEquals("点击登录", text(main, R.id.tv_member_nickname));
        click(main, R.id.tv_member_nickname);
        return next(main);
    }

    /** Launcher → 我的 → 修改信息 → 头像. */
    private PortraitUpdateActivity portraitScreen() {
        MainActivity main = profile();
        click(main, R.id.ll_xiugai);
        ModifyInfoAcitivity info = next(main);
        click(info, R.id.ll_info_image);
        return next(info);
    }

    private SystemSettingActivity settings(MainActivity main) {
        click(main, R.id.ll_shezhi);
        return next(main);
    }

    /** Fills in the phone and the picture code the server drew for this screen, and waits for the SMS screen. */
    private SmsCodeActivity askCode(Activity form, String mobile) {
        // The form keeps the client id of its picture code in a private field once that request
        // returns. The server uses that id to give back the matching code.
        waitUntil(() -> client(form) != null);
        type(form, R.id.phone, mobile);
        type(form, R.id.pic_code_num, server.captchaCode(client(form)));
        click(form, R.id.btn_next);
        waitUntil(form::isFinishing);
        return next(form);
    }

    private void enterCode(SmsCodeActivity sms, String mobile) {
        ((EditText) ((ViewGroup) sms.findViewById(R.id.code)).getChildAt(0)).setText(server.smsCode(mobile));
        click(sms, R.id.login);
    }

    private static String client(Activity form) {
        try {
            // Reads the private client field by reflection. A missing field fails the test as an
            // AssertionError.
            Field client = form.getClass().getDeclaredField("client");
            client.setAccessible(true);
            return (String) client.get(form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a new account in by SMS code through the app's service and keeps the session as the app does. */
    private void newAccount(String mobile) {
        AppService service = service(false);
        String client = service.getPicCode(null).blockingFirst().getData().getClient();
        service.sendSmsCode(mobile, client, server.captchaCode(client)).blockingFirst();
        LoginBean bean = service.smsLogin(mobile, server.smsCode(mobile)).blockingFirst().getData();
        // The same four keys the login screens keep, so later screens see a normal session.
        prefs.putStringValue("access_token", bean.getAccess_token());
        prefs.putStringValue("token_type", bean.getToken_type());
        prefs.putStringValue("head", bean.getUser().getAvatar());
        prefs.putStringValue("nikename", bean.getUser().getName());
    }

    private AppService service(boolean withSession) {
        // true sends the stored token with each call, and false calls as a logged-out user.
        return new RetrofitFactory().createService(AppService.class, withSession, app);
    }

    /** A click, then the main looper runs: ButterKnife takes the next click only after that. */
    private static void click(Activity screen, int id) {
        press(screen.findViewById(id));
    }

    private static void press(View view) {
        view.performClick();
        // idle runs every task queued on the main looper, including those the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the app wrote this text to the device log. */
    private static boolean logged(String text) {
        // Searches every message ShadowLog captured during the test.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg != null && log.msg.contains(text));
    }

    private static String toast() {
        // Null when no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
