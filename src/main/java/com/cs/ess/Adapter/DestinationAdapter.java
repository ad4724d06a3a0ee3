/*
 * Edits the destination lines of a business trip as rows of a RecyclerView. Each row edits one
 * entry of dropDownSelections and, when saved, copies its values into the entry at the same index
 * of the static busTripLineDataArrayList; the two lists are always removed from together so their
 * indexes stay aligned. onBindViewHolder fills a row from its model and wires switches, date
 * pickers, time-slot and place dialogs and bubble lists, and every edit marks the row unsaved. A
 * save with the UPDATE label posts the line through BTRCreateLineRecApi, while a SAVE label only
 * stores it locally. Server lines are deleted through BTRDeleteLineApi, and getItemCount shows the
 * add control only while every row is saved.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Activites.BTR_DestinationActivity;
import com.cs.ess.Activites.BusinessTripCreateActivity;
import com.cs.ess.Interface.CountListener;
import com.cs.ess.Models.BTRCreateResponse;
import com.cs.ess.Models.DropDownSelection;
import com.cs.ess.Models.PlaceResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogBTRTimePicker;
import com.cs.ess.SearchDialogs.CustomDialogPlaces;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;
import com.cs.ess.Utils.NonScrollListView;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.xujiaji.happybubble.Auto;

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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row state lives in the caller's dropDownSelections list and the trip header in
 * btrCreateResponses, whose first entry supplies the trip id and the date range for every picker.
 * The flags leave_request, edit and btr_destination choose between a locked view, an editable view
 * whose saves go to the server, and a local-only view.
 */
public class DestinationAdapter extends RecyclerView.Adapter<DestinationAdapter.MyViewHolder> {

    public static final String TAG ="TAG" ;
    /**
     * Year, zero-based month and day used to open every date picker. These fields are shared by
     * all rows and all pickers, so each click handler sets them just before building its dialog,
     * and each onDateSet compares the picked day with them and then overwrites them with that day.
     */
    private  int mYear, mMonth, mDay;

    private  int mendYear, mendMonth, mendDay;
    /**
     * Line data in the form sent to the server, one entry per row at the same index as
     * dropDownSelections. Being static, it is the same list for every adapter instance and for any
     * code that reads it. Save writes into it, delete removes from it, and the JSON payloads are
     * built from it, so an entry must exist for every row before that row is saved or deleted.
     */
    public  static ArrayList<BTRCreateResponse.BusTripLineData> busTripLineDataArrayList=new ArrayList<>();
    private Context context;
    private Activity activity;
    int count;
    String search,search1;
    CountListener mListener;

    PlaceDetailsAdapter madapter1;
    BTRTimeAdapter madapter;
    BTRTravelTypeAdapter madapter2;
    boolean edit,leave_request,btr_destination;
    /**
     * Airport data used by the place fields; place is rebuilt from it on each place tap and the
     * same list object is passed to the place dialog together with placeResponses.
     */
    ArrayList<PlaceResponse> placeResponses=new ArrayList<>();
    ArrayList<String> place=new ArrayList<>();
    /**
     * Trip header list; the code reads only index 0, so at least one entry must be present before
     * any row is bound, saved or deleted.
     */
    ArrayList<BTRCreateResponse> btrCreateResponses=new ArrayList<>();
    /**
     * One model per row. getItemCount returns its size, the bind fills each row from it, and its
     * isSave flags decide whether the activity's add control is shown.
     */
    ArrayList<DropDownSelection>dropDownSelections=new ArrayList<>();
    String checkInDate, checkoutDate;
        Boolean isToday = false;
        String str_car_from_Date, str_car_to_Date,str_acco_from_Date,str_acco_to_Date;
    /**
     * Index of the row whose delete was last tapped; BTRDeleteLineApi's success dialog removes
     * this index from both lists once the server has replied and the user presses OK.
     */
    int pos;
    boolean from=false;
    boolean to=false;
    /**
     * Option lists for the time-slot dialog and the two bubble pickers; onBindViewHolder clears
     * and refills them on each bind, so their contents are the same whichever row was bound last.
     */
    ArrayList<String> timepickarray=new ArrayList<>();
    ArrayList<String>travel_type=new ArrayList<>();
    ArrayList<String>trip_type=new ArrayList<>();
    boolean flag=false;
    String userid;
    /**
     * Keeps references to the caller's lists, not copies, so the activity and this adapter read
     * and change the same row models and place data. edit, leave_request and btr_destination are
     * read on every bind to choose the row mode and the label on the save button.
     */
    public DestinationAdapter(Context context, int count, CountListener mListener, ArrayList<String> place, ArrayList<BTRCreateResponse> btrCreateResponses, Activity activity, ArrayList<DropDownSelection> dropDownSelections, ArrayList<PlaceResponse> placeResponses, boolean edit, boolean leave_request, String userid, boolean btr_destination) {
        this.context = context;
        this.activity = activity;
        this.count = count;
        this.edit = edit;
        this.leave_request = leave_request;
        this.btr_destination=btr_destination;
        this.placeResponses = placeResponses;
        this.place = place;
        this.dropDownSelections = dropDownSelections;
        this.btrCreateResponses=btrCreateResponses;
        this.mListener=mListener;
        this.userid=userid;
    }
    /**
     * Redraws every row by telling the RecyclerView that the whole data set changed; each bound
     * row then reinstalls its listeners with fresh positions.
     */
    public void refreshCount(int count) {
        notifyDataSetChanged();
    }
    /**
     * Inflates one destination row; attachToRoot is false because the RecyclerView adds the view
     * to the parent itself.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
       itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.destination_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Fills the recycled holder from dropDownSelections at position and installs listeners that
     * capture that position. Listeners are replaced on every bind, so a recycled view never keeps
     * handlers of the row it showed before. Every path that removes a row calls
     * notifyDataSetChanged, which rebinds the remaining rows so their captured positions match the
     * lists again.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // In a leave request without edit rights every input is locked and save and delete are
        // hidden. With edit rights they are enabled again and the button reads UPDATE. The label
        // chosen here is what the save handler later tests to decide between posting to the server
        // and storing locally.
        if(leave_request)
        {
            if(!edit)
            {
                holder.destinationview.setClickable(false);
                holder.accoview.setClickable(false);
                holder.carview.setClickable(false);
                holder.ticketview.setClickable(false);
                holder.visaview.setClickable(false);
                holder. save.setVisibility(View.GONE);
                holder.delete.setVisibility(View.GONE);
                holder.accponewaycheckbox.setClickable(false);
                holder.from_place_txt.setEnabled(false);
                holder.to_place_txt.setEnabled(false);
                holder.from_layout.setEnabled(false);
                holder.to_layout.setEnabled(false);
                holder.from_time_layout.setEnabled(false);
                holder.to_time_layout.setEnabled(false);
                holder.travel_with_txt.setEnabled(false);
                holder.trip_type_txt.setEnabled(false);
               holder. acco_from_layout.setEnabled(false);
                holder.acco_to_layout.setEnabled(false);
               holder. car_from_layout.setEnabled(false);
                holder.car_to_layout.setEnabled(false);
            }
            else
            {
                holder.destinationview.setClickable(true);
                holder.accoview.setClickable(true);
                holder.carview.setClickable(true);
                holder.ticketview.setClickable(true);
                holder.visaview.setClickable(true);
                holder. save.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.VISIBLE);
                holder.accponewaycheckbox.setClickable(true);
                holder.from_place_txt.setEnabled(true);
                holder.to_place_txt.setEnabled(true);
                holder.from_layout.setEnabled(true);
                holder.to_layout.setEnabled(true);
                holder.from_time_layout.setEnabled(true);
                holder.to_time_layout.setEnabled(true);
                holder.travel_with_txt.setEnabled(true);
                holder.trip_type_txt.setEnabled(true);
                holder. acco_from_layout.setEnabled(true);
                holder.acco_to_layout.setEnabled(true);
                holder. car_from_layout.setEnabled(true);
                holder.car_to_layout.setEnabled(true);
                holder. save.setText("UPDATE");
            }
        }
        else if(btr_destination)
        {
            // Outside leave requests the btr_destination flag alone selects UPDATE, so saves from
            // that screen go to the server.
            holder.save.setText("UPDATE");
        }
        else{
            // Any other mode labels the button SAVE, which makes a save store the row only in
            // busTripLineDataArrayList without a network call.
            holder.save.setText("SAVE");
        }
        // The listeners are removed before the setChecked calls below, because setChecked fires
        // whatever listener is attached, and a listener left from an earlier bind would write this
        // row's switch values into the model of the position the holder showed before.
        holder.destinationview.setOnCheckedChangeListener(null);
        holder.accoview.setOnCheckedChangeListener(null);
        holder.carview.setOnCheckedChangeListener(null);
        holder.ticketview.setOnCheckedChangeListener(null);
        holder.visaview.setOnCheckedChangeListener(null);
        // With the listeners detached, a switch this bind changes shows or hides its section here.
        if(holder.destinationview.isChecked()!=dropDownSelections.get(position).isDestination())
            holder.destinationlayout.setVisibility(dropDownSelections.get(position).isDestination()?View.VISIBLE:View.GONE);
        if(holder.accoview.isChecked()!=dropDownSelections.get(position).isAcco())
            holder.accolayout.setVisibility(dropDownSelections.get(position).isAcco()?View.VISIBLE:View.GONE);
        if(holder.carview.isChecked()!=dropDownSelections.get(position).isCar())
            holder.carlayout.setVisibility(dropDownSelections.get(position).isCar()?View.VISIBLE:View.GONE);
        if(holder.visaview.isChecked()!=dropDownSelections.get(position).isVisa())
            holder.visalayout.setVisibility(dropDownSelections.get(position).isVisa()?View.VISIBLE:View.GONE);
        // The five switches now mirror the row model without any listener firing; ticket has no
        // section of its own, so it only needs its checked state set.
        holder. destinationview.setChecked(dropDownSelections.get(position).isDestination());
        holder. accoview.setChecked(dropDownSelections.get(position).isAcco());
        holder.carview.setChecked(dropDownSelections.get(position).isCar());
        holder. ticketview.setChecked(dropDownSelections.get(position).isTicket());
        holder. visaview.setChecked(dropDownSelections.get(position).isVisa());
        // The filtered place list in the row is always hidden on bind; places are chosen through
        // the place dialog instead.
        holder. place_filtered_list.setVisibility(View.GONE);
        // A row already saved shows a dimmed, disabled button until an edit enables it again; a
        // row not yet saved gets a full-opacity enabled button and its model flag is set false.
        if(dropDownSelections.get(position).isSave())
        {
            holder. save.setEnabled(false);
            holder.save.setAlpha(.5f);
        }
        else
        {
            holder. save.setEnabled(true);
            holder.save.setAlpha(1f);
            dropDownSelections.get(position).setSave(false);
        }
        // Tapping the destination header collapses or expands its section only while the
        // destination switch is on; with the switch off the tap does nothing and the section stays
        // hidden. The accommodation and car headers below follow the same rule with their own
        // switches.
        holder.dest_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dropDownSelections.get(position).isDestination())
                {
                    if(holder.destinationlayout.getVisibility()==View.VISIBLE)
                    {
                        holder.destinationlayout.setVisibility(View.GONE);
                    }
                    else {
                        holder.destinationlayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        holder. acc_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dropDownSelections.get(position).isAcco())
                {
                    if(holder.accolayout.getVisibility()==View.VISIBLE)
                    {
                        holder.accolayout.setVisibility(View.GONE);
                    }
                    else {
                        holder.accolayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        holder.car_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(dropDownSelections.get(position).isCar())
                {
                    if(holder.carlayout.getVisibility()==View.VISIBLE)
                    {
                        holder.carlayout.setVisibility(View.GONE);
                    }
                    else {
                        holder.carlayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Each switch change first marks the row unsaved and enables save again, then stores the
        // new state in the model and shows or hides the matching section. The accommodation, car
        // and visa switches below repeat this pattern with their own flags and sections.
        holder.destinationview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                if (isChecked) {
                    dropDownSelections.get(position).setDestination(true);
                    Log.i(TAG, "onCheckedChanged: "+position);
                    holder.destinationlayout.setVisibility(View.VISIBLE);
                } else {
                    dropDownSelections.get(position).setDestination(false);
                    holder.destinationlayout.setVisibility(View.GONE);
                }
            }
        });
        holder. accoview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);                dropDownSelections.get(position).setSave(false);
                if (isChecked) {
                    dropDownSelections.get(position).setAcco(true);
                    holder.accolayout.setVisibility(View.VISIBLE);
                } else {
                    dropDownSelections.get(position).setAcco(false);
                    holder.accolayout.setVisibility(View.GONE);
                }
            }
        });
        holder. carview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);                dropDownSelections.get(position).setSave(false);
                if (isChecked) {
                    dropDownSelections.get(position).setCar(true);
                    holder.carlayout.setVisibility(View.VISIBLE);
                } else {
                    dropDownSelections.get(position).setCar(false);
                    holder.carlayout.setVisibility(View.GONE);
                }
            }
        });
        // The ticket switch is usable only when the row's travel choice is 'By flight', compared
        // without case. For an empty or any other choice the switch is made non-clickable and a
        // toast asks for flight travel, and each touch repeats this check against the current
        // choice.
        holder. ticketview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!dropDownSelections.get(position).getTravel_with().equalsIgnoreCase(""))
                {
                    if(dropDownSelections.get(position).getTravel_with().equalsIgnoreCase("By flight"))
                    {
                        holder.ticketview.setClickable(true);
                    }
                    else
                    {
                        holder. ticketview.setClickable(false);
                        Toast.makeText(context,"Please select travel with flight",Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    holder. ticketview.setClickable(false);
                    Toast.makeText(context,"Please select travel with flight",Toast.LENGTH_SHORT).show();

                }
                // Returning false lets the touch go on to the switch's own handling, which then
                // sees the clickable flag just set for this touch.
                return false;
            }
        });
        // Ticket has no section to show, so a change only updates the model flag after marking the
        // row unsaved.
        holder. ticketview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);                dropDownSelections.get(position).setSave(false);
                if (isChecked) {
                    dropDownSelections.get(position).setTicket(true);
                } else {
                    dropDownSelections.get(position).setTicket(false);
                }
            }
        });
        holder. visaview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);                dropDownSelections.get(position).setSave(false);
                if (isChecked) {
                    dropDownSelections.get(position).setVisa(true);
                    holder.visalayout.setVisibility(View.VISIBLE);
                } else {
                    dropDownSelections.get(position).setVisa(false);
                    holder.visalayout.setVisibility(View.GONE);
                }
            }
        });
        // In a leave request a row with an empty LineRecId has never reached the server and is
        // removed locally; any other row is sent to the server for deletion and removed only after
        // BTRDeleteLineApi's success dialog is confirmed. Local removal needs more than one row,
        // so the last row cannot be removed this way. Both lists are removed at the same index so
        // they stay aligned.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos=position;
                if(leave_request)
                {
                    if(busTripLineDataArrayList.get(position).getLineRecId().equals(""))
                    {
                        if(dropDownSelections.size()>1)
                        {
                            Log.i(TAG, "destination: "+dropDownSelections.get(position).isDestination());
                            dropDownSelections.remove(position);
                            busTripLineDataArrayList.remove(position);
                            Log.i(TAG, "pos: "+position);
                            notifyDataSetChanged();
                        }
                    }
                    else
                    {
                        // The delete request names the line by the trip id from the first header
                        // entry, the line's LineRecId and the user id; a failed put is printed and
                        // the object is still sent.
                        JSONObject jsonObject=new JSONObject();

                        try {
                            jsonObject.put("BusinessTripId",btrCreateResponses.get(0).getBusinessTripId());
                            jsonObject.put("LineRecId",busTripLineDataArrayList.get(position).getLineRecId());
                            jsonObject.put("UserId",userid);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "onClick: "+jsonObject.toString());
                        new BTRDeleteLineApi().execute(jsonObject.toString());

                    }

                }
                else
                {
                    // Outside leave requests deletion is always local and keeps the same rule that
                    // one row must remain.
                    if(dropDownSelections.size()>1)
                    {
                        Log.i(TAG, "destination: "+dropDownSelections.get(position).isDestination());

                        dropDownSelections.remove(position);
                        busTripLineDataArrayList.remove(position);
                        Log.i(TAG, "pos: "+position);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        // The lists are shared fields also held by dialogs, so they are cleared before being
        // refilled; without the clear every bind would append another copy of each option. The
        // slots step by three hours from midnight, the last one ending at 23:00.
        timepickarray.clear();travel_type.clear();trip_type.clear();
        timepickarray.add("00:00 - 03:00");
        timepickarray.add("03:00 - 06:00");
        timepickarray.add("06:00 - 09:00");
        timepickarray.add("09:00 - 12:00");
        timepickarray.add("12:00 - 15:00");
        timepickarray.add("15:00 - 18:00");
        timepickarray.add("18:00 - 21:00");
        timepickarray.add("21:00 - 23:00");
        travel_type.add("By company car");
        travel_type.add("By employee car");
        // 'By flight' is the exact label the ticket switch, the bind and the save checks compare
        // against, so renaming it here changes all of those rules.
        travel_type.add("By flight");
        travel_type.add("By bus");
        travel_type.add("By train");
        trip_type.add("Business");
        trip_type.add("Personal");
        // MM-dd-yyyy is the form of the trip header dates and of every Str_ field sent to the
        // server; dd MMM yyyy is the form shown in the row's date fields and stored in the plain
        // date fields of the model.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat formatter2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEEE yyyy", Locale.US);

        // The header's from and to dates must both be in MM-dd-yyyy form; the from date sets
        // mYear, mMonth and mDay to the trip's first day before any picker opens.
        String str_from_date = btrCreateResponses.get(0).getFromDate();
        String str_to_date = btrCreateResponses.get(0).getToDate();
        Date date = null, date2 = null;
        try {
            date = simpleDateFormat.parse(str_from_date);
            date2 = simpleDateFormat.parse(str_to_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);
        flag=true;
        Log.i(TAG, "flag: "+flag);
        formatter2.format(c.getTime());


        // A one-way row hides the return date and time fields and shows them blank with the plain
        // background. The model keeps its to_date and to_time, so unticking one-way later can show
        // the earlier values again.
        holder.accponewaycheckbox.setChecked(dropDownSelections.get(position).isOne_way());
        holder.from_date.setText(""+dropDownSelections.get(position).getFrom_date());
        if (holder.accponewaycheckbox.isChecked()) {
            holder.to_time_layout.setVisibility(View.GONE);
            holder.to_layout.setVisibility(View.GONE);
            holder.to_date.setText("");
            holder.to_time.setText("");
            holder.to_time.setHint("");
            holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
            holder. to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
        }
        else
        {
            // A return trip shows the stored return date and time with the editable background and
            // the Select Time hint.
            holder.to_date.setText(""+dropDownSelections.get(position).getTo_date());
            holder. to_time.setText(""+dropDownSelections.get(position).getTo_time());
            holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
            holder. to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
            holder.to_time.setHint("Select Time");
            holder.to_time_layout.setVisibility(View.VISIBLE);
            holder.to_layout.setVisibility(View.VISIBLE);
        }
        holder. acco_fromdate.setText(""+dropDownSelections.get(position).getAcco_from_date());
        holder.acco_to_date.setText(""+dropDownSelections.get(position).getAcco_to_date());
        holder.car_fromdate.setText(""+dropDownSelections.get(position).getCar_from_date());
        holder. car_to_date.setText(""+dropDownSelections.get(position).getCar_to_date());
        holder. from_place_txt.setText(""+dropDownSelections.get(position).getFrom_place());
        holder.to_place_txt.setText(""+dropDownSelections.get(position).getTo_place());
        holder.from_time.setText(""+dropDownSelections.get(position).getFrom_time());
        // When the travel choice is not 'By flight', a ticket left on is switched off here. The
        // ticket listener is already attached, so setChecked also marks the row unsaved; the
        // following lines set the same state directly.
        if(!dropDownSelections.get(position).getTravel_with().equalsIgnoreCase("By flight"))
        {
            if(dropDownSelections.get(position).isTicket()) {
                holder.ticketview.setChecked(false);
                dropDownSelections.get(position).setTicket(false);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
            }
        }
        holder.travel_with_txt.setText(""+dropDownSelections.get(position).getTravel_with());
        holder. trip_type_txt.setText(""+dropDownSelections.get(position).getTrip_type_txt());
        // Each of the six displayed dates is parsed from dd MMM yyyy and stored again as
        // MM-dd-yyyy in the matching Str_ field, which the pickers and the save payload read. A
        // display value of 07 Jan in some year becomes 01-07 with the same year. All six must be
        // in the display form for the conversion to finish.
        Date date_from = null, date_to = null;
        Date date_acco_from = null, date_acco_to = null;
        Date date_car_from = null, date_car_to = null;
        try {
            date_from = formatter2.parse(dropDownSelections.get(position).getFrom_date());
            date_to = formatter2.parse(dropDownSelections.get(position).getTo_date());
            date_acco_from = formatter2.parse(dropDownSelections.get(position).getAcco_from_date());
            date_acco_to = formatter2.parse(dropDownSelections.get(position).getAcco_to_date());
            date_car_from = formatter2.parse(dropDownSelections.get(position).getCar_from_date());
            date_car_to = formatter2.parse(dropDownSelections.get(position).getCar_to_date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dropDownSelections.get(position).setStr_from_date(simpleDateFormat.format(date_from));
        dropDownSelections.get(position).setStr_to_date(simpleDateFormat.format(date_to));
        dropDownSelections.get(position).setStr_acco_from_date(simpleDateFormat.format(date_acco_from));
        dropDownSelections.get(position).setStr_acco_to_date(simpleDateFormat.format(date_acco_to));
        dropDownSelections.get(position).setStr_car_from_date(simpleDateFormat.format(date_car_from));
        dropDownSelections.get(position).setStr_car_to_date(simpleDateFormat.format(date_car_to));
        Log.i(TAG, "onBindViewHolder: "+dropDownSelections.size());

        // Opens a picker limited to the trip's header range and starting on its first day. The
        // picked day becomes the row's travel from date and also the accommodation and car from
        // dates, and the chosen from time is cleared so a time has to be picked again for the new
        // day.
        holder.from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                String str_from_date = btrCreateResponses.get(0).getFromDate();
                String str_to_date = btrCreateResponses.get(0).getToDate();
                Date date = null, date2 = null;
                try {
                    date = simpleDateFormat.parse(str_from_date);
                    date2 = simpleDateFormat.parse(str_to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar c = Calendar.getInstance();
                c.setTime(date);
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog dpd = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        // isToday records whether the picked day equals the day the picker opened
                        // on, which for this picker is the trip's first day.
                        if ((i == (mYear)) && ((i1) == mMonth) && (i2) == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = i;
                        mDay = i2;
                        mMonth = i1;
                        Date date1 = null;
                        try {
                            // The picker reports a zero-based month, so one is added before
                            // building the dd-MM-yyyy text; picking day 5 in the third month gives
                            // i1 as 2 and text starting with 5-3.
                            date1 = simpleDateFormat.parse((mDay) + "-" + (mMonth + 1) + "-" + mYear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date str_selected_date = null;
                        try {
                            str_selected_date = simpleDateFormat2.parse(dropDownSelections.get(position).getStr_to_date());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                     // If the new from date is later than the row's current to date, every end
                     // date of the row (travel, accommodation and car) moves to the same day and
                     // both times are cleared, so no end lies before its start. Otherwise only the
                     // from values change and the to values are left as they were.
                     if (date1.after(str_selected_date))
                        {
                            String time = simpleDateFormat1.format(date1);
                            String  ctime = simpleDateFormat3.format(date1);
                            holder.from_date.setText(time);
                            holder. to_date.setText(time);
                            dropDownSelections.get(position).setFrom_date(time);
                            dropDownSelections.get(position).setTo_date(time);
                            dropDownSelections.get(position).setStr_from_date(simpleDateFormat2.format(date1));
                            dropDownSelections.get(position).setStr_to_date(simpleDateFormat2.format(date1));
                            holder.from_time.setText("");
                            holder. to_time.setText("");
                            dropDownSelections.get(position).setFrom_time("");
                            dropDownSelections.get(position).setTo_time("");
                            holder.acco_fromdate.setText(time);
                            holder.acco_to_date.setText(time);
                            dropDownSelections.get(position).setAcco_from_date(time);
                            dropDownSelections.get(position).setAcco_to_date(time);
                            dropDownSelections.get(position).setStr_acco_from_date(simpleDateFormat2.format(date1));
                            dropDownSelections.get(position).setStr_acco_to_date(simpleDateFormat2.format(date1));
                            holder.car_fromdate.setText(time);
                            holder.car_to_date.setText(time);
                            dropDownSelections.get(position).setCar_from_date(time);
                            dropDownSelections.get(position).setCar_to_date(time);
                            dropDownSelections.get(position).setStr_car_from_date(simpleDateFormat2.format(date1));
                            dropDownSelections.get(position).setStr_car_to_date(simpleDateFormat2.format(date1));
                        }
                        else
                        {
                            String time = simpleDateFormat1.format(date1);
                            String  ctime = simpleDateFormat3.format(date1);
                            holder.from_date.setText(time);
                            dropDownSelections.get(position).setFrom_date(time);
                            dropDownSelections.get(position).setStr_from_date(simpleDateFormat2.format(date1));
                            holder.from_time.setText("");
                            dropDownSelections.get(position).setFrom_time("");
                            holder.acco_fromdate.setText(time);
                            dropDownSelections.get(position).setAcco_from_date(time);
                            dropDownSelections.get(position).setStr_acco_from_date(simpleDateFormat2.format(date1));
                            holder.car_fromdate.setText(time);
                            dropDownSelections.get(position).setCar_from_date(time);
                            dropDownSelections.get(position).setStr_car_from_date(simpleDateFormat2.format(date1));

                        }
                    }
                }, mYear, mMonth, mDay);
                // The picker's bounds are the header's first and last days, so the travel from
                // date cannot be picked outside the trip.
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date2);
                dpd.getDatePicker().setMinDate(c1.getTimeInMillis());
                dpd.getDatePicker().setMaxDate(c2.getTimeInMillis());
                dpd.setTitle("Select Date");
                dpd.show();
            }
        });
        // Opens on today's date with the row's own from date as lower bound and the trip's last
        // day as upper bound, so the return date cannot come before departure. The picked day sets
        // the travel, accommodation and car to dates together and clears the to time.
        holder.to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog dpd = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        // Here the picked day is compared with today's date, the day this picker
                        // was opened on.
                        if ((i == (mYear)) && ((i1) == mMonth) && (i2) == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = i;
                        mDay = i2;
                        mMonth = i1;
                        Date date1 = null;
                        try {
                            date1 = simpleDateFormat.parse((mDay) + "-" + (mMonth + 1) + "-" + mYear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String time = simpleDateFormat1.format(date1);
                        String  ctime = simpleDateFormat3.format(date1);
                        holder.to_date.setText(time);
                        dropDownSelections.get(position).setTo_date(time);
                        dropDownSelections.get(position).setStr_to_date(simpleDateFormat2.format(date1));
                        holder. to_time.setText("");
                        dropDownSelections.get(position).setTo_time("");
                        holder.acco_to_date.setText(time);
                        dropDownSelections.get(position).setAcco_to_date(time);
                        dropDownSelections.get(position).setStr_acco_to_date(simpleDateFormat2.format(date1));
                        holder.car_to_date.setText(time);
                        dropDownSelections.get(position).setCar_to_date(time);
                        dropDownSelections.get(position).setStr_car_to_date(simpleDateFormat2.format(date1));

                    }
                }, mYear, mMonth, mDay);
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat output1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date = null;
                try {
                    // The lower bound is read from the row's Str_from_date, which the bind and the
                    // from picker keep in MM-dd-yyyy form.
                    date = output1.parse(dropDownSelections.get(position).getStr_from_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date);
                String str_from_date = btrCreateResponses.get(0).getFromDate();
                String str_to_date = btrCreateResponses.get(0).getToDate();
                Date date2 = null, date3 = null;
                try {
                    date2 = simpleDateFormat.parse(str_from_date);
                    date3 = simpleDateFormat.parse(str_to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date3);
                dpd.getDatePicker().setMinDate(c1.getTimeInMillis());
                dpd.getDatePicker().setMaxDate(c2.getTimeInMillis());
                dpd.setTitle("Select Date");
                dpd.show();

            }
        });
        // Sets the activity's static str_time flag true before opening, whereas the to-time field
        // sets it false. The dialog gets the slot list, this row's position, the row's from and to
        // dates and its current from time, is anchored to the field, and is kept in a static field
        // of BTR_DestinationActivity.
        holder.from_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                BTR_DestinationActivity.str_time=true;
                BTR_DestinationActivity.customDialogBTRTimePicker =
                        (CustomDialogBTRTimePicker) new CustomDialogBTRTimePicker(context,timepickarray,position,activity,dropDownSelections.get(position).getStr_from_date(),dropDownSelections.get(position).getStr_to_date(),dropDownSelections.get(position).getFrom_time())
                                .autoPosition(Auto.AROUND).setClickedView(holder.from_time_layout);
                BTR_DestinationActivity.customDialogBTRTimePicker.show();
            }
        });
        holder.to_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                Log.i(TAG, "onClick: "+BTR_DestinationActivity.start_time);
                // A to time can be chosen only after a from time: with the from field empty an
                // alert is shown and no dialog opens. Otherwise the dialog is opened with the same
                // arguments as for the from time, the current from time included, and with
                // softShowUp.
                if(holder.from_time.getText().toString().length()==0)
                {
                    Constants.showOneButtonAlertDialog("Please select From Time", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);

                }
                else {
                    BTR_DestinationActivity.str_time=false;
                    BTR_DestinationActivity.customDialogBTRTimePicker =
                            (CustomDialogBTRTimePicker) new CustomDialogBTRTimePicker(context, timepickarray, position, activity, dropDownSelections.get(position).getStr_from_date(), dropDownSelections.get(position).getStr_to_date(), dropDownSelections.get(position).getFrom_time())
                                    .autoPosition(Auto.AROUND).softShowUp().setClickedView(holder.to_time_layout);
                    BTR_DestinationActivity.customDialogBTRTimePicker.show();
                }
            }
        });
        // Tapping the from place marks the row unsaved, sets the activity's placefrom flag true
        // and opens the place dialog for this row.
        holder. from_place_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local broadcast with the action 'scroll' is sent first; any receiver
                // registered for that action through LocalBroadcastManager gets it.
                Intent intent = new Intent("scroll");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                    BTR_DestinationActivity.placefrom=true;
                    // place is cleared and refilled with one 'AIRPORT - Country' entry per
                    // placeResponses item, in the same order as placeResponses.
                    place.clear();
                     for (int j = 0; j < placeResponses.size();j++)
                          {
                        place.add(placeResponses.get(j).getAIRPORT() + " - " + placeResponses.get(j).getCountry());

                          }
                // The search text is read at tap time, before the delay. The dialog opens 1000 ms
                // later through a Handler on the current thread, seeded with that text and this
                // row's position.
                final String search_text = holder.from_place_txt.getText().toString();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        BTR_DestinationActivity.customDialogPlaces=(CustomDialogPlaces)
                    new CustomDialogPlaces(context,place,placeResponses,search_text,position)
                    .autoPosition(Auto.AROUND).setClickedView(holder.from_place_txt);
                    BTR_DestinationActivity.customDialogPlaces.show();
                    }
                }, 1000);

            }
        });
        // Works like the from place field, but placefrom is set false and the dialog opens at
        // once, with no scroll broadcast and no delay.
        holder. to_place_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                    BTR_DestinationActivity.placefrom=false;
                    place.clear();
                    for (int j = 0; j < placeResponses.size(); j++)
                    {
                        place.add(placeResponses.get(j).getAIRPORT() + " - " + placeResponses.get(j).getCountry());
                    }
                    String search_text = holder.to_place_txt.getText().toString();
                BTR_DestinationActivity.customDialogPlaces=(CustomDialogPlaces)
                        new CustomDialogPlaces(context,place,placeResponses,search_text,position)
                                .autoPosition(Auto.AROUND).setClickedView(holder.to_place_txt);
                BTR_DestinationActivity.customDialogPlaces.show();

            }
        });
        holder.travel_with_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              try
              {
                  // trip_type_boolean false marks that the bubble list holds travel types. The
                  // activity's hidden_layout is shown while the bubble is open, and the list
                  // adapter receives the popup and this row's position.
                  BTR_DestinationActivity.trip_type_boolean=false;
                  holder. save.setEnabled(true);
                  holder.save.setAlpha(1f);
                  dropDownSelections.get(position).setSave(false);
                  // Inflate the popup's contents
                  BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.branch_list_bubble, null);
                  final PopupWindow popupWindow = BubblePopupHelper.create(context, bubbleLayout);
                  BTR_DestinationActivity.hidden_layout.setVisibility(View.VISIBLE);
                  ListView listView = bubbleLayout.findViewById(R.id.branch_list);
                  madapter2 = new BTRTravelTypeAdapter(context, travel_type,popupWindow,position);
                  listView.setAdapter(madapter2);
                  // The bubble is placed at the field's left edge and just below it: the field's
                  // on-screen top plus its height. A field whose top is at y 400 with height 60
                  // puts the bubble's top at 460.
                  int[] array = new int[2];
                  holder.travel_with_txt.getLocationOnScreen(array);
                  bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                  popupWindow.showAtLocation(holder.travel_with_txt, Gravity.NO_GRAVITY, array[0], holder.travel_with_txt.getHeight()+array[1]);
              }
              catch (Exception e)
              {
                  // Any failure while building or showing the bubble is printed and the tap is
                  // otherwise ignored.
                  e.printStackTrace();
              }
            }

        });
        holder.trip_type_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
            try
            {
                // Same bubble as the travel field, with trip_type_boolean set true and the
                // Business and Personal choices.
                BTR_DestinationActivity.trip_type_boolean=true;
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                // Inflate the popup's contents
                BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.branch_list_bubble, null);
                final PopupWindow popupWindow = BubblePopupHelper.create(context, bubbleLayout);
                BTR_DestinationActivity.hidden_layout.setVisibility(View.VISIBLE);
                ListView listView = bubbleLayout.findViewById(R.id.branch_list);
                madapter2 = new BTRTravelTypeAdapter (context, trip_type,popupWindow,position);
                listView.setAdapter(madapter2);
                int[] array = new int[2];
                holder. trip_type_txt.getLocationOnScreen(array);
                bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                popupWindow.showAtLocation(holder.trip_type_txt, Gravity.NO_GRAVITY, array[0], holder.trip_type_txt.getHeight()+array[1]);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            }

        });
        // The accommodation from picker is bounded by the row's own travel dates, read from its
        // Str_ fields, and opens on the travel from date. Both Str_ values must be in MM-dd-yyyy
        // form.
        holder.acco_from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);

                String str_from_date = dropDownSelections.get(position).getStr_from_date();
                String str_to_date = dropDownSelections.get(position).getStr_to_date();
                Date date = null, date2 = null;
                try {
                    date = simpleDateFormat.parse(str_from_date);
                    date2 = simpleDateFormat.parse(str_to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar c = Calendar.getInstance();
                c.setTime(date);
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog dpd = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if ((i == (mYear)) && ((i1) == mMonth) && (i2) == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = i;
                        mDay = i2;
                        mMonth = i1;
                        Date date1 = null;
                        try {
                            date1 = simpleDateFormat.parse((mDay) + "-" + (mMonth + 1) + "-" + mYear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date str_selected_date = null;
                        try {
                            str_selected_date = simpleDateFormat2.parse(dropDownSelections.get(position).getStr_acco_to_date());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // If the picked day is after the current accommodation to date, both
                        // accommodation dates move to it; otherwise only the accommodation from
                        // date changes.
                        if (date1.after(str_selected_date))
                        {
                            String time = simpleDateFormat1.format(date1);
                            String  ctime = simpleDateFormat3.format(date1);
                            holder. acco_fromdate.setText(time);
                            holder. acco_to_date.setText(time);
                            dropDownSelections.get(position).setAcco_from_date(time);
                            dropDownSelections.get(position).setAcco_to_date(time);
                            dropDownSelections.get(position).setStr_acco_from_date(simpleDateFormat2.format(date1));
                            dropDownSelections.get(position).setStr_acco_to_date(simpleDateFormat2.format(date1));
                        }
                        else
                        {
                            String time = simpleDateFormat1.format(date1);
                            String  ctime = simpleDateFormat3.format(date1);
                            holder.acco_fromdate.setText(time);
                            dropDownSelections.get(position).setAcco_from_date(time);
                            dropDownSelections.get(position).setStr_acco_from_date(simpleDateFormat2.format(date1));

                        }
                    }
                }, mYear, mMonth, mDay);
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date2);
                dpd.getDatePicker().setMinDate(c1.getTimeInMillis());
                dpd.getDatePicker().setMaxDate(c2.getTimeInMillis());
                dpd.setTitle("Select Date");
                dpd.show();
            }
        });
        // Opens on today's date with the accommodation from date as lower bound and the row's
        // travel to date as upper bound; only the accommodation to values change.
        holder.acco_to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog dpd = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if ((i == (mYear)) && ((i1) == mMonth) && (i2) == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = i;
                        mDay = i2;
                        mMonth = i1;
                        Date date1 = null;
                        try {
                            date1 = simpleDateFormat.parse((mDay) + "-" + (mMonth + 1) + "-" + mYear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String time = simpleDateFormat1.format(date1);
                        String  ctime = simpleDateFormat3.format(date1);
                        holder.acco_to_date.setText(time);
                        dropDownSelections.get(position).setAcco_to_date(time);
                        dropDownSelections.get(position).setStr_acco_to_date(simpleDateFormat2.format(date1));
                    }
                }, mYear, mMonth, mDay);
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat output1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date = null;
                try {
                    // The lower bound comes from the row's Str_acco_from_date, kept in MM-dd-yyyy
                    // form by the bind and the accommodation from picker.
                    date = output1.parse(dropDownSelections.get(position).getStr_acco_from_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date);
                String str_from_date = dropDownSelections.get(position).getStr_from_date();
                String str_to_date = dropDownSelections.get(position).getStr_to_date();
                Date date2 = null, date3 = null;
                try {
                    date2 = simpleDateFormat.parse(str_from_date);
                    date3 = simpleDateFormat.parse(str_to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date3);
                dpd.getDatePicker().setMinDate(c1.getTimeInMillis());
                dpd.getDatePicker().setMaxDate(c2.getTimeInMillis());
                dpd.setTitle("Select Date");
                dpd.show();

            }
        });
        // The car from picker follows the accommodation rule: bounded by the row's travel dates
        // and opening on the travel from date.
        holder. car_from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                String str_from_date = dropDownSelections.get(position).getStr_from_date();
                String str_to_date = dropDownSelections.get(position).getStr_to_date();
                Date date = null, date2 = null;
                try {
                    date = simpleDateFormat.parse(str_from_date);
                    date2 = simpleDateFormat.parse(str_to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar c = Calendar.getInstance();
                c.setTime(date);
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog dpd = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if ((i == (mYear)) && ((i1) == mMonth) && (i2) == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = i;
                        mDay = i2;
                        mMonth = i1;
                        Date date1 = null;
                        try {
                            date1 = simpleDateFormat.parse((mDay) + "-" + (mMonth + 1) + "-" + mYear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Date str_selected_date = null;
                        try {
                            str_selected_date = simpleDateFormat2.parse(dropDownSelections.get(position).getStr_car_to_date());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // A picked day after the current car to date moves both car dates to it;
                        // otherwise only the car from date changes.
                        if (date1.after(str_selected_date))
                        {
                            String time = simpleDateFormat1.format(date1);
                            String  ctime = simpleDateFormat3.format(date1);
                            holder. car_fromdate.setText(time);
                            holder. car_to_date.setText(time);
                            dropDownSelections.get(position).setCar_from_date(time);
                            dropDownSelections.get(position).setCar_to_date(time);
                            dropDownSelections.get(position).setStr_car_from_date(simpleDateFormat2.format(date1));
                            dropDownSelections.get(position).setStr_car_to_date(simpleDateFormat2.format(date1));
                        }
                        else
                        {
                            String time = simpleDateFormat1.format(date1);
                            String  ctime = simpleDateFormat3.format(date1);
                            holder.  car_fromdate.setText(time);
                            dropDownSelections.get(position).setCar_from_date(time);
                            dropDownSelections.get(position).setStr_car_from_date(simpleDateFormat2.format(date1));
                        }
                    }
                }, mYear, mMonth, mDay);
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date);
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date2);
                dpd.getDatePicker().setMinDate(c1.getTimeInMillis());
                dpd.getDatePicker().setMaxDate(c2.getTimeInMillis());
                dpd.setTitle("Select Date");
                dpd.show();
            }
        });
        // Opens on today's date with the car from date as lower bound and the row's travel to date
        // as upper bound; only the car to values change.
        holder.car_to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder. save.setEnabled(true);
                holder.save.setAlpha(1f);
                dropDownSelections.get(position).setSave(false);
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog dpd = new DatePickerDialog(context,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if ((i == (mYear)) && ((i1) == mMonth) && (i2) == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = i;
                        mDay = i2;
                        mMonth = i1;
                        Date date1 = null;
                        try {
                            date1 = simpleDateFormat.parse((mDay) + "-" + (mMonth + 1) + "-" + mYear);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String time = simpleDateFormat1.format(date1);
                        String  ctime = simpleDateFormat3.format(date1);
                        holder.car_to_date.setText(time);
                        dropDownSelections.get(position).setCar_to_date(time);
                        dropDownSelections.get(position).setStr_car_to_date(simpleDateFormat2.format(date1));
                    }
                }, mYear, mMonth, mDay);
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat output1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date = null;
                try {
                    date = output1.parse(dropDownSelections.get(position).getStr_car_from_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c1 = Calendar.getInstance();
                c1.setTime(date);
                String str_from_date = dropDownSelections.get(position).getStr_from_date();
                String str_to_date = dropDownSelections.get(position).getStr_to_date();
                Date date2 = null, date3 = null;
                try {
                    date2 = simpleDateFormat.parse(str_from_date);
                    date3 = simpleDateFormat.parse(str_to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar c2 = Calendar.getInstance();
                c2.setTime(date3);
                dpd.getDatePicker().setMinDate(c1.getTimeInMillis());
                dpd.getDatePicker().setMaxDate(c2.getTimeInMillis());
                dpd.setTitle("Select Date");
                dpd.show();

            }
        });
        // onClick runs after the checkbox has already toggled itself. In a leave request without
        // edit rights the tick is set back to the model's one-way value, so the tap has no lasting
        // effect. In the other cases the new state is stored, the row is marked unsaved, and the
        // return fields are hidden and blanked when ticked or shown and refilled when unticked.
        holder.accponewaycheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(leave_request)
                {
                    if(!edit)
                    {
                        if(dropDownSelections.get(position).isOne_way())
                        {
                            holder.accponewaycheckbox.setChecked(true);
                        }
                        else
                        {
                            holder.accponewaycheckbox.setChecked(false);
                        }
                    }
                    else
                    {
                        holder. save.setEnabled(true);
                        holder.save.setAlpha(1f);
                        dropDownSelections.get(position).setSave(false);
                        if (holder.accponewaycheckbox.isChecked()) {
                            dropDownSelections.get(position).setOne_way(true);
                            holder.to_layout.setVisibility(View.GONE);
                            holder.to_time_layout.setVisibility(View.GONE);
                            holder.to_layout.setEnabled(false);
                            holder.to_time_layout.setEnabled(false);
                            holder.to_date.setText("");
                            holder. to_time.setText("");
                            holder.to_time.setHint("");
                            holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
                            holder.to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
                        }
                        else
                        {
                            holder. to_layout.setVisibility(View.VISIBLE);
                            holder.to_time_layout.setVisibility(View.VISIBLE);
                            dropDownSelections.get(position).setOne_way(false);
                            holder. to_layout.setEnabled(true);
                            holder.to_time_layout.setEnabled(true);
                            // The refill reads the model, whose to_date and to_time were kept
                            // while the row was one way, so earlier choices show again.
                            holder.to_date.setText(""+dropDownSelections.get(position).getTo_date());
                            holder.to_time.setText(""+dropDownSelections.get(position).getTo_time());
                            holder.to_time.setHint("Select Time");
                            holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
                            holder. to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
                        }
                    }
                }
                else
                {
                    // Outside leave requests the one-way box is always editable and follows the
                    // same hide and restore steps as the editable leave request case.
                    holder. save.setEnabled(true);
                    holder.save.setAlpha(1f);
                    dropDownSelections.get(position).setSave(false);
                    if (holder.accponewaycheckbox.isChecked()) {
                        dropDownSelections.get(position).setOne_way(true);
                        holder.to_layout.setVisibility(View.GONE);
                        holder.to_time_layout.setVisibility(View.GONE);
                        holder.to_layout.setEnabled(false);
                        holder.to_time_layout.setEnabled(false);
                        holder.to_date.setText("");
                        holder. to_time.setText("");
                        holder.to_time.setHint("");
                        holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
                        holder.to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
                    }
                    else
                    {
                        dropDownSelections.get(position).setOne_way(false);
                        holder. to_layout.setVisibility(View.VISIBLE);
                        holder.to_time_layout.setVisibility(View.VISIBLE);
                        holder. to_layout.setEnabled(true);
                        holder.to_time_layout.setEnabled(true);
                        holder.to_date.setText(""+dropDownSelections.get(position).getTo_date());
                        holder.to_time.setText(""+dropDownSelections.get(position).getTo_time());
                        holder.to_time.setHint("Select Time");
                        holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
                        holder. to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
                    }
                }

            }
        });
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // save_boolean is written into the activity's save_count at this row's index once
                // the row passes validation.
                Boolean save_boolean=true;
            boolean is_leaverequset=false;
            if(holder. destinationview.isChecked())
            {
                // Checks run in a fixed order and stop at the first gap with one alert: from
                // place, to place, from time, travel choice, trip type, then to time.
                // is_leaverequset becomes true only when every check passes.
                if(holder.from_place_txt.getText().toString().length()==0)
                {
                    Constants.showOneButtonAlertDialog( "Please select from place", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                }
                else if (holder. to_place_txt.getText().toString().length() == 0) {
                    Constants.showOneButtonAlertDialog( "Please select to place", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                }
                else if (holder.from_time.getText().toString().length() == 0) {
                    Constants.showOneButtonAlertDialog( "Please select from time", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                }
                else if (holder.travel_with_txt.getText().toString().length() == 0) {
                    Constants.showOneButtonAlertDialog( "Please select travelling with opition", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                }
                else if (holder. trip_type_txt.getText().toString().length() == 0) {
                    Constants.showOneButtonAlertDialog( "Please select trip type opition", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                }
                else if (holder. to_time.getText().toString().length() == 0) {
                    // An empty to time is accepted only on a one-way row; there the flight rule
                    // still applies, so a one-way 'By flight' row without the ticket switch is
                    // refused.
                    if (!holder.accponewaycheckbox.isChecked()) {
                        Constants.showOneButtonAlertDialog("Please select to time", context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok), activity);

                    }
                    else
                        {
                        if(holder.travel_with_txt.getText().toString().equals("By flight")) {
                            if (!holder.ticketview.isChecked())
                                Constants.showOneButtonAlertDialog("Please select ticket as travel with is \"By flight\" ", context.getResources().getString(R.string.app_name),
                                        context.getResources().getString(R.string.ok), activity);
                            else
                                is_leaverequset = true;
                        }
                        else
                            is_leaverequset = true;
                    }
                }
                else if (holder.travel_with_txt.getText().toString().equals("By flight")) {

                    // With a to time present, 'By flight' still requires the ticket switch, while
                    // any other travel choice passes.
                    if (!holder.ticketview.isChecked()) {
                        Constants.showOneButtonAlertDialog("Please select ticket as travel with is \"By flight\" ", context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok), activity);

                    } else {
                        is_leaverequset = true;
                    }

                } else {
                    is_leaverequset = true;

                }
            }
            else
                {
                // With the destination switch off nothing else is checked and the save stops at
                // this alert.
                Constants.showOneButtonAlertDialog( "Please select Destination", context.getResources().getString(R.string.app_name),
                        context.getResources().getString(R.string.ok), activity);

            }
            if(is_leaverequset)
            {
                // The label set during bind chooses the path: UPDATE writes the row into
                // busTripLineDataArrayList and posts it, while SAVE only writes it locally and
                // keeps the line's id empty.
                if(holder. save.getText().toString().equals("UPDATE"))
                {
                    if(holder. destinationview.isChecked())
                    {
                        busTripLineDataArrayList.get(position).setSave(true);
                        busTripLineDataArrayList.get(position).setFromDate(dropDownSelections.get(position).getStr_from_date());
                        // On a one-way row to_date is blank, so ToDate keeps whatever value the
                        // line already had, while TodateTime falls back to the from date and ends
                        // up equal to FromDateTime.
                        if(!holder. to_date.getText().toString().equals(""))
                        {
                            busTripLineDataArrayList.get(position).setToDate(dropDownSelections.get(position).getStr_to_date());
                        }
                        busTripLineDataArrayList.get(position).setFromPlace(holder.from_place_txt.getText().toString());
                        busTripLineDataArrayList.get(position).setToPlace(holder. to_place_txt.getText().toString());
                        busTripLineDataArrayList.get(position).setFromDateTime(dropDownSelections.get(position).getStr_from_date());
                        if(!holder. to_date.getText().toString().equals(""))
                        {
                            busTripLineDataArrayList.get(position).setTodateTime(dropDownSelections.get(position).getStr_to_date());
                        }
                        else
                        {
                            busTripLineDataArrayList.get(position).setTodateTime(dropDownSelections.get(position).getStr_from_date());
                        }
                        if (holder. accponewaycheckbox.isChecked())
                            busTripLineDataArrayList.get(position).setOneWay(true);
                        else
                            busTripLineDataArrayList.get(position).setOneWay(false);
                        busTripLineDataArrayList.get(position).setTravelTimeFrom(holder. from_time.getText().toString());
                        busTripLineDataArrayList.get(position).setTravelTimeTo(holder. to_time.getText().toString());
                        busTripLineDataArrayList.get(position).setTravelWith(holder.travel_with_txt.getText().toString());
                        busTripLineDataArrayList.get(position).setTripType(holder. trip_type_txt.getText().toString());
                        // Each option writes its flag; a switched-on one also writes its fields.
                        // Amounts are sent as 0 and currencies as empty text.
                        if(holder. carview.isChecked())
                        {
                            busTripLineDataArrayList.get(position).setRentCarBooking(true);
                            busTripLineDataArrayList.get(position).setRentCarBookingAmount(0);
                            busTripLineDataArrayList.get(position).setRentCarBookingCurrency("");
                            busTripLineDataArrayList.get(position).setRentCarBookingFromDate(dropDownSelections.get(position).getStr_car_from_date());
                            busTripLineDataArrayList.get(position).setRentCarBookingToDate(dropDownSelections.get(position).getStr_car_to_date());
                        }
                        else
                            busTripLineDataArrayList.get(position).setRentCarBooking(false);
                        if(holder. ticketview.isChecked())
                        {
                            busTripLineDataArrayList.get(position).setIsTicket(true);
                            busTripLineDataArrayList.get(position).setIsTicketAmount(0);
                            busTripLineDataArrayList.get(position).setIsTicketCurrency("");
                        }
                        else
                            busTripLineDataArrayList.get(position).setIsTicket(false);
                        if(holder. visaview.isChecked())
                        {
                            busTripLineDataArrayList.get(position).setIsVisa(true);
                            busTripLineDataArrayList.get(position).setIsVisaAmount(0);
                            busTripLineDataArrayList.get(position).setIsVisaCurrency("");
                        }
                        else
                            busTripLineDataArrayList.get(position).setIsVisa(false);
                        if(holder. accoview.isChecked())
                        {
                            busTripLineDataArrayList.get(position).setAccommodation(true);
                            busTripLineDataArrayList.get(position).setAccommodationAmount(0);
                            busTripLineDataArrayList.get(position).setAccommodationCurrency("");
                            busTripLineDataArrayList.get(position).setAccommodationFromDate(dropDownSelections.get(position).getStr_acco_from_date());
                            busTripLineDataArrayList.get(position).setAccommodationToDate(dropDownSelections.get(position).getStr_acco_to_date());
                        }
                        else
                            busTripLineDataArrayList.get(position).setAccommodation(false);
                    }
                    // The payload is read back from the line entry just filled, plus the user id
                    // and the trip id of the first header entry, and is sent on a background task.
                    // A failed put is printed and the partly filled object is still sent.
                    JSONObject jsonObject=new JSONObject();

                    try {
                        jsonObject.put("UserId",userid);
                        jsonObject.put("BusinessTripId",btrCreateResponses.get(0).getBusinessTripId());
                        jsonObject.put("Accommodation",busTripLineDataArrayList.get(position).getAccommodation());
                        jsonObject.put("AccommodationAmount",busTripLineDataArrayList.get(position).getAccommodationAmount());
                        jsonObject.put("AccommodationCurrency",busTripLineDataArrayList.get(position).getAccommodationCurrency());
                        jsonObject.put("AccommodationFromDate",busTripLineDataArrayList.get(position).getAccommodationFromDate());
                        jsonObject.put("AccommodationToDate",busTripLineDataArrayList.get(position).getAccommodationToDate());
                        jsonObject.put("FromDate",busTripLineDataArrayList.get(position).getFromDate());
                        jsonObject.put("FromDateTime",busTripLineDataArrayList.get(position).getFromDateTime());
                        jsonObject.put("FromPlace",busTripLineDataArrayList.get(position).getFromPlace());
                        jsonObject.put("IsTicket",busTripLineDataArrayList.get(position).getIsTicket());
                        jsonObject.put("IsTicketAmount",busTripLineDataArrayList.get(position).getIsTicketAmount());
                        jsonObject.put("IsTicketCurrency",busTripLineDataArrayList.get(position).getIsTicketCurrency());
                        jsonObject.put("IsVisa",busTripLineDataArrayList.get(position).getIsVisa());
                        jsonObject.put("IsVisaAmount",busTripLineDataArrayList.get(position).getIsVisaAmount());
                        jsonObject.put("IsVisaCurrency",busTripLineDataArrayList.get(position).getIsVisaCurrency());
                        jsonObject.put("LineRecId",busTripLineDataArrayList.get(position).getLineRecId());
                        jsonObject.put("OneWay",busTripLineDataArrayList.get(position).getOneWay());
                        jsonObject.put("RentCarBooking",busTripLineDataArrayList.get(position).getRentCarBooking());
                        jsonObject.put("RentCarBookingAmount",busTripLineDataArrayList.get(position).getRentCarBookingAmount());
                        jsonObject.put("RentCarBookingCurrency",busTripLineDataArrayList.get(position).getRentCarBookingCurrency());
                        jsonObject.put("RentCarBookingFromDate",busTripLineDataArrayList.get(position).getRentCarBookingFromDate());
                        jsonObject.put("RentCarBookingToDate",busTripLineDataArrayList.get(position).getRentCarBookingToDate());
                        jsonObject.put("ToDate",busTripLineDataArrayList.get(position).getToDate());
                        jsonObject.put("ToPlace",busTripLineDataArrayList.get(position).getToPlace());
                        jsonObject.put("TodateTime",busTripLineDataArrayList.get(position).getTodateTime());
                        jsonObject.put("TravelTimeFrom",busTripLineDataArrayList.get(position).getTravelTimeFrom());
                        jsonObject.put("TravelTimeTo",busTripLineDataArrayList.get(position).getTravelTimeTo());
                        jsonObject.put("TravelWith",busTripLineDataArrayList.get(position).getTravelWith());
                        jsonObject.put("TripType",busTripLineDataArrayList.get(position).getTripType());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i(TAG, "jsonObject: "+jsonObject.toString());
                    new BTRCreateLineRecApi().execute(jsonObject.toString());
                    // save_count on the activity marks this row saved right away, before the
                    // server has replied.
                    BTR_DestinationActivity.save_count.set(position,save_boolean);
                }
                else {
                    Log.i(TAG, "destinationview: "+holder.destinationview.isChecked());
                    // The local path marks the row in save_count first and then copies the row
                    // into the line entry the same way the server path does.
                    BTR_DestinationActivity.save_count.set(position,save_boolean);
                    if(holder. destinationview.isChecked())
                    {
                        busTripLineDataArrayList.get(position).setSave(true);
                        busTripLineDataArrayList.get(position).setFromDate(dropDownSelections.get(position).getStr_from_date());
                        if(!holder. to_date.getText().toString().equals(""))
                        {
                            busTripLineDataArrayList.get(position).setToDate(dropDownSelections.get(position).getStr_to_date());
                        }
                        busTripLineDataArrayList.get(position).setFromPlace(holder.from_place_txt.getText().toString());
                        busTripLineDataArrayList.get(position).setToPlace(holder. to_place_txt.getText().toString());
                        busTripLineDataArrayList.get(position).setFromDateTime(dropDownSelections.get(position).getStr_from_date());
                        if(!holder. to_date.getText().toString().equals(""))
                        {
                            busTripLineDataArrayList.get(position).setTodateTime(dropDownSelections.get(position).getStr_to_date());
                        }
                        else
                        {
                            busTripLineDataArrayList.get(position).setTodateTime(dropDownSelections.get(position).getStr_from_date());
                        }
                        // An empty LineRecId marks the line as not yet on the server; in a leave
                        // request the delete handler removes such a line locally instead of
                        // calling the server.
                        busTripLineDataArrayList.get(position).setLineRecId("");
                        if (holder. accponewaycheckbox.isChecked())
                            busTripLineDataArrayList.get(position).setOneWay(true);
                        else
                            busTripLineDataArrayList.get(position).setOneWay(false);
                        busTripLineDataArrayList.get(position).setTravelTimeFrom(holder. from_time.getText().toString());
                        busTripLineDataArrayList.get(position).setTravelTimeTo(holder. to_time.getText().toString());
                        busTripLineDataArrayList.get(position).setTravelWith(holder.travel_with_txt.getText().toString());
                        busTripLineDataArrayList.get(position).setTripType(holder. trip_type_txt.getText().toString());
                        if(holder. carview.isChecked())
                        {
                            busTripLineDataArrayList.get(position).setRentCarBooking(true);
                            busTripLineDataArrayList.get(position).setRentCarBookingAmount(0);
                            busTripLineDataArrayList.get(position).setRentCarBookingCurrency("");
                            busTripLineDataArrayList.get(position).setRentCarBookingFromDate(dropDownSelections.get(position).getStr_car_from_date());
                            busTripLineDataArrayList.get(position).setRentCarBookingToDate(dropDownSelections.get(position).getStr_car_to_date());
                        }
                        else
                            busTripLineDataArrayList.get(position).setRentCarBooking(false);
                        if(holder. ticketview.isChecked())
                        {
                            busTripLineDataArrayList.get(position).setIsTicket(true);
                            busTripLineDataArrayList.get(position).setIsTicketAmount(0);
                            busTripLineDataArrayList.get(position).setIsTicketCurrency("");
                            busTripLineDataArrayList.get(position).setIsTicketCurrency("");
                        }
                        else
                            busTripLineDataArrayList.get(position).setIsTicket(false);
                        if(holder. visaview.isChecked())
                        {
                            busTripLineDataArrayList.get(position).setIsVisa(true);
                            busTripLineDataArrayList.get(position).setIsVisaAmount(0);
                            busTripLineDataArrayList.get(position).setIsVisaCurrency("");
                        }
                        else
                            busTripLineDataArrayList.get(position).setIsVisa(false);
                        if(holder. accoview.isChecked())
                        {
                            busTripLineDataArrayList.get(position).setAccommodation(true);
                            busTripLineDataArrayList.get(position).setAccommodationAmount(0);
                            busTripLineDataArrayList.get(position).setAccommodationCurrency("");
                            busTripLineDataArrayList.get(position).setAccommodationFromDate(dropDownSelections.get(position).getStr_acco_from_date());
                            busTripLineDataArrayList.get(position).setAccommodationToDate(dropDownSelections.get(position).getStr_acco_to_date());

                        }
                        else
                            busTripLineDataArrayList.get(position).setAccommodation(false);
                    }
                }


                // After a passing save the row is locked as saved and its destination,
                // accommodation and car sections collapse.
                holder. save.setEnabled(false);
                holder.save.setAlpha(.5f);
                dropDownSelections.get(position).setSave(true);
                holder.destinationlayout.setVisibility(View.GONE);
                holder.accolayout.setVisibility(View.GONE);
                holder.carlayout.setVisibility(View.GONE);
                Boolean save_btn=true;
                // The add control on the activity appears only when every row's save flag is true;
                // a single unsaved row keeps it hidden.
                for(int k=0;k<dropDownSelections.size();k++)
                {
                    if(!dropDownSelections.get(k).isSave())
                    {
                        save_btn=false;
                    }
                }
                if(save_btn)
                {
                    BTR_DestinationActivity.pluse.setVisibility(View.VISIBLE);
                }
                else
                {
                    BTR_DestinationActivity.pluse.setVisibility(View.GONE);
                }
            }
            }
        });
    }


    /**
     * Besides returning the row count, this sets the add control's visibility every time the
     * RecyclerView asks for the count. In a leave request without edit rights it is always hidden.
     * Otherwise it shows only when every row is saved, which includes an empty list, where the
     * loop never clears save_boolean.
     */
    @Override
    public int getItemCount() {
        Boolean save_boolean = true;
        for (int i = 0; i < dropDownSelections.size(); i++) {

            if (!dropDownSelections.get(i).isSave()) {
                save_boolean = false;

            }


        }
        if(leave_request)
        {
            if(!edit)
            {
                BTR_DestinationActivity.pluse.setVisibility(View.GONE);
            }
            else
            {
                if(save_boolean) {
                    BTR_DestinationActivity.pluse.setVisibility(View.VISIBLE);
                }
                else
                {
                    BTR_DestinationActivity.pluse.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            if(save_boolean) {
                BTR_DestinationActivity.pluse.setVisibility(View.VISIBLE);
            }
            else
            {
                BTR_DestinationActivity.pluse.setVisibility(View.GONE);
            }
        }
        return dropDownSelections.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so that each bind reuses them
     * without searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        EditText from_place_txt;
        NonScrollListView place_filtered_list;
        LinearLayout ticketlayout;
        EditText to_place_txt;
        CheckBox accponewaycheckbox;
        Switch destinationview;
        Switch accoview;
        Switch carview;
        Switch ticketview;
        Switch visaview;
        Button delete;
        Button save;
        TextView to_date, to_time, acco_fromdate, acco_to_date, car_fromdate, car_to_date, from_time;
        TextView from_date,travel_with_txt,trip_type_txt;
        RelativeLayout from_layout, to_layout, from_time_layout, to_time_layout, acco_from_layout, acco_to_layout, car_from_layout, car_to_layout;
        RelativeLayout destinationlayout;
        LinearLayout carlayout;
        LinearLayout visalayout;
        LinearLayout accolayout;
        RelativeLayout dest_header_layout, acc_header_layout, car_header_layout;
        public MyViewHolder(View view) {
            super(view);
            destinationview = view.findViewById(R.id.destnationview);
            accoview = view.findViewById(R.id.accoview);
            destinationlayout = view.findViewById(R.id.destinationlayout);
            carview = view.findViewById(R.id.carview);
            carlayout = view.findViewById(R.id.carlayout);
            ticketview = view.findViewById(R.id.ticketview);
            visaview = view.findViewById(R.id.visaview);
            visalayout = view.findViewById(R.id.visalayout);
            accolayout = view.findViewById(R.id.accolayout);
            delete = view.findViewById(R.id.delete);
            save = view.findViewById(R.id.save);

            dest_header_layout = view.findViewById(R.id.dest_header_layout);
            acc_header_layout = view.findViewById(R.id.acc_header_layout);
            car_header_layout = view.findViewById(R.id.car_header_layout);
            accponewaycheckbox = view.findViewById(R.id.accponewaycheckbox);
            place_filtered_list = view.findViewById(R.id.place_filter_list);
            from_place_txt = view.findViewById(R.id.from_place_txt);
            to_place_txt = view.findViewById(R.id.to_place_txt);
            from_date = view.findViewById(R.id.from_date);
            to_date = view.findViewById(R.id.to_date);
            from_time = view.findViewById(R.id.from_time);
            to_time = view.findViewById(R.id.to_time);
            travel_with_txt = view.findViewById(R.id.traval_with_txt);
            trip_type_txt = view.findViewById(R.id.trip_type_txt);
            acco_fromdate = view.findViewById(R.id.acco_fromdate);
            acco_to_date = view.findViewById(R.id.acco_to_date);
            car_fromdate = view.findViewById(R.id.car_fromdate);
            car_to_date = view.findViewById(R.id.car_to_date);
            from_layout = view.findViewById(R.id.from_layout);
            to_layout = view.findViewById(R.id.to_layout);
            from_time_layout = view.findViewById(R.id.from_time_layout);
            to_time_layout = view.findViewById(R.id.to_time_layout);
            acco_from_layout = view.findViewById(R.id.acco_from_layout);
            acco_to_layout = view.findViewById(R.id.acco_to_layout);
            car_from_layout = view.findViewById(R.id.car_from_layout);
            car_to_layout = view.findViewById(R.id.car_to_layout);
        }
    }
    /**
     * Posts a delete request for one line and shows the server's reply in a dialog. The
     * connectivity text is read on the UI thread before the background request runs, and a
     * progress spinner stays up for the whole call until onPostExecute dismisses it.
     */
    public class BTRDeleteLineApi extends AsyncTask<String, Integer, String> {
        ProgressDialog pDialog;
        StringBuilder sb;
        ACProgressFlower dialog = null;
        InputStream inputStream = null;
        String networkStatus;
        String response;

        /**
         * Runs on the UI thread before doInBackground, so networkStatus is already set when the
         * background request checks it.
         */
        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }


        /**
         * Sends params[0] as a UTF-8 JSON body with Basic authentication built from the Constants
         * user name and password. It returns the decoded body, the text 'no internet' when
         * offline, or null when the request fails before any body was read.
         */
        @Override
        protected String doInBackground(String... params) {
            String credentials = "";
            // The offline test compares against the exact status text from NetworkUtil, ignoring
            // case.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {
                    credentials = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.getBTRDeleteLine);
                    Log.i(TAG, "doInBackground: "+ Constants.getBTRDeleteLine);
                    // NO_WRAP keeps the Base64 text on one line, since a line break inside a
                    // header value would split the header.
                    String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + base64EncodedCredentials));
                    StringEntity input = new StringEntity(params[0], "UTF-8");
                    httpPost.setEntity(input);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity temp = httpResponse.getEntity();
                    inputStream = temp.getContent();
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }



                } catch (Exception e) {
                    // The inner try keeps a failure while logging the exception from escaping the
                    // background thread.
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }
                Log.i(TAG, "user response:" + response);
            } else {
                // This text is the marker onPostExecute checks to show the connection toast.
                response = "no internet";
            }
            return response;
        }

        /**
         * null and the empty string both give 'Cannot reach server', and 'no internet' gives the
         * connection toast. Any other text must be JSON holding Status, Message and MessageAr; a
         * missing key throws JSONException, which is printed and shows no dialog. The spinner is
         * dismissed in every case.
         */
        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {

                    Log.d(TAG, "onPostExecute: else " + result);

                    //Convert result into json object and get data from there
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        Boolean str_status=json.getBoolean("Status");
                        String str_message=json.getString("Message");
                        String str_message_ar=json.getString("MessageAr");
                        if(str_status)
                        {
                            // On success a non-cancelable dialog shows the server's Message, and
                            // only its OK button removes the row at the index kept in pos from
                            // both lists before redrawing.
                            AlertDialog.Builder s = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.alert_dialog, null);
                            s.setView(dialogLayout);
                            s.setCancelable(false);
                            TextView title = dialogLayout.findViewById(R.id.title);
                            TextView desc =  dialogLayout.findViewById(R.id.desc);
                            TextView pos_btn =  dialogLayout.findViewById(R.id.pos_btn);
                            TextView ngt_btn =  dialogLayout.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));
                            desc.setText(str_message);
                            final AlertDialog finalCustomDialog = s.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();
                                    dropDownSelections.remove(pos);
                                    busTripLineDataArrayList.remove(pos);
                                    Log.i(TAG, "pos: "+pos);
                                    notifyDataSetChanged();
                                }
                            });

                            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lWindowParams.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            // The dialog is sized to 85% of the screen width; on a 1080-pixel-wide
                            // display that is 918 pixels, the int cast dropping any fraction.
                            int width = (int) (size.x * 0.85);
                            lWindowParams.width = width;
                            lWindowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lWindowParams);
                        }
                        else
                        {
                            // When Status is false the same dialog shows the message and OK only
                            // closes it, leaving the row and both lists as they were.
                            AlertDialog.Builder s = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.alert_dialog, null);
                            s.setView(dialogLayout);
                            s.setCancelable(false);
                            TextView title = dialogLayout.findViewById(R.id.title);
                            TextView desc =  dialogLayout.findViewById(R.id.desc);
                            TextView pos_btn =  dialogLayout.findViewById(R.id.pos_btn);
                            TextView ngt_btn =  dialogLayout.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));
                            desc.setText(str_message);
                            final AlertDialog finalCustomDialog = s.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();

                                }
                            });

                            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lWindowParams.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = (int) (size.x * 0.85);
                            lWindowParams.width = width;
                            lWindowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lWindowParams);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }






                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);

        }
    }
    /**
     * Posts one line's JSON to the create-line endpoint, with the same connectivity check,
     * headers, spinner and reply handling as the delete task.
     */
    public class BTRCreateLineRecApi extends AsyncTask<String, Integer, String> {
        ProgressDialog pDialog;
        StringBuilder sb;
        ACProgressFlower dialog = null;
        InputStream inputStream = null;
        String networkStatus;
        String response;

        @Override
        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }


        /**
         * Returns the decoded body, 'no internet' when offline, or null when the request fails
         * before any body was read.
         */
        @Override
        protected String doInBackground(String... params) {
            String credentials = "";
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {
                    credentials = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(Constants.getBTRCreateLine);
                    Log.i(TAG, "doInBackground: "+ Constants.getBTRCreateLine);
                    String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                    httpPost.setHeader(new BasicHeader("Authorization", "Basic " + base64EncodedCredentials));
                    StringEntity input = new StringEntity(params[0], "UTF-8");
                    httpPost.setEntity(input);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    HttpEntity temp = httpResponse.getEntity();
                    inputStream = temp.getContent();
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }



                } catch (Exception e) {
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }
                Log.i(TAG, "user response:" + response);
            } else {
                response = "no internet";
            }
            return response;
        }

        /**
         * Handles the reply with the same rules as the delete task: null or empty gives 'Cannot
         * reach server', 'no internet' gives the connection toast, and JSON without Status,
         * Message or MessageAr is printed and shows no dialog.
         */
        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();

                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();

                } else {

                    Log.d(TAG, "onPostExecute: else " + result);

                    //Convert result into json object and get data from there
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        Boolean str_status=json.getBoolean("Status");
                        String str_message=json.getString("Message");
                        String str_message_ar=json.getString("MessageAr");
                        if(str_status)
                        {
                            AlertDialog.Builder s = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.alert_dialog, null);
                            s.setView(dialogLayout);
                            s.setCancelable(false);
                            TextView title = dialogLayout.findViewById(R.id.title);
                            TextView desc =  dialogLayout.findViewById(R.id.desc);
                            TextView pos_btn =  dialogLayout.findViewById(R.id.pos_btn);
                            TextView ngt_btn =  dialogLayout.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));
                            desc.setText(str_message);
                            final AlertDialog finalCustomDialog = s.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();
                                    // On success OK also finishes the business trip creation
                                    // activity through its static reference, but only when that
                                    // reference is set.
                                    if(BusinessTripCreateActivity.fa!=null) {
                                        BusinessTripCreateActivity.fa.finish();
                                    }
                                }
                            });

                            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lWindowParams.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = (int) (size.x * 0.85);
                            lWindowParams.width = width;
                            lWindowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lWindowParams);
                        }
                        else
                        {
                            AlertDialog.Builder s = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.alert_dialog, null);
                            s.setView(dialogLayout);
                            s.setCancelable(false);
                            TextView title = dialogLayout.findViewById(R.id.title);
                            TextView desc =  dialogLayout.findViewById(R.id.desc);
                            TextView pos_btn =  dialogLayout.findViewById(R.id.pos_btn);
                            TextView ngt_btn =  dialogLayout.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));
                            desc.setText(str_message);
                            final AlertDialog finalCustomDialog = s.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();

                                }
                            });

                            WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lWindowParams.copyFrom(window.getAttributes());
                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = (int) (size.x * 0.85);
                            lWindowParams.width = width;
                            lWindowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lWindowParams);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }






                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            if (dialog != null)
                dialog.dismiss();
            super.onPostExecute(result);

        }
    }
    /**
     * Reads the whole body as UTF-16LE text through an 8-character buffer and joins the lines
     * without their line breaks, so a body with the lines 'a' and 'b' comes back as 'ab'. The
     * stream is closed only after a full read; a read failure is thrown to the caller.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;

    }
}
