/*
 * Shows a list of leave attachments in a RecyclerView, each row holding a thumbnail decoded from a
 * Base64 string for image extensions, or a placeholder labelled with the extension for other
 * files. Tapping the first row opens a comment dialog, stores the text in
 * LeaveAttachmentActivity's static mstr_comment, and then calls the activity's initView1
 * (Document) or initView2 (Gallery). Tapping any other row opens AttachmentImageView by position
 * for images and PDFs, or writes the decoded bytes into the public Downloads directory and starts
 * an ACTION_VIEW intent with a MIME type chosen from the extension. The remove icon lowers the
 * static LeaveAttachmentActivity.image_size total and deletes the entry from the list the caller
 * passed in.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.Activites.AttachmentImageView;
import com.cs.ess.Activites.LeaveAttachmentActivity;
import com.cs.ess.Models.AttachmentJSONlist;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Binds AttachmentJSONlist entries to rows of R.layout.leave_attachment_list, and handles row
 * clicks through MyViewHolder and removal clicks through a listener set in onBindViewHolder.
 */
public class LeaveAttachmentAdapter extends RecyclerView.Adapter<LeaveAttachmentAdapter.MyViewHolder> {
    /**
     * Log tag shared by the removal and click logging below.
     */
    public static final String TAG = "TAG";
    private Context context;

    int pos = 0;
    boolean medit = false;
    /**
     * Source of every row: each entry supplies a file name, an extension, Base64 content, a flag
     * that shows the remove icon, and an image size. getItemCount, binding, removal and click
     * handling all read this one list.
     */
    private ArrayList<AttachmentJSONlist> attachmentJSONlists = new ArrayList<>();
    private ArrayList<Drawable> attachment = new ArrayList<>();
    private ArrayList<String> file_name = new ArrayList<>();
    private ArrayList<String> file_type = new ArrayList<>();
    private Activity activity;
    String userid;


    /**
     * Keeps references to the lists rather than copies, so a removal made through the remove icon
     * also shrinks the caller's own ArrayList.
     */
    public LeaveAttachmentAdapter(Context context, ArrayList<AttachmentJSONlist> attachmentJSONlists, ArrayList<Drawable> attachment, ArrayList<String> file_name, ArrayList<String> file_type, Activity activity,String userid){
        this.context=context;
        this.activity=activity;
        this.attachmentJSONlists=attachmentJSONlists;
        this.attachment=attachment;
        this.userid=userid;
        this.file_name=file_name;
        this.file_type=file_type;
    }


    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
     */
    @NonNull
    @Override
    public LeaveAttachmentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leave_attachment_list,parent,false);
        return new LeaveAttachmentAdapter.MyViewHolder(view);
    }

    /**
     * The file name and extension of each entry must be non-null, since equals and
     * equalsIgnoreCase are called on them directly.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position){
        // An entry with an empty file name shows only its image; the name row, the remove icon and
        // the type label are all hidden.
        if(attachmentJSONlists.get(position).getGetFileName().equals("")){
            holder.file_name_layout.setVisibility(View.GONE);
            holder.remove.setVisibility(View.GONE);
            holder.file_type.setVisibility(View.GONE);
        }
        else{
            // The entry's flag alone decides whether it can be removed from the list.
            if(attachmentJSONlists.get(position).isFlag()){
                holder.remove.setVisibility(View.VISIBLE);

            }else{
                holder.remove.setVisibility(View.GONE);
            }
            holder.file_name_layout.setVisibility(View.VISIBLE);
            holder.file_name.setText(""+attachmentJSONlists.get(position).getGetFileName());

        }
        // The type label is reset first because holders are recycled and may still show a label
        // from an earlier row; each branch below then sets it again.
        holder.file_type.setVisibility(View.GONE);
        // The extension match ignores case, so "png", "Png" and "PNG" all take the image branch.
        if (attachmentJSONlists.get(position).getGetFileExt().equalsIgnoreCase("")){
            holder.file_type.setVisibility(View.GONE);
        }
        else if (attachmentJSONlists.get(position).getGetFileExt().equalsIgnoreCase("PNG")){

            // The seven image branches for PNG, JPG, JPEG, BMP, GIF, JFIF and TIF do the same
            // work: Base64-decode the content, build a Bitmap with BitmapFactory, and show it.
            // BitmapFactory returns null for bytes it cannot decode, and the ImageView then shows
            // no image.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = Base64.decode(attachmentJSONlists.get(position).getGetByteArray(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (attachmentJSONlists.get(position).getGetFileExt().equalsIgnoreCase("JPG")){

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = Base64.decode(attachmentJSONlists.get(position).getGetByteArray(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (attachmentJSONlists.get(position).getGetFileExt().equalsIgnoreCase("JPEG")){

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = Base64.decode(attachmentJSONlists.get(position).getGetByteArray(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (attachmentJSONlists.get(position).getGetFileExt().equalsIgnoreCase("BMP")){

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = Base64.decode(attachmentJSONlists.get(position).getGetByteArray(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (attachmentJSONlists.get(position).getGetFileExt().equalsIgnoreCase("GIF")){

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = Base64.decode(attachmentJSONlists.get(position).getGetByteArray(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (attachmentJSONlists.get(position).getGetFileExt().equalsIgnoreCase("JFIF")){

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = Base64.decode(attachmentJSONlists.get(position).getGetByteArray(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (attachmentJSONlists.get(position).getGetFileExt().equalsIgnoreCase("TIF")){

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] byteArray = Base64.decode(attachmentJSONlists.get(position).getGetByteArray(), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else{
            // Any other extension gets the placeholder drawable and a label built from the
            // extension, e.g. "docx" shows ".docx File".
            holder.attactment_img.setImageDrawable(context.getResources().getDrawable(R.drawable.attachment_empty_img));
            holder.file_type.setVisibility(View.VISIBLE);
            holder.file_type.setText("."+attachmentJSONlists.get(position).getGetFileExt()+" File");
        }
        // The listener captures the position from this bind, so it removes whichever entry was at
        // that index when the row was last bound.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "attachmentJSONlists before removing: "+ String.valueOf(attachmentJSONlists.size()));
                Log.i(TAG, "image_size1: "+ LeaveAttachmentActivity.image_size);

                // The size is subtracted before the entry is removed, while get(position) still
                // returns it; for example, a total of 500 with an entry of 200 leaves 300.
                LeaveAttachmentActivity.image_size=LeaveAttachmentActivity.image_size-attachmentJSONlists.get(position).getImage_size();

                Log.i(TAG, "image_size2: "+ LeaveAttachmentActivity.image_size);

                attachmentJSONlists.remove(position);

                Log.i(TAG, "attachmentJSONlists after removing: "+ String.valueOf(attachmentJSONlists.size()));
                // A full refresh rebinds every row, so each remaining remove listener captures its
                // new, shifted position.
                notifyDataSetChanged();
            }
        });

    }



    /**
     * Canonical paths resolve ".." segments and symbolic links, so a name like "../x.pdf" lands
     * outside base and is rejected. Appending the separator requires the file to lie strictly
     * below base, and also rejects a sibling directory whose name only begins with the base name.
     */
    private File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    @Override
    public int getItemCount() {
        // The count includes the first entry, which the holder treats as the add-attachment row.
        return attachmentJSONlists.size();
    }
    /**
     * Inner (non-static) class so that its click handler can reach the adapter's context, activity
     * and attachment list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView file_type;
        TextView file_name;
        ImageView attactment_img,remove;
        RelativeLayout file_name_layout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            file_name=itemView.findViewById(R.id.file_name);
            attactment_img=itemView.findViewById(R.id.attactment_img);
            remove=itemView.findViewById(R.id.remove);
            file_name_layout=itemView.findViewById(R.id.layout);
            file_type=itemView.findViewById(R.id.file_type);

            // The listener is set once per holder, and getAdapterPosition is read at click time,
            // so it follows the row after removals and rebinds.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Position 0 opens the comment dialog instead of opening an attachment.
                    if (getAdapterPosition() == 0) {
                        final android.app.AlertDialog.Builder customDialog = new AlertDialog.Builder(context);
                        LayoutInflater inflater = activity.getLayoutInflater();
                        // Inflated with a null parent because the AlertDialog provides the
                        // container for its custom view.
                        View dialogView = inflater.inflate(R.layout.attachment_alert_dialog, null);
                        customDialog.setView(dialogView);
                        // Not cancelable, so only the cancel icon or a successful Document or
                        // Gallery press closes the dialog.
                        customDialog.setCancelable(false);

                        TextView title=dialogView.findViewById(R.id.title);
                        EditText comment = dialogView.findViewById(R.id.comments);
                        Button document = dialogView.findViewById(R.id.document);
                        Button gallery = dialogView.findViewById(R.id.gallery);
                        ImageView cancel = dialogView.findViewById(R.id.cancel);

                        title.setText("Attachments Description");
                        document.setText("Document");
                        gallery.setText("Gallery");

                        final AlertDialog alertDialog = customDialog.create();
                        alertDialog.show();
                        document.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The comment is written to the static field before it is checked,
                                // so even an empty attempt overwrites any earlier value. An empty
                                // comment keeps the dialog open and moves focus back to the field;
                                // only the length is checked, so spaces pass.
                                LeaveAttachmentActivity.mstr_comment = comment.getText().toString();

                                if (LeaveAttachmentActivity.mstr_comment.length() == 0) {
                                    Constants.showOneButtonAlertDialog("Please enter comment", "ESS", "ok", activity);
                                    comment.requestFocus();
                                } else {

                                        alertDialog.dismiss();
                                        // The instanceof check means initView1 runs only when the
                                        // adapter's context is a LeaveAttachmentActivity; with any
                                        // other context the dialog just closes.
                                        if(context instanceof LeaveAttachmentActivity){
                                            ((LeaveAttachmentActivity) context).initView1();
                                        }
                                }
                            }
                        });
                        // Same comment check as Document, but a valid comment leads to initView2
                        // on the activity.
                        gallery.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LeaveAttachmentActivity.mstr_comment = comment.getText().toString();

                                if (LeaveAttachmentActivity.mstr_comment.length() == 0) {
                                    Constants.showOneButtonAlertDialog("Please enter comment", "ESS", "ok", activity);
                                    comment.requestFocus();
                                } else {

                                        alertDialog.dismiss();
                                        if (context instanceof LeaveAttachmentActivity) {
                                            ((LeaveAttachmentActivity) context).initView2();
                                        }
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closes the dialog without touching the stored comment.
                                alertDialog.dismiss();
                            }
                        });


                        // The window attributes are changed after show(), so the width set here is
                        // not replaced when the dialog lays out its window.
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        Window window = alertDialog.getWindow();
                        // A transparent window background lets the custom layout's own background
                        // and shape show through.
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Copies the current attributes so that only the width and height below
                        // change.
                        lp.copyFrom(window.getAttributes());
                        // The dialog takes 85% of the screen width
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        // getSize fills the Point with the display size in pixels; only the width
                        // is used.
                        Point size = new Point();
                        display.getSize(size);
                        int screenWidth = size.x;
                        // For example, a screen 1080 px wide gives 918.0, which is cast to a
                        // dialog width of 918 px.
                        double d = screenWidth * 0.85;
                        lp.width = (int) d;
                        // The height follows the dialog content rather than the screen.
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);

                    } else {
                        Log.i(TAG, "onClick: "+getAdapterPosition());
                        // The image extensions, matched case-insensitively, open
                        // AttachmentImageView. The intent carries the row position and the extras
                        // view=false and mine=true, not the attachment bytes.
                        if(attachmentJSONlists.get(getAdapterPosition()).getGetFileExt().equalsIgnoreCase("PNG")){

                            byte[] byteArray = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            Intent intent=new Intent(context, AttachmentImageView.class);
                            intent.putExtra("pos",getAdapterPosition());
                            intent.putExtra("view",false);
                            intent.putExtra("mine",true);
                            context.startActivity(intent);
                        }
                        else if (attachmentJSONlists.get(getAdapterPosition()).getGetFileExt().equalsIgnoreCase("JPG")){

                            byte[] byteArray = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            Intent intent=new Intent(context, AttachmentImageView.class);
                            intent.putExtra("pos",getAdapterPosition());
                            intent.putExtra("view",false);
                            intent.putExtra("mine",true);
                            context.startActivity(intent);
                        }
                        else if (attachmentJSONlists.get(getAdapterPosition()).getGetFileExt().equalsIgnoreCase("JPEG")){

                            byte[] byteArray = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            Intent intent=new Intent(context, AttachmentImageView.class);
                            intent.putExtra("pos",getAdapterPosition());
                            intent.putExtra("view",false);
                            intent.putExtra("mine",true);
                            context.startActivity(intent);
                        }
                        else if (attachmentJSONlists.get(getAdapterPosition()).getGetFileExt().equalsIgnoreCase("BMP")){

                            byte[] byteArray = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            Intent intent=new Intent(context, AttachmentImageView.class);
                            intent.putExtra("pos",getAdapterPosition());
                            intent.putExtra("view",false);
                            intent.putExtra("mine",true);
                            context.startActivity(intent);
                        }
                        else if (attachmentJSONlists.get(getAdapterPosition()).getGetFileExt().equalsIgnoreCase("GIF")){

                            byte[] byteArray = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            Intent intent=new Intent(context, AttachmentImageView.class);
                            intent.putExtra("pos",getAdapterPosition());
                            intent.putExtra("view",false);
                            intent.putExtra("mine",true);
                            context.startActivity(intent);
                        }
                        else if (attachmentJSONlists.get(getAdapterPosition()).getGetFileExt().equalsIgnoreCase("JFIF")){

                            byte[] byteArray = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            Intent intent=new Intent(context, AttachmentImageView.class);
                            intent.putExtra("pos",getAdapterPosition());
                            intent.putExtra("view",false);
                            intent.putExtra("mine",true);
                            context.startActivity(intent);
                        }
                        else if (attachmentJSONlists.get(getAdapterPosition()).getGetFileExt().equalsIgnoreCase("TIF")){

                            byte[] byteArray = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                            Intent intent=new Intent(context, AttachmentImageView.class);
                            intent.putExtra("pos",getAdapterPosition());
                            intent.putExtra("view",false);
                            intent.putExtra("mine",true);
                            context.startActivity(intent);
                        }
                        else if (attachmentJSONlists.get(getAdapterPosition()).getGetFileExt().equalsIgnoreCase("PDF")) {

                            byte[] byteArray = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.DEFAULT);
                            Intent intent=new Intent(context, AttachmentImageView.class);
                            intent.putExtra("pos",getAdapterPosition());
                            intent.putExtra("view",false);
                            intent.putExtra("mine",false);
                            context.startActivity(intent);
                        }
                        else{

                            // Every remaining extension is written to a file in Downloads and
                            // handed to another app. Exceptions from this block, such as an
                            // IOException from resolveInside or a bad Base64 string, end at the
                            // outer catch with an "Error downloading file" toast.
                            try {

                                File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS); //public Downloads directory
                                String extension=attachmentJSONlists.get(getAdapterPosition()).getGetFileExt();
                                // The name is the entry's file name plus its extension, e.g.
                                // "report" and "xlsx" give "report.xlsx".
                                String fileName=attachmentJSONlists.get(getAdapterPosition()).getGetFileName()+"."+extension;
                                // Rejects names that would resolve outside Downloads before
                                // anything is created or written.
                                File file = resolveInside(sdcard, fileName);
                                try {
                                    // The directory is created when absent, so createNewFile has a
                                    // parent to write into.
                                    if (!sdcard.exists()){
                                        sdcard.mkdirs(); //create the Downloads directory if missing
                                    }
                                    // An existing file with the same name is reused;
                                    // FileOutputStream then truncates it, so the new content
                                    // replaces the old.
                                    if (!file.exists()){
                                        file.createNewFile();
                                    }
                                    // write the file
                                    OutputStream os = new FileOutputStream(file);
                                    try {
                                        // An IllegalArgumentException from a malformed Base64
                                        // string is not an IOException, so it skips the inner
                                        // catch and reaches the outer one after the finally block.
                                        byte[] data = Base64.decode(attachmentJSONlists.get(getAdapterPosition()).getGetByteArray(), Base64.NO_WRAP);
                                        os.write(data);
                                    } finally {
                                        // The stream is closed in finally, so it is released even
                                        // when decoding or writing throws.
                                        os.close();
                                    }
                                }
                                catch (IOException e){
                                    // On a write failure the method logs, shows a toast and
                                    // returns, so no viewer is started for a partial file.
                                    Log.w("ExternalStorage", "Error writing " + file, e);
                                    Toast.makeText(context,
                                            "Error downloading file",
                                            Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // Maps the extension to a MIME type, ignoring case, e.g. "docx"
                                // gives application/msword and "xlsx" gives
                                // application/vnd.ms-excel. An unlisted extension keeps an empty
                                // type.
                                String mime = "";



                                if (extension.equalsIgnoreCase("pdf")||extension.equalsIgnoreCase("ppdf")){
                                    mime = "application/pdf";
                                }
                                else if(extension.equalsIgnoreCase("xls")||extension.equalsIgnoreCase("xlsx")||extension.equalsIgnoreCase("xlslm")
                                        ||extension.equalsIgnoreCase("xlsm")){
                                    mime = "application/vnd.ms-excel";
                                }
                                else if(extension.equalsIgnoreCase("txt")){
                                    mime = "text/plain";
                                }
                                else if(extension.equalsIgnoreCase("doc")||extension.equalsIgnoreCase("docx")){
                                    mime = "application/msword";
                                }
                                else if(extension.equalsIgnoreCase("avi")){
                                    mime = "video/x-msvideo";
                                }
                                else if(extension.equalsIgnoreCase("csv")){
                                    mime = "text/comma-separated-values";
                                }
                                else if(extension.equalsIgnoreCase("eml")){
                                    mime = "application/eml";
                                }
                                else if(extension.equalsIgnoreCase("msg")){
                                    mime = "application/vnd.ms-outlook";
                                }
                                else if(extension.equalsIgnoreCase("ppsx")){
                                    mime = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
                                }
                                else if(extension.equalsIgnoreCase("ppt")){
                                    mime = "application/vnd.ms-powerpoint";
                                }
                                else if(extension.equalsIgnoreCase("pptx")){
                                    mime = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                                }
                                else if(extension.equalsIgnoreCase("rtf")){
                                    mime = "text/rtf";
                                }
                                else if(extension.equalsIgnoreCase("vsd")){
                                    mime = "application/vnd.visio";
                                }
                                else if(extension.equalsIgnoreCase("wmf")){
                                    mime = "application/wmf";
                                }
                                else if(extension.equalsIgnoreCase("zip")){
                                    mime = "application/zip";
                                }
                                else{
                                    mime = "";
                                }

                        // Get Uri from Provider
                        File outputDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        // The path is rebuilt from the same entry and checked again with
                        // resolveInside, so it names the file just written.
                        String extension1=attachmentJSONlists.get(getAdapterPosition()).getGetFileExt();
                        String fileName1=attachmentJSONlists.get(getAdapterPosition()).getGetFileName()+"."+extension1;
                        File out_file = resolveInside(outputDir, fileName1);
                        // The content URI's authority is the package name plus a fixed suffix.
                        // FileProvider.getUriForFile throws IllegalArgumentException when no
                        // configured provider path covers the file, and the outer catch handles
                        // it.
                        Uri uri = FileProvider.getUriForFile(context, context.getPackageName()+".my.package.name.provider", out_file);
                        try{
                            Intent openFile = new Intent();

                            // From Android N, the view intent is started directly with read
                            // permission on the URI and CLEAR_TOP. On older versions it is wrapped
                            // in an "Open File" chooser, which gets NEW_TASK.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                                // content URI without storage permission.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, mime);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            } else {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, mime);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Intent i = Intent.createChooser(intent, "Open File");
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            }

                        }catch(Exception e){
                            // Reached when no installed app accepts the URI and type, e.g. through
                            // ActivityNotFoundException; the user sees a short toast instead of a
                            // crash.
                            e.printStackTrace();
                            Toast.makeText(context,
                                    "No apps found to open file",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }catch(Exception e){
                        // Catches failures from path checking, decoding and URI creation,
                        // reporting them all with the same download error toast.
                        e.printStackTrace();
                        Toast.makeText(context,
                                "Error downloading file",
                                Toast.LENGTH_SHORT).show();
                    }
                        }
                    }
                }
            });

        }
    }

}
