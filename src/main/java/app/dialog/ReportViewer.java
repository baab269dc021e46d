/*
 * Shows a bottom-sheet report for one measurement record, with a pulse-wave line chart, an
 * RR-interval scatter chart, the report text and help buttons. showHistoryDialog inflates the
 * view, styles both charts, fills them from the record and wires the buttons. Each help button
 * opens a bottom-list chooser that starts either a local help activity or a web page activity. The
 * static typeface is applied to every chart and axis these methods touch, and popupView keeps the
 * most recently built chooser.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.lorretra.health.FeaturesLineAskActivity;
import com.lorretra.health.WavePointAskActivity;
import com.lorretra.health.WebViewActivity;
import com.lorretra.health.response.model.SingleResult;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.resource.DrawableRes;
import app.res.LayoutRes;
import app.res.IdRes;

public abstract class ReportViewer {

    public static BasePopupView popupView;
    /**
     * Read while styling axes and filling data; this class never assigns it, so it uses whatever
     * value it holds at call time.
     */
    public static Typeface typeface;
    /**
     * The document button and the video button of one chart open the same chooser, and the view
     * argument is not used.
     */
    public static void onLineAskDocClick(Context context, View view) {
        showLineAskChooser(context);
    }

    public static void onLineAskVideoClick(Context context, View view) {
        showLineAskChooser(context);
    }

    public static void onWaveAskDocClick(Context context, View view) {
        showWavePointAskChooser(context);
    }

    public static void onWaveAskVideoClick(Context context, View view) {
        showWavePointAskChooser(context);
    }

    public static void onEmptyClick(View view) {
        //什么都不做
    }

    //波点问题对话
    public static void showWavePointAskChooser(Context context) {
        // The intent gets its target class only when the first item is chosen; one intent is
        // created per chooser and started at most once.
        final Intent intent = new Intent();
        String[] items = new String[]{"文档", "视频"};
        (popupView = new com.lxj.xpopup.XPopup.Builder(context)
                .isDarkTheme(false)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .borderRadius(XPopupUtils.dp2px(context, 15f))
                .asBottomList("选择查看方式", items, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Position 0 opens the local help activity. Position 1 serializes a title
                        // and page address to JSON for WebViewActivity.launch. Any other position
                        // does nothing.
                        switch (position) {
                            case 0:
                                intent.setClass(context, WavePointAskActivity.class);
                                context.startActivity(intent);
                                break;
                            case 1:
                                WebViewActivity.WebPageInfo webPageInfo = new WebViewActivity.WebPageInfo("看懂RR间期", "https://mp.weixin.qq.com/s/zFfnj5EUMq4kLkiyx5yTeA");
                                WebViewActivity.launch(context, new Gson().toJson(webPageInfo));
                                break;
                        }
                    }
                }))
                .show();
    }


    //折线问题对话框
    public static void showLineAskChooser(Context context) {
        final Intent intent = new Intent();
        String[] items = new String[]{"文档", "视频"};

        (popupView = new com.lxj.xpopup.XPopup.Builder(context)
                .isDarkTheme(false)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .borderRadius(XPopupUtils.dp2px(context, 15f))
                .asBottomList("选择查看方式", items, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Same two-choice flow as the wave-point chooser, with the features-line
                        // help activity and its own web page.
                        switch (position) {
                            case 0:
                                intent.setClass(context, FeaturesLineAskActivity.class);
                                context.startActivity(intent);
                                break;
                            case 1:
                                WebViewActivity.WebPageInfo webPageInfo = new WebViewActivity.WebPageInfo("看懂特征脉搏图", "https://mp.weixin.qq.com/s/3z548LKH5y7fjNCXCBRKFQ");
                                WebViewActivity.launch(context, new Gson().toJson(webPageInfo));
                                break;
                        }
                    }
                }))
                .show();

    }

    //填充折线图和散点图
    public static void fillCharts(Context context, ScatterChart rrScatterChart, LineChart pulseWaveLineChart, SingleResult record) {
        // The scatter chart changes only when the record has RR intervals; with a null or empty
        // list it keeps the data it already had.
        if (record.getRRInterval() != null && record.getRRInterval().size() > 0) {
            //把RR间期转换成一对对xy然后放入到图标上做图
            //例如  1000 1005 1020 按照这样依次放进去

            List<Entry> measureValue = new ArrayList<>();
            // Each point pairs an interval with the next one as (previous, current). Intervals
            // 1000, 1005, 1020 give (1000, 1005) and (1005, 1020), so n intervals give n - 1
            // points, and a single interval gives an empty data set.
            Integer preValue = record.getRRInterval().get(0);
            for (int i = 1; i < record.getRRInterval().size(); i++) {
                measureValue.add(new Entry(preValue, record.getRRInterval().get(i)));
                preValue = record.getRRInterval().get(i);
            }
            // Entries are ordered ascending by the rounded getX() of each entry.
            Collections.sort(measureValue, new Comparator<Entry>() {
                @Override
                public int compare(Entry o1, Entry o2) {
                    // After rounding, x values that round to the same integer compare equal and
                    // keep their order, because Collections.sort is stable.
                    return Math.round(o1.getX()) - Math.round(o2.getX());
                }
            });
            ScatterDataSet scatterDataSet = new ScatterDataSet(measureValue, "RR 间期");
            scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            scatterDataSet.setScatterShapeHoleColor(ColorTemplate.rgb("#2ecacd"));
            scatterDataSet.setScatterShapeHoleRadius(1f);
            scatterDataSet.setColor(ColorTemplate.rgb("#2ecacd"));
            scatterDataSet.setScatterShapeSize(1f);
            // A raw List lets ScatterData take it as its list of data sets; it holds only the RR
            // set.
            List list = new ArrayList<>();
            list.add(scatterDataSet);
            ScatterData mScatterData = new ScatterData(list);

            mScatterData.setValueTypeface(typeface);
            mScatterData.setDrawValues(false);
            //设置mScatterData集合
            rrScatterChart.setData(mScatterData);
            //刷新图表
            rrScatterChart.invalidate();
        }

        // Same guard for the pulse wave: the line chart is left unchanged when the list is null or
        // empty.
        if (record.getPulseWave() != null && record.getPulseWave().size() > 0) {

            List<Entry> values = new ArrayList<>();
            for (int i = 0; i < record.getPulseWave().size(); i++) {
                // The sample index becomes x (0, 1, 2, ...) and the sample value becomes y.
                values.add(new Entry(i, record.getPulseWave().get(i)));
            }

            LineDataSet set1 = new LineDataSet(values, "单心率周期脉搏波波形");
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
            set1.setFillDrawable(ContextCompat.getDrawable(context, DrawableRes.fade_green));
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            // The fill closes at the left axis minimum, which styleLineChart pins at 0, so the
            // area under the curve is shaded down to zero.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return pulseWaveLineChart.getAxisLeft().getAxisMinimum();
                }
            });
            LineData data = new LineData(set1);
            data.setValueTypeface(typeface);
            data.setDrawValues(false);
            pulseWaveLineChart.setData(data);
            pulseWaveLineChart.invalidate();
        }
    }

    /**
     * Hides the description, legend and right axis, and turns off drag and scale while touches can
     * still highlight. The left axis starts at 0 with exactly five evenly spaced labels and dashed
     * grid lines. The x axis sits at the bottom with a step of at least 1.
     */
    public static void styleLineChart(LineChart pulseWaveLineChart) {

        pulseWaveLineChart.getDescription().setEnabled(false);
        // no description text
        pulseWaveLineChart.setDrawGridBackground(false);

        // enable touch gestures
        pulseWaveLineChart.setTouchEnabled(true);

        // A highlight picks only a point within 50 dp of the touch.
        pulseWaveLineChart.setMaxHighlightDistance(50);
        pulseWaveLineChart.setDragEnabled(false);
        pulseWaveLineChart.setScaleEnabled(false);

        // Value labels would be drawn only under 200 visible entries, and fillCharts turns value
        // drawing off anyway.
        pulseWaveLineChart.setMaxVisibleValueCount(200);
        pulseWaveLineChart.setPinchZoom(true);


        pulseWaveLineChart.getLegend().setEnabled(false);

        XAxis xa = pulseWaveLineChart.getXAxis();
        xa.setPosition(XAxis.XAxisPosition.BOTTOM);
        xa.setTextColor(Color.BLACK);
        xa.setTypeface(typeface);
        xa.setDrawGridLines(false);
        xa.setGranularity(1f);
        xa.setLabelCount(5);

        YAxis leftAxis = pulseWaveLineChart.getAxisLeft();

        leftAxis.setMinWidth(55f);
        leftAxis.setTypeface(typeface);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setLabelCount(5, true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(5f, 5f, 0f);

        YAxis rightAxis = pulseWaveLineChart.getAxisRight();

        rightAxis.setEnabled(false);
    }

    /**
     * Follows styleLineChart, but both axes are fixed to 0..2000, so an RR point falls inside the
     * plotted square only when both of its intervals are between 0 and 2000.
     */
    public static void styleScatterChart(ScatterChart rrScatterChart) {
        rrScatterChart.getDescription().setEnabled(false);
        rrScatterChart.setDrawGridBackground(false);
        rrScatterChart.setTouchEnabled(true);

        rrScatterChart.setMaxHighlightDistance(50);
        rrScatterChart.setDragEnabled(false);
        rrScatterChart.setScaleEnabled(false);
        rrScatterChart.setMaxVisibleValueCount(200);
        rrScatterChart.setPinchZoom(true);
        rrScatterChart.getLegend().setEnabled(false);

        YAxis leftAxis = rrScatterChart.getAxisLeft();

        leftAxis.setMinWidth(55f);
        leftAxis.setTypeface(typeface);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(2000f);
        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setLabelCount(5, true);

        YAxis rightAxis = rrScatterChart.getAxisRight();

        rightAxis.setEnabled(false);

        XAxis xa = rrScatterChart.getXAxis();
        xa.setPosition(XAxis.XAxisPosition.BOTTOM);
        xa.setTextColor(Color.BLACK);
        xa.setTypeface(typeface);
        xa.setDrawGridLines(false);
        xa.setGranularity(1f);
        xa.setLabelCount(5, true);
        xa.setAxisMinimum(0f);
        xa.setAxisMaximum(2000f);
    }

    ///显示历史数据对话框
    public static void showHistoryDialog(final Context context, SingleResult data, String max) {
        //底部显示
        BottomSheet dialog = new BottomSheet(LayoutMode.MATCH_PARENT);
        final MaterialDialog materialDialog = new MaterialDialog(context, dialog);
        Integer noRes = -1;
        // The title text is the max argument, and the positive button has no callback of its own.
        materialDialog.title(noRes, max);
        materialDialog.positiveButton(noRes, "关闭", null);

        // The custom view is attached before show(); getCustomView afterwards returns that
        // inflated view, and its children are looked up by id below.
        DialogCustomViewExtKt.customView(materialDialog, LayoutRes.history_dialog, null, true, false, true, false);

        materialDialog.show();

        View view = DialogCustomViewExtKt.getCustomView(materialDialog);
        TextView title = view.findViewById(IdRes.dialog_history_title_textview);
        LinearLayout lineAskDocBtn = view.findViewById(IdRes.dialog_history_line_ask_click);
        ImageButton lineAskVideoBtn = view.findViewById(IdRes.dialog_history_line_ask_click1);
        LineChart lineChart = view.findViewById(IdRes.dialog_history_line_chart);
        LinearLayout wavePointAskDocBtn = view.findViewById(IdRes.dialog_history_point_ask_click);
        ImageButton wavePointAskVideoBtn = view.findViewById(IdRes.dialog_history_point_ask_click1);
        ScatterChart scatterChart = view.findViewById(IdRes.dialog_history_point_chart);
        TextView reportTextview = view.findViewById(IdRes.dialog_history_report_textview);
        Button closeButton = view.findViewById(IdRes.dialog_history_close_btn);


        //设置图表的风格样式
        styleLineChart(lineChart);
        // Both charts are styled before fillCharts runs, so the fixed axis ranges and the 0
        // minimum that the pulse-wave fill reads are in place when data is set.
        styleScatterChart(scatterChart);
        //填充图表的数据
        fillCharts(context, scatterChart, lineChart, data);
        //设置报告
        reportTextview.setText(data.report);


        // The close button in the layout dismisses the same dialog. The four help buttons go
        // through the click helpers, which open one of the two choosers.
        closeButton.setOnClickListener(v -> materialDialog.dismiss());
        lineAskDocBtn.setOnClickListener(v -> onLineAskDocClick(context, v));
        lineAskVideoBtn.setOnClickListener(v -> onLineAskVideoClick(context, v));
        wavePointAskDocBtn.setOnClickListener(v -> onWaveAskDocClick(context, v));
        wavePointAskVideoBtn.setOnClickListener(v -> onWaveAskVideoClick(context, v));
    }
}
