/*
 * Drives the guest bind flow through the real login screens under Robolectric: a guest enters the
 * game, chooses to bind now from the tips, then binds Facebook or Google. The first test checks
 * the bind screen's button colours, the success toast and flags, and that a later guest login
 * returns the same account without showing the bind tips again. The second test shows a Google
 * bind failing when that Google id has already logged in on its own.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.talvilin.example.Host;
import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_thirdplatform.TalvilinSDKGuestLogin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BindTest extends HostTest {
    /** A guest enters the game and, from the bind tips, chooses to bind now. */
    private String openBindScreen() throws InterruptedException {
        String account = guestLogin();
        // The account id followed by ROLE forms the string processEnterGame takes.
        game.processEnterGame(account + ROLE);
        host.idle();
        host.tap(language.BindTips_BindNow());
        return account;
    }

    @Test
    public void guestBindsFacebookAndKeepsTheAccount() throws Exception {
        String account = openBindScreen();
        Button facebook = Host.find(Button.class, language.Text_FacebookBind());
        // Text colours are ARGB: Facebook in opaque white, Google in light grey.
        assertEquals(0xFFFFFFFF, facebook.getCurrentTextColor());
        assertEquals(0xFFC8C8C8, Host.find(Button.class, language.Text_GoogleBind()).getCurrentTextColor());
        Host.find(android.widget.TextView.class, language.Bind_Bottom());

        host.tap(language.Text_FacebookBind());
        // Tapping a bind button sets isBindLogin before the sign-in screen is even answered.
        assertTrue(TalvilinSDKConfig.isBindLogin);
        answer(Activity.RESULT_OK, facebookUser("fb9", "token9"));
        host.waitFor("the bind", () -> language.bindSuccess_text().equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TalvilinSDKConfig.isGuestBindState);
        assertFalse(waiting());

        // The server now reports this device bound, and the Facebook account is the guest's.
        TalvilinSDKConfig.isGuestBindState = false;
        TalvilinSDKGuestLogin.GetInstance().GuestLogin();
        host.waitFor("the bind state", () -> TalvilinSDKConfig.isGuestBindState);
        game.processGameRetureLoginScreen();
        // Cleared so waitForUnity reads the account from this login, not from an older message.
        UnityPlayer.messages.clear();
        game.processSDKLogin("");
        assertEquals(account, host.waitForUnity(2));
        // A guest whose device is bound is not asked to bind again.
        game.processEnterGame(account + ROLE);
        host.idle();
        // Checks every dialog shown in the test and fails if any one still on screen carries the
        // bind tips text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && language.GetBindTipScene_BindTips().equals(Host.dialogText(dialog)));
        }
    }

    @Test
    public void bindToAnAccountWithGameDataFails() throws Exception {
        // The same Google id g5 first logs in directly; the guest's later bind of it must end with
        // the failure toast and leave the guest unbound.
        game.processSDKReLogin(0);
        host.agree();
        host.tap(language.TextLoginAsGoogle());
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "g5").putExtra("id_token", "t"));
        host.waitForUnity(2);
        game.processGameRetureLoginScreen();

        openBindScreen();
        host.tap(language.Text_GoogleBind());
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "g5").putExtra("id_token", "t"));
        host.waitFor("the bind", () -> language.bindFailed_text().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TalvilinSDKConfig.isGuestBindState);
    }
}
