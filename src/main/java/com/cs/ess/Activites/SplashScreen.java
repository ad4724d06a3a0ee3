/*
 * Routes a launch to the main screen or the sign-in screen depending on whether a UserId is stored
 * in USER_PREFS. After a 100 ms delay posted to the main thread, it starts the chosen activity and
 * finishes itself so the splash does not stay in the back stack.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.ess.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SplashScreen extends AppCompatActivity {

    SharedPreferences userPrefs;
    SharedPreferences.Editor userEditPrefs,userPrefsEditor;
    String userid;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_scree);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        userEditPrefs = userPrefs.edit();
        // Defaults to an empty string, which the delayed check treats as signed out and sends to
        // SignInActivity.
        userid=userPrefs.getString("UserId","");


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("TAG", "run: "+userid);
                if (!userid.equalsIgnoreCase("")){
                Intent i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);}
                else{
                    Intent i = new Intent(SplashScreen.this, SignInActivity.class);
                    startActivity(i);

                }
                finish();
            }
        }, 100);
    }
}
