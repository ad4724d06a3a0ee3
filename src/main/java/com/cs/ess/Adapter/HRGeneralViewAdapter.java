package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.Activites.HRGeneralRequestActivity;
import com.cs.ess.Activites.HRGeneralRequestActivtity1;
import com.cs.ess.Activites.LeaveRequestActivity;
import com.cs.ess.Models.HRGeneralDetailsResponse;
import com.cs.ess.Models.HRGeneralDocuResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

/**
 * Shows HR general (document) requests as cards in two modes, as EosDetailsAdapter does for EOS,
 * each with its document type's description from the doc types. With approvel true, each card
 * shows the requester and Approve/Reject. Otherwise the requester's own actions depend on the
 * workflow state number. A tap opens the request in HRGeneralRequestActivity.
 */
public class HRGeneralViewAdapter extends RecyclerView.Adapter<HRGeneralViewAdapter.MyViewHolder> {
    private ArrayList<HRGeneralDetailsResponse> hrdetailsarray;
    private ArrayList<HRGeneralDocuResponse> docTypes;
    private Context context;
    boolean approvel;
    private final WorkflowActions actions;

    public HRGeneralViewAdapter(Context context, ArrayList<HRGeneralDetailsResponse> hrdetailsarray, ArrayList<HRGeneralDocuResponse> docTypes, String userid, Activity activity, boolean approvel) {
        this.context = context;
        this.hrdetailsarray = hrdetailsarray;
        this.docTypes = docTypes;
        this.approvel = approvel;
        actions = new WorkflowActions(activity, this, hrdetailsarray, userid, "HRGeneralRequest", "_dapDocReqId",
                Constants.getHRSubmit, Constants.getHRResubmit, Constants.getHRCancel, Constants.gethrapproval,
                Constants.gethrreject, Constants.getHRDelete, position -> {
                    Constants.mhr_submit = position;
                    if (context instanceof HRGeneralRequestActivtity1) {
                        ((HRGeneralRequestActivtity1) context).initView();
                    }
                });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hr_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        HRGeneralDetailsResponse request = hrdetailsarray.get(position);
        holder.type.setText(": " + request.getDOCID());
        for (HRGeneralDocuResponse docType : docTypes) {
            if (docType.getDOCID().equals(request.getDOCID())) {
                holder.type.setText(": " + docType.getDESCRIPTION());
            }
        }
        holder.transdate.setText(": " + LeaveRequestActivity.showDate(request.getTRANSDATE()));
        holder.description.setText(": " + request.getDESCRIPTION());
        holder.show(actions, approvel, request.getDAPDOCREQID(), request.getWORKFLOWSTATENUM(), position,
                request.getREQUESTER(), request.getPOSITION(), request.getDEPARTMENT(), request.getREPORTTOWORKER());
    }

    @Override
    public int getItemCount() {
        return hrdetailsarray.size();
    }

    public class MyViewHolder extends WorkflowCard {
        TextView type, transdate, description;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.doctype);
            transdate = itemView.findViewById(R.id.transdate);
            description = itemView.findViewById(R.id.description);

            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(context, HRGeneralRequestActivity.class);
                intent.putExtra("list", hrdetailsarray);
                intent.putExtra("pos", getAdapterPosition());
                intent.putExtra("medit", WorkflowActions.editable(hrdetailsarray.get(getAdapterPosition()).getWORKFLOWSTATENUM()));
                intent.putExtra("approval", approvel);
                context.startActivity(intent);
            });
        }
    }
}
