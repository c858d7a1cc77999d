// Stand-in for MPAndroidChart 3.0's LineData (the library is not served here): the chart's data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(ILineDataSet dataSet) {
        if (dataSet != null) dataSets.add(dataSet);
    }

    public void addEntry(Entry entry, int dataSetIndex) {
        ILineDataSet set = getDataSetByIndex(dataSetIndex);
        if (set != null) set.addEntry(entry);
    }

    /**
     * Does nothing here; MPAndroidChart recalculates the data's minimum and maximum values.
     */
    public void notifyDataChanged() {
    }

    public void clearValues() {
        for (ILineDataSet set : dataSets) set.clear();
        dataSets.clear();
    }
}
