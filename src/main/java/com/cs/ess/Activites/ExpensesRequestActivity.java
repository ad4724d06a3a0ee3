/*
 * Menu screen that opens ExpensesViewNewActivity for either the user's own expense or an expense
 * filed on someone else's behalf. The two entries start the same activity and differ only in the
 * boolean extra "onbehalf_view". The back button closes this screen.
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

public class ExpensesRequestActivity extends AppCompatActivity {
    ImageView back_btn;
    RelativeLayout self_expense_layout, onbehalf_expense_layout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that view inflation here passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.expense_request_activity);

        back_btn = (ImageView) findViewById(R.id.back_btn);
        self_expense_layout = (RelativeLayout) findViewById(R.id.self_expense_layout);
        onbehalf_expense_layout = (RelativeLayout) findViewById(R.id.onbehalf_expense_layout);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the activity returns to whichever screen started it.
                finish();
            }
        });

        self_expense_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ExpensesRequestActivity.this, ExpensesViewNewActivity.class);
                // A false value for "onbehalf_view" opens the target activity for the user's own
                // expense.
                i.putExtra("onbehalf_view", false);
                startActivity(i);

            }
        });

        onbehalf_expense_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ExpensesRequestActivity.this, ExpensesViewNewActivity.class);
                // A true value for "onbehalf_view" opens the same activity for an expense made on
                // behalf of someone else.
                i.putExtra("onbehalf_view", true);
                startActivity(i);
            }
        });
    }
}
