/*
 * Robolectric tests of the employee's own screens: personal details, benefit contract, phone
 * update, payslip and the hub that links them. Each test picks the signed-in user through the base
 * class, starts the screen, then polls with waitFor until the asynchronously loaded data shows,
 * before asserting on the view fields the screens expose. The helpers contractOf, phoneScreen and
 * savePhone wrap the start-and-wait and save-and-confirm steps, and phoneScreen relies on the
 * caller having signed in first. The phone test chains saves, so each later start must read back
 * what the previous save stored.
 */
package com.cs.ess.Activites;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.ess.EssTestCase;
import com.cs.ess.Models.PaySlipResponse;
import com.cs.ess.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends EssTestCase {

    @Test
    public void detailsShowTheSignedInEmployee() {
        // The user is chosen before the screen starts; the expected values below belong to that
        // user's record.
        signedInAs("ahmed");
        PersonalDetailsActivity screen = start(PersonalDetailsActivity.class);
        // Details arrive asynchronously, so the test polls until the name field is filled; the
        // Arabic name and the date are then checked as formatted text.
        waitFor("details", () -> screen.worker_name.getText().length() > 0);
        assertEquals("1001", screen.personal_no.getText().toString());
        assertEquals("Ahmed Hassan", screen.worker_name.getText().toString());
        assertEquals("أحمد حسن", screen.worker_name_ar.getText().toString());
        assertEquals("Accountant", screen.job.getText().toString());
        assertEquals("Senior Accountant", screen.desc.getText().toString());
        assertEquals("05 Mar 2018", screen.datetime.getText().toString());
    }

    /** The benefit contract screen of that employee, once the contract has arrived. */
    private static BenefitContractActivity contractOf(String userId) {
        signedInAs(userId);
        BenefitContractActivity screen = start(BenefitContractActivity.class);
        // A non-null adapter on the list is taken as the sign that the contract data is in.
        waitFor("contract", () -> screen.list_items.getAdapter() != null);
        return screen;
    }

    @Test
    public void benefitContractListsTheEmployeesLines() {
        BenefitContractActivity screen = contractOf("ahmed");
        assertEquals("BC-1001", screen.contract_no.getText().toString());
        assertEquals("12,000.00", screen.basic_salary.getText().toString());
        assertEquals("01 Jan 2025", screen.valid_from.getText().toString());
        RecyclerView list = screen.list_items;
        // A RecyclerView creates its row views only during layout, so the list is measured and
        // laid out at a fixed 1000 by 2000 size before its children are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Three rows are expected; the third carries a negative amount with the currency appended.
        assertEquals(3, list.getChildCount());
        assertEquals("Housing Allowance", ((TextView) list.getChildAt(0).findViewById(R.id.allowance)).getText().toString());
        assertEquals("-1,080.00 SAR", ((TextView) list.getChildAt(2).findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void aSalaryWithAFractionIsShownWhole() {
        // The fractional part survives as two decimals beside the thousands separator.
        assertEquals("20,000.75", contractOf("sara").basic_salary.getText().toString());
    }

    /**
     * Starts the phone update screen for the user already signed in and waits until the personnel
     * number is filled, which marks the employee record as loaded.
     */
    private static EmployeeInfoUpdateActivity phoneScreen() {
        EmployeeInfoUpdateActivity screen = start(EmployeeInfoUpdateActivity.class);
        waitFor("employee", () -> screen.personnel_no.getText().length() > 0);
        return screen;
    }

    /** Saves the phone and confirms the server's success message. */
    private static void savePhone(EmployeeInfoUpdateActivity screen, String phone) {
        screen.contact_no.setText(phone);
        screen.save.performClick();
        // The save reply is awaited as an alert message; its positive button is then pressed to
        // dismiss it, and the caller checks afterwards that the screen is finishing.
        waitFor("reply", () -> alertMessage() != null);
        assertEquals("Phone number updated successfully", alertMessage());
        ShadowAlertDialog.getLatestDialog().findViewById(R.id.pos_btn).performClick();
    }

    @Test
    public void updatedPhoneIsStoredAndShownAgain() {
        signedInAs("omar");
        EmployeeInfoUpdateActivity screen = phoneScreen();
        // The field starts with the number on record for this user.
        assertEquals("0507778899", screen.contact_no.getText().toString());
        savePhone(screen, "0551234567");
        assertTrue(screen.isFinishing());
        // A fresh screen must read back the saved number, showing it reached the store and not
        // just the field.
        EmployeeInfoUpdateActivity again = phoneScreen();
        assertEquals("0551234567", again.contact_no.getText().toString());
        // A number with a plus sign, spaces and a hash extension must come back unchanged.
        savePhone(again, "+966 55 123 4567 #204");
        assertEquals("+966 55 123 4567 #204", phoneScreen().contact_no.getText().toString());
    }

    @Test
    public void emptyPhoneIsRefused() {
        signedInAs("ahmed");
        EmployeeInfoUpdateActivity screen = phoneScreen();
        screen.contact_no.setText("");
        // The refusal is immediate, so no waitFor is needed, and the screen stays open.
        screen.save.performClick();
        assertEquals("Please Enter Phone Number", alertMessage());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void payslipOfAPickedMonthIsAPdfOfThatMonth() throws Exception {
        signedInAs("ahmed");
        PaySlipActivity screen = start(PaySlipActivity.class);
        // The month picker is opened only after the screen's work-calendar list is filled.
        waitFor("work calendar", () -> !screen.calDisableDatesResponses.isEmpty());
        screen.month.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view holds two NumberPickers: the first is the month counted from zero, so
        // 9 selects October; the second is the year.
        LinearLayout pickers = (LinearLayout) shadowOf(picker).getView();
        ((NumberPicker) pickers.getChildAt(0)).setValue(9);
        ((NumberPicker) pickers.getChildAt(1)).setValue(2026);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the positive button's posted work update the month label.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("October 2026", screen.month.getText().toString());
        screen.view.performClick();
        // The payslip list fills asynchronously; october returns null until the wanted slip is
        // present.
        waitFor("payslip", () -> october(screen) != null);
        // The slip carries the PDF as Base64 text; decoding it and extracting page 1 lets the test
        // check the name and month inside the document itself.
        byte[] pdf = Base64.decode(october(screen).getGetBaseSixFour(), Base64.DEFAULT);
        String text = new PdfTextExtractor(new PdfReader(pdf)).getTextFromPage(1);
        assertTrue(text, text.contains("Ahmed Hassan") && text.contains("October 2026"));
    }

    /**
     * Returns the first slip whose file name ends with the month-year suffix, or null while none
     * has arrived.
     */
    private static PaySlipResponse october(PaySlipActivity screen) {
        for (PaySlipResponse slip : screen.paySlipResponses) {
            if (slip.getGetFileName().endsWith("October_2026")) {
                return slip;
            }
        }
        return null;
    }

    @Test
    public void monthTappedOfflineDoesNotCrash() {
        signedInAs("ahmed");
        // With the network off, tapping the month must neither throw nor change the shown month.
        offline();
        PaySlipActivity screen = start(PaySlipActivity.class);
        String shown = screen.month.getText().toString();
        screen.month.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, screen.month.getText().toString());
    }

    @Test
    public void monthWithoutPayLinesShowsTheFailure() {
        signedInAs("omar");
        start(PaySlipActivity.class);
        // For this user the screen ends in a failure toast; the test waits for any toast, then
        // checks its text.
        waitFor("failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cannot reach server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hubButtonsOpenTheirScreens() {
        PersonalActivity hub = start(PersonalActivity.class);
        // Buttons and expected screens are paired by index; getNextStartedActivity removes each
        // intent as it is read, so every loop pass sees only the one its own click started.
        int[] buttons = {R.id.personal_details_layout, R.id.benefit_contract_layout, R.id.phone_update_layout, R.id.payslip_layout};
        Class<?>[] screens = {PersonalDetailsActivity.class, BenefitContractActivity.class, EmployeeInfoUpdateActivity.class, PaySlipActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
