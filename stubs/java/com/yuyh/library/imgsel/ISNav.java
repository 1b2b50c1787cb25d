// Stand-in for ImageSelector's ISNav: opens the stand-in gallery and camera screens for a result.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        imageLoader = loader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        // A Fragment as source fails this cast, unlike ImageSelector, which also accepts
        // fragments. Only the config's title is passed on.
        Activity activity = (Activity) source;
        Intent intent = new Intent(activity, ISListActivity.class);
        intent.putExtra(ISListActivity.EXTRA_TITLE, config.title);
        activity.startActivityForResult(intent, reqCode);
    }

    public void toCameraActivity(Object source, ISCameraConfig config, int reqCode) {
        Activity activity = (Activity) source;
        activity.startActivityForResult(new Intent(activity, ISCameraActivity.class), reqCode);
    }
}
