/*
 * Shows the signed-in user's expense request report as a PDF, chosen by expense application ID.
 * onCreate starts permissionidApi, which fills three parallel lists with the user's IDs. The
 * dropdown shows those IDs in a bubble popup. initView copies the entry at index permissiontype
 * into the label and into strid. The view button then starts GetLeavereportApi with strid, and
 * that task decodes the returned base64 into the PDFView. Both tasks run their network call in the
 * background and update the UI in onPostExecute, so the lists and strid are only read and written
 * on the main thread.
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
import android.view.ViewGroup;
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

import cc.cloudist.acplibrary.ACProgressConstant;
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

public class ExpenseRequestReportActivity extends Activity {
    ImageView backbtn;
    TextView headerName;
    TextView idspinnet;
    TextView view;
    PDFView pdfView;
    LinearLayout layout1;
    SharedPreferences userPrefs;
    /**
     * Static, so it is shared across instances of this screen. The dropdown click makes it
     * visible, and nothing in this class hides it again.
     */
    public static RelativeLayout hidden_layout;
    LeaveidAdapter madapter;
    /**
     * The three lists are kept index-aligned. Entry i of leaveidarray, leaveidarray1 and
     * transidarray all come from the i-th element of the lookup response, and leaveidarray1 and
     * transidarray hold the same ID string.
     */
    ArrayList<LeaveRequestReportResponce> leaveidarray = new ArrayList<>();
    ArrayList<String> leaveidarray1 = new ArrayList<>();
    ArrayList<String> transidarray = new ArrayList<>();
    /**
     * Selected index into leaveidarray1 and transidarray, with -1 meaning nothing is selected.
     * initView indexes both lists with it, so it must lie between 0 and size-1 before initView
     * runs.
     */
    public static int permissiontype = -1;
    LinearLayout one, iddropdown;
    LinearLayout layout2;
    Button submit;
    String userId;
    String strid;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation for this activity passes through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mss_leave_request_report);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // Falls back to an empty string when no UserId is stored, and the lookup query is then
        // sent with an empty _userId value.
        userId = userPrefs.getString("UserId", "");

        transidarray.clear();
        leaveidarray1.clear();
        permissionidApi permission = new permissionidApi();
        // Starting the task before the findViewById calls is harmless. onPostExecute runs on the
        // main thread, so it cannot run until onCreate has returned.
        permission.execute(Constants.getExpensereportloopup + "?_userId=" + userId);
        Log.i("TAG", "onCreate: " + Constants.getleaveId + "?_userId=" + userId);
        backbtn = (ImageView) findViewById(R.id.back_btn);
        headerName = (TextView) findViewById(R.id.username);
        idspinnet = (TextView) findViewById(R.id.idspinner);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);
        iddropdown = (LinearLayout) findViewById(R.id.dropdown);
        view = (TextView) findViewById(R.id.view);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        headerName.setText("Expense Request Report");
        idspinnet.setHint("Expense Request ID");

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        iddropdown.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {


                    LayoutInflater inflater = (LayoutInflater) ExpenseRequestReportActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    BubbleLayout bubbleLayout = (BubbleLayout) inflater.inflate(R.layout.branch_list_bubble, null);
                    final PopupWindow popupWindow = BubblePopupHelper.create(ExpenseRequestReportActivity.this, bubbleLayout);
                    hidden_layout.setVisibility(View.VISIBLE);
                    final ListView listView = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    final RelativeLayout listlayout = (RelativeLayout) bubbleLayout.findViewById(R.id.layout);
                    // Caps the popup list height only when there are more than five IDs. At
                    // density 2.0 the height is 200 × 2.0 + 0.5 = 400.5, which truncates to 400
                    // px; the added 0.5 rounds to the nearest pixel.
                    if (leaveidarray1.size() > 5) {
                        int px = (int) (200 * getResources().getDisplayMetrics().density + 0.5f);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, px);
                        listlayout.setLayoutParams(params);
                    }
                    // A new adapter is built on each tap from the current ID list and is handed
                    // this popup.
                    madapter = new LeaveidAdapter(ExpenseRequestReportActivity.this, leaveidarray1, popupWindow);
                    listView.setAdapter(madapter);
                    Log.i("TAG", "onClick: " + leaveidarray.size());
                    final int[] loc = new int[2];
                    iddropdown.getLocationOnScreen(loc);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    // Places the popup just under the dropdown. If the dropdown's top-left corner
                    // is at (40, 300) and it is 120 px tall, the popup is drawn at (40, 420).
                    popupWindow.showAtLocation(iddropdown, Gravity.NO_GRAVITY, loc[0], loc[1] + iddropdown.getHeight());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetLeavereportApi getLeavereportApi = new GetLeavereportApi();
                // strid is assigned only in initView, from transidarray at the selected index.
                getLeavereportApi.execute(Constants.getExpensereport + "?_expenseId=" + strid);
                Log.i("TAG", "onCreate: " + Constants.getExpensereport + "?_expenseId=" + strid );

            }
        });


    }

    /**
     * Copies the selected ID into the spinner label and into strid, which the view button sends as
     * _expenseId. An index outside the list bounds throws here.
     */
    public void initView() {
        idspinnet.setText("" + leaveidarray1.get(permissiontype));
        strid = transidarray.get(permissiontype);


    }

    public class permissionidApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;
        ACProgressFlower dialog = null;

        /**
         * Runs on the main thread before the background work. It clears all three lists so that a
         * repeated lookup does not append duplicates, and it captures the connectivity text for
         * doInBackground to read.
         */
        @Override
        protected void onPreExecute() {
            leaveidarray.clear();
            leaveidarray1.clear();
            transidarray.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpenseRequestReportActivity.this);
            dialog = new ACProgressFlower.Builder(ExpenseRequestReportActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // The request is skipped only when the status text equals "Not connected to Internet",
            // ignoring case. In that case the sentinel "no internet" is returned for onPostExecute
            // to recognise.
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
            // Null and empty results both show "Cannot reach server", the sentinel shows a
            // connection error, and any other text is parsed as JSON.
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpenseRequestReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(ExpenseRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject json = new JSONObject(s);

                        try {
                            // getBoolean and getString throw when a key is missing. Status,
                            // Message and MessageAr must therefore all be present, or no IDs are
                            // loaded and the "Unable to load expense IDs" toast is shown.
                            boolean status = json.getBoolean("Status");
                            String msg = json.getString("Message");
                            String arabMsg = json.getString("MessageAr");
                            JSONArray jsonarry = json.getJSONArray("ExpenseApplicationIdLookup");
                            // Each array element adds one entry to every list, so a two-element
                            // array leaves all three lists with size 2. If an element lacks
                            // ExpenseApplicationId, the loop stops at that element and the entries
                            // already added stay in the lists.
                            for (int i = 0; i < jsonarry.length(); i++) {
                                JSONObject object = jsonarry.getJSONObject(i);
                                LeaveRequestReportResponce leavetransactionresponce = new LeaveRequestReportResponce();

                                leavetransactionresponce.setLEAVEID(object.getString("ExpenseApplicationId"));
                                leaveidarray.add(leavetransactionresponce);
                                leaveidarray1.add(leaveidarray.get(i).getLEAVEID());
                                transidarray.add(leaveidarray.get(i).getLEAVEID());
                                Log.d("TAG", "idscount: " + leaveidarray.size());


                            }

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ExpenseRequestReportActivity.this);
                            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ExpenseRequestReportActivity.this, "Unable to load expense IDs", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            } else {
                Toast.makeText(ExpenseRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch above, so the progress dialog is dismissed whatever the
            // outcome.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }
    }


    public class GetLeavereportApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;
        ACProgressFlower dialog = null;


        @Override
        protected void onPreExecute() {

            // The connectivity status is stored, but doInBackground does not read it and always
            // sends the request.
            networkStatus = NetworkUtil.getConnectivityStatusString(ExpenseRequestReportActivity.this);
            dialog = new ACProgressFlower.Builder(ExpenseRequestReportActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            JSONParser1 jsonParser = new JSONParser1();
            response = jsonParser.getJSONFromUrl(params[0]);
            Log.i("TAG", "user response:" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (s.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ExpenseRequestReportActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (s.equals("")) {
                    Toast.makeText(ExpenseRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {

                    Log.i("TAG", "onPostExecute: " + s);
                    try {
                        JSONObject json = new JSONObject(s);
                        try {

                            // All three keys must be present. A missing key throws JSONException,
                            // which the catch below only logs, so the PDF view is left as it was.
                            String base64 = json.getString("getBaseSixFour");
                            String fileExt = json.getString("getFileExt");
                            String fileName = json.getString("getFileName");
                            try {
                                // Malformed input throws IllegalArgumentException, which the catch
                                // below absorbs, leaving the view unchanged.
                                byte[] pdfAsBytes = Base64.decode(base64, Base64.DEFAULT);
                                pdfView.fromBytes(pdfAsBytes).load();
                                // The zoom is applied directly after load is called, and it sets a
                                // 1.5× scale on the rendered document.
                                pdfView.zoomTo(1.5f);
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(ExpenseRequestReportActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Reached on every path, so the dialog shown in onPreExecute is always closed.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(s);
        }


    }


}
