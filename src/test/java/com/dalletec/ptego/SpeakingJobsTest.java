/*
 * Robolectric tests drive the read-aloud, repeat-sentence and describe-image question screens and
 * their result screens. They record, replay, cancel, reset and submit takes, then check the
 * screens started, the toasts shown and what the API service stores afterwards. Setup grants audio
 * and storage permissions, gives every shadow media player a fixed length, and collects each
 * player in a shared list, which the playing and player helpers search by data source and state.
 * Takes are real files in the app's record folder, found by name and judged finished by their RIFF
 * header. Many steps sleep real time for recorder threads, then idle the main looper so posted
 * work runs.
 */
package com.dalletec.ptego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.ptego.activity.ConfirmExamActivity;
import com.dalletec.ptego.activity.DoKouYuTopicOneActivity;
import com.dalletec.ptego.activity.DoKouYuTopicResultActivity;
import com.dalletec.ptego.activity.DoKouYuTopicThreeActivity;
import com.dalletec.ptego.activity.DoKouYuTopicThreeResultActivity;
import com.dalletec.ptego.activity.DoKouYuTopicTwoActivity;
import com.dalletec.ptego.activity.ExerciseActivity;
import com.dalletec.ptego.event.DoQuestionEvent;
import com.dalletec.ptego.fragment.ExcellentAudioFragment;
import com.dalletec.ptego.fragment.MyAudioFragment;
import com.dalletec.ptego.net.AppService;
import com.dalletec.ptego.net.RetrofitFactory;
import com.dalletec.ptego.responseBean.ActionBean;
import com.dalletec.ptego.responseBean.AudioScoreBean;
import com.dalletec.ptego.responseBean.ChivoxResult;
import com.dalletec.ptego.responseBean.ExcellentAudioBean;
import com.dalletec.ptego.responseBean.MyAudioBean;
import com.dalletec.ptego.widget.DalletecSwipeRefreshLayout;
import com.dalletec.ptego.widget.MyBottomSheetDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * J20-J24: practising a speaking question, its scored result and the submitted-answer screen; J36-J41: the tools
 * every question screen has, tried on the read-aloud screen.
 */
public class SpeakingJobsTest extends AppTestCase {
    /**
     * The Robolectric application, used to build intents, grant permissions and create the API
     * service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new list exists for each test, because JUnit makes a new instance per test method. It is
     * never cleared within a test, so players of screens already left still match the lookups.
     */
    private final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();   // a demo's length is read on its own thread

    /**
     * The media-info provider and create listener are static in ShadowMediaPlayer, so they are set
     * again before every test to point at this instance's list.
     */
    @Before
    public void device() {
        // Recording needs the microphone and takes are written under external storage, so both
        // permissions are granted before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every data source reports a 3000 ms duration and prepares with no delay. Tests that need
        // another length or a slow load replace this provider before the player they care about is
        // created.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each player the app creates is recorded, so the tests can see which URL or file is
        // prepared or playing without reaching into the screens.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void readAloudPlaysTheDemoRecordsReplaysResetsAndSubmitsForScoring() throws Exception {
        login("13800000002");
        // Opens the screen with category, question id and title extras, and returns once its
        // heading shows.
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");
        assertTrue(screen(ra).contains("Solar panels convert sunlight"));
        // The demo starts only after work off the main thread, so the next step waits for a
        // STARTED player on the demo URL instead of asserting at once.
        ra.findViewById(R.id.ll_sound).performClick();
        waitUntil(() -> playing(server.url() + "files/demo-1001.wav"));

        // After a kept take, the reset label appears in place of the record controls.
        record(ra);
        assertTrue(screen(ra).contains("重置"));
        ra.findViewById(R.id.btn_play).performClick();
        // Replay must use the file the recorder just wrote, found as the newest take in the record
        // folder.
        assertTrue(playing(take().getPath()));
        ra.findViewById(R.id.back).performClick();   // 重置
        // With the take reset there is nothing to upload, so commit answers with the no-take toast
        // instead of a dialog.
        ra.findViewById(R.id.commit).performClick();
        assertEquals("您未录制音频答案，请点击录音按钮继续作答~", ShadowToast.getTextOfLatestToast());

        record(ra);
        // A second take makes commit ask for confirmation, and the positive button chooses
        // scoring.
        ra.findViewById(R.id.commit).performClick();
        assertTrue(screen(ra).contains("您确定要将本次录音进行评分吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_positive).performClick();
        Intent result = started(ra, DoKouYuTopicResultActivity.class);
        // The result title is built from the "name" extra that question() set, plus a fixed
        // suffix.
        assertEquals("# 1001 Solar power 评测结果", result.getStringExtra("question_title"));
        // The score is read straight from the service using the id the screen passed on, so it
        // checks what the server stored for this upload.
        AudioScoreBean score = service().getAudioResult(result.getStringExtra("id")).blockingFirst().getData();
        assertEquals("D", score.getChivox_result().getRank());   // the stand-in's figure for a silent take
    }

    @Test
    public void readAloudDropsACancelledTakeAndSubmitsTheNextOne() throws Exception {
        login("13800000002");
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");
        // Commit pressed while recording cancels the take instead of keeping it.
        cancelATake(ra);
        commitWithoutATake(ra, "您未录制音频答案，请点击录音按钮继续作答~");
        // Because the cancelled take was dropped, no confirm dialog may appear.
        assertFalse(screen(ra).contains("您确定要将本次录音进行评分吗？"));

        // Reset first, so the next recording starts from the normal record state.
        ra.findViewById(R.id.back).performClick();   // 重置
        record(ra);
        ra.findViewById(R.id.commit).performClick();
        assertTrue(screen(ra).contains("您确定要将本次录音进行评分吗？"));
    }

    @Test
    public void repeatSentencePlaysTheQuestionAfterTheCountdownAndSubmitsUnscored() throws Exception {
        login("13800000002");
        DoKouYuTopicTwoActivity rs = question(DoKouYuTopicTwoActivity.class, "11", "1101", "Assignment deadline");
        // The question audio starts only after a 3-second countdown on the main looper, so the
        // looper clock is advanced by that much before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(playing(server.url() + "files/q1101.wav"));

        // Only players created from here on get 4750 ms. The question player was made earlier and
        // keeps 3000 ms, which keeps the two lengths apart.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4750, 0));   // the take lasts 4.75 s
        record(rs);
        // Starting a take stops the question audio.
        assertFalse(playing(server.url() + "files/q1101.wav"));
        // On this screen btn_play1 replays the take, while btn_play plays the question audio.
        rs.findViewById(R.id.btn_play1).performClick();
        assertTrue(playing(take().getPath()));
        rs.findViewById(R.id.commit).performClick();
        // The negative button submits without scoring, so the plain result screen opens instead of
        // the scored one.
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_negative).performClick();
        Intent done = started(rs, DoKouYuTopicThreeResultActivity.class);
        assertEquals("1", done.getStringExtra("flag"));
        assertEquals("您的答案已成功提交~", done.getStringExtra("detail"));
        MyAudioBean stored = service().getMyAudio("1101", "1").blockingFirst().getData().get(0);
        assertEquals(done.getStringExtra("answer"), stored.getAnnex_audio());
        // 4750 ms is stored as "4", so the duration is cut to whole seconds rather than rounded to
        // 5.
        assertEquals("4", stored.getAudio_duration());   // the take's length, not the question audio's 3 s
    }

    @Test
    public void repeatSentenceKeepsTheQuestionAudioApartFromATakeCancelledBeforeItLoads() throws Exception {
        login("13800000002");
        String question = server.url() + "files/q1101.wav";
        // Only the question URL takes 2000 ms to prepare, so the take is cancelled while the
        // question player is still loading.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000,
                source.equals(DataSource.toDataSource(question)) ? 2000 : 0));   // the question audio loads slowly
        DoKouYuTopicTwoActivity rs = question(DoKouYuTopicTwoActivity.class, "11", "1101", "Assignment deadline");
        cancelATake(rs);
        // cancelATake idles 90 s, long enough for the question player to prepare. An enabled
        // button shows the cancel did not reset or release that player.
        assertTrue(rs.findViewById(R.id.btn_play).isEnabled());   // the question audio is ready to play
        // This screen uses its own no-take wording, without the hint about the record button.
        commitWithoutATake(rs, "您未录制音频答案，请继续作答~");
        assertFalse(screen(rs).contains("您确定要将本次录音进行评分吗？"));

        rs.findViewById(R.id.back).performClick();   // 重置
        record(rs);
        rs.findViewById(R.id.commit).performClick();
        assertTrue(screen(rs).contains("您确定要将本次录音进行评分吗？"));
    }

    @Test
    public void describeImageAlwaysSubmitsForReview() throws Exception {
        login("13800000002");
        DoKouYuTopicThreeActivity di = question(DoKouYuTopicThreeActivity.class, "12", "1201", "Rainfall chart");
        // With no take, commit is refused before any upload starts.
        di.findViewById(R.id.commit).performClick();
        assertEquals("您未录制音频答案，请继续作答~", ShadowToast.getTextOfLatestToast());

        di.findViewById(R.id.record).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A describe-image take runs on a 90-second countdown, which the screen shows once the
        // looper runs.
        assertTrue(screen(di).contains("倒计时:90秒"));
        // Real time for the recorder thread to capture audio before the clock is pushed forward.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));   // the countdown ends the take
        waitUntil(() -> player(take().getPath(), ShadowMediaPlayer.State.PREPARED));
        // This screen uploads on commit with no confirm dialog and no choice of scoring.
        di.findViewById(R.id.commit).performClick();
        Intent done = started(di, DoKouYuTopicThreeResultActivity.class);
        // The detail text tells the user the answer waits for review, unlike the repeat-sentence
        // wording.
        assertEquals("您的答案已成功提交 , 请耐心等待后台审阅~", done.getStringExtra("detail"));
        // The answer URL passed to the result screen must be the one the server stored for this
        // question.
        assertEquals(done.getStringExtra("answer"), service().getMyAudio("1201", "1").blockingFirst().getData().get(0).getAnnex_audio());
    }

    @Test
    public void describeImageDropsACancelledTakeAndSubmitsTheNextOne() throws Exception {
        login("13800000002");
        DoKouYuTopicThreeActivity di = question(DoKouYuTopicThreeActivity.class, "12", "1201", "Rainfall chart");
        cancelATake(di);
        commitWithoutATake(di, "您未录制音频答案，请继续作答~");
        assertFalse(screen(di).contains("正在加载中"));   // no upload

        di.findViewById(R.id.back).performClick();   // 重置
        record(di);
        di.findViewById(R.id.commit).performClick();
        // Reaching the result screen proves the take recorded after the reset was the one
        // submitted.
        started(di, DoKouYuTopicThreeResultActivity.class);
    }

    @Test
    public void aFailedUploadClosesItsProgressDialog() throws Exception {
        login("13800000002");
        // With the audio upload call set to fail, each of the three screens shows a ProgressDialog
        // and must dismiss it when the call errors.
        server.failing("common/upload/audio");
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");
        record(ra);
        ra.findViewById(R.id.commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_positive).performClick();
        progressCloses();

        // Repeat sentence reaches the upload through the unscored button.
        DoKouYuTopicTwoActivity rs = question(DoKouYuTopicTwoActivity.class, "11", "1101", "Assignment deadline");
        record(rs);
        rs.findViewById(R.id.commit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ios_negative).performClick();
        progressCloses();

        // Describe image uploads straight from commit, so its progress dialog follows with no
        // dialog step.
        DoKouYuTopicThreeActivity di = question(DoKouYuTopicThreeActivity.class, "12", "1201", "Rainfall chart");
        record(di);
        di.findViewById(R.id.commit).performClick();
        progressCloses();
    }

    @Test
    public void leavingWhileRecordingEndsTheTake() throws Exception {
        login("13800000002");
        // Each screen is left mid-take, and the test waits until the recorder has closed the file
        // with its header.
        leaveWhileRecording(question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power"));
        leaveWhileRecording(question(DoKouYuTopicTwoActivity.class, "11", "1101", "Assignment deadline"));
        leaveWhileRecording(question(DoKouYuTopicThreeActivity.class, "12", "1201", "Rainfall chart"));
    }

    @Test
    public void leavingWhileAudioPlaysEndsQuietly() throws Exception {
        login("13800000002");
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");
        record(ra);
        ra.findViewById(R.id.btn_play).performClick();
        // The screen is left while the take replays and its progress timer is running.
        leaveAfterATick(ra);

        DoKouYuTopicTwoActivity rs = question(DoKouYuTopicTwoActivity.class, "11", "1101", "Assignment deadline");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        record(rs);
        rs.findViewById(R.id.btn_play1).performClick();
        rs.findViewById(R.id.btn_play).performClick();   // the take and the question audio both play
        leaveAfterATick(rs);

        DoKouYuTopicThreeActivity di = question(DoKouYuTopicThreeActivity.class, "12", "1201", "Rainfall chart");
        record(di);
        di.findViewById(R.id.btn_play).performClick();
        leaveAfterATick(di);

        // The scored result screen is opened directly with a known answer id and audio URL,
        // without going through a question.
        Intent intent = new Intent(app, DoKouYuTopicResultActivity.class).putExtra("id", "1")
                .putExtra("answer", server.url() + "files/answer-1.wav");
        DoKouYuTopicResultActivity result = Robolectric.buildActivity(DoKouYuTopicResultActivity.class, intent).setup().get();
        // The play button is enabled only once the answer audio has loaded.
        waitUntil(() -> result.findViewById(R.id.btn_play).isEnabled());
        result.findViewById(R.id.btn_play).performClick();
        leaveAfterATick(result);

        DoKouYuTopicThreeResultActivity heard = submitted("1", server.url() + "files/answer-2.wav");
        waitUntil(() -> heard.findViewById(R.id.btn_play).isEnabled());
        heard.findViewById(R.id.btn_play).performClick();
        leaveAfterATick(heard);
    }

    @Test
    public void scoredResultStopsAskingForTheScoreOnceLeft() throws Exception {
        login("13800000002");
        question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");   // the screen it opens from, which shows request errors
        // Only the score request fails, so the result screen keeps getting error toasts while it
        // asks again.
        server.failing("question/answer/get-score");
        Intent intent = new Intent(app, DoKouYuTopicResultActivity.class).putExtra("id", "1")
                .putExtra("answer", server.url() + "files/answer-1.wav");
        ActivityController<DoKouYuTopicResultActivity> result = Robolectric.buildActivity(DoKouYuTopicResultActivity.class, intent).setup();
        // The first error toast proves the screen is asking for the score.
        waitUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        result.get().findViewById(R.id.ib_frame_common_top_leftButton).performClick();
        // Back-button handling alone is not relied on. The controller drives the screen through
        // pause, stop and destroy as the system would.
        result.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Toasts are cleared so that only ones raised after leaving are counted.
        ShadowToast.reset();
        // Real time long enough for another request attempt. A request still running after leaving
        // would raise the same error toast again.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void scoredResultShowsTheFiguresAndForwardsThemToTheCommunity() {
        login("13800000002");
        String audio = server.url() + "files/answer-1.wav";
        Intent intent = new Intent(app, DoKouYuTopicResultActivity.class).putExtra("id", "1").putExtra("answer", audio)
                .putExtra("category_id", "10").putExtra("question_title", "# 1001 Solar power 评测结果");
        DoKouYuTopicResultActivity result = Robolectric.buildActivity(DoKouYuTopicResultActivity.class, intent).setup().get();
        // The expected figures come from the same service the screen calls, so the comparison does
        // not depend on fixed numbers.
        ChivoxResult figures = service().getAudioResult("1").blockingFirst().getData().getChivox_result();
        // The rank arrives asynchronously, so the other figures are asserted only after it shows.
        waitUntil(() -> figures.getRank().equals(text(result.getWindow().getDecorView(), R.id.rank)));
        assertEquals(figures.getOverall(), text(result.getWindow().getDecorView(), R.id.overall));
        assertEquals(figures.getFluency(), text(result.getWindow().getDecorView(), R.id.fluency));

        result.findViewById(R.id.forward).performClick();
        // Forwarding opens the main screen on the tab picked by "select".
        Intent main = started(result, MainActivity.class);
        assertEquals("2", main.getStringExtra("select"));
        assertEquals("转发成功~", ShadowToast.getTextOfLatestToast());
        // The newest post on the first community page must carry the result title and begin with
        // the overall score.
        ActionBean post = service().actionList("1").blockingFirst().getData().get(0);
        assertEquals("# 1001 Solar power 评测结果", post.getTitle());
        assertTrue(post.getContent().startsWith("总分：" + figures.getOverall()));
    }

    @Test
    public void submittedAnswerScreenPlaysAnAudioAnswerOrShowsATextOne() {
        String audio = server.url() + "files/answer-2.wav";
        // Flag "1" marks an audio answer, which the screen loads and plays.
        DoKouYuTopicThreeResultActivity heard = submitted("1", audio);
        assertTrue(screen(heard).contains("您的答案已成功提交~"));
        waitUntil(() -> heard.findViewById(R.id.btn_play).isEnabled());
        heard.findViewById(R.id.btn_play).performClick();
        assertTrue(playing(audio));

        // Flag "2" takes the answer extra as text and shows it instead of loading audio.
        DoKouYuTopicThreeResultActivity read = submitted("2", "Remote work has become normal.");
        assertTrue(screen(read).contains("Remote work has become normal."));
        read.findViewById(R.id.ib_frame_common_top_rightButton).performClick();   // 返回题库
        // The question bank is reopened on the category passed in the intent.
        assertEquals("10", started(read, ExerciseActivity.class).getStringExtra("category_id"));
    }

    @Test
    public void collectTogglesWithTheServersAnswer() {
        login("13800000002");
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1002", "Urban gardens");
        ImageView icon = ra.findViewById(R.id.shoucang_src);
        // Each tap sends a request and the icon follows the server's reply, so every check waits
        // for the matching toast first.
        ra.findViewById(R.id.ll_shoucang).performClick();
        waitUntil(() -> "收藏成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collect_red, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ra.findViewById(R.id.ll_shoucang).performClick();
        waitUntil(() -> "取消收藏成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collect_none, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void confirmExamPicksTypeCentreAndDateAndSavesIt() {
        login("13800000002");
        // The exam hit rate is read before submitting, so a saved exam can be detected by a change
        // in it.
        String hitRate = service().getWeek().blockingFirst().getData().getHit_rate();
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1002", "Urban gardens");
        ra.findViewById(R.id.ib_frame_common_top_rightButton).performClick();   // 确认考过
        ConfirmExamActivity exam = next(ra);
        // Dependent pickers refuse to open until the field above has a value, and explain which
        // value is missing.
        tap(exam.findViewById(R.id.city));
        assertEquals("请先选择国家~", ShadowToast.getTextOfLatestToast());
        tap(exam.findViewById(R.id.examinatio_room));
        assertEquals("请先选择城市~", ShadowToast.getTextOfLatestToast());

        pick(exam, R.id.type, "UKVI");
        // The country list loads from the server. pick returns false while no picker opens, so the
        // step is retried until it does.
        waitUntil(() -> pick(exam, R.id.country, "澳大利亚"));
        pick(exam, R.id.city, "墨尔本");
        pick(exam, R.id.examinatio_room, "Melbourne Test Centre");
        tap(exam.findViewById(R.id.time));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so the screen shows one month more than the value
        // passed here.
        date.updateDate(2024, 4, 20);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen(exam).contains("2024-5-20"));
        pick(exam, R.id.country, "中国");   // another country drops the centre picked before
        exam.findViewById(R.id.right).performClick();   // 提交
        // Submitting after the country change is refused because the centre was cleared.
        waitUntil(() -> "请选择考场~".equals(ShadowToast.getTextOfLatestToast()));
        pick(exam, R.id.city, "北京");
        pick(exam, R.id.examinatio_room, "北京海淀考点");
        exam.findViewById(R.id.right).performClick();
        // After a successful save the screen finishes itself.
        waitUntil(exam::isFinishing);
        assertEquals("您已提交成功~", ShadowToast.getTextOfLatestToast());
        assertNotEquals(hitRate, service().getWeek().blockingFirst().getData().getHit_rate());
    }

    @Test
    public void answerSheetShowsTheAnswerAndTheAnalysisOrSaysThereIsNone() {
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");
        // The answer sheet is opened from the text label, found by exact text.
        byText(ra.getWindow().getDecorView(), "解析").performClick();
        MyBottomSheetDialog sheet = sheet(ra);
        assertTrue(screen(ra).contains("Keep a steady pace"));
        // The analysis tab loads HTML into the WebView, so its raw data is checked.
        sheet.getDialog().findViewById(R.id.jiexi).performClick();
        WebView web = sheet.getDialog().findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注意 <b>decade</b>"));

        sheet.dismiss();
        // A sheet built with an empty answer and a null analysis shows both placeholders. The
        // empty tag matches what sheet() looks up.
        new MyBottomSheetDialog("", null).show(ra.getSupportFragmentManager(), "");
        sheet = sheet(ra);
        assertTrue(screen(ra).contains("暂无答案~"));
        sheet.getDialog().findViewById(R.id.jiexi).performClick();
        assertEquals("暂无解析~", shadowOf((WebView) sheet.getDialog().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void bestAnswersPlayAndTakeALike() {
        login("13800000001");
        // A like from the other user gives the second answer a count that does not come from the
        // user under test.
        service().likeAudio("2").blockingFirst();   // the second best answer has one like, from another user
        login("13800000002");
        ActivityController<DoKouYuTopicTwoActivity> earlier = questionScreen(DoKouYuTopicTwoActivity.class, "11", "1101", "Assignment deadline");
        RecyclerView earlierRows = rows(earlier.get(), ExcellentAudioFragment.class);
        waitUntil(() -> earlierRows.findViewHolderForAdapterPosition(1) != null);   // its one best answer, then the footer
        // The paused earlier screen stays registered while a new question screen opens, so the
        // lists must not interfere.
        earlier.pause().stop();   // left in the back stack, as after 返回题库 and a reopened question
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");
        assertTrue(screen(ra).contains("优秀录音"));
        RecyclerView rows = rows(ra, ExcellentAudioFragment.class);
        waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        View best = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("备考小王", text(best, R.id.mignzi));
        best.findViewById(R.id.ll_sound_audio).performClick();
        waitUntil(() -> playing(server.url() + "files/answer-1.wav"));

        // The starting count is read from the screen, so the loop only adds or removes the user's
        // own like.
        int likes = Integer.parseInt(text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.zan_num));
        for (int tap = 1; tap <= 3; tap++) {   // like, unlike, like the second answer: its heart shows the server's count each time
            // tap % 2 gives +1, +0, +1. With a starting count of 1 the expected text runs 2, 1, 2.
            String count = String.valueOf(likes + tap % 2);
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.zan).performClick();
            waitUntil(() -> text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.zan_num).equals(count)
                    && count.equals(String.valueOf(bestAnswer("2").getGive())));
        }
        // After an odd number of taps the server reports the answer as liked.
        assertEquals("1", bestAnswer("2").is_give());
    }

    /** The server's best answer of question 1001 with this id, as the logged-in user sees it. */
    private ExcellentAudioBean bestAnswer(String id) {
        // Only the first page of best answers for question 1001 is searched.
        for (ExcellentAudioBean b : service().getExcellentAudio("1001", "1").blockingFirst().getData()) {
            if (b.getId().equals(id)) return b;
        }
        // A missing id fails the test here with the id named, instead of a null dereference later.
        throw new AssertionError("no answer " + id);
    }

    @Test
    public void myAnswersReloadAfterASubmit() {
        login("13800000001");
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");
        RecyclerView rows = rows(ra, MyAudioFragment.class);
        // The count is read from the service before a submit made outside the screen.
        int before = service().getMyAudio("1001", "1").blockingFirst().getData().size();
        service().doRa("1001", "10", server.url() + "files/answer-2.wav", "0", 4).blockingFirst();
        // The event stands in for a finished question. The tab reloads on it with no user action.
        EventBus.getDefault().post(new DoQuestionEvent());
        // The adapter holds the answers plus a footer row, so one new answer gives before + 2.
        waitUntil(() -> rows.getAdapter().getItemCount() == before + 2 && rows.findViewHolderForAdapterPosition(0) != null);
        View mine = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("PTE学长", text(mine, R.id.mignzi));
        mine.findViewById(R.id.ll_sound_audio).performClick();
        waitUntil(() -> playing(server.url() + "files/answer-2.wav"));
    }

    @Test
    public void bestAnswersEndAFailedPullAndLoadAFailedPageAgain() throws Exception {
        failedCallsOnTab(ExcellentAudioFragment.class, "question/question/excellent");
    }

    @Test
    public void myAnswersEndAFailedPullAndLoadAFailedPageAgain() throws Exception {
        failedCallsOnTab(MyAudioFragment.class, "question/question/history");
    }

    @Test
    public void answerPlaceholdersComeBackAfterAFailedRetry() {
        login("13800000001");
        // Question 1003 has no answers yet, so both tabs show their empty placeholder.
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1003", "Library history");
        View best = tab(ra, ExcellentAudioFragment.class).findViewById(R.id.empty);
        View mine = tab(ra, MyAudioFragment.class).findViewById(R.id.empty);
        waitUntil(() -> best.getVisibility() == View.VISIBLE && mine.getVisibility() == View.VISIBLE);   // no answers yet
        // This path prefix covers both the best-answer and history calls, so both retries fail.
        server.failing("question/question/");
        // Clicking a placeholder retries its load.
        best.performClick();   // each hides while its call is on its way
        mine.performClick();
        // After the failed retries both placeholders must show again, not a blank list.
        waitUntil(() -> best.getVisibility() == View.VISIBLE && mine.getVisibility() == View.VISIBLE);
    }

    /** With 11 answers of user 1 to question 1002 (10 a page): a pull whose call fails ends its spinner, and after a
     * load-more whose call fails the next one brings the page it missed. */
    private void failedCallsOnTab(Class<? extends Fragment> tab, String call) throws Exception {
        login("13800000001");
        AppService service = service();
        // Answers are added until page 2 (10 a page) is not empty, that is until there are at
        // least 11.
        while (service.getMyAudio("1002", "2").blockingFirst().getData().isEmpty()) {
            service.doRa("1002", "10", server.url() + "files/answer-2.wav", "0", 4).blockingFirst();
        }
        DoKouYuTopicOneActivity ra = question(DoKouYuTopicOneActivity.class, "10", "1002", "Urban gardens");
        // The list's parent is the refresh layout whose pull and paging are exercised.
        failedPullAndPage((DalletecSwipeRefreshLayout) rows(ra, tab).getParent(), call, 12);
    }

    @Test
    public void previousAndNextQuestionOpenTheNeighbourAndStopAtTheEnds() {
        DoKouYuTopicOneActivity first = question(DoKouYuTopicOneActivity.class, "10", "1001", "Solar power");
        // The first question has no previous one, so that control cannot be clicked.
        assertFalse(first.findViewById(R.id.pre_question).isClickable());
        first.findViewById(R.id.next_question).performClick();
        // Moving on finishes the current screen, so question screens do not pile up.
        assertTrue(first.isFinishing());
        DoKouYuTopicOneActivity second = next(first);
        assertEquals("1002", second.getIntent().getStringExtra("question_id"));
        waitUntil(() -> screen(second).contains("# 1002 Urban gardens"));
        assertTrue(second.findViewById(R.id.pre_question).isClickable());
    }

    /**
     * Keeps only the activity, for tests that never drive the lifecycle themselves.
     */
    private <T extends Activity> T question(Class<T> type, String category, String id, String title) {
        return questionScreen(type, category, id, title).get();
    }

    private <T extends Activity> ActivityController<T> questionScreen(Class<T> type, String category, String id, String title) {
        // "title" holds "# id" and "name" holds "# id title". Result screens build their title
        // from the latter.
        Intent intent = new Intent(app, type).putExtra("category_id", category).putExtra("question_id", id)
                .putExtra("title", "# " + id).putExtra("name", "# " + id + " " + title);
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Waiting for the full heading lets later steps find the question's data on screen.
        waitUntil(() -> screen(screen.get()).contains("# " + id + " " + title));
        return screen;
    }

    /** Opens the picker of a field and takes one item; false when no picker opened. */
    private static boolean pick(Activity screen, int field, String item) {
        // The latest dialog before the tap is kept. If it is still the latest afterwards, no
        // picker opened.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(screen.findViewById(field));
        Dialog picker = ShadowDialog.getLatestDialog();
        if (picker == before) return false;
        // The wheel is the first ListView in the picker, found by walking its view tree.
        ListView wheel = (ListView) find(picker.getWindow().getDecorView(), v -> v instanceof ListView);
        for (int i = 0; i < wheel.getCount(); i++) {
            // Every row equal to the item is clicked. The loop does not stop at the first match.
            if (item.equals(wheel.getItemAtPosition(i))) wheel.performItemClick(null, i, i);
        }
        byText(picker.getWindow().getDecorView(), "确定").performClick();
        // The chosen item must now show on the screen behind the picker.
        assertTrue(screen(screen).contains(item));
        return true;
    }

    /** A click, then the main looper runs: ButterKnife takes one click a frame. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // The id must name a TextView or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View byText(View root, String text) {
        // Matches only a TextView whose whole text equals the given text.
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private static View find(View view, Predicate<View> wanted) {
        // A depth-first, pre-order search: the view itself first, then each child subtree in
        // order.
        if (wanted.test(view)) return view;
        // For a plain View the condition is false at once, so leaves end the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        // Null tells the caller that no view in this subtree matched.
        return null;
    }

    private static MyBottomSheetDialog sheet(AppCompatActivity screen) {
        // The sheet is looked up under the empty tag and used only once it is attached.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("") instanceof MyBottomSheetDialog);
        return (MyBottomSheetDialog) screen.getSupportFragmentManager().findFragmentByTag("");
    }

    private DoKouYuTopicThreeResultActivity submitted(String flag, String answer) {
        // Fixed id, detail and category, so only the flag and answer vary between callers.
        Intent intent = new Intent(app, DoKouYuTopicThreeResultActivity.class).putExtra("id", "2").putExtra("answer", answer)
                .putExtra("flag", flag).putExtra("detail", "您的答案已成功提交~").putExtra("category_id", "10");
        return Robolectric.buildActivity(DoKouYuTopicThreeResultActivity.class, intent).setup().get();
    }

    /** Waits for the screen `from` starts next and checks its class. */
    private static Intent started(Activity from, Class<?> type) {
        // peek leaves the intent queued, so getNext can take it once it exists.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares class names, since the intent names its component rather than holding a class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private AppService service() {
        // A new service for each call, built with the test application.
        return new RetrofitFactory().createService(AppService.class, true, app);
    }

    /** A short take: record, let ~0.8 s pass, confirm, and wait until its replay is ready. */
    private void record(Activity screen) throws InterruptedException {
        // Real time lets the recorder thread capture audio before the take is confirmed.
        screen.findViewById(R.id.record).performClick();
        Thread.sleep(800);
        // While recording, the back button confirms the take.
        screen.findViewById(R.id.back).performClick();
        // The take counts as ready once a player on its file has prepared.
        waitUntil(() -> player(take().getPath(), ShadowMediaPlayer.State.PREPARED));
    }

    /** Starts a take and cancels it (取消) while it records; returns once the recorder has handed it on and the
     * cancelled take's countdown is over, with the record button shown again. */
    private static void cancelATake(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.record).performClick();
        Thread.sleep(800);
        // While recording, commit cancels the take.
        screen.findViewById(R.id.commit).performClick();
        // The cancelled take is still written out, so the test waits until the recorder has closed
        // it.
        waitUntil(() -> finished(take()));
        // A short pause lets the recorder's callbacks reach the main looper, which idle() then
        // runs.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the cancelled take's countdown out, so a late timer cannot affect the steps that
        // follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertTrue(screen.findViewById(R.id.record).isShown());
    }

    /** With no take kept: 确认 (as the button still reads), then 提交 twice, which the toast noTake answers. */
    private static void commitWithoutATake(Activity screen, String noTake) {
        screen.findViewById(R.id.back).performClick();
        screen.findViewById(R.id.commit).performClick();
        screen.findViewById(R.id.commit).performClick();
        // Only the toast after the second commit press is checked.
        assertEquals(noTake, ShadowToast.getTextOfLatestToast());
    }

    private static void leaveWhileRecording(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.record).performClick();
        // A shorter take than record's, left while the recorder is still running.
        Thread.sleep(300);
        screen.findViewById(R.id.ib_frame_common_top_leftButton).performClick();
        // The recorder must still close the file after the screen is left.
        waitUntil(() -> finished(take()));
    }

    /** Leaves a playing screen once its progress timer has queued a message for the main thread. */
    private static void leaveAfterATick(Activity screen) throws InterruptedException {
        // Real time for the progress timer to queue a message for the main thread.
        Thread.sleep(1500);
        screen.findViewById(R.id.ib_frame_common_top_leftButton).performClick();
        // Idling runs the queued message after the screen has been left. The test passes only if
        // nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The progress dialog just shown, for an upload the server refuses, closes again. */
    private static void progressCloses() {
        Dialog progress = ShadowDialog.getLatestDialog();
        // The dialog must be a showing ProgressDialog when checked, or the later wait would prove
        // nothing.
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        waitUntil(() -> !progress.isShowing());
    }

    /** Whether the recorder is done with a take: it writes the WAV header last. */
    private static boolean finished(File take) {
        // Only the first four bytes are read.
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(take)) {
            // A file shorter than four bytes, or one whose first bytes are not "RIFF", is not
            // finished.
            return in.read(head) == 4 && "RIFF".equals(new String(head, StandardCharsets.US_ASCII));
        } catch (IOException e) {
            // A file that cannot be opened or read counts as not finished, so waits poll again.
            return false;
        }
    }

    /** The newest recording in the app's record folder. */
    private static File take() {
        // The folder must hold at least one file.
        File[] takes = new File(Environment.getExternalStorageDirectory(), "Record/com.dalletec.ptego").listFiles();
        // Files sort by path, and the one whose name sorts last is taken as the newest.
        Arrays.sort(takes);
        return takes[takes.length - 1];
    }

    private boolean playing(String url) {
        // A player counts as playing when it is in STARTED state.
        return player(url, ShadowMediaPlayer.State.STARTED);
    }

    private boolean player(String url, ShadowMediaPlayer.State state) {
        for (ShadowMediaPlayer p : players) {
            // Any collected player whose data source matches the URL or path in the given state is
            // enough, including players of screens already left.
            if (p.getState() == state && DataSource.toDataSource(url).equals(p.getDataSource())) return true;
        }
        return false;
    }
}
