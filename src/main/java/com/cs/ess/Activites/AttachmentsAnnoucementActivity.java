/*
 * Fetches the announcement list from the server and shows it in a RecyclerView. onCreate checks
 * connectivity and starts ApprovalRetunRequestApi with the Constants.getannocusmnetlist URL. The
 * task shows a progress dialog and fetches the JSON on a background thread. It then parses
 * Data.AnnouncementDetails into annoucementdetailsarray and binds an AnnoucementDetailsAdapter
 * over that same list. When the server reports a failed Status, an alert is shown, gated by the
 * faliure field so that it appears once per activity instance.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.AnnoucementDetailsAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.AnnoucementDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentsAnnoucementActivity extends Activity {
    ImageView backbtn;
    RecyclerView listview;
    /**
     * This list is shared between the task, which refills it, and the adapter built over it.
     */
    private ArrayList<AnnoucementDetailsResponce> annoucementdetailsarray = new ArrayList<AnnoucementDetailsResponce>();
    AnnoucementDetailsAdapter mAdapter;
    String userId;
    boolean approvel = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attachments_activity);

        backbtn = (ImageView) findViewById(R.id.back_btn);

        listview = (RecyclerView) findViewById(R.id.listview);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        // The check compares against the exact text returned by NetworkUtil, ignoring case.
        // Without a connection only a toast is shown, and no task or list is created.
        String status = NetworkUtil.getConnectivityStatusString(this);
        if (!status.equalsIgnoreCase("Not connected to Internet")) {

            new ApprovalRetunRequestApi().execute(Constants.getannocusmnetlist);

        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes the URL as params[0]. The background step returns the raw response text, or the
     * sentinel "no internet" when offline.
     */
    public class ApprovalRetunRequestApi extends
            AsyncTask<String, Integer, String> {

        String response, networkStatus;
        ACProgressFlower dialog = null;


        @Override
        protected void onPreExecute() {
            // The list is cleared on the UI thread before the fetch starts, so stale entries are
            // never shown with new ones.
            annoucementdetailsarray.clear();
            // Connectivity is checked again here, because it can change between onCreate and the
            // moment the task runs.
            networkStatus = NetworkUtil
                    .getConnectivityStatusString(AttachmentsAnnoucementActivity.this);

            // The dialog is dismissed at the end of onPostExecute on every result path.
            dialog = new ACProgressFlower.Builder(AttachmentsAnnoucementActivity.this)
                    .direction(100).themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus
                    .equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(params[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Results are handled in order: null and the empty string both give "Cannot reach
            // server", "no internet" gives a connection error toast, and any other text is parsed
            // as JSON.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {

                    Toast.makeText(
                            AttachmentsAnnoucementActivity.this,
                            "Connection error! please check the internet connection",
                            Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {

                    Toast.makeText(AttachmentsAnnoucementActivity.this,
                            "Cannot reach server",
                            Toast.LENGTH_SHORT).show();
                } else {

                    try {
                        Log.i("TAG", "onPostExecute: ");
                        // The outer catch handles text that is not a JSON object. The inner catch
                        // handles keys that are missing or of the wrong type.
                        JSONObject jsonObject = new JSONObject(result);
                        try {
                            // getBoolean and getString throw JSONException when a key is absent. A
                            // successful response must therefore contain Status, Message,
                            // MessageAr and Data.AnnouncementDetails.
                            boolean Status = jsonObject.getBoolean("Status");

                            String Message = jsonObject.getString("Message");

                            Log.d("TAG", "onPostExecute1: " + Message);

                            if (Status) {

                                String MessageAr = jsonObject.getString("MessageAr");

                                JSONObject jobject = jsonObject.getJSONObject("Data");

                                annoucementdetailsarray.clear();

                                JSONArray announcedetails = jobject.getJSONArray("AnnouncementDetails");

                                for (int i = 0; i < announcedetails.length(); i++) {
                                    // Each item needs ID, AnnouncementTitle, ISACTIVE and Notes.
                                    // For example, if the third item lacks Notes, two items stay
                                    // in the list, but the adapter is never set and a toast is
                                    // shown instead.
                                    JSONObject jo_inside = announcedetails.getJSONObject(i);

                                    AnnoucementDetailsResponce annoucementDetailsResponce = new AnnoucementDetailsResponce();

                                    annoucementDetailsResponce.setID(jo_inside.getString("ID"));
                                    annoucementDetailsResponce.setAnnouncementTitle(jo_inside.getString("AnnouncementTitle"));
                                    annoucementDetailsResponce.setISACTIVE(jo_inside.getString("ISACTIVE"));
                                    annoucementDetailsResponce.setNotes(jo_inside.getString("Notes"));

                                    annoucementdetailsarray.add(annoucementDetailsResponce);

                                    Log.d("TAG", "arraysize: " + annoucementdetailsarray.size());

                                }

                                // A new layout manager and adapter are attached on each successful
                                // parse, so the adapter always wraps the freshly filled list.
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(AttachmentsAnnoucementActivity.this);
                                listview.setLayoutManager(mLayoutManager);

                                mAdapter = new AnnoucementDetailsAdapter(AttachmentsAnnoucementActivity.this, annoucementdetailsarray,
                                        AttachmentsAnnoucementActivity.this);

                                listview.setAdapter(mAdapter);
                            } else {

                                String MessageAr = jsonObject.getString("MessageAr");
                                // faliure starts true and is set false after the first alert.
                                // Later failed responses in the same activity instance show no
                                // alert.
                                if (faliure) {

                                    faliure = false;
                                    Constants.showOneButtonAlertDialog(
                                            Message,
                                            getResources().getString(
                                                    R.string.app_name),
                                            getResources().getString(
                                                    R.string.ok),
                                            AttachmentsAnnoucementActivity.this);
                                }
                                if (dialog != null)
                                    dialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AttachmentsAnnoucementActivity.this,
                                    "Cannot reach server", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                        Toast.makeText(AttachmentsAnnoucementActivity.this,
                                "Cannot reach server", Toast.LENGTH_SHORT)
                                .show();

                    }
                }
            } else {
                Toast.makeText(AttachmentsAnnoucementActivity.this,
                        "Cannot reach server", Toast.LENGTH_SHORT)
                        .show();

            }
            // This runs after every branch above, so the progress dialog never outlives the
            // request.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Read and cleared only in onPostExecute. It is an activity field, so its value lasts across
     * task runs for this activity instance.
     */
    boolean faliure = true;
}
