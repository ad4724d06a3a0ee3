package com.cs.ess.Activites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cs.ess.Adapter.PopupListAdapter;
import com.cs.ess.EssTestCase;
import com.cs.ess.JSONParser;
import com.cs.ess.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the request tests share: calls to the server as the app makes them, a request list screen
 * and its cards, the cards' workflow buttons and the forms' popup lists.
 */
public abstract class RequestTestCase extends EssTestCase {

    static JSONObject call(String url) {
        try {
            return new JSONObject(new JSONParser().getJSONFromUrl(url.replace(" ", "%20")));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The row whose idKey holds id in a list call's reply under key, or null. */
    static JSONObject stored(String url, String key, String idKey, String id) throws JSONException {
        JSONArray rows = call(url).getJSONObject("Data").getJSONArray(key);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(idKey).equals(id)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** The id in a create call's message "<Type> request <id> created successfully". */
    static String createdId(String url) throws JSONException {
        String message = call(url).getString("Message");
        return message.substring(0, message.indexOf(" created")).replaceAll(".* ", "");
    }

    /** A list screen as the user opens it, once its cards are shown. */
    static <T extends Activity> T list(Class<T> screen, int listId, String user, boolean approval) {
        signedInAs(user);
        T list = start(screen, new Intent().putExtra("approval", approval));
        waitFor("the list", () -> !((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh)).isRefreshing()
                && ((RecyclerView) list.findViewById(listId)).getAdapter() != null);
        return list;
    }

    /** The card of that request in the list, laid out, or null. */
    static View card(Activity screen, int listId, String id) {
        RecyclerView cards = screen.findViewById(listId);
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

    /** Taps the row with that text in a form's popup list. */
    static void pick(PopupListAdapter popup, String text) {
        for (int i = 0; i < popup.getCount(); i++) {
            if (popup.getItem(i).equals(text)) {
                popup.getView(i, null, null).findViewById(R.id.branch_layout).performClick();
            }
        }
    }

    /** Presses the form's button and returns the message the server's answer shows. */
    static String answer(View button) {
        Dialog before = dialog();
        button.performClick();
        waitFor("the answer", () -> dialog() != before && alertMessage() != null);
        return alertMessage();
    }
}
