/*
 * Wraps one private SharedPreferences file in a process-wide singleton, with a typed setter and
 * getter per stored setting: login data, ad slot ids with show flags and durations, VIP state,
 * guide and consent flags, a hashed local password and a search history. getInstance must be
 * called before any accessor, because it opens the file and creates the editor kept in static
 * fields. Every setter writes through that one editor and commits at once. Each plain getter reads
 * back with a fixed default when the key is absent. The search history is stored as a JSON list,
 * oldest first, and reversed when read.
 */
package com.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SPUtils {

    /**
     * Opened once by init and shared by every caller; all getters read from it directly.
     */
    private static SharedPreferences sp;//存储类

    /**
     * One editor reused by all setters. Each setter calls commit right after its put, which writes
     * synchronously before returning; the boolean result of commit is dropped everywhere.
     */
    private static SharedPreferences.Editor editor;//编辑器

    /**
     * Lazily created singleton with no state of its own; all data lives in the static sp and
     * editor fields.
     */
    private static SPUtils utils;

    /**
     * Creates the instance on first use and runs init on every call. init opens the file only
     * while sp is still null, so the first context passed fixes the file for the life of the
     * process.
     */
    public static SPUtils getInstance(Context context) {
        if (utils == null) {
            synchronized (SPUtils.class) {
                utils = new SPUtils();
            }
        }
        init(context);
        return utils;
    }

    //初始化
    private static void init(Context context) {
        if (sp == null) {
            String packageName =  context.getPackageName();
            // The file name is the package name from its last dot onward, dot included. For
            // example, a package a.b.notes gives the name .notes.
            String spName = packageName.substring(packageName.lastIndexOf("."));
            Log.d("dev_log", "spName "+spName);
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        // The editor is built once from the file opened above and is never replaced afterwards.
        if (editor == null)
            editor = sp.edit();
    }

    /**
     * 设置微信APPID
     * **/
    public void setWechatAppId(String wechatAppId){
        editor.putString("wechat_appid",wechatAppId);
        editor.commit();
    }

    /**
     * 获取微信APPID
     * **/
    public String getWechatAppId(){
        // String getters in this class default to null, so null means the value was never stored
        // or was removed.
        return sp.getString("wechat_appid",null);
    }

    /**
     * 设置微信APPSECRET
     * **/
    public void setWechatSecret(String wechatSecret){
        editor.putString("wechat_secret",wechatSecret);
        editor.commit();
    }

    /**
     * 获取微信APPSECRET
     * **/
    public String getWechatSecret(){
        return sp.getString("wechat_secret",null);
    }

    /**
     * 设置产品ID
     * **/
    public void setProductId(String productId){
        // Passing null to a string setter removes the key, as putString with null does, so the
        // matching getter returns null again.
        editor.putString("product_id",productId);
        editor.commit();
    }

    /**
     * 获取产品ID
     * **/
    public String getProductId(){
        return sp.getString("product_id",null);
    }

    /**
     * 设置用户是否同意用户协议和隐私政策
     * **/
    public void setUserAgree(boolean userAgree){
        editor.putBoolean("user_agree",userAgree);
        editor.commit();
    }

    /**
     * 获取用户是否同意用户协议和隐私政策
     * **/
    public boolean getUserAgree(){
        // Defaults to false, so a fresh install reads as not yet agreed until setUserAgree(true)
        // is committed.
        return sp.getBoolean("user_agree",false);
    }

    /**
     * 用户是否已经登录成功
     * **/
    public void setLoginSuccess(boolean loginSuccess){
        // Clearing the login state is done by committing false; the key itself stays in the file.
        editor.putBoolean("login_success",loginSuccess);
        editor.commit();
    }

    /**
     * 获取用户是否已经登录成功
     * **/
    public boolean getLoginSuccess(){
        return sp.getBoolean("login_success",false);
    }

    /**
     * 设置用户ID
     * **/
    public void setUserId(String userId){
        editor.putString("user_id",userId);
        editor.commit();
    }

    /**
     * 获取用户ID
     * **/
    public String getUserId(){
        return sp.getString("user_id",null);
    }

    /**
     * 设置用户名称
     * **/
    public void setUserName(String userName){
        editor.putString("user_name",userName);
        editor.commit();
    }

    /**
     * 获取用户名
     * **/
    public String getUserName(){
        return sp.getString("user_name",null);
    }


    /**
     * 设置用户头像
     * **/
    public void setUserAvatar(String userAvatar){
        editor.putString("user_avatar",userAvatar);
        editor.commit();
    }

    /**
     * 获取用户头像
     * **/
    public String getUserAvatar(){
        return sp.getString("user_avatar",null);
    }

    /**
     * 设置用户签名
     * **/
    public void setUserRemark(String userRemark){
        editor.putString("user_remark",userRemark);
        editor.commit();
    }

    /**
     * 获取用户签名
     * **/
    public String getUserRemark(){
        return sp.getString("user_remark",null);
    }

    /**
     * 设置用户token
     * **/
    public void setUserToken(String userToken){
        // Kept exactly as passed, with no hashing, so getUserToken returns the same string;
        // setLocalPwd is the only setter here that transforms its value.
        editor.putString("user_token",userToken);
        editor.commit();
    }

    /**
     * 获取用户token
     * **/
    public String getUserToken(){
        return sp.getString("user_token",null);
    }

    /**
     * 设置用户refreshToken
     * **/
    public void setUserRefreshToken(String refreshToken){
        editor.putString("user_refresh_token",refreshToken);
        editor.commit();
    }

    /**
     * 获取用户refreshToken
     * **/
    public String getUserRefreshToken(){
        return sp.getString("user_refresh_token",null);
    }


    /**
     * 设置是否显示新手引导
     * **/
    public void setGuideIsShow(boolean guideShow){
        editor.putBoolean("guide_is_show",guideShow);
        editor.commit();
    }


    /**
     * 是否显示新手引导
     * **/
    public boolean getGuideIsShow(){
        // Boolean getters here default to false, so a flag reads as off until a setter commits
        // true.
        return sp.getBoolean("guide_is_show",false);
    }

    /**
     * 是否在日历中显示农历
     * **/
    public void setCalendarShowLunar(boolean show){
        editor.putBoolean("calendar_show_lunar",show);
        editor.commit();
    }

    /**
     * 是否在日历中显示农历
     * **/
    public boolean getCalendarShowLunar(){
        return sp.getBoolean("calendar_show_lunar",false);
    }

    /**
     * 存储oaid
     * **/
    public void setOaid(String oaid){
        editor.putString("oaid",oaid);
        editor.commit();
    }


    /**
     * 获取oaid
     * **/
    public String getOaid(){
        return sp.getString("oaid",null);
    }

    /**
     *
     * 开屏广告positon id
     * **/
    public void setSplashAdId(String adId){
        editor.putString("splash_ad_id",adId);
        editor.commit();
    }

    /**
     * 获取开屏广告positon id
     * **/
    public String getSplashAdId(){
        return sp.getString("splash_ad_id",null);
    }

    /**
     *
     * 底部广告positon id
     * **/
    public void setBackgroundAd(String adId){
        editor.putString("background_ad",adId);
        editor.commit();
    }

    /**
     * 获取底部广告positon id
     * **/
    public String getBackgroundAd(){
        return sp.getString("background_ad",null);
    }




    /**
     * 首页flash广告id
     * **/
    public void setHomeFlashAdId(String adId){
        editor.putString("home_flash_ad_id",adId);
        editor.commit();
    }

    /**
     * 获取首页flash广告id
     * **/
    public String getHomeFlashAdId(){
        return sp.getString("home_flash_ad_id",null);
    }

    /**
     * 设置开屏广告是否显示
     * **/
    public void setSplashAdShow(boolean show){
        // With the false default, the splash ad reads as hidden until a value has been committed.
        editor.putBoolean("splash_ad_show",show);
        editor.commit();
    }

    /**
     * 获取开屏广告是否显示
     * **/
    public boolean getSplashAdShow(){
        return sp.getBoolean("splash_ad_show",false);
    }


    /**
     * 设置底部广告是否显示
     * **/
    public void setBackgroundAdShow(boolean show){
        editor.putBoolean("background_ad_show",show);
        editor.commit();
    }

    /**
     * 获取底部广告是否显示
     * **/
    public boolean getBackgroundAdShow(){
        return sp.getBoolean("background_ad_show",false);
    }

    /**
     * 设置首页flash广告是否显示
     * **/
    public void setHomeFlashAdShow(boolean show){
        editor.putBoolean("home_flash_ad_show",show);
        editor.commit();
    }

    /**
     * 获取首页flash广告是否显示
     * **/
    public boolean getHomeFlashAdShow(){
        return sp.getBoolean("home_flash_ad_show",false);
    }

    /**
     * 设置底部广告显示时间
     * **/
    public void setBackgroundAdTime(int time){
        // Int setters store the value unchanged with no range check, so a negative or zero value
        // is kept as given.
        editor.putInt("background_ad_time",time);
        editor.commit();
    }

    /**
     * 获取底部广告显示时间
     * **/
    public int getBackgroundAdTime(){
        // Int getters here return 0 when nothing is stored, so callers cannot tell an unset
        // duration from a stored zero.
        return sp.getInt("background_ad_time",0);
    }

    /**
     * 售卖页样式（ 背景样式或只是收款方式）
     * **/
    public void setPayBackground(boolean haveBackground){
        editor.putBoolean("pay_background",haveBackground);
        editor.commit();
    }

    /**
     * 获取售卖页样式（ 背景样式或只是收款方式）
     * **/
    public boolean getPayBackground(){
        return sp.getBoolean("pay_background",false);
    }

    /**
     * 欢迎页是否显示完成
     * **/
    public void setWelcomePageFinish(boolean show){
        // Despite the parameter name, the value is stored as the welcome_page_finish flag that
        // getWelcomePageFinish reads.
        editor.putBoolean("welcome_page_finish",show);
        editor.commit();
    }

    /**
     * 获取欢迎页是否显示完成
     * **/
    public boolean getWelcomePageFinish(){
        return sp.getBoolean("welcome_page_finish",false);
    }

    /**
     * 从设置页返回时是否需要返回登录页面
     * **/
    public void setPermissionToBack(boolean backLogin){
        editor.putBoolean("permission_to_back",backLogin);
        editor.commit();
    }

    /**
     * 从设置页返回时是否需要返回登录页面
     * **/
    public boolean getPermissionToBack(){
        return sp.getBoolean("permission_to_back",false);
    }

    /**
     * 添加笔记第5张广告ID
     * **/
    public void setAddNote5AdId(String adId){
        editor.putString("add_note_5_adid",adId);
        editor.commit();
    }

    /**
     * 获取添加笔记第5张广告ID
     * **/
    public String getAddNote5AdId(){
        return sp.getString("add_note_5_adid",null);
    }

    /**
     * 设置添加笔记第5张广告是否显示
     * **/
    public void setAddNote5AdShow(boolean show){
        editor.putBoolean("add_note_5_ad_show",show);
        editor.commit();
    }


    /**
     * 获取添加笔记第5张广告是否显示
     * **/
    public boolean getAddNote5AdShow(){
        return sp.getBoolean("add_note_5_ad_show",false);
    }

    /**
     * 添加笔记第1张广告ID
     * **/
    public void setAddNoteFirstAdId(String adId){
        editor.putString("add_note_first_adid",adId);
        editor.commit();
    }

    /**
     * 获取添加笔记第1张广告ID
     * **/
    public String getAddNoteFirstAdId(){
        return sp.getString("add_note_first_adid",null);
    }

    /**
     * 设置添加笔记第1张广告是否显示
     * **/
    public void setAddNoteFirstAdShow(boolean show){
        editor.putBoolean("add_note_first_ad_show",show);
        editor.commit();
    }


    /**
     * 获取添加笔记第1张广告是否显示
     * **/
    public boolean getAddNoteFirstAdShow(){
        return sp.getBoolean("add_note_first_ad_show",false);
    }

    /**
     * 所有笔记-日历页广告ID
     * **/
    public void setAllNoteCalendarAdId(String adId){
        editor.putString("all_note_calendar_adid",adId);
        editor.commit();
    }

    /**
     * 获取所有笔记-日历页广告ID
     * **/
    public String getAllNoteCalendarAdId(){
        return sp.getString("all_note_calendar_adid",null);
    }

    /**
     * 设置所有笔记-日历页广告是否显示
     * **/
    public void setAllNoteCalendarAdShow(boolean show){
        editor.putBoolean("all_note_calendar_ad_show",show);
        editor.commit();
    }


    /**
     * 获取所有笔记-日历页广告是否显示
     * **/
    public boolean getAllNoteCalendarAdShow(){
        return sp.getBoolean("all_note_calendar_ad_show",false);
    }


    /**
     * 设置当前用户是否是VIP
     * **/
    public void setVip(boolean enable){
        editor.putBoolean("user_is_vip",enable);
        editor.commit();
    }


    /**
     * 获取当前用户是否是VIP
     * **/
    public boolean getVip(){
        return sp.getBoolean("user_is_vip",false);
    }

    /**
     * 设置当前VIP截止时间
     * **/
    public void setVipEndTime(String vipEndTime){
        // The end time is stored as an opaque string; nothing here parses or compares it with the
        // current time.
        editor.putString("vip_end_time",vipEndTime);
        editor.commit();
    }

    /**
     * 获取当前VIP截止时间
     * **/
    public String getVipEndTime(){
        return sp.getString("vip_end_time",null);
    }


    /**
     * 我的页面留白广告ID
     * **/
    public void setBackgroundFlashAdId(String adId){
        editor.putString("background_flash_ad_id",adId);
        editor.commit();
    }

    /**
     * 我的页面留白广告ID
     * **/
    public String getBackgroundFlashAdId(){
        return sp.getString("background_flash_ad_id",null);
    }

    /**
     * 我的页面留白广告是否显示
     * **/
    public void setBackgroundFlashAdShow(boolean show){
        editor.putBoolean("background_flash_ad_show",show);
        editor.commit();
    }

    /**
     * 我的页面留白广告是否显示
     * **/
    public boolean getBackgroundFlashShow(){
        // The method name lacks Ad, but it reads background_flash_ad_show, the same key that
        // setBackgroundFlashAdShow writes.
        return sp.getBoolean("background_flash_ad_show",false);
    }

    /**
     * 激励广告是否显示
     * **/
    public void setJiLiAdShow(boolean show){
        editor.putBoolean("ji_li_ad_show",show);
        editor.commit();
    }

    /**
     * 激励广告是否显示
     * **/
    public boolean getJiLiAdShow(){
        return sp.getBoolean("ji_li_ad_show",false);
    }

    /**
     * 解锁查看笔记数量
     * **/
    public void setJiLiNoteCount(int count){
        editor.putInt("ji_li_note_count",count);
        editor.commit();
    }

    /**
     * 获取解锁查看笔记数量
     * **/
    public int getJiLiNoteCount(){
        // Returns 0 when no count has been stored.
        return sp.getInt("ji_li_note_count",0);
    }

    /**
     * 激励广告id
     * **/
    public void setJiLiAdId(String adId){
        editor.putString("ji_li_ad_id",adId);
        editor.commit();
    }

    /**
     * 获取激励广告id
     * **/
    public String getJiLiAdId(){
        return sp.getString("ji_li_ad_id",null);
    }


    /**
     * 浏览PDF页广告id
     * **/
    public void setPdfPageAdId(String adId){
        editor.putString("pdf_page_ad_id",adId);
        editor.commit();
    }

    /**
     * 浏览PDF页广告id
     * **/
    public String getPdfPageAdId(){
        return sp.getString("pdf_page_ad_id",null);
    }


    /**
     * 浏览PDF页广告是否显示
     * **/
    public void setPdfPageAdShow(boolean show){
        editor.putBoolean("pdf_page_ad_show",show);
        editor.commit();
    }

    /**
     * 浏览PDF页广告是否显示
     * **/
    public boolean getPdfPageAdShow(){
        return sp.getBoolean("pdf_page_ad_show",false);
    }

    /**
     * 考试练习模块穿插题目广告id
     * **/
    public void setKaoShiLianXiAdId(String adId){
        editor.putString("kao_shi_lian_xi_ad_id",adId);
        editor.commit();
    }

    /**
     * 考试练习模块穿插题目广告id
     * **/
    public String getKaoShiLianXiAdId(){
        return sp.getString("kao_shi_lian_xi_ad_id",null);
    }

    /**
     * 考试练习模块穿插题目广告是否显示
     * **/
    public void setKaoShiLianXiAdShow(boolean show){
        editor.putBoolean("kao_shi_lian_xi_ad_show",show);
        editor.commit();
    }

    /**
     * 考试练习模块穿插题目广告是否显示
     * **/
    public boolean getKaoShiLianXiAdShow(){
        return sp.getBoolean("kao_shi_lian_xi_ad_show",false);
    }

    /**
     * 考试练习模块穿插题目时间广告是否显示
     * **/
    public void setKaoShiLianXiTimeAdShow(boolean show){
        editor.putBoolean("kao_shi_lian_xi_time_ad_show",show);
        editor.commit();
    }

    /**
     * 考试练习模块穿插题目时间广告是否显示
     * **/
    public boolean getKaoShiLianXiTimeAdShow(){
        return sp.getBoolean("kao_shi_lian_xi_time_ad_show",false);
    }

    /**
     * 考试练习模块穿插题目时间广告id
     * **/
    public void setKaoShiLianXiTimeAdId(String adId){
        editor.putString("kao_shi_lian_xi_time_ad_id",adId);
        editor.commit();
    }

    /**
     * 考试练习模块穿插题目时间广告id
     * **/
    public String getKaoShiLianXiTimeAdId(){
        return sp.getString("kao_shi_lian_xi_time_ad_id",null);
    }

    /**
     * 考试练习模块穿插题目时间广告时间（秒）
     * **/
    public void setKaoShiLianXiTimeAdSecond(int time){
        editor.putInt("kao_shi_lian_xi_time_ad_second",time);
        editor.commit();
    }

    /**
     * 考试练习模块穿插题目时间广告时间（秒）
     * **/
    public int getKaoShiLianXiTimeAdSecond(){
        // Default is 0 seconds when no duration has been committed.
        return sp.getInt("kao_shi_lian_xi_time_ad_second",0);
    }


    /**
     * 浏览PDF页广告时间是否显示
     * **/
    public void setPdfPageTimeAdShow(boolean show){
        editor.putBoolean("pdf_page_time_ad_show",show);
        editor.commit();
    }

    /**
     * 浏览PDF页广告时间是否显示
     * **/
    public boolean getPdfPageTimeAdShow(){
        return sp.getBoolean("pdf_page_time_ad_show",false);
    }

    /**
     * 浏览PDF页广告时间id
     * **/
    public void setPdfPageTimeAdId(String adId){
        editor.putString("pdf_page_time_ad_id",adId);
        editor.commit();
    }

    /**
     * 浏览PDF页广告时间id
     * **/
    public String getPdfPageTimeAdId(){
        return sp.getString("pdf_page_time_ad_id",null);
    }

    /**
     * 浏览PDF页广告显示时间（秒）
     * **/
    public void setPdfPageTimeAdSecond(int time){
        editor.putInt("pdf_page_time_ad_second",time);
        editor.commit();
    }

    /**
     * 浏览PDF页广告显示时间（秒）
     * **/
    public int getPdfPageTimeAdSecond(){
        // Same 0-second default as the other duration getters.
        return sp.getInt("pdf_page_time_ad_second",0);
    }


    /**
     * 关于页广告id
     * **/
    public void setAboutAdId(String adId){
        editor.putString("about_ad_id",adId);
        editor.commit();
    }

    /**
     * 关于页广告id
     * **/
    public String getAboutAdId(){
        return sp.getString("about_ad_id",null);
    }

    /**
     * 关于页广告是否显示
     * **/
    public void setAboutAdShow(boolean show){
        editor.putBoolean("about_ad_show",show);
        editor.commit();
    }

    /**
     * 关于页广告是否显示
     * **/
    public boolean getAboutAdShow(){
        return sp.getBoolean("about_ad_show",false);
    }

    /**
     * 设置备案号
     * **/
    public void setBeiAnHao(String beiAnHao){
        editor.putString("bei_an_hao",beiAnHao);
        editor.commit();
    }

    /**
     * 获取备案号
     * **/
    public String getBeiAnHao(){
        return sp.getString("bei_an_hao",null);
    }

    /**
     * 编辑笔记切换图片广告id
     * **/
    public void setNoteChangeAdId(String adId){
        editor.putString("note_change_ad_id",adId);
        editor.commit();
    }

    /**
     * 编辑笔记切换图片广告id
     * **/
    public String getNoteChangeAdId(){
        return sp.getString("note_change_ad_id",null);
    }

    /**
     * 编辑笔记切换图片广告是否显示
     * **/
    public void setNoteChangeAdShow(boolean show){
        editor.putBoolean("note_change_ad_show",show);
        editor.commit();
    }

    /**
     * 编辑笔记切换图片广告是否显示
     * **/
    public boolean getNoteChangeAdShow(){
        return sp.getBoolean("note_change_ad_show",false);
    }

    /**
     * 设置本地密码
     * **/
    public void setLocalPwd(String pwd){
        // Only the SHA-256 hex digest from EncryptUtils is kept, so the plain password can't be
        // read back. A check must hash the entered text the same way and compare it with
        // getLocalPwd.
        editor.putString("local_pwd",EncryptUtils.encryptSHA256ToString(pwd));
        editor.commit();
    }

    /**
     * Returns the SHA-256 hash (hex) of the stored password, or null when nothing has been set.
     */
    public String getLocalPwd(){
        return sp.getString("local_pwd",null);
    }


    /**
     * 设置是否显示vip引导页
     * **/
    public void setGuideVipShow(boolean guideShow){
        editor.putBoolean("guide_vip_is_show",guideShow);
        editor.commit();
    }


    /**
     * 是否显示vip引导页
     * **/
    public boolean getGuideVipShow(){
        return sp.getBoolean("guide_vip_is_show",false);
    }


    /**
     * 首页工具栏数据是否初始化
     * **/
    public void setHomeDataInit(boolean show){
        // Despite the parameter name, the value is stored as the home_data_init flag read by
        // getHomeDataInit.
        editor.putBoolean("home_data_init",show);
        editor.commit();
    }

    /**
     * 获取首页工具栏数据是否初始化
     * **/
    public boolean getHomeDataInit(){
        return sp.getBoolean("home_data_init",false);
    }

    /**
     * 设置推广开关
     * **/
    public void setRecommendSwitch(boolean recommendSwitch){
        editor.putBoolean("recommend_switch",recommendSwitch);
        editor.commit();
    }

    /**
     * 获取推广开关状态
     * **/
    public boolean getRecommendSwitch(){
        return sp.getBoolean("recommend_switch",false);
    }

    /**
     * 添加搜索记录，已存在的记录移到最新
     * **/
    public void addSearchHistory(String keyword){
        // The read returns newest first, so it is reversed back to stored order, any equal entry
        // is removed, and the keyword is appended as newest. Example: stored [a, b] reads as [b,
        // a] and reverses to [a, b]; adding a removes it, giving [b], then appends it, giving [b,
        // a]. The next read returns [a, b].
        List<String> historyList = getSearchHistoryList();
        if (historyList != null) {
            // 读取时已倒序，恢复为存储顺序
            Collections.reverse(historyList);
            boolean exists = false;
            for (String item : historyList) {
                if (item.equals(keyword)) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                // remove(Object) drops only the first equal entry. Because each add removes an
                // existing copy before appending, at most one copy is present.
                historyList.remove(keyword);
            }
        } else {
            // When the parse yields null, as with no stored history, a new list is started holding
            // only this keyword.
            historyList = new ArrayList<>();
        }
        historyList.add(keyword);
        // The whole list is rewritten as JSON through GsonUtil under search_history; the list
        // grows by one entry for each new keyword.
        editor.putString("search_history",GsonUtil.objectToString(historyList));
        editor.commit();
    }

    /**
     * 获取搜索记录，最新的在前
     * **/
    public List<String> getSearchHistoryList(){
        // The reversal changes only the returned list; the stored string stays oldest first, which
        // is why addSearchHistory reverses again.
        List<String> list = GsonUtil.stringToListObject(sp.getString("search_history",null),String.class);
        if (list != null) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * 清空搜索记录
     * **/
    public void clearSearchHistory(){
        // Writing null removes the search_history key, so the next read passes null to GsonUtil.
        editor.putString("search_history",null);
        editor.commit();
    }

    /**
     * 第一次请求服务接口返回设置双点
     * **/
    public void setShuangDianHttp(boolean show){
        editor.putBoolean("shuang_dian_http",show);
        editor.commit();
    }

    public boolean getShuangDianHttp(){
        // Reads false until setShuangDianHttp commits true.
        return sp.getBoolean("shuang_dian_http",false);
    }

    /**
     * 第一次点击上报双点
     * **/
    public void setShuangDianHttpUp(boolean show){
        editor.putBoolean("shuang_dian_http_up",show);
        editor.commit();
    }

    public boolean getShuangDianHttpUp(){
        return sp.getBoolean("shuang_dian_http_up",false);
    }

    /**
     * 第一次请求服务接口返回设置vpn
     * **/
    public void setVpnHttp(boolean show){
        // Also set to true by NetworkUtils.networkType whenever the cached network has a VPN
        // transport.
        editor.putBoolean("vpn_http",show);
        editor.commit();
    }

    public boolean getVpnHttp(){
        return sp.getBoolean("vpn_http",false);
    }

    /**
     * 第一次点击上报VPN
     * **/
    public void setVpnHttpUp(boolean show){
        editor.putBoolean("vpn_http_up",show);
        editor.commit();
    }

    public boolean getVpnHttpUp(){
        // Independent of vpn_http: the two VPN flags use separate keys and are set separately.
        return sp.getBoolean("vpn_http_up",false);
    }

    /**
     * 是否显示app顶部轮播banner广告
     * **/
    public void setShowAppLooperAd(boolean show){
        // Uses the key show_app_looper_ad, which is separate from app_looper_ad_show written by
        // setAppLooperAdShow; the two flags are stored and read independently.
        editor.putBoolean("show_app_looper_ad",show);
        editor.commit();
    }

    public boolean getShowAppLooperAd(){
        return sp.getBoolean("show_app_looper_ad",false);
    }


    /**
     * 是否就关闭顶部轮播广告true 代表关闭了 false代表没有关闭
     * **/
    public void setAppLooperAdClose(boolean close){
        editor.putBoolean("app_looper_ad_close",close);
        editor.commit();
    }

    public boolean getAppLooperAdClose(){
        return sp.getBoolean("app_looper_ad_close",false);
    }

    /**
     * AdSpark did
     * **/
    public void setAdSparkBdDid(String did){
        editor.putString("adspark_bd_did",did);
        editor.commit();
    }

    public String getAdSparkBdDid(){
        return sp.getString("adspark_bd_did",null);
    }

    /**
     * 退出页 banner广告 是否显示
     * **/
    public void setExitAppAdShow(boolean show){
        editor.putBoolean("exit_app_ad_show",show);
        editor.commit();
    }

    public boolean getExitAppAdShow(){
        return sp.getBoolean("exit_app_ad_show",false);
    }


    /**
     * 退出页 banner广告广告 id
     * **/
    public void setExitAppAdId(String id){
        editor.putString("exit_app_ad_id",id);
        editor.commit();
    }

    public String getExitAppAdId(){
        return sp.getString("exit_app_ad_id",null);
    }


    /**
     * 顶部轮播banner广告 是否显示
     * **/
    public void setAppLooperAdShow(boolean show){
        editor.putBoolean("app_looper_ad_show",show);
        editor.commit();
    }

    public boolean getAppLooperAdShow(){
        // Reads app_looper_ad_show, not the show_app_looper_ad flag from getShowAppLooperAd.
        return sp.getBoolean("app_looper_ad_show",false);
    }


    /**
     * 顶部轮播banner广告广告 id
     * **/
    public void setAppLooperAdId(String id){
        editor.putString("app_looper_ad_id",id);
        editor.commit();
    }

    public String getAppLooperAdId(){
        return sp.getString("app_looper_ad_id",null);
    }


    /**
     * 顶部轮播banner广告 时间 秒为单位，
     * **/
    public void setAppLooperAdTime(int time){
        editor.putInt("app_looper_ad_time",time);
        editor.commit();
    }

    public int getAppLooperAdTime(){
        // Returns 0 seconds when no time has been stored.
        return sp.getInt("app_looper_ad_time",0);
    }

    /**
     * 第二个开屏广告是否显示
     * **/
    public void setSplashSecondAdShow(boolean show){
        editor.putBoolean("splash_second_ad_show",show);
        editor.commit();
    }

    public boolean getSplashSecondAdShow(){
        // Defaults to false like the first splash flag, so the second splash ad reads as hidden
        // until enabled.
        return sp.getBoolean("splash_second_ad_show",false);
    }


    /**
     * 第二个开屏广告ID
     * **/
    public void setSplashSecondAdId(String id){
        editor.putString("splash_second_ad_id",id);
        editor.commit();
    }

    public String getSplashSecondAdId(){
        return sp.getString("splash_second_ad_id",null);
    }


    /**
     * 广告sdk是否已经初始化过
     * **/
    public void setAdSDKInit(boolean init){
        editor.putBoolean("ad_sdk_init",init);
        editor.commit();
    }

    public boolean getAdSDKInit(){
        // Unlike every other boolean here, this defaults to true, so an install that has never
        // called setAdSDKInit reads as already initialised.
        return sp.getBoolean("ad_sdk_init",true);
    }


}
