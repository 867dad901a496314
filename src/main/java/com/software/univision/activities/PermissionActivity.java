/*
 * Shows a permission prompt whose Allow button hands the request to Utils.requestPermission, while
 * Later and Close just finish the screen. The system reports the outcome back through
 * onRequestPermissionsResult. Only when request code 102 comes back with its first permission
 * granted does the app restart on MainActivity and clear the task beneath it.
 */
package com.software.univision.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.software.univision.R;
import com.software.univision.utils.Utils;

public class PermissionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkStatusBar(this, false);
        setContentView(R.layout.activity_permission);

        Button btnAllow = findViewById(R.id.btnAllow);
        TextView txtMessage = findViewById(R.id.txtMessage);

        btnAllow.setOnClickListener(view -> Utils.requestPermission(PermissionActivity.this));

        // The message resource is parsed as HTML, so markup inside the string is rendered as
        // styling rather than shown literally.
        txtMessage.setText(Html.fromHtml(getString(R.string.permission_message)));

        Button btnLater = findViewById(R.id.btnLater);
        btnLater.setOnClickListener(view -> finish());

        View btnClose = findViewById(R.id.btnClose);
        // Close waits 300 ms on the main looper before finishing, then calls Utils.darkStatusBar
        // with true, reversing the false passed in onCreate.
        btnClose.setOnClickListener(view -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            finish();
            Utils.darkStatusBar(PermissionActivity.this, true);
        }, 300));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 102) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as not granted, so the prompt stays open.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // finishAffinity also closes the activities below this one in the task, so Back
                // from MainActivity does not return here.
                finishAffinity();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
