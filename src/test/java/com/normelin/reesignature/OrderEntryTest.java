/*
 * Robolectric tests for OrderEntryActivity, checked against the test server. The main test fills a
 * complete order: customer, dispatch date, salesman, rate, narration, one advance, and one line
 * with a picture. After submitting, it reads the stored order back. Lines reach this screen
 * through appconstant.array_order, which the activity reads again when the controller is paused
 * and resumed. After a submit the tests use entry.insertedFormId to query order_review_detail.php
 * and compare what the server kept. Other tests cover the dispatch-date check, opening while
 * offline with earlier lines, and a customer created in the add-customer sheet.
 */
package com.normelin.reesignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import com.normelin.reesignature.model.ClassOrder_status;
import com.normelin.reesignature.model.appconstant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest {
    /**
     * Kept so a test can pause and resume the activity after changing appconstant.array_order.
     */
    private ActivityController<OrderEntryActivity> controller;
    private OrderEntryActivity entry;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void open() {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        controller = Robolectric.buildActivity(OrderEntryActivity.class).setup();
        entry = controller.get();
    }

    @Test
    public void submittedOrderWithALinePictureAndAdvanceIsStoredWhole() throws Exception {
        entry.findViewById(R.id.edt_customer).performClick();
        // typed before the customers have loaded
        ((SearchView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.searchli)).setQuery("Kir", false);
        TestSupport.pick(() -> entry.lv, "Kiran Jewellers");
        TestSupport.pickDate(entry, R.id.edt_dsp_date, LocalDate.now().plusDays(7));
        text(entry, R.id.edt_salseman, "Anil K");
        text(entry, R.id.edt_bookingRate, "5900");
        // The narration contains & and =, and it is read back unchanged further down. That shows
        // these characters reach the server intact and do not break the request's query.
        text(entry, R.id.edt_narration, "Anniversary & gift=wrap");

        TestSupport.addAdvance(entry, () -> entry.lv, "Cash", "R-7", "2500");

        entry.findViewById(R.id.btnAddItem).performClick();
        OrderAddItem addItem = Robolectric.buildActivity(OrderAddItem.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        addItem.findViewById(R.id.edt_product).performClick();
        TestSupport.pick(() -> addItem.lv, "Ring R101");
        addItem.findViewById(R.id.edt_status).performClick();
        TestSupport.pick(() -> addItem.lv, "New");
        text(addItem, R.id.edt_weight, "4.5");
        text(addItem, R.id.edt_qty, "2");
        text(addItem, R.id.edt_p_purity, "92");
        addItem.findViewById(R.id.img_select).performClick();
        shadowOf(addItem).receiveResult(shadowOf(addItem).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, TestSupport.pictureResult());
        text(addItem, R.id.caption, "Front");
        // The fab confirms the captioned picture before the line is submitted.
        addItem.findViewById(R.id.fab).performClick();
        addItem.findViewById(R.id.btnSubmit).performClick();
        assertTrue(addItem.isFinishing());

        // Resume reloads the line OrderAddItem placed in appconstant.array_order; without it, the
        // submit would see no lines.
        controller.pause().resume();
        entry.findViewById(R.id.btnSubmit).performClick();
        // The activity finishes only after the server has answered the submit.
        TestSupport.waitFor(() -> entry.isFinishing());
        assertEquals("item inserted successfully", ShadowToast.getTextOfLatestToast());

        String query = "order_review_detail.php?&OrderFormID=" + entry.insertedFormId;
        // The photo name shows up on the line later than the order itself, so the detail is
        // queried again until ProductPhoto is not empty.
        TestSupport.waitFor(() -> !TestSupport.ask(query).getJSONArray("data").getJSONObject(0)
                .getString("ProductPhoto").isEmpty());
        JSONObject order = TestSupport.ask(query);
        JSONObject line = order.getJSONArray("data").getJSONObject(0);
        assertEquals("Ring R101", line.getString("Name"));
        assertEquals("4.5", line.getString("NetWt"));
        assertEquals("2", line.getString("Qty"));
        assertEquals("api/img/", line.getString("MediaFolder"));
        // The picture's address is built from appconstant.image, MediaFolder and the file name.
        // Reading it proves the upload stored real bytes.
        URL picture = new URL(appconstant.image + line.getString("MediaFolder") + line.getString("ProductPhoto"));
        try (InputStream in = picture.openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        JSONObject paid = order.getJSONArray("adv").getJSONObject(0);
        assertEquals("Cash", paid.getString("payMode"));
        assertEquals("2500", paid.getString("AmtWt"));
        assertEquals("R-7", paid.getString("RefPurity"));
        // The phone comes from the chosen customer's record on the server; nothing on this screen
        // typed it.
        assertEquals("9000000003", order.getJSONArray("customer").getJSONObject(0).getString("Phone"));
        // Narration and salesman are checked in the order listing through listedOrder, not in the
        // detail reply.
        assertEquals("Anniversary & gift=wrap", TestSupport.listedOrder(entry.insertedFormId).getString("Narration"));
        assertEquals("Anil K", TestSupport.listedOrder(entry.insertedFormId).getString("Salesman"));
    }

    @Test
    public void submitStopsWithoutADispatchDate() {
        // A blank line makes the submit button visible, but with no dispatch date chosen the
        // submit stops with a toast and the screen stays open.
        appconstant.array_order.add(new ClassOrder_status());
        controller.pause().resume();
        assertEquals(View.VISIBLE, entry.findViewById(R.id.btnSubmit).getVisibility());
        entry.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select dispatch date.", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());
    }

    @Test
    public void offlineScreenWithEarlierLinesOpens() {
        appconstant.array_order.add(new ClassOrder_status());
        ConnectivityManager network = (ConnectivityManager) entry.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; the test passes if building the
        // screen with an earlier line in array_order throws nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        Robolectric.buildActivity(OrderEntryActivity.class).setup();
    }

    @Test
    public void customerAddedInTheSheetBecomesTheOrdersCustomer() throws Exception {
        // Granted beforehand so the attachment step is not stopped by the storage permission.
        shadowOf(entry.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        entry.findViewById(R.id.btnAddNewCustomer).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edt_company)).setText("Tara & Sons Gems");
        ((EditText) sheet.findViewById(R.id.edt_name)).setText("Tara Iyer");
        ((EditText) sheet.findViewById(R.id.edt_phone)).setText("9000000099");
        sheet.findViewById(R.id.edt_state).performClick();
        // The state and distributor pickers inside the sheet fill the same entry.lv list.
        TestSupport.pick(() -> entry.lv, "Gujarat");
        sheet.findViewById(R.id.edt_distributor).performClick();
        TestSupport.pick(() -> entry.lv, "Dev Traders");
        sheet.findViewById(R.id.btnAttachment).performClick();
        // Chooses the second entry of the attachment chooser, which starts an activity for result
        // that then receives the test picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(entry).receiveResult(shadowOf(entry).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, TestSupport.pictureResult());
        // photoid starts as "0" and changes once the picture upload returns an id.
        TestSupport.waitFor(() -> !entry.photoid.equals("0"));
        sheet.findViewById(R.id.btnDone).performClick();
        // The customer save is checked through its logged request, which must end with the
        // uploaded photo id as VCardPhoto.
        assertTrue(ShadowLog.getLogsForTag("imgurl==").stream()
                .anyMatch(log -> log.msg.endsWith("&VCardPhoto=" + entry.photoid)));
        assertEquals("Tara Iyer", ((EditText) entry.findViewById(R.id.edt_customer)).getText().toString());
        // selected_cid fills in only when the new customer's id comes back; the order submitted
        // below depends on it.
        TestSupport.waitFor(() -> !entry.selected_cid.isEmpty());

        // A line with only item id and quantity is added directly, which is enough for the server
        // to store an order for the new customer.
        ClassOrder_status line = new ClassOrder_status();
        line.setItemid("3");
        line.setQty("1");
        appconstant.array_order.add(line);
        controller.pause().resume();
        TestSupport.pickDate(entry, R.id.edt_dsp_date, LocalDate.now().plusDays(3));
        text(entry, R.id.edt_salseman, "Anil");
        text(entry, R.id.edt_narration, "Walk-in");
        entry.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(() -> entry.isFinishing());
        JSONObject order = TestSupport.ask("order_review_detail.php?&OrderFormID=" + entry.insertedFormId);
        assertEquals("Tara Iyer", order.getJSONArray("customer").getJSONObject(0).getString("Name"));
        assertEquals("Tara & Sons Gems", order.getJSONArray("customer").getJSONObject(0).getString("CompanyName"));
    }

    /**
     * Shared by both screens, so it takes the activity whose field is filled.
     */
    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }
}
