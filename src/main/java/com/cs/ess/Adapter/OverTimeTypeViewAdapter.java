/*
 * Turns overtime request rows into WorkflowAdapter cards. The base class draws the id, state label
 * and buttons and makes the server calls. This class adds the overtime type, date, hours and
 * amount, and supplies how a row's id and state number are read. After a submit, resubmit or
 * cancel, reloaded stores the position in Constants.mover_submit and has
 * OverTimeRequestActivtity1, when it is the host, rebuild its list.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.ess.Activites.LeaveRequestActivity;
import com.cs.ess.Activites.OverTimeRequestActivity;
import com.cs.ess.Activites.OverTimeRequestActivtity1;
import com.cs.ess.Models.OverTimeViewResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

/**
 * Shows overtime requests as cards in two modes, as EosDetailsAdapter does for EOS. With approvel
 * true, each card shows the requester and Approve/Reject. Otherwise the requester's own actions
 * depend on the workflow state number. A tap opens the request in OverTimeRequestActivity.
 * Its callers pass the user id before the activity.
 */
public class OverTimeTypeViewAdapter extends WorkflowAdapter<OverTimeTypeViewAdapter.MyViewHolder> {
    private ArrayList<OverTimeViewResponse> overtimearray;

    public OverTimeTypeViewAdapter(Context context, ArrayList<OverTimeViewResponse> overtimearray, String userid, Activity activity, boolean approvel) {
        // The URL prefixes follow the base class's order: submit, resubmit, cancel, approve,
        // reject, delete. Submit, resubmit and delete end in "?overtimeTransId=", and cancel,
        // approve and reject end in "?TransactionID=", so the id comes right after.
        super(context, overtimearray, activity, userid, approvel, "OvertimeRequest", Constants.getOverTimeSubmit + "?overtimeTransId=",
                Constants.getOverTimeResubmit + "?overtimeTransId=", Constants.getOverTimeCancel + "?TransactionID=",
                Constants.getovertimeapproval + "?TransactionID=", Constants.getovertimereject + "?TransactionID=",
                Constants.getOverTimeDelete + "?overtimeTransId=");
        // The base class holds the same list reference, so its removals after a delete or a
        // decision show up here.
        this.overtimearray = overtimearray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_overtime_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        OverTimeViewResponse overtime = overtimearray.get(position);
        // The base binds first, setting the id, state label and buttons, and then the overtime
        // fields follow.
        bind(holder, position);
        holder.type.setText(": " + overtime.getOVERTIMETYPE());
        holder.date.setText(": " + LeaveRequestActivity.showDate(overtime.getTRANSDATE()));
        // Hours and amount are shown exactly as the server sent them, without number formatting.
        holder.hours.setText(": " + overtime.getNUMBEROFHOURS());
        holder.amount.setText(": " + overtime.getAMOUNT());
        // Requester details are only written in approval mode, when approvals_layout is visible.
        if (approvel) {
            holder.request_name.setText(": " + overtime.getREQUESTER());
            holder.mposition.setText(": " + overtime.getPOSITION());
            holder.department.setText(": " + overtime.getDEPARTMENT());
            holder.line_manager.setText(": " + overtime.getREPORTTOWORKER());
        }
    }

    @Override
    String id(int position) {
        return overtimearray.get(position).getOVERTIMETRANSID();
    }

    @Override
    String state(int position) {
        return overtimearray.get(position).getWORKFLOWSTATENUM();
    }

    @Override
    void reloaded(int position) {
        Constants.mover_submit = position;
        // The list is rebuilt only when the host is OverTimeRequestActivtity1; otherwise only the
        // stored position changes.
        if (context instanceof OverTimeRequestActivtity1) {
            ((OverTimeRequestActivtity1) context).initView();
        }
    }

    public class MyViewHolder extends Card {
        TextView type, date, hours, amount;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.overtimetype);
            date = itemView.findViewById(R.id.date);
            hours = itemView.findViewById(R.id.hours);
            amount = itemView.findViewById(R.id.amount);
            // The position is taken at click time, and the rows go to OverTimeRequestActivity
            // under the "list" key.
            itemView.setOnClickListener(view -> open(OverTimeRequestActivity.class, "list", getAdapterPosition()));
        }
    }
}
