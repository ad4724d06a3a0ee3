/*
 * Shows a list of EOS request records as cards and lets the user act on each one through a server
 * call. onBindViewHolder fills each card from an EOSDetailsResponce. When the adapter was built
 * with the approval flag, each card shows the requester's details with Approve and Reject buttons.
 * Otherwise the card's buttons are relabelled from the record's workflow state number to submit,
 * resubmit, cancel, delete or view status. Each action builds a GET URL from a Constants endpoint
 * and runs one of four AsyncTask inner classes; their onPostExecute methods read the JSON reply
 * and show a dialog or toast. The click handlers store row indexes and flags in adapter fields
 * just before starting a task, and the task reads them back when it finishes, so a second action
 * started before the first one completes overwrites that shared state.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.EOSActivity1;
import com.cs.ess.Activites.EOSRequestActivity2;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.EOSDetailsResponce;
import com.cs.ess.Models.StatuspopResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds each EOSDetailsResponce to an adapter_eos_details card. The inner AsyncTask classes report
 * back through the adapter's fields: after a successful approval, rejection or delete they remove
 * rows from the list and call notifyDataSetChanged, which rebinds every card with fresh positions.
 */
public class EosDetailsAdapter extends RecyclerView.Adapter<EosDetailsAdapter.MyViewHolder> {
/**
 * The constructor replaces this empty list with the caller's list reference, not a copy. The
 * removals made after approval, rejection or delete therefore change the caller's list as well.
 */
private ArrayList<EOSDetailsResponce> eosdetailsarray = new ArrayList<>();
private Context context;
private Activity activity;
/**
 * Log tag used for every URL and response logged by the click handlers and tasks.
 */
public static final String TAG="TAG";
/**
 * Sent as the UserId query parameter in the submit, resubmit, cancel, approve, reject and delete
 * URLs.
 */
String userid;
/**
 * Index of the row whose delete was confirmed. DeleteLeaveRequestApi removes this row when the
 * server reports success.
 */
int pos;
/**
 * Index of the row last sent by the submit or resubmit handler. It is copied into
 * Constants.meos_submit when the user taps OK on the success dialog.
 */
int submit_pos;
/**
 * Index of the row whose status history was requested. statusRequestApi uses it to print the ID in
 * the popup.
 */
int viewpos;
/**
 * Index of the row last approved or rejected. ApprovalApi removes it after the user acknowledges
 * success.
 */
int approve_pos;
/**
 * Status-history entries for the popup. statusRequestApi clears this list before each request and
 * refills it from the reply, so it only ever holds one request's history.
 */
private ArrayList<StatuspopResponce> viewstatuspopuparray = new ArrayList<>();
/**
 * Rebuilt for every status popup over the shared viewstatuspopuparray.
 */
StatusPoupAdapter madapter;
/**
 * Worked out on each row tap from the tapped record's workflow state and passed on as the "medit"
 * extra.
 */
boolean medit = false;
/**
 * Fixed at construction. It switches every card into approver mode and is forwarded as the
 * "approval" extra on row taps.
 */
boolean approvel =false;
/**
 * Set to true by the approve handler and false by the reject handler before ApprovalApi starts;
 * ApprovalApi uses it to choose its success text. The other tasks declare their own local mstatus,
 * which hides this field inside their onPostExecute.
 */
boolean mstatus =false;
/**
 * The activity is needed apart from the context, for its layout inflater when building dialogs and
 * for its window manager when measuring screen width.
 */
public EosDetailsAdapter(Context context, ArrayList<EOSDetailsResponce> eosdetailsarray, Activity activity, String userid, boolean approvel) {
    this.context = context;
    this.activity = activity;
    this.eosdetailsarray = eosdetailsarray;
    this.userid = userid;
    this.approvel = approvel;
}

/**
 * Each holder sets its own row-tap listener in its constructor. Only the button listeners are
 * attached per bind, in onBindViewHolder.
 */
@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_eos_details, parent, false);
    return new MyViewHolder(v);

}

/**
 * The comment text from the most recently confirmed comment dialog. It is shared by every row and
 * read only while that dialog's URL is being built.
 */
String str_comment ="";
/**
 * Every listener set here captures the position passed to this bind. This stays correct because
 * each removal is followed by notifyDataSetChanged, which rebinds all cards with their new
 * indexes.
 */
@Override
public void onBindViewHolder(MyViewHolder holder, final int position) {

    holder.id.setText("ID : " + eosdetailsarray.get(position).getDAPEOSREQID());


    // Turns the workflow state number into a label. States 7 and 8 both read "Completed", and
    // states 5 and 11 both read "Rejected". A value outside 0 to 11 matches no branch, so the
    // recycled TextView keeps whatever it showed before.
    if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
        holder.workflowstatus.setText("Not submitted");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("1")) {
        holder.workflowstatus.setText("Submitted");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("2")) {
        holder.workflowstatus.setText("Pending approval");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("3")) {
        holder.workflowstatus.setText("Pending complete");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("4")) {
        holder.workflowstatus.setText("Approved");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
        holder.workflowstatus.setText("Rejected");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("6")) {
        holder.workflowstatus.setText("Change requested");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("7")) {
        holder.workflowstatus.setText("Completed");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("8")) {
        holder.workflowstatus.setText("Completed");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("9")) {
        holder.workflowstatus.setText("Pending cancellation");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("10")) {
        holder.workflowstatus.setText("Canceled");
    }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
        holder.workflowstatus.setText("Rejected");
    }

    // The server date is reparsed so the card shows day, abbreviated month and year. If parsing
    // throws ParseException, the catch leaves the raw server string in place, and that is what the
    // card shows.
    String lastworkingdate = eosdetailsarray.get(position).getLASTWORKINGDATE();
    // Both formats use Locale.US, so the month names and AM/PM markers do not depend on the device
    // locale.
    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
    SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    try {
        lastworkingdate = sdf1.format(sdf.parse(lastworkingdate));
    } catch (ParseException e) {
        e.printStackTrace();
    }

    // Every detail field is prefixed with ": " so it lines up after its label in the layout.
    holder.retundate.setText(": "+lastworkingdate);

    holder.type.setText(": "+eosdetailsarray.get(position).getEOSTRANSTYPE());

    // Approver mode: the card shows who raised the request and offers only approve and reject,
    // whatever the workflow state.
    if (approvel){

        holder.approvals_layout.setVisibility(View.VISIBLE);
        holder.request_name.setText(": "+eosdetailsarray.get(position).getREQUESTER());
        holder.mposition.setText(": "+eosdetailsarray.get(position).getPOSITION());
        holder.department.setText(": "+eosdetailsarray.get(position).getDEPARTMENT());
        holder.line_manager.setText(": "+eosdetailsarray.get(position).getREPORTTOWORKER());

        // The two action buttons are reused with new labels. submit becomes APPROVE and delete
        // becomes REJECT. Visibility is set explicitly because the holder may have been recycled
        // from a requester-mode card.
        holder.view_status.setVisibility(View.GONE);
        holder.submit.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.VISIBLE);
        holder.submit.setText("APPROVE");
        holder.delete.setText("REJECT");

        // Approving first asks for a comment in a custom dialog. The network call starts only from
        // that dialog's action button.
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                // The shared attachment_alert_dialog layout is reused: its "gallery" button
                // becomes the action, its "document" button is hidden, and the "cancel" image
                // closes the dialog. Because of setCancelable(false), back and outside taps do not
                // close it.
                View dialogView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                final TextView title = (TextView) dialogView.findViewById(R.id.title);
                final EditText comment = (EditText) dialogView.findViewById(R.id.comments);
                final Button cancel = (Button) dialogView.findViewById(R.id.document);
                Button ok = (Button) dialogView.findViewById(R.id.gallery);
                ImageView images = (ImageView) dialogView.findViewById(R.id.cancel);
                title.setText("Approval Comment");
                cancel.setText("Cancel");
                ok.setText("Approve");
                cancel.setVisibility(View.GONE);

                // The dialog is shown before its window is resized further down; the close image
                // and the hidden button only dismiss it.
                final AlertDialog finalCustomDialog = dialogBuilder.create();
                finalCustomDialog.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalCustomDialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed first so that it closes even when the
                        // connectivity check fails and only a toast is shown.
                        finalCustomDialog.dismiss();
                        // Offline is detected by comparing, ignoring case, the text returned by
                        // NetworkUtil; any other text is treated as connected.
                        if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                          // Set before the task starts, because ApprovalApi reads it only in
                          // onPostExecute to choose between the approved and rejected messages.
                          mstatus =true;
                            str_comment =comment.getText().toString();
                            // Stored in a field, not passed to the task, because ApprovalApi's
                            // success handler removes this index later.
                            approve_pos = position;
                            // Uri.encode percent-encodes the comment, so a comment of "ok fine" is
                            // sent as "ok%20fine". The replaceAll on the next line therefore only
                            // affects spaces in the other parts, such as the ID or user id.
                            String url = Constants.geteosapproval+"?TransactionID="+eosdetailsarray.get(position).getDAPEOSREQID()+"&UserId="+userid+"&Note="+Uri.encode(str_comment);
                            url = url.replaceAll(" ", "%20");
                            new ApprovalApi().execute(url);
                            Log.i(TAG, "onClick: "+url);
                        } else {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalCustomDialog.dismiss();
                    }
                });

                // Sizes the dialog to 85% of the screen width. On a 1080-pixel-wide display, 1080
                // × 0.85 = 918.0, which is cast to a width of 918. The height wraps its content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = finalCustomDialog.getWindow();
                // A transparent window background lets the layout's own background and shape show
                // instead of the default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                lp.copyFrom(window.getAttributes());
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                double d = screenWidth*0.85;
                lp.width = (int) d;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

        // Rejecting follows the same dialog flow as approving, but it sets mstatus to false and
        // calls the reject endpoint, so ApprovalApi shows "Rejected Successfully" when it
        // succeeds.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                View dialogView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                final TextView title = (TextView) dialogView.findViewById(R.id.title);
                final EditText comment = (EditText) dialogView.findViewById(R.id.comments);
                final Button cancel = (Button) dialogView.findViewById(R.id.document);
                Button ok = (Button) dialogView.findViewById(R.id.gallery);
                ImageView images = (ImageView) dialogView.findViewById(R.id.cancel);
                title.setText("Rejection Comment");
                cancel.setText("Cancel");
                ok.setText("Reject");
                cancel.setVisibility(View.GONE);

                final AlertDialog finalCustomDialog = dialogBuilder.create();
                finalCustomDialog.show();
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalCustomDialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalCustomDialog.dismiss();
                        if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                            str_comment =comment.getText().toString();
                            // Cleared so that ApprovalApi's success dialog reads "Rejected
                            // Successfully".
                            mstatus =false;
                            approve_pos = position;
                            // Uses the same TransactionID, UserId and Note parameters as approval;
                            // only the endpoint differs.
                            String url = Constants.geteosreject+"?TransactionID="+eosdetailsarray.get(position).getDAPEOSREQID()+"&UserId="+userid+"&Note="+Uri.encode(str_comment);
                            url = url.replaceAll(" ", "%20");
                            new ApprovalApi().execute(url);
                            Log.i(TAG, "onClick: "+url);
                        } else {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                images.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalCustomDialog.dismiss();
                    }
                });

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = finalCustomDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                lp.copyFrom(window.getAttributes());
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int screenWidth = size.x;
                double d = screenWidth*0.85;
                lp.width = (int) d;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
        });

    }else {

        // Requester mode: the buttons depend on the workflow state. Every branch sets the
        // visibility of all three buttons, because a recycled holder may carry settings from
        // another state.
        holder.approvals_layout.setVisibility(View.GONE);

        // State 0 (not submitted): the request can be submitted as it is, or deleted.
        if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
            holder.delete.setText("DELETE");
            holder.submit.setText("SUBMIT");

            holder.view_status.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.VISIBLE);


        }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
            holder.delete.setText("Cancel");
            holder.submit.setText("RESUBMIT");

            holder.view_status.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);

        }
        else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
            holder.delete.setText("Cancel");
            holder.submit.setText("RESUBMIT");
            holder.view_status.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);

        }
        else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("1")) {
            holder.view_status.setVisibility(View.GONE);
            holder.submit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);

        }else  if (eosdetailsarray.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("2")) {
            holder.delete.setText("View Status");
            holder.submit.setText("Cancel");
            holder.view_status.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
        } else  {
            holder.delete.setText("View Status");
            holder.view_status.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.submit.setVisibility(View.GONE);
        }

        // The submit button's action is chosen by its current label, set in the state branches
        // above. "SUBMIT" is compared with exact case; "Cancel" and "RESUBMIT" ignore case.
        holder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.submit.getText().toString().equals("SUBMIT")) {
                    if (NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                        Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    } else {
                        // A first submit sends an empty Note and shows no comment dialog. The row
                        // index is stored only so the success handler can pass it on to
                        // Constants.meos_submit.
                        String url = Constants.geteosSubmit+"?dapEOSReqId="+eosdetailsarray.get(position).getDAPEOSREQID()+"&UserId="+userid+"&Note=";
                        submit_pos = position;
                        url = url.replaceAll(" ", "%20");
                        new SubmitRequestApi().execute(url);
                        Log.i(TAG, "onClick: "+url);
                    }
                } else if (holder.submit.getText().toString().equalsIgnoreCase("Cancel")) {
                    // Cancelling asks for a comment, then calls the cancel endpoint with a
                    // TransactionID parameter. It runs through SubmitRequestApi, so its reply is
                    // shown like a submit reply.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(false);
                    final TextView title = (TextView) dialogView.findViewById(R.id.title);
                    final EditText comment = (EditText) dialogView.findViewById(R.id.comments);
                    final Button cancel = (Button) dialogView.findViewById(R.id.document);
                    Button ok = (Button) dialogView.findViewById(R.id.gallery);
                    ImageView images = (ImageView) dialogView.findViewById(R.id.cancel);
                    title.setText("Cancel Comment");
                    cancel.setText("Cancel");
                    ok.setText("Cancel");
                    cancel.setVisibility(View.GONE);

                    final AlertDialog finalCustomDialog = dialogBuilder.create();
                    finalCustomDialog.show();
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                            if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                str_comment =comment.getText().toString();
                                String url = Constants.geteosCancel+"?TransactionID="+eosdetailsarray.get(position).getDAPEOSREQID()+"&UserId="+userid+"&Note="+Uri.encode(str_comment);
                                url = url.replaceAll(" ", "%20");
                                new SubmitRequestApi().execute(url);
                                Log.i(TAG, "onClick: "+url);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    images.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = finalCustomDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    double d = screenWidth*0.85;
                    lp.width = (int) d;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                }  else if (holder.submit.getText().toString().equalsIgnoreCase("RESUBMIT")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(false);
                    final TextView title = (TextView) dialogView.findViewById(R.id.title);
                    final EditText comment = (EditText) dialogView.findViewById(R.id.comments);
                    final Button cancel = (Button) dialogView.findViewById(R.id.document);
                    Button ok = (Button) dialogView.findViewById(R.id.gallery);
                    ImageView images = (ImageView) dialogView.findViewById(R.id.cancel);
                    title.setText("Resubmit Comment");
                    cancel.setText("Cancel");
                    ok.setText("Resubmit");
                    cancel.setVisibility(View.GONE);

                    final AlertDialog finalCustomDialog = dialogBuilder.create();
                    finalCustomDialog.show();
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                            // The comment is read before the connectivity check here, but it is
                            // only used when the device is online.
                            str_comment =comment.getText().toString();

                            if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                String url = Constants.geteosResubmit+"?dapEOSReqId="+eosdetailsarray.get(position).getDAPEOSREQID()+"&UserId="+userid+"&Note="+Uri.encode(str_comment);
                                url = url.replaceAll(" ", "%20");
                                submit_pos = position;
                                new SubmitRequestApi().execute(url);
                                Log.i(TAG, "onClick: "+url);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    images.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = finalCustomDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    double d = screenWidth*0.85;
                    lp.width = (int) d;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                }
            }
        });

        // The delete button is also dispatched by its label: "DELETE" asks for confirmation and
        // deletes; "Cancel" opens the cancel-comment flow; any other label (the "View Status"
        // states) loads the history popup.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.delete.getText().toString().equals("DELETE")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    // A plain yes/no layout, not the comment layout. Deleting sends no note.
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(false);
                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                    final TextView submit = (TextView) dialogView.findViewById(R.id.pos_btn);
                    final TextView cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);
                    dialogView.findViewById(R.id.vert_line);

                    title.setText(context.getResources().getString(R.string.app_name));
                    submit.setText("Yes");
                    cancel.setText("No");
                    desc.setText("Are you sure delete the request?");


                    final AlertDialog alertDialog = dialogBuilder.create();
                    alertDialog.show();

                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                // Stored so DeleteLeaveRequestApi knows which row to drop once the
                                // server confirms.
                                pos = position;
                                String url = Constants.geteosDelete+"?dapEOSReqId="+eosdetailsarray.get(position).getDAPEOSREQID()+"&UserId="+userid;
                                new DeleteLeaveRequestApi().execute(url);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                            // The confirmation closes whether the call started or the offline
                            // toast was shown.
                            alertDialog.dismiss();
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            alertDialog.dismiss();
                        }
                    });


                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = alertDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;

                    double d = screenWidth*0.85;
                    lp.width = (int) d;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }  else if (holder.delete.getText().toString().equalsIgnoreCase("Cancel")) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
                    dialogBuilder.setView(dialogView);
                    dialogBuilder.setCancelable(false);
                    final TextView title = (TextView) dialogView.findViewById(R.id.title);
                    final EditText comment = (EditText) dialogView.findViewById(R.id.comments);
                    final Button cancel = (Button) dialogView.findViewById(R.id.document);
                    Button ok = (Button) dialogView.findViewById(R.id.gallery);
                    ImageView images = (ImageView) dialogView.findViewById(R.id.cancel);
                    title.setText("Cancel Comment");
                    cancel.setText("Cancel");
                    ok.setText("Cancel");
                    cancel.setVisibility(View.GONE);

                    final AlertDialog finalCustomDialog = dialogBuilder.create();
                    finalCustomDialog.show();
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                            if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                str_comment =comment.getText().toString();
                                String url = Constants.geteosCancel+"?TransactionID="+eosdetailsarray.get(position).getDAPEOSREQID()+"&UserId="+userid+"&Note="+Uri.encode(str_comment);
                                url = url.replaceAll(" ", "%20");
                                new SubmitRequestApi().execute(url);
                                Log.i(TAG, "onClick: "+url);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    images.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = finalCustomDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    double d = screenWidth*0.85;
                    lp.width = (int) d;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);

                }
                else {
                    // Here the delete button is labelled "View Status". The row is stored in
                    // viewpos because the popup's ID text is filled in only after the reply
                    // arrives.
                    viewpos = position;
                    Log.i(TAG, "onClick: "+viewpos);
                    String url = Constants.getviewstatus+"?_transactionId="+eosdetailsarray.get(position).getDAPEOSREQID()+"&_requestType=EOSRequest";
                    new statusRequestApi().execute(url);
                }
            }
        });
    }

    // Attached in both modes, but the button is visible only for states 5 and 11 in requester
    // mode. It fetches the same history as the relabelled "View Status" button.
    holder.view_status.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            viewpos = position;
            Log.i(TAG, "onClick: "+viewpos);
            String url = Constants.getviewstatus+"?_transactionId="+eosdetailsarray.get(position).getDAPEOSREQID()+"&_requestType=EOSRequest";
            new statusRequestApi().execute(url);
        }
    });
}

/**
 * Reads the live list size, so removals made by the tasks are reflected once notifyDataSetChanged
 * runs.
 */
@Override
public int getItemCount() {
    return eosdetailsarray.size();
}

/**
 * Runs the submit, resubmit and cancel calls. It fetches the URL off the main thread, then shows
 * the server's Message in a dialog. On success, tapping OK stores submit_pos in
 * Constants.meos_submit and, when the context is an EOSActivity1, calls its initView.
 */
public class SubmitRequestApi extends AsyncTask<String, Integer, String> {
    String networkStatus;
    ACProgressFlower dialog = null;
    String response;

    @Override
    protected void onPreExecute() {
        // Connectivity is sampled here, on the main thread before the fetch, and doInBackground
        // only reads the stored text.
        networkStatus = NetworkUtil.getConnectivityStatusString(context);
        // This progress indicator stays up until the end of onPostExecute, which dismisses it once
        // a reply has been handled.
        dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // When offline, the fixed text "no internet" is returned instead of a reply, and
        // onPostExecute turns it into a toast.
        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            JSONParser J = new JSONParser();
            // The raw reply text from JSONParser; onPostExecute handles a null or empty reply
            // separately.
            response = J.getJSONFromUrl(params[0]);
            Log.i(TAG, "user response:" + response);

            return response;
        } else {
            return "no internet";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject jsonObject = null;
        boolean mstatus;
        String message;

        // Replies are checked in order: null, the offline text, empty, then JSON. Only the last
        // case can show a dialog.
        if (result != null) {
            if (result.equalsIgnoreCase("no internet")) {
                Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
            } else {
                if (result.equals("")) {

                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i(TAG, "onPostExecute: ");
                    try {
                        // If parsing fails, jsonObject stays null and the null check below skips
                        // all UI, leaving only the progress dismissal.
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (jsonObject != null) {
                    try {

                        // getBoolean and getString throw JSONException when a key is missing.
                        // MessageAr is read and discarded, so a reply without it falls into the
                        // empty catch and shows nothing.
                        mstatus = jsonObject.getBoolean("Status");
                        message = jsonObject.getString("Message");
                        jsonObject.getString("MessageAr");


                        if (mstatus) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);
                            TextView title = (TextView) dialogView.findViewById(R.id.title);
                            TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                            final TextView submit = (TextView) dialogView.findViewById(R.id.pos_btn);
                            final TextView cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);

                            cancel.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            submit.setText(context.getResources().getString(R.string.ok));
                            desc.setText(message);

                            final AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();

                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Setting the shared constant and calling initView happen only
                                    // when the user confirms the dialog, not as soon as the reply
                                    // arrives.
                                    Constants.meos_submit =submit_pos;
                                    alertDialog.dismiss();
                                    // The instanceof check leaves the dialog working in any host;
                                    // only an EOSActivity1 host gets its initView call.
                                    if (context instanceof EOSActivity1) {

                                        ((EOSActivity1) context).initView();
                                    }
                                }
                            });

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = alertDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            double d = screenWidth*0.85;
                            lp.width = (int) d;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);

                        } else {

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                            View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);
                            TextView title = (TextView) dialogView.findViewById(R.id.title);
                            TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                            final TextView submit = (TextView) dialogView.findViewById(R.id.pos_btn);
                            final TextView cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);

                            cancel.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            submit.setText(context.getResources().getString(R.string.ok));
                            desc.setText(message);

                            final AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();

                            submit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    alertDialog.dismiss();
                                }
                            });

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = alertDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            double d = screenWidth*0.85;
                            lp.width = (int) d;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }

                    } catch (JSONException e) {

                    }
                    }


                }

            }

        } else {

            Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
        }

        // Dismissed after every reply branch, so the progress indicator also closes on offline,
        // empty and unparsable replies.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}

    /**
     * Runs approve and reject calls. On success it shows a fixed message chosen by the adapter's
     * mstatus field; tapping OK removes approve_pos from the list and rebinds. On failure it shows
     * the server's Message.
     */
    public class ApprovalApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        ACProgressFlower dialog = null;
        String response;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same offline shortcut as SubmitRequestApi: the captured status text decides whether
            // any request is made.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser J = new JSONParser();
                response = J.getJSONFromUrl(params[0]);
                Log.i(TAG, "user response:" + response);

                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObject = null;
            boolean status;
            String message;
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {

                        Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {

                        Log.i(TAG, "onPostExecute: ");
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A reply that does not parse as JSON, or that lacks Status, Message or
                        // MessageAr, shows no dialog.
                        if (jsonObject != null) {
                        try {

                            status = jsonObject.getBoolean("Status");
                            message = jsonObject.getString("Message");
                            jsonObject.getString("MessageAr");
                            if (status) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                dialogBuilder.setView(dialogView);
                                dialogBuilder.setCancelable(false);
                                TextView title = (TextView) dialogView.findViewById(R.id.title);
                                TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                final TextView submit = (TextView) dialogView.findViewById(R.id.pos_btn);
                                final TextView cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);

                                cancel.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                submit.setText(context.getResources().getString(R.string.ok));
                                // mstatus holds whether the request was an approval or a rejection
                                if (mstatus){
                                    desc.setText("Approved Successfully");
                                }else {
                                    desc.setText("Rejected Successfully");
                                }

                                final AlertDialog alertDialog = dialogBuilder.create();
                                alertDialog.show();

                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // The row is removed only when the user taps OK, not when
                                        // the reply arrives. If the dialog is never confirmed, the
                                        // approved row stays in the list.
                                        eosdetailsarray.remove(approve_pos);
                                        // A full rebind is needed because every card's listeners
                                        // captured its old position. After a removal, the cards
                                        // below it move up by one.
                                        notifyDataSetChanged();
                                        alertDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = alertDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;

                                double d = screenWidth * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);

                            } else {

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                dialogBuilder.setView(dialogView);
                                dialogBuilder.setCancelable(false);
                                TextView title = (TextView) dialogView.findViewById(R.id.title);
                                TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                final TextView submit = (TextView) dialogView.findViewById(R.id.pos_btn);
                                final TextView cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);

                                cancel.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                submit.setText(context.getResources().getString(R.string.ok));
                               // On failure, the server's own Message replaces the fixed success
                               // text.
                               desc.setText(message);

                                final AlertDialog alertDialog = dialogBuilder.create();
                                alertDialog.show();

                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        alertDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = alertDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;

                                double d = screenWidth * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            }

                        } catch (JSONException e) {

                        }
                        }


                    }

                }

            } else {

                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

/**
 * Loads a request's workflow history and shows it in a popup list. The history entries are parsed
 * into viewstatuspopuparray before Status is checked, and the popup opens only when Status is
 * true.
 */
public class statusRequestApi extends AsyncTask<String, Integer, String> {
    String networkStatus;
    ACProgressFlower dialog = null;
    String response;

    @Override
    protected void onPreExecute() {
        // Clearing here, on the main thread before the fetch, keeps earlier popups' entries out of
        // the new list.
        viewstatuspopuparray.clear();
        networkStatus = NetworkUtil.getConnectivityStatusString(context);
        dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            JSONParser J = new JSONParser();
            response = J.getJSONFromUrl(params[0]);
            Log.i(TAG, "user response:" + response);

            return response;
        } else {
            return "no internet";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject jsonObject = null;
        boolean mstatus;

        if (result != null) {
            if (result.equalsIgnoreCase("no internet")) {
                Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
            } else {
                if (result.equals("")) {

                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i(TAG, "onPostExecute: ");

                    // The outer try covers parsing and the inner try covers reading fields. A
                    // failure in either prints a stack trace and shows no popup.
                    try {
                        jsonObject = new JSONObject(result);
                        try {

                            mstatus = jsonObject.getBoolean("Status");
                            jsonObject.getString("Message");
                            jsonObject.getString("MessageAr");

                            // History entries are expected under Data.GetRecentWorkflowDetails. A
                            // missing key throws before any entry is added.
                            JSONObject data = jsonObject.getJSONObject("Data");

                            JSONArray jsonArray1 = data.getJSONArray("GetRecentWorkflowDetails");
                            // Each entry becomes one StatuspopResponce with five string fields. If
                            // one field is missing, the loop stops there: earlier entries stay in
                            // the list, but no popup is shown.
                            for (int i = 0; i < jsonArray1.length(); i++) {

                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                                StatuspopResponce responce = new StatuspopResponce();
                                responce.setUser(jsonObject1.getString("User"));
                                responce.setComments(jsonObject1.getString("Comments"));
                                responce.setCreatedDate(jsonObject1.getString("CreatedDate"));
                                responce.setDueDate(jsonObject1.getString("DueDate"));
                                responce.setState(jsonObject1.getString("State"));
                                viewstatuspopuparray.add(responce);
                            }



                            // The popup opens only when Status is true. Entries parsed for a false
                            // Status stay in the list until the next request clears it.
                            if (mstatus) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                View mview = activity.getLayoutInflater().inflate(R.layout.viewstatus_popup, null);
                                alertDialog.setView(mview);
                                // Unlike the action dialogs, this popup can be closed with back or
                                // an outside tap, as well as with the close image.
                                alertDialog.setCancelable(true);

                                // mid and tv_id look up the same R.id.id view, so the bold
                                // typeface and the ID text both land on one TextView.
                                TextView mid = mview.findViewById(R.id.id);
                                RecyclerView mlist_status = mview.findViewById(R.id.statusviewlist);
                                ImageView close = mview.findViewById(R.id.cancel);
                                TextView tv_id = mview.findViewById(R.id.id);
                                tv_id.setTypeface(Constants.getarbooldTypeFace(context));



                                final AlertDialog alertDialog1 = alertDialog.create();
                                alertDialog1.show();

                                // Uses viewpos, stored when the click started, because the task
                                // itself does not know which row it belongs to.
                                mid.setText("ID : "+eosdetailsarray.get(viewpos).getDAPEOSREQID());
                                mlist_status.setLayoutManager(new LinearLayoutManager(context));
                                // A new StatusPoupAdapter over the shared list is created for each
                                // popup.
                                madapter = new StatusPoupAdapter(context, viewstatuspopuparray);
                                mlist_status.setAdapter(madapter);

                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog1.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = alertDialog1.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;

                                // Same 85% width rule as the other dialogs: a 720-pixel-wide
                                // screen gives 612.
                                double d = screenWidth * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }

        } else {

            Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
        }

        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }


}

/**
 * Holds one card's views and sets the row-tap listener once per holder. That listener reads
 * getAdapterPosition when the tap happens, so it follows rows even as they move.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    TextView id, workflowstatus,type,retundate,request_name,mposition,department,line_manager;
    Button delete, submit, view_status;
    LinearLayout approvals_layout;
    public MyViewHolder(View itemView) {
        super(itemView);
        id = (TextView) itemView.findViewById(R.id.id);
        workflowstatus = (TextView) itemView.findViewById(R.id.status);
        type = (TextView) itemView.findViewById(R.id.transtype);
        retundate = (TextView) itemView.findViewById(R.id.lastdate);
        delete = (Button) itemView.findViewById(R.id.delete);
        // The submit button's view ID is spelled "sumbit" in the layout, and the lookup must match
        // it.
        submit = (Button) itemView.findViewById(R.id.sumbit);

        view_status = (Button) itemView.findViewById(R.id.view_status);

        request_name = (TextView) itemView.findViewById(R.id.request_name);
        mposition = (TextView) itemView.findViewById(R.id.position);
        department = (TextView) itemView.findViewById(R.id.department);
        line_manager = (TextView) itemView.findViewById(R.id.line_manager);
        approvals_layout = (LinearLayout) itemView.findViewById(R.id.approvals_layout);

        // The ID and status texts get the bold typeface from Constants, using the adapter's
        // context.
        TextView tv_id = itemView.findViewById(R.id.id);
        tv_id.setTypeface(Constants.getarbooldTypeFace(context));
        TextView tv_status = itemView.findViewById(R.id.status);
        tv_status.setTypeface(Constants.getarbooldTypeFace(context));

        // Tapping a row opens EOSRequestActivity2 for that record. It passes the whole list, the
        // tapped index, whether the record may be edited, and the approval flag.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The size check shows a "no record found" toast instead of opening the screen
                // when the list is empty.
                if (eosdetailsarray.size() > 0) {
                    // Editing is allowed for states 0, 11 and 5, which are the states whose cards
                    // offer SUBMIT or RESUBMIT. Every other state opens the record with medit
                    // false.
                    if (eosdetailsarray.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
                        medit = true;
                    } else if (eosdetailsarray.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
                        medit = true;
                    } else if (eosdetailsarray.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
                        medit = true;
                    } else {
                        medit = false;
                    }
                    Intent intent = new Intent(context, EOSRequestActivity2.class);
                    // The whole list is sent along with the index, so the next screen reads the
                    // record itself rather than receiving only one item.
                    intent.putExtra("stores", eosdetailsarray);
                    intent.putExtra("pos", getAdapterPosition());
                    intent.putExtra("medit", medit);
                    // The approval flag lets the next screen know whether it was opened from the
                    // approver list.
                    intent.putExtra("approval", approvel);
                    context.startActivity(intent);


                } else {
                    Toast.makeText(context, "no record found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

/**
 * Runs the confirmed delete call. When Status is true it removes row pos, rebinds and toasts the
 * server's Message. When Status is false nothing is shown apart from closing the progress
 * indicator.
 */
public class DeleteLeaveRequestApi extends AsyncTask<String, Integer, String> {
    String networkStatus;
    ACProgressFlower dialog = null;
    String response;

    @Override
    protected void onPreExecute() {
        networkStatus = NetworkUtil.getConnectivityStatusString(context);
        dialog = new ACProgressFlower.Builder(context)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // The offline shortcut uses the connectivity text captured in onPreExecute.
        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            JSONParser J = new JSONParser();
            response = J.getJSONFromUrl(params[0]);
            Log.i(TAG, "user response:" + response);

            return response;
        } else {
            return "no internet";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        JSONObject jsonObject = null;
        boolean mstatus;
        String message;

        if (result != null) {
            if (result.equalsIgnoreCase("no internet")) {
                Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
            } else {
                if (result.equals("")) {

                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i(TAG, "onPostExecute: ");
                    try {
                        // A reply that is not JSON leaves jsonObject null, so the row stays and no
                        // message is shown.
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (jsonObject != null) {
                    try {

                        // As in the other tasks, a missing Status, Message or MessageAr key falls
                        // into the empty catch without feedback.
                        mstatus = jsonObject.getBoolean("Status");
                        message = jsonObject.getString("Message");
                        jsonObject.getString("MessageAr");
                        if (mstatus) {
                            // pos was stored when the delete was confirmed. notifyDataSetChanged
                            // then rebinds every card so the captured positions match the
                            // shortened list.
                            eosdetailsarray.remove(pos);
                            notifyDataSetChanged();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {

                    }
                    }


                }

            }

        } else {

            Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
        }

        // Always dismissed after the reply has been handled, whichever branch ran above.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }
}

}
