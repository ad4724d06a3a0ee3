/*
 * Wires a report hub: onCreate binds the back button, passes each of ten tiles with its target
 * screen to opens(), and then sends one lookup request for the stored user. The tiles are wired
 * before that request is sent, so they do not depend on its reply. The reply's only effect is on
 * manager_layout.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.ServerCall;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hub: a panel of buttons that open the report screens. The manager section (the leave calendar,
 * outstanding loan and subordinate reports) shows once the user's subordinate list is found
 * non-empty.
 */
public class EmepolyReportsActivity extends AppCompatActivity {
    ImageView back_btn;
    LinearLayout manager_layout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that view inflation passes through its interceptors;
        // each screen in these files does the same.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_reports_activity);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        // manager_layout is only ever made visible here and never hidden, so its starting
        // visibility comes from the layout file.
        manager_layout = (LinearLayout) findViewById(R.id.manager_layout);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        opens(R.id.leave_balance_layout, LeaveBalanceReportActivity.class);
        opens(R.id.leave_request_layout, LeaveRequestReportActivity.class);
        opens(R.id.loan_request_layout, LoanRequestReportActivity.class);
        opens(R.id.btr_layout, BTRReportActivity.class);
        opens(R.id.btr_amendment_layout, BTRAmendmentReportActivity.class);
        opens(R.id.expense_request_layout, ExpenseRequestReportActivity.class);
        opens(R.id.expenses_layout, ExpensesReportActivity.class);
        opens(R.id.leave_calendar_layout, MSSLeaveReportActivity.class);
        opens(R.id.outstanding_loan_layout, MSSOutStandingLoanActivity.class);
        opens(R.id.subordinate_layout, MSSSubordinateActivity.class);

        // An absent UserId becomes an empty string, which is still sent in the query as _userId=.
        String userId = getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("UserId", "");
        new ServerCall(this) {
            @Override
            protected void done(String message, JSONObject json) throws JSONException {
                // The outstanding-loan lookup doubles as the manager check: any row in
                // GetOutstandingLoanReportLookup reveals the manager section, and zero rows leave
                // it as it is.
                if (json.getJSONObject("Data").getJSONArray("GetOutstandingLoanReportLookup").length() > 0) {
                    manager_layout.setVisibility(View.VISIBLE);
                }
            }
        }.execute(Constants.getoutstandingDrop + "?_userId=" + userId);
    }

    /**
     * Finds the RelativeLayout with this id and makes a tap on it start the given screen with no
     * extras; the cast throws ClassCastException if the id belongs to another view type.
     */
    private void opens(int layout, final Class<?> screen) {
        ((RelativeLayout) findViewById(layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EmepolyReportsActivity.this, screen));
            }
        });
    }
}
