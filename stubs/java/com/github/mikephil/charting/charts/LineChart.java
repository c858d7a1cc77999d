// Stand-in for MPAndroidChart 3.0's LineChart (the library is not served here), a plain renderer: it draws the
// visible entries of the first data set as a line with their icons, and labels x through the axis formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private LineData data;
    /**
     * Kept but never drawn here, whereas MPAndroidChart fills the grid area with a background
     * colour when this is true.
     */
    private boolean drawGridBackground = true;
    private boolean drawMarkers = true;
    private float visibleXRange = Float.MAX_VALUE;
    private float lowestVisibleX = 0f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getLineData() {
        return data;
    }

    /**
     * Only redraws here; MPAndroidChart also recomputes axis ranges and offsets from the data.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float range) {
        visibleXRange = range;
    }

    /** Moves the left edge of the view to xValue (never below 0). */
    public void moveViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        // yValue and axis are ignored here; MPAndroidChart also centres the view vertically on
        // yValue.
        lowestVisibleX = Math.max(0f, xValue);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the first data set is drawn here, whereas MPAndroidChart draws every set in the
        // data.
        ILineDataSet set = data == null ? null : data.getDataSetByIndex(0);
        float pad = 30f, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
        // The y scale comes from the left axis limits, 0 to 1 unless set, not from the data as
        // MPAndroidChart computes it when no limits are set.
        float yMin = axisLeft.getAxisMinimum(), yRange = axisLeft.getAxisMaximum() - yMin;
        float xRange = Math.min(visibleXRange, set == null ? 1 : Math.max(1, set.getEntryCount() - 1));
        paint.setTextSize(16f);
        paint.setColor(0xFF999999);
        canvas.drawLine(pad, pad + h, pad + w, pad + h, paint);
        canvas.drawText(String.valueOf(axisLeft.getAxisMaximum()), 0, pad, paint);
        for (LegendEntry entry : legend.getEntries()) {
            canvas.drawText(entry.label, pad + w - paint.measureText(entry.label), pad, paint);
        }
        if (set == null) return;
        float lastX = 0, lastY = 0;
        boolean first = true;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() < lowestVisibleX || e.getX() > lowestVisibleX + xRange) continue;
            float x = pad + (e.getX() - lowestVisibleX) / xRange * w;
            float y = pad + h - (e.getY() - yMin) / yRange * h;
            paint.setColor(set.getColor());
            paint.setStrokeWidth(3f);
            if (!first) canvas.drawLine(lastX, lastY, x, y, paint);
            Drawable icon = e.getIcon();
            if (icon != null) {
                icon.setBounds((int) x - 8, (int) y - 8, (int) x + 8, (int) y + 8);
                icon.draw(canvas);
            }
            if (xAxis.getValueFormatter() != null && (first || i == set.getEntryCount() - 1)) {
                paint.setColor(0xFF616161);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis), x, pad + h + 18f, paint);
            }
            first = false;
            lastX = x;
            lastY = y;
        }
    }
}
