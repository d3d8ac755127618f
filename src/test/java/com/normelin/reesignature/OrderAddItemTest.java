/*
 * Robolectric tests for OrderAddItem when it is opened from OrderEntryActivity, so it receives the
 * intent that order entry really starts. Lines and pictures pass through the static lists
 * appconstant.array_order and appconstant.array_image. That is how a line added here later shows
 * up on order entry after a pause and resume. The tests cover adding a line with a picture,
 * creating a product from the popup, a failed product save, and a line without weight. Every
 * picker, including the ones inside the popup, is driven through the shared addItem.lv list via
 * TestSupport.pick.
 */
package com.normelin.reesignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.normelin.reesignature.model.ClassOrder_status;
import com.normelin.reesignature.model.appconstant;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderAddItemTest {
    /**
     * Kept as a controller so a test can pause and resume order entry, which makes it read
     * appconstant.array_order again.
     */
    private ActivityController<OrderEntryActivity> entry;
    private OrderAddItem addItem;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void openFromOrderEntry() {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        entry = Robolectric.buildActivity(OrderEntryActivity.class).setup();
        // Clicking the real button and building OrderAddItem from the started intent keeps
        // whatever extras order entry passes along.
        entry.get().findViewById(R.id.btnAddItem).performClick();
        addItem = Robolectric.buildActivity(OrderAddItem.class,
                shadowOf(entry.get()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void addedLineWithItsPictureReachesOrderEntry() throws Exception {
        addItem.findViewById(R.id.edt_status).performClick();
        // typed before the statuses have loaded
        ((SearchView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.searchli)).setQuery("In", false);
        // Choosing the status here shows that a query typed early still lets the matching entry be
        // picked once the list arrives.
        TestSupport.pick(() -> addItem.lv, "In making");
        addItem.findViewById(R.id.edt_product).performClick();
        TestSupport.pick(() -> addItem.lv, "Chain C201");
        text(R.id.edt_weight, "10.25");
        text(R.id.edt_qty, "3");
        // Two pictures are added so that the one at position 1 can be removed with its close
        // button, leaving only the first.
        addPicture("Clasp");
        addPicture("Spare");
        GridView pictures = addItem.findViewById(R.id.gridview);
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.btn_close).performClick();
        assertEquals(1, pictures.getAdapter().getCount());

        // btn_add stores the line and keeps the screen open with cleared fields for the next line,
        // while btnSubmit finishes the screen.
        addItem.findViewById(R.id.btn_add).performClick();
        assertEquals("Data added", ShadowToast.getTextOfLatestToast());
        assertFalse(addItem.isFinishing());
        assertEquals("", ((EditText) addItem.findViewById(R.id.edt_qty)).getText().toString());
        // Only the picture that was kept remains in appconstant.array_image after the add.
        assertEquals(1, appconstant.array_image.size());

        // Order entry reads the lines again on resume; without this its list would still be empty.
        entry.pause().resume();
        ListView lines = entry.get().findViewById(R.id.listview_orderstatus);
        assertEquals(1, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("Item: Chain C201", ((TextView) line.findViewById(R.id.txtname)).getText().toString());
        assertEquals("Status: In making", ((TextView) line.findViewById(R.id.txt_status)).getText().toString());
        // The line shows the caption of the kept picture, not the removed one.
        assertEquals("Clasp", ((TextView) line.findViewById(R.id.txt_cap1)).getText().toString());
        assertEquals(View.VISIBLE, entry.get().findViewById(R.id.btnSubmit).getVisibility());
    }

    @Test
    public void newProductFromThePopupBecomesTheLinesProduct() throws Exception {
        addItem.findViewById(R.id.btnAddNewProduct).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        popup.findViewById(R.id.edt_category).performClick();
        // The category picker inside the popup fills the same addItem.lv list as the main pickers.
        TestSupport.pick(() -> addItem.lv, "Rings");
        ((EditText) popup.findViewById(R.id.edt_pCode)).setText("RX-9 twist");
        ((EditText) popup.findViewById(R.id.edt_quantity)).setText("1");
        ((EditText) popup.findViewById(R.id.edt_purity)).setText("92");
        popup.findViewById(R.id.btn_save).performClick();
        // itemid stays empty until the server answers the product save, so the line is built only
        // after the new product's id is known.
        TestSupport.waitFor(() -> !addItem.itemid.isEmpty());

        addItem.findViewById(R.id.edt_status).performClick();
        TestSupport.pick(() -> addItem.lv, "New");
        text(R.id.edt_weight, "6");
        text(R.id.edt_qty, "1");
        // btnSubmit adds the line and finishes the screen in one step.
        addItem.findViewById(R.id.btnSubmit).performClick();
        assertTrue(addItem.isFinishing());

        ClassOrder_status line = appconstant.array_order.get(0);
        assertEquals("RX-9 twist", line.getItem());
        // Looks up the stored product by the line's item id, which proves the line points at the
        // product just created and does not merely carry its name.
        JSONArray products = TestSupport.ask("products.php?").getJSONArray("data");
        String stored = "";
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("ID").equals(line.getItemid())) {
                stored = products.getJSONObject(i).getString("Name");
            }
        }
        assertEquals("RX-9 twist", stored);
    }

    @Test
    public void failedNewProductLeavesNoEarlierProductInPlace() throws Exception {
        addItem.findViewById(R.id.edt_product).performClick();
        TestSupport.pick(() -> addItem.lv, "Ring R101");
        // Snapshot of the queue, so its last entry after btn_save is the product save request.
        List<Request<?>> requests = TestSupport.queuedRequests();
        addItem.findViewById(R.id.btnAddNewProduct).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        popup.findViewById(R.id.edt_category).performClick();
        TestSupport.pick(() -> addItem.lv, "Rings");
        ((EditText) popup.findViewById(R.id.edt_pCode)).setText("RX-10");
        ((EditText) popup.findViewById(R.id.edt_quantity)).setText("1");
        ((EditText) popup.findViewById(R.id.edt_purity)).setText("92");
        popup.findViewById(R.id.btn_save).performClick();
        // A connection error on the save must also clear the product chosen earlier, so adding
        // then stops with the product message.
        requests.get(requests.size() - 1).deliverError(new NoConnectionError());
        addItem.findViewById(R.id.btn_add).performClick();
        assertEquals("Please select product.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLineWithoutWeightIsNotAdded() throws Exception {
        addItem.findViewById(R.id.edt_product).performClick();
        TestSupport.pick(() -> addItem.lv, "Ring R101");
        text(R.id.edt_qty, "1");
        // Product and quantity are set but weight is not, so the weight check is what refuses the
        // line.
        addItem.findViewById(R.id.btn_add).performClick();
        assertEquals("Please insert weight.", ShadowToast.getTextOfLatestToast());
        assertTrue(appconstant.array_order.isEmpty());
    }

    /**
     * Uses the activity's own picker intent and returns TestSupport.pictureResult as a successful
     * result, then captions the picture and confirms it with the fab.
     */
    private void addPicture(String caption) {
        addItem.findViewById(R.id.img_select).performClick();
        shadowOf(addItem).receiveResult(shadowOf(addItem).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, TestSupport.pictureResult());
        text(R.id.caption, caption);
        addItem.findViewById(R.id.fab).performClick();
    }

    private void text(int id, String value) {
        ((EditText) addItem.findViewById(id)).setText(value);
    }
}
