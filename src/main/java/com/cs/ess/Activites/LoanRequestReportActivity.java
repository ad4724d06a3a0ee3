/*
 * Fetches the signed-in user's loan request IDs, lets the user pick one from a bubble popup, then
 * downloads that loan's report and shows it as a PDF. onCreate reads UserId from shared
 * preferences and starts permissionidApi, which fills two lists that line up by index: display
 * labels and transaction IDs. initView uses the static permissiontype as an index into both lists
 * to show the chosen label and set strid. The view button needs strid, then runs
 * GetLeavereportApi, which decodes a Base64 payload and loads the bytes into the PDFView.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.LoanidAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.JSONParser1;
import com.cs.ess.Models.LoanIdResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.github.barteksc.pdfviewer.PDFView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanRequestReportActivity extends Activity {

    /**
     * Starts at -1, meaning nothing chosen; initView indexes both lists with it, so it must hold a
     * valid position before initView is called.
     */
    public static int permissiontype = -1;
    /**
     * Held statically; onDestroy clears it only when it still belongs to this instance, so a
     * layout owned by a newer instance is left alone.
     */
    public static RelativeLayout hidden_layout;
    /**
     * Parsed lookup entries; cleared in permissionidApi.onPreExecute so that loanidarray.get(i) in
     * the parse loop matches the loop index.
     */
    ArrayList<LoanIdResponce> loanidarray = new ArrayList<LoanIdResponce>();
    /**
     * Popup labels in the form "ID-TYPE", for example LOANREQUESTID "12" with LOANTYPE "Personal"
     * gives "12-Personal".
     */
    ArrayList<String> leaveidarray1 = new ArrayList<String>();
    ImageView backbtn;
    TextView view, idspinnet;

    PDFView pdfView;
    LinearLayout iddropdown;
    /**
     * Stays null until initView runs; the view button checks for null to tell whether a loan has
     * been chosen.
     */
    String strid;
    /**
     * Request IDs at the same indexes as leaveidarray1, so one selection index gives both the
     * label and the ID sent to the server.
     */
    ArrayList<String> transidarray = new ArrayList<>();
    LoanidAdapter madapter;

    LinearLayout one, layout1, layout2;
    String userId;
    SharedPreferences userPrefs;
    Button submit;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context lets ViewPump's inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_request_report);

        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // Falls back to an empty string when no UserId is stored, and that empty value is still
        // sent in both request URLs.
        userId = userPrefs.getString("UserId", "");

        // Both lists are only appended to while parsing, so they are emptied here before a fresh
        // fetch.
        transidarray.clear();
        leaveidarray1.clear();

        // onPreExecute runs at once on this thread and shows the progress dialog; onPostExecute
        // only touches lists, not views, so starting before the findViewById calls works.
        new permissionidApi().execute(Constants.getloanId + "?_userId=" + userId);

        backbtn = findViewById(R.id.back_btn);
        idspinnet = findViewById(R.id.idspinner);
        hidden_layout = findViewById(R.id.hidden_layout);
        iddropdown = findViewById(R.id.dropdown);
        view = findViewById(R.id.view);
        pdfView = findViewById(R.id.pdfView);

        backbtn.setOnClickListener(v -> {
            finish();
        });

        // A new popup and adapter are built on each click, so the list always reflects the current
        // contents of leaveidarray1.
        iddropdown.setOnClickListener(v -> {
                try {
                BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(LoanRequestReportActivity.this)
                        .inflate(R.layout.branch_list_bubble, null);
                PopupWindow popupWindow = BubblePopupHelper.create(LoanRequestReportActivity.this, bubbleLayout);
                hidden_layout.setVisibility(View.VISIBLE);
                ListView lv = bubbleLayout.findViewById(R.id.branch_list);
                madapter = new LoanidAdapter(LoanRequestReportActivity.this, leaveidarray1, popupWindow);
                lv.setAdapter(madapter);
                // Places the popup just below the dropdown: with the dropdown at y=300 and 48 px
                // tall, the popup's top edge goes to y=348 at the same x.
                int[] location = new int[2];
                iddropdown.getLocationOnScreen(location);
                bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                popupWindow.showAtLocation(iddropdown, Gravity.NO_GRAVITY, location[0], location[1] + iddropdown.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        view.setOnClickListener(v -> {
            if (strid == null) {
                Toast.makeText(LoanRequestReportActivity.this, "Please select a loan ID", Toast.LENGTH_SHORT).show();
                return;
            }

            // The selected transaction ID and user ID go as query parameters.
            new GetLeavereportApi().execute(Constants.getloanreport + "?_transactionId=" + strid + "&_userId="
                    + userId);
            Log.i("TAG", "onCreate: " + Constants.getLeaveBalanceReport + "?_transDate=" + strid + "&_userId="
                    + userId);
        });

    }

    @Override
    protected void onDestroy() {
        if (hidden_layout != null && hidden_layout.getContext() == this) {
            hidden_layout = null;
        }
        super.onDestroy();
    }

    public void initView() {
        // The empty-string prefix turns the list element into text for setText.
        idspinnet.setText("" + leaveidarray1.get(LoanRequestReportActivity.permissiontype));
        strid = transidarray.get(LoanRequestReportActivity.permissiontype);
    }

    /**
     * Clears whatever document the viewer holds before the toast, so a failed load doesn't leave
     * the previous report on screen.
     */
    private void showReportError() {
        pdfView.recycle();
        Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
    }

    public class permissionidApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            loanidarray.clear();
            // Connectivity is checked on the main thread here, and doInBackground only reads the
            // stored result.
            networkStatus = NetworkUtil.getConnectivityStatusString(LoanRequestReportActivity.this);
            dialog = new ACProgressFlower.Builder(LoanRequestReportActivity.this).direction(100).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Returns a sentinel instead of making a request, and onPostExecute turns it into the
            // connection-error toast.
            if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                return "no internet";
            } else {
                response = new JSONParser().getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }
        }

        @Override
        protected void onPostExecute(String response) {
            // A null response and an empty response both give the same "Cannot reach server"
            // message.
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LoanRequestReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(LoanRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {
                            // Status, Message and MessageAr must be present, or the getter throws
                            // and the catch below shows "Unable to load loan IDs" instead of
                            // filling the list.
                            boolean success = jsonObject.getBoolean("Status");
                            String strMessage = jsonObject.getString("Message");
                            String strMessageAr = jsonObject.getString("MessageAr");
                            JSONObject datas = jsonObject.getJSONObject("Data");
                            JSONArray jsonArray = datas.getJSONArray("GetLoanRequestLookup");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                LoanIdResponce leaveId = new LoanIdResponce();
                                leaveId.setLOANREQUESTID(obj.getString("LOANREQUESTID"));
                                leaveId.setLOANTYPE(obj.getString("LOANTYPE"));
                                loanidarray.add(leaveId);

                                // Both parallel lists are appended in the same iteration, which
                                // keeps their indexes aligned for initView.
                                leaveidarray1.add(loanidarray.get(i).getLOANREQUESTID() + "-" + loanidarray.get(i).getLOANTYPE());
                                transidarray.add(loanidarray.get(i).getLOANREQUESTID());
                                Log.d("TAG", "idscount: " + loanidarray.size());
                            }
                            new LinearLayoutManager(LoanRequestReportActivity.this).setOrientation(LinearLayoutManager.VERTICAL);
                        } catch (JSONException e) {
                            // malformed lookup data is reported to the user
                            e.printStackTrace();
                            Toast.makeText(LoanRequestReportActivity.this, "Unable to load loan IDs", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                Toast.makeText(LoanRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed on every branch, including the error toasts.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Downloads the report for strid and renders it. Unlike permissionidApi, its doInBackground
     * makes no connectivity check and always calls the parser.
     */
    public class GetLeavereportApi extends AsyncTask<String, Integer, String> {

        ACProgressFlower dialog = null;
        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(LoanRequestReportActivity.this);
            dialog = new ACProgressFlower.Builder(LoanRequestReportActivity.this).direction(100).themeColor(Color.WHITE).fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // JSONParser1 is used here, while permissionidApi uses JSONParser; onPostExecute
            // handles their null, empty and sentinel results the same way.
            response = new JSONParser1().getJSONFromUrl(params[0]);
            Log.i("TAG", "user response:" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                if (response.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LoanRequestReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (response.equals("")) {
                    Toast.makeText(LoanRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: " + response);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {
                        try {
                            // All three keys must exist; a missing one throws JSONException, which
                            // clears the viewer and shows the error toast.
                            String getbasesixfour = jsonObject.getString("getBaseSixFour");
                            String getfileext = jsonObject.getString("getFileExt");
                            String getfilename = jsonObject.getString("getFileName");
                            try {
                                // A decode failure is caught, and the viewer is cleared and an
                                // error is shown.
                                byte[] pdfAsBytes = Base64.decode(getbasesixfour, Base64.DEFAULT);
                                // The decoded bytes go straight to the viewer, so the payload is
                                // expected to be the whole PDF file.
                                pdfView.fromBytes(pdfAsBytes).load();
                            } catch (Exception e) {
                                e.printStackTrace();
                                showReportError();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showReportError();
                        }
                    }
                }
            } else {
                Toast.makeText(LoanRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Dismissed whether rendering succeeded or failed, so the spinner never stays up after
            // a response.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(response);
        }
    }
}
