// Stand-in for MPAndroidChart's ScatterChart (the library is not served here): draws each entry
// as a square or circle of the data set's size and colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterChart extends BarLineChartBase<ScatterData> {

    /**
     * Only two shapes here, whereas the library also has triangle, cross, X and chevron shapes.
     */
    public enum ScatterShape {
        SQUARE,
        CIRCLE
    }

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IScatterDataSet set : mData.getDataSets()) {
            mRenderPaint.setColor(set.getColor());
            float half = dp(set.getScatterShapeSize()) / 2f;
            int count = drawnCount(set.getEntryCount());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY());
                if (set.getScatterShape() == ScatterShape.CIRCLE) {
                    canvas.drawCircle(x, y, half, mRenderPaint);
                } else {
                    canvas.drawRect(x - half, y - half, x + half, y + half, mRenderPaint);
                }
            }
        }
    }
}
