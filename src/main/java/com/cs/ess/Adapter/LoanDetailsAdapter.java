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
public class LoanDetailsAdapter extends RecyclerView.Adapter<LoanDetailsAdapter.MyViewHolder> {
    private ArrayList<LoanRequestResponce> loandetailsarray;
    private Context context;
    boolean approvel;
    private final WorkflowActions actions;

    public LoanDetailsAdapter(Context context, ArrayList<LoanRequestResponce> loandetailsarray, Activity activity, String userid, boolean approvel) {
        this.context = context;
        this.loandetailsarray = loandetailsarray;
        this.approvel = approvel;
        actions = new WorkflowActions(activity, this, loandetailsarray, userid, "LoanRequest", "loanRequestId",
                Constants.getLoanSubmit, Constants.getLoanReSubmit, Constants.getLoanCancel, Constants.getloanapproval,
                Constants.getloanreject, Constants.getLoneDelete, position -> {
                    Constants.msubmit = position;
                    if (context instanceof LoanReaquest_1Activity) {
                        ((LoanReaquest_1Activity) context).initView();
                    }
                });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loan_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LoanRequestResponce loan = loandetailsarray.get(position);
        holder.type.setText(": " + loan.getLOANTYPE());
        holder.loandate.setText(": " + LeaveRequestActivity.showDate(loan.getLOANDATE()));
        holder.value.setText(": " + Constants.priceFormat1.format(Double.parseDouble(loan.getLOANVALUE())));
        holder.show(actions, approvel, loan.getLOANREQUESTID(), loan.getWORKFLOWSTATENUM(), position,
                loan.getREQUESTER(), loan.getPOSITION(), loan.getDEPARTMENT(), loan.getREPORTTOWORKER());
    }

    @Override
    public int getItemCount() {
        return loandetailsarray.size();
    }

    public class MyViewHolder extends WorkflowCard {
        TextView type, loandate, value;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.loantype);
            loandate = itemView.findViewById(R.id.loandate);
            value = itemView.findViewById(R.id.loanvalue);

            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, LoanReaquestActivity2.class);
                intent.putExtra("stores", loandetailsarray);
                intent.putExtra("pos", getAdapterPosition());
                intent.putExtra("medit", WorkflowActions.editable(loandetailsarray.get(getAdapterPosition()).getWORKFLOWSTATENUM()));
                intent.putExtra("approval", approvel);
                context.startActivity(intent);
            });
        }
    }
}
