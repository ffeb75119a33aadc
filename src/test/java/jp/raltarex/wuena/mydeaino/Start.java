/*
 * Renders the app without a device for manual viewing. It draws the whole decor view, not just the
 * content view, so the saved image shows the full window. It reads the settings from JVM system
 * properties, and a run with no properties saves only the first frame.
 */
package jp.raltarex.wuena.mydeaino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: runs MainActivity on a phone-sized screen, applies -Dtaps touches to the
 * MyDeaino view, draws frames while the view asks for them (at most -Dframes a touch), and saves
 * the last frame as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);

        // Defaults are 300 frames per touch and no touches.
        int frames = Integer.getInteger("frames", 300);
        for (int t = Integer.getInteger("taps", 0); t > 0; t--) {
            long now = SystemClock.uptimeMillis();
            // Touches land at the view's centre and use the current uptime as event and down time.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            // The loop stops as soon as the view no longer asks to be drawn, so a stopped view
            // costs no extra frames.
            for (int f = 0; f < frames && view.isDirty(); f++) {
                screen.draw(canvas);
            }
        }
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
