/*
 * Shows the signed-in employee's personnel number, names and phone, and sends an edited phone
 * number back to the server. On creation it reads UserId from USER_PREFS and, when connected, runs
 * ApprovalRetunRequestApi, which fetches the employee record as JSON and fills the four views from
 * the first entry. Tapping save runs Validation, which copies the phone and personnel number into
 * fields, then CreateRequestApi sends both as query parameters to the update endpoint. Each task
 * shows a spinner from onPreExecute until onPostExecute, treats a "no internet" sentinel or a null
 * or empty reply as an error toast, and reports the server's Message in a dialog. A successful
 * update closes the activity once OK is tapped.
 */
package com.cs.ess.Activites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.JSONParser;
import com.cs.ess.Models.EmeployeeDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeInfoUpdateActivity extends AppCompatActivity {

    ImageView back_btn;

    SharedPreferences userPrefs;
    /**
     * userId comes from the UserId preference, defaulting to an empty string, and is the only key
     * used to look up the employee.
     */
    String userId;
    /**
     * Filled by ApprovalRetunRequestApi and cleared before each fetch; only index 0 ever reaches
     * the views.
     */
    ArrayList<EmeployeeDetailsResponce> emeployeDetailsarray = new ArrayList<>();

    TextView personnel_no, worker_name, arabic_name;

    /**
     * The only editable field here; its text becomes the _phone parameter of the update request.
     */
    EditText contact_no;
    Button save;

    /**
     * Set by Validation from the phone and personnel-number views and read by the save handler
     * right after, so they hold whatever was on screen at the last save tap.
     */
    String strconcat, personalnum;

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context before any view is inflated, so its inflation
        // interception applies to this activity's layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Gates the failure alert in ApprovalRetunRequestApi; it starts true.
     */
    boolean failure = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_per_info_update);

        //current user prefs
        userPrefs = getSharedPreferences("USER_PREFS",
                Context.MODE_PRIVATE);
        // A missing preference yields an empty id, which is still sent as the _UserId value.
        userId = userPrefs.getString("UserId", "");

        back_btn = findViewById(R.id.back_btn);
        personnel_no = findViewById(R.id.personnelno);
        worker_name = findViewById(R.id.worker_name);
        arabic_name = findViewById(R.id.arabic_name);
        contact_no = findViewById(R.id.contact_no);
        save = findViewById(R.id.save);

        // Connectivity is checked once here; when offline the lookup below is skipped entirely,
        // leaving the views blank with no message shown.
        String status = NetworkUtil.getConnectivityStatusString(EmployeeInfoUpdateActivity.this);

        //submit button click
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation must run first, because it is what loads strconcat and personalnum
                // from the views.
                boolean c = Validation();
                if (c) {
                    // Example: personnel number 1001 and phone "+966 5" give
                    // ?_personnalNumber=1001&_phone=%2B966%205 appended to the update endpoint.
                    String getupdateemeployee = Constants.getupdateemeployee + "?_personnalNumber=" + Uri.encode(personalnum) + "&_phone=" + Uri.encode(strconcat);

                    // Both values are URL-encoded, with each space sent as %20, so every
                    // character of the phone or personnel number reaches the query intact.
                    final String url = (getupdateemeployee).replaceAll("\\s+", "%20");

                    // A new task is created per tap, since an AsyncTask instance can be executed
                    // only once.
                    CreateRequestApi authenticate = new CreateRequestApi();
                    authenticate.execute(url);

                }
            }
        });

        if (!status.equalsIgnoreCase("Not connected to Internet")) {

            String getemeployenumber = Constants.getemeploye + "?_UserId=" + userId;
            new ApprovalRetunRequestApi().execute(getemeployenumber);
            Log.i("TAG", "onCreate: " + Constants.getemeploye + "?UserId=" + userId);
        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Returns false and shows an alert only when the phone text is empty; the personnel number is
     * copied but not checked, so a blank one is still sent.
     */
    private boolean Validation() {
        strconcat = contact_no.getText().toString();
        personalnum = personnel_no.getText().toString();

        if (strconcat.length() == 0) {
            Constants.showOneButtonAlertDialog("Please Enter Phone Number", getResources().getString(R.string.app_name), getResources().getString(R.string.ok), EmployeeInfoUpdateActivity.this);
            return false;
        }
        return true;
    }


    /**
     * Sends the update URL and turns the JSON reply into a dialog; the reply is expected to carry
     * Status, Message and MessageAr keys.
     */
    public class CreateRequestApi extends AsyncTask<String, Integer, String> {

        String response1, networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Connectivity is read on the UI thread in onPreExecute, so doInBackground can branch
            // on the stored string without touching the activity.
            networkStatus = NetworkUtil.getConnectivityStatusString(EmployeeInfoUpdateActivity.this);
            dialog = new ACProgressFlower.Builder(EmployeeInfoUpdateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = null;

            // When offline the literal "no internet" is returned as a sentinel, which
            // onPostExecute matches case-insensitively.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();

                // Getting JSON from URLs
                response1 = jParser.getJSONFromUrl(args[0]);

                Log.i("TAG", "user response1:" + response1);

                result = response1;

            } else {
                result = "no internet";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The sentinel gives a connection toast, a non-empty reply is parsed as JSON, and both
            // null and empty replies fall through to the "Cannot reach server" toast.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(EmployeeInfoUpdateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (!result.equals("")) {
                    Log.i("TAG", "onPostExecute: ");

                    JSONObject jsonUserDetails = null;
                    try {
                        jsonUserDetails = new JSONObject(result);
                        // getBoolean and both getString calls throw JSONException if their key is
                        // missing, so a reply lacking MessageAr shows no dialog at all.
                        boolean success = jsonUserDetails.getBoolean("Status");
                        String msg = jsonUserDetails.getString("Message");
                        String msgar = jsonUserDetails.getString("MessageAr");

                        // Both outcomes use the same custom alert_dialog layout with the negative
                        // button hidden; only what OK does differs.
                        if (success) {
                            TextView title;
                            TextView desc;
                            TextView posBtn, ngtBtn;

                            AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeInfoUpdateActivity
                                    .this);
                            LayoutInflater factory = getLayoutInflater();
                            View view = factory.inflate(R.layout.alert_dialog, null);

                            builder.setView(view);
                            // Not cancelable, so back or an outside tap cannot close it; OK is the
                            // only way out.
                            builder.setCancelable(false);

                            title = view.findViewById(R.id.title);
                            desc = view.findViewById(R.id.desc);
                            posBtn = view.findViewById(R.id.pos_btn);
                            ngtBtn = view.findViewById(R.id.ngt_btn);
                            //Set Message
                            ngtBtn.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            posBtn.setText(getResources().getString(R.string.ok));
                            desc.setText(msg);
                            final AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();
                            // On success OK also finishes the activity, returning the user to the
                            // previous screen.
                            posBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalCustomDialog.dismiss();

                                    finish();
                                }
                            });
                            WindowManager.LayoutParams wmlp = null;
                            Window window = null;
                            double width;
                            wmlp = new WindowManager.LayoutParams();
                            window = finalCustomDialog.getWindow();
                            // A transparent window background lets the inflated layout's own
                            // background show instead of the default dialog frame.
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                            // Copying the current attributes first keeps every setting except the
                            // width and height overwritten below.
                            wmlp.copyFrom(window.getAttributes());

                            Display display = EmployeeInfoUpdateActivity.this.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            width = size.x;
                            // Width is 85% of the display width, e.g. a 1080 px wide display gives
                            // (int)(1080 * 0.85) = 918 px; height wraps the content.
                            wmlp.width = (int) (width * 0.85);
                            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(wmlp);

                        } else {
                            TextView title;
                            TextView desc;
                            TextView posBtn, ngtBtn;

                            AlertDialog.Builder builder = new AlertDialog.Builder(EmployeeInfoUpdateActivity.this);
                            LayoutInflater factory = getLayoutInflater();
                            View view = factory.inflate(R.layout.alert_dialog, null);

                            builder.setView(view);
                            builder.setCancelable(false);

                            title = view.findViewById(R.id.title);
                            desc = view.findViewById(R.id.desc);
                            posBtn = view.findViewById(R.id.pos_btn);
                            ngtBtn = view.findViewById(R.id.ngt_btn);
                            //Set Message
                            ngtBtn.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            posBtn.setText(getResources().getString(R.string.ok));
                            desc.setText(msg);
                            final AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();
                            // On failure OK only closes the dialog, leaving the activity open so
                            // the number can be corrected and saved again.
                            posBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalCustomDialog.dismiss();
                                }
                            });
                            WindowManager.LayoutParams wmlp = null;
                            Window window = null;
                            double width;
                            wmlp = new WindowManager.LayoutParams();
                            window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                            wmlp.copyFrom(window.getAttributes());

                            Display display = EmployeeInfoUpdateActivity.this.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            width = size.x;
                            wmlp.width = (int) (width * 0.85);
                            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(wmlp);
                        }

                    } catch (JSONException e) {
                        // only a failure to parse the response is logged
                        if (jsonUserDetails == null) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(EmployeeInfoUpdateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(EmployeeInfoUpdateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is dismissed after whichever branch ran, including after a caught
            // JSONException.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the employee record for userId and copies it into the four views.
     */
    public class ApprovalRetunRequestApi extends AsyncTask<String, Integer, String> {

        String response;
        ACProgressFlower dialog;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            // The list is cleared before the request and again before parsing, so a repeated fetch
            // never appends to stale entries.
            emeployeDetailsarray.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(EmployeeInfoUpdateActivity.this);
            dialog = new ACProgressFlower.Builder(EmployeeInfoUpdateActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = null;

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();

                // Getting JSON from URLs
                response = jParser.getJSONFromUrl(args[0]);

                Log.i("TAG", "user response:" + response);

                result = response;

            } else {
                result = "no internet";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(EmployeeInfoUpdateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (!result.equals("")) {
                    Log.i("TAG", "onPostExecute: ");

                    JSONObject jsonUserDetails = null;
                    try {
                        jsonUserDetails = new JSONObject(result);
                        boolean success = jsonUserDetails.getBoolean("Status");
                        // On success Data.GetEmployeePhoneDetails must be present, and each
                        // element needs PERSONNELNUMBER, NAME, ARABICNAME and PHONE; a missing key
                        // ends the loop through JSONException, keeping entries added before it.
                        if (success) {
                            String msg = jsonUserDetails.getString("Message");
                            String msgar = jsonUserDetails.getString("MessageAr");

                            // Get Json object
                            JSONObject _getdetails = jsonUserDetails
                                    .getJSONObject("Data");
                            emeployeDetailsarray.clear();
                            JSONArray _embresults = _getdetails
                                    .getJSONArray("GetEmployeePhoneDetails");


                            // The views are rewritten on every iteration but always from index 0,
                            // so they show the first entry; an empty array leaves them unchanged.
                            for (int i = 0; i < _embresults.length(); i++) {
                                JSONObject _ajsonObject = _embresults.getJSONObject(i);


                                EmeployeeDetailsResponce _obj = new EmeployeeDetailsResponce();

                                _obj.setPERSONNELNUMBER(_ajsonObject.getString("PERSONNELNUMBER"));

                                _obj.setNAME(_ajsonObject.getString("NAME"));

                                _obj.setARABICNAME(_ajsonObject.getString("ARABICNAME"));

                                _obj.setPHONE(_ajsonObject.getString("PHONE"));

                                emeployeDetailsarray.add(_obj);

                                personnel_no.setText(emeployeDetailsarray.get(0).getPERSONNELNUMBER());
                                worker_name.setText(emeployeDetailsarray.get(0).getNAME());
                                arabic_name.setText(emeployeDetailsarray.get(0).getARABICNAME());
                                contact_no.setText(emeployeDetailsarray.get(0).getPHONE());
                            }


                            // creating LinearLayout manager vertically
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(EmployeeInfoUpdateActivity.this);


                        } else {
                            // On a false Status only Message is shown, and only while failure is
                            // true.
                            String msg = jsonUserDetails.getString("Message");
                            String msgAr = jsonUserDetails.getString("MessageAr");

                            if (failure) {
                                Constants.showOneButtonAlertDialog(msg, getResources().getString(R.string.app_name), getResources().getString(R.string.ok), EmployeeInfoUpdateActivity.this);

                            }
                        }

                    } catch (JSONException e) {
                        // Any parse or missing-key error is only logged; the views keep whatever
                        // text they already had.
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(EmployeeInfoUpdateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(EmployeeInfoUpdateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Dismissed on every path that returns normally, the same as in the update task.
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);

        }
    }
}
