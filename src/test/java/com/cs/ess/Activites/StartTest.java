/*
 * Covers the entry screens. The splash routes to sign-in or to main depending on whether a user id
 * is stored. Sign-in refuses empty fields, and on success stores the user and role details and
 * opens main. Main's side menu opens the requests hub or signs out. Each test reads the outcome
 * from the started intent and from the USER_PREFS shared preferences.
 */
package com.cs.ess.Activites;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cs.ess.EssTestCase;
import com.cs.ess.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends EssTestCase {

    private static String routeFromSplash() {
        SplashScreen splash = start(SplashScreen.class);
        // Advances the main looper's clock by 200 ms, which is enough here for the splash to
        // finish and start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        return startedFrom(splash);
    }

    @Test
    public void splashOpensSignInWithoutStoredUser() {
        // With no UserId in USER_PREFS, the splash routes to sign-in.
        assertEquals(SignInActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void splashOpensMainWithStoredUser() {
        signedInAs("ahmed");
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }

    private static SignInActivity signIn(String user, String password) {
        SignInActivity signIn = start(SignInActivity.class);
        signIn.user_name.setText(user);
        signIn.password.setText(password);
        signIn.sign_in_btn.performClick();
        return signIn;
    }

    @Test
    public void signInStoresUserAndOpensMain() {
        SignInActivity signIn = signIn("ahmed", "ahmed123");
        // The sign-in call runs off the main thread, so the test polls until main has been
        // started.
        waitFor("main screen", () -> startedFrom(signIn) != null);
        assertEquals(MainActivity.class.getName(), startedFrom(signIn));
        assertEquals("ahmed", storedUserId());
        // For ahmed, sign-in also stores financeRole as true and the department Finance in
        // USER_PREFS.
        assertTrue(context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getBoolean("financeRole", false));
        assertEquals("Finance", context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("depart", ""));
    }

    @Test
    public void wrongPasswordShowsRefusalAndStoresNothing() {
        SignInActivity signIn = signIn("ahmed", "wrong");
        waitFor("refusal", () -> alertMessage() != null);
        assertEquals("Invalid user name or password", alertMessage());
        // Nothing was stored, so the default empty string comes back.
        assertEquals("", storedUserId());
        assertNull(startedFrom(signIn));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyCall() {
        // There is no waitFor here: these refusals show at once, before any call is made.
        signIn("", "ahmed123");
        assertEquals("Please enter user name", alertMessage());
        signIn("ahmed", "");
        assertEquals("Please enter password", alertMessage());
        assertEquals("", storedUserId());
    }

    @Test
    public void sideMenuOpensHubAndSignsOut() {
        signedInAs("ahmed");
        MainActivity main = start(MainActivity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menu_btn).performClick();
        for (int frame = 0; frame < 60; frame++) { // Robolectric draws no frames: run the slide's steps
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        ListView menu = main.findViewById(R.id.side_menu_list);
        // Position 1 of the side menu opens the requests hub.
        menu.performItemClick(null, 1, 1);
        assertEquals(RequestsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The last menu item signs out: it clears the stored user, starts sign-in and finishes
        // main.
        menu.performItemClick(null, menu.getCount() - 1, menu.getCount() - 1);
        assertEquals(SignInActivity.class.getName(), startedFrom(main));
        assertEquals("", storedUserId());
        assertTrue(main.isFinishing());
    }
}
