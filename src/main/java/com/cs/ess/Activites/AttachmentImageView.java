/*
 * Shows one attachment full screen, either as an image or as a PDF, decoded from Base64 text held
 * in static lists on Constants. Three intent extras pick what to show: "view" chooses the list
 * (attachmentsModels when true, attachmentJSONlists when false), "mine" chooses the viewer (image
 * when true, PDF when false), and "pos" is the index into that list. The chosen list must already
 * be filled by the caller, and pos must be within its range, before this activity starts.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AttachmentImageView extends AppCompatActivity {
    ImageView back_btn,img;
    PDFView pdfView;
    byte[] imageBytes = null;
    byte[] pdfBytes = null;
    int pos;
    boolean view = false, mine = false;

    /**
     * Wraps the base context with ViewPump so that it can intercept view inflation for this
     * activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attachment_image_view);

        // Missing extras fall back to their defaults. For example, an intent with no extras gives
        // view=false, mine=false, pos=0, which shows attachmentJSONlists.get(0) as a PDF.
        try{
            view=getIntent().getBooleanExtra("view",false);
            mine=getIntent().getBooleanExtra("mine",false);
            pos=getIntent().getIntExtra("pos",0);
        }catch (Exception e){
            e.printStackTrace();
            view=false;
            mine=false;
        }
        Log.i("TAG", "pos: "+pos);

        img=(ImageView)findViewById(R.id.image);
        pdfView = (PDFView)findViewById(R.id.pdfView);
        back_btn=(ImageView)findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only one of the two views is made visible in each branch, so the layout shows just the
        // image or just the PDF.
        if(view) {
            if (mine) {
                pdfView.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image, and the ImageView is then left without a picture.
                byte[] imageBytes = Base64.decode(Constants.attachmentsModels.get(pos).getBase64(), Base64.DEFAULT);
                Log.i("TAG", "onCreate: "+Constants.attachmentsModels.get(pos).getBase64());
                Bitmap immm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                img.setImageBitmap(immm);
                Log.i("TAG", "attachmentsModels: " + Constants.attachmentsModels.size());
            } else {
                img.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                // Decode and load errors are printed and reported to the user with a message.
                try {
                    byte[] pdfBytes = Base64.decode(Constants.attachmentsModels.get(pos).getBase64(), Base64.DEFAULT);
                    // The onError listener covers failures inside the PDF library while it loads.
                    // The surrounding catch covers errors thrown here, such as bad Base64 text or
                    // a pos outside the list.
                    pdfView.fromBytes(pdfBytes).onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            showLoadError();
                        }
                    }).load();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        }else {
            if (mine) {
                pdfView.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                // Same steps as the image case above, but the Base64 text comes from
                // getGetByteArray on the attachmentJSONlists entry.
                byte[] imageBytes = Base64.decode(Constants.attachmentJSONlists.get(pos).getGetByteArray(), Base64.DEFAULT);
                Log.i("TAG", "onCreate: "+Constants.attachmentJSONlists.get(pos).getGetByteArray());
                Bitmap immm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                img.setImageBitmap(immm);
                Log.i("TAG", "attachmentsModels: " + Constants.attachmentJSONlists.size());
            } else {
                img.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                try {
                    byte[] pdfBytes = Base64.decode(Constants.attachmentJSONlists.get(pos).getGetByteArray(), Base64.DEFAULT);
                    pdfView.fromBytes(pdfBytes).onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            showLoadError();
                        }
                    }).load();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

        }
    }

    /**
     * Both PDF branches use this for their error paths, so the user sees the same short message
     * whatever the cause.
     */
    private void showLoadError() {
        Toast.makeText(this, "Unable to open attachment", Toast.LENGTH_SHORT).show();
    }
}
