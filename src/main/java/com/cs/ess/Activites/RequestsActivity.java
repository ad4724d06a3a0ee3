/*
 * Shows the request menu. The back image finishes the activity, and each of ten row layouts starts
 * the list screen of one request type. The leave row is wired inline and the other nine go through
 * opens with a layout id and a target class. No row passes extras.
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
 * Hub: a panel of buttons that open the user's own request lists.
 */
public class RequestsActivity extends AppCompatActivity {
    ImageView back_btn;
    RelativeLayout leave_layout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the context before onCreate so its interceptors apply to the inflated
        // layout.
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

        // leave_layout is kept as a field, unlike the rows wired by opens, which look the view up
        // once and keep no reference.
        leave_layout = (RelativeLayout) findViewById(R.id.leave_layout);
        leave_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RequestsActivity.this, LeaveRequestActivity1.class));
            }
        });
        opens(R.id.hourly_layout, HourlyLeaveRequestActivity1.class);
        opens(R.id.overtime_layout, OverTimeRequestActivtity1.class);
        opens(R.id.btr_layout, BusinessTripViewActivity.class);
        opens(R.id.btr_amendemet_layout, BTRAmendmentViewActivity.class);
        opens(R.id.loan_layout, LoanReaquest_1Activity.class);
        opens(R.id.hr_layout, HRGeneralRequestActivtity1.class);
        opens(R.id.return_layout, BusinessRetunActivity1.class);
        opens(R.id.eos_layout, EOSActivity1.class);
        opens(R.id.clearance_layout, ClearanceActivity1.class);
    }

    /** A panel button that opens the user's own list of a request type. */
    private void opens(int button, final Class<?> list) {
        // findViewById returns a plain View, which is enough because only a click listener is set;
        // inside the lambda, this is the activity, which serves as the Intent's context.
        findViewById(button).setOnClickListener(view -> startActivity(new Intent(this, list)));
    }
}
