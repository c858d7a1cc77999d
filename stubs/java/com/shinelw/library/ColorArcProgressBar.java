// Stand-in for ColorArcProgressBar (the library is not served here): an arc for current/max and the
// current value, blue while connected and grey while not.
package com.shinelw.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorArcProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float maxValues = 100f;
    private float currentValues;
    private boolean connected;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    /**
     * This stub jumps straight to the clamped value and redraws, unlike the library, which
     * animates the arc from its last angle to the new one.
     */
    public void setCurrentValues(float currentValues) {
        this.currentValues = Math.min(Math.max(currentValues, 0f), maxValues);
        invalidate();
    }

    public float getCurrentValues() {
        return currentValues;
    }

    public void setConnect(boolean connected) {
        this.connected = connected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) - 40f;
        RectF arc = new RectF((getWidth() - size) / 2, 20f, (getWidth() + size) / 2, 20f + size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20f);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        paint.setColor(connected ? 0xFF1E6FB8 : Color.GRAY);
        canvas.drawArc(arc, 135, 270 * currentValues / maxValues, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.format("%.3f", currentValues), getWidth() / 2f, arc.centerY() + size / 10, paint);
    }
}
