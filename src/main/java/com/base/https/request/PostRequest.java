/*
 * Sends a JSON POST to Const.BASE_URL plus the api path on a shared OkHttp client, then hands the
 * outcome to the listener on the main thread. Without json() the body is an empty JSON object.
 * Network errors and any non-2xx status both go to onFail, the latter as an IOException carrying
 * the code.
 */
package com.base.https.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.base.https.Logger;
import com.base.https.listener.OnHttpListener;
import com.core.utils.Const;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST 请求：以 JSON 提交到 Const.BASE_URL + api，在主线程回调响应体；请求方已销毁时不再回调。
 */
public class PostRequest {

    /**
     * One client shared by all requests, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;

    private String mApi;

    private String mJson = "{}";

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(String api) {
        mApi = api;
        return this;
    }

    public PostRequest json(Map<?, ?> map) {
        mJson = JSON.toJSONString(map);
        return this;
    }

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener listener) {
        Logger.d(mApi + " " + mJson);
        Request request = new Request.Builder()
                .url(Const.BASE_URL + mApi)
                .post(RequestBody.create(mJson, JSON_TYPE))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliver(() -> listener.onFail(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The response is closed here because its body is not read on this path, which
                    // releases the connection.
                    IOException e = new IOException("HTTP " + response.code());
                    response.close();
                    deliver(() -> listener.onFail(e));
                    return;
                }
                // string() reads and closes the body; the listener receives it as a String
                // whatever its type parameter.
                String body = response.body().string();
                deliver(() -> listener.onSucceed(body));
            }
        });
    }

    private void deliver(Runnable runnable) {
        HANDLER.post(() -> {
            // Checked on the main thread at delivery time, so an owner destroyed while the call
            // was in flight gets no callback; a null owner always gets it.
            if (mOwner != null && mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            runnable.run();
        });
    }
}
