/*
 * Tests the picture screen for the avatar (setpictype 1) and for the driving licence (setpictype
 * 2). The camera and gallery screens of the image selector library are built by hand from the
 * intent SetPicActivity starts, and their result is fed back. The width of the picture then shown
 * tells which file was taken. After saving, the uploaded bytes are fetched back from the server
 * and compared with the last picked file. A separate test calls UploadHelper from a worker thread
 * and checks both the upload and its toast.
 */
package com.selvovan.parkingappandroid.main.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvovan.parkingappandroid.R;
import com.selvovan.parkingappandroid.main.utils.Loading_view;
import com.selvovan.parkingappandroid.main.utils.UploadHelper;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

public class SetPicActivityTest extends ParkingSteps {

    /** Opens the camera or the gallery from the button, taps the file there (gallery), hands the result back
     *  and returns the width of the picture the screen then shows. */
    private static int pick(SetPicActivity setPic, int button, Class<? extends Activity> chooser, File file) {
        click(setPic, button);
        // Robolectric only records the started chooser, so the chooser is built from the same
        // intent and its result is handed back through receiveResult.
        Intent to = shadowOf(setPic).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(chooser, to).setup().get();
        if (file != null) {
            // The gallery list is the second child of the content view's first child; the row is
            // found by comparing each adapter item with the wanted file.
            ListView list = (ListView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            int row = 0;
            while (!file.equals(list.getAdapter().getItem(row))) row++;
            tapRow(list, row);
        }
        shadowOf(setPic).receiveResult(to, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Widths tell the pictures apart: 64 for the camera photo, 40 and 24 for the two gallery
        // files.
        return ((ImageView) setPic.findViewById(R.id.setpic_iv_defaultpic)).getDrawable().getIntrinsicWidth();
    }

    /** Picks two pictures of the gallery in turn, each shown, saves, and returns the last one's bytes. */
    private static byte[] pickTwoAndSave(SetPicActivity setPic) throws Exception {
        File dir = app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), last = null;
        // Two files of different widths are picked in turn, so the check can show the later pick
        // is the one uploaded.
        for (int width : new int[]{40, 24}) {
            last = new File(dir, width + ".png");
            ImageIO.write(new BufferedImage(width, 30, BufferedImage.TYPE_INT_RGB), "png", last);
            assertEquals(width, pick(setPic, R.id.setpic_btn_select, ISListActivity.class, last));
        }
        // The toolbar's right text saves, and the test waits until the screen finishes with
        // RESULT_OK.
        click(setPic, R.id.toolbar_tv_right);
        waitUntil(setPic::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(setPic).getResultCode());
        return Files.readAllBytes(last.toPath());
    }

    @Test
    public void uploadsTheLastPickedPictureAsAvatarAndAsDrivingLicence() throws Exception {
        loginNewUser();
        SetPicActivity avatar = start(SetPicActivity.class, new Intent(app(), SetPicActivity.class).putExtra("setpictype", "1"));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(64, pick(avatar, R.id.setpic_btn_photograph, ISCameraActivity.class, null)); // a photo first
        byte[] picked = pickTwoAndSave(avatar);
        String url = shadowOf(avatar).getResultIntent().getStringExtra("newheadimg");
        // The avatar result carries a full URL, while the licence result below carries only a name
        // that is joined to the server's image path with the work id.
        assertArrayEquals(picked, new URL(url).openStream().readAllBytes());

        SetPicActivity licence = start(SetPicActivity.class, new Intent(app(), SetPicActivity.class)
                .putExtra("setpictype", "2").putExtra("VehicleOID", addCar("沪A24680")));
        picked = pickTwoAndSave(licence);
        url = SERVER + "GetImageWithWorkID/" + workId + "/" + shadowOf(licence).getResultIntent().getStringExtra("newLicenseImg");
        assertArrayEquals(picked, new URL(url).openStream().readAllBytes());
        settle();
        // After settling, no thread may still be running code of SetPicActivity's inner classes,
        // so upload callbacks do not outlive the screen.
        assertFalse("an upload callback thread is still held", Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).anyMatch(f -> f.getClassName().startsWith(SetPicActivity.class.getName() + "$")));
    }

    @Test
    public void uploadHelperUploadsFromAWorkerThread() throws Exception {
        loginNewUser();
        File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head.png");
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", file);
        Loading_view loading = new Loading_view(app(), R.style.CustomDialog);
        // Runs upload on its own executor thread, as the test name requires; the future yields the
        // stored file name used to fetch the image.
        Future<String> name = Executors.newSingleThreadExecutor().submit((Callable<String>) () ->
                UploadHelper.upload(workId, userOid, file, app(), loading));
        waitUntil(name::isDone);
        assertArrayEquals(Files.readAllBytes(file.toPath()),
                new URL(SERVER + "GetImageWithWorkID/" + workId + "/" + name.get()).openStream().readAllBytes());
        // The success toast still reaches the main looper even though upload ran on a worker
        // thread.
        waitForToast("设置成功");
    }
}
