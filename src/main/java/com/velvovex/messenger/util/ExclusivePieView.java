package com.velvovex.messenger.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ExclusivePieView extends View {

    private int color = 123104238;
    private float gap = 1f;

    private Paint trackPaint;
    private Paint arcPaint;
    private RectF bounds;

    private int strokeWidth;
    /**
     * -90 degrees is 12 o'clock, since Android measures arc angles clockwise from 3 o'clock.
     */
    private float startAngle = -90;
    private int width;
    private int height;
    private int diameter;

    private long[] values;
    private float[] angles;

    public ExclusivePieView(Context context) {
        this(context, null);
    }

    public ExclusivePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExclusivePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int withAlpha(int color, float alpha) {
        // Replaces the top byte with the alpha and keeps the RGB; alpha 1 gives 0xFF in the top
        // byte.
        return (int) (255 * alpha) << 24 | (0xFFFFFF & color);
    }

    private void setup() {
        initPaints();
    }

    private void drawTrack(Canvas canvas) {
        // Uses the bounds set by the preceding drawPart, so it must be called after it.
        canvas.drawArc(bounds, startAngle, gap, false, trackPaint);
        startAngle += gap;
    }

    private void drawPart(Canvas canvas, float sweep, int color) {
        arcPaint.setColor(color);
        // Inset by the full stroke on each side using width and height, so a non-square view draws
        // an oval; at 200x200 the stroke is 25 and the oval spans 25 to 175.
        bounds.set(strokeWidth, strokeWidth,
                width - strokeWidth,
                height - strokeWidth);
        canvas.drawArc(bounds, startAngle, sweep, false, arcPaint);
        startAngle += sweep;
    }

    private void initPaints() {
        bounds = new RectF();
        strokeWidth = (int) (diameter * 1f / 8);
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(0xFFFFFFFF);
    }

    private void computeAngles() {
        angles = new float[values.length];
        long sum = 0;
        for (int i = 0, j = values.length; i < j; i++) {
            sum += values[i];
        }
        // One gap per part is reserved; four equal parts get (360 - 4) / 4 = 89 degrees each. If
        // every value is zero the division gives NaN angles.
        float totalAngle = 360 - values.length * gap;
        for (int i = 0; i < angles.length; i++) {
            angles[i] = ((1f * values[i] / (1f * sum)) * totalAngle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float alpha = 1.0f;
        if (values != null) {
            // Reset on each draw because drawPart and drawTrack advance it.
            this.startAngle = -90;
            // Alpha drops by 1/(n+1) per part, so four parts get 1, 0.8, 0.6, 0.4 and never reach
            // zero.
            float step = 1.0f / (angles.length + 1);
            for (float angle : angles) {
                drawPart(canvas, angle, withAlpha(color, alpha));
                drawTrack(canvas);
                alpha -= step;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        diameter = Math.min(width, height);
        setup();
    }

    public void setParts(long[] parts) {
        // An empty array draws as four equal parts.
        this.values = parts.length == 0 ? new long[]{1, 1, 1, 1} : parts;
        computeAngles();
        invalidate();
    }
}
