/*
 * Opens the scan screen with a signed-in state stored in preferences, then waits for the history
 * list to get its first adapter. The first tab must show LoginHistoryAdapter, and the second tab
 * must swap in WinningHistoryAdapter. A known code must add one check-in row at the end of the
 * list, and unknown or cancelled scans must give their own toasts. Sign-out must store login as
 * false and open sign-in.
 */
package com.app.rafell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.rafell.adapter.LoginHistoryAdapter;
import com.app.rafell.adapter.WinningHistoryAdapter;

import org.junit.Test;

public class QrCodeScanTest extends AppTest {

    private QrCodeScanActivity screen;
    private RecyclerView history;

    private void openSignedIn() throws InterruptedException {
        prefs().edit().putString("login", "true").putString("user_email", "ada@example.com").putString("user_id", "1").commit();
        screen = open(QrCodeScanActivity.class, new Intent());
        history = screen.findViewById(R.id.rcv_history_winning);
        // The history comes from the server replacement, so the adapter appears only after
        // Volley's answer has been idled through.
        await(() -> history.getAdapter() != null);
    }

    /** The text of one row's view, laid out as the list shows it. */
    private String row(int position, int view) {
        // Robolectric lays nothing out on its own. Without this fixed 480 by 1600 layout,
        // findViewHolderForAdapterPosition returns null, as it also does for any row that falls
        // outside that height.
        history.measure(0, 0);
        history.layout(0, 0, 480, 1600);
        return ((TextView) history.findViewHolderForAdapterPosition(position).itemView.findViewById(view)).getText().toString();
    }

    @Test
    public void historyWinningsAndACheckIn() throws Exception {
        openSignedIn();
        assertTrue(history.getAdapter() instanceof LoginHistoryAdapter);
        // Remembered so that the new check-in can be found at index checkIns, one past the old
        // last row.
        int checkIns = history.getAdapter().getItemCount();
        assertEquals("Golden Wok", row(0, R.id.tv_restaurant_name));

        TabLayout tabs = screen.findViewById(R.id.tabLayoutIncomeAndExpenseAnalysis);
        tabs.getTabAt(1).select();
        // The tab switch loads its data from the server, so the test waits until the adapter type
        // changes.
        await(() -> history.getAdapter() instanceof WinningHistoryAdapter);
        assertEquals("You won a dinner for two", row(0, R.id.tv_winning_message));

        tabs.getTabAt(0).select();
        scan(screen, R.id.iv_qr_code_scan, Activity.RESULT_OK, "RAFFEL-BLUE-FORK");
        assertEquals("Checked in at Blue Fork Diner", toast());
        // The list reloads after the check-in, so the test waits until it holds one row more.
        await(() -> history.getAdapter().getItemCount() == checkIns + 1);
        assertEquals("Blue Fork Diner", row(checkIns, R.id.tv_restaurant_name));
    }

    @Test
    public void unknownAndCancelledScans() throws Exception {
        openSignedIn();
        scan(screen, R.id.iv_qr_code_scan, Activity.RESULT_OK, "NOT-A-RESTAURANT");
        assertEquals(screen.getString(R.string.scan_our_product), toast());
        // A cancelled scan has no code, and it must give the result_not_found text rather than
        // scan_our_product.
        scan(screen, R.id.iv_qr_code_scan, Activity.RESULT_CANCELED, null);
        assertEquals(screen.getString(R.string.result_not_found), toast());
    }

    @Test
    public void signOutOpensSignIn() throws Exception {
        openSignedIn();
        screen.findViewById(R.id.tv_sign_out).performClick();
        assertEquals("false", prefs().getString("login", null));
        Intent signIn = next();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("fromSignOut", false));
    }
}
