package com.cs.ess.Adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.R;

/**
 * The views that every request card (adapter_leave_details and its siblings) has, as
 * EosDetailsAdapter's cards have them: the id, the state, the requester block shown in approval
 * mode, and the workflow buttons.
 */
public class WorkflowCard extends RecyclerView.ViewHolder {
    TextView id, workflowstatus, request_name, mposition, department, line_manager;
    Button delete, submit, view_status;
    LinearLayout approvals_layout;

    WorkflowCard(View itemView) {
        super(itemView);
        id = itemView.findViewById(R.id.id);
        workflowstatus = itemView.findViewById(R.id.status);
        delete = itemView.findViewById(R.id.delete);
        submit = itemView.findViewById(R.id.sumbit);
        view_status = itemView.findViewById(R.id.view_status);
        request_name = itemView.findViewById(R.id.request_name);
        mposition = itemView.findViewById(R.id.position);
        department = itemView.findViewById(R.id.department);
        line_manager = itemView.findViewById(R.id.line_manager);
        approvals_layout = itemView.findViewById(R.id.approvals_layout);
    }

    /** Shows the request's id and state, in approval mode its requester, and the buttons its state offers. */
    void show(WorkflowActions actions, boolean approvel, String requestId, String state, int row,
              String requester, String positionName, String dept, String manager) {
        id.setText("ID : " + requestId);
        workflowstatus.setText(WorkflowActions.state(state));
        approvals_layout.setVisibility(approvel ? View.VISIBLE : View.GONE);
        if (approvel) {
            request_name.setText(": " + requester);
            mposition.setText(": " + positionName);
            department.setText(": " + dept);
            line_manager.setText(": " + manager);
        }
        actions.bind(approvel, state, requestId, row, submit, delete, view_status);
    }
}
