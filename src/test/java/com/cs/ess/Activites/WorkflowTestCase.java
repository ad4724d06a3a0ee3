package com.cs.ess.Activites;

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

import com.cs.ess.EssTestCase;
import com.cs.ess.JSONParser;
import com.cs.ess.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The steps of the request screens' tests: server calls, a list screen's cards and their dialogs, the date picker. */
public abstract class WorkflowTestCase extends EssTestCase {

    static JSONObject call(String url) {
        try {
            return new JSONObject(new JSONParser().getJSONFromUrl(url.replace(" ", "%20")));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The row whose idKey is id among the rows under key of that list call, or null. */
    static JSONObject row(String url, String key, String idKey, String id) throws JSONException {
        JSONArray rows = call(url).getJSONObject("Data").getJSONArray(key);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(idKey).equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The list screen started as RequestsActivity (own) or ApprovalActivity (approval) starts it, once loaded. */
    static <T extends Activity> T list(Class<T> screen, String user, boolean approval) {
        signedInAs(user);
        T list = start(screen, new Intent().putExtra("approval", approval));
        waitFor("the list", () -> !((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh)).isRefreshing()
                && ((RecyclerView) list.findViewById(R.id.leave_list)).getAdapter() != null);
        return list;
    }

    /** The card of that request, laid out, or null. */
    static View card(Activity screen, String id) {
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

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks a card's button, types the comment its dialog asks for, and waits for the server's answer. */
    static String act(View card, int button, String comment) {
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

    /** Clicks a card's delete button, confirms, and waits for the card to go. */
    static void delete(Activity screen, String id) {
        card(screen, id).findViewById(R.id.delete).performClick();
        dialog().findViewById(R.id.pos_btn).performClick();
        waitFor("the removal", () -> card(screen, id) == null);
    }

    /** Clicks the field (or its picker button) and picks that date. */
    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the form's create button and waits for the server's answer, which it returns. */
    static String create(View button) {
        Dialog before = dialog();
        button.performClick();
        waitFor("the answer", () -> dialog() != before && alertMessage() != null);
        return alertMessage();
    }
}
