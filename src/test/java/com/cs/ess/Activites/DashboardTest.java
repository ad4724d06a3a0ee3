/*
 * Robolectric tests that drive the dashboard MainActivity shows and the approvals hub behind its
 * tile, signed in as a given user against the server the shared helpers call. Each test waits for
 * the screen's loads to land before asserting on header texts, the shared preferences and the
 * intent each tile click starts. The approvals test reads the server's pending counts first, adds
 * one leave and one overtime request, and expects both the dashboard badge and the hub's per-kind
 * counts to reflect them, then to drop after approving. Constants.countarraylist is static state
 * shared across tests, so dashboard() clears it before every start.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.Fragment.DashBoardFragment;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard that MainActivity shows, and the approvals hub with its counts. */
public class DashboardTest extends WorkflowTestCase {

    /**
     * Starts the dashboard for that user and returns it only once the header shows a name and the
     * approval counts have arrived.
     */
    private static MainActivity dashboard(String user) {
        signedInAs(user);
        // The list is static; a leftover from an earlier test would make the wait below pass
        // before this user's counts load.
        Constants.countarraylist.clear();
        MainActivity main = start(MainActivity.class);
        waitFor("the dashboard", () -> !text(main.findViewById(R.id.drawer_layout), R.id.username).isEmpty()
                && !Constants.countarraylist.isEmpty());
        return main;
    }

    /** The next screen a tile opens, as an intent. */
    private static Intent opened(android.app.Activity screen, int tile) {
        // The click only records the intent under Robolectric; getNextStartedActivity takes it
        // from the queue, so the screen it names is never started here.
        screen.findViewById(tile).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Reads the first record of ApprovalRecordCount, whose keys are request kinds such as
     * LeaveRequest and OvertimeRequest and whose values are counts held as strings.
     */
    private static JSONObject waiting(String user) throws JSONException {
        return call(Constants.getapporavalcount + "?_UserId=" + user).getJSONObject("Data")
                .getJSONArray("ApprovalRecordCount").getJSONObject(0);
    }

    @Test
    public void dashboardShowsTheEmployeeAndItsTilesOpenTheirScreens() {
        MainActivity main = dashboard("ahmed");
        View root = main.findViewById(R.id.drawer_layout);
        assertEquals("Ahmed Hassan", text(root, R.id.username));
        assertEquals("Senior Accountant", text(root, R.id.pos));
        // The name is also written to USER_PREFS under Empname, not just shown.
        assertEquals("Ahmed Hassan", context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("Empname", ""));
        // Tile clicks wait until the work calendar has loaded as well.
        waitFor("the work calendar", () -> !Constants.calDisableDatesResponses.isEmpty());

        assertEquals(PersonalActivity.class.getName(), opened(main, R.id.personalinfo_layout).getComponent().getClassName());
        assertEquals(RequestsActivity.class.getName(), opened(main, R.id.requst_layout).getComponent().getClassName());
        assertEquals(EmepolyReportsActivity.class.getName(), opened(main, R.id.report_layout).getComponent().getClassName());
        assertEquals(AttachmentsAnnoucementActivity.class.getName(), opened(main, R.id.announcement_layout).getComponent().getClassName());
        assertEquals(ApprovalActivity.class.getName(), opened(main, R.id.approvals_layout).getComponent().getClassName());
        assertEquals(ExpensesViewNewActivity.class.getName(), opened(main, R.id.expenses_layout).getComponent().getClassName());
        // Which screen the expenses tile opens depends on onBehalfRole; commit writes it
        // synchronously, so the next click already sees true and opens ExpensesRequestActivity
        // instead.
        context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().putBoolean("onBehalfRole", true).commit();
        assertEquals(ExpensesRequestActivity.class.getName(), opened(main, R.id.expenses_layout).getComponent().getClassName());
    }

    @Test
    public void managerCountsWhatWaitsAndApprovingFromATileLowersTheCount() throws JSONException {
        // The counts are taken before any request is added, so the expectations below hold
        // whatever the server already has pending.
        JSONObject before = waiting("sara");
        int total = 0;
        // Sums every kind; for example, LeaveRequest 3, OvertimeRequest 1 and the rest 0 give a
        // total of 4, so the badge must later read 6.
        for (java.util.Iterator<String> keys = before.keys(); keys.hasNext(); ) {
            total += Integer.parseInt(before.getString(keys.next()));
        }
        // The new request's id is the third space-separated word of the Message.
        String leave = call(Constants.getleaveupate + "?_leaveId=Annual&_fromDate=06-07-2033&_toDate=06-08-2033"
                + "&_alternativeEmployee=&_notes=Wedding&_userid=omar&leaveRequestId=").getString("Message").split(" ")[2];
        // Both requests are submitted before the dashboard opens, so they already count as waiting
        // for sara.
        call(Constants.getSubmit + "?leaveRequestId=" + leave + "&UserId=omar&Note=");
        String overtime = call(Constants.getOverTimeCreate + "?_numberOfHours=3&_dapOvertimeType=Normal&_transDate=06/09/2033"
                + "&_notes=Audit&_userid=omar&overtimeTransId=").getString("Message").split(" ")[2];
        call(Constants.getOverTimeSubmit + "?overtimeTransId=" + overtime + "&UserId=omar&Note=");

        MainActivity main = dashboard("sara");
        assertEquals(String.valueOf(total + 2), text(main.findViewById(R.id.drawer_layout), R.id.approval_count));
        Intent toApprovals = opened(main, R.id.approvals_layout);
        // The tile click only yielded an intent, so the hub is started from it here.
        ApprovalActivity approvals = start(ApprovalActivity.class, toApprovals);
        int leaves = before.getInt("LeaveRequest") + 1, overtimes = before.getInt("OvertimeRequest") + 1;
        assertEquals(String.valueOf(leaves), text(approvals.findViewById(R.id.leave_laout), R.id.leavecount));
        assertEquals(String.valueOf(overtimes), text(approvals.findViewById(R.id.overtime_layout), R.id.overtimecount));

        Intent toLeaves = opened(approvals, R.id.leave_laout);
        assertEquals(LeaveRequestActivity1.class.getName(), toLeaves.getComponent().getClassName());
        assertTrue(toLeaves.getBooleanExtra("approval", false));
        // sara approves the new leave from the list the tile opens, with a note.
        assertEquals("Approved Successfully", act(card(list(LeaveRequestActivity1.class, "sara", true), leave), R.id.sumbit, "Enjoy"));
        Intent toOvertime = opened(approvals, R.id.overtime_layout);
        assertEquals(OverTimeRequestActivtity1.class.getName(), toOvertime.getComponent().getClassName());
        assertTrue(toOvertime.getBooleanExtra("approval", false));
        assertEquals("Approved Successfully", act(card(list(OverTimeRequestActivtity1.class, "sara", true), overtime), R.id.sumbit, "Fine"));

        // Refresh is called directly; the wait needs both the spinner stopped and the leave count
        // one lower before the overtime count is checked.
        approvals.onRefresh();
        waitFor("the new counts", () -> !((SwipeRefreshLayout) approvals.findViewById(R.id.swipe_refresh)).isRefreshing()
                && text(approvals.findViewById(R.id.leave_laout), R.id.leavecount).equals(String.valueOf(leaves - 1)));
        assertEquals(String.valueOf(overtimes - 1), text(approvals.findViewById(R.id.overtime_layout), R.id.overtimecount));
        assertEquals(PurchaseOrderActivity.class.getName(), opened(approvals, R.id.purchase_layout).getComponent().getClassName());
    }

    @Test
    public void aSwipeWhileOfflineStopsTheDashboardSpinner() {
        MainActivity main = dashboard("ahmed");
        offline();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // The spinner is forced on first, so the assertion can only pass if onRefresh's offline
        // path turns it off.
        swipe.setRefreshing(true);
        ((DashBoardFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content)).onRefresh();
        // Runs the callbacks posted to the main thread by the failed refresh.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(swipe.isRefreshing());
    }
}
