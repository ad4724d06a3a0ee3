/*
 * Shows the personal menu and ties its four row layouts to four screens, while the back image
 * finishes the activity and returns to the screen that started it. Each row gets its listener
 * through opens, which starts the given activity class on tap and passes no extras.
 */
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
 * Hub: a panel of buttons that open the personal screens.
 */
public class PersonalActivity extends AppCompatActivity {
    ImageView back_btn;
    RelativeLayout personal_details_layout, benefit_contract_layout, phone_update_layout, payslip_layout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on the views this
        // activity inflates, so it has to happen here, before onCreate inflates the layout.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity);

        // The casts assume each id in personal_activity is a view of that type, and the listeners
        // below need every lookup to find its view.
        back_btn = (ImageView) findViewById(R.id.back_btn);
        personal_details_layout = (RelativeLayout) findViewById(R.id.personal_details_layout);
        benefit_contract_layout = (RelativeLayout) findViewById(R.id.benefit_contract_layout);
        phone_update_layout = (RelativeLayout) findViewById(R.id.phone_update_layout);
        payslip_layout = (RelativeLayout) findViewById(R.id.payslip_layout);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        opens(personal_details_layout, PersonalDetailsActivity.class);
        opens(benefit_contract_layout, BenefitContractActivity.class);
        opens(phone_update_layout, EmployeeInfoUpdateActivity.class);
        opens(payslip_layout, PaySlipActivity.class);
    }

    /**
     * The class parameter is final so the anonymous listener can capture it, and each call makes
     * its own listener, so one tap starts one screen.
     */
    private void opens(RelativeLayout layout, final Class<?> screen) {
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PersonalActivity.this, screen));
            }
        });
    }
}
