/*
 * Hosts the dashboard fragment in main_content and a drawer list built from two parallel arrays
 * matched by position: menuItems for the labels and menuScreens for the targets. A tap toggles the
 * drawer through menuClick() and then either starts the screen at that position or, past the end
 * of menuScreens, signs out. Separately, one request on each creation replaces the shared
 * work-calendar list.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cs.ess.Adapter.SideMenuAdapter;
import com.cs.ess.Fragment.DashBoardFragment;
import com.cs.ess.Models.CalDisableDatesResponse;
import com.cs.ess.R;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.ServerCall;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: the dashboard (DashBoardFragment, whose menu button calls menuClick()) and a
 * side menu whose entries open the hubs, the expense requests (own, or waiting for approval) and
 * sign out. It loads the work calendar into Constants.calDisableDatesResponses, which bounds the
 * manager reports' date pickers.
 */
public class MainActivity extends AppCompatActivity {

    DrawerLayout drawer_layout;
    ListView side_menu_list;

    /**
     * menuItems has one more entry than menuScreens; the extra last label, Sign out, has no screen
     * and falls through to signOut().
     */
    String[] menuItems = {"Personal", "Requests", "Reports", "Expense requests", "Expense request approvals", "Sign out"};
    /**
     * Positions 3 and 4 both open ExpensesViewActivity; only EXPENSE_APPROVALS adds the approval
     * extra.
     */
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
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new DashBoardFragment()).commit();

        Integer[] menuImages = new Integer[menuItems.length];
        // Every row gets the same placeholder icon, and the array is sized to menuItems so the
        // adapter has one image per label.
        java.util.Arrays.fill(menuImages, R.drawable.placeholder_icon);
        side_menu_list.setAdapter(new SideMenuAdapter(this, R.layout.side_menu_row, menuItems, menuImages, 0));
        side_menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is toggled on every tap, sign out included, before the next screen
                // starts.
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

        new ServerCall(this) {
            @Override
            protected void done(String message, JSONObject json) throws JSONException {
                // Cleared before refilling, so a repeated onCreate, such as after a configuration
                // change, does not append a second copy of the calendar.
                Constants.calDisableDatesResponses.clear();
                JSONArray days = json.getJSONObject("Data").getJSONArray("GetWorkCalenderDetails");
                for (int i = 0; i < days.length(); i++) {
                    CalDisableDatesResponse day = new CalDisableDatesResponse();
                    day.setParmDay(days.getJSONObject(i).getString("parmDay"));
                    day.setParmIsOpenClosed(days.getJSONObject(i).getString("parmIsOpenClosed"));
                    day.setParmTransDate(days.getJSONObject(i).getString("parmTransDate"));
                    Constants.calDisableDatesResponses.add(day);
                }
            }
        }.execute(Constants.getcalDisabledays);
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
        // Only UserId is blanked, and commit() writes it synchronously before the sign-in screen
        // starts; other stored keys stay.
        getSharedPreferences("USER_PREFS", MODE_PRIVATE).edit().putString("UserId", "").commit();
        Intent i = new Intent(MainActivity.this, SignInActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from the sign-in
        // screen cannot return to the signed-out screens.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
