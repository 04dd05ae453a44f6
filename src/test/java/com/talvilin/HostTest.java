/*
 * Base class for the SDK tests, run on Robolectric. Before each test it puts static SDK flags back
 * to their defaults, returns to the login screen, drops two cached singletons and launches a fresh
 * activity through Host; afterwards it stops Host's fake server. Helpers cover guest login,
 * tapping a login button, answering the last sign-in activity and checking for a waiting dialog.
 */
package com.talvilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.talvilin.access.TalvilinPlatformAccess;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.example.Host;
import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_interface.TalvilinSDKInterface;
import com.talvilin.sdk_interface.TalvilinSDKLanguage;
import com.talvilin.utils.TalvilinUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Launches the game from the start for each test; the SDK's static state is set back first. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    /**
     * Appended to an account id to form the string processEnterGame takes; fields are joined by
     * ";_;_;".
     */
    protected static final String ROLE = ";_;_;7;_;_;Hero;_;_;1;_;_;1;_;_;Server 1";
    protected final Host host = new Host();
    protected final TalvilinPlatformAccess game = TalvilinPlatformAccess.getInstance();
    protected final TalvilinSDKLanguage language = TalvilinSDKLanguage.GetInstance();

    @Before
    public void launch() throws Exception {
        // Static config outlives a test, so each field a test may change is reset here.
        TalvilinConfig.Game_PHPServerType = 0;
        TalvilinConfig.Game_Is_UnityDebug = false;
        TalvilinConfig.is_Can_Call_Login = true;
        TalvilinSDKConfig.current_LoginType = null;
        TalvilinSDKConfig.isGuestBindState = false;
        game.processGameRetureLoginScreen();
        // The dialogs these keep belong to the last test's activity.
        for (Class<?> singleton : new Class<?>[] { TalvilinSDKInterface.class, TalvilinUtils.class }) {
            // Both classes keep their singleton in a private static field named instance. Setting
            // it to null makes the next getInstance build a new one tied to the new activity.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        host.launch();
    }

    @After
    public void stopServer() {
        host.server.stop();
    }

    /** A guest login from the login screen; the account Unity is given. */
    protected String guestLogin() throws InterruptedException {
        game.processSDKReLogin(0);
        host.agree();
        return login(language.TextLoginAsGuest());
    }

    /** Taps a login button and returns the account Unity is given. */
    protected String login(String button) throws InterruptedException {
        // Cleared first so waitForUnity returns this login's account, not an earlier one.
        UnityPlayer.messages.clear();
        host.tap(button);
        return host.waitForUnity(2);
    }

    /** The player answers the sign-in screen started last. */
    protected IntentForResult answer(int resultCode, Intent data) {
        // Takes the most recent startActivityForResult and feeds the result back, then drains the
        // UI thread so the SDK has handled it before the caller asserts.
        IntentForResult started = shadowOf(host.activity).getNextStartedActivityForResult();
        shadowOf(host.activity).receiveResult(started.intent, resultCode, data);
        host.idle();
        return started;
    }

    protected static Intent facebookUser(String id, String token) {
        return new Intent().putExtra("user_id", id).putExtra("access_token", token);
    }

    protected static boolean waiting() {
        // True if any dialog shown so far is a ProgressDialog still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
