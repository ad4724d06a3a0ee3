/*
 * Shows a loan request form that either creates a new request or shows an existing one, which can
 * be edited and resubmitted, depending on the intent extras read in onCreate. At start it fills
 * the form from the chosen LoanRequestResponce, or for a new request from the user's saved name
 * plus today's loan date and a computed deduction start date. It then fetches the user's loan
 * balances with LoanBalanceDetailsApi. Those results feed the loan type list in the bubble popup
 * and the amounts initView1 copies into the value field. The create button runs Validation, builds
 * a GET URL from the str_ fields and sends it through CreatBalanceApi, whose JSON reply is shown
 * in a one-button dialog; each AsyncTask shows a spinner in onPreExecute, fetches on a worker
 * thread and handles the reply back on the UI thread.
 */
package com.cs.ess.Activites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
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
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.LoanTypeApdater;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.LoanBalanceDetailsResponse;
import com.cs.ess.Models.LoanRequestResponce;
import com.cs.ess.Models.LoanTypeDetailsResponse;
import com.cs.ess.Models.LoantypeResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanReaquestActivity2 extends AppCompatActivity
{

    private int LoantypeSelected = -1;
    ImageView backbtn;
    EditText spintext;
    EditText date_loanperpose,name,personal_no;
    Button create;
    RelativeLayout loanid;
    ImageView mattachment;
    RelativeLayout loanid_layout;
    SharedPreferences userPrefs;
    SharedPreferences.Editor userPrefsEditor;
    /**
     * Requests passed in through the "stores" extra, with pos choosing the one shown; the initial
     * empty list is replaced in onCreate by the extra, which can be null when the extra is absent.
     */
    private ArrayList<LoanRequestResponce> loandetailsarray = new ArrayList<>();
    int pos;
    EditText edit_loanid;
    EditText edit_loanvalu;
    /**
     * date_loandate and date_ddeductiondate hold display text in "dd MMM yyyy" form; the values
     * actually submitted live in str_loan_date and str_deduction_date.
     */
    TextView date_loandate,date_ddeductiondate,textCharacters;

    /**
     * Full-screen overlay shown while the loan type popup is open; being static, it refers to the
     * layout of the most recently created instance.
     */
    public static RelativeLayout hidden_layout;
    /**
     * Index into loantype that initView1 reads; static, so one value is shared by every instance
     * of this activity.
     */
    public static int alternate_pos;
    LoanTypeApdater branchadapter;
    ArrayList<LoanTypeDetailsResponse> loanTypeDetailsResponses = new ArrayList<>();
    ArrayList<LoanBalanceDetailsResponse> loanBalanceDetailsResponses = new ArrayList<>();
    /**
     * Validation refreshes str_loantype, str_purpose_of_loan and str_loan_value on each tap of
     * create, while str_loan_date and str_deduction_date are set once in onCreate in "MM-dd-yyyy"
     * form and sent as they are.
     */
    String  str_cycle_pay,str_loantype,userid,str_purpose_of_loan,str_deduction_date,str_loan_date,str_loan_value;
    String dapLoanTypeId,dapLoanValue,dapLoanDate,deductionStartDate,purposeOfLoan,loanRequestId;
    LinearLayout personal_no_layout;
    /**
     * leave_request is true when an existing request is loaded, medit lets that request be changed
     * and saved again, and approval shows the requester's name instead of the signed-in user's.
     */
    boolean leave_request = false,medit = false,approval = false;

    /**
     * Loan type ids offered in the popup, filled by LoanBalanceDetailsApi in the same order as
     * loanBalanceDetailsResponses, so one index points at the same entry in both lists.
     */
    ArrayList<String> loantype = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before anything is inflated, so the layout set in
        // onCreate goes through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan_activity);

        try{
            // The "stores" extra decides the mode: a non-empty list loads the request at "pos",
            // while an empty list or a missing extra, whose null makes size() throw into the
            // catch, leaves the form in new-request mode.
            loandetailsarray = (ArrayList<LoanRequestResponce>)getIntent().getSerializableExtra("stores");
            pos = getIntent().getIntExtra("pos",0);
            medit = getIntent().getBooleanExtra("medit",false);
            approval = getIntent().getBooleanExtra("approval",false);
            if(loandetailsarray.size()==0){
                leave_request = false;
            }else{
                leave_request = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            leave_request = false;
            approval = false;
        }
        backbtn = (ImageView) findViewById(R.id.back_btn);
        edit_loanid = (EditText) findViewById(R.id.edit_loanid);
        date_loanperpose = (EditText) findViewById(R.id.date_loanperpose);
        date_loandate = (TextView) findViewById(R.id.date_loandate);
        edit_loanvalu = (EditText) findViewById(R.id.edit_loanvalu);
        date_ddeductiondate = (TextView) findViewById(R.id.date_ddeductiondate);
        spintext = (EditText) findViewById(R.id.text1_loantype);
        hidden_layout = (RelativeLayout)findViewById(R.id.hidden_layout);
        create = (Button) findViewById(R.id.create);
        loanid_layout = (RelativeLayout) findViewById(R.id.loanid);
        personal_no_layout = (LinearLayout) findViewById(R.id.personal_no_layout);
        mattachment = (ImageView) findViewById(R.id.attactment);
        name = (EditText) findViewById(R.id.name);
        personal_no = (EditText) findViewById(R.id.personal_no);
        textCharacters = (TextView) findViewById(R.id.comment_chars);
        // Name, personal number and user id come from the private USER_PREFS file; if UserId was
        // never stored, userid is empty and is sent as an empty parameter.
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        userPrefsEditor = userPrefs.edit();
        userid = userPrefs.getString("UserId","");

        // The overlay starts hidden and is shown only when the loan type field is tapped.
        hidden_layout.setVisibility(View.GONE);

        // setRawInputType changes only what the keyboard is told, not how the view lays out its
        // text, so with IME_ACTION_DONE the keyboard offers a Done key rather than a newline key.
        date_loanperpose.setImeOptions(EditorInfo.IME_ACTION_DONE);
        date_loanperpose.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // Shows how many of the 500 characters are left for the purpose text
        date_loanperpose.addTextChangedListener( new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                String text_char = editable.toString();
                int count_text = text_char.length();
                // Remaining count against a 500-character budget, for example 120 typed characters
                // shows 380.
                int text = 500 - count_text;

                textCharacters.setText(""+text);
            }


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
        });

        // Existing request: the fields are filled from loandetailsarray at pos and the button
        // becomes SAVE, which resubmits with the same request id.
        if(leave_request){
            if(medit){
                create.setVisibility(View.VISIBLE);
                mattachment.setVisibility(View.VISIBLE);
                // Only the Emergency type takes a typed amount; for any other type the stored
                // amount is shown in a disabled field.
                if(loandetailsarray.get(pos).getLOANTYPE().equals("Emergency")){
                    edit_loanvalu.setEnabled(true);

                    double lvalue = Double.parseDouble((loandetailsarray.get(pos).getLOANVALUE()));
                    edit_loanvalu.setText("" +  Constants.priceFormat1.format(lvalue));
                }else{
                    edit_loanvalu.setEnabled(false);

                    double lvalue = Double.parseDouble((loandetailsarray.get(pos).getLOANVALUE()));
                    edit_loanvalu.setText("" +  Constants.priceFormat1.format(lvalue));
                }
            }else{
                // View-only mode: no save button or character count and no editable fields, but
                // the attachment icon stays visible so attachments can still be opened.
                create.setVisibility(View.GONE);
                textCharacters.setVisibility(View.GONE);
                spintext.setEnabled(false);
                date_loanperpose.setEnabled(false);
                edit_loanvalu.setEnabled(false);
                mattachment.setVisibility(View.VISIBLE);
            }

            // Runs after both branches, so the stored amount is shown in view-only mode too.
            double lvalue = Double.parseDouble((loandetailsarray.get(pos).getLOANVALUE()));
            edit_loanvalu.setText("" +  Constants.priceFormat1.format(lvalue));
            create.setText("SAVE");
            edit_loanid.setText(""+loandetailsarray.get(pos).getLOANREQUESTID());
            loanid_layout.setVisibility(View.VISIBLE);
            spintext.setText(""+loandetailsarray.get(pos).getLOANTYPE());
            date_loanperpose.setText(""+loandetailsarray.get(pos).getPRPOSEOFLOAN());
            Log.i("TAG", "loantype: "+loandetailsarray.get(pos).getLOANTYPE());
            Log.i("TAG", "loanbalance: "+loanBalanceDetailsResponses.size());
            // Server dates arrive as "MM/dd/yyyy hh:mm:ss a"; each is shown as "dd MMM yyyy" and
            // kept as "MM-dd-yyyy" for the URL, e.g. "03/20/<year> 10:15:00 AM" shows as "20 Mar
            // <year>" and is sent as "03-20-<year>".
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            SimpleDateFormat sdfold = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat sdfnew = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            String ldate = loandetailsarray.get(pos).getLOANDATE();
            String ddate = loandetailsarray.get(pos).getDEDUCTIONSTARTDATE();
            Date loandate = null,deductiondate = null;
            String ldatenew = null,ddatenew = null;
            // Both strings are parsed before either is reformatted, so if either parse fails both
            // display strings stay in the raw server form and both submit strings stay null.
            try {
                loandate = sdf.parse(ldate);
                deductiondate = sdf.parse(ddate);
                ldate = sdfold.format(loandate);
                ddate = sdfold.format(deductiondate);
                ldatenew = sdfnew.format(loandate);
                ddatenew = sdfnew.format(deductiondate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date_loandate.setText("" +ldate);
            date_ddeductiondate.setText("" +ddate);
            str_loan_date = ldatenew;
            str_deduction_date = ddatenew;
            // In approval mode the requester's name from the record is shown and the personal
            // number row is hidden; otherwise the signed-in user's own details fill both fields.
            if(approval){
                name.setText(""+loandetailsarray.get(pos).getREQUESTER());
                personal_no_layout.setVisibility(View.GONE);
            }else{
                personal_no_layout.setVisibility(View.VISIBLE);
                name.setText(""+userPrefs.getString("Empname",""));
                personal_no.setText(""+userPrefs.getString("personal_no",""));
            }
        }else{
            // New request: the user's own details are shown, and the attachment icon and request
            // id row are hidden because there is no request id yet.
            name.setText(""+userPrefs.getString("Empname",""));
            personal_no.setText(""+userPrefs.getString("personal_no",""));
            mattachment.setVisibility(View.GONE);
            loanid_layout.setVisibility(View.GONE);
            // Formatting today as dd-MM-yyyy and parsing it back gives fdate at midnight, so on
            // the 15th itself fdate equals ffdate exactly and takes the second branch.
            final Calendar c = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat sdfold4 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat sdfnew = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            String currentDate = sdf.format(c.getTime());
            String fromdate = currentDate;
            int month=c.get(Calendar.MONTH);
            int year=c.get(Calendar.YEAR);
            Date fdate=null,ffdate=null,tdate=null;
            try {
                fdate=sdf.parse(fromdate);
                // ffdate is midnight on the 15th of the current month; Calendar.MONTH is 0-based,
                // hence the +1 to get the number the dd-MM-yyyy pattern expects.
                fromdate = "15-"+(month+1)+"-"+year;
                ffdate=sdf.parse(fromdate);
                fromdate = "16-"+(month+1)+"-"+year;
                tdate = sdf.parse(fromdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Log.i("TAG", "onCreate: "+sdf.format(ffdate));
            String sdfold = sdfold4.format(fdate);
            date_loandate.setText("" +sdfold);
            // The loan date is always today for a new request, shown in "dd MMM yyyy" and stored
            // for submission as "MM-dd-yyyy".
            str_loan_date = sdfnew.format(fdate);
            // Requests after the 15th start deducting one month later
            if (fdate.after(ffdate)){
                final Calendar calendarmax = Calendar.getInstance();
                // Adding two months and then using the 0-based month as the pattern's 1-based
                // month gives the 1st of next month: in May (index 4) the calendar moves to July,
                // month_cal is 6 and "1-6-<year>" parses as the 1st of June. In November month_cal
                // is 0 in the next year, and lenient parsing rolls "1-0-<next year>" back to the
                // 1st of December.
                calendarmax.add(Calendar.MONTH, 2) ;
                int month_cal=calendarmax.get(Calendar.MONTH);
                int year_cal=calendarmax.get(Calendar.YEAR);
                Date fmax=null;
                try {
                    fmax=sdf.parse("1-"+month_cal+"-"+year_cal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Log.i("TAG", "onCreate: "+sdf.format(fmax));
                String sdfold2 = sdfold4.format(fmax);
                date_ddeductiondate.setText("" +sdfold2);
                str_deduction_date = sdfnew.format(fmax);
            }else if(fdate.before(ffdate)||fdate.equals(ffdate)){
                final Calendar calendarmax = Calendar.getInstance();
                int month_cal=calendarmax.get(Calendar.MONTH);
                int year_cal=calendarmax.get(Calendar.YEAR);
                Date fmax=null;
                try {
                    fmax=sdf.parse("1-"+(month_cal+1)+"-"+year_cal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String sdfold3 = sdfold4.format(fmax);
                date_ddeductiondate.setText("" +sdfold3);
                str_deduction_date = sdfnew.format(fmax);
            }
        }

        // The icon is hidden for new requests, so this handler only runs when loandetailsarray
        // holds the record at pos; edit mode opens LeaveAttachmentActivity and view mode opens
        // ViewAttachmentActivity, both with the request id and the type "LoanRequest".
        mattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(medit){
                    Intent start = new Intent(LoanReaquestActivity2.this, LeaveAttachmentActivity.class);
                    start.putExtra("requestid",loandetailsarray.get(pos).getLOANREQUESTID());
                    start.putExtra("requesttype","LoanRequest");
                    startActivity(start);
                }else{
                    Intent start = new Intent(LoanReaquestActivity2.this, ViewAttachmentActivity.class);
                    start.putExtra("requestid",loandetailsarray.get(pos).getLOANREQUESTID());
                    start.putExtra("requesttype","LoanRequest");
                    startActivity(start);
                }
            }
        });
        dapLoanDate = date_loandate.getText().toString();
        dapLoanValue = edit_loanvalu.getText().toString();
        loanRequestId = edit_loanid.getText().toString();
        purposeOfLoan = date_loanperpose.getText().toString();
        deductionStartDate = date_ddeductiondate.getText().toString();
        dapLoanTypeId = spintext.getText().toString();
        // Builds a fresh bubble popup on each tap, listing the current contents of loantype
        // through LoanTypeApdater, which also receives the PopupWindow; the overlay is made
        // visible at the same time.
        spintext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.i("Constraints", "onClick: "+loantype.size());
                    // A null parent is passed because PopupWindow hosts the bubble layout itself,
                    // so it has no parent view in the activity tree.
                    BubbleLayout bl = (BubbleLayout) LayoutInflater.from(LoanReaquestActivity2.this).inflate(R.layout.branch_list_bubble, null);
                    final PopupWindow pop = BubblePopupHelper.create(LoanReaquestActivity2.this, bl);
                    hidden_layout.setVisibility(View.VISIBLE);
                    ListView branch_code = (ListView) bl.findViewById(R.id.branch_list);
                    branchadapter = new LoanTypeApdater(LoanReaquestActivity2.this, loantype, pop);
                    branch_code.setAdapter(branchadapter);
                    int viewlocation[] = new int[2];
                    // The popup is anchored just below the field: its x is the field's left edge
                    // on screen and its y is the field's top plus its height, with the arrow
                    // pointing up at the field.
                    spintext.getLocationOnScreen(viewlocation);
                    bl.setArrowDirection(ArrowDirection.TOP_CENTER);
                    pop.showAtLocation(spintext,0,viewlocation[0], viewlocation[1] + spintext.getHeight());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Balances are requested only when a connection is reported; offline, loantype stays empty
        // and the popup opens with no entries.
        if(!NetworkUtil.getConnectivityStatusString(LoanReaquestActivity2.this).equalsIgnoreCase("Not connected to Internet"))
        {
            LoanBalanceDetailsApi login = new LoanBalanceDetailsApi();
            login.execute(Constants.getLoanBalancedetails+"?_userid="+userid);
        }
        else
        {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

        }
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the overlay hides it again.
        hidden_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidden_layout.setVisibility(View.GONE);
            }
        });

        // Nothing is sent unless Validation passes and a connection is reported; both branches
        // send the same fields and differ only in the loanRequestId value.
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Validation()){
                    if(!NetworkUtil.getConnectivityStatusString(LoanReaquestActivity2.this).equalsIgnoreCase("Not connected to Internet"))
                    {
                        if(leave_request){
                            // Grouping commas are stripped so the amount is a plain number, e.g.
                            // "1,250.00" becomes "1250.00".
                            str_loan_value= str_loan_value.replace(",","");
                            // Resubmitting an existing request sends its LOANREQUESTID, so the
                            // same endpoint handles updates; the dates go as the "MM-dd-yyyy"
                            // strings set in onCreate.
                            String url = Constants.getLoanCreate+"?dapLoanTypeId="+str_loantype+
                                    "&dapLoanValue="+str_loan_value+"&dapLoanDate="+str_loan_date+
                                    "&deductionStartDate="+str_deduction_date+"&purposeOfLoan="+encodeParam(str_purpose_of_loan)+
                                    "&userid="+userid+"&loanRequestId="+loandetailsarray.get(pos).getLOANREQUESTID();

                            // Turns any whitespace still left in the URL, such as in a loan type
                            // name, into %20; the purpose is already encoded by encodeParam and
                            // contains none by this point.
                            url = url.replaceAll("\\s+", "%20");
                            CreatBalanceApi login = new CreatBalanceApi();
                            login.execute(url);
                            Log.i("TAG", "onClick: "+url);
                        }else{
                            str_loan_value= str_loan_value.replace(",","");
                            // A new request sends an empty loanRequestId, unlike the edit branch
                            // above.
                            String url = Constants.getLoanCreate+"?dapLoanTypeId="+str_loantype+
                                    "&dapLoanValue="+str_loan_value+"&dapLoanDate="+str_loan_date+
                                    "&deductionStartDate="+str_deduction_date+"&purposeOfLoan="+encodeParam(str_purpose_of_loan)+
                                    "&userid="+userid+"&loanRequestId=";

                            url = url.replaceAll("\\s+", "%20");
                            CreatBalanceApi login = new CreatBalanceApi();
                            login.execute(url);
                            Log.i("TAG", "onClick: "+url);
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

    }

    // Encodes free text for a query parameter; runs of whitespace become a single %20
    private String encodeParam(String value)
    {
        try {
            // A literal "+" in the text is encoded as %2B first, so only the spaces URLEncoder
            // wrote as "+" become %20, e.g. "Need  cash\nnow" becomes "Need%20cash%20now".
            return URLEncoder.encode(value.replaceAll("\\s+", " "), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this fallback returns the raw
            // text only in theory.
            return value;
        }
    }

    /**
     * Applies the loan type at alternate_pos in loantype, so alternate_pos must be a valid index
     * into the list LoanBalanceDetailsApi filled. An Emergency type clears the amount and lets the
     * user type one; any other type locks the field and copies that type's balance.
     */
    public void initView1()
    {
        spintext.setText(""+loantype.get(alternate_pos));
        if(loantype.get(alternate_pos).equals("Emergency")){
            edit_loanvalu.setEnabled(true);
            edit_loanvalu.setHint("0.00");
            edit_loanvalu.setText("");
        }else{
            edit_loanvalu.setEnabled(false);
            // Scans the balances for an entry whose id matches the chosen type; if several match,
            // the last one's TotalLoanBalance is the value left in the field.
            for(int i2=0;i2<loanBalanceDetailsResponses.size();i2++){
                if(!loanBalanceDetailsResponses.get(i2).getLoanTypeId().equals("Emergency")){
                    if(loanBalanceDetailsResponses.get(i2).getLoanTypeId().equals(loantype.get(alternate_pos))){
                        edit_loanvalu.setText(""+loanBalanceDetailsResponses.get(i2).getTotalLoanBalance());
                    }
                }
            }
        }
    }

    /**
     * Reads the three user inputs into the str_ fields that the submit URL is built from, so it
     * must run before the URL is assembled.
     */
    private boolean Validation() {
        str_loantype = spintext.getText().toString();
        str_purpose_of_loan = date_loanperpose.getText().toString();
        str_loan_value = edit_loanvalu.getText().toString();
        // Checks run in order type, purpose, value, and only the first empty one is reported; only
        // the length is checked, so text made of spaces passes.
        if (str_loantype.length() == 0) {

            Constants.showOneButtonAlertDialog("Please select LoanType", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), LoanReaquestActivity2.this);
            return false;
        }
        else if (str_purpose_of_loan.length() == 0) {

            Constants.showOneButtonAlertDialog("Please enter purpose of loan", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), LoanReaquestActivity2.this);
            date_loanperpose.requestFocus();
            return false;
        }
        else if (str_loan_value.length() == 0) {

            Constants.showOneButtonAlertDialog("Please enter loan value", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), LoanReaquestActivity2.this);
            return false;
        }

        return true;
    }


    private void filterCities(final LoantypeResponce.Data result)
    {

        ArrayList<String> cityName=new ArrayList<>();

        cityName.add("-- Select LoanType --");

        for(int i = 0; i<result.getGetLoanTypeDetails().size(); i++)
        {
            cityName.add(result.getGetLoanTypeDetails().get(i).getLOANTYPEID());
        }
    }

    /**
     * Sends a prepared GET URL and reports the JSON reply's Message in a one-button dialog; on
     * success the OK button also closes the activity, on failure it only closes the dialog.
     */
    public class SubmitRequestApi extends AsyncTask<String,Integer,String>
    {
        String networkStatus,response;
        ACProgressFlower dialog = null;
        @Override
        protected void onPreExecute() {
            // The connection status is read on the UI thread before the worker starts, and
            // doInBackground decides from this saved value.
            networkStatus = NetworkUtil.getConnectivityStatusString(LoanReaquestActivity2.this);

            dialog = new ACProgressFlower.Builder(LoanReaquestActivity2.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();


        }

        @Override
        protected String doInBackground(String... strings) {

            // The "no internet" string is a marker that onPostExecute checks before trying to
            // parse anything as JSON.
            if(!networkStatus.equalsIgnoreCase("Not connected to Internet"))
            {
                JSONParser jsonParser=new JSONParser();
                response=jsonParser.getJSONFromUrl(strings[0]);
                Log.i("TAG", "user response:"+response);


                return response;

            }

            else
            {
                return "no internet";
            }


        }

        @Override
        protected void onPostExecute(String result) {

            // Both a null reply and an empty one end in the same "Cannot reach server" message.
            if(result!=null)
            {
                if(result.equalsIgnoreCase("no internet"))
                {
                    Toast.makeText(LoanReaquestActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                }
                else if(result.equals(""))
                {
                    Toast.makeText(LoanReaquestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.i("TAG", "onPostExecute: ");

                            JSONObject jobj = null;
                            try {
                                 jobj = new JSONObject(result);
                                // A reply without Status, Message or MessageAr makes these getters
                                // throw, which lands in the catch and shows "Unexpected response
                                // from server".
                                Boolean flag = jobj.getBoolean("Status");
                                String msg = jobj.getString("Message");
                                String msgar = jobj.getString("MessageAr");
                                // On success the dialog cannot be cancelled, and its OK button
                                // dismisses it and finishes the activity.
                                if (flag == true) {
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoanReaquestActivity2.this);
                                    LayoutInflater li = getLayoutInflater();
                                    View dialogView = li.inflate(R.layout.alert_dialog, null);
                                    dialogBuilder.setView(dialogView);
                                    dialogBuilder.setCancelable(false);
                                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                    final TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(LoanReaquestActivity2.this.getResources().getString(R.string.app_name));
                                    pos_btn.setText(LoanReaquestActivity2.this.getResources().getString(R.string.ok));
                                    desc.setText(msg);
                                    final AlertDialog alertDialog = dialogBuilder.create();
                                    alertDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                            finish();
                                        }
                                    });
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = alertDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    lp.copyFrom(window.getAttributes());
                                    // Dialog takes 85% of the screen width
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int screenWidth = size.x;

                                    double d = screenWidth * 0.85;
                                    // For a 1080-pixel-wide screen, 1080 × 0.85 = 918 pixels; the
                                    // cast to int truncates any fraction.
                                    lp.width = (int) d;
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);
                                }else{
                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoanReaquestActivity2.this);
                                    LayoutInflater li = getLayoutInflater();
                                    View dialogView = li.inflate(R.layout.alert_dialog, null);
                                    dialogBuilder.setView(dialogView);
                                    dialogBuilder.setCancelable(false);
                                    TextView title = (TextView) dialogView.findViewById(R.id.title);
                                    TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                                    final TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    title.setText(LoanReaquestActivity2.this.getResources().getString(R.string.app_name));
                                    pos_btn.setText(LoanReaquestActivity2.this.getResources().getString(R.string.ok));
                                    desc.setText(msg);
                                    final AlertDialog alertDialog = dialogBuilder.create();
                                    alertDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            alertDialog.dismiss();
                                        }
                                    });
                                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = alertDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                    lp.copyFrom(window.getAttributes());
                                    // Dialog takes 85% of the screen width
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
                                Toast.makeText(LoanReaquestActivity2.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                            }



                }
            }
            else
            {
                Toast.makeText(LoanReaquestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is dismissed on every path, including the error toasts above.
            if(dialog!=null)
            {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }


    }
    /**
     * Fetches loan type descriptions into loanTypeDetailsResponses; only the LOANTYPEID and
     * LOANDESCRIPTION of each element under Data.GetLoanTypeDetails are kept.
     */
    public class LoanTypeDetailsApi extends AsyncTask<String,Integer,String>
    {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Clearing first means a repeat run replaces the list instead of adding to it.
            loanTypeDetailsResponses.clear();
            networkStatus =NetworkUtil.getConnectivityStatusString(LoanReaquestActivity2.this);

            dialog = new ACProgressFlower.Builder(LoanReaquestActivity2.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            if(!networkStatus.equalsIgnoreCase("Not connected to Internet"))
            {
                JSONParser jsonParser=new JSONParser();
                response=jsonParser.getJSONFromUrl(strings[0]);
                Log.i("TAG", "user response:"+response);


                return response;

            }

            else
            {
                return "no internet";
            }


        }

        @Override
        protected void onPostExecute(String result) {

            if(result!=null)
            {
                if(result.equalsIgnoreCase("no internet"))
                {
                    Toast.makeText(LoanReaquestActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                }
                else if(result.equals(""))
                {
                    Toast.makeText(LoanReaquestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(result);
                        Boolean flag = jobj.getBoolean("Status");
                        String msg = jobj.getString("Message");
                        String msgar = jobj.getString("MessageAr");
                        JSONObject dataobj = jobj.getJSONObject("Data");
                        JSONArray jArray = dataobj.getJSONArray("GetLoanTypeDetails");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);

                            LoanTypeDetailsResponse res = new LoanTypeDetailsResponse();
                            res.setLOANTYPEID(obj.getString("LOANTYPEID"));
                            res.setLOANDESCRIPTION(obj.getString("LOANDESCRIPTION"));
                            // Each element is added in the order of the JSON array, so get(i) is
                            // the element just added.
                            loanTypeDetailsResponses.add(res);
                            Log.d("TAG","onPostExecute: "+loanTypeDetailsResponses.get(i).getLOANTYPEID());
                        }
                        Log.d("TAG","loansize: "+loantype.size());
                        LinearLayoutManager manager = new LinearLayoutManager(LoanReaquestActivity2.this);
                        manager.setOrientation(RecyclerView.VERTICAL);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                Toast.makeText(LoanReaquestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if(dialog!=null)
            {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }


    }
    /**
     * Submits the loan request URL built by the create button and reports the server's Message in
     * a one-button dialog.
     */
    public class CreatBalanceApi extends AsyncTask<String,Integer,String>
    {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            networkStatus =NetworkUtil.getConnectivityStatusString(LoanReaquestActivity2.this);

            dialog = new ACProgressFlower.Builder(LoanReaquestActivity2.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            if(!networkStatus.equalsIgnoreCase("Not connected to Internet"))
            {
                JSONParser jsonParser=new JSONParser();
                response=jsonParser.getJSONFromUrl(strings[0]);
                Log.i("TAG", "user response:"+response);


                return response;

            }

            else
            {
                return "no internet";
            }


        }

        @Override
        protected void onPostExecute(String result) {

            if(result!=null)
            {
                if(result.equalsIgnoreCase("no internet"))
                {
                    Toast.makeText(LoanReaquestActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                }
                else if(result.equals(""))
                {
                    Toast.makeText(LoanReaquestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(result);
                        Boolean flag = jobj.getBoolean("Status");
                        String msg = jobj.getString("Message");
                        String msgar = jobj.getString("MessageAr");
                        // Status decides whether acknowledging the message also leaves the screen.
                        if(flag == true){
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoanReaquestActivity2.this);
                            LayoutInflater li = getLayoutInflater();
                            View dialogView = li.inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);
                            TextView title = (TextView) dialogView.findViewById(R.id.title);
                            TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                            final TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(LoanReaquestActivity2.this.getResources().getString(R.string.app_name));
                            pos_btn.setText(LoanReaquestActivity2.this.getResources().getString(R.string.ok));
                            desc.setText(msg);
                            final AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    // Sets the shared Constants.msubmit to -1 before finishing, so
                                    // other screens that read it see the change after this one
                                    // closes.
                                    Constants.msubmit = -1;
                                    finish();
                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = alertDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            lp.copyFrom(window.getAttributes());
                            // Dialog takes 85% of the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            double d = screenWidth * 0.85;
                            // For a 720-pixel-wide screen the dialog is 612 pixels wide.
                            lp.width = (int) d;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }else{
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LoanReaquestActivity2.this);
                            LayoutInflater li = getLayoutInflater();
                            View dialogView = li.inflate(R.layout.alert_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialogBuilder.setCancelable(false);
                            TextView title = (TextView) dialogView.findViewById(R.id.title);
                            TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                            final TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(LoanReaquestActivity2.this.getResources().getString(R.string.app_name));
                            pos_btn.setText(LoanReaquestActivity2.this.getResources().getString(R.string.ok));
                            desc.setText(msg);
                            final AlertDialog alertDialog = dialogBuilder.create();
                            alertDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = alertDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            lp.copyFrom(window.getAttributes());
                            // Dialog takes 85% of the screen width
                            Display display = getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int screenWidth = size.x;

                            double d = screenWidth * 0.85;
                            lp.width = (int) d;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }

                        Log.d("TAG","loansize: "+loantype.size());
                        LinearLayoutManager manager = new LinearLayoutManager(LoanReaquestActivity2.this);
                        manager.setOrientation(RecyclerView.VERTICAL);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Any missing key or malformed reply shows a generic message and leaves
                        // the form open.
                        Toast.makeText(LoanReaquestActivity2.this, "Unexpected response from server", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else
            {
                Toast.makeText(LoanReaquestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if(dialog!=null)
            {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }


    }
    /**
     * Loads the user's balances per loan type; these are the only source of the loantype ids
     * offered in the popup and of the amounts initView1 copies into the value field.
     */
    public class LoanBalanceDetailsApi extends AsyncTask<String,Integer,String>
    {
        String networkStatus;
        String response;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {
            // Both lists are cleared together so they keep the same length and order after a
            // repeat run.
            loanBalanceDetailsResponses.clear();
            loantype.clear();
            networkStatus =NetworkUtil.getConnectivityStatusString(LoanReaquestActivity2.this);

            dialog = new ACProgressFlower.Builder(LoanReaquestActivity2.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            if(!networkStatus.equalsIgnoreCase("Not connected to Internet"))
            {
                JSONParser jsonParser=new JSONParser();
                response=jsonParser.getJSONFromUrl(strings[0]);
                Log.i("TAG", "user response:"+response);


                return response;

            }

            else
            {
                return "no internet";
            }


        }

        @Override
        protected void onPostExecute(String result) {

            if(result!=null)
            {
                if(result.equalsIgnoreCase("no internet"))
                {
                    Toast.makeText(LoanReaquestActivity2.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                }
                else if(result.equals(""))
                {
                    Toast.makeText(LoanReaquestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Log.i("TAG", "onPostExecute: ");

                    JSONObject jobj = null;
                    try {
                        jobj = new JSONObject(result);
                        Boolean flag = jobj.getBoolean("Status");
                        String msg = jobj.getString("Message");
                        String msgar = jobj.getString("MessageAr");
                        JSONObject dataobj = jobj.getJSONObject("Data");
                        // Each element must carry LoanTypeId, PersonnalNumber and TotalLoanBalance
                        // as strings; a missing key stops the loop at that element.
                        JSONArray jArray = dataobj.getJSONArray("GetEmployeeLoanBalanceDetails");

                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);

                            LoanBalanceDetailsResponse res = new LoanBalanceDetailsResponse();
                            res.setLoanTypeId(obj.getString("LoanTypeId"));
                            res.setPersonnalNumber(obj.getString("PersonnalNumber"));
                            res.setTotalLoanBalance(obj.getString("TotalLoanBalance"));

                            loanBalanceDetailsResponses.add(res);
                            // The id is appended right after its balance, so loantype.get(i) and
                            // loanBalanceDetailsResponses.get(i) always describe the same entry; a
                            // type returned twice appears twice in the popup.
                            loantype.add(loanBalanceDetailsResponses.get(i).getLoanTypeId());
                            Log.d("TAG","onPostExecute: "+loanBalanceDetailsResponses.get(i).getLoanTypeId());
                        }
                        if(leave_request){
                            for(int i=0;i<loanBalanceDetailsResponses.size();i++){
                                if((loandetailsarray.get(pos).getLOANTYPE()).equals(loanBalanceDetailsResponses.get(i).getLoanTypeId())){
                                    Log.i("TAG", "loantype: "+loanBalanceDetailsResponses.get(i).getPersonnalNumber());
                                }
                            }
                        }
                        LinearLayoutManager manager = new LinearLayoutManager(LoanReaquestActivity2.this);
                        manager.setOrientation(RecyclerView.VERTICAL);
                    } catch (JSONException e) {

                    }
                }
            }
            else
            {
                // A null reply from the parser is reported the same way as an empty one.
                Toast.makeText(LoanReaquestActivity2.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if(dialog!=null)
            {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }


    }


}
