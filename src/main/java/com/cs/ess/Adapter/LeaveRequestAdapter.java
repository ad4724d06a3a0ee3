package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.MyViewHolder> {
    private ArrayList<LeaveRequestGetResponse> leavedetailsarray;
    private Context context;
    private Activity activity;
    String userid;
    boolean approvel;
    private final WorkflowActions actions;

    public LeaveRequestAdapter(Context context, ArrayList<LeaveRequestGetResponse> leavedetailsarray, Activity activity, String userid, boolean approvel) {
        this.context = context;
        this.activity = activity;
        this.leavedetailsarray = leavedetailsarray;
        this.userid = userid;
        this.approvel = approvel;
        actions = new WorkflowActions(activity, this, leavedetailsarray, userid, "LeaveRequest", "leaveRequestId",
                Constants.getSubmit, Constants.getReSubmit, Constants.getleavecancel, Constants.getleaveapproval,
                Constants.getleavereject, Constants.getDelete, position -> {
                    Constants.mleave_submit = position;
                    if (context instanceof LeaveRequestActivity1) {
                        ((LeaveRequestActivity1) context).initView();
                    }
                });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leave_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LeaveRequestGetResponse leave = leavedetailsarray.get(position);
        holder.type.setText(": " + leave.getLEAVEID());
        holder.fromdate.setText(": " + LeaveRequestActivity.showDate(leave.getFROMDATE()));
        holder.todate.setText(": " + LeaveRequestActivity.showDate(leave.getTODATE()));
        if (approvel) {
            holder.days.setText(": " + leave.getNUMBEROFDAYS());
        }
        holder.show(actions, approvel, leave.getLEAVEREQUESTID(), leave.getWORKFLOWSTATENUM(), position,
                leave.getREQUESTER(), leave.getPOSITION(), leave.getDEPARTMENT(), leave.getREPORTTOWORKER());
    }

    @Override
    public int getItemCount() {
        return leavedetailsarray.size();
    }

    public class MyViewHolder extends WorkflowCard {
        TextView type, fromdate, todate, days;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.leavetype);
            fromdate = itemView.findViewById(R.id.fromdate);
            todate = itemView.findViewById(R.id.todate);
            days = itemView.findViewById(R.id.no_of_days);

            itemView.setOnClickListener(view -> {
                String state = leavedetailsarray.get(getAdapterPosition()).getWORKFLOWSTATENUM();
                Intent intent = new Intent(context, LeaveRequestActivity.class);
                intent.putExtra("stores", leavedetailsarray);
                intent.putExtra("pos", getAdapterPosition());
                intent.putExtra("medit", WorkflowActions.editable(state));
                intent.putExtra("approval", approvel);
                context.startActivity(intent);
            });
        }
    }
}
