/*
 * Buffers streamed values in static arrays and draws them with MPAndroidChart: a scrolling line
 * chart of the sample stream, a scatter chart pairing consecutive intervals, and a history chart
 * of a whole given array. Producers push 64-value frames through SetBuffer and 6-value frames
 * through SetPointBuffer; each message posted to handler or PointHandler reads one new value into
 * a 500-slot window and redraws. All state is static, so every instance and both handlers share
 * the same buffers, cursors and chart references. Unfilled sample slots hold -1 and unfilled
 * interval slots hold 0, and the handlers treat both as not yet arrived.
 */
package com.lorretra.health.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.lorretra.health.R;

import java.util.ArrayList;

/**
 * Every field is static, so building another chart replaces the one the handlers draw into.
 */
public class ChartManager {

    /**
     * Overwritten by each create method; the last call wins, and handler reads it for colours and
     * the fill drawable.
     */
    private static Context mContext;
    private static LineChart mChart;
    /**
     * Window slots i >= pointNum - moveStep read new samples and the others copy the slot moveStep
     * to their right; with 1, only slot 499 reads a sample per message.
     */
    public static int moveStep = 1;
    /**
     * The sample read is buffer[dataIndex - wrongNum], and dataIndex grows on every read, hit or
     * miss.
     */
    public static int dataIndex = 0;
    /**
     * Counts reads that found -1, so subtracting it makes each miss retry the same slot.
     */
    public static int wrongNum = 0;
    /**
     * valuesY is sized from this once at class load, so changing it later without replacing
     * valuesY breaks the window indexing.
     */
    public static int pointNum = 500;

    public static int frameIndex = 0;
    /**
     * 60000 slots hold 937 full 64-value frames plus the first 32 values of a 938th.
     */
    public static int[] buffer = new int[60000];
    public static int[] valuesY = new int[pointNum];

	/**
	 * Both the count of stored intervals and the next write position in pointbuffer.
	 */
	public static int thisPointLen = 0;
	public static int pointdataIndex = 0;
	public static int pointwrongNum = 0;

    public static int pointframeIndex = 0;
    public static int[] pointbuffer = new int[60000];
    private static ScatterChart mPointChart;
    public static int pointpointLen;
    public static int pointmoveStep = 1;
    public static int pointpointNum = 500;
    /**
     * Sized once from pointpointNum at class load, like valuesY.
     */
    public static int[] pointValue = new int[pointpointNum];


    private static int historyPointNum = 1300;
    private static LineChart mHistoryChart;

    //返回缓存值
    public static int[] GetBuffer() {
        // Returns the live static array itself, so writes by either side are seen by the other.
        return buffer;
    }

    //处理数据
    public static void SetBuffer(int[] values) {
        // Frame n starts at n * 64, e.g. frame 937 starts at 59968, stores 32 values and stops at
        // the end of the buffer; values needs at least 64 entries for frames that fit.
        int pos = frameIndex * 64;
        for (int i = 0; i < 64; i++) {
            if (pos + i >= buffer.length) {
                break;
            }
            buffer[pos + i] = values[i];
        }
        // Advances even when the frame was cut short or dropped, so later frames write nothing.
        frameIndex++;
    }

	//心跳间期
	public static void SetPointBuffer(int[] values) {
		// Only non-zero values of the first six are kept, each multiplied by 10 and appended at
		// thisPointLen, so a frame adds between 0 and 6 entries; once the buffer is full they are
		// dropped.
		for (int i = 0; i < 6; i++) {
			if(values[i] != 0 && thisPointLen < pointbuffer.length) {
				pointbuffer[thisPointLen] = values[i] * 10;
				thisPointLen ++;
			}
		}
		// Counts frames, including those that stored no interval.
		pointframeIndex++;
	}

    //初始化
    public ChartManager() {
        // Because buffer is static, any new instance wipes every stored sample; -1 is the marker
        // handler treats as not yet arrived.
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = -1;
        }
    }

    //清除数据
    public void clearChartBuffer()
    {
        // Only the samples are reset; frameIndex, dataIndex and wrongNum keep their values, so
        // writing and reading continue at the old positions.
        for(int i=0; i<buffer.length; i++){
            buffer[i] = -1;
        }
    }

    /**
     * new Handler() binds to the Looper of the thread that initialises ChartManager, so that
     * thread needs a Looper and messages run on it; createPointChart must have run before the
     * first message.
     */
    @SuppressLint("HandlerLeak")
	public static  Handler PointHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// referenceValues is a white diagonal of near-invisible points from (0,0) to
			// (1782,1782), drawn under the real data as a reference line.
			ArrayList<Entry> values = new ArrayList<>();
			ArrayList<Entry> referenceValues = new ArrayList<>();
			for (int i = 0; i < 100; i++) {
				referenceValues.add(new Entry(i * 18,i * 18));
			}
			// With 2 or fewer stored intervals a message draws nothing and the read cursor does
			// not move.
			if(thisPointLen > 2){
				// The loop starts at 1 so pointValue[i - 1] exists; pointValue[0] is never written
				// and stays 0, so the pair at i = 1 is always skipped.
				for (int i = 1; i <  500 ; i++) {
					if (pointmoveStep + i >= pointpointNum) {
						// When the next interval is not available (0, or -1), pointwrongNum grows
						// so later reads step back and retry the same slot; the point shows 80
						// meanwhile.
						if (pointbuffer[pointdataIndex - pointwrongNum] <= 0) {
							pointwrongNum++;
							pointValue[i] = 80;
						} else {
							pointValue[i] = pointbuffer[pointdataIndex - pointwrongNum];
						}
						pointdataIndex++;
					} else {
						// Shifts the window left by pointmoveStep, dropping the oldest interval.
						pointValue[i] = pointValue[i + pointmoveStep];
					}

					// Each point is (interval, previous interval); e.g. 450 then 470 plots at
					// (470, 450). Zero slots, never yet filled, are skipped, while the 80
					// placeholder is plotted.
					if(pointValue[i] != 0 && pointValue[i - 1] != 0) {
						values.add(new Entry(pointValue[i], pointValue[i - 1]));
					}
				}

				// create a dataset and give it a type
				ScatterDataSet set1 = new ScatterDataSet(values, "RR间期");
				set1.setColor(ColorTemplate.COLORFUL_COLORS[0]);
				set1.setScatterShape(ScatterChart.ScatterShape.SQUARE);
				set1.setScatterShapeSize(4f);

				ScatterDataSet set2 = new ScatterDataSet(referenceValues, "");
				set2.setColor(Color.WHITE);
				set2.setScatterShape(ScatterChart.ScatterShape.SQUARE);
				set2.setScatterShapeSize(0.5f);
				ArrayList<IScatterDataSet> dataSets = new ArrayList<> ();
				// Adding the reference set first puts it under the real points.
				dataSets.add(set2);
				dataSets.add(set1);
				ScatterData data = new ScatterData(dataSets);
				// A whole new ScatterData replaces the old one on every message.
				mPointChart.setData(data);
				mPointChart.invalidate();
			}
		}
	};

    /**
     * Bound to the Looper of the class-initialising thread like PointHandler; createLineChart must
     * have run first, since mChart is used unchecked.
     */
    @SuppressLint("HandlerLeak")
    public static  Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<Entry> valuesY1 = new ArrayList<>();
            for (int i = 0; i < pointNum; i++) {
                // Miss trace: dataIndex 10, wrongNum 0, buffer[10] == -1 gives wrongNum 1, a 40
                // placeholder and dataIndex 11, so the next read is again buffer[10].
                if (moveStep + i >= pointNum) {//超出预存
                    if (buffer[dataIndex - wrongNum] == -1) {
                        wrongNum++;
                        valuesY[i] = 40;
                    } else {
                        valuesY[i] = buffer[dataIndex - wrongNum];
                    }
                    dataIndex++;
                } else {
                    valuesY[i] =valuesY[i + moveStep];
                }
                // x is the window slot, not the sample's position in buffer.
                valuesY1.add(new Entry(i, valuesY[i]));
            }

            // The first message builds and styles the dataset; later ones only swap its values and
            // notify the chart.
            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {//有图像
                LineDataSet dd = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                dd.setDrawCircles(false);
                dd.setDrawValues(false);
                dd.setValues(valuesY1);
                mChart.getData().notifyDataChanged();
                mChart.notifyDataSetChanged();
            }else{//无图像
                LineDataSet dd = new LineDataSet(valuesY1, "心率");
                dd.setColor(mContext.getResources().getColor(R.color.back_dark_green));
                dd.setCircleColor(Color.BLACK);
                dd.setLineWidth(1f);
                dd.setCircleRadius(3f);
                dd.setDrawCircleHole(false);
                dd.setValueTextSize(9f);
                dd.setDrawFilled(true);
                dd.setDrawCircles(false);
                dd.setDrawValues(false);
                if (Utils.getSDKInt() >= 18) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.fade_red);
                    dd.setFillDrawable(drawable);
                } else {
                    dd.setFillColor(Color.BLACK);
                }
                ArrayList<ILineDataSet> sets = new ArrayList<>();
                sets.add(dd);
                LineData data = new LineData(sets);
                mChart.setData(data);
            }
            // Keeps the whole 500-slot window visible at once.
            mChart.setVisibleXRangeMaximum(pointNum);
            mChart.invalidate();
        }
    };

	/**
	 * Replaces mPointChart and mContext, so PointHandler draws into the chart built by the latest
	 * call.
	 */
	public ScatterChart createPointChart(Context context) {
		mContext = context;
		mPointChart = new ScatterChart(context);
		mPointChart.setDrawGridBackground(false);
		mPointChart.setNoDataText("");

		// no description text
		mPointChart.setDescription(null);

		// disable touch gestures
		mPointChart.setTouchEnabled(false);

		mPointChart.setDragEnabled(true);
		mPointChart.setScaleEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		mPointChart.setPinchZoom(true);

		mPointChart.animateX(2000, Easing.EasingOption.EaseInOutQuart);
		// set an alternative background color
		mPointChart.setBackgroundColor(Color.rgb(42,44,69));
		Legend l = mPointChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		// Both axes are fixed to 0–2000, matching intervals scaled ×10 by SetPointBuffer, e.g. a
		// raw 150 plots at 1500.
		YAxis leftAxis = mPointChart.getAxisLeft();
		leftAxis.removeAllLimitLines(); // reset all limit lines to
		// avoid overlapping lines
		leftAxis.setAxisMaximum(2000f);
		leftAxis.setAxisMinimum(0f);
		leftAxis.setDrawGridLines(false);
		leftAxis.setDrawZeroLine(false);
		leftAxis.setTextColor(context.getResources().getColor(R.color.white));

		// limit lines are drawn behind data (and not on top)
		leftAxis.setDrawLimitLinesBehindData(true);

		mPointChart.getAxisRight().setEnabled(false);

		XAxis x = mPointChart.getXAxis();
		x.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
		x.setAxisMaximum(2000f);
		x.setAxisMinimum(0f);
		x.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
		x.setPosition(XAxis.XAxisPosition.BOTTOM);
		x.setDrawGridLines(false);
		x.setTextColor(context.getResources().getColor(R.color.white));

		return mPointChart;

	}

    /**
     * Replaces mChart and mContext; handler draws into the chart from the latest call.
     */
    public LineChart createLineChart(Context context) {
        mContext = context;

        mChart = new LineChart(context);
        mChart.setDrawGridBackground(false);
        mChart.setNoDataText("");

        // no description text
        mChart.setDescription(null);

        // disable touch gestures
        mChart.setTouchEnabled(false);

		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);

        mChart.setHighlightPerDragEnabled(false);
		mChart.setHighlightPerTapEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);
        mChart.getXAxis().setDrawLabels(true);
        mChart.getAxisLeft().setDrawLabels(true);
        mChart.getAxisRight().setDrawLabels(true);

        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        // set an alternative background color
		mChart.setBackgroundColor(Color.rgb(42,44,69));

        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);

        XAxis x = mChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
		x.setTextColor(context.getResources().getColor(R.color.white));

        // The range is fixed to 0–300, so the 40 placeholder stays visible while samples above 300
        // fall outside it.
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to
        // avoid overlapping lines
        leftAxis.setAxisMaximum(300f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
		leftAxis.setTextColor(context.getResources().getColor(R.color.white));

        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);

        mChart.getAxisRight().setEnabled(false);

		Legend l = mChart.getLegend();
		l.setTextColor(context.getResources().getColor(R.color.back_dark_green));
		l.setForm(Legend.LegendForm.LINE);
		return mChart;
    }

    /**
     * Builds a new chart each call and plots every value of the given array with its index as x;
     * the text data set by handler is not used.
     */
    public  LineChart createHistoryChart(Context context, int[] buffer) {
        Log.d("ChartManager", "buffer length = "+buffer.length);
        mContext = context;

        mHistoryChart = new LineChart(context);

		mHistoryChart.enableScroll();
        mHistoryChart.setDrawGridBackground(false);
        mHistoryChart.setNoDataText("");

        // no description text
        mHistoryChart.setDescription(null);

        // enable touch gestures
        mHistoryChart.setTouchEnabled(true);

        // enable scaling and dragging
        mHistoryChart.setDragEnabled(true);
        mHistoryChart.setScaleEnabled(true);

        mHistoryChart.setHighlightPerDragEnabled(true);
        mHistoryChart.setHighlightPerTapEnabled(true);
        // if disabled, scaling can be done on x- and y-axis separately
        mHistoryChart.setPinchZoom(true);
        mHistoryChart.getXAxis().setDrawLabels(true);
        mHistoryChart.getAxisLeft().setDrawLabels(true);
        mHistoryChart.getAxisRight().setDrawLabels(true);

        mHistoryChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
        // set an alternative background color
		mHistoryChart.setBackgroundColor(Color.rgb(42,44,69));
        LimitLine ll = new LimitLine(10f, "Index 10");
        ll.setLineWidth(4f);
        ll.enableDashedLine(10f, 10f, 0f);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setTextSize(10f);

        XAxis x = mHistoryChart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setDrawGridLines(false);
	    x.setTextColor(context.getResources().getColor(R.color.white));
        YAxis leftAxis = mHistoryChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to
        // avoid overlapping lines
        leftAxis.setAxisMaximum(300f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
	    leftAxis.setTextColor(context.getResources().getColor(R.color.white));
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);

        mHistoryChart.getAxisRight().setEnabled(false);

        ArrayList<Entry> valuesY1 = new ArrayList<>();
        //设置数据
        for (int i = 0; i < buffer.length; i++) {
            // A caller passing GetBuffer() also plots its -1 placeholders.
            valuesY1.add(new Entry(i, buffer[i]));
        }

            if (mHistoryChart.getData() != null &&
                    mHistoryChart.getData().getDataSetCount() > 0) {

                LineDataSet dd = (LineDataSet) mHistoryChart.getData().getDataSetByIndex(0);

                dd.setDrawCircles(false);
                dd.setDrawValues(false);
                dd.setValues(valuesY1);
				mHistoryChart.setScaleEnabled(true);
                mHistoryChart.getData().notifyDataChanged();
                mHistoryChart.notifyDataSetChanged();
            } else {
                LineDataSet dd = new LineDataSet(valuesY1, "心率");
                dd.setColor(mContext.getResources().getColor(R.color.back_dark_green));
                dd.setCircleColor(Color.BLACK);
                dd.setLineWidth(1f);
                dd.setDrawCircleHole(false);
                dd.setValueTextSize(9f);
		        dd.setDrawFilled(true);
				dd.setDrawCircles(false);
				dd.setDrawValues(false);
		        if (Utils.getSDKInt() >= 18) {
			        // fill drawable only supported on api level 18 and above
			        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
			        dd.setFillDrawable(drawable);
		        } else {
			        dd.setFillColor(Color.BLACK);
		        }

                ArrayList<ILineDataSet> sets = new ArrayList<>();
                sets.add(dd);

                LineData data = new LineData(sets);
                mHistoryChart.setScaleEnabled(true);
                mHistoryChart.setData(data);
            }
		// Shows at most 500 points at a time; e.g. 1300 values leave 800 to reach by dragging or
		// scaling.
		mHistoryChart.setVisibleXRangeMaximum(pointNum);
        mHistoryChart.invalidate();
		mHistoryChart.refreshDrawableState();
		Legend l = mHistoryChart.getLegend();
		l.setTextColor(context.getResources().getColor(R.color.back_dark_green));
		l.setForm(Legend.LegendForm.LINE);
        return mHistoryChart;
    }

}
