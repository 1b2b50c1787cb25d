package com.selvovan.parkingappandroid.main.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.utils.ConfigParams;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

//设置头像和行驶证
public class SetPicActivity extends BaseActivity implements  EasyPermissions.PermissionCallbacks,View.OnClickListener {
    private ImageView iv_imgpic;
    private Button btn_photograph;
    private Button btn_select;
    private TextView tv_testurl;
    /**
     * "logininfo" preferences, read for WorkId and headimg when building image URLs and for the
     * form fields of both uploads.
     */
    private SharedPreferences sp;
    /**
     * Only "1" and "2" are acted on; any other value sets no title and no initial image, and makes
     * the save click do nothing.
     */
    private String sPageType="1";  //1-个人头像 2-行驶证
    private Loading_view mLoading_view;
    /**
     * Empty until onActivityResult stores a picked photo; both save methods refuse to upload while
     * it is still empty, so a save without a new photo only shows a toast.
     */
    private String StorageImgPath="";
    /**
     * Licence image id handed in by the caller under "VehicleDriveLicenseImage", used as the last
     * segment of the licence image URL.
     */
    private String strLicense="";//传过来的url
    public static final String TAG = "UploadPicTag";

    // Request code for camera permissions.
    private static final int REQUEST_CAMERA_PERMISSIONS = 1;
    /**
     * Album and camera results come back through the same onActivityResult, so these two codes
     * must stay distinct to tell them apart.
     */
    private static final int REQUEST_LIST_CODE = 0; //相册的requestcode
    private static final int REQUEST_CAMERA_CODE = 1;//拍照的requestcode
    // MIME types
    private static final MediaType MEDIA_TYPE_JPEG = MediaType.parse("image/jpeg");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * Wires the save text and both buttons, reads the page mode, loads the current image for that
     * mode and sets up the selector's image loader, all before any click can arrive.
     */
    private void initView(){
        getSubTitle().setVisibility(View.VISIBLE);
        getSubTitle().setText("保存");
        getSubTitle().setOnClickListener(this);
        mLoading_view=new Loading_view(this, R.style.CustomDialog);
        sp=getSharedPreferences("logininfo",MODE_PRIVATE);
        // A missing extra keeps the default "1", so a plain launch edits the head image.
        String pageType=getIntent().getStringExtra("setpictype");
        if (pageType!=null)
        {
            sPageType=pageType;
        }
        btn_photograph=(Button)findViewById(R.id.setpic_btn_photograph);
        btn_select=(Button)findViewById(R.id.setpic_btn_select);
        iv_imgpic=(ImageView)findViewById(R.id.setpic_iv_defaultpic);
        tv_testurl=(TextView)findViewById(R.id.setpic_tv_testurl);

        btn_photograph.setOnClickListener(this);
        btn_select.setOnClickListener(this);

        if (sPageType.equals("1"))//头像
        {
            getToolbarTitle().setText("设置个人头像");
            LoadPersonalPicAction();
        }
        else if (sPageType.equals("2"))//行驶证
        {
            getToolbarTitle().setText("设置行驶证");
            // The default licence picture is set first, so it stays visible when the caller passed
            // no licence id and no request is made.
            iv_imgpic.setImageResource(R.mipmap.defaultdriver);
            LoadLicenseAction();
        }

        //用glide加载选择的照片
        ISNav.getInstance().init(new ImageLoader() {

            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    /**
     * Builds the image URL as base + "/" + WorkId + "/" + licence id, e.g. WorkId "w1" and id
     * "abc.jpg" give ".../GetImageWithWorkID/w1/abc.jpg". A null or empty id skips the request.
     * Disk and memory caches are both bypassed, so the preview shows the server's current file
     * even if an earlier copy was cached under the same URL.
     */
    private void LoadLicenseAction(){
        strLicense=getIntent().getStringExtra("VehicleDriveLicenseImage");
        if (null!=strLicense&&!strLicense.equals(""))
        {
            String url = "http://parking.example:8234/ParkingMobileClient/GetImageWithWorkID";
            HashMap<String,Object> params=new HashMap<>();
            String ImgUrl=url+"/"+sp.getString("WorkId","")+"/"+strLicense;
            Glide
                    .with(this)
                    .load(ImgUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.defaultdriver)
                            .error(R.mipmap.defaultdriver)
                            .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(iv_imgpic);
        }
    }

    /**
     * Same URL scheme and cache bypass as the licence loader, but the id comes from the stored
     * "headimg" preference; when that is empty no request is made and the view keeps its layout
     * image.
     */
    private void LoadPersonalPicAction(){
        String url = "http://parking.example:8234/ParkingMobileClient/GetImageWithWorkID";
        HashMap<String,Object> params=new HashMap<>();
        String headimgid=sp.getString("headimg","");
        if (!headimgid.equals(""))
        {
            String ImgUrl=url+"/"+sp.getString("WorkId","")+"/"+headimgid;
            Glide
                    .with(this)
                    .load(ImgUrl)
                    .apply(new RequestOptions()
                    .placeholder(R.mipmap.defaultsserface)
                    .error(R.mipmap.defaultsserface)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(iv_imgpic);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setpic;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * Asks for the camera permission with a rationale string when it is missing and returns; when
     * it is already granted it does nothing. The annotation lets EasyPermissions run it again for
     * REQUEST_CAMERA_PERMISSIONS once the grant arrives.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSIONS)
    private void requestCameraPermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.takephoto_permission),
                    REQUEST_CAMERA_PERMISSIONS, perms);
            return;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the two buttons start a photo source, and the toolbar's right
        // text saves according to the page mode.
        switch(view.getId()){
            case  R.id.setpic_btn_photograph:
                TakePhoto();
                 break;
            case  R.id.setpic_btn_select:
                 SelectPicAction();
                 break;
            case R.id.toolbar_tv_right:
                if (sPageType.equals("1"))//头像
                {
                    SaveHeaderAction();
                }
                else if (sPageType.equals("2"))//行驶证
                {
                    SaveLicenseAction();
                }
                break;
        }
    }

    //保存修改的行驶证
    private void SaveLicenseAction(){
        SharedPreferences sp=getSharedPreferences("logininfo",MODE_PRIVATE);
        if (StorageImgPath.equals(""))
        {
            Toast.makeText(getApplicationContext(),"未更改行驶证",Toast.LENGTH_SHORT).show();
            return;
        }
        Uri myuri=Uri.parse(StorageImgPath);
        File file = null;
        try {
            file = new File(new URI(myuri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"图片异常",Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_JPEG, file);
        // Form fields: WorkID and UserOID from preferences, VehicleOID from the launching intent,
        // and the file under part name "VehicleImage" with filename "head_image".
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("WorkID",sp.getString("WorkId",""))
                .addFormDataPart("UserOID",sp.getString("UserOID",""))
                .addFormDataPart("VehicleOID",getIntent().getStringExtra("VehicleOID"))
                .addFormDataPart("VehicleImage", "head_image", fileBody)
                .build();
        Request request = new Request.Builder().url("http://parking.example:8234/ParkingMobileClient/UploadDriveLicenseForVehicleInfoForAndroid").post(requestBody)
                .build();
        // The loading dialog is shown before the call is queued; each branch of the callback below
        // dismisses it, either directly or through onFailure.
        mLoading_view.show();
        final Call call = okHttpClient.newCall(request);
        // OkHttp runs this callback off the main thread, which is why every view and toast change
        // is posted with runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoading_view.dismiss();
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed only for a 2xx status; other statuses take the else
                // branch.
                if (response.isSuccessful()) {
                    final String str = response.body().string();
                    try {
                        JSONObject jsonObject=new JSONObject(str);
                        String ErrorNo=jsonObject.getString("ErrorNo");
                        // An ErrorNo of "1" marks success; ResponseData then holds the new licence
                        // id.
                        if (ErrorNo.equals("1"))
                        {
                            Log.d(TAG, " upload data ="+jsonObject.getString("ResponseData"));
                            final String newLicenseImg=jsonObject.getString("ResponseData");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLoading_view.dismiss();
                                    Toast.makeText(getApplicationContext(),"设置成功",Toast.LENGTH_SHORT).show();
                                    //跳转回到行车证页面
                                    Intent mintent=new Intent();
                                    mintent.putExtra("newLicenseImg",newLicenseImg);
                                    setResult(RESULT_OK, mintent);
                                    finish();
                                }
                            });
                            return;
                        }
                        else
                        {
                            final String ErrorInfo=jsonObject.getString("ErrorInfo");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLoading_view.dismiss();
                                    Toast.makeText(getApplicationContext(),"设置失败:"+ErrorInfo,Toast.LENGTH_SHORT).show();
                                    // After the failure toast, ErrorNo "-9999" sends the user to
                                    // the login screen.
                                    if (ErrorNo.equals("-9999"))
                                    {
                                        ConfigParams.GotoLogin(getApplicationContext());
                                    }
                                }
                            });
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable JSON is reported through onFailure, so the user sees the
                        // same network-error toast and the dialog closes.
                        onFailure(call, new IOException(e));
                        return;
                    }
                }
                else{
                    // A non-2xx status also goes through onFailure for the toast, and is then
                    // rethrown to OkHttp.
                    onFailure(call, new IOException("" + response));
                    throw new IOException("" + response);
                }

            }

        });
    }

    //保存修改的头像
    private void SaveHeaderAction(){
        SharedPreferences sp=getSharedPreferences("logininfo",MODE_PRIVATE);
        if (StorageImgPath.equals(""))
        {
            Toast.makeText(getApplicationContext(),"未更改头像",Toast.LENGTH_SHORT).show();
            return;
        }

        //由图片文件路径构造Uri
        Uri myuri=Uri.parse(StorageImgPath);
        File file = null;
        try {
            file = new File(new URI(myuri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),"图片异常",Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_JPEG, file);
        // Sends an empty Operator field, and the file under part name "PersonalImage" instead of
        // the vehicle fields.
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("WorkID",sp.getString("WorkId",""))
                .addFormDataPart("UserOID",sp.getString("UserOID",""))
                .addFormDataPart("Operator","")
                .addFormDataPart("PersonalImage", "head_image", fileBody)
                .build();
        Request request = new Request.Builder().url("http://parking.example:8234/ParkingMobileClient/ReplaceParkingUserHeadForAndroid").post(requestBody)
                .build();
        mLoading_view.show();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoading_view.dismiss();
                        Toast.makeText(getApplicationContext(),"网络异常",Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String str = response.body().string();
                    try {
                        JSONObject jsonObject=new JSONObject(str);
                        String ErrorNo=jsonObject.getString("ErrorNo");
                        if (ErrorNo.equals("1"))
                        {
                            // Unlike the licence flow, the caller gets a full image URL rather
                            // than the bare id, e.g. WorkId "w1" and ResponseData "h9.jpg" give
                            // ".../GetImageWithWorkID/w1/h9.jpg" under "newheadimg".
                            Log.d(TAG, " upload data ="+jsonObject.getString("ResponseData"));
                            //更新Personal Center 中的头像
                            final String ImgUrl="http://parking.example:8234/ParkingMobileClient/GetImageWithWorkID/"+sp.getString("WorkId","")
                                    +"/"+jsonObject.getString("ResponseData");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLoading_view.dismiss();
                                    Toast.makeText(getApplicationContext(),"设置成功",Toast.LENGTH_SHORT).show();
                                    //返回到个人中心页面
                                    Intent mintent=new Intent();
                                    mintent.putExtra("newheadimg",ImgUrl);
                                    setResult(RESULT_OK, mintent);
                                    finish();
                                }
                            });
                            return;
                        }
                        else
                        {
                            final String ErrorInfo=jsonObject.getString("ErrorInfo");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLoading_view.dismiss();
                                    Toast.makeText(getApplicationContext(),"设置失败:"+ErrorInfo,Toast.LENGTH_SHORT).show();
                                    if (ErrorNo.equals("-9999"))
                                    {
                                        ConfigParams.GotoLogin(getApplicationContext());
                                    }
                                }
                            });
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(call, new IOException(e));
                        return;
                    }
                }
                else{
                    onFailure(call, new IOException("" + response));
                    throw new IOException("" + response);
                }

            }

        });

    }

    //拍照
    private void TakePhoto() {
        // Requests the camera permission, then opens the library's camera screen with cropping;
        // the photo returns under REQUEST_CAMERA_CODE.
        requestCameraPermissions();
        // Uses the same crop settings as the album path, so photos from either source come back
        // cropped alike.
        ISCameraConfig config = new ISCameraConfig.Builder().needCrop(true).cropSize(1,1,1000,1000).build();
        ISNav.getInstance().toCameraActivity(this, config, REQUEST_CAMERA_CODE);
    }

    //选择相册
    private void SelectPicAction() {
        // Opens the library's album screen in single-select mode with cropping and an in-album
        // camera entry; the choice returns under REQUEST_LIST_CODE.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)
                .btnText("Confirm")
                .btnTextColor(Color.WHITE)
                .statusBarColor(getResources().getColor(R.color.colorMainTheme))
                .backResId(R.mipmap.common_back)
                .title("相册选取")
                .titleColor(Color.WHITE)
                .titleBgColor(getResources().getColor(R.color.colorMainTheme))
                .allImagesText("所有图片")
                .needCrop(true)
                .cropSize(1, 1,1000,1000 )
                .needCamera(true)
                .maxNum(9)
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_LIST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LIST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            iv_imgpic.setImageURI(Uri.parse("file://"+pathList.get(0)));
            StorageImgPath="file://"+pathList.get(0);
        } else if (requestCode == REQUEST_CAMERA_CODE && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("result");
            iv_imgpic.setImageURI(Uri.parse("file://"+path));
            StorageImgPath="file://"+path;
        }
    }
}
