/*
 * Shows the destination lines of a business trip amendment request in a list, lets the user edit
 * or add lines, and posts the whole request to the server as JSON. onCreate reads the request
 * header and any existing lines from the Intent. For each line it builds a DropDownSelection,
 * which holds the row's screen state, and a BusTripLineData in the adapter's static list, which
 * holds the row's payload; the two lists stay aligned by index. It then starts PlaceApi, and the
 * adapter is only created once that place list has been parsed. Picker dialogs hand their choice
 * over through this class's public static fields, and initView, initView1 or initView2 then write
 * it into row array_list_pos. The create button checks that every row is saved, builds the JSON
 * from the header and the adapter's static list, and runs BTRCreateApi, which reports the server's
 * answer in a dialog.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.BTR_Amendment_DestinationAdapter;
import com.cs.ess.Interface.CountListener;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BTRCreateResponse;
import com.cs.ess.Models.BTRDestinationResponse;
import com.cs.ess.Models.DropDownSelection;
import com.cs.ess.Models.PlaceResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogBTRAmendPlaces;
import com.cs.ess.SearchDialogs.CustomDialogBTRAmendTimePicker;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the CountListener given to the adapter: countChanged lowers the row count and
 * pushes it back to the adapter. Most per-row state lives in lists owned here, while the adapter's
 * own row payloads live in a static list on the adapter class.
 */
public class BTR_Amendmet_DestinationActivity extends Activity implements CountListener {

    /**
     * Static, so it outlives any single activity instance; onCreate clears it, and a false entry
     * is appended each time a row is built, whether at start-up or by the plus button.
     */
    public static ArrayList<Boolean> save_count = new ArrayList<>();
    ImageView back_btn;
    TextView title_name;
    Button create;
    BTR_Amendment_DestinationAdapter mAdapter;
    CountListener mListener;
    RecyclerView listView;
    /**
     * count starts at 1, is handed to the adapter when it is created, and goes down by one on each
     * countChanged; pos comes from the "pos" extra and defaults to 0.
     */
    int count = 1,pos;
    String   userId;

    SharedPreferences userPrefs;

    /**
     * Filled in parallel by PlaceApi, one entry per place received, so index i in all three lists
     * refers to the same place.
     */
    ArrayList<PlaceResponse> placeResponses=new ArrayList<>();
    ArrayList<String> place=new ArrayList<>();
    /**
     * Entries take the form "AIRPORT - Country"; initView2 cuts a chosen entry back to the text
     * before the first " - ".
     */
    ArrayList<String> place_lookup=new ArrayList<>();


    /**
     * Indexed by travel_time in initView when trip_type_boolean is false, so travel_time must then
     * be 0 to 4.
     */
    ArrayList<String> travel_type=new ArrayList<>();
    /**
     * Indexed by travel_time in initView when trip_type_boolean is true, so travel_time must then
     * be 0 or 1.
     */
    ArrayList<String> trip_type=new ArrayList<>();

    /**
     * Indexed by start_time in initView1, so start_time must be 0 to 7 when that method runs.
     */
    ArrayList<String> timepickarray=new ArrayList<>();

    /**
     * initView1 and initView2 call hide on these, so each must be assigned before the matching
     * method runs or the call throws a NullPointerException.
     */
    public static CustomDialogBTRAmendPlaces customDialogPlaces;
    public static CustomDialogBTRAmendTimePicker customDialogBTRTimePicker;

    /**
     * Request header, read from the "btrcreate" extra; only the entry at index 0 is read, for
     * dates, ids and the header fields of the JSON body.
     */
    ArrayList<BTRCreateResponse> btrCreateResponses = new ArrayList<>();
    /**
     * Lines that already exist on the server, read from the "btrdestinationview" extra; a
     * non-empty list switches the screen into the existing-lines branch.
     */
    ArrayList<BTRDestinationResponse> btrDestinationResponses = new ArrayList<>();
    /**
     * One entry per row on screen, in the same order as the adapter's static
     * busTripLineDataArrayList; the create button accepts the request only when every entry here
     * reports isSave.
     */
    ArrayList<DropDownSelection> dropDownSelections = new ArrayList<>();

    /**
     * -1 means nothing has been picked yet. array_list_pos picks the row, start_time indexes
     * timepickarray and travel_time indexes travel_type or trip_type; each must be a valid index
     * before the initView methods read it, or get throws IndexOutOfBoundsException.
     */
    public static int start_time = -1,travel_time=-1,array_list_pos=-1;

    public static ImageView pluse;
    public static int permissiontype = -1;
    /**
     * place_pos holds the place text chosen in the places dialog; initView2 overwrites it with its
     * part before " - ".
     */
    public static String place_pos = "",str_place ="";
    public static RelativeLayout hidden_layout;

    int value=1;


    /**
     * Each flag picks the field a dialog choice goes to: trip_type_boolean picks trip type over
     * travel mode, str_time picks from time over to time, and placefrom picks from place over to
     * place.
     */
    public static boolean trip_type_boolean,str_time,placefrom;

    /**
     * leave_request is true only when the Intent carried at least one existing line. medit,
     * approval and btr_destination come from Intent extras and default to false.
     */
    boolean leave_request=false,medit=false,approval=false,btr_destination=false;

    @Override
    protected void attachBaseContext(Context context) {
        // Wraps the base context with ViewPump, so that views inflated by this activity go through
        // ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_activity);

        // userId falls back to an empty string when the preference is missing; it is sent as
        // UserId in the request header.
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);

        userId = userPrefs.getString("UserId", "");

        // If the "btrdestinationview" extra is absent, getSerializableExtra returns null and the
        // size call throws. The catch below then keeps leave_request false, so the screen starts a
        // new request with one blank row.
        try {
            btrCreateResponses= (ArrayList<BTRCreateResponse>) getIntent().getSerializableExtra("btrcreate");
            btrDestinationResponses= (ArrayList<BTRDestinationResponse>) getIntent().getSerializableExtra("btrdestinationview");
            pos=getIntent().getIntExtra("pos",0);
            medit=getIntent().getBooleanExtra("medit",false);
            approval=getIntent().getBooleanExtra("approval",false);
            btr_destination=getIntent().getBooleanExtra("btr_destination",false);

            // An empty list also counts as a new request, which gives the same single blank row as
            // a missing extra.
            if (btrDestinationResponses.size()==0){
                leave_request=false;
            }else {
                leave_request=true;
            }

        }catch (Exception e){
            e.printStackTrace();
            // A failed read also clears approval, so neither flag is left in a partial state.
            leave_request=false;
            approval=false;
        }

        back_btn = findViewById(R.id.back_btn);
        pluse = findViewById(R.id.plus);
        listView = findViewById(R.id.listview);
        title_name = findViewById(R.id.title_name);
        create = findViewById(R.id.create);
        hidden_layout = findViewById(R.id.hidden_layout);

        // These lists are static or kept per instance, and rows are appended to them by index.
        // Clearing all of them first makes dropDownSelections, save_count and the adapter's line
        // list start empty together, so row i means the same line in each.
        save_count.clear();
        timepickarray.clear();
        travel_type.clear();
        trip_type.clear();
        dropDownSelections.clear();
        BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.clear();

        // Eight time slot labels; initView1 picks one by start_time, so start_time 2 gives "06:00
        // - 09:00".
        timepickarray.add("00:00 - 03:00");
        timepickarray.add("03:00 - 06:00");
        timepickarray.add("06:00 - 09:00");
        timepickarray.add("09:00 - 12:00");
        timepickarray.add("12:00 - 15:00");
        timepickarray.add("15:00 - 18:00");
        timepickarray.add("18:00 - 21:00");
        timepickarray.add("21:00 - 23:00");


        // Five travel modes; initView picks one by travel_time, so travel_time 2 gives "By flight"
        // when trip_type_boolean is false.
        travel_type.add("By company car");
        travel_type.add("By employee car");
        travel_type.add("By flight");
        travel_type.add("By bus");
        travel_type.add("By train");

        trip_type.add("Business");
        trip_type.add("Personal");



        title_name.setText("BTR Amendment Request");
        // Existing-lines branch: one row per server line, each already marked saved.
        if (leave_request){

            // In this branch the plus button follows medit, while the create button ends up hidden
            // either way, because of the line right after this if-else.
            if (medit){
                create.setVisibility(View.VISIBLE);
                pluse.setVisibility(View.VISIBLE);
            }else {
                create.setVisibility(View.GONE);
                pluse.setVisibility(View.GONE);
            }
            create.setVisibility(View.GONE);

            DateFormat toDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            DateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            DateFormat targetformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            DateFormat targetformat1 = new SimpleDateFormat("EEEE yyyy", Locale.US);

            java.util.Date startDate = null,endDate=null,source_date2=null,source_date3=null,source_date4=null,source_date5=null;


            // Builds the rows in the same order as the server list, so row i on screen is server
            // line i.
            for (int i=0;i<btrDestinationResponses.size();i++){
                try {
                    // Server line dates use the "yyyy-MM-dd'T'HH:mm:ss" pattern. They are
                    // reformatted to "dd MMM yyyy" for display, keeping only the day, month and
                    // year. An accommodation or car date that is empty or in another form shows
                    // the line's from date, as the adapter parses all six.
                    DateFormat sourceformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    startDate = sourceformat.parse(btrDestinationResponses.get(i).getFromDate());
                    endDate = sourceformat.parse(btrDestinationResponses.get(i).getToDate());
                    source_date2 = Constants.parseOrNull(sourceformat, btrDestinationResponses.get(i).getAccommodationFromDate());
                    source_date3 = Constants.parseOrNull(sourceformat, btrDestinationResponses.get(i).getAccommodationToDate());
                    source_date4 = Constants.parseOrNull(sourceformat, btrDestinationResponses.get(i).getRentCarBookingFromDate());
                    source_date5 = Constants.parseOrNull(sourceformat, btrDestinationResponses.get(i).getRentCarBookingToDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String newStartDate = targetformat.format(startDate);
                String newEndDate = targetformat.format(endDate);
                String newSource_date2 = source_date2 != null ? targetformat.format(source_date2) : newStartDate;
                String newSource_date3 = source_date3 != null ? targetformat.format(source_date3) : newStartDate;
                String newSource_date4 = source_date4 != null ? targetformat.format(source_date4) : newStartDate;
                String newSource_date5 = source_date5 != null ? targetformat.format(source_date5) : newStartDate;

                // The row copies the server's flags, places, times and trip type. setSave(true)
                // marks it saved, so these rows already pass the create button's all-saved check.
                DropDownSelection dropDownSelection = new DropDownSelection();

                dropDownSelection.setDestination(true);
                dropDownSelection.setOne_way(btrDestinationResponses.get(i).getOneWay());
                dropDownSelection.setAcco(btrDestinationResponses.get(i).getAccommodation());
                dropDownSelection.setCar(btrDestinationResponses.get(i).getRentCarBooking());
                dropDownSelection.setTicket(btrDestinationResponses.get(i).getIsTicket());
                dropDownSelection.setVisa(btrDestinationResponses.get(i).getIsVisa());
                dropDownSelection.setSave(true);
                dropDownSelection.setFrom_place(btrDestinationResponses.get(i).getFromPlace());
                dropDownSelection.setTo_place(btrDestinationResponses.get(i).getToPlace());
                dropDownSelection.setFrom_time(btrDestinationResponses.get(i).getTravelTimeFrom());
                dropDownSelection.setTo_time(btrDestinationResponses.get(i).getTravelTimeTo());
                dropDownSelection.setTravel_with(btrDestinationResponses.get(i).getTravelWith());
                dropDownSelection.setTrip_type_txt(btrDestinationResponses.get(i).getTripType());
                dropDownSelection.setFrom_date(newStartDate);
                dropDownSelection.setTo_date(newEndDate);
                dropDownSelection.setAcco_from_date(newSource_date2);
                dropDownSelection.setAcco_to_date(newSource_date3);
                dropDownSelection.setCar_from_date(newSource_date4);
                dropDownSelection.setCar_to_date(newSource_date5);

                // The Str_ date fields start blank for both existing and new rows.
                dropDownSelection.setStr_from_date("");
                dropDownSelection.setStr_to_date("");
                dropDownSelection.setStr_acco_from_date("");
                dropDownSelection.setStr_acco_to_date("");
                dropDownSelection.setStr_car_from_date("");
                dropDownSelection.setStr_car_to_date("");
                dropDownSelections.add(dropDownSelection);
                save_count.add(false);

                // Only LineRecId comes from the server line; every other payload field starts
                // blank, false or zero. The create button sends these values as they stand unless
                // the list entry has changed before then.
                BTRCreateResponse.BusTripLineData busTripLineData = new BTRCreateResponse.BusTripLineData();

                busTripLineData.setFromDate("");
                busTripLineData.setToDate("");
                busTripLineData.setFromPlace("");
                busTripLineData.setToPlace("");
                busTripLineData.setFromDateTime("");
                busTripLineData.setTodateTime("");
                busTripLineData.setLineRecId(btrDestinationResponses.get(i).getLineRecId());
                busTripLineData.setOneWay(false);
                busTripLineData.setTravelTimeFrom("");
                busTripLineData.setTravelTimeTo("");
                busTripLineData.setTravelWith("");
                busTripLineData.setTripType("");
                busTripLineData.setRentCarBooking(false);
                busTripLineData.setRentCarBookingAmount(0);
                busTripLineData.setRentCarBookingCurrency("");
                busTripLineData.setRentCarBookingFromDate("");
                busTripLineData.setRentCarBookingToDate("");
                busTripLineData.setIsTicket(false);
                busTripLineData.setIsTicketAmount(0);
                busTripLineData.setIsTicketCurrency("");
                busTripLineData.setIsVisa(false);
                busTripLineData.setIsVisaAmount(0);
                busTripLineData.setIsVisaCurrency("");
                busTripLineData.setAccommodation(false);
                busTripLineData.setAccommodationAmount(0);
                busTripLineData.setAccommodationCurrency("");
                busTripLineData.setAccommodationFromDate("");
                busTripLineData.setAccommodationToDate("");
                busTripLineData.setSave(false);

                // Appended at the same index as the DropDownSelection above, which keeps the two
                // lists aligned.
                BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.add(busTripLineData);

            }

        }else {
            // New-request branch: one blank row whose six dates all default to the header's from
            // date, parsed here with the "MM-dd-yyyy" pattern.
            final DateFormat toDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            DateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            DateFormat targetformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            DateFormat targetformat1 = new SimpleDateFormat("EEEE yyyy", Locale.US);

            // Reads index 0, so btrCreateResponses must hold at least one entry; an empty list
            // throws IndexOutOfBoundsException.
            String str_startDate = btrCreateResponses.get(0).getFromDate();
            String str_endDate = btrCreateResponses.get(0).getToDate();


            java.util.Date startDate = null;
            try {
                startDate = toDate.parse(str_startDate);
                java.util.Date endDate = toDate.parse(str_endDate);



            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Turns the header's from date into "dd MMM yyyy" text, the same display form used for
            // existing lines.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);

            String newStartDate = targetformat.format(calendar.getTime());


            DropDownSelection dropDownSelection = new DropDownSelection();

            // setDestination(false) and setSave(false) mark a row that is not yet saved, so create
            // refuses to send until this row is saved.
            dropDownSelection.setDestination(false);
            dropDownSelection.setOne_way(false);
            dropDownSelection.setAcco(false);
            dropDownSelection.setCar(false);
            dropDownSelection.setTicket(false);
            dropDownSelection.setVisa(false);
            dropDownSelection.setSave(false);
            dropDownSelection.setFrom_place("");
            dropDownSelection.setTo_place("");
            dropDownSelection.setFrom_time("");
            dropDownSelection.setTo_time("");
            dropDownSelection.setTravel_with("");
            // New rows default to "Business", the first entry of trip_type.
            dropDownSelection.setTrip_type_txt("Business");
            dropDownSelection.setFrom_date(newStartDate);
            dropDownSelection.setTo_date(newStartDate);
            dropDownSelection.setAcco_from_date(newStartDate);
            dropDownSelection.setAcco_to_date(newStartDate);
            dropDownSelection.setCar_from_date(newStartDate);
            dropDownSelection.setCar_to_date(newStartDate);
            dropDownSelection.setStr_from_date("");
            dropDownSelection.setStr_to_date("");
            dropDownSelection.setStr_acco_from_date("");
            dropDownSelection.setStr_acco_to_date("");
            dropDownSelection.setStr_car_from_date("");
            dropDownSelection.setStr_car_to_date("");
            dropDownSelections.add(dropDownSelection);
            save_count.add(false);



            BTRCreateResponse.BusTripLineData  busTripLineData=new BTRCreateResponse.BusTripLineData();

            busTripLineData.setFromDate("");
            busTripLineData.setToDate("");
            busTripLineData.setFromPlace("");
            busTripLineData.setToPlace("");
            busTripLineData.setFromDateTime("");
            busTripLineData.setTodateTime("");
            // An empty LineRecId marks a row that has no line on the server yet.
            busTripLineData.setLineRecId("");
            busTripLineData.setOneWay(false);
            busTripLineData.setTravelTimeFrom("");
            busTripLineData.setTravelTimeTo("");
            busTripLineData.setTravelWith("");
            busTripLineData.setTripType("");
            busTripLineData.setRentCarBooking(false);
            busTripLineData.setRentCarBookingAmount(0);
            busTripLineData.setRentCarBookingCurrency("");
            busTripLineData.setRentCarBookingFromDate("");
            busTripLineData.setRentCarBookingToDate("");
            busTripLineData.setIsTicket(false);
            busTripLineData.setIsTicketAmount(0);
            busTripLineData.setIsTicketCurrency("");
            busTripLineData.setIsVisa(false);
            busTripLineData.setIsVisaAmount(0);
            busTripLineData.setIsVisaCurrency("");
            busTripLineData.setAccommodation(false);
            busTripLineData.setAccommodationAmount(0);
            busTripLineData.setAccommodationCurrency("");
            busTripLineData.setAccommodationFromDate("");
            busTripLineData.setAccommodationToDate("");
            busTripLineData.setSave(false);

            BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.add(busTripLineData);
            create.setText("CREATE");
            // When btr_destination is set the create button stays hidden, so the request cannot be
            // sent from this screen.
            if (btr_destination){
                create.setVisibility(View.GONE);
            }else {
                create.setVisibility(View.VISIBLE);
            }


        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves the screen without sending anything; rows already built are not posted.
                finish();
            }
        });

        // Adds a blank row with the same defaults as the new-request branch, appending to
        // dropDownSelections, save_count and the adapter's static list in that order so that
        // indexes stay aligned.
        pluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DateFormat toDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                DateFormat sourceFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                DateFormat targetformat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                DateFormat targetformat1 = new SimpleDateFormat("EEEE yyyy", Locale.US);

                // Reads header index 0 on each click, so it needs the same non-empty
                // btrCreateResponses as the new-request branch.
                String str_startDate = btrCreateResponses.get(0).getFromDate();
                String str_endDate = btrCreateResponses.get(0).getToDate();


                java.util.Date startDate = null;
                try {
                    startDate = toDate.parse(str_startDate);
                    java.util.Date endDate = toDate.parse(str_endDate);



                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);

                String newStartDate = targetformat.format(calendar.getTime());


                DropDownSelection dropDownSelection = new DropDownSelection();

                dropDownSelection.setDestination(false);
                dropDownSelection.setOne_way(false);
                dropDownSelection.setAcco(false);
                dropDownSelection.setCar(false);
                dropDownSelection.setTicket(false);
                dropDownSelection.setVisa(false);
                dropDownSelection.setSave(false);
                dropDownSelection.setFrom_place("");
                dropDownSelection.setTo_place("");
                dropDownSelection.setFrom_time("");
                dropDownSelection.setTo_time("");
                dropDownSelection.setTravel_with("");
                dropDownSelection.setTrip_type_txt("Business");
                dropDownSelection.setFrom_date(newStartDate);
                dropDownSelection.setTo_date(newStartDate);
                dropDownSelection.setAcco_from_date(newStartDate);
                dropDownSelection.setAcco_to_date(newStartDate);
                dropDownSelection.setCar_from_date(newStartDate);
                dropDownSelection.setCar_to_date(newStartDate);
                dropDownSelection.setStr_from_date("");
                dropDownSelection.setStr_to_date("");
                dropDownSelection.setStr_acco_from_date("");
                dropDownSelection.setStr_acco_to_date("");
                dropDownSelection.setStr_car_from_date("");
                dropDownSelection.setStr_car_to_date("");
                dropDownSelections.add(dropDownSelection);
                save_count.add(false);



                BTRCreateResponse.BusTripLineData  busTripLineData=new BTRCreateResponse.BusTripLineData();

                busTripLineData.setFromDate("");
                busTripLineData.setToDate("");
                busTripLineData.setFromPlace("");
                busTripLineData.setToPlace("");
                busTripLineData.setFromDateTime("");
                busTripLineData.setTodateTime("");
                busTripLineData.setLineRecId("");
                busTripLineData.setOneWay(false);
                busTripLineData.setTravelTimeFrom("");
                busTripLineData.setTravelTimeTo("");
                busTripLineData.setTravelWith("");
                busTripLineData.setTripType("");
                busTripLineData.setRentCarBooking(false);
                busTripLineData.setRentCarBookingAmount(0);
                busTripLineData.setRentCarBookingCurrency("");
                busTripLineData.setRentCarBookingFromDate("");
                busTripLineData.setRentCarBookingToDate("");
                busTripLineData.setIsTicket(false);
                busTripLineData.setIsTicketAmount(0);
                busTripLineData.setIsTicketCurrency("");
                busTripLineData.setIsVisa(false);
                busTripLineData.setIsVisaAmount(0);
                busTripLineData.setIsVisaCurrency("");
                busTripLineData.setAccommodation(false);
                busTripLineData.setAccommodationAmount(0);
                busTripLineData.setAccommodationCurrency("");
                busTripLineData.setAccommodationFromDate("");
                busTripLineData.setAccommodationToDate("");
                busTripLineData.setSave(false);

                BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.add(busTripLineData);

                // Before PlaceApi has built the adapter, mAdapter is null. In that case the row is
                // stored in the lists but no refresh is sent.
                if (mAdapter != null) {
                    mAdapter.refreshCount(count);
                }
            }
        });

        // The place list, and with it the adapter, loads only when the connectivity text differs
        // from "Not connected to Internet". Otherwise a toast shows and mAdapter stays null.
        if (!NetworkUtil.getConnectivityStatusString(BTR_Amendmet_DestinationActivity.this).equalsIgnoreCase("Not connected to Internet")) {
            new PlaceApi().execute(Constants.getPlace);
        } else {
            Toast.makeText(BTR_Amendmet_DestinationActivity.this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }


        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This local count shadows the field. It stays 1 only if every row reports isSave;
                // one unsaved row sets it to 0. With no rows the loop never runs and the request
                // is sent.
                int count = 1;
                for (int i = 0; i < dropDownSelections.size(); i++) {
                    if (!dropDownSelections.get(i).isSave()) {
                        count = 0;
                    }
                }

                if (count == 1) {
                    // TransDate is today's date in "MM-dd-yyyy". The header's from and to dates
                    // are sent as received in the Intent.
                    DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

                    Calendar c = Calendar.getInstance();

                    String formattedDate = dateFormat.format(c.getTime());

                    // The body has the form {"BTRHeaderData":[header], "BTRLineData":[line, ...]},
                    // with exactly one header object and one line object per entry in the
                    // adapter's static list.
                    JSONObject parent = new JSONObject();

                    JSONArray BTRLineData = new JSONArray();
                    JSONArray BTRHeaderData = new JSONArray();
                    try {
                        JSONObject BTRHeaderDataObj = new JSONObject();
                        BTRHeaderDataObj.put("UserId", userId);
                        BTRHeaderDataObj.put("BusinessTripId", btrCreateResponses.get(0).getBusinessTripId());
                        BTRHeaderDataObj.put("ReasonCode", btrCreateResponses.get(0).getReasonCode());
                        BTRHeaderDataObj.put("TransDate", formattedDate);
                        BTRHeaderDataObj.put("FromDate", btrCreateResponses.get(0).getFromDate());
                        BTRHeaderDataObj.put("ToDate", btrCreateResponses.get(0).getToDate());
                        BTRHeaderDataObj.put("PersonnelNumber", btrCreateResponses.get(0).getAlterNativeEmployeePN());
                        BTRHeaderDataObj.put("ReqiureAdvances", btrCreateResponses.get(0).getReqiureAdvances());
                        BTRHeaderDataObj.put("ReqiureAdvancesAmount", btrCreateResponses.get(0).getReqiureAdvancesAmount());
                        BTRHeaderDataObj.put("ReqiureAdvancesCC", btrCreateResponses.get(0).getReqiureAdvancesCurrency());
                        BTRHeaderDataObj.put("Notes", btrCreateResponses.get(0).getNotes());
                        BTRHeaderData.put(BTRHeaderDataObj);
                        // Line objects come from the adapter's static busTripLineDataArrayList,
                        // not from dropDownSelections, so only values written into that list reach
                        // the server.
                        for (int i = 0; i < BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.size(); i++) {
                            JSONObject BTRLineDataObject = new JSONObject();
                            BTRLineDataObject.put("Accommodation", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodation());
                            BTRLineDataObject.put("AccommodationAmount", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodationAmount());
                            BTRLineDataObject.put("AccommodationCurrency", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodationCurrency());
                            BTRLineDataObject.put("AccommodationFromDate", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodationFromDate());
                            BTRLineDataObject.put("AccommodationToDate", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodationToDate());
                            BTRLineDataObject.put("FromDate", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getFromDate());
                            BTRLineDataObject.put("FromDateTime", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getFromDateTime());
                            BTRLineDataObject.put("FromPlace", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getFromPlace());
                            BTRLineDataObject.put("IsTicket", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getIsTicket());
                            BTRLineDataObject.put("IsTicketAmount", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getIsTicketAmount());
                            BTRLineDataObject.put("IsTicketCurrency", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getIsTicketCurrency());
                            BTRLineDataObject.put("IsVisa", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getIsVisa());
                            BTRLineDataObject.put("IsVisaAmount", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getIsVisaAmount());
                            BTRLineDataObject.put("IsVisaCurrency", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getIsVisaCurrency());
                            BTRLineDataObject.put("OneWay", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getOneWay());
                            BTRLineDataObject.put("RentCarBooking", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBooking());
                            BTRLineDataObject.put("RentCarBookingAmount", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBookingAmount());
                            BTRLineDataObject.put("RentCarBookingCurrency", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBookingCurrency());
                            BTRLineDataObject.put("RentCarBookingFromDate", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBookingFromDate());
                            BTRLineDataObject.put("RentCarBookingToDate", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBookingToDate());
                            BTRLineDataObject.put("ToDate", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getToDate());
                            BTRLineDataObject.put("ToPlace", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getToPlace());
                            BTRLineDataObject.put("TodateTime", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getTodateTime());
                            BTRLineDataObject.put("TravelTimeFrom", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getTravelTimeFrom());
                            BTRLineDataObject.put("TravelTimeTo", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getTravelTimeTo());
                            BTRLineDataObject.put("TravelWith", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getTravelWith());
                            BTRLineDataObject.put("TripType", BTR_Amendment_DestinationAdapter.busTripLineDataArrayList.get(i).getTripType());
                            BTRLineData.put(BTRLineDataObject);
                        }
                        parent.put("BTRHeaderData", BTRHeaderData);
                        parent.put("BTRLineData", BTRLineData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Runs on a background thread; the user sees the result through BTRCreateApi's
                    // dialog or a toast.
                    new BTRCreateApi().execute(parent.toString());
                    Log.i("TAG", "parent: " + parent.toString());
                } else {
                    Constants.showOneButtonAlertDialog("Please save your Destination before creating", BTR_Amendmet_DestinationActivity.this.getResources().getString(R.string.app_name),
                            BTR_Amendmet_DestinationActivity.this.getResources().getString(R.string.ok), BTR_Amendmet_DestinationActivity.this);
                }


            }
        });

        // Each local broadcast with action "scroll1" scrolls the list down; onDestroy unregisters
        // the receiver so it does not outlive the activity.
        LocalBroadcastManager.getInstance(BTR_Amendmet_DestinationActivity.this).registerReceiver(mScroll,
                new IntentFilter("scroll1"));
    }

    /**
     * Decodes the stream as UTF-16LE and joins its lines with their line breaks dropped, so a body
     * of "a", line break, "b" becomes "ab". An empty stream gives "". The stream is closed before
     * returning.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";

        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }

        inputStream.close();
        return result;

    }

    /**
     * Writes a travel mode or trip type into row array_list_pos, picked by travel_time; for
     * example trip_type_boolean true with travel_time 1 sets "Personal". mAdapter must exist, so
     * PlaceApi must have finished first.
     */
    public void initView() {
        if (trip_type_boolean) {
            dropDownSelections.get(array_list_pos).setTrip_type_txt(trip_type.get(travel_time));
            mAdapter.notifyDataSetChanged();

        } else {
            dropDownSelections.get(array_list_pos).setTravel_with(travel_type.get(travel_time));
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Hides the time dialog, then writes the slot at start_time into row array_list_pos as its
     * from or to time, depending on str_time.
     */
    public void initView1() {
        customDialogBTRTimePicker.hide();

        if (str_time) {
            dropDownSelections.get(array_list_pos).setFrom_time(timepickarray.get(BTR_Amendmet_DestinationActivity.start_time));
            mAdapter.notifyDataSetChanged();
        } else {
            dropDownSelections.get(array_list_pos).setTo_time(timepickarray.get(BTR_Amendmet_DestinationActivity.start_time));
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Writes the chosen place into row array_list_pos as its from or to place, depending on
     * placefrom, then hides the places dialog.
     */
    public void initView2() {



        // Keeps only the text before the first " - ", so "X - Y" becomes "X"; text without that
        // separator is kept unchanged. The static place_pos itself is overwritten.
        place_pos =place_pos.split(" - ")[0] ;


        if (placefrom) {
            dropDownSelections.get(array_list_pos).setFrom_place(place_pos);
            mAdapter.notifyDataSetChanged();

        } else {
            dropDownSelections.get(array_list_pos).setTo_place(place_pos);
            mAdapter.notifyDataSetChanged();
        }


        customDialogPlaces.hide();
    }

    /**
     * Each broadcast scrolls the list down by 100 pixels, one step per message received.
     */
    private BroadcastReceiver mScroll = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onBroadcastReceive: Filter");
            listView.scrollBy(0, 100);
        }
    };

    /**
     * Called back by the adapter through the method reference passed when the adapter was built;
     * lowers the shared count and pushes the new value back to the adapter.
     */
    @Override
    public void countChanged() {
        count--;
        mAdapter.refreshCount(count);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate, so broadcasts stop reaching this
        // instance once it is destroyed.
        LocalBroadcastManager.getInstance(BTR_Amendmet_DestinationActivity.this).unregisterReceiver(mScroll);
        super.onDestroy();
    }

    /**
     * Fetches the place list, fills the three parallel place lists and then creates and attaches
     * the adapter. A progress spinner shows for the duration of the call.
     */
    public class PlaceApi extends AsyncTask<String, Integer, String> {

        String response;
        ACProgressFlower dialog=null;
        String networkStatus;

        @Override
        protected void onPreExecute() {
            // Clears the lists first, so a second run replaces the places rather than adding
            // duplicates.
            placeResponses.clear();
            place.clear();
            place_lookup.clear();
            // The connectivity text is read here on the UI thread and checked later in
            // doInBackground.
            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_Amendmet_DestinationActivity.this);

            dialog = new ACProgressFlower.Builder(BTR_Amendmet_DestinationActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();

            dialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {

            // Call long running operations here (perform background computation)
            // NOTE: Don't call UI Element here.


            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                JSONParser jsonParser = new JSONParser();
                response = jsonParser.getJSONFromUrl(strings[0]);
                Log.i("TAG", "user response:" + response);

            } else {
                // "no internet" is a marker string that onPostExecute recognises and turns into a
                // connection toast.
                response = "no internet";
            }


            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // This is executed on UI thread.

            if (result != null) {
                // Null or empty results show "Cannot reach server" and "no internet" shows the
                // connection toast; only other text is parsed as JSON.
                if (result.equalsIgnoreCase("no internet")) {

                    Toast.makeText(BTR_Amendmet_DestinationActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(BTR_Amendmet_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        try {

                            // Expects Status, Message and MessageAr at the top level and
                            // Data.PlacesDetails as an array of objects with AIRPORT, Description
                            // and Country. A missing key throws a JSONException, which shows
                            // "Cannot reach server". Status is read but does not change the path
                            // taken.
                            boolean status = jsonObject.getBoolean("Status");
                            String message_en = jsonObject.getString("Message");
                            String message_ar = jsonObject.getString("MessageAr");

                            JSONObject jsonObject1 = jsonObject.getJSONObject("Data");


                            JSONArray jsonArray = jsonObject1.getJSONArray("PlacesDetails");


                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                // This local response hides the task's field of the same name for
                                // the rest of the loop body.
                                PlaceResponse response=new PlaceResponse();

                                response.setAIRPORT(jsonObject2.getString("AIRPORT"));
                                response.setDescription(jsonObject2.getString("Description"));
                                response.setCountry(jsonObject2.getString("Country"));

                                placeResponses.add(response);

                                place.add(response.getAIRPORT());

                                // The lookup text is what initView2 later trims back to the
                                // airport part.
                                place_lookup.add(response.getAIRPORT()+" - "+response.getCountry());

                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(BTR_Amendmet_DestinationActivity.this);
                                listView.setLayoutManager(layoutManager);


                            }

                            // This is the only place the adapter is created, so rows appear on
                            // screen only after a successful place load. It receives the row list,
                            // the place lists, the request header, the flags and this activity as
                            // its CountListener.
                            mAdapter = new BTR_Amendment_DestinationAdapter(BTR_Amendmet_DestinationActivity.this,count, BTR_Amendmet_DestinationActivity.this::countChanged,place_lookup,btrCreateResponses, BTR_Amendmet_DestinationActivity.this,dropDownSelections,placeResponses,medit,leave_request,userId,btr_destination);
                            listView.setAdapter(mAdapter);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(BTR_Amendmet_DestinationActivity.this);
                            mLayoutManager.setOrientation(RecyclerView.VERTICAL);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BTR_Amendmet_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(BTR_Amendmet_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Runs on every path, including errors, so the spinner never stays on screen.
            if(dialog!=null){
                dialog.dismiss();
            }


            super.onPostExecute(result);
        }
    }

    /**
     * Posts the JSON request body and shows the server's Status and Message in a dialog; a true
     * Status closes this screen when the user taps OK.
     */
    public class BTRCreateApi extends AsyncTask<String, Integer, String> {

        String response;
        StringBuilder sb;
        InputStream inputStream=null;
        String networkStatus;
        ProgressDialog pDialog;
        ACProgressFlower dialog=null;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_Amendmet_DestinationActivity.this);
            dialog = new ACProgressFlower.Builder(BTR_Amendmet_DestinationActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();

            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                // Call long running operations here (perform background computation)
                // NOTE: Don't call UI Element here.

                try {

                    // Credentials are joined as "user:password" and sent Base64-encoded in a Basic
                    // Authorization header.
                    String Auth = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;

                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.getBTRCreate);
                    Log.i("TAG", "doInBackground: " + Constants.getBTRCreate);

                    // NO_WRAP keeps the encoded value on one line with no trailing line break, so
                    // the header value is a single line.
                    String base64Credential = Base64.encodeToString(Auth.getBytes(), Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization","Basic " + base64Credential));

                    // The JSON body is sent as UTF-8, with headers declaring JSON for both the
                    // request and the expected response.
                    StringEntity se = new StringEntity(strings[0], "UTF-8");
                    httpPost.setEntity(se);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpclient.execute(httpPost);

                    inputStream = httpResponse.getEntity().getContent();

                    if (inputStream != null) {
                        // The response body is decoded as UTF-16LE by convertInputStreamToString.
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }
                } catch (Exception e) {
                    // getLocalizedMessage can be null, and Log throws on a null message, so the
                    // inner catch keeps that failure from escaping. In this case response stays
                    // null and onPostExecute shows "Cannot reach server".
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }
                Log.i("TAG", "user response:" + response);
            } else {
                response = "no internet";
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // This is executed on UI thread.

            if (result != null) {
                // Null or empty results show "Cannot reach server" and "no internet" shows the
                // connection toast; only other text is parsed.
                if (result.equalsIgnoreCase("no internet")) {

                    Toast.makeText(BTR_Amendmet_DestinationActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(BTR_Amendmet_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "onPostExecute: else " + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        try {

                            // Status, Message and MessageAr must all be present, or a
                            // JSONException shows "Cannot reach server"; only the English message
                            // is shown to the user.
                            boolean status = jsonObject.getBoolean("Status");
                            String message_en = jsonObject.getString("Message");
                            String message_ar = jsonObject.getString("MessageAr");

                            AlertDialog.Builder builder = new AlertDialog.Builder(BTR_Amendmet_DestinationActivity.this);
                            View layout = getLayoutInflater().inflate(R.layout.alert_dialog, null);

                            builder.setView(layout);
                            builder.setCancelable(false);

                            TextView title_txt = layout.findViewById(R.id.title);
                            TextView desc_txt = layout.findViewById(R.id.desc);
                            TextView pos_button = layout.findViewById(R.id.pos_btn);
                            TextView neutral_button = layout.findViewById(R.id.ngt_btn);

                            // Both outcomes show the same one-button dialog with the server
                            // message. Only on success does OK also close this screen and the
                            // create screen held in BTR_Amendment_CreateActivity.fa, when that
                            // reference is set.
                            if (status) {
                                neutral_button.setVisibility(View.GONE);

                                title_txt.setText(getResources().getString(R.string.app_name));

                                pos_button.setText(getResources().getString(R.string.ok));

                                desc_txt.setText(message_en);

                                final AlertDialog customDialog = builder.create();

                                customDialog.show();

                                pos_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        if (BTR_Amendment_CreateActivity.fa != null) {
                                            BTR_Amendment_CreateActivity.fa.finish();
                                        }
                                        BTR_Amendmet_DestinationActivity.this.finish();
                                    }
                                });


                                // With a transparent window background only the inflated layout is
                                // drawn. The width rule gives, for example, a 1080 px wide screen
                                // a dialog of 918 px, since 1080 times 0.85 is 918.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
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

                            } else {
                                neutral_button.setVisibility(View.GONE);
                                title_txt.setText(getResources().getString(R.string.app_name));

                                pos_button.setText(getResources().getString(R.string.ok));

                                desc_txt.setText(message_en);

                                final AlertDialog customDialog = builder.create();

                                customDialog.show();

                                // On failure OK only closes the dialog, so the user stays on this
                                // screen and can change the rows and send again.
                                pos_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();

                                    }
                                });


                                // Same sizing as the success dialog: for example, a 720 px wide
                                // screen gives a dialog of 612 px.
                                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                Window window = customDialog.getWindow();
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
                            Toast.makeText(BTR_Amendmet_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(BTR_Amendmet_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }

            // Runs on every path, including errors, so the spinner never stays on screen.
            if (dialog!=null){
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }
    }

}
