/*
 * Shows a cancellable report dialog with two charts built from one SingleResult: a line chart of
 * the pulse waveform samples and a scatter chart pairing each RR interval with the next one.
 * showHistoryDialog inflates the layout, styles both charts, loads their data through setData and
 * shows the dialog. Only after that does it swap the window content to the inflated view. Four
 * help controls, two per chart, open a bottom list popup. The popup's first item launches an
 * in-app explanation activity and its second opens a web page through WebViewActivity. The popup
 * is kept in one static field that each help tap overwrites.
 */
package com.lorretra.health.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.lorretra.health.FeaturesLineAskActivity;
import com.lorretra.health.R;
import com.lorretra.health.WavePointAskActivity;
import com.lorretra.health.WebViewActivity;
import com.lorretra.health.response.model.SingleResult;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HistoryDialog {

    /**
     * Typeface applied to the axis labels and value text of both charts; it is read each time the
     * charts are styled, so it must be assigned before showHistoryDialog to take effect.
     */
    protected static Typeface tfLight;
    /**
     * Each help tap builds a new popup and overwrites this reference.
     */
    private static BasePopupView popupView;

    /**
     * titleText heads the dialog and reportText fills the text block under the charts;
     * singleResult must not be null, since setData reads it directly.
     */
    public static void showHistoryDialog(Context context, SingleResult singleResult, String titleText, String reportText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.report_dialog_bg);
        builder.setInverseBackgroundForced(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_history, null);

        TextView dialog_history_title_textview = view.findViewById(R.id.dialog_history_title_textview);
        LinearLayout dialog_history_line_ask_click = view.findViewById(R.id.dialog_history_line_ask_click);
        ImageButton dialog_history_line_ask_click1 = view.findViewById(R.id.dialog_history_line_ask_click1);
        LineChart dialog_history_line_chart = view.findViewById(R.id.dialog_history_line_chart);
        LinearLayout dialog_history_point_ask_click = view.findViewById(R.id.dialog_history_point_ask_click);
        ImageButton dialog_history_point_ask_click1 = view.findViewById(R.id.dialog_history_point_ask_click1);
        ScatterChart dialog_history_point_chart = view.findViewById(R.id.dialog_history_point_chart);
        TextView dialog_history_report_textview = view.findViewById(R.id.dialog_history_report_textview);
        Button dialog_history_close_btn = view.findViewById(R.id.dialog_history_close_btn);

        setLineChartViewSet(dialog_history_line_chart);
        setScatterChartViewSet(dialog_history_point_chart);

        AlertDialog creat = builder.create();
        //设置Dialog背景
        creat.getWindow().setBackgroundDrawableResource(R.drawable.report_bg);
        //设置dialog内容
        dialog_history_title_textview.setText(titleText);
        setData(context, dialog_history_point_chart, dialog_history_line_chart, singleResult);
        dialog_history_report_textview.setText(reportText);

        // show() comes first because content set before it would be replaced when the dialog
        // builds its own layout on first show; this is why the builder was never given the view.
        creat.show();
        creat.getWindow().setContentView(view);
        // Clearing these flags lets focusable views in the replaced content receive focus and
        // input.
        creat.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置dialog宽高
        WindowManager.LayoutParams params = creat.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        creat.getWindow().setAttributes(params);
        //设置Dialog位置
        creat.getWindow().setGravity(Gravity.CENTER);
        //设置动画,style样式
        creat.getWindow().setWindowAnimations(R.style.AnimTop);

        // Unlike the calibration dialog, this one closes on back press and on outside taps.
        creat.setCancelable(true);
        creat.setCanceledOnTouchOutside(true);
        dialog_history_close_btn.setOnClickListener(v -> creat.dismiss());
        // Each chart has two tap targets, a row and an icon button, and both are wired to the same
        // help action.
        dialog_history_line_ask_click.setOnClickListener(v -> jumpToLineAsk(context));
        dialog_history_line_ask_click1.setOnClickListener(v -> jumpToLineAsk(context));
        dialog_history_point_ask_click.setOnClickListener(v -> jumpToPointAsk(context));
        dialog_history_point_ask_click1.setOnClickListener(v -> jumpToPointAsk(context));

    }

    /**
     * Offers a two-item bottom list. Position 0 starts FeaturesLineAskActivity with the shared
     * intent, and position 1 opens the pulse-waveform explainer page in WebViewActivity. The list
     * has only two items, so the switch needs no default.
     */
    private static void jumpToLineAsk(Context context) {
        // The intent is built before the popup and gets its target class only when the first item
        // is picked.
        Intent intentAsk = new Intent();
        popupView = new XPopup.Builder(context)
                .isDarkTheme(false)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .borderRadius(XPopupUtils.dp2px(context, 15))
                .asBottomList("选择查看方式", new String[]{"文档", "视频"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    case 0:
                                        intentAsk.setClass(context, FeaturesLineAskActivity.class);
                                        context.startActivity(intentAsk);
                                        break;
                                    case 1:
                                        // WebViewActivity receives its title and address as a Gson
                                        // JSON string of WebViewOpenData, not as separate extras.
                                        WebViewActivity.WebViewOpenData webViewOpenData = new WebViewActivity.WebViewOpenData("看懂特征脉搏图", "https://mp.weixin.qq.com/s/3z548LKH5y7fjNCXCBRKFQ");
                                        WebViewActivity.Start(context, new Gson().toJson(webViewOpenData));
                                        break;
                                }

                            }
                        });
        popupView.show();
    }

    /**
     * Same flow as jumpToLineAsk, but item 0 starts WavePointAskActivity and item 1 opens the RR
     * interval explainer page.
     */
    private static void jumpToPointAsk(Context context) {
        Intent intentAsk = new Intent();
        popupView = new XPopup.Builder(context)
                .isDarkTheme(false)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .borderRadius(XPopupUtils.dp2px(context, 15))
                .asBottomList("选择查看方式", new String[]{"文档", "视频"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                switch (position) {
                                    case 0:
                                        intentAsk.setClass(context, WavePointAskActivity.class);
                                        context.startActivity(intentAsk);
                                        break;
                                    case 1:
                                        WebViewActivity.WebViewOpenData webViewOpenData = new WebViewActivity.WebViewOpenData("看懂RR间期", "https://mp.weixin.qq.com/s/zFfnj5EUMq4kLkiyx5yTeA");
                                        WebViewActivity.Start(context, new Gson().toJson(webViewOpenData));
                                        break;
                                }

                            }
                        });
        popupView.show();
    }

    /**
     * Fills the two charts independently: a null or empty list leaves its own chart without data,
     * and the other chart is still filled. Each filled chart is invalidated so it redraws at once.
     */
    private static void setData(Context context, ScatterChart scatterChart, LineChart lineChart, SingleResult singleResult) {

        if (singleResult.getRRInterval() != null && singleResult.getRRInterval().size() > 0) {

            ArrayList<Entry> values = new ArrayList<>();
            // Consecutive intervals are paired, with the earlier one as x and the later one as y,
            // giving n-1 points for n intervals. Example: [800, 820, 790] yields (800, 820) and
            // (820, 790). A single interval yields no points but still sets an empty data set.
            Integer exValue = singleResult.getRRInterval().get(0);
            for (int i = 1; i < singleResult.getRRInterval().size(); i++) {
                values.add(new Entry(exValue, singleResult.getRRInterval().get(i)));
                exValue = singleResult.getRRInterval().get(i);
            }

            // Points are sorted by ascending x because the charting library's data sets look
            // entries up by x and expect that order. The sort is stable, so points with equal x
            // keep their input order.
            Collections.sort(values, new Comparator<Entry>() {
                @Override
                public int compare(Entry entry, Entry t1) {
                    // Rounding changes nothing here, since every x came from an Integer;
                    // subtracting in this order gives ascending x.
                    return Math.round(entry.getX()) - Math.round(t1.getX());
                }
            });

            // The hole color matches the shape color, so each point renders as a small dot in a
            // single color.
            ScatterDataSet set1 = new ScatterDataSet(values, "RR 间期");
            set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            set1.setScatterShapeHoleColor(ColorTemplate.rgb("#2ecacd"));
            set1.setScatterShapeHoleRadius(1f);
            set1.setColor(ColorTemplate.rgb("#2ecacd"));
            set1.setScatterShapeSize(1f);

            ArrayList<IScatterDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets
            ScatterData data = new ScatterData(dataSets);
            data.setValueTypeface(tfLight);
            data.setDrawValues(false);
            scatterChart.setData(data);

            scatterChart.invalidate();
        }

        // Each pulse sample becomes a point with its list index as x and its value as y, so x runs
        // from 0 to size-1 and is already sorted.
        if (singleResult.getPulseWave() != null && singleResult.getPulseWave().size() > 0) {

            ArrayList<Entry> values2 = new ArrayList<>();
            for (int i = 0; i < singleResult.getPulseWave().size(); i++) {
                values2.add(new Entry(i, singleResult.getPulseWave().get(i)));
            }

            LineDataSet set1;

            // create a dataset and give it a type
            set1 = new LineDataSet(values2, "单心率周期脉搏波形");
            // Cubic Bezier mode at intensity 0.2 smooths the sampled wave. Circles are off, so the
            // circle radius and color set below have no visible effect unless circles are turned
            // on.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setLineWidth(1.8f);
            set1.setCircleRadius(4f);
            set1.setDrawFilled(true);
            set1.setCircleColor(ColorTemplate.rgb("#31c17c"));
            set1.setHighLightColor(ColorTemplate.rgb("#31c17c"));
            set1.setColor(ColorTemplate.rgb("#43ea80"));
            // The gradient drawable fill is used on API 18 and above; older versions fall back to
            // a flat fill color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_green);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(ColorTemplate.rgb("#38f8d4"));
            }
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            // The area under the wave is filled down to the left axis minimum, which
            // setLineChartViewSet fixes at 0, so the fill reaches the bottom of the axis.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return lineChart.getAxisLeft().getAxisMinimum();
                }
            });

            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.setValueTypeface(tfLight);
            data.setDrawValues(false);

            // set data
            lineChart.setData(data);
            lineChart.invalidate();
        }

    }

    /**
     * Line chart styling: touch stays on for highlighting, but drag and scale are off so the
     * waveform stays fixed. The legend, description, grid background and right axis are hidden.
     */
    private static void setLineChartViewSet(LineChart lineChart) {
        // no description text
        lineChart.getDescription().setEnabled(false);
        // enable touch gestures
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setMaxHighlightDistance(50);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setMaxVisibleValueCount(200);
        lineChart.setPinchZoom(true);
        //隐藏示例
        lineChart.getLegend().setEnabled(false);
        //X轴
        XAxis xAxis = lineChart.getXAxis();
        //设置坐标轴位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //坐标字体颜色
        xAxis.setTextColor(Color.WHITE);
        //数值字体
        xAxis.setTypeface(tfLight);
        //不绘制网格线
        xAxis.setDrawGridLines(false);
        //x轴上值最小间距
        xAxis.setGranularity(1f);
        //x轴最多显示条数
        xAxis.setLabelCount(5);

        //Y轴
        YAxis leftAxis = lineChart.getAxisLeft();
        // The left axis keeps at least 55 of width, the same as the scatter chart, so both plots
        // line up. Its labels are forced to exactly five evenly spaced values starting from the
        // fixed minimum of 0.
        leftAxis.setMinWidth(55);
        leftAxis.setTypeface(tfLight);
        leftAxis.setTextColor(Color.WHITE);
        //Y轴最多显示条数
        leftAxis.setLabelCount(5, true);
        //最小值
        leftAxis.setAxisMinimum(0f);
        //虚线设置 (线段长度，间隔长度，相位)
        leftAxis.enableGridDashedLine(5, 5, 0);
        //右侧列表
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Scatter chart styling follows the line chart, but both axes are fixed to the same 0 to 2000
     * range, so x and y share one scale.
     */
    private static void setScatterChartViewSet(ScatterChart scatterChart) {
        scatterChart.getDescription().setEnabled(false);
        // enable touch gestures
        scatterChart.setDrawGridBackground(false);
        scatterChart.setTouchEnabled(true);
        // enable scaling and dragging
        scatterChart.setMaxHighlightDistance(50);
        scatterChart.setDragEnabled(false);
        scatterChart.setScaleEnabled(false);
        scatterChart.setMaxVisibleValueCount(200);
        scatterChart.setPinchZoom(true);
        //隐藏示例
        scatterChart.getLegend().setEnabled(false);
        //Y轴
        YAxis leftAxis1 = scatterChart.getAxisLeft();
        //设置Y轴最小宽度
        leftAxis1.setMinWidth(55);
        leftAxis1.setTypeface(tfLight);
        leftAxis1.setTextColor(Color.WHITE);
        // With the range fixed at 0 to 2000 and five forced labels, the y labels fall at 0, 500,
        // 1000, 1500 and 2000; points above 2000 lie outside the plot.
        leftAxis1.setAxisMinimum(0f);
        //设置最大值
        leftAxis1.setAxisMaximum(2000);

        //虚线设置 (线段长度，间隔长度，相位)
        leftAxis1.enableGridDashedLine(5, 5, 0);
        //刻度线最多显示数量
        leftAxis1.setLabelCount(5, true);
        YAxis rightAxis1 = scatterChart.getAxisRight();
        rightAxis1.setEnabled(false);
        //X轴
        XAxis x = scatterChart.getXAxis();
        //x轴标签设置在底部
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        //标签颜色
        x.setTextColor(Color.WHITE);
        //标签文字样式
        x.setTypeface(tfLight);
        //禁止绘制网格线条
        x.setDrawGridLines(false);
        //值最小间距
        x.setGranularity(1f);
        //值刻度线最多显示数量
        x.setLabelCount(5, true);
        // The x axis gets the same fixed range and five forced labels, so its ticks match the y
        // axis in steps of 500.
        x.setAxisMinimum(0f);
        //设置坐标轴最大值
        x.setAxisMaximum(2000);
    }


}
