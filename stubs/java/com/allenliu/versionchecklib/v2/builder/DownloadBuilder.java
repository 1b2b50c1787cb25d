// Stand-in for versionchecklib v2's DownloadBuilder: posts the version request and shows the update dialog asked for.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DownloadBuilder {
    private final RequestVersionBuilder request;
    private final RequestVersionListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DownloadBuilder(RequestVersionBuilder request, RequestVersionListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void excuteMission(final Context context) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new JSONObject(request.requestParams).toString());
        Request httpRequest = new Request.Builder().url(request.requestUrl).post(body).build();
        new OkHttpClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    fail("HTTP " + response.code());
                    return;
                }
                final String result = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UIData uiData = listener.onRequestVersionSuccess(result);
                        if (uiData != null) {
                            showDialog(context, uiData);
                        }
                    }
                });
            }
        });
    }

    private void fail(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestVersionFailure(message);
            }
        });
    }

    private void showDialog(final Context context, final UIData uiData) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setNegativeButton("取消", null)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The library downloads and installs the package itself; here the download
                        // URL is only handed to an ACTION_VIEW intent.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uiData.getDownloadUrl())));
                    }
                })
                .show();
    }
}
