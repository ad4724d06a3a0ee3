/*
 * Hands the leave details to WorkflowAdapter: the list, the LeaveRequest label and six endpoint
 * prefixes. Submit, resubmit and delete end in leaveRequestId, while cancel, approve and reject
 * end in TransactionID. onBindViewHolder calls the base bind and then writes type and dates. id
 * and state give the base class a row's leave request id and workflow state. reloaded stores the
 * row in Constants.mleave_submit and refreshes LeaveRequestActivity1.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.ess.Activites.LeaveRequestActivity;
import com.cs.ess.Activites.LeaveRequestActivity1;
import com.cs.ess.Models.LeaveRequestGetResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

/**
 * Shows leave requests as cards in two modes, as EosDetailsAdapter does for EOS. With approvel
 * true, each card shows the requester and Approve/Reject. Otherwise the requester's own actions
 * depend on the workflow state number. A tap opens the request in LeaveRequestActivity.
 */
public class LeaveRequestAdapter extends WorkflowAdapter<LeaveRequestAdapter.MyViewHolder> {
    private ArrayList<LeaveRequestGetResponse> leavedetailsarray;

    public LeaveRequestAdapter(Context context, ArrayList<LeaveRequestGetResponse> leavedetailsarray, Activity activity, String userid, boolean approvel) {
        super(context, leavedetailsarray, activity, userid, approvel, "LeaveRequest", Constants.getSubmit + "?leaveRequestId=",
                Constants.getReSubmit + "?leaveRequestId=", Constants.getleavecancel + "?TransactionID=",
                Constants.getleaveapproval + "?TransactionID=", Constants.getleavereject + "?TransactionID=",
                Constants.getDelete + "?leaveRequestId=");
        this.leavedetailsarray = leavedetailsarray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leave_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LeaveRequestGetResponse leave = leavedetailsarray.get(position);
        bind(holder, position);
        // The type shows the leave id itself, with no lookup to a description.
        holder.type.setText(": " + leave.getLEAVEID());
        // Both dates pass through LeaveRequestActivity.showDate, the same helper the hourly and HR
        // adapters use.
        holder.fromdate.setText(": " + LeaveRequestActivity.showDate(leave.getFROMDATE()));
        holder.todate.setText(": " + LeaveRequestActivity.showDate(leave.getTODATE()));
        // The days view is filled only in approval mode, together with the requester details,
        // although every card has it.
        if (approvel) {
            holder.request_name.setText(": " + leave.getREQUESTER());
            holder.mposition.setText(": " + leave.getPOSITION());
            holder.department.setText(": " + leave.getDEPARTMENT());
            holder.line_manager.setText(": " + leave.getREPORTTOWORKER());
            holder.days.setText(": " + leave.getNUMBEROFDAYS());
        }
    }

    @Override
    String id(int position) {
        return leavedetailsarray.get(position).getLEAVEREQUESTID();
    }

    @Override
    String state(int position) {
        return leavedetailsarray.get(position).getWORKFLOWSTATENUM();
    }

    @Override
    void reloaded(int position) {
        // The static is written before initView so the refresh can read it; with a host other than
        // LeaveRequestActivity1 only the static changes.
        Constants.mleave_submit = position;
        if (context instanceof LeaveRequestActivity1) {
            ((LeaveRequestActivity1) context).initView();
        }
    }

    public class MyViewHolder extends Card {
        TextView type, fromdate, todate, days;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.leavetype);
            fromdate = itemView.findViewById(R.id.fromdate);
            todate = itemView.findViewById(R.id.todate);
            days = itemView.findViewById(R.id.no_of_days);
            // Unlike the hourly and HR adapters, this one names the extra stores;
            // getAdapterPosition is read at tap time.
            itemView.setOnClickListener(view -> open(LeaveRequestActivity.class, "stores", getAdapterPosition()));
        }
    }
}
