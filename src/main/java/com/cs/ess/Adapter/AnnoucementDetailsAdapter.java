/*
 * Binds announcement records to RecyclerView rows, each showing the record's ID, title and notes.
 * onCreateViewHolder inflates annoucement_details_list, and MyViewHolder looks up the row's views
 * once and wires the expand and collapse arrows. onBindViewHolder fills in the text and resets the
 * notes panel for each position. The attachment icon opens ViewAttachmentActivity with the
 * record's ID as requestid and the fixed value AnnouncementRequest as requesttype.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.Activites.ViewAttachmentActivity;
import com.cs.ess.Models.AnnoucementDetailsResponce;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.util.ArrayList;

public class AnnoucementDetailsAdapter extends RecyclerView.Adapter<AnnoucementDetailsAdapter.MyViewHolder> {

    public static final String TAG = "TAG";
    private Activity activity;
    private Context context;
    private ArrayList<AnnoucementDetailsResponce> annoucementdetailsarray = new ArrayList<>();

    /**
     * Replaces the empty list created at the field with the caller's list, which is kept by
     * reference, not copied. context builds the Intent and loads the typeface, while activity
     * starts the attachment screen.
     */
    public AnnoucementDetailsAdapter(Context context, ArrayList<AnnoucementDetailsResponce> annoucementdetails,Activity activity) {
       this.context = context;
       this.activity = activity;
       annoucementdetailsarray = annoucementdetails;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the parent's layout params apply
        // and RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.annoucement_details_list, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The ID gets an "ID : " label in front.
        holder.id.setText("ID : "+annoucementdetailsarray.get(position).getID());
        // Concatenating with "" makes the value a String before setText, so a null value shows as
        // the text "null".
        holder.dse.setText(""+annoucementdetailsarray.get(position).getNotes());
        holder.tittle.setText(""+annoucementdetailsarray.get(position).getAnnouncementTitle());
        // Both arrows are drawn at half opacity, whichever one is showing.
        holder.arrow.setAlpha(0.5f);
        holder.arrow1.setAlpha(0.5f);
        holder.comment.setVisibility(View.GONE);
        holder.arrow.setVisibility(View.VISIBLE);
        holder.arrow1.setVisibility(View.GONE);

        // Set on each bind so that it captures this row's position and sends that record's ID to
        // the attachment screen.
        holder.attachementimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewAttachmentActivity.class);
                intent.putExtra("requestid",annoucementdetailsarray.get(position).getID());
                intent.putExtra("requesttype","AnnouncementRequest");
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "getItemCount: "+annoucementdetailsarray.size());
        return annoucementdetailsarray.size();
    }



    /**
     * An inner, non-static class, so the constructor can use the adapter's context to load the
     * typeface.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {

        TextView status;
        TextView id,dse,tittle;
        RelativeLayout comment;
        ImageView arrow,arrow1,attachementimg;

        public MyViewHolder(View itemView) {
            super(itemView);

            id = (TextView) itemView.findViewById(R.id.id);
            attachementimg = (ImageView) itemView.findViewById(R.id.attachementimg);
            dse = (TextView) itemView.findViewById(R.id.note);
            tittle = (TextView) itemView.findViewById(R.id.title);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            arrow1 = (ImageView) itemView.findViewById(R.id.arrow1);
            comment = (RelativeLayout) itemView.findViewById(R.id.dsc);

            // id1 is the same view as id, so the bold typeface from Constants applies to the ID
            // text.
            TextView id1 = (TextView) itemView.findViewById(R.id.id);

            id1 .setTypeface(Constants.getarbooldTypeFace(context));

            // arrow opens the note and swaps itself for arrow1; arrow1 closes it and swaps back.
            // This state lives in the views, not per item, so every bind resets it to closed.
            arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    comment.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.GONE);
                    arrow1.setVisibility(View.VISIBLE);
                }
            });

            arrow1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    comment.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                    arrow1.setVisibility(View.GONE);
                }
            });

            // A no-op listener still makes the whole row clickable, but only the arrows and the
            // attachment icon act on a tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

}
