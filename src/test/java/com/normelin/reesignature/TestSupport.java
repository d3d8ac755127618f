package com.normelin.reesignature;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import orderserver.OrderServer;

/** Starts the server stand-in once for the whole run and waits on the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    /** Points the app at a stand-in on a free port; call before anything reads model.appconstant. */
    static void startServer() throws Exception {
        if (System.getProperty("reesignature.server") == null) {
            OrderServer server = OrderServer.start(0, Paths.get("stubs/seed.txt"));
            System.setProperty("reesignature.server", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 15 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The screen the activity opened last, skipping other intents (permission requests); null if none. */
    static String openedScreen(Activity activity) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                return i.getComponent().getClassName();
            }
        }
        return null;
    }

    /** Waits until the activity opens a screen and returns its class name. */
    static String waitForScreen(Activity activity) throws InterruptedException {
        String[] screen = new String[1];
        waitFor(() -> (screen[0] = openedScreen(activity)) != null);
        return screen[0];
    }

    /** Stores a login the way LoginActivity does. */
    static void storeLogin(String userid, String role, String company, String email, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("userid", userid).putString("role", role).putString("companyname", company)
                .putString("email", email).putString("password", password).commit();
    }
}
