/*
 * Robolectric tests for the order review list and its detail screen, run against the test server.
 * The list tests store a login for each role and check which order ids are in array_orderReview in
 * several cases: the default date range, a wider range, a search, and a range with no orders. They
 * also check that tapping a row opens the detail with the order's id and name. The detail tests
 * build OrderReviewDetailActivity from an intent carrying id, name, narration and booking rate.
 * They then check the totals, the advances sheet, and the PDF button, which shows for the office
 * and is hidden for a customer.
 */
package com.normelin.reesignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Request;
import com.normelin.reesignature.model.ClassOrderReview;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OrderReviewTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void picasso() {
        // Registered before every test so that Picasso, which the screens use for images, has its
        // provider under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void officeListFollowsTheDatesAndTheSearchAndOpensAnOrder() throws Exception {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        List<Request<?>> requests = TestSupport.queuedRequests();
        OrderReviewActivity review = Robolectric.buildActivity(OrderReviewActivity.class).setup().get();
        TestSupport.waitFor(() -> ids(review).contains("2"));
        assertFalse("one day back by default", ids(review).contains("1"));
        // Checked right after loading, so it covers the requests queued while the screen opened.
        TestSupport.assertEachGivesUp(requests);

        // Five days back brings order 1 into the list while order 3 stays out.
        TestSupport.pickDate(review, R.id.txt_fromdt, LocalDate.now().minusDays(5));
        review.findViewById(R.id.btn_refresh).performClick();
        TestSupport.waitFor(() -> ids(review).contains("1"));
        assertTrue(ids(review).contains("2"));
        assertFalse(ids(review).contains("3"));

        ((SearchView) review.findViewById(R.id.search)).setQuery("KIRAN", false);
        assertTrue(ids(review).contains("1"));
        assertFalse(ids(review).contains("2"));

        ListView list = review.findViewById(R.id.listview_review);
        // The row view comes straight from the adapter, so its own click listener is what starts
        // the detail screen.
        list.getAdapter().getView(ids(review).indexOf("1"), null, list).performClick();
        Intent detail = shadowOf(review).getNextStartedActivity();
        assertEquals(OrderReviewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("Kiran Kumar", detail.getStringExtra("name"));
    }

    @Test
    public void customerAndDistributorSeeOnlyTheirCustomersOrders() throws Exception {
        // Role 2 sees order 1 but not order 2.
        TestSupport.storeLogin("3", "2", "Kiran Jewellers", "kiran", "kiran123");
        OrderReviewActivity customer = Robolectric.buildActivity(OrderReviewActivity.class).setup().get();
        TestSupport.waitFor(() -> ids(customer).contains("1"));
        assertFalse(ids(customer).contains("2"));
        assertFalse("fifteen days back by default", ids(customer).contains("3"));

        // A second login is stored in the same test, so the next screen opens as role 4.
        TestSupport.storeLogin("2", "4", "Dev Traders", "dev", "dev123");
        List<Request<?>> requests = TestSupport.queuedRequests();
        OrderReviewActivity distributor = Robolectric.buildActivity(OrderReviewActivity.class).setup().get();
        TestSupport.pickDate(distributor, R.id.txt_fromdt, LocalDate.now().minusDays(5));
        distributor.findViewById(R.id.btn_refresh).performClick();
        TestSupport.waitFor(() -> ids(distributor).contains("1"));
        assertFalse(ids(distributor).contains("2"));
        TestSupport.assertEachGivesUp(requests);
    }

    @Test
    public void aRangeWithoutOrdersSaysSo() throws Exception {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        OrderReviewActivity review = Robolectric.buildActivity(OrderReviewActivity.class).setup().get();
        TestSupport.waitFor(() -> ids(review).contains("2"));
        // Both ends are set about sixty days back, a range that holds no orders.
        TestSupport.pickDate(review, R.id.txt_todt, LocalDate.now().minusDays(60));
        TestSupport.pickDate(review, R.id.txt_fromdt, LocalDate.now().minusDays(61));
        review.findViewById(R.id.btn_refresh).performClick();
        TextView noOrder = review.findViewById(R.id.txt_noord);
        TestSupport.waitFor(() -> ids(review).isEmpty() && noOrder.getText().toString().equals("No Order!!!"));
        assertEquals(View.VISIBLE, noOrder.getVisibility());
    }

    @Test
    public void detailTotalsAdvancesAndPdfLinkForTheOffice() throws Exception {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        List<Request<?>> requests = TestSupport.queuedRequests();
        OrderReviewDetailActivity detail = openDetail("1");
        // Checked right after opening, so it covers the requests the detail screen queues on
        // start.
        TestSupport.assertEachGivesUp(requests);
        TextView lines = detail.findViewById(R.id.txt_totalitem);
        TestSupport.waitFor(() -> lines.getText().toString().equals("2"));
        assertEquals("3", text(detail, R.id.txt_total));
        assertEquals("9", text(detail, R.id.txt_purity1));
        assertEquals("10", text(detail, R.id.txt_purity2));

        detail.findViewById(R.id.btn_viewAdvance).performClick();
        // The sheet is reached through the list's root view inside the latest dialog.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.list_advance).getRootView();
        assertEquals(2, ((ListView) sheet.findViewById(R.id.list_advance)).getAdapter().getCount());
        assertEquals(View.GONE, sheet.findViewById(R.id.txt_error).getVisibility());
        // The narration shown is the intent extra passed by openDetail.
        assertEquals("Wedding set", ((TextView) sheet.findViewById(R.id.txt_narration)).getText().toString());

        View pdf = detail.findViewById(R.id.btn_pdf);
        assertEquals(View.VISIBLE, pdf.getVisibility());
        pdf.performClick();
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // For the office, the link joins the order id with the customer's phone.
        assertEquals(System.getProperty("reesignature.server") + "order-view.php?id=1&m=9000000003",
                browser.getDataString());
    }

    @Test
    public void customerGetsNoPdfButton() throws Exception {
        TestSupport.storeLogin("3", "2", "Kiran Jewellers", "kiran", "kiran123");
        OrderReviewDetailActivity detail = openDetail("1");
        TestSupport.waitFor(() -> text(detail, R.id.txt_totalitem).equals("2"));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pdf).getVisibility());
    }

    @Test
    public void detailTotalsALineOfHalfPieces() throws Exception {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        // Creates an order on the server with a single line of quantity 1.5, so the detail has
        // exactly one known line.
        String order = TestSupport.ask("insert_order.php?&CustomerID=3&Date=20261201&DispatchDate=20261210"
                + "&Salesman=Anil&BookingRate=5800&Narration=Loose").getString("inserted");
        TestSupport.ask("insert_product_detail.php?&ProductID=1&NetWt=2&GrossWt=2.2&Qty=1.5&Customization="
                + "&ProductPurity=92&StatusID=1&OrderFormID=" + order);
        OrderReviewDetailActivity detail = openDetail(order);
        TestSupport.waitFor(() -> text(detail, R.id.txt_totalitem).equals("1"));
        // The total keeps the fractional quantity instead of rounding it.
        assertEquals("1.5", text(detail, R.id.txt_total));
        assertEquals("3", text(detail, R.id.txt_purity1));
    }

    private static OrderReviewDetailActivity openDetail(String id) {
        // Only the id differs between tests; name, narration and a decimal booking rate are fixed
        // extras.
        Intent intent = new Intent().putExtra("id", id).putExtra("name", "Kiran Kumar")
                .putExtra("narration", "Wedding set").putExtra("bookingrate", "5800.5");
        return Robolectric.buildActivity(OrderReviewDetailActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> ids(OrderReviewActivity review) {
        return review.array_orderReview.stream().map(ClassOrderReview::getId).collect(Collectors.toList());
    }
}
