package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageDecoder;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.ScreenTestBase;
import com.yuyh.library.imgsel.ui.ISCameraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@Config(shadows = SetPicActivityTest.FileImageDecoder.class)
public class SetPicActivityTest extends ScreenTestBase {

    /** Robolectric's legacy ImageDecoder shadow lacks SDK 35's file decoder; ImageView.setImageURI(file://) needs it. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 35)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                              ImageDecoder.Source src) throws IOException {
            return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
        }
    }

    @Test
    public void uploadsATakenPhotoAsTheAvatar() {
        loginNewUser();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        SetPicActivity setPic = start(SetPicActivity.class,
                new Intent(app(), SetPicActivity.class).putExtra("setpictype", "1"));
        assertEquals("设置个人头像", setPic.getToolbarTitle().getText().toString());

        click(setPic, R.id.setpic_btn_photograph);
        Intent toCamera = shadowOf(setPic).getNextStartedActivity();
        assertEquals(ISCameraActivity.class.getName(), toCamera.getComponent().getClassName());
        Activity camera = Robolectric.buildActivity(ISCameraActivity.class, toCamera).setup().get();
        shadowOf(setPic).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        click(setPic, R.id.toolbar_tv_right);
        waitUntil(setPic::isFinishing);
        String img = call("GetParkingUserByUserOID", params("WorkID", workId, "UserOID", userOid))
                .getAsJsonObject("ResponseData").get("PersonalImage").getAsString();
        assertFalse(img.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(setPic).getResultCode());
        assertEquals(SERVER + "GetImageWithWorkID/" + workId + "/" + img,
                shadowOf(setPic).getResultIntent().getStringExtra("newheadimg"));
    }
}
