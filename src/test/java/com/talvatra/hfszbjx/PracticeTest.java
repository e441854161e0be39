/*
 * Drives MockPracticeCollectionActivity for k4 in practice mode (driveType 1) and collection mode
 * (driveType 2), checked against the k4.json bank. The tests cover the right and wrong counters,
 * stored replies, the collection star, the answer-sheet dialog, the grading rules, reuse of the
 * cached question list, and parseData. Before each test the database is initialised and the bank
 * reparsed; q(i) indexes the bank, and stored(i) finds question i's database row by titleCode.
 * Screen actions go through page(), which finds the Banner's current page inside its ViewPager2
 * RecyclerView, and tap(), which clicks option rows by letter; open() waits until practice mode
 * holds the whole bank.
 */
package com.talvatra.hfszbjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.db.DbHelper;
import com.talvatra.hfszbjx.entity.OptionEntity;
import com.talvatra.hfszbjx.entity.SubjectEntity;
import com.talvatra.hfszbjx.entity.SubjectTextEntity;
import com.talvatra.hfszbjx.ui.activity.MockPracticeCollectionActivity;
import com.talvatra.hfszbjx.ui.activity.SequentialExercisesActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Sequential practice on k4, my collection, the answer sheet, and the grading / caching rules under them.
 */
public class PracticeTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reparsed before every test, so edits that a test makes to copies never reach the next test.
     */
    private JSONArray bank;

    @Before
    public void openDb() throws Exception {
        DbHelper.getInstance().init(app, app.getString(R.string.dbName));
        bank = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/k4.json")), "UTF-8"));
    }

    @Test
    public void answersAreCountedStoredAndComeBack() {
        // single is the index of a type "2" question directly followed by a type "3" one, so
        // single + 1 is a multiple-choice question.
        int single = lastSingleBeforeMultiple();
        int multiple = single + 1;
        MockPracticeCollectionActivity a = practice(single);
        // The total label is "/" followed by the bank size, so the screen must have loaded the
        // full bank.
        assertEquals("/" + bank.size(), text(a, R.id.tv_total_num));

        // A single-choice question is graded on the first tap, and after about 400 ms the banner
        // moves to the next question by itself.
        tap(a, q(single).getString("answer"));
        TestSupport.idleFor(400);
        assertEquals(multiple, banner(a).getCurrentItem());
        // wrongLetter returns a letter missing from the answer, so this multiple-choice reply is
        // graded wrong.
        String wrong = wrongLetter(q(multiple).getString("answer"));
        tap(a, wrong);
        // 确定 grades the multiple-choice selection, and 下一题 then advances.
        page(a).findViewById(R.id.tv_sure).performClick();
        page(a).findViewById(R.id.tv_next).performClick();
        TestSupport.idleFor(400);
        assertEquals("1", text(a, R.id.tv_right_num));
        assertEquals("1", text(a, R.id.tv_wrong_num));
        // Each graded question leaves a database row with the reply and a wrong flag.
        assertEquals(q(single).getString("answer"), stored(single).getReply());
        assertFalse(stored(single).getIsWrongSubject());
        assertEquals(wrong, stored(multiple).getReply());
        assertTrue(stored(multiple).getIsWrongSubject());
        a.findViewById(R.id.rl_back).performClick();

        // the summary agrees, and 做题 opens a new practice screen where both come back answered
        Intent summary = new Intent(app, SequentialExercisesActivity.class)
                .putExtra("examinationType", "k4").putExtra("questType", "2").putExtra("totalNum", String.valueOf(bank.size()));
        SequentialExercisesActivity sum = Robolectric.buildActivity(SequentialExercisesActivity.class, summary).setup().get();
        // With 2 answered and 1 of them wrong, the summary is expected to show 2, 1 and 50.
        assertEquals("2", text(sum, R.id.tv_total));
        assertEquals("1", text(sum, R.id.tv_wrong));
        assertEquals("50", text(sum, R.id.tv_progress));
        sum.findViewById(R.id.tv_zuoti).performClick();
        Intent next = TestSupport.nextStartedActivity(app);
        // 做题 reopens practice mode positioned from the stored count, not at the question last
        // viewed.
        assertEquals(1, next.getIntExtra("driveType", 0));
        assertEquals(1, next.getIntExtra("currentSelectedPos", -1)); // the stored count - 1
        MockPracticeCollectionActivity back = open(next);
        assertEquals("1", text(back, R.id.tv_right_num));
        assertEquals("1", text(back, R.id.tv_wrong_num));
        // Revisiting each answered question shows the answer card, ending in the stored reply
        // after "您选择：".
        for (int i : new int[]{single, multiple}) {
            banner(back).setCurrentItem(i, false);
            View card = page(back).findViewById(R.id.cd_answer);
            assertEquals(View.VISIBLE, card.getVisibility());
            assertTrue(text(card, R.id.tv_answer).endsWith("您选择：" + stored(i).getReply()));
        }
    }

    @Test
    public void answeringTheSecondToLastMovesToTheLast() {
        int n = bank.size();
        // a multiple choice, through 确定 and 下一题
        MockPracticeCollectionActivity a = practice(n - 2);
        tap(a, q(n - 2).getString("answer"));
        page(a).findViewById(R.id.tv_sure).performClick();
        page(a).findViewById(R.id.tv_next).performClick();
        TestSupport.idleFor(400);
        assertEquals(n - 1, banner(a).getCurrentItem());
        // The current-number label is 1-based: position n - 1 shows n.
        assertEquals(String.valueOf(n), text(a, R.id.tv_current_num));

        // a judge question on the first tap: my collection holding two of them
        for (int i = 0; i < 2; i++) {
            // Marks the first two bank questions as collected and stores them, so collection mode
            // (driveType 2) has exactly two entries.
            SubjectEntity e = (SubjectEntity) banner(a).getAdapter().getData(i);
            e.setIsCollect(true);
            DbHelper.getInstance().getSubjectDbManager().insert(e);
        }
        MockPracticeCollectionActivity c = open(intent(2, 0));
        // Question 0 is graded on this single tap, so the screen advances to position 1, shown as
        // "2".
        tap(c, q(0).getString("answer"));
        TestSupport.idleFor(400);
        assertEquals(1, banner(c).getCurrentItem());
        assertEquals("2", text(c, R.id.tv_current_num));
    }

    @Test
    public void starPutsTheQuestionInMyCollectionOnlyAndTakesItOut() {
        MockPracticeCollectionActivity a = practice(0);
        // Answering question 0 moves the banner on, so the star below applies to question 1.
        tap(a, q(0).getString("answer"));
        TestSupport.idleFor(400);
        a.findViewById(R.id.iv_sc).performClick();
        // The star creates a row for the unanswered question 1, with isCollect set.
        assertTrue(stored(1).getIsCollect());
        assertEquals(R.drawable.ic_collect_y, star(a));
        // the same question collected under another type is not k4's
        SubjectEntity other = stored(1);
        other.setExaminationType("k1");
        // A k1 row for the same titleCode must not appear in k4's collection.
        DbHelper.getInstance().getSubjectDbManager().insert(other);

        // 我的收藏: only the collected k4 question (not the answered one), straight from the database
        MockPracticeCollectionActivity c = Robolectric.buildActivity(MockPracticeCollectionActivity.class, intent(2, 0)).setup().get();
        // Only one entry: the answered but uncollected question 0 and the k1 row are both left
        // out.
        assertEquals("/1", text(c, R.id.tv_total_num));
        assertEquals(q(1).getIntValue("titleCode"), ((SubjectEntity) banner(c).getAdapter().getData(0)).getTitleCode());

        // Unstarring a question that was only collected deletes its k4 row outright, so stored(1)
        // becomes null.
        a.findViewById(R.id.iv_sc).performClick();
        assertNull(stored(1));
        assertEquals(R.drawable.ic_collect_n, star(a));
        c = Robolectric.buildActivity(MockPracticeCollectionActivity.class, intent(2, 0)).setup().get();
        assertEquals("/0", text(c, R.id.tv_total_num));
    }

    @Test
    public void answerSheetShowsTheStateAndJumpsToTheNumberTapped() {
        MockPracticeCollectionActivity a = practice(0);
        tap(a, q(0).getString("answer"));
        TestSupport.idleFor(400);
        // Whichever of A and B is not the answer gives a wrong reply to question 1; the screen
        // then sits on position 2, shown as "3/".
        tap(a, q(1).getString("answer").equals("A") ? "B" : "A");
        TestSupport.idleFor(400);
        // ll_end opens the answer sheet as a dialog.
        a.findViewById(R.id.ll_end).performClick();
        Dialog sheet = TestSupport.latestDialog();
        View root = sheet.getWindow().getDecorView();
        TestSupport.idleFor(200);
        assertEquals("答对 1", text(root, R.id.tv_right));
        assertEquals("答错 1", text(root, R.id.tv_wrong));
        assertEquals("3/" + bank.size(), text(root, R.id.tv_current));
        RecyclerView numbers = sheet.findViewById(R.id.rv_subject);
        assertEquals(bank.size(), numbers.getAdapter().getItemCount());
        // Positions 0, 1 and 2 must show the right, wrong and unanswered backgrounds, compared
        // through the resource id the shadow drawable records.
        int[] looks = {R.drawable.bg_subject_number_right, R.drawable.bg_subject_number_wrong, R.drawable.bg_subject_number_none};
        for (int i = 0; i < looks.length; i++) {
            assertEquals(looks[i], shadowOf(numbers.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_number).getBackground()).getCreatedFromResId());
        }
        // Tapping the number at position 9 (labelled "10") must close the sheet and move the
        // banner to index 9.
        View ten = numbers.getLayoutManager().findViewByPosition(9);
        assertEquals("10", text(ten, R.id.tv_number));
        ten.performClick();
        TestSupport.idleFor(200);
        assertFalse(sheet.isShowing());
        assertEquals(9, banner(a).getCurrentItem());
        assertEquals("10", text(a, R.id.tv_current_num));
    }

    /**
     * Judge / single choice: graded on the first tap, later taps ignored. Multiple choice: taps only toggle,
     * graded on 确定, the letters in any tap order, the answer's "," / "，" read as "、".
     */
    @Test
    public void gradingRules() {
        int m = lastSingleBeforeMultiple() + 1;
        // The JSON round trip makes a deep copy, so bank keeps the "、" form of the answer.
        JSONArray cached = JSON.parseArray(bank.toJSONString());
        // For example, "A、B、C" becomes "A,B，C". The copy matches the bank's size, so the screen
        // reuses it and has to read both "," and "，" as "、" to grade the question right.
        cached.getJSONObject(m).put("answer", q(m).getString("answer").replaceFirst("、", ",").replace("、", "，"));
        cache(cached.toJSONString());

        MockPracticeCollectionActivity a = practice(0);
        String right = q(0).getString("answer");
        String wrong = right.equals("A") ? "B" : "A";
        ViewGroup rows = page(a).findViewById(R.id.rv_item);
        // The wrong tap is graded; the later right tap on the same question is ignored.
        row(rows, wrong).performClick();
        row(rows, right).performClick();
        TestSupport.idleFor(400);
        // Goes back to question 0 and taps again; the counters must stay 0 right and 1 wrong.
        banner(a).setCurrentItem(0, false);
        tap(a, right);
        TestSupport.idleFor(400);
        assertEquals("0", text(a, R.id.tv_right_num));
        assertEquals("1", text(a, R.id.tv_wrong_num));
        assertEquals(wrong, stored(0).getReply());

        banner(a).setCurrentItem(m, false);
        // With nothing chosen, 确定 stores nothing; the assertNull below covers this.
        page(a).findViewById(R.id.tv_sure).performClick(); // nothing chosen yet
        String[] letters = q(m).getString("answer").split("、");
        // Tapping the letters in reverse order shows that grading ignores tap order.
        for (int i = letters.length - 1; i >= 0; i--) {
            tap(a, letters[i]);
        }
        // Two taps on the same wrong letter switch it on and off, so the selection again equals
        // the answer.
        tap(a, wrongLetter(q(m).getString("answer")) + "、" + wrongLetter(q(m).getString("answer")));
        assertNull(stored(m));
        assertEquals(View.GONE, page(a).findViewById(R.id.cd_answer).getVisibility());
        page(a).findViewById(R.id.tv_sure).performClick();
        // The stored reply is the bank's "、" form in answer order, even though the taps were
        // reversed and the cache used commas.
        assertEquals(q(m).getString("answer"), stored(m).getReply());
        assertFalse(stored(m).getIsWrongSubject());
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.tv_next).getVisibility());
        page(a).findViewById(R.id.tv_next).performClick();
        TestSupport.idleFor(400);
        assertEquals("1", text(a, R.id.tv_right_num));

        // a page that shows 下一题, bound again to another question, no longer shows it
        int n = bank.size();
        banner(a).setCurrentItem(n - 2, false);
        tap(a, q(n - 2).getString("answer"));
        page(a).findViewById(R.id.tv_sure).performClick();
        View confirmed = page(a);
        assertEquals(View.VISIBLE, confirmed.findViewById(R.id.tv_next).getVisibility());
        // The first child of ViewPager2 is its internal RecyclerView, which gives access to the
        // holder of the confirmed page.
        RecyclerView pages = (RecyclerView) banner(a).getViewPager2().getChildAt(0);
        banner(a).getAdapter().onBindViewHolder(pages.getChildViewHolder(confirmed), 0);
        assertEquals(View.GONE, confirmed.findViewById(R.id.tv_next).getVisibility());
    }

    /** The cached list of a type is reused when the server's total matches, replaced (update) when not. */
    @Test
    public void cachedListIsReusedOnlyWhenTheTotalMatches() {
        // The stale cache is one question short and has a marked first title, so its total differs
        // from the loaded total and it must be replaced.
        JSONArray stale = JSON.parseArray(bank.toJSONString());
        stale.remove(stale.size() - 1);
        stale.getJSONObject(0).put("subjectMatter", "旧题");
        cache(stale.toJSONString());
        // A k1 cache row that must stay untouched when the k4 row is updated.
        SubjectTextEntity k1 = new SubjectTextEntity();
        k1.setExaminationType("k1");
        k1.setStr("[]");
        DbHelper.getInstance().getSubjectTextDbManager().insert(k1);

        MockPracticeCollectionActivity a = practice(0);
        // The title shows the bank's subjectMatter, not "旧题", so the stale list was not used.
        assertTrue(text(page(a), R.id.tv_title).endsWith(q(0).getString("subjectMatter")));
        List<SubjectTextEntity> rows = DbHelper.getInstance().getSubjectTextDbManager().loadAll();
        // Still two rows, so the k4 row was updated in place rather than added; that row, inserted
        // first, now holds the full bank.
        assertEquals(2, rows.size());
        assertEquals(bank.size(), JSON.parseArray(rows.get(0).getStr()).size());
        assertEquals("[]", rows.get(1).getStr());

        // A same-size cache with a changed title is reused, so the screen shows "缓存的题".
        JSONArray same = JSON.parseArray(bank.toJSONString());
        same.getJSONObject(0).put("subjectMatter", "缓存的题");
        cache(same.toJSONString());
        assertTrue(text(page(practice(0)), R.id.tv_title).endsWith("缓存的题"));
    }

    @Test
    public void parseDataReadsLetteredOptionsAndMarksTheAnswer() {
        // The collection screen only serves as a host for parseData, so the test does not wait for
        // a load.
        MockPracticeCollectionActivity c = open(intent(2, 0));
        JSONObject multiple = q(lastSingleBeforeMultiple() + 1);
        // Joining each option's letter and description with "、", and the options with "，", must
        // rebuild optionContent, so the options come back in order and nothing is lost.
        List<OptionEntity> options = c.parseData(multiple.getString("optionContent"), multiple.getString("answer"));
        List<String> parts = new ArrayList<>();
        for (OptionEntity o : options) {
            parts.add(o.getOption() + "、" + o.getDescription());
            // An option's answer field holds its letter when the answer contains that letter, and
            // is empty otherwise; no option starts chosen or replied.
            assertEquals(multiple.getString("answer").contains(o.getOption()) ? o.getOption() : "", o.getAnswer());
            assertFalse(o.isChoiced() || o.isReplyed());
        }
        assertEquals(multiple.getString("optionContent"), String.join("，", parts));
        // Null input, empty input and text with no lettered options all give an empty list.
        assertTrue(c.parseData(null, "A").isEmpty());
        assertTrue(c.parseData("", "A").isEmpty());
        assertTrue(c.parseData("正确或错误", "A").isEmpty());
    }

    // ---- helpers ----

    private Intent intent(int driveType, int pos) {
        // driveType 1 is practice and 2 is collection; every screen here uses k4 with questType
        // "1".
        return new Intent(app, MockPracticeCollectionActivity.class).putExtra("examinationType", "k4")
                .putExtra("questType", "1").putExtra("driveType", driveType).putExtra("currentSelectedPos", pos);
    }

    private MockPracticeCollectionActivity practice(int pos) {
        return open(intent(1, pos));
    }

    /** Starts the screen; in practice mode waits for the whole bank to be loaded. */
    private MockPracticeCollectionActivity open(Intent intent) {
        MockPracticeCollectionActivity a = Robolectric.buildActivity(MockPracticeCollectionActivity.class, intent).setup().get();
        // A missing driveType counts as practice, so the test waits for the bank.
        if (intent.getIntExtra("driveType", 1) == 1) {
            TestSupport.idleUntil("question bank", () -> banner(a).getRealCount() == bank.size());
        }
        // Gives the first pages time to lay out before any lookup.
        TestSupport.idleFor(200);
        return a;
    }

    private static Banner banner(MockPracticeCollectionActivity a) {
        return a.findViewById(R.id.banner_view);
    }

    /** The page the Banner shows now (a child of its ViewPager2's RecyclerView). */
    private static View page(MockPracticeCollectionActivity a) {
        // Idling first lets a pending page change settle; the current page must be laid out, or
        // the assertion fails.
        TestSupport.idleFor(100);
        RecyclerView pages = (RecyclerView) banner(a).getViewPager2().getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(banner(a).getCurrentItem());
        assertNotNull("page " + banner(a).getCurrentItem(), page);
        return page;
    }

    /**
     * Compares the tv_options text exactly, among the rows currently laid out only.
     */
    private static View row(ViewGroup rows, String letter) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (letter.equals(text(rows.getChildAt(i), R.id.tv_options))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no option " + letter);
    }

    /** Taps the option rows of the current page with these letters ("A、C"), in the order given. */
    private static void tap(MockPracticeCollectionActivity a, String letters) {
        // Fetches the page again for each letter, because a graded tap can move the banner.
        for (String letter : letters.split("、")) {
            row(page(a).findViewById(R.id.rv_item), letter).performClick();
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static int star(MockPracticeCollectionActivity a) {
        // Reads the star's resource id through the shadow drawable; it is compared with
        // ic_collect_y and ic_collect_n.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_sc)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Stores a k4 list that the screen is expected to find and reuse when its size matches the
     * loaded total.
     */
    private void cache(String list) {
        SubjectTextEntity e = new SubjectTextEntity();
        e.setExaminationType("k4");
        e.setStr(list);
        DbHelper.getInstance().getSubjectTextDbManager().insert(e);
    }

    private JSONObject q(int i) {
        return bank.getJSONObject(i);
    }

    private int lastSingleBeforeMultiple() {
        int i = 0;
        // Scans from index 0; if the bank has no such pair, the loop runs past the end and
        // getJSONObject throws.
        while (!("2".equals(q(i).getString("type")) && "3".equals(q(i + 1).getString("type")))) {
            i++;
        }
        return i;
    }

    /** A letter not in the answer: a wrong multiple-choice reply. */
    private static String wrongLetter(String answer) {
        // For example, "A、C" gives the class "[A、C]", which leaves "BD" from "ABCD" and so returns
        // "B"; if the answer uses all four letters, substring throws.
        return "ABCD".replaceAll("[" + answer + "]", "").substring(0, 1);
    }

    /** The stored record of bank question i, or null. */
    private SubjectEntity stored(int i) {
        // A linear scan over every row, returning the first k4 row whose titleCode matches.
        for (SubjectEntity e : DbHelper.getInstance().getSubjectDbManager().loadAll()) {
            if ("k4".equals(e.getExaminationType()) && e.getTitleCode() == q(i).getIntValue("titleCode")) {
                return e;
            }
        }
        return null;
    }
}
