/*
 * Sends JSON POST requests through xUtils' x.http() to endpoints under Const.BASE_URL and turns
 * each reply into stored preferences, EventBus events, or both. Each method builds a body from
 * package name, channel, device and OAID values, posts it asynchronously, and parses the reply
 * with GsonUtil into a result type whose code 0 means success. Results reach callers only through
 * SPUtils writes or EventBus posts (ProxyEvent, SplashOaidEvent, AdConfigEvent, SplashVpnEvent),
 * never through return values. Most endpoints answer codes 10020 and 10021 by calling
 * refreshToken, which does nothing unless a user id is stored. vpn can chain into adConfig after a
 * successful report.
 */
package com.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.DeviceUtils;
import com.core.ad.OaidUtils;
import com.core.event.AdConfigEvent;
import com.core.event.ProxyEvent;
import com.core.event.SplashOaidEvent;
import com.core.event.SplashVpnEvent;
import com.core.model.AdConfig;
import com.core.model.Feature;
import com.core.result.AdConfigResult;
import com.core.result.AppInfoResult;
import com.core.result.BaseResult;
import com.core.result.FeatureResult;
import com.core.result.OaidConfigResult;
import com.core.result.ProxyConfigResult;
import com.core.result.RefreshTokenResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpUtils {

    /**
     * Lazily created shared instance; it is the only field, so every caller works through the same
     * object with no per-call state kept between requests.
     */
    private static HttpUtils utils;

    /**
     * Returns the shared instance, creating it on the first call while utils is still null.
     */
    public static HttpUtils getInstance(){
        if (utils == null) {
            synchronized (HttpUtils.class) {
                utils = new HttpUtils();
            }
        }
        return utils;
    }

    /**
     * 隐私与服务
     * type 1--- 协议 其他--- 隐私
     */
    public void proxyConfig(Context context, int type) {

        // The title is fixed before the request and carried in every ProxyEvent, so a listener can
        // tell which document a reply belongs to. Type 1 gives the agreement title; any other
        // value, including 0 or negatives, gives the privacy title.
        final String msgTitle = type == 1 ? "用户协议" : "隐私政策";

        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getAppProductBase");

        // The package name is sent under two keys, packAgeName and packageName, next to the type,
        // the channel name as agentId and the stored OAID as fileId.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("packAgeName", context.getPackageName());
        map.put("packageName", context.getPackageName());
        map.put("type", type);
        map.put("agentId", Utils.getInstance().getChannelName(context));
        map.put("fileId", SPUtils.getInstance(context).getOaid());

        Log.d("proxy_config", "");

        // GsonUtil serialises the map into a JSON object string; the Content-Type header added
        // next tells the server to read the body as JSON.
        params.setBodyContent(GsonUtil.objectToString(map));

        params.addHeader("Content-Type", "application/json");

        // Success and error each post exactly one ProxyEvent. Code 0 gives a success flag of true
        // plus data. Any other code gives false with the server message. A null parse gives false
        // with a null message. A network error gives false with the exception text. Cancellation
        // posts nothing.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("leon_log","proxy_config " + result);
                // A reply that GsonUtil cannot turn into a result yields null, which still
                // produces a failure event, so the listener hears back in that case too.
                ProxyConfigResult proxyConfigResult = GsonUtil.stringToObject(result, ProxyConfigResult.class);
                if (proxyConfigResult != null){
                    if (proxyConfigResult.getCode() == 0){
                        EventBus.getDefault().post(new ProxyEvent(msgTitle,proxyConfigResult.getData(),true,null));
                    }else {
                        // Codes 10020 and 10021 also start a token refresh; every other code is
                        // reported as a failure with the server's message.
                        if (10020 == proxyConfigResult.getCode() || 10021 == proxyConfigResult.getCode()){
                            refreshToken(context);
                        }
                        EventBus.getDefault().post(new ProxyEvent(msgTitle,null,false,proxyConfigResult.getMsg()));
                    }
                }else {
                    EventBus.getDefault().post(new ProxyEvent(msgTitle,null,false,null));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post(new ProxyEvent(msgTitle,null,false,ex.toString()));
                Log.e("leon_log","proxy_config " + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    /**
     * oaid 配置
     */
    public void oaidConfig(final Context context){

        // The OAID configuration endpoint needs only the package name in its body.
        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getOaIdContent");

        Map<String, String> map = new HashMap<String, String>();
        map.put("packageName", context.getPackageName());

        params.setBodyContent(GsonUtil.objectToString(map));

        params.addHeader("Content-Type", "application/json");

        // On code 0 the returned URL goes to OaidUtils.initOaid, and this callback posts no
        // SplashOaidEvent. Every other outcome posts SplashOaidEvent at once: another code, a null
        // parse, or a network error. Listeners of that event are therefore told on each failure
        // path.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("oaid_config", result);
                OaidConfigResult oaidConfigResult = GsonUtil.stringToObject(result, OaidConfigResult.class);
                if (oaidConfigResult != null){
                    if (oaidConfigResult.getCode() == 0){
                        String url = oaidConfigResult.getData().getUrl();
                        OaidUtils.getInstance().initOaid(context,url);
                    }else {
                        // The event is posted in both branches, so the two branches differ only in
                        // the extra refreshToken call.
                        if (10020 == oaidConfigResult.getCode() || 10021 == oaidConfigResult.getCode()){
                            refreshToken(context);
                            EventBus.getDefault().post(new SplashOaidEvent());
                        }else {
                            EventBus.getDefault().post(new SplashOaidEvent());
                        }
                    }
                }else {
                    EventBus.getDefault().post(new SplashOaidEvent());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("oaid_config",ex.toString());
                EventBus.getDefault().post(new SplashOaidEvent());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 广告配置
     */
    public void adConfig(final Context context){

        // Builds the body for the ad placement configuration request from the stored OAID,
        // channel, app version, device id and SDK version name.
        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getAdLocationConfigurationInformation");

        Map<String, Object> map = new HashMap<String, Object>();
        // The stored OAID is sent twice, once as personnel and once as fileId.
        map.put("personnel", SPUtils.getInstance(context).getOaid());
        map.put("agentId", Utils.getInstance().getChannelName(context));
        map.put("appId", "5585699");
        map.put("version", Utils.getInstance().getVersion(context));
        map.put("deviceId", DeviceUtils.getUniqueDeviceId());
        map.put("deviceVersion",DeviceUtils.getSDKVersionName());
        map.put("fileId",SPUtils.getInstance(context).getOaid());

        // userId is added only when a non-empty one is stored. Without one, the body simply lacks
        // that key.
        if (!TextUtils.isEmpty(SPUtils.getInstance(context).getUserId())) {
            map.put("userId", SPUtils.getInstance(context).getUserId());
        }

        Log.e("ad_config", GsonUtil.objectToString(map));

        params.setBodyContent(GsonUtil.objectToString(map));

        params.addHeader("Content-Type", "application/json");

        // A parsed code-0 reply writes each listed placement to SPUtils. AdConfigEvent is then
        // posted after any reply, including error codes and null parses, and also on network
        // error. Receiving the event therefore does not mean the stored ad settings changed.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("ad_config","adConfig success: " + result);
                AdConfigResult baseResult = GsonUtil.stringToObject(result, AdConfigResult.class);

                // Guards both a null result and a null data list, logging a size of 0 in either
                // case.
                Log.d("ad_config","adConfig ad size : " + (baseResult != null && baseResult.getData() != null ? baseResult.getData().size() : 0));

                if (baseResult != null){
                    if (baseResult.getCode() == 0){

                        List<AdConfig> ads = baseResult.getData();

                        // A null or empty list leaves every stored ad setting as it was; only
                        // positions present in the reply are overwritten.
                        if (ads != null && ads.size() > 0){
                            for (AdConfig ad : ads ){
                                Log.d("ad_config", GsonUtil.objectToString(ad));
                                // Routes each entry by its numeric position to one group of
                                // SPUtils setters, which store its ad space id and show flag.
                                // Positions with no case reach default and are ignored. If two
                                // entries share a position, the later one wins, because each write
                                // overwrites. Example: a list holding positions 1 and 99 updates
                                // only the splash id and flag.
                                switch (ad.getPosition()){
                                    case 12:{
                                        SPUtils.getInstance(context).setHomeFlashAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setHomeFlashAdShow(ad.isAdShow());
                                    }
                                    break;
                                    case 1:{
                                        SPUtils.getInstance(context).setSplashAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setSplashAdShow(ad.isAdShow());
                                    }
                                    break;
                                    // Position 3 stores, besides the id and show flag, an open
                                    // time taken from a string field.
                                    case 3:{
                                        SPUtils.getInstance(context).setBackgroundAd(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setBackgroundAdShow(ad.isAdShow());
                                        // The open time arrives as a string and is parsed here. A
                                        // value that is not an integer keeps the stored time.
                                        try {
                                            SPUtils.getInstance(context).setBackgroundAdTime(Integer.parseInt(ad.getAdOpenTimeSeconds()));
                                        } catch (NumberFormatException ignored) {
                                        }
                                    }
                                    break;
                                    case 10:{
                                        SPUtils.getInstance(context).setBackgroundFlashAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setBackgroundFlashAdShow(ad.isAdShow());
                                    }
                                    break;

                                    case 6:{
                                        SPUtils.getInstance(context).setAboutAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setAboutAdShow(ad.isAdShow());
                                    }
                                    break;
                                    case 7:{
                                        SPUtils.getInstance(context).setKaoShiLianXiAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setKaoShiLianXiAdShow(ad.isAdShow());
                                    }
                                    break;
                                    // Position 14, like 13 and 17, also stores getShowTime as a
                                    // time value next to the id and show flag.
                                    case 14:{
                                        SPUtils.getInstance(context).setPdfPageTimeAdShow(ad.isAdShow());
                                        SPUtils.getInstance(context).setPdfPageTimeAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setPdfPageTimeAdSecond(ad.getShowTime());
                                    }
                                    break;
                                    case 11:{
                                        SPUtils.getInstance(context).setPdfPageAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setPdfPageAdShow(ad.isAdShow());
                                    }
                                    break;
                                    case 13:{
                                        SPUtils.getInstance(context).setKaoShiLianXiTimeAdShow(ad.isAdShow());
                                        SPUtils.getInstance(context).setKaoShiLianXiTimeAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setKaoShiLianXiTimeAdSecond(ad.getShowTime());
                                    }
                                    break;

                                    case 15:{
                                        SPUtils.getInstance(context).setSplashSecondAdShow(ad.isAdShow());
                                        SPUtils.getInstance(context).setSplashSecondAdId(ad.getAdSpaceId());
                                    }
                                    break;

                                    case 16:{
                                        SPUtils.getInstance(context).setExitAppAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setExitAppAdShow(ad.isAdShow());
                                    }
                                    break;

                                    case 17:{
                                        SPUtils.getInstance(context).setAppLooperAdId(ad.getAdSpaceId());
                                        SPUtils.getInstance(context).setAppLooperAdShow(ad.isAdShow());
                                        SPUtils.getInstance(context).setAppLooperAdTime(ad.getShowTime());
                                    }
                                    break;
                                    default:

                                        break;
                                }
                            }
                        }

                    }else {
                        // A non-zero code skips every SPUtils write. Only 10020 and 10021
                        // additionally start a token refresh before the event is posted below.
                        if (10020 == baseResult.getCode() || 10021 == baseResult.getCode()){
                            refreshToken(context);
                        }
                    }

                }
                // Sits outside both branches, so it runs for code 0, for other codes and for a
                // null parse alike.
                EventBus.getDefault().post(new AdConfigEvent());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.e("ad_config", "adConfig error: " + ex.toString());
                // The error path posts the same event, so the event arrives for failed requests as
                // well.
                EventBus.getDefault().post(new AdConfigEvent());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 保存用户信息
     */
    public void saveAppInfo(final Context context){

        // Registers this install with the server. The reply is only checked for the token-refresh
        // codes, and nothing from it is stored.
        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/saveAppUserInfo");

        Map<String, Object> map = new HashMap<String, Object>();
        // The same fixed productId literal is also sent by getFeatureList and vpn.
        map.put("productId", "1805613515988054017");
        map.put("packageName", context.getPackageName());
        map.put("deviceId", DeviceUtils.getUniqueDeviceId());
        map.put("deviceVersion",DeviceUtils.getSDKVersionName());
        map.put("versionNumber",Utils.getInstance().getVersion(context));
        map.put("agentId",Utils.getInstance().getChannelName(context));
        map.put("fileId",SPUtils.getInstance(context).getOaid());

        String gsonStr = GsonUtil.objectToString(map);

        Log.d("save_app_info", gsonStr);

        params.setBodyContent(gsonStr);

        params.addHeader("Content-Type", "application/json");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("save_app_info",result);
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);
                // A null parse or any other code is only logged.
                if (baseResult != null && (10020 == baseResult.getCode() || 10021 == baseResult.getCode())){
                    refreshToken(context);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("save_app_info",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     *刷新Token
     */
    public void refreshToken(final Context context){

        // A refresh needs a saved user id. When it is null or empty, the method returns before
        // building any request, so calls from the other callbacks do nothing for users without an
        // id.
        String userId = SPUtils.getInstance(context).getUserId();

        Log.d("refresh_token", "userId "+userId);

        if (TextUtils.isEmpty(userId)){
            return;
        }

        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/refreshToken");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("packageName", context.getPackageName());
        map.put("userId",SPUtils.getInstance(context).getUserId());

        params.setBodyContent(GsonUtil.objectToString(map));

        params.addHeader("Content-Type", "application/json");

        // On code 0 both the access token and the refresh token are replaced from the reply data.
        // Any other code, a null parse or an error leaves the stored tokens unchanged. This
        // callback never calls refreshToken itself, so a refresh that returns 10020 or 10021 does
        // not start another one.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("refresh_token",result);
                RefreshTokenResult baseResult = GsonUtil.stringToObject(result, RefreshTokenResult.class);
                if (baseResult != null){
                    if (baseResult.getCode() == 0){
                        SPUtils.getInstance(context).setUserToken(baseResult.getData().getToken());
                        SPUtils.getInstance(context).setUserRefreshToken(baseResult.getData().getRefreshToken());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("refresh_token",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 检测剩余VIP时间
     */
    public void vipOverTime(final Context context){

        // Sends only the stored token as a header and no JSON body. The reply is checked solely
        // for the refresh codes; no remaining time is read or stored here.
        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getOverTime");

        params.addHeader("token",SPUtils.getInstance(context).getUserToken());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("vip_over_time",result);
                BaseResult baseResult = GsonUtil.stringToObject(result, BaseResult.class);
                if (baseResult != null && (10020 == baseResult.getCode() || 10021 == baseResult.getCode())){
                    refreshToken(context);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("vip_over_time",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void appInfo(final Context context){
        // Fetches app information by package name. On code 0 the registerCode from the reply data
        // is saved through setBeiAnHao.
        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getAppInfo");

        Map<String, String> map = new HashMap<String, String>();
        map.put("packageName", context.getPackageName());

        params.setBodyContent(GsonUtil.objectToString(map));

        params.addHeader("Content-Type", "application/json");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("bah",result);
                AppInfoResult baseResult = GsonUtil.stringToObject(result, AppInfoResult.class);
                if (baseResult != null){
                    if (baseResult.getCode() == 0){
                        SPUtils.getInstance(context).setBeiAnHao(baseResult.getData().getRegisterCode());
                    }
                }

                // This refresh check runs separately from the code-0 branch above; both test the
                // same parsed result.
                if (baseResult != null && (10020 == baseResult.getCode() || 10021 == baseResult.getCode())){
                    refreshToken(context);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("bah",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取功能列表
     */
    public void getFeatureList(final Context context){

        // Sends the same identifying fields as saveAppInfo except fileId.
        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/getfeatureList");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productId", "1805613515988054017");
        map.put("packageName", context.getPackageName());
        map.put("deviceId", DeviceUtils.getUniqueDeviceId());
        map.put("deviceVersion",DeviceUtils.getSDKVersionName());
        map.put("versionNumber",Utils.getInstance().getVersion(context));
        map.put("agentId",Utils.getInstance().getChannelName(context));

        params.setBodyContent(GsonUtil.objectToString(map));

        params.addHeader("Content-Type", "application/json");

        // Only a parsed code-0 reply is used. Other codes, including 10020 and 10021, cause no
        // token refresh here, and a network error is only logged.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("guide_vip_is_show",result);
                FeatureResult baseResult = GsonUtil.stringToObject(result, FeatureResult.class);

                if (baseResult != null && baseResult.getCode() == 0){

                    List<Feature> features = baseResult.getData();

                    if (features != null && features.size() > 0){
                        for (Feature f : features){
                            // Features are matched by scene. Scene 0 sets the guide-VIP flag,
                            // scene 5 sets whether the ad SDK should be initialised, and any other
                            // scene is skipped with no default case. A repeated scene leaves the
                            // last entry's value stored.
                            switch (f.getScene()){
                                case 0:{
                                    SPUtils.getInstance(context).setGuideVipShow(f.isShow());
                                }
                                break;
                                case 5:{
                                    Log.e("feature_list","是否初始化AdSDK " + f.isShow());
                                    SPUtils.getInstance(context).setAdSDKInit(f.isShow());
                                }
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("guide_vip_is_show",ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    /**
     * isVpn and isTwoDot add the string "1" under their keys only when true. When false the key is
     * left out entirely, so the server sees a missing key rather than "0". Only isVpn is final,
     * because only it is read inside the callback.
     */
    public void vpn(final Context context, final boolean isVpn,boolean isTwoDot){

        RequestParams params = new RequestParams(Const.BASE_URL + "/renren-api/api/upDate/vpnAndTwoDot");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("productId", "1805613515988054017");
        map.put("packageName", context.getPackageName());
        map.put("deviceId", DeviceUtils.getUniqueDeviceId());
        map.put("deviceVersion",DeviceUtils.getSDKVersionName());
        map.put("versionNumber",Utils.getInstance().getVersion(context));
        map.put("agentId",Utils.getInstance().getChannelName(context));
        map.put("fileId",SPUtils.getInstance(context).getOaid());

        if (isVpn){
            map.put("isVpn","1");
        }

        if (isTwoDot){
            map.put("isTwoDot","1");
        }

        String gsonStr = GsonUtil.objectToString(map);

        Log.d("app_vpn", gsonStr);

        params.setBodyContent(gsonStr);

        params.addHeader("Content-Type", "application/json");

        // The reply is handled in one of two ways, chosen by isVpn. When it is true, a code-0
        // reply sets the stored VPN-reported flag and calls adConfig, and no SplashVpnEvent is
        // posted. When it is false, SplashVpnEvent is posted after any reply or error, whatever
        // its code. Example: vpn(ctx, false, true) posts SplashVpnEvent even on code 0 and never
        // calls adConfig.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.d("app_vpn", "onSuccess " + result);

                BaseResult bResult = GsonUtil.stringToObject(result, BaseResult.class);

                if (bResult != null && bResult.getCode() == 0){
                    if (isVpn){
                        SPUtils.getInstance(context).setVpnHttpUp(true);
                        adConfig(context);
                    }
                }

                if (!isVpn){
                    EventBus.getDefault().post(new SplashVpnEvent());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("app_vpn", "onError " + ex.toString());
                if (!isVpn){
                    EventBus.getDefault().post(new SplashVpnEvent());
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
