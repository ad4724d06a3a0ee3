/*
 * Lets a user create a new HR general request, or view, edit or approve an existing one passed in
 * through the launching intent. On start it reads the intent extras to choose a mode and fills the
 * name and personal number fields. It then fetches the request document types from the server,
 * filling requestTypelist (descriptions shown in a bubble popup) and hrGeneralDocuResponses
 * (models with DOCIDs) at matching indexes. When the button is tapped, Validation maps the chosen
 * description back to a DOCID, and CreatBalanceApi sends every request field as a GET URL and
 * shows the server's reply in a dialog that closes the screen on success. The public static
 * hidden_layout and alternate_pos fields and the public initView1 let code outside this class
 * close the overlay and set the chosen type.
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.HRRequestTypeApdater;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.HRGeneralDetailsResponse;
import com.cs.ess.Models.HRGeneralDocuResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in plain fields set in onCreate and read later by click handlers and the
 * three AsyncTask inner classes; their onPreExecute and onPostExecute run on the UI thread, so
 * those steps touch the fields without locking.
 */
public class HRGeneralRequestActivity extends AppCompatActivity {

    ImageView backbtn;
    Button create;
    SharedPreferences userPrefs;
    TextView spinner_requesttype;
    /**
     * edit_id shows the existing request's DAPDOCREQID; comment holds the free text sent as the
     * _description parameter.
     */
    EditText edit_id, comment;
    String userid;
    ImageView mattachment;
    /**
     * Static, so it refers to the overlay of the most recently created instance; it is shown while
     * the type popup is open and hidden when tapped.
     */
    public static RelativeLayout hidden_layout;
    EditText name, personal_no;
    LinearLayout personal_no_layout;
    HRRequestTypeApdater branchadapter;
    /**
     * Static index into requestTypelist read by initView1; it starts at -1, which is not a valid
     * index, so it must be set before initView1 runs.
     */
    public static int alternate_pos = -1;
    /**
     * str_requesttype holds the DOCID sent to the server, str_requesttype1 the raw text of the
     * type field, and str_date the submission date; all are set by Validation.
     */
    String str_personal_no, str_requesttype, str_date,str_requesttype1;
    /**
     * Index into leaveRequestDetails of the request being shown; it is 0 when the intent carries
     * no "pos" extra.
     */
    int leave_get_pos;
    /**
     * leave_request is true only when a non-empty request list came with the intent; medit picks
     * editing over read-only viewing of that request; approval shows the requester's name instead
     * of the current user's.
     */
    boolean  leave_request = false, medit = false,approval=false;
    /**
     * Descriptions shown in the popup; index i here matches index i of hrGeneralDocuResponses
     * because both are filled in the same loop.
     */
    ArrayList<String> requestTypelist = new ArrayList<String>();
    String str_comment = "";
    RelativeLayout  request_id_layout;
    /**
     * Replaced in onCreate by the intent's "list" extra; when that extra is absent the field
     * becomes null, so it is read only under leave_request or from the attachment icon, which is
     * hidden in create mode.
     */
    ArrayList<HRGeneralDetailsResponse> leaveRequestDetails = new ArrayList<>();
    /**
     * Parsed document types from the details call; Validation searches it to turn a description
     * into a DOCID.
     */
    ArrayList<HRGeneralDocuResponse> hrGeneralDocuResponses = new ArrayList<>();
    /**
     * Shows how many of the 500 counted characters remain.
     */
    TextView textCharacters;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the ViewPump library intercept view inflation for this
        // activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_genral_reaquest_activity);

        // USER_PREFS supplies the user id, name and personal number; any missing key yields an
        // empty string.
        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userid = userPrefs.getString("UserId", "");


        //initialize views
        backbtn = findViewById(R.id.back_btn);
        edit_id = findViewById(R.id.edit_id);
        comment = findViewById(R.id.comment_edit);
        spinner_requesttype = findViewById(R.id.spinner_requesttype);
        create = findViewById(R.id.create);
        mattachment = findViewById(R.id.attactment);
        hidden_layout = findViewById(R.id.hidden_layout);
        request_id_layout = findViewById(R.id.request_id_layout);
        name = findViewById(R.id.name);
        personal_no = findViewById(R.id.personal_no);
        personal_no_layout = findViewById(R.id.personal_no_layout);
        textCharacters = findViewById(R.id.comment_chars);
        // The overlay starts hidden and is shown only while the request-type popup is open.
        hidden_layout.setVisibility(View.GONE);


        //click listener
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {

            // getSerializableExtra returns null when there is no "list" extra, so the size() check
            // below throws a NullPointerException; the catch turns that, or any other failure
            // here, into create mode with approval off.
            leaveRequestDetails = (ArrayList<HRGeneralDetailsResponse>) getIntent().getSerializableExtra("list");
            // The position and both flags default to 0 and false when their extras are absent.
            leave_get_pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);
            // An empty list also means create mode.
            if (leaveRequestDetails.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
           approval = false;
        }

        // IME_ACTION_DONE together with a plain text raw input type makes the keyboard offer a
        // Done action for the comment box.
        comment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        comment.setRawInputType(InputType.TYPE_CLASS_TEXT);
        comment.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,int before, int count) {

            }

            // The counter is recomputed after every edit as 500 minus the current length; 120
            // typed characters show "380".
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                textCharacters.setText(""+(500-str.length()));
            }
        });

        // Existing request: show its id row, then choose between read-only viewing and editing
        // from medit.
        if (leave_request) {

            request_id_layout.setVisibility(View.VISIBLE);
            // Read-only view: no submit button or counter, inputs disabled, while attachments can
            // still be opened for viewing.
            if (!medit){
                create.setVisibility(View.GONE);
                textCharacters.setVisibility(View.GONE);
                comment.setEnabled(false);
                spinner_requesttype.setEnabled(false);
                edit_id.setEnabled(false);
                mattachment.setVisibility(View.VISIBLE);
            }else {
                create.setVisibility(View.VISIBLE);
                mattachment.setVisibility(View.VISIBLE);
            }
            // The label becomes SAVE in both sub-modes, though the button stays hidden in
            // read-only view.
            create.setText("SAVE");
            // Approvers see the requester's name from the record and no personal number row;
            // otherwise the logged-in user's stored name and number are shown.
            if (approval) {
                // Concatenating with "" turns a null field into the text "null" instead of
                // throwing.
                name.setText("" + leaveRequestDetails.get(leave_get_pos).getREQUESTER());
                personal_no_layout.setVisibility(View.GONE);
            } else {
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText("" + userPrefs.getString("Empname", ""));
                personal_no.setText("" + userPrefs.getString("personal_no", ""));
            }
            // Id and description come from the record at leave_get_pos; the type field is filled
            // later, once HRGeneralDetailsApi has loaded the type list.
            edit_id.setText("" + leaveRequestDetails.get(leave_get_pos).getDAPDOCREQID());
            comment.setText("" + leaveRequestDetails.get(leave_get_pos).getDESCRIPTION());


        }else {
            name.setText("" + userPrefs.getString("Empname", ""));
            personal_no.setText("" + userPrefs.getString("personal_no", ""));

            request_id_layout.setVisibility(View.GONE);
            create.setText("CREATE");
            create.setVisibility(View.VISIBLE);
            mattachment.setVisibility(View.GONE);
        }

        // Tapping the comment box only makes it focusable.
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                comment.setFocusable(true);
            }
        });

        // Tapping the overlay hides it; the popup window itself is not dismissed here.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden_layout.setVisibility(View.GONE);
            }
        });


        // Editing opens LeaveAttachmentActivity and viewing opens ViewAttachmentActivity, both
        // given the request's DAPDOCREQID and the fixed type "HRGeneralRequest"; the icon is
        // hidden in create mode, so the record lookup runs only when a record exists.
        mattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(medit){
                    Intent intent= new Intent(HRGeneralRequestActivity.this,LeaveAttachmentActivity.class);
                    intent.putExtra("requestid", leaveRequestDetails.get(leave_get_pos).getDAPDOCREQID());
                    intent.putExtra("requesttype", "HRGeneralRequest");
                    startActivity(intent);
                }else {
                    Intent intent= new Intent(HRGeneralRequestActivity.this,ViewAttachmentActivity.class);
                    intent.putExtra("requestid", leaveRequestDetails.get(leave_get_pos).getDAPDOCREQID());
                    intent.putExtra("requesttype", "HRGeneralRequest");
                    startActivity(intent);
                }
            }
        });

        // Connectivity is judged by comparing the utility's status text with "Not connected to
        // Internet"; any other text counts as online.
        String networkstatus = NetworkUtil.getConnectivityStatusString(this);


        if (!networkstatus.equalsIgnoreCase("Not connected to Internet")) {
            // The type list is loaded each time the screen is created; until it arrives the popup
            // is empty and Validation cannot map a type to a DOCID.
            new HRGeneralDetailsApi().execute(Constants.getHRDetails);
        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

        spinner_requesttype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception while building or showing the popup is printed and otherwise
                // ignored.
                try {
                    //open spinner

                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(HRGeneralRequestActivity.this).inflate(R.layout.branch_list_bubble, null);
                    PopupWindow popupWindow = BubblePopupHelper.create(HRGeneralRequestActivity.this, bubbleLayout);
                    // The overlay appears together with the popup so a tap outside can hide it.
                    hidden_layout.setVisibility(View.VISIBLE);
                    //initialize views of popup window
                    final ListView mListView = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    RelativeLayout layoutshow = bubbleLayout.findViewById(R.id.layout);
                    // A new adapter over requestTypelist is built on every tap and is handed the
                    // PopupWindow.
                    branchadapter = new HRRequestTypeApdater(HRGeneralRequestActivity.this, requestTypelist, popupWindow);
                    mListView.setAdapter(branchadapter);

                    //limit the height when the list has more than five items
                    if (requestTypelist.size() > 5) {
                        final float scale = getResources().getDisplayMetrics().density;
// convert the DP into pixel
                        int pixel = (int) (200 * scale + 0.5f);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pixel);
                        layoutshow.setLayoutParams(params);
                    }
                    // The popup is placed right under the field: a field at screen (40, 300) that
                    // is 120 pixels tall puts the popup's top-left at (40, 420), with the bubble
                    // arrow pointing up.
                    int[] location = new int[2];
                    spinner_requesttype.getLocationOnScreen(location);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    popupWindow.showAtLocation(spinner_requesttype, Gravity.NO_GRAVITY, location[0], location[1] + spinner_requesttype.getHeight());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation also sets str_personal_no, str_requesttype, str_comment and str_date,
                // so it must run before the URL is built.
                if (Validation()) {
                    String networkstatus = NetworkUtil.getConnectivityStatusString(HRGeneralRequestActivity.this);
                    if (!networkstatus.equalsIgnoreCase("Not connected to Internet")) {
                        if (leave_request) {
                            // Editing adds the existing DAPDOCREQID; only the description is
                            // URI-encoded, and the final replaceAll turns every remaining
                            // whitespace run into one %20, so a personal number "A  B" is sent as
                            // "A%20B".
                            String str_url = (Constants.getHRCreate+"?_personnalNum="+str_personal_no+"&_docId="+str_requesttype+"&_description="+Uri.encode(str_comment)+"&_transdate="+str_date+"&_userid="+userid+"&_dapDocReqId="+leaveRequestDetails.get(leave_get_pos).getDAPDOCREQID()).replaceAll("\\s+","%20");
                            new   CreatBalanceApi().execute(str_url);
                            Log.i("TAG", "onClick: "+str_url);
                        }else {
                            // A new request sends an empty _dapDocReqId.
                            String str_url = (Constants.getHRCreate+"?_personnalNum="+str_personal_no+"&_docId="+str_requesttype+"&_description="+Uri.encode(str_comment)+"&_transdate="+str_date+"&_userid="+userid+"&_dapDocReqId="+"").replaceAll("\\s+","%20");
                            new   CreatBalanceApi().execute(str_url);
                            Log.i("TAG", "onClick: "+str_url);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                    }
                }

            }

        });
    }

    //validation
    private boolean Validation() {
        // Reads the form into the fields the URL uses and returns false only when no request type
        // is chosen; the date uses the MM-dd-yyyy pattern with a US locale.
        str_personal_no = personal_no.getText().toString();
        String selectedrequesttype = spinner_requesttype.getText().toString();
        str_comment = comment.getText().toString();
        str_requesttype1 = spinner_requesttype.getText().toString();
        str_date =new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(Calendar.getInstance().getTime());

        Log.i("TAG", "Validation: "+selectedrequesttype);
        Log.i("TAG", "Validation1: "+hrGeneralDocuResponses.size());

        // The description is matched case-insensitively against the loaded types; if several
        // match, the last one's DOCID wins, and if none match str_requesttype keeps its earlier
        // value, which is null before any match.
        if (selectedrequesttype.length()>0){
            for (int i=0;i<hrGeneralDocuResponses.size();i++){
                Log.i("TAG", "req: "+hrGeneralDocuResponses.get(i).getDESCRIPTION());
                if(selectedrequesttype.equalsIgnoreCase(hrGeneralDocuResponses.get(i).getDESCRIPTION())){
                    str_requesttype = hrGeneralDocuResponses.get(i).getDOCID();
                    Log.i("TAG", "Validation: "+str_requesttype);
                }
            }

        }


        // Only an empty type field fails; an empty comment or personal number passes.
        if (str_requesttype1.length() == 0) {
            Constants.showOneButtonAlertDialog("Please select requestType",
                    getResources().getString(R.string.app_name), getResources().getString(R.string.ok),
                    HRGeneralRequestActivity.this);
            return false;
        }


        return true;
    }

    public void initView1() {
        // Copies the description at alternate_pos into the type field; alternate_pos must be a
        // valid index into requestTypelist at that moment, or get throws.
        spinner_requesttype.setText("" + requestTypelist.get(alternate_pos));
    }


    //api call
    public class HRGeneralDetailsApi extends AsyncTask<String, Integer, String> {
        /**
         * Loads the document types; the progress dialog shows during the request and is dismissed
         * at the end of onPostExecute.
         */
        ACProgressFlower dialog = null;
        String networkStatus;
        String response;

        protected void onPreExecute() {
            // Both lists are cleared together before reloading so their indexes stay aligned.
            requestTypelist.clear();
            hrGeneralDocuResponses.clear();
            // The network status is read on the UI thread before the background step and reused
            // there.
            networkStatus = NetworkUtil.getConnectivityStatusString(HRGeneralRequestActivity.this);
            dialog = new ACProgressFlower.Builder(HRGeneralRequestActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        /**
         * Runs off the UI thread and returns the raw response text, or the sentinel "no internet"
         * that onPostExecute tells apart from a real reply.
         */
        protected String doInBackground(String... arg0) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(arg0[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }

        }

        protected void onPostExecute(String result) {
            // A null or empty reply means the server was not reached; a reply that is not JSON is
            // only logged by the outer catch.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(HRGeneralRequestActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(HRGeneralRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    try {
                        JSONObject jresponse = new JSONObject(result);



                        // The three header reads discard their values but throw if a key is
                        // missing or of the wrong type, which skips the whole list build; this
                        // inner catch ignores the error silently.
                        try {
                            jresponse.getBoolean("Status");
                            jresponse.getString("Message");
                            jresponse.getString("MessageAr");


                            JSONObject Data=jresponse.getJSONObject("Data");
                            JSONArray HRGeneralDocType=Data.getJSONArray("HRGeneralDocType");
                            // Each entry adds one model and its description; if an entry fails
                            // midway, the entries parsed before it stay in both lists.
                            for (int i = 0; i < HRGeneralDocType.length(); i++) {

                                JSONObject jsonObject = HRGeneralDocType.getJSONObject(i);
                                HRGeneralDocuResponse hrGeneralDocueResponse = new HRGeneralDocuResponse();

                                hrGeneralDocueResponse.setDOCID(jsonObject.getString("DOCID"));
                                hrGeneralDocueResponse.setDOCTYPEID(jsonObject.getString("DOCTYPEID"));
                                hrGeneralDocueResponse.setDESCRIPTION(jsonObject.getString("DESCRIPTION"));


                                hrGeneralDocuResponses.add(hrGeneralDocueResponse);
                                // Reading back index i is the model just added, because both lists
                                // were cleared in onPreExecute.
                                requestTypelist.add(hrGeneralDocuResponses.get(i).getDESCRIPTION());
                                Log.d("TAG", "onPostExecute: "+hrGeneralDocuResponses.get(i).getDESCRIPTION());



                            }

                            // For an existing request the type field shows the description whose
                            // DOCID equals the record's DOCID; with duplicates the last match is
                            // shown, and with no match the field is left unchanged.
                            if (leave_request) {
                                for (int i=0;i<hrGeneralDocuResponses.size();i++){
                                    if (leaveRequestDetails.get(leave_get_pos).getDOCID().equals(hrGeneralDocuResponses.get(i).getDOCID())){
                                        spinner_requesttype.setText("" + hrGeneralDocuResponses.get(i).getDESCRIPTION());
                                    }
                                }
                            }


                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(HRGeneralRequestActivity.this);
                            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);




                        } catch (JSONException e) {
                        }

                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
            } else Toast.makeText(HRGeneralRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

            // The progress dialog is dismissed on every path, parse errors included, because this
            // runs after all branches.
            if (dialog != null)
                dialog.dismiss();

            super.onPostExecute(result);
        }
    }

    //api call
    public class SubmitRequestApi extends AsyncTask<String, Integer, String> {
        /**
         * Sends a request URL and shows the server's Message in a one-button dialog; on success OK
         * closes the screen, on failure OK only closes the dialog.
         */
        ACProgressFlower dialog = null;
        String networkStatus;
        String response;

        protected void onPreExecute() {

            networkStatus = NetworkUtil.getConnectivityStatusString(HRGeneralRequestActivity.this);
            dialog = new ACProgressFlower.Builder(HRGeneralRequestActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        /**
         * Same background step as the details call: raw text or the "no internet" sentinel.
         */
        protected String doInBackground(String... arg0) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(arg0[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }

        }

        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(HRGeneralRequestActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(HRGeneralRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    try {
                        JSONObject jresponse = new JSONObject(result);



                        try {
                            // Status picks the dialog branch and Message fills it; a missing key
                            // raises JSONException, which shows "Unexpected response from server"
                            // instead.
                            boolean status = jresponse.getBoolean("Status");
                            String Message = jresponse.getString("Message");
                            jresponse.getString("MessageAr");

                            if (status){

                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HRGeneralRequestActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                int layout = R.layout.alert_dialog;
                                View dialogView = inflater.inflate(layout, null);
                                dialogBuilder.setView(dialogView);
                                // Not cancelable, so the OK button is the only way to close it.
                                dialogBuilder.setCancelable(false);


                                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                                TextView tvMsg = (TextView) dialogView.findViewById(R.id.desc);
                                TextView tvPosBtn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                TextView tvNgtBtn = (TextView) dialogView.findViewById(R.id.ngt_btn);


                                // The layout's second button is hidden to make a single-button
                                // alert.
                                tvNgtBtn.setVisibility(View.GONE);
                                tvTitle.setText(getResources().getString(R.string.app_name));

                                tvPosBtn.setText(getResources().getString(R.string.ok));

                                tvMsg.setText(Message);

                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();


                                // On success OK dismisses the dialog and finishes the activity.
                                tvPosBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finalCustomDialog.dismiss();
                                        finish();
                                    }
                                });

                                // The transparent background lets the custom layout's own shape
                                // show, and the width is set to 85% of the screen: 1080 pixels
                                // wide gives (int)(1080*0.85) = 918.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
//size the dialog to 85% of the screen width
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;

                                double d = screenWidth * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            }else {
                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HRGeneralRequestActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                int layout = R.layout.alert_dialog;
                                View dialogView = inflater.inflate(layout, null);
                                dialogBuilder.setView(dialogView);
                                dialogBuilder.setCancelable(false);


                                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                                TextView tvMsg = (TextView) dialogView.findViewById(R.id.desc);
                                TextView tvPosBtn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                TextView tvNgtBtn = (TextView) dialogView.findViewById(R.id.ngt_btn);


                                tvNgtBtn.setVisibility(View.GONE);
                                tvTitle.setText(getResources().getString(R.string.app_name));

                                tvPosBtn.setText(getResources().getString(R.string.ok));

                                tvMsg.setText(Message);

                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();


                                tvPosBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finalCustomDialog.dismiss();                                    }
                                });

                                // Same transparent background and 85% width as the success dialog.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
//size the dialog to 85% of the screen width
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;

                                double d = screenWidth * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(HRGeneralRequestActivity.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
            } else Toast.makeText(HRGeneralRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

            if (dialog != null)
                dialog.dismiss();

            super.onPostExecute(result);
        }
    }

    //api call
    public class CreatBalanceApi extends AsyncTask<String, Integer, String> {
        /**
         * Sends the create or save URL built by the button handler and reports the server's Status
         * and Message in a one-button dialog.
         */
        ACProgressFlower dialog = null;
        String networkStatus;
        String response;

        protected void onPreExecute() {

            networkStatus = NetworkUtil.getConnectivityStatusString(HRGeneralRequestActivity.this);
            dialog = new ACProgressFlower.Builder(HRGeneralRequestActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        protected String doInBackground(String... arg0) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(arg0[0]);
                Log.i("TAG", "user response:" + response);
                return response;
            } else {
                return "no internet";
            }

        }

        /**
         * A null or empty reply shows "Cannot reach server" and the "no internet" sentinel shows a
         * connection error; only other replies are parsed.
         */
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(HRGeneralRequestActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(HRGeneralRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");

                    try {
                        JSONObject jresponse = new JSONObject(result);



                        try {
                            boolean status = jresponse.getBoolean("Status");
                            String Message = jresponse.getString("Message");
                            jresponse.getString("MessageAr");

                            // Status true means the request was stored; false keeps the user on
                            // the form with the server's Message.
                            if (status){

                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HRGeneralRequestActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                int layout = R.layout.alert_dialog;
                                View dialogView = inflater.inflate(layout, null);
                                dialogBuilder.setView(dialogView);
                                dialogBuilder.setCancelable(false);


                                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                                TextView tvMsg = (TextView) dialogView.findViewById(R.id.desc);
                                TextView tvPosBtn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                TextView tvNgtBtn = (TextView) dialogView.findViewById(R.id.ngt_btn);


                                tvNgtBtn.setVisibility(View.GONE);
                                tvTitle.setText(getResources().getString(R.string.app_name));

                                tvPosBtn.setText(getResources().getString(R.string.ok));

                                tvMsg.setText(Message);

                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();


                                tvPosBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Sets the shared Constants.mhr_submit to -1 before this
                                        // screen closes.
                                        Constants.mhr_submit=-1;
                                        finalCustomDialog.dismiss();
                                        finish();
                                    }
                                });

                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
//size the dialog to 85% of the screen width
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;

                                double d = screenWidth * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            }else {
                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(HRGeneralRequestActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                int layout = R.layout.alert_dialog;
                                View dialogView = inflater.inflate(layout, null);
                                dialogBuilder.setView(dialogView);
                                dialogBuilder.setCancelable(false);


                                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                                TextView tvMsg = (TextView) dialogView.findViewById(R.id.desc);
                                TextView tvPosBtn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                TextView tvNgtBtn = (TextView) dialogView.findViewById(R.id.ngt_btn);


                                tvNgtBtn.setVisibility(View.GONE);
                                tvTitle.setText(getResources().getString(R.string.app_name));

                                tvPosBtn.setText(getResources().getString(R.string.ok));

                                tvMsg.setText(Message);

                                final AlertDialog finalCustomDialog = dialogBuilder.create();
                                finalCustomDialog.show();


                                tvPosBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finalCustomDialog.dismiss();
                                    }
                                });

                                // Same transparent background and 85% width as the success dialog.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = finalCustomDialog.getWindow();
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                lp.copyFrom(window.getAttributes());
//size the dialog to 85% of the screen width
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int screenWidth = size.x;

                                double d = screenWidth * 0.85;
                                lp.width = (int) d;
                                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                window.setAttributes(lp);
                            }




                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(HRGeneralRequestActivity.this);
                            ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);


                        } catch (JSONException e) {
                            // A reply that parses as JSON but lacks Status or Message shows
                            // "Unexpected response from server"; a reply that is not JSON at all
                            // is only logged below.
                            e.printStackTrace();
                            Toast.makeText(HRGeneralRequestActivity.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException jSONException) {
                        jSONException.printStackTrace();
                    }
                }
            } else Toast.makeText(HRGeneralRequestActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

            // Dismissed after every branch so the progress spinner never outlives the call.
            if (dialog != null)
                dialog.dismiss();

            super.onPostExecute(result);
        }
    }
}
