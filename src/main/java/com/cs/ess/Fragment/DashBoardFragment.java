/*
 * Runs the employee dashboard screen. It inflates the layout and makes six tiles open other
 * screens. It shows the signed-in user's name and position, plus two badges: total pending
 * approvals and number of announcements. When the device reports a connection, onCreateView starts
 * PersonalApi and ApprovalRetunRequestApi once. The approval count is loaded by getappovalcount,
 * which runs through a posted runnable on first display, on every pull-to-refresh and on resume.
 * The shared loader flag makes only the first count load show a blocking spinner; later loads rely
 * on the swipe indicator instead. Parsed approval counts are kept in Constants.countarraylist and
 * passed on to ApprovalActivity.
 */
package com.cs.ess.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.ApprovalActivity;
import com.cs.ess.Activites.AttachmentsAnnoucementActivity;
import com.cs.ess.Activites.EmepolyReportsActivity;
import com.cs.ess.Activites.ExpensesRequestActivity;
import com.cs.ess.Activites.ExpensesViewNewActivity;
import com.cs.ess.Activites.MainActivity;
import com.cs.ess.Activites.PersonalActivity;
import com.cs.ess.Activites.RequestsActivity;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.AnnoucementDetailsResponce;
import com.cs.ess.Models.ApprovalCountResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe listener so the pull gesture on swipe_refresh calls onRefresh, which reruns
 * the approval count load.
 */
public class DashBoardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View rootView;
    RelativeLayout personalinfo_layout, requst_layout, report_layout, expenses_layout, approvals_layout, announcement_layout;
    ImageView menu_btn;
    TextView userName, count, anno_count, pos;
    String userId;
    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;
    Timer timer = new Timer();
    SwipeRefreshLayout swipe_refresh;
    /**
     * Starts true and is set false by the first getappovalcount.onPreExecute. While it is true,
     * that task shows its full-screen spinner; once false, the refresh paths show the swipe
     * indicator and onResume reloads counts.
     */
    boolean loader = true;
    /**
     * Refreshed from preferences on every expenses tile click, so a role change saved elsewhere
     * takes effect on the next tap without recreating the fragment.
     */
    boolean expense_onbehalf = false;
    /**
     * Filled by ApprovalRetunRequestApi; only its size is used here, to drive the announcement
     * badge.
     */
    private ArrayList<AnnoucementDetailsResponce> annoucementdetailsarray = new ArrayList<AnnoucementDetailsResponce>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dashboard_activity, container, false);
        personalinfo_layout = rootView.findViewById(R.id.personalinfo_layout);
        requst_layout = rootView.findViewById(R.id.requst_layout);
        report_layout = rootView.findViewById(R.id.report_layout);
        expenses_layout = rootView.findViewById(R.id.expenses_layout);
        approvals_layout = rootView.findViewById(R.id.approvals_layout);
        announcement_layout = rootView.findViewById(R.id.announcement_layout);
        menu_btn = rootView.findViewById(R.id.menu_btn);
        userName = rootView.findViewById(R.id.username);
        count = rootView.findViewById(R.id.approval_count);
        anno_count = rootView.findViewById(R.id.annoucement_count);
        pos = rootView.findViewById(R.id.pos);
        userPrefs = getActivity().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        // Falls back to an empty id when no "UserId" was saved. The request URLs are still built,
        // just with an empty query value.
        userId = userPrefs.getString("UserId","");


        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).menuClick();
            }
        });

        personalinfo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalActivity.class);
                startActivity(intent);
            }
        });

        requst_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RequestsActivity.class);
                startActivity(intent);
            }
        });

        announcement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AttachmentsAnnoucementActivity.class);
                startActivity(intent);
            }
        });

        report_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmepolyReportsActivity.class);
                startActivity(intent);
            }
        });

        approvals_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ApprovalActivity.class);
                    // Hands over whatever the most recent getappovalcount stored in the shared
                    // list. Before any count load has finished, that list may be empty or hold
                    // data from an earlier load.
                    intent.putExtra("count", Constants.countarraylist);
                    startActivity(intent);
            }
        });

        expenses_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role flag picks the destination. With "onBehalfRole" true, the request
                // screen opens; otherwise (including when the key is missing) the expense view
                // opens.
                expense_onbehalf = userPrefs.getBoolean("onBehalfRole", false);
                if(expense_onbehalf) {
                    Intent intent = new Intent(getActivity(), ExpensesRequestActivity.class);
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(), ExpensesViewNewActivity.class);
                    startActivity(intent);
                }
            }
        });

        swipe_refresh = rootView.findViewById(R.id.swipe_refresh);
        swipe_refresh.setOnRefreshListener(this);
        // An ARGB string with alpha 00, so the spinner disc background is fully transparent.
        int color = Color.parseColor("#00ff0000");
        swipe_refresh.setProgressBackgroundColorSchemeColor(color);
        swipe_refresh.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);

        // Posting defers the first load until the swipe layout is attached, because setRefreshing
        // called before layout may not show the indicator.
        swipe_refresh.post(new Runnable() {
            @Override
            public void run() {
                // On first display loader is still true, so the swipe indicator stays off and the
                // spinner from getappovalcount covers the load instead.
                if (loader) {
                    swipe_refresh.setRefreshing(false);
                } else {
                    swipe_refresh.setRefreshing(true);
                }

                loadRecyclerViewData(); // first time data load here
            }
        });

        // Connectivity is tested by comparing NetworkUtil's status text with a fixed phrase. Any
        // other text counts as connected, and these two requests then run once per view creation.
        if (!NetworkUtil.getConnectivityStatusString(getActivity()).equalsIgnoreCase("Not connected to Internet")) {
            // Passes the user id as a query parameter. PersonalApi fills the name and position
            // views and saves them to preferences.
            new PersonalApi().execute(Constants.getpersonDetails+"?UserId="+userId);
            new ApprovalRetunRequestApi().execute(Constants.getannocusmnetlist);
        }

        setTypeface();
        return rootView;
    }

    /**
     * Called from the first posted runnable, from onRefresh and from onResume. When offline it
     * only stops the swipe indicator, so the pull gesture does not spin forever.
     */
    private void loadRecyclerViewData() {
        if (!NetworkUtil.getConnectivityStatusString(getActivity()).equalsIgnoreCase("Not connected to Internet")) {
            new getappovalcount().execute(Constants.getapporavalcount +"?_UserId=" + userId);
        } else {
            swipe_refresh.setRefreshing(false);
        }
    }

    /**
     * Applies the bold typeface from Constants to the six tile captions. The ids must exist in
     * dashboard_activity, otherwise findViewById returns null and setTypeface throws.
     */
    private void setTypeface() {
        TextView personalusername = rootView.findViewById(R.id.personalinfotext);
        personalusername.setTypeface(Constants.getarbooldTypeFace(getActivity()));
        TextView requesttext = rootView.findViewById(R.id.requesttext);
        requesttext.setTypeface(Constants.getarbooldTypeFace(getActivity()));
        TextView reporttext = rootView.findViewById(R.id.reporttext);
        reporttext.setTypeface(Constants.getarbooldTypeFace(getActivity()));
        TextView expensestext = rootView.findViewById(R.id.expensestext);
        expensestext.setTypeface(Constants.getarbooldTypeFace(getActivity()));
        TextView approvalstext = rootView.findViewById(R.id.approvalstext);
        approvalstext.setTypeface(Constants.getarbooldTypeFace(getActivity()));
        TextView annoucementtext = rootView.findViewById(R.id.annoucementtext);
        annoucementtext.setTypeface(Constants.getarbooldTypeFace(getActivity()));
    }

    @Override
    public void onRefresh() {
        loadRecyclerViewData();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only reloads once a count load has already cleared loader. On the first resume after
        // onCreateView, loader is normally still true, so the posted runnable from onCreateView is
        // not doubled here.
        if (!loader) {
            swipe_refresh.post(new Runnable() {
                @Override
                public void run() {
                    // Here loader is false, so this branch turns the swipe indicator on while the
                    // count request runs.
                    if (loader) {
                        swipe_refresh.setRefreshing(false);
                    } else {
                        swipe_refresh.setRefreshing(true);
                    }

                    loadRecyclerViewData();
                }
            });
        }
    }

    public class PersonalApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;
        ProgressDialog pDialog, dialog;

        @Override
        protected void onPreExecute() {
            // The status is read on the UI thread before doInBackground, and that thread only
            // checks the stored text.
            networkStatus = NetworkUtil.getConnectivityStatusString(getActivity());
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                // The string returned by JSONParser becomes the result. A null or empty result is
                // reported as "Cannot reach server" in onPostExecute.
                response = jParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;

            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Results are handled in this order: null, the "no internet" marker, an empty string,
            // then a JSON body.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(getActivity(), "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(getActivity(), "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("Constraints", "onPostExecute: ");
                        // The outer try catches a body that is not a JSON object. The inner one
                        // silently drops a response missing any expected key, and in that case the
                        // labels and preferences keep their previous values.
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            try {
                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String message_arabic = jsonObject.getString("MessageAr");
                                JSONObject json_data = jsonObject.getJSONObject("Data");
                                JSONArray personalinfo_array = json_data.getJSONArray("GetPersonalInfo");
                                String pernum = "";
                                String empname = "";
                                String empnamear = "";
                                String empjob = "";
                                String emppos = "";
                                String empstartdate = "";
                                // Every element overwrites the same locals, so only the last entry
                                // of GetPersonalInfo is kept. With an empty array, empty strings
                                // are saved and both labels are blanked.
                                for (int j = 0; j < personalinfo_array.length(); j++) {
                                    JSONObject personalinfo_obj = personalinfo_array.getJSONObject(j);
                                    pernum = personalinfo_obj.getString("PersonalNumber");
                                    empname = personalinfo_obj.getString("WorkerName");
                                    empnamear = personalinfo_obj.getString("WorkerNameAR");
                                    empjob = personalinfo_obj.getString("Job");
                                    emppos = personalinfo_obj.getString("Description");
                                    empstartdate = personalinfo_obj.getString("Empstartdate");
                                }
                                Log.i("Constraints", "onPostExecute: " + empname);
                                userPrefsEditor.putString("Empname", "" + empname);
                                userPrefsEditor.putString("EmpJob", "" + empjob);
                                userPrefsEditor.putString("Emppos", "" + emppos);
                                userPrefsEditor.putString("personal_no", pernum);
                                // commit writes the preferences synchronously on the UI thread
                                // before the labels are updated.
                                userPrefsEditor.commit();
                                userName.setText("" + empname);
                                pos.setText("" + emppos);
                            } catch (JSONException e) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }


    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on a timer thread, so the work hops to the UI thread, where
            // AsyncTask.execute and the toasts in the task must run. getActivity() returns null
            // once the fragment is detached, and this line then throws.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkUtil.getConnectivityStatusString(getActivity()).equalsIgnoreCase("Not connected to Internet")) {
                        new getappovalcount().execute(Constants.getapporavalcount +"?_UserId=" + userId);
                    }
                }
            });
        }
    }

    public class getappovalcount extends AsyncTask<String, Integer, String> {
        String networkStatus, response;
        ProgressDialog pDialog;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(getActivity());
            // Only the first task run sees loader true. It flips the flag and shows the spinner,
            // so later refresh runs keep only the swipe indicator, which setRefreshing(false)
            // clears in onPostExecute.
            if (loader) {
                loader = false;
                dialog= new ACProgressFlower.Builder(getActivity())
                        .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                        .themeColor(Color.WHITE)
                        .fadeColor(Color.DKGRAY).build();
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(getActivity(), "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(getActivity(), "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("Constraints", "onPostExecute: ");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            try {
                                boolean status = jsonObject.getBoolean("Status");
                                String message = jsonObject.getString("Message");
                                String message_arabic = jsonObject.getString("MessageAr");
                                JSONObject object = jsonObject.getJSONObject("Data");

                                // The shared list is cleared before parsing, so a response that
                                // fails partway through leaves it partly filled.
                                Constants.countarraylist.clear();
                                JSONArray approvalarray = object.getJSONArray("ApprovalRecordCount");
                                // Each element of ApprovalRecordCount becomes one
                                // ApprovalCountResponce. The server's "ExpenseClaimRequest" key is
                                // stored through setExpenseRequest.
                                for (int i = 0; i < approvalarray.length(); i++) {
                                    JSONObject jsonObject2 = approvalarray.getJSONObject(i);
                                    ApprovalCountResponce approvalobject = new ApprovalCountResponce();
                                    approvalobject.setLeaveRequest(jsonObject2.getString("LeaveRequest"));
                                    approvalobject.setLoanRequest(jsonObject2.getString("LoanRequest"));
                                    approvalobject.setOvertimeRequest(jsonObject2.getString("OvertimeRequest"));
                                    approvalobject.setEOSRequest(jsonObject2.getString("EOSRequest"));
                                    approvalobject.setHourlyLeaveRequest(jsonObject2.getString("HourlyLeaveRequest"));
                                    approvalobject.setReturnDateRequest(jsonObject2.getString("ReturnDateRequest"));
                                    approvalobject.setHRGeneralRequest(jsonObject2.getString("HRGeneralRequest"));
                                    approvalobject.setPurchaseOrderRequest(jsonObject2.getString("PurchaseOrderRequest"));
                                    approvalobject.setClearanceRequest(jsonObject2.getString("ClearanceRequest"));
                                    approvalobject.setBTRRequest(jsonObject2.getString("BTRRequest"));
                                    approvalobject.setBTRAmendmentRequest(jsonObject2.getString("BTRAmendmentRequest"));
                                    approvalobject.setExpenseRequest(jsonObject2.getString("ExpenseClaimRequest"));
                                    Constants.countarraylist.add(approvalobject);
                                    Log.d("TAG", "countsize: " + Constants.countarraylist.size());
                                }
                                // Only the first element is summed, and each field must parse as
                                // an int. For example, LeaveRequest "2", LoanRequest "1" and all
                                // other fields "0" give totalcount 3, so the badge shows "3". An
                                // empty array throws IndexOutOfBoundsException and a non-numeric
                                // field throws NumberFormatException; both are caught below, and
                                // the badge keeps its old state.
                                int count1 = Integer.parseInt(Constants.countarraylist.get(0).getLeaveRequest());
                                int count2 = Integer.parseInt(Constants.countarraylist.get(0).getLoanRequest());
                                int count3 = Integer.parseInt(Constants.countarraylist.get(0).getOvertimeRequest());
                                int count4 = Integer.parseInt(Constants.countarraylist.get(0).getEOSRequest());
                                int count5 = Integer.parseInt(Constants.countarraylist.get(0).getHourlyLeaveRequest());
                                int count6 = Integer.parseInt(Constants.countarraylist.get(0).getReturnDateRequest());
                                int count7 = Integer.parseInt(Constants.countarraylist.get(0).getHRGeneralRequest());
                                int count8 = Integer.parseInt(Constants.countarraylist.get(0).getPurchaseOrderRequest());
                                int count9 = Integer.parseInt(Constants.countarraylist.get(0).getClearanceRequest());
                                int count10 = Integer.parseInt(Constants.countarraylist.get(0).getBTRRequest());
                                int count11 = Integer.parseInt(Constants.countarraylist.get(0).getBTRAmendmentRequest());
                                int count12 = Integer.parseInt(Constants.countarraylist.get(0).getExpenseRequest());
                                int totalcount = count1 + count2 + count3 + count4 + count5 + count6 + count7 + count8 + count9 + count10 + count11 + count12;
                                // A zero total hides the badge completely instead of showing "0".
                                if(totalcount != 0){
                                    count.setVisibility(View.VISIBLE);
                                    count.setText(totalcount + "");
                                }
                                else {
                                    count.setVisibility(View.GONE);
                                }
                                swipe_refresh.setRefreshing(false);
                            } catch (JSONException | IndexOutOfBoundsException | NumberFormatException e) {
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, including failures and offline results, so the swipe indicator
            // never stays on after a load. The first-run spinner is dismissed right after.
            swipe_refresh.setRefreshing(false);
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }



    public class ApprovalRetunRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Clears the list before the request so a stale count is not kept. The list is cleared
            // again just before filling it in onPostExecute.
            annoucementdetailsarray.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(getActivity());
            // Unlike getappovalcount, this task shows its spinner on every run, not only while
            // loader is true.
            dialog= new ACProgressFlower.Builder(getActivity())
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;

            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(getActivity(), "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    if (result.equals("")) {
                        Toast.makeText(getActivity(), "Cannot reach server", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.i("TAG", "onPostExecute: ");
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            boolean status = jsonObject.getBoolean("Status");
                            String message = jsonObject.getString("Message");
                            Log.d("TAG", "onPostExecute1: "+ message);
                            // Announcements are parsed only when Status is true. A false status
                            // leaves the list empty and the badge unchanged, and only dismisses
                            // the spinner.
                            if (status) {
                                String message_arabic = jsonObject.getString("MessageAr");
                                JSONObject jsonObjectData = jsonObject.getJSONObject("Data");
                                annoucementdetailsarray.clear();
                                JSONArray annoucementarray = jsonObjectData.getJSONArray("AnnouncementDetails");
                                // Each entry needs ID, AnnouncementTitle, ISACTIVE and Notes as
                                // keys. One missing key aborts the loop with JSONException, and
                                // the badge is then not updated even for entries already added.
                                for (int i = 0; i < annoucementarray.length(); i++) {
                                    JSONObject jsonObjec = annoucementarray.getJSONObject(i);
                                    AnnoucementDetailsResponce annoucementobject = new AnnoucementDetailsResponce();
                                    annoucementobject.setID(jsonObjec.getString("ID"));
                                    annoucementobject.setAnnouncementTitle(jsonObjec.getString("AnnouncementTitle"));
                                    annoucementobject.setISACTIVE(jsonObjec.getString("ISACTIVE"));
                                    annoucementobject.setNotes(jsonObjec.getString("Notes"));
                                    annoucementdetailsarray.add(annoucementobject);
                                    Log.d("TAG", "arraysize: " + annoucementdetailsarray.size());
                                }
                                // The badge counts all parsed entries whatever their ISACTIVE
                                // value. For example, three entries show "3", and none hides the
                                // badge.
                                if (annoucementdetailsarray.size() != 0) {
                                    anno_count.setVisibility(View.VISIBLE);
                                    anno_count.setText(annoucementdetailsarray.size() + "");
                                } else
                                    anno_count.setVisibility(View.GONE);
                            }
                            else {
                                String message_arabic = jsonObject.getString("MessageAr");
                                if(dialog != null)
                                    dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Toast.makeText(getActivity(), "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Dismisses the spinner on every path, so it closes even after a null, offline or
            // unparseable result.
            if(dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }

}
