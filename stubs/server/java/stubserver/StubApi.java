// Stand-in for the app's backend (not the real service): the /renren-api/api/ endpoints the app
// calls, each computing its answer from the data files or recording what the app sends.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Every answer is {"code":int,"msg":String,"data":...}; code 0 is success.
 */
class StubApi {

    static final int CODE_TOKEN_INVALID = 10020;
    static final int CODE_TOKEN_EXPIRED = 10021;

    private static final String APP_INFO = "appinfo.json";
    private static final String DEVICES = "devices.json";
    private static final String TOKENS = "tokens.json";
    private static final String REPORTS = "vpn-reports.jsonl";
    private static final String FEEDBACK = "feedback.jsonl";

    private final StubData data;

    StubApi(StubData data) {
        this.data = data;
    }

    static Map<String, Object> ok(Object value) {
        return result(0, "success", value);
    }

    static Map<String, Object> fail(int code, String msg) {
        return result(code, msg, null);
    }

    private static Map<String, Object> result(int code, String msg, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", value);
        return map;
    }

    /** The answer for one endpoint name (the path after /renren-api/api/), or null when unknown. */
    Map<String, Object> call(String name, JSONObject body, String token) {
        try {
            switch (name) {
                case "getAppProductBase":
                    return appProductBase(body);
                case "getOaIdContent":
                    return oaIdContent();
                case "getAdLocationConfigurationInformation":
                    return adConfig();
                case "saveAppUserInfo":
                    return saveAppUserInfo(body);
                case "refreshToken":
                    return refreshToken(body);
                case "getOverTime":
                    return overTime(token);
                case "getAppInfo":
                    return ok(obj("registerCode", data.object(APP_INFO).getString("registerCode")));
                case "getfeatureList":
                    return featureList();
                case "upDate/vpnAndTwoDot":
                    return vpnAndTwoDot(body);
                case "getTotal":
                    return total(body);
                case "getQList":
                    return qList(body);
                case "feedback":
                    return feedback(body);
                default:
                    return null;
            }
        } catch (NumberFormatException | JSONException e) {
            return fail(1, "参数格式错误: " + e.getMessage());
        }
    }

    /** type 1 user agreement, 2 privacy policy: the URL of the page named in appinfo.json. */
    private Map<String, Object> appProductBase(JSONObject body) {
        String page = data.object(APP_INFO).getJSONObject("pages").getString(body.getString("type"));
        if (page == null || !data.exists(page)) {
            return fail(1, "未知的协议类型: " + body.getString("type"));
        }
        return ok(data.url(page));
    }

    private Map<String, Object> oaIdContent() {
        String cert = data.object(APP_INFO).getString("oaidCert");
        if (cert == null || !data.exists(cert)) {
            return fail(1, "没有OAID证书");
        }
        return ok(obj("url", data.url(cert)));
    }

    private Map<String, Object> adConfig() {
        JSONArray list = new JSONArray();
        for (Object o : data.adConfig()) {
            JSONObject ad = (JSONObject) o;
            JSONObject out = new JSONObject(true);
            out.put("position", ad.getIntValue("position"));
            out.put("adSpaceId", ad.getString("adSpaceId"));
            out.put("adShow", ad.getBooleanValue("adShow"));
            String seconds = ad.getString("adOpenTimeSeconds");
            out.put("adOpenTimeSeconds", seconds == null ? "0" : seconds);
            out.put("showTime", ad.getIntValue("showTime"));
            list.add(out);
        }
        return ok(list);
    }

    /** Keeps one record per package and device: the fields sent (newest wins), first/last time, a count. */
    private Map<String, Object> saveAppUserInfo(JSONObject body) {
        String deviceId = body.getString("deviceId");
        if (isEmpty(deviceId)) {
            return fail(1, "deviceId不能为空");
        }
        synchronized (data) {
            JSONObject devices = data.storeObject(DEVICES);
            String key = body.getString("packageName") + "/" + deviceId;
            JSONObject old = devices.getJSONObject(key);
            JSONObject record = new JSONObject(true);
            if (old != null) {
                record.putAll(old);
            }
            record.putAll(body);
            String now = now();
            record.put("firstSeen", old == null ? now : old.getString("firstSeen"));
            record.put("lastSeen", now);
            record.put("count", old == null ? 1 : old.getIntValue("count") + 1);
            devices.put(key, record);
            data.saveStoreObject(DEVICES, devices);
        }
        return ok(null);
    }

    /**
     * Issues a new token pair for the user id; the user's earlier tokens stop being valid. A token
     * lasts tokenValidDays (appinfo.json).
     */
    private Map<String, Object> refreshToken(JSONObject body) {
        String userId = body.getString("userId");
        if (isEmpty(userId)) {
            return fail(1, "userId不能为空");
        }
        long days = data.object(APP_INFO).getLongValue("tokenValidDays");
        String token = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        synchronized (data) {
            JSONObject tokens = data.storeObject(TOKENS);
            for (Iterator<Map.Entry<String, Object>> it = tokens.entrySet().iterator(); it.hasNext(); ) {
                if (userId.equals(((JSONObject) it.next().getValue()).getString("userId"))) {
                    it.remove();
                }
            }
            long issued = System.currentTimeMillis();
            JSONObject record = new JSONObject(true);
            record.put("userId", userId);
            record.put("packageName", body.getString("packageName"));
            record.put("refreshToken", refreshToken);
            record.put("issuedAt", issued);
            record.put("expiresAt", issued + days * 24 * 3600 * 1000);
            tokens.put(token, record);
            data.saveStoreObject(TOKENS, tokens);
        }
        JSONObject out = new JSONObject(true);
        out.put("token", token);
        out.put("refreshToken", refreshToken);
        return ok(out);
    }

    /** overTime: when the token in the "token" header runs out. */
    private Map<String, Object> overTime(String token) {
        JSONObject record = isEmpty(token) ? null : data.storeObject(TOKENS).getJSONObject(token);
        if (record == null) {
            return fail(CODE_TOKEN_INVALID, "token失效");
        }
        long expiresAt = record.getLongValue("expiresAt");
        if (expiresAt < System.currentTimeMillis()) {
            return fail(CODE_TOKEN_EXPIRED, "token已过期");
        }
        return ok(obj("overTime", format(expiresAt)));
    }

    private Map<String, Object> featureList() {
        JSONArray list = new JSONArray();
        for (Object o : data.array("features.json")) {
            JSONObject f = (JSONObject) o;
            JSONObject out = new JSONObject(true);
            out.put("scene", f.getIntValue("scene"));
            out.put("show", f.getBooleanValue("show"));
            list.add(out);
        }
        return ok(list);
    }

    /** isVpn / isTwoDot come as "1" only when detected; a missing key means not detected. */
    private Map<String, Object> vpnAndTwoDot(JSONObject body) {
        JSONObject line = new JSONObject(true);
        line.put("time", now());
        line.put("packageName", body.getString("packageName"));
        line.put("deviceId", body.getString("deviceId"));
        line.put("agentId", body.getString("agentId"));
        line.put("versionNumber", body.getString("versionNumber"));
        line.put("isVpn", "1".equals(body.getString("isVpn")));
        line.put("isTwoDot", "1".equals(body.getString("isTwoDot")));
        data.appendLine(REPORTS, line);
        return ok(null);
    }

    /** questType 1 (practice) and 2 (exam) both name the question bank <examinationType>.json. */
    private JSONArray bank(JSONObject body) {
        String examinationType = body.getString("examinationType");
        String questType = body.getString("questType");
        if (examinationType == null || !examinationType.matches("k\\d+")
                || !("1".equals(questType) || "2".equals(questType))
                || !data.exists(examinationType + ".json")) {
            return null;
        }
        return data.array(examinationType + ".json");
    }

    private Map<String, Object> total(JSONObject body) {
        JSONArray bank = bank(body);
        if (bank == null) {
            return fail(1, "没有该题库");
        }
        return ok(bank.size());
    }

    /**
     * Question banks: one page {total, list}. Other questType values: the documents of docs.json
     * for that examinationType and questType, as [{fileUrl}] (empty when there are none).
     */
    private Map<String, Object> qList(JSONObject body) {
        String questType = body.getString("questType");
        if ("1".equals(questType) || "2".equals(questType)) {
            JSONArray bank = bank(body);
            if (bank == null) {
                return fail(1, "没有该题库");
            }
            int curPage = Math.max(1, intParam(body, "curPage", 1));
            int limit = Math.max(0, intParam(body, "limit", 10));
            long from = (long) (curPage - 1) * limit;
            JSONArray list = new JSONArray();
            for (long i = from; i < Math.min(bank.size(), from + limit); i++) {
                list.add(question(bank.getJSONObject((int) i)));
            }
            JSONObject page = new JSONObject(true);
            page.put("total", bank.size());
            page.put("list", list);
            return ok(page);
        }
        String examinationType = body.getString("examinationType");
        JSONArray files = new JSONArray();
        for (Object o : data.array("docs.json")) {
            JSONObject doc = (JSONObject) o;
            if (doc.getString("examinationType").equals(examinationType)
                    && doc.getString("questType").equals(questType)) {
                files.add(obj("fileUrl", data.url(doc.getString("file"))));
            }
        }
        return ok(files);
    }

    private JSONObject question(JSONObject q) {
        JSONObject out = new JSONObject(true);
        out.put("titleCode", q.getIntValue("titleCode"));
        out.put("examinationType", q.getString("examinationType"));
        out.put("type", q.getString("type"));
        out.put("subjectMatter", q.getString("subjectMatter"));
        out.put("optionContent", q.getString("optionContent"));
        out.put("answer", q.getString("answer"));
        String fileUrl = q.getString("fileUrl");
        out.put("fileUrl", isEmpty(fileUrl) ? "" : data.url(fileUrl));
        return out;
    }

    private Map<String, Object> feedback(JSONObject body) {
        String content = body.getString("feedbackContennt");
        String contact = body.getString("contactInformation");
        if (isEmpty(content)) {
            return fail(1, "反馈内容不能为空");
        }
        if (isEmpty(contact)) {
            return fail(1, "联系方式不能为空");
        }
        JSONObject line = new JSONObject(true);
        line.put("time", now());
        line.put("packageName", body.getString("packageName"));
        line.put("agentId", body.getString("agentId"));
        line.put("deviceVersion", body.getString("deviceVesrion"));
        line.put("type", body.getString("type"));
        line.put("content", content);
        line.put("contact", contact);
        line.put("fileId", body.getString("fileId"));
        line.put("deviceId", body.getString("deviceId"));
        data.appendLine(FEEDBACK, line);
        return ok(null);
    }

    private static int intParam(JSONObject body, String key, int def) {
        String value = body.getString(key);
        return isEmpty(value) ? def : Integer.parseInt(value.trim());
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject o = new JSONObject(true);
        o.put(key, value);
        return o;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return format(System.currentTimeMillis());
    }

    private static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
