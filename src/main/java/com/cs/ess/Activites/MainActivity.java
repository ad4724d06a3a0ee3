package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cs.ess.Adapter.SideMenuAdapter;
import com.cs.ess.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The main screen: the home panel and a side menu whose entries open the hubs, the expense
 * requests (own, or waiting for approval) and sign out.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawer_layout;
    ListView side_menu_list;
    ImageView menu_btn;

    String[] menuItems = {"Personal", "Requests", "Reports", "Expense requests", "Expense request approvals", "Sign out"};
    Class<?>[] menuScreens = {PersonalActivity.class, RequestsActivity.class, EmepolyReportsActivity.class,
            ExpensesViewActivity.class, ExpensesViewActivity.class};
    /** The entry that opens its screen in approval mode. */
    static final int EXPENSE_APPROVALS = 4;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        side_menu_list = (ListView) findViewById(R.id.side_menu_list);
        menu_btn = (ImageView) findViewById(R.id.menu_btn);

        Integer[] menuImages = new Integer[menuItems.length];
        java.util.Arrays.fill(menuImages, R.drawable.placeholder_icon);
        side_menu_list.setAdapter(new SideMenuAdapter(this, R.layout.side_menu_row, menuItems, menuImages, 0));
        side_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                menuClick();
                if (position < menuScreens.length) {
                    Intent next = new Intent(MainActivity.this, menuScreens[position]);
                    if (position == EXPENSE_APPROVALS) {
                        next.putExtra("approval", true);
                    }
                    startActivity(next);
                } else {
                    signOut();
                }
            }
        });

        menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick();
            }
        });
    }

    /**
     * Opens the side menu, or closes it when it is open.
     */
    public void menuClick() {
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START);
        } else {
            drawer_layout.openDrawer(Gravity.START);
        }
    }

    private void signOut() {
        getSharedPreferences("USER_PREFS", MODE_PRIVATE).edit().putString("UserId", "").commit();
        Intent i = new Intent(MainActivity.this, SignInActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
