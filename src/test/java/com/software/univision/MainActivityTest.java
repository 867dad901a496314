/*
 * Drives the main screen end to end through AndroidHost, one fresh launch per test, and asserts on
 * views, toasts, notifications, stored session values and the intents collected in host.outside.
 * Several tests share static state: Constant.IS_PLAYING is polled to know when playback has
 * started or stopped, and StationServer's down flag and SessionManager values are set before
 * launch so the activity sees them during start-up. Asynchronous work such as image loading,
 * stream titles and the sleep timer is awaited with host.waitFor or host.idle, not asserted right
 * after a tap.
 */
package com.software.univision;

import static java.time.Duration.ofMillis;
import static java.time.Duration.ofSeconds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.ui.PlayerView;

import com.example.station.StationServer;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.software.univision.activities.MainActivity;
import com.software.univision.activities.SettingActivity;
import com.software.univision.activities.VideoExoPlayerActivity;
import com.software.univision.fragments.FragmentWebView;
import com.software.univision.host.AndroidHost;
import com.software.univision.managers.SessionManager;
import com.software.univision.services.RadioPlayerService;
import com.software.univision.utils.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private AndroidHost host;

    @After
    public void tearDown() {
        // Clears the station's down flag after every test, since it is static and would otherwise
        // make the next test's playback fail.
        StationServer.setDown(false);
        host.close();
    }

    private <T extends View> T view(int id) {
        // Searches whatever activity is on top at the moment, so after a navigation the same id is
        // looked up in the new screen; the return type is inferred from the caller.
        return host.top().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private Intent lastOutside() {
        // Returns the most recent intent in host.outside; with an empty list the index is -1 and
        // List.get throws.
        return host.outside.get(host.outside.size() - 1);
    }

    private void play() {
        // Waits up to 30 seconds because playback only counts as started once the static
        // IS_PLAYING flag turns true.
        host.tap("fabPlay");
        assertTrue(host.waitFor(() -> Constant.IS_PLAYING, ofSeconds(30)));
    }

    @Test
    public void launchShowsTheStation() {
        host = AndroidHost.launch();
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("Live Podcast Radio", text(R.id.txtRadioName));
        assertEquals("24/7", text(R.id.txtMetadata));
        assertEquals(View.VISIBLE, view(R.id.btnTV).getVisibility());
        // The logo (a red circle from the station) and the blurred background arrive through Glide.
        assertTrue(host.waitFor(() -> ((ImageView) view(R.id.imgMusicBG)).getDrawable() != null, ofSeconds(30)));
        // Passes only once the centre pixel's red exceeds its blue by more than 100, so the loop
        // keeps waiting until the station's red logo is the source bitmap, not just until any
        // drawable is set.
        assertTrue(host.waitFor(() -> {
            Bitmap logo = ((RoundedDrawable) ((ImageView) view(R.id.imgRadioLarge)).getDrawable()).getSourceBitmap();
            int center = logo.getPixel(logo.getWidth() / 2, logo.getHeight() / 2);
            return Color.red(center) > Color.blue(center) + 100;
        }, ofSeconds(30)));
        // Start-up extras: the notification permission request and the review counter.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(host.top()).getLastRequestedPermission().requestedPermissions[0]);
        // The first launch raises the stored review counter to 1.
        assertEquals(1, SessionManager.get().getAppReviewToken());
    }

    @Test
    public void withoutNetworkTheScreenSaysSoAndPlayDoesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection at start-up and again
        // when play is tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        host = AndroidHost.launch();
        assertEquals(string(R.string.live_playing), text(R.id.txtRadioName));
        assertEquals(string(R.string.internet_not_connected), text(R.id.txtMetadata));
        host.tap("fabPlay");
        assertEquals(string(R.string.internet_not_connected), ShadowToast.getTextOfLatestToast());
        // The tap shows only the toast, and no RadioPlayerService is running afterwards.
        assertNull(host.service(RadioPlayerService.class));
    }

    @Test
    public void playShowsTheStreamTitlesThenPausesAndResumes() {
        host = AndroidHost.launch();
        host.tap("fabPlay");
        // The progress bar must appear within 5 seconds while the stream buffers, before any title
        // arrives.
        assertTrue(host.waitFor(() -> view(R.id.progressBar).getVisibility() == View.VISIBLE, ofSeconds(5)));
        // Titles come from the stream in order, so the first expected one is waited for together
        // with IS_PLAYING, then the later one below.
        assertTrue(host.waitFor(() -> Constant.IS_PLAYING && text(R.id.txtMetadata).equals("Morning Show"), ofSeconds(30)));
        assertEquals(View.VISIBLE, view(R.id.animMusicNote).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.progressBar).getVisibility());
        assertTrue(host.waitFor(() -> view(R.id.imgAlbumArtLarge).getVisibility() == View.VISIBLE, ofSeconds(30)));
        assertTrue(host.waitFor(() -> text(R.id.txtMetadata).equals("Noticias de la manana"), ofSeconds(30)));
        // The foreground notification names the station and the current title, and opens the app.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is the one the player posts; its title, text and content intent are
        // read from the shadow.
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Live Podcast Radio", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Noticias de la manana", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // A second tap on the same button pauses, and the helper after it checks that a third tap
        // resumes.
        host.tap("fabPlay");
        assertTrue(host.waitFor(() -> !Constant.IS_PLAYING, ofSeconds(5)));
        assertEquals(View.INVISIBLE, view(R.id.animMusicNote).getVisibility());
        play();
    }

    @Test
    public void aStationErrorEndsBufferingAndShowsPlayAgain() {
        StationServer.setDown(true);
        host = AndroidHost.launch();
        host.tap("fabPlay");
        // Allows up to 60 seconds because the error toast only appears after the player gives up
        // on the unreachable station.
        assertTrue(host.waitFor(() -> string(R.string.error_playback).equals(ShadowToast.getTextOfLatestToast()), ofSeconds(60)));
        assertFalse(Constant.IS_PLAYING);
        assertEquals(View.INVISIBLE, view(R.id.progressBar).getVisibility());
    }

    @Test
    public void autoplayStartsPlayingOnOpen() {
        // Stored before launch so the setting is already on when the activity starts.
        SessionManager.get().setOnOffAutoPlay(true);
        host = AndroidHost.launch();
        assertTrue(host.waitFor(() -> Constant.IS_PLAYING, ofSeconds(30)));
    }

    @Test
    public void sleepTimerCountsDownAndStopsPlayback() {
        host = AndroidHost.launch();
        play();
        host.tap("imgTimer");
        assertEquals(View.VISIBLE, view(R.id.dialogTimer).getVisibility());
        ((SeekBar) view(R.id.hSeekbarTimer)).setProgress(2);
        assertEquals("2 " + string(R.string.min), text(R.id.txtMinutes));
        host.tap("btnSet");
        host.idle(ofMillis(1500));
        assertEquals(View.GONE, view(R.id.dialogTimer).getVisibility());
        // After 1.5 seconds of idling, 120 seconds have counted down to 118 or 119, which format
        // as 00:01:58 or 00:01:59; the pattern accepts any 00:01:5x.
        assertTrue(text(R.id.txtTimer).matches("00:01:5\\d"));
        assertEquals(View.VISIBLE, view(R.id.btnStop).getVisibility());

        host.tap("imgTimer");
        // Stopping resets the display to the zero-time label and swaps the stop button back for
        // the set button.
        host.tap("btnStop");
        assertEquals(string(R.string.lblZeroTime), text(R.id.txtTimer));
        assertEquals(View.VISIBLE, view(R.id.btnSet).getVisibility());
        host.tap("btnCancel");
        host.idle(ofMillis(400));
        assertEquals(View.GONE, view(R.id.dialogTimer).getVisibility());

        host.tap("imgTimer");
        ((SeekBar) view(R.id.hSeekbarTimer)).setProgress(1);
        host.tap("btnSet");
        // A one-minute timer ends the service after 60 seconds, so the wait allows 70.
        assertTrue(host.waitFor(() -> host.service(RadioPlayerService.class) == null, ofSeconds(70)));
        assertFalse(Constant.IS_PLAYING);
    }

    @Test
    public void volumePopupSetsTheMusicVolume() {
        host = AndroidHost.launch();
        host.tap("imgVolume");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        int[] anchor = new int[2], shown = new int[2];
        view(R.id.imgVolume).getLocationOnScreen(anchor);
        popup.getContentView().getLocationOnScreen(shown);
        // A smaller y on screen for the popup than for the icon means the popup opens above its
        // anchor.
        assertTrue(shown[1] < anchor[1]);
        SeekBar bar = popup.getContentView().findViewById(R.id.seekBarVolume);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(3);
        // Moving the bar to 3 writes 3 straight into the music stream volume, and the bar's
        // maximum matches that stream's maximum.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void socialLinksOpenInAViewerAndYouTubeInTheApp() throws Exception {
        host = AndroidHost.launch();
        String[][] links = {{"sFacebookView", "https://facebook.com/profile.php?id=100000000000000"},
                {"sInstagramView", "https://instagram.com"}, {"sTwitterView", "https://twitter.com"},
                {"sWhatsAppView", "https://api.whatsapp.com/send?phone=15550100000"},
                {"sTiktokView", "https://www.tiktok.com/@station_handle"}};
        // Each external link must produce a VIEW intent carrying exactly its URL as data.
        for (String[] link : links) {
            host.tap(link[0]);
            host.idle(ofMillis(400));
            assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
            assertEquals(link[1], lastOutside().getDataString());
        }
        AppCompatActivity main = (AppCompatActivity) host.top();
        host.tap("sYouTubeView");
        host.idle(ofMillis(400));
        // The in-app page is a FragmentWebView placed in the activity's content container, with
        // its title and loaded URL read from its view.
        FragmentWebView page = (FragmentWebView) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(string(R.string.sYouTube), ((TextView) page.requireView().findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("https://youtube.com", shadowOf((android.webkit.WebView) page.requireView().findViewById(R.id.webView)).getLastLoadedUrl());
        // Back pops that page without also opening the exit dialog.
        host.back();
        host.idle(ofMillis(400));
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.GONE, view(R.id.dialogExit).getVisibility());

        // A link that is not http(s) is ignored.
        int opened = host.outside.size();
        // urlHandler is private, so it is called through reflection with a title and a non-web
        // URL.
        Method urlHandler = MainActivity.class.getDeclaredMethod("urlHandler", String.class, String.class);
        urlHandler.setAccessible(true);
        urlHandler.invoke(main, "Mail", "mailto:radio@station.example");
        host.idle(ofMillis(400));
        // Neither a new outside intent nor a fragment appears for that URL.
        assertEquals(opened, host.outside.size());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        // With no app for the TikTok link, it opens inside the app instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        host.tap("sTiktokView");
        host.idle(ofMillis(400));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        page = (FragmentWebView) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(string(R.string.sTikTok), ((TextView) page.requireView().findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void tvButtonOpensThePlayerOnlyWhileTheRadioIsStopped() {
        host = AndroidHost.launch();
        play();
        host.tap("btnTV");
        host.idle(ofMillis(500));
        // While the radio plays, the TV button only shows a toast and the main screen stays on
        // top.
        assertEquals(string(R.string.msgStopRadio), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);

        host.tap("fabPlay");
        assertTrue(host.waitFor(() -> !Constant.IS_PLAYING, ofSeconds(5)));
        host.tap("btnTV");
        host.idle(ofMillis(500));
        assertTrue(host.top() instanceof VideoExoPlayerActivity);
        assertTrue(host.waitFor(() -> ((PlayerView) view(R.id.player_view)).getPlayer().isPlaying(), ofSeconds(30)));

        // With the PIP setting on, leaving the player enters picture-in-picture.
        SessionManager.get().setOnOffPIP(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        Activity player = host.top();
        host.home();
        assertTrue(player.isInPictureInPictureMode());
    }

    @Test
    public void settingsButtonOpensTheSettings() {
        host = AndroidHost.launch();
        host.tap("btnSettings");
        assertTrue(host.top() instanceof SettingActivity);
    }

    @Test
    public void exitDialogCancelsRatesSharesAndMinimizes() {
        host = AndroidHost.launch();
        host.back();
        // Showing the exit dialog hides the bottom ad view, and cancelling restores it after the
        // dialog's 400 ms of idling.
        assertEquals(View.VISIBLE, view(R.id.dialogExit).getVisibility());
        assertEquals(View.GONE, view(R.id.adsBottomView).getVisibility());
        host.tap("btnCancelExit");
        host.idle(ofMillis(400));
        assertEquals(View.GONE, view(R.id.dialogExit).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.adsBottomView).getVisibility());

        // Back is pressed before each button so the exit dialog is showing when the button is
        // tapped.
        host.back();
        host.tap("btnRate");
        assertEquals("https://play.google.com/store/apps/details?id=com.software.univision", lastOutside().getDataString());
        host.back();
        host.tap("btnShare");
        // The share button sends a chooser, so the text is read from the share intent nested in
        // it.
        Intent share = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(string(R.string.strShareContent)));
        host.back();
        host.tap("btnMinimize");
        host.idle(ofMillis(400));
        // Minimize sends a HOME-category intent rather than finishing the activity.
        assertTrue(lastOutside().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void exitFinishesAndStopsThePlayer() {
        host = AndroidHost.launch();
        play();
        Activity main = host.top();
        host.back();
        host.tap("btnExit");
        host.idle(ofMillis(500));
        // Exiting finishes the main activity and stops the radio service.
        assertTrue(main.isFinishing());
        assertNull(host.service(RadioPlayerService.class));
    }

    @Test
    public void updateResultsShowTheirToasts() {
        host = AndroidHost.launch();
        MainActivity main = (MainActivity) host.top();
        // onActivityResult is called directly with the same request code and three result codes; 1
        // is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so it takes the failure branch.
        main.onActivityResult(124, Activity.RESULT_CANCELED, null);
        assertEquals(string(R.string.msg_cancel_update), ShadowToast.getTextOfLatestToast());
        main.onActivityResult(124, Activity.RESULT_OK, null);
        assertEquals(string(R.string.msg_success_update), ShadowToast.getTextOfLatestToast());
        main.onActivityResult(124, 1, null);
        assertEquals(string(R.string.msg_failed_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reviewCounterStopsPastThreeAndPushLinksOpen() {
        // Starting at 3, the launch raises the counter to 4, and a second start leaves 4
        // unchanged.
        SessionManager.get().setAppReviewToken(3);
        host = AndroidHost.launch();
        assertEquals(4, SessionManager.get().getAppReviewToken());
        // An intent with a "link" extra makes the activity open that URL outside the app after a
        // short idle.
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("link", "https://news.example/story"));
        assertEquals(4, SessionManager.get().getAppReviewToken());
        host.idle(ofMillis(100));
        assertEquals("https://news.example/story", lastOutside().getDataString());
    }
}
