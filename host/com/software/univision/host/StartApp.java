package com.software.univision.host;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command (see README): runs the app as a phone would under Robolectric, taps the views
 * named in -Dtaps="id id ..." one after another, then prints the texts on screen and saves a
 * screenshot of the window, on a phone-sized screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void run() throws IOException {
        AndroidHost host = AndroidHost.launch();
        host.idle(Duration.ofSeconds(3));
        for (String id : System.getProperty("taps", "").trim().split("\\s+")) {
            if (id.isEmpty()) continue;
            System.out.println("tap " + id);
            host.tap(id);
            host.idle(Duration.ofSeconds(3));
        }
        for (Intent intent : host.outside) System.out.println("opened outside the app: " + intent);
        if (host.top() == null) {
            System.out.println("the app has closed");
            return;
        }
        System.out.println("screen " + host.top().getClass().getSimpleName() + ":");
        for (String text : host.visibleTexts()) System.out.println("  " + text);
        View window = host.top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
