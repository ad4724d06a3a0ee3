/*
 * Shows business trip requests as list rows and turns each row's buttons into server requests that
 * move the request through its workflow. onBindViewHolder fills a row, then the approvel flag
 * picks approver mode (approve, reject) or requester mode, where the workflow state code decides
 * which of submit, resubmit, cancel, delete and view status appear. Most actions first open a
 * comment or confirmation dialog, then start one of four AsyncTask inner classes that fetch JSON
 * off the UI thread behind a spinner. Click handlers store the target row in fields (approve_pos,
 * submit_pos, pos, viewpos) that the tasks read back once the response arrives.
 */
package com.cs.ess.Adapter;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.BusinessTripCreateActivity;
import com.cs.ess.Activites.LeaveAttachmentActivity;
import com.cs.ess.Activites.ViewAttachmentActivity;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BusinessTripDetatilsResponse;
import com.cs.ess.Models.StatuspopResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single adapter instance serves every row, so its plain fields act as shared scratch state
 * between the click handlers and the AsyncTask callbacks. A field set for one row is overwritten
 * by the next click on any other row.
 */
public class BTRViewAdapter extends RecyclerView.Adapter<BTRViewAdapter.MyViewHolder> {

    /**
     * The empty list created here is replaced in the constructor by the caller's list. After that,
     * the remove calls in ApprovalApi and DeleteLeaveRequestApi change that same list object.
     */
    private ArrayList<BusinessTripDetatilsResponse> businessTripDetatilsResponses = new ArrayList<>();
    /**
     * Rows of the status popup. statusRequestApi clears the list in onPreExecute and refills it
     * from the response, and the popup's StatusPoupAdapter is built over this same list object.
     */
    private ArrayList<StatuspopResponce> viewstatuspopuparray = new ArrayList<>();
    private Context context;
    private Activity activity;
    /**
     * medit is recomputed on each row click and medit1 on each attachment click, each from the
     * state code of the row touched. They are true only for states "0", "5" and "11", and are
     * forwarded to the opened activity or used to choose one.
     */
    boolean medit = false, medit1 = false;
    /**
     * Fixed for the adapter's lifetime and applied to every row: true turns the two row buttons
     * into APPROVE and REJECT, false gives the requester's state-driven buttons.
     */
    boolean approvel = false;
    /**
     * Set to true by the approve handler and to false by the reject handler before ApprovalApi
     * starts. ApprovalApi reads it only to choose its success text, since both actions share that
     * task.
     */
    boolean mstatus = false;
    /**
     * Holds the text of the most recent comment dialog. It is read at the moment a URL is built,
     * so the value sent is the one typed in the dialog just confirmed.
     */
    String str_comment = "";
    String userid;
    public static final String TAG = "TAG";
    /**
     * Replaced with a new StatusPoupAdapter each time the status popup opens.
     */
    StatusPoupAdapter madapter;
    boolean accomadation = false, rentacar = false, ticket = false, visa = false, req_advance = false;
    /**
     * Row index removed from the list when the approve or reject success dialog is confirmed.
     */
    int approve_pos;
    /**
     * Row index that SubmitRequestApi copies into Constants.meos_submit on success. Only the
     * submit and resubmit handlers set it, so cancel requests leave whatever the last submit
     * stored, or 0 if none has run.
     */
    int submit_pos;
    /**
     * Row index removed by DeleteLeaveRequestApi when the server reports success.
     */
    int pos;
    /**
     * Row index whose ID is shown in the header of the status popup.
     */
    int viewpos;

    /**
     * context is used for dialog builders, toasts, resources and starting activities. activity
     * supplies the layout inflater and window manager for dialogs, and is recreated after a
     * successful submit. userid is added as UserId to every action URL except view status.
     */
    public BTRViewAdapter(Context context, ArrayList<BusinessTripDetatilsResponse> businessTripDetatilsResponses, Activity activity, String userid, boolean approvel) {
        this.activity = activity;
        this.context = context;
        this.businessTripDetatilsResponses = businessTripDetatilsResponses;
        this.userid = userid;
        this.approvel = approvel;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row layout's own width
        // and height without adding the view to the RecyclerView; the RecyclerView attaches it
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bussiness_view_adapter, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.id.setText("ID : " + businessTripDetatilsResponses.get(position).getBusinessTripId());
        // Maps the server's workflow state code to a label. "7" and "8" both read Completed, and
        // "5" and "11" both read Rejected. A code outside "0" to "11" sets no text, so a recycled
        // row keeps the label from its previous binding.
        if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
            holder.workflowstatus.setText("Not submitted");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("1")) {
            holder.workflowstatus.setText("Submitted");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("2")) {
            holder.workflowstatus.setText("Pending approval");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("3")) {
            holder.workflowstatus.setText("Pending complete");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("4")) {
            holder.workflowstatus.setText("Approved");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
            holder.workflowstatus.setText("Rejected");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("6")) {
            holder.workflowstatus.setText("Change requested");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("7")) {
            holder.workflowstatus.setText("Completed");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("8")) {
            holder.workflowstatus.setText("Completed");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("9")) {
            holder.workflowstatus.setText("Pending cancellation");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("10")) {
            holder.workflowstatus.setText("Canceled");

        } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
            holder.workflowstatus.setText("Rejected");
        }

        // Both dates arrive as strings and are parsed and then reformatted together inside one try
        // block.
        String dateStr = businessTripDetatilsResponses.get(position).getFromDate();
        String date1Str = businessTripDetatilsResponses.get(position).getToDate();
        // The input pattern expects a literal T between date and time. hh is the 12-hour field,
        // and SimpleDateFormat is lenient by default. Locale.US keeps the month abbreviations in
        // the output pattern English whatever the device language.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        Date dateObj, dateObj1;
        // Both strings are parsed before either is formatted. If either parse throws, neither line
        // is reformatted and both fields show the raw server strings, even if the first one
        // parsed.
        try {
            dateObj = curFormater.parse(dateStr);
            dateObj1 = curFormater.parse(date1Str);
            dateStr = postFormater.format(dateObj);
            date1Str = postFormater.format(dateObj1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Concatenating with the empty string turns a null value into the text "null" instead of
        // throwing in setText.
        holder.fromdate.setText("" + dateStr);
        holder.todate.setText("" + date1Str);
        holder.air_class.setText("" + businessTripDetatilsResponses.get(position).getAirclass());
        holder.num_days.setText("" + businessTripDetatilsResponses.get(position).getNumberOfDays());
        // setChecked is called in every binding so that a recycled row never keeps the check state
        // of another request.
        holder.acc_checkbox.setChecked(businessTripDetatilsResponses.get(position).isAccomadation());
        holder.rentcarcheck.setChecked(businessTripDetatilsResponses.get(position).isRentacar());
        holder.tickcheck.setChecked(businessTripDetatilsResponses.get(position).isTicket());
        holder.visacheck.setChecked(businessTripDetatilsResponses.get(position).isVisa());
        // The advance flag is handled with an explicit if and else, but the effect is the same as
        // the setChecked calls above: checked when the getter reports true.
        if (businessTripDetatilsResponses.get(position).getReqiureAdvances()) {
            holder.adavancecheck.setChecked(true);
        } else {
            holder.adavancecheck.setChecked(false);
        }

        // Approver mode: shows the requester's details block and offers approve and reject
        // whatever the state code, without using the state-driven button table of requester mode.
        if (approvel) {
            holder.approvals_layout.setVisibility(View.VISIBLE);
            // Each detail is prefixed with ": " because the labels sit in separate views in the
            // row layout and the value follows them on the line.
            holder.request_name.setText(": " + businessTripDetatilsResponses.get(position).getRequester());
            holder.mposition.setText(": " + businessTripDetatilsResponses.get(position).getPOSITION());
            holder.department.setText(": " + businessTripDetatilsResponses.get(position).getDEPARTMENT());
            holder.line_manager.setText(": " + businessTripDetatilsResponses.get(position).getREPORTTOWORKER());
            // View Status is hidden in approver mode, although its click listener is still
            // attached at the end of this method.
            holder.view_status.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            // The same two buttons used in requester mode are relabelled here, so their text and
            // listeners must be set on every binding to undo the other mode on a recycled row.
            holder.submit.setText("APPROVE");
            holder.delete.setText("REJECT");

            // Approve opens a comment dialog; the request is only sent when its Approve button is
            // tapped.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                    LayoutInflater loremInflater = activity.getLayoutInflater();
                    // attachment_alert_dialog is reused as a generic comment dialog: a title, a
                    // comments field and two buttons. The document button is hidden, so gallery,
                    // relabelled, is the one confirm action and the cancel image is the way out.
                    View dialoglayout = loremInflater.inflate(R.layout.attachment_alert_dialog, null);
                    mbuilder.setView(dialoglayout);
                    // Not cancelable, so back presses and outside taps do not close it; only the
                    // confirm button or the cancel image dismiss it.
                    mbuilder.setCancelable(false);

                    TextView title = dialoglayout.findViewById(R.id.title);
                    final EditText comment = dialoglayout.findViewById(R.id.comments);
                    final Button document = dialoglayout.findViewById(R.id.document);
                    final Button gallery = dialoglayout.findViewById(R.id.gallery);
                    final ImageView cancel = dialoglayout.findViewById(R.id.cancel);
                    title.setText("Approval Comment");
                    document.setText("Cancel");
                    gallery.setText("Approve");
                    document.setVisibility(View.GONE);
                    // create builds the dialog from the builder; show must run before the window
                    // sizing below reads and writes the window attributes.
                    final AlertDialog finalCustomDialog = mbuilder.create();
                    finalCustomDialog.show();

                    document.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });

                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is closed first, so it disappears even when the
                            // connection check below fails and only a toast is shown.
                            finalCustomDialog.dismiss();
                            String networkStatus = NetworkUtil.getConnectivityStatusString(context);
                            // NetworkUtil reports status as text; only the exact phrase, ignoring
                            // case, counts as offline. The tasks repeat this check in
                            // onPreExecute, so an offline state met later is still caught.
                            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                                // mstatus and approve_pos must be set before execute, because
                                // ApprovalApi reads them in onPostExecute to choose the success
                                // text and which row to remove.
                                mstatus = true;
                                str_comment = comment.getText().toString();
                                approve_pos = position;
                                // The comment is percent-encoded before it goes into the query.
                                String approval_url = (Constants.getBTRApprove + "?RequestId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ", "%20");
                                // Each click starts a new task instance, since an AsyncTask can be
                                // executed only once.
                                new ApprovalApi().execute(approval_url);
                                Log.i(TAG, "onClick: " + approval_url);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });
                    // Sizes the dialog window to 85% of the display width and to its content
                    // height. On a 1080-pixel-wide display, 1080 × 0.85 = 918.0, cast to 918; on
                    // 1081 pixels the product is 918.85 and the int cast truncates to 918.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window window = finalCustomDialog.getWindow();
                    // A transparent window background removes the dialog's default framed
                    // background, so only the inflated layout's own drawing is visible.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // copyFrom starts from the window's current attributes, so only width and
                    // height are changed and the rest of the dialog's settings survive
                    // setAttributes.
                    layoutParams.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenwidth = size.x;
                    double d = screenwidth * 0.85;
                    layoutParams.width = (int) d;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }
            });
            // Reject mirrors approve: the same dialog layout and the same ApprovalApi task, but a
            // different endpoint, title and button label, and mstatus set to false.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                    LayoutInflater loremInflater = activity.getLayoutInflater();
                    View dialoglayout = loremInflater.inflate(R.layout.attachment_alert_dialog, null);
                    mbuilder.setView(dialoglayout);
                    mbuilder.setCancelable(false);

                    TextView title = dialoglayout.findViewById(R.id.title);
                    final EditText comment = dialoglayout.findViewById(R.id.comments);
                    final Button document = dialoglayout.findViewById(R.id.document);
                    final Button gallery = dialoglayout.findViewById(R.id.gallery);
                    final ImageView cancel = dialoglayout.findViewById(R.id.cancel);
                    title.setText("Rejection Comment");
                    document.setText("Cancel");
                    gallery.setText("Reject");
                    document.setVisibility(View.GONE);
                    final AlertDialog finalCustomDialog = mbuilder.create();
                    finalCustomDialog.show();

                    document.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });

                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                            String networkStatus = NetworkUtil.getConnectivityStatusString(context);
                            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                                str_comment = comment.getText().toString();
                                // false makes ApprovalApi's success dialog say Rejected
                                // Successfully; the row is removed on OK exactly as after an
                                // approval.
                                mstatus = false;
                                approve_pos = position;
                                // Uri.encode already turns spaces in the note into %20, so the
                                // trailing replaceAll only affects spaces in the other parts, such
                                // as the endpoint, the request ID or userid.
                                String delreject = (Constants.getBTRReject + "?RequestId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ", "%20");
                                new ApprovalApi().execute(delreject);
                                Log.i(TAG, "onClick: " + delreject);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finalCustomDialog.dismiss();
                        }
                    });
                    // Same sizing as the other dialogs: on a 720-pixel-wide display the window is
                    // 720 × 0.85 = 612 pixels wide.
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    Window window = finalCustomDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    layoutParams.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenwidth = size.x;
                    double d = screenwidth * 0.85;
                    layoutParams.width = (int) d;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);

                }
            });

        } else {
            // Requester mode: the state code sets the labels and visibility of the delete, submit
            // and view_status buttons. The two click listeners below then dispatch on the label
            // text, so these labels double as the action selector.
            holder.approvals_layout.setVisibility(View.GONE);
            // State "0" offers DELETE and SUBMIT. The uppercase SUBMIT matters: the submit
            // listener compares it with equals, which is case-sensitive.
            if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
                //state : not submitted
                holder.delete.setText("DELETE");
                holder.submit.setText("SUBMIT");
                holder.view_status.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
            } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
                //state : rejected
                holder.delete.setText("Cancel");
                // States "11" and "5" get identical buttons: RESUBMIT, a Cancel on the delete
                // button, and the separate View Status button.
                holder.submit.setText("RESUBMIT");
                holder.view_status.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
                //state : rejected
                holder.delete.setText("Cancel");
                holder.submit.setText("RESUBMIT");
                holder.view_status.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("1")) {
                //state : submitted
                holder.view_status.setVisibility(View.GONE);
                // State "1" hides all three buttons. Their texts are not reset, but hidden buttons
                // cannot be tapped, so stale labels from a recycled row have no effect.
                holder.submit.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("2")) {
                //state : pending approval
                holder.delete.setText("View Status");
                // For state "2" the labels are swapped relative to states "5" and "11": Cancel
                // sits on the submit button and View Status on the delete button.
                holder.submit.setText("Cancel");
                holder.view_status.setVisibility(View.GONE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                // All remaining codes, such as "3", "4" and "6" to "10", leave only View Status,
                // placed on the delete button; submit is hidden without its text being changed.
                holder.delete.setText("View Status");
                holder.view_status.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.GONE);
            }

            // The handler reads the button's current text to choose between submit, cancel and
            // resubmit. A label outside these three, such as a hidden stale one, matches no branch
            // and the tap does nothing.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.submit.getText().toString().equals("SUBMIT")) {

                        // A first submit requires at least one destination line on the record.
                        // With an empty list no request is sent and a one-button alert explains
                        // why.
                        if (businessTripDetatilsResponses.get(position).getDestinationlines().size() != 0) {
                            String networkStatus = NetworkUtil.getConnectivityStatusString(context);
                            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                                // The first submit sends an empty Note, because no comment dialog
                                // is shown on this path.
                                String leavesubmit = Constants.getBTRSubmit + "?RequestId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=";
                                // submit_pos is set only after the connection check passes, so an
                                // offline tap leaves the previous value in place.
                                submit_pos = position;
                                // Spaces in the URL are replaced with %20 by plain text
                                // substitution; other characters are left as they are.
                                String btrSubmitUrl = leavesubmit.replaceAll(" ", "%20");
                                new SubmitRequestApi().execute(btrSubmitUrl);

                                Log.i(TAG, "onClick: " + btrSubmitUrl);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Constants.showOneButtonAlertDialog("Atleast one destination is mandatory", context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.ok), activity);
                        }
                    } else if (holder.submit.getText().toString().equalsIgnoreCase("Cancel")) {
                        AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                        LayoutInflater loremInflater = activity.getLayoutInflater();
                        View dialoglayout = loremInflater.inflate(R.layout.attachment_alert_dialog, null);
                        mbuilder.setView(dialoglayout);
                        mbuilder.setCancelable(false);

                        TextView title = dialoglayout.findViewById(R.id.title);
                        final EditText comment = dialoglayout.findViewById(R.id.comments);
                        final Button document = dialoglayout.findViewById(R.id.document);
                        final Button gallery = dialoglayout.findViewById(R.id.gallery);
                        final ImageView cancel = dialoglayout.findViewById(R.id.cancel);
                        title.setText("Cancel Comment");
                        document.setText("Cancel");
                        // Both the hidden document button and the confirm button read Cancel; only
                        // the confirm button is visible, and it sends the cancellation.
                        gallery.setText("Cancel");
                        document.setVisibility(View.GONE);

                        final AlertDialog finalCustomDialog = mbuilder.create();
                        finalCustomDialog.show();

                        document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                            }
                        });

                        gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                                String networkStatus = NetworkUtil.getConnectivityStatusString(context);
                                if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                                    str_comment = comment.getText().toString();
                                    // This path does not set submit_pos, so if SubmitRequestApi
                                    // succeeds it stores the row index left from an earlier submit
                                    // or resubmit.
                                    String cancel_url = (Constants.getBTRCancel + "?RequestId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ", "%20");
                                    new SubmitRequestApi().execute(cancel_url);
                                    Log.i(TAG, "onClick: " + cancel_url);
                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                            }
                        });
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        Window window = finalCustomDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        layoutParams.copyFrom(window.getAttributes());
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenwidth = size.x;
                        double d = screenwidth * 0.85;
                        layoutParams.width = (int) d;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                    } else if (holder.submit.getText().toString().equalsIgnoreCase("RESUBMIT")) {
                        AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                        LayoutInflater loremInflater = activity.getLayoutInflater();
                        View dialoglayout = loremInflater.inflate(R.layout.attachment_alert_dialog, null);
                        mbuilder.setView(dialoglayout);
                        mbuilder.setCancelable(false);

                        TextView title = dialoglayout.findViewById(R.id.title);
                        final EditText comment = dialoglayout.findViewById(R.id.comments);
                        final Button document = dialoglayout.findViewById(R.id.document);
                        final Button gallery = dialoglayout.findViewById(R.id.gallery);
                        final ImageView cancel = dialoglayout.findViewById(R.id.cancel);
                        title.setText("Resubmit Comment");
                        document.setText("Cancel");
                        gallery.setText("Resubmit");
                        document.setVisibility(View.GONE);

                        final AlertDialog finalCustomDialog = mbuilder.create();
                        finalCustomDialog.show();

                        document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                            }
                        });

                        gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                                // Here the comment is read before the connection check, unlike the
                                // cancel and approve paths, so str_comment changes even when the
                                // request is not sent.
                                str_comment = comment.getText().toString();
                                String networkStatus = NetworkUtil.getConnectivityStatusString(context);
                                if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                                    String resubmit_url = (Constants.getBTRResubmit + "?RequestId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ", "%20");
                                    // submit_pos is set before execute so the success handler of
                                    // SubmitRequestApi can store it in Constants.meos_submit.
                                    submit_pos = position;
                                    new SubmitRequestApi().execute(resubmit_url);
                                    Log.i(TAG, "onClick: " + resubmit_url);
                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                            }
                        });
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        Window window = finalCustomDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        layoutParams.copyFrom(window.getAttributes());
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenwidth = size.x;
                        double d = screenwidth * 0.85;
                        layoutParams.width = (int) d;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                    }
                }
            });

            // Like the submit button, this one dispatches on its current text: DELETE, Cancel, or
            // anything else, which is treated as View Status.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // DELETE appears only for state "0" and asks for a yes or no confirmation
                    // using the alert_dialog layout, with no comment field.
                    if (holder.delete.getText().toString().equals("DELETE")) {
                        AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                        LayoutInflater loremInflater = activity.getLayoutInflater();
                        View dialoglayout = loremInflater.inflate(R.layout.alert_dialog, null);
                        mbuilder.setView(dialoglayout);
                        mbuilder.setCancelable(false);

                        TextView title = dialoglayout.findViewById(R.id.title);
                        TextView desc = dialoglayout.findViewById(R.id.desc);
                        TextView pos_btn = dialoglayout.findViewById(R.id.pos_btn);
                        TextView ngt_btn = dialoglayout.findViewById(R.id.ngt_btn);
                        View vert_line = dialoglayout.findViewById(R.id.vert_line);
                        title.setText(context.getResources().getString(R.string.app_name));
                        pos_btn.setText("Yes");
                        ngt_btn.setText("No");
                        desc.setText("Are you sure delete the request?");

                        final AlertDialog finalCustomDialog = mbuilder.create();
                        finalCustomDialog.show();

                        pos_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String networkStatus = NetworkUtil.getConnectivityStatusString(context);
                                if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                                    // pos tells DeleteLeaveRequestApi which row to remove when the
                                    // server reports success.
                                    pos = position;
                                    // The delete URL carries only RequestId and UserId, with no
                                    // Note, and is not passed through the space substitution the
                                    // other URLs get.
                                    String delete_url = Constants.getBTRDelete + "?RequestId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid;
                                    new DeleteLeaveRequestApi().execute(delete_url);
                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }
                                // The confirmation dialog is dismissed after either branch, so an
                                // offline tap shows the toast and still closes it.
                                finalCustomDialog.dismiss();
                            }
                        });
                        ngt_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                            }
                        });

                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        Window window = finalCustomDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        layoutParams.copyFrom(window.getAttributes());
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenwidth = size.x;
                        double d = screenwidth * 0.85;
                        layoutParams.width = (int) d;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);

                    } else if (holder.delete.getText().toString().equalsIgnoreCase("Cancel")) {
                        AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                        LayoutInflater loremInflater = activity.getLayoutInflater();
                        View dialoglayout = loremInflater.inflate(R.layout.attachment_alert_dialog, null);
                        mbuilder.setView(dialoglayout);
                        mbuilder.setCancelable(false);

                        TextView title = dialoglayout.findViewById(R.id.title);
                        final EditText comment = dialoglayout.findViewById(R.id.comments);
                        final Button document = dialoglayout.findViewById(R.id.document);
                        final Button gallery = dialoglayout.findViewById(R.id.gallery);
                        // Unlike the other dialog fields here, cancel is not declared final; the
                        // inner class can still use it because the variable is never reassigned.
                        ImageView cancel = dialoglayout.findViewById(R.id.cancel);
                        title.setText("Cancel Comment");
                        document.setText("Cancel");
                        gallery.setText("Cancel");
                        document.setVisibility(View.GONE);

                        final AlertDialog finalCustomDialog = mbuilder.create();
                        finalCustomDialog.show();

                        document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                            }
                        });

                        gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                                String networkStatus = NetworkUtil.getConnectivityStatusString(context);
                                if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                                    str_comment = comment.getText().toString();
                                    // The cancel result is handled by SubmitRequestApi, whose
                                    // success path recreates the activity so the list reloads with
                                    // the new state.
                                    String btrCancelUrl = (Constants.getBTRCancel + "?RequestId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ", "%20");
                                    new SubmitRequestApi().execute(btrCancelUrl);
                                    Log.i(TAG, "onClick: " + btrCancelUrl);
                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finalCustomDialog.dismiss();
                            }
                        });
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        Window window = finalCustomDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        layoutParams.copyFrom(window.getAttributes());
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenwidth = size.x;
                        double d = screenwidth * 0.85;
                        layoutParams.width = (int) d;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                    } else {
                        viewpos = position;
                        Log.i(TAG, "onClick: " + viewpos);
                        // The status URL uses different parameter names from the action URLs:
                        // _transactionId for the trip ID and a fixed _requestType of BTRRequest,
                        // with no user ID.
                        String viewstatusurl = Constants.getviewstatus + "?_transactionId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&_requestType=BTRRequest";
                        new statusRequestApi().execute(viewstatusurl);
                    }
                }
            });

        }

        // This listener is attached in both modes, but the button is visible only in requester
        // mode for states "5" and "11".
        holder.view_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpos = position;
                Log.i(TAG, "onClick: " + viewpos);
                String viewstatusurl = Constants.getviewstatus + "?_transactionId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&_requestType=BTRRequest";
                new statusRequestApi().execute(viewstatusurl);
            }
        });

        // The attachment icon is shown for every row; the state code only decides which activity
        // it opens.
        holder.attachementimg.setVisibility(View.VISIBLE);
        holder.attachementimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check cannot fail while a bound row is tapped. States "0", "5" and "11"
                // make attachments editable; any other state opens the read-only view.
                if (businessTripDetatilsResponses.size() > 0) {
                    if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
                        //state : not submitted
                        medit1 = true;
                    } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
                        //state : rejected
                        medit1 = true;
                    } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
                        //state : rejected
                        medit1 = true;
                    } else {
                        medit1 = false;
                    }
                }
                // Both activities receive the same two extras: the trip ID as requestid and the
                // fixed type BTRRequest.
                if (medit1) {
                    Intent intent = new Intent(context, LeaveAttachmentActivity.class);
                    intent.putExtra("requestid", businessTripDetatilsResponses.get(position).getBusinessTripId());
                    intent.putExtra("requesttype", "BTRRequest");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ViewAttachmentActivity.class);
                    intent.putExtra("requestid", businessTripDetatilsResponses.get(position).getBusinessTripId());
                    intent.putExtra("requesttype", "BTRRequest");
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so the removals made by the tasks shrink
        // the list as soon as notifyDataSetChanged runs.
        return businessTripDetatilsResponses.size();
    }

    /**
     * Inner class rather than static so that the row click handler can reach the adapter's list,
     * context and approvel flag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView id, workflowstatus, fromdate, todate, air_class, num_days;
        CheckBox acc_checkbox, rentcarcheck, tickcheck, visacheck, adavancecheck;
        Button delete, submit, view_status;
        TextView request_name, mposition, department, line_manager;
        ImageView attachementimg;
        LinearLayout approvals_layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            id = itemView.findViewById(R.id.id);
            workflowstatus = itemView.findViewById(R.id.status);
            fromdate = itemView.findViewById(R.id.from_date);
            todate = itemView.findViewById(R.id.to_date);
            air_class = itemView.findViewById(R.id.air_class);
            num_days = itemView.findViewById(R.id.num_days);
            acc_checkbox = itemView.findViewById(R.id.acc_checkbox);
            rentcarcheck = itemView.findViewById(R.id.rentcarcheck);
            tickcheck = itemView.findViewById(R.id.tickcheck);
            visacheck = itemView.findViewById(R.id.visacheck);
            adavancecheck = itemView.findViewById(R.id.adavancecheck);
            delete = itemView.findViewById(R.id.delete);
            // The submit button's view id is spelled sumbit in the layout, so the lookup must use
            // that spelling.
            submit = itemView.findViewById(R.id.sumbit);
            view_status = itemView.findViewById(R.id.view_status);
            request_name = itemView.findViewById(R.id.request_name);
            mposition = itemView.findViewById(R.id.position);
            department = itemView.findViewById(R.id.department);
            line_manager = itemView.findViewById(R.id.line_manager);
            attachementimg = itemView.findViewById(R.id.attachementimg);
            approvals_layout = itemView.findViewById(R.id.approvals_layout);

            ((TextView) itemView.findViewById(R.id.id)).setTypeface(Constants.getarbooldTypeFace(context));
            ((TextView) itemView.findViewById(R.id.status)).setTypeface(Constants.getarbooldTypeFace(context));

            // This listener is set once per holder, not per binding, so it uses getAdapterPosition
            // at click time instead of a captured position to find the row currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (businessTripDetatilsResponses.size() > 0) {
                        // The edit flag follows the same rule as attachments: editable only in
                        // states "0", "5" and "11".
                        if (businessTripDetatilsResponses.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
                            //state : not submitted
                            medit = true;
                        } else if (businessTripDetatilsResponses.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
                            //state : rejected
                            medit = true;
                        } else if (businessTripDetatilsResponses.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
                            //state : rejected
                            medit = true;
                        } else {
                            medit = false;
                        }
                        Intent intent = new Intent(context, BusinessTripCreateActivity.class);
                        // The whole list goes through the Serializable overload of putExtra along
                        // with the index, so the opened screen receives the full list plus which
                        // entry to show, the edit flag and the mode.
                        intent.putExtra("stores", businessTripDetatilsResponses);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("medit", medit);
                        intent.putExtra("approval", approvel);
                        context.startActivity(intent);
                    } else {
                        // Unreachable in practice while a row is visible, since a tapped row
                        // implies a non-empty list.
                        Toast.makeText(context, "no record found", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }





    /**
     * Runs the approve or reject call. The caller sets mstatus and approve_pos first, and
     * onPostExecute uses them to pick the success text and the row to drop.
     */
    public class ApprovalApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            // Network status is captured on the UI thread before the background step, which only
            // reads this stored value.
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            // The spinner is shown before the request and dismissed at the end of onPostExecute in
            // every branch, since the JSON exceptions are caught inside.
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Offline returns the sentinel text "no internet" instead of a response, which
            // onPostExecute recognises ignoring case.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(strings[0]);
                Log.i(TAG, "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Result handling: null or an empty string shows Cannot reach server, the sentinel
            // shows the connection error, and anything else is parsed as JSON.
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (s.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.i(TAG, "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        try {
                            // Status, Message and MessageAr must all be present. If one is
                            // missing, getBoolean or getString throws into the inner catch, which
                            // shows nothing, and only the spinner is closed.
                            boolean status = jsonObject.getBoolean("Status");
                            String msg = jsonObject.getString("Message");
                            String msgar = jsonObject.getString("MessageAr");

                            // On success the row is not removed yet: removal waits for the OK
                            // button of the confirmation dialog below.
                            if (status) {
                                AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                                LayoutInflater loremInflater = activity.getLayoutInflater();
                                View dialoglayout = loremInflater.inflate(R.layout.alert_dialog, null);
                                mbuilder.setView(dialoglayout);
                                mbuilder.setCancelable(false);

                                TextView title = dialoglayout.findViewById(R.id.title);
                                TextView desc = dialoglayout.findViewById(R.id.desc);
                                TextView pos_btn = dialoglayout.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialoglayout.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                if (mstatus) {
                                    desc.setText("Approved Successfully");
                                } else {
                                    desc.setText("Rejected Successfully");
                                }
                                final AlertDialog finalCustomDialog = mbuilder.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Removes the row stored in approve_pos and rebinds the
                                        // whole list, which also resets every visible row's
                                        // captured positions.
                                        businessTripDetatilsResponses.remove(approve_pos);
                                        notifyDataSetChanged();
                                        finalCustomDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                layoutParams.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenwidth = size.x;
                                double d = screenwidth * 0.85;
                                layoutParams.width = (int) d;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);

                            } else {

                                // This failure text is matched exactly, including the trailing
                                // space. Instead of showing it directly, the dialog gives a fixed
                                // explanation and keeps the server message hidden until the plus
                                // view is tapped.
                                if (msg.equals("Object reference not set to an instance of an object ")) {
                                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                                    LayoutInflater loremInflater = activity.getLayoutInflater();
                                    View dialoglayout = loremInflater.inflate(R.layout.error_alert_dialog, null);
                                    mbuilder.setView(dialoglayout);
                                    mbuilder.setCancelable(false);

                                    TextView title = dialoglayout.findViewById(R.id.title);
                                    TextView desc = dialoglayout.findViewById(R.id.desc);
                                    TextView pos_btn = dialoglayout.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = dialoglayout.findViewById(R.id.ngt_btn);
                                    TextView plus = dialoglayout.findViewById(R.id.plus);
                                    final TextView error_message = dialoglayout.findViewById(R.id.error_message);
                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(context.getResources().getString(R.string.app_name));
                                    pos_btn.setText(context.getResources().getString(R.string.ok));
                                    desc.setText("Following request is pending with reservation department. Kindly take action from ESS System");
                                    error_message.setText("" + msg);
                                    error_message.setVisibility(View.GONE);
                                    // The plus view toggles the raw server message between visible
                                    // and gone on each tap.
                                    plus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (error_message.getVisibility() == View.VISIBLE) {
                                                error_message.setVisibility(View.GONE);
                                            } else {
                                                error_message.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });

                                    final AlertDialog finalCustomDialog = mbuilder.create();
                                    finalCustomDialog.show();

                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finalCustomDialog.dismiss();
                                        }
                                    });

                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    layoutParams.copyFrom(window.getAttributes());
                                    Display display = activity.getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int screenwidth = size.x;
                                    double d = screenwidth * 0.85;
                                    layoutParams.width = (int) d;
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(layoutParams);

                                } else {
                                    // Any other failure shows the server's Message text in a
                                    // single-button dialog and leaves the list unchanged.
                                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                                    LayoutInflater loremInflater = activity.getLayoutInflater();
                                    View dialoglayout = loremInflater.inflate(R.layout.alert_dialog, null);
                                    mbuilder.setView(dialoglayout);
                                    mbuilder.setCancelable(false);

                                    TextView title = dialoglayout.findViewById(R.id.title);
                                    TextView desc = dialoglayout.findViewById(R.id.desc);
                                    TextView pos_btn = dialoglayout.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = dialoglayout.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(context.getResources().getString(R.string.app_name));
                                    pos_btn.setText(context.getResources().getString(R.string.ok));
                                    desc.setText(msg);

                                    final AlertDialog finalCustomDialog = mbuilder.create();
                                    finalCustomDialog.show();

                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            finalCustomDialog.dismiss();
                                        }
                                    });

                                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                    Window window = finalCustomDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    layoutParams.copyFrom(window.getAttributes());
                                    Display display = activity.getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int screenwidth = size.x;
                                    double d = screenwidth * 0.85;
                                    layoutParams.width = (int) d;
                                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(layoutParams);
                                }


                            }
                        } catch (JSONException e) {
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

            }

            // Reached after every branch, so the spinner closes whether the call succeeded, failed
            // or returned text that could not be parsed.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }

    }





    /**
     * Fetches the workflow history for the row stored in viewpos and shows it in a popup list.
     */
    public class statusRequestApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response;
        String networkStatus;
        @Override
        protected void onPreExecute() {
            // Clearing before the fetch means the popup never mixes entries from two requests; the
            // list is refilled in onPostExecute.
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
        // Same offline sentinel as the other tasks, checked against the status read in
        // onPreExecute.
        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

            JSONParser jsonParser = new JSONParser();

            response = jsonParser.getJSONFromUrl(params[0]);
            Log.i(TAG, "user response:" + response);
            return response;
        } else
            return "no internet";
    }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        try {
                            boolean status = jsonObject.getBoolean("Status");
                            String msg = jsonObject.getString("Message");
                            String msgar = jsonObject.getString("MessageAr");
                            // History entries sit under Data in the array
                            // GetRecentWorkflowDetails; a missing Data object or array throws into
                            // the inner catch and no popup opens.
                            JSONObject data = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = data.getJSONArray("GetRecentWorkflowDetails");

                            // Each entry must carry User, Comments, CreatedDate, DueDate and State
                            // as strings. If one is missing, the loop stops with the entries
                            // parsed so far already in the list, and no popup is shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                StatuspopResponce statuspopResponce = new StatuspopResponce();
                                statuspopResponce.setUser(obj.getString("User"));
                                statuspopResponce.setComments(obj.getString("Comments"));
                                statuspopResponce.setCreatedDate(obj.getString("CreatedDate"));
                                statuspopResponce.setDueDate(obj.getString("DueDate"));
                                statuspopResponce.setState(obj.getString("State"));
                                viewstatuspopuparray.add(statuspopResponce);
                            }
                            // The entries are parsed before Status is checked, so a false Status
                            // still fills the list but shows no popup and no message.
                            if (status) {

                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                                LayoutInflater factory = activity.getLayoutInflater();
                                @SuppressLint("InflateParams") final View view2 = factory.inflate(R.layout.viewstatus_popup, null);
                                mBuilder.setView(view2);
                                // Unlike the action dialogs, this popup can be closed with back or
                                // an outside tap as well as with the cancel image.
                                mBuilder.setCancelable(true);
                                TextView id = view2.findViewById(R.id.id);
                                RecyclerView statusviewlist = view2.findViewById(R.id.statusviewlist);
                                ImageView cancel = view2.findViewById(R.id.cancel);
                                ((TextView) view2.findViewById(R.id.id)).setTypeface(Constants.getarbooldTypeFace(context));
                                final AlertDialog finalCustomDialog = mBuilder.create();
                                finalCustomDialog.show();
                                // The header uses viewpos, set by the click that started this
                                // task, to show that request's trip ID.
                                id.setText("ID : " + businessTripDetatilsResponses.get(viewpos).getBusinessTripId());
                                statusviewlist.setLayoutManager(new LinearLayoutManager(context));
                                // A new StatusPoupAdapter is built over the shared list for each
                                // popup.
                                madapter = new StatusPoupAdapter(context, viewstatuspopuparray);
                                statusviewlist.setAdapter(madapter);
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finalCustomDialog.dismiss();
                                    }
                                });


                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                layoutParams.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenwidth = size.x;
                                double d = screenwidth * 0.85;
                                layoutParams.width = (int) d;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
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
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }



    /**
     * Serves first submit, resubmit and both cancel paths; its result handling is the same for all
     * of them.
     */
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response, networkStatus;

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
        protected String doInBackground(String... strings) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(strings[0]);
                Log.i(TAG, "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (s.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.i(TAG, "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        try {
                            boolean status = jsonObject.getBoolean("Status");
                            String msg = jsonObject.getString("Message");
                            String msgar = jsonObject.getString("MessageAr");

                            // Success and failure both show the server's Message; only the OK
                            // handler differs.
                            if (status) {
                                AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                                LayoutInflater loremInflater = activity.getLayoutInflater();
                                View dialoglayout = loremInflater.inflate(R.layout.alert_dialog, null);
                                mbuilder.setView(dialoglayout);
                                mbuilder.setCancelable(false);

                                TextView title = dialoglayout.findViewById(R.id.title);
                                TextView desc = dialoglayout.findViewById(R.id.desc);
                                TextView pos_btn = dialoglayout.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialoglayout.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                desc.setText(msg);
                                final AlertDialog finalCustomDialog = mbuilder.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // On success the stored row index is copied into the
                                        // static Constants.meos_submit before the activity is
                                        // recreated, so the rebuilt screen can read it.
                                        Constants.meos_submit = submit_pos;
                                        // recreate rebuilds the activity, which presumably reloads
                                        // the list; the dialog is dismissed just after.
                                        activity.recreate();
                                        finalCustomDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                layoutParams.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenwidth = size.x;
                                double d = screenwidth * 0.85;
                                layoutParams.width = (int) d;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);

                            } else {
                                // On failure the dialog only closes, and the list and activity
                                // stay as they are.
                                AlertDialog.Builder mbuilder = new AlertDialog.Builder(context);
                                LayoutInflater loremInflater = activity.getLayoutInflater();
                                View dialoglayout = loremInflater.inflate(R.layout.alert_dialog, null);
                                mbuilder.setView(dialoglayout);
                                mbuilder.setCancelable(false);

                                TextView title = dialoglayout.findViewById(R.id.title);
                                TextView desc = dialoglayout.findViewById(R.id.desc);
                                TextView pos_btn = dialoglayout.findViewById(R.id.pos_btn);
                                TextView ngt_btn = dialoglayout.findViewById(R.id.ngt_btn);
                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                desc.setText(msg);

                                final AlertDialog finalCustomDialog = mbuilder.create();
                                finalCustomDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finalCustomDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                layoutParams.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenwidth = size.x;
                                double d = screenwidth * 0.85;
                                layoutParams.width = (int) d;
                                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(layoutParams);
                            }

                        } catch (JSONException e) {
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

            }

            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Sends a delete for the row stored in pos and removes that row from the list if the server
     * reports success.
     */
    public class DeleteLeaveRequestApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response, networkStatus;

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
        protected String doInBackground(String... strings) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(strings[0]);
                Log.i(TAG, "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (s.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.i(TAG, "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        try {
                            // As in the other tasks, a missing Status, Message or MessageAr
                            // throws. Here the inner catch shows Unexpected response from server,
                            // while text that is not a JSON object at all reaches the outer catch
                            // and shows no message.
                            boolean status = jsonObject.getBoolean("Status");
                            String msg = jsonObject.getString("Message");
                            String msgar = jsonObject.getString("MessageAr");

                            if (status) {
                                // This removes the row at pos, the field set when delete was
                                // confirmed. A false Status removes nothing and shows the message.
                                businessTripDetatilsResponses.remove(pos);
                                notifyDataSetChanged();
                                // The server's Message is shown as a toast whether or not the
                                // delete succeeded.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

            }

            // As in the other tasks, the spinner closes after every result branch.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }
}
