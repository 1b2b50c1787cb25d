/*
 * Uploads a JPEG as the user's profile picture in a multipart POST and reports the outcome with
 * toasts. upload runs the call synchronously on the calling thread, so it has to be called off the
 * main thread, while showToast posts each message to the main looper. Each handled outcome
 * dismisses the given loading view. Success returns the ResponseData string, network or JSON
 * errors return null, and an HTTP failure or an ErrorNo other than "1" throws Exception to the
 * caller.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHelper {
    public static final String TAG = "UploadHelper";

    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");


    public static String upload(final String WorkID, final String UserOID , final File file, final Context context , final  Loading_view mLoading_view) throws Exception {
        //客户端
        OkHttpClient client = new OkHttpClient();
        //图片类型
        RequestBody formBody =RequestBody.create(MEDIA_TYPE_JPEG,file);

        // Sends WorkID, UserOID and an empty Operator together with the file part PersonalImage,
        // whose filename is always head_image whatever the local file is called.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("WorkID", WorkID)
                .addFormDataPart("UserOID", UserOID)
                .addFormDataPart("Operator", "")
                .addFormDataPart("PersonalImage", "head_image", formBody)
                .build();
        //网址
        String url = "http://parking.example:8234/AnJiParkingMobileClient/ReplaceParkingUserHeadForAndroid";
        //发送请求
        Request request = new Request.Builder().url(url).post(requestBody).build();

        String data;

        try {

            Response response = client.newCall(request).execute();
            // The body is read before the status check so the raw reply is logged even for failed
            // requests.
            data =  response.body().string();
            Log.d(TAG, " upload jsonString =" + data);

            if (!response.isSuccessful()) {
                //上传失败
                mLoading_view.dismiss();
                showToast(context,"网络异常");
                // This Exception is not one of the types caught below, so it leaves the method
                // instead of turning into a null return.
                throw new Exception("upload error code " + response );
            }

            JSONObject jsonObject = new JSONObject(data);
            String ErrorNo = jsonObject.getString("ErrorNo");

            if(!"1".equals(ErrorNo)){
                //上传失败
                mLoading_view.dismiss();
                showToast(context,"设置失败:"+ jsonObject.getString("ErrorInfo"));
                throw new Exception("upload error code " + ErrorNo + ",errorInfo=" + jsonObject.getString("ErrorInfo") );
            }

            String DataStr = jsonObject.getString("ResponseData");
            Log.d(TAG, " upload data =" + jsonObject.getString("ResponseData"));

            mLoading_view.dismiss();
            showToast(context,"设置成功");
            return DataStr;


        } catch (IOException e) {
            Log.d(TAG, "upload IOException ", e);
            mLoading_view.dismiss();
            showToast(context,"网络异常");

        } catch (JSONException e) {
            Log.d(TAG, "upload JSONException ", e);
            mLoading_view.dismiss();
            showToast(context,"网络异常");

        }

        // Reached only after an IOException or JSONException has been handled.
        return null;
    }

    //上传在工作线程进行，提示交给主线程显示
    private static void showToast(final Context context, final String text) {
        // A Handler on the main looper lets this be called from the upload thread, since the toast
        // must be shown from the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
