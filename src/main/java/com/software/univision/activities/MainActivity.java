/*
 * Drives the single screen of a live radio app. It builds the fixed station record in
 * Constant.MY_RADIO, binds the player views, and asks RadioPlayerService to play, toggle or stop
 * through intent actions. Playback state comes back through public methods such as
 * changePlayPause, changeSongName, changeAlbumArt and setBuffer, which repaint the name, metadata,
 * artwork and blurred backgrounds with Glide. Two overlay panels, one for exit and one for a sleep
 * timer, show and hide with slide and fade animations lasting 300 ms, and the back button either
 * pops an in-app web page or opens the exit panel. onCreate must set the station and bind the
 * views before anything reads them; it also starts the Play in-app update and review checks, the
 * notification permission request and the banner ad.
 */
package com.software.univision.activities;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.software.univision.R;
import com.software.univision.fragments.FragmentWebView;
import com.software.univision.managers.AdsManager;
import com.software.univision.managers.SessionManager;
import com.software.univision.rests.models.Radio;
import com.software.univision.services.RadioPlayerService;
import com.software.univision.utils.Constant;
import com.software.univision.utils.RelativePopupWindow;
import com.software.univision.utils.Utils;
import com.solodroid.push.sdk.provider.OneSignalPush;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds this activity so that lambdas and anonymous classes can pass it as a context without
     * qualifying this.
     */
    private AppCompatActivity mActivity;

    private static final String TAG = "MainActivity";
    /**
     * Sleep-timer length in minutes. The timer seek bar overwrites it on every change and the Set
     * button reads it; it stays 1 until the bar moves.
     */
    private long minutes = 1;
    private LottieAnimationView animMusicNote, animCircleMusic;
    private MaterialButton fabPlayExpand;
    private ImageButton imgTimer, imgVolume;
    private ProgressBar progressBar;
    private TextView txtMetadata, txtRadioName, txtTimer, txtMinutes;
    /**
     * Each startTimer call replaces it, so stopTimer and the finish callback always act on the
     * most recent countdown.
     */
    private CountDownTimer mCountDownTimer;
    private View vDialogExit, vDialogTimer, vSeekbarTimer;
    private Button btnSetTimer, btnStopTimer;
    private RoundedImageView imgRadioLarge, imgAlbumArtLarge;
    private AppUpdateManager appUpdateManager;
    /**
     * Last song text given to changeSongName. changeText re-applies it and compares it with the
     * genre to decide whether the album art shows.
     */
    private String strMetadata;

    private ImageView imgMusicBackground, imgMusicBackgroundAlbumArt;

    /**
     * Pads the view at top and bottom by the system bar insets, so content clears the status and
     * navigation bars when edge-to-edge drawing is on. The insets are returned unconsumed, so
     * child views still receive them.
     */
    public void setInsetMode(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(0, insets.top, 0, insets.bottom);
            return windowInsets;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkStatusBar(MainActivity.this, true);
        // Edge-to-edge is turned on only from API 35 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            EdgeToEdge.enable(this);
        }
        setContentView(R.layout.activity_main);
        mActivity = this;

        setInsetMode(findViewById(R.id.main_content));
        AdsManager.initializeMobileAds(mActivity);
        // The station record must exist before initView and displayData run, because they read its
        // stream, image and genre fields. changePlayPause may later replace it with the radio held
        // by the service.
        Constant.MY_RADIO = new Radio(
                "En Vivo",
                "Live Podcast Radio",
                "24/7",
                "https://stream.example:8092/stream",
                "https://tv.example/m3u8/live-stream.m3u8",
                "https://images.example/station/logo1.png",
                "https://images.example/station/Fondo.jpg"
        );

        initView();
        Utils.notificationHandler(MainActivity.this, getIntent());
        displayData();

        // Must be created before inAppUpdate, which reads this field. The same manager starts the
        // update flow that onActivityResult matches by request code 124.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());

        inAppUpdate();
        inAppReview();
        new OneSignalPush.Builder(this).requestNotificationPermission();
        // The exit panel is bound here before goBack registers the back handler, because exitApp
        // reads vDialogExit. The timer panel is also bound before the timer icon can be tapped.
        initExitDialog();
        initTimerDialog();
        AdsManager.showBannerAd(mActivity);
        goBack();
    }

    /**
     * Shows the current station text and wires the play button. Its click chooses an intent action
     * for RadioPlayerService from the service's current state.
     */
    private void displayData() {
        changeText();
        fabPlayExpand.setOnClickListener(v -> {
            // Without a network the click only shows a toast and sends no intent.
            if (!Utils.isNetworkAvailable(mActivity)) {
                Toast.makeText(mActivity, getResources().getString(R.string.internet_not_connected), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(mActivity, RadioPlayerService.class);
            // Three cases send play after initializing the instance with MY_RADIO: no service
            // instance, an instance with no radio, or one holding a different radio id. An
            // instance already holding this radio id gets togglepause, so the same button pauses
            // and resumes.
            if (RadioPlayerService.get() != null) {
                if (RadioPlayerService.get().getRadioData() != null) {
                    if (Constant.MY_RADIO.getRadio_id() != RadioPlayerService.get().getRadioData().getRadio_id()) {
                        RadioPlayerService.get().initializeRadio(mActivity, Constant.MY_RADIO);
                        intent.setAction("com.software.univision.play");
                    } else {
                        intent.setAction("com.software.univision.togglepause");
                    }
                } else {
                    RadioPlayerService.get().initializeRadio(mActivity, Constant.MY_RADIO);
                    intent.setAction("com.software.univision.play");
                }
            } else {
                RadioPlayerService.makeInstance().initializeRadio(mActivity, Constant.MY_RADIO);
                intent.setAction("com.software.univision.play");
            }
            startService(intent);

        });
        // Autoplay reuses the click path above by posting performClick 10 ms later on the main
        // looper, after the rest of onCreate has run. With no network, autoplay is skipped
        // entirely.
        if (SessionManager.get().isAutoPlayOn()) {
            if (Utils.isNetworkAvailable(mActivity)) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> fabPlayExpand.performClick(), 10);
            }
        }
    }

    /**
     * Looks up the views and attaches listeners. It runs from onCreate and again from every
     * onResume, so listeners are replaced each time and setIfPlaying resyncs the play state with
     * the service.
     */
    public void initView() {
        View btnSettings = findViewById(R.id.btnSettings);
        View btnTv = findViewById(R.id.btnTV);
        // The TV button shows only when the station has a non-empty HLS address. TextUtils.isEmpty
        // treats null as empty, so a null address hides the button too.
        boolean m3u8Visible = !TextUtils.isEmpty(Constant.MY_RADIO.getRadio_m3u8_url());
        btnTv.setVisibility(m3u8Visible ? View.VISIBLE : View.GONE);

        txtTimer = findViewById(R.id.txtTimer);
        txtMinutes = findViewById(R.id.txtMinutes);

        imgMusicBackground = findViewById(R.id.imgMusicBG);
        imgMusicBackgroundAlbumArt = findViewById(R.id.imgMusicBGAlbumArt);

        progressBar = findViewById(R.id.progressBar);
        imgTimer = findViewById(R.id.imgTimer);
        imgRadioLarge = findViewById(R.id.imgRadioLarge);
        imgAlbumArtLarge = findViewById(R.id.imgAlbumArtLarge);

        animCircleMusic = findViewById(R.id.animCircleMusic);
        animMusicNote = findViewById(R.id.animMusicNote);

        imgRadioLarge.setOval(true);
        imgAlbumArtLarge.setOval(true);

        imgVolume = findViewById(R.id.imgVolume);
        fabPlayExpand = findViewById(R.id.fabPlay);
        txtRadioName = findViewById(R.id.txtRadioName);
        txtMetadata = findViewById(R.id.txtMetadata);
        // The selected state is what lets a marquee TextView scroll its text.
        txtMetadata.setSelected(true);

        View sFacebookView = findViewById(R.id.sFacebookView);
        View sInstagramView = findViewById(R.id.sInstagramView);
        View sWhatsAppView = findViewById(R.id.sWhatsAppView);
        View sTwitterView = findViewById(R.id.sTwitterView);
        View sYouTubeView = findViewById(R.id.sYouTubeView);
        View sTiktokView = findViewById(R.id.sTiktokView);

        // Must run after the text, image and animation views above are found, because
        // changePlayPause and changeText write to them.
        setIfPlaying();
        // This offline text overrides whatever setIfPlaying just wrote.
        if (!Utils.isNetworkAvailable(mActivity)) {
            txtRadioName.setText(getResources().getString(R.string.live_playing));
            txtMetadata.setText(getResources().getString(R.string.internet_not_connected));
        }
        imgTimer.setOnClickListener(v -> {
            // Opens the timer panel only when it is not already visible. vDialogTimer is set by
            // initTimerDialog, which onCreate runs before any tap can arrive.
            if (vDialogTimer.getVisibility() != View.VISIBLE) showTimerDialog(true);
        });
        btnSettings.setOnClickListener(v -> startActivity(new Intent(mActivity, SettingActivity.class)));
        btnTv.setOnClickListener(v -> {
            // Video is blocked while the radio plays, so audio and video never run together from
            // this screen.
            if (RadioPlayerService.get() != null && RadioPlayerService.get().isPlaying()) {
                Toast.makeText(mActivity, R.string.msgStopRadio, Toast.LENGTH_LONG).show();
                return;
            }
            // The video screen opens only when the ad helper's handler receives what == 1. Any
            // other message is consumed without navigation.
            AdsManager.loadInterstitialAd(mActivity, new Handler(msg -> {
                if (msg.what == 1) {
                    startActivity(new Intent(mActivity, VideoExoPlayerActivity.class));
                }
                return true;
            }));
        });
        imgVolume.setOnClickListener(view -> changeVolume());

        sFacebookView.setOnClickListener(v -> openSocialLink(R.string.sFacebook, "https://facebook.com/profile.php?id=100000000000000"));
        sInstagramView.setOnClickListener(v -> openSocialLink(R.string.sInstagram, "https://instagram.com"));
        sWhatsAppView.setOnClickListener(v -> openWhatsApp(R.string.sWhatsApp));
        sTwitterView.setOnClickListener(v -> openSocialLink(R.string.sTwitter, "https://twitter.com"));
        sYouTubeView.setOnClickListener(v -> openSocialLink(R.string.sYouTube, "https://youtube.com"));
        sTiktokView.setOnClickListener(v -> openTiktok(R.string.sTikTok));
    }

    /**
     * Opens the link through urlHandler, using the string resource as the page title.
     */
    private void openSocialLink(int titleRes, String url) {
        urlHandler(getString(titleRes), url);
    }

    private void openSocialLink(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            // app not installed
        }
    }

    /**
     * First tries any app that handles the view intent. If startActivity throws, for example when
     * nothing can handle the intent, the same address goes to urlHandler, which passes it to
     * Utils.startWebActivity.
     */
    private void openWhatsApp(int titleRes) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=15550100000"));
            startActivity(intent);
        } catch (Exception e) {
            urlHandler(getString(titleRes), "https://api.whatsapp.com/send?phone=15550100000");
        }
    }

    private void openTiktok(int titleRes) {
        // The launch is deferred by 300 ms; after that the same try-then-urlHandler fallback as
        // openWhatsApp applies.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tiktok.com/@station_handle"));
                startActivity(intent);
            } catch (Exception e) {
                urlHandler(getString(titleRes), "https://www.tiktok.com/@station_handle");
            }
        }, 300);
    }

    private void urlHandler(String title, String url) {
        if (url == null) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return;
        }
        if (url.contains("mailto:")) {
            MailTo mt = MailTo.parse(url);
            Utils.startEmailActivity(mActivity, mt.getTo(), mt.getSubject(), mt.getBody());
        } else if (url.contains("tel:")) {
            Utils.startCallActivity(mActivity, url);
        } else if (url.contains("sms:")) {
            Utils.startSmsActivity(mActivity, url);
        } else if (url.contains("geo:")) {
            Utils.startMapSearchActivity(mActivity, url);
        } else if (url.contains("instagram.com")) {
            Utils.startWebActivity(mActivity, url);
        } else if (url.contains("facebook.com") || url.contains("fb://")) {
            Utils.startWebActivity(mActivity, url);
        } else if (url.contains("twitter.com") || url.contains("twitter://")) {
            Utils.startWebActivity(mActivity, url);
        } else if (url.contains("api.whatsapp.com") || url.contains("whatsapp://")) {
            Utils.startWebActivity(mActivity, url);
        } else if (url.contains("maps.google.com")) {
            Utils.startWebActivity(mActivity, url);
        } else {
            // Any other address opens FragmentWebView over android.R.id.content, with title and
            // url in its arguments bundle. The entry is added to the back stack under "page", so
            // exitApp pops it on back and it slides down as it leaves.
            FragmentWebView webViewFragment = new FragmentWebView();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("url", url);
            webViewFragment.setArguments(args);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_up, 0, 0, R.anim.slide_down);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, webViewFragment).addToBackStack("page");
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Records the play state in Constant.IS_PLAYING, which changeText reads, then switches the
     * icon, the animations and the art visibility.
     */
    public void changePlayPause(Boolean status) {
        Constant.IS_PLAYING = status;
        if (status) {
            // While playing, the station shown is whatever the service holds. If that is null
            // nothing on screen changes, although IS_PLAYING is already true.
            Constant.MY_RADIO = RadioPlayerService.get().getRadioData();
            if (Constant.MY_RADIO != null) {
                changeText();
                fabPlayExpand.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.ic_button_pause));
                animMusicNote.setVisibility(View.VISIBLE);
                animCircleMusic.setVisibility(View.VISIBLE);
            }
        } else {
            // Stopping hides both album-art views, leaving the station logo and the blurred
            // station background.
            changeText();
            fabPlayExpand.setIcon(ContextCompat.getDrawable(mActivity, R.drawable.ic_button_play));
            animCircleMusic.setVisibility(View.INVISIBLE);
            animMusicNote.setVisibility(View.INVISIBLE);
            imgAlbumArtLarge.setVisibility(View.GONE);
            imgMusicBackgroundAlbumArt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the large album art and its blurred background together.
     */
    public void showImageAlbumArt(boolean show) {
        if (show) {
            imgAlbumArtLarge.setVisibility(View.VISIBLE);
            imgMusicBackgroundAlbumArt.setVisibility(View.VISIBLE);
        } else {
            imgAlbumArtLarge.setVisibility(View.GONE);
            imgMusicBackgroundAlbumArt.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints station text and images from MY_RADIO and strMetadata. If there is no metadata, or
     * it equals the genre string, the album art is hidden; any other text shows it.
     */
    public void changeText() {
        changeSongName(strMetadata);
        if (strMetadata == null || strMetadata.equals(Constant.MY_RADIO.getRadio_genre())) {
            imgAlbumArtLarge.setVisibility(View.GONE);
        } else {
            imgAlbumArtLarge.setVisibility(View.VISIBLE);
        }
        txtMetadata.setVisibility(View.VISIBLE);
        imgTimer.setVisibility(View.VISIBLE);
        txtRadioName.setText(Constant.MY_RADIO.getRadio_play_name());
        // When stopped, the line shows the genre instead of the song, while strMetadata keeps the
        // song for the next call.
        if (!Constant.IS_PLAYING) {
            txtMetadata.setText(Constant.MY_RADIO.getRadio_genre());
        }
        // Loads the station background as a bitmap, blurs it with Utils.blurImage and sets it on
        // the backdrop. Spaces in the address become %20, so "a b.jpg" is requested as
        // "a%20b.jpg". Using the application context ties the request to the app rather than to
        // this activity.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(Constant.MY_RADIO.getBackground_image_url().replace(" ", "%20"))
                .placeholder(R.drawable.ic_thumbnail)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bg = Utils.blurImage(mActivity, resource);
                        imgMusicBackground.setImageBitmap(bg);
                    }
                });
        // The station logo loads straight into the oval image, with a placeholder shown until it
        // arrives.
        Glide.with(getApplicationContext())
                .load(Constant.MY_RADIO.getRadio_image_url().replace(" ", "%20"))
                .placeholder(R.drawable.ic_artwork)
                .into(imgRadioLarge);
    }

    /**
     * Stores and shows the song text. A null value is stored too, and changeText later hides the
     * album art for it.
     */
    public void changeSongName(String strSongName) {
        this.strMetadata = strSongName;
        txtMetadata.setText(strSongName);
    }

    /**
     * Issues two requests for the same address: one into the large round art view, and one as a
     * bitmap blurred into the background art view. Each listener shows its view on success and
     * hides it on failure, and returning false lets Glide carry on with its normal target
     * handling. Caching every variant on disk means the second request can reuse the data of the
     * first.
     */
    public void changeAlbumArt(String url) {
        Glide.with(getApplicationContext())
                .load(url.replace(" ", "%20"))
                .placeholder(android.R.color.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imgAlbumArtLarge.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        imgAlbumArtLarge.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(imgAlbumArtLarge);
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(url.replace(" ", "%20"))
                .placeholder(android.R.color.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        imgMusicBackgroundAlbumArt.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        imgMusicBackgroundAlbumArt.setVisibility(View.VISIBLE);
                        return false;
                    }
                })
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bg = Utils.blurImage(mActivity, resource);
                        imgMusicBackgroundAlbumArt.setImageBitmap(bg);
                    }
                });
    }

    /**
     * Syncs the screen with the service. A live instance is re-initialized with this activity and
     * its isPlaying value drives changePlayPause; with no instance, the stopped layout is shown.
     */
    public void setIfPlaying() {
        if (RadioPlayerService.get() != null) {
            RadioPlayerService.initialize(mActivity);
            changePlayPause(RadioPlayerService.get().isPlaying());
        } else {
            changePlayPause(false);
        }
    }

    /**
     * Shows the spinner while status is true. INVISIBLE keeps its layout space, so nothing shifts
     * when it toggles.
     */
    public void setBuffer(Boolean status) {
        if (status) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows a popup volume slider above the volume icon that maps one to one onto the music
     * stream. Its range is 0 to getStreamMaxVolume and it starts at the current level, so with a
     * maximum of 15 and the slider at 7, the stream is set to 7.
     */
    public void changeVolume() {
        RelativePopupWindow relativePopupWindow = new RelativePopupWindow(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_volume, null);

        ImageView imgVolumeMax = view.findViewById(R.id.imgVolumeMax);
        ImageView imgVolumeMin = view.findViewById(R.id.imgVolumeMin);
        imgVolumeMax.setColorFilter(Color.BLACK);
        imgVolumeMin.setColorFilter(Color.BLACK);
        VerticalSeekBar verticalSeekbar = view.findViewById(R.id.seekBarVolume);
        // Thumb and track take the two session colours. SRC_IN keeps each drawable's shape and
        // replaces its colour.
        verticalSeekbar.getThumb().setColorFilter(SessionManager.get().getFirstColor(), PorterDuff.Mode.SRC_IN);
        verticalSeekbar.getProgressDrawable().setColorFilter(SessionManager.get().getSecondColor(), PorterDuff.Mode.SRC_IN);
        final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        verticalSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        verticalSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        verticalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the level without showing the system volume panel or playing a
                // sound. Every movement is applied at once.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        });
        relativePopupWindow.setFocusable(true);
        relativePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        relativePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        relativePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        relativePopupWindow.setContentView(view);
        relativePopupWindow.showOnAnchor(imgVolume, RelativePopupWindow.ABOVE, RelativePopupWindow.CENTER);
    }

    /**
     * Sends the user to the home screen without finishing, so this activity and the radio service
     * stay alive.
     */
    public void minimizeApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Reports whether RadioPlayerService appears among running services by matching its class
     * name. Callers check it before sending the stop action, so no stop intent is sent when the
     * service is not listed.
     */
    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (RadioPlayerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding here refreshes the play state and the offline text whenever the screen comes
        // back, for example after SettingActivity or the video screen closes.
        initView();
    }

    /**
     * Serves assets from the current Resources object, so asset lookups follow the resources this
     * activity is using.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    /**
     * Counts launches through the session's review token: while the stored value is at most 3, it
     * is raised by one and nothing else happens. Starting from 0, launches one to four raise it to
     * 4, and from the fifth launch on every call requests the review flow, since the token is no
     * longer raised.
     */
    private void inAppReview() {
        if (SessionManager.get().getAppReviewToken() <= 3) {
            SessionManager.get().setAppReviewToken(SessionManager.get().getAppReviewToken() + 1);
            return;
        }

        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> requestTask = manager.requestReviewFlow();
        // The review flow launches only if requestReviewFlow succeeds; its outcomes are only
        // logged.
        requestTask.addOnCompleteListener(request -> {
            if (request.isSuccessful()) {
                ReviewInfo reviewInfo = request.getResult();
                Task<Void> reviewTask = manager.launchReviewFlow(mActivity, reviewInfo);
                reviewTask.addOnFailureListener(e -> {

                }).addOnCompleteListener(result -> Log.d(TAG, "Success"))
                        .addOnFailureListener(e -> Log.d(TAG, "Rating Failed"));
            }
        }).addOnFailureListener(e -> Log.d(TAG, "In-App Request Failed " + e));
    }

    /**
     * Asks Play for the update status and starts an immediate update when one is available and
     * that type is allowed. A developer-triggered update already in progress is resumed through
     * the same flow.
     */
    private void inAppUpdate() {
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdateFlow(appUpdateInfo);
            }
        });
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // Request code 124 links this flow to the branch in onActivityResult. Any exception
            // from starting the flow goes to Utils.getErrors and is not rethrown.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 124);
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the update request is handled. Cancel and success each show a toast; any other
        // result shows the failure toast and re-runs inAppUpdate, so the immediate update is
        // offered again.
        if (requestCode == 124) {
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_cancel_update), Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_success_update), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_failed_update), Toast.LENGTH_SHORT).show();
                inAppUpdate();
            }
        }
    }

    /**
     * Binds the exit panel's views and buttons; this must run before the back handler can call
     * showExitDialog.
     */
    public void initExitDialog() {
        vDialogExit = findViewById(R.id.dialogExit);
        LinearLayout mainExitDialogLayout = findViewById(R.id.mainExitDialog);
        LinearLayout exitDialogLayout = findViewById(R.id.exitDialogView);
        mainExitDialogLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_dialog_background_light));
        exitDialogLayout.setBackgroundResource(R.drawable.bg_dialog_default);
        // The empty listener makes the dim backdrop clickable, so taps on it are absorbed and do
        // not reach the screen beneath.
        mainExitDialogLayout.setOnClickListener(view -> {
        });

        Button btnCancelExit = findViewById(R.id.btnCancelExit);
        Button btnMinimize = findViewById(R.id.btnMinimize);
        Button btnExit = findViewById(R.id.btnExit);
        FloatingActionButton btnRate = findViewById(R.id.btnRate);
        FloatingActionButton btnShare = findViewById(R.id.btnShare);

        btnCancelExit.setOnClickListener(v -> showExitDialog(false));

        btnMinimize.setOnClickListener(v -> {
            // The panel is hidden first and the action runs 300 ms later, matching the panel's
            // hide animation.
            showExitDialog(false);
            new Handler(Looper.getMainLooper()).postDelayed(this::minimizeApp, 300);
        });

        btnExit.setOnClickListener(v -> {
            showExitDialog(false);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Finishing the activity does not stop the radio by itself, so the stop action
                // goes to the service when it is listed as running.
                finish();
                if (isServiceRunning()) {
                    Intent intent = new Intent(MainActivity.this, RadioPlayerService.class);
                    intent.setAction("com.software.univision.stop");
                    startService(intent);
                }
            }, 300);
        });

        btnRate.setOnClickListener(v -> {
            // Opens the store page for this package, then closes the panel.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.software.univision"));
            startActivity(intent);
            showExitDialog(false);
        });

        btnShare.setOnClickListener(v -> {
            Utils.shareApp(mActivity);
            showExitDialog(false);
        });
    }

    /**
     * Binds the sleep-timer panel: the seek bar chooses minutes, Set starts a countdown and Stop
     * cancels it.
     */
    public void initTimerDialog() {
        vDialogTimer = findViewById(R.id.dialogTimer);
        LinearLayout mainTimerLayout = findViewById(R.id.mainTimerLayout);
        LinearLayout timerLayout = findViewById(R.id.timerLayout);
        vSeekbarTimer = findViewById(R.id.seekbarLayout);

        mainTimerLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_dialog_background_light));
        timerLayout.setBackgroundResource(R.drawable.bg_dialog_default);

        mainTimerLayout.setOnClickListener(v -> {
        });

        SeekBar hSeekbarTimer = findViewById(R.id.hSeekbarTimer);
        hSeekbarTimer.getThumb().setColorFilter(SessionManager.get().getFirstColor(), PorterDuff.Mode.SRC_IN);
        hSeekbarTimer.getProgressDrawable().setColorFilter(SessionManager.get().getSecondColor(), PorterDuff.Mode.SRC_IN);

        hSeekbarTimer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move updates both the label and minutes. A value of 0 gives a zero-length
                // countdown that finishes at once and stops playback.
                txtMinutes.setText(progress + " " + getString(R.string.min));
                minutes = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button btnCancel = findViewById(R.id.btnCancel);
        btnSetTimer = findViewById(R.id.btnSet);
        btnStopTimer = findViewById(R.id.btnStop);

        btnCancel.setOnClickListener(v -> showTimerDialog(false));

        // Set closes the panel and starts a countdown using the last chosen minutes.
        btnSetTimer.setOnClickListener(v -> {
            showTimerDialog(false);
            startTimer(minutes);
        });

        btnStopTimer.setOnClickListener(v -> {
            showTimerDialog(false);
            stopTimer();
        });
    }

    /**
     * When show is true, the panel becomes visible, its card slides up, it fades from 0.1 to full
     * alpha over 300 ms, full-screen mode starts and the banner hides. When false, the reverse
     * animations run, and only after 300 ms is the panel set GONE and screen mode and banner
     * restored, so the fade is seen before the view disappears.
     */
    private void showExitDialog(boolean show) {
        if (show) {
            vDialogExit.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.cardViewExit));
            ObjectAnimator.ofFloat(vDialogExit, View.ALPHA, 0.1f, 1.0f).setDuration(300).start();
            Utils.fullScreenMode(this, true);
            AdsManager.hideShowBannerAd(mActivity, false);
        } else {
            slideDown(findViewById(R.id.cardViewExit));
            ObjectAnimator.ofFloat(vDialogExit, View.ALPHA, 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                vDialogExit.setVisibility(View.GONE);
                Utils.fullScreenMode(this, false);
                AdsManager.hideShowBannerAd(mActivity, true);
            }, 300);
        }
    }

    /**
     * Same show and hide sequence as showExitDialog, applied to the timer panel and its card.
     */
    private void showTimerDialog(boolean show) {
        if (show) {
            vDialogTimer.setVisibility(View.VISIBLE);
            slideUp(findViewById(R.id.cardViewTimer));
            ObjectAnimator.ofFloat(vDialogTimer, View.ALPHA, 0.1f, 1.0f).setDuration(300).start();
            Utils.fullScreenMode(this, true);
            AdsManager.hideShowBannerAd(mActivity, false);
        } else {
            slideDown(findViewById(R.id.cardViewTimer));
            ObjectAnimator.ofFloat(vDialogTimer, View.ALPHA, 1.0f, 0.1f).setDuration(300).start();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                vDialogTimer.setVisibility(View.GONE);
                Utils.fullScreenMode(this, false);
                AdsManager.hideShowBannerAd(mActivity, true);
            }, 300);
        }
    }

    /**
     * Starts the view one main_content height below its place and animates it up over 300 ms.
     * Fill-after keeps the final position once the animation ends.
     */
    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, findViewById(R.id.main_content).getHeight(), 0);
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void slideDown(View view) {
        // Mirrors slideUp. Fill-after leaves the card offset below, and the caller later hides the
        // whole panel.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, findViewById(R.id.main_content).getHeight());
        animate.setDuration(300);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    /**
     * Converts minutes to seconds, builds a new timer, sets the panel to its idle layout and
     * starts counting; the first tick then swaps to the running layout. For 15 minutes that is 900
     * s, or 900000 ms in setCountDownTimer.
     */
    private void startTimer(long startTimeInMins) {
        long startTimeInSecs = startTimeInMins * 60;
        setCountDownTimer(startTimeInSecs);
        showSetTimerButton(true);
        mCountDownTimer.start();
    }

    /**
     * Cancels the latest countdown, returns the panel to its idle layout and resets the label to
     * the zero-time text.
     */
    private void stopTimer() {
        mCountDownTimer.cancel();
        showSetTimerButton(true);
        txtTimer.setText(R.string.lblZeroTime);
    }

    private void setCountDownTimer(long timeInSecs) {
        // Ticks once per second. Each tick shows the whole seconds left and, because the remaining
        // time is positive during ticks, keeps the running layout with Stop and the countdown
        // label.
        mCountDownTimer = new CountDownTimer(timeInSecs * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtTimer.setText(Utils.formatSeconds(millisUntilFinished / 1000));
                showSetTimerButton(millisUntilFinished <= 0);
            }

            @Override
            public void onFinish() {
                // At zero the panel returns to its idle layout, and if the radio service is
                // running it is told to stop.
                txtTimer.setText(R.string.lblZeroTime);
                showSetTimerButton(true);
                // if music playing then stop playing music
                if (isServiceRunning()) {
                    Intent intent = new Intent(mActivity, RadioPlayerService.class);
                    intent.setAction("com.software.univision.stop");
                    startService(intent);
                }
            }
        };
    }

    /**
     * True gives the idle layout, with Set and the seek bar visible; false gives the running
     * layout, with Stop and the countdown visible.
     */
    private void showSetTimerButton(boolean status) {
        if (status) {
            btnSetTimer.setVisibility(View.VISIBLE);
            btnStopTimer.setVisibility(View.GONE);
            txtTimer.setVisibility(View.GONE);
            vSeekbarTimer.setVisibility(View.VISIBLE);
        } else {
            btnSetTimer.setVisibility(View.GONE);
            btnStopTimer.setVisibility(View.VISIBLE);
            txtTimer.setVisibility(View.VISIBLE);
            vSeekbarTimer.setVisibility(View.GONE);
        }
    }

    private void goBack() {
        // The callback is always enabled, so every back press comes to exitApp instead of closing
        // the activity directly.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                exitApp();
            }
        });
    }

    /**
     * Handles back in order. If an in-app web page is stacked, one is popped, and the dark status
     * bar is restored when that was the last. Otherwise the exit panel opens if it is hidden; with
     * the panel already showing, back does nothing.
     */
    public void exitApp() {
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount != 0) {
            getSupportFragmentManager().popBackStack();
            if (backStackEntryCount == 1) {
                Utils.darkStatusBar(MainActivity.this, true);
            }
        } else if (vDialogExit.getVisibility() != View.VISIBLE) {
            showExitDialog(true);
        }
    }
}
