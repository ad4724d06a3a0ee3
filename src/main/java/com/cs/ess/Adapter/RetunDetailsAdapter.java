/*
 * Turns return-date requests into WorkflowAdapter cards. The base class supplies the id, state
 * label, buttons and all server calls. This class adds the leave type and its from, to and return
 * dates, and says how a row's id and state number are read. After a submit, resubmit or cancel,
 * reloaded stores the position in Constants.mreturn_submit and lets BusinessRetunActivity1, if it
 * hosts the list, rebuild it.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.ess.Activites.BusinessRetunActivity1;
import com.cs.ess.Activites.BusinessRetunActivity2;
import com.cs.ess.Activites.LeaveRequestActivity;
import com.cs.ess.Models.RetunTripDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

/**
 * Shows return-date requests as cards in two modes, as EosDetailsAdapter does for EOS. With
 * approvel true, each card shows the requester and Approve/Reject. Otherwise the requester's own
 * actions depend on the workflow state number. A tap opens the request in BusinessRetunActivity2.
 */
public class RetunDetailsAdapter extends WorkflowAdapter<RetunDetailsAdapter.MyViewHolder> {
    private ArrayList<RetunTripDetailsResponce> retundetailsarray;

    public RetunDetailsAdapter(Context context, ArrayList<RetunTripDetailsResponce> retundetailsarray, Activity activity, String userid, boolean approvel) {
        // The URL prefixes follow the base class's order: submit, resubmit, cancel, approve,
        // reject, delete. The id is appended right after "?requestId=" or "?TransactionID=", then
        // "&UserId=" and, where a note applies, "&Note=".
        super(context, retundetailsarray, activity, userid, approvel, "ReturnDateRequest", Constants.getreturnSubmit + "?requestId=",
                Constants.getreturnResubmit + "?requestId=", Constants.getreturnCancel + "?TransactionID=",
                Constants.getreturnapproval + "?TransactionID=", Constants.getreturnreject + "?TransactionID=",
                Constants.getretundelet + "?requestId=");
        // This is the same list the base holds, so rows it removes after a delete or a decision
        // leave this list too.
        this.retundetailsarray = retundetailsarray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_retun_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        RetunTripDetailsResponce retun = retundetailsarray.get(position);
        // The base binds first, setting the id, state label and buttons, and then the return
        // fields follow.
        bind(holder, position);
        holder.leavetype.setText(": " + retun.getLeave_Type());
        // All three dates pass through LeaveRequestActivity.showDate before display.
        holder.fromdate.setText(": " + LeaveRequestActivity.showDate(retun.getFromDate()));
        holder.todate.setText(": " + LeaveRequestActivity.showDate(retun.getToDate()));
        holder.retundate.setText(": " + LeaveRequestActivity.showDate(retun.getRETURNDATE()));
        // Requester fields are only set in approval mode, when bind has made approvals_layout
        // visible.
        if (approvel) {
            holder.request_name.setText(": " + retun.getREQUESTER());
            holder.mposition.setText(": " + retun.getPOSITION());
            holder.department.setText(": " + retun.getDEPARTMENT());
            holder.line_manager.setText(": " + retun.getREPORTTOWORKER());
        }
    }

    @Override
    String id(int position) {
        return retundetailsarray.get(position).getREQUESTID();
    }

    @Override
    String state(int position) {
        return retundetailsarray.get(position).getWORKFLOWSTATENUM();
    }

    @Override
    void reloaded(int position) {
        Constants.mreturn_submit = position;
        // Only a BusinessRetunActivity1 host rebuilds its list; other contexts only see the stored
        // position change.
        if (context instanceof BusinessRetunActivity1) {
            ((BusinessRetunActivity1) context).initView();
        }
    }

    public class MyViewHolder extends Card {
        TextView leavetype, fromdate, todate, retundate;

        public MyViewHolder(View itemView) {
            super(itemView);
            leavetype = itemView.findViewById(R.id.leavetype);
            fromdate = itemView.findViewById(R.id.fromdate);
            todate = itemView.findViewById(R.id.todate);
            retundate = itemView.findViewById(R.id.retundate);
            // The position is read at click time, and the rows go to BusinessRetunActivity2 under
            // "stores".
            itemView.setOnClickListener(view -> open(BusinessRetunActivity2.class, "stores", getAdapterPosition()));
        }
    }
}
