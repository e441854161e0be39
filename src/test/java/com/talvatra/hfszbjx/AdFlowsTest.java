/*
 * Drives the app's ad flows under Robolectric with ad settings rewritten so that every ad is on.
 * Before each test, the events collector subscribes to EventBus. A rewritten copy of adconfig.json
 * is written to a temp file whose path goes into a system property, which is cleared after the
 * test. Tests that need the settings call loadAdSettings, which requests them and waits for
 * AdConfigEvent before opening the database. Each test then builds activities and waits through
 * TestSupport.idleUntil for views, finishing or events, checking the next started Intent, log
 * lines or event counts.
 */
package com.talvatra.hfszbjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.core.activity.AppLooperAdActivity;
import com.core.activity.MediationForegroundActivity;
import com.core.event.AdConfigEvent;
import com.core.event.MediationForegroundCloseEvent;
import com.core.event.TimeAdCloseEvent;
import com.core.utils.HttpUtils;
import com.core.utils.SPUtils;
import com.db.DbHelper;
import com.github.barteksc.pdfviewer.PDFView;
import com.talvatra.hfszbjx.ui.activity.MainActivity;
import com.talvatra.hfszbjx.ui.activity.MockPracticeCollectionActivity;
import com.talvatra.hfszbjx.ui.activity.PdfResourcesActivity;
import com.talvatra.hfszbjx.ui.activity.StartActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * With every ad switched on in the server's settings, the start, main, exit, practice and
 * PDF flows go on to their next screen through the ad stand-in; the timed and return-to-app ad pages
 * close with their ad; the network receiver logs the network type.
 */
public class AdFlowsTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TestSupport.Events events = new TestSupport.Events();

    @Before
    public void everyAdOn() throws Exception {
        // Registering first lets the collector count events from every later step, including the
        // AdConfigEvent that loadAdSettings waits for.
        EventBus.getDefault().register(events);
        JSONArray ads = TestSupport.dataArray("adconfig.json");
        // Every entry gets adShow true. Positions 13 and 14 get a showTime of 2, position 17 gets
        // 3600, and position 3 gets an adOpenTimeSeconds of "0". All other fields stay as they are
        // in the data file.
        for (Object o : ads) {
            JSONObject ad = (JSONObject) o;
            int p = ad.getIntValue("position");
            ad.put("adShow", true);
            if (p == 13 || p == 14) {
                ad.put("showTime", 2);  // the timed interstitials come after a second or two
            } else if (p == 17) {
                ad.put("showTime", 3600);  // the app-wide timed ad stays out of these tests
            } else if (p == 3) {
                ad.put("adOpenTimeSeconds", "0");
            }
        }
        // Writing to a temp file leaves the shared adconfig.json unchanged. deleteOnExit removes
        // the file when the JVM ends.
        Path file = Files.createTempFile("adconfig-all-on", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, ads.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The property set here is cleared in restoreAdSettings, so the all-on settings do not
        // outlive the test.
        System.setProperty("stubserver.adconfig", file.toString());
    }

    @After
    public void restoreAdSettings() {
        System.clearProperty("stubserver.adconfig");
    }

    private void loadAdSettings() {
        HttpUtils.getInstance().adConfig(app);
        // Waits for at least one AdConfigEvent. A count above zero is enough because JUnit creates
        // a new test instance, and with it a fresh collector, for each test.
        TestSupport.idleUntil("AdConfigEvent", () -> events.count(AdConfigEvent.class) > 0);
        DbHelper.getInstance().init(app, app.getString(R.string.dbName));
    }

    /** A full-screen ad lies over the page's own layout in the content view. */
    private static boolean showsAd(Activity activity) {
        // The page's own layout is the first child of the content view, so any extra child is
        // taken as an ad lying over it.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 1;
    }

    /** A full-screen ad comes over the page and goes away again. */
    private static void interstitialComesAndGoes(Activity activity) {
        // Waits for the ad to appear and only then for it to go. Checking only for absence would
        // pass before the ad had shown.
        TestSupport.idleUntil("interstitial shown", () -> showsAd(activity));
        TestSupport.idleUntil("interstitial closed", () -> !showsAd(activity));
    }

    @Test
    public void startMainAndExitFlowsGoOn() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Tapping agree on the start page's dialog starts the flow. The test then waits for the
        // start page to finish instead of for a fixed time.
        TestSupport.latestDialog().findViewById(R.id.tv_agree).performClick();
        TestSupport.idleUntil("main screen", start::isFinishing);
        // The second splash is checked only through a log line under the splash_aty tag that
        // contains AdKaiPingSecond.
        assertTrue("second splash shown", ShadowLog.getLogsForTag("splash_aty").stream()
                .anyMatch(l -> l.msg.contains("AdKaiPingSecond")));
        Intent next = TestSupport.nextStartedActivity(app);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // main: the home interstitial
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        interstitialComesAndGoes(main);

        // exit: the exit ad, then the launcher's home
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        FrameLayout adLayout = main.findViewById(R.id.ad_layout);
        TestSupport.idleUntil("exit ad", () -> adLayout.getChildCount() > 0);
        // While the exit ad is showing in ad_layout, nothing has been started yet. Afterwards, the
        // home Intent appears and the layout is empty again.
        assertNull(TestSupport.peekStartedActivity(app));
        TestSupport.idleUntil("home", () -> TestSupport.peekStartedActivity(app) != null);
        Intent home = TestSupport.nextStartedActivity(app);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(0, adLayout.getChildCount());
    }

    @Test
    public void practiceFlowShowsItsAdsAndTheQuestions() throws Exception {
        loadAdSettings();
        Intent intent = new Intent(app, MockPracticeCollectionActivity.class)
                .putExtra("examinationType", "k1").putExtra("questType", "1")
                .putExtra("driveType", 1).putExtra("currentSelectedPos", 0);
        ActivityController<MockPracticeCollectionActivity> c = Robolectric.buildActivity(MockPracticeCollectionActivity.class, intent).setup();
        MockPracticeCollectionActivity practice = c.get();
        FrameLayout feed = practice.findViewById(R.id.ad_layout);
        // The feed ad is placed into ad_layout. The full-screen ad and the timed ad are checked
        // after it.
        TestSupport.idleUntil("feed ad", () -> feed.getChildCount() > 0);
        interstitialComesAndGoes(practice);
        // The timed ad uses the 2-second showTime set in everyAdOn. The test waits for its close
        // event rather than for a view.
        TestSupport.idleUntil("timed ad closed", () -> events.count(TimeAdCloseEvent.class) > 0);
        // The shown total must be "/" plus the entry count of k1.json, for example "/100" for 100
        // entries.
        String total = "/" + TestSupport.dataArray("k1.json").size();
        TextView totalView = practice.findViewById(R.id.tv_total_num);
        TestSupport.idleUntil("questions", () -> total.contentEquals(totalView.getText()));
        // Taking the activity through pause, stop and destroy ends its lifecycle before the next
        // test.
        c.pause().stop().destroy();
    }

    @Test
    public void pdfFlowShowsItsAdsAndTheDocument() {
        loadAdSettings();
        Intent intent = new Intent(app, PdfResourcesActivity.class)
                .putExtra("examinationType", "k1").putExtra("questType", "3");
        ActivityController<PdfResourcesActivity> c = Robolectric.buildActivity(PdfResourcesActivity.class, intent).setup();
        PdfResourcesActivity pdf = c.get();
        interstitialComesAndGoes(pdf);
        TestSupport.idleUntil("timed ad closed", () -> events.count(TimeAdCloseEvent.class) > 0);
        PDFView view = pdf.findViewById(R.id.pd_view);
        // A page count above zero means the document has been loaded into the view.
        TestSupport.idleUntil("document", () -> view.getPageCount() > 0);
        c.pause().stop().destroy();
    }

    @Test
    public void appLooperAdPageFinishesWhenItsAdCloses() {
        // The id is stored before the page is built so the page finds it. The empty id in the
        // second half is the case where loading fails.
        SPUtils.getInstance(app).setAppLooperAdId("stub-ad-17-app-timed");
        AppLooperAdActivity looper = Robolectric.buildActivity(AppLooperAdActivity.class).setup().get();
        // Right after setup the page is still open, so the later finishing comes from the ad
        // closing.
        assertFalse(looper.isFinishing());
        TestSupport.idleUntil("closed with its ad", looper::isFinishing);

        // an ad that fails to load closes the page too
        SPUtils.getInstance(app).setAppLooperAdId("");
        AppLooperAdActivity failed = Robolectric.buildActivity(AppLooperAdActivity.class).setup().get();
        TestSupport.idleUntil("closed without an ad", failed::isFinishing);
    }

    @Test
    public void returnToAppSplashThenTheBackgroundInterstitial() throws Exception {
        loadAdSettings();
        // The permission, the welcome-finished flag and initGromore are all set up before
        // MainActivity is built. With them in place, returning from the background is expected to
        // start MediationForegroundActivity.
        shadowOf(app).grantPermissions(Manifest.permission.GET_TASKS);
        SPUtils.getInstance(app).setWelcomePageFinish(true);
        AppApplication.getInstance().initGromore();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        interstitialComesAndGoes(c.get());
        c.pause().stop();
        // A short real sleep lets wall-clock time pass between going to the background and
        // returning.
        Thread.sleep(20);
        c.restart().start().resume();
        TestSupport.idleUntil("return-to-app page", () -> TestSupport.peekStartedActivity(app) != null);
        Intent intent = TestSupport.nextStartedActivity(app);
        assertEquals(MediationForegroundActivity.class.getName(), intent.getComponent().getClassName());

        MediationForegroundActivity splash = Robolectric.buildActivity(MediationForegroundActivity.class, intent).setup().get();
        TestSupport.idleUntil("splash closed", splash::isFinishing);
        // Exactly one close event is counted after the splash closes.
        assertEquals(1, events.count(MediationForegroundCloseEvent.class));
        // The background interstitial then shows on the same MainActivity instance the controller
        // still holds.
        interstitialComesAndGoes(c.get());

        // with the background interstitial switched off the page still closes, without the event
        SPUtils.getInstance(app).setBackgroundFlashAdShow(false);
        MediationForegroundActivity again = Robolectric.buildActivity(MediationForegroundActivity.class).setup().get();
        TestSupport.idleUntil("closed again", again::isFinishing);
        // The count stays at 1: with the background flag off, the page finishes without posting
        // the event.
        assertEquals(1, events.count(MediationForegroundCloseEvent.class));
    }

    @Test
    public void networkReceiverLogsTheNetworkType() {
        AppApplication.getInstance().registerNetworkReceiver();
        // Called twice. The next assertion expects one receiver, so the second call must not
        // register another.
        AppApplication.getInstance().registerNetworkReceiver();
        Intent broadcast = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(1, shadowOf(app).getReceiversForIntent(broadcast).size());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cellular capabilities with internet are attached to the active network, so the
        // receiver's type lookup sees mobile data.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);

        app.sendBroadcast(broadcast);
        TestSupport.idleFor(100);
        // Handling the broadcast registers exactly one network callback. The test then calls each
        // registered callback itself with the cellular capabilities.
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        }
        // Passes when any INFO line under the net_work_receiver tag contains "Mobile".
        assertTrue(ShadowLog.getLogsForTag("net_work_receiver").stream()
                .anyMatch(l -> l.type == Log.INFO && l.msg.contains("Mobile")));
    }
}
