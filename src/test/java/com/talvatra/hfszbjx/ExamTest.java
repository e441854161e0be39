/*
 * Checks the mock exam end to end on a phone-sized screen: starting it from the history page,
 * answering, the 45-minute countdown, handing in, scoring, the stored record and the history list.
 * Each test opens the database and starts MockPracticeCollectionActivity through loadExam, which
 * waits for the questions and for the loading dialog to close. Replies are mostly set through
 * reply on the Banner adapter's entities, and results are read from the dialog that
 * TestSupport.latestDialog returns. Scores and durations are compared with numbers worked out from
 * the replies and from the countdown text, and stored ExamsEntity rows are read back through
 * DbHelper.
 */
package com.talvatra.hfszbjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.db.DbHelper;
import com.talvatra.hfszbjx.entity.ExamsEntity;
import com.talvatra.hfszbjx.entity.SubjectEntity;
import com.talvatra.hfszbjx.ui.activity.ExamsActivity;
import com.talvatra.hfszbjx.ui.activity.MockPracticeCollectionActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The mock exam (questions, 45:00 countdown, hand-in, result), its timeout, the exam history.
 * Answering ~50 questions through the option rows is slow, so the tests answer one or two through the
 * real rows and set the rest as replies on the adapter's entities, as a tap would.
 */
// a phone-sized screen: the history list gets the height left under the numbers, none on the default one
@Config(qualifiers = "w411dp-h891dp")
public class ExamTest extends AppTestCase {

    /**
     * The limit is 45 × 60 × 1000 = 2,700,000 ms. Divided by 1000 that is 2700 seconds, shown as
     * 45:00.
     */
    private static final long LIMIT_MS = 45 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openDatabase() {
        // The database is opened before each test because both the exam and the history page read
        // and write ExamsEntity rows through DbHelper.
        DbHelper.getInstance().init(app, app.getString(R.string.dbName));
    }

    @Test
    public void passingK4ExamIsHandedInScoredAndListed() throws Exception {
        ActivityController<ExamsActivity> history = Robolectric.buildActivity(ExamsActivity.class,
                new Intent(app, ExamsActivity.class).putExtra("examinationType", "k4").putExtra("questType", "2")).setup();
        // The history page's start button must send an Intent to MockPracticeCollectionActivity
        // that carries driveType 3.
        history.get().findViewById(R.id.tv_go_start).performClick();
        Intent intent = TestSupport.nextStartedActivity(app);
        assertEquals(MockPracticeCollectionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("driveType", 0));
        MockPracticeCollectionActivity exam = loadExam(intent);
        BannerAdapter<SubjectEntity, ?> questions = questions(exam);
        // The exam is expected to ask at most 50 k4 questions, or fewer if the bank is smaller. A
        // 40-entry bank gives 40, a 200-entry bank gives 50.
        int asked = Math.min(bankSize("k4"), 50);
        assertEquals(asked, questions.getRealCount());
        assertEquals("/" + asked, text(exam, R.id.tv_total_num));
        assertEquals("倒计时45:00", text(exam, R.id.tv_countdown));

        // the first question through its option rows (right), then the second (wrong)
        SubjectEntity first = questions.getData(0);
        // A correct tap updates the right count at once. The 400 ms idle lets the banner move on,
        // which the current item of 1 confirms.
        tapOption(exam, 0, first.getAnswer());
        assertEquals("1", text(exam, R.id.tv_right_num));
        TestSupport.idleFor(400);
        assertEquals(1, ((Banner<?, ?>) exam.findViewById(R.id.banner_view)).getCurrentItem()); // moved on
        tapOption(exam, 1, wrong(questions.getData(1)));
        assertEquals("1", text(exam, R.id.tv_wrong_num));
        assertEquals(first.getAnswer(), first.getReply());
        // 45 more right ones set directly: 46 right, 1 wrong, the rest unanswered
        reply(questions, 2, 47, true);

        // 75 seconds of looper time take 45:00 down to 43:45, so the minutes read 43.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        String left = text(exam, R.id.tv_countdown).replace("倒计时", "");
        assertTrue(left, left.startsWith("43:"));

        exam.findViewById(R.id.tv_jj).performClick();
        Dialog confirm = TestSupport.latestDialog();
        // 47 answered (46 right plus 1 wrong) shows in the confirmation, together with the same
        // time left as the page showed.
        assertEquals("47", text(confirm, R.id.tv_total));
        assertEquals("倒计时" + left, text(confirm, R.id.tv_time));
        confirm.findViewById(R.id.tv_sure).performClick();
        TestSupport.idleFor(300);
        assertFalse(confirm.isShowing());
        Dialog result = TestSupport.latestDialog();
        // k4 scoring: 46 right × 2 = 92, which passes. 1 wrong × 2 = 2 shown as deducted.
        assertEquals("92", text(result, R.id.tv_point));
        assertEquals("考试合格", text(result, R.id.tv_result));
        assertEquals("1", text(result, R.id.tv_wrong));
        assertEquals("2", text(result, R.id.tv_buckle));

        List<ExamsEntity> stored = DbHelper.getInstance().getExamsDbManager().loadAll();
        assertEquals(1, stored.size());
        ExamsEntity record = stored.get(0);
        assertEquals("k4", record.getExaminationType());
        assertEquals(92, record.getScore());
        assertTrue(record.getIsEligible());
        // duration = 45:00 minus the time left when handed in
        assertEquals(mmss(LIMIT_MS / 1000 - seconds(left)), record.getDuration());

        // 返回 leaves the exam; back on the history page the exam is listed
        result.findViewById(R.id.tv_cancel).performClick();
        assertTrue(exam.isFinishing());
        assertNull(TestSupport.latestDialog());
        // Taking the history page through stop and restart must show the new exam in its counts
        // and its first row.
        ExamsActivity page = history.pause().stop().restart().start().resume().visible().get();
        TestSupport.idleFor(200);
        assertEquals("1", text(page, R.id.tv_count));
        assertEquals("1", text(page, R.id.tv_eligible));
        View row = ((RecyclerView) page.findViewById(R.id.rv_item)).getChildAt(0);
        assertEquals("92", text(row, R.id.tv_fs));
        assertEquals(record.getDuration(), text(row, R.id.tv_sc));
        assertEquals("合格", text(row, R.id.tv_cj));
    }

    @Test
    public void failingExamShowsFailAndRetryStartsANewExam() throws Exception {
        MockPracticeCollectionActivity exam = startExam("k4");
        BannerAdapter<SubjectEntity, ?> questions = questions(exam);
        // 5 right and 5 wrong on k4: 5 × 2 = 10 points, which fails.
        reply(questions, 0, 5, true);
        reply(questions, 5, 10, false);
        Dialog result = handIn(exam);
        assertEquals("10", text(result, R.id.tv_point));
        assertEquals("考试不合格", text(result, R.id.tv_result));
        assertFalse(DbHelper.getInstance().getExamsDbManager().loadAll().get(0).getIsEligible());

        // 再考一次: this exam closes and a new k4 exam starts
        assertTrue(result.findViewById(R.id.tv_sure).isEnabled());
        result.findViewById(R.id.tv_sure).performClick();
        assertTrue(exam.isFinishing());
        Intent again = TestSupport.nextStartedActivity(app);
        assertEquals(MockPracticeCollectionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("k4", again.getStringExtra("examinationType"));
        assertEquals(3, again.getIntExtra("driveType", 0));
    }

    @Test
    public void countdownRunningOutHandsInByItselfWithTheK4Score() throws Exception {
        MockPracticeCollectionActivity exam = startExam("k4");
        reply(questions(exam), 0, 46, true);

        // Idling a minute past the limit runs the countdown to 00:00, which hands in by itself.
        // The 46 right replies give 92.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LIMIT_MS + 60_000));
        assertEquals("倒计时00:00", text(exam, R.id.tv_countdown));
        Dialog result = TestSupport.latestDialog();
        assertEquals("92", text(result, R.id.tv_point));
        assertEquals("考试合格", text(result, R.id.tv_result));
        assertFalse(result.findViewById(R.id.tv_sure).isEnabled());

        List<ExamsEntity> stored = DbHelper.getInstance().getExamsDbManager().loadAll();
        assertEquals(1, stored.size());
        assertEquals(92, stored.get(0).getScore());
        assertTrue(stored.get(0).getIsEligible());
        // A timed-out exam stores the full limit, 2700 seconds, as "45:00".
        assertEquals(mmss(LIMIT_MS / 1000), stored.get(0).getDuration());

        result.findViewById(R.id.tv_cancel).performClick();
        assertTrue(exam.isFinishing());
    }

    @Test
    public void historyNumbersMatchTheStoredExams() {
        // Three k4 records and one k1 record. Only the k4 ones count on a k4 page, where 92 and 95
        // pass and 80 fails.
        store("k4", 92, "30:15");
        store("k4", 80, "40:00");
        store("k4", 95, "20:00");
        store("k1", 60, "10:00");
        ExamsActivity page = Robolectric.buildActivity(ExamsActivity.class,
                new Intent(app, ExamsActivity.class).putExtra("examinationType", "k4")).setup().get();
        TestSupport.idleFor(200);
        assertEquals("3", text(page, R.id.tv_count));
        assertEquals("2", text(page, R.id.tv_eligible));
        assertEquals("近3次模考，合格2次", text(page, R.id.tv_tips));
        // The average is (92 + 80 + 95) / 3.0 = 89.0, compared as Java prints that double.
        assertEquals(String.valueOf((92 + 80 + 95) / 3.0), text(page, R.id.tv_score));
        // The pass rate is 2 of 3, or 66.666..., shown to two decimals as 66.67.
        assertEquals("66.67", text(page, R.id.tv_progress)); // 2 of 3
        RecyclerView list = page.findViewById(R.id.rv_item);
        assertEquals(3, list.getAdapter().getItemCount());
        // The second row is the 80-point record with 40:00, which fails.
        assertEquals("不合格", text(list.getChildAt(1), R.id.tv_cj));
        assertEquals("40:00", text(list.getChildAt(1), R.id.tv_sc));

        // a type with no exams shows zeros and no list
        ExamsActivity empty = Robolectric.buildActivity(ExamsActivity.class,
                new Intent(app, ExamsActivity.class).putExtra("examinationType", "k5")).setup().get();
        // k5 has no records, so every text shows zero and the adapter is empty.
        assertEquals("近0次模考，合格0次", text(empty, R.id.tv_tips));
        assertEquals("0", text(empty, R.id.tv_count));
        assertEquals(0, ((RecyclerView) empty.findViewById(R.id.rv_item)).getAdapter().getItemCount());
    }

    @Test
    public void scoringRules() throws Exception {
        // k4 (50 asked): two points a question and two off a wrong one; 90 passes
        assertHandIn("k4", 45, 3, "90", "考试合格", "6", true);
        // k1 (100 asked): one point a question; 89 fails
        assertHandIn("k1", 89, 2, "89", "考试不合格", "2", false);
    }

    private void assertHandIn(String type, int right, int wrong, String point, String verdict, String buckle,
                              boolean pass) throws Exception {
        MockPracticeCollectionActivity exam = startExam(type);
        BannerAdapter<SubjectEntity, ?> questions = questions(exam);
        // k4 asks up to 50 questions and every other type up to 100, each capped by the bank size.
        assertEquals(Math.min(bankSize(type), "k4".equals(type) ? 50 : 100), questions.getRealCount());
        reply(questions, 0, right, true);
        reply(questions, right, right + wrong, false);
        Dialog result = handIn(exam);
        assertEquals(point, text(result, R.id.tv_point));
        assertEquals(verdict, text(result, R.id.tv_result));
        assertEquals(buckle, text(result, R.id.tv_buckle));
        List<ExamsEntity> stored = DbHelper.getInstance().getExamsDbManager().loadAll();
        // The last stored record is checked, because scoringRules hands in twice in one test and
        // the earlier record is still stored.
        assertEquals(Integer.parseInt(point), stored.get(stored.size() - 1).getScore());
        assertEquals(pass, stored.get(stored.size() - 1).getIsEligible());
    }

    // --- helpers ---

    private MockPracticeCollectionActivity startExam(String type) {
        // Starts the exam with questType "2", driveType 3 and position 0. The Intent this sends is
        // picked up as the next started activity.
        MockPracticeCollectionActivity.start(app, type, "2", 3, 0);
        return loadExam(TestSupport.nextStartedActivity(app));
    }

    /** Starts the exam screen; waits for its questions and for the loading dialog to close. */
    private MockPracticeCollectionActivity loadExam(Intent intent) {
        MockPracticeCollectionActivity exam = Robolectric.buildActivity(MockPracticeCollectionActivity.class, intent)
                .setup().get();
        // Both waits are needed. Questions can arrive while the loading dialog is still open, and
        // latestDialog would then return that dialog instead of a later one.
        TestSupport.idleUntil("exam questions", () -> questions(exam).getRealCount() > 0);
        TestSupport.idleUntil("loading dialog closed", () -> TestSupport.latestDialog() == null);
        return exam;
    }

    /** 交卷 and its confirmation; returns the result dialog. */
    private Dialog handIn(MockPracticeCollectionActivity exam) {
        exam.findViewById(R.id.tv_jj).performClick();
        // The latest dialog after the tap is the confirmation. Its sure button hands in, and the
        // 300 ms idle lets the result dialog open.
        TestSupport.latestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.idleFor(300);
        return TestSupport.latestDialog();
    }

    @SuppressWarnings("unchecked")
    private static BannerAdapter<SubjectEntity, ?> questions(MockPracticeCollectionActivity exam) {
        return ((Banner<SubjectEntity, ?>) exam.findViewById(R.id.banner_view)).getAdapter();
    }

    /** Taps the option row with the given letter on the question page at position. */
    private static void tapOption(MockPracticeCollectionActivity exam, int position, String letter) {
        Banner<?, ?> banner = exam.findViewById(R.id.banner_view);
        // ViewPager2 keeps its pages in a RecyclerView as its first child, which is how a page's
        // holder is found by adapter position.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        TestSupport.idleUntil("question page " + position,
                () -> pages.findViewHolderForAdapterPosition(position) != null);
        // Taps the ll_item of the row whose tv_options text equals the letter. The test fails with
        // an AssertionError if no row matches.
        RecyclerView options = pages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rv_item);
        for (int i = 0; i < options.getChildCount(); i++) {
            View row = options.getChildAt(i);
            if (letter.equals(text(row, R.id.tv_options))) {
                row.findViewById(R.id.ll_item).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + letter + " on page " + position);
    }

    /** Sets replies on questions [from, to): the answer, or another option letter. */
    private static void reply(BannerAdapter<SubjectEntity, ?> questions, int from, int to, boolean right) {
        for (int i = from; i < to; i++) {
            SubjectEntity q = questions.getData(i);
            // Setting reply on the entity changes the data the adapter holds, without going
            // through a tap.
            q.setReply(right ? q.getAnswer() : wrong(q));
        }
    }

    private static String wrong(SubjectEntity q) {
        // Answers starting with A get "B", all others get "A", so the reply never equals the
        // answer. For example, "AB" gives "B".
        return q.getAnswer().startsWith("A") ? "B" : "A";
    }

    private static void store(String type, int score, String duration) {
        ExamsEntity e = new ExamsEntity();
        e.setExaminationType(type);
        e.setDate("2026-01-01 10:00");
        e.setScore(score);
        // The pass flag uses the same mark of 90, so 92 and 95 pass and 80 fails.
        e.setIsEligible(score >= 90);
        e.setDuration(duration);
        DbHelper.getInstance().getExamsDbManager().insert(e);
    }

    private static int bankSize(String type) throws Exception {
        // The path is relative to the working directory. The entry count caps how many questions
        // the exam asks.
        return JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/" + type + ".json")), "UTF-8")).size();
    }

    private static long seconds(String mmss) {
        String[] p = mmss.split(":");
        // "43:45" gives 43 × 60 + 45 = 2625.
        return Long.parseLong(p[0]) * 60 + Long.parseLong(p[1]);
    }

    private static String mmss(long seconds) {
        // 75 gives "01:15" and 2700 gives "45:00", each part zero-padded to two digits.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // The view is cast to TextView, so an id that names another kind of view fails with
        // ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
