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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The workflow buttons of a request card, as EosDetailsAdapter has them, for the request adapters
 * that share them. In approval mode a card offers APPROVE and REJECT; otherwise its workflow state
 * number decides. Submit, resubmit and delete send the request id in idParam, cancel, approve and
 * reject send it as TransactionID, each with the acting user; the status history asks for the
 * request's id and requestType.
 */
public class WorkflowActions {
    static final String[] STATES = {"Not submitted", "Submitted", "Pending approval", "Pending complete", "Approved",
            "Rejected", "Change requested", "Completed", "Completed", "Pending cancellation", "Canceled", "Rejected"};

    /** What the list does once the user closes the message of a submit, resubmit or cancel. */
    public interface Reload {
        void after(int position);
    }

    private final Activity activity;
    private final RecyclerView.Adapter<?> adapter;
    private final List<?> rows;
    private final String userid, requestType, idParam, submit, resubmit, cancel, approve, reject, delete;
    private final Reload reload;

    WorkflowActions(Activity activity, RecyclerView.Adapter<?> adapter, List<?> rows, String userid, String requestType,
                    String idParam, String submit, String resubmit, String cancel, String approve, String reject,
                    String delete, Reload reload) {
        this.activity = activity;
        this.adapter = adapter;
        this.rows = rows;
        this.userid = userid;
        this.requestType = requestType;
        this.idParam = idParam;
        this.submit = submit;
        this.resubmit = resubmit;
        this.cancel = cancel;
        this.approve = approve;
        this.reject = reject;
        this.delete = delete;
        this.reload = reload;
    }

    static String state(String number) {
        return STATES[Integer.parseInt(number)];
    }

    /** Whether the requester may still change the request: not submitted or rejected. */
    static boolean editable(String number) {
        return number.equals("0") || number.equals("5") || number.equals("11");
    }

    /** Labels the card's buttons for its mode and state and sends their taps to the request's action. */
    void bind(boolean approvel, String number, final String id, final int position,
              final Button first, final Button second, Button view_status) {
        view_status.setVisibility(View.GONE);
        if (approvel) {
            label(first, "APPROVE");
            label(second, "REJECT");
        } else if (number.equals("0")) {
            label(first, "SUBMIT");
            label(second, "DELETE");
        } else if (number.equals("5") || number.equals("11")) {
            label(first, "RESUBMIT");
            label(second, "Cancel");
            view_status.setVisibility(View.VISIBLE);
        } else if (number.equals("1")) {
            label(first, null);
            label(second, null);
        } else if (number.equals("2")) {
            label(first, "Cancel");
            label(second, "View Status");
        } else {
            label(first, null);
            label(second, "View Status");
        }
        first.setOnClickListener(v -> act(first.getText().toString(), id, position));
        second.setOnClickListener(v -> act(second.getText().toString(), id, position));
        view_status.setOnClickListener(v -> act("View Status", id, position));
    }

    private static void label(Button button, String text) {
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
    }

    /** Runs the action a card button is labelled with, asking for a comment or a confirmation first where EOS does. */
    private void act(String action, final String id, final int position) {
        final String user = "&UserId=" + userid;
        switch (action) {
            case "SUBMIT":
                reload(submit + "?" + idParam + "=" + id + user + "&Note=", position);
                break;
            case "RESUBMIT":
                comment("Resubmit Comment", "Resubmit", note -> reload(resubmit + "?" + idParam + "=" + id + user + "&Note=" + note, position));
                break;
            case "Cancel":
                comment("Cancel Comment", "Cancel", note -> reload(cancel + "?TransactionID=" + id + user + "&Note=" + note, position));
                break;
            case "APPROVE":
                comment("Approval Comment", "Approve", note -> decide(approve + "?TransactionID=" + id + user + "&Note=" + note, position, "Approved Successfully"));
                break;
            case "REJECT":
                comment("Rejection Comment", "Reject", note -> decide(reject + "?TransactionID=" + id + user + "&Note=" + note, position, "Rejected Successfully"));
                break;
            case "DELETE":
                confirmDelete(delete + "?" + idParam + "=" + id + user, position);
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

    private void confirmDelete(final String url, final int position) {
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
                    rows.remove(position);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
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
                showMessage(activity, message, () -> reload.after(position));
            }
        }.execute(url.replaceAll(" ", "%20"));
    }

    /** Approve and reject: OK takes the request off the approver's list. */
    private void decide(String url, final int position, final String text) {
        new ServerCall(activity) {
            @Override
            protected void done(String message, JSONObject json) {
                showMessage(activity, text, () -> {
                    rows.remove(position);
                    adapter.notifyDataSetChanged();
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
