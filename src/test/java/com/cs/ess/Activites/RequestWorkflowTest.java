package com.cs.ess.Activites;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The workflow jobs that every request type's cards offer, run through the type's list screen:
 * submit, the status history, the manager's rejection and the resubmit, cancel, and delete.
 */
public abstract class RequestWorkflowTest<L extends Activity> extends RequestTestCase {

    private final Class<L> screen;
    private final int listId;
    private final String listUrl, ownKey, idKey, submitUrl, idParam;

    RequestWorkflowTest(Class<L> screen, int listId, String listUrl, String ownKey, String idKey, String submitUrl, String idParam) {
        this.screen = screen;
        this.listId = listId;
        this.listUrl = listUrl;
        this.ownKey = ownKey;
        this.idKey = idKey;
        this.submitUrl = submitUrl;
        this.idParam = idParam;
    }

    /** Creates a request of the user's through the server's create call and returns its id. */
    abstract String created(String user) throws JSONException;

    String submitted(String user) throws JSONException {
        String id = created(user);
        call(submitUrl + "?" + idParam + "=" + id + "&UserId=" + user + "&Note=");
        return id;
    }

    /** The user's own requests as the list call returns them. */
    String own(String user) {
        return listUrl + "?_userId=" + user + "&_isAssignedMe=false";
    }

    JSONObject stored(String user, String id) throws JSONException {
        return stored(own(user), ownKey, idKey, id);
    }

    L list(String user, boolean approval) {
        return list(screen, listId, user, approval);
    }

    View card(L list, String id) {
        return card(list, listId, id);
    }

    @Test
    public void submitMakesItPending() throws JSONException {
        String id = created("ahmed");
        L own = list("ahmed", false);
        assertEquals("Request submitted successfully", act(card(own, id), R.id.sumbit, null));
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Pending approval"));
        assertEquals("2", stored("ahmed", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void statusHistoryShowsTheSteps() throws JSONException {
        String id = submitted("ahmed");
        card(list("ahmed", false), id).findViewById(R.id.delete).performClick();
        waitFor("the history", () -> dialog().findViewById(R.id.statusviewlist) != null);
        RecyclerView steps = dialog().findViewById(R.id.statusviewlist);
        steps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        steps.layout(0, 0, 1000, 2000);
        assertEquals("ID : " + id, ((TextView) dialog().findViewById(R.id.id)).getText().toString());
        assertEquals(2, steps.getChildCount());
        assertEquals(": Not submitted", text(steps.getChildAt(0), R.id.status));
        assertEquals(": Pending approval", text(steps.getChildAt(1), R.id.status));
        assertEquals(": Ahmed Hassan", text(steps.getChildAt(1), R.id.assigneduser));
    }

    @Test
    public void managerRejectsAndTheRequesterResubmits() throws JSONException {
        String id = submitted("omar");
        assertEquals("Rejected Successfully", act(card(list("sara", true), id), R.id.delete, "Busy week"));
        assertEquals("5", stored("omar", id).getString("WORKFLOWSTATENUM"));
        L own = list("omar", false);
        assertEquals("Rejected", text(card(own, id), R.id.status));
        assertEquals("Request resubmitted successfully", act(card(own, id), R.id.sumbit, "Moved a day"));
        assertEquals("2", stored("omar", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void cancelMakesAPendingRequestCanceled() throws JSONException {
        String id = submitted("ahmed");
        L own = list("ahmed", false);
        assertEquals("Request canceled successfully", act(card(own, id), R.id.sumbit, "Plans changed"));
        waitFor("the reload", () -> card(own, id) != null && text(card(own, id), R.id.status).equals("Canceled"));
        assertEquals("10", stored("ahmed", id).getString("WORKFLOWSTATENUM"));
    }

    @Test
    public void deleteRemovesANotSubmittedRequest() throws JSONException {
        String id = created("ahmed");
        L own = list("ahmed", false);
        card(own, id).findViewById(R.id.delete).performClick();
        dialog().findViewById(R.id.pos_btn).performClick();
        waitFor("the removal", () -> card(own, id) == null);
        assertNull(stored("ahmed", id));
    }
}
