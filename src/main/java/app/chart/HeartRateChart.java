/*
 * Buffers heart-rate samples in shared static arrays and draws them with MPAndroidChart in three
 * ways: a scrolling read-only line chart, an interactive line chart of a given buffer, and a
 * scatter plot of each sample against the one before it. Producers push blocks with appendHistory
 * (64 values) and appendRawData (6 values). Each message to mHandlerChart or scatterHandler shifts
 * its on-screen window left by step or screenStep slots and fills the freed tail from the matching
 * buffer. When the next sample is not there yet, a placeholder is drawn and a skip counter grows,
 * so the same buffer slot is read again on the next message. The create methods must run before
 * the handlers get messages, since the handlers read the chart fields and context those methods
 * set.
 */
package app.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

import app.res.ColorIds;
import app.resource.DrawableRes;

public class HeartRateChart
{
    /**
     * Static, so each create method overwrites it through this.context; the handlers read it to
     * resolve colours and the fill drawable.
     */
    public static Context context;
    public static LineChart mChart;
    public static LineChart mChartCanvas;
    public static ScatterChart scatterChart;
    /**
     * Counts appendRawData calls, including calls whose six values were all zero and stored
     * nothing.
     */
    public static int frames = 0;
    /**
     * Number of 64-value blocks passed to appendHistory; block n starts at history index n*64, and
     * the count keeps growing after history is full.
     */
    public static int historyBlock = 0;

    /**
     * Ten minutes at 100 samples per second: 10*60*100 = 60000 slots. Samples past the end are
     * dropped.
     */
    public static int[] raw = new int[10*60*100];
    /**
     * Next free slot in raw, and so the number of samples stored; scatterHandler treats raw
     * indexes at or past it as not yet written and draws nothing until it exceeds 2.
     */
    public static int rawPos = 0;
    /**
     * Read cursor for scatterHandler, advanced once per tail slot filled; the slot actually read
     * is rawIndex - skipCount.
     */
    public static int rawIndex = 0;
    /**
     * Scatter window in which slot i is plotted against slot i-1; scatterHandler never writes slot
     * 0, so it stays 0 and the pair (1, 0) is always skipped.
     */
    public static int[] scatterEntries = new int[500];
    /**
     * scatterHandler compares against this to pick the tail slots, but its loop bound is the
     * literal 500; with both at 500, slots i >= 500 - screenStep take new samples.
     */
    public static int screenPointCnt = 500;
    /**
     * Slots the scatter window shifts left per message; with 1, only slot 499 reads from raw.
     */
    public static int screenStep = 1;
    /**
     * Line-chart counterpart of screenStep: with 1 and pointCnt 500, only displayArray[499] takes
     * a new sample per message.
     */
    public static int step = 1;
    /**
     * Points per line-chart screen; it sizes displayArray and caps the visible x range of both
     * line charts.
     */
    public static int pointCnt = 500;
    /**
     * Sample buffer for mHandlerChart, 60000 slots; unwritten slots read as -1 only after an
     * instance has been constructed, and as 0 before that.
     */
    public static int[] history = new int[10*60*100];

    /**
     * Read cursor for mHandlerChart, advanced once per tail sample whether or not data was there;
     * the slot read is historyPos - skipped.
     */
    public static int historyPos = 0;

    /**
     * history is static, so every new instance refills all of it with -1 and drops samples already
     * appended; construct before the first appendHistory.
     */
    public HeartRateChart() {
        // 无效值都置为 -1，表示数据空洞
        for(int i = 0; i < history.length; i++) {
            history[i] = -1;
        }
    }

    public static LineChart getChart() {
        return mChart;
    }

    public static Context getContext() {
        return context;
    }

    public static ScatterChart getScatterChart() {
        return scatterChart;
    }

    /**
     * Returns the live array itself, so writes by the caller change what mHandlerChart draws.
     */
    public static int[] getHistory() {
        return history;
    }

    /**
     * Copies array[0..63] into the next 64-slot block, so array must hold at least 64 values.
     * Example: with historyBlock 2 the values land in history[128..191]. The last block that fits,
     * 937, writes only 59968..59999 before the bound check breaks; later calls write nothing but
     * still advance historyBlock.
     */
    public static void appendHistory(int[] array) {
        for(int i = 0; i < 64; i++) {
            if ((historyBlock*64+i) >= history.length) {
                break;
            }
            history[historyBlock*64+i] = array[i];
        }
        historyBlock += 1;
    }
    
    /**
     * Reads the first six values (array needs at least six), skips zeros and stores each kept
     * value times ten while raw has room. Example: {0, 80, 82, 0, 0, 79} stores 800, 820, 790 and
     * moves rawPos by 3.
     */
    public static void appendRawData(int[] array) {
        // 数据为0的点舍弃
        for(int i = 0; i < 6; i++) {
            if (array[i] != 0 && rawPos < raw.length) {
                // 内部扩大10倍
                raw[rawPos++] = array[i]*10;
            }
        }
        frames++;
    }

    /**
     * Builds a chart that, unlike createChart, accepts touch, drag and pinch zoom, and plots
     * buffer once with x = index and y = buffer value. It writes the context and the chart into
     * the static fields, so a later call replaces the previous chart.
     */
    public LineChart createCanvasChart(Context context, int[] buffer) {
        new StringBuilder().append("buffer length = ").append(buffer.length);
        this.context = context;
        mChartCanvas = new LineChart(context);
        mChartCanvas.enableScroll();
        mChartCanvas.setDrawGridBackground(false);

        mChartCanvas.setNoDataText("");
        mChartCanvas.setDescription(null);

        // enable touch gestures
        mChartCanvas.setTouchEnabled(true);

        // enable scaling and dragging
        mChartCanvas.setDragEnabled(true);
        mChartCanvas.setScaleEnabled(true);
        mChartCanvas.setHighlightPerDragEnabled(true);
        mChartCanvas.setHighlightPerTapEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChartCanvas.setPinchZoom(true);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = mChartCanvas.getXAxis();

            xAxis.setDrawLabels(true);
        }
        YAxis yAxis;
        {   // // Y-Axis Style // //
            yAxis = mChartCanvas.getAxisLeft();

            yAxis.setDrawLabels(true);
            mChartCanvas.getAxisRight().setDrawLabels(true);
        }

        // setup
        mChartCanvas.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        mChartCanvas.setBackgroundColor(Color.rgb(42, 44, 69));

        LimitLine ll1 = new LimitLine(10, "Index 10");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10, 10, 0);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);

        xAxis = mChartCanvas.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(context.getResources().getColor(ColorIds.white));

        yAxis = mChartCanvas.getAxisLeft();
        yAxis.removeAllLimitLines();
        // Fixed 0..300 y range, the same as createChart uses.
        yAxis.setAxisMaximum(300f);
        yAxis.setAxisMinimum(0f);
        yAxis.enableGridDashedLine(10, 10, 0);
        yAxis.setDrawZeroLine(false);
        yAxis.setTextColor(context.getResources().getColor(ColorIds.white));
        yAxis.setDrawLimitLinesBehindData(true);

        mChartCanvas.getAxisRight().setEnabled(false);

        ArrayList<Entry> values = new ArrayList<>();
        for(int i = 0; i < buffer.length; i++) {
            values.add(new Entry(i, buffer[i]));
        }

        LineDataSet set1;
        // If the chart already holds a data set, its first set gets the new values in place and
        // both the data and the chart are told to recompute; otherwise a new styled set is built.
        if (mChartCanvas.getData() != null && mChartCanvas.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChartCanvas.getData().getDataSetByIndex(0);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValues(values);
            mChartCanvas.setScaleEnabled(true);

            mChartCanvas.getData().notifyDataChanged();
            mChartCanvas.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "心率");

            set1.setColor(context.getResources().getColor(ColorIds.back_dark_green));

            set1.setCircleColor(Color.BLACK);

            set1.setLineWidth(1f);

            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);

            set1.setDrawFilled(true);

            set1.setDrawCircles(false);
            set1.setDrawValues(false);

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                set1.setFillDrawable(ContextCompat.getDrawable(context, DrawableRes.fade_red));
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList dataSets = new ArrayList();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChartCanvas.setScaleEnabled(true);
            mChartCanvas.setData(data);
        }
        // Applied after the data is attached; with pointCnt 500 at most 500 x units show at once,
        // so a longer buffer must be scrolled.
        mChartCanvas.setVisibleXRangeMaximum(pointCnt);
        mChartCanvas.invalidate();
        mChartCanvas.refreshDrawableState();

        Legend l = mChartCanvas.getLegend();
        l.setTextColor(context.getResources().getColor(ColorIds.back_dark_green));
        l.setForm(Legend.LegendForm.LINE);

        return mChartCanvas;
    }

    /**
     * Builds the read-only chart with no data; mHandlerChart attaches its data set on the first
     * message and refreshes it afterwards, so this must run before that message.
     */
    public LineChart createChart(Context context) {
        this.context = context;
        mChart = new LineChart(context);
        mChart.setDrawGridBackground(false);

        mChart.setNoDataText("");
        mChart.setDescription(null);

        // disable touch gestures
        mChart.setTouchEnabled(false);

        // disable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setHighlightPerDragEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        XAxis xAxis;
        {   // // X-Axis Style // //
            xAxis = mChart.getXAxis();

            xAxis.setDrawLabels(true);
        }
        YAxis yAxis;
        {   // // Y-Axis Style // //
            yAxis = mChart.getAxisLeft();

            yAxis.setDrawLabels(true);
            mChart.getAxisRight().setDrawLabels(true);
        }

        // setup
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        mChart.setBackgroundColor(Color.rgb(42, 44, 69));

        LimitLine ll1 = new LimitLine(10, "Index 10");
        ll1.setLineWidth(4f);
        ll1.enableDashedLine(10, 10, 0);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(10f);

        xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(context.getResources().getColor(ColorIds.white));


        yAxis = mChart.getAxisLeft();
        yAxis.removeAllLimitLines();
        yAxis.setAxisMaximum(300f);
        yAxis.setAxisMinimum(0f);
        yAxis.enableGridDashedLine(10, 10, 0);
        yAxis.setDrawZeroLine(false);
        yAxis.setTextColor(context.getResources().getColor(ColorIds.white));
        yAxis.setDrawLimitLinesBehindData(true);

        mChart.getAxisRight().setEnabled(false);

        Legend l = mChart.getLegend();
        l.setTextColor(context.getResources().getColor(ColorIds.back_dark_green));
        l.setForm(Legend.LegendForm.LINE);

        return mChart;
    }

    @SuppressLint("HandlerLeak")
    public static Handler scatterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ArrayList<Entry> scatterValues = new ArrayList<Entry>();
            ArrayList<Entry> diagonalValues = new ArrayList<Entry>();
            // 对角线 y = x 作为参考
            for(int i = 0; i < 100; i++) {
                // Points (0,0) to (1782,1782) in steps of 18, inside the 0..2000 range that
                // createScatterChart gives both axes.
                diagonalValues.add(new Entry(i*18, i*18));
            }

            // Nothing is drawn until at least three raw samples exist; scatterChart must already
            // exist by then.
            if (rawPos > 2) {
                for (int i = 1; i < 500; i++) {
                    // 窗口左移，末尾补入新数据
                    if (i + screenStep >= screenPointCnt) {
                        // A slot not yet written (at or past rawPos) is a gap: the read waits on it.
                        if (rawIndex - skipCount >= rawPos || raw[rawIndex - skipCount] == -1) {
                            // rawIndex still advances below while skipCount grows with it, so the
                            // same raw index is retried. Example: rawPos 5, rawIndex 5, skipCount
                            // 0 gives 5 >= 5, so 80 is shown and skipCount becomes 1; the next
                            // message has rawIndex 6 and reads raw[5] once it exists.
                            skipCount++;
                            // The gap value 80 is stored as it is, not multiplied by ten as
                            // appendRawData does with real samples.
                            scatterEntries[i] = 80;
                        } else {
                            scatterEntries[i] = raw[rawIndex - skipCount];
                        }
                        rawIndex++;
                    } else {
                        // Only slots with i + screenStep < 500 come here, so the read stays inside
                        // the window.
                        scatterEntries[i] = scatterEntries[i + screenStep];
                    }
                    // 值为0的点尚未写入，跳过
                    if (scatterEntries[i] != 0 && scatterEntries[i - 1] != 0) {
                        scatterValues.add(new Entry(scatterEntries[i], scatterEntries[i-1]));
                    }
                }
                ScatterDataSet set1;
                set1 = new ScatterDataSet(scatterValues, "RR间期");
                set1.setColor(ColorTemplate.COLORFUL_COLORS[0]);
                set1.setScatterShape(ScatterChart.ScatterShape.SQUARE);
                set1.setScatterShapeSize(4);
                ScatterDataSet set3;
                set3 = new ScatterDataSet(diagonalValues, "");
                set3.setColor(Color.WHITE);
                set3.setScatterShape(ScatterChart.ScatterShape.SQUARE);
                set3.setScatterShapeSize(0.5f);

                ArrayList dataSets = new ArrayList();
                dataSets.add(set3);
                dataSets.add(set1);

                ScatterData data = new ScatterData(dataSets);
                // Replaces the whole data object on each message instead of updating a set in
                // place.
                scatterChart.setData(data);

                scatterChart.invalidate();
            }
        }
    };

    /**
     * Sets up the scatter chart that scatterHandler fills; both axes span 0..2000, so current and
     * previous values share one scale.
     */
    public ScatterChart createScatterChart(Context context) {
        this.context = context;
        scatterChart = new ScatterChart(context);
        scatterChart.setDrawGridBackground(false);

        scatterChart.setNoDataText("");
        scatterChart.setDescription(null);

        // disable touch gestures
        scatterChart.setTouchEnabled(false);

        // enable scaling and dragging
        scatterChart.setDragEnabled(true);
        scatterChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        scatterChart.setPinchZoom(true);

        // setup
        scatterChart.animateX(2000, Easing.EasingOption.EaseInOutQuart);
        scatterChart.setBackgroundColor(Color.rgb(42, 44, 69));

        Legend l = scatterChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);

        YAxis yAxis;
        {   // // Y-Axis Style // //
            yAxis = scatterChart.getAxisLeft();
            yAxis.removeAllLimitLines();
            yAxis.setAxisMaximum(2000f);
            yAxis.setAxisMinimum(0f);
            yAxis.setDrawGridLines(false);
            yAxis.setDrawZeroLine(false);
            yAxis.setTextColor(context.getResources().getColor(ColorIds.white));

            yAxis.setDrawLimitLinesBehindData(true);
            scatterChart.getAxisRight().setEnabled(false);

            XAxis xAxis;
            {   // // X-Axis Style // //
                xAxis = scatterChart.getXAxis();
                xAxis.removeAllLimitLines();
                xAxis.setAxisMaximum(2000f);
                xAxis.setAxisMinimum(0f);

                xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
                // Overrides the call just above; the axis ends up at the bottom.
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setTextColor(context.getResources().getColor(ColorIds.white));
            }
        }
        return scatterChart;
    }

    /**
     * Must stay below pointCnt: static initializers run in textual order, and declared earlier it
     * would see pointCnt as 0 and get length 0.
     */
    public static int[] displayArray = new int[pointCnt];
    /**
     * Count of gap slots mHandlerChart has shown; it keeps historyPos - skipped on the first
     * history slot not yet displayed.
     */
    public static int skipped = 0;
    /**
     * Plays the same role for scatterHandler against raw and rawIndex.
     */
    public static int skipCount = 0;

    @SuppressLint("HandlerLeak")
    public static Handler mHandlerChart = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ArrayList<Entry> values = new ArrayList<>();

            for(int i = 0; i < pointCnt; i++) {
                if (i+step >= pointCnt) {
                    // 数据窗超出当前有效的位置之后，取数期间，默认查找下一个
                    if (historyPos-skipped >= history.length || history[historyPos-skipped] == -1) {
                        // 跳过 -1
                        skipped++;
                        // historyPos still advances below while skipped grows with it, so the same
                        // history slot is tried again. Example: historyPos 200 and skipped 10 read
                        // history[190]; if it is -1, skipped becomes 11 and historyPos 201, so the
                        // next message reads history[190] again.
                        displayArray[i] = 40;
                    } else {
                        displayArray[i] = history[historyPos-skipped];
                    }
                    historyPos++;
                } else {
                    // Only slots with i + step < pointCnt come here, so the read stays in bounds.
                    displayArray[i] = displayArray[i + step];
                }
                values.add(new Entry(i, displayArray[i]));
            }

            LineDataSet set1;
            // The first message builds and styles the data set; later messages only replace its
            // values and notify the data and chart so ranges are recomputed.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                set1.setDrawCircles(false);
                set1.setDrawValues(false);
                set1.setValues(values);

                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            } else {
                set1 = new LineDataSet(values, "心率");

                set1.setColor(context.getResources().getColor(ColorIds.back_dark_green));
                set1.setCircleColor(Color.BLACK);
                set1.setLineWidth(1f);
                set1.setCircleRadius(3f);

                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9f);

                set1.setDrawFilled(true);

                set1.setDrawCircles(false);
                set1.setDrawValues(false);

                if (Utils.getSDKInt() >= 18) {
                    // fill drawable only supported on api level 18 and above
                    set1.setFillDrawable(ContextCompat.getDrawable(context, DrawableRes.fade_red));
                } else {
                    set1.setFillColor(Color.BLACK);
                }
                ArrayList set = new ArrayList();
                set.add(set1);

                LineData lineData = new LineData(set);

                mChart.setData(lineData);
            }

            // 指定最大拉伸级别，超过后无法拉升，这样可以保证一屏显示 pointCnt 个点
            mChart.setVisibleXRangeMaximum(pointCnt);
            mChart.invalidate();
        }
    };
}
