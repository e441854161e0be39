/*
 * Drives the feedback form under Robolectric. openForm starts it through its own start method, and
 * tapCategory lays out the category grid and clicks a cell. Each press of the submit button is
 * checked for its outcome: the permission dialog, a validation toast, or a send. Sent feedback is
 * checked by counting the lines of the stub server's feedback.jsonl before and after, so lines
 * left by earlier runs don't matter. A successful send closes the form and starts the result
 * screen, whose back button finishes it.
 */
package com.talvatra.hfszbjx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvatra.hfszbjx.helper.Utils;
import com.talvatra.hfszbjx.ui.activity.FeedbackActivity;
import com.talvatra.hfszbjx.ui.activity.FeedbackResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * The feedback form (permission dialog, validation order, sending) and its result screen.
 */
public class FeedbackTest extends AppTestCase {

    /**
     * The only permission expected in the form's request, compared against the shadow activity's
     * last permission request.
     */
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    private final Application app = RuntimeEnvironment.getApplication();

    /** The server's feedback store (StubData: system property stubserver.store, file feedback.jsonl). */
    private static Path store() {
        // Without the property the path is <java.io.tmpdir>/stubserver/feedback.jsonl.
        return Paths.get(System.getProperty("stubserver.store",
                Paths.get(System.getProperty("java.io.tmpdir"), "stubserver").toString()), "feedback.jsonl");
    }

    private static List<String> storedLines() throws Exception {
        // A store that doesn't exist yet counts as zero lines, so the first send on a clean
        // machine still reads as before + 1 with before = 0.
        return Files.exists(store()) ? Files.readAllLines(store(), StandardCharsets.UTF_8) : Collections.emptyList();
    }

    /** Opens the form the way the app does: through FeedbackActivity.start. */
    private ActivityController<FeedbackActivity> openForm() {
        // start is called on the application, so the test takes the intent it queued and builds
        // the activity from that; setup runs it up to resumed.
        FeedbackActivity.start(app);
        Intent intent = TestSupport.nextStartedActivity(app);
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
    }

    /** Taps the category at the position and answers its name. */
    private static String tapCategory(FeedbackActivity form, int position) {
        RecyclerView grid = form.findViewById(R.id.rv_item);
        // A RecyclerView makes no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition would return null; the tests tap only
        // positions 0 to 2 inside this 1080 by 1000 frame.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1000);
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        // The click goes to the rl_item child, and the name is read from the same holder so the
        // caller can compare it with what was sent.
        holder.itemView.findViewById(R.id.rl_item).performClick();
        return ((TextView) holder.itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static void submitAndExpectToast(FeedbackActivity form, String toast) {
        // Clearing first keeps a toast from an earlier submit from ending the wait, so the
        // assertion sees the toast this click produced.
        ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        TestSupport.idleUntil("toast " + toast, () -> ShadowToast.getLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionDialogThenGrantSendsFeedbackAndOpensResult() throws Exception {
        FeedbackActivity form = openForm().get();
        tapCategory(form, 0);
        String type = tapCategory(form, 1); // single choice: the later tap wins
        ((EditText) form.findViewById(R.id.et_question)).setText("第12题答案有误");
        ((EditText) form.findViewById(R.id.et_contact)).setText("user@example.com");
        int before = storedLines().size();

        form.findViewById(R.id.tv_submit).performClick();
        // Without the permission, the first submit shows the tips dialog and requests nothing; the
        // request appears only after tv_sure is tapped, which also dismisses the dialog.
        Dialog tips = TestSupport.latestDialog();
        assertTrue(TestSupport.texts(tips.getWindow().getDecorView()).contains("温馨提示"));
        assertNull(shadowOf(form).getLastRequestedPermission());
        tips.findViewById(R.id.tv_sure).performClick();
        assertNull(TestSupport.latestDialog());

        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        assertArrayEquals(new String[]{PHONE}, request.requestedPermissions);
        // Robolectric doesn't answer permission requests by itself, so the test grants the
        // permission and feeds the result back with the form's own request code.
        shadowOf(app).grantPermissions(PHONE);
        form.onRequestPermissionsResult(request.requestCode, new String[]{PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // The form finishing signals that the send is done; only then is the store read, and the
        // new entry is the line at index before.
        TestSupport.idleUntil("form closes", form::isFinishing);
        assertEquals(before + 1, storedLines().size());
        JSONObject sent = JSON.parseObject(storedLines().get(before));
        assertEquals(type, sent.getString("type"));
        assertEquals("第12题答案有误", sent.getString("content"));
        assertEquals("user@example.com", sent.getString("contact"));
        assertEquals(Utils.getDeviceIdentifier(app), sent.getString("deviceId"));

        Intent next = TestSupport.nextStartedActivity(app);
        assertEquals(FeedbackResultActivity.class.getName(), next.getComponent().getClassName());
        FeedbackResultActivity result = Robolectric.buildActivity(FeedbackResultActivity.class, next).setup().get();
        result.findViewById(R.id.tv_back).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void validatesCategoryQuestionContactInOrderAndSendsNothingUntilComplete() throws Exception {
        // without the permission, cancelling the tips dialog asks for nothing and sends nothing
        FeedbackActivity form = openForm().get();
        // Cancelling must neither request the permission nor leave a dialog open.
        form.findViewById(R.id.tv_submit).performClick();
        TestSupport.latestDialog().findViewById(R.id.tv_cancel).performClick();
        assertNull(TestSupport.latestDialog());
        assertNull(shadowOf(form).getLastRequestedPermission());

        // With the permission granted beforehand, the submits below go straight to validation,
        // which is why each can wait for a toast instead of a dialog.
        shadowOf(app).grantPermissions(PHONE);
        int before = storedLines().size();
        EditText question = form.findViewById(R.id.et_question);
        EditText contact = form.findViewById(R.id.et_contact);
        question.setText("题目图片不显示");
        contact.setText("13800000000");
        // Each step fixes the field before and empties the next, so the three toasts prove the
        // order category, question, contact: here both texts are filled, yet the category toast
        // comes first.
        submitAndExpectToast(form, "请选中问题类型");
        tapCategory(form, 2);
        question.setText("");
        submitAndExpectToast(form, "请说说您的建议或问题");
        question.setText("题目图片不显示");
        contact.setText("");
        submitAndExpectToast(form, "请留下您的邮箱或者手机号码");
        // Gives any request that slipped through time to reach the store before asserting that
        // nothing was added.
        TestSupport.idleFor(300);
        assertEquals(before, storedLines().size());

        // a blank contact passes the form's emptiness check, but the server refuses it: its msg is
        // shown and the user stays on the form
        contact.setText("   ");
        // Reset so the toast awaited next can only be the server's answer to this send, not the
        // last validation toast.
        ShadowToast.reset();
        form.findViewById(R.id.tv_submit).performClick();
        TestSupport.idleUntil("server answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(TestSupport.nextStartedActivity(app));
        assertEquals(before, storedLines().size());
    }
}
