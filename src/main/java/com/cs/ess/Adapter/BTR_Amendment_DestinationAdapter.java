/*
 * Shows one editable card for each entry of dropDownSelections, where each card is one leg of a
 * business trip with switches for destination, accommodation, car, ticket and visa. Binding copies
 * the entry's stored values into the card's views. Listeners write every edit back into that same
 * entry and mark it unsaved. Dates are kept twice on each entry: a display string in "dd MMM yyyy"
 * and a storage string in "MM-dd-yyyy", and the date pickers are bounded by the trip range in
 * btrCreateResponses.get(0) or by the leg's own dates. Save checks the card and copies it into the
 * static busTripLineDataArrayList at the same index, and in UPDATE mode also posts the line
 * through BTRCreateLineRecApi; delete removes the row locally or asks the server through
 * BTRDeleteLineApi first. Both lists are indexed by the same adapter position, and the adapter
 * reads and writes static fields of BTR_Amendmet_DestinationActivity: the plus button, save_count,
 * the open dialogs and several flags.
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

import com.cs.ess.Activites.BTR_Amendment_CreateActivity;
import com.cs.ess.Activites.BTR_Amendmet_DestinationActivity;
import com.cs.ess.Interface.CountListener;
import com.cs.ess.Models.BTRCreateResponse;
import com.cs.ess.Models.DropDownSelection;
import com.cs.ess.Models.PlaceResponse;
import com.cs.ess.R;
import com.cs.ess.SearchDialogs.CustomDialogBTRAmendPlaces;
import com.cs.ess.SearchDialogs.CustomDialogBTRAmendTimePicker;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter whose rows are driven by dropDownSelections. Every listener indexes dropDownSelections
 * and busTripLineDataArrayList with the same position, so the two lists must have the same length
 * and order for the whole life of the adapter.
 */
public class BTR_Amendment_DestinationAdapter extends RecyclerView.Adapter<BTR_Amendment_DestinationAdapter.MyViewHolder> {

    /**
     * Used for toasts, date picker dialogs, resources and the popup inflaters; the separate
     * activity field supplies the layout inflater and the display size for the alert dialogs.
     */
    private Context context;
    CountListener mListener;
    BTR_Amend_PlaceDetailsAdapter madapter1;
    BTR_Amend_TimeAdapter madapter;
    BTR_Amend_TravelTypeAdapter madapter2;
    /**
     * Source of the place suggestions; every tap on a place field rebuilds the place list from it.
     */
    ArrayList<PlaceResponse> placeResponses = new ArrayList<>();
    /**
     * Filled on each place-field tap with one "AIRPORT - Country" string per entry of
     * placeResponses, in the same order, so an index in this list matches an index in
     * placeResponses.
     */
    ArrayList<String> place = new ArrayList<>();
    /**
     * Only element 0 is read: its BusinessTripId goes into the server requests, and its FromDate
     * and ToDate, in "MM-dd-yyyy", bound the leg date pickers.
     */
    ArrayList<BTRCreateResponse> btrCreateResponses = new ArrayList<>();
    public static final String TAG = "TAG";
    /**
     * Static, so it outlives this adapter and is shared with other code. Entry i holds the saved
     * server form of card i; save writes into it and delete removes from it together with
     * dropDownSelections, which keeps the two lists aligned.
     */
    public static ArrayList<BTRCreateResponse.BusTripLineData> busTripLineDataArrayList = new ArrayList<BTRCreateResponse.BusTripLineData>();

    /**
     * One entry per card and the only source of getItemCount. It holds the switch states, the
     * saved flag and both date forms, so it is the state that survives view recycling.
     */
    ArrayList<DropDownSelection> dropDownSelections = new ArrayList<>();
    private Activity activity;
    String userid;
    /**
     * Shared by every date picker in every row. Each picker click overwrites them with its seed
     * date before the dialog opens, and onDateSet compares against them and then replaces them
     * with the picked date, so the last picker opened owns them.
     */
    private int mYear, mMonth, mDay;
    private int mendYear, mendMonth, mendDay;
    String checkInDate, checkoutDate;
    /**
     * Set by each onDateSet to whether the picked date equals the seed held in mYear, mMonth and
     * mDay at that moment.
     */
    Boolean isToday = false;
    String search, search1;
    boolean from = false, to = false;
    String str_acco_from_Date, str_acco_to_Date, str_car_from_Date, str_car_to_Date;
    int count;
    /**
     * With leave_request true, edit false makes every card read only and hides save and delete;
     * edit true enables the controls and labels the button UPDATE.
     */
    boolean edit;
    boolean leave_request;
    /**
     * Outside leave_request mode this alone picks the button label, UPDATE or SAVE, and that label
     * later decides whether save calls the server.
     */
    boolean btr_destination;

    /**
     * Rebuilt on every bind and passed to the time picker dialogs and the travel and trip popups.
     * Because they are fields, all rows share the same list objects.
     */
    ArrayList<String> timepickarray = new ArrayList<>();
    ArrayList<String> travel_type = new ArrayList<>();
    ArrayList<String> trip_type = new ArrayList<>();

    /**
     * Keeps the references it is given rather than copies, so the caller and this adapter see the
     * same lists and changes on either side are shared.
     */
    public BTR_Amendment_DestinationAdapter(Context activity, int count, CountListener mListener, ArrayList<String> place, ArrayList<BTRCreateResponse> btrCreateResponses, final Activity activity1, ArrayList<DropDownSelection> dropDownSelections, ArrayList<PlaceResponse> placeResponses, boolean edit, boolean leave_request, String userid, boolean btr_destination) {
        this.context = activity;
        this.activity = activity1;
        this.count = count;
        this.edit = edit;
        this.leave_request = leave_request;
        this.placeResponses = placeResponses;
        this.btr_destination = btr_destination;
        this.place = place;
        this.dropDownSelections = dropDownSelections;
        this.btrCreateResponses = btrCreateResponses;
        this.mListener = mListener;
        this.userid = userid;
    }

    /**
     * Redraws every row from the current lists. The count argument is not stored; the row count
     * still comes from dropDownSelections through getItemCount.
     */
    public void refreshCount(int count) {
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.destination_adapter, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Index of the row whose delete was tapped last. BTRDeleteLineApi reads it only when its
     * success dialog's OK is tapped, so it holds whichever row was tapped most recently at that
     * point.
     */
    int pos;

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Read-only view when edit is false: controls are made non-clickable or disabled and save
        // and delete are hidden. The one-way checkbox is only made non-clickable, and its click
        // listener below also restores the stored value.
        if (leave_request) {
            if (!edit) {
                holder.destinationview.setClickable(false);
                holder.accoview.setClickable(false);
                holder.carview.setClickable(false);
                holder.ticketview.setClickable(false);
                holder.visaview.setClickable(false);
                holder.save.setVisibility(View.GONE);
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
                holder.acco_from_layout.setEnabled(false);
                holder.acco_to_layout.setEnabled(false);
                holder.car_from_layout.setEnabled(false);
                holder.car_to_layout.setEnabled(false);

            } else {
                holder.destinationview.setClickable(true);
                holder.accoview.setClickable(true);
                holder.carview.setClickable(true);
                holder.ticketview.setClickable(true);
                holder.visaview.setClickable(true);
                holder.save.setVisibility(View.VISIBLE);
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
                holder.acco_from_layout.setEnabled(true);
                holder.acco_to_layout.setEnabled(true);
                holder.car_from_layout.setEnabled(true);
                holder.car_to_layout.setEnabled(true);
                holder.save.setText("UPDATE");
            }
        } else {
            // Outside leave-request mode the controls keep their state and only the label is set.
            if (btr_destination) {
                holder.save.setText("UPDATE");
            } else
                holder.save.setText("SAVE");
        }

        // Listeners from the row this holder showed before are removed first, so restoring the
        // switches below does not run the old row's listener and write into the wrong entry or
        // clear its saved flag.
        holder.destinationview.setOnCheckedChangeListener(null);
        holder.accoview.setOnCheckedChangeListener(null);
        holder.carview.setOnCheckedChangeListener(null);
        holder.ticketview.setOnCheckedChangeListener(null);
        holder.visaview.setOnCheckedChangeListener(null);
        // With the listeners detached, a switch this bind changes shows or hides its section here.
        if (holder.destinationview.isChecked() != dropDownSelections.get(position).isDestination())
            holder.destinationlayout.setVisibility(dropDownSelections.get(position).isDestination() ? View.VISIBLE : View.GONE);
        if (holder.accoview.isChecked() != dropDownSelections.get(position).isAcco())
            holder.accolayout.setVisibility(dropDownSelections.get(position).isAcco() ? View.VISIBLE : View.GONE);
        if (holder.carview.isChecked() != dropDownSelections.get(position).isCar())
            holder.carlayout.setVisibility(dropDownSelections.get(position).isCar() ? View.VISIBLE : View.GONE);
        if (holder.visaview.isChecked() != dropDownSelections.get(position).isVisa())
            holder.visalayout.setVisibility(dropDownSelections.get(position).isVisa() ? View.VISIBLE : View.GONE);
        // The listeners are still detached here, so these calls only change what is shown and
        // write nothing back to the entry.
        holder.destinationview.setChecked(dropDownSelections.get(position).isDestination());
        holder.accoview.setChecked(dropDownSelections.get(position).isAcco());
        holder.carview.setChecked(dropDownSelections.get(position).isCar());
        holder.ticketview.setChecked(dropDownSelections.get(position).isTicket());
        holder.visaview.setChecked(dropDownSelections.get(position).isVisa());

        // The filtered place list is hidden on every bind; suggestions are shown in the place
        // dialog instead.
        holder.place_filtered_list.setVisibility(View.GONE);

        // A saved entry disables and dims its button until some control marks it unsaved again; an
        // unsaved entry gets a fully opaque, enabled button.
        if (dropDownSelections.get(position).isSave()) {
            holder.save.setEnabled(false);
            holder.save.setAlpha(0.5f);
        } else {
            holder.save.setEnabled(true);
            holder.save.setAlpha(1.0f);
            dropDownSelections.get(position).setSave(false);
        }
        // A header tap only folds or unfolds its section while that section's switch is on; with
        // the switch off the tap does nothing, so a section cannot be opened for a service that is
        // off.
        holder.dest_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropDownSelections.get(position).isDestination()) {
                    if (holder.destinationlayout.getVisibility() == View.VISIBLE) {
                        holder.destinationlayout.setVisibility(View.GONE);
                    } else {
                        holder.destinationlayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        holder.acc_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropDownSelections.get(position).isAcco()) {
                    if (holder.accolayout.getVisibility() == View.VISIBLE) {
                        holder.accolayout.setVisibility(View.GONE);
                    } else {
                        holder.accolayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        holder.car_header_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dropDownSelections.get(position).isCar()) {
                    if (holder.carlayout.getVisibility() == View.VISIBLE) {
                        holder.carlayout.setVisibility(View.GONE);
                    } else {
                        holder.carlayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The boolean named fullName is the new checked state. Like every edit listener here, it
        // first re-enables save and clears the saved flag, so any change means the card has to be
        // saved again before the plus button can come back.
        holder.destinationview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean fullName) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                if (fullName) {
                    dropDownSelections.get(position).setDestination(true);
                    Log.i(TAG, "onCheckedChanged: " + position);
                    holder.destinationlayout.setVisibility(View.VISIBLE);
                } else {
                    dropDownSelections.get(position).setDestination(false);
                    holder.destinationlayout.setVisibility(View.GONE);
                }
            }
        });

        // Accommodation switch: stores the flag and shows or hides the accommodation dates section
        // to match.
        holder.accoview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean fullName) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                if (fullName) {
                    dropDownSelections.get(position).setAcco(true);
                    holder.accolayout.setVisibility(View.VISIBLE);
                } else {
                    dropDownSelections.get(position).setAcco(false);
                    holder.accolayout.setVisibility(View.GONE);
                }
            }
        });

        // Car switch: stores the flag and shows or hides the car dates section to match.
        holder.carview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean fullName) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                if (fullName) {
                    dropDownSelections.get(position).setCar(true);
                    holder.carlayout.setVisibility(View.VISIBLE);
                } else {
                    dropDownSelections.get(position).setCar(false);
                    holder.carlayout.setVisibility(View.GONE);
                }
            }
        });

        // Runs on each touch before the switch handles it. The switch is made clickable only when
        // the entry's travel option equals "By flight", ignoring case; an empty or other value
        // makes it non-clickable and shows a toast. Returning false leaves the event to the
        // switch's own handling, which then sees the clickable state set here.
        holder.ticketview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!dropDownSelections.get(position).getTravel_with().equalsIgnoreCase("")) {
                    if (dropDownSelections.get(position).getTravel_with().equalsIgnoreCase("By flight")) {
                        holder.ticketview.setClickable(true);
                    } else {
                        holder.ticketview.setClickable(false);
                        Toast.makeText(context, "Please select travel with flight", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    holder.ticketview.setClickable(false);
                    Toast.makeText(context, "Please select travel with flight", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        // The ticket has no section of its own, so this listener only stores the flag and marks
        // the card unsaved.
        holder.ticketview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean fullName) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                if (fullName) {
                    dropDownSelections.get(position).setTicket(true);

                } else {
                    dropDownSelections.get(position).setTicket(false);

                }
            }
        });

        // Visa switch: stores the flag and shows or hides the visa section to match.
        holder.visaview.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean fullName) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                if (fullName) {
                    dropDownSelections.get(position).setVisa(true);
                    holder.visalayout.setVisibility(View.VISIBLE);
                } else {
                    dropDownSelections.get(position).setVisa(false);
                    holder.visalayout.setVisibility(View.GONE);
                }
            }
        });

        // In leave-request mode, a line with an empty LineRecId has never reached the server and
        // is removed locally; any other line is deleted on the server first. Outside that mode
        // removal is always local. A local removal needs at least two rows, so tapping delete on
        // the only card does nothing.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stored so the delete task can remove the same index once the server confirms.
                pos = position;
                if (leave_request) {
                    if (busTripLineDataArrayList.get(position).getLineRecId().equals("")) {
                        if (dropDownSelections.size() > 1) {
                            Log.i(TAG, "destination: " + dropDownSelections.get(position).isDestination());
                            dropDownSelections.remove(position);
                            busTripLineDataArrayList.remove(position);
                            Log.i(TAG, "pos: " + position);
                            // All rows are redrawn rather than just one removal being announced,
                            // because every later row's listeners captured its old position;
                            // rebinding gives them their new indexes.
                            notifyDataSetChanged();
                        }
                    } else {
                        // The request names the trip by the BusinessTripId of the first response
                        // and the line by its LineRecId; a JSONException is only printed and
                        // whatever was put before it is still sent.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("BusinessTripId", btrCreateResponses.get(0).getBusinessTripId());
                            jsonObject.put("LineRecId", busTripLineDataArrayList.get(position).getLineRecId());
                            jsonObject.put("UserId", userid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "onClick: " + jsonObject.toString());
                        // Nothing is removed here; the row leaves both lists only when the success
                        // dialog's OK is tapped.
                        new BTRDeleteLineApi().execute(jsonObject.toString());
                    }
                } else {
                    if (dropDownSelections.size() > 1) {
                        Log.i(TAG, "destination: " + dropDownSelections.get(position).isDestination());
                        dropDownSelections.remove(position);
                        busTripLineDataArrayList.remove(position);
                        Log.i(TAG, "pos: " + position);
                        notifyDataSetChanged();
                    }
                }

            }
        });

        // Cleared before refilling because these lists are fields reused by every bind; without
        // the clear each bind would append another copy of every option.
        timepickarray.clear();
        travel_type.clear();
        trip_type.clear();

        // Eight fixed slot labels offered by the time picker dialogs, from "00:00 - 03:00" to
        // "21:00 - 23:00".
        timepickarray.add("00:00 - 03:00");
        timepickarray.add("03:00 - 06:00");
        timepickarray.add("06:00 - 09:00");
        timepickarray.add("09:00 - 12:00");
        timepickarray.add("12:00 - 15:00");
        timepickarray.add("15:00 - 18:00");
        timepickarray.add("18:00 - 21:00");
        timepickarray.add("21:00 - 23:00");

        // Five travel options. "By flight" is the only value the ticket switch, the bind-time
        // ticket check and save validation look for.
        travel_type.add("By company car");
        travel_type.add("By employee car");
        travel_type.add("By flight");
        travel_type.add("By bus");
        travel_type.add("By train");

        trip_type.add("Business");
        trip_type.add("Personal");

        // fd1, "MM-dd-yyyy", is the storage and server form used by the Str_ fields and the trip
        // range; fd3, "dd MMM yyyy", is the display form stored in the plain date fields; fd2,
        // "dd-MM-yyyy", reads the string built from a picker's numbers; fd4 gives weekday name and
        // year.
        final SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        final SimpleDateFormat fd2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        final SimpleDateFormat fd3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        final SimpleDateFormat fd4 = new SimpleDateFormat("EEEE yyyy", Locale.US);
        String from_date_24 = null;
        String to_date_24 = null;
        Date date__24 = null;
        // Both trip dates must be in "MM-dd-yyyy" for fd1 to read them; the parsed end date is not
        // kept at this point.
        from_date_24 = btrCreateResponses.get(0).getFromDate();
        to_date_24 = btrCreateResponses.get(0).getToDate();

        try {
            date__24 = fd1.parse(from_date_24);
            fd1.parse(to_date_24);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar from_cal = Calendar.getInstance();
        from_cal.setTime(date__24);

        // Seeds the shared picker fields with the trip start; each picker's click handler sets
        // them again before it opens.
        mDay = from_cal.get(Calendar.DATE);
        mMonth = from_cal.get(Calendar.MONTH);
        mYear = from_cal.get(Calendar.YEAR);


        String display_start_date = fd3.format(from_cal.getTime());
        // The one-way box is restored from the entry. When it is on, the return date and time are
        // hidden, blanked, given no hint and drawn with the shapeedit_leave1 background; when off,
        // they show the stored return values with the shapeedit_leave background.
        holder.accponewaycheckbox.setChecked(dropDownSelections.get(position).isOne_way());
        holder.from_date.setText("" + dropDownSelections.get(position).getFrom_date());

        if (holder.accponewaycheckbox.isChecked()) {
            holder.to_layout.setVisibility(View.GONE);
            holder.to_time_layout.setVisibility(View.GONE);
            holder.to_date.setText("");
            holder.to_time.setText("");
            holder.to_time.setHint("");
            holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
            holder.to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
        } else {
            holder.to_layout.setVisibility(View.VISIBLE);
            holder.to_time_layout.setVisibility(View.VISIBLE);
            holder.to_date.setText("" + dropDownSelections.get(position).getTo_date());
            holder.to_time.setText("" + dropDownSelections.get(position).getTo_time());
            holder.to_time.setHint("Select Time");
            holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
            holder.to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
        }
        holder.acco_fromdate.setText("" + dropDownSelections.get(position).getAcco_from_date());
        holder.acco_to_date.setText("" + dropDownSelections.get(position).getAcco_to_date());
        holder.car_fromdate.setText("" + dropDownSelections.get(position).getCar_from_date());
        holder.car_to_date.setText("" + dropDownSelections.get(position).getCar_to_date());

        holder.from_place_txt.setText("" + dropDownSelections.get(position).getFrom_place());
        holder.to_place_txt.setText("" + dropDownSelections.get(position).getTo_place());
        holder.from_time.setText("" + dropDownSelections.get(position).getFrom_time());
        // A ticket is kept only while the travel option is "By flight", ignoring case. The ticket
        // listener is already attached at this point, so setChecked(false) also runs it and
        // repeats the same entry writes and the unsaved marking.
        if (!dropDownSelections.get(position).getTravel_with().equalsIgnoreCase("By flight")) {
            if (dropDownSelections.get(position).isTicket()) {
                holder.ticketview.setChecked(false);
                dropDownSelections.get(position).setTicket(false);
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
            }
        }
        holder.travel_with_txt.setText("" + dropDownSelections.get(position).getTravel_with());
        holder.trip_type_txt.setText("" + dropDownSelections.get(position).getTrip_type_txt());
        Date date_From_display = null;
        Date date_To_display = null;
        Date acco_date_From_display = null;
        Date acco_date_To_display = null;
        Date car_date_From_display = null;
        Date car_date_To_display = null;

        // Every display date must parse with "dd MMM yyyy". All six parses share one try, so the
        // first failure skips the rest and leaves the later Date values null.
        try {
            date_From_display = fd3.parse(dropDownSelections.get(position).getFrom_date());
            date_To_display = fd3.parse(dropDownSelections.get(position).getTo_date());
            acco_date_From_display = fd3.parse(dropDownSelections.get(position).getAcco_from_date());
            acco_date_To_display = fd3.parse(dropDownSelections.get(position).getAcco_to_date());
            car_date_From_display = fd3.parse(dropDownSelections.get(position).getCar_from_date());
            car_date_To_display = fd3.parse(dropDownSelections.get(position).getCar_to_date());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        String from_date_str = null;
        String to_date_str = null;
        String acco_from_date_str = null;
        String acco_to_date_str = null;
        String car_from_date_str = null;
        String car_to_date_str = null;
        // Turns each display date into storage form, so "dd MMM yyyy" text becomes "MM-dd-yyyy"
        // text for the same day.
        from_date_str = fd1.format(date_From_display);
        to_date_str = fd1.format(date_To_display);
        acco_from_date_str = fd1.format(acco_date_From_display);
        acco_to_date_str = fd1.format(acco_date_To_display);
        car_from_date_str = fd1.format(car_date_From_display);
        car_to_date_str = fd1.format(car_date_To_display);

        // Rewritten on every bind so the pickers, the time dialogs and save always read storage
        // dates that agree with the displayed ones.
        dropDownSelections.get(position).setStr_from_date(from_date_str);
        dropDownSelections.get(position).setStr_to_date(to_date_str);
        dropDownSelections.get(position).setStr_acco_from_date(acco_from_date_str);
        dropDownSelections.get(position).setStr_acco_to_date(acco_to_date_str);
        dropDownSelections.get(position).setStr_car_from_date(car_from_date_str);
        dropDownSelections.get(position).setStr_car_to_date(car_to_date_str);

        Log.i(TAG, "onBindViewHolder: " + dropDownSelections.size());

        // Departure date picker. The dialog always starts on the trip start date, not on the leg's
        // current departure date, and only dates inside the trip range can be picked.
        holder.from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                String from_date_24 = null;
                String to_date_24 = null;
                Date date__24 = null;
                Date date___24 = null;
                from_date_24 = btrCreateResponses.get(0).getFromDate();
                to_date_24 = btrCreateResponses.get(0).getToDate();
                try {
                    date__24 = fd1.parse(from_date_24);
                    date___24 = fd1.parse(to_date_24);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar mcurrentDate = Calendar.getInstance();
                mcurrentDate.setTime(date__24);
                mYear = mcurrentDate.get(Calendar.YEAR);
                mMonth = mcurrentDate.get(Calendar.MONTH);
                mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    // fd1 to fd4 are declared again inside the callback with the same patterns, so
                    // this code does not rely on the ones captured from onBindViewHolder.
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        final SimpleDateFormat fd2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        final SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        final SimpleDateFormat fd4 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        final SimpleDateFormat fd3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                        // mYear, mMonth and mDay still hold the seed the dialog opened on, so
                        // isToday means the picked date equals that seed.
                        if (selectedyear == mYear && selectedmonth == mMonth && selectedday == mDay) {

                            isToday = true;

                        } else {

                            isToday = false;
                        }


                        mYear = selectedyear;
                        mDay = selectedday;
                        mMonth = selectedmonth;
                        // The picker's month is zero-based, hence the + 1: day 7 of month index 0
                        // in year Y gives "7-1-Y", which fd2 reads as the 7th of January of Y,
                        // since the numeric fields accept a single digit.
                        String date_to = mDay + "-" + (mMonth + 1) + "-" + mYear;
                        Date date_to_sep = null;
                        try {
                            date_to_sep = fd2.parse(date_to);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date date_to_sep_24 = null;
                        try {
                            // The leg's current return date in storage form, to decide whether the
                            // new departure overtakes it.
                            date_to_sep_24 = fd1.parse(dropDownSelections.get(position).getStr_to_date());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // If the new departure is after the current return date, the return date
                        // moves to the same day and the accommodation and car ranges collapse to
                        // that single day, so no range ends before it starts. A departure on or
                        // before the return date only changes the departure side.
                        if (date_to_sep.after(date_to_sep_24)) {
                            String display_date = fd3.format(date_to_sep);
                            final String show_24 = fd4.format(date_to_sep);
                            holder.from_date.setText(display_date);
                            holder.to_date.setText(display_date);
                            dropDownSelections.get(position).setFrom_date(display_date);
                            dropDownSelections.get(position).setTo_date(display_date);
                            dropDownSelections.get(position).setStr_from_date(fd1.format(date_to_sep));
                            dropDownSelections.get(position).setStr_to_date(fd1.format(date_to_sep));

                            // Times are cleared because the time dialogs are built from the leg's
                            // dates, so a time picked for the old dates has to be picked again.
                            holder.from_time.setText("");
                            holder.to_time.setText("");
                            dropDownSelections.get(position).setFrom_time("");
                            dropDownSelections.get(position).setTo_time("");
                            holder.acco_fromdate.setText(display_date);
                            holder.acco_to_date.setText(display_date);
                            dropDownSelections.get(position).setAcco_from_date(display_date);
                            dropDownSelections.get(position).setAcco_to_date(display_date);
                            dropDownSelections.get(position).setStr_acco_from_date(fd1.format(date_to_sep));
                            dropDownSelections.get(position).setStr_acco_to_date(fd1.format(date_to_sep));
                            holder.car_fromdate.setText(display_date);
                            holder.car_to_date.setText(display_date);
                            dropDownSelections.get(position).setCar_from_date(display_date);
                            dropDownSelections.get(position).setCar_to_date(display_date);
                            dropDownSelections.get(position).setStr_car_from_date(fd1.format(date_to_sep));
                            dropDownSelections.get(position).setStr_car_to_date(fd1.format(date_to_sep));

                        } else {
                            // Departure on or before the return date: only the departure date and
                            // the accommodation and car start dates move; their end dates stay.
                            String display = fd3.format(date_to_sep);
                            final String show_24 = fd4.format(date_to_sep);

                            holder.from_date.setText(display);
                            dropDownSelections.get(position).setFrom_date(display);
                            dropDownSelections.get(position).setStr_from_date(fd1.format(date_to_sep));

                            holder.from_time.setText("");
                            dropDownSelections.get(position).setFrom_time("");
                            holder.acco_fromdate.setText(display);
                            dropDownSelections.get(position).setAcco_from_date(display);
                            dropDownSelections.get(position).setStr_acco_from_date(fd1.format(date_to_sep));
                            holder.car_fromdate.setText(display);
                            dropDownSelections.get(position).setCar_from_date(display);
                            dropDownSelections.get(position).setStr_car_from_date(fd1.format(date_to_sep));
                        }

                    }
                }, mYear, mMonth, mDay);

                // Bounds are applied after the dialog is built: minimum is the trip start and
                // maximum the trip end, both read as "MM-dd-yyyy" by fd1.
                Calendar from_cal = Calendar.getInstance();
                from_cal.setTime(date__24);
                Calendar to_cal = Calendar.getInstance();
                to_cal.setTime(date___24);
                mDatePicker.getDatePicker().setMinDate(from_cal.getTimeInMillis());
                mDatePicker.getDatePicker().setMaxDate(to_cal.getTimeInMillis());
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        // Return date picker. The dialog starts on today's date, while the selectable range runs
        // from the leg's departure date to the trip end.
        holder.to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        final SimpleDateFormat fd2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        final SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        final SimpleDateFormat fd4 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        final SimpleDateFormat fd3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                        if (selectedyear == mYear && selectedmonth == mMonth && selectedday == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = selectedyear;
                        mDay = selectedday;
                        mMonth = selectedmonth;
                        String date_to = mDay + "-" + (mMonth + 1) + "-" + mYear;
                        Date date_to_sep = null;
                        try {
                            date_to_sep = fd2.parse(date_to);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // The new return date also becomes the end date of accommodation and car;
                        // their start dates are left as they are.
                        String display_date = fd3.format(date_to_sep);
                        final String show_24 = fd4.format(date_to_sep);
                        holder.to_date.setText(display_date);
                        dropDownSelections.get(position).setTo_date(display_date);
                        dropDownSelections.get(position).setStr_to_date(fd1.format(date_to_sep));

                        // The return time is cleared because it was chosen for the previous return
                        // date.
                        holder.to_time.setText("");
                        dropDownSelections.get(position).setTo_time("");
                        holder.acco_to_date.setText(display_date);
                        dropDownSelections.get(position).setAcco_to_date(display_date);
                        dropDownSelections.get(position).setStr_acco_to_date(fd1.format(date_to_sep));
                        holder.car_to_date.setText(display_date);
                        dropDownSelections.get(position).setCar_to_date(display_date);
                        dropDownSelections.get(position).setStr_car_to_date(fd1.format(date_to_sep));
                    }
                }, mYear, mMonth, mDay);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date_sep = null;
                try {
                    // The minimum comes from the leg's stored departure date, so a return before
                    // departure cannot be picked.
                    date_sep = fd1.parse(dropDownSelections.get(position).getStr_from_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar from_cal = Calendar.getInstance();
                from_cal.setTime(date_sep);

                String from_date_24 = null, to_date_24 = null;
                Date date__24 = null, date___24 = null;
                // Only the trip end is used, as the maximum.
                from_date_24 = btrCreateResponses.get(0).getFromDate();
                to_date_24 = btrCreateResponses.get(0).getToDate();
                try {
                    date__24 = fd1.parse(from_date_24);
                    date___24 = fd1.parse(to_date_24);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar to_cal = Calendar.getInstance();
                to_cal.setTime(date___24);

                mDatePicker.getDatePicker().setMinDate(from_cal.getTimeInMillis());
                mDatePicker.getDatePicker().setMaxDate(to_cal.getTimeInMillis());
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });


        // Departure time. The static str_time flag set to true tells the shared dialog that it is
        // filling the departure side; the dialog gets the slot list, this row's position, the
        // leg's storage dates and the current departure time, and is kept in a static field of
        // BTR_Amendmet_DestinationActivity.
        holder.from_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                BTR_Amendmet_DestinationActivity.str_time = true;
                BTR_Amendmet_DestinationActivity.customDialogBTRTimePicker = new CustomDialogBTRAmendTimePicker(context, timepickarray, position, activity, dropDownSelections.get(position).getStr_from_date(), dropDownSelections.get(position).getStr_to_date(), dropDownSelections.get(position).getFrom_time()).autoPosition(Auto.AROUND).setClickedView(holder.from_time_layout);
                BTR_Amendmet_DestinationActivity.customDialogBTRTimePicker.show();
            }
        });

        // Return time can only be opened after a departure time is shown; otherwise a one-button
        // alert asks for it. str_time false marks the return side.
        holder.to_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                Log.i(TAG, "onClick: " + BTR_Amendmet_DestinationActivity.start_time);
                if (holder.from_time.getText().toString().length() != 0) {
                    BTR_Amendmet_DestinationActivity.str_time = false;
                    BTR_Amendmet_DestinationActivity.customDialogBTRTimePicker = new CustomDialogBTRAmendTimePicker(context, timepickarray, position, activity, dropDownSelections.get(position).getStr_from_date(), dropDownSelections.get(position).getStr_to_date(), dropDownSelections.get(position).getFrom_time()).autoPosition(Auto.AROUND).softShowUp().setClickedView(holder.to_time_layout);
                    BTR_Amendmet_DestinationActivity.customDialogBTRTimePicker.show();
                } else {
                    Constants.showOneButtonAlertDialog("Please select From Time", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                }
            }
        });

        // Departure place. A "scroll1" local broadcast is sent first, placefrom is set to true,
        // and the suggestion list is rebuilt from placeResponses; the dialog opens one second
        // later through a Handler, with the field's text as the starting search.
        holder.from_place_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent1 = new Intent("scroll1");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);

                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                BTR_Amendmet_DestinationActivity.placefrom = true;
                place.clear();
                for (int counter = 0; counter < placeResponses.size(); counter++) {
                    place.add(placeResponses.get(counter).getAIRPORT() +
                            " - " + placeResponses.get(counter).getCountry());
                }
                // Read now, so the search starts from the text the field had at the moment of the
                // tap, even if it changes during the one-second delay.
                final String search_text = holder.from_place_txt.getText().toString();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BTR_Amendmet_DestinationActivity.customDialogPlaces = new CustomDialogBTRAmendPlaces(context, place, placeResponses, search_text, position).autoPosition(Auto.AROUND).setClickedView(holder.from_place_txt);
                        BTR_Amendmet_DestinationActivity.customDialogPlaces.show();

                    }
                }, 1000);

            }
        });

        // Return place: same list and dialog with placefrom false, shown at once and with no
        // broadcast.
        holder.to_place_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                BTR_Amendmet_DestinationActivity.placefrom = false;
                place.clear();
                for (int counter = 0; counter < placeResponses.size(); counter++) {
                    place.add(placeResponses.get(counter).getAIRPORT() +
                            " - " + placeResponses.get(counter).getCountry());
                }
                final String search_text = holder.to_place_txt.getText().toString();
                BTR_Amendmet_DestinationActivity.customDialogPlaces = new CustomDialogBTRAmendPlaces(context, place, placeResponses, search_text, position).autoPosition(Auto.AROUND).setClickedView(holder.to_place_txt);
                BTR_Amendmet_DestinationActivity.customDialogPlaces.show();

            }
        });

        // Travel option popup. trip_type_boolean false marks which list the shared popup adapter
        // is showing; the adapter gets the popup window and this row's position. The hidden_layout
        // of BTR_Amendmet_DestinationActivity is made visible while the popup is opened.
        holder.travel_with_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BTR_Amendmet_DestinationActivity.trip_type_boolean = false;
                    holder.save.setEnabled(true);
                    holder.save.setAlpha(1.0f);
                    dropDownSelections.get(position).setSave(false);
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.branch_list_bubble, null);
                    PopupWindow popupWindow = BubblePopupHelper.create(context, bubbleLayout);
                    BTR_Amendmet_DestinationActivity.hidden_layout.setVisibility(View.VISIBLE);
                    ListView listView = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    madapter2 = new BTR_Amend_TravelTypeAdapter(context, travel_type, popupWindow, position);
                    listView.setAdapter(madapter2);

                    // The popup is placed right under the field: for a field whose top is at
                    // screen y 400 with height 60, the popup's top-left goes to y 460 at the
                    // field's x.
                    int[] arrayOfInt = new int[2];
                    holder.travel_with_txt.getLocationOnScreen(arrayOfInt);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    popupWindow.showAtLocation(holder.travel_with_txt, Gravity.NO_GRAVITY, arrayOfInt[0], arrayOfInt[1] + holder.travel_with_txt.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Trip type popup: the same bubble popup filled with trip_type, with trip_type_boolean set
        // to true.
        holder.trip_type_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    BTR_Amendmet_DestinationActivity.trip_type_boolean = true;
                    holder.save.setEnabled(true);
                    holder.save.setAlpha(1.0f);
                    dropDownSelections.get(position).setSave(false);
                    BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.branch_list_bubble, null);
                    PopupWindow popupWindow = BubblePopupHelper.create(context, bubbleLayout);
                    BTR_Amendmet_DestinationActivity.hidden_layout.setVisibility(View.VISIBLE);
                    ListView listView = (ListView) bubbleLayout.findViewById(R.id.branch_list);
                    madapter2 = new BTR_Amend_TravelTypeAdapter(context, trip_type, popupWindow, position);
                    listView.setAdapter(madapter2);

                    int[] arrayOfInt = new int[2];
                    holder.trip_type_txt.getLocationOnScreen(arrayOfInt);
                    bubbleLayout.setArrowDirection(ArrowDirection.TOP_CENTER);
                    popupWindow.showAtLocation(holder.trip_type_txt, Gravity.NO_GRAVITY, arrayOfInt[0], arrayOfInt[1] + holder.trip_type_txt.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Accommodation start picker. It opens on the leg's departure date, and only dates between
        // the leg's departure and return storage dates can be picked.
        holder.acco_from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                String str_from_date = dropDownSelections.get(position).getStr_from_date();
                String str_to_date = dropDownSelections.get(position).getStr_to_date();
                Date date_from = null, date_to = null;
                try {
                    date_from = fd1.parse(str_from_date);
                    date_to = fd1.parse(str_to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar mcurrentDate = Calendar.getInstance();
                mcurrentDate.setTime(date_from);
                mYear = mcurrentDate.get(Calendar.YEAR);
                mMonth = mcurrentDate.get(Calendar.MONTH);
                mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        final SimpleDateFormat fd2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        final SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        final SimpleDateFormat fd4 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        final SimpleDateFormat fd3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if (selectedyear == mYear && selectedmonth == mMonth && selectedday == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }

                        mYear = selectedyear;
                        mDay = selectedday;
                        mMonth = selectedmonth;
                        String date_to = mDay + "-" + (mMonth + 1) + "-" + mYear;
                        Date date_to_sep = null;
                        try {
                            date_to_sep = fd2.parse(date_to);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date date_to_sep_24 = null;
                        try {
                            date_to_sep_24 = fd1.parse(dropDownSelections.get(position).getStr_acco_to_date());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A start after the current accommodation end moves the end to the same
                        // day; otherwise only the start changes.
                        if (date_to_sep.after(date_to_sep_24)) {
                            String display_date = fd3.format(date_to_sep);
                            final String show_24 = fd4.format(date_to_sep);
                            holder.acco_fromdate.setText(display_date);
                            holder.acco_to_date.setText(display_date);
                            dropDownSelections.get(position).setAcco_from_date(display_date);
                            dropDownSelections.get(position).setAcco_to_date(display_date);
                            dropDownSelections.get(position).setStr_acco_from_date(fd1.format(date_to_sep));
                            dropDownSelections.get(position).setStr_acco_to_date(fd1.format(date_to_sep));

                        } else {
                            String display = fd3.format(date_to_sep);
                            final String show_24 = fd4.format(date_to_sep);

                            holder.acco_fromdate.setText(display);
                            dropDownSelections.get(position).setAcco_from_date(display);
                            dropDownSelections.get(position).setStr_acco_from_date(fd1.format(date_to_sep));
                        }

                    }
                }, mYear, mMonth, mDay);

                Calendar from_cal = Calendar.getInstance();
                from_cal.setTime(date_from);
                Calendar to_cal = Calendar.getInstance();
                to_cal.setTime(date_to);
                mDatePicker.getDatePicker().setMinDate(from_cal.getTimeInMillis());
                mDatePicker.getDatePicker().setMaxDate(to_cal.getTimeInMillis());
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        // Accommodation end picker. It opens on today's date and allows from the current
        // accommodation start up to the leg's return date.
        holder.acco_to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        final SimpleDateFormat fd2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        final SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        final SimpleDateFormat fd4 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        final SimpleDateFormat fd3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                        if (selectedyear == mYear && selectedmonth == mMonth && selectedday == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = selectedyear;
                        mDay = selectedday;
                        mMonth = selectedmonth;
                        String date_to = mDay + "-" + (mMonth + 1) + "-" + mYear;
                        Date date_to_sep = null;
                        try {
                            date_to_sep = fd2.parse(date_to);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String display_date = fd3.format(date_to_sep);
                        final String show_24 = fd4.format(date_to_sep);
                        holder.acco_to_date.setText(display_date);
                        dropDownSelections.get(position).setAcco_to_date(display_date);
                        dropDownSelections.get(position).setStr_acco_to_date(fd1.format(date_to_sep));
                    }
                }, mYear, mMonth, mDay);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date_sep = null;
                try {
                    date_sep = fd1.parse(dropDownSelections.get(position).getStr_acco_from_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar from_cal = Calendar.getInstance();
                from_cal.setTime(date_sep);

                String from_date_24 = null, to_date_24 = null;
                // Only the second of these dates, the leg's return date, is used, as the maximum.
                from_date_24 = dropDownSelections.get(position).getStr_from_date();
                to_date_24 = dropDownSelections.get(position).getStr_to_date();

                Date date__24 = null, date___24 = null;
                try {
                    date__24 = fd1.parse(from_date_24);
                    date___24 = fd1.parse(to_date_24);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar to_cal = Calendar.getInstance();
                to_cal.setTime(date___24);
                mDatePicker.getDatePicker().setMinDate(from_cal.getTimeInMillis());
                mDatePicker.getDatePicker().setMaxDate(to_cal.getTimeInMillis());
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        // Car start picker, with the same rules as the accommodation start: it opens on the leg's
        // departure date and is limited to the leg's dates.
        holder.car_from_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                String str_from_date = dropDownSelections.get(position).getStr_from_date();
                String str_to_date = dropDownSelections.get(position).getStr_to_date();
                Date date_from = null, date_to = null;
                try {
                    date_from = fd1.parse(str_from_date);
                    date_to = fd1.parse(str_to_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar mcurrentDate = Calendar.getInstance();
                mcurrentDate.setTime(date_from);
                mYear = mcurrentDate.get(Calendar.YEAR);
                mMonth = mcurrentDate.get(Calendar.MONTH);
                mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        final SimpleDateFormat fd2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        final SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        final SimpleDateFormat fd4 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        final SimpleDateFormat fd3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if (selectedyear == mYear && selectedmonth == mMonth && selectedday == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }

                        mYear = selectedyear;
                        mDay = selectedday;
                        mMonth = selectedmonth;
                        String date_to = mDay + "-" + (mMonth + 1) + "-" + mYear;
                        Date date_to_sep = null;
                        try {
                            date_to_sep = fd2.parse(date_to);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Date date_to_sep_24 = null;
                        try {
                            date_to_sep_24 = fd1.parse(dropDownSelections.get(position).getStr_car_to_date());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A start after the current car end moves the end to the same day;
                        // otherwise only the start changes.
                        if (date_to_sep.after(date_to_sep_24)) {
                            String display_date = fd3.format(date_to_sep);
                            final String show_24 = fd4.format(date_to_sep);
                            holder.car_fromdate.setText(display_date);
                            holder.car_to_date.setText(display_date);
                            dropDownSelections.get(position).setCar_from_date(display_date);
                            dropDownSelections.get(position).setCar_to_date(display_date);
                            dropDownSelections.get(position).setStr_car_from_date(fd1.format(date_to_sep));
                            dropDownSelections.get(position).setStr_car_to_date(fd1.format(date_to_sep));

                        } else {
                            String display = fd3.format(date_to_sep);
                            final String show_24 = fd4.format(date_to_sep);

                            holder.car_fromdate.setText(display);
                            dropDownSelections.get(position).setCar_from_date(display);
                            dropDownSelections.get(position).setStr_car_from_date(fd1.format(date_to_sep));
                        }

                    }
                }, mYear, mMonth, mDay);

                Calendar from_cal = Calendar.getInstance();
                from_cal.setTime(date_from);
                Calendar to_cal = Calendar.getInstance();
                to_cal.setTime(date_to);
                mDatePicker.getDatePicker().setMinDate(from_cal.getTimeInMillis());
                mDatePicker.getDatePicker().setMaxDate(to_cal.getTimeInMillis());
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        // Car end picker. It opens on today's date and allows from the current car start up to the
        // leg's return date.
        holder.car_to_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.save.setEnabled(true);
                holder.save.setAlpha(1.0f);
                dropDownSelections.get(position).setSave(false);
                Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        final SimpleDateFormat fd2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                        final SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                        final SimpleDateFormat fd4 = new SimpleDateFormat("EEEE yyyy", Locale.US);
                        final SimpleDateFormat fd3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        if (selectedyear == mYear && selectedmonth == mMonth && selectedday == mDay) {
                            isToday = true;
                        } else {
                            isToday = false;
                        }
                        mYear = selectedyear;
                        mDay = selectedday;
                        mMonth = selectedmonth;
                        String date_to = mDay + "-" + (mMonth + 1) + "-" + mYear;
                        Date date_to_sep = null;
                        try {
                            date_to_sep = fd2.parse(date_to);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String display_date = fd3.format(date_to_sep);
                        final String show_24 = fd4.format(date_to_sep);
                        holder.car_to_date.setText(display_date);
                        dropDownSelections.get(position).setCar_to_date(display_date);
                        dropDownSelections.get(position).setStr_car_to_date(fd1.format(date_to_sep));
                    }
                }, mYear, mMonth, mDay);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.US);
                SimpleDateFormat fd1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                Date date_sep = null;
                try {
                    date_sep = fd1.parse(dropDownSelections.get(position).getStr_car_from_date());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar from_cal = Calendar.getInstance();
                from_cal.setTime(date_sep);

                String from_date_24 = null, to_date_24 = null;
                from_date_24 = dropDownSelections.get(position).getStr_from_date();
                to_date_24 = dropDownSelections.get(position).getStr_to_date();
                Date date__24 = null, date___24 = null;
                try {
                    date__24 = fd1.parse(from_date_24);
                    date___24 = fd1.parse(to_date_24);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar to_cal = Calendar.getInstance();
                to_cal.setTime(date___24);
                mDatePicker.getDatePicker().setMinDate(from_cal.getTimeInMillis());
                mDatePicker.getDatePicker().setMaxDate(to_cal.getTimeInMillis());
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        // The checkbox has already flipped when onClick runs. In read-only mode it is set back to
        // the stored value, so the tap has no lasting effect; in every other mode the new state is
        // stored and the return fields are hidden and disabled, or shown and enabled.
        holder.accponewaycheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leave_request) {
                    if (!edit) {
                        if (dropDownSelections.get(position).isOne_way()) {
                            holder.accponewaycheckbox.setChecked(true);
                        } else {
                            holder.accponewaycheckbox.setChecked(false);
                        }
                    } else {
                        holder.save.setEnabled(true);
                        holder.save.setAlpha(1.0f);
                        dropDownSelections.get(position).setSave(false);
                        if (holder.accponewaycheckbox.isChecked()) {
                            dropDownSelections.get(position).setOne_way(true);
                            holder.to_layout.setVisibility(View.GONE);
                            holder.to_time_layout.setVisibility(View.GONE);
                            holder.to_layout.setEnabled(false);
                            holder.to_time_layout.setEnabled(false);
                            holder.to_date.setText("");
                            holder.to_time.setText("");
                            holder.to_time.setHint("");
                            // Hiding only blanks the views; the entry keeps its return date and
                            // time, so unticking one-way shows them again.
                            holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
                            holder.to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
                        } else {
                            dropDownSelections.get(position).setOne_way(false);
                            holder.to_layout.setVisibility(View.VISIBLE);
                            holder.to_time_layout.setVisibility(View.VISIBLE);
                            holder.to_layout.setEnabled(true);
                            holder.to_time_layout.setEnabled(true);
                            holder.to_date.setText("" + dropDownSelections.get(position).getTo_date());
                            holder.to_time.setText("" + dropDownSelections.get(position).getTo_time());
                            holder.to_time.setHint("Select Time");
                            holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
                            holder.to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
                        }
                    }
                } else {
                    holder.save.setEnabled(true);
                    holder.save.setAlpha(1.0f);
                    dropDownSelections.get(position).setSave(false);
                    if (holder.accponewaycheckbox.isChecked()) {
                        dropDownSelections.get(position).setOne_way(true);
                        holder.to_layout.setVisibility(View.GONE);
                        holder.to_time_layout.setVisibility(View.GONE);
                        holder.to_layout.setEnabled(false);
                        holder.to_time_layout.setEnabled(false);
                        holder.to_date.setText("");
                        holder.to_time.setText("");
                        holder.to_time.setHint("");
                        holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
                        holder.to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave1));
                    } else {
                        dropDownSelections.get(position).setOne_way(false);
                        holder.to_layout.setVisibility(View.VISIBLE);
                        holder.to_time_layout.setVisibility(View.VISIBLE);
                        holder.to_layout.setEnabled(true);
                        holder.to_time_layout.setEnabled(true);
                        holder.to_date.setText("" + dropDownSelections.get(position).getTo_date());
                        holder.to_time.setText("" + dropDownSelections.get(position).getTo_time());
                        holder.to_time.setHint("Select Time");
                        holder.to_date.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
                        holder.to_time.setBackground(context.getResources().getDrawable(R.drawable.shapeedit_leave));
                    }
                }
            }
        });

        // Checks, in order: destination switch, departure place, return place, departure time,
        // travel option, trip type, return time. An empty return time is accepted only for one-way
        // legs, and a "By flight" travel option, matched exactly, needs the ticket switch on. Each
        // click shows at most one alert, and valid stays 0 unless every check passes.
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int valid = 0;
                if (holder.destinationview.isChecked()) {
                    if (!(holder.from_place_txt.getText().toString().length() == 0)) {
                        if (!(holder.to_place_txt.getText().toString().length() == 0)) {
                            if (!(holder.from_time.getText().toString().length() == 0)) {
                                if (!(holder.travel_with_txt.getText().toString().length() == 0)) {
                                    if (!(holder.trip_type_txt.getText().toString().length() == 0)) {
                                        if (!(holder.to_time.getText().toString().length() == 0)) {
                                            if ((holder.travel_with_txt.getText().toString().equals("By flight"))) {
                                                if (!holder.ticketview.isChecked()) {
                                                    Constants.showOneButtonAlertDialog("Please select ticket as travel with is \"By flight\" ", context.getResources().getString(R.string.app_name),
                                                            context.getResources().getString(R.string.ok), activity);
                                                } else {
                                                    valid = 1;
                                                }
                                            } else {
                                                valid = 1;
                                            }
                                        } else {
                                            if (!holder.accponewaycheckbox.isChecked()) {
                                                Constants.showOneButtonAlertDialog("Please select to time", context.getResources().getString(R.string.app_name),
                                                        context.getResources().getString(R.string.ok), activity);
                                            } else {
                                                if ((holder.travel_with_txt.getText().toString().equals("By flight"))) {
                                                    if (!holder.ticketview.isChecked()) {
                                                        Constants.showOneButtonAlertDialog("Please select ticket as travel with is \"By flight\" ", context.getResources().getString(R.string.app_name),
                                                                context.getResources().getString(R.string.ok), activity);
                                                    } else {
                                                        valid = 1;
                                                    }
                                                } else {
                                                    valid = 1;
                                                }
                                            }
                                        }
                                    } else {
                                        Constants.showOneButtonAlertDialog("Please select trip type opition", context.getResources().getString(R.string.app_name),
                                                context.getResources().getString(R.string.ok), activity);
                                    }
                                } else {
                                    Constants.showOneButtonAlertDialog("Please select travelling with opition", context.getResources().getString(R.string.app_name),
                                            context.getResources().getString(R.string.ok), activity);
                                }
                            } else {
                                Constants.showOneButtonAlertDialog("Please select from time", context.getResources().getString(R.string.app_name),
                                        context.getResources().getString(R.string.ok), activity);
                            }
                        } else {
                            Constants.showOneButtonAlertDialog("Please select to place", context.getResources().getString(R.string.app_name),
                                    context.getResources().getString(R.string.ok), activity);
                        }
                    } else {
                        Constants.showOneButtonAlertDialog("Please select from place", context.getResources().getString(R.string.app_name),
                                context.getResources().getString(R.string.ok), activity);
                    }
                } else {
                    Constants.showOneButtonAlertDialog("Please select Destination", context.getResources().getString(R.string.app_name),
                            context.getResources().getString(R.string.ok), activity);
                }

                // On a valid card the button label decides the path: UPDATE copies the card into
                // its line and posts it to the server, anything else copies it locally only.
                // Either way the card is then marked saved.
                if (valid != 0) {
                    if (holder.save.getText().toString().equals("UPDATE")) {
                        // valid can only be 1 when the destination switch is on, so this branch
                        // always runs on this path.
                        if (holder.destinationview.isChecked()) {
                            busTripLineDataArrayList.get(position).setSave(true);
                            busTripLineDataArrayList.get(position).setFromDate(dropDownSelections.get(position).getStr_from_date());
                            // A hidden return date, as on one-way legs, leaves the line's previous
                            // ToDate in place, and TodateTime then falls back to the departure
                            // date.
                            if (!holder.to_date.getText().toString().equals("")) {
                                busTripLineDataArrayList.get(position).setToDate(dropDownSelections.get(position).getStr_to_date());
                            }
                            busTripLineDataArrayList.get(position).setFromPlace(holder.from_place_txt.getText().toString());
                            busTripLineDataArrayList.get(position).setToPlace(holder.to_place_txt.getText().toString());
                            busTripLineDataArrayList.get(position).setFromDateTime(dropDownSelections.get(position).getStr_from_date());
                            if (!holder.to_date.getText().toString().equals("")) {
                                busTripLineDataArrayList.get(position).setTodateTime(dropDownSelections.get(position).getStr_to_date());
                            } else {
                                busTripLineDataArrayList.get(position).setTodateTime(dropDownSelections.get(position).getStr_from_date());
                            }
                            if (holder.accponewaycheckbox.isChecked()) {
                                busTripLineDataArrayList.get(position).setOneWay(true);
                            } else {
                                busTripLineDataArrayList.get(position).setOneWay(false);
                            }
                            busTripLineDataArrayList.get(position).setTravelTimeFrom(holder.from_time.getText().toString());
                            busTripLineDataArrayList.get(position).setTravelTimeTo(holder.to_time.getText().toString());
                            busTripLineDataArrayList.get(position).setTravelWith(holder.travel_with_txt.getText().toString());
                            busTripLineDataArrayList.get(position).setTripType(holder.trip_type_txt.getText().toString());
                            // Services that are switched on get amount 0 and an empty currency,
                            // plus their own date range for car and accommodation. Services that
                            // are switched off are written as off.
                            if (holder.carview.isChecked()) {
                                busTripLineDataArrayList.get(position).setRentCarBooking(true);
                                busTripLineDataArrayList.get(position).setRentCarBookingAmount(0);
                                busTripLineDataArrayList.get(position).setRentCarBookingCurrency("");
                                busTripLineDataArrayList.get(position).setRentCarBookingFromDate(dropDownSelections.get(position).getStr_car_from_date());
                                busTripLineDataArrayList.get(position).setRentCarBookingToDate(dropDownSelections.get(position).getStr_car_to_date());
                            } else {
                                busTripLineDataArrayList.get(position).setRentCarBooking(false);
                            }
                            if (holder.ticketview.isChecked()) {
                                busTripLineDataArrayList.get(position).setIsTicket(true);
                                busTripLineDataArrayList.get(position).setIsTicketAmount(0);
                                busTripLineDataArrayList.get(position).setIsTicketCurrency("");
                            } else {
                                busTripLineDataArrayList.get(position).setIsTicket(false);
                            }
                            if (holder.visaview.isChecked()) {
                                busTripLineDataArrayList.get(position).setIsVisa(true);
                                busTripLineDataArrayList.get(position).setIsVisaAmount(0);
                                busTripLineDataArrayList.get(position).setIsVisaCurrency("");
                            } else {
                                busTripLineDataArrayList.get(position).setIsVisa(false);
                            }
                            if (holder.accoview.isChecked()) {
                                busTripLineDataArrayList.get(position).setAccommodation(true);
                                busTripLineDataArrayList.get(position).setAccommodationAmount(0);
                                busTripLineDataArrayList.get(position).setAccommodationCurrency("");
                                busTripLineDataArrayList.get(position).setAccommodationFromDate(dropDownSelections.get(position).getStr_acco_from_date());
                                busTripLineDataArrayList.get(position).setAccommodationToDate(dropDownSelections.get(position).getStr_acco_to_date());
                            } else {
                                busTripLineDataArrayList.get(position).setAccommodation(false);
                            }
                        }
                        // Every field of the line is sent, including those not set above, such as
                        // LineRecId, which comes from the existing line. A JSONException is only
                        // printed, and whatever was put before it is still sent.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("UserId", userid);
                            jsonObject.put("BusinessTripId", btrCreateResponses.get(0).getBusinessTripId());
                            jsonObject.put("Accommodation", busTripLineDataArrayList.get(position).getAccommodation());
                            jsonObject.put("AccommodationAmount", busTripLineDataArrayList.get(position).getAccommodationAmount());
                            jsonObject.put("AccommodationCurrency", busTripLineDataArrayList.get(position).getAccommodationCurrency());
                            jsonObject.put("AccommodationFromDate", busTripLineDataArrayList.get(position).getAccommodationFromDate());
                            jsonObject.put("AccommodationToDate", busTripLineDataArrayList.get(position).getAccommodationToDate());
                            jsonObject.put("FromDate", busTripLineDataArrayList.get(position).getFromDate());
                            jsonObject.put("FromDateTime", busTripLineDataArrayList.get(position).getFromDateTime());
                            jsonObject.put("FromPlace", busTripLineDataArrayList.get(position).getFromPlace());
                            jsonObject.put("IsTicket", busTripLineDataArrayList.get(position).getIsTicket());
                            jsonObject.put("IsTicketAmount", busTripLineDataArrayList.get(position).getIsTicketAmount());
                            jsonObject.put("IsTicketCurrency", busTripLineDataArrayList.get(position).getIsTicketCurrency());
                            jsonObject.put("IsVisa", busTripLineDataArrayList.get(position).getIsVisa());
                            jsonObject.put("IsVisaAmount", busTripLineDataArrayList.get(position).getIsVisaAmount());
                            jsonObject.put("IsVisaCurrency", busTripLineDataArrayList.get(position).getIsVisaCurrency());
                            jsonObject.put("LineRecId", busTripLineDataArrayList.get(position).getLineRecId());
                            jsonObject.put("OneWay", busTripLineDataArrayList.get(position).getOneWay());
                            jsonObject.put("RentCarBooking", busTripLineDataArrayList.get(position).getRentCarBooking());
                            jsonObject.put("RentCarBookingAmount", busTripLineDataArrayList.get(position).getRentCarBookingAmount());
                            jsonObject.put("RentCarBookingCurrency", busTripLineDataArrayList.get(position).getRentCarBookingCurrency());
                            jsonObject.put("RentCarBookingFromDate", busTripLineDataArrayList.get(position).getRentCarBookingFromDate());
                            jsonObject.put("RentCarBookingToDate", busTripLineDataArrayList.get(position).getRentCarBookingToDate());
                            jsonObject.put("ToDate", busTripLineDataArrayList.get(position).getToDate());
                            jsonObject.put("ToPlace", busTripLineDataArrayList.get(position).getToPlace());
                            jsonObject.put("TodateTime", busTripLineDataArrayList.get(position).getTodateTime());
                            jsonObject.put("TravelTimeFrom", busTripLineDataArrayList.get(position).getTravelTimeFrom());
                            jsonObject.put("TravelTimeTo", busTripLineDataArrayList.get(position).getTravelTimeTo());
                            jsonObject.put("TravelWith", busTripLineDataArrayList.get(position).getTravelWith());
                            jsonObject.put("TripType", busTripLineDataArrayList.get(position).getTripType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "jsonObject: " + jsonObject.toString());
                        // The task runs in the background; the card below is marked saved and
                        // closed straight away, before the server answers.
                        new BTRCreateLineRecApi().execute(jsonObject.toString());
                        // save_count must already hold an entry at this position, or set throws.
                        BTR_Amendmet_DestinationActivity.save_count.set(position, true);
                    } else {
                        Log.i(TAG, "destinationview: " + holder.destinationview.isChecked());
                        BTR_Amendmet_DestinationActivity.save_count.set(position, true);
                        if (holder.destinationview.isChecked()) {
                            busTripLineDataArrayList.get(position).setSave(true);
                            busTripLineDataArrayList.get(position).setFromDate(dropDownSelections.get(position).getStr_from_date());
                            if (!holder.to_date.getText().toString().equals("")) {
                                busTripLineDataArrayList.get(position).setToDate(dropDownSelections.get(position).getStr_to_date());
                            }
                            busTripLineDataArrayList.get(position).setFromPlace(holder.from_place_txt.getText().toString());
                            busTripLineDataArrayList.get(position).setToPlace(holder.to_place_txt.getText().toString());
                            busTripLineDataArrayList.get(position).setFromDateTime(dropDownSelections.get(position).getStr_from_date());
                            if (!holder.to_date.getText().toString().equals("")) {
                                busTripLineDataArrayList.get(position).setTodateTime(dropDownSelections.get(position).getStr_to_date());
                            } else {
                                busTripLineDataArrayList.get(position).setTodateTime(dropDownSelections.get(position).getStr_from_date());
                            }
                            // An empty LineRecId marks the line as not yet on the server; delete
                            // checks exactly this to remove such a line locally instead of calling
                            // BTRDeleteLineApi.
                            busTripLineDataArrayList.get(position).setLineRecId("");
                            if (holder.accponewaycheckbox.isChecked()) {
                                busTripLineDataArrayList.get(position).setOneWay(true);
                            } else {
                                busTripLineDataArrayList.get(position).setOneWay(false);
                            }
                            busTripLineDataArrayList.get(position).setTravelTimeFrom(holder.from_time.getText().toString());
                            busTripLineDataArrayList.get(position).setTravelTimeTo(holder.to_time.getText().toString());
                            busTripLineDataArrayList.get(position).setTravelWith(holder.travel_with_txt.getText().toString());
                            busTripLineDataArrayList.get(position).setTripType(holder.trip_type_txt.getText().toString());
                            if (holder.carview.isChecked()) {
                                busTripLineDataArrayList.get(position).setRentCarBooking(true);
                                busTripLineDataArrayList.get(position).setRentCarBookingAmount(0);
                                busTripLineDataArrayList.get(position).setRentCarBookingCurrency("");
                                busTripLineDataArrayList.get(position).setRentCarBookingFromDate(dropDownSelections.get(position).getStr_car_from_date());
                                busTripLineDataArrayList.get(position).setRentCarBookingToDate(dropDownSelections.get(position).getStr_car_to_date());
                            } else {
                                busTripLineDataArrayList.get(position).setRentCarBooking(false);
                            }
                            if (holder.ticketview.isChecked()) {
                                busTripLineDataArrayList.get(position).setIsTicket(true);
                                busTripLineDataArrayList.get(position).setIsTicketAmount(0);
                                busTripLineDataArrayList.get(position).setIsTicketCurrency("");
                            } else {
                                busTripLineDataArrayList.get(position).setIsTicket(false);
                            }
                            if (holder.visaview.isChecked()) {
                                busTripLineDataArrayList.get(position).setIsVisa(true);
                                busTripLineDataArrayList.get(position).setIsVisaAmount(0);
                                busTripLineDataArrayList.get(position).setIsVisaCurrency("");
                            } else {
                                busTripLineDataArrayList.get(position).setIsVisa(false);
                            }
                            if (holder.accoview.isChecked()) {
                                busTripLineDataArrayList.get(position).setAccommodation(true);
                                busTripLineDataArrayList.get(position).setAccommodationAmount(0);
                                busTripLineDataArrayList.get(position).setAccommodationCurrency("");
                                busTripLineDataArrayList.get(position).setAccommodationFromDate(dropDownSelections.get(position).getStr_acco_from_date());
                                busTripLineDataArrayList.get(position).setAccommodationToDate(dropDownSelections.get(position).getStr_acco_to_date());
                            } else {
                                busTripLineDataArrayList.get(position).setAccommodation(false);
                            }
                        }
                    }
                    // After a valid save the button is disabled and dimmed, the entry is marked
                    // saved and the three sections fold away.
                    holder.save.setEnabled(false);
                    holder.save.setAlpha(0.5f);
                    dropDownSelections.get(position).setSave(true);
                    holder.destinationlayout.setVisibility(View.GONE);
                    holder.accolayout.setVisibility(View.GONE);
                    holder.carlayout.setVisibility(View.GONE);

                    // The plus button in BTR_Amendmet_DestinationActivity shows only when every
                    // card is saved: with three cards of which two are saved, click_count is 2,
                    // not 3, so it is hidden.
                    int click_count = 0;
                    for (int counter = 0; counter < dropDownSelections.size(); counter++) {
                        if (dropDownSelections.get(counter).isSave()) {
                            click_count = click_count + 1;
                        }
                    }

                    if (click_count == dropDownSelections.size()) {
                        BTR_Amendmet_DestinationActivity.pluse.setVisibility(View.VISIBLE);
                    } else {
                        BTR_Amendmet_DestinationActivity.pluse.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Besides returning the row count, each call updates the plus button: it is hidden in
        // read-only leave-request mode, and otherwise shown only when every entry is saved.
        // RecyclerView calls this often, so the button follows the saved flags.
        int click_count = 0;
        for (int counter = 0; counter < dropDownSelections.size(); counter++) {
            if (dropDownSelections.get(counter).isSave()) {
                click_count = click_count + 1;
            }
        }

        if (leave_request) {
            if (!edit) {
                BTR_Amendmet_DestinationActivity.pluse.setVisibility(View.GONE);
            } else {
                if (click_count == dropDownSelections.size()) {
                    BTR_Amendmet_DestinationActivity.pluse.setVisibility(View.VISIBLE);
                } else {
                    BTR_Amendmet_DestinationActivity.pluse.setVisibility(View.GONE);
                }
            }
        } else {
            if (click_count == dropDownSelections.size()) {
                BTR_Amendmet_DestinationActivity.pluse.setVisibility(View.VISIBLE);
            } else {
                BTR_Amendmet_DestinationActivity.pluse.setVisibility(View.GONE);
            }
        }
        return dropDownSelections.size();
    }

    /**
     * Reads the response as UTF-16LE text through an 8-character buffer. readLine drops line
     * breaks, so a multi-line body comes back joined into one line. The input stream is closed
     * after reading; any read error is thrown to the caller.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-16LE"), 8);
        String string = "";
        String line = "";
        while ((line = bufferedReader.readLine()) != null)
            string += line;

        inputStream.close();
        return string;

    }

    /**
     * Finds each view of one card once, when the holder is made, so binds only set values. Every
     * id looked up here must exist in the destination_adapter layout, or the field stays null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        Switch destinationview, accoview, carview, ticketview, visaview;
        Button delete, save;
        LinearLayout ticketlayout, accolayout, visalayout, carlayout;
        RelativeLayout destinationlayout, dest_header_layout, acc_header_layout, car_header_layout,
                from_layout, to_layout, from_time_layout, to_time_layout, acco_from_layout, acco_to_layout, car_from_layout, car_to_layout;
        TextView from_date, to_date, from_time, to_time, acco_fromdate, acco_to_date, car_fromdate, car_to_date, trip_type_txt, travel_with_txt;
        NonScrollListView place_filtered_list;
        EditText from_place_txt, to_place_txt;
        CheckBox accponewaycheckbox;

        public MyViewHolder(View view) {
            super(view);
            destinationview = (Switch) view.findViewById(R.id.destnationview);
            accoview = (Switch) view.findViewById(R.id.accoview);
            destinationlayout = (RelativeLayout) view.findViewById(R.id.destinationlayout);

            carview = (Switch) view.findViewById(R.id.carview);
            carlayout = (LinearLayout) view.findViewById(R.id.carlayout);

            ticketview = (Switch) view.findViewById(R.id.ticketview);
            visaview = (Switch) view.findViewById(R.id.visaview);
            visalayout = (LinearLayout) view.findViewById(R.id.visalayout);

            accolayout = (LinearLayout) view.findViewById(R.id.accolayout);
            delete = (Button) view.findViewById(R.id.delete);
            save = (Button) view.findViewById(R.id.save);

            dest_header_layout = (RelativeLayout) view.findViewById(R.id.dest_header_layout);
            acc_header_layout = (RelativeLayout) view.findViewById(R.id.acc_header_layout);
            car_header_layout = (RelativeLayout) view.findViewById(R.id.car_header_layout);
            accponewaycheckbox = (CheckBox) view.findViewById(R.id.accponewaycheckbox);
            place_filtered_list = (NonScrollListView) view.findViewById(R.id.place_filter_list);
            from_place_txt = (EditText) view.findViewById(R.id.from_place_txt);
            to_place_txt = (EditText) view.findViewById(R.id.to_place_txt);
            from_date = (TextView) view.findViewById(R.id.from_date);
            to_date = (TextView) view.findViewById(R.id.to_date);
            from_time = (TextView) view.findViewById(R.id.from_time);
            to_time = (TextView) view.findViewById(R.id.to_time);
            travel_with_txt = (TextView) view.findViewById(R.id.traval_with_txt);
            trip_type_txt = (TextView) view.findViewById(R.id.trip_type_txt);
            acco_fromdate = (TextView) view.findViewById(R.id.acco_fromdate);
            acco_to_date = (TextView) view.findViewById(R.id.acco_to_date);
            car_fromdate = (TextView) view.findViewById(R.id.car_fromdate);
            car_to_date = (TextView) view.findViewById(R.id.car_to_date);

            from_layout = (RelativeLayout) view.findViewById(R.id.from_layout);
            to_layout = (RelativeLayout) view.findViewById(R.id.to_layout);
            from_time_layout = (RelativeLayout) view.findViewById(R.id.from_time_layout);
            to_time_layout = (RelativeLayout) view.findViewById(R.id.to_time_layout);
            acco_from_layout = (RelativeLayout) view.findViewById(R.id.acco_from_layout);
            acco_to_layout = (RelativeLayout) view.findViewById(R.id.acco_to_layout);
            car_from_layout = (RelativeLayout) view.findViewById(R.id.car_from_layout);
            car_to_layout = (RelativeLayout) view.findViewById(R.id.car_to_layout);
        }
    }

    /**
     * Posts one line to the create-line endpoint. onPreExecute runs on the main thread, reads the
     * connection state and shows a spinner; doInBackground sends the request; onPostExecute
     * reports the result and hides the spinner.
     */
    public class BTRCreateLineRecApi extends AsyncTask<String, Integer, String> {
        InputStream inputStream = null;
        String response, networkStatus;
        ProgressDialog pDialog;
        StringBuilder sb;
        ACProgressFlower dialog = null;

        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)

                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        protected String doInBackground(String... params) {
            // Compares with the text NetworkUtil returns when offline; in that case no request is
            // made and the sentinel "no internet" is returned for onPostExecute.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {
                    // Basic authentication: user name and password are joined with a colon and
                    // Base64-encoded with NO_WRAP, so the header value stays on one line.
                    String FULLNAME = Constants.API_USER_NAME + ":" +
                            Constants.API_PASSWORD;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost post = new HttpPost(Constants.getBTRCreateLine);
                    Log.i(TAG, "doInBackground: " + Constants.getBTRCreateLine);
                    String base64UserName = Base64.encodeToString(
                            FULLNAME.getBytes(), Base64.NO_WRAP);
                    post.setHeader(
                            new BasicHeader("Authorization", "Basic "
                                    + base64UserName));
                    // The JSON body is sent as UTF-8, while the reply is read as UTF-16LE by
                    // convertInputStreamToString.
                    StringEntity se = new StringEntity(params[0], "UTF-8");
                    post.setEntity(se);
                    post.setHeader("Accept", "application/json");
                    post.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(post);
                    inputStream = httpResponse.getEntity().getContent();
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }
                } catch (Exception e) {
                    // Log.d throws when the exception has no message, so that call sits in its own
                    // try; either way the error is only logged.
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }
                // Reached when the request failed or there was no body; response is then null and
                // onPostExecute shows "Cannot reach server".
                Log.i(TAG, "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        protected void onPostExecute(final String result) {
            // Handles four outcomes: null and empty text both toast "Cannot reach server", "no
            // internet" toasts a connection error, and anything else is read as JSON with Status,
            // Message and MessageAr. A reply missing any of these fields throws JSONException,
            // which is only printed, so no dialog appears.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("TAG", "onPostExecute: else " + result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        boolean Status = jsonObject.getBoolean("Status");
                        String message = jsonObject.getString("Message");
                        String ArabicMessage = jsonObject.getString("MessageAr");
                        // Success shows the server's message in a dialog that cannot be cancelled;
                        // its OK button closes the dialog and, if BTR_Amendment_CreateActivity.fa
                        // is set, finishes that activity.
                        if (Status) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            dialog.setView(dialogView);
                            dialog.setCancelable(false);
                            final TextView title = (TextView) dialogView.findViewById(R.id.title);
                            final TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                            TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog finalCustomDialog = dialog.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();
                                    if (BTR_Amendment_CreateActivity.fa != null) {
                                        BTR_Amendment_CreateActivity.fa.finish();
                                    }
                                }
                            });
                            // Resized after show(). The transparent background lets the custom
                            // layout draw its own shape, and the width is 85% of the display
                            // width: on a 1080 px wide display, 1080 × 0.85 gives 918 px.
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());

                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;

                            lp.width = (int) ((double) width * 0.85);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        } else {
                            // Failure shows the server's message in the same kind of dialog, whose
                            // OK only dismisses it.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            dialog.setView(dialogView);
                            dialog.setCancelable(false);
                            final TextView title = (TextView) dialogView.findViewById(R.id.title);
                            final TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                            TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog finalCustomDialog = dialog.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();
                                }
                            });

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());

                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;

                            lp.width = (int) ((double) width * 0.85);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is dismissed on every path, after any dialog or toast.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes one line on the server with the same transport and authentication as
     * BTRCreateLineRecApi. The row leaves the lists only after a successful reply and a tap on OK;
     * a failed reply leaves both lists as they were.
     */
    public class BTRDeleteLineApi extends AsyncTask<String, Integer, String> {
        InputStream inputStream = null;
        String response, networkStatus;
        ProgressDialog pDialog;
        StringBuilder sb;
        ACProgressFlower dialog = null;

        protected void onPreExecute() {
            networkStatus = NetworkUtil.getConnectivityStatusString(context);
            dialog = new ACProgressFlower.Builder(context)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)

                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        protected String doInBackground(String... params) {
            // Offline, no request is made and the "no internet" sentinel goes to onPostExecute.
            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {
                try {
                    String FULLNAME = Constants.API_USER_NAME + ":" +
                            Constants.API_PASSWORD;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost post = new HttpPost(Constants.getBTRDeleteLine);
                    Log.i(TAG, "doInBackground: " + Constants.getBTRDeleteLine);
                    String base64UserName = Base64.encodeToString(
                            FULLNAME.getBytes(), Base64.NO_WRAP);
                    post.setHeader(
                            new BasicHeader("Authorization", "Basic "
                                    + base64UserName));
                    StringEntity se = new StringEntity(params[0], "UTF-8");
                    post.setEntity(se);
                    post.setHeader("Accept", "application/json");
                    post.setHeader("Content-type", "application/json");
                    HttpResponse httpResponse = httpClient.execute(post);
                    inputStream = httpResponse.getEntity().getContent();
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }
                } catch (Exception e) {
                    // Log.d throws on a missing exception message, hence the nested try.
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception e1) {
                        Log.e("Buffer Error", "Error converting result " + e1.toString());
                    }
                }
                Log.i(TAG, "user response:" + response);
                return response;
            } else {
                return "no internet";
            }
        }

        protected void onPostExecute(String result) {
            // Same result handling as the create task: sentinel and empty replies give toasts, and
            // JSON errors are only printed.
            if (result != null) {
                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(context, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else if (result.equals("")) {
                    Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "onPostExecute: else " + result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        boolean Status = jsonObject.getBoolean("Status");
                        String message = jsonObject.getString("Message");
                        String ArabicMessage = jsonObject.getString("MessageAr");
                        if (Status) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            dialog.setView(dialogView);
                            dialog.setCancelable(false);
                            final TextView title = (TextView) dialogView.findViewById(R.id.title);
                            final TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                            TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog finalCustomDialog = dialog.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();
                                    // pos is read when OK is tapped, not when the request was
                                    // sent. Removing from both lists at the same index keeps them
                                    // aligned, and notifyDataSetChanged rebinds every row so their
                                    // captured positions are current again.
                                    dropDownSelections.remove(pos);
                                    busTripLineDataArrayList.remove(pos);
                                    Log.i(TAG, "pos: " + pos);
                                    notifyDataSetChanged();
                                }
                            });
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());

                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;

                            // As in the create task, the dialog takes 85% of the display width and
                            // wraps its content height.
                            lp.width = (int) ((double) width * 0.85);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = activity.getLayoutInflater();
                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            dialog.setView(dialogView);
                            dialog.setCancelable(false);
                            final TextView title = (TextView) dialogView.findViewById(R.id.title);
                            final TextView desc = (TextView) dialogView.findViewById(R.id.desc);
                            TextView pos_btn = (TextView) dialogView.findViewById(R.id.pos_btn);
                            TextView ngt_btn = (TextView) dialogView.findViewById(R.id.ngt_btn);
                            ngt_btn.setVisibility(View.GONE);
                            title.setText(context.getResources().getString(R.string.app_name));
                            pos_btn.setText(context.getResources().getString(R.string.ok));
                            desc.setText(message);
                            final AlertDialog finalCustomDialog = dialog.create();
                            finalCustomDialog.show();
                            pos_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finalCustomDialog.dismiss();
                                }
                            });

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            Window window = finalCustomDialog.getWindow();
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            lp.copyFrom(window.getAttributes());

                            Display display = activity.getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            int width = size.x;

                            lp.width = (int) ((double) width * 0.85);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(context, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
            // The spinner is dismissed on every path, whatever the result.
            if (dialog != null) {
                dialog.dismiss();
            }
            super.onPostExecute(result);
        }
    }

}
