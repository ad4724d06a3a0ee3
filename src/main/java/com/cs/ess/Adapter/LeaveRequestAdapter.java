package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;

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
public class LeaveRequestAdapter extends RequestCardAdapter<LeaveRequestGetResponse> {

    public LeaveRequestAdapter(Context context, ArrayList<LeaveRequestGetResponse> leavedetailsarray, Activity activity, String userid, boolean approvel) {
        super(context, leavedetailsarray, userid, approvel, R.layout.adapter_leave_details, LeaveRequestActivity.class,
                new RequestActions(activity, "LeaveRequest", "leaveRequestId", Constants.getSubmit, Constants.getReSubmit,
                        Constants.getleavecancel, Constants.getleaveapproval, Constants.getleavereject, Constants.getDelete));
    }

    @Override
    String id(LeaveRequestGetResponse leave) {
        return leave.getLEAVEREQUESTID();
    }

    @Override
    String state(LeaveRequestGetResponse leave) {
        return leave.getWORKFLOWSTATENUM();
    }

    @Override
    void bind(Card card, LeaveRequestGetResponse leave) {
        card.show(R.id.leavetype, ": " + leave.getLEAVEID());
        card.show(R.id.fromdate, ": " + LeaveRequestActivity.showDate(leave.getFROMDATE()));
        card.show(R.id.todate, ": " + LeaveRequestActivity.showDate(leave.getTODATE()));
        if (approvel) {
            card.requester(leave.getREQUESTER(), leave.getPOSITION(), leave.getDEPARTMENT(), leave.getREPORTTOWORKER());
            card.show(R.id.no_of_days, ": " + leave.getNUMBEROFDAYS());
        }
    }

    @Override
    void moved(int position) {
        Constants.mleave_submit = position;
        if (context instanceof LeaveRequestActivity1) {
            ((LeaveRequestActivity1) context).initView();
        }
    }
}
