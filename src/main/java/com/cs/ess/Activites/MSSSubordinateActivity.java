/*
 * Loads the signed-in user's subordinates, lets the user pick some of them, and shows a PDF report
 * built for the chosen people. onCreate reads the user id from preferences and starts
 * suboradentApi, which fills loanidarray with name and personnel-number pairs. Tapping the
 * dropdown opens a search dialog over those names. The "SubReportSearch" broadcast then joins the
 * names in the static pos list into dropdownlist. Tapping the view button maps those names back to
 * personnel numbers and posts them through InsertRegistration, whose base64 reply is decoded into
 * the PDFView, so the list must load and a choice must be made before a report can be requested.
 */
package com.cs.ess.Activites;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.SuboredintDropAdapter1;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.MssOustandingdropResponce;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogSuboredintSearch;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonArray;
import com.xujiaji.happybubble.Auto;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSSSubordinateActivity extends AppCompatActivity {
    SharedPreferences userPrefs;
    String userid;
    ImageView backbtn;
    TextView view;
    SuboredintDropAdapter1 madapter;
    CustomDialogSuboredintSearch customDialogSuboredintSearch;
    TextView idspinner;
    LinearLayout iddropdown;
    Boolean isToday = false;
    EditText mdate;
    /**
     * One entry per subordinate, filled by suboradentApi; it is the source for the dialog's names
     * and for turning chosen names back into personnel numbers.
     */
    ArrayList<MssOustandingdropResponce> loanidarray = new ArrayList<>();
    /**
     * Holds one false per subordinate and is reset on every dialog open; being public static, it
     * is shared by every instance and reachable from other classes.
     */
    public static ArrayList<Boolean> namelist = new ArrayList<>();
    /**
     * Names chosen in the dialog, which the broadcast receiver matches case-insensitively against
     * leaveidarray1; static, so it outlives this activity unless cleared.
     */
    public static ArrayList<String> pos = new ArrayList<>();
    /**
     * This list and leaveidarray2 are two same-ordered copies of the subordinate names, both
     * handed to the search dialog.
     */
    ArrayList<String> leaveidarray1 = new ArrayList<>();
    ArrayList<String> leaveidarray2 = new ArrayList<>();
    /**
     * Personnel numbers of the current selection, rebuilt on each view tap and sent as the report
     * request's MyDataList.
     */
    ArrayList<Integer> personalnum = new ArrayList<>();
    ArrayList<String> transidarray = new ArrayList<>();
    /**
     * Comma-joined chosen names such as "Ali,Sara"; empty means nothing is chosen, and the dialog
     * receives it as the current selection.
     */
    String dropdownlist = "";
    PDFView pdfView;
    boolean mreport = true;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that layout inflation for this activity passes through
        // ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.management_subordinate_report);
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // Falls back to an empty id when none is stored; it is appended as the _userId query
        // parameter of the lookup request.
        userid = userPrefs.getString("UserId", "");
        // The static selection lists survive across instances, so they are emptied here to keep an
        // earlier screen's choices out of this one.
        namelist.clear();
        pos.clear();
        backbtn = findViewById(R.id.back_btn);
        mdate = findViewById(R.id.date);
        view = findViewById(R.id.view);
        pdfView = findViewById(R.id.pdfView);
        idspinner = findViewById(R.id.spinner);
        iddropdown = findViewById(R.id.iddrowdron);
        hidden_layout = findViewById(R.id.hidden_layout);
        // Runs asynchronously, so loanidarray stays empty until the reply arrives, and a dialog
        // opened before then lists no names.
        new suboradentApi().execute(Constants.getoutstandingDrop + "?_userId=" + userid);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iddropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt from loanidarray on every open, which also drops the names suboradentApi
                // appended, so the lists never grow with repeated taps.
                leaveidarray1.clear();
                leaveidarray2.clear();
                namelist.clear();
                for (int i = 0; i < loanidarray.size(); i++) {
                    leaveidarray1.add(loanidarray.get(i).getName());
                    leaveidarray2.add(loanidarray.get(i).getName());
                    namelist.add(false);
                }
                customDialogSuboredintSearch = (CustomDialogSuboredintSearch) new CustomDialogSuboredintSearch(MSSSubordinateActivity.this, leaveidarray1, leaveidarray2, "", false, dropdownlist).setClickedView(iddropdown).autoPosition(Auto.AROUND);
                customDialogSuboredintSearch.show();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transidarray.clear();
                personalnum.clear();
                // Splits the selection, e.g. "Ali,Sara" into ["Ali","Sara"]; an empty selection
                // yields one empty element that matches no real name.
                String[] values = dropdownlist.split(",");
                for (int i = 0; i < values.length; i++) {
                    transidarray.add(values[i]);
                }
                // Case-sensitive match of every subordinate against every chosen name, so
                // duplicate names each add their number; e.g. Ali(101), Sara(205) with "Sara"
                // selected gives [205]. parseInt needs each number to be a decimal integer string.
                for (int i = 0; i < loanidarray.size(); i++) {
                    for (int j = 0; j < transidarray.size(); j++) {
                        if (loanidarray.get(i).getName().equals(transidarray.get(j))) {
                            personalnum.add(Integer.parseInt(loanidarray.get(i).getPERSONNELNUMBER()));
                        }
                    }
                }
                Log.i("TAG", "personal.size: " + personalnum.size());
                Log.i("TAG", "personal: " + personalnum);

                // Nothing matched, so no request is sent and the current selection is kept.
                if (personalnum.size() == 0) {
                    Constants.showOneButtonAlertDialog("Please Select Subordinate", getResources().getString(R.string.app_name), "Ok", MSSSubordinateActivity.this);
                } else {
                    JSONObject parent = new JSONObject();

                    try {
                        new JsonArray();
                        // Produces a body such as {"MyDataList":[205],"parmUserId":"<id>"}.
                        parent.put("MyDataList", new JSONArray(personalnum));
                        parent.put("parmUserId", userid);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("TAG", "parent: " + parent.toString());
                    // The body is already built, so the selection and its label are reset now, and
                    // the next report needs a fresh choice.
                    dropdownlist = "";
                    namelist.clear();
                    pos.clear();
                    idspinner.setText("" + dropdownlist);
                    new InsertRegistration().execute(parent.toString());
                }

            }
        });
        // mreport starts true on every new instance, so this first branch registers the receiver
        // once per instance, matching the unregister in onDestroy.
        if (mreport) {
            mreport = false;
            LocalBroadcastManager.getInstance(this).registerReceiver(mReportSearch,
                    new IntentFilter("SubReportSearch"));
        } else {
            if (mReportSearch == null) {
                Log.i("TAG", "onCreate: ");
                LocalBroadcastManager.getInstance(this).registerReceiver(mReportSearch,
                        new IntentFilter("SubReportSearch"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops broadcasts from reaching this instance once it is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReportSearch);
        // Clears the static layout only if it still points at this instance's view, so a newer
        // instance's reference is left alone.
        if (hidden_layout == findViewById(R.id.hidden_layout)) {
            hidden_layout = null;
        }
        super.onDestroy();
    }

    // Joins the names picked in the search dialog into the comma-separated selection
    private BroadcastReceiver mReportSearch = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onBroadcastReceive: Filter");
            Log.i("TAG", "leaveidarray1: " + leaveidarray1.size());

            // Rebuilt from pos, so a name unticked since the last Done is dropped.
            dropdownlist = "";
            // The output follows leaveidarray1's order rather than the pick order, and it uses the
            // list's spelling; e.g. names [Ali, Sara, Omar] with pos [omar, ali] give "Ali,Omar".
            for (int i = 0; i < leaveidarray1.size(); i++) {
                for (int j = 0; j < pos.size(); j++) {
                    if (leaveidarray1.get(i).equalsIgnoreCase(MSSSubordinateActivity.pos.get(j))) {
                        // Only a whole chosen name counts as present and is not added again.
                        if (!Constants.hasName(dropdownlist, leaveidarray1.get(i))) {
                            if (dropdownlist.equals("")) {
                                dropdownlist = leaveidarray1.get(i);

                            } else {
                                dropdownlist = dropdownlist + "," + leaveidarray1.get(i);
                            }
                        }

                    }
                }
            }

            Log.i("TAG", "dropdownlist: " + dropdownlist);
            // Shows the joined names on the dropdown label.
            idspinner.setText("" + dropdownlist);
            // Emptied here; the view tap rebuilds it from dropdownlist.
            personalnum.clear();
            if (customDialogSuboredintSearch != null) {
                customDialogSuboredintSearch.hide();
            }

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && customDialogSuboredintSearch != null) {
                // The dialog's search field forced the keyboard open (SHOW_FORCED), which
                // HIDE_NOT_ALWAYS would leave up, so no flags; that field still holds the input.
                imm.hideSoftInputFromWindow(customDialogSuboredintSearch.getWindow().getDecorView().getWindowToken(), 0);
            }


        }

    };

    /**
     * Fetches the subordinate lookup with a GET, shows a spinner while it runs and fills
     * loanidarray on the UI thread.
     */
    public class suboradentApi extends AsyncTask<String, Integer, String> {
        ACProgressFlower dialog = null;
        String response;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            // Emptied before each load so that the positions read by index in onPostExecute line
            // up with the new entries.
            loanidarray.clear();
            // The connectivity text is read on the UI thread; doInBackground only compares it with
            // the not-connected text.
            networkStatus = NetworkUtil.getConnectivityStatusString(MSSSubordinateActivity.this);

            dialog = new ACProgressFlower.Builder(MSSSubordinateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();


        }

        @Override
        protected String doInBackground(String... params) {
            // When offline, the "no internet" marker is returned instead, and onPostExecute turns
            // it into a connection toast.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser userfunction = new JSONParser();
                response = userfunction.getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }


        @Override
        protected void onPostExecute(String json) {
            // A null reply from the parser, like an empty one, shows "Cannot reach server".
            if (json != null) {

                if (json.equalsIgnoreCase("no internet")) {
                    Toast.makeText(MSSSubordinateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (json.equals("")) {
                    Toast.makeText(MSSSubordinateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {

                    Log.i("TAG", "onPostExecute: ");

                    try {
                        JSONObject jsonobject = new JSONObject(json);

                        try {
                            // Status, Message and MessageAr must all be present; if any is
                            // missing, JSONException jumps to the inner catch and shows "Unable to
                            // load subordinates".
                            boolean status = jsonobject.getBoolean("Status");
                            String message = jsonobject.getString("Message");
                            String messageAr = jsonobject.getString("MessageAr");

                            JSONObject result1 = jsonobject.getJSONObject("Data");
                            // Expects Data.GetOutstandingLoanReportLookup to be an array of
                            // objects with Name and PERSONNELNUMBER; Android's getString turns a
                            // numeric value into its string.
                            JSONArray result = result1.getJSONArray("GetOutstandingLoanReportLookup");
                            for (int j1 = 0; j1 < result.length(); j1++) {
                                JSONObject jsonobject1 = result.getJSONObject(j1);
                                MssOustandingdropResponce s = new MssOustandingdropResponce();
                                s.setName(jsonobject1.getString("Name"));
                                s.setPERSONNELNUMBER(jsonobject1.getString("PERSONNELNUMBER"));
                                loanidarray.add(s);
                                // get(j1) reads the entry just added, because loanidarray was
                                // emptied in onPreExecute.
                                leaveidarray1.add(loanidarray.get(j1).getName());
                                leaveidarray2.add(loanidarray.get(j1).getName());
                                namelist.add(false);
                                Log.d("TAG", "idscount: " + loanidarray.size());

                            }
                            Log.d("TAG", "idscount: " + namelist.size());
                            LinearLayoutManager layoutManager = new LinearLayoutManager(MSSSubordinateActivity.this);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                        } catch (JSONException e) {
                            // Entries parsed before the failing element stay in loanidarray.
                            e.printStackTrace();
                            Toast.makeText(MSSSubordinateActivity.this, "Unable to load subordinates", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                }
            } else {
                Toast.makeText(MSSSubordinateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is dismissed on every branch, including errors.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(json);
        }
    }

    /**
     * Posts the JSON selection to the report endpoint with Basic authentication, then decodes the
     * returned base64 document into the PDF viewer.
     */
    public class InsertRegistration extends AsyncTask<String, Integer, String> {
        ProgressDialog pDialog;
        String response;
        ACProgressFlower dialog = null;
        InputStream inputStream = null;
        StringBuilder sb;
        String networkStatus;

        @Override
        protected void onPreExecute() {

            networkStatus = NetworkUtil.getConnectivityStatusString(MSSSubordinateActivity.this);

            dialog = new ACProgressFlower.Builder(MSSSubordinateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    String tempUserId = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    HttpPost httppost = new HttpPost(Constants.getsubording);
                    Log.i("TAG", "doInBackground: " + Constants.getsubording);
                    // NO_WRAP keeps the encoded "user:password" on one line, because a line break
                    // inside the Authorization header value would break it.
                    String base64EncodedCredentials = Base64.encodeToString(tempUserId.getBytes(), Base64.NO_WRAP);
                    httppost.setHeader(new BasicHeader("Authorization", "Basic " + base64EncodedCredentials));

                    // Sends the body as UTF-8 so that non-ASCII user ids survive.
                    StringEntity entity = new StringEntity(params[0], HTTP.UTF_8);
                    Log.d("TAG", "doInBackground: " + params[0]);
                    httppost.setEntity(entity);

                    Log.d("TAG", "entity: " + httppost.getEntity());
                    httppost.setHeader("Accept", "application/json");
                    httppost.setHeader("Content-type", "application/json");
                    // Any failure from here on is caught below and leaves response null, which
                    // onPostExecute reports as "Cannot reach server".
                    HttpResponse response1 = httpclient.execute(httppost);
                    HttpEntity entityresponse = response1.getEntity();
                    inputStream = entityresponse.getContent();

                    // A response without content falls through and returns the still-null
                    // response.
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }
                } catch (Exception e) {
                    // getLocalizedMessage can return null, and Log.d rejects a null message, so
                    // the inner catch keeps that from escaping the task.
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }

                } finally {
                    // Runs after the return value has been read, so the whole body is already in
                    // memory when the connection manager shuts down.
                    httpclient.getConnectionManager().shutdown();
                }

                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String json) {
            if (json != null) {
                if (json.equalsIgnoreCase("no internet")) {
                    Toast.makeText(MSSSubordinateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (json.equals("")) {
                    Toast.makeText(MSSSubordinateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {
                    Log.d("TAG", "onPostExecute: else " + json);
                    try {
                        JSONObject jFolderObject = new JSONObject(json);
                        String base64Doc = "";

                        try {
                            // All three keys are required; if any is missing, the report is not
                            // shown and "Unable to load report" appears.
                            base64Doc = jFolderObject.getString("getBaseSixFour");
                            String ext = jFolderObject.getString("getFileExt");
                            String filename = jFolderObject.getString("getFileName");

                            try {
                                // DEFAULT decoding accepts line breaks in the payload; bad base64
                                // throws IllegalArgumentException, which the catch below swallows
                                // and leaves the viewer as it was.
                                byte[] data = android.util.Base64.decode(base64Doc, android.util.Base64.DEFAULT);

                                // Renders the decoded bytes in the viewer, replacing any earlier
                                // report.
                                pdfView.fromBytes(data).load();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MSSSubordinateActivity.this, "Unable to load report", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(MSSSubordinateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(json);
        }
    }

    /**
     * Reads the stream as UTF-8 line by line through an 8-character buffer; readLine drops line
     * terminators, so "{\n\"a\":1}\n" becomes "{\"a\":1}", which is harmless for JSON.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
        } finally {
            // The stream is closed whether or not the read completes; a read error still
            // propagates to the caller's catch.
            inputStream.close();
        }
        return result;
    }

    /**
     * This field is static and is reassigned by every onCreate, so it holds the layout of the most
     * recently created instance until that instance is destroyed.
     */
    public static RelativeLayout hidden_layout;
    public static int permissiontype = -1;
}
