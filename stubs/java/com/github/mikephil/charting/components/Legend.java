// Stand-in for MPAndroidChart 3.0's Legend (the library is not served here): the chart draws the custom entries' labels.
package com.github.mikephil.charting.components;

/**
 * Alignment, form and sizes are only stored; the chart here draws custom labels at top right with
 * no form shapes, unlike MPAndroidChart.
 */
public class Legend extends ComponentBase {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendEntry[] entries = new LegendEntry[0];
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendForm form = LegendForm.SQUARE;
    private float formSize = 8f;
    private float formToTextSpace = 3f;

    public void setCustom(LegendEntry[] entries) {
        this.entries = entries;
    }

    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float size) {
        formSize = size;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }
}
