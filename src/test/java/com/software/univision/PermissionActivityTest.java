/*
 * Checks the permission screen: the text it shows, the phone-state request made by its allow
 * button, and how it reacts to permission results and to its dismiss buttons. Results are fed
 * straight into onRequestPermissionsResult, so each outcome is tested without a system dialog.
 */
package com.software.univision;

import static java.time.Duration.ofMillis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.software.univision.activities.MainActivity;
import com.software.univision.activities.PermissionActivity;
import com.software.univision.host.AndroidHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * Passed back together with each result to match the request the screen made.
     */
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    private AndroidHost host;

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void allowAsksAndAGrantOpensTheMainScreen() {
        host = AndroidHost.launch(PermissionActivity.class);
        Activity screen = host.top();
        assertTrue(((TextView) screen.findViewById(R.id.txtMessage)).getText().toString().contains("phone"));
        host.tap("btnAllow");
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The allow button asks for READ_PHONE_STATE with request code 102, and the results below
        // reuse that code.
        assertEquals(102, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // A denial leaves the screen open; only a grant finishes it and brings MainActivity to the
        // top.
        screen.onRequestPermissionsResult(102, PHONE, new int[]{PackageManager.PERMISSION_DENIED});
        host.idle(ofMillis(100));
        assertFalse(screen.isFinishing());
        screen.onRequestPermissionsResult(102, PHONE, new int[]{PackageManager.PERMISSION_GRANTED});
        host.idle(ofMillis(100));
        assertTrue(screen.isFinishing());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void laterAndCloseFinish() {
        host = AndroidHost.launch(PermissionActivity.class);
        Activity screen = host.top();
        // Later finishes the screen at once, while Close is only checked after 400 ms of idling.
        host.tap("btnLater");
        assertTrue(screen.isFinishing());
        host = AndroidHost.launch(PermissionActivity.class);
        screen = host.top();
        host.tap("btnClose");
        host.idle(ofMillis(400));
        assertTrue(screen.isFinishing());
    }
}
