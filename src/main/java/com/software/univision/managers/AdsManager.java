package com.software.univision.managers;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.software.univision.R;

/**
 * Banner and interstitial ads, using Google's public test ad units.
 */
public class AdsManager {

    private static final String BANNER_AD_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    public static void initializeMobileAds(Activity activity) {
        MobileAds.initialize(activity);
    }

    /** Loads a banner into the activity's adsBottomView slot. */
    public static void showBannerAd(Activity activity) {
        FrameLayout adsBottomView = activity.findViewById(R.id.adsBottomView);
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adsBottomView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void hideShowBannerAd(Activity activity, boolean show) {
        activity.findViewById(R.id.adsBottomView).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows an interstitial, then sends message 1 when it is dismissed or when none loads. */
    public static void loadInterstitialAd(Activity activity, Handler handler) {
        InterstitialAd.load(activity, INTERSTITIAL_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        handler.sendEmptyMessage(1);
                    }
                });
                ad.show(activity);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                handler.sendEmptyMessage(1);
            }
        });
    }
}
