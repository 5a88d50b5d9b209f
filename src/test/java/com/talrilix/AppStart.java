/*
 * Boots the app for a 360 by 640 dp screen and dumps its start screen for a person to inspect.
 * BackOffice.start must run first so the app has a back office to reach when AppFlow.startSplash
 * opens SplashScreen01. The window's visible texts go to standard output, and the whole decor view
 * is then drawn into a bitmap and saved as a PNG.
 */
package com.talrilix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import standin.BackOffice;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): the stand-in back office, then
 * SplashScreen01 as a collector's phone shows it; prints its texts and writes target/splash.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class}, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws IOException {
        BackOffice.start();
        SplashScreen01 splash = AppFlow.startSplash();
        View root = splash.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, so the view must be laid out by now;
        // createBitmap throws on a zero width or height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/splash.png");
    }

    // Walks the tree depth first, child by child. A view that is not VISIBLE is skipped together
    // with all its children, and a TextView with empty text prints nothing.
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
