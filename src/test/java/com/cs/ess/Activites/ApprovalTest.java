/*
 * Drives the purchase-order approval screens as manager "sara" against the test server. The first
 * test checks a two-row list, approves one order and rejects the other through the card buttons.
 * It then confirms the change three ways: the list empties, the server's pending count drops to
 * zero, and each requester's own list shows the result. The second test starts both approval
 * screens offline and checks that their refresh spinners stop.
 */
package com.cs.ess.Activites;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The approvals: the purchase orders waiting for a manager. */
public class ApprovalTest extends WorkflowTestCase {

    /**
     * This endpoint returns sara's waiting counts, one column per request type, in the first row
     * of ApprovalRecordCount.
     */
    private static final String COUNTS = Constants.local_url + "Inventory/GetApprovalRecordCountDetails?_UserId=sara";

    private static int waiting(String type) throws Exception {
        // The count arrives as text and is parsed here. A missing column makes getString throw,
        // and non-numeric text makes parseInt throw, so either case fails the test.
        return Integer.parseInt(call(COUNTS).getJSONObject("Data").getJSONArray("ApprovalRecordCount").getJSONObject(0).getString(type));
    }

    private static View laidOut(RecyclerView list, int position) {
        // Measuring at exactly 1080×20000 makes every card fit and get laid out, so the child
        // index equals the adapter position. A shorter height could leave later rows unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.getChildAt(position);
    }

    @Test
    public void managerApprovesOnePurchaseOrderAndRejectsAnother() throws Exception {
        signedInAs("sara");
        PurchaseOrderActivity orders = start(PurchaseOrderActivity.class, new Intent().putExtra("approval", true));
        RecyclerView list = orders.findViewById(R.id.listview);
        // Two conditions are awaited together. The spinner stopping alone could come before the
        // adapter is set, and an adapter alone could still be refreshing.
        waitFor("the orders", () -> !((SwipeRefreshLayout) orders.findViewById(R.id.swipe_refresh)).isRefreshing()
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, waiting("PurchaseOrderRequest"));
        View chairs = laidOut(list, 0), laptops = laidOut(list, 1);
        assertEquals(": Office chairs", text(chairs, R.id.purchname));
        assertEquals(": 12800.00 SAR", text(laptops, R.id.total));
        assertEquals(": Omar Nasser", text(laptops, R.id.request_name));
        // The id label carries a five-character prefix before the order id; dropping it leaves the
        // bare id used as ORDERACCOUNT below.
        String chairsId = text(chairs, R.id.id).substring(5), laptopsId = text(laptops, R.id.id).substring(5);

        assertEquals("Approved Successfully", act(chairs, R.id.sumbit, "Within budget"));
        // After the approval the chairs card is gone and the laptops order moves to position 0.
        // The list is laid out again because the earlier laptops view is stale.
        assertEquals("Rejected Successfully", act(laidOut(list, 0), R.id.delete, "Not this quarter"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, waiting("PurchaseOrderRequest"));
        // The chairs order belongs to ahmed and must show as Approved in his list. The rejected
        // laptops order must still appear in omar's list.
        JSONObject own = row(Constants.getpurchas + "?_userId=ahmed&_isAssignedMe=false", "ApprovalLeaveRequestsWF", "ORDERACCOUNT", chairsId);
        assertEquals("Approved", own.getString("ApprovalStatus"));
        assertNotNull(row(Constants.getpurchas + "?_userId=omar&_isAssignedMe=false", "ApprovalLeaveRequestsWF", "ORDERACCOUNT", laptopsId));
    }

    @Test
    public void offlineTheApprovalsAndThePurchaseOrdersStopTheirSpinners() {
        signedInAs("sara");
        offline();
        ApprovalActivity approvals = start(ApprovalActivity.class);
        // Draining the main looper lets the offline result post and stop the spinner before the
        // assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwipeRefreshLayout) approvals.findViewById(R.id.swipe_refresh)).isRefreshing());
        PurchaseOrderActivity orders = start(PurchaseOrderActivity.class, new Intent().putExtra("approval", true));
        assertStoppedLoading(orders);
    }
}
