package com.cs.ess.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.Models.StatuspopResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.ServerCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card buttons of one request type's list, as EosDetailsAdapter has them for EOS: the labels by
 * workflow state and mode, and the action a label stands for, with the comment dialog, the delete
 * confirmation and the status history popup. Submit, resubmit and delete take the request id in
 * idParam; cancel, approve and reject in TransactionID.
 */
public class RequestActions {
    static final String[] STATES = {"Not submitted", "Submitted", "Pending approval", "Pending complete", "Approved",
            "Rejected", "Change requested", "Completed", "Completed", "Pending cancellation", "Canceled", "Rejected"};
    private final Activity activity;
    private final String requestType, idParam, submit, resubmit, cancel, approve, reject, delete;

    RequestActions(Activity activity, String requestType, String idParam, String submit, String resubmit, String cancel,
                   String approve, String reject, String delete) {
        this.activity = activity;
        this.requestType = requestType;
        this.idParam = idParam;
        this.submit = submit;
        this.resubmit = resubmit;
        this.cancel = cancel;
        this.approve = approve;
        this.reject = reject;
        this.delete = delete;
    }

    /** Labels a card's buttons for the state number: approver's or owner's actions, as EosDetailsAdapter does. */
    static void label(String state, boolean approvel, Button submit, Button delete, Button view_status) {
        view_status.setVisibility(View.GONE);
        if (approvel) {
            label(submit, "APPROVE");
            label(delete, "REJECT");
        } else if (state.equals("0")) {
            label(submit, "SUBMIT");
            label(delete, "DELETE");
        } else if (state.equals("5") || state.equals("11")) {
            label(submit, "RESUBMIT");
            label(delete, "Cancel");
            view_status.setVisibility(View.VISIBLE);
        } else if (state.equals("1")) {
            label(submit, null);
            label(delete, null);
        } else if (state.equals("2")) {
            label(submit, "Cancel");
            label(delete, "View Status");
        } else {
            label(submit, null);
            label(delete, "View Status");
        }
    }

    private static void label(Button button, String text) {
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
    }

    /**
     * Runs the action a card button is labelled with, asking for a comment or a confirmation first.
     * After submit, resubmit and cancel, OK runs moved; after approve, reject and delete, removed.
     */
    void act(String action, final String id, String userid, final Runnable moved, final Runnable removed) {
        final String user = "&UserId=" + userid;
        switch (action) {
            case "SUBMIT":
                done(submit + "?" + idParam + "=" + id + user + "&Note=", null, moved);
                break;
            case "RESUBMIT":
                comment("Resubmit Comment", "Resubmit", note -> done(resubmit + "?" + idParam + "=" + id + user + "&Note=" + note, null, moved));
                break;
            case "Cancel":
                comment("Cancel Comment", "Cancel", note -> done(cancel + "?TransactionID=" + id + user + "&Note=" + note, null, moved));
                break;
            case "APPROVE":
                comment("Approval Comment", "Approve", note -> done(approve + "?TransactionID=" + id + user + "&Note=" + note, "Approved Successfully", removed));
                break;
            case "REJECT":
                comment("Rejection Comment", "Reject", note -> done(reject + "?TransactionID=" + id + user + "&Note=" + note, "Rejected Successfully", removed));
                break;
            case "DELETE":
                confirmDelete(delete + "?" + idParam + "=" + id + user, removed);
                break;
            default:
                status(Constants.getviewstatus + "?_transactionId=" + id + "&_requestType=" + requestType, id);
        }
    }

    interface Note {
        void send(String encodedNote);
    }

    /** The comment dialog of EosDetailsAdapter: the comment is optional and goes out Uri-encoded. */
    private void comment(String title, String ok, final Note note) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(false).create();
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

    private void confirmDelete(final String url, final Runnable removed) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(false).create();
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
                    removed.run();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }.execute(url);
        });
        dialog.show();
    }

    /** A workflow move: the given text, or else the server's message, then OK runs onOk. */
    private void done(String url, final String text, final Runnable onOk) {
        new ServerCall(activity) {
            @Override
            protected void done(String message, JSONObject json) {
                showMessage(activity, text == null ? message : text, onOk);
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
                final AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(true).create();
                ((TextView) view.findViewById(R.id.id)).setText("ID : " + id);
                RecyclerView list = view.findViewById(R.id.statusviewlist);
                list.setLayoutManager(new LinearLayoutManager(activity));
                list.setAdapter(new StatusPoupAdapter(activity, steps));
                view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
        }.execute(url);
    }
}
