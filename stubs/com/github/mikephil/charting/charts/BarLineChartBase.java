// Stand-in for MPAndroidChart's chart base (the library is not served here): a plain View that
// keeps its data, axes and settings, and draws axis lines, labels and grid, leaving the data
// sets to its subclass. No touch handling.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T mData;
    private String mNoDataText = "No chart data available.";
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    private boolean mDrawGridBackground = true;
    /**
     * Stored only: this view handles no touches, so the drag, scale, pinch and highlight settings
     * change nothing.
     */
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    private float mMaxHighlightDistance = 500f;
    private int mMaxVisibleCount = 100;
    private float mVisibleXRangeMaximum = 0f;
    /** Share of each data set drawn, 0..1; animateX runs it up from 0. */
    protected float mPhaseX = 1f;

    protected final RectF mContentRect = new RectF();
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Paint mGridBackgroundPaint = new Paint();
    private float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the chart shows its no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    /** Takes the axis ranges from the data bounds as they were last computed. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public void animateX(int durationMillis, Easing.EasingOption option) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(option::getInterpolation);
        animator.addUpdateListener(a -> {
            mPhaseX = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setMaxHighlightDistance(float distDp) {
        mMaxHighlightDistance = distDp;
    }

    /**
     * Stored only; this stub draws no value labels at all, while the library draws them on charts
     * with fewer entries than this count.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** At most this many x units are shown, counted from the lowest x. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float toPixelX(float x) {
        return mContentRect.left + (x - mXMin) / (mXMax - mXMin) * mContentRect.width();
    }

    protected float toPixelY(float y) {
        return mContentRect.bottom - (y - mYMin) / (mYMax - mYMin) * mContentRect.height();
    }

    /** Number of a data set's first entries to draw in the current animation phase. */
    protected int drawnCount(int entryCount) {
        return (int) Math.ceil(entryCount * mPhaseX);
    }

    /** Draws the data sets inside mContentRect, using toPixelX/toPixelY. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mAxisPaint.setColor(Color.rgb(247, 189, 51));
                mAxisPaint.setTextSize(dp(12f));
                mAxisPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mAxisPaint);
            }
            return;
        }
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xSpace = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? dp(mXAxis.getTextSize() + 6f) : dp(5f);
        mContentRect.set(
                mAxisLeft.isEnabled() ? Math.max(dp(mAxisLeft.getMinWidth()), dp(30f)) : dp(5f),
                xBottom ? dp(5f) : xSpace,
                getWidth() - (mAxisRight.isEnabled() ? Math.max(dp(mAxisRight.getMinWidth()), dp(30f)) : dp(5f)),
                getHeight() - (xBottom ? xSpace : dp(5f)));

        mXMin = mXAxis.getAxisMinimum();
        mXMax = mXAxis.getAxisMaximum();
        if (mVisibleXRangeMaximum > 0f && mXMax - mXMin > mVisibleXRangeMaximum) {
            mXMax = mXMin + mVisibleXRangeMaximum;
        }
        if (mXMax <= mXMin) {
            mXMax = mXMin + 1f;
        }
        // Both y axes are drawn over the left axis range; the right axis's own bounds are never
        // read.
        mYMin = mAxisLeft.getAxisMinimum();
        mYMax = mAxisLeft.getAxisMaximum();
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }

        // The description, legend and limit lines are never drawn here, unlike the library, which
        // draws a description and a legend by default.
        if (mDrawGridBackground) {
            canvas.drawRect(mContentRect, mGridBackgroundPaint);
        }
        drawAxis(canvas, mXAxis, mXMin, mXMax, true, xBottom);
        drawAxis(canvas, mAxisLeft, mYMin, mYMax, false, true);
        drawAxis(canvas, mAxisRight, mYMin, mYMax, false, false);

        canvas.save();
        canvas.clipRect(mContentRect);
        drawData(canvas);
        canvas.restore();
    }

    /**
     * Draws an enabled axis: its line along the content edge, labelCount evenly spaced labels
     * and, when enabled, a grid line at each label. near is the bottom edge for the x axis and
     * the left edge for a y axis.
     */
    private void drawAxis(Canvas canvas, AxisBase axis, float min, float max, boolean horizontal, boolean near) {
        if (!axis.isEnabled()) {
            return;
        }
        mAxisPaint.setColor(Color.GRAY);
        mAxisPaint.setStrokeWidth(dp(1f));
        RectF r = mContentRect;
        if (horizontal) {
            float y = near ? r.bottom : r.top;
            canvas.drawLine(r.left, y, r.right, y, mAxisPaint);
        } else {
            float x = near ? r.left : r.right;
            canvas.drawLine(x, r.top, x, r.bottom, mAxisPaint);
        }
        mGridPaint.setColor(axis.getGridColor());
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
        mAxisPaint.setColor(axis.getTextColor());
        mAxisPaint.setTextSize(dp(axis.getTextSize()));
        mAxisPaint.setTypeface(axis.getTypeface());
        // Labels fall at exactly count even steps from min to max, ignoring granularity and the
        // force flag, whereas the library rounds to readable steps.
        int count = Math.max(axis.getLabelCount(), 2);
        for (int i = 0; i < count; i++) {
            float value = min + (max - min) * i / (count - 1);
            if (horizontal) {
                float x = toPixelX(value);
                if (axis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, r.top, x, r.bottom, mGridPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    mAxisPaint.setTextAlign(Paint.Align.CENTER);
                    float y = near ? r.bottom + dp(axis.getTextSize() + 3f) : r.top - dp(3f);
                    canvas.drawText(axis.getFormattedLabel(value), x, y, mAxisPaint);
                }
            } else {
                float y = toPixelY(value);
                if (axis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(r.left, y, r.right, y, mGridPaint);
                }
                if (axis.isDrawLabelsEnabled()) {
                    mAxisPaint.setTextAlign(near ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    float x = near ? r.left - dp(3f) : r.right + dp(3f);
                    canvas.drawText(axis.getFormattedLabel(value), x, y + dp(axis.getTextSize()) / 3f, mAxisPaint);
                }
            }
        }
    }
}
