package com.talvilin.example;

import android.app.ProgressDialog;

import com.talvilin.access.TalvilinPlatformAccess;
import com.talvilin.sdk_interface.TalvilinSDKLanguage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches TalvilinActivity and makes the calls a game makes (a guest login from the
 * login screen, enter game, a pay); the Unity stand-in prints each message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch();
        TalvilinPlatformAccess game = TalvilinPlatformAccess.getInstance();
        TalvilinSDKLanguage language = TalvilinSDKLanguage.GetInstance();

        game.getSDKConfig("7");
        game.processSDKReLogin(0);
        host.agree();
        host.tap(language.TextLoginAsGuest());
        String account = host.waitForUnity(2);

        game.processEnterGame(account + ";_;_;1;_;_;Hero;_;_;1;_;_;1;_;_;Server 1");
        host.idle();
        host.tap(language.BindTips_NextTime());

        game.processPlatformPay(account + ";_;_;1;_;_;Hero;_;_;1;_;_;75;_;_;hos_gem_60;_;_;hos_gem_60;_;_;0");
        host.waitFor("the Play Store's answer", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        System.out.println("Player sees: " + Host.dialogText(ShadowDialog.getLatestDialog()));
        host.server.stop();
    }
}
