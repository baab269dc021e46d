/*
 * Shows a bottom-sheet dialog for one stored measurement with a pulse-wave line chart, an
 * RR-interval scatter chart and report text, plus help popups that open either an in-app
 * explanation screen or a web page. showHistoryDialog inflates the custom view, styles both
 * charts, fills them from the SingleResult and wires the buttons; the help rows and icons go
 * through the click methods to showFeaturesChoice or showWaveChoice. The popup and chartTypeface
 * fields are static and shared by every call, so chartTypeface must be set before charts are
 * styled or filled to take effect.
 */
package app.health.ui;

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

import app.resource.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import com.lxj.xpopup.XPopup;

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

import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper class for history and chart dialogs
 */
public abstract class HistoryDialogs {

    /**
     * Holds the most recently built choice popup; each show method overwrites it.
     */
    public static BasePopupView popup;

    // Chart configuration
    public static Typeface chartTypeface;

    /**
     * Shows a popup to choose between text and video for features ask
     */
    public static void showFeaturesChoice(final Context context) {

        // Created once per popup and given its target class only when the first item is chosen.
        final Intent intent = new Intent();
        popup = new XPopup.Builder(context)
                .isDarkTheme(false)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .borderRadius(com.lxj.xpopup.util.XPopupUtils.dp2px(context, 15f))
                .asBottomList("选择查看方式", new String[]{"文档", "视频"}, new OnSelectListener() {
                    @Override
                    public void onSelect(int which, String text) {
                        // which is the index into the two-item array: 0 starts the in-app
                        // explanation activity, 1 opens a web page whose title and address are
                        // serialized to JSON with Gson for WebViewActivity; any other index does
                        // nothing.
                        switch (which) {
                            case 0:
                                intent.setClass(context, FeaturesLineAskActivity.class);
                                context.startActivity(intent);
                                break;
                            case 1:
                                WebViewActivity.WebPageInfo webPageInfo = new WebViewActivity.WebPageInfo("看懂特征脉搏图", "https://mp.weixin.qq.com/s/3z548LKH5y7fjNCXCBRKFQ");
                                WebViewActivity.launch(context, new Gson().toJson(webPageInfo));
                                break;
                            default:
                                break;
                        }
                    }
                });
        popup.show();
    }

    /**
     * Shows a popup to choose between text and video for wave ask
     */
    public static void showWaveChoice(final Context context) {
        final Intent intent = new Intent();
        popup = new XPopup.Builder(context)
                .isDarkTheme(false)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .borderRadius(com.lxj.xpopup.util.XPopupUtils.dp2px(context, 15f))
                .asBottomList("选择查看方式", new String[]{"文档", "视频"}, new OnSelectListener() {
                    @Override
                    public void onSelect(int which, String text) {
                        // Same mapping as showFeaturesChoice, but item 0 opens the wave-point
                        // explanation activity and item 1 a different page.
                        switch (which) {
                            case 0:
                                intent.setClass(context, WavePointAskActivity.class);
                                context.startActivity(intent);
                                break;
                            case 1:
                                WebViewActivity.WebPageInfo webPageInfo = new WebViewActivity.WebPageInfo("看懂RR间期", "https://mp.weixin.qq.com/s/zFfnj5EUMq4kLkiyx5yTeA");
                                WebViewActivity.launch(context, new Gson().toJson(webPageInfo));
                                break;
                            default:
                                break;
                        }
                    }
                });
        popup.show();
    }

    /**
     * Takes no action on the view.
     */
    public static void onEmptyClick(View dialogView) {
        // Empty listener for close buttons
    }

    /**
     * The text row and the icon both open the same chooser; the point-ask pair below does the same
     * for the wave chooser.
     */
    public static void onFeatureLineAskClick(Context context, View v) {
        showFeaturesChoice(context);
    }

    public static void onFeatureLineAskIconClick(Context context, View v) {
        showFeaturesChoice(context);
    }

    public static void onPointAskClick(Context context, View v) {
        showWaveChoice(context);
    }

    public static void onPointAskIconClick(Context context, View v) {
        showWaveChoice(context);
    }

    /**
     * Fills the charts with data from the result
     */
    public static void fillCharts(final Context context, ScatterChart mScatterChart, final LineChart mLineChart, SingleResult result){
        //RR settings
        if(result.getRRInterval() != null && result.getRRInterval().size() > 0) {
            // Each RR interval becomes the y of a point whose x is the interval before it, e.g.
            // intervals [800, 820, 790] give (800, 820) and (820, 790); a single interval yields
            // an empty list, which is still set as chart data.
            List<Entry> RRInter = new ArrayList<>();
            Integer previousInterval = result.getRRInterval().get(0);

            // plot each RR interval against the previous one
            for (int i = 1; i < result.getRRInterval().size(); i++) {
                RRInter.add(new Entry(previousInterval, result.getRRInterval().get(i)));
                previousInterval = result.getRRInterval().get(i);
            }


            // Collections.sort is stable, so entries whose getX() rounds to the same value keep their
            // pair order.
            Collections.sort(RRInter, new Comparator<Entry>() {
                @Override
                public int compare(Entry o1, Entry o2) {
                    // Orders points by x rounded to whole units, so 799.6 and 800.2 both compare
                    // as 800.
                    return Math.round(o1.getX())-Math.round(o2.getX());
                }
            });

            // The hole colour matches the point colour and size 1 keeps each point small so dense
            // clusters stay readable.
            ScatterDataSet scatterDataSet = new ScatterDataSet(RRInter,"RR 间期");
            scatterDataSet.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            scatterDataSet.setScatterShapeHoleColor(ColorTemplate.rgb("#2ecacd"));
            scatterDataSet.setScatterShapeHoleRadius(1f);
            scatterDataSet.setColor(ColorTemplate.rgb("#2ecacd"));
            scatterDataSet.setScatterShapeSize(1f);
            // A raw list holds the single data set passed to ScatterData.
            List sets = new ArrayList();
            sets.add(scatterDataSet);


            ScatterData data = new ScatterData(sets);
            data.setValueTypeface(chartTypeface);
            data.setDrawValues(false);
            // invalidate redraws the chart with the new data.
            mScatterChart.setData(data);
            mScatterChart.invalidate();
        }

        //Wave settings
        if(result.getPulseWave() != null && result.getPulseWave().size() > 0) {
            // Each sample's list index is its x, so the x axis counts samples, not time.
            List<Entry> Wave = new ArrayList<Entry>();
            for (int i = 0; i < result.getPulseWave().size(); i++) {
                Wave.add(new Entry(i, result.getPulseWave().get(i)));
            }
            LineDataSet set = new LineDataSet(Wave,"单心率周期脉搏波波形");
            // Cubic Bezier mode at intensity 0.2 draws smoothed curves between samples.
            set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set.setCubicIntensity(0.2f);
            set.setDrawFilled(true);
            set.setDrawCircles(false);
            set.setLineWidth(1.8f);
            set.setCircleRadius(4f);
            set.setDrawFilled(true);
            set.setCircleColor(ColorTemplate.rgb("#31c17c"));
            set.setHighLightColor(ColorTemplate.rgb("#31c17c"));
            set.setColor(ColorTemplate.rgb("#43ea80"));
            set.setFillDrawable(ContextCompat.getDrawable(context, DrawableRes.fade_green));
            set.setFillAlpha(100);
            set.setDrawHorizontalHighlightIndicator(false);
            // The fill runs down to the left axis minimum, which styleLineChart sets to 0, so the
            // shaded area reaches the chart bottom.
            set.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Read each time the fill is drawn, so it follows whatever minimum the axis
                    // has at draw time.
                    return mLineChart.getAxisLeft().getAxisMinimum();
                }
            });
            LineData data = new LineData(set);
            data.setValueTypeface(chartTypeface);
            data.setDrawValues(false);
            mLineChart.setData(data);

            mLineChart.invalidate();
        }


    }

    /**
     * Styles the line chart with appearance configuration
     * @param mLineChart The chart to style
     */
    public static void styleLineChart(LineChart mLineChart) {
        // ============= Chart Description =============
        mLineChart.getDescription().setEnabled(false);

        // ============= Interaction Settings =============
        mLineChart.setDrawGridBackground(false);
        // Touch stays on so a tap highlights the nearest point within 50 dp, while drag and scale
        // are off.
        mLineChart.setTouchEnabled(true);
        mLineChart.setMaxHighlightDistance(50f);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        // Value labels are also turned off by setDrawValues(false) in fillCharts.
        mLineChart.setMaxVisibleValueCount(200);
        mLineChart.setPinchZoom(true);

        mLineChart.getLegend().setEnabled(false);

        // ============= X Axis Configuration =============
        XAxis xl = mLineChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextColor(Color.BLACK);
        xl.setTypeface(chartTypeface);
        xl.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole sample indices, matching the integer x values from
        // fillCharts.
        xl.setGranularity(1f);
        xl.setLabelCount(5);

        // ============= Y Axis Configuration =============
        YAxis leftAxis = mLineChart.getAxisLeft();

        leftAxis.setMinWidth(55f);
        leftAxis.setTypeface(chartTypeface);
        leftAxis.setTextColor(Color.BLACK);
		
        // Forcing five labels spaces them evenly from the minimum to the data maximum.
        leftAxis.setLabelCount(5, true);
        // This minimum is also the fill baseline used by the formatter in fillCharts.
        leftAxis.setAxisMinimum(0f);

        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        mLineChart.getAxisRight().setEnabled(false);
    }

    /**
     * Styles the scatter chart with appearance configuration
     * @param mScatterChart The chart to style
     */
    public static void styleScatterChart(ScatterChart mScatterChart) {
        mScatterChart.getDescription().setEnabled(false);

        // ============= Interaction Settings =============
        mScatterChart.setDrawGridBackground(false);
        mScatterChart.setTouchEnabled(true);
        mScatterChart.setMaxHighlightDistance(50f);
        mScatterChart.setDragEnabled(false);
        mScatterChart.setScaleEnabled(false);
        mScatterChart.setMaxVisibleValueCount(200);
        mScatterChart.setPinchZoom(true);

        mScatterChart.getLegend().setEnabled(false);

        // ============= Y Axis Configuration =============
        YAxis leftAxis = mScatterChart.getAxisLeft();

        leftAxis.setMinWidth(55f);
        leftAxis.setTypeface(chartTypeface);
        leftAxis.setTextColor(Color.BLACK);
        // Both axes use the same fixed 0 to 2000 range, so a point with equal x and y lies on the
        // diagonal of the square plot.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(2000f);

        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setLabelCount(5, true);
        mScatterChart.getAxisRight().setEnabled(false);

        // ============= X Axis Configuration =============
        XAxis xl = mScatterChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextColor(Color.BLACK);
        xl.setTypeface(chartTypeface);
        xl.setDrawGridLines(false);
        xl.setGranularity(1f);
        // With five forced labels over 0 to 2000 the x labels fall at 0, 500, 1000, 1500 and 2000;
        // the y axis above gets the same labels.
        xl.setLabelCount(5, true);
        xl.setAxisMinimum(0f);
        xl.setAxisMaximum(2000f);
    }

    // ============= History Dialog =============

    /**
     * Shows the history dialog for a single result
     */
    public static void showHistoryDialog(final Context context, SingleResult singleResult, String title) {
        // A bottom sheet in MATCH_PARENT layout mode, so the sheet spans the full width.
        MaterialDialog dialog = new MaterialDialog(context, new BottomSheet(LayoutMode.MATCH_PARENT));
        dialog.title(-1, title);
        dialog.positiveButton(-1, "关闭",  null);
        // Attaches the history layout as the dialog's custom view; the views below are looked up
        // from it after show.
        DialogCustomViewExtKt.customView(dialog, LayoutRes.history_dialog, null, true, false, true, false);
        dialog.show();
        // The inflated custom layout, from which every chart, text and button below is found by
        // id.
        View dialogView = DialogCustomViewExtKt.getCustomView(dialog);

        final TextView dialogHistoryTitleTextView = dialogView.findViewById(IdRes.dialog_history_title_textview);
        LinearLayout mFeatureLineAskClickView = dialogView.findViewById(IdRes.dialog_history_line_ask_click);
        ImageButton mFeatureLineAskClickBtn = dialogView.findViewById(IdRes.dialog_history_line_ask_click1);
        LineChart mLineChart = dialogView.findViewById(IdRes.dialog_history_line_chart);
        LinearLayout mPointLineAskClickView = dialogView.findViewById(IdRes.dialog_history_point_ask_click);
        ImageButton mPointLineAskClickBtn = dialogView.findViewById(IdRes.dialog_history_point_ask_click1);
        ScatterChart mScatterChart = dialogView.findViewById(IdRes.dialog_history_point_chart);
        TextView dialogHistoryReportTextview = dialogView.findViewById(IdRes.dialog_history_report_textview);
        Button dialogHistoryCloseBtn = dialogView.findViewById(IdRes.dialog_history_close_btn);

        // Styles Charts
        styleLineChart(mLineChart);
        // Styling runs before fillCharts so axis limits and the typeface are in place when data
        // arrives.
        styleScatterChart(mScatterChart);

        // Enters Data
        fillCharts(context, mScatterChart, mLineChart, singleResult);

        // Writes Report
        dialogHistoryReportTextview.setText(singleResult.report);

        // ============= Buttons Action =============

        dialogHistoryCloseBtn.setOnClickListener(v -> dialog.dismiss());
        // Help rows and icons open the choice popups, which start activities from the same context
        // the dialog was built with.
        mFeatureLineAskClickView.setOnClickListener(v -> onFeatureLineAskClick(context, v));
        mFeatureLineAskClickBtn.setOnClickListener(v -> onFeatureLineAskIconClick(context, v));
        mPointLineAskClickView.setOnClickListener(v -> onPointAskClick(context, v));
        mPointLineAskClickBtn.setOnClickListener(v -> onPointAskIconClick(context, v));
    }
}
