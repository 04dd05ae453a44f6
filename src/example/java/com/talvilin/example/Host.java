package com.talvilin.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.talvilin.access.TalvilinPlatformAccess;
import com.talvilin.activity.TalvilinActivity;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import phpserver.PHPServerStandIn;

/**
 * The host's part, for the start and the tests: Robolectric is Android and launches
 * TalvilinActivity, the PHP server stand-in runs on loopback, the Play Store stand-in answers the
 * billing bind intent, and the player's taps are made on the dialogs the SDK shows.
 */
public class Host {
    public final PHPServerStandIn server = new PHPServerStandIn();
    public PlayStoreBillingStandIn billing;
    public ActivityController<TalvilinActivity> controller;
    public TalvilinActivity activity;

    /** A device where the player has granted the permissions the game asks for. */
    public TalvilinActivity launch() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        registerBilling();
        controller = Robolectric.buildActivity(TalvilinActivity.class).setup();
        activity = controller.get();
        TalvilinPlatformAccess.getInstance().getSDKConfig("11;_;_;" + server.start());
        idle();
        return activity;
    }

    /** The Play Store stand-in answers the billing bind intent. */
    public void registerBilling() {
        Application app = RuntimeEnvironment.getApplication();
        billing = new PlayStoreBillingStandIn(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billing);
        UnityPlayer.messages.clear();
    }

    /** The player pays on the purchase screen started last, and the game gets the screen's result. */
    public void pay() {
        Intent screen = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, billing.pay(screen));
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The message of the last Unity callback with this code, or null. */
    public static String unity(int code) {
        String prefix = "(" + code + ";_;_;";
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                String line = UnityPlayer.messages.get(i);
                int at = line.indexOf(prefix);
                if (at >= 0) {
                    return line.substring(at + prefix.length(), line.length() - 1);
                }
            }
        }
        return null;
    }

    public String waitForUnity(int code) throws InterruptedException {
        waitFor("Unity callback " + code, () -> unity(code) != null);
        return unity(code);
    }

    /** Ticks the user agreement box on the screen. */
    public void agree() {
        find(CheckBox.class, null).setChecked(true);
    }

    /** Taps the view on the screen that shows this text. */
    public void tap(String text) {
        find(TextView.class, text).performClick();
        idle();
    }

    /** The view of this type, and this text unless null, in the newest showing dialog that has one. */
    public static <T extends View> T find(Class<T> type, String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            T found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), type, text) : null;
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("nothing on the screen shows " + (text == null ? type.getSimpleName() : text));
    }

    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String dialogText(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
