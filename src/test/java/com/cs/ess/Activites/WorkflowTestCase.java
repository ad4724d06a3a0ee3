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

import com.cs.ess.Adapter.PopupListAdapter;
import com.cs.ess.EssTestCase;
import com.cs.ess.JSONParser;
import com.cs.ess.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

    /** Submits the request as its owner through the submit call, given up to the id's value; returns the id. */
    static String submit(String call, String id, String user) {
        call(call + id + "&UserId=" + user + "&Note=");
        return id;
    }

    /** The number of rows under key of that list call. */
    static int count(String url, String key) throws JSONException {
        return call(url).getJSONObject("Data").getJSONArray(key).length();
    }

    /** The list screen started as RequestsActivity (own) or ApprovalActivity (approval) starts it, once loaded. */
    static <T extends Activity> T list(Class<T> screen, String user, boolean approval) {
        return list(screen, user, new Intent().putExtra("approval", approval));
    }

    /** The list screen started with that intent, once loaded. */
    static <T extends Activity> T list(Class<T> screen, String user, Intent intent) {
        signedInAs(user);
        T list = start(screen, intent);
        waitFor("the list", () -> !((SwipeRefreshLayout) list.findViewById(R.id.swipe_refresh)).isRefreshing()
                && cards(list).getAdapter() != null);
        return list;
    }

    /** The form started with that intent as the user, once what it loads is there (ready). */
    static <T extends Activity> T form(Class<T> screen, String user, Intent intent, String what, Predicate<T> ready) {
        signedInAs(user);
        T form = start(screen, intent);
        waitFor(what, () -> ready.test(form));
        return form;
    }

    /**
     * Clicks RequestsActivity's tile, which opens the user's own list (no approval extra), then the
     * list's + button; checks that it starts the form and returns the intent it starts it with.
     */
    static Intent newFromTheHub(int tile, Class<? extends Activity> screen, Class<? extends Activity> form, String user) {
        RequestsActivity hub = start(RequestsActivity.class);
        hub.findViewById(tile).performClick();
        Intent toList = shadowOf(hub).getNextStartedActivity();
        assertFalse(toList.hasExtra("approval"));
        signedInAs(user);
        Activity own = start(screen, toList);
        own.findViewById(R.id.plus).performClick();
        Intent toForm = shadowOf(own).getNextStartedActivity();
        assertEquals(form.getName(), toForm.getComponent().getClassName());
        return toForm;
    }

    /** A list screen's cards: leave_list, btr_list on the trip lists, or listview on the loan list. */
    static RecyclerView cards(Activity screen) {
        RecyclerView cards = screen.findViewById(R.id.leave_list);
        if (cards == null) {
            cards = screen.findViewById(R.id.btr_list);
        }
        return cards != null ? cards : screen.findViewById(R.id.listview);
    }

    /** The children of a list, laid out. */
    static RecyclerView laidOut(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        return rows;
    }

    /** The card of that request, laid out, or null. */
    static View card(Activity screen, String id) {
        RecyclerView cards = laidOut(cards(screen));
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

    /** The owner submits the request from the list, which then shows it pending. */
    static void submit(Activity own, String id) {
        assertEquals("Request submitted successfully", act(card(own, id), R.id.sumbit, null));
        shows(own, id, "Pending approval");
    }

    /** The manager approves the request from the approval list, whose card then goes. */
    static void approve(Activity approvals, String id, String comment) {
        assertEquals("Approved Successfully", act(card(approvals, id), R.id.sumbit, comment));
        assertNull(card(approvals, id));
    }

    /** The manager rejects the request from the approval list. */
    static void reject(Class<? extends Activity> screen, String manager, String id, String comment) {
        assertEquals("Rejected Successfully", act(card(list(screen, manager, true), id), R.id.delete, comment));
    }

    /** The owner's list shows the request rejected, and the owner resubmits it; returns the list. */
    static <T extends Activity> T resubmit(Class<T> screen, String owner, String id, String comment) {
        T own = list(screen, owner, false);
        assertEquals("Rejected", text(card(own, id), R.id.status));
        assertEquals("Request resubmitted successfully", act(card(own, id), R.id.sumbit, comment));
        return own;
    }

    /** The owner cancels the pending request from the list. */
    static void cancel(Activity own, String id, String comment) {
        assertEquals("Request canceled successfully", act(card(own, id), R.id.sumbit, comment));
    }

    /** Waits until the screen's card of that request shows the state. */
    static void shows(Activity screen, String id, String state) {
        waitFor("the reload", () -> card(screen, id) != null && text(card(screen, id), R.id.status).equals(state));
    }

    /**
     * Through the list screens: the owner submits the request, the manager rejects it, the owner
     * resubmits and then cancels it. Returns the owner's list, the request shown canceled.
     */
    static <T extends Activity> T submitRejectResubmitCancel(Class<T> screen, String owner, String manager, String id) {
        submit(list(screen, owner, false), id);
        reject(screen, manager, id, "Not yet");
        T again = resubmit(screen, owner, id, "It is needed now");
        shows(again, id, "Pending approval");
        cancel(again, id, "No longer needed");
        shows(again, id, "Canceled");
        return again;
    }

    /** Clicks the card's View Status button and returns the history popup's steps, laid out. */
    static RecyclerView history(View card) {
        card.findViewById(R.id.delete).performClick();
        waitFor("the history", () -> dialog().findViewById(R.id.statusviewlist) != null);
        return laidOut(dialog().findViewById(R.id.statusviewlist));
    }

    /** The history popup of a request just submitted: its id, then the two steps, pending approval last. */
    static void pendingHistory(View card, String id) {
        RecyclerView steps = history(card);
        assertEquals("ID : " + id, ((TextView) dialog().findViewById(R.id.id)).getText().toString());
        assertEquals(2, steps.getChildCount());
        assertEquals(": Pending approval", text(steps.getChildAt(1), R.id.status));
    }

    /** The history popup of a request walked through submitRejectResubmitCancel: five steps, the manager's rejection third, canceled last. */
    static void canceledHistory(View card, String manager) {
        RecyclerView steps = history(card);
        assertEquals(5, steps.getChildCount());
        assertEquals(": " + manager, text(steps.getChildAt(2), R.id.assigneduser));
        assertEquals(": Canceled", text(steps.getChildAt(4), R.id.status));
    }

    /** Taps the request's card on its list and checks that it opens the request to edit; returns that intent. */
    static Intent opensToEdit(Activity list, String id) {
        card(list, id).performClick();
        Intent toForm = shadowOf(list).getNextStartedActivity();
        assertTrue(toForm.getBooleanExtra("medit", false));
        return toForm;
    }

    /** Checks that the screen last started the attachments screen for that request of that type. */
    static void opensAttachments(Activity from, String id, String type) {
        Intent toAttachments = shadowOf(from).getNextStartedActivity();
        assertEquals(LeaveAttachmentActivity.class.getName(), toAttachments.getComponent().getClassName());
        assertEquals(id, toAttachments.getStringExtra("requestid"));
        assertEquals(type, toAttachments.getStringExtra("requesttype"));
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

    /** Taps the row with that text in a form's popup list. */
    static void pick(PopupListAdapter popup, String text) {
        for (int i = 0; i < popup.getCount(); i++) {
            if (popup.getItem(i).equals(text)) {
                popup.getView(i, null, null).findViewById(R.id.branch_layout).performClick();
            }
        }
    }

    /** Clicks the form's create button and waits for the server's answer, which it returns. */
    static String create(View button) {
        Dialog before = dialog();
        button.performClick();
        waitFor("the answer", () -> dialog() != before && alertMessage() != null);
        return alertMessage();
    }

    /** After the screen's load has run, its refresh spinner is off and its overlay hidden. */
    protected static void assertStoppedLoading(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertEquals(View.GONE, screen.findViewById(R.id.hidden_layout).getVisibility());
    }
}
