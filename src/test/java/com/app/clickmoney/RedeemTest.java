/*
 * Tests redeeming points and the point history. Points are first put on the server through
 * web-service calls. The test then drives the reward grid, its request dialog and the history
 * list, and checks the toast and the saved balance.
 */
package com.app.clickmoney;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends AppTest {

    /** Opens the first reward's dialog and sends a request for it. */
    private static void redeemFirst(MainActivity main) throws InterruptedException {
        home(main).findViewById(R.id.redeem).performClick();
        WithdrawActivity rewards = next(main, WithdrawActivity.class);
        final RecyclerView grid = rewards.findViewById(R.id.recycler_view);
        // Waits for exactly two reward tiles, the first of which must be Mobile recharge.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals("Mobile recharge", text(grid.getChildAt(0), R.id.title));
        grid.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText("9876543210");
        dialog.findViewById(R.id.send).performClick();
        // Returns once any toast appears, whether it reports success or a refusal. The callers
        // check its text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void redeemingDeductsThePointsAndUpdatesTheBalance() throws Exception {
        MainActivity main = login(newUser());
        String user = Util.getStringPreferences(main, "UserId", "");
        // Credits the apps with ids 1 and 2. After these credits and one Mobile recharge request,
        // the stored balance must be 30.
        for (String app : new String[]{"1", "2"}) {
            get("https://backend.example/service/webservices/creditAppPoints.php?device_id=x&userId=" + user + "&appId=" + app);
        }
        redeemFirst(main);
        assertEquals("Your Mobile recharge request has been received", ShadowToast.getTextOfLatestToast());
        assertEquals("30", Util.getStringPreferences(main, "balance", ""));
    }

    @Test
    public void redeemingWithoutEnoughPointsIsRefused() throws Exception {
        MainActivity main = login(newUser());
        redeemFirst(main);
        // A new user holds 0 points, below the 100 that are needed, so the request is refused and
        // the balance stays at 0.
        assertEquals("You need 100 points for Mobile recharge", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Util.getStringPreferences(main, "balance", ""));
    }

    @Test
    public void pointHistoryListsTheUsersCredits() throws Exception {
        MainActivity main = login(newUser());
        get("https://backend.example/webservices/daily_points.php?user_id=" + Util.getStringPreferences(main, "UserId", ""));
        home(main).findViewById(R.id.history).performClick();
        PointHistory history = next(main, PointHistory.class);
        final ListView list = history.findViewById(R.id.list);
        waitFor(() -> list.getCount() == 1);
        // Row 0 is built from the adapter rather than read from the list's laid-out children.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Daily check-in", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The second line joins the points with today's date in the ISO form that LocalDate.now()
        // prints.
        assertEquals("+20 points, " + java.time.LocalDate.now(), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
    }
}
