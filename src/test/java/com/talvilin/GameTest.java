/*
 * Tests lifecycle hooks and the game-facing calls of TalvilinPlatformAccess. They cover the Google
 * connection across stop and restart, flags reset on resume, a device id that stays the same after
 * recreation, calls that just answer 0, login callbacks received while in the game, statistics
 * carrying the account, exiting, and network broadcasts reaching the listener.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.google.android.gms.common.api.GoogleApiClient;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.example.Host;
import com.talvilin.sdk_interface.TalvilinSDKConfig;
import com.talvilin.sdk_interface.TalvilinSDKInterface;
import com.talvilin.sdk_interface.TalvilinSDKConfig.LoginType;
import com.talvilin.sdk_thirdplatform.TalvilinSDKGoogleLogin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class GameTest extends HostTest {
    @Test
    public void lifecycleConnectsGoogleAndResumeRearmsFlags() throws Exception {
        // The Google client is a private field, so it is read through reflection.
        Field client = TalvilinSDKGoogleLogin.class.getDeclaredField("mGoogleApiClient");
        client.setAccessible(true);
        GoogleApiClient google = (GoogleApiClient) client.get(TalvilinSDKGoogleLogin.GetInstance());
        assertTrue(google.isConnected());
        host.controller.pause().stop();
        assertFalse(google.isConnected());

        // Both flags are set opposite to their resting values, which proves that resume resets
        // them.
        TalvilinSDKConfig.isBindLogin = true;
        TalvilinConfig.ishelpshift_over = false;
        host.controller.restart().start().resume();
        assertTrue(google.isConnected());
        assertFalse(TalvilinSDKConfig.isBindLogin);
        assertTrue(TalvilinConfig.ishelpshift_over);

        String udid = TalvilinSDKInterface.GetInstance().GetDeviceUDID();
        // The device id must be unchanged after the activity is recreated.
        host.controller.recreate();
        assertEquals(udid, TalvilinSDKInterface.GetInstance().GetDeviceUDID());
    }

    @Test
    public void callsThatAnswerAsWritten() {
        assertEquals(0, game.processSDKVersionUpdate());
        assertEquals(0, game.processGameLogout());
        assertEquals(0, game.getSDKUserCenterAmount());
        game.processSDKUserCenterForIndex(1);
        // Eight fields are passed and the call still answers 0; once the UI thread drains, neither
        // callback 1 nor callback 6 has arrived.
        assertEquals(0, game.getIsOpenPlatformScreen("1;_;_;2;_;_;3;_;_;4;_;_;5;_;_;6;_;_;7;_;_;8"));
        host.idle();
        assertNull(Host.unity(1));
        assertNull(Host.unity(6));
    }

    @Test
    public void inTheGameOnlyBindLoginsCountUntilBackAtTheLoginScreen() throws Exception {
        // In the game, each login callback sets PHP_Config_Operation_Extranet, to 1 for VK and 3
        // for Google. The Google one, marked true, also points the platform login address at the
        // Google sign address.
        game.processEnterGame("100001" + ROLE);
        JSONObject vk = new JSONObject().put("UID", "vk3");
        game.OnLoginCallBack(LoginType.TalvilinSDK_LoginType_VK, vk, false);
        assertEquals("1", TalvilinConfig.PHP_Config_Operation_Extranet);
        game.OnLoginCallBack(LoginType.TalvilinSDK_LoginType_Google, new JSONObject(), true);
        assertEquals("3", TalvilinConfig.PHP_Config_Operation_Extranet);
        assertEquals(TalvilinConfig.PHP_Config_Google_Sign_Address, TalvilinConfig.PHP_Config_PlatformLogin_Address);

        game.processGameRetureLoginScreen();
        // Back at the login screen, the same VK data completes a login, and Unity gets an account
        // on callback 2.
        game.OnLoginCallBack(LoginType.TalvilinSDK_LoginType_VK, vk, false);
        host.waitForUnity(2);
    }

    @Test
    public void statisticsCarryTheAccount() throws Exception {
        game.processEnterGame("100042" + ROLE);
        game.statisticalInterface("5;_;_;level up");
        // The fake server records the message and the account joined by "|". The post runs on a
        // background thread, hence the wait.
        host.waitFor("the record", () -> host.server.statistics.contains("5;_;_;level up|100042"));
    }

    @Test
    public void exitAndExitGame() {
        game.exit();
        // exit kills the process, while processExitGame only finishes the activity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        game.processExitGame();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void networkChangesReachTheListener() {
        // Unity debug enables Log output, which goes to System.out and is captured below.
        game.getSDKConfig("12;_;_;1");
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The stream flushes on every write, and System.out is restored in finally so later tests
        // log normally.
        System.setOut(new PrintStream(log, true));
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            host.idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("TalvilinInternetListener state change"));
    }
}
