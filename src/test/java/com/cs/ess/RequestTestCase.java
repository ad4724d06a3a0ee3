package com.cs.ess;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the request lists (swipe_refresh over the leave_list of cards), their card buttons and
 * dialogs, and calls the server directly to set a request up or read what it holds.
 */
public abstract class RequestTestCase extends EssTestCase {

    protected static JSONObject call(String url) {
        try {
            return new JSONObject(new JSONParser().getJSONFromUrl(url.replace(" ", "%20")));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of the list call's array whose idKey holds the id, or null. */
    protected static JSONObject row(String url, String key, String idKey, String id) throws JSONException {
        JSONArray rows = call(url).getJSONObject("Data").getJSONArray(key);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(idKey).equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The request id that a create call's message names ("... request LR-00001 created ..."). */
    protected static String idIn(String message) {
        for (String word : message.split(" ")) {
            if (word.matches("[A-Z]+-\\d+")) {
                return word;
            }
        }
        throw new AssertionError("no request id in " + message);
    }

    /** Opens the list screen as the user, own or approval mode, once its first load is shown. */
    protected static <T extends Activity> T list(Class<T> screen, String user, boolean approval) {
        signedInAs(user);
        T list = start(screen, new Intent().putExtra("approval", approval));
        waitFor("the list", () -> !((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh)).isRefreshing()
                && ((RecyclerView) list.findViewById(R.id.leave_list)).getAdapter() != null);
        return list;
    }

    /** The card of that request, laid out, or null. */
    protected static View card(Activity screen, String id) {
        RecyclerView cards = screen.findViewById(R.id.leave_list);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 20000);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (text(cards.getChildAt(i), R.id.id).equals("ID : " + id)) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a card's button, types the comment its dialog asks for, and waits for the server's answer. */
    protected static String act(View card, int button, String comment) {
        Dialog before = dialog();
        card.findViewById(button).performClick();
        if (comment != null) {
            ((EditText) dialog().findViewById(R.id.comments)).setText(comment);
            dialog().findViewById(R.id.gallery).performClick();
        }
        waitFor("the answer", () -> dialog() != before && alertMessage() != null && !alertMessage().isEmpty());
        String message = alertMessage();
        dialog().findViewById(R.id.pos_btn).performClick();
        return message;
    }

    /** Clicks what opens a date picker and sets the date (month from 0). */
    protected static void pickDate(View opener, int year, int month, int day) {
        opener.performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
