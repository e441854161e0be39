/*
 * Starts MainActivity under Robolectric and checks its screens by walking the view tree. page
 * returns the fragment a ViewPager shows, tap clicks a child of a RecyclerView bar, and screens
 * the app starts are read as queued intents from TestSupport.nextStartedActivity. Expected totals
 * come from the stub data files through bankSize. Local statistics come from rows the tests insert
 * through DbHelper, which the @Before method opens for each test. The about page is checked
 * against the versionName in the app's manifest source.
 */
package com.talvatra.hfszbjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.db.DbHelper;
import com.talvatra.hfszbjx.entity.ExamsEntity;
import com.talvatra.hfszbjx.entity.SubjectEntity;
import com.talvatra.hfszbjx.ui.activity.AboutUsActivity;
import com.talvatra.hfszbjx.ui.activity.ExamsActivity;
import com.talvatra.hfszbjx.ui.activity.MainActivity;
import com.talvatra.hfszbjx.ui.activity.MockPracticeCollectionActivity;
import com.talvatra.hfszbjx.ui.activity.PdfResourcesActivity;
import com.talvatra.hfszbjx.ui.activity.SequentialExercisesActivity;
import com.talvatra.hfszbjx.ui.fragment.CertificateFragment;
import com.talvatra.hfszbjx.ui.fragment.HomeFragment;
import com.talvatra.hfszbjx.ui.fragment.SubjectFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The main screen's two pages and bottom bar, the home tabs, the about page, the subject
 * statistics, the entries of the certificate and subject pages, back to the launcher.
 */
public class MainScreenTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openDatabase() {
        // The subject pages and the tests' own inserts both go through DbHelper, so it must be
        // initialised with the app's database name before any row or activity.
        DbHelper.getInstance().init(app, app.getString(R.string.dbName));
    }

    private static int bankSize(String type) throws Exception {
        // A subject's bank size is the length of the stub data array in <type>.json, the total the
        // subject page shows after its slash.
        return TestSupport.dataArray(type + ".json").size();
    }

    private static Fragment page(ViewPager pager) {
        // Asks the pager's adapter for the item at the current position; the cast to
        // com.base.FragmentPagerAdapter gives access to getItem.
        return ((com.base.FragmentPagerAdapter<?>) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static void tap(RecyclerView bar, int item) {
        bar.getChildAt(item).performClick();
        // The short idle lets work posted by the click run before the caller asserts.
        TestSupport.idleFor(100);
    }

    private MainActivity startMain() {
        // setup runs the activity through to resumed and visible; the idle after it lets posted
        // work such as fragment creation finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleFor(200);
        return main;
    }

    private HomeFragment home(MainActivity main) {
        return (HomeFragment) page(main.findViewById(R.id.view_pager));
    }

    @Test
    public void bottomBarAndTabsSwitchThePages() throws Exception {
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.view_pager);
        RecyclerView bar = main.findViewById(R.id.rv_home_navigation);
        // Two bottom-bar entries; home is the first page with its title selected, and each tap
        // must move the selection to the tapped title.
        assertEquals(2, bar.getChildCount());
        assertTrue(page(pager) instanceof HomeFragment);
        assertTrue(bar.getChildAt(0).findViewById(R.id.tv_home_navigation_title).isSelected());

        tap(bar, 1);
        assertTrue(page(pager) instanceof CertificateFragment);
        // The certificate page must actually show its first entry, not just exist in the adapter.
        assertTrue(page(pager).getView().findViewById(R.id.fl_nlnz).isShown());
        assertTrue(bar.getChildAt(1).findViewById(R.id.tv_home_navigation_title).isSelected());
        assertFalse(bar.getChildAt(0).findViewById(R.id.tv_home_navigation_title).isSelected());

        tap(bar, 0);
        assertTrue(page(pager) instanceof HomeFragment);
        assertTrue(bar.getChildAt(0).findViewById(R.id.tv_home_navigation_title).isSelected());

        // 科目四 tab: the k4 subject page, which asks the server for the k4 bank size
        View homeView = home(main).getView();
        RecyclerView tabs = homeView.findViewById(R.id.rv_home_navigation);
        ViewPager subjects = homeView.findViewById(R.id.view_pager);
        assertEquals(app.getString(R.string.subject4),
                ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_home_navigation_title)).getText().toString());
        // No k4 rows are inserted in this test, so the page must reach 0 done out of the k4 bank
        // size once the server answers.
        tap(tabs, 1);
        Fragment k4 = page(subjects);
        assertTrue(k4 instanceof SubjectFragment);
        assertEquals("k4", k4.getArguments().getString("examinationType"));
        TextView done = k4.getView().findViewById(R.id.tv_sxlx);
        String expected = "0/" + bankSize("k4");
        TestSupport.idleUntil("k4 total", () -> expected.contentEquals(done.getText()));
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        MainActivity main = startMain();
        home(main).getView().findViewById(R.id.rl_about).performClick();
        Intent intent = TestSupport.nextStartedActivity(app);
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        // The version is read from the manifest source on disk, so the check follows whatever
        // versionName the build declares.
        Matcher m = Pattern.compile("android:versionName=\"([^\"]+)\"").matcher(
                new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), StandardCharsets.UTF_8));
        assertTrue(m.find());
        List<String> texts = TestSupport.texts(about);
        assertTrue(texts.toString(), texts.contains(app.getString(R.string.app_name)));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains(m.group(1))));
    }

    private static ExamsEntity exam(String type, int score, boolean passed) {
        ExamsEntity e = new ExamsEntity();
        e.setExaminationType(type);
        e.setScore(score);
        e.setIsEligible(passed);
        // Only type, score and the pass flag differ between the rows inserted below.
        e.setDate("2024-01-01");
        e.setDuration("10:00");
        return e;
    }

    private static SubjectEntity answered(String type, int code, boolean wrong) {
        SubjectEntity s = new SubjectEntity();
        s.setExaminationType(type);
        s.setTitleCode(code);
        s.setType("1");
        s.setAnswer("A");
        // A wrong answer stores reply B against answer A and sets the wrong flag, so both agree
        // for every row.
        s.setReply(wrong ? "B" : "A");
        s.setIsWrongSubject(wrong);
        return s;
    }

    @Test
    public void subjectPageShowsTheLocalRecords() throws Exception {
        DbHelper db = DbHelper.getInstance();
        // Two k1 exams (90 passed, 80 failed) and three k1 answers, one of them wrong.
        db.getExamsDbManager().insert(exam("k1", 90, true));
        db.getExamsDbManager().insert(exam("k1", 80, false));
        db.getSubjectDbManager().insert(answered("k1", 100001, false));
        db.getSubjectDbManager().insert(answered("k1", 100002, true));
        db.getSubjectDbManager().insert(answered("k1", 100003, false));
        // records of the other subject must not count on the k1 page
        db.getExamsDbManager().insert(exam("k4", 100, true));
        db.getSubjectDbManager().insert(answered("k4", 400001, true));

        MainActivity main = startMain();
        ViewPager subjects = home(main).getView().findViewById(R.id.view_pager);
        View k1 = page(subjects).getView();
        TextView done = k1.findViewById(R.id.tv_sxlx);
        String expected = "3/" + bankSize("k1");
        // The figures come from the k1 rows alone: 3 answered, 2 of 3 right gives 66.67%, best
        // score 90, one exam passed, and one pass in two exams gives 50.0%; counting the k4 rows
        // would change each of them.
        TestSupport.idleUntil("k1 total", () -> expected.contentEquals(done.getText()));
        assertEquals("66.67%", text(k1, R.id.tv_zql));
        assertEquals("90", text(k1, R.id.tv_high));
        assertEquals("1", text(k1, R.id.tv_hgcs));
        assertEquals("3", text(k1, R.id.tv_yzts));
        assertEquals("合格率50.0%", text(k1, R.id.tv_hgl));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        MainActivity main = startMain();
        // the subject page's eight entries (k1)
        View k1 = page(home(main).getView().findViewById(R.id.view_pager)).getView();
        TextView done = k1.findViewById(R.id.tv_sxlx);
        // Waits until the total has loaded, since the sequential entry passes it on as totalNum.
        TestSupport.idleUntil("k1 total", () -> done.getText().toString().contains("/"));
        String total = String.valueOf(bankSize("k1"));

        k1.findViewById(R.id.rl_sxlx).performClick();
        Intent sequential = TestSupport.nextStartedActivity(app);
        assertEquals(SequentialExercisesActivity.class.getName(), sequential.getComponent().getClassName());
        assertEquals("k1", sequential.getStringExtra("examinationType"));
        assertEquals(total, sequential.getStringExtra("totalNum"));

        k1.findViewById(R.id.rl_mlks).performClick();
        Intent exams = TestSupport.nextStartedActivity(app);
        assertEquals(ExamsActivity.class.getName(), exams.getComponent().getClassName());
        assertEquals("k1", exams.getStringExtra("examinationType"));

        k1.findViewById(R.id.cv_wdsc).performClick();
        Intent collect = TestSupport.nextStartedActivity(app);
        assertEquals(MockPracticeCollectionActivity.class.getName(), collect.getComponent().getClassName());
        // The collection entry carries only driveType 2, no subject type.
        assertEquals(2, collect.getIntExtra("driveType", 0));

        int[] docs = {R.id.cv_yctj, R.id.cv_xgjq, R.id.cv_sjjq, R.id.cv_ywsxzx, R.id.cv_study};
        // Each of the five document entries opens PdfResourcesActivity for k1 with its own
        // questType, 3 to 7 in this order.
        assertEquals(Arrays.asList("k1:3", "k1:4", "k1:5", "k1:6", "k1:7"), pdfsOpenedBy(k1, docs));

        // the certificate page's seven entries
        RecyclerView bar = main.findViewById(R.id.rv_home_navigation);
        tap(bar, 1);
        // After the switch to the certificate page, its seven entries all open k5 documents with
        // questType 11 to 17.
        View certificate = page(main.findViewById(R.id.view_pager)).getView();
        int[] entries = {R.id.fl_nlnz, R.id.fl_jzhl, R.id.fl_jzgs, R.id.fl_mfrz, R.id.fl_yjxs, R.id.fl_cjcx, R.id.fl_sgcx};
        assertEquals(Arrays.asList("k5:11", "k5:12", "k5:13", "k5:14", "k5:15", "k5:16", "k5:17"),
                pdfsOpenedBy(certificate, entries));
    }

    private List<String> pdfsOpenedBy(View root, int[] ids) {
        List<String> opened = new ArrayList<>();
        for (int id : ids) {
            root.findViewById(id).performClick();
            Intent intent = TestSupport.nextStartedActivity(app);
            assertEquals(PdfResourcesActivity.class.getName(), intent.getComponent().getClassName());
            // Each opened screen is recorded as type:questType, so the whole sequence is compared
            // in one assertion.
            opened.add(intent.getStringExtra("examinationType") + ":" + intent.getStringExtra("questType"));
        }
        return opened;
    }

    @Test
    public void backOpensTheLaunchersHome() {
        MainActivity main = startMain();
        // Both halves of the key press are sent; the expected result is a launcher home intent
        // while the activity itself stays alive.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = TestSupport.nextStartedActivity(app);
        assertNotNull(home);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
        // The same press must not start a second activity.
        assertNull(TestSupport.nextStartedActivity(app));
    }
}
