/*
 * Shows a list of attachment records, each with a file name, an extension-style file type and
 * Base64 content, as rows of a RecyclerView. Rows for image types get a thumbnail decoded at bind
 * time, and all other rows get a placeholder and an extension label. Tapping a row either opens
 * AttachmentImageView by list position (images and PDF) or writes the decoded bytes to the public
 * Downloads directory and hands that file to another app through a FileProvider content URI and
 * ACTION_VIEW. resolveInDirectory keeps the written file inside that directory. Binding and click
 * handling both read the same list that the caller passed in.
 */
package com.cs.ess.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.Activites.AttachmentImageView;
import com.cs.ess.Models.AttachmentsModel;
import com.cs.ess.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ViewAttachmentAdapter extends RecyclerView.Adapter<ViewAttachmentAdapter.MyViewHolder> {

    /**
     * Holds the caller's own list, not a copy, once the constructor runs. Row count, binding and
     * click handling all index into it, so the caller must notify the adapter after changing it.
     */
    private ArrayList<AttachmentsModel> statusarray = new ArrayList<>();
    private Context context;
    private Activity activity;
    String userid;
    public static final String TAG = "TAG";

    /**
     * Stores the references as given. Binding and clicks use context to load drawables, show
     * toasts and start activities.
     */
    public ViewAttachmentAdapter(Context context, ArrayList<AttachmentsModel> statusarray,
                                 Activity activity, String userid) {
        this.context = context;
        this.activity = activity;
        this.statusarray = statusarray;
        this.userid = userid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Attaching it here as
        // well would add the view twice.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_attachment_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Rows in this list are view-only, so the remove icon is hidden on every bind, including
        // rows reused from elsewhere.
        holder.remove.setVisibility(View.GONE);
        // Appending "" turns a null name into the text "null" rather than throwing.
        holder.file_name.setText(statusarray.get(position).getFileName() + "");
        Log.d(TAG, "onBindViewHolder: "+statusarray.get(position).getBase64());

        // The type is matched without regard to case, so "png", "Png" and "PNG" all take this
        // branch. A null file type throws here, because equalsIgnoreCase is called on it.
        if (statusarray.get(position).getFileType().equalsIgnoreCase("PNG")) {
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Base64.decode throws IllegalArgumentException on malformed input, which would stop
            // the bind. decodeByteArray returns null for bytes it cannot decode, and
            // setImageBitmap(null) then leaves the thumbnail empty.
            byte[] decodedString = Base64.decode(statusarray.get(position).getBase64(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.attactment_img.setImageBitmap(bitmap);
            // Each branch sets file_type's visibility explicitly, because holders are recycled. A
            // row that showed a type label earlier must have it hidden once it shows an image.
            holder.file_type.setVisibility(View.GONE);
        }
        else if (statusarray.get(position).getFileType().equalsIgnoreCase("JPG")) {
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] decodedString = Base64.decode(statusarray.get(position).getBase64(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (statusarray.get(position).getFileType().equalsIgnoreCase("JPEG")) {
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] decodedString = Base64.decode(statusarray.get(position).getBase64(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (statusarray.get(position).getFileType().equalsIgnoreCase("BMP")) {
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] decodedString = Base64.decode(statusarray.get(position).getBase64(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (statusarray.get(position).getFileType().equalsIgnoreCase("GIF")) {
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] decodedString = Base64.decode(statusarray.get(position).getBase64(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (statusarray.get(position).getFileType().equalsIgnoreCase("JFIF")) {
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] decodedString = Base64.decode(statusarray.get(position).getBase64(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else if (statusarray.get(position).getFileType().equalsIgnoreCase("TIF")) {
            Bitmap bitmap = null;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] decodedString = Base64.decode(statusarray.get(position).getBase64(), Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            holder.attactment_img.setImageBitmap(bitmap);
            holder.file_type.setVisibility(View.GONE);
        }
        else {
            // Any type not listed above is treated as a non-image, including PDF. It gets a fixed
            // placeholder drawable instead of a decoded preview.
            holder.attactment_img.setImageDrawable(context.getResources().getDrawable(R.drawable.attachment_empty_img));
            holder.file_type.setVisibility(View.VISIBLE);
            // The label is built from the raw type, so "docx" is shown as ".docx File".
            holder.file_type.setText("."+statusarray.get(position).getFileType() + " File");
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so rows appear only after the
        // adapter is notified of list changes.
        return statusarray.size();
    }

    /**
     * It is an inner, non-static class so its click listener can read statusarray and context from
     * the enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView file_name;
        ImageView attactment_img, remove;
        RelativeLayout file_name_layout;
        TextView file_type;

        public MyViewHolder(View view) {
            super(view);

            file_name = view.findViewById(R.id.file_name);
            attactment_img = view.findViewById(R.id.attactment_img);
            remove = view.findViewById(R.id.remove);
            // The layout's "layout" id is bound here, but nothing in this adapter reads that
            // field.
            file_name_layout = view.findViewById(R.id.layout);
            file_type = view.findViewById(R.id.file_type);

            // The listener is attached once per holder, not per bind. The position is read at
            // click time with getAdapterPosition, so a recycled holder acts on whatever row it
            // currently shows. If the row is being removed, that position can be NO_POSITION (-1),
            // and statusarray.get would throw.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicks on image types match the same seven types as the bind-time thumbnail
                    // branches. Each one launches the same in-app viewer.
                    if (statusarray.get(getAdapterPosition()).getFileType().equalsIgnoreCase("PNG")) {
                        byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        // The intent carries only the list position and two boolean flags, not the
                        // attachment bytes themselves. For image types "mine" is true.
                        Intent intent = new Intent(context, AttachmentImageView.class);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("view", true);
                        intent.putExtra("mine", true);
                        context.startActivity(intent);
                    }
                    else if (statusarray.get(getAdapterPosition()).getFileType().equalsIgnoreCase("JPG")) {
                        byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        Intent intent = new Intent(context, AttachmentImageView.class);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("view", true);
                        intent.putExtra("mine", true);
                        context.startActivity(intent);
                    } else if (statusarray.get(getAdapterPosition()).getFileType().equalsIgnoreCase("JPEG")) {
                        byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        Intent intent = new Intent(context, AttachmentImageView.class);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("view", true);
                        intent.putExtra("mine", true);
                        context.startActivity(intent);
                    } else if (statusarray.get(getAdapterPosition()).getFileType().equalsIgnoreCase("BMP")) {
                        byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        Intent intent = new Intent(context, AttachmentImageView.class);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("view", true);
                        intent.putExtra("mine", true);
                        context.startActivity(intent);
                    } else if (statusarray.get(getAdapterPosition()).getFileType().equalsIgnoreCase("GIF")) {
                        byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        Intent intent = new Intent(context, AttachmentImageView.class);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("view", true);
                        intent.putExtra("mine", true);
                        context.startActivity(intent);
                    }
                    else if (statusarray.get(getAdapterPosition()).getFileType().equalsIgnoreCase("JFIF")) {
                        byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        Intent intent = new Intent(context, AttachmentImageView.class);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("view", true);
                        intent.putExtra("mine", true);
                        context.startActivity(intent);
                    }
                    else if (statusarray.get(getAdapterPosition()).getFileType().equalsIgnoreCase("TIF")) {
                        byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.DEFAULT);
                        BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        Intent intent = new Intent(context, AttachmentImageView.class);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("view", true);
                        intent.putExtra("mine", true);
                        context.startActivity(intent);
                    }
                    else if (statusarray.get(getAdapterPosition()).getFileType().equalsIgnoreCase("PDF")) {
                        // A PDF opens the same viewer activity, but with "mine" set to false,
                        // unlike the image branches. It is never written to disk here.
                        byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.DEFAULT);
                        Intent intent = new Intent(context, AttachmentImageView.class);
                        intent.putExtra("pos", getAdapterPosition());
                        intent.putExtra("view", true);
                        intent.putExtra("mine", false);
                        context.startActivity(intent);
                    }
                    else {
                        // Download and open other file types
                        try {
                            // Use Downloads directory
                            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            // For every other type, the file is saved under the public Downloads
                            // directory, named as file name plus "." plus type.
                            String fileType = statusarray.get(getAdapterPosition()).getFileType();
                            // For example, name "leave" and type "xlsx" give "leave.xlsx".
                            String fileName = statusarray.get(getAdapterPosition()).getFileName() + "." + fileType;
                            // An IOException thrown here, when the name would leave the directory,
                            // is not caught by the inner try below. It reaches the outer catch,
                            // which shows "Error downloading file".
                            File file = resolveInDirectory(directory, fileName);
                            
                            // Create directory if it doesn't exist
                            try {
                                // The mkdirs result is not checked. If creation fails, opening the
                                // output stream below throws, and that error is reported through
                                // the IOException handler.
                                if (!directory.exists()) {
                                    directory.mkdirs();
                                }
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                                // FileOutputStream truncates an existing file, so a repeat tap
                                // overwrites the earlier download with the same name. The finally
                                // block closes the stream even when decode or write throws.
                                FileOutputStream fos = new FileOutputStream(file);
                                try {
                                    // A malformed Base64 string throws IllegalArgumentException,
                                    // which this IOException handler does not catch. That error
                                    // goes to the outer catch instead.
                                    byte[] decodedString = Base64.decode(statusarray.get(getAdapterPosition()).getBase64(), Base64.NO_WRAP);
                                    fos.write(decodedString);
                                } finally {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                // Handle file write error
                                Log.w("ExternalStorage", "Error writing " + file, e);
                                Toast.makeText(context, "Error downloading file", Toast.LENGTH_LONG).show();
                                // Returning here means no viewer is launched for a file that was
                                // not fully written.
                                return;
                            }

                            // Maps the extension to the MIME type sent with the view intent. An
                            // extension not listed keeps the empty string, so app matching depends
                            // on whatever handlers accept that type.
                            String mimeType = "";
                            if (fileType.equalsIgnoreCase("PDF") || fileType.equalsIgnoreCase("PPDF")) {
                                mimeType = "application/pdf";
                            } else if (fileType.equalsIgnoreCase("XLS") || fileType.equalsIgnoreCase("XLSX") || fileType.equalsIgnoreCase("XLSLM") || fileType.equalsIgnoreCase("XLSM")) {
                                mimeType = "application/vnd.ms-excel";
                            } else if (fileType.equalsIgnoreCase("TXT")) {
                                mimeType = "text/plain";
                            } else if(fileType.equalsIgnoreCase("DOC") || fileType.equalsIgnoreCase("DOCX")) {
                                mimeType = "application/msword";
                            } else if (fileType.equalsIgnoreCase("AVI")) {
                                mimeType = "video/x-msvideo";
                            } else if (fileType.equalsIgnoreCase("CSV")) {
                                mimeType = "text/comma-separated-values";
                            } else if (fileType.equalsIgnoreCase("EML")) {
                                mimeType = "application/eml";
                            } else if (fileType.equalsIgnoreCase("MSG")) {
                                mimeType = "application/vnd.ms-outlook";
                            } else if (fileType.equalsIgnoreCase("PPSX")) {
                                mimeType = "application/vnd.openxmlformats-officedocument.presentationml.slideshow";
                            } else if (fileType.equalsIgnoreCase("PPT")) {
                                mimeType = "application/vnd.ms-powerpoint";
                            } else if (fileType.equalsIgnoreCase("PPTX")) {
                                mimeType = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                            } else if (fileType.equalsIgnoreCase("RTF")) {
                                mimeType = "text/rtf";
                            } else if (fileType.equalsIgnoreCase("VSD")) {
                                mimeType = "application/vnd.visio";
                            } else if (fileType.equalsIgnoreCase("WMF")) {
                                mimeType = "application/wmf";
                            } else if (fileType.equalsIgnoreCase("ZIP")) {
                                mimeType = "application/zip";
                            } else if (fileType.equalsIgnoreCase("msg")) {
                                mimeType = "application/vnd.ms-outlook";
                            }
                            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                            fileType = statusarray.get(getAdapterPosition()).getFileType();
                            fileName = statusarray.get(getAdapterPosition()).getFileName() + "." + fileType;
                            file = resolveInDirectory(directory, fileName);
                            
                            // The authority is the app's package name plus a fixed suffix.
                            // FileProvider.getUriForFile throws IllegalArgumentException if no
                            // provider with that authority covers the file's path, and the outer
                            // catch reports that as a download error.
                            Uri providerUri = FileProvider.getUriForFile(context, context.getPackageName() + ".my.package.name.provider", file);

                            try {
                                Intent intent = new Intent();

                                // On API 24 (N) and above, the view intent is started directly
                                // with a read grant, so the receiving app can open the content
                                // URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(providerUri, mimeType);
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                } else {
                                    intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(providerUri, mimeType);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    // Below N, the intent goes through a system chooser titled
                                    // "Open File". NEW_TASK is added to the chooser intent it
                                    // starts.
                                    Intent intent1 = Intent.createChooser(intent, "Open File");
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent1);
                                }
                            } catch (Exception e) {
                                // startActivity throws ActivityNotFoundException when no installed
                                // app accepts the URI and MIME type. That case is caught here and
                                // shown as "No apps found to open file".
                                e.printStackTrace();
                                Toast.makeText(context, "No apps found to open file", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Catches failures outside the write step, such as a rejected file
                            // name, a Base64 error or a FileProvider path mismatch. All of them
                            // are reported with the same download-error toast.
                            e.printStackTrace();
                            Toast.makeText(context, "Error downloading file", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a File for fileName under directory and rejects any name whose canonical path leaves
     * that directory. For example, "../other.txt" resolves to the parent directory, fails the
     * prefix test and throws IOException.
     */
    private static File resolveInDirectory(File directory, String fileName) throws IOException {
        File file = new File(directory, fileName);
        // The trailing separator matters. Without it, a resolved path such as ".../DownloadX/a"
        // would pass a prefix test against ".../Download", since one is a plain string prefix of
        // the other.
        String base = directory.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return file;
    }

    /**
     * For one launch intent and content URI, finds every activity that can handle the intent with
     * MATCH_DEFAULT_ONLY. It then grants each one's package read and write access to the URI.
     */
    private void grantAllUriPermissions(Context context, Intent launchIntent, Uri contentUri) {
        final PackageManager pm = context.getPackageManager();

        //get a list of apps that have the ability to handle your launch intent
        List<ResolveInfo> resInfoList =
                pm.queryIntentActivities(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);

        //grant read and write permissions to all matching packages
        for (ResolveInfo resInfo : resInfoList) {
            // Permissions are granted per package name, so a package matched by several activities
            // simply receives the same grant again.
            context.grantUriPermission(
                    resInfo.activityInfo.packageName,
                    contentUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

}
