/*
 * Exercises each practice question screen the way a question-list row starts it. launch registers
 * a 3000 ms media entry for the question's audio, logs in, and builds the screen with category,
 * question id and title extras; open then waits until the title bar shows "# id". Each test
 * answers by typing, tapping spans, using dialogs or dragging, then presses submit through commit.
 * submitted waits for the result screen, whose extras, text and option backgrounds are checked.
 * The helpers at the end find spans, views and laid-out list rows in the rendered screens.
 */
package com.dalletec.ptego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalletec.ptego.activity.DoKouYuTopicThreeResultActivity;
import com.dalletec.ptego.activity.DoTingLiTopicFiveActivity;
import com.dalletec.ptego.activity.DoTingLiTopicFiveResultActivity;
import com.dalletec.ptego.activity.DoTingLiTopicFourActivity;
import com.dalletec.ptego.activity.DoTingLiTopicOneActivity;
import com.dalletec.ptego.activity.DoTingLiTopicThreeActivity;
import com.dalletec.ptego.activity.DoTingLiTopicTwoActivity;
import com.dalletec.ptego.activity.DoXieZuoTopicOneActivity;
import com.dalletec.ptego.activity.DoYueDuTopicFiveActivity;
import com.dalletec.ptego.activity.DoYueDuTopicFourActivity;
import com.dalletec.ptego.activity.DoYueDuTopicFourResultActivity;
import com.dalletec.ptego.activity.DoYueDuTopicOneActivity;
import com.dalletec.ptego.activity.DoYueDuTopicOneResultActivity;
import com.dalletec.ptego.activity.DoYueDuTopicThreeActivity;
import com.dalletec.ptego.activity.DoYueDuTopicThreeResultActivity;
import com.dalletec.ptego.activity.DoYueDuTopicTwoActivity;
import com.dalletec.ptego.activity.DoYueDuTopicTwoResultActivity;
import com.dalletec.ptego.activity.ExerciseActivity;
import com.dalletec.ptego.fragment.MyAudioFragment;
import com.dalletec.ptego.util.RadiusBgSpan;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J25-J35: writing, reading and listening practice, each opened as a question-list row opens it. */
public class PracticeJobsTest extends AppTestCase {

    @Test
    public void essayIsCountedSubmittedAndShownAsText() {
        DoXieZuoTopicOneActivity q = open(DoXieZuoTopicOneActivity.class, "1601");
        // Submitting with an empty answer must only show a toast and start nothing.
        commit(q);
        assertEquals("答案不能为空，请在答题区输入答案后再提交~", ShadowToast.getTextOfLatestToast());
        // Typing, erasing and retyping checks that the word count is worked out again after
        // deletions. A newline separates words as a space does, so "Online\ncourses help" counts
        // 3.
        type(q.findViewById(R.id.answer), "Online");
        erase(q.findViewById(R.id.answer));
        type(q.findViewById(R.id.answer), "Online\ncourses help");
        assertTrue(screen(q).contains("Word count: 3"));
        commit(q);
        DoKouYuTopicThreeResultActivity result = submitted(q);
        // The essay screen passes flag "2" to the shared result screen.
        assertEquals("2", result.getIntent().getStringExtra("flag"));
        assertTrue(screen(result).contains("您的答案已成功提交 , 请耐心等待后台审阅~\nOnline\ncourses help"));
    }

    @Test
    public void dictationPlaysAfterTheCountdownAndShowsTheTranscript() {
        DoTingLiTopicOneActivity q = open(DoTingLiTopicOneActivity.class, "2901");
        // Playback waits for a countdown: it is off at first and on after six seconds of
        // main-looper time.
        assertFalse(q.getMediaPlayer().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(q.getMediaPlayer().isPlaying());
        String sentence = "The lecture has been moved to the main hall this afternoon.";
        // The transcript stays hidden until see_origin is tapped.
        assertFalse(q.findViewById(R.id.content).isShown());
        q.findViewById(R.id.see_origin).performClick();
        assertTrue(screen(q).contains("收起原文\n" + sentence));
        commit(q);
        assertEquals("请在答题区作答后再提交答案~", ShadowToast.getTextOfLatestToast());
        // "The\nlecture" counts 2 words; the full sentence counts 11, from "The" to "afternoon.".
        type(q.findViewById(R.id.answer), "The\nlecture");
        assertTrue(screen(q).contains("Word count: 2"));
        erase(q.findViewById(R.id.answer));
        type(q.findViewById(R.id.answer), sentence);
        assertTrue(screen(q).contains("Word count: 11"));
        commit(q);
        DoKouYuTopicThreeResultActivity result = submitted(q);
        // category_id is the first two digits of the question id, "2901" giving "29".
        assertEquals("29", result.getIntent().getStringExtra("category_id"));
        assertTrue(screen(result).contains(sentence));
    }

    @Test
    public void aListeningScreenLeftWhileItPlaysDropsItsLastProgressTick() throws InterruptedException {
        // Each screen is finished while its audio plays. The test passes only if handling the late
        // progress tick throws nothing.
        leaveWhilePlaying(open(DoTingLiTopicTwoActivity.class, "2301"));
        leaveWhilePlaying(open(DoTingLiTopicThreeActivity.class, "2501"));
        leaveWhilePlaying(open(DoTingLiTopicFiveActivity.class, "2801"));
    }

    @Test
    public void arrowsTappedBeforeTheQuestionArrivedOpenNothing() {
        // With the question endpoint failing, the screens are built with launch instead of open,
        // because open waits for the loaded question.
        server.failing("question/question/show");
        List<String> opened = new ArrayList<>();
        for (Activity q : new Activity[]{launch(DoTingLiTopicTwoActivity.class, "2301"), launch(DoTingLiTopicOneActivity.class, "2901"),
                launch(DoTingLiTopicThreeActivity.class, "2501"), launch(DoTingLiTopicFiveActivity.class, "2801"),
                launch(DoXieZuoTopicOneActivity.class, "1601"), launch(DoYueDuTopicThreeActivity.class, "2001")}) {
            // Next, then previous, is tapped on each screen. The name of any screen that started
            // an activity is recorded, so a failure lists them.
            q.findViewById(R.id.next_question_yuedu).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            q.findViewById(R.id.pre_question_yuedu).performClick();
            if (shadowOf(q).getNextStartedActivity() != null) opened.add(q.getClass().getSimpleName());
        }
        assertEquals("[]", opened.toString());
    }

    @Test
    public void listeningSingleChoiceColoursTheWrongPickAndTheRightOption() {
        DoTingLiTopicTwoActivity q = open(DoTingLiTopicTwoActivity.class, "2301");
        commit(q);
        assertEquals("请选择答案后再提交~", ShadowToast.getTextOfLatestToast());
        RecyclerView options = q.findViewById(R.id.answer);
        row(options, 3).performClick();   // D, laid out without scrolling the list
        commit(q);
        DoYueDuTopicOneResultActivity result = submitted(q);
        // The result shows the picked key D and the right key A.
        assertTrue(screen(result).contains("你的答案：\nD\n正确答案：\nA\n"));
        RecyclerView marked = result.findViewById(R.id.answer);
        // The green full background marks the right option, the plain full one the wrong pick, and
        // the outline one an option that was neither picked nor right.
        assertEquals(R.drawable.bg_option_get_code_green_full, bg(row(marked, 0)));
        assertEquals(R.drawable.bg_option_get_code_full, bg(row(marked, 3)));
        assertEquals(R.drawable.bg_option_get_code, bg(row(marked, 2)));
    }

    @Test
    public void readingSingleChoiceMarksARightPickGreen() {
        DoYueDuTopicOneActivity q = open(DoYueDuTopicOneActivity.class, "1701");
        commit(q);
        assertEquals("请选择答案后再提交~", ShadowToast.getTextOfLatestToast());
        // Row 1 is option B, which is also the key.
        row(q.findViewById(R.id.answer), 1).performClick();
        commit(q);
        DoYueDuTopicOneResultActivity result = submitted(q);
        assertTrue(screen(result).contains("你的答案：\nB\n正确答案：\nB\n"));
        RecyclerView marked = result.findViewById(R.id.answer);
        assertEquals(R.drawable.bg_option_get_code, bg(row(marked, 0)));
        assertEquals(R.drawable.bg_option_get_code_green_full, bg(row(marked, 1)));
    }

    @Test
    public void listeningMultipleChoiceTogglesOptionsAndMarksEachOne() {
        DoTingLiTopicFourActivity q = open(DoTingLiTopicFourActivity.class, "2401");
        commit(q);
        assertEquals("请选择答案后再提交~", ShadowToast.getTextOfLatestToast());
        RecyclerView options = q.findViewById(R.id.answer);
        // C is tapped twice and toggles off again, so A, B and D are submitted.
        for (int i : new int[]{0, 1, 2, 2, 3}) row(options, i).performClick();   // D without scrolling the list
        commit(q);
        DoYueDuTopicFourResultActivity result = submitted(q);
        assertTrue(screen(result).contains("你的答案：\nA,B,D\n正确答案：\nB,C\n"));
        RecyclerView marked = result.findViewById(R.id.answer);
        // Wrong picks A and D are full. B, picked and right, and C, right but not picked, are both
        // green.
        assertEquals(R.drawable.bg_option_get_code_full, bg(row(marked, 0)));
        assertEquals(R.drawable.bg_option_get_code_green_full, bg(row(marked, 1)));
        assertEquals(R.drawable.bg_option_get_code_green_full, bg(row(marked, 2)));
        assertEquals(R.drawable.bg_option_get_code_full, bg(row(marked, 3)));
    }

    @Test
    public void readingMultipleChoiceSubmitsThePickedKeys() {
        DoYueDuTopicFourActivity q = open(DoYueDuTopicFourActivity.class, "1801");
        commit(q);
        assertEquals("请选择答案后再提交~", ShadowToast.getTextOfLatestToast());
        RecyclerView options = q.findViewById(R.id.answer);
        // C is tapped before A, yet the answer reads A,C, so keys follow option order rather than
        // tap order.
        row(options, 2).performClick();
        row(options, 0).performClick();
        commit(q);
        DoYueDuTopicFourResultActivity result = submitted(q);
        assertTrue(screen(result).contains("你的答案：\nA,C\n正确答案：\nA,C\n"));
        // B was neither picked nor right, so it keeps the outline background.
        assertEquals(R.drawable.bg_option_get_code, bg(row(result.findViewById(R.id.answer), 1)));
    }

    @Test
    public void listeningBlanksAreTypedInTheDialogAndComparedWithTheKey() {
        DoTingLiTopicThreeActivity q = open(DoTingLiTopicThreeActivity.class, "2501");
        // The blanks are clickable spans in the text view inside fbv_content.
        TextView text = q.findViewById(R.id.fbv_content).findViewById(R.id.tv_content);
        for (String word : new String[]{"plant", "", "fraction"}) {
            // tap picks the first run of underscores, so each round targets the earliest blank
            // still shown as underscores.
            tap(text, "__________");
            shadowOf(Looper.getMainLooper()).idle();
            Dialog typing = ShadowDialog.getLatestDialog();
            ((EditText) typing.findViewById(R.id.comment_input)).setText(word);
            typing.findViewById(R.id.comment_send).performClick();
            if (word.isEmpty()) {   // an empty word leaves the second blank unanswered
                commit(q);
                assertEquals("您尚未完成答题，请继续答题~", ShadowToast.getTextOfLatestToast());
            }
        }
        commit(q);
        DoYueDuTopicThreeResultActivity result = submitted(q);
        // Typed listening blanks pass flag "1" to the same result screen that reading blanks open
        // with flag "2".
        assertEquals("1", result.getIntent().getStringExtra("flag"));
        // The result shows each answer followed by the key in parentheses.
        waitUntil(() -> screen(result).contains("world's plant(plant) and animal species, yet they cover only a small fraction(fraction) of"));
    }

    @Test
    public void arrowsOfTheTypedAndDropdownBlankScreensOpenTheirOwnScreen() {
        DoTingLiTopicThreeActivity listening = open(DoTingLiTopicThreeActivity.class, "2501");
        // Next opens the same screen class with the following id, "2501" giving "2502".
        listening.findViewById(R.id.next_question_yuedu).performClick();
        Intent next = shadowOf(listening).getNextStartedActivity();
        assertEquals(DoTingLiTopicThreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2502", next.getStringExtra("question_id"));
        DoYueDuTopicFiveActivity reading = open(DoYueDuTopicFiveActivity.class, "2102");
        // Previous opens the preceding id, "2102" giving "2101".
        reading.findViewById(R.id.pre_question_yuedu).performClick();
        Intent previous = shadowOf(reading).getNextStartedActivity();
        assertEquals(DoYueDuTopicFiveActivity.class.getName(), previous.getComponent().getClassName());
        assertEquals("2101", previous.getStringExtra("question_id"));
    }

    @Test
    public void readingBlanksTakeTheTappedWordsInOrder() {
        DoYueDuTopicThreeActivity q = open(DoYueDuTopicThreeActivity.class, "2001");
        commit(q);
        assertEquals("您尚未完成答题，请继续答题~", ShadowToast.getTextOfLatestToast());
        View blanks = q.findViewById(R.id.df_dfbv_content);
        // text finds the first shown TextView with exactly this text. Tapping words fills the
        // blanks in tap order.
        for (String word : new String[]{"travel", "rely", "home"}) text(blanks, word).performClick();
        commit(q);
        DoYueDuTopicThreeResultActivity result = submitted(q);
        assertEquals("2", result.getIntent().getStringExtra("flag"));
        // "home(way)" shows a wrong word next to its key.
        waitUntil(() -> screen(result).contains("birds travel(travel) thousands") && screen(result).contains("find their home(way)."));
    }

    @Test
    public void aTextThatBeginsWithABlankIsAQuestionLikeAnyOther() {
        // Passages that open with a blank must not show the screen's no-valid-blank message.
        for (Activity q : new Activity[]{open(DoYueDuTopicFiveActivity.class, "2102"), open(DoTingLiTopicThreeActivity.class, "2502")}) {
            assertFalse(screen(q).contains("未发现有效填空区域"));
        }
        DoYueDuTopicThreeActivity q = open(DoYueDuTopicThreeActivity.class, "2002");
        View blanks = q.findViewById(R.id.df_dfbv_content);
        // The first word fills the blank at the very start of the passage, as the result checks.
        for (String word : new String[]{"Volcanoes", "remain"}) text(blanks, word).performClick();
        commit(q);
        DoYueDuTopicThreeResultActivity result = submitted(q);
        waitUntil(() -> screen(result).contains("Volcanoes(Volcanoes) form"));
    }

    @Test
    public void dropdownBlanksArePickedFromEachBlanksOwnWords() {
        DoYueDuTopicFiveActivity q = open(DoYueDuTopicFiveActivity.class, "2101");
        commit(q);
        assertEquals("您尚未完成答题，请继续答题~", ShadowToast.getTextOfLatestToast());
        TextView text = q.findViewById(R.id.content).findViewById(R.id.tv_content);
        // Each tap opens a picker. The item at position 1 of its ListView is chosen and the
        // confirm button is pressed.
        for (int blank = 0; blank < 2; blank++) {
            tap(text, "__________");
            View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            ListView wheel = first(picker, ListView.class, null);
            wheel.performItemClick(null, 1, 1);
            text(picker, "确定").performClick();
        }
        commit(q);
        DoYueDuTopicThreeResultActivity result = submitted(q);
        assertEquals("1", result.getIntent().getStringExtra("flag"));
        // The second blank shows the picked word with a different key, feed(damage), so each blank
        // draws its options from its own list.
        waitUntil(() -> screen(result).contains("floor, yet(yet) they") && screen(result).contains("can feed(damage) the algae"));
    }

    @Test
    public void reorderedParagraphsAreSubmittedInTheDraggedOrder() {
        DoYueDuTopicTwoActivity q = open(DoYueDuTopicTwoActivity.class, "1901");
        // The "my answers" tab must show its empty view before the answer exists, so the later
        // count of 2 comes from this submission.
        View mineTab = tab(q, MyAudioFragment.class);
        waitUntil(() -> mineTab.findViewById(R.id.empty).getVisibility() == View.VISIBLE);   // 我的答案: none yet
        RecyclerView mine = rows(q, MyAudioFragment.class);
        RecyclerView list = q.findViewById(R.id.answer);
        View a = row(list, 0);
        // The touch lands in the middle of row A. step is the distance from A's bottom to B's
        // bottom plus one; for two 100 px rows with no gap that is 101.
        int x = a.getWidth() / 2, y = a.getTop() + a.getHeight() / 2;
        int step = row(list, 1).getBottom() - a.getBottom() + 1;
        // The one-second hold after ACTION_DOWN gives a long press time to register before any
        // move.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Small moves of 1 and 2 px come first, then half a step and a full step, so the gesture
        // passes the touch slop and A crosses below B.
        for (int dy : new int[]{1, 2, step / 2, step, step}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y + step, 0));
        commit(q);
        DoYueDuTopicTwoResultActivity result = submitted(q);
        // Moving A below B gives B,A,C,D.
        waitUntil(() -> screen(result).contains("你的答案：\nB,A,C,D\n正确答案：\nB,D,A,C\nB.Scientists"));
        waitUntil(() -> mine.getAdapter().getItemCount() == 2);   // 我的答案 lists the new answer at once, above its footer
    }

    @Test
    public void anUntouchedOrderIsSubmittedAsShownAndItsResultLeadsBackToItsType() {
        DoYueDuTopicTwoActivity q = open(DoYueDuTopicTwoActivity.class, "1902");
        // With nothing dragged, the order as shown is submitted.
        commit(q);
        DoYueDuTopicTwoResultActivity result = submitted(q);
        waitUntil(() -> screen(result).contains("你的答案：\nA,B,C,D\n"));
        // The result's top-right button leads back to the question list of the same category,
        // "19".
        result.findViewById(R.id.ib_frame_common_top_rightButton).performClick();
        ExerciseActivity list = next(result);
        assertEquals("19", list.getIntent().getStringExtra("category_id"));
    }

    @Test
    public void highlightedWordsToggleAndTheResultShowsTheSpokenOnes() {
        DoTingLiTopicFiveActivity q = open(DoTingLiTopicFiveActivity.class, "2801");
        commit(q);
        assertEquals("您尚未选择任何答案，请继续答题~", ShadowToast.getTextOfLatestToast());
        TextView text = q.findViewById(R.id.content);
        // The two-word strings pick which "and" is tapped, because tap needs a span that starts
        // exactly where the string starts.
        for (String word : new String[]{"and offers", "and teachers"}) tap(text, word);   // one word twice in the passage
        assertEquals(2, ((Spanned) text.getText()).getSpans(0, text.length(), RadiusBgSpan.class).length);
        // Both "and"s toggle off, "nine" is tapped on and off again, and "closes" and "teachers"
        // are added, which leaves 2 highlights.
        for (String word : new String[]{"and offers", "and teachers", "closes", "nine", "nine", "teachers"}) tap(text, word);
        assertEquals(2, ((Spanned) text.getText()).getSpans(0, text.length(), RadiusBgSpan.class).length);
        commit(q);
        DoTingLiTopicFiveResultActivity result = submitted(q);
        assertTrue(screen(result).contains("你的答案：\ncloses,teachers\n正确答案：\ncloses,teachers\n"));
        // Each highlighted word is shown next to the word in the key, as in closes(opens).
        waitUntil(() -> screen(result).contains("closes(opens) at nine") && screen(result).contains("teachers(students) during"));
        TextView echo = result.findViewById(R.id.echo);
        // The result's echo view repeats the same two highlights.
        assertEquals(2, ((Spanned) echo.getText()).getSpans(0, echo.length(), RadiusBgSpan.class).length);
    }

    /** Starts a question screen with the extras a question-list row (TopicExeAdapter) gives it, once its question arrived. */
    private static <T extends Activity> T open(Class<T> screen, String id) {
        T q = launch(screen, id);
        // The wait ends when the title bar shows the "title" extra that launch set.
        waitUntil(() -> ((TextView) q.findViewById(R.id.tv_frame_common_top_centerText)).getText().toString().equals("# " + id));
        return q;
    }

    private static <T extends Activity> T launch(Class<T> screen, String id) {
        // The question audio at files/q<id>.wav gets a 3000 ms duration and no preparation delay,
        // so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/q" + id + ".wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        login("13800000001");
        // The first two digits of the id become category_id.
        Intent row = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("category_id", id.substring(0, 2))
                .putExtra("question_id", id).putExtra("title", "# " + id).putExtra("name", "# " + id + " question");
        return Robolectric.buildActivity(screen, row).setup().get();
    }

    /** Plays past the countdown, lets the progress timer post a tick, and leaves before the tick is handled. */
    private static void leaveWhilePlaying(Activity q) throws InterruptedException {
        // Six seconds of looper time pass the countdown. The real 1.5 s sleep lets the timer,
        // which runs outside the looper's virtual clock, post a tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(1500);
        q.finish();
        // Idling after finish runs the tick that was posted, now that the screen is gone.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen's submit button; its ButterKnife listener (Java screens) takes the next tap once the main looper ran. */
    private static void commit(Activity q) {
        q.findViewById(R.id.commit).performClick();
        // Running the looper lets work posted by the click run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the server to take the answer and opens the result screen the question screen starts. */
    private static <T extends Activity> T submitted(Activity q) {
        // peek leaves the intent in place, so next can still take it.
        waitUntil(() -> shadowOf(q).peekNextStartedActivity() != null);
        return next(q);
    }

    /** Taps the clickable span that starts at the first occurrence of word. */
    private static void tap(TextView view, String word) {
        Spanned text = (Spanned) view.getText();
        // If word is missing, indexOf gives -1, no span starts there, and the AssertionError names
        // the word.
        int at = text.toString().indexOf(word);
        for (ClickableSpan span : text.getSpans(at, at + word.length(), ClickableSpan.class)) {
            // Overlapping spans that start elsewhere are skipped.
            if (text.getSpanStart(span) == at) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no span at " + word);
    }

    /** The first shown view of a type (with a text, if given) under root. */
    private static <V extends View> V first(View root, Class<V> type, String text) {
        // The search is depth-first, the root before its children. isShown also requires visible
        // ancestors. Passing text assumes the type is a TextView.
        if (type.isInstance(root) && root.isShown() && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = first(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static TextView text(View root, String text) {
        return first(root, TextView.class, text);
    }

    private static void type(EditText box, String text) {
        // One character per append, so listeners on the box see each edit as typing would cause.
        for (char c : text.toCharArray()) box.append(String.valueOf(c));
    }

    private static void erase(EditText box) {
        while (box.length() > 0) box.getText().delete(box.length() - 1, box.length());
    }

    /** The shown row at position i of a list, once the list has laid it out. */
    private static View row(RecyclerView list, int i) {
        // Rows exist only after layout, so the test waits until the adapter position has a view
        // holder.
        waitUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int bg(View row) {
        // Returns the resource the background was loaded from, for comparison with R.drawable ids.
        return shadowOf(row.getBackground()).getCreatedFromResId();
    }
}
