package com.software.univision.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.software.univision.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;

public class Utils {

    private static final String TAG = "Utils";

    /** Dark bar with light icons, or the light bar with dark icons. */
    public static void darkStatusBar(Activity activity, boolean isDark) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, isDark ? R.color.colorPrimaryDark : R.color.color_light_status_bar));
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(!isDark);
    }

    /** Hides the system bars (a swipe shows them for a moment), or shows them again. */
    public static void fullScreenMode(Activity activity, boolean fullScreen) {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (fullScreen) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(WindowInsetsCompat.Type.systemBars());
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars());
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Scales the bitmap down, then box-blurs it in plain Java (no RenderScript). */
    public static Bitmap blurImage(Context context, Bitmap image) {
        int w = Math.max(1, Math.round(image.getWidth() * 0.4f));
        int h = Math.max(1, Math.round(image.getHeight() * 0.4f));
        Bitmap small = Bitmap.createScaledBitmap(image, w, h, true);
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass blurs rows and writes them transposed, so two passes cover both directions.
        boxBlur(pixels, temp, w, h, 8);
        boxBlur(temp, pixels, h, w, 8);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static void boxBlur(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        int[] sum = new int[4];
        for (int y = 0; y < h; y++) {
            int row = y * w;
            Arrays.fill(sum, 0);
            for (int i = -r; i <= r; i++) {
                int p = src[row + Math.min(Math.max(i, 0), w - 1)];
                for (int c = 0; c < 4; c++) sum[c] += (p >>> (c * 8)) & 0xff;
            }
            for (int x = 0; x < w; x++) {
                int v = 0;
                for (int c = 0; c < 4; c++) v |= (sum[c] / div) << (c * 8);
                dst[x * h + y] = v;
                int in = src[row + Math.min(x + r + 1, w - 1)];
                int out = src[row + Math.max(x - r, 0)];
                for (int c = 0; c < 4; c++) sum[c] += ((in >>> (c * 8)) & 0xff) - ((out >>> (c * 8)) & 0xff);
            }
        }
    }

    /** For example 65 gives "00:01:05". */
    public static String formatSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static void getErrors(Exception e) {
        Log.e(TAG, "Error", e);
    }

    /** Opens the "link" extra of a tapped push notification, if any. */
    public static void notificationHandler(Context context, Intent intent) {
        String link = intent.getStringExtra("link");
        if (!TextUtils.isEmpty(link)) startWebActivity(context, link);
    }

    private static void launch(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            getErrors(e);
        }
    }

    public static void startWebActivity(Context context, String url) {
        launch(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startEmailActivity(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        launch(context, intent);
    }

    public static void startCallActivity(Context context, String url) {
        launch(context, new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
    }

    public static void startSmsActivity(Context context, String url) {
        launch(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
    }

    public static void startMapSearchActivity(Context context, String url) {
        launch(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.strShareTitle));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.strShareContent)
                + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.strShareTitle)));
    }

    /** Opens the url in a viewer; with inStoreApp the Play Store app must handle it. */
    public static void openStore(Activity activity, String url, boolean inStoreApp) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (inStoreApp) intent.setPackage("com.android.vending");
        launch(activity, intent);
    }

    /** The store app's page for the package, or the web page when no store app is installed. */
    public static void openAppStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static long getDirSize(File dir) {
        long size = 0;
        for (File file : dir.listFiles()) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /** For example 0 gives "0 B" and 1536 gives "1.5 KB". */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        String[] units = {"B", "KB", "MB", "GB"};
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    public static boolean isPIPModeEnable(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /** The string resource id holding the version name. */
    public static int getAppVersionName() {
        return R.string.versionName;
    }

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 102);
    }
}
