package com.software.univision.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.extractor.metadata.icy.IcyInfo;

import com.software.univision.R;
import com.software.univision.activities.MainActivity;
import com.software.univision.rests.models.Radio;

import java.util.function.Consumer;

/**
 * Plays the station's stream in the foreground. The screen, station and player are static, so
 * the instance made by makeInstance and the one Android creates share them.
 */
public class RadioPlayerService extends Service implements Player.Listener {

    private static RadioPlayerService service;
    private static Context activity;
    private static Radio radio;
    private static ExoPlayer exoPlayer;
    private static String title;

    public static RadioPlayerService get() {
        return service;
    }

    public static RadioPlayerService makeInstance() {
        if (service == null) service = new RadioPlayerService();
        return service;
    }

    public static void initialize(Context context) {
        activity = context;
    }

    public void initializeRadio(Context context, Radio radio) {
        activity = context;
        RadioPlayerService.radio = radio;
    }

    public Radio getRadioData() {
        return radio;
    }

    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("radio", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if ("com.software.univision.play".equals(action)) {
            play();
        } else if ("com.software.univision.togglepause".equals(action)) {
            // A stopped or failed player is set up again, so the next tap always resumes.
            if (isPlaying()) exoPlayer.pause();
            else play();
        } else if ("com.software.univision.stop".equals(action)) {
            if (exoPlayer != null) {
                exoPlayer.stop();
                exoPlayer.release();
                exoPlayer = null;
            }
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            onScreen(a -> a.changePlayPause(false));
        }
        return START_NOT_STICKY;
    }

    private void play() {
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(this).build();
            exoPlayer.addListener(this);
        }
        // The genre stands in for the song title until the stream sends one.
        title = radio.getRadio_genre();
        onScreen(a -> a.changeSongName(title));
        exoPlayer.setMediaItem(MediaItem.fromUri(radio.getRadio_url()));
        exoPlayer.prepare();
        exoPlayer.play();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(1, notification());
        }
    }

    private Notification notification() {
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(this, "radio")
                .setSmallIcon(R.drawable.ic_podcast_notification)
                .setContentTitle(radio.getRadio_play_name())
                .setContentText(title)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    /**
     * Runs a callback on the registered screen, if any. The player's looper is the main one, so
     * this is always on the main thread.
     */
    private static void onScreen(Consumer<MainActivity> call) {
        if (activity != null) call.accept((MainActivity) activity);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        onScreen(a -> a.setBuffer(playbackState == Player.STATE_BUFFERING));
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        onScreen(a -> a.changePlayPause(isPlaying));
    }

    /**
     * ICY metadata: StreamTitle is the song title, and StreamUrl, when sent, its artwork.
     */
    @Override
    public void onMetadata(Metadata metadata) {
        for (int i = 0; i < metadata.length(); i++) {
            if (metadata.get(i) instanceof IcyInfo) {
                IcyInfo icyInfo = (IcyInfo) metadata.get(i);
                title = TextUtils.isEmpty(icyInfo.title) ? radio.getRadio_genre() : icyInfo.title;
                boolean artwork = !TextUtils.isEmpty(icyInfo.url);
                onScreen(a -> {
                    a.changeSongName(title);
                    if (artwork) a.changeAlbumArt(icyInfo.url);
                    a.showImageAlbumArt(artwork);
                });
                getSystemService(NotificationManager.class).notify(1, notification());
            }
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        onScreen(a -> {
            a.setBuffer(false);
            a.changePlayPause(false);
        });
        Toast.makeText(this, R.string.error_playback, Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
