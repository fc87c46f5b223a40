/*
 * Draws two pie views into a 200 by 200 bitmap with native graphics and samples the ring's alpha
 * at given angles. Both views get the same parts, so a single expected array checks that they draw
 * alike. Samples are taken 75 pixels from the centre, so the ring must cover that radius.
 */
package com.velvovex.messenger.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.velvovex.messenger.widget.PowerfulMessengerPieView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Both pie charts draw one slice per value, clockwise from 12 o'clock, each fainter than the last. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The alpha of the ring at the given angle, clockwise from 12 o'clock, on a 200 x 200 view. */
    private static int[] alphasAt(View view, double... degrees) {
        // An exact 200 x 200 measure and layout give the view the size the sampling below assumes.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] alphas = new int[degrees.length];
        for (int i = 0; i < degrees.length; i++) {
            double radians = Math.toRadians(degrees[i]);
            // Angle 0 points up and grows clockwise, with x = 100 + 75 sin and y = 100 - 75 cos.
            // So 90 degrees samples the pixel at (175, 100) and 180 degrees the pixel at (100,
            // 175).
            alphas[i] = Color.alpha(bitmap.getPixel((int) (100 + 75 * Math.sin(radians)), (int) (100 - 75 * Math.cos(radians))));
        }
        return alphas;
    }

    private static void assertAlphas(int[] expected, int[] actual) {
        for (int i = 0; i < expected.length; i++) {
            // A tolerance of 2 absorbs rounding in the drawn alpha.
            assertEquals("slice at " + i, expected[i], actual[i], 2);
        }
    }

    @Test
    public void eachValueGetsItsShareOfTheRing() {
        ExclusivePieView exclusive = new ExclusivePieView(context);
        PowerfulMessengerPieView widget = new PowerfulMessengerPieView(context);
        // Parts 3 and 1 give the first slice three quarters of the ring, 0 to 270 degrees, and the
        // second slice the last quarter.
        exclusive.setParts(new long[]{3, 1});
        widget.setParts(new long[]{3, 1});

        // The samples at 10 and 260 degrees fall in the first slice at full alpha 255, and those
        // at 280 and 350 degrees fall in the second slice at 170, two thirds of 255.
        int[] expected = {255, 255, 170, 170};
        assertAlphas(expected, alphasAt(exclusive, 10, 260, 280, 350));
        assertAlphas(expected, alphasAt(widget, 10, 260, 280, 350));
    }

    @Test
    public void noValuesDrawFourEqualParts() {
        ExclusivePieView exclusive = new ExclusivePieView(context);
        PowerfulMessengerPieView widget = new PowerfulMessengerPieView(context);
        // Empty parts make both views fall back to four equal quarters.
        exclusive.setParts(new long[0]);
        widget.setParts(new long[0]);

        // Sampling the middle of each quarter, from 45 to 315 degrees, shows the alpha dropping by
        // 51 per slice: 255, 204, 153, 102.
        int[] expected = {255, 204, 153, 102};
        assertAlphas(expected, alphasAt(exclusive, 45, 135, 225, 315));
        assertAlphas(expected, alphasAt(widget, 45, 135, 225, 315));
    }
}
