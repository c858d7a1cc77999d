// Stand-in for MPAndroidChart 3.0's LegendEntry (the library is not served here).
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
}
