/*
 * Robolectric tests for the karigar's issued-items screen, run against the shared test server.
 * Each test stores a karigar login and opens IssuedItemsActivity. It then waits until issue 1 is
 * in the activity's array_orderReview before reading any row. The helpers build row views straight
 * from the list adapter and read ids from that same backing list, so filtering and searching are
 * checked on the data as well as on the views.
 */
package com.normelin.reesignature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class IssuedItemsTest {
    private IssuedItemsActivity issued;
    private List<Request<?>> requests;

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Before
    public void openAsKarigar() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestSupport.storeLogin("5", "5", "Ravi Works", "ravi", "ravi123");
        // Captured before the activity starts so the requests it queues while loading can be
        // checked afterwards by assertEachGivesUp.
        requests = TestSupport.queuedRequests();
        issued = Robolectric.buildActivity(IssuedItemsActivity.class).setup().get();
        // Every test below starts from issue 1's row, so setup holds until that issue has loaded.
        TestSupport.waitFor(() -> issueIds().contains("1"));
    }

    @Test
    public void listKeepsTheLastTenDaysAndSearchesByOrder() throws Exception {
        // Only issues 2 and 1 remain, in that order; the older issue is dropped by the date
        // window.
        assertEquals("the issue of 25 days back is left out", List.of("2", "1"), issueIds());

        View first = row(issueIds().indexOf("1"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_inst).getVisibility());
        first.findViewById(R.id.img_inst).performClick();
        assertEquals("Polish to a high shine", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Issue 1's row shows the instruction icon and opens its text in an alert, while issue 2's
        // row hides the icon.
        assertEquals(View.GONE, row(issueIds().indexOf("2")).findViewById(R.id.img_inst).getVisibility());

        // The link joins the configured server base with the issue id and the stored username; the
        // password is not part of it.
        first.findViewById(R.id.img_pdf).performClick();
        Intent browser = shadowOf(issued).getNextStartedActivity();
        assertEquals(System.getProperty("reesignature.server") + "order-view-karigar.php?ID=1&m=ravi",
                browser.getDataString());

        ((SearchView) issued.findViewById(R.id.search)).setQuery("2", false);
        // The search narrows the backing list itself, not only the rows on screen.
        assertEquals(List.of("2"), issueIds());
    }

    @Test
    public void itemsSheetShowsTheLinesOrSaysThereAreNone() throws Exception {
        row(issueIds().indexOf("1")).findViewById(R.id.img_list).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("1 - Items issued", ((Button) sheet.findViewById(R.id.btn_list)).getText().toString());
        ListView lines = sheet.findViewById(R.id.list_advance);
        // The lines load after the sheet opens, so the adapter stays null until the reply arrives.
        TestSupport.waitFor(() -> lines.getAdapter() != null);
        assertEquals(2, lines.getAdapter().getCount());
        assertEquals(View.GONE, sheet.findViewById(R.id.txt_error).getVisibility());

        // Issue 2 has no lines, so the same sheet shows the error text in place of the list.
        row(issueIds().indexOf("2")).findViewById(R.id.img_list).performClick();
        TextView none = ShadowDialog.getLatestDialog().findViewById(R.id.txt_error);
        TestSupport.waitFor(() -> none.getText().toString().equals("Data not found!"));
        assertEquals(View.VISIBLE, none.getVisibility());
        // Runs last so it covers the requests queued by both sheets.
        TestSupport.assertEachGivesUp(requests);
    }

    /**
     * Asks the adapter for a fresh row view, so the row can be used whether or not the ListView
     * has created its children.
     */
    private View row(int position) {
        ListView list = issued.findViewById(R.id.listview_review);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Callers pass indexOf results from this list to row, which relies on the adapter using the
     * same order.
     */
    private List<String> issueIds() {
        return issued.array_orderReview.stream().map(ClassOrderReview::getId).collect(Collectors.toList());
    }
}
