/*
 * Shows one clearance transaction picked from a list passed in the launching intent, collects a
 * note from the user, and submits it to the server as a GET request on a background task. onCreate
 * reads the list and position from the intent, fills the read-only fields, and wires the buttons.
 * On submit, Validation fills the string fields from the screen before the click handler builds
 * the request URL from them, so that order must hold. SubmitRequestApi runs the request, shows a
 * spinner while it waits, and reports the outcome in a toast or a one-button dialog; on success
 * the dialog's OK closes the activity.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.JSONParser;
import com.cs.ess.Models.ClearanceDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The intent extras must carry a serialized ArrayList under "stores" and an index under "pos" into
 * it; every field shown on screen is read from that one entry.
 */
public class ClearanceRequestActivity2 extends AppCompatActivity {
    ImageView back_btn;
    TextView last_working_date, trans_type;
    EditText notes_input, edit_id;
    Button submit;
    String str_note, str_trans_type, str_submit_date, str_last_working_day;
    SharedPreferences userPrefs;
    String userId;
    /**
     * Replaced in onCreate by the list from the intent; pos selects the entry that is displayed
     * and submitted.
     */
    ArrayList<ClearanceDetailsResponce> clearanceDetailsResponces = new ArrayList<>();
    int pos;
    /**
     * Wraps the base context with ViewPump so that view inflation in this activity passes through
     * ViewPump's interceptors.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    boolean medit = false;
    boolean leave_request = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearance_screen2);
        // When no "UserId" has been stored, userId is the empty string, and that value is sent as
        // the UserId query parameter.
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userId = userPrefs.getString("UserId", "");
        back_btn = findViewById(R.id.back_btn);
        last_working_date = findViewById(R.id.last_working_date);
        trans_type = findViewById(R.id.trans_type);
        notes_input = findViewById(R.id.notes_input);
        edit_id = findViewById(R.id.edit_id);
        submit = findViewById(R.id.sumbit);
        try {
            // Unchecked cast: the "stores" extra must really be an ArrayList of
            // ClearanceDetailsResponce. "pos" falls back to 0 and "medit" to false when absent.
            clearanceDetailsResponces = (ArrayList<ClearanceDetailsResponce>) getIntent().getSerializableExtra("stores");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
        }
        // Appending an empty string turns the ID into text, whatever type the getter returns,
        // before it goes into the EditText.
        edit_id.setText(clearanceDetailsResponces.get(pos).getEOSTRANSID() + "");
        // The server sends the transaction date as month/day/year with a 12-hour time and an AM/PM
        // marker. It is shown as day, short month name and year. Locale.US keeps month names and
        // AM/PM markers in English on any device locale.
        SimpleDateFormat myFormat2 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.US);
        SimpleDateFormat myformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        Date d = null;
        try {
            d = myFormat2.parse(clearanceDetailsResponces.get(pos).getTRANSDATE());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The "dd MMM yyyy" text written here is parsed again in Validation with the same pattern,
        // so the two patterns must stay in step.
        last_working_date.setText(myformat.format(d) + "");
        trans_type.setText(clearanceDetailsResponces.get(pos).getEOSTRANSTYPE() + "");
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Validation runs first and sets str_note. Only then is the URL expression evaluated, so
        // the note sent is the one just read from the input.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Validation()) {
                    // Uri.encode escapes the note, turning spaces into %20 and escaping & and = so
                    // the note cannot split the query. The final replaceAll also turns any space
                    // elsewhere in the URL, such as in userId, into %20. Example: a note "on
                    // leave" is sent as Note=on%20leave.
                    new SubmitRequestApi().execute((Constants.getclearanceSubmit + "?TransactionID=" + clearanceDetailsResponces.get(pos).getEOSTRANSID()
                            + "&UserId=" + userId + "&Note=" + Uri.encode(str_note)).replaceAll(" ", "%20"));
                }
            }
        });
    }

    /**
     * Converts the displayed last working date back to MM/dd/yyyy and reads the transaction type
     * and note from the screen into fields. It then checks them in a fixed order: last working
     * day, then type, then note. For the first empty one it shows a one-button alert and returns
     * false, so only one alert appears per tap.
     */
    private boolean Validation() {
        SimpleDateFormat myFormat2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat myformat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date date = myFormat2.parse(last_working_date.getText().toString());
            // str_submit_date is today's date in the same MM/dd/yyyy pattern as the converted last
            // working day.
            str_submit_date = myformat.format(new Date());
            str_last_working_day = myformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        str_trans_type = trans_type.getText().toString();
        str_note = notes_input.getText().toString();
        // Only length is checked, so a note made of spaces counts as filled in and passes.
        if (str_last_working_day.length() == 0) {
            Constants.showOneButtonAlertDialog("Please select last working day",getResources().getString(R.string.app_name), getResources().getString(R.string.ok), ClearanceRequestActivity2.this);
            return false;
        } else if (str_trans_type.length() == 0) {
            Constants.showOneButtonAlertDialog("Please select transation type",getResources().getString(R.string.app_name), getResources().getString(R.string.ok), ClearanceRequestActivity2.this);
            return false;
        } else if (str_note.length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter notes", getResources().getString(R.string.app_name),getResources().getString(R.string.ok), ClearanceRequestActivity2.this);
            return false;
        } else {
            return true;
        }


    }

    /**
     * Runs the submit request off the UI thread. onPreExecute on the UI thread takes a
     * connectivity snapshot and shows a spinner. doInBackground fetches the URL. onPostExecute
     * turns the result into a toast or a dialog and then hides the spinner.
     */
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // The status is read on the UI thread before the background step starts.
            // doInBackground compares it, ignoring case, with the exact text "Not connected to
            // Internet", so it must match what NetworkUtil returns.
            networkStatus = NetworkUtil.getConnectivityStatusString(ClearanceRequestActivity2.this);
            dialog = new ACProgressFlower.Builder(ClearanceRequestActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                // The URL arrives as the single execute argument. The response text is stored in a
                // field and returned; it may be null or empty, and onPostExecute handles both.
                response = new JSONParser().getJSONFromUrl(url[0]);
                Log.i("TAG", "user response:" + response);

                return response;
            } else {
                // A sentinel value lets onPostExecute tell a missing connection apart from a
                // server reply.
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Result cases: null or "" gives "Cannot reach server", "no internet" gives the
            // connection toast, and anything else is parsed as JSON.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ClearanceRequestActivity2.this,
                            "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(ClearanceRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getBoolean and getString throw JSONException when a key is missing or
                        // has the wrong type. MessageAr is read and discarded, but the reply must
                        // still contain it, or the catch below shows the "Unexpected response"
                        // toast.
                        boolean status = jsonObject.getBoolean("Status");
                        String message = jsonObject.getString("Message");
                        jsonObject.getString("MessageAr");
                        // Both branches build the same single-button dialog showing the server's
                        // Message. Only the success branch also finishes the activity when OK is
                        // tapped. On failure the screen stays open so the note can be changed and
                        // sent again.
                        if (status) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ClearanceRequestActivity2.this);
                            final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            // Not cancelable, so back presses and outside taps do not close it;
                            // the OK button is the only way out.
                            dialogBuilder.setCancelable(false);
                            TextView title, desc, pos_btn, ngt_btn;
                            title = dialogView.findViewById(R.id.title);
                            desc = dialogView.findViewById(R.id.desc);
                            pos_btn = dialogView.findViewById(R.id.pos_btn);
                            ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                            // The shared alert layout has two buttons; hiding the negative one
                            // leaves a single OK.
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            pos_btn.setText(getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog customDialog = dialogBuilder.create();
                            customDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customDialog.dismiss();
                                    finish();
                                }
                            });

                            // The dialog is resized after show(), once its window exists. Its
                            // current attributes are copied first, so only width and height
                            // change. The transparent background lets the inflated layout's own
                            // background and shape show.
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            layoutParams.copyFrom(window.getAttributes());
                            // Size the dialog to 85% of the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            // Width is 85% of the display width, truncated to whole pixels: a
                            // 1080-pixel-wide screen gives 918.0, so the width is 918. Height
                            // wraps the content.
                            double d = screenWidth * 0.85;
                            layoutParams.width = (int) d;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        } else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ClearanceRequestActivity2.this);
                            final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);
                            TextView title, desc, pos_btn, ngt_btn;
                            title = dialogView.findViewById(R.id.title);
                            desc = dialogView.findViewById(R.id.desc);
                            pos_btn = dialogView.findViewById(R.id.pos_btn);
                            ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            pos_btn.setText(getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog customDialog = dialogBuilder.create();
                            customDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customDialog.dismiss();
                                }
                            });

                            // Same sizing as the success dialog: current attributes copied, width
                            // set to 85% of screen width, height wrapping content.
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            layoutParams.copyFrom(window.getAttributes());
                            // Size the dialog to 85% of the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            double d = screenWidth * 0.85;
                            layoutParams.width = (int) d;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ClearanceRequestActivity2.this, "Unexpected response from server, please try again", Toast.LENGTH_SHORT).show();
                    }


                }

            } else {
                Toast.makeText(ClearanceRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is hidden on every path, after the toast or dialog has been shown.
            if (dialog != null) {
                dialog.dismiss();
            }


            super.onPostExecute(result);
        }


    }

    /**
     * Follows the same flow as SubmitRequestApi: connectivity snapshot and spinner, background
     * fetch, then a toast or dialog. One difference: a JSONException here is only logged, with no
     * toast.
     */
    public class CreatBalanceApi extends AsyncTask<String, Integer, String> {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(ClearanceRequestActivity2.this);
            dialog = new ACProgressFlower.Builder(ClearanceRequestActivity2.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            // Same connectivity check as SubmitRequestApi; the status must match NetworkUtil's
            // "Not connected to Internet" text, ignoring case.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                response = new JSONParser().getJSONFromUrl(url[0]);
                Log.i("TAG", "user response:" + response);

                return response;
            } else {
                return "no internet";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Null and empty results both give "Cannot reach server", "no internet" gives the
            // connection toast, and other text is parsed as JSON.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(ClearanceRequestActivity2.this,
                            "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(ClearanceRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Status, Message and MessageAr must all be present. If any is missing or
                        // mistyped, the JSONException skips the dialogs and is only logged.
                        boolean status = jsonObject.getBoolean("Status");
                        String message = jsonObject.getString("Message");
                        jsonObject.getString("MessageAr");
                        if (status) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ClearanceRequestActivity2.this);
                            final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);
                            TextView title, desc, pos_btn, ngt_btn;
                            title = dialogView.findViewById(R.id.title);
                            desc = dialogView.findViewById(R.id.desc);
                            pos_btn = dialogView.findViewById(R.id.pos_btn);
                            ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            pos_btn.setText(getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog customDialog = dialogBuilder.create();
                            customDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    customDialog.dismiss();
                                    // On success, tapping OK closes the dialog and then finishes
                                    // the activity.
                                    finish();
                                }
                            });

                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            layoutParams.copyFrom(window.getAttributes());
                            // Size the dialog to 85% of the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            double d = screenWidth * 0.85;
                            layoutParams.width = (int) d;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        } else {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ClearanceRequestActivity2.this);
                            final View dialogView = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);
                            TextView title, desc, pos_btn, ngt_btn;
                            title = dialogView.findViewById(R.id.title);
                            desc = dialogView.findViewById(R.id.desc);
                            pos_btn = dialogView.findViewById(R.id.pos_btn);
                            ngt_btn = dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(getResources().getString(R.string.app_name));
                            pos_btn.setText(getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog customDialog = dialogBuilder.create();
                            customDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // On failure, tapping OK only closes the dialog and the
                                    // activity stays open.
                                    customDialog.dismiss();
                                }
                            });

                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = customDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            layoutParams.copyFrom(window.getAttributes());
                            // Size the dialog to 85% of the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;
                            // The width is 85% of the display width in pixels, truncated by the
                            // int cast, as in the other dialogs.
                            double d = screenWidth * 0.85;
                            layoutParams.width = (int) d;
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(layoutParams);
                        }

                    } catch (JSONException e) {
                        // Unlike SubmitRequestApi, a parse failure shows nothing to the user here.
                        // The spinner is still dismissed below.
                        e.printStackTrace();
                    }


                }

            } else {
                Toast.makeText(ClearanceRequestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch, so the spinner never outlives the request.
            if (dialog != null) {
                dialog.dismiss();
            }


            super.onPostExecute(result);
        }


    }
}
