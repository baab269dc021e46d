/*
 * Base of the Robolectric tests: it starts one HealthServer per test class and points the app's
 * Retrofit clients at it. It also offers helpers to wait on the main looper and to read started
 * activities, visible texts and toasts. Network answers are handed to the main looper from another
 * thread, so tests wait with waitUntil instead of idling once.
 */
package com.lorretra.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.ellazo.RetrofitClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.HealthServer;

/**
 * Base of the app's tests: the server stand-in on this machine, the app pointed at it, and waits
 * that let network answers reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Shared by every test in a class, and by subclasses through pointAppAt; started before the
     * first test and stopped after the last.
     */
    protected static HealthServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new HealthServer().start(0);
        pointAppAt(server);
    }

    protected static void pointAppAt(HealthServer target) {
        System.setProperty("health.server.url", target.getUrl());
        // Cleared after the URL property is set, so no client built before the change is reused.
        RetrofitClient.retrofit = null;
        download.RetrofitClient.instance = null;
        // On a device Retrofit answers on the main thread; on the JVM it would answer on OkHttp's.
        RetrofitClient.retrofit = RetrofitClient.getRetrofit().newBuilder()
                .callbackExecutor(r -> new android.os.Handler(Looper.getMainLooper()).post(r)).build();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The condition is checked before any sleep, so one that already holds returns after a
        // single final idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Sleeping 20 ms between idles gives the network thread time to post its answer;
                // with the ten-second limit, that is at most about 500 rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs anything posted just as the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last. */
    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the next
        // one or null; tests read null as nothing else having started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Every visible text under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Hidden views are skipped together with all their children, and empty texts add no line.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                sb.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    sb.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return sb.toString();
    }

    /** The text of the last toast: ToastUtils shows it in a view of its own. */
    protected static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Falls back to the toast's plain text when it has no custom view.
        return toast.getView() != null ? texts(toast.getView()).trim() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
