/*
 * Base class for the UI tests. A @BeforeClass hook launches the backend server once per JVM.
 * Static helpers then register accounts straight through ApiClient, type into and click real
 * activities, follow the intents they start, pump the main looper while waiting for network
 * callbacks, and fetch the last SweetAlertDialog or raw URL content. Subclasses combine these
 * helpers, and the order that matters is to start, act, waitFor and then open the next activity.
 */
package com.app.clickmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.app.clickmoney.rest.ApiClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the backend stand-in once and drives the app as a user does, from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Every helper-created account uses this password, and the login helpers type it.
     */
    static final String PASSWORD = "secret1";
    /**
     * Appended in newUser so that two numbers built from the same nanoTime remainder still differ.
     */
    private static final AtomicInteger users = new AtomicInteger();

    @BeforeClass
    public static void startBackend() throws Exception {
        // The system property marks the server as started, so later test classes in the same JVM
        // skip launching a second one.
        if (System.getProperty("backend.running") != null) {
            return;
        }
        // Runs the server class from the test classpath in a child process, with stderr merged
        // into stdout so that its first line can be read below.
        Process backend = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "example.rewards.BackendServer")
                .redirectErrorStream(true).start();
        // Blocks until the server prints a line; if that line lacks "listening", for example a
        // startup error, the class fails with the line in the message.
        String line = new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine();
        assertTrue("backend: " + line, line != null && line.contains("listening"));
        System.setProperty("backend.running", "yes");
    }

    /** Runs the main looper until the condition holds; Volley and Retrofit answer on their own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds in all; each round runs the tasks posted to
        // the main looper, which is where ApiClient's handler and Volley deliver their callbacks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks one last time, so a condition that turns true during the final round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A new account on the backend; returns its phone number. */
    static String newUser() throws IOException {
        // For example, a remainder of 123456789 and a counter of 3 give "81234567893"; the length
        // varies with the remainder.
        String phone = "8" + System.nanoTime() % 1_000_000_000L + users.incrementAndGet();
        // execute() runs synchronously on the test thread, so no looper wait is needed before
        // reading the status.
        assertEquals("SUCCESS", ApiClient.getApi().userSignUp("device", "User " + phone, phone, PASSWORD,
                phone + "@mail.example", "", "").execute().body().getStatus());
        return phone;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its views and click listeners exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last, started in turn. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each call yields the next one started;
        // the assertion checks that its target is the expected class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return open(from, type).get();
    }

    /**
     * Resolves the launcher activity from the manifest, so the tests start wherever the app really
     * starts.
     */
    static Activity launcher() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.app.clickmoney");
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in from the launcher and opens the main screen. */
    static ActivityController<MainActivity> mainScreen(String phone) throws Exception {
        final Activity login = launcher();
        type(login, R.id.phone, phone);
        type(login, R.id.password, PASSWORD);
        login.findViewById(R.id.login).performClick();
        // peekNextStartedActivity does not consume the intent, so open() below can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return open(login, MainActivity.class);
    }

    static MainActivity login(String phone) throws Exception {
        return mainScreen(phone).get();
    }

    /** The view of the fragment that the main screen shows. */
    static View home(MainActivity main) {
        // Returns the view of whatever fragment MainActivity last placed in its container.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /** The SweetAlertDialog shown last, or null. */
    static SweetAlertDialog alert() {
        // Goes through the dialogs in the order shown and keeps the last SweetAlertDialog,
        // skipping other types such as the progress dialogs.
        SweetAlertDialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = dialog instanceof SweetAlertDialog ? (SweetAlertDialog) dialog : last;
        }
        return last;
    }

    /** GETs a backend URL, as another device of the user would. */
    static String get(String url) throws IOException {
        // try-with-resources closes the stream, and the whole body is decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
