/*
 * Checks the two fields and, if a network is available, sends the credentials with a timestamp,
 * the OS release and the device type. A spinner shows until the reply comes. A successful reply
 * writes the user's id, roles, department and guidelines to USER_PREFS before MainActivity opens.
 * A failed call, a missing body or a rejected login keeps the user on this screen with a toast or
 * the server's message.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cs.ess.Models.LoginResponse;
import com.cs.ess.R;
import com.cs.ess.Rest.APIInterface;
import com.cs.ess.Utils.Constants;
import com.cs.ess.Utils.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Signs the user in through RoutePlan/GetLoginValidation and stores in USER_PREFS what the other
 * screens read, then opens MainActivity.
 */
public class SignInActivity extends AppCompatActivity {

    EditText user_name, password;
    Button sign_in_btn;
    SharedPreferences userPrefs;
    ACProgressFlower dialog;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_activity);

        userPrefs = getSharedPreferences("USER_PREFS", MODE_PRIVATE);
        user_name = (EditText) findViewById(R.id.user_name);
        password = (EditText) findViewById(R.id.password);
        sign_in_btn = (Button) findViewById(R.id.sign_in_btn);

        sign_in_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Validation()) {
                    // Sign-in runs unless NetworkUtil's status text equals the not-connected
                    // message, compared ignoring case; any other status text counts as online.
                    if (!NetworkUtil.getConnectivityStatusString(SignInActivity.this).equalsIgnoreCase("Not connected to Internet")) {
                        signIn();
                    } else
                        Toast.makeText(getApplicationContext(), R.string.str_connection_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private boolean Validation() {
        // The user name is trimmed before the empty test, so a name of only spaces counts as
        // empty. The password is not trimmed, so a password of spaces passes and is sent as typed.
        if (user_name.getText().toString().trim().length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter user name", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), SignInActivity.this);
            return false;
        } else if (password.getText().toString().length() == 0) {
            Constants.showOneButtonAlertDialog("Please enter password", getResources().getString(R.string.app_name),
                    getResources().getString(R.string.ok), SignInActivity.this);
            return false;
        }
        return true;
    }

    private void signIn() {
        // The dialog is kept in a field so both callbacks can dismiss it.
        dialog = new ACProgressFlower.Builder(SignInActivity.this)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();

        // A new Retrofit client is built for each attempt, and callbackExecutor runs onResponse
        // and onFailure on the main thread, which the dialog, toasts and view reads in them need.
        APIInterface apiInterface = new Retrofit.Builder()
                .baseUrl(Constants.local_url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build().create(APIInterface.class);
        // The login time is written as month/day/year with a 12-hour clock and an AM/PM marker;
        // Locale.ENGLISH keeps the digits and the marker in English whatever the device language.
        String dateTime = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH).format(new Date());
        apiInterface.getLogin(user_name.getText().toString().trim(), password.getText().toString(), dateTime,
                Build.VERSION.RELEASE, Constants.getDeviceType(this)).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                dialog.dismiss();
                LoginResponse login = response.body();
                // Retrofit gives a null body when the HTTP status is not successful, so this case
                // is reported as a server failure, not as a rejected login.
                if (login == null) {
                    Toast.makeText(SignInActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
                } else if (login.getStatus() && login.getData() != null && !login.getData().getUserDetails().isEmpty()) {
                    LoginResponse.UserDetails user = login.getData().getUserDetails().get(0);
                    // commit writes synchronously, so the values are stored before MainActivity
                    // starts and reads them.
                    userPrefs.edit()
                            .putString("UserId", user.getUserId())
                            .putBoolean("onBehalfRole", user.isOnBehalfRole())
                            .putBoolean("financeRole", user.isFinanceRole())
                            .putString("depart", user.getDepart())
                            .putString("guideLines", user.getGuideLines())
                            .commit();
                    startActivity(new Intent(SignInActivity.this, MainActivity.class));
                    // finish drops sign-in from the back stack, so Back from MainActivity does not
                    // return here.
                    finish();
                } else {
                    Constants.showOneButtonAlertDialog(login.getMessage(), getResources().getString(R.string.app_name),
                            getResources().getString(R.string.ok), SignInActivity.this);
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(SignInActivity.this, "Cannot reach server", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
