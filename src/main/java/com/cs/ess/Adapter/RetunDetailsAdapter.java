package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;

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
public class RetunDetailsAdapter extends RequestCardAdapter<RetunTripDetailsResponce> {

    public RetunDetailsAdapter(Context context, ArrayList<RetunTripDetailsResponce> retundetailsarray, Activity activity, String userid, boolean approvel) {
        super(context, retundetailsarray, userid, approvel, R.layout.adapter_retun_details, BusinessRetunActivity2.class,
                new RequestActions(activity, "ReturnDateRequest", "requestId", Constants.getreturnSubmit, Constants.getreturnResubmit,
                        Constants.getreturnCancel, Constants.getreturnapproval, Constants.getreturnreject, Constants.getretundelet));
    }

    @Override
    String id(RetunTripDetailsResponce retun) {
        return retun.getREQUESTID();
    }

    @Override
    String state(RetunTripDetailsResponce retun) {
        return retun.getWORKFLOWSTATENUM();
    }

    @Override
    void bind(Card card, RetunTripDetailsResponce retun) {
        card.show(R.id.leavetype, ": " + retun.getLeave_Type());
        card.show(R.id.fromdate, ": " + LeaveRequestActivity.showDate(retun.getFromDate()));
        card.show(R.id.todate, ": " + LeaveRequestActivity.showDate(retun.getToDate()));
        card.show(R.id.retundate, ": " + LeaveRequestActivity.showDate(retun.getRETURNDATE()));
        if (approvel) {
            card.requester(retun.getREQUESTER(), retun.getPOSITION(), retun.getDEPARTMENT(), retun.getREPORTTOWORKER());
        }
    }

    @Override
    void moved(int position) {
        Constants.mreturn_submit = position;
        if (context instanceof BusinessRetunActivity1) {
            ((BusinessRetunActivity1) context).initView();
        }
    }
}
