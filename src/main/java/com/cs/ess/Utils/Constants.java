/*
 * Holds app-wide settings and shared state that screens reach through static fields. These are the
 * server base address and every endpoint URL built from it, image base URLs, number formats, and
 * flags and lists that carry data between screens. There are also small helpers for a one-button
 * dialog, showing the keyboard, checking emails, editing comma-joined selections and parsing
 * server dates. Nothing is instantiated: the lists and flags are plain mutable statics, so every
 * reader and writer shares one copy for the life of the process. Endpoint strings are concatenated
 * once, when the class loads.
 */
package com.cs.ess.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cs.ess.Models.ApprovalCountResponce;
import com.cs.ess.Models.AttachmentJSONlist;
import com.cs.ess.Models.AttachmentsModel;
import com.cs.ess.Models.CalDisableDatesResponse;
import com.cs.ess.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Has only static members, so callers use it through the class name and none of its state belongs
 * to one screen or activity.
 */
public class Constants {

    /**
     * Each base address ends with a slash, so a caller appends a bare file name to reach an image
     * in the matching upload folder.
     */
    public static String ADS_IMAGE_URL ="http://images.example/CheckClickAPI/Uploads/Advertisements/";
    public static String STORE_IMAGE_URL ="http://images.example/CheckClickAPI/Uploads/stores/";
    public static String PRODUCTS_IMAGE_URL ="http://images.example/CheckClickAPI/Uploads/products/";
    public static String USERS_IMAGE_URL ="http://images.example/CheckClickAPI/Uploads/Users/";
    public static String RETURN_IMAGE_URL ="http://images.example/CheckClickAPI/Uploads/ReturnImages/";
    /**
     * Carries a trailing space after the dialling prefix, so a local number can be appended
     * directly to form a display string.
     */
    public static String Country_Code ="+966 ";
    /**
     * A static dialog slot shared by the whole app; showOneButtonAlertDialog keeps its dialog in a
     * same-named local and never assigns this field.
     */
    public static AlertDialog customDialog;
    /**
     * Grouping uses the interval between the last comma and the end of the integer part, so this
     * groups by threes with two fixed decimals: 1234567.5 formats as 1,234,567.50 where the
     * locale's symbols are comma and period.
     */
    public static final DecimalFormat priceFormat1=new DecimalFormat("##,##,##0.00");
    /**
     * Always two decimals with no grouping, rounding half-even: 3.456 gives 3.46 and 7 gives 7.00.
     * DecimalFormat is not thread-safe, so these shared instances belong on one thread.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Shared, unsynchronised lists that outlive any single screen; one screen can fill them and
     * another read them, so they keep their contents until someone clears them.
     */
    public static ArrayList<ApprovalCountResponce> countarraylist=new ArrayList<>();
    public static ArrayList<CalDisableDatesResponse> calDisableDatesResponses=new ArrayList<>();


    /**
     * Starts false; as a public mutable static its value is whatever the last writer left.
     */
    public static boolean time=false;
    /**
     * These submission markers start at -1 and nothing in this class changes them; as shared
     * statics, each keeps its last written value until the process ends.
     */
    public static int msubmit=-1;
    public static int mleave_submit=-1;
    public static int mhr_submit=-1;
    public static int mover_submit=-1;
    public static int mhour_submit=-1;
    public static int mreturn_submit=-1;
    public static int meos_submit=-1;
    public static int mclearance_submit=-1;
    /**
     * Location fields start as a single space and 0.0, so 0.0 is also what a reader sees before
     * any coordinate is stored.
     */
    public static String CityName =" ";
    public static String DistrictName = " ";
    public static double Latitude = 0.0;
    public static double Longitude = 0.0;

    /**
     * Attachment lists shared across screens; entries from an earlier request stay visible to the
     * next reader unless the lists are cleared first.
     */
    public static  ArrayList<AttachmentsModel> attachmentsModels=new ArrayList<>();
    public static  ArrayList<AttachmentJSONlist> attachmentJSONlists=new ArrayList<>();




    /**
     * Loads the bundled bold font from the app's assets on every call with no caching, so each
     * call builds a new Typeface; the name must match the asset file exactly, spaces included.
     */
    public static Typeface getarbooldTypeFace(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(),"Helvetica Bold.ttf");
    }

    /**
     * Builds a tag from a fixed prefix plus the installed version name, looked up for this app's
     * own package.
     */
    public static String getDeviceType(Context context) {
        String device_type = "Andr v";
        try {
            // With version name 2.3 the result is Andr v2.3; a null version name would be
            // concatenated as the text null.
            device_type = device_type
                    + context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the prefix alone is returned instead of an exception reaching
            // the caller.
            e.printStackTrace();
        }
        return device_type;
    }


 /**
  * A fixed custom-scheme address; unlike most fields here it is final, so it cannot be redirected
  * at run time.
  */
 public static final String SHOPPER_RESULT_URL = "com.cs.checkclickuser.payments://result";



    /**
     * Nested holder, so payment settings are reached as Constants.Config.
     */
    public static class Config {
        /**
         * A LinkedHashSet keeps the two brand names in insertion order for anything that iterates
         * them; the set itself stays mutable.
         */
        public static final Set<String> PAYMENT_BRANDS = new LinkedHashSet<>();
        static {
            PAYMENT_BRANDS.add("VISA");
            PAYMENT_BRANDS.add("MASTER");

        }
    }


    /*
    * show alert dialog with custom title, message and button text
    *
    *
    * */
public static void  showOneButtonAlertDialog(String desc, String title, String button, Activity activity){

    // The dialog is built on the given activity, so it needs a live activity at call time.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // Inflating with a null root drops the layout root's own width and height attributes, which is
    // why the window width is set explicitly below.
    View view = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
    builder.setView(view);
    // The back key and outside taps do not close it; the positive button is the only way out.
    builder.setCancelable(false);

    TextView txt_title = (TextView) view.findViewById(R.id.title);
    TextView txt_desc = (TextView) view.findViewById(R.id.desc);
    TextView txt_posBtn = (TextView) view.findViewById(R.id.pos_btn);
 TextView txt_nagBtn = (TextView) view.findViewById(R.id.ngt_btn);
 // The shared layout has two buttons; GONE hides the negative one and also frees its space,
 // leaving a single action.
 txt_nagBtn.setVisibility(View.GONE);
    txt_title.setText(title);
    txt_posBtn.setText(button);
    txt_desc.setText(desc);

    // Held in a final local so the click listener can reach it.
    final AlertDialog customDialog = builder.create();
    // Sizing is applied after show(), so the attributes copied below are those of the window
    // already on screen.
    customDialog.show();

    // Only dismisses; the caller gets no callback, so this suits messages that need
    // acknowledgement but no follow-up.
    txt_posBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            customDialog.dismiss();
        }
    });

    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    Window window = customDialog.getWindow();
    // A transparent window background lets only the inflated layout's own background show instead
    // of the default dialog frame.
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Copying first keeps the window's other attributes, such as gravity and flags, so only width
    // and height change.
    layoutParams.copyFrom(window.getAttributes());
    Display display = activity.getWindowManager().getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    // Width of the activity's default display, in pixels.
    int screenWidth = size.x;
    // Width is 85 percent of the screen, truncated by the cast: a 1080 px screen gives 918.0, so
    // 918 px; a 720 px screen gives 612.
    double d = screenWidth * 0.85;
    layoutParams.width = (int) d;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    // Writes the changed width and height back to the live window.
    window.setAttributes(layoutParams);

}




    /*
* email validation
*/
    public static boolean isValidEmail(CharSequence target) {
        // Matches the whole input against the platform email pattern, so surrounding spaces make
        // it fail; target must not be null, since the matcher needs input.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    /*
   * to set cursor on focus click
  *
  *
  * */
    public static void requestEditTextFocus(View v, Activity mActivity) {
        // The keyboard mode is set only when the view actually took focus; a view that refuses
        // focus leaves the window's soft input mode unchanged.
        if(v.requestFocus()) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /** Whether name is a whole entry of a comma-joined selection such as "A,B", not a part of one. */
    public static boolean hasName(String joined, String name) {
        // Wrapping both sides in commas bounds every entry by commas, including the first and
        // last, so only whole entries match: A,B has A, but AB,C does not, because ,A, is not in
        // ,AB,C,.
        return ("," + joined + ",").contains("," + name + ",");
    }

    /** The comma-joined selection without the entry name: "A,B" without "A" is "B". */
    public static String withoutName(String joined, String name) {
        // After wrapping, each match of ,name, collapses to one comma: A,B without A turns ,A,B,
        // into ,B,. Adjacent duplicates share a comma, so A,A,B without A gives A,B and only one
        // copy goes.
        String wrapped = ("," + joined + ",").replace("," + name + ",", ",");
        // Strips the wrapping commas again, so ,B, becomes B; removing the only entry, as in A
        // without A, leaves a single comma and the result is empty.
        return wrapped.length() > 1 ? wrapped.substring(1, wrapped.length() - 1) : "";
    }

    /** The date a server string holds, or null when it doesn't match the format. */
    public static Date parseOrNull(DateFormat format, String value) {
        try {
            // DateFormat.parse reads from the start of the text and may stop early, so a valid
            // date followed by extra characters still parses; only text whose start fails gives
            // null.
            return format.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
            // Failure is reported by null, not an exception, so every caller must check the result
            // before using it.
            return null;
        }
    }

     public static String API_USER_NAME="admin";
    public static String API_PASSWORD="API_PASSWORD_PLACEHOLDER";

    // The server address; the system property ess.url points runs and tests at another server.
    public static String local_url=System.getProperty("ess.url","http://203.0.113.10:91/api/");

    /**
     * Every endpoint below is concatenated from local_url once, during class initialisation, so
     * reassigning local_url later leaves these strings on the old server, and the ess.url property
     * must be set before Constants is first used.
     */
    public static String getpersonDetails=local_url+"Inventory/GetPersonalInfo";
    public static String getbenefitcontract=local_url+"Inventory/GetBenefitContractsDetails";
    public static String getleaveget=local_url+"Inventory/GETLeaveRequestDetails";
    public static String getleave=local_url+"Inventory/GetLeaveIdDetails";
    public static String getleaveupate=local_url+"Inventory/CreateLeaveRequest";
    public static String getAlterateget=local_url+"Inventory/GetAlternativeEmployeeDetails";
    public static String getLeaveBalance=local_url+"Inventory/GetEmployeeBalanceDetails";
    public static String getovertimetpes=local_url+"Inventory/GetOvertimeTypeDetails";
    public static String getovertimrview=local_url+"Inventory/GetOverTimeRequestDetails";
    public static String getLoanview=local_url+"Inventory/GetLoanRequestDetails";

    /**
     * Each request type gets its own create, submit, resubmit, cancel and delete paths under the
     * same base.
     */
    public static String getSubmit=local_url+"Inventory/SubmitLeaveRequest";
    public static String getReSubmit=local_url+"Inventory/ResubmitLeaveRequest";
    public static String getDelete=local_url+"Inventory/DeleteLeaveRequest";
    public static String getLoneDelete=local_url+"Inventory/DeleteLoanRequest";
    public static String getLonetypedetails=local_url+"Inventory/GetLoanTypeDetails";
    public static String getLoanBalancedetails=local_url+"Inventory/GetEmployeeLoanBalanceDetails";
    public static String getLoanCreate=local_url+"Inventory/createLoanRequest";
    public static String getLoanSubmit=local_url+"Inventory/SubmitLoanRequest";
    public static String getLoanReSubmit=local_url+"Inventory/ResubmitLoanRequest";
    public static String getLoanCancel=local_url+"Inventory/CancelLoanRequest";
    public static String getOverTimeDelete=local_url+"Inventory/DeleteOverTimeRequest";
    public static String getOverTimeCreate=local_url+"Inventory/CreateOverTimeWorkflow";
    public static String getOverTimeSubmit=local_url+"Inventory/SubmitOverTimeRequest";
    public static String getOverTimeCancel=local_url+"Inventory/CancelOverTimeWorkflow";
    public static String getOverTimeResubmit=local_url+"Inventory/ResubmitOverTimeRequest";
    public static String gethourlydetails=local_url+"Inventory/GetHourlyLeaveRequestDetails";
    public static String gethourlycancel=local_url+"Inventory/CancelHourlyLeaveRequest";
    public static String gethourlyresubmit=local_url+"Inventory/ResubmitHourlyLeaveRequest";
    public static String gethourlydelet=local_url+"Inventory/deleteHourlyLeaveRequest";
    public static String getAttachment=local_url+"Inventory/DocumentAttachment";
    public static String gethourlypermissionid=local_url+"Inventory/GetEmployeeHourlyLeaveBalanceDetails";
    public static String gethourlycreate=local_url+"Inventory/createHourlyLeaveRequest";
    public static String gethourlysubmit=local_url+"Inventory/SubmitHourlyLeaveRequest";
    public static String getHRDetails=local_url+"Inventory/GetHRGeneralDocTypeDetails";
    public static String getHRCreate=local_url+"Inventory/CreateHRGeneralRequest";
    public static String getHRCancel=local_url+"Inventory/CancelHRGeneralRequest";
    public static String getHRSubmit=local_url+"Inventory/SubmitHRGeneralRequest";
    public static String getHRResubmit=local_url+"Inventory/ResubmitHRGeneralRequest";
    public static String getHRView=local_url+"Inventory/GetHRGeneralRequestDetails";
    public static String getHRDelete=local_url+"Inventory/DeleteHRGeneralRequest";
    public static String getretundetails=local_url+"Inventory/GetReturnDateRequestDetails";
    public static String getretundelet=local_url+"Inventory/DeleteReturnDateRequest";
    public static String getretuntype=local_url+"Inventory/GetEmplReturnDateTransaction";
    public static String getreturnSubmit=local_url+"Inventory/SubmitReturnDateRequest";
    public static String getreturnCancel=local_url+"Inventory/CancelReturnDateRequest";
    public static String getreturnResubmit=local_url+"Inventory/ResubmitReturnDateRequest";
    public static String getreturnCreate=local_url+"Inventory/CreateReturnDateRequest";
    public static String geteosdetals=local_url+"Inventory/GETENDOfServiceRequestDetails";
    public static String geteoscreate=local_url+"Inventory/createEOSRequest";
    public static String geteosSubmit=local_url+"Inventory/SubmitEOS";
    public static String geteosCancel=local_url+"Inventory/CancelEOS";
    public static String geteosResubmit=local_url+"Inventory/ResubmitEOS";
    public static String geteosDelete=local_url+"Inventory/DeleteEOS";
    public static String getclearancedetails=local_url+"Inventory/GetClearanceRequestDetails";
    public static String getclearanceSubmit=local_url+"Inventory/SubmitClearance";
    public static String getclearanceCancel=local_url+"Inventory/CancelClearance";
    public static String getviewstatus=local_url+"Inventory/GetRecentWorkflowDetails";

    /**
     * Each request type has a paired approve and reject path.
     */
    public static String getloanapproval=local_url+"Inventory/ApproveLoanRequest";
    public static String getloanreject=local_url+"Inventory/RejectLoanRequest";
    public static String getreturnapproval=local_url+"Inventory/ApproveReturnDateRequest";
    public static String getreturnreject=local_url+"Inventory/RejectReturnDateRequest";
    public static String getclearanceapproval=local_url+"Inventory/ApproveClearance";
    public static String getclearancereject=local_url+"Inventory/RejectClearance";
    public static String geteosapproval=local_url+"Inventory/ApproveEOS";
    public static String geteosreject=local_url+"Inventory/RejectEOS";
    public static String gethourlyapproval=local_url+"Inventory/ApproveHourlyLeaveRequest";
    public static String gethourlyreject=local_url+"Inventory/RejectHourlyLeaveRequest";
    public static String gethrapproval=local_url+"Inventory/ApproveHRGeneralRequest";
    public static String gethrreject=local_url+"Inventory/RejectHRGeneralRequest";
    public static String getleaveapproval=local_url+"Inventory/ApproveLeaveRequest";
    public static String getleavereject=local_url+"Inventory/RejectLeaveRequest";
    public static String getleavecancel=local_url+"Inventory/CancelLeaveRequest";
    public static String getovertimeapproval=local_url+"Inventory/ApproveOverTimeWorkflow";
    public static String getovertimereject=local_url+"Inventory/RejectOverTimeWorkflow";
    public static String getpurchas=local_url+"Inventory/GETPurchaseDetails";
    public static String getapprovalaccepet=local_url+"Inventory/ApprovePurchaseOrder";
    public static String getapprovalreject=local_url+"Inventory/RejectPurchaseOrder";
    public static String getapporavalcount=local_url+"Inventory/GetApprovalRecordCountDetails";
    public static String getviewattachment=local_url+"Inventory/getDocurefRefAttachmentDetails";
    public static String getfileTypeDocum=local_url+"Inventory/GetDocumentFileTypeDetails";
    public static String getcalDisabledays=local_url+"Inventory/GetWorkCalenderDetails";
    public static String getpaySlip=local_url+"Inventory/GeneratePayslip";
   public static String getemeploye=local_url+"Inventory/GetEmployeePhoneDetails";
   public static String getupdateemeployee=local_url+"Inventory/UpdateEmployeePhone";
   public static String getLeaveBalanceReport=local_url+"Inventory/GenerateLeaveBalanceReport";
    public static String getleaveId=local_url+"Inventory/GetLeaveRequestReportLookup";
    public static String getleavereport=local_url+"Inventory/GenerateLeaveRequestReport";
    public static String getannocusmnetlist=local_url+"Inventory/GetAnnouncementDetails";
    public static String getloanreport=local_url+"Inventory/GenerateLoanRequestReport";
    public static String getloanId=local_url+"Inventory/GetLoanRequestReportLookup";
    public static String getoutstandingDrop=local_url+"Inventory/GetOutstandingLoanReportLookup";
    public static String getoutstandingloanReport=local_url+"Inventory/GenerateMSSOutstandingLoanReport";
    public static String getLeaveCalReport=local_url+"Inventory/GenerateMSSLeaveCalanderReport";
    public static String getsubording=local_url+"Inventory/GenerateMSSSubordinateReport";



    /**
     * BTR requests are split into a header and lines: the header is created through one path and
     * each line through another, with a separate path for validating dates.
     */
    public static String getAirClass=local_url+"Inventory/GetAirClassDetails";
    public static String getCurrency=local_url+"Inventory/GetCurrencyDetails";
    public static String getPlace=local_url+"Inventory/GetPlacesDetails";
    public static String getBTRView=local_url+"Inventory/GETBTRDetails";
    public static String getBTRCreate=local_url+"Inventory/CreateHeaderBTRRequest";
    public static String getBTRCreateLine=local_url+"Inventory/CreateLineBTRRequest";
    public static String getBTRDeleteLine=local_url+"Inventory/DeleteLineBTRRequest";
    public static String getBTRSubmit=local_url+"Inventory/SubmitBTRRequest";
    public static String getBTRCancel=local_url+"Inventory/CancelBTRRequest";
    public static String getBTRResubmit=local_url+"Inventory/ResubmitBTRRequest";
    public static String getBTRDelete=local_url+"Inventory/DeleteBTRRequest";
    public static String getBTRApprove=local_url+"Inventory/ApproveBTRRequest";
    public static String getBTRReject=local_url+"Inventory/RejectBTRRequest";
    public static String getBTRReportLookup=local_url+"Inventory/GetBTRReportLookup";
    public static String getBTRReport=local_url+"Inventory/GenerateBTRReport";
    public static String getBTRValidation=local_url+"Inventory/BTRValidateDates";

    /*BTR amendment*/
    public static String getBTRAmendmentLookup=local_url+"Inventory/GetBTRApprovedIdLookup";
    /**
     * Amendment endpoints mirror the BTR set, with their own create, submit, cancel, resubmit,
     * delete, approve and reject paths.
     */
    public static String getBTRAmendmentView=local_url+"Inventory/GETBTRAmendmentDetails";
    public static String getBTRAmendmentCreate=local_url+"Inventory/CreateBTRAmendmentHeaderRequest";
    public static String  getBTRAmendmentCancel=local_url+"Inventory/CancelBTRAmendmentRequest";
    public static String  getBTRAmendmentResubmit=local_url+"Inventory/ResubmitBTRAmendmentRequest";
    public static String getBTRAmendmentSubmit=local_url+"Inventory/SubmitBTRAmendmentRequest";
    public static String  getBTRAmendmentDelete=local_url+"Inventory/DeleteBTRAmendmentRequest";
    public static String getBTRAmendmentApprove=local_url+"Inventory/ApproveBTRAmendmentRequest";
    public static String getBTRAmendmentReject=local_url+"Inventory/RejectBTRAmendmentRequest";
    /**
     * Resolves to the same path as getBTRReportLookup; only the report generation path differs for
     * amendments.
     */
    public static String getBTRAmendmentReportLookup=local_url+"Inventory/GetBTRReportLookup";
    public static String getBTRAmendmentReport=local_url+"Inventory/GenerateBTRAmendmentReport";
    /**
     * The expense group here and the later New group point at different paths, so swapping a field
     * from one group for one from the other changes which server operation runs.
     */
    public static String getExpenseCat=local_url+"Inventory/ExpenseCategoryLookup";

    public static String getExpensePurpose=local_url+"Inventory/ExpensePurposeLookup";
     public static String getExpenseLoaction=local_url+"Inventory/ExpenseLocationLookup";
     public static String getExpensePayment=local_url+"Inventory/ExpensePaymentMethodLookup";
      public static String getExpenseCreateHeader=local_url+"Inventory/CreateExpenseRequestHeader";
      public static String  getExpenseView=local_url+"Inventory/GETExpenseDetails";
      public static String getExpenseDeleteRequest=local_url+"Inventory/DeleteExpenseRequest";
      public static String getExpenseSubmitRequest=local_url+"Inventory/SubmitExpenseRequest";
    public static String getExpenseDeleteLineRecord=local_url+"Inventory/DeleteExpenseLineRequest";
    public static String getExpenseCreateLine=local_url+"Inventory/CreateExpenseRequestLine";
    public static String getExpenseItemizationCat=local_url+"Inventory/ExpenseCatagoryItemizationLookup";
    public static String getExpenseItemizationLine=local_url+"Inventory/CreateExpenseRequestItemizedLine";
    public static String getExpenseApprove=local_url+"Inventory/ApproveExpenseRequest";
    public static String getExpenseReject=local_url+"Inventory/RejectExpenseRequest";

    public static String  getExpensePurposeNew=local_url+"Inventory/ExpenseClaimPurposeLookup";
    /**
     * Ends with a question mark, so callers append query parameters directly without adding their
     * own separator.
     */
    public static String getExpenseBusinessTrip=local_url+"Inventory/ExpenseClaimBusinessTripIdLookup?";
    public static String getExpenseCatNew=local_url+"Inventory/ExpenseClaimCategoryLookup";
    public static String getExpenseCreateHeaderNew=local_url+"Inventory/CreateExpenseClaimHeaderRequest";
    public static String getExpenseViewNew=local_url+"Inventory/GETExpenseClaimDetails";
    public static String getExpenseSubmitRequestNew=local_url+"Inventory/ExpenseClaimSubmitRequest";
    public static String getExpenseDeleteRequestNew=local_url+"Inventory/DeleteExpenseClaimRequest";
    public static String getExpenseCancelNew=local_url+"Inventory/CancelExpenseClaimHeaderRequest";
    public static String getExpenseReSubmitNew=local_url+"Inventory/ExpenseClaimResubmitRequest";
    public static String getExpenseviewstatus=local_url+"Inventory/GetExpenseClaimWorkflowDetails";
    public static String getExpenseDeleteLine=local_url+"Inventory/DeleteExpenseClaimLine";
    public static String getExpenseApproveNew=local_url+"Inventory/ApproveExpenseClaim";
    public static String getExpenseRejectNew=local_url+"Inventory/RejectExpenseClaim";
    public static String getExpenseUserDetails=local_url+"Inventory/GETUserDetails";
    public static String getExpenseapprovalgroup=local_url+"Inventory/ExpenseClaimApproverGrpLookup";
    public static String getExpensefinance=local_url+"Inventory/IsFinanceUser";
    public static String getExpensePersonalEmp=local_url+"Inventory/GETPersonalEmployeeDetails";
    public static String getExpensereport=local_url+"Inventory/GenerateExpenseClaimReport";
    /**
     * Like every endpoint here, this is a mutable static, so assigning it anywhere redirects every
     * later caller.
     */
    public static String getExpensereportloopup=local_url+"Inventory/ExpenseIdLookup";
}
