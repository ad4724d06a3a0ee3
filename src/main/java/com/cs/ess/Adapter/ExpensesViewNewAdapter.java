/*
 * Shows expense claim requests as cards in a RecyclerView and turns each card's buttons into
 * server calls that move the claim through its workflow. onBindViewHolder fills a card from the
 * claim at its position, maps the numeric workflow status to a label, and picks button labels and
 * visibility from that status and from the approval flag. The click listeners then branch on each
 * button's current text, so the labels set during binding decide which request a tap sends. Each
 * request runs in one of four AsyncTask subclasses that fetch a URL through JSONParser, read a
 * JSON reply carrying Status and Message, and report through toasts or dialogs. Because replies
 * arrive later, most listeners first store the row in the shared fields pos, viewpos, submit_pos
 * or approve_pos, and the matching task reads that field in onPostExecute.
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

import com.cs.ess.Activites.ExpensesCreateNewActivity;
import com.cs.ess.Activites.ExpensesViewNewActivity;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ExpenseViewResponse;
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
 * Keeps the caller's claims list by reference, so rows removed here after a delete, approve or
 * reject also disappear from the list object the caller holds. The fields below carry state from a
 * click to the AsyncTask that answers it.
 */
public class ExpensesViewNewAdapter extends RecyclerView.Adapter<ExpensesViewNewAdapter.MyViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * The empty list created here is replaced in the constructor, so the adapter always works on
     * the exact ArrayList object it was given.
     */
    ArrayList<ExpenseViewResponse.ExpenseClaimRequestDetails> expenseHeaderViewResponses = new ArrayList<ExpenseViewResponse.ExpenseClaimRequestDetails>();
    public static final String TAG = "TAG";
    /**
     * Sent as the UserId parameter whenever onbehalf_view is false; in on-behalf mode each row's
     * own getUserId() is sent instead, for submit, resubmit, cancel, delete, approve and reject
     * alike.
     */
    String userid;
    /**
     * pos is the row a delete was started on, viewpos the row whose history popup was requested,
     * submit_pos the row last submitted or resubmitted, approve_pos the row last approved or
     * rejected. Each is overwritten by the next click of its kind, so a task reads whichever row
     * was stored last when its reply arrives.
     */
    int pos,viewpos,submit_pos,approve_pos;
    /**
     * medit is set just before the edit screen opens; approval turns every card into an
     * APPROVE/REJECT card; mstatus is true after an approve tap and false after a reject tap and
     * picks ApprovalApi's success text; onbehalf_view shows the requester line and switches which
     * user id is sent.
     */
    boolean medit = false,approval = false,mstatus = false,onbehalf_view= false;
    /**
     * Holds the comment from the most recent comment dialog; each confirm overwrites it before it
     * is URL-encoded into the Note parameter.
     */
    String str_comment="";
    /**
     * History rows for the status popup; statusRequestApi clears and refills this one list on each
     * request.
     */
    private ArrayList<StatuspopResponce> viewstatuspopuparray = new ArrayList<StatuspopResponce>();
    /**
     * Replaced by a fresh StatusPoupAdapter every time a status popup is shown.
     */
    StatusPoupAdapter madapter;

    /**
     * Stores the arguments as given, without copying. mContext is used for toasts, dialog
     * builders, the connectivity check and starting activities, while mActivity supplies the
     * layout inflater and the display size used to size dialogs.
     */
    public ExpensesViewNewAdapter(Context mContext, ArrayList<ExpenseViewResponse.ExpenseClaimRequestDetails> expenseHeaderViewResponses,Activity mActivity,String id,boolean approval,boolean onbehalf) {
        this.context = mContext;
        this.expenseHeaderViewResponses = expenseHeaderViewResponses;
        this.activity = mActivity;
        this.userid = id;
        this.approval = approval;
        this.onbehalf_view = onbehalf;
    }

    @Override
    public ExpensesViewNewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expenses_view_new_adapter, parent, false);
        return new ExpensesViewNewAdapter.MyViewHolder(itemView);
    }

    /**
     * Runs on every bind, including when a holder is reused for another row, so visibility, labels
     * and listeners are all set again here. The listeners capture this final position; after a
     * task removes a row, notifyDataSetChanged rebinds the cards so the captured positions match
     * the shortened list.
     */
    @Override
    public void onBindViewHolder(ExpensesViewNewAdapter.MyViewHolder holder, final int position) {
        // The application id is the claim's key in every request below, sent as RequestId,
        // ApplicationId or _transactionId depending on the endpoint.
        holder.loanid.setText("ID : " + expenseHeaderViewResponses.get(position).getApplicationId());
        // Maps workflow numbers 0 to 11 to labels; 7 and 8 both read Completed, and 5 and 11 both
        // read Rejected. Any other number leaves the text untouched, so a reused holder keeps the
        // label of the row it showed before.
        if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 0) {
            holder.workflowstatus.setText("Not submitted");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 1) {
            holder.workflowstatus.setText("Submitted");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 2) {
            holder.workflowstatus.setText("Pending approval");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 3) {
            holder.workflowstatus.setText("Pending complete");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 4) {
            holder.workflowstatus.setText("Approved");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 5) {
            holder.workflowstatus.setText("Rejected");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 6) {
            holder.workflowstatus.setText("Change requested");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 7) {
            holder.workflowstatus.setText("Completed");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 8) {
            holder.workflowstatus.setText("Completed");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 9) {
            holder.workflowstatus.setText("Pending cancellation");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 10) {
            holder.workflowstatus.setText("Canceled");
        } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 11) {
            holder.workflowstatus.setText("Rejected");
        }
        // The server date is expected in month/day/year form with a 12-hour time and an AM/PM
        // marker and is redisplayed as day, short English month name and year. Locale.US keeps
        // month names and the AM/PM marker in English whatever the device language is.
        String fromdate = expenseHeaderViewResponses.get(position).getDate();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat format2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        SimpleDateFormat format3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // If the text does not match that pattern, the ParseException is only printed and the raw
        // string is shown after the colon prefix.
        try {
            Date mStartDate = format2.parse(fromdate);
            fromdate = format3.format(mStartDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.create_date_time.setText(": " + fromdate);
        holder.location.setText(": " + expenseHeaderViewResponses.get(position).getBranch());
        holder.expenses_purpose.setText(": " + expenseHeaderViewResponses.get(position).getExpensePurpose());

        // The requester line appears only in on-behalf mode; the GONE branch is needed because a
        // holder keeps whatever visibility its previous bind gave it.
        if (onbehalf_view){
            holder.onbehalf_layout.setVisibility(View.VISIBLE);
            holder.onbehalf_request_name.setText(": " +expenseHeaderViewResponses.get(position).getRequester());
        }else {
            holder.onbehalf_layout.setVisibility(View.GONE);
        }

        // Approval mode: every card, whatever its status, gets the requester, position, department
        // and line-manager panel plus APPROVE and REJECT buttons, and the separate status button
        // is hidden.
        if(approval){
            holder.approvals_layout.setVisibility(View.VISIBLE);
            holder.request_name.setText(": " +expenseHeaderViewResponses.get(position).getRequester());
            holder.mposition.setText(": " +expenseHeaderViewResponses.get(position).getPosition());
            holder.department.setText(": " +expenseHeaderViewResponses.get(position).getDepartment());
            holder.line_manager.setText(": " +expenseHeaderViewResponses.get(position).getReportToWorker());

            holder.view_status.setVisibility(View.GONE);
            holder.submit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.submit.setText("APPROVE");
            holder.delete.setText("REJECT");
            // Approve opens a comment dialog built from the attachment layout. Only its gallery
            // button is reused, relabelled as the confirm button; the document button is hidden,
            // so the close icon is the only other way out.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // Inflated with a null parent because AlertDialog attaches the view itself
                    // through setView.
                    View dialogView = inflater.inflate(R.layout.attachment_alert_dialog, null);
                    builder.setView(dialogView);
                    // Not cancelable, so the back button does not close it; only the confirm
                    // button or the close icon does.
                    builder.setCancelable(false);
                    final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                    final EditText etxt_coomment = (EditText) dialogView.findViewById(R.id.comments);
                    final Button btn_document = (Button) dialogView.findViewById(R.id.document);
                    final Button btn_gallery = (Button) dialogView.findViewById(R.id.gallery);
                    final ImageView mcancel = (ImageView)dialogView.findViewById(R.id.cancel);
                    btn_header.setText("Approval Comment");
                    btn_document.setText("Cancel");
                    btn_gallery.setText("Approve");
                    btn_document.setVisibility(View.GONE);
                    final AlertDialog customDialog = builder.create();
                    customDialog.show();

                    btn_document.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });


                    btn_gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed before the connectivity check, so when
                            // offline the typed comment is lost along with the dialog and only the
                            // connection toast remains.
                            customDialog.dismiss();
                            // Offline is detected by comparing the text NetworkUtil returns; any
                            // other text counts as connected.
                            if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {

                                // mstatus and approve_pos are read by ApprovalApi when the reply
                                // arrives: the first picks Approved or Rejected Successfully, the
                                // second names the row to remove.
                                mstatus = true;
                                str_comment = etxt_coomment.getText().toString();
                                approve_pos = position;
                                String RENEWUSER_URL;
                                // In on-behalf mode the row's own user id is sent, otherwise the
                                // signed-in id. For a row with id 15, user 7 and the note ok
                                // thanks, the query is ?RequestId=15&UserId=7&Note=ok%20thanks.
                                // Uri.encode already turns spaces in the note into %20, so the
                                // trailing replaceAll only affects spaces elsewhere, such as in
                                // the id or base address.
                                if (onbehalf_view){
                                    RENEWUSER_URL = (Constants.getExpenseApproveNew + "?RequestId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                            "&UserId=" +expenseHeaderViewResponses.get(position).getUserId() + "&Note=" + Uri.encode(str_comment)).replaceAll(" ","%20");
                                }else{
                                    RENEWUSER_URL = (Constants.getExpenseApproveNew + "?RequestId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                            "&UserId=" +userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ","%20");
                                }
                                // A new task is created per tap because an AsyncTask instance can
                                // be executed only once.
                                new ApprovalApi().execute(RENEWUSER_URL);
                                Log.i(TAG, "onClick: "+RENEWUSER_URL);

                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    mcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });

                    // copyFrom below starts from the window's current attributes, so only the
                    // width and height set afterwards change.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = customDialog.getWindow();
                    // Removes the default window background so that only the inflated layout is
                    // drawn.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    //Dialog takes 85% of the screen width
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    // The width is 85 percent of the display width in pixels, truncated by the
                    // cast: a 1080-pixel-wide display gives 918.0 and so 918, and a 1081-pixel one
                    // gives 918.85, still 918. The height wraps the dialog's content.
                    double d = screenWidth * 0.85;
                    lp.width = (int) d;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            });

            // Reject mirrors approve but targets the reject endpoint and sets mstatus to false,
            // which makes ApprovalApi report Rejected Successfully.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.attachment_alert_dialog, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                    final EditText etxt_coomment = (EditText) dialogView.findViewById(R.id.comments);
                    final Button btn_document = (Button) dialogView.findViewById(R.id.document);
                    final Button btn_gallery = (Button) dialogView.findViewById(R.id.gallery);
                    final ImageView mcancel = (ImageView)dialogView.findViewById(R.id.cancel);
                    btn_header.setText("Rejection Comment");
                    btn_document.setText("Cancel");
                    btn_gallery.setText("Reject");
                    btn_document.setVisibility(View.GONE);
                    final AlertDialog customDialog = builder.create();
                    customDialog.show();

                    btn_document.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });


                    btn_gallery.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                            if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {

                                str_comment = etxt_coomment.getText().toString();
                                mstatus = false;
                                // Approve and reject share approve_pos, so if both are pending the
                                // row from the later tap is the one removed by whichever reply is
                                // acknowledged.
                                approve_pos = position;
                                String RENEWUSER_URL;
                                if (onbehalf_view){
                                    RENEWUSER_URL = (Constants.getExpenseRejectNew + "?RequestId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                            "&UserId=" +expenseHeaderViewResponses.get(position).getUserId() + "&Note=" + Uri.encode(str_comment)).replaceAll(" ","%20");

                                }else {
                                    RENEWUSER_URL = (Constants.getExpenseRejectNew + "?RequestId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                            "&UserId=" +userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ","%20");

                                }
                                new ApprovalApi().execute(RENEWUSER_URL);
                                Log.i(TAG, "onClick: "+RENEWUSER_URL);
                            } else {
                                Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    mcancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            customDialog.dismiss();
                        }
                    });

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = customDialog.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    //Dialog takes 85% of the screen width
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int screenWidth = size.x;
                    double d = screenWidth * 0.85;
                    lp.width = (int) d;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            });
        }else {
            holder.approvals_layout.setVisibility(View.GONE);
            // Outside approval mode the status sets the buttons, and their labels then decide what
            // a tap does: 0 gives DELETE and SUBMIT; 1 hides all three buttons; 5 and 11 give
            // Cancel and RESUBMIT plus the status button; 2 gives View Status and Cancel; any
            // other value gives View Status alone.
            if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 0) {
                holder.delete.setText("DELETE");
                holder.submit.setText("SUBMIT");
                holder.view_status.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
            } else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 1) {
                holder.view_status.setVisibility(View.GONE);
                holder.submit.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
            }  else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 11) {
                holder.delete.setText("Cancel");
                holder.submit.setText("RESUBMIT");
                holder.view_status.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            }
            else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 5) {
                holder.delete.setText("Cancel");
                holder.submit.setText("RESUBMIT");
                holder.view_status.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            }
            else if (expenseHeaderViewResponses.get(position).getWorkflowStatusNumber() == 2) {
                // For pending approval the roles cross over: the delete button reads View Status
                // and the submit button cancels, and the click handlers follow the labels, not
                // which button was pressed.
                holder.delete.setText("View Status");
                holder.submit.setText("Cancel");
                holder.view_status.setVisibility(View.GONE);
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            } else {
                // Also reached by any status outside the ones handled above, including numbers
                // with no label.
                holder.delete.setText("View Status");
                holder.view_status.setVisibility(View.GONE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.GONE);
            }

            // Dispatches on the submit button's current text: SUBMIT is compared exactly, while
            // Cancel and RESUBMIT ignore case. A label changed in the binding above without the
            // matching change here makes the tap do nothing.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder.submit.getText().toString().equals("SUBMIT")){
                        // Submitting a draft shows no comment dialog and sends an empty Note.
                        if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                            String RENEWUSER_URL;
                            if (onbehalf_view){
                                RENEWUSER_URL = (Constants.getExpenseSubmitRequestNew + "?ApplicationId=" + expenseHeaderViewResponses.get(position).getApplicationId() + "&Note=&UserId="
                                        + expenseHeaderViewResponses.get(position).getUserId() ).replaceAll(" ","%20");
                            }else {
                                RENEWUSER_URL = (Constants.getExpenseSubmitRequestNew + "?ApplicationId=" + expenseHeaderViewResponses.get(position).getApplicationId() + "&Note=&UserId=" + userid ).replaceAll(" ","%20");

                            }

                            // Stored so SubmitRequestApi can copy it into Constants.mreturn_submit
                            // when the user acknowledges a successful reply.
                            submit_pos = position;
                            new SubmitRequestApi().execute(RENEWUSER_URL);
                            Log.i(TAG, "onClick: "+RENEWUSER_URL);
                        } else {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        }
                    }else if(holder.submit.getText().toString().equalsIgnoreCase("Cancel")){

                        // Reached only on status 2 cards. The comment goes to the cancel endpoint,
                        // keyed by ApplicationId, through SubmitRequestApi, so a successful cancel
                        // reloads the list just as a submit does.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.attachment_alert_dialog, null);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                        final EditText etxt_coomment = (EditText) dialogView.findViewById(R.id.comments);
                        final Button btn_document = (Button) dialogView.findViewById(R.id.document);
                        final Button btn_gallery = (Button) dialogView.findViewById(R.id.gallery);
                        final ImageView mcancel = (ImageView)dialogView.findViewById(R.id.cancel);
                        btn_header.setText("Cancel Comment");
                        btn_document.setText("Cancel");
                        btn_gallery.setText("Cancel");
                        btn_document.setVisibility(View.GONE);
                        final AlertDialog customDialog = builder.create();
                        customDialog.show();

                        btn_document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });


                        btn_gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {

                                    // Read only after the connectivity check passes, so an offline
                                    // confirm leaves str_comment as it was.
                                    str_comment = etxt_coomment.getText().toString();
                                    String RENEWUSER_URL;
                                    if (onbehalf_view){
                                        RENEWUSER_URL = (Constants.getExpenseCancelNew + "?ApplicationId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                                "&UserId=" +expenseHeaderViewResponses.get(position).getUserId() + "&Note=" + Uri.encode(str_comment)).replaceAll(" ","%20");

                                    }else {
                                        RENEWUSER_URL = (Constants.getExpenseCancelNew + "?ApplicationId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                                "&UserId=" +userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ","%20");

                                    }
                                    new SubmitRequestApi().execute(RENEWUSER_URL);
                                    Log.i(TAG, "onClick: "+RENEWUSER_URL);

                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        mcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = customDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        lp.copyFrom(window.getAttributes());
                        //Dialog takes 85% of the screen width
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenWidth = size.x;
                        double d = screenWidth * 0.85;
                        lp.width = (int) d;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);

                    }else if(holder.submit.getText().toString().equalsIgnoreCase("RESUBMIT")){
                        // Resubmit, shown for statuses 5 and 11, asks for a comment and sends it
                        // as Note to the resubmit endpoint; here the Note parameter comes before
                        // UserId in the query.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.attachment_alert_dialog, null);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                        final EditText etxt_coomment = (EditText) dialogView.findViewById(R.id.comments);
                        final Button btn_document = (Button) dialogView.findViewById(R.id.document);
                        final Button btn_gallery = (Button) dialogView.findViewById(R.id.gallery);
                        final ImageView mcancel = (ImageView)dialogView.findViewById(R.id.cancel);
                        btn_header.setText("Resubmit Comment");
                        btn_document.setText("Cancel");
                        btn_gallery.setText("Resubmit");
                        btn_document.setVisibility(View.GONE);
                        final AlertDialog customDialog = builder.create();
                        customDialog.show();

                        btn_document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });


                        btn_gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                // The comment is read before the connectivity check here, unlike
                                // the other dialogs; either way it is sent only when online.
                                str_comment = etxt_coomment.getText().toString();

                                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                    String RENEWUSER_URL;
                                    if (onbehalf_view){
                                        RENEWUSER_URL = (Constants.getExpenseReSubmitNew + "?ApplicationId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                                "&Note=" + Uri.encode(str_comment) + "&UserId=" +expenseHeaderViewResponses.get(position).getUserId()).replaceAll(" ","%20");

                                    }else {
                                        RENEWUSER_URL = (Constants.getExpenseReSubmitNew + "?ApplicationId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                                "&Note=" + Uri.encode(str_comment) + "&UserId=" +userid).replaceAll(" ","%20");

                                    }

                                    // Set just before the task starts so the success dialog
                                    // records this row.
                                    submit_pos = position;
                                    new SubmitRequestApi().execute(RENEWUSER_URL);
                                    Log.i(TAG, "onClick: "+RENEWUSER_URL);
                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        mcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = customDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        lp.copyFrom(window.getAttributes());
                        //Dialog takes 85% of the screen width
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenWidth = size.x;
                        double d = screenWidth * 0.85;
                        lp.width = (int) d;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    }
                }
            });

            // Same label dispatch as the submit button: DELETE exactly, Cancel ignoring case, and
            // any other text, in practice View Status, fetches the workflow history.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.delete.getText().toString().equals("DELETE")) {

                        // Delete uses the plain yes/no layout rather than the comment layout, so
                        // no note accompanies it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                        final TextView btn_edt = (TextView) dialogView.findViewById(R.id.desc);
                        final TextView btn_ok = (TextView) dialogView.findViewById(R.id.pos_btn);
                        final TextView btn_cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);
                        final View btn_v = dialogView.findViewById(R.id.vert_line);
                        btn_header.setText(context.getResources().getString(R.string.app_name));
                        btn_ok.setText("Yes");
                        btn_cancel.setText("No");
                        btn_edt.setText("Are you sure delete the request?");
                        final AlertDialog customDialog = builder.create();
                        customDialog.show();

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {
                                    // pos must be stored before the task starts;
                                    // DeleteLeaveRequestApi removes that row once the server
                                    // confirms.
                                    pos = position;
                                    if (onbehalf_view){
                                        new DeleteLeaveRequestApi().execute(Constants.getExpenseDeleteRequestNew +"?RequestId=" +expenseHeaderViewResponses.get(position).getApplicationId()
                                                +"&UserId=" +expenseHeaderViewResponses.get(position).getUserId());
                                    }else {
                                        new DeleteLeaveRequestApi().execute(Constants.getExpenseDeleteRequestNew +"?RequestId=" +expenseHeaderViewResponses.get(position).getApplicationId()+"&UserId=" +userid);

                                    }

                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }
                                // The dialog closes whether the request was sent or the offline
                                // toast was shown.
                                customDialog.dismiss();
                            }
                        });
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = customDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        lp.copyFrom(window.getAttributes());
                        //Dialog takes 85% of the screen width
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenWidth = size.x;
                        double d = screenWidth * 0.85;
                        lp.width = (int) d;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);

                    } else if (holder.delete.getText().toString().equalsIgnoreCase("Cancel")) {

                        // Cancel on a rejected card, status 5 or 11, uses the same comment dialog,
                        // cancel endpoint and task as the status 2 cancel on the other button.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.attachment_alert_dialog, null);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                        final EditText etxt_coomment = (EditText) dialogView.findViewById(R.id.comments);
                        final Button btn_document = (Button) dialogView.findViewById(R.id.document);
                        final Button btn_gallery = (Button) dialogView.findViewById(R.id.gallery);
                        final ImageView mcancel = (ImageView)dialogView.findViewById(R.id.cancel);
                        btn_header.setText("Cancel Comment");
                        btn_document.setText("Cancel");
                        btn_gallery.setText("Cancel");
                        btn_document.setVisibility(View.GONE);
                        final AlertDialog customDialog = builder.create();
                        customDialog.show();

                        btn_document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });


                        btn_gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {

                                    str_comment = etxt_coomment.getText().toString();
                                    String RENEWUSER_URL;
                                    if (onbehalf_view){
                                        RENEWUSER_URL = (Constants.getExpenseCancelNew + "?ApplicationId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                                "&UserId=" +expenseHeaderViewResponses.get(position).getUserId() + "&Note=" + Uri.encode(str_comment)).replaceAll(" ","%20");
                                    }else {
                                        RENEWUSER_URL = (Constants.getExpenseCancelNew + "?ApplicationId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                                "&UserId=" +userid + "&Note=" + Uri.encode(str_comment)).replaceAll(" ","%20");

                                    }
                                    new SubmitRequestApi().execute(RENEWUSER_URL);
                                    Log.i(TAG, "onClick: "+RENEWUSER_URL);

                                } else {
                                    Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                        mcancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                customDialog.dismiss();
                            }
                        });


                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = customDialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        lp.copyFrom(window.getAttributes());
                        //Dialog takes 85% of the screen width
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int screenWidth = size.x;
                        double d = screenWidth * 0.85;
                        lp.width = (int) d;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);


                    } else {
                        // Tells statusRequestApi which row's id to show as the popup title. Both
                        // branches below build the same URL, carrying only the application id and
                        // the fixed request type ExpenseClaimRequest, with no user id.
                        viewpos = position;
                        Log.i(TAG, "onClick: "+viewpos);
                        if (onbehalf_view){
                            new statusRequestApi().execute(Constants.getExpenseviewstatus + "?_transactionId=" + expenseHeaderViewResponses.get(position).getApplicationId() +
                                    "&_requestType=ExpenseClaimRequest");
                        }else {
                            new statusRequestApi().execute(Constants.getExpenseviewstatus + "?_transactionId=" + expenseHeaderViewResponses.get(position).getApplicationId() + "&_requestType=ExpenseClaimRequest");

                        }

                    }
                }
            });

        }

        // Set in every mode, but the button is visible only on non-approval cards with status 5 or
        // 11; it fetches the same history as the View Status label.
        holder.view_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpos = position;
                Log.i(TAG, "onClick: "+viewpos);
                new statusRequestApi().execute(Constants.getExpenseviewstatus + "?_transactionId=" + expenseHeaderViewResponses.get(position).getApplicationId() + "&_requestType=ExpenseClaimRequest");

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so rows removed by the tasks drop out of the count when
        // notifyDataSetChanged runs.
        return expenseHeaderViewResponses.size();
    }

    /**
     * Finds each card's views once per inflated item. It is an inner class because its click
     * handler reads the adapter's list and its approval and on-behalf flags.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView create_date_time, location, expenses_purpose, loanid, workflowstatus,retundate;
        LinearLayout storelayout,approvals_layout,onbehalf_layout;
        Button delete, submit,view_status;
        TextView request_name,mposition,department,line_manager,onbehalf_request_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            create_date_time = itemView.findViewById(R.id.create_date_time);
            location = itemView.findViewById(R.id.location);
            expenses_purpose = itemView.findViewById(R.id.expenses_purpose);
            loanid = itemView.findViewById(R.id.id);
            workflowstatus = itemView.findViewById(R.id.status);
            storelayout = itemView.findViewById(R.id.layout);
            delete = itemView.findViewById(R.id.delete);
            submit = itemView.findViewById(R.id.sumbit);
            view_status = itemView.findViewById(R.id.view_status);
            approvals_layout = itemView.findViewById(R.id.approvals_layout);
            onbehalf_layout = itemView.findViewById(R.id.onbehalf_layout);
            onbehalf_request_name = itemView.findViewById(R.id.onbehalf_request_name);
            request_name = itemView.findViewById(R.id.request_name);
            mposition = itemView.findViewById(R.id.position);
            department = itemView.findViewById(R.id.department);
            line_manager = itemView.findViewById(R.id.line_manager);

            // mucc and this local mstatus are the same views as loanid and workflowstatus, looked
            // up again only to apply the bold typeface. This local mstatus is a TextView and hides
            // the adapter's boolean mstatus only inside this constructor.
            TextView mucc = (TextView)itemView.findViewById(R.id.id);
            mucc.setTypeface(Constants.getarbooldTypeFace(context));
            TextView mstatus = (TextView)itemView.findViewById(R.id.status);
            mstatus.setTypeface(Constants.getarbooldTypeFace(context));
            // Tapping the card body opens the create screen for the tapped row; the size check
            // guards only against an empty list.
            storelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expenseHeaderViewResponses.size() > 0){

                        // medit is true for statuses 0, 5 and 11, the statuses that get SUBMIT or
                        // RESUBMIT outside approval mode, and false for every other status.
                        if (expenseHeaderViewResponses.get(getAdapterPosition()).getWorkflowStatusNumber() == 0) {
                            medit = true;

                        } else if (expenseHeaderViewResponses.get(getAdapterPosition()).getWorkflowStatusNumber() == 11) {
                            medit = true;

                        } else if (expenseHeaderViewResponses.get(getAdapterPosition()).getWorkflowStatusNumber() == 5) {
                            medit = true;
                        } else {
                            medit = false;

                        }
                        // The whole list goes as one extra together with the position, so the next
                        // screen looks the row up itself. getAdapterPosition is read at tap time,
                        // not the position from the last bind, and the approval and on-behalf
                        // flags are passed on unchanged.
                        Intent intent = new Intent(context, ExpensesCreateNewActivity.class);
                        intent.putExtra("list",expenseHeaderViewResponses);
                        intent.putExtra("pos",getAdapterPosition());
                        intent.putExtra("medit", medit);
                        intent.putExtra("approval", approval);
                        intent.putExtra("onbehalf_view", onbehalf_view);
                        context.startActivity(intent);

                    }
                }
            });

        }
    }

    /**
     * Runs submit, resubmit and cancel requests. A true Status shows the server message in an OK
     * dialog whose tap records submit_pos in Constants.mreturn_submit and reloads the list through
     * ExpensesViewNewActivity.initView; a false Status shows the message and changes nothing.
     */
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {
        /**
         * networkStatus is captured in onPreExecute on the UI thread and only read by
         * doInBackground.
         */
        String response, networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // The connectivity text read here, not the one read at tap time, decides whether
            // doInBackground goes online. The progress flower stays up until the end of
            // onPostExecute.
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... Url) {
            // Only the first URL is used; every caller passes exactly one.
            String url = Url[0];
            // When offline the sentinel text no internet is returned without any network call, and
            // onPostExecute tells it apart from a real reply by comparing text.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser()
                        .getJSONFromUrl(url);
                Log.i(TAG, "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Outcomes: null or empty toasts Cannot reach server, the sentinel toasts a connection
            // error, and anything else is parsed as a JSON object.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "onPostExecute: ");

                    JSONObject resultObject = null;
                    try {
                        // getBoolean and getString throw when a key is missing, so a reply lacking
                        // Status, Message or MessageAr goes straight to the catch, which only
                        // prints the stack trace; the user sees just the progress flower close.
                        resultObject = new JSONObject(result);
                        boolean status = resultObject.getBoolean("Status");
                        final String message = resultObject.getString("Message");
                        String messageAr = resultObject.getString("MessageAr");

                        if (status) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                            final TextView btn_edt = (TextView) dialogView.findViewById(R.id.desc);
                            final TextView btn_ok = (TextView) dialogView.findViewById(R.id.pos_btn);
                            final TextView btn_cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            btn_cancel.setVisibility(View.GONE);
                            btn_header.setText(context.getResources().getString(R.string.app_name));
                            btn_ok.setText(context.getResources().getString(R.string.ok));
                            btn_edt.setText(message);
                            final AlertDialog customDialog = builder.create();
                            customDialog.show();


                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Runs only when the user taps OK, so neither the recorded row
                                    // nor the reload happens before that.
                                    Constants.mreturn_submit = submit_pos;
                                    customDialog.dismiss();
                                    // When the adapter is hosted by any other context, nothing is
                                    // reloaded.
                                    if (context instanceof ExpensesViewNewActivity) {
                                        ((ExpensesViewNewActivity) context).initView();
                                    }
                                }
                            });

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            //Dialog takes 85% of the screen width
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;
                            double d = screenWidth * 0.85;
                            lp.width = (int) d;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }else {
                            // On a false Status the server's message is shown and the list is left
                            // as it was.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                            final TextView btn_edt = (TextView) dialogView.findViewById(R.id.desc);
                            final TextView btn_ok = (TextView) dialogView.findViewById(R.id.pos_btn);
                            final TextView btn_cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            btn_cancel.setVisibility(View.GONE);
                            btn_header.setText(context.getResources().getString(R.string.app_name));
                            btn_ok.setText(context.getResources().getString(R.string.ok));
                            btn_edt.setText(message);
                            final AlertDialog customDialog = builder.create();
                            customDialog.show();


                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customDialog.dismiss();
                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            //Dialog takes 85% of the screen width
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;
                            double d = screenWidth * 0.85;
                            lp.width = (int) d;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Dismissed last, after any result dialog has been shown, on every path including JSON
            // errors.
            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }
    }



    /**
     * Runs approve and reject requests. Unlike SubmitRequestApi it shows its own success text
     * chosen by mstatus, and on OK it removes the row at approve_pos instead of reloading the
     * screen; a false Status shows the server message.
     */
    public class ApprovalApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Same connectivity capture and progress flower as SubmitRequestApi.
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... Url) {
            String url = Url[0];
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser()
                        .getJSONFromUrl(url);
                Log.i(TAG, "user response:" + response);
                return response;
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

                    JSONObject resultObject = null;
                    try {
                        // As in SubmitRequestApi, a reply missing any of the three keys ends in
                        // the catch and leaves the row in place.
                        resultObject = new JSONObject(result);
                        boolean status = resultObject.getBoolean("Status");
                        final String message = resultObject.getString("Message");
                        String messageAr = resultObject.getString("MessageAr");

                        if (status) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                            final TextView btn_edt = (TextView) dialogView.findViewById(R.id.desc);
                            final TextView btn_ok = (TextView) dialogView.findViewById(R.id.pos_btn);
                            final TextView btn_cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            btn_cancel.setVisibility(View.GONE);
                            btn_header.setText(context.getResources().getString(R.string.app_name));
                            btn_ok.setText(context.getResources().getString(R.string.ok));
                            // mstatus is read when the reply arrives, so it reflects the most
                            // recent approve or reject tap.
                            if(mstatus){
                                btn_edt.setText("Approved Successfully");
                            }else {
                                btn_edt.setText("Rejected Successfully");
                            }

                            final AlertDialog customDialog = builder.create();
                            customDialog.show();


                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The row leaves the list only when OK is tapped;
                                    // notifyDataSetChanged rebinds every card so the positions
                                    // captured by the listeners match the shorter list.
                                    expenseHeaderViewResponses.remove(approve_pos);
                                    notifyDataSetChanged();
                                    customDialog.dismiss();
                                }
                            });

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            //Dialog takes 85% of the screen width
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;
                            double d = screenWidth * 0.85;
                            lp.width = (int) d;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            final TextView btn_header = (TextView) dialogView.findViewById(R.id.title);
                            final TextView btn_edt = (TextView) dialogView.findViewById(R.id.desc);
                            final TextView btn_ok = (TextView) dialogView.findViewById(R.id.pos_btn);
                            final TextView btn_cancel = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            btn_cancel.setVisibility(View.GONE);
                            btn_header.setText(context.getResources().getString(R.string.app_name));
                            btn_ok.setText(context.getResources().getString(R.string.ok));
                            // A refused approve or reject shows the server's own message and keeps
                            // the row.
                            btn_edt.setText(message);
                            final AlertDialog customDialog = builder.create();
                            customDialog.show();


                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customDialog.dismiss();
                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            //Dialog takes 85% of the screen width
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;
                            double d = screenWidth * 0.85;
                            lp.width = (int) d;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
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

            super.onPostExecute(result);
        }
    }



    /**
     * Deletes a draft request. On success the row at pos is removed at once and the server message
     * is toasted. A false Status shows nothing, an unreadable reply shows a toast, and neither
     * changes the list.
     */
    public class DeleteLeaveRequestApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Same connectivity capture and progress flower as the other tasks.
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... Url) {
            String url = Url[0];
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser()
                        .getJSONFromUrl(url);
                Log.i(TAG, "user response:" + response);
                return response;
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

                    JSONObject resultObject = null;
                    try {
                        // Status, Message and MessageAr are all read before the status test, so a
                        // reply missing any of them goes to the catch even when Status is true.
                        resultObject = new JSONObject(result);
                        boolean status = resultObject.getBoolean("Status");
                        String message = resultObject.getString("Message");
                        String messagear = resultObject.getString("MessageAr");

                        if (status) {
                            // pos is read now, so it names the row from the most recent delete
                            // confirmation.
                            expenseHeaderViewResponses.remove(pos);
                            notifyDataSetChanged();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON or lacks a key gets the same toast as an
                        // empty reply.
                        Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }


                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The progress flower closes on every path, after any toast has been queued.
            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }
    }


    /**
     * Fetches the workflow history of the claim at viewpos and shows it as a list in a popup.
     */
    public class statusRequestApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // The shared list is emptied before each request so one popup never mixes two claims'
            // history.
            viewstatuspopuparray.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... Url) {
            String url = Url[0];
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser()
                        .getJSONFromUrl(url);
                Log.i(TAG, "user response:" + response);
                return response;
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
                    // The outer try catches a reply that is not a JSON object, the inner one a
                    // missing key or wrong type; both only print the stack trace and no popup
                    // appears.
                    try {
                        JSONObject object = new JSONObject(result);
                        try {
                            boolean status = object.getBoolean("Status");
                            String message = object.getString("Message");
                            String messagear = object.getString("MessageAr");

                            JSONObject mdata_obj = object.getJSONObject("Data");

                            JSONArray mdata_Array = mdata_obj.getJSONArray("GetRecentWorkflowDetails");
                            // Each history entry becomes one StatuspopResponce built from its
                            // User, Comments, CreatedDate, DueDate and State strings. An entry
                            // lacking any of these ends the loop in the catch, leaving earlier
                            // entries in the list but showing no popup.
                            for (int cc = 0; cc < mdata_Array.length(); cc++) {
                                JSONObject catobj = mdata_Array.getJSONObject(cc);
                                StatuspopResponce rdata = new StatuspopResponce();
                                rdata.setUser(catobj.getString("User"));
                                rdata.setComments(catobj.getString("Comments"));
                                rdata.setCreatedDate(catobj.getString("CreatedDate"));
                                rdata.setDueDate(catobj.getString("DueDate"));
                                rdata.setState(catobj.getString("State"));

                                viewstatuspopuparray.add(rdata);
                            }


                            // The list is filled before Status is checked, so on a false Status it
                            // holds rows but no popup is shown.
                            if(status){

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = activity.getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.viewstatus_popup, null);
                                builder.setView(dialogView);
                                // Unlike the comment dialogs, this popup can also be closed with
                                // the back button, besides the close icon.
                                builder.setCancelable(true);
                                final TextView btn_id = (TextView) dialogView.findViewById(R.id.id);
                                final RecyclerView btn_list = (RecyclerView) dialogView.findViewById(R.id.statusviewlist);
                                final ImageView mcancel = (ImageView)dialogView.findViewById(R.id.cancel);

                                // R.id.id is looked up twice, into btn_id and mucc; both are the
                                // same view, one used for the text and one for the bold typeface.
                                TextView mucc = (TextView)dialogView.findViewById(R.id.id);
                                mucc.setTypeface(Constants.getarbooldTypeFace(context));
                                final AlertDialog customDialog = builder.create();
                                customDialog.show();


                                // viewpos names the row that started the request, so the title
                                // shows that row's application id.
                                btn_id.setText("ID : "+expenseHeaderViewResponses.get(viewpos).getApplicationId());
                                btn_list.setLayoutManager(new LinearLayoutManager(context));


                                // A new StatusPoupAdapter is built for every popup over the shared
                                // list filled above.
                                madapter = new StatusPoupAdapter(context, viewstatuspopuparray);
                                btn_list.setAdapter(madapter);


                                mcancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
                                //Dialog takes 85% of the screen width
                                Display display = activity.getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;
                                double d = screenWidth * 0.85;
                                lp.width = (int) d;
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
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
            // Dismissed on every path, after the popup, a toast or a printed exception.
            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }
    }


}
