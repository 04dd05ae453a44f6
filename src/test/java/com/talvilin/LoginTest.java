/*
 * Tests the login screen and each login route: the dialog's title, platform buttons and agreement
 * link; the agreement check; guest login with auto login; Facebook cancellation, lost network and
 * success; a server refusal; Google failure then success; and VK data passed in by the game. Each
 * test starts from HostTest's fresh launch, answers sign-in activities with answer, and reads
 * Unity callback 2 for the account given.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.example.Host;
import com.talvilin.sdk_interface.TalvilinSDKConfig.LoginType;
import com.talvilin.sdk_thirdplatform.TalvilinSDKFacebookLogin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends HostTest {
    @Test
    public void loginScreenShowsTitlePlatformsAndAgreementLink() {
        game.processSDKReLogin(1);
        AlertDialog screen = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(language.GetLoginScene_Title(), shadowOf(screen).getTitle().toString());
        // This screen must have guest, Facebook and Google buttons, while the search below finds
        // no VK button.
        for (LoginType type : new LoginType[] { LoginType.TalvilinSDK_LoginType_Guest, LoginType.TalvilinSDK_LoginType_Facebook, LoginType.TalvilinSDK_LoginType_Google }) {
            Host.find(Button.class, language.getLoginScene_LoginPlatformName(type));
        }
        // Searches only the dialog's own view tree, so null means the button is absent there.
        assertNull(Host.find(screen.getWindow().getDecorView(), Button.class, language.TextLoginAsVK()));

        // The agreement text is matched including its trailing space, and the link span covers
        // only the agreement words.
        TextView agreement = Host.find(TextView.class, "Принимаю Пользовательское соглашение ");
        Spanned text = (Spanned) agreement.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        assertEquals(language.GetLoginScene_UserAgreementURL(), link.getURL());
        assertEquals("Пользовательское соглашение", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
    }

    @Test
    public void loginWithoutAcceptingTheAgreementOnlyShowsTheTip() {
        game.processSDKReLogin(0);
        // Without host.agree, the tap only shows the tip: no waiting dialog appears and login
        // stays callable.
        host.tap(language.TextLoginAsGuest());
        assertEquals(language.GetLoginScene_UserAgreementTip(), ShadowToast.getTextOfLatestToast());
        assertFalse(waiting());
        assertTrue(TalvilinConfig.is_Can_Call_Login);
    }

    @Test
    public void guestLoginGivesOneAccountAndAutoLoginRemembersIt() throws Exception {
        String account = guestLogin();
        assertFalse(waiting());
        assertEquals(language.GetLoginScene_LoginToast(LoginType.TalvilinSDK_LoginType_Guest), ShadowToast.getTextOfLatestToast());
        // The login screen closes after a successful login.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        UnityPlayer.messages.clear();
        // An empty argument logs the remembered guest back in and gives the same account.
        game.processSDKLogin("");
        assertEquals(account, host.waitForUnity(2));
    }

    @Test
    public void autoLoginWithNothingRememberedShowsTheLoginScreen() {
        game.processSDKLogin("");
        assertEquals(language.GetLoginScene_Title(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void facebookLoginCancelledThenDone() throws Exception {
        game.processSDKReLogin(0);
        host.agree();
        host.tap(language.TextLoginAsFacebook());
        // The waiting dialog appears as soon as Facebook is chosen, and it goes away on cancel
        // with login allowed again.
        assertTrue(waiting());
        IntentForResult started = answer(Activity.RESULT_CANCELED, null);
        assertEquals(LoginManager.LOGIN_ACTION, started.intent.getAction());
        assertFalse(waiting());
        assertTrue(TalvilinConfig.is_Can_Call_Login);

        ConnectivityManager connectivity = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the Facebook result arrives, but the check fails with a
        // "Facebook"-prefixed toast and no waiting dialog is left open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.tap(language.TextLoginAsFacebook());
        answer(Activity.RESULT_OK, facebookUser("fb1", "token1"));
        assertEquals("Facebook " + language.PHP_check_login_false(), ShadowToast.getTextOfLatestToast());
        assertFalse(waiting());
        assertTrue(TalvilinConfig.is_Can_Call_Login);

        // With the network restored, the same user logs in and Unity gets an account.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        host.tap(language.TextLoginAsFacebook());
        answer(Activity.RESULT_OK, facebookUser("fb1", "token1"));
        String account = host.waitForUnity(2);

        // After a logout, auto login asks Facebook again instead of signing the account back in.
        TalvilinSDKFacebookLogin.GetInstance().FacebookLogout();
        UnityPlayer.messages.clear();
        game.processSDKLogin("");
        host.idle();
        assertEquals(LoginManager.LOGIN_ACTION, shadowOf(host.activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(Host.unity(2));
        assertNotEquals(account, guestLogin());
    }

    @Test
    public void facebookLoginTheServerRefusesSaysSo() throws Exception {
        game.processSDKReLogin(0);
        host.agree();
        host.tap(language.TextLoginAsFacebook());
        // With an empty token, the server refuses: the toast shows the plain refusal text and no
        // account reaches Unity.
        answer(Activity.RESULT_OK, facebookUser("fb2", ""));
        host.waitFor("the refusal", () -> language.PHP_check_login_false().equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting());
        assertNull(Host.unity(2));
    }

    @Test
    public void googleLoginFailsThenSucceeds() throws Exception {
        game.processSDKReLogin(0);
        host.agree();
        host.tap(language.TextLoginAsGoogle());
        IntentForResult started = answer(Activity.RESULT_CANCELED, null);
        assertEquals(GoogleSignInApi.SIGN_IN_ACTION, started.intent.getAction());
        // Google sign-in is started with request code 1009, and a cancelled result shows the
        // "Google"-prefixed failure toast.
        assertEquals(1009, started.requestCode);
        assertEquals("Google " + language.PHP_check_login_false(), ShadowToast.getTextOfLatestToast());
        assertFalse(waiting());

        host.tap(language.TextLoginAsGoogle());
        answer(Activity.RESULT_OK, new Intent().putExtra("id", "g1").putExtra("id_token", "idtoken"));
        host.waitForUnity(2);
    }

    @Test
    public void vkDataFromTheGameLogsIn() throws Exception {
        // The VK data comes from the game, not from a sign-in screen; the same UID given twice
        // yields the same account.
        game.OnLoginCallBack(LoginType.TalvilinSDK_LoginType_VK, new JSONObject().put("UID", "vk7"), false);
        String account = host.waitForUnity(2);
        UnityPlayer.messages.clear();
        game.OnLoginCallBack(LoginType.TalvilinSDK_LoginType_VK, new JSONObject().put("UID", "vk7"), false);
        assertEquals(account, host.waitForUnity(2));
    }
}
