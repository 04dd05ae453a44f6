/*
 * Starts TalvilinActivity with no permission granted and walks the storage requests: an explaining
 * dialog, the read request from its positive button, the write request once read is granted, and,
 * after a denial, a dialog about access already denied.
 */
package com.talvilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talvilin.activity.TalvilinActivity;
import com.talvilin.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start on a device where no permission is granted yet; alone in its class, as the walk's place is static. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startInitsTheSdkAndWalksThePermissions() {
        // The billing service is registered before setup, which runs the activity's start.
        new Host().registerBilling();
        TalvilinActivity activity = Robolectric.buildActivity(TalvilinActivity.class).setup().get();
        assertEquals("0", Host.unity(0));

        AlertDialog explain = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Host.dialogText(explain).contains("\"Storage\""));
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper; idling runs it so the request is made.
        shadowOf(Looper.getMainLooper()).idle();
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, request.requestedPermissions);

        // The grant is made in the shadow application first, so a later check sees read as
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_GRANTED });
        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
        assertEquals(1, request.requestCode);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] { PackageManager.PERMISSION_DENIED });
        // Idling lets the dialog the denial leads to appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.dialogText(ShadowAlertDialog.getLatestAlertDialog()).startsWith("If you have already denied the access"));
    }
}
