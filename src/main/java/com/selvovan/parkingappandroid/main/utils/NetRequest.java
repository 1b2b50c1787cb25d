/*
 * Sends the params map, serialized to JSON by Gson, as an asynchronous POST on one shared
 * OkHttpClient and reports back on the main thread through a Handler. Transport errors and non-2xx
 * replies both reach requestFailure; only a 2xx body string reaches requestSuccess. Any exception
 * thrown by requestSuccess is caught and logged, so the callback's remaining steps after the throw
 * are skipped.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//网络请求：以JSON提交参数，回调在主线程执行
public class NetRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared so every request reuses OkHttp's connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface DataCallBack {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    public static void postJsonRequest(String url, Map<String, Object> params, final DataCallBack callBack) {
        final Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, new Gson().toJson(params)))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // A non-2xx status is turned into an IOException carrying the code, e.g. "HTTP
                    // 500".
                    deliverFailure(request, new IOException("HTTP " + response.code()), callBack);
                    return;
                }
                // Read on the OkHttp worker thread, because the body streams from the network;
                // only the finished string crosses to the main thread.
                final String result = response.body().string();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callBack.requestSuccess(result);
                        } catch (Exception e) {
                            Log.e("NetRequest", "处理返回数据出错", e);
                        }
                    }
                });
            }
        });
    }

    private static void deliverFailure(final Request request, final IOException e, final DataCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.requestFailure(request, e);
            }
        });
    }
}
