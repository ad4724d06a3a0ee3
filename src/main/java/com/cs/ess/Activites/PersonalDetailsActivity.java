/*
 * Shows the signed-in employee's personal record. onCreate reads UserId from USER_PREFS and, when
 * a connection is reported, starts PersonalDetailsApi, which fetches the record from
 * Constants.getpersonDetails, parses Data.GetPersonalInfo and writes six values into the text
 * fields. A static helper builds an HTTP Basic authorization value from the API credentials in
 * Constants.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.JSONParser;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.google.android.material.textfield.TextInputEditText;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDetailsActivity extends AppCompatActivity {
    ImageView back_btn;
    TextInputEditText personal_no,worker_name,worker_name_ar,job,desc,datetime;
    ImageView qr_code;
    TextView txt_view;
    String processResponse,userId;
    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personaldetails_activity);
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        userId=userPrefs.getString("UserId","");
        // Keeps the soft keyboard closed on entry even though the screen is made of text input
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        back_btn = (ImageView) findViewById(R.id.back_btn);
        personal_no =  findViewById(R.id.personal_no);
        worker_name =  findViewById(R.id.worker_name);
        worker_name_ar =  findViewById(R.id.worker_name_ar);
        job =  findViewById(R.id.job);
        desc =  findViewById(R.id.desc);
        datetime=findViewById(R.id.date_time);
        txt_view=findViewById(R.id.txt_view);
        qr_code = (ImageView) findViewById(R.id.qr_code);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Connectivity is checked here and again in onPreExecute; the query is ?UserId= followed
        // by the stored id, which is empty if none was saved.
        if (!NetworkUtil.getConnectivityStatusString(PersonalDetailsActivity.this).equalsIgnoreCase("Not connected to Internet"))
        new PersonalDetailsApi().execute(Constants.getpersonDetails+"?UserId="+userId);
        else
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

    }

    public class PersonalDetailsApi extends AsyncTask<String, Integer, String> {
        String response;
        String networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(PersonalDetailsActivity.this);
            dialog = new ACProgressFlower.Builder(PersonalDetailsActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // When offline, the literal "no internet" is returned as a sentinel for onPostExecute.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(sUrl[0]);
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
                    Toast.makeText(PersonalDetailsActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(PersonalDetailsActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    JSONObject jsonString;
                    try {
                        jsonString = new JSONObject(result);
                        try {

                            // Status, Message and MessageAr must be present; a missing key throws
                            // JSONException, which the inner catch reports with the unable-to-load
                            // toast before any field is set.
                            boolean status = jsonString.getBoolean("Status");
                            String message = jsonString.getString("Message");
                            String message_ar = jsonString.getString("MessageAr");
                            JSONObject data_object = jsonString.getJSONObject("Data");

                            JSONArray data = data_object.getJSONArray("GetPersonalInfo");
                            // The last entry of the array wins
                            String personalNumber="",workerName="",workerNameAr="",jobTitle="",description="",Empstartdate="";
                            for (int i=0; i<data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                // getString throws on a missing key in any element, which abandons
                                // the whole update.
                                personalNumber=jsonObject.getString("PersonalNumber");
                                workerName = jsonObject.getString("WorkerName");
                                workerNameAr =jsonObject.getString("WorkerNameAR");
                                jobTitle = jsonObject.getString("Job");
                                description =jsonObject.getString("Description");
                                Empstartdate = jsonObject.getString("Empstartdate");

                            }

                            Log.i("TAG", "onPostExecute: "+workerName);
                            // Reformats the start date from a US 12-hour timestamp to a short
                            // form: month 03, day 15 at 09:00:00 AM becomes 15 Mar followed by the
                            // same year.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a",Locale.US);
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy",Locale.US);

                            try {
                                // On a parse failure Empstartdate keeps the raw server string,
                                // which is shown unchanged; with an empty array it stays empty,
                                // parsing fails, and the field ends up blank.
                                Date date = dateFormat.parse(Empstartdate);
                                Empstartdate=dateFormat1.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The six fields are written together only after every key has been
                            // read, so a failure above leaves all of them as they were.
                            personal_no.setText("" + personalNumber);
                            worker_name.setText("" + workerName);
                            worker_name_ar.setText("" + workerNameAr);
                            job.setText("" + jobTitle);
                            desc.setText("" + description);
                            datetime.setText("" + Empstartdate);


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            Toast.makeText(PersonalDetailsActivity.this, "Unable to load details", Toast.LENGTH_SHORT).show();
                        }



                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                }

            } else {
                Toast.makeText(PersonalDetailsActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Each branch above falls through to here, so the progress dialog is dismissed once
            // the task finishes.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds an HTTP Basic authorization value: the user name and password from Constants are
     * joined by a colon, encoded as UTF-8, then base64-encoded and prefixed with "Basic ". NO_WRAP
     * keeps the output on one line, since a line break is not allowed inside a header value.
     */
    public static String getAuthToken() {
        String encoding;
        byte[] authHeader=new byte[0];
        try {
            authHeader = (Constants.API_USER_NAME + ":" + Constants.API_PASSWORD).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        encoding = Base64.encodeToString(authHeader, Base64.NO_WRAP);
        encoding = "Basic " + encoding;
        return encoding;

    }

}
