/*
 * Shows status entries in a RecyclerView, one viewstatuslist row per entry with its user,
 * comments, state, created date and due date. onCreateViewHolder inflates the row, and
 * MyViewHolder looks up its text views once. onBindViewHolder then fills them for each position,
 * turning both dates from the server pattern into day, short month name and year. The due date
 * view is hidden when the entry's due date is an empty string.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.Models.StatuspopResponce;
import com.cs.ess.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StatusPoupAdapter extends RecyclerView.Adapter<StatusPoupAdapter.MyViewHolder> {
    private Activity activity;
    private ArrayList<StatuspopResponce> statusarray = new ArrayList<>();
    private Context context;
    public static final String TAG = "TAG";
    String userid;


    /**
     * @param context
     * @param items status entries to show
     *
     */
    public StatusPoupAdapter(Context context, ArrayList<StatuspopResponce> items) {
        this.context = context;
        this.activity=activity;
        this.statusarray = items;
        this.userid=userid;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with parent and false gives the row the RecyclerView's layout params while
        // leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewstatuslist, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Binds one status entry: user, comments, state, created date and due date
     *
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


            Log.i(TAG, "onBindViewHolder: "+statusarray.get(position).getUser());
            holder.assignuser.setText(": "+statusarray.get(position).getUser());
            holder.comments.setText(statusarray.get(position).getComments());
            holder.status.setText(": "+statusarray.get(position).getState());
            // The raw due date is set here first. The branch below then either hides this view or
            // overwrites its text with the reformatted date.
            holder.duedate.setText(": "+statusarray.get(position).getDueDate());

            String dateformate=statusarray.get(position).getCreatedDate();

            // Input pattern of the server date and the display pattern
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
            SimpleDateFormat outputFormat1 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

            // If parsing fails, dateformate keeps the raw server string, so the row shows the date
            // as received, prefixed with ": ".
            try {
                Date date = outputFormat.parse(dateformate);
                dateformate= outputFormat1.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }


            holder.assigndate.setText(": "+dateformate);

            // The due date must be non-null, since equals is called on it. An empty value hides
            // the view. The else branch makes it visible again because a recycled holder may have
            // been hidden for an earlier entry.
            if(statusarray.get(position).getDueDate().equals("")){
                holder.duedate.setVisibility(View.GONE);

            }else {
                holder.duedate.setVisibility(View.VISIBLE);

                String dateformate2=statusarray.get(position).getDueDate();

                // Input pattern of the server date and the display pattern
                SimpleDateFormat outputFormat2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss a", Locale.US);
                SimpleDateFormat outputFormat3 = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                // The same fallback applies: on a parse failure, dateformate2 stays as the raw
                // string and is shown unchanged.
                try {
                    Date date = outputFormat2.parse(dateformate2);
                    dateformate2= outputFormat3.format(date);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                holder.duedate.setText(": "+dateformate2);

            }


    }


    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor, so an empty list shows
        // no rows.
        return statusarray.size();
    }

    /**
     * Keeps the five text views of one row so that binding does not repeat the lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView assignuser,assigndate,status,comments,duedate;

        /**
         * Looks up the text views of one status row
         *
         * @param view
         *
         */
        public MyViewHolder(View view) {
            // The ids looked up here must exist in viewstatuslist, or the fields stay null and the
            // first setText in onBindViewHolder throws.
            super(view);



            status = view.findViewById(R.id.status);
            assignuser = view.findViewById(R.id.assigneduser);
            assigndate = view.findViewById(R.id.assigned_date);
             comments = view.findViewById(R.id.comments);
            duedate = view.findViewById(R.id.duedate);

        }
    }


}
