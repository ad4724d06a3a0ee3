/*
 * Shows a leave-request report as a PDF for the entry the user picks. onCreate reads the stored
 * user id and starts permissionidApi, which fills three parallel lists from the lookup response:
 * model objects, display labels and request ids. Tapping the dropdown opens a bubble popup that
 * lists the labels through LeaveidAdapter. initView then applies the entry at the static index
 * permissiontype by setting the label and strid. The view button runs GetLeavereportApi with
 * strid, which decodes a Base64 field of the reply into the PDFView.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.LeaveidAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.JSONParser1;
import com.cs.ess.Models.LeaveRequestReportResponce;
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

public class LeaveRequestReportActivity extends Activity {

    TextView idspinnet;
    /**
     * Public and static; it is made visible when the bubble opens and is cleared in onDestroy only
     * while it still refers to this activity's view.
     */
    public static RelativeLayout hidden_layout;
    ImageView backbtn;
    LinearLayout one, layout1, layout2, iddropdown;
    /**
     * The three lists are kept index-aligned: index i of each describes the same lookup entry, so
     * initView can read a label and its request id with one index.
     */
    ArrayList<LeaveRequestReportResponce> leaveidarray = new ArrayList<>();
    ArrayList<String> leaveidarray1 = new ArrayList<String>();
    ArrayList<String> transidarray = new ArrayList<String>();
    String strid;
    /**
     * Index of the chosen entry, read by initView; at its starting value of -1, initView would
     * throw IndexOutOfBoundsException.
     */
    public static int permissiontype = -1;
    SharedPreferences userPrefs;
    String userId;
    Button submit;
    TextView view;
    PDFView pdfView;
    LeaveidAdapter madapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation for this activity passes through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mss_leave_request_report);
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // With no stored id the default is empty, and the request then carries an empty _userId.
        userId = userPrefs.getString("UserId", "");
        // permissionidApi only appends labels and ids, so these two lists are emptied before the
        // lookup starts.
        transidarray.clear();
        leaveidarray1.clear();
        // The lookup's results are delivered on the main thread after onCreate returns, and they
        // only fill the lists; no view is changed by them.
        new permissionidApi().execute(Constants.getleaveId + "?_userId=" + userId);
        Log.i("TAG", "onCreate: " + Constants.getleaveId + "?_userId=" + userId);
        backbtn = (ImageView) findViewById(R.id.back_btn);
        idspinnet = (TextView) findViewById(R.id.idspinner);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);
        iddropdown = (LinearLayout) findViewById(R.id.dropdown);
        view = (TextView) findViewById(R.id.view);
        pdfView = findViewById(R.id.pdfView);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iddropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Get bubble layout view
                    final BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(LeaveRequestReportActivity.this).inflate(R.layout.branch_list_bubble, null);
                    // Create popup window
                    final PopupWindow popupWindow = BubblePopupHelper.create(LeaveRequestReportActivity.this, bubbleLayout);
                    hidden_layout.setVisibility(View.VISIBLE);
                    final ListView mListview = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    final RelativeLayout lay = (RelativeLayout) bubbleLayout.findViewById(R.id.layout);

                    // Above five labels the list container is capped at 200 dp; for example,
                    // density 2.0 gives 200 * 2.0 + 0.5 = 400.5, cast to 400 px, where the added
                    // 0.5 rounds to the nearest pixel.
                    if (leaveidarray1.size() > 5) {
                        int dpValue = 200;
                        float d = getResources().getDisplayMetrics().density;
                        int margin = (int) (dpValue * d + 0.5f);
                        FrameLayout.LayoutParams mParam2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, margin);
                        lay.setLayoutParams(mParam2);
                    }

                    // A new adapter is built on every tap, so the popup shows whatever labels the
                    // lookup has added by then; the popup window is passed along with them.
                    madapter = new LeaveidAdapter(LeaveRequestReportActivity.this, leaveidarray1, popupWindow);
                    mListview.setAdapter(madapter);
                    // Logs the first entry when the list has one.
                    Log.i("TAG", "onClick: " + String.valueOf(leaveidarray.isEmpty() ? null : leaveidarray.get(0)));
                    int[] location = new int[2];
                    iddropdown.getLocationOnScreen(location);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    // Places the popup's top-left at the dropdown's left edge, just under it; a
                    // dropdown at (40, 300) with height 120 puts the popup at (40, 420).
                    popupWindow.showAtLocation(iddropdown, Gravity.NO_GRAVITY, location[0], location[1] + iddropdown.getHeight());
                } catch (Exception e) {

                    // Any failure is only logged, so no popup appears, although hidden_layout may
                    // already have been made visible.
                    e.printStackTrace();
                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // strid is only set by initView, so nothing is requested before a selection.
                if (strid == null) {
                    Toast.makeText(LeaveRequestReportActivity.this, "Please select a leave request", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The report request pairs the chosen request id with the user id.
                new GetLeavereportApi().execute(Constants.getleavereport + "?_transactionId=" + strid + "&_userId=" + userId);
                Log.i("TAG", "onCreate: " + Constants.getleavereport + "?_transactionId=" + strid + "&_userId=" + userId);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Because the field is static, a newer instance may already have stored its own view;
        // clearing it only on a match keeps that reference intact.
        if (hidden_layout == findViewById(R.id.hidden_layout)) {
            hidden_layout = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches one report and expects a JSON object whose getBaseSixFour field carries the PDF
     * bytes in Base64.
     */
    public class GetLeavereportApi extends AsyncTask<String, Integer, String> {
        String response;
        ACProgressFlower dialog = null;
        String networkStatus;

        @Override
        protected void onPreExecute() {

            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveRequestReportActivity.this);
            dialog = new ACProgressFlower.Builder(LeaveRequestReportActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Runs off the main thread; the parser's result is passed unchanged to onPostExecute.
            response = new JSONParser1().getJSONFromUrl(urls[0]);
            Log.i("TAG", "user response:" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or empty result is reported as an unreachable server, and "no internet" is
            // reported as a connection error.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LeaveRequestReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(LeaveRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: " + result);
                    try {

                        JSONObject jsonObject = new JSONObject(result);
                        try {


                            // All three keys must be present; if any is missing, a JSONException
                            // is thrown and the inner catch recycles the PDF view and shows an
                            // error toast. Only the Base64 field feeds the viewer.
                            String getBaseSixFour = jsonObject.getString("getBaseSixFour");
                            String getFileExt = jsonObject.getString("getFileExt");
                            String getFileName = jsonObject.getString("getFileName");
                            try {
                                // Malformed input throws and is caught below, leaving the previous
                                // PDF on screen.
                                byte[] pdfAsBytes = Base64.decode(getBaseSixFour, Base64.DEFAULT);

                                // The bytes are loaded first, and the zoom to 1.5 is applied to
                                // the view after that.
                                pdfView.fromBytes(pdfAsBytes).load();
                                pdfView.zoomTo(1.5f);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            pdfView.recycle();
                            Toast.makeText(LeaveRequestReportActivity.this, "Cannot load report", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        pdfView.recycle();
                        Toast.makeText(LeaveRequestReportActivity.this, "Cannot load report", Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                Toast.makeText(LeaveRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed on every path, including each error branch.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the leave-request lookup for the user and appends each entry to the three parallel
     * lists.
     */
    public class permissionidApi extends AsyncTask<String, Integer, String> {
        String response;
        ACProgressFlower dialog = null;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            // Clearing the model list here means leaveidarray.get(i) in the loop always returns
            // the entry that was just added.
            leaveidarray.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveRequestReportActivity.this);
            dialog = new ACProgressFlower.Builder(LeaveRequestReportActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // Without a connection the request is skipped, and the "no internet" marker is
            // returned for onPostExecute to handle.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(urls[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            }
            return "no internet";
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LeaveRequestReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(LeaveRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        try {
                            // Status, Message and MessageAr are required by getBoolean and
                            // getString even though the list only uses Data.GetLeaveRequestLookup.
                            // A missing key throws into the empty catch, and any entries added
                            // before the failure are kept.
                            boolean Status = jsonObject.getBoolean("Status");
                            String Message = jsonObject.getString("Message");
                            String MessageAr = jsonObject.getString("MessageAr");
                            JSONObject mDataobj = jsonObject.getJSONObject("Data");
                            JSONArray mGetListOfEmployeesarray = mDataobj.getJSONArray("GetLeaveRequestLookup");
                            for (int i = 0; i < mGetListOfEmployeesarray.length(); i++) {
                                JSONObject jsonObject1 = mGetListOfEmployeesarray.getJSONObject(i);
                                LeaveRequestReportResponce mresponce = new LeaveRequestReportResponce();
                                mresponce.setLEAVEID(jsonObject1.getString("LEAVEID"));
                                mresponce.setLEAVEREQUESTID(jsonObject1.getString("LEAVEREQUESTID"));

                                leaveidarray.add(mresponce);
                                // The label joins the request id and the leave id; for
                                // LEAVEREQUESTID "123" and LEAVEID "7" it reads "123-7".
                                leaveidarray1.add(leaveidarray.get(i).getLEAVEREQUESTID() + "-" + leaveidarray.get(i).getLEAVEID());
                                // The request id stored here is what initView copies into strid
                                // for the report query.
                                transidarray.add(leaveidarray.get(i).getLEAVEREQUESTID());
                                Log.d("TAG", "idscount: " + leaveidarray.size());
                            }

                            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LeaveRequestReportActivity.this);
                            ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
                        } catch (JSONException e) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            } else {
                Toast.makeText(LeaveRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Applies the selection: it shows the label at permissiontype and stores the matching request
     * id, so permissiontype must lie between 0 and the list size minus one.
     */
    public void initView() {
        idspinnet.setText("" + leaveidarray1.get(permissiontype));
        strid = transidarray.get(permissiontype);
    }
}
