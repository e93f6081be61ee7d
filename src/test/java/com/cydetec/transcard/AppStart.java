/*
 * Launches the splash screen and follows each activity it starts, as the system would, until one
 * starts nothing with a component. It then waits for layout, prints the activity reached with its
 * fragments and saves its window as a PNG. Native graphics mode makes draw paint real pixels.
 */
package com.cydetec.transcard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydetec.transcard.activity.SplashScreenActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches SplashScreenActivity as the launcher does, follows the app's own
 * routing, prints the screen reached and draws it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        Activity screen = launch(SplashScreenActivity.class);
        Intent started;
        // An intent without a component is not followed, since next resolves the class from the
        // component name.
        while ((started = shadowOf(screen).peekNextStartedActivity()) != null && started.getComponent() != null) {
            screen = next(screen);
        }
        View root = screen.getWindow().getDecorView();
        // The decor view has zero width until layout runs, and Bitmap.createBitmap rejects a zero
        // width.
        waitFor(() -> root.getWidth() > 0);
        System.out.println("Reached " + screen.getClass().getSimpleName() + ", fragments "
                + ((FragmentActivity) screen).getSupportFragmentManager().getFragments());

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
