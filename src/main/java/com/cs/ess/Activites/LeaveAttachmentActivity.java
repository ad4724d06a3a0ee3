/*
 * Lets a user attach files to an existing request, identified by the requestid and requesttype
 * intent extras, show them in a two-column grid and upload the new ones. onCreate seeds the record
 * lists with a blank placeholder tile. When connected, it also starts GetAttachmentsfiletypeApi to
 * load the allowed extensions and GetAttachmentsApi to append the request's stored attachments.
 * initView1 and initView2 open a document picker; onActivityResult checks the result against the
 * allowed extensions and a running byte total, then appends a Base64 record and redraws through
 * convertPixel. The submit button sends only records flagged as new, via InsertRegistration, and a
 * pick is accepted only after the file-type list has arrived.
 */
package com.cs.ess.Activites;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.Adapter.LeaveAttachmentAdapter;
import com.cs.ess.JSONParser;
import com.cs.ess.Models.AttachmentFiletype;
import com.cs.ess.Models.AttachmentJSONlist;
import com.cs.ess.Models.AttachmentWebviewResponse;
import com.cs.ess.Models.AttachmentsModel;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
 * Tile data lives in parallel collections: attachmentJSONlists holds one record per tile, while
 * image, file_name and filetype grow only for the placeholder and for files picked here. Records
 * loaded from the server go into attachmentJSONlists and the static Constants.attachmentJSONlists
 * alone.
 */
public class LeaveAttachmentActivity extends AppCompatActivity {

    ImageView mback_btn;
    RecyclerView attachment_list;
    String requesttype, requestid;
    SharedPreferences userPrefs;
    String userid;
    LeaveAttachmentAdapter adapter;
    ByteArrayOutputStream output;
    /**
     * bytes holds the content most recently read and is written by both onActivityResult and
     * StoreByteImage, so each use must read it before another call replaces it.
     */
    byte[] bytes, fileBytes;
    Button submit_attachment;

    /**
     * One request code serves both pickers, so onActivityResult cannot tell which picker produced
     * a result.
     */
    private static final int PICK_IMAGE_FROM_GALLERY = 2;
    /**
     * imagesName collects the names made by StoreByteImage as a comma-separated list, for example
     * "a.jpg" and then "a.jpg,b.jpg".
     */
    String imagesName = "", imagePath1, finalString;
    Uri uri;
    /**
     * Running total of bytes accepted from picked files on this screen. It is static, so it
     * outlives the instance, and onCreate sets it back to 0; placeholder and server-loaded records
     * add nothing to it.
     */
    public static int image_size = 0;
    /**
     * Static note copied into the notes of each accepted file; this class only reads it, so its
     * value is whatever was last stored there.
     */
    public static String mstr_comment;
    /**
     * Equals the platform's Activity.RESULT_OK value of -1, so the comparison in onActivityResult
     * matches a successful pick.
     */
    public static final int RESULT_OK = -1;
    /**
     * Preview bitmap for the latest pick; it stays null for non-image extensions or when decoding
     * fails, which makes convertPixel show the empty-image drawable.
     */
    Bitmap thumbnail1 = null;
    Bitmap fileExtention = null;
    /**
     * uriString keeps the text form of the last picked URI, used for logging and for the File
     * objects built after a pick.
     */
    String ret, uriString;
    ImageView img;

    StringBuilder total = new StringBuilder();
    /**
     * Base64 text of the JPEG bytes produced by the last StoreByteImage call.
     */
    String image1Str = "";

    /**
     * Records shown in the grid and read by submit; an entry's flag is true only for a file
     * accepted in onActivityResult, so the placeholder and server records are never sent.
     */
    ArrayList<AttachmentJSONlist> attachmentJSONlists = new ArrayList<>();

    /**
     * image holds one drawable per locally added tile, starting with the add-attachment icon;
     * file_name and filetype hold the matching generated name and extension.
     */
    ArrayList<Drawable> image = new ArrayList<>();
    ArrayList<String> file_name = new ArrayList<>();
    /**
     * Extension of the latest pick as derived from its MIME type; null when the MIME type has no
     * known extension.
     */
    String type = "";
    ArrayList<String> filetype = new ArrayList<>();


    ArrayList<AttachmentWebviewResponse> attachmentWebviewResponses = new ArrayList<>();
    /**
     * Extensions the server allows, filled by GetAttachmentsfiletypeApi; while it is empty every
     * pick is rejected.
     */
    ArrayList<AttachmentFiletype> attachmentFiletypes = new ArrayList<>();
    /**
     * Raw attachment rows from GetAttachmentsApi before they are turned into AttachmentJSONlist
     * records.
     */
    ArrayList<AttachmentsModel> attachmentsList = new ArrayList<>();


    /**
     * Storage permissions checked, and requested when missing, by checkPermissions.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to every view this
     * activity inflates.
     */
    @Override
    protected void attachBaseContext(final Context newBase) {

        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_attachments);

        // The instance lists start empty anyway, but Constants.attachmentJSONlists is static and
        // may still hold records from an earlier screen, so it must be cleared before the
        // placeholder goes in.
        image.clear();
        attachmentJSONlists.clear();
        Constants.attachmentJSONlists.clear();
        file_name.clear();
        filetype.clear();

        Log.i("TAG", "image_size " + image_size);
        // Resetting the static total here keeps bytes picked on an earlier visit from counting
        // against this visit's limit.
        image_size = 0;


        // placeholder entry, all fields blank
        image.add(getResources().getDrawable(R.drawable.attachment_add));
        // The placeholder's name and type are empty so they line up with the add-attachment
        // drawable at index 0.
        file_name.add("");
        filetype.add("");

        AttachmentJSONlist attachmentJSONlist1 = new AttachmentJSONlist();
        attachmentJSONlist1.setGetByteArray("");
        attachmentJSONlist1.setGetFileExt("");
        attachmentJSONlist1.setGetFileName("");
        attachmentJSONlist1.setGetNotes("");
        attachmentJSONlist1.setGetRequestId("");
        attachmentJSONlist1.setGetRequestType("");
        attachmentJSONlist1.setImage_size(0);
        // With flag false the placeholder is skipped by the submit loop.
        attachmentJSONlist1.setFlag(false);
        attachmentJSONlists.add(attachmentJSONlist1);
        // The same placeholder object goes into both record lists, so index 0 of each is the add
        // tile.
        Constants.attachmentJSONlists.add(attachmentJSONlist1);


        // requesttype must be non-null before a pick is handled, because onActivityResult calls
        // equals on it; requestid is copied into each new record.
        requestid = getIntent().getStringExtra("requestid");
        requesttype = getIntent().getStringExtra("requesttype");

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        // Falls back to an empty user id when none is stored.
        userid = userPrefs.getString("UserId", "");

        mback_btn = (ImageView) findViewById(R.id.back_btn);
        attachment_list = (RecyclerView) findViewById(R.id.attachemt_list);
        img = findViewById(R.id.img);
        submit_attachment = findViewById(R.id.create);

        // Asks for any missing storage permission; setup continues without waiting for the user's
        // answer.
        checkPermissions();

        mback_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Both fetches start only when the connectivity text differs from the not-connected
        // message. Otherwise only a toast is shown and the allowed-types list stays empty, so no
        // pick can be accepted on this visit.
        String status = NetworkUtil.getConnectivityStatusString(LeaveAttachmentActivity.this);
        if (!status.equalsIgnoreCase("Not connected to Internet")) {

            // The two tasks run independently and may finish in either order; each fills its own
            // list, and only GetAttachmentsApi rebuilds the grid.
            new GetAttachmentsfiletypeApi().execute(Constants.getfileTypeDocum);
            new GetAttachmentsApi().execute(Constants.getviewattachment + "?_transactionId=" + requestid + "&_requestType=" + requesttype + "&_userId=" + userid);
            Log.i("TAG", "onCreate: " + Constants.getviewattachment + "?_transactionId=" + requestid + "&_requestType=" + requesttype + "&_userId=" + userid);
        } else {
            Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
        }

        submit_attachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds {"Attachments":[...]} from flagged records only. With the placeholder,
                // two server records and one picked file, the array holds one object; with nothing
                // picked it is empty, and InsertRegistration turns the server's "No Records
                // Found." reply into a prompt.
                JSONObject attachmentPostdata = new JSONObject();
                try {
                    JSONArray transactionattachmentarray = new JSONArray();
                    for(int i=0;i<attachmentJSONlists.size();i++){
                        if (attachmentJSONlists.get(i).isFlag()) {
                            JSONObject transactionattachmentObjectsm = new JSONObject();
                            // The Base64 content goes under the key getBaseSixFour; the other keys
                            // carry the matching record fields.
                            transactionattachmentObjectsm.put("getBaseSixFour", attachmentJSONlists.get(i).getGetByteArray());
                            transactionattachmentObjectsm.put("getFileExt", attachmentJSONlists.get(i).getGetFileExt());
                            transactionattachmentObjectsm.put("getFileName", attachmentJSONlists.get(i).getGetFileName());
                            transactionattachmentObjectsm.put("getNotes", attachmentJSONlists.get(i).getGetNotes());
                            transactionattachmentObjectsm.put("getRequestId", attachmentJSONlists.get(i).getGetRequestId());
                            transactionattachmentObjectsm.put("getRequestType",attachmentJSONlists.get(i).getGetRequestType());
                            transactionattachmentarray.put(transactionattachmentObjectsm);
                        }
                    }


                    attachmentPostdata.put("Attachments", transactionattachmentarray);
                    Log.i("TAG", attachmentPostdata.toString());
                } catch (JSONException e) {
                    // A JSON failure is only logged; the post below still sends whatever was put
                    // into the object.
                    e.printStackTrace();
                }


                // Posted even when the array is empty; the server reply decides what the user
                // sees.
                new InsertRegistration().execute(attachmentPostdata.toString());
            }
        });

        // Two-column grid. The adapter receives the same list objects that onActivityResult and
        // the fetch tasks append to, and it gets the activity both as its context and as a later
        // argument.
        attachment_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        adapter = new LeaveAttachmentAdapter(LeaveAttachmentActivity.this, attachmentJSONlists, image, file_name, filetype, LeaveAttachmentActivity.this, userid);
        attachment_list.setAdapter(adapter);


    }

    /**
     * Opens the system document picker for any MIME type; the result arrives in onActivityResult
     * under PICK_IMAGE_FROM_GALLERY.
     */
    public void initView1() {

        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("*/*");
        photoPickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), PICK_IMAGE_FROM_GALLERY);

    }

    /**
     * Same as initView1 but limited to image MIME types.
     */
    public void initView2() {

        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), PICK_IMAGE_FROM_GALLERY);

    }

    /**
     * Handles a picked document. It checks the extension, builds a preview for image types and
     * reads the bytes, then enforces the running size limit and appends a flagged record with its
     * name, type and drawable. A rejected file adds nothing to any list.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent attachment) {
        super.onActivityResult(requestCode, resultCode, attachment);

        switch (requestCode) {
            // Both pickers use PICK_IMAGE_FROM_GALLERY. A cancelled pick does nothing.
            case PICK_IMAGE_FROM_GALLERY:
                // Any other result code leaves every list and the running total untouched.
                if (resultCode == RESULT_OK) {
                    // This local uri hides the field of the same name, which is not updated.
                    Uri uri = attachment.getData();

                    AttachmentJSONlist attachmentJSONlist;


                    attachmentJSONlist = new AttachmentJSONlist();

                    ContentResolver contentResolver = getContentResolver();
                    MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                    // The extension comes from the content resolver's MIME type, not from the file
                    // name; an unknown MIME type yields null, which fails the allowed-type check
                    // below.
                    type = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));

                    Log.i("TAG", "onActivityResult: " + mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri)));

                    // Case-insensitive match against the server list, so "png" matches an entry
                    // "PNG"; the loop keeps going after a match, which only costs extra
                    // comparisons.
                    boolean isValidTypeExist = false;
                    if (attachmentFiletypes.size() != 0) {
                        for (int i = 0; i < attachmentFiletypes.size(); i++) {
                            if (type != null && type.equalsIgnoreCase(attachmentFiletypes.get(i).getFILETYPE())) {
                                isValidTypeExist = true;
                            }
                        }
                    }
                    // With an empty attachmentFiletypes, as when the type fetch has not finished
                    // or has failed, this stays false.
                    if (isValidTypeExist) {
                        // Reset so a preview from an earlier pick is not reused for a non-image
                        // file.
                        thumbnail1 = null;
                        Log.i("TAG", "type: " + type);
                        if (type != null) {
                            // Each image extension loads the full bitmap as a preview, while any
                            // other allowed extension keeps thumbnail1 null. A decode failure is
                            // logged and also leaves it null.
                            if (type.equalsIgnoreCase("PNG")) {
                                try {
                                    thumbnail1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                    Log.i("TAG", "onActivityResult: " + uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equalsIgnoreCase("JPG")) {
                                try {
                                    thumbnail1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                    Log.i("TAG", "onActivityResult: " + uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equalsIgnoreCase("JPEG")) {
                                try {
                                    thumbnail1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                    Log.i("TAG", "onActivityResult: " + uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equalsIgnoreCase("BMP")) {
                                try {
                                    thumbnail1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                    Log.i("TAG", "onActivityResult: " + uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equalsIgnoreCase("GIF")) {
                                try {
                                    thumbnail1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                    Log.i("TAG", "onActivityResult: " + uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equalsIgnoreCase("JFIF")) {
                                try {
                                    thumbnail1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                    Log.i("TAG", "onActivityResult: " + uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equalsIgnoreCase("TIF")) {
                                try {
                                    thumbnail1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                                    Log.i("TAG", "onActivityResult: " + uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        // Stamp with millisecond precision, yyyyMMdd_HHmmssSSS, so two picks in
                        // the same second still get different names.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
                        String fileName_ = "";
                        // Prefix by request type, for example "LeaveRequest_" plus the stamp.
                        // ExpenseRequest and ExpenseClaimRequest both use the ExpenseClaimRequest_
                        // prefix, and an unlisted type leaves the name empty.
                        if (requesttype.equals("LeaveRequest")) {
                            fileName_ = "LeaveRequest_" + timeStamp;
                        } else if (requesttype.equals("LoanRequest")) {
                            fileName_ = "LoanRequest_" + timeStamp;
                        } else if (requesttype.equals("OvertimeRequest")) {
                            fileName_ = "OvertimeRequest_" + timeStamp;
                        } else if (requesttype.equals("HourlyLeaveRequest")) {
                            fileName_ = "HourlyLeaveRequest_" + timeStamp;
                        } else if (requesttype.equals("HRGeneralRequest")) {
                            fileName_ = "HRGeneralRequest_" + timeStamp;
                        } else if (requesttype.equals("EOSRequest")) {
                            fileName_ = "EOSRequest_" + timeStamp;
                        } else if (requesttype.equals("BTRRequest")) {
                            fileName_ = "BTRRequest_" + timeStamp;
                        } else if (requesttype.equals("BTRAmendmentRequest")) {
                            fileName_ = "BTRAmendmentRequest_" + timeStamp;
                        } else if (requesttype.equals("ExpenseRequest")) {
                            fileName_ = "ExpenseClaimRequest_" + timeStamp;
                        } else if (requesttype.equals("ExpenseClaimRequest")) {
                            fileName_ = "ExpenseClaimRequest_" + timeStamp;
                        }

                        // uriString is the content URI text, also logged below.
                        uriString = uri.toString();
                        File myFile = new File("/sdcard/" + fileName_);
                        File path = Environment.getExternalStorageDirectory();
                        File from = new File(path, uriString);
                        File to = new File(path, fileName_);
                        from.renameTo(to);
                        FileOutputStream fOut = null;
                        try {
                            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                            fOut = new FileOutputStream(path);
                            BufferedOutputStream out = new BufferedOutputStream(fOut);
                            out.flush();
                            out.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Log.i("TAG", "To: " + to.toString().replace("/storage/emulated/0/", ""));
                        Log.i("TAG", "From: " + from.toString());

                        Log.d("data", "onActivityResult: uri" + uriString);
                        // Reads the whole document into memory; the finally closes the stream even
                        // when reading fails.
                        try {

                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            String ret = this.ret;
                            InputStream inputStream = null;
                            inputStream = this.getContentResolver().openInputStream(uri);
                            try {
                                bytes = getBytes(inputStream);
                            } finally {
                                inputStream.close();
                            }
                            Log.d("data", "onActivityResult: bytes size=" + bytes.length);
                            Log.d("data", "onActivityResult: Base64string=" + Base64.encodeToString(bytes, Base64.DEFAULT));

                            Log.d("data", "note" + mstr_comment);
                            // Adds first, then checks. With 3,000,000 bytes already accepted, a
                            // 1,500,000-byte file makes 4,500,000, which is at least 4,000,000, so
                            // the total goes back to 3,000,000, an alert is shown and nothing is
                            // appended.
                            image_size = image_size + bytes.length;
                            Log.i("TAG", "image_size: " + image_size);
                            if (image_size >= 4000000) {
                                image_size = image_size - bytes.length;
                                Constants.showOneButtonAlertDialog("Attachment size should be lesser than or equal to 4 MB", "ESS", "ok", this);
                            } else {
                                // Base64.DEFAULT inserts line breaks into the encoded text, and
                                // this text is what submit posts.
                                attachmentJSONlist.setGetByteArray(Base64.encodeToString(bytes, Base64.DEFAULT));
                                attachmentJSONlist.setGetFileExt(type);
                                attachmentJSONlist.setGetFileName(fileName_);
                                attachmentJSONlist.setGetNotes(mstr_comment);
                                attachmentJSONlist.setGetRequestId(requestid);
                                // Marks the record as new so the submit loop includes it.
                                attachmentJSONlist.setFlag(true);

                                // Same mapping as the name prefix: ExpenseRequest is sent as
                                // ExpenseClaimRequest, and an unlisted type leaves the request
                                // type unset.
                                if (requesttype.equals("LeaveRequest")) {
                                    attachmentJSONlist.setGetRequestType("LeaveRequest");

                                } else if (requesttype.equals("LoanRequest")) {
                                    attachmentJSONlist.setGetRequestType("LoanRequest");

                                } else if (requesttype.equals("OvertimeRequest")) {
                                    attachmentJSONlist.setGetRequestType("OvertimeRequest");

                                } else if (requesttype.equals("HourlyLeaveRequest")) {
                                    attachmentJSONlist.setGetRequestType("HourlyLeaveRequest");

                                } else if (requesttype.equals("HRGeneralRequest")) {
                                    attachmentJSONlist.setGetRequestType("HRGeneralRequest");

                                } else if (requesttype.equals("EOSRequest")) {
                                    attachmentJSONlist.setGetRequestType("EOSRequest");

                                } else if (requesttype.equals("BTRRequest")) {
                                    attachmentJSONlist.setGetRequestType("BTRRequest");

                                } else if (requesttype.equals("BTRAmendmentRequest")) {
                                    attachmentJSONlist.setGetRequestType("BTRAmendmentRequest");

                                } else if (requesttype.equals("ExpenseRequest")) {
                                    attachmentJSONlist.setGetRequestType("ExpenseClaimRequest");

                                } else if (requesttype.equals("ExpenseClaimRequest")) {
                                    attachmentJSONlist.setGetRequestType("ExpenseClaimRequest");

                                }

                                // The record keeps its own byte count alongside the running total.
                                attachmentJSONlist.setImage_size(bytes.length);
                                // Appended to both the instance and the static list. file_name and
                                // filetype follow here and the drawable is added in convertPixel,
                                // so the locally added entries grow together.
                                attachmentJSONlists.add(attachmentJSONlist);
                                Constants.attachmentJSONlists.add(attachmentJSONlist);

                                file_name.add(fileName_);
                                filetype.add(type);

                                for (int i = 0; i < attachmentJSONlists.size(); i++) {
                                    Log.i("TAG", "GetFilename: " + attachmentJSONlists.get(i).getGetByteArray());
                                }

                                // Adds the preview drawable and rebuilds the adapter so the new
                                // tile appears.
                                convertPixel();


                            }

                        } catch (Exception e) {
                            // A failure while opening or reading the document ends here before the
                            // running total or any list changes; only a log entry records it.
                            e.printStackTrace();
                            Log.d("error", "onActivityResult: " + e.toString());
                        }

                    } else {
                        // Shown when the extension is null, is not in the server list, or the list
                        // has not loaded yet.
                        Constants.showOneButtonAlertDialog("File type you are trying to upload is not supported.",
                                getResources().getString(R.string.app_name),
                                getResources().getString(R.string.ok),
                                LeaveAttachmentActivity.this);
                    }


                }
            // After the case block, control falls into default, which only breaks.
            default:
                break;
        }

    }

    /**
     * Picks the tile drawable for the latest pick: the empty-image icon when there is no preview,
     * otherwise the preview stretched to 700 by 500 pixels whatever its aspect ratio. It appends
     * the drawable to image and replaces the layout manager and adapter, so the grid redraws from
     * the shared lists.
     */
    private void convertPixel() {

        Drawable d;

        if (thumbnail1 == null) {
            d = getResources().getDrawable(R.drawable.attachment_empty_img);
        } else {

            // The final false turns off filtering; a 4000 by 3000 photo (ratio 1.33) becomes 700
            // by 500 (ratio 1.4), so it is slightly stretched.
            thumbnail1 = Bitmap.createScaledBitmap(thumbnail1, 700, 500, false);


            // Round-trips through PNG via codec, yielding a freshly decoded copy.
            thumbnail1 = codec(thumbnail1, Bitmap.CompressFormat.PNG, 100);
            d = new BitmapDrawable(getResources(), thumbnail1);
        }

        image.add(d);
        attachment_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        adapter = new LeaveAttachmentAdapter(LeaveAttachmentActivity.this, attachmentJSONlists, image, file_name, filetype, LeaveAttachmentActivity.this, userid);
        attachment_list.setAdapter(adapter);
    }

    /**
     * Compresses src into memory with the given format and quality, then decodes those bytes into
     * a new bitmap. PNG is lossless and ignores quality, so the PNG call above keeps the same
     * pixels; decodeByteArray returns null if the bytes cannot be decoded.
     */
    private Bitmap codec(Bitmap src, Bitmap.CompressFormat format,
                         int quality) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        src.compress(format, quality, os);


        byte[] array = os.toByteArray();
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }


    /**
     * Saves a bitmap and returns the absolute path of the target file. Only the caller "image"
     * gets a name, IMG_<userid>_<stamp>.jpg, which is added to imagesName; any other caller leaves
     * the name empty, so the target is the /sdcard/ path itself. It overwrites bytes and image1Str
     * with the quality-100 JPEG encoding, and it returns the path even when writing failed, since
     * errors are only logged.
     */
    public String StoreByteImage(Bitmap finalBitmap, String caller) {

        String fileName = "";

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
        if (caller.equals("image")) {
            fileName = "IMG_" + userid + "_" + timeStamp + ".jpg";
            if (imagesName.length() == 0) {
                imagesName = fileName;
            } else {
                imagesName = imagesName + "," + fileName;
            }

        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        bytes = stream.toByteArray();
        image1Str = Base64.encodeToString(bytes, Base64.DEFAULT);

        File myDir = new File("/sdcard/" + fileName);

        FileOutputStream out = null;
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            out = new FileOutputStream(myDir);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            // The copy written to disk is PNG-compressed, separate from the JPEG bytes kept in
            // memory above.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return myDir.getAbsolutePath();
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and returns all bytes; a 2,500-byte file
     * takes reads of 1024, 1024 and 452 before read returns -1. The stream is left open for the
     * caller to close.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            // Only len bytes are copied because read may fill less than the whole buffer.
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Collects the storage permissions not yet granted; if there are any, it requests them with
     * request code 100 and returns false, and it returns true when all are already granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }


    /**
     * Posts the submit payload as JSON with Basic authentication and shows the server's answer in
     * a dialog. OK on a success dialog closes the activity; OK on a failure dialog only dismisses
     * it, so the user can try again.
     */
    public class InsertRegistration extends AsyncTask<String, Integer, String> {
        ProgressDialog pDialog;
        String networkStatus;
        StringBuilder sb;
        String response;
        ACProgressFlower dialog = null;
        InputStream inputStream = null;

        protected void onPreExecute() {

            // Connectivity is read on the UI thread before the background work starts;
            // doInBackground uses it to skip the request entirely.
            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveAttachmentActivity.this);

            dialog = new ACProgressFlower.Builder(LeaveAttachmentActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();


        }

        @Override
        protected String doInBackground(String... uri) {

            if (!networkStatus.equalsIgnoreCase("Not connected to Internet")) {

                try {
                    // The credentials are joined as user:password and Base64-encoded with NO_WRAP,
                    // so no line break ends up inside the header value.
                    String userInfo = Constants.API_USER_NAME + ":" + Constants.API_PASSWORD;

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost post = new HttpPost(Constants.getAttachment);
                    Log.i("TAG", "doInBackground: " + Constants.getAttachment);
                    String base64_userInfo = Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP);
                    post.setHeader(new BasicHeader("Authorization", "Basic " + base64_userInfo));


                    // The payload is sent as UTF-8 JSON.
                    StringEntity stringEntity = new StringEntity(uri[0], "UTF-8");
                    post.setEntity(stringEntity);
                    post.setHeader("Accept", "application/json");
                    post.setHeader("Content-type", "application/json");

                    HttpResponse httpResponse = httpClient.execute(post);
                    // The body is decoded by convertInputStreamToString, which also closes the
                    // stream.
                    inputStream = httpResponse.getEntity().getContent();
                    if (inputStream != null) {
                        response = convertInputStreamToString(inputStream);
                        return response;
                    }

                } catch (Exception e) {
                    // getLocalizedMessage can be null, and the inner catch keeps any failure while
                    // logging from escaping the background thread. After an exception response
                    // stays null, which onPostExecute reports as "Cannot reach server".
                    try {
                        Log.d("InputStream", e.getLocalizedMessage());
                    } catch (Exception squish) {
                        Log.e("Buffer Error", "Error converting result " + squish.toString());
                    }
                }

                Log.i("TAG", "user response:" + response);
                return response;

            } else {

                // Sentinel text recognised by onPostExecute.
                return "no internet";
            }
        }


        @Override
        protected void onPostExecute(String result) {

            // Four outcomes: null and the empty string both show "Cannot reach server", "no
            // internet" shows a connection toast, and anything else is parsed as JSON with Status,
            // Message and MessageAr. A missing key or invalid JSON is only logged, so no dialog
            // appears; the spinner is still dismissed at the end.
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LeaveAttachmentActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    if (result.equals("")) {

                        Toast.makeText(LeaveAttachmentActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                    } else {

                        Log.d("TAG", "onPostExecute: else " + result);
                        JSONObject pr_language = null;
                        try {
                            pr_language = new JSONObject(result);

                            try {
                                boolean sucess = pr_language.getBoolean("Status");
                                final String successmsg = pr_language.getString("Message");
                                final String successmsgMsgAr = pr_language.getString("MessageAr");


                                if (sucess == true) {
                                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(LeaveAttachmentActivity.this);
                                    final LayoutInflater inflater2 = getLayoutInflater();
                                    final View dialogLayout9 = inflater2.inflate(R.layout.alert_dialog, null);
                                    builder2.setView(dialogLayout9);
                                    builder2.setCancelable(false);
                                    TextView tittle = dialogLayout9.findViewById(R.id.title);
                                    TextView desc = dialogLayout9.findViewById(R.id.desc);
                                    TextView pos_btn = dialogLayout9.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = dialogLayout9.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    tittle.setText(getResources().getString(R.string.app_name));
                                    pos_btn.setText(getResources().getString(R.string.ok));

                                    // The server reports an empty submit as "No Records Found.",
                                    // which is replaced with a prompt to attach a file.
                                    if (successmsg.equalsIgnoreCase("No Records Found.")) {
                                        desc.setText("Please attach atleast one attachment");
                                    } else {
                                        desc.setText(successmsg);
                                    }

                                    final AlertDialog alertDialog = builder2.create();
                                    alertDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.dismiss();

                                            // Closes the activity after a successful upload; the
                                            // next visit's onCreate starts from fresh lists and a
                                            // zero total.
                                            finish();
                                        }
                                    });
                                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = alertDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                            /*Dialog takes 85% of the screen width*/
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int screenWidth = size.x;

                                    // With a 1080-pixel-wide screen the dialog becomes 918 pixels
                                    // wide.
                                    double d = screenWidth * 0.85;
                                    lp.width = (int) d;
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);


                                } else {


                                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(LeaveAttachmentActivity.this);
                                    final LayoutInflater inflater2 = getLayoutInflater();
                                    final View dialogLayout9 = inflater2.inflate(R.layout.alert_dialog, null);
                                    builder2.setView(dialogLayout9);
                                    builder2.setCancelable(false);
                                    TextView tittle = dialogLayout9.findViewById(R.id.title);
                                    TextView desc = dialogLayout9.findViewById(R.id.desc);
                                    TextView pos_btn = dialogLayout9.findViewById(R.id.pos_btn);
                                    TextView ngt_btn = dialogLayout9.findViewById(R.id.ngt_btn);
                                    ngt_btn.setVisibility(View.GONE);
                                    tittle.setText(getResources().getString(R.string.app_name));
                                    pos_btn.setText(getResources().getString(R.string.ok));

                                    desc.setText(successmsg);

                                    final AlertDialog alertDialog = builder2.create();
                                    alertDialog.show();
                                    pos_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only dismisses, leaving the screen and its records
                                            // as they were so the submit can be retried.
                                            alertDialog.dismiss();
                                        }
                                    });
                                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                                    Window window = alertDialog.getWindow();
                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    lp.copyFrom(window.getAttributes());
                                            /*Dialog takes 85% of the screen width*/
                                    Display display = getWindowManager().getDefaultDisplay();
                                    Point size = new Point();
                                    display.getSize(size);
                                    int screenWidth = size.x;

                                    double d = screenWidth * 0.85;
                                    lp.width = (int) d;
                                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                                    window.setAttributes(lp);
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                Toast.makeText(LeaveAttachmentActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }


            // Dismissed after every outcome, including failed parsing.
            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Decodes the whole stream as UTF-16LE and joins its lines; readLine drops the line breaks, so
     * "a\nb" becomes "ab". The reader buffer holds 8 characters, and the stream is closed before
     * returning. Only InsertRegistration uses it; the GET tasks go through JSONParser.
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

    /**
     * Loads the allowed upload extensions into attachmentFiletypes, the list onActivityResult
     * checks every pick against.
     */
    public class GetAttachmentsfiletypeApi extends AsyncTask<String, Integer, String> {

        String response;
        String networkStatus;
        ACProgressFlower dialog = null;


        protected void onPreExecute() {
            // Cleared before the fetch so a failed load leaves no stale types; every pick is then
            // rejected until a load succeeds.
            attachmentFiletypes.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveAttachmentActivity.this);
            dialog = new ACProgressFlower.Builder(LeaveAttachmentActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... address) {

            JSONParser jParser = new JSONParser();
            // JSONParser performs the GET, and its result goes straight to onPostExecute.
            String json = jParser.getJSONFromUrl(address[0]);

            Log.i("TAG", "user response:" + json);
            response = json;
            return response;
        }

        @Override
        protected void onPostExecute(String result) {


            // Same outcome handling as InsertRegistration but without a dialog: null, empty and
            // "no internet" show toasts, and other text is parsed.
            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LeaveAttachmentActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    if (result.equals("")) {

                        Toast.makeText(LeaveAttachmentActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                    } else {

                        Log.i("TAG", "onPostExecute: " + result);
                        try {
                            JSONObject pr_language = new JSONObject(result);

                            try {
                                boolean sucess = pr_language.getBoolean("Status");
                                final String successmsg = pr_language.getString("Message");
                                final String successmsgMsgAr = pr_language.getString("MessageAr");

                                JSONObject jData = pr_language.getJSONObject("Data");

                                attachmentFiletypes.clear();
                                // Rows are read from Data.GetDocuFiletypeDetails; a row missing
                                // FILETYPE or FILETYPEDESCRIPTION stops the loop, keeping only the
                                // rows already added.
                                JSONArray jsonArray = jData.getJSONArray("GetDocuFiletypeDetails");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject c = jsonArray.getJSONObject(i);

                                    AttachmentFiletype attachmentFiletype = new AttachmentFiletype();

                                    attachmentFiletype.setFILETYPE(c.getString("FILETYPE"));
                                    attachmentFiletype.setFILETYPEDESCRIPTION(c.getString("FILETYPEDESCRIPTION"));

                                    attachmentFiletypes.add(attachmentFiletype);
                                }

                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                Toast.makeText(LeaveAttachmentActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }


            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }

    }


    /**
     * Loads the request's stored attachments, appends them as unflagged records, then rebuilds the
     * grid.
     */
    public class GetAttachmentsApi extends AsyncTask<String, Integer, String> {

        String response;
        String networkStatus;
        ACProgressFlower dialog = null;


        protected void onPreExecute() {
            // Cleared before the fetch, and again in onPostExecute before filling, so rows never
            // pile up across calls.
            attachmentsList.clear();
            networkStatus = NetworkUtil.getConnectivityStatusString(LeaveAttachmentActivity.this);
            dialog = new ACProgressFlower.Builder(LeaveAttachmentActivity.this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .fadeColor(Color.DKGRAY).build();

            dialog.show();
        }

        @Override
        protected String doInBackground(String... address) {

            JSONParser jParser = new JSONParser();
            String json = jParser.getJSONFromUrl(address[0]);
            Log.i("TAG", "user response:" + json);
            response = json;
            return response;
        }

        @Override
        protected void onPostExecute(String result) {


            if (result != null) {

                if (result.equalsIgnoreCase("no internet")) {
                    Toast.makeText(LeaveAttachmentActivity.this, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    if (result.equals("")) {

                        Toast.makeText(LeaveAttachmentActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();

                    } else {


                        Log.i("TAG", "onPostExecute: " + result);
                        try {
                            JSONObject pr_language = new JSONObject(result);

                            try {
                                boolean sucess = pr_language.getBoolean("Status");
                                final String successmsg = pr_language.getString("Message");
                                final String successmsgMsgAr = pr_language.getString("MessageAr");

                                JSONObject jData = pr_language.getJSONObject("Data");

                                attachmentsList.clear();
                                // Rows come from Data.GetDocurefRefAttachmentDetails with Base64,
                                // FileType, Description and FileName. A row missing any of these
                                // stops parsing, and the conversion below then does not run.
                                JSONArray jsonArray = jData.getJSONArray("GetDocurefRefAttachmentDetails");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject c = jsonArray.getJSONObject(i);

                                    AttachmentsModel attachmentsModel = new AttachmentsModel();

                                    attachmentsModel.setBase64(c.getString("Base64"));
                                    attachmentsModel.setFileType(c.getString("FileType"));

                                    attachmentsModel.setDescription(c.getString("Description"));
                                    attachmentsModel.setFileName(c.getString("FileName"));

                                    attachmentsList.add(attachmentsModel);
                                }

                                // Server records get flag false, blank notes and ids, and size 0,
                                // so submit skips them and they never count toward image_size.
                                // With the placeholder and three stored files and no pick yet,
                                // attachmentJSONlists ends with four entries while image still has
                                // one.
                                for (int i = 0; i < attachmentsList.size(); i++) {
                                    AttachmentJSONlist attachmentJSONlist;
                                    attachmentJSONlist = new AttachmentJSONlist();
                                    attachmentJSONlist.setGetByteArray(attachmentsList.get(i).getBase64());
                                    attachmentJSONlist.setGetFileExt(attachmentsList.get(i).getFileType());
                                    attachmentJSONlist.setGetFileName(attachmentsList.get(i).getFileName());
                                    attachmentJSONlist.setGetNotes("");
                                    attachmentJSONlist.setGetRequestId("");
                                    attachmentJSONlist.setGetRequestType("");
                                    attachmentJSONlist.setImage_size(0);
                                    attachmentJSONlist.setFlag(false);
                                    Constants.attachmentJSONlists.add(attachmentJSONlist);
                                    attachmentJSONlists.add(attachmentJSONlist);

                                }

                                Log.i("TAG", "onPostExecute: " + Constants.attachmentJSONlists.size());
                                Log.i("TAG", "attachmentJSONlists: " + attachmentJSONlists.size());
                                // The grid is rebuilt only when parsing succeeds.
                                attachment_list.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                                adapter = new LeaveAttachmentAdapter(LeaveAttachmentActivity.this, attachmentJSONlists, image, file_name, filetype, LeaveAttachmentActivity.this, userid);
                                attachment_list.setAdapter(adapter);


                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else {
                Toast.makeText(LeaveAttachmentActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }


            if (dialog != null) {
                dialog.dismiss();
            }

            super.onPostExecute(result);
        }

    }
}
