/*
 * Shows a form for creating a business-trip amendment request, or for viewing or editing one
 * already made, depending on the intent extras. onCreate picks the mode: a non-empty "stores" list
 * fills the form from the row at "pos" and shows the attachment button, while an empty or missing
 * list leaves a blank form and fetches the air class from the server. Both modes fetch the
 * amendment-ID lookup, which fills three parallel lists. Tapping the lookup field opens a bubble
 * list over those rows, and initView copies the row at the static lookup_pos into the fields. The
 * create button validates the form, sends the chosen ID and reason code, and closes the screen
 * once the server reports success.
 */
package com.cs.ess.Activites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.BTRAmendLookupAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BTRAmendmentLookupResponse;
import com.cs.ess.Models.BTRAmendmentViewResponse;
import com.cs.ess.Models.BTRCreateResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BTRAmendmentCreateActivity extends AppCompatActivity {
    /**
     * userId comes from the "UserId" preference in onCreate and is appended to every request URL
     * built here; str_look_up and str_reason_code are refreshed by Validation just before a create
     * request.
     */
    String str_look_up, userId;
    BTRAmendLookupAdapter madapter;
    /**
     * Public and static so other classes can set or read the chosen row; -1 means no row chosen.
     * lookup_pos indexes lookup, lookup1 and BTRAmendLookupResponses together.
     */
    public static int lookup_pos = -1, alternate_pos = -1;
    int num_holidays = 0;
    TextView create, air_class;
    ImageView back_btn, mattachment;
    RelativeLayout request_id_layout;
    LinearLayout personal_no_layout;
    String str_reason_code;
    /**
     * lookup holds the display text "ID - from - to" for each row, and lookup1 holds only the bare
     * trip ID at the same index, which is what the create request sends.
     */
    ArrayList<String> lookup = new ArrayList<>();
    ArrayList<String> lookup1 = new ArrayList<>();
    /**
     * Parsed lookup rows, kept so initView can read the reason code of the chosen row.
     */
    ArrayList<BTRAmendmentLookupResponse> BTRAmendLookupResponses = new ArrayList<>();
    EditText reason_code, text_pid, btr_request_id, name, personal_no;
    /**
     * Static, so it holds the view of the most recent onCreate, which reassigns it each time, until
     * that screen is destroyed.
     */
    public static RelativeLayout hidden_layout;
    /**
     * Index into businessTripDetatilsResponses taken from the "pos" extra, 0 when absent; it is
     * used only in existing-record mode.
     */
    int pos, endpos;
    SharedPreferences userPrefs;
    private ArrayList<BTRAmendmentViewResponse> businessTripDetatilsResponses = new ArrayList<>();
    ArrayList<BTRCreateResponse> btrCreateResponses= new ArrayList<>();
    /**
     * leave_request is true when an existing record is shown, medit allows editing it, and
     * approval hides the employee name and number block.
     */
    boolean leave_request = false, medit = false, approval = false;
    String str_btr_request_id = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still holds this activity's view. A newer
        // instance may already have replaced it, and clearing that one would break its popup
        // overlay; releasing our own view stops the static field from keeping a destroyed screen
        // alive.
        if (hidden_layout != null && hidden_layout.getContext() == this) {
            hidden_layout = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btr_amendment_create_activity);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // Preferences are read once here, and the same userId is reused by every request started
        // from this screen.
        userId = userPrefs.getString("UserId", "");
        btrCreateResponses.clear();

        // One try block covers both the unchecked cast and the size check below.
        try {
            businessTripDetatilsResponses = (ArrayList<BTRAmendmentViewResponse>) getIntent().getSerializableExtra("stores");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);
            // An empty list means a new request; any row at all switches to existing-record mode,
            // which later reads the row at pos.
            if (businessTripDetatilsResponses.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
            approval = false;
        }

        create = findViewById(R.id.create);
        air_class = findViewById(R.id.air_class);
        reason_code = findViewById(R.id.reason_code);
        text_pid = findViewById(R.id.text_pid);
        btr_request_id = findViewById(R.id.btr_request_id);
        name = findViewById(R.id.name);
        personal_no = findViewById(R.id.personal_no);
        hidden_layout = findViewById(R.id.hidden_layout);
        request_id_layout = findViewById(R.id.request_id_layout);
        personal_no_layout = findViewById(R.id.personal_no_layout);
        back_btn = findViewById(R.id.back_btn);
        mattachment = findViewById(R.id.attactment);

        if (leave_request) {
            // Read-only view: the reason code and the lookup field are disabled so they cannot be
            // changed, while in edit mode they stay active; the attachment button appears either
            // way.
            if (!medit) {
                reason_code.setEnabled(false);
                reason_code.setCursorVisible(false);
                text_pid.setEnabled(false);
                mattachment.setVisibility(View.VISIBLE);
            } else {
                mattachment.setVisibility(View.VISIBLE);
            }

            request_id_layout.setVisibility(View.VISIBLE);
            // Appending "" turns a null ID into the text "null" instead of throwing; the raw value
            // is also kept in str_btr_request_id.
            btr_request_id.setText(businessTripDetatilsResponses.get(pos).getBusinessTripId() + "");
            str_btr_request_id = businessTripDetatilsResponses.get(pos).getBusinessTripId();

            SimpleDateFormat year = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat month = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat date_year = new SimpleDateFormat("EEEE yyyy", Locale.US);
            SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);

            // Air class and reason code come from the stored record here, so the AirClassApi call
            // is made only in create mode.
            air_class.setText(businessTripDetatilsResponses.get(pos).getAirclass() + "");
            reason_code.setText(businessTripDetatilsResponses.get(pos).getReasonCode()+"");

            Log.i("TAG", "currency: "+businessTripDetatilsResponses.get(pos).getCurrencyCode());

            // Approvers see no personal block; otherwise the signed-in user's name and personal
            // number from preferences are shown.
            if (approval) {
                personal_no_layout.setVisibility(View.GONE);
            } else {
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText(userPrefs.getString("Empname", "") + "");
                personal_no.setText(userPrefs.getString("personal_no", "") + "");
            }
        } else {
            // Create mode hides the attachment button and request ID, because there is no saved
            // record to point to yet.
            mattachment.setVisibility(View.GONE);
            request_id_layout.setVisibility(View.GONE);
            name.setText(userPrefs.getString("Empname", "") + "");
            personal_no.setText(userPrefs.getString("personal_no", "") + "");

            // Connectivity is judged by comparing NetworkUtil's status text with this exact
            // phrase, the same literal every task here checks again before its background call.
            if (!NetworkUtil.getConnectivityStatusString(BTRAmendmentCreateActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                new AirClassApi().execute(Constants.getAirClass + "?_userid=" + userId);
                Log.i("TAG", "onCreate: " + Constants.getAirClass + "?_userid=" + userId);
            } else {
                Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
            }
        }

        mattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode the attachment screen that allows changes opens; otherwise a
                // view-only one does. Both receive the trip ID of the row at pos and the request
                // type. The button is visible only in existing-record mode, so that row exists.
                if (medit) {
                    Intent intent = new Intent(BTRAmendmentCreateActivity.this, LeaveAttachmentActivity.class);
                    intent.putExtra("requestid", businessTripDetatilsResponses.get(pos).getBusinessTripId());
                    intent.putExtra("requesttype", "BTRAmendmentRequest");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BTRAmendmentCreateActivity.this, ViewAttachmentActivity.class);
                    intent.putExtra("requestid", businessTripDetatilsResponses.get(pos).getBusinessTripId());
                    intent.putExtra("requesttype", "BTRAmendmentRequest");
                    startActivity(intent);
                }
            }
        });

        // The amendment-ID lookup is loaded in both modes, so the lookup field can be filled in
        // either.
        if (!NetworkUtil.getConnectivityStatusString(BTRAmendmentCreateActivity.this).equalsIgnoreCase("Not connected to Internet")) {
            new BTRAmendmentLookupApi().execute(Constants.getBTRAmendmentLookup + "?_userId=" + userId);
        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

        // The overlay starts hidden, becomes visible when the bubble list opens, and a tap on it
        // hides it again.
        hidden_layout.setVisibility(View.GONE);
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden_layout.setVisibility(View.GONE);
            }
        });
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation shows its own alert and returns false when a field is empty, so no
                // request is built in that case.
                if (Validation()) {
                    if (!NetworkUtil.getConnectivityStatusString(BTRAmendmentCreateActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                        // Validation checks only that the lookup text is non-empty, so lookup_pos
                        // must already index lookup1. The reason code is percent-encoded: a reason
                        // "late flight" is sent as "late%20flight", and reserved characters are
                        // escaped too.
                        String url = (Constants.getBTRAmendmentCreate + "?_businesstripAmendmentId=" + lookup1.get(lookup_pos) + "&_reasonCode=" + Uri.encode(str_reason_code) + "&_userId=" + userId).replaceAll(" ", "%20");
                        new BTRAmendmentCreateApi().execute(url);
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        text_pid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new bubble, popup and adapter are built on each tap over the current
                    // contents of lookup, so rows loaded after an earlier tap also appear; the
                    // adapter also receives the popup window.
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(BTRAmendmentCreateActivity.this).inflate(R.layout.branch_list_bubble, null);
                    PopupWindow popupWindow = BubblePopupHelper.create(BTRAmendmentCreateActivity.this, bubbleLayout);
                    hidden_layout.setVisibility(View.VISIBLE);
                    ListView listView = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    madapter = new BTRAmendLookupAdapter(BTRAmendmentCreateActivity.this, lookup, popupWindow);
                    listView.setAdapter(madapter);
                    int[] location = new int[2];
                    text_pid.getLocationOnScreen(location);
                    // Show the bubble just below the lookup field
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    // The x is the field's left edge and the y is its top plus its height, so a
                    // field at (40, 300) that is 120 px high puts the bubble at (40, 420).
                    popupWindow.showAtLocation(text_pid, Gravity.NO_GRAVITY, location[0], location[1] + text_pid.getHeight());
                } catch (Exception e) {
                    // Any failure while building the popup is only logged, and the tap then does
                    // nothing visible.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads both fields into the instance strings that the create click then uses. The reason code
     * is trimmed and the lookup text is not. The reason code is checked first, so when both are
     * empty only its prompt appears.
     */
    private boolean Validation() {
        str_reason_code = reason_code.getText().toString().trim();
        str_look_up = text_pid.getText().toString();

        if (str_reason_code.length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter reason code", BTRAmendmentCreateActivity.this.getResources().getString(R.string.app_name),
                    BTRAmendmentCreateActivity.this.getResources().getString(R.string.ok), BTRAmendmentCreateActivity.this);
            return false;
        } else if (str_look_up.length() == 0) {
            Constants.showOneButtonAlertDialog("Please select Amendment ID", BTRAmendmentCreateActivity.this.getResources().getString(R.string.app_name),
                    BTRAmendmentCreateActivity.this.getResources().getString(R.string.ok), BTRAmendmentCreateActivity.this);
            return false;
        }
        return true;
    }

    // API for Create
    public class BTRAmendmentCreateApi extends AsyncTask<String, Integer, String> {
        /**
         * networkStatus is set on the UI thread in onPreExecute and read by doInBackground;
         * response holds the raw server text.
         */
        String response, networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // The status is read before the background step starts, so doInBackground can decide
            // without touching the context.
            networkStatus = NetworkUtil.getConnectivityStatusString(BTRAmendmentCreateActivity.this);
            dialog = new ACProgressFlower.Builder(BTRAmendmentCreateActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // When offline, the sentinel "no internet" is returned, and onPostExecute matches it
            // case-insensitively.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                String url = params[0];
                JSONParser jParser = new JSONParser();
                // The parser may return null or an empty string; onPostExecute shows "Cannot reach
                // server" for both.
                response = jParser.getJSONFromUrl(url);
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
                    Toast.makeText(BTRAmendmentCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BTRAmendmentCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject obj1 = null;
                    try {
                        // A body that is not a JSON object leaves obj1 null, and then nothing is
                        // shown apart from the spinner being closed.
                        obj1 = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj1 != null) try {

                        // getBoolean and getString throw when a key is missing; the silent catch
                        // below then skips the dialog, but the spinner is still dismissed because
                        // that step lies outside the try.
                        boolean status = obj1.getBoolean("Status");
                        String message = obj1.getString("Message");
                        String messageAr = obj1.getString("MessageAr");

                        // On success the OK button also finishes the activity. On failure it only
                        // closes the dialog, so the user can change the form and send again.
                        if (status) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BTRAmendmentCreateActivity.this);
                            final View myLayout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(myLayout);
                            dialogBuilder.setCancelable(false);
                            TextView title = (TextView) myLayout.findViewById(R.id.title);
                            TextView desc = (TextView) myLayout.findViewById(R.id.desc);
                            TextView pos_btn = (TextView) myLayout.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) myLayout.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(BTRAmendmentCreateActivity.this.getResources().getString(R.string.app_name));
                            pos_btn.setText(BTRAmendmentCreateActivity.this.getResources().getString(R.string.ok));
                            desc.setText(message);
                            // The dialog is shown before its window is resized, and OK is its only
                            // way out because it cannot be cancelled.
                            final AlertDialog finalCustomDialog = dialogBuilder.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalCustomDialog.dismiss();
                                    finish();
                                }

                            });
                            // The window's current attributes are copied and only the size is
                            // changed: the width becomes 85% of the display width, so a 1080 px
                            // wide screen gives a 918 px dialog, and the height wraps its content.
                            WindowManager.LayoutParams alertparams = new WindowManager.LayoutParams();

                            Window windowas = finalCustomDialog.getWindow();
                            // A transparent window background lets the custom layout's own shape
                            // show through.
                            windowas.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertparams.copyFrom(windowas.getAttributes());
                            Display display = BTRAmendmentCreateActivity.this.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width1 = size.x;
                            double a = width1;
                            width1 = (int) (a * 0.85);

                            alertparams.width = width1;
                            alertparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            windowas.setAttributes(alertparams);

                        } else {
                            // The failure dialog is built like the success dialog and shows the
                            // server's Message.
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(BTRAmendmentCreateActivity.this);
                            final View myLayout = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(myLayout);
                            dialogBuilder.setCancelable(false);
                            TextView title = (TextView) myLayout.findViewById(R.id.title);
                            TextView desc = (TextView) myLayout.findViewById(R.id.desc);
                            TextView pos_btn = (TextView) myLayout.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) myLayout.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(BTRAmendmentCreateActivity.this.getResources().getString(R.string.app_name));
                            pos_btn.setText(BTRAmendmentCreateActivity.this.getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog finalCustomDialog = dialogBuilder.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalCustomDialog.dismiss();
                                }

                            });
                            WindowManager.LayoutParams alertparams = new WindowManager.LayoutParams();

                            Window windowas = finalCustomDialog.getWindow();
                            windowas.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            alertparams.copyFrom(windowas.getAttributes());
                            Display display = BTRAmendmentCreateActivity.this.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width1 = size.x;
                            double a = width1;
                            width1 = (int) (a * 0.85);

                            alertparams.width = width1;
                            alertparams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            windowas.setAttributes(alertparams);
                        }
                    } catch (JSONException ignored) {
                    }
                }

            } else {
                Toast.makeText(BTRAmendmentCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // Reached on every path, including error toasts and swallowed parse errors, so the
            // spinner never stays open.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    // API for Air Class
    public class AirClassApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Same connectivity capture and spinner as the create task, read later on the
            // background thread.
            networkStatus = NetworkUtil.getConnectivityStatusString(BTRAmendmentCreateActivity.this);
            dialog = new ACProgressFlower.Builder(BTRAmendmentCreateActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Offline again yields the "no internet" sentinel handled in onPostExecute.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                String url = params[0];
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(url);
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
                    Toast.makeText(BTRAmendmentCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BTRAmendmentCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject obj1 = null;
                    try {
                        obj1 = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj1 != null) try {

                        // Status, Message and MessageAr are read before AirClass, so a missing
                        // earlier key aborts before the field is set. Status is not checked, so
                        // AirClass is shown whenever it is present.
                        boolean status = obj1.getBoolean("Status");
                        String message = obj1.getString("Message");
                        String messageAr = obj1.getString("MessageAr");
                        String air_class_string = obj1.getString("AirClass");
                        air_class.setText(air_class_string + "");
                    } catch (JSONException ignored) {
                    }
                }

            } else {
                Toast.makeText(BTRAmendmentCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    // API for Amendment ID lookup
    public class BTRAmendmentLookupApi extends AsyncTask<String, Integer, String> {
        String response, networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Both lists are cleared on the UI thread before the fetch, so the adapter shows no
            // stale rows while loading.
            BTRAmendLookupResponses.clear();
            lookup.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(BTRAmendmentCreateActivity.this);
            dialog = new ACProgressFlower.Builder(BTRAmendmentCreateActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same offline sentinel as the other two tasks.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                String url = params[0];
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(url);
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
                    Toast.makeText(BTRAmendmentCreateActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BTRAmendmentCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject obj1 = null;
                    try {
                        obj1 = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (obj1 != null) try {

                        boolean status = obj1.getBoolean("Status");
                        String message = obj1.getString("Message");
                        String messageAr = obj1.getString("MessageAr");
                        JSONObject obj = null;
                        // Rows are expected under Data.BTRAmendmentIdLookup; if Data or the array
                        // is missing, the catch skips the whole loop and the lookup stays empty.
                        obj = obj1.getJSONObject("Data");
                        JSONArray jarray = obj.getJSONArray("BTRAmendmentIdLookup");
                        // Each row is appended to BTRAmendLookupResponses, lookup and lookup1 in
                        // the same pass, so one index picks the same trip in all three. A missing
                        // key mid-array keeps the rows already added and stops the loop.
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject c = jarray.getJSONObject(i);
                            BTRAmendmentLookupResponse store = new BTRAmendmentLookupResponse();
                            store.setBUSINESSTRIPID(c.getString("BUSINESSTRIPID"));
                            store.setFROMDATE(c.getString("FROMDATE"));
                            store.setTODATE(c.getString("TODATE"));
                            store.setREASONCODE(c.getString("REASONCODE"));
                            BTRAmendLookupResponses.add(store);

                            SimpleDateFormat month = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                            // Dates arrive as month/day/year with a 12-hour clock and AM/PM and
                            // are shown as day, short month name and year; a value that fails to
                            // parse is shown unchanged.
                            SimpleDateFormat format1 = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                            Date date_from = null, date_to = null;
                            try {
                                date_from = format1.parse(store.getFROMDATE());
                                date_to = format1.parse(store.getTODATE());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            String from_date = "", to_date = "";
                            from_date = date_from != null ? month.format(date_from) : store.getFROMDATE();
                            to_date = date_to != null ? month.format(date_to) : store.getTODATE();
                            // The display line joins the trip ID and both dates with " - ", while
                            // lookup1 keeps only the ID for the request URL.
                            lookup.add(store.getBUSINESSTRIPID()+" - "+ from_date +" - "+ to_date);
                            lookup1.add(store.getBUSINESSTRIPID());
                        }

                        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(BTRAmendmentCreateActivity.this);
                        verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    } catch (JSONException ignored) {
                    }
                }

            } else {
                Toast.makeText(BTRAmendmentCreateActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Precondition: lookup_pos must index a loaded row, since -1 or any value past the end makes
     * ArrayList.get throw. It fills the lookup field with that row's display text and the reason
     * code field with its reason code, which the user may still edit before creating.
     */
    public void initView() {
        text_pid.setText(lookup.get(lookup_pos) + "");
        reason_code.setText(BTRAmendLookupResponses.get(lookup_pos).getREASONCODE()+"");
    }
}
