package com.cs.ess.Activites;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.Models.AttachmentWebviewResponse;
import com.cs.ess.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

public class Test extends AppCompatActivity {

    WebView webView;

    ArrayList<AttachmentWebviewResponse> attachmentWebviewResponses=new ArrayList<>();

    String imageData;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super removes everything the base class just wrote, so no saved view
        // state is kept in this bundle.
        outState.clear();

        setContentView(R.layout.webview);

        attachmentWebviewResponses=(ArrayList<AttachmentWebviewResponse>)getIntent().getSerializableExtra(
                "imageData");

       webView = (WebView) findViewById(R.id.web_view);

        String fileName = "myPdf.pdf";
        String path = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath().toString()+"/" + fileName;
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.loadUrl(path);


    }
}
