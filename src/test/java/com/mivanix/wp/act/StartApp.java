package com.mivanix.wp.act;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

import site.SiteServer;

/**
 * Starts the program (not a test; the README's start command runs it): the site stand-in, the
 * real WpApplication and ActSplash, the sync and the home screen, which stays on view for
 * -Dstart.seconds (5) with its looper and clock running. Then it writes a picture of the screen
 * and the texts on it to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SiteServer site = Start.site();
        System.out.println("site stand-in: " + site.baseUrl());
        Activity home = Start.home();
        System.out.println("home screen: " + home.getClass().getName());
        // start.seconds is a system property; unset, it is 5, so 5000 ms.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 5);
        while (System.currentTimeMillis() < end) {
            // idleFor moves the looper's clock 50 ms and runs what falls due. The sleep lets the
            // same time pass for request threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        View screen = home.getWindow().getDecorView();
        // 720 by 1280 px is the configured 360 by 640 dp at xhdpi, two pixels a dp.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // ARGB_8888 takes 4 bytes a pixel: 720 × 1280 × 4 = 3,686,400 bytes.
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "home.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // UTF-8 keeps texts in any script intact in the file.
        try (PrintWriter out = new PrintWriter(new File(dir, "home.txt"), "UTF-8")) {
            texts(screen, out);
        }
        System.out.println("picture and texts: " + dir.getAbsolutePath());
        site.stop();
    }

    /** The texts of the TextViews on the screen, one a line, in the order of the view tree. */
    private static void texts(View view, PrintWriter out) {
        // A hidden or off-screen view is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        // Buttons and other TextView subclasses count too. Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
