/*
 * Lists business trip requests for the signed-in user, fetched from the server and shown in a
 * RecyclerView. Each load posts a Runnable on the SwipeRefreshLayout that shows the spinner and
 * the overlay layout, then calls loadRecyclerViewData, which checks connectivity and starts
 * ApprovalRetunRequestApi with the stored user id and the approval flag from the launching Intent.
 * That task empties the shared businessDetailsarray, fetches the JSON off the UI thread, rebuilds
 * one entry per request with its destination lines and summary flags, and installs a new
 * BTRViewAdapter. Every outcome of the task ends with the spinner stopped and the overlay hidden.
 */
package com.cs.ess.Activites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.Adapter.BTRViewAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.BTRDestinationResponse;
import com.cs.ess.Models.BusinessTripDetatilsResponse;
import com.cs.ess.Models.FromToDateResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-to-refresh listener, so a pull gesture goes through onRefresh into the
 * same load path as the automatic loads.
 */
public class BusinessTripViewActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Starts true and is only ever set to false, so the server's failure dialog appears at most
     * once per activity instance, across both task classes and every later refresh.
     */
    boolean faliure=true;
    ImageView back_btn,pluse;
    String userId;
    /**
     * Sent as the _isAssignedMe query parameter and handed to the adapter; false unless the
     * launching Intent carries the "approval" extra as true.
     */
    boolean approvel=false;
    SharedPreferences userPrefs;
    RelativeLayout hidden_layout;
    RecyclerView btr_list;
    /**
     * Shared by both AsyncTask classes and passed to the adapter; it is emptied in onPreExecute
     * and again just before parsing, then refilled in server order.
     */
    ArrayList<BusinessTripDetatilsResponse> businessDetailsarray = new ArrayList<>( );
    /**
     * Null until the first successful parse; the null checks before notifyDataSetChanged cover
     * loads that finish before any adapter exists.
     */
    BTRViewAdapter madapter;
    SwipeRefreshLayout swipe_refresh;
    /**
     * Holds one from/to date pair per parsed trip, appended after each successful load.
     */
    ArrayList<FromToDateResponse> fromToDateResponses=new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so the layouts inflated by this activity go through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.businesstrip_view_activity);
        userPrefs = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE);
        // Falls back to an empty string when no UserId is stored, in which case the request
        // carries an empty _userId value.
        userId = userPrefs.getString("UserId", "");
        try {
            // getBooleanExtra already returns the default false when the extra is missing; the
            // catch only covers an exception thrown while reading the Intent.
            approvel = getIntent().getBooleanExtra( "approval",false );
        } catch (Exception e) {
            e.printStackTrace( );
            approvel = false;
        }
        // Starts each new activity instance with an empty date list.
        fromToDateResponses.clear();

        back_btn = findViewById( R.id.back_btn );
        pluse = findViewById( R.id.plus );
        hidden_layout = findViewById( R.id.hidden_layout );
        btr_list = findViewById( R.id.btr_list );


        back_btn.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                finish( );
            }
        } );
        pluse.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( BusinessTripViewActivity.this, BusinessTripCreateActivity.class );
                startActivity( intent );
            }
        } );

        swipe_refresh = findViewById( R.id.swipe_refresh );
        swipe_refresh.setOnRefreshListener( this );
        // An #AARRGGBB string whose alpha is zero, so the circle behind the spinner is drawn
        // transparent and only the coloured arrows show.
        int color = Color.parseColor("#00ff0000" );
        swipe_refresh.setProgressBackgroundColorSchemeColor( color );
        swipe_refresh.setColorSchemeResources( R.color.colorPrimary , android.R.color.holo_green_dark ,
                android.R.color.holo_orange_dark , android.R.color.holo_blue_dark );
        // Posting defers the call until the view is attached, because setRefreshing(true) made
        // right after inflation may not show the spinner.
        swipe_refresh.post( new Runnable( ) {
            @Override
            public void run() {
                swipe_refresh.setRefreshing( true );
                hidden_layout.setVisibility( View.VISIBLE );
                loadRecyclerViewData();
            }
        } );



    }

    /**
     * Called from the posted Runnables and from onRefresh; it either starts a network task or
     * resets the loading UI straight away, so the spinner never stays on when offline.
     */
    private void loadRecyclerViewData() {
        String networkStatus = NetworkUtil.getConnectivityStatusString( BusinessTripViewActivity.this );
        if(!networkStatus.equalsIgnoreCase( "Not connected to Internet" )){
            // For example, userId "42" with approvel true requests getBTRView +
            // "?_userId=42&_isAssignedMe=true"; the values are appended as they are, without URL
            // encoding.
            new ApprovalRetunRequestApi( ).execute( Constants.getBTRView + "?_userId=" + userId+"&_isAssignedMe="+approvel );
            Log.i( "TAG" , "loadRecyclerViewData: "+Constants.getBTRView + "?_userId=" + userId+"&_isAssignedMe="+approvel   );
        }else {
            // In the offline case a toast is shown and the spinner and overlay are hidden.
            Toast.makeText( getApplicationContext( ),R.string.str_connection_error,Toast.LENGTH_SHORT ).show( );
            swipe_refresh.setRefreshing( false );
            hidden_layout.setVisibility( View.GONE );
        }
    }

    /**
     * The layout shows its own spinner on a pull gesture, so only the data load is started here;
     * the overlay is not made visible on this path.
     */
    @Override
    public void onRefresh() {
        loadRecyclerViewData();
    }

    /**
     * Same deferred start as in onCreate, exposed as a public method so other code holding this
     * activity can trigger a full reload with spinner and overlay.
     */
    public void initView() {
        swipe_refresh.post( new Runnable( ) {
            @Override
            public void run() {
                swipe_refresh.setRefreshing( true );
                hidden_layout.setVisibility( View.VISIBLE );
                loadRecyclerViewData();
            }
        } );
    }

    @Override
    protected void onResume() {
        super.onResume( );
        // onResume runs after onCreate, so on first launch this post is queued behind the one from
        // onCreate; it also reloads the list each time the user comes back, for example after
        // creating a trip from the plus button.
        swipe_refresh.post( new Runnable( ) {
            @Override
            public void run() {
                swipe_refresh.setRefreshing( true );
                hidden_layout.setVisibility( View.VISIBLE );
                loadRecyclerViewData();
            }
        } );
    }

    /**
     * Fetches the return-date request list: on success it adds one newly constructed
     * BusinessTripDetatilsResponse per element of GetReturnDateRequestDetails, sets a layout
     * manager and hides the loading UI, but installs no adapter.
     */
    public class RetunRequestApi extends AsyncTask<String, Integer, String> {

        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background fetch, so the shared list is emptied
            // before any new data can arrive.
            businessDetailsarray.clear( );
            networkStatus = NetworkUtil.getConnectivityStatusString( BusinessTripViewActivity.this );
        }

        @Override
        protected String doInBackground(String... params) {
            // networkStatus was captured in onPreExecute; when offline the string "no internet" is
            // returned as a marker that onPostExecute checks for instead of calling the server.
            if(!networkStatus.equalsIgnoreCase( "Not connected to Internet" )){

                response = new JSONParser( ).getJSONFromUrl( params[0] );
                Log.i("TAG", "user response:"+response );
                return response;
            }else
                return "no internet";
        }


        @Override
        protected void onPostExecute(String response) {
            // A null body or an empty string both end in the "Cannot reach server" toast, while
            // the offline marker gets the connection toast; only a non-empty body is parsed.
            if (response != null) {
                if(response.equalsIgnoreCase( "no internet" )){
                    Toast.makeText( BusinessTripViewActivity.this,"Connection error! please check the internet connection",Toast.LENGTH_SHORT ).show( );
                }else {
                    if(response.equals( "" )){
                        Toast.makeText( BusinessTripViewActivity.this,"Cannot reach server",Toast.LENGTH_SHORT ).show( );
                    }else {
                        Log.i("TAG", "onPostExecute: "   );
                        try {
                            JSONObject jsonObject = new JSONObject( response );
                            try {
                                // getBoolean throws when Status is missing or not a boolean, which
                                // lands in the inner catch; Message and MessageAr are read in both
                                // branches, so a missing Message also aborts there.
                                if (jsonObject.getBoolean( "Status" )) {
                                    String responseMsg = jsonObject.getString( "Message" );
                                    String responseAMsg = jsonObject.getString( "MessageAr" );
                                    JSONObject jsonObject1 = jsonObject.getJSONObject( "Data" );
                                    businessDetailsarray.clear( );
                                    JSONArray jsonArray = jsonObject1.getJSONArray( "GetReturnDateRequestDetails" );
                                    for(int i = 0;i<jsonArray.length();i++){
                                        JSONObject jsonObject2 = jsonArray.getJSONObject( i );
                                        BusinessTripDetatilsResponse response1 = new BusinessTripDetatilsResponse( );
                                        businessDetailsarray.add( response1 );
                                    }

                                    LinearLayoutManager mlayoutmanager = new LinearLayoutManager( BusinessTripViewActivity.this );
                                    btr_list.setLayoutManager( mlayoutmanager );
                                    // On this task's success the loading UI is hidden here; on its
                                    // error branches the spinner and overlay stay as they were.
                                    swipe_refresh.setRefreshing( false );
                                    hidden_layout.setVisibility( View.GONE );
                                } else {
                                    String responseMsg = jsonObject.getString( "Message" );
                                    String responseAMsg = jsonObject.getString( "MessageAr" );
                                    swipe_refresh.setRefreshing( false );
                                    hidden_layout.setVisibility( View.GONE );
                                    // The flag is cleared before the dialog is shown, so later
                                    // failed refreshes only stop the spinner and show nothing.
                                    if(faliure){
                                        faliure = false;
                                        Constants.showOneButtonAlertDialog( responseMsg , BusinessTripViewActivity.this.getResources( ).getString( R.string.app_name ) , BusinessTripViewActivity.this.getResources( ).getString(R.string.ok),
                                                BusinessTripViewActivity.this );
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace( );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace( );
                        }
                    }
                }

            }else {
                Toast.makeText( BusinessTripViewActivity.this,"Cannot reach server",Toast.LENGTH_SHORT ).show( );
            }

            super.onPostExecute( response );


        }
    }

    /**
     * Fetches the trip requests used by this screen and builds the adapter from the
     * ApprovalBTRRequestsWF array; unlike RetunRequestApi it resets the loading UI on every path.
     */
    public class ApprovalRetunRequestApi extends AsyncTask<String, Integer, String> {

        String response, networkStatus;

        @Override
        protected void onPreExecute() {
            businessDetailsarray.clear( );
            // Notifies any existing adapter right after the shared list is emptied, so the view is
            // told about the change before the fetch starts.
            if (madapter != null) madapter.notifyDataSetChanged( );
            networkStatus = NetworkUtil.getConnectivityStatusString( BusinessTripViewActivity.this );
        }

        @Override
        protected String doInBackground(String... params) {
            // Same offline marker as in RetunRequestApi: the background thread skips the HTTP call
            // and returns "no internet".
            if(!networkStatus.equalsIgnoreCase( "Not connected to Internet" )){

                response = new JSONParser( ).getJSONFromUrl( params[0] );
                Log.i("TAG", "user response:"+response );
                return response;
            }else
                return "no internet";
        }


        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                if(response.equalsIgnoreCase( "no internet" )){
                    Toast.makeText( BusinessTripViewActivity.this,"Connection error! please check the internet connection",Toast.LENGTH_SHORT ).show( );
                }else {
                    // An empty body is treated like an unreachable server rather than passed to
                    // the JSON parser.
                    if(response.equals( "" )){
                        Toast.makeText( BusinessTripViewActivity.this,"Cannot reach server",Toast.LENGTH_SHORT ).show( );
                    }else {
                        Log.i("TAG", "onPostExecute: "   );
                        try {
                            JSONObject jsonObject = new JSONObject( response );
                            try {
                                // A false Status skips all list building; the message is shown
                                // once through the faliure flag and the final block below still
                                // hides the loading UI.
                                if (jsonObject.getBoolean( "Status" )) {
                                    String responseMsg = jsonObject.getString( "Message" );
                                    String responseAMsg = jsonObject.getString( "MessageAr" );
                                    JSONObject jsonObject1 = jsonObject.getJSONObject( "Data" );
                                    // Cleared again here as well as in onPreExecute, so the list
                                    // built below holds only this response's entries.
                                    businessDetailsarray.clear( );
                                    JSONArray jsonArray = jsonObject1.getJSONArray( "ApprovalBTRRequestsWF" );
                                    for(int i = 0;i<jsonArray.length();i++){
                                        JSONObject jsonObject2 = jsonArray.getJSONObject( i );
                                        BusinessTripDetatilsResponse response1 = new BusinessTripDetatilsResponse( );
                                        // A fresh list per request, so destination lines never
                                        // carry over from one trip to the next.
                                        ArrayList<BTRDestinationResponse>  btrDestinationResponses = new ArrayList<>( );

                                        // Each field is read with getString or getBoolean, which
                                        // throw when a key is absent; one missing key in any
                                        // request or destination line stops the whole parse and
                                        // goes to the inner catch, leaving the requests read so
                                        // far in the shared list and no new adapter. getString
                                        // also returns numbers as their text form.
                                        response1.setBusinessTripId(jsonObject2.getString( "BusinessTripId" ));
                                        response1.setReasonCode( jsonObject2.getString( "ReasonCode" ) );
                                        response1.setFromDate(  jsonObject2.getString( "FromDate" ) );
                                        response1.setToDate( jsonObject2.getString( "ToDate" ) );
                                        response1.setAirclass( jsonObject2.getString( "Airclass" ) );
                                        response1.setWFDUMMIESWORKFLOWSTATE( jsonObject2.getString( "WorkflowState" ) );
                                        response1.setWFDUMMIESWORKFLOWSTATENUM( jsonObject2.getString( "WorkflowStateNum" ) );
                                        response1.setAlterNativeEmployeePN( jsonObject2.getString( "AlterNativeEmployeePN" ) );
                                        response1.setAlterNativeEmployeeName( jsonObject2.getString( "AlterNativeEmployeeName" ) );
                                        response1.setNumberOfDays( jsonObject2.getString( "NumberOfDays" ) );
                                        // Read as a real boolean, so a value sent as text such as
                                        // "true" makes getBoolean throw and ends the parse.
                                        response1.setReqiureAdvances( jsonObject2.getBoolean( "ReqiureAdvances" ) );
                                        response1.setAmount( jsonObject2.getString( "Amount" ) );
                                        response1.setCurrencyCode( jsonObject2.getString( "CurrencyCode" ) );
                                        response1.setNotes( jsonObject2.getString( "Notes" ) );
                                        response1.setTransDate(jsonObject2.getString( "TransDate" )  );
                                        response1.setRequester( jsonObject2.getString( "Requester" ));
                                        response1.setDEPARTMENT( jsonObject2.getString( "DEPARTMENT" ) );
                                        response1.setPOSITION( jsonObject2.getString( "POSITION" ) );
                                        response1.setREPORTTOWORKER( jsonObject2.getString( "REPORTTOWORKER" ) );
                                        response1.setREPORTTOPOSITION( jsonObject2.getString( "REPORTTOPOSITION" ) );
                                        // Each request must carry a Destinationlines array,
                                        // possibly empty; an empty array leaves all four service
                                        // flags below unset for that trip.
                                        JSONArray jsonArray1 = jsonObject2.getJSONArray( "Destinationlines" );
                                        for(int j = 0;j<jsonArray1.length();j++){
                                            JSONObject jsonObject3 = jsonArray1.getJSONObject( j );
                                            BTRDestinationResponse btr = new BTRDestinationResponse( );
                                            btr.setAccommodation(jsonObject3.getBoolean( "Accommodation" ));
                                            btr.setAccommodationAmount( jsonObject3.getString( "AccommodationAmount" ) );
                                            btr.setAccommodationCurrency( jsonObject3.getString( "AccommodationCurrency" ) );
                                            btr.setAccommodationFromDate(  jsonObject3.getString( "AccommodationFromDate" ));
                                            btr.setAccommodationToDate( jsonObject3.getString( "AccommodationToDate" ) );
                                            btr.setFromDate( jsonObject3.getString( "FromDate" ) );
                                            btr.setFromDateTime( jsonObject3.getString( "FromDateTime" ) );
                                            btr.setFromPlace(jsonObject3.getString( "FromPlace" ) );
                                            btr.setIsTicket( jsonObject3.getBoolean( "IsTicket" ));
                                            btr.setIsTicketAmount( jsonObject3.getString( "IsTicketAmount" ) );
                                            btr.setIsTicketCurrency( jsonObject3.getString( "IsTicketCurrency" ) );
                                            btr.setIsVisa(jsonObject3.getBoolean( "IsVisa" ));
                                            btr.setIsVisaAmount( jsonObject3.getString( "IsVisaAmount" ) );
                                            btr.setIsVisaCurrency( jsonObject3.getString( "IsVisaCurrency" ) );
                                            btr.setLineRecId( jsonObject3.getString( "LineRecId" ) );
                                            btr.setOneWay(jsonObject3.getBoolean( "OneWay" ));
                                            btr.setRentCarBooking(jsonObject3.getBoolean( "RentCarBooking" ));
                                            btr.setRentCarBookingAmount( jsonObject3.getString( "RentCarBookingAmount" ) );
                                            btr.setRentCarBookingCurrency( jsonObject3.getString( "RentCarBookingCurrency" ) );
                                            btr.setRentCarBookingFromDate(  jsonObject3.getString( "RentCarBookingFromDate" ));
                                            btr.setRentCarBookingToDate( jsonObject3.getString( "RentCarBookingToDate" ) );
                                            btr.setToDate( jsonObject3.getString( "ToDate" ) );
                                            btr.setToPlace( jsonObject3.getString( "ToPlace" ) );
                                            btr.setTodateTime( jsonObject3.getString( "TodateTime" ) );
                                            btr.setTravelTimeFrom( jsonObject3.getString( "TravelTimeFrom" ) );
                                            btr.setTravelTimeTo( jsonObject3.getString( "TravelTimeTo" ) );
                                            btr.setTravelWith( jsonObject3.getString( "TravelWith" ) );
                                            btr.setTripType( jsonObject3.getString( "TripType" ) );
                                            btrDestinationResponses.add( btr );
                                        }
                                        // Always set, even when empty, so getDestinationlines() in
                                        // the next loop never returns null for entries built here.
                                        response1.setDestinationlines( btrDestinationResponses );
                                        businessDetailsarray.add( response1 );
                                    }
                                    // Folds the per-line booleans into trip-level flags: a flag is
                                    // set when at least one destination line has it, and is never
                                    // cleared. For example, lines with Accommodation true and
                                    // IsVisa true give a trip with accommodation and visa set,
                                    // while rent-a-car and ticket keep the model's default.
                                    for(int i =0;i<businessDetailsarray.size();i++){
                                        for(int j =0 ;j<businessDetailsarray.get( i ).getDestinationlines().size();j++){
                                            if(businessDetailsarray.get( i ).getDestinationlines().get( j ).getAccommodation()){
                                                businessDetailsarray.get( i ).setAccomadation( true );
                                            }
                                            if(businessDetailsarray.get( i ).getDestinationlines().get( j ).getRentCarBooking()){
                                                businessDetailsarray.get( i ).setRentacar(true);
                                            }
                                            if(businessDetailsarray.get( i ).getDestinationlines().get( j ).getIsTicket()){
                                                businessDetailsarray.get( i ).setTicket(true);
                                            }
                                            if(businessDetailsarray.get( i ).getDestinationlines().get( j ).getIsVisa()){
                                                businessDetailsarray.get( i ).setVisa(true);
                                            }
                                        }
                                    }
                                    // Records each trip's from and to dates in list order, one
                                    // pair per trip, taken after the flags are set.
                                    for(int i = 0;i<businessDetailsarray.size();i++){
                                        FromToDateResponse response1 = new FromToDateResponse();
                                        response1.setFromDate(businessDetailsarray.get( i ).getFromDate());
                                        response1.setToDate(businessDetailsarray.get( i ).getToDate());
                                        fromToDateResponses.add( response1 );
                                    }

                                    LinearLayoutManager mlayoutmanager = new LinearLayoutManager( BusinessTripViewActivity.this );
                                    btr_list.setLayoutManager( mlayoutmanager );
                                    // A new adapter is built on each successful load with the
                                    // shared list, the activity as context, the user id and the
                                    // approval flag.
                                    madapter = new BTRViewAdapter( BusinessTripViewActivity.this,businessDetailsarray,BusinessTripViewActivity.this,userId,approvel );
                                    btr_list.setAdapter( madapter );
                                    swipe_refresh.setRefreshing( false );
                                    hidden_layout.setVisibility( View.GONE );
                                } else {
                                    String responseMsg = jsonObject.getString( "Message" );
                                    String responseAMsg = jsonObject.getString( "MessageAr" );
                                    swipe_refresh.setRefreshing( false );
                                    hidden_layout.setVisibility( View.GONE );
                                    // Shares the one-time flag with RetunRequestApi, so whichever
                                    // task fails first is the only one to show the dialog.
                                    if(faliure){
                                        faliure = false;
                                        Constants.showOneButtonAlertDialog( responseMsg , BusinessTripViewActivity.this.getResources( ).getString( R.string.app_name ) , BusinessTripViewActivity.this.getResources( ).getString(R.string.ok),
                                                BusinessTripViewActivity.this );
                                    }

                                }
                            } catch (JSONException e) {
                                // Thrown when a required field is missing or has the wrong type.
                                // The trace is printed and a toast is shown.
                                e.printStackTrace( );
                                Toast.makeText( BusinessTripViewActivity.this,"Cannot reach server",Toast.LENGTH_SHORT ).show( );
                            }
                        } catch (JSONException e) {
                            // Thrown when the body is not a JSON object. The trace is printed and
                            // a toast is shown.
                            e.printStackTrace( );
                            Toast.makeText( BusinessTripViewActivity.this,"Cannot reach server",Toast.LENGTH_SHORT ).show( );
                        }
                    }
                }

            }else {
                Toast.makeText( BusinessTripViewActivity.this,"Cannot reach server",Toast.LENGTH_SHORT ).show( );
            }

            // Runs on every path, including errors and the offline marker, so an adapter built on
            // an earlier load is notified after the list was cleared, and the spinner and overlay
            // are always hidden once the task ends.
            if (madapter != null) madapter.notifyDataSetChanged( );
            swipe_refresh.setRefreshing( false );
            hidden_layout.setVisibility( View.GONE );
            // AsyncTask's own onPostExecute does nothing, so the call only keeps the override
            // chain complete.
            super.onPostExecute( response );


        }
    }


}
