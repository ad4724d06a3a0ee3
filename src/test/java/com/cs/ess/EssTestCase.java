package com.cs.ess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import server.EssServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the replacement server, started once in this JVM
 * at the address that the ess.url property (set by surefire) gives the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EssTestCase {

    static {
        try {
            EssServer.start(System.getProperty("ess.url"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the signed-in user as SignInActivity does. */
    protected static void signedInAs(String userId) {
        context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).edit().putString("UserId", userId).commit();
    }

    protected static String storedUserId() {
        return context().getSharedPreferences("USER_PREFS", Context.MODE_PRIVATE).getString("UserId", "");
    }

    /** Takes the device off the network, as NetworkUtil sees it. */
    protected static void offline() {
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /** Runs the main looper until the condition holds, while the app's calls run on their threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The class of the activity that the given one started last, or null. */
    protected static String startedFrom(Activity activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The text of Constants.showOneButtonAlertDialog's message in the dialog shown last, or null. */
    protected static String alertMessage() {
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView desc = dialog.findViewById(R.id.desc);
        return desc == null ? null : desc.getText().toString();
    }
}
