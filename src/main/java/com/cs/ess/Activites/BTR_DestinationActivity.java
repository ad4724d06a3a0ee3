/*
 * Shows the destination lines of a business trip request in a list and sends the whole request to
 * the server. onCreate builds two parallel lists from the intent extras, one row each:
 * dropDownSelections holds what each row shows and DestinationAdapter.busTripLineDataArrayList
 * holds the line data that gets posted. Existing server lines give one row each; otherwise a
 * single blank row is dated at the trip start. PlaceApi then loads the place list and only after
 * that builds the adapter. Picker dialogs write the chosen index and row into static fields and
 * call initView, initView1 or initView2, which copy the choice into the row. The create button
 * checks that every row is saved, builds a header-plus-lines JSON body and posts it through
 * BTRCreateApi.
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

import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.DestinationAdapter;
import com.cs.ess.Interface.CountListener;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BTRCreateResponse;
import com.cs.ess.Models.BTRDestinationResponse;
import com.cs.ess.Models.DropDownSelection;
import com.cs.ess.Models.PlaceResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogBTRTimePicker;
import com.cs.ess.SearchDialogs.CustomDialogPlaces;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class BTR_DestinationActivity extends Activity implements CountListener {

    ImageView back_btn;
    public static CustomDialogPlaces customDialogPlaces;
    /**
     * array_list_pos is the index into dropDownSelections that initView, initView1 and initView2
     * write to, so it must hold a valid row index before any of them runs; the default -1 would
     * throw.
     */
    public static int permissiontype = -1, array_list_pos = -1;
    public static String place_pos = "";
    /**
     * Chooses the list in initView: true makes travel_time index trip_type, false makes it index
     * travel_type.
     */
    public static boolean trip_type_boolean;
    /**
     * count starts at 1, is passed to the adapter and drops by one on each countChanged call; pos
     * is read from the "pos" extra with 0 as the default.
     */
    int count = 1, pos;

    RecyclerView listView;
    DestinationAdapter mAdapter;
    CountListener mListener;

    ArrayList<PlaceResponse> placeResponses = new ArrayList<>();
    ArrayList<String> place = new ArrayList<>(),place_lookup = new ArrayList<>();
    ArrayList<String> travel_type = new ArrayList<>();
    ArrayList<String> trip_type = new ArrayList<>();
    ArrayList<String> timepickarray = new ArrayList<>();
    ArrayList<BTRCreateResponse> btrCreateResponses = new ArrayList<>();
    ArrayList<BTRDestinationResponse> btrDestinationResponses = new ArrayList<>();
    ArrayList<DropDownSelection> dropDownSelections = new ArrayList<>();
    /**
     * One false is appended for every row that onCreate or the plus button adds. Being static, it
     * outlives this screen, which is why onCreate clears it first.
     */
    public static ArrayList<Boolean> save_count = new ArrayList<>();
    public static CustomDialogBTRTimePicker customDialogBTRTimePicker;
    /**
     * str_time picks the from time (true) or the to time (false) in initView1; placefrom picks the
     * from place (true) or the to place (false) in initView2.
     */
    public static boolean str_time,placefrom;

    public static ImageView pluse;
    Button create;
    /**
     * start_time indexes timepickarray (0 to 7). travel_time indexes trip_type (0 to 1) or
     * travel_type (0 to 4), depending on trip_type_boolean.
     */
    public static int start_time = -1, travel_time = -1;
    public static String str_place = "";
    int value = 1;
    public static RelativeLayout hidden_layout;

    String userId;
    SharedPreferences userPrefs;
    /**
     * leave_request is true when the intent brought existing destination lines (view mode). medit
     * decides whether the plus button shows in that mode. btr_destination hides the create button
     * in the blank-request mode.
     */
    boolean leave_request = false, medit = false, approval = false, btr_destination=false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so views inflated by this activity go through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destination_activity);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // userId falls back to an empty string when none is stored, and it is sent as-is as the
        // header's UserId.
        userId = userPrefs.getString("UserId", "");

        // If the "btrdestinationview" extra is missing, the cast yields null and size() throws.
        // The catch then falls back to the blank-request mode with approval off. pos, medit and
        // btr_destination are read before that call, so they keep their values.
        try {
            btrCreateResponses = (ArrayList<BTRCreateResponse>) getIntent().getSerializableExtra("btrcreate");
            btrDestinationResponses = (ArrayList<BTRDestinationResponse>) getIntent().getSerializableExtra("btrdestinationview");
            pos = getIntent().getIntExtra("pos", 0);
            medit = getIntent().getBooleanExtra("medit", false);
            approval = getIntent().getBooleanExtra("approval", false);
            btr_destination = getIntent().getBooleanExtra("btr_destination",false);
            // An empty destination list is treated like a new request: one blank row instead of
            // server lines.
            if (btrDestinationResponses.size() == 0) {
                leave_request = false;
            } else {
                leave_request = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            leave_request = false;
            approval = false;
        }

        back_btn = (ImageView) findViewById(R.id.back_btn);
        pluse = (ImageView) findViewById(R.id.plus);
        listView = (RecyclerView) findViewById(R.id.listview);
        create = (Button) findViewById(R.id.create);
        hidden_layout = (RelativeLayout) findViewById(R.id.hidden_layout);

        // The static lists survive from an earlier visit to this screen, so they are emptied
        // before rows are added. That keeps every index in dropDownSelections, save_count and
        // busTripLineDataArrayList pointing at the same row.
        save_count.clear();
        timepickarray.clear();
        travel_type.clear();
        trip_type.clear();
        DestinationAdapter.busTripLineDataArrayList.clear();
        dropDownSelections.clear();

        // Text Creation
        timepickarray.add("00:00 - 03:00");
        // The order matters: initView1 picks an entry by start_time, so index 2 gives "06:00 -
        // 09:00".
        timepickarray.add("03:00 - 06:00");
        timepickarray.add("06:00 - 09:00");
        timepickarray.add("09:00 - 12:00");
        timepickarray.add("12:00 - 15:00");
        timepickarray.add("15:00 - 18:00");
        timepickarray.add("18:00 - 21:00");
        timepickarray.add("21:00 - 23:00");

        // initView picks from this list by travel_time when trip_type_boolean is false, so
        // travel_time 2 gives "By flight".
        travel_type.add("By company car");
        travel_type.add("By employee car");
        travel_type.add("By flight");
        travel_type.add("By bus");
        travel_type.add("By train");

        // Index 0, "Business", is also the default trip type given to every blank row.
        trip_type.add("Business");
        trip_type.add("Personal");

        // View mode: rows are rebuilt from the lines the server already holds.
        if (leave_request) {

            // medit only affects the plus button here, because the next step hides create
            // whichever branch ran.
            if (!medit) {
                create.setVisibility(View.GONE);
                pluse.setVisibility(View.GONE);
            } else {
                create.setVisibility(View.VISIBLE);
                pluse.setVisibility(View.VISIBLE);
            }
            create.setVisibility(View.GONE);
            SimpleDateFormat SDF_MMDDYYYY = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat SDF_DDMMYYYY = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat SDF_DDMMM = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat SDF_EEEYYYY = new SimpleDateFormat("EEEE yyyy", Locale.US);

            // Server dates carry a time part, which the display format drops.
            // "yyyy-MM-dd'T'HH:mm:ss" becomes "dd MMM yyyy". An accommodation or car date that is
            // empty or in another form shows the line's from date, as the adapter parses all six.
            SimpleDateFormat SDF_SERVERYYYY = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            Date fDate = null;
            Date tDate = null;
            Date acco_fDate = null;
            Date acco_tDate = null;
            Date place_fDate = null;
            Date place_tDate = null;

            // Each server line gives one row in both parallel lists, appended in the same pass so
            // they share the index i.
            for (int i = 0; i < btrDestinationResponses.size(); i++) {

                try {
                    fDate = SDF_SERVERYYYY.parse(btrDestinationResponses.get(i).getFromDate());
                    tDate = SDF_SERVERYYYY.parse(btrDestinationResponses.get(i).getToDate());
                    acco_fDate = Constants.parseOrNull(SDF_SERVERYYYY, btrDestinationResponses.get(i).getAccommodationFromDate());
                    acco_tDate = Constants.parseOrNull(SDF_SERVERYYYY, btrDestinationResponses.get(i).getAccommodationToDate());
                    place_fDate = Constants.parseOrNull(SDF_SERVERYYYY, btrDestinationResponses.get(i).getRentCarBookingFromDate());
                    place_tDate = Constants.parseOrNull(SDF_SERVERYYYY, btrDestinationResponses.get(i).getRentCarBookingToDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The display dates use "dd MMM yyyy", the same form the blank-request branch
                // gives its rows.
                String str_fdate = SDF_DDMMM.format(fDate);
                String str_tdate = SDF_DDMMM.format(tDate);
                String str_acco_fdate = acco_fDate != null ? SDF_DDMMM.format(acco_fDate) : str_fdate;
                String str_acco_tdate = acco_tDate != null ? SDF_DDMMM.format(acco_tDate) : str_fdate;
                String str_place_fdate = place_fDate != null ? SDF_DDMMM.format(place_fDate) : str_fdate;
                String str_place_tdate = place_tDate != null ? SDF_DDMMM.format(place_tDate) : str_fdate;

                DropDownSelection dropDownSelection = new DropDownSelection();
                // Marks the row as coming from an existing line, unlike blank rows, which get
                // false.
                dropDownSelection.setDestination(true);
                dropDownSelection.setOne_way(btrDestinationResponses.get(i).getOneWay());
                dropDownSelection.setAcco(btrDestinationResponses.get(i).getAccommodation());
                dropDownSelection.setCar(btrDestinationResponses.get(i).getRentCarBooking());
                dropDownSelection.setTicket(btrDestinationResponses.get(i).getIsTicket());
                dropDownSelection.setVisa(btrDestinationResponses.get(i).getIsVisa());
                // Server lines count as already saved, so the create check passes for them without
                // editing. Their save_count entry still starts false.
                dropDownSelection.setSave(true);
                dropDownSelection.setFrom_place(btrDestinationResponses.get(i).getFromPlace());
                dropDownSelection.setTo_place(btrDestinationResponses.get(i).getToPlace());
                dropDownSelection.setFrom_time(btrDestinationResponses.get(i).getTravelTimeFrom());
                dropDownSelection.setTo_time(btrDestinationResponses.get(i).getTravelTimeTo());
                dropDownSelection.setTravel_with(btrDestinationResponses.get(i).getTravelWith());
                dropDownSelection.setTrip_type_txt(btrDestinationResponses.get(i).getTripType());
                dropDownSelection.setFrom_date(str_fdate);
                dropDownSelection.setTo_date(str_tdate);
                dropDownSelection.setAcco_from_date(str_acco_fdate);
                dropDownSelection.setAcco_to_date(str_acco_tdate);
                dropDownSelection.setCar_from_date(str_place_fdate);
                dropDownSelection.setCar_to_date(str_place_tdate);
                dropDownSelection.setStr_from_date("");
                dropDownSelection.setStr_to_date("");
                dropDownSelection.setStr_acco_from_date("");
                dropDownSelection.setStr_acco_to_date("");
                dropDownSelection.setStr_car_from_date("");
                dropDownSelection.setStr_car_to_date("");
                dropDownSelections.add(dropDownSelection);
                save_count.add(false);

                //TRIP DATA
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

                // Added at the same index i as the row in dropDownSelections, which keeps the two
                // lists aligned.
                DestinationAdapter.busTripLineDataArrayList.add(busTripLineData);
            }

        } else {
            // Blank-request mode: one empty row dated from the header's trip start.
            SimpleDateFormat SDF_MMDDYYYY = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            SimpleDateFormat SDF_DDMMYYYY = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            SimpleDateFormat SDF_DDMMM = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            SimpleDateFormat SDF_EEEYYYY = new SimpleDateFormat("EEEE yyyy", Locale.US);

            // The header dates come from the first BTRCreateResponse in "MM-dd-yyyy" form. Only
            // the from date is used for the row; the to date is parsed but not applied.
            String fDate1 = btrCreateResponses.get(0).getFromDate();
            String tDate1 = btrCreateResponses.get(0).getToDate();
            Date fDate = null;
            Date tDate = null;


            try {
                fDate = SDF_MMDDYYYY.parse(fDate1);
                tDate = SDF_MMDDYYYY.parse(tDate1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Reformats the parsed "MM-dd-yyyy" start date as "dd MMM yyyy". The Calendar step
            // hands back the same instant.
            Calendar c = Calendar.getInstance();
            c.setTime(fDate);
            String str_fdate = SDF_DDMMM.format(c.getTime());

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
            // All six display dates of the new row are set to the trip start date.
            dropDownSelection.setFrom_date(str_fdate);
            dropDownSelection.setTo_date(str_fdate);
            dropDownSelection.setAcco_from_date(str_fdate);
            dropDownSelection.setAcco_to_date(str_fdate);
            dropDownSelection.setCar_from_date(str_fdate);
            dropDownSelection.setCar_to_date(str_fdate);
            dropDownSelection.setStr_from_date("");
            dropDownSelection.setStr_to_date("");
            dropDownSelection.setStr_acco_from_date("");
            dropDownSelection.setStr_acco_to_date("");
            dropDownSelection.setStr_car_from_date("");
            dropDownSelection.setStr_car_to_date("");
            dropDownSelections.add(dropDownSelection);
            save_count.add(false);

            //TRIP DATA
            BTRCreateResponse.BusTripLineData busTripLineData = new BTRCreateResponse.BusTripLineData();
            busTripLineData.setFromDate("");
            busTripLineData.setToDate("");
            busTripLineData.setFromPlace("");
            busTripLineData.setToPlace("");
            busTripLineData.setFromDateTime("");
            busTripLineData.setTodateTime("");
            // The line id stays empty here, whereas the view branch copies the server's LineRecId.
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

            DestinationAdapter.busTripLineDataArrayList.add(busTripLineData);

            // Sets the button label for the blank-request mode; view mode never shows this button.
            create.setText("CREATE");

            // btr_destination hides create, leaving the rows on view without a way to post them
            // from this screen.
            if (btr_destination){
                create.setVisibility(View.GONE);
            }else {
                create.setVisibility(View.VISIBLE);
            }

        }

        // Going back closes the screen without sending anything.
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Appends one more blank row to dropDownSelections, save_count and the static line list,
        // built exactly as in the blank-request branch of onCreate.
        pluse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SimpleDateFormat SDF_MMDDYYYY = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                SimpleDateFormat SDF_DDMMYYYY = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                SimpleDateFormat SDF_DDMMM = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                SimpleDateFormat SDF_EEEYYYY = new SimpleDateFormat("EEEE yyyy", Locale.US);

                // Needs a first BTRCreateResponse for the start date, in view mode as well as in
                // blank mode.
                String fDate1 = btrCreateResponses.get(0).getFromDate();
                String tDate1 = btrCreateResponses.get(0).getToDate();
                Date fDate = null;
                Date tDate = null;


                try {
                    fDate = SDF_MMDDYYYY.parse(fDate1);
                    tDate = SDF_MMDDYYYY.parse(tDate1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar c = Calendar.getInstance();
                c.setTime(fDate);
                String str_fdate = SDF_DDMMM.format(c.getTime());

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
                dropDownSelection.setFrom_date(str_fdate);
                dropDownSelection.setTo_date(str_fdate);
                dropDownSelection.setAcco_from_date(str_fdate);
                dropDownSelection.setAcco_to_date(str_fdate);
                dropDownSelection.setCar_from_date(str_fdate);
                dropDownSelection.setCar_to_date(str_fdate);
                dropDownSelection.setStr_from_date("");
                dropDownSelection.setStr_to_date("");
                dropDownSelection.setStr_acco_from_date("");
                dropDownSelection.setStr_acco_to_date("");
                dropDownSelection.setStr_car_from_date("");
                dropDownSelection.setStr_car_to_date("");
                dropDownSelections.add(dropDownSelection);
                save_count.add(false);


                //TRIP DATA
                BTRCreateResponse.BusTripLineData busTripLineData = new BTRCreateResponse.BusTripLineData();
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

                DestinationAdapter.busTripLineDataArrayList.add(busTripLineData);
                // Until PlaceApi has built the adapter, the new row only goes into the lists. It
                // is still in dropDownSelections when the adapter is later built from that list.
                // count is passed unchanged by this click.
                if (mAdapter != null) {
                    mAdapter.refreshCount(count);
                }
            }
        });

        // The place list loads only when NetworkUtil's status text is not "Not connected to
        // Internet" (compared ignoring case). Otherwise a toast is shown and no adapter is
        // created.
        String networkStatus = NetworkUtil.getConnectivityStatusString(BTR_DestinationActivity.this);
        if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            new PlaceApi().execute(Constants.getPlace);
        } else {
            Toast.makeText(this, R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button sends only when every row reports isSave(). With no rows the loop
                // finds nothing unsaved, so the check passes.
                boolean save_status = true;

                for (int i = 0; i < dropDownSelections.size(); i++) {
                    if (!dropDownSelections.get(i).isSave()) {
                        save_status = false;
                    }
                }

                if (save_status) {
                    // TransDate is today's date in the same "MM-dd-yyyy" form as the header's from
                    // and to dates.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                    String dateddmm = sdf.format(Calendar.getInstance().getTime());

                    JSONObject parent = new JSONObject();
                    JSONArray BTRHeaderData = new JSONArray();
                    JSONArray BTRLineData = new JSONArray();

                    try {
                        // One header object is built from the first BTRCreateResponse and the
                        // stored userId. PersonnelNumber takes the alternative employee number.
                        // Key spellings such as "ReqiureAdvances" go to the server unchanged, so
                        // they must not be corrected here alone.
                        JSONObject BTRHeaderData_JSON = new JSONObject();
                        BTRHeaderData_JSON.put("UserId", userId);
                        BTRHeaderData_JSON.put("BusinessTripId", btrCreateResponses.get(0).getBusinessTripId());
                        BTRHeaderData_JSON.put("ReasonCode", btrCreateResponses.get(0).getReasonCode());
                        BTRHeaderData_JSON.put("TransDate", dateddmm);
                        BTRHeaderData_JSON.put("FromDate", btrCreateResponses.get(0).getFromDate());
                        BTRHeaderData_JSON.put("ToDate", btrCreateResponses.get(0).getToDate());
                        BTRHeaderData_JSON.put("PersonnelNumber", btrCreateResponses.get(0).getAlterNativeEmployeePN());
                        BTRHeaderData_JSON.put("ReqiureAdvances", btrCreateResponses.get(0).getReqiureAdvances());
                        BTRHeaderData_JSON.put("ReqiureAdvancesAmount", btrCreateResponses.get(0).getReqiureAdvancesAmount());
                        BTRHeaderData_JSON.put("ReqiureAdvancesCC", btrCreateResponses.get(0).getReqiureAdvancesCurrency());
                        BTRHeaderData_JSON.put("Notes", btrCreateResponses.get(0).getNotes());
                        BTRHeaderData.put(BTRHeaderData_JSON);

                        // One JSON object per entry of the static line list, in list order, so the
                        // lines reach the server in the order the rows appear. Keys such as
                        // "TodateTime" must keep their exact spelling.
                        for (int i = 0; i < DestinationAdapter.busTripLineDataArrayList.size(); i++) {
                            JSONObject BTRLineData_JSON = new JSONObject();

                            BTRLineData_JSON.put("Accommodation", DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodation());
                            BTRLineData_JSON.put("AccommodationAmount", DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodationAmount());
                            BTRLineData_JSON.put("AccommodationCurrency", DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodationCurrency());
                            BTRLineData_JSON.put("AccommodationFromDate", DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodationFromDate());
                            BTRLineData_JSON.put("AccommodationToDate", DestinationAdapter.busTripLineDataArrayList.get(i).getAccommodationToDate());
                            BTRLineData_JSON.put("FromDate", DestinationAdapter.busTripLineDataArrayList.get(i).getFromDate());
                            BTRLineData_JSON.put("FromDateTime", DestinationAdapter.busTripLineDataArrayList.get(i).getFromDateTime());
                            BTRLineData_JSON.put("FromPlace", DestinationAdapter.busTripLineDataArrayList.get(i).getFromPlace());
                            BTRLineData_JSON.put("IsTicket", DestinationAdapter.busTripLineDataArrayList.get(i).getIsTicket());
                            BTRLineData_JSON.put("IsTicketAmount", DestinationAdapter.busTripLineDataArrayList.get(i).getIsTicketAmount());
                            BTRLineData_JSON.put("IsTicketCurrency", DestinationAdapter.busTripLineDataArrayList.get(i).getIsTicketCurrency());
                            BTRLineData_JSON.put("IsVisa", DestinationAdapter.busTripLineDataArrayList.get(i).getIsVisa());
                            BTRLineData_JSON.put("IsVisaAmount", DestinationAdapter.busTripLineDataArrayList.get(i).getIsVisaAmount());
                            BTRLineData_JSON.put("IsVisaCurrency", DestinationAdapter.busTripLineDataArrayList.get(i).getIsVisaCurrency());
                            BTRLineData_JSON.put("OneWay", DestinationAdapter.busTripLineDataArrayList.get(i).getOneWay());
                            BTRLineData_JSON.put("RentCarBooking", DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBooking());
                            BTRLineData_JSON.put("RentCarBookingAmount", DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBookingAmount());
                            BTRLineData_JSON.put("RentCarBookingCurrency", DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBookingCurrency());
                            BTRLineData_JSON.put("RentCarBookingFromDate", DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBookingFromDate());
                            BTRLineData_JSON.put("RentCarBookingToDate", DestinationAdapter.busTripLineDataArrayList.get(i).getRentCarBookingToDate());
                            BTRLineData_JSON.put("ToDate", DestinationAdapter.busTripLineDataArrayList.get(i).getToDate());
                            BTRLineData_JSON.put("ToPlace", DestinationAdapter.busTripLineDataArrayList.get(i).getToPlace());
                            BTRLineData_JSON.put("TodateTime", DestinationAdapter.busTripLineDataArrayList.get(i).getTodateTime());
                            BTRLineData_JSON.put("TravelTimeFrom", DestinationAdapter.busTripLineDataArrayList.get(i).getTravelTimeFrom());
                            BTRLineData_JSON.put("TravelTimeTo", DestinationAdapter.busTripLineDataArrayList.get(i).getTravelTimeTo());
                            BTRLineData_JSON.put("TravelWith", DestinationAdapter.busTripLineDataArrayList.get(i).getTravelWith());
                            BTRLineData_JSON.put("TripType", DestinationAdapter.busTripLineDataArrayList.get(i).getTripType());
                            BTRLineData.put(BTRLineData_JSON);
                        }

                        parent.put("BTRHeaderData", BTRHeaderData);
                        parent.put("BTRLineData", BTRLineData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The body is posted on a background task; the log line after it prints the
                    // same full body.
                    new BTRCreateApi().execute(parent.toString());

                    Log.i("TAG", "parent: " + parent.toString());

                } else {
                    Constants.showOneButtonAlertDialog("Please save your Destination before creating",
                            BTR_DestinationActivity.this.getResources().getString(R.string.app_name), getResources().getString(R.string.ok), BTR_DestinationActivity.this);
                }

            }
        });

        // Any local broadcast with action "scroll" moves the list down. The receiver is removed
        // again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mScroll, new IntentFilter("scroll"));
    }

    /**
     * Scrolls the list 100 pixels down per broadcast, whatever the intent carries.
     */
    private BroadcastReceiver mScroll = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TAG", "onBroadcastReceive: Filter");
            listView.scrollBy(0, 100);
        }
    };

    /**
     * Unregisters the receiver added in onCreate so the broadcast manager no longer holds this
     * activity.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mScroll);
        super.onDestroy();
    }

    /**
     * Posts the JSON body from params[0] and shows the server's reply in a one-button dialog. A
     * spinner runs from onPreExecute until onPostExecute ends.
     */
    public class BTRCreateApi extends AsyncTask<String, Integer, String> {
        String networkStatus, response;
        ACProgressFlower dialog = null;
        InputStream inputStream = null;
        ProgressDialog pDialog;
        StringBuilder sb;

        /**
         * Reads the network status on the UI thread before the background step runs, so
         * doInBackground can decide without touching the context.
         */
        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_DestinationActivity.this);
            dialog = new ACProgressFlower.Builder(BTR_DestinationActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {

                    // Basic authentication: the user name and password joined with ":" are
                    // Base64-encoded with NO_WRAP, so the header value has no line break.
                    String data = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    HttpClient client = new DefaultHttpClient();
                    HttpPost request = new HttpPost(Constants.getBTRCreate);
                    Log.i("TAG", "doInBackground: " + Constants.getBTRCreate);
                    String base64 = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
                    request.setHeader(new BasicHeader("Authorization", "Basic " + base64));
                    // The body is the JSON text encoded as UTF-8, sent with JSON Accept and
                    // Content-type headers.
                    request.setEntity(new StringEntity(params[0], "UTF-8"));
                    request.setHeader("Accept", "application/json");
                    request.setHeader("Content-type", "application/json");

                    HttpResponse response = client.execute(request);
                    inputStream = response.getEntity().getContent();
                    if (inputStream != null) {
                        // The reply text is kept in the field as well as returned, so the field
                        // holds it after this point.
                        this.response = convertInputStreamToString(inputStream);
                        return this.response;
                    }

                } catch (Exception e) {
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }
                Log.i("TAG", "user response:" + response);
                return response;

            } else {
                // "no internet" is a sentinel that onPostExecute matches, ignoring case, to show
                // the connection toast.
                return "no internet";
            }
        }

        /**
         * Three outcomes: a toast for no network or an empty or missing reply, or a dialog showing
         * the reply's Message. A reply without Status, Message or MessageAr throws JSONException,
         * which is caught, so no dialog appears. The spinner is dismissed on every path.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(BTR_DestinationActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BTR_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "onPostExecute: else " + result);
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result);
                        // getBoolean throws JSONException when Status is absent or not a boolean
                        // value.
                        final boolean success = obj.getBoolean("Status");
                        final String str_msg = obj.getString("Message");
                        String str_msg1 = obj.getString("MessageAr");


                        // On success, pressing OK closes this screen; on failure, OK only closes
                        // the dialog so the rows can be changed and sent again.
                        if (success) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(BTR_DestinationActivity.this);
                            View v1 = BTR_DestinationActivity.this.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            builder.setView(v1);
                            builder.setCancelable(false);
                            final TextView title = (TextView) v1.findViewById(R.id.title);
                            TextView desc = (TextView) v1.findViewById(R.id.desc);
                            TextView pos_btn = (TextView) v1.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) v1.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(BTR_DestinationActivity.this.getResources().getString(R.string.app_name));
                            pos_btn.setText(BTR_DestinationActivity.this.getResources().getString(R.string.ok));
                            desc.setText(str_msg);
                            final AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();

                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalCustomDialog.dismiss();
                                    // On success the earlier create screen is closed through its
                                    // static reference as well, if it is still open, so the user
                                    // does not go back to the header form.
                                    if (BusinessTripCreateActivity.fa != null) {
                                        BusinessTripCreateActivity.fa.finish();
                                    }
                                    BTR_DestinationActivity.this.finish();
                                }
                            });

                            // The dialog width is 85% of the screen width, truncated to int: a
                            // 1080-pixel-wide display gives 918 pixels. Height wraps the content.
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = BTR_DestinationActivity.this.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            lp.width = (int) (width * 0.85);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(BTR_DestinationActivity.this);
                            View v1 = BTR_DestinationActivity.this.getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            builder.setView(v1);
                            builder.setCancelable(false);
                            final TextView title = (TextView) v1.findViewById(R.id.title);
                            TextView desc = (TextView) v1.findViewById(R.id.desc);
                            TextView pos_btn = (TextView) v1.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) v1.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(BTR_DestinationActivity.this.getResources().getString(R.string.app_name));
                            pos_btn.setText(BTR_DestinationActivity.this.getResources().getString(R.string.ok));
                            desc.setText(str_msg);
                            final AlertDialog finalCustomDialog = builder.create();
                            finalCustomDialog.show();

                            // Closes only the dialog; the rows and the lists stay as they were.
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finalCustomDialog.dismiss();
                                }
                            });

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());
                            Display display = BTR_DestinationActivity.this.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;
                            lp.width = (int) (width * 0.85);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(BTR_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null)
                dialog.dismiss();

            super.onPostExecute(result);
        }
    }

    /**
     * Reads the whole stream as UTF-16LE text through an 8-character buffer. Lines are joined with
     * no separator, so a reply split over several lines becomes one string. An IOException goes to
     * the caller, which in BTRCreateApi is its catch block.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String result = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null) {
            result += line;
        }
        inputStream.close();
        return result;
    }

    /**
     * Loads the place list from Constants.getPlace and, once parsed, creates the list's adapter.
     * The adapter does not exist before this task succeeds.
     */
    public class PlaceApi extends AsyncTask<String, Integer, String> {

        String response;
        String networkStatus;
        ACProgressFlower dialog = null;

        @Override
        protected void onPreExecute() {

            // Clearing first means a second run replaces the place lists instead of appending to
            // them.
            placeResponses.clear();
            place_lookup.clear();
            place.clear();

            networkStatus = NetworkUtil.getConnectivityStatusString(BTR_DestinationActivity.this);
            dialog = new ACProgressFlower.Builder(BTR_DestinationActivity.this)
                    .direction(100)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The GET itself is done by JSONParser.getJSONFromUrl; its result is passed on as
            // returned.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                JSONParser jParser = new JSONParser();
                response = jParser.getJSONFromUrl(params[0]);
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
                    Toast.makeText(BTR_DestinationActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(BTR_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("TAG", "onPostExecute: ");
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result);
                        final boolean success = obj.getBoolean("Status");
                        final String str_msg = obj.getString("Message");
                        String str_msg1 = obj.getString("MessageAr");

                        // Places are read from Data.PlacesDetails. A missing Data object,
                        // PlacesDetails array or place field throws JSONException, and then no
                        // adapter is created.
                        JSONObject data = obj.getJSONObject("Data");
                        JSONArray PlacesDetails = data.getJSONArray("PlacesDetails");

                        for (int i = 0; i < PlacesDetails.length(); i++) {
                            JSONObject object1 = PlacesDetails.getJSONObject(i);
                            PlaceResponse placeResponse = new PlaceResponse();

                            placeResponse.setAIRPORT(object1.getString("AIRPORT"));
                            placeResponse.setDescription(object1.getString("Description"));
                            placeResponse.setCountry(object1.getString("Country"));

                            placeResponses.add(placeResponse);

                            place.add(placeResponse.getAIRPORT());
                            // The dialog list shows "AIRPORT - Country". For AIRPORT "ABC" and
                            // Country "XYZ" that is "ABC - XYZ", and initView2 splits on " - " to
                            // store just "ABC".
                            place_lookup.add(placeResponse.getAIRPORT() + " - " + placeResponse.getCountry());

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BTR_DestinationActivity.this);
                            listView.setLayoutManager(linearLayoutManager);
                        }

                        // The adapter gets the row state, the place texts, the mode flags and this
                        // activity. countChanged is passed as a method reference, so the adapter
                        // can lower the row count through it.
                        mAdapter = new DestinationAdapter(BTR_DestinationActivity.this, count, BTR_DestinationActivity.this::countChanged, place_lookup, btrCreateResponses,BTR_DestinationActivity.this, dropDownSelections, placeResponses, medit, leave_request, userId,btr_destination);
                        listView.setAdapter(mAdapter);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(BTR_DestinationActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    } catch (JSONException e) {
                        // A malformed reply gives the same toast as an unreachable server, and the
                        // list stays without an adapter.
                        e.printStackTrace();
                        Toast.makeText(BTR_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                Toast.makeText(BTR_DestinationActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null)
                dialog.dismiss();

            super.onPostExecute(result);
        }
    }

    /**
     * Copies a travel-with or trip-type choice into row array_list_pos and redraws. Example:
     * trip_type_boolean true with travel_time 1 sets "Personal"; false with travel_time 0 sets "By
     * company car". mAdapter must already exist.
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
     * Hides the time picker, then copies timepickarray[start_time] into the row's from or to time.
     * Example: str_time true with start_time 3 sets the from time to "09:00 - 12:00".
     */
    public void initView1() {
        customDialogBTRTimePicker.hide();
        if (str_time) {
            dropDownSelections.get(array_list_pos).setFrom_time(timepickarray.get(start_time));
            mAdapter.notifyDataSetChanged();
        } else {
            dropDownSelections.get(array_list_pos).setTo_time(timepickarray.get(start_time));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the place dialog and keeps only the text before the first " - ", so "ABC - XYZ"
     * becomes "ABC". The static place_pos is overwritten with that short form before it is stored
     * as the from or to place.
     */
    public void initView2() {
        customDialogPlaces.hide();
        place_pos = place_pos.split(" - ")[0];
        if (placefrom) {
            dropDownSelections.get(array_list_pos).setFrom_place(place_pos);
            mAdapter.notifyDataSetChanged();
        } else {
            dropDownSelections.get(array_list_pos).setTo_place(place_pos);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lowers the row count by one and passes the new value to the adapter; a count of 1 becomes 0.
     * It reaches the adapter as the method reference given in PlaceApi.
     */
    @Override
    public void countChanged() {
        count = count - 1;
        mAdapter.refreshCount(count);
    }
}
