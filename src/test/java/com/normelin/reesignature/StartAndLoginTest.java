/*
 * Robolectric tests for the splash and login screens, run against the test server. The splash
 * opens either login or the dashboard, depending on whether a login is stored. It must open
 * nothing if it is destroyed before its delay ends. The login tests cover a success (stored
 * preferences and toast), the server's refusal message, a failed request, empty fields refused
 * before any request, and the forgot-password dialog.
 */
package com.normelin.reesignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void splashOpensLoginWhenNoLoginIsStored() throws Exception {
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        // The powered-by text opens an outside link through a started intent.
        splash.findViewById(R.id.txt_powered).performClick();
        assertEquals("https://vendor.example/", shadowOf(splash).getNextStartedActivity().getDataString());
        // waitForScreen gives the class name of the screen the splash opened after its delay.
        assertEquals(LoginActivity.class.getName(), TestSupport.waitForScreen(splash));
    }

    @Test
    public void splashLeftBeforeTheDelayOpensNothing() throws Exception {
        ActivityController<splash_screen> controller = Robolectric.buildActivity(splash_screen.class).setup();
        // Destroyed at once; the sleep then lasts longer than the delay, so a pending launch would
        // have happened by the time of the check.
        controller.pause().stop().destroy();
        Thread.sleep(3500);
        assertNull(TestSupport.openedScreen(controller.get()));
    }

    @Test
    public void splashOpensDashboardWhenALoginIsStored() throws Exception {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        splash_screen splash = Robolectric.buildActivity(splash_screen.class).setup().get();
        assertEquals(Dashboard.class.getName(), TestSupport.waitForScreen(splash));
    }

    @Test
    public void goodLoginStoresTheUserAndOpensDashboard() throws Exception {
        List<Request<?>> requests = TestSupport.queuedRequests();
        LoginActivity login = loginWith("kiran", "kiran123");
        // The first queued request is the login, and its URL must not contain the password.
        assertFalse(requests.get(0).getUrl().contains("kiran123"));
        TestSupport.assertEachGivesUp(requests);
        assertEquals(Dashboard.class.getName(), TestSupport.waitForScreen(login));
        // The login is kept in the "login" preferences; userid, role and companyname come from the
        // server's reply for this user.
        SharedPreferences prefs = login.getSharedPreferences("login", 0);
        assertEquals("3", prefs.getString("userid", ""));
        assertEquals("2", prefs.getString("role", ""));
        assertEquals("Kiran Jewellers", prefs.getString("companyname", ""));
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoginShowsItsMessageAndStoresNothing() throws Exception {
        LoginActivity login = loginWith("kiran", "wrong");
        // The refusal arrives with the server's reply, so the toast is waited for and no screen
        // opens.
        TestSupport.waitFor(() -> "Username or password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestSupport.openedScreen(login));
        assertEquals("", login.getSharedPreferences("login", 0).getString("userid", ""));
    }

    @Test
    public void failedLoginRequestStopsTheSpinnerAndSaysSo() throws Exception {
        List<Request<?>> requests = TestSupport.queuedRequests();
        LoginActivity login = loginWith("kiran", "kiran123");
        // A connection error delivered to the login request must hide the progress bar and show
        // the generic message.
        requests.get(0).deliverError(new NoConnectionError());
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.pbbar).getVisibility());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAskingTheServer() {
        loginWith("", "kiran123");
        assertEquals("Please insert email.", ShadowToast.getTextOfLatestToast());
        // A password made only of a space is refused as empty, the same as a missing one.
        LoginActivity login = loginWith("kiran", " ");
        assertEquals("Please insert password.", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.openedScreen(login));
    }

    @Test
    public void forgotPasswordOpensItsDialog() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgotPassword).performClick();
        assertEquals("Forgot Password?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /**
     * Each call builds a fresh LoginActivity, fills both fields and taps login, then returns the
     * screen for checks.
     */
    private static LoginActivity loginWith(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputEmail)).setText(user);
        ((EditText) login.findViewById(R.id.inputPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }
}
