/*
 * Checks under Robolectric that tapping a study-sheet card on the k1 subject page starts
 * PdfResourcesActivity, which shows its title and a loading dialog, fetches the document and
 * renders it in the PDFView. It also checks that an entry with no documents closes the dialog,
 * leaves the viewer empty and keeps the screen open. openDatabase runs before each test so the
 * activities find an initialised database. The expected page count is read from the PDF file that
 * docs.json names, so the assertion follows changes to that data. Helpers find the subject
 * fragment through nested fragment managers and read the loading message from any dialog shown so
 * far.
 */
package com.talvatra.hfszbjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.db.DbHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.talvatra.hfszbjx.ui.activity.MainActivity;
import com.talvatra.hfszbjx.ui.activity.PdfResourcesActivity;
import com.talvatra.hfszbjx.ui.fragment.SubjectFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A study sheet opened from a subject page loads the server's PDF into the viewer.
 */
public class PdfTest extends AppTestCase {

    /**
     * Robolectric's application, used for the database, string resources and the queue of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void openDatabase() {
        // Uses the app's own dbName resource, so the activities under test open the same database
        // the test reads.
        DbHelper.getInstance().init(app, app.getString(R.string.dbName));
    }

    @Test
    public void errorProneSheetOfK1ShowsTheServersDocument() throws Exception {
        // setup() drives create, start and resume, so the fragments are attached and their views
        // exist before the lookup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The k1 page may sit in a child fragment manager, so subjectFragment searches recursively
        // and returns null when no match is found.
        Fragment k1 = subjectFragment(main.getSupportFragmentManager(), "k1");
        assertNotNull("k1 subject page", k1);
        // Robolectric only records the intent and does not launch the activity, so the next lines
        // take it from the queue and build the activity from it by hand.
        k1.getView().findViewById(R.id.cv_yctj).performClick();
        Intent intent = TestSupport.nextStartedActivity(app);
        assertEquals(PdfResourcesActivity.class.getName(), intent.getComponent().getClassName());

        PdfResourcesActivity sheet = Robolectric.buildActivity(PdfResourcesActivity.class, intent).setup().get();
        assertEquals("易错题集", title(sheet));
        // Passes even if the dialog has already closed, because loadingMessage looks through every
        // dialog shown, not only the current one.
        assertEquals("加载中...", loadingMessage());
        PDFView pdf = sheet.findViewById(R.id.pd_view);
        // Loading finishes asynchronously, and the dialog may close after the pages appear, so the
        // test waits for both before it compares counts.
        TestSupport.idleUntil("document loaded", () -> pdf.getPageCount() > 0);
        TestSupport.idleUntil("loading dialog closed", () -> TestSupport.latestDialog() == null);
        // The card is expected to open the k1 entry whose questType is "3", so the viewer must
        // hold exactly that file's page count.
        assertEquals(pageCount("k1", "3"), pdf.getPageCount());
    }

    @Test
    public void entryWithoutDocumentsClosesTheDialogAndShowsNothing() throws Exception {
        // k1 has no 哪里领证 (questType 11) document in docs.json: the server's list is empty
        PdfResourcesActivity.start(app, "k1", "11");
        PdfResourcesActivity sheet = Robolectric.buildActivity(PdfResourcesActivity.class,
                TestSupport.nextStartedActivity(app)).setup().get();
        assertEquals("哪里领证", title(sheet));
        assertEquals("加载中...", loadingMessage());
        TestSupport.idleUntil("loading dialog closed", () -> TestSupport.latestDialog() == null);
        // After the dialog closes, the test waits a further 500 ms so that any late render would
        // show up before it asserts zero pages.
        TestSupport.idleFor(500);
        assertEquals(0, ((PDFView) sheet.findViewById(R.id.pd_view)).getPageCount());
        // An empty document list must not finish the activity.
        assertFalse(sheet.isFinishing());
    }

    /**
     * Depth-first: each fragment is checked first, then its children, and only added fragments are
     * descended into; returns null when nothing matches.
     */
    private static Fragment subjectFragment(FragmentManager manager, String type) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof SubjectFragment && type.equals(f.getArguments().getString("examinationType"))) {
                return f;
            }
            Fragment child = f.isAdded() ? subjectFragment(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The loading dialog was shown (it may already be gone when the server answered at once). */
    private static String loadingMessage() {
        // Returns the text of the first shown dialog that has a tv_wait_message view, or null if
        // no such dialog was ever shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.tv_wait_message);
            if (message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    private static String title(PdfResourcesActivity sheet) {
        return ((TextView) sheet.findViewById(R.id.tv_title_bar_title)).getText().toString();
    }

    /** The /Count of the page tree of the document docs.json names for the entry. */
    private static int pageCount(String type, String questType) throws Exception {
        // Takes the first docs.json entry whose examinationType and questType both match.
        for (Object o : JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs/server/data/docs.json")), StandardCharsets.UTF_8))) {
            JSONObject doc = (JSONObject) o;
            if (type.equals(doc.getString("examinationType")) && questType.equals(doc.getString("questType"))) {
                // ISO-8859-1 maps each byte to exactly one char, so binary PDF bytes survive
                // decoding and the regex sees the raw dictionary text.
                String pdf = new String(Files.readAllBytes(Paths.get("stubs/server/data", doc.getString("file"))), StandardCharsets.ISO_8859_1);
                // The /Count must follow /Type /Pages before the next '>'; for example, "/Type
                // /Pages /Kids [3 0 R] /Count 4" gives 4. If /Count comes first, nothing matches
                // and assertTrue fails.
                Matcher m = Pattern.compile("/Type\\s*/Pages\\b[^>]*/Count\\s+(\\d+)").matcher(pdf);
                assertTrue(m.find());
                return Integer.parseInt(m.group(1));
            }
        }
        // Reached only when docs.json has no entry for this pair.
        throw new AssertionError("no document for " + type + ":" + questType);
    }
}
