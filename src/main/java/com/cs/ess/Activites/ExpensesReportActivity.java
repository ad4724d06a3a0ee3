/*
 * Report screen with a back button and two layouts that trade visibility when tapped. Tapping
 * either one hides it and shows the other, so each tap swaps which of the pair is on screen.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ExpensesReportActivity extends AppCompatActivity {
    ImageView backBtn;
    LinearLayout layout1, layout2;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that this activity's view inflation passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expenses_report_activity);

        backBtn = (ImageView) findViewById(R.id.back_btn);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding with GONE rather than INVISIBLE also frees the hidden layout's space for
                // the one being shown.
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);

            }
        });

        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);

            }
        });
    }
}
