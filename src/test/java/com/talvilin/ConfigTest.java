/*
 * Tests the getSDKConfig and getSDKConfigInfo commands, which take ";_;_;"-joined strings and
 * answer either directly or through Unity callbacks read with Host.unity. They cover the config
 * string built from the chosen server settings, the OBB path, device info and signature hash,
 * storage sizes, alerts, asset and folder copying, memory and CPU queries, the Helpshift menu,
 * debug mode, opening a web page and quitting. A temporary folder serves as the copy destination
 * and as fake external storage.
 */
package com.talvilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;

import com.helpshift.support.Support;
import com.talvilin.configuration.TalvilinConfig;
import com.talvilin.example.Host;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class ConfigTest extends HostTest {
    /**
     * A fresh folder for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gameConfigFollowsTheChosenEnvironmentAndJumpURL() throws Exception {
        // The URL given to command 11 appears as the fourth field of callback 15, and the second
        // value of command 8 appears as the fifth.
        game.getSDKConfig("8;_;_;2");
        game.getSDKConfig("11;_;_;http://localhost:1/test/");
        game.getSDKConfig("7");
        assertEquals("9001;_;_;91;_;_;google_rus_test;_;_;http://localhost:1/test/;_;_;2;_;_;guest;_;_;google_rus_test", Host.unity(15));
        game.getSDKConfig("8;_;_;0");
        game.getSDKConfig("7");
        assertTrue(Host.unity(15).startsWith("1001;_;_;21;_;_;google_rus;_;_;http://127.0.0.1:"));

        // Callbacks 22 to 24 were sent by command 7 above. The OBB path uses versionCode 1 and the
        // package name twice, as GetOBBFilePath builds it.
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/com.talvilin.hos.rus.google/main.1.com.talvilin.hos.rus.google.obb", Host.unity(22));
        assertEquals(Build.MANUFACTURER + ";_;_;" + Build.MODEL + ";_;_;" + Build.VERSION.RELEASE, Host.unity(24));
        // Replaces the package's signatures so command 7 hashes a known value: the hex string 3082
        // becomes the two bytes 0x30 and 0x82.
        PackageInfo info = shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(host.activity.getPackageName());
        info.signatures = new Signature[] { new Signature("3082") };
        game.getSDKConfig("7");
        // %032x on a positive BigInteger pads to 32 hex digits, matching getSign's two digits per
        // byte, including leading zeros.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(new byte[] { 0x30, (byte) 0x82 }))), Host.unity(23));
    }

    /** Callback 11 gives this many bytes in KB, give or take what other programs write meanwhile. */
    private static void assertFreeKB(long bytes) {
        String[] answer = Host.unity(11).split(";_;_;");
        assertEquals("0", answer[1]);
        assertEquals(bytes / 1024, Long.parseLong(answer[0]), 1024 * 64);
    }

    @Test
    public void storageSizes() {
        game.getSDKConfig("4");
        assertEquals("1", Host.unity(10));
        // /proc has no free space, unlike the app's storage.
        game.getSDKConfig("5;_;_;/proc");
        assertEquals("0;_;_;0", Host.unity(11));
        assertEquals("/proc", TalvilinConfig.Game_Local_Asset_Path);
        // With no path, the stored path stays "/proc", yet the answer reflects the app's internal
        // storage.
        game.getSDKConfig("5");
        assertFreeKB(host.activity.getFilesDir().getUsableSpace());
        assertEquals("/proc", TalvilinConfig.Game_Local_Asset_Path);
        File external = new File(folder.getRoot(), "sdcard");
        external.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(external.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // For a path that does not exist, with a third field of 1, the answer matches the larger
        // of the mounted fake external storage and internal storage.
        game.getSDKConfig("5;_;_;/no/such/path;_;_;1");
        assertFreeKB(Math.max(external.getUsableSpace(), host.activity.getFilesDir().getUsableSpace()));
    }

    @Test
    public void alertsWithAndWithoutTitle() {
        // A message alone gives an alert without a title; two fields give the title, then the
        // message.
        game.getSDKConfig("6;_;_;Server is full");
        // idle runs the task that alert posts to the UI thread, so the dialog exists before it is
        // read.
        host.idle();
        assertEquals("Server is full", Host.dialogText(ShadowAlertDialog.getLatestAlertDialog()));
        game.getSDKConfig("6;_;_;Notice;_;_;Update ready");
        host.idle();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(alert).getTitle().toString());
        assertEquals("Update ready", Host.dialogText(alert));
    }

    @Test
    public void copiesAssetsAndFolders() throws Exception {
        File assets = new File(folder.getRoot(), "assets");
        // Mode 0 copies the APK asset folder Data, and mode 1 copies a file-system folder.
        // Callback 20 answers 1 on success and 0 on failure, and it arrives later, so the test
        // waits for it.
        game.getSDKConfig("19;_;_;0;_;_;Data;_;_;" + assets);
        host.waitFor("the asset copy", () -> Host.unity(20) != null);
        assertEquals("1", Host.unity(20));
        assertEquals("1.0.0", Files.readAllLines(new File(assets, "version.txt").toPath()).get(0));

        File copy = new File(folder.getRoot(), "copy/inner");
        // Cleared so the wait sees this copy's answer, not the previous one.
        com.unity3d.player.UnityPlayer.messages.clear();
        game.getSDKConfig("19;_;_;1;_;_;" + folder.getRoot() + "/assets;_;_;" + copy);
        host.waitFor("the folder copy", () -> Host.unity(20) != null);
        assertEquals("1", Host.unity(20));
        assertEquals("1.0.0", Files.readAllLines(new File(copy, "version.txt").toPath()).get(0));

        // A missing asset and a missing folder must both answer 0.
        for (String missing : new String[] { "0;_;_;NoSuchAsset", "1;_;_;/no/such/folder" }) {
            com.unity3d.player.UnityPlayer.messages.clear();
            game.getSDKConfig("19;_;_;" + missing + ";_;_;" + new File(folder.getRoot(), "missing"));
            host.waitFor("the failed copy", () -> Host.unity(20) != null);
            assertEquals("0", Host.unity(20));
        }
    }

    @Test
    public void memoryAndCpu() throws Exception {
        // The expected values are read from the same system files, so the test holds on whichever
        // machine runs it.
        String meminfo = Files.readAllLines(new File("/proc/meminfo").toPath()).get(0);
        assertEquals(meminfo.replaceAll("[^0-9]", ""), game.getSDKConfigInfo("17"));
        String[] cpu = game.getSDKConfigInfo("18").split(";_;_;");
        assertEquals(new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu[0-9]+")).length, Integer.parseInt(cpu[0]));
        File maxFreq = new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        // An absent frequency file must give "N/A".
        assertEquals(maxFreq.exists() ? Files.readAllLines(maxFreq.toPath()).get(0).trim() : "N/A", cpu[1]);
        // Command 3 answers an empty string here.
        assertEquals("", game.getSDKConfigInfo("3"));
    }

    @Test
    public void customerServiceOpensHelpshiftOnceAtATime() {
        game.getSDKConfig("16");
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Customer Service", shadowOf(menu).getTitle().toString());
        // A second request while the menu is open shows no new dialog.
        game.getSDKConfig("16");
        assertEquals(menu, ShadowAlertDialog.getLatestAlertDialog());
        // Item 0 starts a Helpshift conversation, and item 1 starts the FAQ list.
        shadowOf(menu).clickOnItem(0);
        assertEquals(Support.ACTION_CONVERSATION, shadowOf(host.activity).getNextStartedActivity().getAction());

        // After a pause and resume, the menu opens again; GameTest shows resume setting
        // ishelpshift_over back to true.
        host.controller.pause().resume();
        game.getSDKConfig("16");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Support.ACTION_FAQS, shadowOf(host.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void unityDebugWebPageAndQuit() {
        // Turning Unity debug on also enables TalvilinUtils.Log output.
        game.getSDKConfig("12;_;_;1");
        assertTrue(TalvilinConfig.Game_Is_UnityDebug);
        game.getSDKConfig("10;_;_;http://www.game-portal.example/news");
        Intent web = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.game-portal.example/news", web.getDataString());
        // Exactly one activity is started for the page.
        assertNull(shadowOf(host.activity).getNextStartedActivity());
        // Command 9 finishes the activity.
        game.getSDKConfig("9");
        assertTrue(host.activity.isFinishing());
    }
}
