// Stand-in for MPAndroidChart's LineChart (the library is not served here): draws each data set
// as a straight polyline in its colour, with circles on the points when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {

    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            int count = drawnCount(set.getEntryCount());
            if (count == 0) {
                continue;
            }
            mPath.reset();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    mPath.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
                } else {
                    mPath.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
                }
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            mRenderPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mRenderPaint);

            // Circles are solid here, whereas the library by default leaves a hole of the circle
            // hole colour in each one.
            if (set.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                mRenderPaint.setColor(set.getCircleColor());
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(toPixelX(e.getX()), toPixelY(e.getY()), dp(set.getCircleRadius()), mRenderPaint);
                }
            }
        }
    }
}
