/*
 * Shows one measurement report. onCreate decodes the JSON that start passes under RESET_DATA into
 * a SingleResult, binds the views to public fields and configures both charts. It then calls
 * showReport, but only when decoding produced a result. showReport compares most metrics with
 * fixed ranges and colours each value green or yellow. It swaps which of each metric's normal and
 * abnormal layouts is visible and, for out-of-range values, makes the reason text open a symptom
 * dialog. It also shortens the advice text behind a "show more" suffix and plots RR interval
 * points and one pulse wave cycle. Help buttons open popups whose listeners or callbacks receive
 * this activity.
 */
package com.lorretra.health;

import com.github.mikephil.charting.formatter.IFillFormatter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lxj.xpopup.XPopup;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.lorretra.health.response.model.SingleResult;
import com.lorretra.health.view.DrawableTextView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.res.BaseActivity;
import app.res.ColorIds;
import app.resource.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.data.ScatterDataSet;

/**
 * 用户报告页面
 */
public class ReportActivity extends BaseActivity {


    /**
     * Fully qualified class name, returned by getTag.
     */
    public static final String TAG = ReportActivity.class.getName();
    /**
     * Most recently built popup; every ask handler overwrites it, so it refers only to the last
     * popup shown.
     */
    public BasePopupView popupView;
    /**
     * Report decoded in onCreate; Gson yields null when the RESET_DATA extra is absent, and
     * showReport assumes this is set.
     */
    public SingleResult result;
    public ImageButton askSbpButton;
    public ImageButton askDbpButton;
    /**
     * Each metric below has a value text, a normal layout and an abnormal layout toggled between
     * VISIBLE and INVISIBLE so the row keeps its space, and a reason or symptom text that opens a
     * dialog only when the value is out of range.
     */
    public TextView htrateText;
    public LinearLayout htrateNormalLayout;
    public LinearLayout htrateAbnormalLayout;
    public TextView htrateReasonText;
    public TextView spoText;
    public LinearLayout spoNormalLayout;
    public LinearLayout spoAbnormalLayout;
    public TextView spoReasonText;
    public TextView bkText;
    public LinearLayout bkNormalLayout;
    public LinearLayout bkAbnormalLayout;
    public TextView bkReasonText;
    public TextView hrvText;
    public LinearLayout hrvNormalLayout;
    public LinearLayout hrvAbnormalLayout;
    public TextView hrvReasonText;
    public TextView arrhythmiaText;
    public LinearLayout arrhythmiaNormalLayout;
    public LinearLayout arrhythmiaAbnormalLayout;
    public TextView arrhythmiaSymptomText;
    /**
     * Scatter chart of RR interval points; setupScatterChart fixes both of its axes at 0 to 2000.
     */
    public ScatterChart rrIntervalChart;
    public TextView rrText;
    public LinearLayout rrNormalLayout;
    public LinearLayout rrAbnormalLayout;
    public TextView rrSymptomText;
    public TextView sbpText;
    public LinearLayout sbpNormalLayout;
    public LinearLayout sbpAbnormalLayout;
    public TextView sbpReasonText;
    public TextView dbpText;
    public LinearLayout dbpNormalLayout;
    public LinearLayout dbpAbnormalLayout;
    public TextView dbpSymptomText;
    /**
     * Shows a word for the fatigue level code rather than the number itself.
     */
    public TextView fatigueText;
    /**
     * Holds the advice text, shortened after layout by setEllipsizedText and expandable through a
     * dialog.
     */
    public TextView proposalText;
    /**
     * Line chart of one pulse wave cycle; the fill formatter in showReport reads this field each
     * time the fill is drawn.
     */
    public LineChart pulseWaveChart;
    public ImageButton wavePointAskButton;
    public ImageButton featuresLineAskButton;
    public DrawableTextView howToActionButton;


    /**
     * Static accessor the fill formatter uses to reach the pulse wave chart of the given activity.
     */
    public static LineChart getPulseWaveChart(ReportActivity activity) {
        return activity.pulseWaveChart;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Starts the report screen with the report JSON under RESET_DATA; onCreate decodes it with
     * Gson into SingleResult, so the string must match that class's JSON shape.
     */
    public static void start(Context c, String resetData) {
        Intent starter = new Intent();
        starter.setClass(c, ReportActivity.class);
        starter.putExtra("RESET_DATA", resetData);
        c.startActivity(starter);
    }

    /**
     * Requires result and every metric view and both charts to be bound, which onCreate does
     * before calling it. Each metric sets its number, picks a colour by range, shows exactly one
     * of its two layouts and either clears the reason text or binds its symptom dialog.
     */
    public final void showReport() {

        // 心率
        int htrate = result.getHtrate();
        // Normal heart rate is 60 to 100 inclusive: 60 and 100 show green, while 59 or 101 show
        // yellow with the abnormal layout.
        String htratesymptom = result.getHtratesymptom();
        htrateText.setText(String.valueOf(htrate));
        if (htrate < 60 || htrate > 100) {
            htrateText.setTextColor(getResources().getColor(ColorIds.color_yellow));
            htrateNormalLayout.setVisibility(View.INVISIBLE);
            htrateAbnormalLayout.setVisibility(View.VISIBLE);
            // Only the out-of-range branch makes the reason text clickable; the dialog shows the
            // literal title passed here and the symptom string from the result.
            setSymptomClickListener(htrateReasonText, htratesymptom, "心率问题出现症状");
        } else {
            htrateText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
            htrateNormalLayout.setVisibility(View.VISIBLE);
            htrateAbnormalLayout.setVisibility(View.INVISIBLE);
            htrateReasonText.setText("");
        }

        // 血氧
        int spo = result.getSpo();
        spoText.setText(String.valueOf(spo));
        String sposymptom = result.getSposymptom();
        // Normal is 95 to 99 inclusive, so a reading of 100 is also shown as abnormal.
        if (spo < 95 || spo > 99) {
            spoText.setTextColor(getResources().getColor(ColorIds.color_yellow));
            spoNormalLayout.setVisibility(View.INVISIBLE);
            spoAbnormalLayout.setVisibility(View.VISIBLE);
            setSymptomClickListener(spoReasonText, sposymptom, "血氧问题出现症状");
        } else {
            spoText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
            spoNormalLayout.setVisibility(View.VISIBLE);
            spoAbnormalLayout.setVisibility(View.INVISIBLE);
            spoReasonText.setText("");
        }

        // 微循环
        int bk = result.getBk();
        bkText.setText(String.valueOf(bk));
        String bksymptom = result.getBksymptom();
        // Only a lower bound applies here: 79 and above is normal, 78 and below is abnormal.
        if (bk >= 79) {
            bkText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
            bkNormalLayout.setVisibility(View.VISIBLE);
            bkAbnormalLayout.setVisibility(View.INVISIBLE);
            bkReasonText.setText("");
        } else {
            bkText.setTextColor(getResources().getColor(ColorIds.color_yellow));
            bkNormalLayout.setVisibility(View.INVISIBLE);
            bkAbnormalLayout.setVisibility(View.VISIBLE);
            setSymptomClickListener(bkReasonText, bksymptom, "微循环出现症状");
        }
        //hrv
        int hrv = result.getHrv();
        hrvText.setText(String.valueOf(hrv));
        String hrvsymptom = result.getHrvsymptom();
        // Normal is 22 to 120 inclusive; 21 or 121 is abnormal.
        if (hrv < 22 || hrv > 120) {
            hrvText.setTextColor(getResources().getColor(ColorIds.color_yellow));
            hrvNormalLayout.setVisibility(View.INVISIBLE);
            hrvAbnormalLayout.setVisibility(View.VISIBLE);
            setSymptomClickListener(hrvReasonText, hrvsymptom, "心率变异性出现症状");
        } else {
            hrvText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
            hrvNormalLayout.setVisibility(View.VISIBLE);
            hrvAbnormalLayout.setVisibility(View.INVISIBLE);
            hrvReasonText.setText("");
        }

        //心律失常
        int arrhythmia = result.getArrhythmia();
        arrhythmiaText.setText(String.valueOf(arrhythmia));
        String arrhythmiasymptom = result.getArrhythmiasymptom();
        // Any nonzero value, negatives included, counts as abnormal; the number itself is
        // displayed unchanged.
        if (arrhythmia == 0) {
            arrhythmiaText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
            arrhythmiaNormalLayout.setVisibility(View.VISIBLE);
            arrhythmiaAbnormalLayout.setVisibility(View.INVISIBLE);
            arrhythmiaSymptomText.setText("");
        } else {
            arrhythmiaText.setTextColor(getResources().getColor(ColorIds.color_yellow));
            arrhythmiaNormalLayout.setVisibility(View.INVISIBLE);
            arrhythmiaAbnormalLayout.setVisibility(View.VISIBLE);
            setSymptomClickListener(arrhythmiaSymptomText, arrhythmiasymptom, "心律失常问题出现症状");
        }

        //呼吸率
        int rr = result.getRr();
        rrText.setText(String.valueOf(rr));
        String rrsymptom = result.getRrsymptom();
        // Normal is 12 to 20 inclusive; here the normal branch comes first, the opposite order
        // from heart rate.
        if (rr >= 12 && rr <= 20) {
            rrText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
            rrNormalLayout.setVisibility(View.VISIBLE);
            rrAbnormalLayout.setVisibility(View.INVISIBLE);
            rrSymptomText.setText("");
        } else {
            rrText.setTextColor(getResources().getColor(ColorIds.color_yellow));
            rrNormalLayout.setVisibility(View.INVISIBLE);
            rrAbnormalLayout.setVisibility(View.VISIBLE);
            setSymptomClickListener(rrSymptomText, rrsymptom, "呼吸率问题出现症状");
        }

        //血压 收缩压
        int sbp = result.getSdbp().sbp;
        sbpText.setText(String.valueOf(sbp));
        // The systolic and diastolic rows both show the same blood pressure symptom string in
        // their dialogs.
        String sdbpSymptom = result.getSdbpsymptom();
        // Normal is 90 to 140 inclusive; for example 141 or 89 switches to the abnormal layout.
        if (sbp <= 140 && sbp >= 90) {
            sbpText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
            sbpNormalLayout.setVisibility(View.VISIBLE);
            sbpAbnormalLayout.setVisibility(View.INVISIBLE);
            sbpReasonText.setText("");
        } else {
            sbpText.setTextColor(getResources().getColor(ColorIds.color_yellow));
            sbpNormalLayout.setVisibility(View.INVISIBLE);
            sbpAbnormalLayout.setVisibility(View.VISIBLE);
            setSymptomClickListener(sbpReasonText, sdbpSymptom, "收缩压问题出现症状");
        }

        // 血压，舒张压
        int dbp = result.getSdbp().dbp;
        dbpText.setText(String.valueOf(dbp));
        String sdbpSymptom2 = result.getSdbpsymptom();
        // Normal is 60 to 90 inclusive; 91 or 59 is abnormal.
        if (dbp >= 60 && dbp <= 90) {
            dbpText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
            dbpNormalLayout.setVisibility(View.VISIBLE);
            dbpAbnormalLayout.setVisibility(View.INVISIBLE);
            dbpSymptomText.setText("");
        } else {
            dbpText.setTextColor(getResources().getColor(ColorIds.color_yellow));
            dbpNormalLayout.setVisibility(View.INVISIBLE);
            dbpAbnormalLayout.setVisibility(View.VISIBLE);
            setSymptomClickListener(dbpSymptomText, sdbpSymptom2, "舒张压问题出现症状");
        }

        //疲劳
        String fatigueValue = "";
        int fatigue = result.getFatigue();
        switch (fatigue) {
            case 1:
                fatigueText.setTextColor(getResources().getColor(ColorIds.app_main_back_green));
                fatigueValue = "良好";
                break;
            case 2:
                fatigueText.setTextColor(getResources().getColor(ColorIds.color_yellow));
                fatigueValue = "轻度";
                break;
            case 3:
                fatigueText.setTextColor(getResources().getColor(ColorIds.color_red));
                fatigueValue = "重度";
                break;
        }
        fatigueText.setText(fatigueValue);

        // 建议
        // Requires a non-null report. Every occurrence of the phrase is removed together with its
        // trailing enumeration comma, so the remaining list still reads cleanly.
        String report = result.getReport().replace("动脉硬化、", "");
        // Shows the full advice at once; the actual shortening waits until the view has been laid
        // out.
        setEllipsizedText(proposalText, report, 190, "建议:");

        // setData is called only when the raw RR interval list is non-empty; otherwise the scatter
        // chart receives no data.
        if (null != result.getRRInterval() && result.getRRInterval().size() > 0) {
            // The plotted points come from getFiveRRInterValPoint, not from the list checked
            // above, and the sort below reorders that returned list itself.
            ArrayList<Entry> values = result.getFiveRRInterValPoint();
            // Entries sort ascending by the rounded value of getX(). Entries that round to the same
            // int compare equal and keep their previous order, because Collections.sort is stable.
            Collections.sort(values, new Comparator<Entry>() {
                @Override
                public int compare(Entry entry1, Entry entry2) {
                    return Math.round(entry1.getX()) - Math.round(entry2.getX());
                }
            });
            // One circle-shaped set whose hole and outline use the same colour at size 1.
            ScatterDataSet set1 = new ScatterDataSet(values, "RR 间期");
            set1.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
            set1.setScatterShapeHoleColor(ColorTemplate.rgb("#2ecacd"));
            set1.setScatterShapeHoleRadius(1.0f);
            set1.setColor(ColorTemplate.rgb("#2ecacd"));
            set1.setScatterShapeSize(1.0f);

            // The chart data holds only this one set; value labels are turned off so just the
            // points are drawn.
            ArrayList dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            ScatterData data = new ScatterData(dataSets);
            data.setValueTypeface(typeface);
            data.setDrawValues(false);
            rrIntervalChart.setData(data);
            // invalidate makes the chart redraw with the new data.
            rrIntervalChart.invalidate();
        }

        if (null != result.getPulseWave() && result.getPulseWave().size() > 0) {
            // Samples are plotted against their index, e.g. samples [0.3, 0.8, 0.5] become points
            // (0, 0.3), (1, 0.8), (2, 0.5), which matches the x granularity of 1 set in
            // setupLineChart.
            ArrayList<Entry> values = new ArrayList<>();
            for (int i = 0; i < result.getPulseWave().size(); i++) {
                values.add(new Entry(i, result.getPulseWave().get(i)));
            }

            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "单心率周期脉搏波波形");
            // Cubic Bezier mode with intensity 0.2 smooths the curve between samples, and no
            // circle is drawn at each sample.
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
            set1.setFillDrawable(ContextCompat.getDrawable(this, DrawableRes.fade_green));
            set1.setFillAlpha(100);
            set1.setDrawHorizontalHighlightIndicator(false);
            // The filled area reaches down to the left axis minimum, which setupLineChart fixes at
            // 0, so it covers the space under the curve to the chart floor.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return getPulseWaveChart(ReportActivity.this).getAxisLeft().getAxisMinimum();
                }
            });

            // create a data object with the data sets
            LineData data = new LineData(set1);
            data.setValueTypeface(typeface);
            data.setDrawValues(false);
            pulseWaveChart.setData(data);
            pulseWaveChart.invalidate();
        }


    }

    /**
     * Both axes span a fixed 0 to 2000, and the label count is forced to five, so ticks land at 0,
     * 500, 1000, 1500 and 2000 whatever the data. Touch stays on for highlighting within 50 px,
     * while dragging and scaling are off; the description, the legend and the right axis are
     * hidden.
     */
    public final void setupScatterChart(ScatterChart chart) {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(true);
        chart.setMaxHighlightDistance(50f);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setMaxVisibleValueCount(200);
        chart.setPinchZoom(true);
        chart.getLegend().setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setMinWidth(55f);
        leftAxis.setTypeface(typeface);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(2000f);
        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setLabelCount(5, true);

        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTypeface(typeface);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5, true);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(2000f);

    }

    /**
     * Only the left axis gets a fixed minimum of 0, so the y maximum and the x range follow the
     * data. The x label count of 5 is not forced, which lets the library place the ticks; the
     * description, legend and right axis are hidden as on the scatter chart.
     */
    public final void setupLineChart(LineChart chart) {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setTouchEnabled(true);
        chart.setMaxHighlightDistance(50f);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setMaxVisibleValueCount(200);
        chart.setPinchZoom(true);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTypeface(typeface);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(5);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setMinWidth(55f);
        leftAxis.setTypeface(typeface);
        leftAxis.setTextColor(Color.WHITE);
        // This minimum is also where the fill formatter in showReport ends the filled area.
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(5f, 5f, 0f);
        leftAxis.setLabelCount(5, true);

        chart.getAxisRight().setEnabled(false);
    }

    /**
     * Replaces any click listener already on the view. Title and symptom are captured when this
     * runs, so each click shows those values through showConfirmDialog with the clicked view's
     * context.
     */
    public final void setSymptomClickListener(TextView reasonText, String symptom, String title) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(v.getContext(), title, symptom);
            }
        };
        reasonText.setOnClickListener(listener);
    }

    /**
     * Sets the full text and makes a tap show that full text in a dialog, even after the view has
     * been shortened, because the click listener keeps the original string. The cut itself happens
     * in a global layout listener once a layout exists.
     */
    public final void setEllipsizedText(TextView view, String text, int lines, String title) {
        Layout layout = view.getLayout();
        System.out.println("layout是" + layout);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(v.getContext(), title, text);
            }
        });

        // once the text is laid out, cut it on the last line and append a highlighted "show more"
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Set to false after the first cut, so the layout pass caused by setting the shortened
            // text does not cut it again; the listener stays registered and then returns at once.
            private boolean pending = true;

            @Override
            public void onGlobalLayout() {
                if (!pending) return;

                // The layout is null until the view has been measured; such a pass does nothing
                // and leaves pending true for the next one.
                Layout layout = view.getLayout();

                System.out.println("layout2是" + layout);

                if (view != null && layout != null) {

                    int line = layout.getLineCount();
                    // Ellipsis data is read from the last line, and its count is zero when the
                    // layout cut nothing there.
                    int ellipsisCount = layout.getEllipsisCount(line - 1);
                    int ellipsisStart = layout.getEllipsisStart(line - 1);

                    System.out.println("当前行数是" + layout.getLineCount());
                    System.out.println("被省略的字符数量是" + ellipsisCount);
                    System.out.println("被省略的字符起始位置是" + ellipsisStart);
                    System.out.println("最后一个可见字符的偏移是" + layout.getLineVisibleEnd(line - 1));

                    // Texts under five lines are left as they are, and pending stays true, so
                    // later layout passes check again.
                    if (line >= 5) {
                        // A text of five or more lines with no ellipsis fits completely and keeps
                        // its full content.
                        if (ellipsisCount == 0) return;
                        String lineEnd = "...显示更多";

                        String str = view.getText().toString();
                        System.out.println("删减前" + str);
                        int end = 0;
                        // end is an absolute offset into the text, pulled back to leave room for
                        // the suffix. Example: visible end 300, with the ellipsis starting at 25
                        // and 12 characters hidden, gives 300 - 12 - 10 = 278, so 278 characters
                        // are kept. If the ellipsis starts before position 20 of the line, a flat
                        // 47 is taken off instead.
                        end = layout.getLineVisibleEnd(line - 1);
                        if (ellipsisStart < 20) {
                            end = end - 47;
                        } else {
                            end = end - ellipsisCount - 10;
                        }
                        str = str.substring(0, end).concat(lineEnd);
                        System.out.println("删减后" + str);

                        SpannableString sp;
                        sp = new SpannableString(str);
                        // The suffix "...显示更多" is three dots plus four characters, so the last 7
                        // characters are exactly the suffix and only it turns green.
                        sp.setSpan(new ForegroundColorSpan(view.getResources().getColor(ColorIds.app_main_back_green)), str.length() - 7, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        view.setText(sp);
                        pending = false;
                    }
                }

            }
        });
    }

    /**
     * Shows a confirm popup about the estimated blood pressure that is destroyed on dismiss; its
     * confirm action goes to BpSbpDialogCallback.
     */
    private void onAskSbpClick(View view) {
        popupView = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asConfirm("血压参数", "因为血压是按照通用模型经过AI算法生成，对不同的用户可能存在不同的偏差，可以用于血压趋势变化的跟踪。\r\n" +
                        "通过”血压校准“模式，可以将同时测量的血压数据上传进行模型校正，可大幅提高血压准确度。", "", "", new BpSbpDialogCallback(this), null, true);
        popupView.show();
    }

    /**
     * Same title and text as the systolic popup; only the confirm callback class differs.
     */
    private void onAskDbpClick(View v) {
        popupView = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asConfirm("血压参数", "因为血压是按照通用模型经过AI算法生成，对不同的用户可能存在不同的偏差，可以用于血压趋势变化的跟踪。\r\n" +
                        "通过”血压校准“模式，可以将同时测量的血压数据上传进行模型校正，可大幅提高血压准确度。", "", "", new BpDbpDialogCallback(this), null, true);
        popupView.show();
    }

    /**
     * The listener receives a fresh empty Intent and sets its target class only when the first
     * item is chosen. The order of the list items must stay in step with the listener's position
     * switch.
     */
    private void onWavePointAskClick(View v) {
        Intent intent = new Intent();
        popupView = new XPopup.Builder(this)
                .isDarkTheme(false)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .borderRadius(XPopupUtils.dp2px(this, 15))
                .asBottomList("选择查看方式", new String[]{"文档", "视频"}, new WavePointChoiceListener(this, intent));
        popupView.show();
    }

    /**
     * Works like the wave point help: the same two-item list, but choices go to
     * FeaturesLineChoiceListener.
     */
    private void onFeaturesLineAskClick(View v) {
        Intent intent = new Intent();
        popupView = new XPopup.Builder(this)
                .isDarkTheme(false)
                .hasShadowBg(true)
                .moveUpToKeyboard(false)
                .isDestroyOnDismiss(false)
                .borderRadius(XPopupUtils.dp2px(this, 15))
                .asBottomList("选择查看方式", new String[]{"文档", "视频"}, new FeaturesLineChoiceListener(this, intent));
        popupView.show();
    }

    /**
     * Builds and shows a dialog with fixed measurement instructions; the dialog is held only in a
     * local variable.
     */
    private void onHowToActionClick(View v) {
        MaterialDialog md = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        md.icon(DrawableRes.help_orange, null);
        md.title(-1, "如何正确操作");
        String content = "1. 测量时需要保持静止；\n" +
                "2. 如果关注血压，需要保持设备与心脏平齐；\n" +
                "3. 如果使用的是指夹之外的反射式设备，一定注意：\n" +
                "- 注意手指等接触部位不要压力过大，轻压即可，压力过大容易导致血流不畅，无法正常采集脉搏；\n" +
                "- 注意使用中不要有漏光。";
        md.message(-1, content, null);
        md.show();
    }

    /**
     * The order of steps matters: the layout is set before any findViewById call, and the result
     * is decoded before showReport. The metric views and both charts are bound and configured
     * before showReport writes to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_report);

        initBackButton();
        setHeaderTitle("实时体检报告");
        hideHeaderRightButton();

        // get results object from intent
        String report = getIntent().getStringExtra("RESET_DATA");
        Gson g = new Gson();
        result = g.fromJson(report, SingleResult.class);

        // buttons for blood pressure
        askSbpButton = findViewById(IdRes.tv_report_ask_sbp);
        askDbpButton = findViewById(IdRes.tv_report_ask_dbp);

        // set listeners to buttons
        askSbpButton.setOnClickListener(v -> onAskSbpClick(v));
        askDbpButton.setOnClickListener(v -> onAskDbpClick(v));

        // reference TextView and LinearLayout items for heart rate (心率）
        htrateText = findViewById(IdRes.tv_report_htrate);
        htrateNormalLayout = findViewById(IdRes.ll_report_htrate_normal);
        htrateAbnormalLayout = findViewById(IdRes.ll_report_htrate_abnormal);
        htrateReasonText = findViewById(IdRes.tv_report_htratereasons);

        // reference TextView and LinearLayout items for blood oxygen (血氧)
        spoText = findViewById(IdRes.tv_report_spo);
        spoNormalLayout = findViewById(IdRes.ll_report_spo_normal);
        spoAbnormalLayout = findViewById(IdRes.ll_report_spo_abnormal);
        spoReasonText = findViewById(IdRes.tv_report_sporeasons);

        // TextView and LinearLayout items for peripheral micro-cirulation (微循环)
        bkText = findViewById(IdRes.tv_report_bk);
        bkNormalLayout = findViewById(IdRes.ll_report_bk_normal);
        bkAbnormalLayout = findViewById(IdRes.ll_report_bk_abnormal);
        bkReasonText = findViewById(IdRes.tv_report_bkreasons);

        // TextView and LinearLayout items for heart rate variability (心率变异）
        hrvText = findViewById(IdRes.tv_report_hrv);
        hrvNormalLayout = findViewById(IdRes.ll_report_hrv_normal);
        hrvAbnormalLayout = findViewById(IdRes.ll_report_hrv_abnormal);
        hrvReasonText = findViewById(IdRes.tv_report_hrvreasons);

        // TextView and LinearLayout items for arrhythmia (心律失常）
        arrhythmiaText = findViewById(IdRes.tv_report_arrhythmia);
        arrhythmiaNormalLayout = findViewById(IdRes.ll_report_arrhythmia_normal);
        arrhythmiaAbnormalLayout = findViewById(IdRes.ll_report_arrhythmia_abnormal);
        arrhythmiaSymptomText = findViewById(IdRes.tv_report_arrhythmiasymptom);


        // TextView and LinearLayout items for respiration rate (呼吸率）
        rrText = findViewById(IdRes.tv_report_rr);
        rrNormalLayout = findViewById(IdRes.ll_report_rr_normal);
        rrAbnormalLayout = findViewById(IdRes.ll_report_rr_abnormal);
        rrSymptomText = findViewById(IdRes.tv_report_rrsymptom);

        // TextView and LinearLayout items for blood pressure （血压），Systolic pressure (收缩压）
        sbpText = findViewById(IdRes.tv_report_sbp);
        sbpNormalLayout = findViewById(IdRes.ll_report_sbp_normal);
        sbpAbnormalLayout = findViewById(IdRes.ll_report_sbp_abnormal);
        sbpReasonText = findViewById(IdRes.tv_report_sbpreasons);

        // TextView and LinearLayout items for blood pressure （血压），Diastolic pressure (舒张压 DBP)
        dbpText = findViewById(IdRes.tv_report_dbp);
        dbpNormalLayout = findViewById(IdRes.ll_report_dbp_normal);
        dbpAbnormalLayout = findViewById(IdRes.ll_report_dbp_abnormal);
        dbpSymptomText = findViewById(IdRes.tv_report_dbpsymptom);

        // TextView and LinearLayout items for fatigue
        fatigueText = findViewById(IdRes.tv_report_fatigue);

        // reference TextView and LinearLayout items for report proposal
        proposalText = findViewById(IdRes.tv_report_proposal);

        rrIntervalChart = findViewById(IdRes.rRInterval_ScatterChart);
        // Configured before showReport sets data, so the 0 axis minimum is already in place when
        // the fill formatter reads it.
        setupScatterChart(rrIntervalChart);

        pulseWaveChart = findViewById(IdRes.pulseWave_LineChart);
        setupLineChart(pulseWaveChart);

        // update views with results data
        if (null != result) {
            showReport();
        }

        // press button, ask waveform question
        wavePointAskButton = findViewById(IdRes.wave_point_ask_btn);
        wavePointAskButton.setOnClickListener(v -> onWavePointAskClick(v));

        // press button, ask features line question
        featuresLineAskButton = findViewById(IdRes.wave_f_line_ask_btn);
        featuresLineAskButton.setOnClickListener(v -> onFeaturesLineAskClick(v));

        // how-to instructions for the measurement
        howToActionButton = findViewById(IdRes.report_how_to_action_btn);
        howToActionButton.setOnClickListener(v -> onHowToActionClick(v));
    }
}
