/*
 * Shows a PDF document fetched from the server for the examinationType and questType passed in the
 * intent. initData sets the title from the questType code, shows a loading dialog and posts both
 * values to JkApi.getQList. On code 0, it takes the first entry's fileUrl, opens an HTTP stream on
 * a new thread and hands it to loadPdf on the UI thread. Ads run alongside: an optional ad when
 * the page opens, and a timed ad. For the timed ad, a Timer counts seconds in timeCount, posts
 * TimeAdShowEvent when the count reaches the configured value, and a TimeAdCloseEvent resets the
 * count so the cycle repeats.
 */
package com.talvatra.hfszbjx.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.https.EasyHttp;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.core.ad.AdChaPingUtils;
import com.core.ad.TimeAdChaPingUtils;
import com.core.event.TimeAdCloseEvent;
import com.core.event.TimeAdShowEvent;
import com.core.utils.SPUtils;
import com.talvatra.hfszbjx.R;
import com.talvatra.hfszbjx.api.JkApi;
import com.talvatra.hfszbjx.base.MActivity;
import com.talvatra.hfszbjx.helper.HttpCallback;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.talvatra.hfszbjx.widget.titlbar.TitleBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PdfResourcesActivity extends MActivity {

    @BindView(R.id.pd_view)
    PDFView pdfView;
    @BindView(R.id.titlebar)
    TitleBar titlebar;
    /**
     * Both values come from intent extras, are sent as request parameters, and questType also
     * picks the title.
     */
    String examinationType;
    String questType;
    private Timer timer = new Timer();
    /**
     * The task runs on the Timer's background thread once a second. Posting to EventBus moves the
     * ad display onto the main thread through timeAdShowEvent.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            int count = timeCount.incrementAndGet();
            Log.d("time_ad",  "timeCount "+count+" , ad_second "+ SPUtils.getInstance(PdfResourcesActivity.this).getPdfPageTimeAdSecond());
            // The check is equality, not >=, so each cycle posts once. With 30 seconds configured,
            // the ticks 1 to 30 post at 30; later ticks post nothing until a close event resets
            // the count, and then 30 ticks later the ad posts again.
            if (count==SPUtils.getInstance(PdfResourcesActivity.this).getPdfPageTimeAdSecond()){
                EventBus.getDefault().post(new TimeAdShowEvent());
            }
        }
    };
    // Counted on the Timer's thread and reset on the main thread.
    private final AtomicInteger timeCount = new AtomicInteger();

    /**
     * Context-independent launcher; a context outside an Activity needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity.
     */
    public static void start(Context context, String examinationType, String questType) {
        Intent intent = new Intent(context, PdfResourcesActivity.class);
        intent.putExtra("examinationType", examinationType);
        intent.putExtra("questType", questType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_resources;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        this.examinationType = getIntent().getStringExtra("examinationType");
        this.questType = getIntent().getStringExtra("questType");
        getStatusBarConfig().statusBarDarkFont(false).init();

        // Codes with no match keep the title bar's existing title.
        if ("3".equals(questType)) {
            titlebar.setTitle("易错题集");
        } else if ("4".equals(questType)) {
            titlebar.setTitle("新规技巧");
        } else if ("5".equals(questType)) {
            titlebar.setTitle("速记技巧");
        } else if ("6".equals(questType)) {
            titlebar.setTitle("英文缩写");
        } else if ("7".equals(questType)) {
            titlebar.setTitle("精简500题");
        } else if ("11".equals(questType)) {
            titlebar.setTitle("哪里领证");
        } else if ("12".equals(questType)) {
            titlebar.setTitle("驾照换领");
        } else if ("13".equals(questType)) {
            titlebar.setTitle("驾照挂失");
        } else if ("14".equals(questType)) {
            titlebar.setTitle("满分日志");
        } else if ("15".equals(questType)) {
            titlebar.setTitle("夜间行驶");
        } else if ("16".equals(questType)) {
            titlebar.setTitle("成绩查询");
        } else if ("17".equals(questType)) {
            titlebar.setTitle("事故处理");
        }

        // The dialog is hidden on each outcome of the request: request failure, non-zero code,
        // empty data, a download exception or a completed PDF load.
        showDialog("加载中...", true);
        getQList();


        if (SPUtils.getInstance(this).getPdfPageAdShow()){
            AdChaPingUtils.getInstance().showAD(this,SPUtils.getInstance(this).getPdfPageAdId());
        }
        if (SPUtils.getInstance(this).getPdfPageTimeAdShow()){
            if (SPUtils.getInstance(this).getPdfPageTimeAdSecond()>0){
                // No initial delay and a 1000 ms period. The seconds check matters because the
                // count starts at 1 and would never equal zero or less.
                timer.schedule(task, 0, 1000);
            }
        }
    }

    /**
     * Nulling both fields makes a second call do nothing. A cancelled Timer cannot schedule again,
     * so the timed ad cannot restart in this instance.
     */
    private void cancelTimerTask(){
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeAdShowEvent(TimeAdShowEvent event) {
        Log.e("time_ad","展示second广告");
        TimeAdChaPingUtils.getInstance().showAD(this,SPUtils.getInstance(this).getPdfPageTimeAdId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeAdCloseEvent(TimeAdCloseEvent event) {
        // Resetting to 0 starts a new cycle, counted from the moment the ad closed.
        timeCount.set(0);
    }

    private void getQList() {
        Map<String, Object> params = new HashMap<>();
        params.put("examinationType", examinationType);
        params.put("questType", questType);
        // The parameters go out as a JSON body, and the raw result is parsed here with fastjson.
        EasyHttp.post(this).api(JkApi.getQList).json(params).request(new HttpCallback<>(new OnHttpListener() {
            @Override
            public void onSucceed(Object result) {
                Logger.d(result.toString());
                JSONObject jsonObject = JSON.parseObject(result.toString());
                int code = jsonObject.getIntValue("code");
                String msg = jsonObject.getString("msg");
                if (code == 0) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data != null && !data.isEmpty()) {
                        // Only the first entry's fileUrl is used; any further entries are ignored.
                        JSONObject jsonObjectData = data.getJSONObject(0);
                        String fileUrl = jsonObjectData.getString("fileUrl");
                        // The connection is opened off the main thread, since Android rejects
                        // network access on the main thread.
                        new Thread(() -> {
                            try {
                                URL url = new URL(fileUrl);
                                HttpURLConnection conn = (HttpURLConnection) url.openConnection(); // 根据URL创建一个HTTP连接
                                // The 3-second limit applies only to connecting, not to reading
                                // the stream.
                                conn.setConnectTimeout(3 * 1000); // 设置超时间为3秒

                                InputStream is = conn.getInputStream(); // 获取输入流信息
                                // post hands the open stream back to the UI thread, where the PDF
                                // viewer is set up.
                                post(() -> loadPdf(is));
                            } catch (Exception e) {
                                hideDialog();
                                e.printStackTrace();
                                toast(e.getMessage());
                            }
                        }).start();
                    } else {
                        hideDialog();
                    }

                } else {
                    hideDialog();
                    Logger.d(msg);
                }

            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                toast(e.getMessage());
            }
        }));
    }

    /**
     * Posted to the main thread by the download thread; the stream is handed to the viewer, which
     * reads it on its own worker, and hideDialog runs from the load-complete callback.
     */
    private void loadPdf(InputStream is) {
        // Set up for vertical scrolling, fitted to the page width and starting on page 0; load()
        // starts rendering, and the onLoad callback later closes the dialog.
        pdfView.fromStream(is)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        Logger.d("\n====loadComplete====" + nbPages);
                        hideDialog();
                    }
                })
                .onPageChange((page, pageCount) -> {
                    Logger.d("currentPage=" + page + "\ntotalPageCount=" + pageCount);
                })
                .onLongPress(event -> {
                    event.getAction();
                })
                .enableAnnotationRendering(false)
                .password("123456")
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .autoSpacing(false)
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(false)
                .pageSnap(false)
                .pageFling(false)
                .nightMode(false)
                .load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling after unregistering stops further ticks from posting events for this
        // activity.
        cancelTimerTask();
    }
}
