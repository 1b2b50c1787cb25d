/*
 * Device runs as a JUnit test so Robolectric sets up the app, and main turns that run into the
 * exit code, printing failure traces first. After the run, the non-empty texts of views still
 * shown on the last screen are printed, then those of a dialog still showing over it.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import parkingserver.ParkingServer;

/**
 * The start command's host: plays the device. It brings up the parking server stand-in, launches the
 * launcher activity named in the manifest under Robolectric, runs the main looper as a device would
 * (starting each activity the app asks for) and prints which screen shows and its visible texts.
 */
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        @Test
        public void run() throws Exception {
            ParkingServer.start();
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
            launch.setClassName(app, info.activityInfo.name);
            Activity current = start(launch);
            for (int idle = 0; idle < 30; idle++) {          // 3 s without a new screen ends the run
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(100);
                Intent next = Shadows.shadowOf(app).getNextStartedActivity();
                if (next == null && current != null) {
                    next = Shadows.shadowOf(current).getNextStartedActivity();
                }
                if (next != null) {
                    current = start(next);
                    idle = 0;
                }
            }
            System.out.println("Screen: " + current.getClass().getSimpleName());
            List<String> texts = new ArrayList<>();
            collect(current.getWindow().getDecorView(), texts);
            texts.forEach(t -> System.out.println("  " + t));
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                texts.clear();
                collect(dialog.getWindow().getDecorView(), texts);
                System.out.println("Dialog over it:");
                texts.forEach(t -> System.out.println("  " + t));
            }
        }

        private static Activity start(Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        }

        private static void collect(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
