/*
 * Calls HttpUtils requests against the stub backend and checks their effect in three places:
 * values saved through SPUtils, EventBus events caught by a TestSupport.Events subscriber, and
 * JSON files the stub server writes under its store folder. Most waits follow one pattern: note a
 * count, fire the request, then idle until the count moves, so events or records left by earlier
 * tests don't end the wait. The ad tests point the stub at a temporary settings file through the
 * stubserver.adconfig property, which the @After method clears again.
 */
package com.talvatra.hfszbjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.core.event.AdConfigEvent;
import com.core.event.ProxyEvent;
import com.core.event.SplashOaidEvent;
import com.core.event.SplashVpnEvent;
import com.core.utils.AppUtils;
import com.core.utils.Const;
import com.core.utils.HttpUtils;
import com.core.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each HttpUtils call against the backend stand-in, with what it stores or posts, and the
 * rules under them (the position switch of adConfig, the refresh codes, the vpn event rule).
 */
public class HttpUtilsTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TestSupport.Events events = new TestSupport.Events();
    private SPUtils sp;

    @Before
    public void subscribe() {
        // Registered before each test so the collector counts events posted during it; SPUtils is
        // taken from the test's application.
        EventBus.getDefault().register(events);
        sp = SPUtils.getInstance(app);
    }

    @After
    public void restoreAdSettings() {
        // Without clearing, a later test would still be served the temporary ad settings written
        // by eachPositionSwitchWritesOnlyItsOwnSlot instead of the stub's own data.
        System.clearProperty("stubserver.adconfig");
    }

    static Path store(String name) {
        // The same root as the feedback store: the stubserver.store property, or
        // <java.io.tmpdir>/stubserver, with the file name resolved under it.
        return Paths.get(System.getProperty("stubserver.store",
                Paths.get(System.getProperty("java.io.tmpdir"), "stubserver").toString())).resolve(name);
    }

    static String read(Path file) throws Exception {
        // A missing file reads as the empty string rather than throwing, so reports finds no lines
        // in it.
        return Files.isRegularFile(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    private void adConfigAndWait() {
        // Waiting for the count to pass its earlier value, not for any event at all, keeps an
        // AdConfigEvent from an earlier request from ending the wait.
        int before = events.count(AdConfigEvent.class);
        HttpUtils.getInstance().adConfig(app);
        TestSupport.idleUntil("AdConfigEvent", () -> events.count(AdConfigEvent.class) > before);
    }

    /** What SPUtils holds for a position: id|switch|time (time only for the slots that keep one). */
    private String slot(int position) {
        // Each supported position maps to its own SPUtils getters; only 3, 13, 14 and 17 add a
        // third field, and the string has the same shape as expected, so one compare checks all
        // fields.
        switch (position) {
            case 1: return sp.getSplashAdId() + "|" + sp.getSplashAdShow();
            case 15: return sp.getSplashSecondAdId() + "|" + sp.getSplashSecondAdShow();
            case 12: return sp.getHomeFlashAdId() + "|" + sp.getHomeFlashAdShow();
            case 3: return sp.getBackgroundAd() + "|" + sp.getBackgroundAdShow() + "|" + sp.getBackgroundAdTime();
            case 10: return sp.getBackgroundFlashAdId() + "|" + sp.getBackgroundFlashShow();
            case 6: return sp.getAboutAdId() + "|" + sp.getAboutAdShow();
            case 7: return sp.getKaoShiLianXiAdId() + "|" + sp.getKaoShiLianXiAdShow();
            case 13: return sp.getKaoShiLianXiTimeAdId() + "|" + sp.getKaoShiLianXiTimeAdShow() + "|" + sp.getKaoShiLianXiTimeAdSecond();
            case 11: return sp.getPdfPageAdId() + "|" + sp.getPdfPageAdShow();
            case 14: return sp.getPdfPageTimeAdId() + "|" + sp.getPdfPageTimeAdShow() + "|" + sp.getPdfPageTimeAdSecond();
            case 16: return sp.getExitAppAdId() + "|" + sp.getExitAppAdShow();
            case 17: return sp.getAppLooperAdId() + "|" + sp.getAppLooperAdShow() + "|" + sp.getAppLooperAdTime();
            // A position in the server data with no case here fails the test, so a new position in
            // the data needs a case here too.
            default: throw new AssertionError("no slot for position " + position);
        }
    }

    /** The same, from an entry of the server's ad settings. */
    private static String expected(JSONObject ad) {
        int p = ad.getIntValue("position");
        // Example: position 13 with adSpaceId id-13-1, adShow false and showTime 131 gives
        // id-13-1|false|131; position 3 appends adOpenTimeSeconds as its string instead of
        // showTime.
        String s = ad.getString("adSpaceId") + "|" + ad.getBooleanValue("adShow");
        if (p == 3) {
            return s + "|" + ad.getString("adOpenTimeSeconds");
        }
        return p == 13 || p == 14 || p == 17 ? s + "|" + ad.getIntValue("showTime") : s;
    }

    private void assertSlots(JSONArray ads) {
        for (Object o : ads) {
            JSONObject ad = (JSONObject) o;
            // The message names the position, so a failure shows which slot was written wrong.
            assertEquals("position " + ad.getIntValue("position"), expected(ad), slot(ad.getIntValue("position")));
        }
    }

    @Test
    public void adConfigStoresEveryPositionAndPostsTheEvent() throws Exception {
        adConfigAndWait();
        JSONArray ads = TestSupport.dataArray("adconfig.json");
        assertSlots(ads);
    }

    @Test
    public void eachPositionSwitchWritesOnlyItsOwnSlot() throws Exception {
        // The stub serves the ad settings from this file while the property is set; the file is
        // rewritten each round.
        Path file = Files.createTempFile("adconfig", ".json");
        file.toFile().deleteOnExit();
        System.setProperty("stubserver.adconfig", file.toString());
        JSONArray ads = TestSupport.dataArray("adconfig.json");
        // One round per position, where only that position has adShow true and every entry gets
        // values built from its own p and the round's position; in the round for position 1, entry
        // 3 gets id-3-1, showTime 31 and adOpenTimeSeconds 22 (3 * 7 + 1). A slot that kept an
        // older round's value or took another entry's value then fails.
        for (Object on : ads) {
            int position = ((JSONObject) on).getIntValue("position");
            for (Object o : ads) {
                JSONObject ad = (JSONObject) o;
                int p = ad.getIntValue("position");
                ad.put("adShow", p == position);
                ad.put("adSpaceId", "id-" + p + "-" + position);
                ad.put("showTime", p * 10 + position);
                ad.put("adOpenTimeSeconds", String.valueOf(p * 7 + position));
            }
            Files.write(file, ads.toJSONString().getBytes(StandardCharsets.UTF_8));
            adConfigAndWait();
            assertSlots(ads);
        }
        // an empty list keeps the last settings, and the event still comes
        Files.write(file, "[]".getBytes(StandardCharsets.UTF_8));
        adConfigAndWait();
        assertSlots(ads);
    }

    private long logs(String tag, String part) {
        // Counts the tag's log lines whose message contains the text; the tests use it to see
        // which answer code a request got.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
    }

    @Test
    public void refreshTokenStoresNewTokensOnlyWithAUserId() throws Exception {
        // No user id is set yet, so no request may go out; no logged answer code and a token that
        // is still null show that.
        HttpUtils.getInstance().refreshToken(app);
        Thread.sleep(1500);  // time for an answer, had a request been made
        TestSupport.idleFor(200);
        assertEquals("no request without a user id", 0, logs("refresh_token", "\"code\""));
        assertNull(sp.getUserToken());

        // A random id per run, so the record found in tokens.json belongs to this run.
        String user = "u-" + UUID.randomUUID();
        sp.setUserId(user);
        HttpUtils.getInstance().refreshToken(app);
        TestSupport.idleUntil("new token", () -> sp.getUserToken() != null);
        // tokens.json is keyed by access token; the record for the token now in SPUtils must name
        // this user and hold the refresh token stored with it.
        JSONObject record = JSON.parseObject(read(store("tokens.json"))).getJSONObject(sp.getUserToken());
        assertEquals(user, record.getString("userId"));
        assertEquals(record.getString("refreshToken"), sp.getUserRefreshToken());
    }

    @Test
    public void vipOverTimeRefreshesOnlyForTheTokenCodes() throws Exception {
        String user = "u-" + UUID.randomUUID();
        sp.setUserId(user);
        String madeUp = "made-up-" + UUID.randomUUID();
        // A token the server never issued; the 10020 answer to it must start a refresh, which
        // replaces it in SPUtils.
        sp.setUserToken(madeUp);
        HttpUtils.getInstance().vipOverTime(app);
        TestSupport.idleUntil("refreshed token", () -> !madeUp.equals(sp.getUserToken()));
        assertEquals(1, logs("vip_over_time", "10020"));
        String fresh = sp.getUserToken();
        assertEquals(user, JSON.parseObject(read(store("tokens.json"))).getJSONObject(fresh).getString("userId"));

        // a valid token: the answer is the time left, no refresh
        long refreshes = logs("refresh_token", "userId");
        HttpUtils.getInstance().vipOverTime(app);
        TestSupport.idleUntil("over time", () -> logs("vip_over_time", "overTime") == 1);
        assertEquals(refreshes, logs("refresh_token", "userId"));
        assertEquals(fresh, sp.getUserToken());

        // an expired token (10021) is refreshed too
        String expired = "expired-" + UUID.randomUUID();
        // Adds an entry for the same user with expiresAt 1 to the stub's token file; as the 10021
        // assertion shows, the server refuses it with that code, which must also lead to a
        // refresh.
        JSONObject tokens = JSON.parseObject(read(store("tokens.json")));
        JSONObject old = new JSONObject();
        old.put("userId", user);
        old.put("expiresAt", 1L);
        tokens.put(expired, old);
        Files.write(store("tokens.json"), tokens.toJSONString().getBytes(StandardCharsets.UTF_8));
        sp.setUserToken(expired);
        HttpUtils.getInstance().vipOverTime(app);
        TestSupport.idleUntil("refreshed again", () -> !expired.equals(sp.getUserToken()));
        assertEquals(1, logs("vip_over_time", "10021"));
    }

    @Test
    public void appInfoStoresTheRegistrationNumber() throws Exception {
        HttpUtils.getInstance().appInfo(app);
        TestSupport.idleUntil("registration number", () -> sp.getBeiAnHao() != null);
        // The expected value comes straight from the stub's appinfo.json, read relative to the
        // working directory of the test run.
        assertEquals(JSON.parseObject(read(Paths.get("stubs/server/data/appinfo.json"))).getString("registerCode"),
                sp.getBeiAnHao());
    }

    @Test
    public void featureListStoresTheGuideAndAdSdkSwitches() throws Exception {
        boolean guide = false;
        boolean adSdk = false;
        for (Object o : TestSupport.dataArray("features.json")) {
            JSONObject f = (JSONObject) o;
            // Scene 0 holds the guide switch and scene 5 the ad SDK switch; a scene missing from
            // the data leaves its expected value false.
            if (f.getIntValue("scene") == 0) {
                guide = f.getBooleanValue("show");
            } else if (f.getIntValue("scene") == 5) {
                adSdk = f.getBooleanValue("show");
            }
        }
        // start from the opposite values, so that only the answer can set them
        sp.setGuideVipShow(!guide);
        sp.setAdSDKInit(!adSdk);
        HttpUtils.getInstance().getFeatureList(app);
        // Effectively final copies for the lambda, since guide and adSdk are reassigned in the
        // loop.
        boolean g = guide;
        boolean a = adSdk;
        TestSupport.idleUntil("feature switches", () -> sp.getGuideVipShow() == g && sp.getAdSDKInit() == a);
    }

    @Test
    public void proxyConfigPostsThePageAddress() throws Exception {
        JSONObject pages = JSON.parseObject(read(Paths.get("stubs/server/data/appinfo.json"))).getJSONObject("pages");
        String[] titles = {"用户协议", "隐私政策"};
        // Each call posts one more ProxyEvent, so waiting for the count to equal the type pairs
        // each event with its call; the page address is BASE_URL, a slash, and the pages entry
        // keyed by the type.
        for (int type = 1; type <= 2; type++) {
            int n = type;
            HttpUtils.getInstance().proxyConfig(app, type);
            TestSupport.idleUntil("ProxyEvent", () -> events.count(ProxyEvent.class) == n);
            ProxyEvent e = events.last(ProxyEvent.class);
            assertTrue(e.isOk());
            assertEquals(titles[type - 1], e.getTitle());
            assertEquals(Const.BASE_URL + "/" + pages.getString(String.valueOf(type)), e.getData());
        }
        // a type the server refuses (code 1) still answers, as a failure with the server's message
        HttpUtils.getInstance().proxyConfig(app, 3);
        TestSupport.idleUntil("ProxyEvent for the refused type", () -> events.count(ProxyEvent.class) == 3);
        assertFalse(events.last(ProxyEvent.class).isOk());
        assertTrue(events.last(ProxyEvent.class).getError().contains("3"));
    }

    /** The server's VPN / two-dot reports from the given line on. */
    private static List<JSONObject> reports(int from) throws Exception {
        // Blank lines are skipped before parsing; from is the report count taken at the start of
        // the test, so only its own reports remain.
        List<JSONObject> out = new ArrayList<>();
        for (String line : read(store("vpn-reports.jsonl")).split("\n")) {
            if (!line.isEmpty()) {
                out.add(JSON.parseObject(line));
            }
        }
        return out.subList(from, out.size());
    }

    @Test
    public void vpnEventOnlyWhenNoVpnWasReported() throws Exception {
        // Reports from earlier runs are counted here so that reports(lines) skips them.
        int lines = reports(0).size();
        // the app's own report: no VPN here, a two-dot click once
        sp.setShuangDianHttp(true);
        AppUtils.getInstance().shuangDianVpn(app);
        TestSupport.idleUntil("SplashVpnEvent", () -> events.count(SplashVpnEvent.class) == 1);
        assertTrue(sp.getShuangDianHttpUp());
        // with no active network there is no VPN either
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppUtils.getInstance().shuangDianVpn(app);
        TestSupport.idleUntil("second SplashVpnEvent", () -> events.count(SplashVpnEvent.class) == 2);
        List<JSONObject> reports = reports(lines);
        assertEquals(2, reports.size());
        assertTrue(reports.get(0).getBooleanValue("isTwoDot"));
        assertFalse("two-dot is reported once", reports.get(1).getBooleanValue("isTwoDot"));

        // a VPN report: no SplashVpnEvent, remembered, and the ad settings are loaded again
        int adEvents = events.count(AdConfigEvent.class);
        // A report with the VPN flag set posts no SplashVpnEvent, sets getVpnHttpUp and triggers a
        // new ad settings load, which the AdConfigEvent wait detects.
        HttpUtils.getInstance().vpn(app, true, false);
        TestSupport.idleUntil("AdConfigEvent after the VPN report", () -> events.count(AdConfigEvent.class) > adEvents);
        assertTrue(sp.getVpnHttpUp());
        assertEquals(2, events.count(SplashVpnEvent.class));
        assertTrue(reports(lines).get(2).getBooleanValue("isVpn"));
    }

    @Test
    public void oaidConfigStoresTheOaidThatSaveAppInfoReports() throws Exception {
        HttpUtils.getInstance().oaidConfig(app);
        TestSupport.idleUntil("SplashOaidEvent", () -> events.count(SplashOaidEvent.class) == 1);
        String oaid = sp.getOaid();
        assertNotNull(oaid);
        assertFalse(oaid.isEmpty());

        // The stub's devices.json is keyed by package name and unique device id; its count grows
        // by one per saveAppInfo, and fileId must equal the oaid that oaidConfig saved.
        String key = app.getPackageName() + "/" + DeviceUtils.getUniqueDeviceId();
        int before = count(key);
        HttpUtils.getInstance().saveAppInfo(app);
        TestSupport.idleUntil("device record", () -> count(key) == before + 1);
        assertEquals(oaid, JSON.parseObject(read(store("devices.json"))).getJSONObject(key).getString("fileId"));
    }

    /**
     * Returns 0 while the file or key is absent and -1 when reading or parsing throws, so the wait
     * condition can run repeatedly without an exception escaping it.
     */
    private int count(String key) {
        try {
            JSONObject devices = JSON.parseObject(read(store("devices.json")));
            JSONObject record = devices == null ? null : devices.getJSONObject(key);
            return record == null ? 0 : record.getIntValue("count");
        } catch (Exception e) {
            return -1;
        }
    }
}
