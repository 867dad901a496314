/*
 * Drives the settings screen through AndroidHost and checks that its switches persist in
 * SessionManager, that rows appear or hide based on device features and granted permissions, and
 * that its links, dialogs and in-app pages behave. Several tests launch the screen twice, changing
 * stored values or shadow system state in between, to see what a later visit shows. Intents sent
 * outside the app are read from host.outside, and dialogs and toasts from Robolectric's shadows.
 */
package com.software.univision;

import static java.time.Duration.ofMillis;
import static java.time.Duration.ofSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.software.univision.activities.PermissionActivity;
import com.software.univision.activities.SettingActivity;
import com.software.univision.fragments.FragmentWebView;
import com.software.univision.host.AndroidHost;
import com.software.univision.managers.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private AndroidHost host;

    @After
    public void tearDown() {
        host.close();
    }

    private <T extends View> T view(int id) {
        return host.top().findViewById(id);
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private Intent lastOutside() {
        // Returns the newest intent in host.outside; List.get throws if nothing has been recorded
        // yet.
        return host.outside.get(host.outside.size() - 1);
    }

    @Test
    public void switchesAreStoredAndShownOnTheNextVisit() {
        host = AndroidHost.launch(SettingActivity.class);
        // Tapping the row turns autoplay on, and clicking the switch itself turns notifications
        // off, so both ways of toggling are exercised.
        host.tap("layoutAutoPlay");
        ((SwitchCompat) view(R.id.notificationOnOff)).performClick();
        assertTrue(SessionManager.get().isAutoPlayOn());
        assertFalse(SessionManager.get().isNotificationOn());
        Activity settings = host.top();
        host.tap("btnClose");
        host.idle(ofMillis(400));
        assertTrue(settings.isFinishing());

        // A second launch must read the stored values back: autoplay on, notifications off, and
        // picture-in-picture still at its default of off.
        host = AndroidHost.launch(SettingActivity.class);
        assertTrue(((SwitchCompat) view(R.id.autoPlayOnOff)).isChecked());
        assertFalse(((SwitchCompat) view(R.id.notificationOnOff)).isChecked());
        assertFalse(((SwitchCompat) view(R.id.pipOnOff)).isChecked());
        assertEquals("Version 1.0", ((TextView) view(R.id.txtSettingVersion)).getText().toString());
    }

    @Test
    public void pipRowShowsAsTheDeviceAllows() {
        host = AndroidHost.launch(SettingActivity.class);
        // Without the picture-in-picture system feature, the mode row is hidden and the error row
        // opens a help page outside the app.
        assertEquals(View.GONE, view(R.id.layoutPIPMode).getVisibility());
        host.tap("layoutPIPError");
        assertEquals("https://developer.android.com/guide/topics/ui/picture-in-picture#best", lastOutside().getDataString());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // After the feature is declared, a new launch shows the opposite rows, and tapping the
        // mode row stores the setting as on.
        host = AndroidHost.launch(SettingActivity.class);
        assertEquals(View.GONE, view(R.id.layoutPIPError).getVisibility());
        host.tap("layoutPIPMode");
        assertTrue(SessionManager.get().isPIPOn());
    }

    @Test
    public void cacheSizeShowsAndATapClearsIt() throws Exception {
        // A 2048-byte file under the cache's images folder gives 2048 / 1024 = 2, shown as "2 KB"
        // on launch.
        File cached = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "images"), "a.bin");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        host = AndroidHost.launch(SettingActivity.class);
        assertEquals("2 KB", ((TextView) view(R.id.txtCacheValue)).getText().toString());
        host.tap("layoutCache");
        // Clearing runs asynchronously, so the toast is awaited before checking that the label is
        // back to its default text and the file is gone.
        assertTrue(host.waitFor(() -> string(R.string.msgCacheCleared).equals(ShadowToast.getTextOfLatestToast()), ofSeconds(10)));
        assertEquals(string(R.string.lblCache), ((TextView) view(R.id.txtCacheValue)).getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void permissionRowShowsUntilGrantedAndOpensThePermissionScreen() {
        host = AndroidHost.launch(SettingActivity.class);
        // Without READ_PHONE_STATE granted, the permission row is visible and opens
        // PermissionActivity.
        host.tap("layoutPermission");
        assertTrue(host.top() instanceof PermissionActivity);

        // Once the permission is granted, a fresh launch hides the row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host = AndroidHost.launch(SettingActivity.class);
        assertEquals(View.GONE, view(R.id.layoutPermission).getVisibility());
    }

    @Test
    public void rateShareAboutAndPrivacyPolicy() {
        host = AndroidHost.launch(SettingActivity.class);
        host.tap("layoutRateApp");
        // The rate row here sends a market: URI, not a web store link.
        assertEquals("market://details?id=com.software.univision", lastOutside().getDataString());
        host.tap("layoutShare");
        assertEquals(Intent.ACTION_CHOOSER, lastOutside().getAction());

        host.tap("layoutAbout");
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.txtAppVersion)).getText().toString().endsWith("1.0"));
        // While the about dialog is open the bottom ad view is hidden, and closing the dialog
        // makes it visible again.
        assertEquals(View.GONE, view(R.id.adsBottomView).getVisibility());
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(ofMillis(100));
        assertFalse(about.isShowing());
        assertEquals(View.VISIBLE, view(R.id.adsBottomView).getVisibility());

        AppCompatActivity settings = (AppCompatActivity) host.top();
        host.tap("layoutPrivacyPolicy");
        host.idle(ofMillis(400));
        FragmentWebView page = (FragmentWebView) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(string(R.string.drawer_privacy_policy), ((TextView) page.requireView().findViewById(R.id.txtTitle)).getText().toString());
        // The page's own back image pops the fragment, leaving an empty back stack with the
        // settings screen still running.
        page.requireView().findViewById(R.id.imgBack).performClick();
        host.idle(ofMillis(400));
        assertEquals(0, settings.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(settings.isFinishing());
    }
}
