/*
 * Binds clearance transactions to list rows and runs each row's workflow actions against the
 * server. Rows are bound in one of two modes, fixed at construction. In approver mode a row shows
 * the requester's details and an approve action. In requester mode a row shows submit or cancel
 * plus a status viewer, depending on the workflow state. A click builds a GET URL from the row's
 * transaction ID and the stored user ID, then starts one of three AsyncTask subclasses, which
 * fetch JSON off the UI thread and report through a custom dialog. The tasks read adapter fields
 * that the click handlers write before calling execute: approve_pos, viewpos, mstatus and the
 * status list.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.ClearanceRequestActivity2;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ClearanceDetailsResponce;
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
 * The approval flag applies to the whole adapter, not to each row, so one instance never mixes
 * approver rows with requester rows; the rows themselves come from cleardetailsarray.
 */
public class ClearanceDetailsAdapter extends RecyclerView.Adapter<ClearanceDetailsAdapter.MyViewHolder> {
    /**
     * Used for toasts, string resources, typefaces, connectivity checks and as the context for the
     * dialog builders and progress spinners.
     */
    private Context context;
    /**
     * Held apart from context because dialog layout inflation, the display size used to size
     * dialogs and the custom toast root lookup all go through the Activity rather than a plain
     * Context.
     */
    private Activity activity;
    /**
     * After construction this is the caller's own list, since the constructor assigns the
     * reference directly, so a row removed after an approval also disappears from the caller's
     * list; the initializer here is overwritten at once.
     */
    private ArrayList<ClearanceDetailsResponce> cleardetailsarray = new ArrayList<>();
    /**
     * Rows for the status popup, filled by statusRequestApi from the server reply and handed to
     * StatusPoupAdapter when the popup opens.
     */
    private ArrayList<StatuspopResponce> viewstatuspopuparray = new ArrayList<>();
    int pos = 0;
    /**
     * approve_pos records the row of the latest approve click and is read when the success
     * dialog's OK button removes that row; viewpos records the row whose status was requested and
     * supplies the ID shown at the top of the popup.
     */
    int approve_pos,viewpos;
    /**
     * Recomputed on every row tap and passed to the detail screen as the medit extra; it is true
     * only for workflow states 0, 5 and 11.
     */
    boolean medit = false;
    /**
     * Set once by the constructor: true makes onBindViewHolder take the approver branch for every
     * row, false the requester branch.
     */
    boolean approval = false;
    /**
     * Set to true by the approve dialog just before ApprovalApi starts; ApprovalApi's success
     * dialog reads it to choose between the approved and the rejected wording.
     */
    boolean mstatus = false;
    /**
     * Replaced with a fresh adapter each time a status popup opens.
     */
    StatusPoupAdapter madapter;
    /**
     * The comment last typed into an approve or cancel dialog; it is URL-encoded before it goes
     * into the Note query parameter.
     */
    String str_comment = "";
    /**
     * Sent as the UserId query parameter on approve, submit and cancel requests.
     */
    String userid;
    public static final String TAG = "TAG";

    /**
     * Stores references only; nothing is bound or fetched until the RecyclerView asks for rows
     * through onCreateViewHolder and onBindViewHolder.
     */
    public ClearanceDetailsAdapter(Context context, ArrayList<ClearanceDetailsResponce> cleardetailsarray, Activity activity, String user, boolean approvals) {
        this.context = context;
        this.activity = activity;
        this.cleardetailsarray = cleardetailsarray;
        this.userid = user;
        this.approval = approvals;

    }

    @NonNull
    @Override
    public ClearanceDetailsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // parent is still passed so the row layout's root layout parameters are resolved against
        // it.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_clearance_details, parent, false);

        return new MyViewHolder(v);
    }

    /**
     * Fills the row's text fields, then installs fresh click listeners on both buttons. Each
     * listener captures this binding's position, and a later bind of the same recycled view
     * replaces those listeners with ones holding the new position.
     */
    @Override
    public void onBindViewHolder(@NonNull ClearanceDetailsAdapter.MyViewHolder holder, final int position) {

        holder.id.setText("ID : " + cleardetailsarray.get(position).getEOSTRANSID());
        // The numeric workflow state, compared as a string, picks the label: 5 and 11 both read
        // Rejected, and 7 and 8 both read Completed. A value outside 0 to 11 sets no text, so the
        // label keeps whatever an earlier binding of this recycled view left in it.
        if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("0")) {
            holder.workflowstatus.setText("Not submitted");
        } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("1")) {
            holder.workflowstatus.setText("Submitted");
        } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("2")) {
            holder.workflowstatus.setText("Pending approval");
        } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("3")) {
            holder.workflowstatus.setText("Pending complete");
        } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("4")) {
            holder.workflowstatus.setText("Approved");
        } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("5")) {
            holder.workflowstatus.setText("Rejected");
        } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("6")) {
            holder.workflowstatus.setText("Change requested");
        }else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("7")) {
            holder.workflowstatus.setText("Completed");
        }else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("8")) {
            holder.workflowstatus.setText("Completed");
        }else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("9")) {
            holder.workflowstatus.setText("Pending cancellation");
        }else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("10")) {
            holder.workflowstatus.setText("Canceled");
        }else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("11")) {
            holder.workflowstatus.setText("Rejected");
        }
        String rdate = cleardetailsarray.get(position).getTRANSDATE();
        // The server date is parsed as month/day/year followed by a time and an AM/PM marker, then
        // reformatted as day, abbreviated month name and year; Locale.US keeps month names and the
        // marker in English whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // If parsing fails, rdate still holds the raw server text, so the row shows that text
        // instead of failing the bind.
        try {
            rdate = sdf2.format(sdf.parse(rdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.retundate.setText(": " + rdate);
        // Transaction types 1 to 6 get a label; any other value leaves the type text from the
        // view's earlier binding.
        if (cleardetailsarray.get(position).getEOSTRANSTYPE().equals("1")) {
            holder.type.setText(": End Of Contract");
        } else if (cleardetailsarray.get(position).getEOSTRANSTYPE().equals("2")) {
            holder.type.setText(": Termination");
        } else if (cleardetailsarray.get(position).getEOSTRANSTYPE().equals("3")) {
            holder.type.setText(": Resignation");
        } else if (cleardetailsarray.get(position).getEOSTRANSTYPE().equals("4")) {
            holder.type.setText(": Clearance");
        }else if (cleardetailsarray.get(position).getEOSTRANSTYPE().equals("5")) {
            holder.type.setText(": Clearance with changing Work Start Date");
        }else if (cleardetailsarray.get(position).getEOSTRANSTYPE().equals("6")) {
            holder.type.setText(": Termination with Cause");
        }
        // Approver mode shows the requester, position, department and line manager, and makes only
        // the submit button visible, relabelled APPROVE.
        if (approval) {
            holder.approvals_layout.setVisibility(View.VISIBLE);
            holder.request_name.setText(": " + cleardetailsarray.get(position).getREQUESTER());
            holder.mposition.setText(": " + cleardetailsarray.get(position).getPOSITION());
            holder.department.setText(": " + cleardetailsarray.get(position).getDEPARTMENT());
            holder.line_manager.setText(": " + cleardetailsarray.get(position).getREPORTTOWORKER());
            holder.submit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
            holder.submit.setText("APPROVE");
            holder.delete.setText("REJECT");
            // Tapping approve only opens a comment dialog; the server call starts later, from the
            // dialog's own Approve button.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    // Inflated with a null root because the dialog window becomes the parent once
                    // the view is set on the builder.
                    View myView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
                    dialogBuilder.setView(myView);
                    dialogBuilder.setCancelable(false);
                    TextView desc = (TextView) myView.findViewById(R.id.title);
                    final EditText comment = (EditText) myView.findViewById(R.id.comments);
                    Button document = (Button) myView.findViewById(R.id.document);
                    Button gallery = (Button) myView.findViewById(R.id.gallery);
                    ImageView cancel = (ImageView) myView.findViewById(R.id.cancel);
                    desc.setText("Approval Comment");
                    // The attachment dialog layout is reused here: the document button becomes a
                    // hidden Cancel and the gallery button becomes Approve, so the user closes the
                    // dialog through the cancel image or confirms through Approve.
                    document.setText("Cancel");
                    gallery.setText("Approve");
                    document.setVisibility(View.GONE);

                    // The dialog is created and shown first; its width and background are adjusted
                    // at the end of this handler through the window it now owns.
                    final AlertDialog finalCustomDialog = dialogBuilder.create();
                    finalCustomDialog.show();

                    document.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalCustomDialog.dismiss();
                        }
                    });
                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog closes before the connectivity check, so it disappears
                            // whether or not a request is sent.
                            finalCustomDialog.dismiss();
                            // NetworkUtil reports connectivity as text, and only this exact
                            // phrase, compared ignoring case, is treated as offline; any other
                            // status text lets the request go ahead.
                            if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                mstatus = true;
                                str_comment = comment.getText().toString();
                                // Stored in the shared field before the task starts, because
                                // ApprovalApi's success handler removes the row at approve_pos
                                // rather than at a position passed to the task.
                                approve_pos = position;
                                // Only the note is URL-encoded. The final replaceAll turns any raw
                                // spaces left elsewhere, for example inside the transaction ID or
                                // the user ID, into %20. For a note reading looks good, Uri.encode
                                // already gives looks%20good, so replaceAll finds nothing left to
                                // change there.
                                String url = (Constants.getclearanceapproval + "?TransactionID=" + cleardetailsarray.get(position).getEOSTRANSID() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ", "%20");
                                new ApprovalApi().execute(url);
                                Log.i(TAG, "onClick: " + url);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finalCustomDialog.dismiss();
                        }
                    });

                    // Sizes the dialog to 85 percent of the display width with content-wrapping
                    // height. On a screen 1080 pixels wide, 1080 × 0.85 = 918.0, cast to 918; on
                    // 720 pixels it gives 612. The transparent drawable removes the default window
                    // background so only the inflated layout is drawn.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = finalCustomDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;

                    double val = width;
                    val = val * 0.85;

                    lp.width = (int) val;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View customToastroot = activity.getLayoutInflater().inflate(R.layout.custom_toast_messager, (ViewGroup) activity.findViewById(R.id.llCustom));
                    Toast customtoast = new Toast(activity);
                    customtoast.setDuration(Toast.LENGTH_LONG);
                    customtoast.setView(customToastroot);
                    customtoast.show();
                }
            });
        }else {
            // Requester mode. States 2, 5 and 11 get a Cancel button. State 0 shows the submit
            // button labelled SUBMIT, and all other states hide it. View
            // Status is always shown.
            holder.approvals_layout.setVisibility(View.GONE);
            // The label written here also selects the action in the submit listener below, which
            // compares against SUBMIT and Cancel ignoring case, so any change to these texts must
            // be made in both places.
            if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("0")) {
                holder.delete.setText("View Status");
                holder.submit.setText("SUBMIT");
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("2")) {
                holder.delete.setText("View Status");
                holder.submit.setText("Cancel");
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("5")) {
                holder.delete.setText("View Status");
                holder.submit.setText("Cancel");
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else if (cleardetailsarray.get(position).getWORKFLOWSTATENUM().equals("11")) {
                holder.delete.setText("View Status");
                holder.submit.setText("Cancel");
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setText("View Status");
                holder.submit.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
            }
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The action is chosen from the button's current text at tap time. For a row
                    // in state 2 the label is Cancel, so a tap opens the cancel comment dialog.
                    // For a row in state 0 the label is SUBMIT, and the request goes out at once
                    // with an empty Note.
                    if (holder.submit.getText().toString().equalsIgnoreCase("SUBMIT")) {
                        // Submitting has no comment dialog and no connectivity check at this
                        // point; SubmitRequestApi reads connectivity in onPreExecute and shows the
                        // offline toast itself if needed.
                        String url = (Constants.getclearanceSubmit + "?TransactionID=" + cleardetailsarray.get(position).getEOSTRANSID() + "&UserId=" + userid + "&Note=").replaceAll(" ", "%20");
                        new ClearanceDetailsAdapter.SubmitRequestApi().execute(url);
                        Log.i(TAG, "onClick: " + url);
                    } else if (holder.submit.getText().toString().equalsIgnoreCase("Cancel")) {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        View myView = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);
                        dialogBuilder.setView(myView);
                        dialogBuilder.setCancelable(false);
                        TextView desc = (TextView) myView.findViewById(R.id.title);
                        final EditText comment = (EditText) myView.findViewById(R.id.comments);
                        Button document = (Button) myView.findViewById(R.id.document);
                        Button gallery = (Button) myView.findViewById(R.id.gallery);
                        ImageView cancel = (ImageView) myView.findViewById(R.id.cancel);
                        // Same layout as the approve dialog. Here the gallery button is labelled
                        // Cancel and confirms the cancellation, while the hidden document button
                        // would only close the dialog.
                        desc.setText("Cancel Comment");
                        document.setText("Cancel");
                        gallery.setText("Cancel");
                        document.setVisibility(View.GONE);

                        final AlertDialog finalCustomDialog = dialogBuilder.create();
                        finalCustomDialog.show();

                        document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalCustomDialog.dismiss();
                            }
                        });
                        gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finalCustomDialog.dismiss();
                                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                    // The typed comment goes into the shared field and then,
                                    // encoded, into the Note parameter of the cancel URL.
                                    str_comment = comment.getText().toString();
                                    String url = (Constants.getclearanceCancel + "?TransactionID=" + cleardetailsarray.get(position).getEOSTRANSID() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ", "%20");
                                    // Cancellation reuses SubmitRequestApi, so it gets the same
                                    // message-only result dialog and leaves the row in the list
                                    // until the data is reloaded elsewhere.
                                    new ClearanceDetailsAdapter.SubmitRequestApi().execute(url);
                                    Log.i(TAG, "onClick: " + url);
                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }


                            }
                        });

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                        int width = size.x;

                        double val = width;
                        val = val * 0.85;

                        lp.width = (int) val;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);

                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.delete.getText().toString().equals("DELETE")) {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                        View myView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                        dialogBuilder.setView(myView);
                        dialogBuilder.setCancelable(false);
                        TextView title = (TextView) myView.findViewById(R.id.title);
                        TextView desc = (TextView) myView.findViewById(R.id.desc);
                        TextView pos_btn = (TextView) myView.findViewById(R.id.pos_btn);
                        TextView ngt_btn = (TextView) myView.findViewById(R.id.ngt_btn);
                        myView.findViewById(R.id.vert_line);
                        title.setText(context.getResources().getString(R.string.app_name));
                        pos_btn.setText("Yes");
                        ngt_btn.setText("No");

                        desc.setText("Are you sure delete the request?");

                        final AlertDialog finalCustomDialog = dialogBuilder.create();
                        finalCustomDialog.show();

                        pos_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                    pos = position;

                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }
                                finalCustomDialog.dismiss();
                            }
                        });
                        ngt_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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
                        int width = size.x;

                        double val = width;
                        val = val * 0.85;

                        lp.width = (int) val;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);


                    } else {
                        // Stored before the request starts so that statusRequestApi can show this
                        // row's ID in the popup once the reply arrives.
                        viewpos=position;
                        Log.i(TAG, "onClick: " + viewpos);
                        // The transaction ID is appended without encoding, and the request type is
                        // always ClearanceRequest for this adapter.
                        new statusRequestApi().execute(Constants.getviewstatus + "?_transactionId=" + cleardetailsarray.get(position).getEOSTRANSID() + "&_requestType=ClearanceRequest");
                    }

                }
            });
        }


    }
    /**
     * Runs one approval request. onPreExecute captures connectivity and shows a spinner on the UI
     * thread, doInBackground fetches the response body, and onPostExecute reports the outcome; on
     * success, pressing OK removes the approved row. The URL is the only execute argument.
     */
    public class ApprovalApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            // Read on the UI thread before the background step, so doInBackground decides online
            // or offline from this stored text without touching the context itself.
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the sentinel text no internet instead of null, so onPostExecute can tell the
            // offline case apart from a failed fetch.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                String json = jsonParser.getJSONFromUrl(params[0]);
                Log.i(TAG, "user response:" + json);
                return json;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Failure outcomes: a null or empty body shows Cannot reach server, and the sentinel
            // shows the connection error toast.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i(TAG, "onPostExecute: ");
                    JSONObject json = null;

                    try {
                        // The outer try handles a body that is not a JSON object, which is only
                        // logged; the inner try handles a parsed object that lacks one of the keys
                        // read below, and in either case no result dialog appears.
                        json = new JSONObject(result);


                        try {
                            final boolean status = json.getBoolean("Status");
                            String message = json.getString("Message");
                            String messagear = json.getString("MessageAr");

                            // Status true shows a fixed success text chosen by mstatus; Status
                            // false shows the server's Message.
                            if (status) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                View myView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                dialogBuilder.setView(myView);
                                dialogBuilder.setCancelable(false);
                                TextView title = (TextView) myView.findViewById(R.id.title);
                                TextView desc = (TextView) myView.findViewById(R.id.desc);
                                TextView pos_btn = (TextView) myView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = (TextView) myView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                if (mstatus){
                                    desc.setText("Approved Successfully");
                                } else {
                                    desc.setText("Rejected Successfully");
                                }


                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The row is removed only when OK is pressed, at the
                                        // position recorded at click time. notifyDataSetChanged
                                        // then rebinds every row, so the positions captured by the
                                        // rows' listeners match the shortened list.
                                        cleardetailsarray.remove(approve_pos);
                                        notifyDataSetChanged();
                                        finalCustomDialog.dismiss();
                                    }
                                });


                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;

                                double val = width;
                                val = val * 0.85;

                                lp.width = (int) val;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            } else {

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                View myView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                dialogBuilder.setView(myView);
                                dialogBuilder.setCancelable(false);
                                TextView title = (TextView) myView.findViewById(R.id.title);
                                TextView desc = (TextView) myView.findViewById(R.id.desc);
                                TextView pos_btn = (TextView) myView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = (TextView) myView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                desc.setText(message);

                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        finalCustomDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;

                                double val = width;
                                val = val * 0.85;

                                lp.width = (int) val;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            }
                        } catch (JSONException e) {
                            // missing fields in the response are ignored
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Reached after every branch above, because JSON errors are caught inside, so the
            // spinner closes whether a dialog, a toast or nothing was shown.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }
    /**
     * Follows the same request and reply flow as ApprovalApi and serves both submit and cancel.
     * Both Status outcomes show the server's Message, and the list is left unchanged.
     */
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String networkStatus, response;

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
            // Offline is decided from the connectivity text captured in onPreExecute; the sentinel
            // returned here is matched ignoring case in onPostExecute.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                String json = jsonParser.getJSONFromUrl(params[0]);
                Log.i(TAG, "user response:" + json);
                return json;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i(TAG, "onPostExecute: ");
                    JSONObject json = null;

                    try {
                        json = new JSONObject(result);


                        try {
                            final boolean status = json.getBoolean("Status");
                            String message = json.getString("Message");
                            String messagear = json.getString("MessageAr");

                            // Both branches display the same server Message; the Status flag only
                            // separates them in code.
                            if (status) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                View myView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                dialogBuilder.setView(myView);
                                dialogBuilder.setCancelable(false);
                                TextView title = (TextView) myView.findViewById(R.id.title);
                                TextView desc = (TextView) myView.findViewById(R.id.desc);
                                TextView pos_btn = (TextView) myView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = (TextView) myView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                desc.setText(message);

                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finalCustomDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;

                                double val = width;
                                val = val * 0.85;

                                lp.width = (int) val;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            } else {

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                View myView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                                dialogBuilder.setView(myView);
                                dialogBuilder.setCancelable(false);
                                TextView title = (TextView) myView.findViewById(R.id.title);
                                TextView desc = (TextView) myView.findViewById(R.id.desc);
                                TextView pos_btn = (TextView) myView.findViewById(R.id.pos_btn);
                                TextView ngt_btn = (TextView) myView.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                desc.setText(message);

                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        finalCustomDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;

                                double val = width;
                                val = val * 0.85;

                                lp.width = (int) val;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            }
                        } catch (JSONException e) {
                            // missing fields in the response are ignored
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Closes the spinner on every path, including malformed replies, since both JSON
            // exceptions are caught above.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Counts the shared list directly, so a removal made in ApprovalApi shows up here on the
     * rebinding triggered by notifyDataSetChanged.
     */
    @Override
    public int getItemCount() {
        return cleardetailsarray.size();
    }

    /**
     * Looks up the row's views once per inflated row and installs a whole-row tap listener that
     * reads the adapter position at tap time rather than at bind time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView id, workflowstatus, type, retundate,request_name,mposition,department,line_manager;
        Button submit, delete;
        LinearLayout approvals_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            workflowstatus = itemView.findViewById(R.id.status);
            type = itemView.findViewById(R.id.transtype);
            retundate = itemView.findViewById(R.id.lastdate);
            submit = itemView.findViewById(R.id.sumbit);
            delete = itemView.findViewById(R.id.delete);
            request_name = itemView.findViewById(R.id.request_name);
            mposition = itemView.findViewById(R.id.position);
            department = itemView.findViewById(R.id.department);
            line_manager = itemView.findViewById(R.id.line_manager);
            approvals_layout = itemView.findViewById(R.id.approvals_layout);

            // The header labels get the typeface from Constants; the local id here hides the field
            // of the same name but resolves to the same view.
            TextView id = (TextView) itemView.findViewById(R.id.id);
            id.setTypeface(Constants.getarbooldTypeFace(context));
            TextView status = (TextView) itemView.findViewById(R.id.status);
            status.setTypeface(Constants.getarbooldTypeFace(context));


            // Because getAdapterPosition is read on each tap, the row that opens matches the
            // current list even after earlier removals.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // States 0, 5 and 11 open the detail screen editable; every other state opens
                    // it with medit false.
                    if (cleardetailsarray.size() > 0) {
                        if (cleardetailsarray.get(getAdapterPosition()).getWORKFLOWSTATENUM().equals("0")) {
                            medit = true;
                        } else if (cleardetailsarray.get(getAdapterPosition()).getWORKFLOWSTATENUM().equals("11")) {
                            medit = true;
                        }else if (cleardetailsarray.get(getAdapterPosition()).getWORKFLOWSTATENUM().equals("5")) {
                            medit = true;
                        }else {
                            medit = false;
                        }
                        Intent intent = new Intent(context, ClearanceRequestActivity2.class);
                        // The whole list and the position are sent rather than a single row, so
                        // the receiving screen picks its row through the pos extra; the ArrayList
                        // goes into the intent as a Serializable extra.
                        intent.putExtra("stores", cleardetailsarray);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("medit", medit);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "no record found", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * Fetches the workflow history for the row stored in viewpos, fills viewstatuspopuparray from
     * Data.GetRecentWorkflowDetails and shows it as a list inside a popup.
     */
    public class statusRequestApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String networkStatus, response;

        @Override
        protected void onPreExecute() {
            // Cleared before each request so a second View Status tap does not append to the
            // entries from the previous request.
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
                JSONParser jsonParser = new JSONParser();
                String json = jsonParser.getJSONFromUrl(params[0]);
                Log.i(TAG, "user response:" + json);
                return json;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i(TAG, "onPostExecute: ");
                    JSONObject json = null;

                    try {
                        json = new JSONObject(result);


                        try {
                            // Each history entry needs all five keys read as strings. A missing
                            // key in any entry jumps to the catch and skips the popup, and entries
                            // added before that one stay in the list until the next request clears
                            // it.
                            boolean status = json.getBoolean("Status");
                            String Message = json.getString("Message");
                            String MessageAr = json.getString("MessageAr");
                            JSONObject data = json.getJSONObject("Data");
                            JSONArray jsonArray = data.getJSONArray("GetRecentWorkflowDetails");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                StatuspopResponce array = new StatuspopResponce();
                                array.setUser(object.getString("User"));
                                array.setComments(object.getString("Comments"));
                                array.setCreatedDate(object.getString("CreatedDate"));
                                array.setDueDate(object.getString("DueDate"));
                                array.setState(object.getString("State"));
                                viewstatuspopuparray.add(array);
                            }
                            // The history list is filled even when Status is false, but the popup
                            // only opens when it is true.
                            if (status) {

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                View myView = activity.getLayoutInflater().inflate(R.layout.viewstatus_popup, null);
                                dialogBuilder.setView(myView);
                                // Unlike the action dialogs, this one is cancelable, so the back
                                // button also closes it, along with the cancel image.
                                dialogBuilder.setCancelable(true);
                                TextView id = (TextView) myView.findViewById(R.id.id);
                                RecyclerView list = (RecyclerView) myView.findViewById(R.id.statusviewlist);
                                ImageView cancel = (ImageView) myView.findViewById(R.id.cancel);

                                TextView id_ = (TextView) myView.findViewById(R.id.id);
                                id_.setTypeface(Constants.getarbooldTypeFace(context));

                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();
                                // Reads the row at viewpos when the reply arrives, not when the
                                // button was pressed, so the shown ID follows the most recent View
                                // Status tap.
                                id.setText("ID : "+cleardetailsarray.get(viewpos).getEOSTRANSID());
                                list.setLayoutManager(new LinearLayoutManager(context));
                                // A new StatusPoupAdapter is built for each popup over the history
                                // list filled just above.
                                madapter = new StatusPoupAdapter(context, viewstatuspopuparray);
                                list.setAdapter(madapter);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finalCustomDialog.dismiss();
                                    }
                                });


                                // Sized like the other dialogs, to 85 percent of the display width
                                // with content-wrapping height.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int width = size.x;

                                double val = width;
                                val = val * 0.85;

                                lp.width = (int) val;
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

            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Closes the spinner after every outcome, including the error toasts and both caught
            // JSON exceptions.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }
}
