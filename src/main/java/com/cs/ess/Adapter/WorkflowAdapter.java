/*
 * Drives the shared life of a request card. bind turns a row's state number into a label and a
 * button set. Each button's current text then picks, in act, which call to make, after an optional
 * comment or confirmation dialog. The result comes back through ServerCall.done. Submit, resubmit
 * and cancel hand control to the subclass's reloaded. Delete and the approve or reject decisions
 * remove the row from the shared list and refresh it. View Status opens a history dialog instead.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * The request cards' workflow, as EosDetailsAdapter has it for EOS: the state label, the buttons of
 * each state (Approve/Reject when approvel is true), the comment and delete dialogs, the calls, the
 * status history, and opening the request's screen. A subclass binds its own fields and
 * gives its URLs, its request type and how its list screen reloads.
 */
public abstract class WorkflowAdapter<VH extends WorkflowAdapter.Card> extends RecyclerView.Adapter<VH> {
    /**
     * The index is the workflow state number, 0 to 11. Numbers 7 and 8 both read "Completed", and
     * 5 and 11 both read "Rejected".
     */
    static final String[] STATES = {"Not submitted", "Submitted", "Pending approval", "Pending complete", "Approved",
            "Rejected", "Change requested", "Completed", "Completed", "Pending cancellation", "Canceled", "Rejected"};
    final Context context;
    final Activity activity;
    /**
     * This is the subclass's own list; removals here also change the subclass's typed view of it.
     */
    private final ArrayList<?> rows;
    final String userid;
    final boolean approvel;
    private final String requestType;
    /**
     * Indexed 0 to 5 in the order submit, resubmit, cancel, approve, reject, delete. A subclass
     * passes null for calls it never offers.
     */
    private final String[] urls;

    /**
     * urls are the submit, resubmit, cancel, approve, reject and delete calls up to the request id;
     * requestType is what GetRecentWorkflowDetails takes.
     */
    WorkflowAdapter(Context context, ArrayList<?> rows, Activity activity, String userid, boolean approvel,
                    String requestType, String... urls) {
        this.context = context;
        this.activity = activity;
        this.rows = rows;
        this.userid = userid;
        this.approvel = approvel;
        this.requestType = requestType;
        this.urls = urls;
    }

    /** The request id of the row. */
    abstract String id(int position);

    /** The workflow state number of the row. */
    abstract String state(int position);

    /** After a submit, resubmit or cancel: marks the row and reloads the list screen. */
    abstract void reloaded(int position);

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /** The id, the state and the buttons of a card; the approval block shows in approval mode only. */
    void bind(final Card holder, final int position) {
        // The state must be a number string from 0 to 11; parseInt and the STATES lookup below
        // depend on it.
        String state = state(position);
        holder.id.setText("ID : " + id(position));
        // For example, state "6" shows "Change requested".
        holder.workflowstatus.setText(STATES[Integer.parseInt(state)]);
        holder.approvals_layout.setVisibility(approvel ? View.VISIBLE : View.GONE);
        holder.view_status.setVisibility(View.GONE);
        // In approval mode, the decision buttons replace the requester's buttons whatever the
        // state.
        if (approvel) {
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
        // The action is picked by the button's text at click time, so the labels set above must
        // match the cases in act exactly.
        holder.submit.setOnClickListener(v -> act(holder.submit.getText().toString(), position));
        holder.delete.setOnClickListener(v -> act(holder.delete.getText().toString(), position));
        holder.view_status.setOnClickListener(v -> act("View Status", position));
    }

    private static void label(Button button, String text) {
        // Null hides the button; its text is then empty, which no case in act handles.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setText(text);
    }

    /** Runs the action a card button is labelled with, asking for a comment or a confirmation first where EOS does. */
    private void act(String action, final int position) {
        final String id = id(position);
        // For example, submit for id 42 and user u1 calls urls[0] + "42&UserId=u1&Note=".
        final String user = "&UserId=" + userid;
        switch (action) {
            case "SUBMIT":
                // Submit sends an empty note without showing a dialog.
                reload(urls[0] + id + user + "&Note=", position);
                break;
            case "RESUBMIT":
                // Both the state 2 cancel and the rejected-state cancel share the "Cancel" label
                // and land here.
                comment("Resubmit Comment", "Resubmit", note -> reload(urls[1] + id + user + "&Note=" + note, position));
                break;
            case "Cancel":
                comment("Cancel Comment", "Cancel", note -> reload(urls[2] + id + user + "&Note=" + note, position));
                break;
            case "APPROVE":
                comment("Approval Comment", "Approve", note -> decide(urls[3] + id + user + "&Note=" + note, position, "Approved Successfully"));
                break;
            case "REJECT":
                comment("Rejection Comment", "Reject", note -> decide(urls[4] + id + user + "&Note=" + note, position, "Rejected Successfully"));
                break;
            case "DELETE":
                confirmDelete(urls[5] + id + user, position);
                break;
            default:
                // "View Status" and any unknown label end up here.
                status(Constants.getviewstatus + "?_transactionId=" + id + "&_requestType=" + requestType, id);
        }
    }

    /**
     * The callback receives the comment already Uri-encoded, ready to add to the URL.
     */
    interface Note {
        void send(String encodedNote);
    }

    /** The comment dialog of EosDetailsAdapter: the comment is optional and goes out Uri-encoded. */
    private void comment(String title, String ok, final Note note) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
        // The dialog can only be closed with its two buttons, since outside taps and Back do not
        // dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(dialogView).setCancelable(false).create();
        ((TextView) dialogView.findViewById(R.id.title)).setText(title);
        final EditText comment = dialogView.findViewById(R.id.comments);
        Button send = dialogView.findViewById(R.id.gallery);
        send.setText(ok);
        dialogView.findViewById(R.id.document).setVisibility(View.GONE);
        dialogView.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        send.setOnClickListener(v -> {
            dialog.dismiss();
            // The dialog closes before the call starts, and an empty comment sends an empty Note.
            note.send(Uri.encode(comment.getText().toString()));
        });
        dialog.show();
    }

    private void confirmDelete(final String url, final int position) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
        // The dialog cannot be dismissed by tapping outside or pressing Back; only Yes or No close
        // it.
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
                    // The position was captured at bind time; notifyDataSetChanged rebinds every
                    // card so later rows get their new positions.
                    rows.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }.execute(url);
        });
        dialog.show();
    }

    /** Submit, resubmit and cancel: the server's message, then OK reloads the list. */
    private void reload(String url, final int position) {
        // Spaces are also turned into %20 across the whole URL, including the id and user id,
        // which Uri.encode never touched.
        new ServerCall(activity) {
            @Override
            protected void done(String message, JSONObject json) {
                showMessage(activity, message, () -> reloaded(position));
            }
        }.execute(url.replaceAll(" ", "%20"));
    }

    /** Approve and reject: OK takes the request off the approver's list. */
    private void decide(String url, final int position, final String text) {
        new ServerCall(activity) {
            @Override
            protected void done(String message, JSONObject json) {
                showMessage(activity, text, () -> {
                    // The text shown is the fixed success text, not the server's message, and the
                    // row is only removed once OK is pressed.
                    rows.remove(position);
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
                // The history is read from Data.GetRecentWorkflowDetails. Any missing key throws
                // JSONException, which done declares, and no dialog opens then.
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
                // This dialog, unlike the others, can be closed with Back or an outside tap.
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

    /** Opens the request in screen, with the rows under key, its "pos", "medit" (editable in states 0, 5 and 11) and "approval". */
    void open(Class<? extends Activity> screen, String key, int position) {
        String state = state(position);
        Intent intent = new Intent(context, screen);
        // The whole list goes with the intent, and the screen finds its row through "pos".
        intent.putExtra(key, rows);
        intent.putExtra("pos", position);
        // For example, state "5" sends medit true and state "2" sends false.
        intent.putExtra("medit", state.equals("0") || state.equals("5") || state.equals("11"));
        intent.putExtra("approval", approvel);
        context.startActivity(intent);
    }

    /** A card's common views. */
    public static class Card extends RecyclerView.ViewHolder {
        TextView id, workflowstatus, request_name, mposition, department, line_manager;
        Button delete, submit, view_status;
        LinearLayout approvals_layout;

        public Card(View itemView) {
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
    }
}
