/*
 * Lists business-trip amendment requests and lets the user act on each row through server calls.
 * onBindViewHolder fills a row and then wires its buttons in one of two modes: approver mode
 * (approvel true) shows requester details with APPROVE and REJECT, and requester mode picks
 * SUBMIT, RESUBMIT, Cancel, DELETE or View Status from the row's workflow state. Each action
 * builds a request URL from a Constants base address, the row's business trip id, userid and often
 * a URL-encoded comment, then runs one of four AsyncTask inner classes. Those tasks fetch the
 * response with JSONParser off the UI thread and show the result in a dialog or toast. Click
 * handlers store the row index and approve/reject flag in fields before starting a task, and the
 * task reads them back in onPostExecute, so a field must be set before execute() is called.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.BTR_Amendment_CreateActivity;
import com.cs.ess.Activites.LeaveAttachmentActivity;
import com.cs.ess.Activites.ViewAttachmentActivity;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BTRAmendmentViewResponse;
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

public class BTRAmendmentViewAdapter extends RecyclerView.Adapter<BTRAmendmentViewAdapter.MyViewHolder> {
    /**
     * Used for dialogs, toasts, progress spinners and for starting the create and attachment
     * screens.
     */
    private Context context;
    /**
     * Needed alongside context for its layout inflater, its window manager (to size dialogs to the
     * screen) and recreate(), which reloads the screen after a successful submit, approve or
     * reject.
     */
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list itself, not a copy, so
     * removals made by ApprovalApi and DeleteLeaveRequestApi also change the caller's list.
     */
    private ArrayList<BTRAmendmentViewResponse> businessTripDetatilsResponses = new ArrayList<>();
    /**
     * Workflow-history entries for the status popup; statusRequestApi clears it before each
     * request and refills it from the response, and the popup's adapter reads it directly.
     */
    private ArrayList<StatuspopResponce> viewstatuspopuparray = new ArrayList<>();
    public static final String TAG = "TAG";
    /**
     * Edit flag sent to the create screen on a row tap: true only for workflow states "0", "5" and
     * "11".
     */
    boolean medit = false;
    /**
     * Same rule as medit, but it picks the attachment screen: states "0", "5" and "11" open the
     * editable attachment activity, all others the read-only one.
     */
    boolean medit1 = false;
    /**
     * Selects approver mode when true and requester mode when false; it is also passed to the
     * create screen as the "approval" extra.
     */
    boolean approvel = false;
    /**
     * Set to true before an approve call and to false before a reject call, so that ApprovalApi's
     * success dialog can say which action succeeded.
     */
    boolean mstatus = false;
    /**
     * Row index of a confirmed delete; DeleteLeaveRequestApi removes this index on success.
     */
    int pos;
    String userid;
    /**
     * Comment typed in the most recent action dialog; it is URL-encoded into the Note parameter.
     */
    String str_comment = "";
    ArrayList<Boolean> accomadation = new ArrayList<>();
    ArrayList<Boolean> rentacar = new ArrayList<>();
    ArrayList<Boolean> ticket = new ArrayList<>();
    ArrayList<Boolean> visa = new ArrayList<>();
    ArrayList<Boolean> req_advance = new ArrayList<>();
    /**
     * Row index of the pending approve or reject; ApprovalApi removes this index when the user
     * confirms success.
     */
    int approve_pos;
    /**
     * Row index of the last submit or resubmit; on success it is copied to Constants.meos_submit
     * before the activity is recreated.
     */
    int submit_pos;
    /**
     * Row whose status popup was requested; statusRequestApi uses it to show that row's id in the
     * popup title.
     */
    int viewpos;
    /**
     * Replaced with a new adapter each time the status popup opens.
     */
    StatusPoupAdapter madapter;

    /**
     * The list, userid and approval mode are fixed for the adapter's lifetime; only the list's
     * contents change afterwards, through removals.
     */
    public BTRAmendmentViewAdapter(Context context, ArrayList<BTRAmendmentViewResponse> businessTripDetatilsResponses, Activity activity, String userid, boolean approvel) {
        this.context = context;
        this.activity = activity;
        this.businessTripDetatilsResponses = businessTripDetatilsResponses;
        this.userid = userid;
        this.approvel = approvel;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false lets the row use the parent's layout
        // params while RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.btr_amendment_view_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Everything below is set on every bind, because RecyclerView reuses holders and any view
        // left unset would keep the previous row's value.
        holder.id.setText("ID : " + businessTripDetatilsResponses.get(position).getBusinessTripId());

        // Maps the numeric workflow state string to a label; "7" and "8" both read Completed, and
        // "5" and "11" both read Rejected.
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

        // The dates come in as text and are reformatted for display below.
        String startDate = businessTripDetatilsResponses.get(position).getFromDate();
        String endDate = businessTripDetatilsResponses.get(position).getToDate();


        // The first format parses the server's date-time; the second prints day, short English
        // month and four-digit year, dropping the time. Locale.US keeps month names and parsing
        // independent of the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        // Both dates are parsed before either is reassigned, so if either parse fails, both are
        // shown in their original raw form.
        try {
            Date startdate = simpleDateFormat.parse(startDate);
            Date enddate = simpleDateFormat.parse(endDate);
            startDate = simpleDateFormat1.format(startdate);
            endDate = simpleDateFormat1.format(enddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Prefixing "" turns whatever the getter returns into text; a null value shows as the word
        // null.
        holder.fromdate.setText("" + startDate);
        holder.todate.setText("" + endDate);
        holder.air_class.setText("" + businessTripDetatilsResponses.get(position).getAirclass());
        holder.num_days.setText("" + businessTripDetatilsResponses.get(position).getNumberOfDays());
        holder.amended_from.setText("" + businessTripDetatilsResponses.get(position).getBusinessTripAmendmentId());
        // The checkboxes mirror the request's accommodation, rent-a-car, ticket and visa flags and
        // are set on every bind so a reused holder never shows another row's ticks.
        holder.acc_checkbox.setChecked(businessTripDetatilsResponses.get(position).isAccomadation());
        holder.rentcarcheck.setChecked(businessTripDetatilsResponses.get(position).isRentacar());
        holder.tickcheck.setChecked(businessTripDetatilsResponses.get(position).isTicket());
        holder.visacheck.setChecked(businessTripDetatilsResponses.get(position).isVisa());
        // getReqiureAdvances() is used directly in a condition, so it must return a non-null
        // value.
        if (businessTripDetatilsResponses.get(position).getReqiureAdvances()) {
            holder.adavancecheck.setChecked(true);
        } else {
            holder.adavancecheck.setChecked(false);
        }

        // Approver mode shows the requester, position, department and line manager, and turns the
        // two action buttons into APPROVE (submit) and REJECT (delete).
        if (approvel) {
            holder.approvals_layout.setVisibility(View.VISIBLE);
            holder.request_name.setText(": " + businessTripDetatilsResponses.get(position).getRequester());
            holder.mposition.setText(": " + businessTripDetatilsResponses.get(position).getPOSITION());
            holder.department.setText(": " + businessTripDetatilsResponses.get(position).getDEPARTMENT());
            holder.line_manager.setText(": " + businessTripDetatilsResponses.get(position).getREPORTTOWORKER());
            // Approvers get no separate View Status button here.
            holder.view_status.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.submit.setText("APPROVE");
            holder.delete.setText("REJECT");

            // Opens a comment dialog; the approve request is sent only from its action button, not
            // from this tap.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    // The attachment dialog layout is reused as a comment dialog: its EditText
                    // gives the note, the "gallery" button becomes the action button, and the
                    // "document" button is hidden.
                    View mView1 = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);

                    mBuilder.setView(mView1);
                    mBuilder.setCancelable(false);

                    TextView title = mView1.findViewById(R.id.title);
                    EditText comments = mView1.findViewById(R.id.comments);
                    Button document = mView1.findViewById(R.id.document);
                    Button gallery = mView1.findViewById(R.id.gallery);
                    ImageView closepopup = mView1.findViewById(R.id.cancel);

                    title.setText("Approval Comment");
                    document.setText("Cancel");
                    gallery.setText("Approve");
                    document.setVisibility(View.GONE);

                    // The dialog is created and shown before its window is adjusted below.
                    final AlertDialog customDialog = mBuilder.create();
                    customDialog.show();

                    document.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });

                    // Runs the approval: it dismisses the dialog first, then checks connectivity
                    // so that an offline tap only shows a toast.
                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();

                            // The network check compares NetworkUtil's text result with this exact
                            // phrase, ignoring case; any other text counts as connected.
                            if (!NetworkUtil.getConnectivityStatusString(context).
                                    equalsIgnoreCase("Not connected to Internet")) {
                                // mstatus, str_comment and approve_pos must be set before the task
                                // starts, because ApprovalApi reads them when its result arrives.
                                mstatus = true;
                                str_comment = comments.getText().toString();
                                approve_pos = position;
                                // Uri.encode escapes the note, so a comment such as "ok done" is
                                // sent as ok%20done and characters like & cannot break the query
                                // string.
                                String logoutApi = Constants.getBTRApprove + "?RequestId=" +
                                        businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment);
                                // Spaces that are still present can only come from the unencoded
                                // parts, such as userid or the trip id; each becomes %20.
                                String url = logoutApi.replaceAll(" ", "%20");
                                new ApprovalApi().execute(url);
                                Log.i(TAG, "onClick: " + url);


                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    closepopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });


                    // The dialog is sized to 85% of the screen width, with its height wrapping its
                    // content; on a 1080-pixel-wide screen, 1080 * 0.85 = 918.0, which is cast to
                    // 918. The transparent background lets the layout's own shape show.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = customDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    double mwidth = width * 0.85;
                    int mmwidth = (int) mwidth;
                    lp.width = mmwidth;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);


                }
            });
            // Mirrors the approve flow, but calls the reject endpoint and sets mstatus to false so
            // that the success dialog reads "Rejected Successfully".
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    View mView1 = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);

                    mBuilder.setView(mView1);
                    mBuilder.setCancelable(false);

                    TextView title = mView1.findViewById(R.id.title);
                    EditText comments = mView1.findViewById(R.id.comments);
                    Button document = mView1.findViewById(R.id.document);
                    Button gallery = mView1.findViewById(R.id.gallery);
                    ImageView closepopup = mView1.findViewById(R.id.cancel);

                    title.setText("Rejection Comment");
                    document.setText("Cancel");
                    gallery.setText("Reject");
                    document.setVisibility(View.GONE);

                    final AlertDialog customDialog = mBuilder.create();
                    customDialog.show();

                    document.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });

                    gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            if (!NetworkUtil.getConnectivityStatusString(context).
                                    equalsIgnoreCase("Not connected to Internet")) {
                                str_comment = comments.getText().toString();
                                mstatus = false;
                                approve_pos = position;
                                String logoutApi = Constants.getBTRReject + "?RequestId=" +
                                        businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment);
                                String url = logoutApi.replaceAll(" ", "%20");
                                new ApprovalApi().execute(url);
                                Log.i(TAG, "onClick: " + url);

                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    closepopup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                        }
                    });


                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = customDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    double mwidth = width * 0.85;
                    int mmwidth = (int) mwidth;
                    lp.width = mmwidth;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);


                }
            });
        } else {
            // Requester mode: the workflow state decides the labels and visibility of the buttons,
            // and the click handlers below work out which action to take from those labels.
            holder.approvals_layout.setVisibility(View.GONE);

            // State "0" (not submitted): DELETE and SUBMIT.
            if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
                holder.delete.setText("DELETE");
                holder.submit.setText("SUBMIT");
                holder.view_status.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
            } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
                holder.delete.setText("Cancel");
                holder.submit.setText("RESUBMIT");
                holder.view_status.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
                holder.delete.setText("Cancel");
                holder.submit.setText("RESUBMIT");
                holder.view_status.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("1")) {
                holder.view_status.setVisibility(View.GONE);
                holder.submit.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("2")) {
                holder.delete.setText("View Status");
                holder.submit.setText("Cancel");
                holder.view_status.setVisibility(View.GONE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                holder.delete.setText("View Status");
                holder.view_status.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.GONE);
            }

            // The action is chosen from the button's current label, so these string comparisons
            // must stay in step with the labels set above. "SUBMIT" is compared case-sensitively
            // and the others ignore case.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.submit.getText().toString().equals("SUBMIT")) {
                        // A request with no destination lines cannot be submitted; an alert is
                        // shown instead of a server call.
                        if (businessTripDetatilsResponses.get(position).getDestinationlines().size() != 0) {
                            if (!NetworkUtil.getConnectivityStatusString(context).
                                    equalsIgnoreCase("Not connected to Internet")) {
                                // A first submit sends an empty Note, since no comment dialog is
                                // shown for it.
                                String logoutApi = Constants.getBTRSubmit + "?RequestId=" +
                                        businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=";
                                // Recorded so that SubmitRequestApi can publish it through
                                // Constants.meos_submit on success.
                                submit_pos = position;
                                String url = logoutApi.replaceAll(" ", "%20");
                                new SubmitRequestApi().execute(url);
                                Log.i(TAG, "onClick: " + url);


                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Constants.showOneButtonAlertDialog("Atleast one destination is mandatory",
                                    context.getResources().getString(R.string.app_name),
                                    context.getResources().getString(R.string.ok), activity);

                        }
                    } else if (holder.submit.getText().toString().equalsIgnoreCase("Cancel")) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                        View mView1 = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);

                        mBuilder.setView(mView1);
                        mBuilder.setCancelable(false);

                        TextView title = mView1.findViewById(R.id.title);
                        EditText comments = mView1.findViewById(R.id.comments);
                        Button document = mView1.findViewById(R.id.document);
                        Button gallery = mView1.findViewById(R.id.gallery);
                        ImageView closepopup = mView1.findViewById(R.id.cancel);

                        title.setText("Cancel Comment");
                        document.setText("Cancel");
                        gallery.setText("Cancel");
                        document.setVisibility(View.GONE);

                        final AlertDialog customDialog = mBuilder.create();
                        customDialog.show();

                        document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });

                        gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                if (!NetworkUtil.getConnectivityStatusString(context).
                                        equalsIgnoreCase("Not connected to Internet")) {
                                    str_comment = comments.getText().toString();
                                    // The cancel endpoint takes the id under
                                    // _businesstripAmendmentId rather than RequestId, but the
                                    // value is still the row's business trip id.
                                    String logoutApi = Constants.getBTRAmendmentCancel + "?_businesstripAmendmentId=" +
                                            businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment);
                                    String url = logoutApi.replaceAll(" ", "%20");
                                    new SubmitRequestApi().execute(url);
                                    Log.i(TAG, "onClick: " + url);


                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        closepopup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });


                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = customDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        lp.copyFrom(window.getAttributes());
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        int width = point.x;
                        double mwidth = width * 0.85;
                        int mmwidth = (int) mwidth;
                        lp.width = mmwidth;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    } else if (holder.submit.getText().toString().equalsIgnoreCase("RESUBMIT")) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                        View mView1 = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);

                        mBuilder.setView(mView1);
                        mBuilder.setCancelable(false);

                        TextView title = mView1.findViewById(R.id.title);
                        EditText comments = mView1.findViewById(R.id.comments);
                        Button document = mView1.findViewById(R.id.document);
                        Button gallery = mView1.findViewById(R.id.gallery);
                        ImageView closepopup = mView1.findViewById(R.id.cancel);

                        title.setText("Resubmit Comment");
                        document.setText("Cancel");
                        gallery.setText("Resubmit");
                        document.setVisibility(View.GONE);

                        final AlertDialog customDialog = mBuilder.create();
                        customDialog.show();

                        document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });

                        gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                // The comment is read before the connectivity check here; when
                                // offline, it is stored but never sent.
                                str_comment = comments.getText().toString();
                                if (!NetworkUtil.getConnectivityStatusString(context).
                                        equalsIgnoreCase("Not connected to Internet")) {
                                    String logoutApi = Constants.getBTRAmendmentResubmit + "?_businesstripAmendmentId=" +
                                            businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment);
                                    String url = logoutApi.replaceAll(" ", "%20");
                                    submit_pos = position;
                                    new SubmitRequestApi().execute(url);
                                    Log.i(TAG, "onClick: " + url);


                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        closepopup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });


                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = customDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        lp.copyFrom(window.getAttributes());
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        int width = point.x;
                        double mwidth = width * 0.85;
                        int mmwidth = (int) mwidth;
                        lp.width = mmwidth;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    }


                }


            });
            // Like the submit button, this handler picks the action from its label: DELETE,
            // Cancel, or anything else (View Status).
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting asks for a yes/no confirmation in the generic alert layout; no
                    // comment is collected.
                    if (holder.delete.getText().toString().equals("DELETE")) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                        View mView1 = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);

                        mBuilder.setView(mView1);
                        mBuilder.setCancelable(false);

                        TextView title = mView1.findViewById(R.id.title);
                        TextView desc = mView1.findViewById(R.id.desc);
                        TextView pos_btn = mView1.findViewById(R.id.pos_btn);
                        TextView ngt_btn = mView1.findViewById(R.id.ngt_btn);
                        View vert_line = mView1.findViewById(R.id.vert_line);

                        title.setText(context.getResources().getString(R.string.app_name));
                        pos_btn.setText("Yes");
                        ngt_btn.setText("No");
                        desc.setText("Are you sure delete the request?");

                        final AlertDialog customDialog = mBuilder.create();
                        customDialog.show();

                        pos_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On Yes, pos is stored before DeleteLeaveRequestApi starts,
                                // because the task removes that index when the server reports
                                // success.
                                if (!NetworkUtil.getConnectivityStatusString(context).
                                        equalsIgnoreCase("Not connected to Internet")) {
                                    pos = position;
                                    String logoutApi = Constants.getBTRDelete + "?RequestId=" + businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid;
                                    new DeleteLeaveRequestApi().execute(logoutApi);

                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }


                                // The dialog is closed whether the request was started or the
                                // offline toast was shown.
                                customDialog.dismiss();
                            }
                        });

                        ngt_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });


                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = customDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        lp.copyFrom(window.getAttributes());
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        int width = point.x;
                        double mwidth = width * 0.85;
                        int mmwidth = (int) mwidth;
                        lp.width = mmwidth;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    } else if (holder.delete.getText().toString().equalsIgnoreCase("Cancel")) {
                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                        View mView1 = activity.getLayoutInflater().inflate(R.layout.attachment_alert_dialog, null);

                        mBuilder.setView(mView1);
                        mBuilder.setCancelable(false);

                        TextView title = mView1.findViewById(R.id.title);
                        EditText comments = mView1.findViewById(R.id.comments);
                        Button document = mView1.findViewById(R.id.document);
                        Button gallery = mView1.findViewById(R.id.gallery);
                        ImageView closepopup = mView1.findViewById(R.id.cancel);

                        title.setText("Cancel Comment");
                        document.setText("Cancel");
                        gallery.setText("Cancel");
                        document.setVisibility(View.GONE);

                        final AlertDialog customDialog = mBuilder.create();
                        customDialog.show();

                        document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });

                        gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                                if (!NetworkUtil.getConnectivityStatusString(context).
                                        equalsIgnoreCase("Not connected to Internet")) {
                                    str_comment = comments.getText().toString();
                                    String logoutApi = Constants.getBTRAmendmentCancel + "?_businesstripAmendmentId=" +
                                            businessTripDetatilsResponses.get(position).getBusinessTripId() + "&UserId=" + userid + "&Note=" + Uri.encode(str_comment);
                                    String url = logoutApi.replaceAll(" ", "%20");
                                    new SubmitRequestApi().execute(url);
                                    Log.i(TAG, "onClick: " + url);


                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        closepopup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialog.dismiss();
                            }
                        });


                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = customDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        lp.copyFrom(window.getAttributes());
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        int width = point.x;
                        double mwidth = width * 0.85;
                        int mmwidth = (int) mwidth;
                        lp.width = mmwidth;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    } else {
                        // The View Status label falls through to here; the request type tells the
                        // status service to look up this id among amendment requests.
                        viewpos = position;
                        Log.i(TAG, "onClick: " + viewpos);
                        String view_status_url = Constants.getviewstatus + "?_transactionId=" +
                                businessTripDetatilsResponses.get(position).getBusinessTripId() + "&_requestType=BTRAmendmentRequest";
                        new statusRequestApi().execute(view_status_url);
                    }
                }


            });
        }

        // The separate View Status button, visible in states "5" and "11", runs the same status
        // lookup.
        holder.view_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpos = position;
                Log.i(TAG, "onClick: " + viewpos);
                String view_status_url = Constants.getviewstatus + "?_transactionId=" +
                        businessTripDetatilsResponses.get(position).getBusinessTripId() + "&_requestType=BTRAmendmentRequest";
                new statusRequestApi().execute(view_status_url);
            }
        });

        // The attachment icon is always shown; the workflow state decides whether it opens an
        // editable or a read-only attachment screen.
        holder.attachementimg.setVisibility(View.VISIBLE);
        holder.attachementimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only not-submitted ("0") and rejected ("5", "11") requests may change their
                // attachments.
                if (businessTripDetatilsResponses.size() > 0) {
                    if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
                        medit1 = true;
                    } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
                        medit1 = true;
                    } else if (businessTripDetatilsResponses.get(position).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
                        medit1 = true;
                    } else {
                        medit1 = false;
                    }
                }

                // Both screens get the trip id and the request type "BTRAmendmentRequest", so they
                // load the same attachment set.
                if (medit1) {
                    Intent me = new Intent(context, LeaveAttachmentActivity.class);
                    me.putExtra("requestid", businessTripDetatilsResponses.get(position).getBusinessTripId());
                    me.putExtra("requesttype", "BTRAmendmentRequest");
                    context.startActivity(me);
                } else {
                    Intent me = new Intent(context, ViewAttachmentActivity.class);
                    me.putExtra("requestid", businessTripDetatilsResponses.get(position).getBusinessTripId());
                    me.putExtra("requesttype", "BTRAmendmentRequest");
                    context.startActivity(me);
                }
            }
        });
    }

    /**
     * Reads the live list size, so every removal must be followed by a notify call before the next
     * layout.
     */
    @Override
    public int getItemCount() {
        return businessTripDetatilsResponses.size();
    }

    /**
     * Looks up every row view once per holder; the click listener on the whole row opens the
     * amendment screen.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView id, workflowstatus, request_name, mposition, department, line_manager, fromdate, todate, air_class, num_days, amended_from;
        CheckBox acc_checkbox, rentcarcheck, tickcheck, visacheck, adavancecheck;
        Button delete, submit, view_status;
        ImageView attachementimg;
        LinearLayout approvals_layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            workflowstatus = itemView.findViewById(R.id.status);
            fromdate = itemView.findViewById(R.id.from_date);
            todate = itemView.findViewById(R.id.to_date);
            air_class = itemView.findViewById(R.id.air_class);
            num_days = itemView.findViewById(R.id.num_days);
            amended_from = itemView.findViewById(R.id.amended_from);
            attachementimg = itemView.findViewById(R.id.attachementimg);
            acc_checkbox = itemView.findViewById(R.id.acc_checkbox);
            rentcarcheck = itemView.findViewById(R.id.rentcarcheck);
            tickcheck = itemView.findViewById(R.id.tickcheck);
            visacheck = itemView.findViewById(R.id.visacheck);
            adavancecheck = itemView.findViewById(R.id.adavancecheck);
            delete = itemView.findViewById(R.id.delete);
            // The submit button's layout id is spelled sumbit.
            submit = itemView.findViewById(R.id.sumbit);
            view_status = itemView.findViewById(R.id.view_status);
            request_name = itemView.findViewById(R.id.request_name);
            mposition = itemView.findViewById(R.id.position);
            department = itemView.findViewById(R.id.department);
            line_manager = itemView.findViewById(R.id.line_manager);
            approvals_layout = itemView.findViewById(R.id.approvals_layout);

            // These locals look up the same views as the id and workflowstatus fields, to give
            // them the bold typeface.
            TextView id = itemView.findViewById(R.id.id);
            id.setTypeface(Constants.getarbooldTypeFace(context));

            TextView workflowstatus = itemView.findViewById(R.id.status);
            workflowstatus.setTypeface(Constants.getarbooldTypeFace(context));
            // A row tap opens the amendment screen, passing the full list and the tapped index so
            // that the screen can read that entry and its neighbours.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (businessTripDetatilsResponses.size() > 0) {
                        // getAdapterPosition() gives the row's current index at tap time, so this
                        // stays correct after rows are removed.
                        if (businessTripDetatilsResponses.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("0")) {
                            medit = true;
                        } else if (businessTripDetatilsResponses.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("11")) {
                            medit = true;
                        } else if (businessTripDetatilsResponses.get(getAdapterPosition()).getWFDUMMIESWORKFLOWSTATENUM().equals("5")) {
                            medit = true;
                        } else {
                            medit = false;
                        }
                        Intent me = new Intent(context, BTR_Amendment_CreateActivity.class);
                        // The whole list goes into the Intent, so its elements must be
                        // serializable or parcelable for putExtra to accept them.
                        me.putExtra("stores", businessTripDetatilsResponses);
                        me.putExtra("pos", getAdapterPosition());
                        me.putExtra("medit", medit);
                        me.putExtra("approval", approvel);
                        context.startActivity(me);
                    } else {
                        Toast.makeText(context, "no record found", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Handles the approve and reject responses. Success removes the row at approve_pos once the
     * user confirms; failure shows the server message, with special handling for one known server
     * error text.
     */
    public class ApprovalApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;
        ACProgressFlower dialog = null;


        @Override
        protected void onPreExecute() {
            // Connectivity is read on the UI thread before the background step, and doInBackground
            // only checks the stored string.
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            // A spinner is shown for the whole request and is dismissed at the end of
            // onPostExecute on every path.
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY)
                    .build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns the raw response text, or the sentinel "no internet" so that onPostExecute
            // can tell an offline device apart from a server failure.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {

                return "no internet";
            }
        }


        @Override
        protected void onPostExecute(String s) {
            // A null or empty response means the server could not be reached; "no internet" means
            // the device was offline; anything else is parsed as a JSON object.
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
                            // Status, Message and MessageAr are all required; MessageAr is never
                            // shown, but a response without it still fails here and ends in the
                            // "Unexpected response" toast.
                            boolean status = jsonObject.getBoolean("Status");
                            String msg = jsonObject.getString("Message");
                            String msgar = jsonObject.getString("MessageAr");


                            // On success the message is chosen locally from mstatus rather than
                            // taken from the server.
                            if (status) {
                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                                View mView1 = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);

                                mBuilder.setView(mView1);
                                mBuilder.setCancelable(false);

                                TextView title = mView1.findViewById(R.id.title);
                                TextView desc = mView1.findViewById(R.id.desc);
                                TextView pos_btn = mView1.findViewById(R.id.pos_btn);
                                TextView ngt_btn = mView1.findViewById(R.id.ngt_btn);

                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                ngt_btn.setVisibility(View.GONE);
                                if (mstatus) {
                                    desc.setText("Approved Successfully");
                                } else {
                                    desc.setText("Rejected Successfully");
                                }

                                final AlertDialog customDialog = mBuilder.create();
                                customDialog.show();

                                // On OK the approved or rejected row is removed, the activity is
                                // recreated to reload data, and the adapter is notified of the
                                // change.
                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        businessTripDetatilsResponses.remove(approve_pos);
                                        activity.recreate();
                                        notifyDataSetChanged();
                                        customDialog.dismiss();
                                    }
                                });


                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point point = new Point();
                                display.getSize(point);
                                int width = point.x;
                                double mwidth = width * 0.85;
                                int mmwidth = (int) mwidth;
                                lp.width = mmwidth;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            } else {
                                // This exact server text, including its trailing space, gets a
                                // fixed explanation instead of the raw message; any other failure
                                // text falls to the plain dialog below.
                                if (msg.equals("Object reference not set to an instance of an object ")) {
                                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                                    View mView1 = activity.getLayoutInflater().inflate(R.layout.error_alert_dialog, null);

                                    mBuilder.setView(mView1);
                                    mBuilder.setCancelable(false);

                                    TextView title = mView1.findViewById(R.id.title);
                                    TextView desc = mView1.findViewById(R.id.desc);
                                    TextView pos_btn = mView1.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = mView1.findViewById(R.id.ngt_btn);
                                    TextView plus = mView1.findViewById(R.id.plus);
                                    TextView error_message = mView1.findViewById(R.id.error_message);

                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(context.getResources().getString(R.string.app_name));
                                    pos_btn.setText(context.getResources().getString(R.string.ok));
                                    desc.setText("Following request is pending with reservation department. Kindly take action from ESS System");
                                    error_message.setText("" + msg);
                                    // The raw server text starts hidden; the plus control toggles
                                    // it between visible and hidden on each tap.
                                    error_message.setVisibility(View.GONE);

                                    plus.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (error_message.getVisibility() == View.VISIBLE) {
                                                error_message.setVisibility(View.GONE);
                                            } else {
                                                error_message.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                    final AlertDialog customDialog = mBuilder.create();
                                    customDialog.show();

                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            customDialog.dismiss();
                                        }
                                    });
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = customDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                    Display display = activity.getWindowManager().getDefaultDisplay();
                                    Point point = new Point();
                                    display.getSize(point);
                                    int width = point.x;
                                    double mwidth = width * 0.85;
                                    int mmwidth = (int) mwidth;
                                    lp.width = mmwidth;
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);
                                } else {
                                    // Any other failure shows the server's Message as it is, with
                                    // only an OK button.
                                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                                    View mView1 = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);

                                    mBuilder.setView(mView1);
                                    mBuilder.setCancelable(false);

                                    TextView title = mView1.findViewById(R.id.title);
                                    TextView desc = mView1.findViewById(R.id.desc);
                                    TextView pos_btn = mView1.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = mView1.findViewById(R.id.ngt_btn);

                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(context.getResources().getString(R.string.app_name));
                                    pos_btn.setText(context.getResources().getString(R.string.ok));
                                    desc.setText(msg);

                                    final AlertDialog customDialog = mBuilder.create();
                                    customDialog.show();

                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            customDialog.dismiss();
                                        }
                                    });
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = customDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                    Display display = activity.getWindowManager().getDefaultDisplay();
                                    Point point = new Point();
                                    display.getSize(point);
                                    int width = point.x;
                                    double mwidth = width * 0.85;
                                    int mmwidth = (int) mwidth;
                                    lp.width = mmwidth;
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);
                                }

                            }
                        } catch (JSONException e) {
                            // a response without the expected fields is reported to the user
                            e.printStackTrace();
                            Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A response that is not a JSON object at all is only logged; no toast is
                        // shown, but the spinner is still dismissed below.
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }


            // Reached after every branch above, because all JSON errors are caught, so the spinner
            // never stays on screen.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Shared result handler for submit, resubmit and both cancel paths. The server's Message is
     * shown either way, and only success recreates the activity.
     */
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;
        ACProgressFlower dialog = null;


        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY)
                    .build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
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


                            // Success shows the server's own message, unlike ApprovalApi, which
                            // uses fixed text.
                            if (status) {
                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                                View mView1 = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);

                                mBuilder.setView(mView1);
                                mBuilder.setCancelable(false);

                                TextView title = mView1.findViewById(R.id.title);
                                TextView desc = mView1.findViewById(R.id.desc);
                                TextView pos_btn = mView1.findViewById(R.id.pos_btn);
                                TextView ngt_btn = mView1.findViewById(R.id.ngt_btn);

                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                ngt_btn.setVisibility(View.GONE);
                                desc.setText(msg);

                                final AlertDialog customDialog = mBuilder.create();
                                customDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // submit_pos is published through Constants before
                                        // recreate(), since the rebuilt activity can only see
                                        // static state; it holds whichever row last set it.
                                        Constants.meos_submit = submit_pos;
                                        activity.recreate();


                                        customDialog.dismiss();
                                    }
                                });


                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point point = new Point();
                                display.getSize(point);
                                int width = point.x;
                                double mwidth = width * 0.85;
                                int mmwidth = (int) mwidth;
                                lp.width = mmwidth;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            } else {
                                // On failure nothing changes, and the list and screen stay as they
                                // were.
                                AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                                View mView1 = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);

                                mBuilder.setView(mView1);
                                mBuilder.setCancelable(false);

                                TextView title = mView1.findViewById(R.id.title);
                                TextView desc = mView1.findViewById(R.id.desc);
                                TextView pos_btn = mView1.findViewById(R.id.pos_btn);
                                TextView ngt_btn = mView1.findViewById(R.id.ngt_btn);

                                ngt_btn.setVisibility(View.GONE);
                                title.setText(context.getResources().getString(R.string.app_name));
                                pos_btn.setText(context.getResources().getString(R.string.ok));
                                desc.setText(msg);

                                final AlertDialog customDialog = mBuilder.create();
                                customDialog.show();

                                pos_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        customDialog.dismiss();
                                    }
                                });
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point point = new Point();
                                display.getSize(point);
                                int width = point.x;
                                double mwidth = width * 0.85;
                                int mmwidth = (int) mwidth;
                                lp.width = mmwidth;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            }
                        } catch (JSONException e) {
                            // a response without the expected fields is reported to the user
                            e.printStackTrace();
                            Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A response that is not a JSON object is only logged; the spinner is
                        // still dismissed below.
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
     * Handles the delete response. The row at pos is removed only when the server reports success;
     * the Message is toasted in both cases.
     */
    public class DeleteLeaveRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;
        ACProgressFlower dialog = null;


        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY)
                    .build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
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


                            if (status) {
                                // pos was set when the delete was confirmed.
                                // notifyDataSetChanged() must follow the removal because
                                // getItemCount() reads the list size directly. When Status is
                                // false, nothing is removed and the message is shown.
                                businessTripDetatilsResponses.remove(pos);
                                notifyDataSetChanged();
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // a response without the expected fields is reported to the user
                            e.printStackTrace();
                            Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A response that is not a JSON object is only logged, with no toast; the
                        // spinner is dismissed below.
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
     * Loads a request's workflow history and shows it in a popup list with a close icon.
     */
    public class statusRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;
        ACProgressFlower dialog = null;


        @Override
        protected void onPreExecute() {
            // The history list is cleared before each request, so repeated taps replace entries
            // instead of adding to them.
            viewstatuspopuparray.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY)
                    .build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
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

                        // The fields are read before the history is parsed; a single missing key
                        // in the response or in any entry skips the whole popup, with only a
                        // logged stack trace.
                        boolean status = jsonObject.getBoolean("Status");
                        String msg = jsonObject.getString("Message");
                        String msgar = jsonObject.getString("MessageAr");

                        // The entries are read from Data.GetRecentWorkflowDetails, and each is
                        // expected to carry User, Comments, CreatedDate, DueDate and State as
                        // strings.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("Data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("GetRecentWorkflowDetails");

                        // The entries are added in array order, and the popup lists them in that
                        // order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object1 = jsonArray.getJSONObject(i);

                            StatuspopResponce viewstatuspopup = new StatuspopResponce();
                            viewstatuspopup.setUser(object1.getString("User"));
                            viewstatuspopup.setComments(object1.getString("Comments"));
                            viewstatuspopup.setCreatedDate(object1.getString("CreatedDate"));
                            viewstatuspopup.setDueDate(object1.getString("DueDate"));
                            viewstatuspopup.setState(object1.getString("State"));
                            viewstatuspopuparray.add(viewstatuspopup);
                        }


                        // The history is parsed even when Status is false, but the popup opens
                        // only when Status is true; otherwise nothing is shown.
                        if (status) {

                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                            View mView1 = activity.getLayoutInflater().inflate(R.layout.viewstatus_popup, null);

                            mBuilder.setView(mView1);
                            // Unlike the action dialogs, this popup can be dismissed with back or
                            // an outside tap, as well as with the close icon.
                            mBuilder.setCancelable(true);

                            // mid and id below look up the same view: one sets its bold typeface,
                            // the other its "ID : " text.
                            TextView mid = mView1.findViewById(R.id.id);
                            RecyclerView statusviewlist = mView1.findViewById(R.id.statusviewlist);
                            ImageView cancel = mView1.findViewById(R.id.cancel);
                            TextView id = mView1.findViewById(R.id.id);
                            id.setTypeface(Constants.getarbooldTypeFace(context));

                            final AlertDialog customDialog = mBuilder.create();
                            customDialog.show();

                            // viewpos was stored by the tap that started this task; it must still
                            // index the same row when the response arrives.
                            mid.setText("ID : " + businessTripDetatilsResponses.get(viewpos).getBusinessTripId());
                            statusviewlist.setLayoutManager(new LinearLayoutManager(context));
                            // A new StatusPoupAdapter is made over the shared history list each
                            // time, so the popup shows exactly the entries just parsed.
                            madapter = new StatusPoupAdapter(context, viewstatuspopuparray);
                            statusviewlist.setAdapter(madapter);


                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point point = new Point();
                            display.getSize(point);
                            int width = point.x;

                            double mwidth = width * 0.85;
                            int mmwidth = (int) mwidth;
                            lp.width = mmwidth;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }
                    } catch (JSONException e) {
                        // Any missing key or malformed JSON ends here: the popup does not open,
                        // and only the spinner dismissal below still runs.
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
}
