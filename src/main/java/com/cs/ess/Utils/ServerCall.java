/*
 * Runs one GET off the main thread and turns the result into one of four outcomes: a toast when
 * there is no network, a toast when the reply is null or empty, a toast when the reply is not
 * readable JSON, or a call to reply() with the parsed object. onPreExecute records the network
 * state and shows the spinner before doInBackground reads that state, and onPostExecute dismisses
 * the spinner after whichever outcome occurs. Subclasses override done() for the success case, or
 * override reply() to read Status themselves. showMessage is a separate static one-button alert
 * whose OK runs a callback.
 */
package com.cs.ess.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.cs.ess.JSONParser;
import com.cs.ess.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One GET to the server as the screens make it: the NetworkUtil check, an ACProgressFlower while it
 * runs, the connection toasts, then the reply. By default Status true goes to done() and Status
 * false shows the server's Message.
 */
public abstract class ServerCall extends AsyncTask<String, Integer, String> {

    /**
     * The activity is used for the spinner, the toasts, the string resources and the alerts, so
     * the task must not outlive it.
     */
    protected final Activity activity;
    private String networkStatus;
    private ACProgressFlower dialog;

    protected ServerCall(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // The network check runs on the main thread before the background work starts.
        // doInBackground relies on this field already being set.
        networkStatus = NetworkUtil.getConnectivityStatusString(activity);
        dialog = new ACProgressFlower.Builder(activity)
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.show();
    }

    @Override
    protected String doInBackground(String... urls) {
        // This is a marker string rather than a reply. onPostExecute tells the two apart only by
        // comparing the text.
        if (networkStatus.equalsIgnoreCase("Not connected to Internet")) {
            return "no internet";
        }
        // Only the first URL is fetched; any further arguments passed to execute() are ignored.
        String response = new JSONParser().getJSONFromUrl(urls[0]);
        Log.i("TAG", "user response:" + response);
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        // A null or empty result is treated as an unreachable server. It is checked before the
        // no-internet marker, so calling equalsIgnoreCase on a null result cannot happen.
        if (result == null || result.equals("")) {
            Toast.makeText(activity, "Cannot reach server", Toast.LENGTH_SHORT).show();
        } else if (result.equalsIgnoreCase("no internet")) {
            Toast.makeText(activity, "Connection error! please check the internet connection", Toast.LENGTH_SHORT).show();
        } else {
            try {
                reply(new JSONObject(result));
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "Cannot read the server reply", Toast.LENGTH_SHORT).show();
            }
        }
        // The spinner is dismissed after every branch. This includes a JSON failure, because that
        // exception is caught above rather than thrown out.
        dialog.dismiss();
    }

    protected void reply(JSONObject json) throws JSONException {
        // getString and getBoolean throw when a key is missing. A reply lacking Message, MessageAr
        // or Status therefore ends in the "Cannot read the server reply" toast, and done() is not
        // called.
        String message = json.getString("Message");
        // The Arabic message is read only so that a reply without it is refused; the value itself
        // is discarded.
        json.getString("MessageAr");
        if (json.getBoolean("Status")) {
            done(message, json);
        } else {
            Constants.showOneButtonAlertDialog(message, activity.getString(R.string.app_name),
                    activity.getString(R.string.ok), activity);
        }
    }

    /**
     * Empty by default. A subclass that overrides nothing still gets the spinner, the toasts and
     * the failure alert.
     */
    protected void done(String message, JSONObject json) throws JSONException {
    }

    /** The one-button alert_dialog with the message; OK closes it and then runs onOk. */
    public static void showMessage(Activity activity, String message, final Runnable onOk) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogView = activity.getLayoutInflater().inflate(R.layout.alert_dialog, null);
        dialogBuilder.setView(dialogView);
        // A non-cancelable dialog can be closed only through OK, so onOk runs exactly when the
        // user taps that button.
        dialogBuilder.setCancelable(false);
        ((TextView) dialogView.findViewById(R.id.title)).setText(R.string.app_name);
        ((TextView) dialogView.findViewById(R.id.desc)).setText(message);
        // Hiding the negative button turns the shared two-button layout into a one-button alert.
        dialogView.findViewById(R.id.ngt_btn).setVisibility(View.GONE);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        dialogView.findViewById(R.id.pos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before onOk runs, so onOk can finish the activity or open
                // another alert without this one still showing.
                alertDialog.dismiss();
                onOk.run();
            }
        });
    }
}
