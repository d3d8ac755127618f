/*
 * Builds Dashboard under Robolectric for different stored logins. It checks which tiles the grid
 * offers and where a tile leads, and that both a refused login and logout empty the login
 * preferences and return to LoginActivity.
 */
package com.normelin.reesignature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @BeforeClass
    public static void server() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void officeSeesFiveTilesAndItsCompany() throws Exception {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridview);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("Normelin Jewels", ((TextView) dashboard.findViewById(R.id.txt_company)).getText().toString());
        assertEquals("Exhibition Order", heading(grid, 2));
        // The click goes to a newly built tile view, so it tests the handler the adapter attaches
        // rather than a view on screen.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertEquals(OrderEntryActivity.class.getName(), TestSupport.openedScreen(dashboard));
    }

    @Test
    public void karigarGetsOneIssuedItemsTile() throws Exception {
        // A different stored login gets a single tile, so the set of tiles depends on the login
        // and is not fixed.
        TestSupport.storeLogin("5", "5", "Ravi Works", "ravi", "ravi123");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        GridView grid = dashboard.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Issued Items", heading(grid, 0));
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals(IssuedItemsActivity.class.getName(), TestSupport.openedScreen(dashboard));
    }

    @Test
    public void refusedStoredLoginIsClearedAndSentToLogin() throws Exception {
        TestSupport.storeLogin("3", "2", "Kiran Jewellers", "kiran", "changed");
        // Fetched before the dashboard is built; the requests it sends are read from this list
        // afterwards.
        List<Request<?>> requests = TestSupport.queuedRequests();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // The server refuses the stored password "changed", and that password must still not
        // appear in the first request's URL.
        assertFalse(requests.get(0).getUrl().contains("changed"));
        TestSupport.assertEachGivesUp(requests);
        assertEquals(LoginActivity.class.getName(), TestSupport.waitForScreen(dashboard));
        assertEquals("User not authorized, Please login again...", ShadowToast.getTextOfLatestToast());
        // The whole login preference file is emptied, not only the password.
        assertTrue(dashboard.getSharedPreferences("login", 0).getAll().isEmpty());
    }

    @Test
    public void logoutClearsTheLogin() throws Exception {
        TestSupport.storeLogin("1", "1", "Normelin Jewels", "office", "office123");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.btnlogout).performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.openedScreen(dashboard));
        assertTrue(dashboard.getSharedPreferences("login", 0).getAll().isEmpty());
    }

    private static String heading(GridView grid, int position) {
        // Builds a fresh tile for the position and reads its heading, so the result comes from the
        // adapter's data and not from what is on screen.
        View tile = grid.getAdapter().getView(position, null, grid);
        return ((TextView) tile.findViewById(R.id.txt_heading)).getText().toString();
    }
}
