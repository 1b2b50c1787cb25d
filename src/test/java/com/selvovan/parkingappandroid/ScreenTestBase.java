/*
 * Base for the Robolectric screen tests. It starts the parking server once per test class, creates
 * a new registered and logged-in user through direct HTTP calls, and drives activities on the
 * paused main looper. waitUntil is the core loop, and settle, waitForToast and nextStarted are
 * built on it. Tests call loginNewUser before starting screens that need a user, and it fills
 * phone, userOid and workId, which later call parameters use.
 */
package com.selvovan.parkingappandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import parkingserver.ParkingServer;

/** Shared steps of the screen tests: the server stand-in, a logged-in user, waiting as a device would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    protected static final String SERVER = "http://parking.example:8234/ParkingMobileClient/";
    /**
     * Seeded from the clock so numbers differ between runs; a start under 90,000,000 leaves room
     * for many increments before the eight-digit wrap in newPhone.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 90000000));

    /**
     * Stays null until loginNewUser sets it, as do workId and userOid.
     */
    protected String phone;
    protected String workId;
    protected String userOid;

    /**
     * Runs once per class before any test; tests that stop the server start it again in a finally
     * block.
     */
    @BeforeClass
    public static void startServer() {
        ParkingServer.start();
    }

    protected static Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, letting network answers arrive, until the condition holds (fails after 10 s). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, so a slow machine gets the same 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idleFor moves the paused looper's clock on 20 ms and runs the tasks due by then,
            // such as callbacks posted by network threads. The real sleep gives those threads time
            // to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper for a while (for answers that must not change anything). */
    protected static void settle() {
        // There is no condition, so this just keeps the looper running for 800 ms of wall time;
        // that is under the 10 s limit, so it never throws.
        long end = System.currentTimeMillis() + 800;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared. If the same text is already the latest, this returns
        // at once, which is why tests call ShadowToast.reset before waiting for a repeat.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the layout is inflated and
        // findViewById works straight away.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array carries
        // it out of the lambda; a later call sees the next intent or null.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The listener runs synchronously; the id must be in the activity's layout, or view is
        // null.
        view.performClick();
    }

    /** Calls the server stand-in directly, as another device or the back office would. */
    protected static JsonObject call(String name, Map<String, Object> params) {
        try {
            // This is a blocking OkHttp call on the test thread that posts params as JSON. The
            // answer body is parsed as one JSON object, from which tests read ErrorNo and
            // ResponseData.
            Request request = new Request.Builder().url(SERVER + name)
                    .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params))).build();
            return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), JsonObject.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pairs up alternating keys and values: params("WorkID", w, "UserOID", u) gives {WorkID=w,
     * UserOID=u}. Keys must be strings and the count even, or the cast or index throws.
     */
    protected static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    protected static String newPhone() {
        // Builds 139 plus eight digits: a counter value of 1234567 gives 13901234567, and the
        // modulo wraps a larger counter back to eight digits.
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Registers a new user with the server and stores the login as LoginActivity does. */
    protected void loginNewUser() {
        phone = newPhone();
        // The registration answer is not checked; only the login that follows must succeed, since
        // its ResponseData is read.
        call("RegisteredParkingUser", params("Phone", phone, "Password", "abc123", "VerificationCode", ""));
        JsonObject user = call("LoginParkingUser", params("UserID", phone, "Password", "abc123", "Token", ""))
                .getAsJsonObject("ResponseData");
        userOid = user.get("UserOID").getAsString();
        workId = user.get("WorkID").getAsString();
        // commit rather than apply, so the stored login is in place before the test starts a
        // screen.
        app().getSharedPreferences("logininfo", Context.MODE_PRIVATE).edit()
                .putString("account", phone).putString("pwd", "abc123").putBoolean("isloggedin", true)
                .putString("UserOID", userOid).putString("WorkId", workId).commit();
    }
}
