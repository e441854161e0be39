package com.talvatra.hfszbjx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.core.utils.Const;
import com.talvatra.hfszbjx.api.JkApi;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Issue 3: the backend stand-in answers requests built as the app builds them, from its data files.
 */
public class ServerTest extends AppTestCase {

    private static final Path DATA = Paths.get("stubs/server/data");
    private static final String API = "/renren-api/api/";

    private static JSONArray dataArray(String name) throws Exception {
        return JSON.parseArray(new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8));
    }

    private static Map<String, Object> body(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** POSTs a JSON body (none when null) to BASE_URL + path, with an optional token header. */
    private static JSONObject post(String path, Map<String, Object> body, String token) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Const.BASE_URL + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            conn.setRequestProperty("token", token);
        }
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            if (body != null) {
                out.write(JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, conn.getResponseCode());
        return JSON.parseObject(new String(read(conn), StandardCharsets.UTF_8));
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, conn.getResponseCode());
        return read(conn);
    }

    private static byte[] read(HttpURLConnection conn) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static List<Integer> titleCodes(JSONArray questions) {
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < questions.size(); i++) {
            codes.add(questions.getJSONObject(i).getIntValue("titleCode"));
        }
        return codes;
    }

    @Test
    public void questionBanksAndDocuments() throws Exception {
        JSONArray k4 = dataArray("k4.json");
        JSONArray k1 = dataArray("k1.json");
        // SubjectFragment / MockPracticeCollectionActivity: {examinationType, questType} as strings
        assertEquals(k4.size(), post(JkApi.getTotal, body("examinationType", "k4", "questType", "1"), null).getIntValue("data"));
        assertEquals(k1.size(), post(JkApi.getTotal, body("examinationType", "k1", "questType", "2"), null).getIntValue("data"));
        assertNotEquals(0, post(JkApi.getTotal, body("examinationType", "k9", "questType", "1"), null).getIntValue("code"));

        // pages of `limit` from `curPage`; the last one holds what is left
        int limit = k4.size() / 2 - 1;
        for (int page = 1; page <= 3; page++) {
            JSONObject answer = post(JkApi.getQList, body("examinationType", "k4", "questType", "1",
                    "curPage", page + "", "limit", limit + ""), null);
            assertEquals(0, answer.getIntValue("code"));
            JSONObject data = answer.getJSONObject("data");
            assertEquals(k4.size(), data.getIntValue("total"));
            int from = (page - 1) * limit;
            JSONArray expected = new JSONArray(k4.subList(from, Math.min(k4.size(), from + limit)));
            assertEquals("page " + page, titleCodes(expected), titleCodes(data.getJSONArray("list")));
        }
        JSONObject first = post(JkApi.getQList, body("examinationType", "k4", "questType", "1",
                "curPage", "1", "limit", "1"), null).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(k4.getJSONObject(0).getString("answer"), first.getString("answer"));
        assertEquals(k4.getJSONObject(0).getString("optionContent"), first.getString("optionContent"));

        // PdfResourcesActivity: the documents of an examinationType + questType, each served
        List<String> expected = new ArrayList<>();
        for (Object o : dataArray("docs.json")) {
            JSONObject doc = (JSONObject) o;
            if (doc.getString("examinationType").equals("k4") && doc.getString("questType").equals("5")) {
                expected.add(doc.getString("file"));
            }
        }
        assertTrue(expected.size() > 0);
        JSONArray files = post(JkApi.getQList, body("examinationType", "k4", "questType", "5"), null).getJSONArray("data");
        assertEquals(expected.size(), files.size());
        for (int i = 0; i < files.size(); i++) {
            String url = files.getJSONObject(i).getString("fileUrl");
            assertEquals(Const.BASE_URL + "/" + expected.get(i), url);
            byte[] pdf = get(url);
            assertArrayEquals(Files.readAllBytes(DATA.resolve(expected.get(i))), pdf);
            assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.US_ASCII));
        }
        assertEquals(0, post(JkApi.getQList, body("examinationType", "k4", "questType", "99"), null).getJSONArray("data").size());
    }

    @Test
    public void feedbackIsRefusedWithoutContactAndStoredWhenComplete() throws Exception {
        Path store = Paths.get(System.getProperty("stubserver.store",
                Paths.get(System.getProperty("java.io.tmpdir"), "stubserver").toString()), "feedback.jsonl");
        List<String> before = Files.exists(store) ? Files.readAllLines(store) : Collections.emptyList();
        // FeedbackActivity.submit's body
        Map<String, Object> feedback = body("packageName", "com.talvatra.hfszbjx", "agentId", "", "deviceVesrion", 35,
                "feedbackContennt", "选项显示不全", "contactInformation", "", "fileId", "", "type", "功能异常",
                "deviceId", "device-1");
        JSONObject refused = post(JkApi.feedback, feedback, null);
        assertNotEquals(0, refused.getIntValue("code"));
        assertTrue(refused.getString("msg").length() > 0);
        feedback.put("contactInformation", "a@b.cn");
        feedback.put("feedbackContennt", "");
        assertNotEquals(0, post(JkApi.feedback, feedback, null).getIntValue("code"));
        assertEquals(before.size(), Files.exists(store) ? Files.readAllLines(store).size() : 0);

        feedback.put("feedbackContennt", "选项显示不全");
        assertEquals(0, post(JkApi.feedback, feedback, null).getIntValue("code"));
        List<String> after = Files.readAllLines(store);
        assertEquals(before.size() + 1, after.size());
        JSONObject line = JSON.parseObject(after.get(after.size() - 1));
        assertEquals("功能异常", line.getString("type"));
        assertEquals("选项显示不全", line.getString("content"));
        assertEquals("a@b.cn", line.getString("contact"));
        assertEquals("device-1", line.getString("deviceId"));
    }

    @Test
    public void tokensFromRefreshAreAcceptedAndUnknownOnesAnswer10020() throws Exception {
        // HttpUtils.vipOverTime: no body, the token in a header
        assertEquals(10020, post(API + "getOverTime", null, "no-such-token").getIntValue("code"));
        // HttpUtils.refreshToken: {packageName, userId}
        Map<String, Object> refresh = body("packageName", "com.talvatra.hfszbjx", "userId", "u-" + System.nanoTime());
        JSONObject pair = post(API + "refreshToken", refresh, null).getJSONObject("data");
        String token = pair.getString("token");
        assertTrue(pair.getString("refreshToken").length() > 0);
        JSONObject overTime = post(API + "getOverTime", null, token);
        assertEquals(0, overTime.getIntValue("code"));
        assertTrue(overTime.getJSONObject("data").getString("overTime").length() > 0);
        // a new pair for the same user replaces the old one
        String newer = post(API + "refreshToken", refresh, null).getJSONObject("data").getString("token");
        assertEquals(10020, post(API + "getOverTime", null, token).getIntValue("code"));
        assertEquals(0, post(API + "getOverTime", null, newer).getIntValue("code"));
    }

    @Test
    public void pagesCertificateAndAppInfoAreServed() throws Exception {
        JSONObject appInfo = JSON.parseObject(new String(Files.readAllBytes(DATA.resolve("appinfo.json")), StandardCharsets.UTF_8));
        for (int type = 1; type <= 2; type++) {
            // PrivacyProtocolDialog (JkApi) and HttpUtils.proxyConfig build different bodies
            String page = appInfo.getJSONObject("pages").getString(type + "");
            String viaJk = post(JkApi.getAppProductBase, body("packAgeName", "com.talvatra.hfszbjx", "type", type,
                    "fileId", ""), null).getString("data");
            String viaHttpUtils = post(API + "getAppProductBase", body("packAgeName", "com.talvatra.hfszbjx",
                    "packageName", "com.talvatra.hfszbjx", "type", type, "agentId", "", "fileId", ""), null).getString("data");
            assertEquals(Const.BASE_URL + "/" + page, viaJk);
            assertEquals(viaJk, viaHttpUtils);
            assertArrayEquals(Files.readAllBytes(DATA.resolve(page)), get(viaJk));
        }
        assertNotEquals(0, post(JkApi.getAppProductBase, body("type", 3), null).getIntValue("code"));

        String cert = post(API + "getOaIdContent", body(), null).getJSONObject("data").getString("url");
        assertEquals(Const.BASE_URL + "/" + appInfo.getString("oaidCert"), cert);
        assertArrayEquals(Files.readAllBytes(DATA.resolve(appInfo.getString("oaidCert"))), get(cert));
        assertEquals(appInfo.getString("registerCode"),
                post(API + "getAppInfo", body(), null).getJSONObject("data").getString("registerCode"));
    }
}
