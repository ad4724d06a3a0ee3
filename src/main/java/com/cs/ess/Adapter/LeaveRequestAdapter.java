package com.cs.ess.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.Activites.LeaveRequestActivity;
import com.cs.ess.Activites.LeaveRequestActivity1;
import com.cs.ess.Models.LeaveRequestGetResponse;
import com.cs.ess.Models.StatuspopResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.ServerCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows leave requests as cards in two modes, as EosDetailsAdapter does for EOS. With approvel
 * true, each card shows the requester and Approve/Reject. Otherwise the requester's own actions
 * depend on the workflow state number. A tap opens the request in LeaveRequestActivity.
 */
public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.MyViewHolder> {
    static final String[] STATES = {"Not submitted", "Submitted", "Pending approval", "Pending complete", "Approved",
            "Rejected", "Change requested", "Completed", "Completed", "Pending cancellation", "Canceled", "Rejected"};
    private ArrayList<LeaveRequestGetResponse> leavedetailsarray;
    private Context context;
    private Activity activity;
    String userid;
    boolean approvel;

    public LeaveRequestAdapter(Context context, ArrayList<LeaveRequestGetResponse> leavedetailsarray, Activity activity, String userid, boolean approvel) {
        this.context = context;
        this.activity = activity;
        this.leavedetailsarray = leavedetailsarray;
        this.userid = userid;
        this.approvel = approvel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leave_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        LeaveRequestGetResponse leave = leavedetailsarray.get(position);
        String state = leave.getWORKFLOWSTATENUM();
        holder.id.setText("ID : " + leave.getLEAVEREQUESTID());
        holder.workflowstatus.setText(STATES[Integer.parseInt(state)]);
        holder.type.setText(": " + leave.getLEAVEID());
        holder.fromdate.setText(": " + LeaveRequestActivity.showDate(leave.getFROMDATE()));
        holder.todate.setText(": " + LeaveRequestActivity.showDate(leave.getTODATE()));

        holder.approvals_layout.setVisibility(approvel ? View.VISIBLE : View.GONE);
        holder.view_status.setVisibility(View.GONE);
        if (approvel) {
            holder.request_name.setText(": " + leave.getREQUESTER());
            holder.mposition.setText(": " + leave.getPOSITION());
            holder.department.setText(": " + leave.getDEPARTMENT());
            holder.line_manager.setText(": " + leave.getREPORTTOWORKER());
            holder.days.setText(": " + leave.getNUMBEROFDAYS());
            label(holder.submit, "APPROVE");
            label(holder.delete, "REJECT");
        } else if (state.equals("0")) {
            label(holder.submit, "SUBMIT");
            label(holder.delete, "DELETE");
        } else if (state.equals("5") || state.equals("11")) {
            label(holder.submit, "RESUBMIT");
            label(holder.delete, "Cancel");
            holder.view_status.setVisibility(View.VISIBLE);
        } else if (state.equals("1")) {
            label(holder.submit, null);
            label(holder.delete, null);
        } else if (state.equals("2")) {
            label(holder.submit, "Cancel");
            label(holder.delete, "View Status");
        } else {
            label(holder.submit, null);
            label(holder.delete, "View Status");
        }
        holder.submit.setOnClickListener(v -> act(holder.submit.getText().toString(), position));
        holder.delete.setOnClickListener(v -> act(holder.delete.getText().toString(), position));
        holder.view_status.setOnClickListener(v -> act("View Status", position));
    }

    private static void label(Button button, String text) {
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
    }

    @Override
    public int getItemCount() {
        return leavedetailsarray.size();
    }

    /** Runs the action a card button is labelled with, asking for a comment or a confirmation first where EOS does. */
    private void act(String action, final int position) {
        final String id = leavedetailsarray.get(position).getLEAVEREQUESTID();
        final String user = "&UserId=" + userid;
        switch (action) {
            case "SUBMIT":
                reload(Constants.getSubmit + "?leaveRequestId=" + id + user + "&Note=", position);
                break;
            case "RESUBMIT":
                comment("Resubmit Comment", "Resubmit", note -> reload(Constants.getReSubmit + "?leaveRequestId=" + id + user + "&Note=" + note, position));
                break;
            case "Cancel":
                comment("Cancel Comment", "Cancel", note -> reload(Constants.getleavecancel + "?TransactionID=" + id + user + "&Note=" + note, position));
                break;
            case "APPROVE":
                comment("Approval Comment", "Approve", note -> decide(Constants.getleaveapproval + "?TransactionID=" + id + user + "&Note=" + note, position, "Approved Successfully"));
                break;
            case "REJECT":
                comment("Rejection Comment", "Reject", note -> decide(Constants.getleavereject + "?TransactionID=" + id + user + "&Note=" + note, position, "Rejected Successfully"));
                break;
            case "DELETE":
                confirmDelete(Constants.getDelete + "?leaveRequestId=" + id + user, position);
                break;
            default:
                status(Constants.getviewstatus + "?_transactionId=" + id + "&_requestType=LeaveRequest", id);
        }
    }

    interface Note {
        void send(String encodedNote);
    }

    /** The comment dialog of EosDetailsAdapter: the comment is optional and goes out Uri-encoded. */
    private void comment(String title, String ok, final Note note) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).setCancelable(false).create();
        ((TextView) dialogView.findViewById(R.id.title)).setText(title);
        final EditText comment = dialogView.findViewById(R.id.comments);
        Button send = dialogView.findViewById(R.id.gallery);
        send.setText(ok);
        dialogView.findViewById(R.id.document).setVisibility(View.GONE);
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        send.setOnClickListener(v -> {
            dialog.dismiss();
            note.send(Uri.encode(comment.getText().toString()));
        });
        dialog.show();
    }

    private void confirmDelete(final String url, final int position) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).setCancelable(false).create();
        ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.app_name);
        ((TextView) dialogView.findViewById(R.id.desc)).setText("Are you sure delete the request?");
        TextView yes = dialogView.findViewById(R.id.pos_btn);
        TextView no = dialogView.findViewById(R.id.ngt_btn);
        yes.setText("Yes");
        no.setText("No");
        no.setOnClickListener(v -> dialog.dismiss());
        yes.setOnClickListener(v -> {
            dialog.dismiss();
            new ServerCall(activity) {
                @Override
                protected void done(String message, JSONObject json) {
                    leavedetailsarray.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }.execute(url);
        });
        dialog.show();
    }

    /** Submit, resubmit and cancel: the server's message, then OK reloads the list. */
    private void reload(String url, final int position) {
        new ServerCall(activity) {
            @Override
            protected void done(String message, JSONObject json) {
                showMessage(activity, message, () -> {
                    Constants.mleave_submit = position;
                    if (context instanceof LeaveRequestActivity1) {
                        ((LeaveRequestActivity1) context).initView();
                    }
                });
            }
        }.execute(url.replaceAll(" ", "%20"));
    }

    /** Approve and reject: OK takes the request off the approver's list. */
    private void decide(String url, final int position, final String text) {
        new ServerCall(activity) {
            @Override
            protected void done(String message, JSONObject json) {
                showMessage(activity, text, () -> {
                    leavedetailsarray.remove(position);
                    notifyDataSetChanged();
                });
            }
        }.execute(url.replaceAll(" ", "%20"));
    }

    /** The workflow history in the viewstatus_popup, one StatusPoupAdapter row a step. */
    private void status(String url, final String id) {
        new ServerCall(activity) {
            @Override
            protected void done(String message, JSONObject json) throws JSONException {
                ArrayList<StatuspopResponce> steps = new ArrayList<>();
                JSONArray rows = json.getJSONObject("Data").getJSONArray("GetRecentWorkflowDetails");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    StatuspopResponce step = new StatuspopResponce();
                    step.setUser(row.getString("User"));
                    step.setComments(row.getString("Comments"));
                    step.setCreatedDate(row.getString("CreatedDate"));
                    step.setDueDate(row.getString("DueDate"));
                    step.setState(row.getString("State"));
                    steps.add(step);
                }
                View view = activity.getLayoutInflater().inflate(R.layout.viewstatus_popup, null);
                final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setCancelable(true).create();
                ((TextView) view.findViewById(R.id.id)).setText("ID : " + id);
                RecyclerView list = view.findViewById(R.id.statusviewlist);
                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(new StatusPoupAdapter(context, steps));
                view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
        }.execute(url);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView id, workflowstatus, type, fromdate, todate, request_name, mposition, department, line_manager, days;
        Button delete, submit, view_status;
        LinearLayout approvals_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            workflowstatus = itemView.findViewById(R.id.status);
            type = itemView.findViewById(R.id.leavetype);
            fromdate = itemView.findViewById(R.id.fromdate);
            todate = itemView.findViewById(R.id.todate);
            delete = itemView.findViewById(R.id.delete);
            submit = itemView.findViewById(R.id.sumbit);
            view_status = itemView.findViewById(R.id.view_status);
            request_name = itemView.findViewById(R.id.request_name);
            mposition = itemView.findViewById(R.id.position);
            department = itemView.findViewById(R.id.department);
            line_manager = itemView.findViewById(R.id.line_manager);
            days = itemView.findViewById(R.id.no_of_days);
            approvals_layout = itemView.findViewById(R.id.approvals_layout);

            itemView.setOnClickListener(view -> {
                String state = leavedetailsarray.get(getAdapterPosition()).getWORKFLOWSTATENUM();
                Intent intent = new Intent(context, LeaveRequestActivity.class);
                intent.putExtra("stores", leavedetailsarray);
                intent.putExtra("pos", getAdapterPosition());
                intent.putExtra("medit", state.equals("0") || state.equals("5") || state.equals("11"));
                intent.putExtra("approval", approvel);
                context.startActivity(intent);
            });
        }
    }
}
