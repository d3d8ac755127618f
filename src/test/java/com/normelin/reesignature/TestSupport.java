package com.normelin.reesignature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.normelin.reesignature.model.AppController;
import com.normelin.reesignature.model.ClassSearch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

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

    interface Check {
        boolean holds() throws Exception;
    }

    /** Runs the main looper (and its clock) until the condition holds, or fails after 15 s. */
    static void waitFor(Check condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Gives the app a fresh Volley queue and collects every request queued on it from now on. */
    static List<Request<?>> queuedRequests() throws Exception {
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        Field field = AppController.class.getDeclaredField("mRequestQueue");
        field.setAccessible(true);
        field.set(AppController.getInstance(), queue);
        List<Request<?>> requests = new CopyOnWriteArrayList<>();
        queue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requests.add(request);
            }
        });
        return requests;
    }

    /** Each request, on a time-out, gives up at once rather than being sent again. */
    static void assertEachGivesUp(List<Request<?>> requests) {
        assertFalse(requests.isEmpty());
        for (Request<?> request : requests) {
            assertThrows(VolleyError.class, () -> request.getRetryPolicy().retry(new TimeoutError()));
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
    static String waitForScreen(Activity activity) throws Exception {
        String[] screen = new String[1];
        waitFor(() -> (screen[0] = openedScreen(activity)) != null);
        return screen[0];
    }

    /** Picks a day in the date picker that a click on the view opens. */
    static void pickDate(Activity activity, int viewId, LocalDate day) {
        activity.findViewById(viewId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a picker list to fill, then picks the entry of that name as a tap would. */
    static void pick(Supplier<ListView> list, String name) throws Exception {
        waitFor(() -> list.get().getAdapter() != null && list.get().getAdapter().getCount() > 0);
        ListView lv = list.get();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((ClassSearch) lv.getAdapter().getItem(i)).getName().equals(name)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    /** Adds an advance through the advances popup of Order Entry or Exhibition Order. */
    static void addAdvance(Activity activity, Supplier<ListView> picker, String mode, String reference, String amount)
            throws Exception {
        activity.findViewById(R.id.btnAddAdvance).performClick();
        AlertDialog advance = ShadowAlertDialog.getLatestAlertDialog();
        advance.findViewById(R.id.edt_mode).performClick();
        pick(picker, mode);
        ((EditText) advance.findViewById(R.id.edt_purity)).setText(reference);
        ((EditText) advance.findViewById(R.id.edt_amount)).setText(amount);
        advance.findViewById(R.id.btn_save).performClick();
    }

    /** A picture as a gallery pick hands it back (one of the app's own, which this host can show). */
    static Intent pictureResult() {
        return new Intent().setData(Uri.parse("android.resource://com.normelin.reesignature/" + R.drawable.noimage));
    }

    /** The order of that id as today's order list gives it. */
    static JSONObject listedOrder(String id) throws Exception {
        JSONArray orders = ask("order_review.php?&from_date=" + LocalDate.now() + "&end_date=" + LocalDate.now())
                .getJSONArray("data");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("ID").equals(id)) {
                return orders.getJSONObject(i);
            }
        }
        throw new AssertionError("order " + id + " is not listed");
    }

    /** Asks the stand-in directly, to see what the app stored there. */
    static JSONObject ask(String apiPage) throws Exception {
        URL url = new URL(System.getProperty("reesignature.server") + "api/" + apiPage);
        try (InputStream in = url.openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Stores a login the way LoginActivity does. */
    static void storeLogin(String userid, String role, String company, String email, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("userid", userid).putString("role", role).putString("companyname", company)
                .putString("email", email).putString("password", password).commit();
    }
}
