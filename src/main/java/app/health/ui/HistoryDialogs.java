package app.health.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.res.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes;

import app.resources.f_2;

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

import d1.c_2;
import f3.e_2;
import z0.j_2;
import z0.m_2;
import z0.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper class for history and chart dialogs
 */
public abstract class HistoryDialogs {

    /**
     * Each show call overwrites this with the popup it just built.
     */
    public static BasePopupView popup;

    // Chart configuration
    public static Typeface chartTypeface;

    /**
     * Shows a popup to choose between text and video for features ask
     */
    public static void showFeaturesChoice(final Context context) {

        // One intent per popup. Its target class is set only when the first option is picked.
        final Intent intent = new Intent();
        popup = new f_2.a_2(context)
                .j(false)
                .i(true)
                .l(false)
                .k(false)
                .h(com.lxj.xpopup.util.k_2.o(context, 15f))
                .a("选择查看方式", new String[]{"文档", "视频"}, new e_2() {
                    @Override
                    public void a(int which, String text) {
                        // The index follows the option array order: 0 opens an in-app activity, 1
                        // opens a web page. The page info is passed to WebViewActivity as Gson
                        // JSON.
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
        popup.F();
    }

    /**
     * Shows a popup to choose between text and video for wave ask
     */
    public static void showWaveChoice(final Context context) {
        // Same chooser as showFeaturesChoice, with a different activity and page.
        final Intent intent = new Intent();
        popup = new f_2.a_2(context)
                .j(false)
                .i(true)
                .l(false)
                .k(false)
                .h(com.lxj.xpopup.util.k_2.o(context, 15f))
                .a("选择查看方式", new String[]{"文档", "视频"}, new e_2() {
                    @Override
                    public void a(int which, String text) {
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
        popup.F();
    }

    public static void onEmptyClick(View dialogView) {
        // Empty listener for close buttons
    }

    /**
     * The row and its icon share one chooser, so both handlers do the same thing.
     */
    public static void onFeatureLineAskClick(Context context, View v) {
        showFeaturesChoice(context);
    }

    public static void onFeatureLineAskIconClick(Context context, View dialog) {
        showFeaturesChoice(context);
    }

    public static void onPointAskClick(Context context, View v) {
        showWaveChoice(context);
    }

    public static void onPointAskIconClick(Context context, View dialog) {
        showWaveChoice(context);
    }

    /**
     * Fills the charts with data from the result
     */
    public static void fillCharts(final Context context, ScatterChart mScatterChart, final LineChart mLineChart, SingleResult result){
        //RR settings
        if(result.getRRInterval() != null && result.getRRInterval().size() > 0) {
            // Runs only with at least one interval. With exactly one, no pairs form and the chart
            // still gets an empty data set. A null or empty list leaves the chart's previous data
            // in place.
            List<Entry> RRInter = new ArrayList<>();
            Integer ttemp = result.getRRInterval().get(0);

            // plot each RR interval against the previous one
            for (int i = 1; i < result.getRRInterval().size(); i++) {
                // Each interval pairs with the one before it. For example, [800, 820, 790] gives
                // (800, 820) and (820, 790), so n intervals yield n-1 points.
                RRInter.add(new Entry(ttemp, result.getRRInterval().get(i)));
                ttemp = result.getRRInterval().get(i);
            }


            // Collections.sort is stable, so entries whose p() rounds to the same value keep their
            // pair order.
            Collections.sort(RRInter, new Comparator<Entry>() {
                @Override
                public int compare(Entry o1, Entry o2) {
                    return Math.round(o1.p())-Math.round(o2.p());
                }
            });

            n_2 scatterDataSet = new n_2(RRInter,"RR 间期");
            scatterDataSet.z0(ScatterChart.ScatterShape.CIRCLE);
            scatterDataSet.A0(h1.a_2.a("#2ecacd"));
            scatterDataSet.B0(1f);
            scatterDataSet.k0(h1.a_2.a("#2ecacd"));
            scatterDataSet.C0(1f);
            List sets = new ArrayList();
            sets.add(scatterDataSet);


            m_2 data = new m_2(sets);
            data.u(chartTypeface);
            data.t(false);
            mScatterChart.setData(data);
            // Redraw so the replaced data shows without waiting for another layout pass.
            mScatterChart.invalidate();
        }

        //Wave settings
        if(result.getPulseWave() != null && result.getPulseWave().size() > 0) {
            List<Entry> Wave = new ArrayList<Entry>();
            for (int i = 0; i < result.getPulseWave().size(); i++) {
                // The x value is the sample index, so x runs from 0 to size-1 at a fixed spacing
                // of 1.
                Wave.add(new Entry(i, result.getPulseWave().get(i)));
            }
            LineDataSet set = new LineDataSet(Wave,"单心率周期脉搏波波形");
            set.K0(LineDataSet.Mode.CUBIC_BEZIER);
            set.G0(0.2f);
            set.y0(true);
            set.I0(false);
            set.C0(1.8f);
            set.F0(4f);
            set.y0(true);
            set.E0(h1.a_2.a("#31c17c"));
            set.w0(h1.a_2.a("#31c17c"));
            set.k0(h1.a_2.a("#43ea80"));
            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.fade_green);
            set.B0(drawable);
            set.z0(100);
            set.x0(false);
            set.J0(new a1.e_2() {
                @Override
                public float a(c_2 dataSet, c1.g_2 dataProvider) {
                    // Reads the left axis each time the callback runs, not when it is set. Later
                    // axis changes are therefore picked up.
                    return mLineChart.getAxisLeft().p();
                }
            });
            // Same as the RR case: a null or empty pulse list leaves the line chart's earlier data
            // untouched.
            j_2 data = new j_2(set);
            data.u(chartTypeface);
            data.t(false);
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
        mLineChart.getDescription().g(false);

        // ============= Interaction Settings =============
        mLineChart.setDrawGridBackground(false);
        mLineChart.setTouchEnabled(true);
        // Touch stays on only for highlighting within 50 dp. Drag and scale are off, so the chart
        // neither pans nor zooms.
        mLineChart.setMaxHighlightDistance(50f);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setMaxVisibleValueCount(200);
        mLineChart.setPinchZoom(true);

        mLineChart.getLegend().g(false);

        // ============= X Axis Configuration =============
        XAxis xl = mLineChart.getXAxis();
        xl.V(XAxis.XAxisPosition.BOTTOM);
        xl.h(Color.BLACK);
        xl.j(chartTypeface);
        xl.J(false);
        xl.M(1f);
        xl.N(5);

        // ============= Y Axis Configuration =============
        YAxis leftAxis = mLineChart.getAxisLeft();

        leftAxis.i0(55f);
        leftAxis.j(chartTypeface);
        leftAxis.h(Color.BLACK);
		
        leftAxis.O(5, true);
        leftAxis.I(0f);

        leftAxis.l(5f, 5f, 0f);
        mLineChart.getAxisRight().g(false);
    }

    /**
     * Styles the scatter chart with appearance configuration
     * @param mScatterChart The chart to style
     */
    public static void styleScatterChart(ScatterChart mScatterChart) {
        mScatterChart.getDescription().g(false);

        // ============= Interaction Settings =============
        mScatterChart.setDrawGridBackground(false);
        // Same touch rules as the line chart: highlight only, no panning or zooming.
        mScatterChart.setTouchEnabled(true);
        mScatterChart.setMaxHighlightDistance(50f);
        mScatterChart.setDragEnabled(false);
        mScatterChart.setScaleEnabled(false);
        mScatterChart.setMaxVisibleValueCount(200);
        mScatterChart.setPinchZoom(true);

        mScatterChart.getLegend().g(false);

        // ============= Y Axis Configuration =============
        YAxis leftAxis = mScatterChart.getAxisLeft();

        leftAxis.i0(55f);
        leftAxis.j(chartTypeface);
        leftAxis.h(Color.BLACK);
        leftAxis.I(0f);
        leftAxis.H(2000f);

        leftAxis.l(5f, 5f, 0f);
        leftAxis.O(5, true);
        mScatterChart.getAxisRight().g(false);

        // ============= X Axis Configuration =============
        XAxis xl = mScatterChart.getXAxis();
        xl.V(XAxis.XAxisPosition.BOTTOM);
        xl.h(Color.BLACK);
        xl.j(chartTypeface);
        xl.J(false);
        xl.M(1f);
        xl.O(5, true);
        xl.I(0f);
        xl.H(2000f);
    }

    // ============= History Dialog =============

    /**
     * Shows the history dialog for a single result
     */
    public static void showHistoryDialog(final Context context, SingleResult singleResult, String title) {
        // Shown as a bottom sheet sized to match its parent.
        MaterialDialog dialog = new MaterialDialog(context, new BottomSheet(LayoutMode.MATCH_PARENT));
        dialog.x(-1, title);
        dialog.u(-1, "关闭",  null);
        DialogCustomViewExtKt.a(dialog, LayoutRes.history_dialog, null, true, false, true, false);
        // The custom view is attached before show(), and the view lookups below run after it.
        dialog.show();
        View dialogView = DialogCustomViewExtKt.c(dialog);

        final TextView dialogHistoryTitleTextView = (TextView) dialogView.findViewById(IdRes.dialog_history_title_textview);
        LinearLayout mFeatureLineAskClickView = (LinearLayout) dialogView.findViewById(IdRes.dialog_history_line_ask_click);
        ImageButton mFeatureLineAskClickBtn = (ImageButton) dialogView.findViewById(IdRes.dialog_history_line_ask_click1);
        LineChart mLineChart = (LineChart) dialogView.findViewById(IdRes.dialog_history_line_chart);
        LinearLayout mPointLineAskClickView = (LinearLayout) dialogView.findViewById(IdRes.dialog_history_point_ask_click);
        ImageButton mPointLineAskClickBtn = (ImageButton) dialogView.findViewById(IdRes.dialog_history_point_ask_click1);
        ScatterChart mScatterChart = (ScatterChart) dialogView.findViewById(IdRes.dialog_history_point_chart);
        TextView dialogHistoryReportTextview = (TextView) dialogView.findViewById(IdRes.dialog_history_report_textview);
        Button dialogHistoryCloseBtn = (Button) dialogView.findViewById(IdRes.dialog_history_close_btn);

        // Styles Charts
        styleLineChart(mLineChart);
        styleScatterChart(mScatterChart);

        // Enters Data
        fillCharts(context, mScatterChart, mLineChart, singleResult);

        // Writes Report
        dialogHistoryReportTextview.setText(singleResult.report);

        // ============= Buttons Action =============

        dialogHistoryCloseBtn.setOnClickListener(v -> onEmptyClick(v));
        // The row and the icon button open the same chooser, so either can be tapped.
        mFeatureLineAskClickView.setOnClickListener(v -> onFeatureLineAskClick(context, v));
        mFeatureLineAskClickBtn.setOnClickListener(v -> onFeatureLineAskIconClick(context, v));
        mPointLineAskClickView.setOnClickListener(v -> onPointAskClick(context, v));
        mPointLineAskClickBtn.setOnClickListener(v -> onPointAskIconClick(context, v));
    }
}
