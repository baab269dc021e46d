// Stand-in for MPAndroidChart's IDataSet (the library is not served here): what a chart reads
// from any data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    void setDrawValues(boolean enabled);

    void setValueTypeface(Typeface typeface);
}
