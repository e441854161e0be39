/*
 * Covers the first launch of StartActivity, whose setup shows a privacy dialog. Refusing finishes
 * the activity, starts nothing and leaves isAgreePrivacyProtocol false. Agreeing runs the start-up
 * chain until the activity finishes with MainActivity started and the splash ad id saved; a later
 * launch skips the dialog. The dialog's second link opens BrowserActivity on the privacy page.
 * Each test drives the dialog through TestSupport.latestDialog, which returns only a dialog still
 * showing.
 */
package com.talvatra.hfszbjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.core.utils.Const;
import com.core.utils.SPUtils;
import com.talvatra.hfszbjx.helper.MMKVUtils;
import com.talvatra.hfszbjx.ui.activity.BrowserActivity;
import com.talvatra.hfszbjx.ui.activity.MainActivity;
import com.talvatra.hfszbjx.ui.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


/**
 * The start: privacy dialog, refuse / agree, the SDK chain to the main screen, the agreement pages.
 */
public class StartTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void refuseClosesTheApp() {
        // setup() is enough to show the privacy dialog, so latestDialog returns it at once.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        Dialog dialog = TestSupport.latestDialog();
        dialog.findViewById(R.id.tv_refuse).performClick();
        assertTrue(controller.get().isFinishing());
        // Destroying the activity must not start another screen, and the refusal must not be
        // recorded as agreement.
        controller.destroy();
        assertNull(TestSupport.nextStartedActivity(app));
        assertFalse(MMKVUtils.get().getBoolean("isAgreePrivacyProtocol", false));
    }

    @Test
    public void agreeRunsTheChainToMainAndIsRemembered() throws Exception {
        ActivityController<StartActivity> first = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity activity = first.get();
        TestSupport.latestDialog().findViewById(R.id.tv_agree).performClick();
        // The chain after agreeing runs asynchronously, so the test idles until the activity
        // finishes itself.
        TestSupport.idleUntil("main screen", activity::isFinishing);
        Intent next = TestSupport.nextStartedActivity(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the splash ad id comes from the server's ad settings file (position 1)
        String splashId = null;
        // Takes the adSpaceId of the adconfig.json entry at position 1; if several match, the last
        // one wins.
        for (Object o : TestSupport.dataArray("adconfig.json")) {
            JSONObject ad = (JSONObject) o;
            if (ad.getIntValue("position") == 1) {
                splashId = ad.getString("adSpaceId");
            }
        }
        assertEquals(splashId, SPUtils.getInstance(app).getSplashAdId());

        // a second launch goes on without the dialog
        first.destroy();
        // Agreement is remembered, so a second launch shows no dialog and goes straight to
        // MainActivity.
        ActivityController<StartActivity> again = Robolectric.buildActivity(StartActivity.class).setup();
        assertNull(TestSupport.latestDialog());
        TestSupport.idleUntil("main screen again", again.get()::isFinishing);
        assertEquals(MainActivity.class.getName(), TestSupport.nextStartedActivity(app).getComponent().getClassName());
        again.destroy();
    }

    @Test
    public void agreementLinkOpensTheServersPage() {
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        TextView content = TestSupport.latestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Collects the clickable spans of the dialog text; the second one is expected to open the
        // privacy policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(content);
        // Peeking leaves the intent in the queue for nextStartedActivity below; the start is
        // asynchronous, hence the wait.
        TestSupport.idleUntil("browser", () -> TestSupport.peekStartedActivity(app) != null);
        Intent intent = TestSupport.nextStartedActivity(app);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("隐私政策", intent.getStringExtra("commonTitle"));
        // The page address is built from Const.BASE_URL, so the browser loads the privacy page
        // from that base address.
        assertEquals(Const.BASE_URL + "/pages/privacy.html", intent.getStringExtra("commonUrl"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        // The browser screen must show the passed title among its visible texts.
        assertTrue(TestSupport.texts(browser).contains("隐私政策"));
        controller.destroy();
    }
}
