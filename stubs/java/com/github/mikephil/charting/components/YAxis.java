// Stand-in for MPAndroidChart 3.0's YAxis (the library is not served here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
