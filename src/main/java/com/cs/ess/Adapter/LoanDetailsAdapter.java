/*
 * Turns loan request rows into WorkflowAdapter cards. The base class draws each card's id, state
 * label and buttons and runs every workflow call. This class adds the loan type, date and value,
 * and tells the base how to read a row's id and state number. After a submit, resubmit or cancel,
 * the base calls reloaded. That records the row position in Constants.msubmit and asks
 * LoanReaquest_1Activity, if it is the host, to rebuild its list.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.ess.Activites.LeaveRequestActivity;
import com.cs.ess.Activites.LoanReaquestActivity2;
import com.cs.ess.Activites.LoanReaquest_1Activity;
import com.cs.ess.Models.LoanRequestResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

/**
 * Shows loan requests as cards in two modes, as EosDetailsAdapter does for EOS. With approvel
 * true, each card shows the requester and Approve/Reject. Otherwise the requester's own actions
 * depend on the workflow state number. A tap opens the request in LoanReaquestActivity2.
 */
public class LoanDetailsAdapter extends WorkflowAdapter<LoanDetailsAdapter.MyViewHolder> {
    private ArrayList<LoanRequestResponce> loandetailsarray;

    public LoanDetailsAdapter(Context context, ArrayList<LoanRequestResponce> loandetailsarray, Activity activity, String userid, boolean approvel) {
        // The six URLs go in the base class's fixed order: submit, resubmit, cancel, approve,
        // reject, delete. Each ends with its query name so the base can append the id. For
        // example, submit becomes getLoanSubmit + "?loanRequestId=" + id + "&UserId=" + userid +
        // "&Note=".
        super(context, loandetailsarray, activity, userid, approvel, "LoanRequest", Constants.getLoanSubmit + "?loanRequestId=",
                Constants.getLoanReSubmit + "?loanRequestId=", Constants.getLoanCancel + "?TransactionID=",
                Constants.getloanapproval + "?TransactionID=", Constants.getloanreject + "?TransactionID=",
                Constants.getLoneDelete + "?loanRequestId=");
        // The same list reference the base holds as ArrayList<?>, kept typed here for the loan
        // getters. Rows the base removes after a delete or decision disappear from this list too.
        this.loandetailsarray = loandetailsarray;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loan_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LoanRequestResponce loan = loandetailsarray.get(position);
        // The base binds first, setting the id, state label and button set, and then the
        // loan-specific fields are filled in.
        bind(holder, position);
        holder.type.setText(": " + loan.getLOANTYPE());
        holder.loandate.setText(": " + LeaveRequestActivity.showDate(loan.getLOANDATE()));
        // LOANVALUE arrives as text and is parsed to a double before formatting. For example,
        // "1500" goes through priceFormat1, while text that is not a number throws
        // NumberFormatException.
        holder.value.setText(": " + Constants.priceFormat1.format(Double.parseDouble(loan.getLOANVALUE())));
        // The requester block is only filled in approval mode; bind has already hidden
        // approvals_layout otherwise.
        if (approvel) {
            holder.request_name.setText(": " + loan.getREQUESTER());
            holder.mposition.setText(": " + loan.getPOSITION());
            holder.department.setText(": " + loan.getDEPARTMENT());
            holder.line_manager.setText(": " + loan.getREPORTTOWORKER());
        }
    }

    @Override
    String id(int position) {
        return loandetailsarray.get(position).getLOANREQUESTID();
    }

    @Override
    String state(int position) {
        return loandetailsarray.get(position).getWORKFLOWSTATENUM();
    }

    @Override
    void reloaded(int position) {
        Constants.msubmit = position;
        // Only a LoanReaquest_1Activity host rebuilds its list; from any other context only the
        // Constants field changes.
        if (context instanceof LoanReaquest_1Activity) {
            ((LoanReaquest_1Activity) context).initView();
        }
    }

    public class MyViewHolder extends Card {
        TextView type, loandate, value;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.loantype);
            loandate = itemView.findViewById(R.id.loandate);
            value = itemView.findViewById(R.id.loanvalue);
            // The position is read at click time, so it stays right after rows shift. The whole
            // list goes out under the "stores" key.
            itemView.setOnClickListener(view -> open(LoanReaquestActivity2.class, "stores", getAdapterPosition()));
        }
    }
}
