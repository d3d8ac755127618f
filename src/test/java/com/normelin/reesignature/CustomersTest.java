/*
 * Drives CustomersActivity under Robolectric against the local test server, which is started once
 * per class. Each test starts from a stored office login and a fully filled form. The first test
 * adds a customer and then logs in as that customer; the second checks that a bad pincode, GST
 * number and email each stop the submission.
 */
package com.normelin.reesignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.SearchView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomersTest {
    private CustomersActivity customers;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void open() {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        customers = Robolectric.buildActivity(CustomersActivity.class).setup().get();
        text(R.id.edt_company, "Lakshmi Gold");
        text(R.id.edt_userName, "lakshmi");
        // The password holds "#" and "&", which must be escaped to reach the server intact; it is
        // checked later both in the logs and by logging in.
        text(R.id.edt_password, "gold#1&2");
        text(R.id.edt_name, "Lakshmi Nair");
        text(R.id.edt_phone, "9000000055");
        text(R.id.edt_email, "lakshmi@gold.example");
        text(R.id.edt_line1, "12 Market Road");
        text(R.id.edt_city, "Pune");
        text(R.id.edt_pincode, "411001");
    }

    @Test
    public void newCustomerIsStoredWithItsAddressAndCanLogIn() throws Exception {
        customers.findViewById(R.id.edt_state).performClick();
        // typed before the states have loaded
        ((SearchView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.searchli)).setQuery("Maha", false);
        TestSupport.pick(() -> customers.lv, "Maharashtra");
        // The picker stores the server's id for the chosen state, not its name.
        assertEquals("27", customers.stateid);
        customers.findViewById(R.id.btnSubmit).performClick();
        // The activity finishes only once the save completes, so the test polls for that before
        // checking the toast.
        TestSupport.waitFor(() -> customers.isFinishing());
        assertEquals("Data added successfully", ShadowToast.getTextOfLatestToast());
        // "gold%231%262" is the password percent-encoded, and no log line may contain it in that
        // form.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("gold%231%262")));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputEmail)).setText("lakshmi");
        ((EditText) login.findViewById(R.id.inputPassword)).setText("gold#1&2");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(Dashboard.class.getName(), TestSupport.waitForScreen(login));
        // Logging in with the new credentials proves the password arrived intact; the login then
        // stores the new customer's role and company in the login preferences.
        assertEquals("2", login.getSharedPreferences("login", 0).getString("role", ""));
        assertEquals("Lakshmi Gold", login.getSharedPreferences("login", 0).getString("companyname", ""));
    }

    @Test
    public void shortPincodeAndBadGstNumberAreRefused() {
        text(R.id.edt_state, "Maharashtra");
        // Five digits are refused; the six-digit pincode set in the next step is accepted.
        text(R.id.edt_pincode, "41100");
        customers.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please insert valid pincode", ShadowToast.getTextOfLatestToast());

        text(R.id.edt_pincode, "411001");
        // This GST number and the next one differ only in the fourteenth character, A here and Z
        // there, and only the one with Z passes.
        text(R.id.edt_gstNo, "27ABCDE1234F1A5");
        customers.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please insert valid GST No", ShadowToast.getTextOfLatestToast());

        text(R.id.edt_gstNo, "27ABCDE1234F1Z5");
        text(R.id.edt_email, "lakshmi.gold.example");
        customers.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please insert valid email", ShadowToast.getTextOfLatestToast());
        // After three refused submits, the screen is still open.
        assertFalse(customers.isFinishing());
    }

    private void text(int id, String value) {
        ((EditText) customers.findViewById(id)).setText(value);
    }
}
