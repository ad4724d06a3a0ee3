/*
 * Shows one card per expense request in a RecyclerView and turns each card's two buttons into
 * server actions. The approval flag given to the constructor picks the mode. In approval mode the
 * buttons approve or reject with a typed comment. Otherwise the row's status id decides whether
 * the buttons delete, submit, resubmit or show the workflow history. Each click saves the row
 * position in a field and starts one of four AsyncTask subclasses with a query-string URL; that
 * task's onPostExecute parses the JSON reply and, using the saved position, changes the list or
 * shows a dialog. Tapping the card body opens ExpensesCreateActivity with the whole list and the
 * tapped position.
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

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.ExpensesCreateActivity;
import com.cs.ess.Activites.ExpensesViewActivity;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.ExpenseHeaderViewResponse;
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
 * Per-click state lives in instance fields, not in the listeners, so each task reads back whatever
 * position the most recent click of its kind stored. A second click of the same kind before the
 * first reply arrives replaces that position.
 */
public class ExpensesViewAdapter extends RecyclerView.Adapter<ExpensesViewAdapter.MyViewHolder> {

    /**
     * Shared log tag for the adapter's click handlers and all four tasks.
     */
    public static final String TAG = "TAG" ;
    /**
     * The constructor replaces this empty list with the caller's own list object, so removals and
     * status changes made here are seen through the caller's reference too.
     */
    private ArrayList<ExpenseHeaderViewResponse> expenseHeaderViewResponses = new ArrayList<>();
    private Context context;
    private  Activity activity;
    /**
     * Rebuilt each time the status popup is shown, over the shared history list below.
     */
    StatusPoupAdapter madapter;
    /**
     * Workflow history rows for the popup. statusRequestApi clears it in onPreExecute and refills
     * it in onPostExecute, and the popup adapter reads this same list object.
     */
    private  ArrayList<StatuspopResponce> viewstatuspopuparray=new ArrayList<>();
    /**
     * Set on every card tap just before ExpensesCreateActivity starts, and sent to it as the
     * "medit" extra.
     */
    boolean  medit=false;
    /**
     * Sent as the UserId query parameter on approve, reject, submit and delete requests.
     */
    String userid ;
    /**
     * Chosen once in the constructor; switches every row between the approver layout and the
     * requester layout.
     */
    boolean approval=false;
    /**
     * Index that ApprovalApi removes after the user taps OK on its success dialog; both approve
     * and reject set it.
     */
    int approve_pos ;
    /**
     * True after an approve click and false after a reject click; it only picks the success text
     * that ApprovalApi shows.
     */
    boolean mstatus=false;
    /**
     * Comment typed in the approve or reject dialog, copied here just before it is URL-encoded
     * into the Note parameter.
     */
    String str_comment = "";
    /**
     * Row that SubmitRequestApi marks as submitted once the user confirms its success dialog.
     */
    int submit_pos ;
    /**
     * Row that DeleteLeaveRequestApi removes when the server reports success.
     */
    int pos;
    /**
     * Row whose expense number heads the workflow history popup.
     */
    int viewpos;


    /**
     * context serves toasts, progress dialogs, AlertDialog builders and startActivity; activity
     * supplies the layout inflater and the window manager used to size each dialog.
     */
    public ExpensesViewAdapter(Context context, ArrayList<ExpenseHeaderViewResponse> expenseHeaderViewResponses,Activity activity,String user_id,boolean approval)
    {
        this.context = context;
        this.activity = activity;
        this.expenseHeaderViewResponses = expenseHeaderViewResponses;
        this.userid = user_id;
        this.approval = approval;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.expenses_view_adapter, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position ) {

        holder.loanid.setText("ID : "+expenseHeaderViewResponses.get(position).getExpNumber());

        // The submitted flag only matters with status id "1": a submitted "1" row shows the word
        // Submitted, and every other row shows the server's status text unchanged.
        if (expenseHeaderViewResponses.get(position).getApprovalStatusId().equals("1") && expenseHeaderViewResponses.get(position).isSubmitted()){
            holder.workflowstatus.setText("Submitted");
        }else {
            // String concatenation makes a null status print as the text null instead of throwing.
            holder.workflowstatus.setText(""+expenseHeaderViewResponses.get(position).getApprovalStatus());
        }

        String call_schedule_start_time = expenseHeaderViewResponses.get(position).getCreatedDate();
        SimpleDateFormat input_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        // Only this month-first 12-hour pattern is used for parsing; Locale.US keeps the parsed
        // and printed month names in English whatever the device language.
        SimpleDateFormat inputformat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss",Locale.US);
        SimpleDateFormat Output_format2 = new SimpleDateFormat("dd MMM yyyy",Locale.US);
        // If the created date does not match the pattern, the stack trace is printed and the raw
        // server string is shown after the colon unchanged.
        try {
            call_schedule_start_time = Output_format2.format(inputformat.parse(call_schedule_start_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.create_date_time.setText(": "+call_schedule_start_time);

        holder.location.setText(": "+expenseHeaderViewResponses.get(position).getLocation());
        holder.expenses_purpose.setText(": "+expenseHeaderViewResponses.get(position).getExpensePurpose());

        // Approver mode: shows the applicant details block and relabels both buttons as APPROVE
        // and REJECT, with their own listeners.
        if (approval){
            holder.approvals_layout.setVisibility(View.VISIBLE);

            holder.request_name.setText(": "+expenseHeaderViewResponses.get(position).getApplicantName());
            holder.mposition.setText(": "+expenseHeaderViewResponses.get(position).getPosition());
            holder.department.setText(": "+expenseHeaderViewResponses.get(position).getDepartment());
            holder.line_manager.setText(": "+expenseHeaderViewResponses.get(position).getReportToWorker());

            // Both buttons are made visible explicitly because the holder may have hidden them for
            // a requester row it showed before.
            holder.submit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.submit.setText("APPROVE");
            holder.delete.setText("REJECT");

            // Opens a comment dialog; the approve call is made only when the dialog's action
            // button is tapped, not by this click.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    // A null parent is passed because the dialog window, not the list, hosts the
                    // inflated view.
                    View dialogView = inflater.inflate(R.layout.attachment_alert_dialog, null);
                    builder.setView(dialogView);
                    // Not cancelable, so back or an outside tap leaves it open; only the close
                    // icon or the Approve button dismisses it.
                    builder.setCancelable(false);
                    TextView title = dialogView.findViewById(R.id.title);
                    final EditText comment = dialogView.findViewById(R.id.comments);
                    Button document = dialogView.findViewById(R.id.document);
                    Button gallery = dialogView.findViewById(R.id.gallery);
                    ImageView cancel = dialogView.findViewById(R.id.cancel);

                    title.setText("Approval Comment");
                    document.setText("Cancel");
                    gallery.setText("Approve");

                    // The layout's document button is hidden here, so its Cancel listener below
                    // cannot be reached while this dialog is shown.
                    document.setVisibility(View.GONE);

                    final  AlertDialog finalCustomDialog = builder.create();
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
                            // Connectivity is checked here against the utility's text, ignoring
                            // case, and ApprovalApi checks it again in onPreExecute before making
                            // the call.
                            if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")) {

                                // These three fields must be set before the task starts, because
                                // ApprovalApi reads mstatus and approve_pos only when the reply
                                // arrives.
                                mstatus = true;
                                str_comment = comment.getText().toString();
                                approve_pos = position;


                                // Uri.encode percent-encodes the comment, spaces included, so an
                                // empty comment still sends an empty Note parameter.
                                String postt = (Constants.getExpenseApprove+"?RequestId="+expenseHeaderViewResponses.get(position).getExpNumber()+"&UserId="+userid+"&Note="+ Uri.encode(str_comment));

                                // Replaces any remaining literal spaces, which can only come from
                                // the expense number, the user id or the endpoint text, since the
                                // note is already encoded.
                                String  posttt = postt.replaceAll(" ", "%20");
                                new  ApprovalApi().execute(posttt);
                                Log.i(TAG, "onClick: "+posttt);
                            }else{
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

                    // Sizes the dialog to 85 percent of the display width with content height; on
                    // a 1080-pixel-wide display width becomes 918.0 and lp.width is 918.
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    Window window = finalCustomDialog.getWindow();
                    // A transparent window background means only the inflated layout's own
                    // background is drawn, not the default dialog frame.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    lp.copyFrom(window.getAttributes());
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();

                    display.getSize(size);
                    double width = size.x;
                    width = width*0.85;
                    lp.width = (int) width;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            });
            // Same dialog as the approve path, with a Rejection title, a Reject button, the reject
            // endpoint and mstatus false.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.attachment_alert_dialog, null);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    TextView title = dialogView.findViewById(R.id.title);
                    final EditText comment = dialogView.findViewById(R.id.comments);
                    Button document = dialogView.findViewById(R.id.document);
                    Button gallery = dialogView.findViewById(R.id.gallery);
                    ImageView cancel = dialogView.findViewById(R.id.cancel);

                    title.setText("Rejection Comment");
                    document.setText("Cancel");
                    gallery.setText("Reject");

                    document.setVisibility(View.GONE);

                    final  AlertDialog finalCustomDialog = builder.create();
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
                                str_comment = comment.getText().toString();
                                // False makes ApprovalApi show Rejected Successfully instead of
                                // Approved Successfully.
                                mstatus = false;
                                approve_pos = position;

                                String postt = (Constants.getExpenseReject+"?RequestId="+expenseHeaderViewResponses.get(position).getExpNumber()+"&UserId="+userid+"&Note="+ Uri.encode(str_comment));

                                String  posttt = postt.replaceAll(" ", "%20");
                                new ApprovalApi().execute(posttt);
                                Log.i(TAG, "onClick: "+posttt);
                            }else{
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
                    double width = size.x;
                    width = width*0.85;
                    lp.width = (int) width;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(lp);
                }
            });


        }else {
            // Requester mode hides the applicant block; the status id ladder below decides which
            // buttons appear and what their labels say.
            holder.approvals_layout.setVisibility(View.GONE);

            // The first matching branch wins. Id "1" is split by the submitted flag, and any id
            // not listed, including "2", falls to the last branch with only View Status.
            if (expenseHeaderViewResponses.get(position).getApprovalStatusId().equals("0")) // Reject Status : Delete
            {
                holder.delete.setText("DELETE");
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.GONE);
            }else  if (expenseHeaderViewResponses.get(position).getApprovalStatusId().equals("1") && !expenseHeaderViewResponses.get(position).isSubmitted()) //Saved Status
            {
                holder.delete.setText("DELETE");
                holder.submit.setText("SUBMIT");
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.VISIBLE);
            }else  if (expenseHeaderViewResponses.get(position).getApprovalStatusId().equals("1") && expenseHeaderViewResponses.get(position).isSubmitted()) //Submitted Status : no actions
            {
                holder.delete.setText("DELETE");
                holder.submit.setText("SUBMIT");
                holder.delete.setVisibility(View.GONE);
                holder.submit.setVisibility(View.GONE);
            }else  if (expenseHeaderViewResponses.get(position).getApprovalStatusId().equals("4")) // Workflow Changes : Re-Submit and View Status
            {
                // The labels set here are what the listeners below test, so changing this text
                // changes which action a tap performs.
                holder.delete.setText("View Status");
                holder.submit.setText("RESUBMIT");
                holder.submit.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
            }else // Approved and Pending
            {
                // The submit label is left as it was, which does no harm because the submit button
                // is hidden in this branch.
                holder.delete.setText("View Status");
                holder.delete.setVisibility(View.VISIBLE);
                holder.submit.setVisibility(View.GONE);
            }

            // Branches on the button's current label. In this mode a visible submit button reads
            // either SUBMIT or RESUBMIT.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.submit.getText().toString().equals("SUBMIT"))
                    {
                        if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet"))
                        {
                            // A submit sends an empty Note, unlike approve and reject.
                            String postt= (Constants.getExpenseSubmitRequest+"?RequestId="+expenseHeaderViewResponses.get(position).getExpNumber()+"&UserId="+userid+"&Note=");
                            String posttt=postt.replaceAll(" ", "%20");
                            // Saved before the task starts because SubmitRequestApi reads it only
                            // after the reply.
                            submit_pos = position;
                            new SubmitRequestApi().execute(posttt);
                            Log.i(TAG, "onClick: "+posttt);
                        }else {
                            Toast.makeText(context, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // The RESUBMIT label makes no server call and only shows this one-button
                        // alert.
                        Constants.showOneButtonAlertDialog("Please submit new request as per the requested changes.",
                                context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok),
                                activity);
                    }

                }
            });

            // Branches on the label: DELETE asks for confirmation, and any other label, in
            // practice View Status, loads the workflow history.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.delete.getText().toString().equals("DELETE")){

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        // The two-button alert layout; here both Yes and No stay visible.
                        View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        TextView title = dialogView.findViewById(R.id.title);
                        TextView desc = dialogView.findViewById(R.id.desc);
                        TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                        TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                        View vert_line = dialogView.findViewById(R.id.vert_line);

                        title.setText(context.getResources().getString(R.string.app_name));

                        pos_btn.setText("Yes");
                        ngt_btn.setText("No");

                        desc.setText("Are you sure delete the request?");

                        final  AlertDialog finalCustomDialog = builder.create();
                        finalCustomDialog.show();

                        pos_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The dialog is dismissed after this check whether or not a
                                // request was started.
                                if (!NetworkUtil.getConnectivityStatusString(context).equalsIgnoreCase("Not connected to Internet")){

                                    // Stored before execute so DeleteLeaveRequestApi can remove
                                    // this row when the server confirms.
                                    pos = position;
                                    new DeleteLeaveRequestApi().execute(Constants.getExpenseDeleteRequest +"?RequestId="+expenseHeaderViewResponses.get(position).getExpNumber()+"&UserId="+userid);
                                }else{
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
                        double width = size.x;
                        width = width*0.85;
                        lp.width = (int) width;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                    }else {

                        // Stored so the history popup can show this row's expense number in its
                        // header.
                        viewpos = position;
                        Log.i(TAG, "onClick: "+viewpos);
                        // The history endpoint takes the expense number as _transactionId and the
                        // fixed request type ExpenseRequest.
                        new statusRequestApi().execute(Constants.getviewstatus + "?_transactionId="
                                + expenseHeaderViewResponses.get(position).getExpNumber() + "&_requestType=ExpenseRequest");
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Tracks the live list, so each removal made by the tasks shrinks the count.
        return expenseHeaderViewResponses.size();
    }

    /**
     * Looks up the row's views once per inflated row, sets fonts, and attaches the card-tap
     * listener, which reads the position at tap time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView retundate,create_date_time,location,expenses_purpose,loanid,workflowstatus,request_name,mposition,department,line_manager;
        LinearLayout storelayout,approvals_layout;
        Button delete,submit;

        public MyViewHolder(View itemView) {
            super(itemView);

            create_date_time = (TextView) itemView.findViewById(R.id.create_date_time);
            location = (TextView) itemView.findViewById(R.id.location);
            expenses_purpose = (TextView) itemView.findViewById(R.id.expenses_purpose);
            loanid = (TextView) itemView.findViewById(R.id.id);
            workflowstatus = (TextView) itemView.findViewById(R.id.status);
            storelayout = (LinearLayout) itemView.findViewById(R.id.layout);
            delete = (Button) itemView.findViewById(R.id.delete);
            submit = (Button) itemView.findViewById(R.id.sumbit);

            approvals_layout= itemView.findViewById(R.id.approvals_layout);
            request_name= itemView.findViewById(R.id.request_name);
            mposition= itemView.findViewById(R.id.position);
            department= itemView.findViewById(R.id.department);
            line_manager= itemView.findViewById(R.id.line_manager);

            // The same id and status views found above are looked up again only to apply the
            // typeface from Constants.
            TextView id=itemView.findViewById(R.id.id);
            id.setTypeface(Constants.getarbooldTypeFace(context));
            TextView status=itemView.findViewById(R.id.status);
            status.setTypeface(Constants.getarbooldTypeFace(context));

            storelayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Guards the lookup below; with an empty list a toast is shown instead of
                    // opening the editor.
                    if (expenseHeaderViewResponses.size() > 0) {

                        // Ids "0", "1" and "4" open the editor in edit mode. Unlike the bind
                        // ladder, "1" ignores the submitted flag, so a submitted "1" row also
                        // opens editable.
                        if (expenseHeaderViewResponses.get(getAdapterPosition()).getApprovalStatusId().equals("0")) // Reject Status
                        {
                            medit = true;
                        }else  if (expenseHeaderViewResponses.get(getAdapterPosition()).getApprovalStatusId().equals("1")) //Saved Status
                        {
                            medit = true;
                        }else  if (expenseHeaderViewResponses.get(getAdapterPosition()).getApprovalStatusId().equals("4")) //Workflow Changes Status
                        {
                            medit = true;
                        }else // Approved and Pending
                        {
                            medit = false;
                        }

                        Intent i = new Intent(context, ExpensesCreateActivity.class);
                        // The ArrayList is passed as a Serializable extra, so every
                        // ExpenseHeaderViewResponse in it must serialize for the activity to
                        // start.
                        i.putExtra("stores", expenseHeaderViewResponses);
                        // getAdapterPosition is read at tap time, not at bind time, so it follows
                        // removals made since the row was bound.
                        i.putExtra("pos", getAdapterPosition());
                        i.putExtra("medit", medit);
                        i.putExtra("approval", approval);
                        context.startActivity(i);

                    } else {
                        Toast.makeText(context, "no record found", Toast.LENGTH_SHORT).show();
                    }
                }
            });



        }
    }

    /**
     * Shared by the approve and reject paths; the URL picks the action, and mstatus and
     * approve_pos, set by the click, pick the message and the row to remove.
     */
    public class  ApprovalApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus,response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the background step, so the connectivity text is ready
            // when doInBackground reads it.
            networkStatus= NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")){
                JSONParser parser = new JSONParser();
                response = parser.getJSONFromUrl(params[0]);
                Log.i(TAG, "user response:"+response);
                return response;
            }else {
                return "no internet";
            }

        }

        @Override
        protected void onPostExecute(String s) {

            if (s!=null){
                if (s.equalsIgnoreCase("no internet")){
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                }else if (s.equals("")){
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }else {
                    Log.i(TAG, "onPostExecute: ");
                    try {
                        JSONObject DetailsJsonObject = new JSONObject(s);

                        // Status, Message and MessageAr are all required. A missing key throws
                        // JSONException, which shows an error toast instead of a dialog.
                        boolean status = DetailsJsonObject.getBoolean("Status");
                        String messge = DetailsJsonObject.getString("Message");
                        String message_ar = DetailsJsonObject.getString("MessageAr");

                        // On success a one-button dialog confirms the action; the row stays in the
                        // list until OK is tapped.
                        if (status) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            TextView title = dialogView.findViewById(R.id.title);
                            TextView desc = dialogView.findViewById(R.id.desc);
                            TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);

                            ngt_btn.setVisibility(View.GONE);

                            title.setText(context.getResources().getString(R.string.app_name));

                            pos_btn.setText(context.getResources().getString(R.string.ok));

                            if (mstatus){
                                desc.setText("Approved Successfully");
                            }else{
                                desc.setText("Rejected Successfully");
                            }

                            final  AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();

                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // The removal happens on the OK tap. Because the dialog is not
                                    // cancelable, OK is the only way to close it, so the approved
                                    // or rejected row always leaves the list.
                                    expenseHeaderViewResponses.remove(approve_pos);
                                    notifyDataSetChanged();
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
                            double width = size.x;
                            width = width*0.85;
                            lp.width = (int) width;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);


                        }else {

                            // When Status is false the server's English Message is shown and the
                            // list is left unchanged.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            TextView title = dialogView.findViewById(R.id.title);
                            TextView desc = dialogView.findViewById(R.id.desc);
                            TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);

                            ngt_btn.setVisibility(View.GONE);

                            title.setText(context.getResources().getString(R.string.app_name));

                            pos_btn.setText(context.getResources().getString(R.string.ok));

                            desc.setText(messge);

                            final  AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();

                            pos_btn.setOnClickListener(new View.OnClickListener() {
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
                            double width = size.x;
                            width = width*0.85;
                            lp.width = (int) width;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any missing key or non-JSON body lands here; the progress dialog is
                        // still dismissed below.
                        Toast.makeText(context, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Reached on every branch above, so the progress spinner never stays on screen after a
            // reply.
            if (dialog != null){dialog.dismiss();}
            super.onPostExecute(s);
        }
    }

    /**
     * Same fetch steps as ApprovalApi, but no dialog is shown on success: the row at pos is
     * removed at once and the server's message is shown as a toast.
     */
    public class DeleteLeaveRequestApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            networkStatus= NetworkUtil.getConnectivityStatusString(context);

            dialog = new ACProgressFlower.Builder(context)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")){

                JSONParser parser = new JSONParser();
                response = parser.getJSONFromUrl(params[0]);
                Log.i(TAG, "user response:"+response);
                return response;
            }else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            if (s!=null){
                if (s.equalsIgnoreCase("no internet")){
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                }else if (s.equals("")){
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }else {
                    Log.i(TAG, "onPostExecute: ");
                    try {
                        JSONObject DetailsJsonObject = new JSONObject(s);

                        boolean status = DetailsJsonObject.getBoolean("Status");
                        String message = DetailsJsonObject.getString("Message");
                        String message_ar = DetailsJsonObject.getString("MessageAr");

                        // When Status is false, or the reply does not parse, no message is shown
                        // and the list is unchanged; only the spinner closes.
                        if (status){

                            // Removing by index and then calling notifyDataSetChanged redraws
                            // every visible row, so the captured positions shift to match the
                            // shorter list.
                            expenseHeaderViewResponses.remove(pos);
                            notifyDataSetChanged();
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null){dialog.dismiss();}

            super.onPostExecute(s);
        }
    }

    /**
     * Sends a saved request for approval; on success the row is changed in place rather than
     * removed.
     */
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            networkStatus= NetworkUtil.getConnectivityStatusString(context);

            dialog = new ACProgressFlower.Builder(context)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")){

                JSONParser parser = new JSONParser();
                response = parser.getJSONFromUrl(params[0]);
                Log.i(TAG, "user response:"+response);
                return response;
            }else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            if (s!=null){
                if (s.equalsIgnoreCase("no internet")){
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                }else if (s.equals("")){
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }else {
                    Log.i(TAG, "onPostExecute: ");
                    try {
                        JSONObject DetailsJsonObject = new JSONObject(s);

                        boolean status = DetailsJsonObject.getBoolean("Status");
                        String messge = DetailsJsonObject.getString("Message");
                        String message_ar = DetailsJsonObject.getString("MessageAr");

                        // Success and failure both show the server's Message; only the success
                        // dialog's OK changes the row.
                        if (status){

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            TextView title = dialogView.findViewById(R.id.title);
                            TextView desc = dialogView.findViewById(R.id.desc);
                            TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);

                            ngt_btn.setVisibility(View.GONE);

                            title.setText(context.getResources().getString(R.string.app_name));

                            pos_btn.setText(context.getResources().getString(R.string.ok));

                            desc.setText(messge);

                            final  AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();

                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // Copies the submitted row's index into the static Constants
                                    // field before the row is changed.
                                    Constants.mreturn_submit = submit_pos;

                                    // After this the row has id "2", so the next bind sends it to
                                    // the ladder's last branch: View Status is visible and the
                                    // submit button is hidden.
                                    expenseHeaderViewResponses.get(submit_pos).setApprovalStatus("Submitted");
                                    expenseHeaderViewResponses.get(submit_pos).setApprovalStatusId("2");

                                    finalCustomDialog.dismiss();


                                    // This method does not notify the adapter itself; the list is
                                    // refreshed only through initView when the context is an
                                    // ExpensesViewActivity.
                                    if (context instanceof ExpensesViewActivity){
                                        ((ExpensesViewActivity) context).initView();
                                    }
                                }
                            });


                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();

                            display.getSize(size);
                            double width = size.x;
                            width = width*0.85;
                            lp.width = (int) width;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }else {

                            // Shows the server's message and leaves the row as it was.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            builder.setView(dialogView);
                            builder.setCancelable(false);
                            TextView title = dialogView.findViewById(R.id.title);
                            TextView desc = dialogView.findViewById(R.id.desc);
                            TextView pos_btn = dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = dialogView.findViewById(R.id.ngt_btn);

                            ngt_btn.setVisibility(View.GONE);

                            title.setText(context.getResources().getString(R.string.app_name));

                            pos_btn.setText(context.getResources().getString(R.string.ok));

                            desc.setText(messge);

                            final  AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();

                            pos_btn.setOnClickListener(new View.OnClickListener() {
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
                            double width = size.x;
                            width = width*0.85;
                            lp.width = (int) width;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            if (dialog != null){dialog.dismiss();}

            super.onPostExecute(s);
        }
    }

    /**
     * Loads a request's workflow history and shows it in a popup list, using viewpos for the
     * header.
     */
    public class statusRequestApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cleared before each fetch so a new popup never shows rows left from an earlier one.
            viewstatuspopuparray.clear();

            networkStatus= NetworkUtil.getConnectivityStatusString(context);

            dialog = new ACProgressFlower.Builder(context)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")){
                JSONParser parser = new JSONParser();
                response = parser.getJSONFromUrl(params[0]);
                Log.i(TAG, "user response:"+response);
                return response;
            }else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            if (s!=null){
                if (s.equalsIgnoreCase("no internet")){
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                }else if (s.equals("")){
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }else {
                    Log.i(TAG, "onPostExecute: ");
                    try {
                        JSONObject DetailsJsonObject = new JSONObject(s);

                        boolean status = DetailsJsonObject.getBoolean("Status");
                        String messge = DetailsJsonObject.getString("Message");
                        String message_ar = DetailsJsonObject.getString("MessageAr");

                        // The rows are parsed before Status is checked, so a reply without Data
                        // fails here with a JSONException, which is only logged, and no popup is
                        // shown.
                        JSONObject j1object=DetailsJsonObject.getJSONObject("Data");
                        JSONArray j1array=j1object.getJSONArray("GetRecentWorkflowDetails");


                        // Each entry needs all five string keys; if one is missing, parsing stops
                        // and the entries read so far remain in the list until the next fetch
                        // clears it.
                        for (int a = 0; a < j1array.length(); a++) {
                            JSONObject array = j1array.getJSONObject(a);
                            StatuspopResponce viewstatus = new StatuspopResponce();
                            viewstatus.setUser(array.getString("User"));
                            viewstatus.setComments(array.getString("Comments"));
                            viewstatus.setCreatedDate(array.getString("CreatedDate"));
                            viewstatus.setDueDate(array.getString("DueDate"));
                            viewstatus.setState(array.getString("State"));
                            viewstatuspopuparray.add(viewstatus);
                        }



                        // When Status is false nothing is shown apart from closing the spinner,
                        // though parsed rows stay in the list.
                        if (status){

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.viewstatus_popup, null);
                            builder.setView(dialogView);
                            // Unlike the other dialogs this one is cancelable, so back or an
                            // outside tap also closes it.
                            builder.setCancelable(true);
                            TextView id = dialogView.findViewById(R.id.id);
                            RecyclerView statusviewlist = dialogView.findViewById(R.id.statusviewlist);
                            ImageView cancel = dialogView.findViewById(R.id.cancel);

                            // This is the same header view as id, found again only to set the bold
                            // typeface.
                            TextView id1=dialogView.findViewById(R.id.id);
                            id1.setTypeface(Constants.getarbooldTypeFace(context));

                            final  AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();
                            // The header is filled after show(), using the expense number of the
                            // row saved at click time.
                            id.setText("ID : "+expenseHeaderViewResponses.get(viewpos).getExpNumber());

                            statusviewlist.setLayoutManager(new LinearLayoutManager(context));
                            // A new adapter is made for each popup, but over the same shared list
                            // that this task filled.
                            madapter=new StatusPoupAdapter(context,viewstatuspopuparray);
                            statusviewlist.setAdapter(madapter);

                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalCustomDialog.dismiss();
                                }
                            });

                            // Same sizing as the other dialogs: 85 percent of the display width,
                            // with height wrapping the content.
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();

                            display.getSize(size);
                            double width = size.x;
                            width = width*0.85;
                            lp.width = (int) width;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Dismissed on every path, including the no internet and parse-failure branches.
            if (dialog != null){dialog.dismiss();}

            super.onPostExecute(s);
        }
    }
}
