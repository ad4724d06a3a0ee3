/*
 * Hands the HR request details to WorkflowAdapter: the list, the HRGeneralRequest label and six
 * endpoint prefixes, each ending in its query parameter name. onBindViewHolder calls the base bind
 * first and then writes the HR fields. id and state give the base class a row's document request
 * id and workflow state. reloaded records the row in Constants.mhr_submit and refreshes the list
 * screen.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public class HRGeneralViewAdapter extends WorkflowAdapter<HRGeneralViewAdapter.MyViewHolder> {
    private ArrayList<HRGeneralDetailsResponse> hrdetailsarray;
    private ArrayList<HRGeneralDocuResponse> docTypes;

    public HRGeneralViewAdapter(Context context, ArrayList<HRGeneralDetailsResponse> hrdetailsarray, ArrayList<HRGeneralDocuResponse> docTypes, String userid, Activity activity, boolean approvel) {
        // Submit, resubmit and delete end in the _dapDocReqId parameter, while cancel, approve and
        // reject end in TransactionID.
        super(context, hrdetailsarray, activity, userid, approvel, "HRGeneralRequest", Constants.getHRSubmit + "?_dapDocReqId=",
                Constants.getHRResubmit + "?_dapDocReqId=", Constants.getHRCancel + "?TransactionID=",
                Constants.gethrapproval + "?TransactionID=", Constants.gethrreject + "?TransactionID=",
                Constants.getHRDelete + "?_dapDocReqId=");
        this.hrdetailsarray = hrdetailsarray;
        this.docTypes = docTypes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hr_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        HRGeneralDetailsResponse request = hrdetailsarray.get(position);
        bind(holder, position);
        // The raw DOCID is shown first as a fallback. The loop replaces it with the description of
        // a matching doc type, and when several match, the last one wins.
        holder.type.setText(": " + request.getDOCID());
        for (HRGeneralDocuResponse docType : docTypes) {
            if (docType.getDOCID().equals(request.getDOCID())) {
                holder.type.setText(": " + docType.getDESCRIPTION());
            }
        }
        holder.transdate.setText(": " + LeaveRequestActivity.showDate(request.getTRANSDATE()));
        holder.description.setText(": " + request.getDESCRIPTION());
        // Requester, position, department and line manager are written only in approval mode.
        if (approvel) {
            holder.request_name.setText(": " + request.getREQUESTER());
            holder.mposition.setText(": " + request.getPOSITION());
            holder.department.setText(": " + request.getDEPARTMENT());
            holder.line_manager.setText(": " + request.getREPORTTOWORKER());
        }
    }

    @Override
    String id(int position) {
        return hrdetailsarray.get(position).getDAPDOCREQID();
    }

    @Override
    String state(int position) {
        return hrdetailsarray.get(position).getWORKFLOWSTATENUM();
    }

    @Override
    void reloaded(int position) {
        // The position goes into a shared static before initView runs. The refresh happens only
        // when the host is HRGeneralRequestActivtity1; with any other host only the static
        // changes.
        Constants.mhr_submit = position;
        if (context instanceof HRGeneralRequestActivtity1) {
            ((HRGeneralRequestActivtity1) context).initView();
        }
    }

    public class MyViewHolder extends Card {
        TextView type, transdate, description;

        public MyViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.doctype);
            transdate = itemView.findViewById(R.id.transdate);
            description = itemView.findViewById(R.id.description);
            // getAdapterPosition is read at tap time, so the right row opens even after items
            // shift; the extra passed to open is named list.
            itemView.setOnClickListener(view -> open(HRGeneralRequestActivity.class, "list", getAdapterPosition()));
        }
    }
}
