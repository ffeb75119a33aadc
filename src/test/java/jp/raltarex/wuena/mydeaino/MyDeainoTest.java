/*
 * Checks the MyDeaino view that MainActivity shows, on a 360-by-640 dp xhdpi screen rendered
 * natively. Each test builds a new activity, then drives the view with touch() and frame(), which
 * draws into a bitmap the size of the view. Tests read the view's fields (flag, ct, k, mx, my, ix,
 * iy) directly and overwrite them between frames to force positions. Touches cycle flag through 1,
 * 2, 3 and 0.
 */
package jp.raltarex.wuena.mydeaino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyDeainoTest {
    /**
     * Colours the test expects for the two sprites drawn into the bitmap.
     */
    private static final int RED = Color.rgb(220, 30, 30);
    private static final int BROWN = Color.rgb(140, 80, 20);

    private MyDeaino view;
    private Bitmap bitmap;

    @Before
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = (MyDeaino) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The bitmap must match the view's laid-out size so that pixel() can address its centre.
        bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    }

    private void touch() {
        // Only ACTION_DOWN is sent, with no matching up event; each call is one touch of the
        // cycle.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    /**
     * Set by the Canvas subclass in frame() and checked there after each draw.
     */
    private int counts;

    /** Draws one frame, in which the move count is written once, never overprinted. */
    private void frame() {
        counts = 0;
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.startsWith("動き回数")) counts++;
                super.drawText(text, x, y, paint);
            }
        });
        assertEquals(1, counts);
    }

    /** The pixel at (x, y) of the 480-by-686 layout centered in the view. */
    private int pixel(int x, int y) {
        // The layout's (0, 0) sits 240 left of and 343 above the view's centre, so pixel(240, 343)
        // is the centre pixel.
        return bitmap.getPixel(view.getWidth() / 2 - 240 + x, view.getHeight() / 2 - 343 + y);
    }

    @Test
    public void startStoresDensityOfDisplay() {
        // 320 is the density in dpi that the xhdpi qualifier gives.
        assertEquals(320, MainActivity.ritsu);
        assertEquals(view.getContext().getResources().getDisplayMetrics().densityDpi, MainActivity.ritsu);
    }

    @Test
    public void screenShowsPanelAndSpritesScaledByDensity() {
        frame();
        assertEquals(Color.rgb(205, 205, 255), pixel(20, 20));
        // 40-pixel placeholders decode at 80 on xhdpi and are scaled by 224 / 320 to 56.
        assertEquals(RED, pixel(175, 220));
        // Offsets 0 through 55 are red and 56 is not, so the sprite is exactly 56 pixels wide.
        assertEquals(RED, pixel(175 + 55, 220 + 55));
        assertNotEquals(RED, pixel(175 + 56, 220));
        assertEquals(BROWN, pixel(255 + 55, 220 + 55));

        // With ritsu at 0 the test expects sprites 80 pixels wide, offsets 0 through 79.
        MainActivity.ritsu = 0;
        frame();
        assertEquals(RED, pixel(175 + 79, 220 + 79));
        assertEquals(BROWN, pixel(255 + 79, 220 + 79));
    }

    @Test
    public void firstTouchResetsAndWalksBothOnTheGrid() {
        frame();
        // A nonzero ct shows that the touch resets it.
        view.ct = 4;
        touch();
        assertEquals(1, view.flag);
        assertEquals(0, view.ct);
        assertEquals(185, view.mx);
        boolean mMoved = false, iMoved = false;
        for (int f = 1; f <= 200; f++) {
            int mx = view.mx, my = view.my, ix = view.ix, iy = view.iy;
            frame();
            assertTrue(view.isDirty());
            assertEquals(f, view.k);
            // Valid x values run from 115 to 325 in steps of 10 and end in 5; the start value 185
            // qualifies.
            for (int x : new int[] {view.mx, view.ix}) assertTrue(x >= 115 && x <= 325 && x % 10 == 5);
            for (int y : new int[] {view.my, view.iy}) assertTrue(y >= 120 && y <= 320 && y % 10 == 0);
            // At most one 10-pixel step along one axis per frame.
            assertTrue(Math.abs(view.mx - mx) + Math.abs(view.my - my) <= 10);
            assertTrue(Math.abs(view.ix - ix) + Math.abs(view.iy - iy) <= 10);
            mMoved |= view.mx != mx || view.my != my;
            iMoved |= view.ix != ix || view.iy != iy;
            // The next step starts from opposite corners, so each wall's guard is met.
            boolean even = f % 2 == 0;
            // Alternating the corners keeps each sprite against a wall, so each wall's limit is
            // met.
            view.mx = even ? 325 : 115;
            view.my = even ? 320 : 120;
            view.ix = even ? 115 : 325;
            view.iy = even ? 120 : 320;
        }
        assertTrue(mMoved && iMoved);
    }

    @Test
    public void meetingCountsAndRestartsThePair() {
        for (int flag : new int[] {1, 3}) {
            // From 0 the first pass stops at flag 1; the second touches to 2 and then to 3.
            do touch(); while (view.flag == 2);
            assertEquals(flag, view.flag);
            // Positions are reset before every frame until ct shows that a meeting was counted,
            // capped at 300 frames.
            for (int f = 0; f < 300 && view.ct == 0; f++) {
                // Momotaro in the bottom-right corner, the dog one cell to his left.
                view.mx = 325; view.my = 320; view.ix = 315; view.iy = 320;
                frame();
            }
            assertEquals(1, view.ct);
            // After a meeting both sprites return to their start cells, (185, 220) and (265, 220).
            assertEquals(185, view.mx);
            assertEquals(220, view.my);
            assertEquals(265, view.ix);
            assertEquals(220, view.iy);
        }
    }

    @Test
    public void secondAndFourthTouchStopAndKeepCounts() {
        for (int flag : new int[] {2, 0}) {
            // The first pass goes 0→1 and then →2; the second goes 2→3 and then →0.
            touch();
            for (int f = 0; f < 20; f++) frame();
            view.ct = 4;
            touch();
            assertEquals(flag, view.flag);
            int mx = view.mx, my = view.my, ix = view.ix, iy = view.iy, k = view.k;
            for (int f = 0; f < 20; f++) frame();
            // Stopped, the view asks for no more frames, yet k still grows by one per draw.
            assertFalse(view.isDirty());
            assertEquals(4, view.ct);
            assertEquals(k + 20, view.k);
            assertEquals(mx, view.mx);
            assertEquals(my, view.my);
            assertEquals(ix, view.ix);
            assertEquals(iy, view.iy);
        }
    }

    @Test
    public void thirdTouchResetsAndWalksOnlyTheDog() {
        touch();
        // Two touches reach flag 2, so the next one gives 3.
        touch();
        view.ct = 4;
        view.k = 9;
        touch();
        assertEquals(3, view.flag);
        assertEquals(0, view.ct);
        assertEquals(0, view.k);
        boolean iMoved = false;
        for (int f = 0; f < 300; f++) {
            frame();
            assertEquals(185, view.mx);
            assertEquals(220, view.my);
            // Only the dog leaves its start cell (265, 220).
            iMoved |= view.ix != 265 || view.iy != 220;
        }
        assertTrue(iMoved);
    }
}
