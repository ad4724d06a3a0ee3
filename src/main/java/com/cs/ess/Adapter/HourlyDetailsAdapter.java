/*
 * Hands the hourly-leave details to WorkflowAdapter: the list, the HourlyLeaveRequest label and
 * six endpoint prefixes, three ending in the dapAbsenceTransId parameter and three in
 * TransactionID. onBindViewHolder calls the base bind first and then writes type, date, time range
 * and hours. id and state give the base class a row's absence transaction id and workflow state.
 * reloaded stores the row in Constants.mhour_submit and refreshes the list screen.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.ess.Activites.HourlyLeaveRequestActivity1;
import com.cs.ess.Activites.HourlyLeaveRequestActivity2;
import com.cs.ess.Activites.LeaveRequestActivity;
import com.cs.ess.Models.HourlyDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

/**
 * Shows hourly leave (permission) requests as cards in two modes, as EosDetailsAdapter does for EOS.
 * With approvel true, each card shows the requester and Approve/Reject. Otherwise the requester's
 * own actions depend on the workflow state number. A tap opens the request in HourlyLeaveRequestActivity2.
 */
public class HourlyDetailsAdapter extends WorkflowAdapter<HourlyDetailsAdapter.MyViewHolder> {
    private ArrayList<HourlyDetailsResponce> hourlydetailsarray;

    public HourlyDetailsAdapter(Context context, ArrayList<HourlyDetailsResponce> hourlydetailsarray, Activity activity, String userid, boolean approvel) {
        super(context, hourlydetailsarray, activity, userid, approvel, "HourlyLeaveRequest", Constants.gethourlysubmit + "?dapAbsenceTransId=",
                Constants.gethourlyresubmit + "?dapAbsenceTransId=", Constants.gethourlycancel + "?TransactionID=",
                Constants.gethourlyapproval + "?TransactionID=", Constants.gethourlyreject + "?TransactionID=",
                Constants.gethourlydelet + "?dapAbsenceTransId=");
        this.hourlydetailsarray = hourlydetailsarray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hourly_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        HourlyDetailsResponce hourly = hourlydetailsarray.get(position);
        bind(holder, position);
        holder.type.setText(": " + hourly.getPERMISSIONLEAVETYPE());
        holder.date.setText(": " + LeaveRequestActivity.showDate(hourly.getTRANSDATE()));
        // The time shows the from and to values joined by a dash, so 09:00 and 11:00 give 09:00 -
        // 11:00.
        holder.time.setText(": " + hourly.getFROMTIME() + " - " + hourly.getTOTIME());
        holder.hours.setText(": " + hourly.getNUMOFHOURS());
        // Requester details are written only in approval mode.
        if (approvel) {
            holder.request_name.setText(": " + hourly.getREQUESTER());
            holder.mposition.setText(": " + hourly.getPOSITION());
            holder.department.setText(": " + hourly.getDEPARTMENT());
            holder.line_manager.setText(": " + hourly.getREPORTTOWORKER());
        }
    }

    @Override
    String id(int position) {
        // The absence transaction id is what the base class receives as this row's identifier.
        return hourlydetailsarray.get(position).getDAPABSENCETRANS();
    }

    @Override
    String state(int position) {
        return hourlydetailsarray.get(position).getWORKFLOWSTATENUM();
    }

    @Override
    void reloaded(int position) {
        // The static is set before initView. The refresh runs only when the host is
        // HourlyLeaveRequestActivity1; otherwise only the static changes.
        Constants.mhour_submit = position;
        if (context instanceof HourlyLeaveRequestActivity1) {
            ((HourlyLeaveRequestActivity1) context).initView();
        }
    }

    public class MyViewHolder extends Card {
        TextView type, date, time, hours;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.permissiontype);
            date = itemView.findViewById(R.id.date);
            time = itemView.findViewById(R.id.time);
            hours = itemView.findViewById(R.id.hours);
            // The position is read when the card is tapped, not captured at bind time, so the
            // opened row stays correct if items move; the extra name is list.
            itemView.setOnClickListener(view -> open(HourlyLeaveRequestActivity2.class, "list", getAdapterPosition()));
        }
    }
}
