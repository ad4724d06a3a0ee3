package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Hub: a panel of buttons that open the user's own request lists.
 */
public class RequestsActivity extends AppCompatActivity {
    ImageView back_btn;
    RelativeLayout leave_layout, loan_layout, hr_layout;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.requests_activity);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        leave_layout = (RelativeLayout) findViewById(R.id.leave_layout);
        leave_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RequestsActivity.this, LeaveRequestActivity1.class));
            }
        });

        loan_layout = (RelativeLayout) findViewById(R.id.loan_layout);
        loan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RequestsActivity.this, LoanReaquest_1Activity.class));
            }
        });

        hr_layout = (RelativeLayout) findViewById(R.id.hr_layout);
        hr_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RequestsActivity.this, HRGeneralRequestActivtity1.class));
            }
        });
    }
}
