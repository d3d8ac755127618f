/*
 * Drives ExhibitionOrderActivity under Robolectric against the local test server, starting each
 * test from a stored office login. Products are chosen through the list in the activity's lv
 * field, using add, plus and minus buttons. The tests then check the screen's totals, the order
 * stored on the server, and customers added online or offline. Server checks go through
 * TestSupport.ask, which reads the same API the app writes to.
 */
package com.normelin.reesignature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.normelin.reesignature.GlobleData.DatabaseHelper;
import com.normelin.reesignature.model.ClassMultiselectProduct;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExhibitionOrderTest {
    private ExhibitionOrderActivity exhibition;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void open() {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        exhibition = Robolectric.buildActivity(ExhibitionOrderActivity.class).setup().get();
    }

    @Test
    public void submittedOrderKeepsItsProductsQuantitiesAndAdvance() throws Exception {
        // Rows can be tapped only after the product list has loaded, so openProducts waits until
        // the list has an adapter.
        openProducts();
        tap("Ring R101", R.id.btn_add);
        // Add selects a product at quantity one and plus raises it to two, so Ring counts 2 and
        // Chain 1, for a total of 3.
        tap("Ring R101", R.id.btn_plus);
        tap("Chain C201", R.id.btn_add);
        // Names are joined with commas in the order they were added.
        assertEquals("Ring R101,Chain C201", text(R.id.edt_product));
        assertEquals("Total Qty :3", text(R.id.txt_qty));
        assertEquals("Purity 92 :9", text(R.id.txt_purity92));
        assertEquals("Purity 76 :10.25", text(R.id.txt_purity76));

        exhibition.findViewById(R.id.edt_customer).performClick();
        TestSupport.pick(() -> exhibition.lv, "Kiran Kumar");
        TestSupport.addAdvance(exhibition, () -> exhibition.lv, "Old gold", "92", "3.5");
        ((EditText) exhibition.findViewById(R.id.edt_narration)).setText("Stall 4 & 5");

        exhibition.findViewById(R.id.btnSubmit).performClick();
        // The activity finishes only after the submission completes, so the test polls for that
        // before reading from the server.
        TestSupport.waitFor(() -> exhibition.isFinishing());
        JSONObject order = TestSupport.ask("order_review_detail.php?&OrderFormID=" + exhibition.insertedFormId);
        JSONArray lines = order.getJSONArray("data");
        // Lines come back in the order they were added, each with its own quantity, along with the
        // advance's mode and the chosen customer.
        assertEquals(2, lines.length());
        assertEquals("Ring R101", lines.getJSONObject(0).getString("Name"));
        assertEquals("2", lines.getJSONObject(0).getString("Qty"));
        assertEquals("Chain C201", lines.getJSONObject(1).getString("Name"));
        assertEquals("1", lines.getJSONObject(1).getString("Qty"));
        assertEquals("Old gold", order.getJSONArray("adv").getJSONObject(0).getString("payMode"));
        assertEquals("Kiran Kumar", order.getJSONArray("customer").getJSONObject(0).getString("Name"));
        assertEquals("Stall 4 & 5", TestSupport.listedOrder(exhibition.insertedFormId).getString("Narration"));
    }

    @Test
    public void minusToNothingDropsAProductAndTheSearchFilters() throws Exception {
        exhibition.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select product.", ShadowToast.getTextOfLatestToast());

        openProducts();
        tap("Bangle B301", R.id.btn_add);
        assertEquals("Purity 92 :15", text(R.id.txt_purity92));
        // Minus at quantity one removes the product: its name leaves the field and the total drops
        // to zero, instead of the product staying at quantity zero.
        tap("Bangle B301", R.id.btn_minus);
        assertEquals("", text(R.id.edt_product));
        assertEquals("Total Qty :0", text(R.id.txt_qty));

        ((SearchView) ((View) exhibition.lv.getParent()).findViewById(R.id.searchli)).setQuery("chain", false);
        // Filtering finishes later, so the row count is polled.
        TestSupport.waitFor(() -> exhibition.lv.getAdapter().getCount() == 1);
        View row = exhibition.lv.getAdapter().getView(0, null, exhibition.lv);
        assertEquals("Chain C201", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
    }

    @Test
    public void onlineNewCustomerIsStoredOnTheServerAndSelected() throws Exception {
        exhibition.findViewById(R.id.btnAddNewCustomer).performClick();
        // The new-customer sheet is the most recent dialog shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_company)).setText("Sona & Co");
        ((EditText) sheet.findViewById(R.id.edt_name)).setText("Sona Patil");
        ((EditText) sheet.findViewById(R.id.edt_phone)).setText("9000000078");
        sheet.findViewById(R.id.btnDone).performClick();
        // Online, the customer id is set only after the server answers, so the test waits for
        // selected_cid to be filled.
        TestSupport.waitFor(() -> !exhibition.selected_cid.isEmpty());

        JSONArray customers = TestSupport.ask("customers.php?").getJSONObject("data").getJSONArray("result_set");
        // The new customer is the last one the server lists, and its id must match the selected
        // one; the "&" in the company name must survive, as in the narration check.
        JSONObject stored = customers.getJSONObject(customers.length() - 1);
        assertEquals(exhibition.selected_cid, stored.getString("ID"));
        assertEquals("Sona & Co", stored.getString("CompanyName"));
    }

    @Test
    public void offlineNewCustomerGoesToTheLocalDatabaseAndIsSelected() {
        ConnectivityManager network = (ConnectivityManager) exhibition.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen takes its offline path.
        shadowOf(network).setActiveNetworkInfo(null);
        exhibition.findViewById(R.id.btnAddNewCustomer).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_company)).setText("Sona Stall");
        ((EditText) sheet.findViewById(R.id.edt_name)).setText("Sona Patil");
        ((EditText) sheet.findViewById(R.id.edt_phone)).setText("9000000077");
        sheet.findViewById(R.id.btnDone).performClick();

        // Offline, the customer is selected at once, with no wait.
        assertEquals("Sona Patil", text(R.id.edt_customer));
        // The try block closes the cursor. The last party row is the one just added, and its
        // numeric id, as text, must equal selected_cid.
        try (Cursor party = new DatabaseHelper(exhibition).getParty()) {
            party.moveToLast();
            assertEquals("Sona Patil", party.getString(party.getColumnIndex("name")));
            assertEquals("9000000077", party.getString(party.getColumnIndex("phone")));
            assertEquals(String.valueOf(party.getInt(party.getColumnIndex("id"))), exhibition.selected_cid);
        }
    }

    private void openProducts() throws Exception {
        exhibition.findViewById(R.id.edt_product).performClick();
        TestSupport.waitFor(() -> exhibition.lv.getAdapter() != null);
    }

    /** Taps a button of a product's row, as drawn now. */
    private void tap(String product, int button) {
        ListView list = exhibition.lv;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by product name, and a newly built row view from getView is
            // clicked, so the tap reaches the handler the adapter attaches for that product at
            // this moment.
            if (((ClassMultiselectProduct) list.getAdapter().getItem(i)).getName().equals(product)) {
                list.getAdapter().getView(i, null, list).findViewById(button).performClick();
                return;
            }
        }
        // Failing here stops a renamed or missing product from letting the test pass without the
        // tap.
        throw new AssertionError(product + " is not in the list");
    }

    private String text(int id) {
        return ((TextView) exhibition.findViewById(id)).getText().toString();
    }
}
