// Stand-in for MPAndroidChart 3.0's Description (the library is not served here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }
}
