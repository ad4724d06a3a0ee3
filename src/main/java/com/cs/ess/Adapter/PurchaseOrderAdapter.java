/*
 * Turns purchase orders into WorkflowAdapter cards that only offer decisions. Of the six base
 * URLs, only approve and reject are given. ORDERACCOUNT serves as the transaction id for those
 * calls and for the status history. The server reports a state name rather than a number, so
 * state() maps it back onto the base class's STATES table before the base can pick a label and
 * buttons.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.ess.Models.PurchaseOrderViewResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the purchase orders that wait for the user as cards, as EosDetailsAdapter does for EOS in
 * approval mode: the order, its vendor and total, the requester, and Approve/Reject. There is no
 * detail screen to open.
 */
public class PurchaseOrderAdapter extends WorkflowAdapter<PurchaseOrderAdapter.MyViewHolder> {
    private ArrayList<PurchaseOrderViewResponse> purchaseOrderViewResponses;

    public PurchaseOrderAdapter(Context context, ArrayList<PurchaseOrderViewResponse> purchaseOrderViewResponses, Activity activity, String userid, boolean approvel) {
        // The nulls fill the submit, resubmit, cancel and delete slots. Only index 3 (approve) and
        // index 4 (reject) are real prefixes, and "PurchaseOrderRequest" is the type sent to the
        // status call.
        super(context, purchaseOrderViewResponses, activity, userid, approvel, "PurchaseOrderRequest", null, null, null,
                Constants.getapprovalaccepet + "?TransactionID=", Constants.getapprovalreject + "?TransactionID=", null);
        this.purchaseOrderViewResponses = purchaseOrderViewResponses;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_purchase_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        PurchaseOrderViewResponse order = purchaseOrderViewResponses.get(position);
        // The base binds first, setting the id, state label and buttons, and then the order fields
        // are written.
        bind(holder, position);
        holder.purchname.setText(": " + order.getPURCHNAME());
        holder.vendor.setText(": " + order.getVendorName());
        holder.purchasetype.setText(": " + order.getPurchaseType());
        // The total and the currency code are joined with a space, for example "250.5 EUR".
        holder.total.setText(": " + order.getPurchaseTotal() + " " + order.getCURRENCYCODE());
        // Unlike the other request cards, the requester block is filled whatever approvel is.
        holder.request_name.setText(": " + order.getREQUESTER());
        holder.mposition.setText(": " + order.getPOSITION());
        holder.department.setText(": " + order.getDEPARTMENT());
        holder.line_manager.setText(": " + order.getREPORTTOWORKER());
    }

    @Override
    String id(int position) {
        // This value becomes the TransactionID in approve and reject, and the _transactionId in
        // View Status.
        return purchaseOrderViewResponses.get(position).getORDERACCOUNT();
    }

    /** The state number of the order's ApprovalStatus, which the server sends as the state's name. */
    @Override
    String state(int position) {
        // indexOf returns the first match. So "Pending approval" gives "2", "Rejected" gives "5"
        // (never "11"), and "Completed" gives "7" (never "8").
        return String.valueOf(Arrays.asList(STATES).indexOf(purchaseOrderViewResponses.get(position).getApprovalStatus()));
    }

    /**
     * Left empty: only submit, resubmit and cancel call reloaded, and this adapter has no URLs for
     * them.
     */
    @Override
    void reloaded(int position) {
    }

    public class MyViewHolder extends Card {
        TextView purchname, vendor, purchasetype, total;

        public MyViewHolder(View itemView) {
            super(itemView);
            purchname = itemView.findViewById(R.id.purchname);
            vendor = itemView.findViewById(R.id.vendor);
            purchasetype = itemView.findViewById(R.id.purchasetype);
            total = itemView.findViewById(R.id.total);
        }
    }
}
