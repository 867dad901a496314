/*
 * Builds the settings screen, where three switches mirror the notification, auto-play and
 * picture-in-picture flags kept in SessionManager. Every row is routed through the single onClick
 * dispatcher by view id, and tapping a toggle row flips its switch so that the switch listener
 * stores the new value. The cache row shows the combined size of the internal and external cache
 * directories. Tapping it enqueues CacheCleanupWorker through WorkManager and watches its state to
 * hide the progress card and report success or failure. The other rows open the permission screen,
 * store pages, sharing, an about dialog or a privacy-policy web-view fragment.
 */
package com.software.univision.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.software.univision.R;
import com.software.univision.fragments.FragmentWebView;
import com.software.univision.managers.AdsManager;
import com.software.univision.managers.SessionManager;
import com.software.univision.utils.CacheCleanupWorker;
import com.software.univision.utils.Utils;

import java.util.Objects;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds this activity so that lambdas and Utils helpers can use it as their context.
     */
    private AppCompatActivity mActivity;

    private SwitchCompat pipOnOff, notificationOnOff, autoPlayOnOff;
    private TextView txtCacheSize;
    /**
     * Progress overlay that is visible only while a cache cleanup job is pending.
     */
    private View progressCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkStatusBar(this, true);
        setContentView(R.layout.activity_setting);

        mActivity = SettingActivity.this;

        LinearLayout layoutNotification = findViewById(R.id.layoutNotification);
        LinearLayout layoutAutoPlay = findViewById(R.id.layoutAutoPlay);
        LinearLayout layoutPIPMode = findViewById(R.id.layoutPIPMode);
        LinearLayout layoutPIPError = findViewById(R.id.layoutPIPError);
        LinearLayout layoutCache = findViewById(R.id.layoutCache);
        txtCacheSize = findViewById(R.id.txtCacheValue);
        LinearLayout layoutPermission = findViewById(R.id.layoutPermission);
        LinearLayout layoutRateApp = findViewById(R.id.layoutRateApp);
        LinearLayout layoutShare = findViewById(R.id.layoutShare);
        LinearLayout layoutAbout = findViewById(R.id.layoutAbout);
        LinearLayout layoutPrivacyPolicy = findViewById(R.id.layoutPrivacyPolicy);
        TextView txtSettingVersion = findViewById(R.id.txtSettingVersion);

        txtSettingVersion.setText(String.format(getString(R.string.settingVersion), getString(Utils.getAppVersionName())));

        // The permission row appears only while READ_PHONE_STATE is not granted. The check runs
        // once here in onCreate, not in onResume.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            layoutPermission.setVisibility(View.GONE);
        } else {
            layoutPermission.setVisibility(View.VISIBLE);
        }

        View btnClose = findViewById(R.id.btnClose);
        // Same close behaviour as the permission screen: finish after 300 ms on the main looper,
        // then set the dark status bar.
        btnClose.setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            finish();
            Utils.darkStatusBar(mActivity, true);
        }, 300));

        progressCardView = findViewById(R.id.progressCardView);
        progressCardView.setVisibility(View.GONE);

        pipOnOff = findViewById(R.id.pipOnOff);
        pipOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> SessionManager.get().setOnOffPIP(isChecked));

        notificationOnOff = findViewById(R.id.notificationOnOff);
        notificationOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> SessionManager.get().setOnOffNotification(isChecked));

        autoPlayOnOff = findViewById(R.id.autoPlayOnOff);
        autoPlayOnOff.setOnCheckedChangeListener((buttonView, isChecked) -> SessionManager.get().setOnOffAutoPlay(isChecked));

        // setChecked fires the listeners attached above whenever it changes a switch's state, so
        // loading a stored value also writes it straight back to SessionManager.
        notificationOnOff.setChecked(SessionManager.get().isNotificationOn());

        autoPlayOnOff.setChecked(SessionManager.get().isAutoPlayOn());

        pipOnOff.setChecked(SessionManager.get().isPIPOn());

        // When Utils.isPIPModeEnable is false, the PIP switch row is hidden and an error row is
        // shown instead, which links to the platform's picture-in-picture guide.
        if (Utils.isPIPModeEnable(mActivity)) {
            layoutPIPMode.setVisibility(View.VISIBLE);
            layoutPIPError.setVisibility(View.GONE);
        } else {
            layoutPIPMode.setVisibility(View.GONE);
            layoutPIPError.setVisibility(View.VISIBLE);
        }

        AdsManager.showBannerAd(mActivity);

        // Must run after txtCacheSize is looked up above, since it writes the computed size into
        // that view.
        initializeCache();

        layoutNotification.setOnClickListener(SettingActivity.this);
        layoutAutoPlay.setOnClickListener(SettingActivity.this);
        layoutPIPMode.setOnClickListener(SettingActivity.this);
        layoutPIPError.setOnClickListener(SettingActivity.this);
        layoutCache.setOnClickListener(SettingActivity.this);
        layoutPermission.setOnClickListener(SettingActivity.this);
        layoutRateApp.setOnClickListener(SettingActivity.this);
        layoutShare.setOnClickListener(SettingActivity.this);
        layoutAbout.setOnClickListener(SettingActivity.this);
        layoutPrivacyPolicy.setOnClickListener(SettingActivity.this);
    }

    /**
     * Sums the byte sizes of the internal and external cache directories and displays the total
     * through Utils.readableFileSize. If getExternalCacheDir returns null, requireNonNull throws
     * inside the try, so only the internal size already assigned is shown; if the first call
     * throws, 0 is shown. For example, 3 MB internal plus 1 MB external displays the formatted 4
     * MB total.
     */
    private void initializeCache() {
        long cacheSize = 0;
        try {
            cacheSize = Utils.getDirSize(mActivity.getCacheDir());
            cacheSize += Utils.getDirSize(Objects.requireNonNull(mActivity.getExternalCacheDir()));
        } catch (Exception e) {
            Utils.getErrors(e);
        }
        txtCacheSize.setText(Utils.readableFileSize(cacheSize));
    }

    /**
     * Shows the progress card, enqueues a one-off CacheCleanupWorker and observes its WorkInfo
     * LiveData with this activity as lifecycle owner, so callbacks stop once the activity is
     * destroyed.
     */
    private void scheduleCacheCleanup() {
        progressCardView.setVisibility(View.VISIBLE);
        try {
            OneTimeWorkRequest oneTimeWorkRequest = new OneTimeWorkRequest.Builder(CacheCleanupWorker.class).build();
            WorkManager.getInstance(mActivity).enqueue(oneTimeWorkRequest);
            WorkManager.getInstance(mActivity).getWorkInfoByIdLiveData(oneTimeWorkRequest.getId()).observe(SettingActivity.this, workInfo -> {
                // Intermediate states such as ENQUEUED or RUNNING are ignored. A finished state
                // (succeeded, failed or cancelled) hides the card after a 1-second delay and shows
                // a toast.
                if (workInfo != null && workInfo.getState().isFinished()) {
                    new Handler().postDelayed(() -> progressCardView.setVisibility(View.GONE), 1000);
                    if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                        // On success the label is set to the lblCache string rather than to a
                        // recomputed size.
                        txtCacheSize.setText(getString(R.string.lblCache));
                        Toast.makeText(mActivity, getString(R.string.msgCacheCleared), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, getString(R.string.msgFailedCacheCleared), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // If building or enqueuing throws, no observer will ever hide the card, so it is
            // hidden here at once.
            Utils.getErrors(e);
            progressCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id. The three toggle rows invert their switch, which updates
        // SessionManager through the listeners set in onCreate.
        int id = view.getId();
        if (id == R.id.layoutNotification) {
            notificationOnOff.setChecked(!notificationOnOff.isChecked());
        } else if (id == R.id.layoutAutoPlay) {
            autoPlayOnOff.setChecked(!autoPlayOnOff.isChecked());
        } else if (id == R.id.layoutPIPMode) {
            pipOnOff.setChecked(!pipOnOff.isChecked());
        } else if (id == R.id.layoutCache) {
            scheduleCacheCleanup();
        } else if (id == R.id.layoutPIPError) {
            Utils.openStore(mActivity, "https://developer.android.com/guide/topics/ui/picture-in-picture#best", false);
        } else if (id == R.id.layoutPermission) {
            startActivity(new Intent(getApplicationContext(), PermissionActivity.class));
        } else if (id == R.id.layoutRateApp) {
            Utils.openAppStore(mActivity, mActivity.getPackageName());
        } else if (id == R.id.layoutShare) {
            Utils.shareApp(mActivity);
        } else if (id == R.id.layoutAbout) {
            aboutDialog();
        } else if (id == R.id.layoutPrivacyPolicy) {
            // The page opens as a FragmentWebView with title and url arguments, added over
            // android.R.id.content. addToBackStack lets Back remove it again, playing the
            // slide-down pop animation.
            FragmentWebView fragmentWebView = new FragmentWebView();
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.drawer_privacy_policy));
            bundle.putString("url", "https://privacy.example/policy");
            fragmentWebView.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up, 0, 0, R.anim.slide_down);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, fragmentWebView).addToBackStack("page");
            transaction.commit();
        }
    }

    /**
     * Hides the banner ad while the non-cancelable about dialog is open. The dialog can only close
     * through OK, so that button is where the banner is shown again.
     */
    public void aboutDialog() {
        AdsManager.hideShowBannerAd(mActivity, false);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_about, null);
        TextView txtAppVersion = view.findViewById(R.id.txtAppVersion);
        txtAppVersion.setText(String.format("%s %s", getString(R.string.sub_about_app_version), getString(R.string.versionName)));
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mActivity);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.option_ok, (dialog, which) -> {
            dialog.dismiss();
            AdsManager.hideShowBannerAd(mActivity, true);
        });
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
