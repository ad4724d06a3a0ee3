/*
 * Loads the attachments of one request and shows them in a two-column grid. onCreate reads
 * requestid and requesttype from the intent and UserId from preferences, asks for storage
 * permissions, and, if online, runs GetAttachmentsApi with those three values as query parameters.
 * The task shows a progress dialog, fetches the JSON in the background, then on the UI thread
 * parses each attachment into attachmentsList, copies the list into the shared
 * Constants.attachmentsModels and binds a ViewAttachmentAdapter. The dialog is dismissed at the
 * end of onPostExecute whichever branch ran.
 */
package com.cs.ess.Activites;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.ViewAttachmentAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.AttachmentsModel;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAttachmentActivity extends AppCompatActivity {

    ImageView mback_btn;
    RecyclerView attachment_list;
    ViewAttachmentAdapter adapter;
    String requestid,requesttype,userid;
    Button submit_attachment;
    SharedPreferences userPrefs;
    /**
     * Rows for the current fetch; passed to the adapter and mirrored into
     * Constants.attachmentsModels once parsing finishes.
     */
    ArrayList<AttachmentsModel> attachmentsList = new ArrayList<>();

    /**
     * Starts true and is cleared when the first error dialog appears, so a server-reported failure
     * opens at most one dialog per activity instance.
     */
    boolean failure = true;

    /**
     * Storage permissions checked on start; only the ones not yet granted are requested.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_attachments);

        userPrefs=getSharedPreferences("USER_PREFS",MODE_PRIVATE);
        userid=userPrefs.getString("UserId","");

        // A missing extra leaves these null, and string concatenation then sends the text "null"
        // in the query.
        requestid=getIntent().getStringExtra("requestid");
        requesttype=getIntent().getStringExtra("requesttype");

        mback_btn=(ImageView)findViewById(R.id.back_btn);
        attachment_list=(RecyclerView)findViewById(R.id.attachemt_list);
        submit_attachment=(Button) findViewById(R.id.create);

        // The submit button from the shared layout is hidden here, so this screen offers no upload
        // action.
        submit_attachment.setVisibility(View.GONE);

        // The permission request does not block; the fetch below starts without waiting for the
        // user's answer.
        checkPermissions();

        mback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        // Offline, only a toast is shown; no task runs and the grid stays empty.
        if (NetworkUtil.getConnectivityStatusString(this).equalsIgnoreCase("Not connected to Internet")) {
            Toast.makeText(getApplicationContext(),
                    R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        } else {

            GetAttachmentsApi approvalPendingApi = new GetAttachmentsApi();

            // For example requestid "7", requesttype "T" and userid "42" give
            // ...?_transactionId=7&_requestType=T&_userId=42.
            approvalPendingApi.execute(Constants.getviewattachment + "?_transactionId=" + requestid
                     + "&_requestType=" + requesttype + "&_userId=" + userid);
            Log.i("TAG", "onCreate: "  + Constants.getviewattachment + "?_transactionId=" + requestid
                    + "&_requestType=" + requesttype + "&_userId=" + userid);
        }

    }

    /**
     * Returns true only when every entry in permissions is already granted; otherwise requests
     * just the missing ones in one call with request code 100 and returns false. With both granted
     * the list stays empty and no prompt appears.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    /**
     * Handles a single fetch; an AsyncTask instance can be executed only once, so onCreate creates
     * a new one.
     */
    public class GetAttachmentsApi extends AsyncTask<String, Integer, String> {

        String response, networkStatus;

        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Both lists are emptied on the UI thread before the request, so the shared Constants
            // list holds nothing from an earlier request while this one loads.
            attachmentsList.clear();
            Constants.attachmentsModels.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(ViewAttachmentActivity.this);
            // Shown here so it covers the whole fetch; onPostExecute dismisses it after handling
            // the result.
            dialog = new ACProgressFlower.Builder(ViewAttachmentActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            JSONParser jparser = new JSONParser();

            // The raw result, possibly null or empty, goes straight to onPostExecute, which has a
            // branch for each of those cases.
            response = jparser.getJSONFromUrl(arg0[0]);
            Log.i("TAG", "user response:" + response);
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ViewAttachmentActivity.this,
                            "Connection error! please check the internet connection",
                            Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(ViewAttachmentActivity.this,
                            "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: " + result);
                    try {

                        JSONObject jSONObject = new JSONObject(result);

                        try {
                            // A missing or non-boolean Status throws JSONException, which the
                            // inner catch turns into an "Unable to load attachments" toast.
                            boolean status = jSONObject.getBoolean("Status");

                            if (status) {

                                // Expected body: Status, Message, MessageAr and a Data object with
                                // a GetDocurefRefAttachmentDetails array whose items carry Base64,
                                // FileType, Description and FileName strings.
                                String message = jSONObject.getString("Message");
                                String messageAr = jSONObject.getString("MessageAr");

                                JSONObject jsonObject1 = jSONObject.getJSONObject("Data");
                                attachmentsList.clear();
                                Constants.attachmentsModels.clear();
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("GetDocurefRefAttachmentDetails");
                                // An item lacking any of the four keys throws, ending the loop
                                // before the shared list is filled or the adapter is set;
                                // attachmentsList keeps the items parsed so far.
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    AttachmentsModel attachmentsModel = new AttachmentsModel();

                                    attachmentsModel.setBase64(jsonObject2.getString("Base64"));
                                    attachmentsModel.setFileType(jsonObject2.getString("FileType"));
                                    attachmentsModel.setDescription(jsonObject2.getString("Description"));
                                    attachmentsModel.setFileName(jsonObject2.getString("FileName"));

                                    attachmentsList.add(attachmentsModel);
                                }
                                // Copied only after every item has parsed, so the shared list
                                // receives the full set from a successful load.
                                Constants.attachmentsModels.addAll(attachmentsList);

                                // Two columns; a new layout manager and adapter are set on each
                                // successful load.
                                attachment_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                                adapter = new ViewAttachmentAdapter(
                                        ViewAttachmentActivity.this, attachmentsList,
                                        ViewAttachmentActivity.this, userid);
                                attachment_list.setAdapter(adapter);

                            } else {

                                String message = jSONObject.getString("Message");
                                String messageAr = jSONObject.getString("MessageAr");
                                if (failure) {
                                    failure = false;
                                    Constants.showOneButtonAlertDialog(message,
                                            getResources().getString(R.string.app_name),
                                            getResources().getString(R.string.ok),
                                            ViewAttachmentActivity.this);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ViewAttachmentActivity.this,
                                    "Unable to load attachments", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ViewAttachmentActivity.this,
                                "Unable to load attachments", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(ViewAttachmentActivity.this,
                        "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Reached after every branch, including the caught JSON errors, so the dialog closes
            // whichever branch ran.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }

    }
}
