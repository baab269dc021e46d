/*
 * Binds history records to list rows, choosing the row layout and view holder from the type tag
 * passed to addItems. Tags 1 to 3 share one holder that shows a time plus three values, read from
 * whichever of the heart, oxygen or micro item classes the row holds. Tag 4 shows six pressure
 * values, tag 6 shows five offline readings, and tag 8 shows report strings that open a dialog
 * when clicked. A report string carrying a 19-character time prefix fetches extra data from the
 * server on click, then passes it with the rest of the string to HistoryDialog. The chart helpers
 * turn a Float array into a single filled line on a LineChart.
 */
package com.lorretra.health.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.lorretra.health.R;
import com.lorretra.health.dialog.HistoryDialog;
import com.lorretra.health.manager.SharedPrefsManager;
import com.lorretra.health.network.RequestListener;
import com.lorretra.health.network.RetrofitClientup;
import com.lorretra.health.request.DataService;
import com.lorretra.health.request.model.SpecialHistoryReqBody;
import com.lorretra.health.response.BaseAndReportResponse;
import com.lorretra.health.response.model.HeartHistoryItem;
import com.lorretra.health.response.model.MicroHistoryItem;
import com.lorretra.health.response.model.OfflineDataItem;
import com.lorretra.health.response.model.OxygenHistoryItem;
import com.lorretra.health.response.model.PressureHistoryItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HistoryAdapter<T> extends ArrayAdapter<T> {

    /**
     * Selects which getView branch binds every row. It starts at the heart-rate type and changes
     * only through addItems.
     */
    private int currentType = 1;
    private static final int HISTORY_TYPE_HEART_RATE = 1;
    private static final int HISTORY_TYPE_SPO = 2;
    private static final int HISTORY_TYPE_BK = 3;
    private static final int HISTORY_TYPE_SDBP = 4;
    private static final int HISTORY_TYPE_RR = 5;
    private static final int HISTORY_TYPE_HRV = 6;
    private static final int HISTORY_TYPE_ARRHYTHMIA = 7;
    private static final int HISTORY_TYPE_REPORT = 8;
    private Context context;

    public HistoryAdapter(@NonNull Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    /**
     * Replaces all items and the type together. A null list returns early, leaving the old items
     * and the old tag in place. The tag must match the element class, because the pressure,
     * offline and report branches cast each item directly and throw ClassCastException on a
     * mismatch. With ArrayAdapter's default notify-on-change setting, clear and each add notify
     * the list.
     */
    public void addItems(List<T> datas, int tag) {
        if (datas == null) {
            return;
        }
        clear();
        for (T data : datas) {
            add(data);
        }
        currentType = tag;
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // These three types share one layout and holder. The heartRate* views receive the average,
        // maximum and minimum of whichever item class is present.
        if (currentType == HISTORY_TYPE_HEART_RATE || currentType == HISTORY_TYPE_SPO || currentType == HISTORY_TYPE_BK) {
            HeartViewHolder viewHolder;
            // Reuses the recycled row only if its tag holds this branch's holder type. A row built
            // for another type is re-inflated instead of being read through the wrong holder.
            if (convertView != null && convertView.getTag() instanceof HeartViewHolder) {
                viewHolder = (HeartViewHolder) convertView.getTag();
            } else {
                viewHolder = new HeartViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
                viewHolder.containerView = convertView.findViewById(R.id.item_history_heart_rate_container);
                viewHolder.timeView = convertView.findViewById(R.id.item_history_time);
                viewHolder.heartRateViewAva = convertView.findViewById(R.id.item_value_1);
                viewHolder.heartRateViewMax = convertView.findViewById(R.id.item_value_2);
                viewHolder.heartRateViewMin = convertView.findViewById(R.id.item_value_3);
                viewHolder.heartRateChart = convertView.findViewById(R.id.chart1);
                convertView.setTag(viewHolder);
            }
            // A null item returns the row with whatever texts it already held.
            Object historyItem = getItem(position);
            if (historyItem == null) {
                return convertView;
            }
            // The item's class, not the tag, picks which fields are shown. An item of any other
            // class leaves the row's previous texts in place.
            if (historyItem instanceof HeartHistoryItem) {
                HeartHistoryItem item = (HeartHistoryItem) historyItem;
                viewHolder.timeView.setText(item.start_time);
                viewHolder.heartRateViewAva.setText(item.htrate_ave);
                viewHolder.heartRateViewMax.setText(item.htrate_max);
                viewHolder.heartRateViewMin.setText(item.htrate_min);
            } else if (historyItem instanceof OxygenHistoryItem) {
                OxygenHistoryItem item = (OxygenHistoryItem) historyItem;
                viewHolder.timeView.setText(item.start_time);
                viewHolder.heartRateViewAva.setText(item.spo_ave);
                viewHolder.heartRateViewMax.setText(item.spo_max);
                viewHolder.heartRateViewMin.setText(item.spo_min);
            } else if (historyItem instanceof MicroHistoryItem) {
                MicroHistoryItem item = (MicroHistoryItem) historyItem;
                viewHolder.timeView.setText(item.start_time);
                viewHolder.heartRateViewAva.setText(item.bk_ave);
                viewHolder.heartRateViewMax.setText(item.bk_max);
                viewHolder.heartRateViewMin.setText(item.bk_min);
            }
        } else if (currentType == HISTORY_TYPE_SDBP) {
            PressureViewHolder viewHolder;
            if (convertView != null && convertView.getTag() instanceof PressureViewHolder) {
                viewHolder = (PressureViewHolder) convertView.getTag();
            } else {
                viewHolder = new PressureViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
                viewHolder.containerView = convertView.findViewById(R.id.item_history_heart_rate_container);
                viewHolder.timeView = convertView.findViewById(R.id.item_history_time);
                viewHolder.sbpViewAva = convertView.findViewById(R.id.item_value_1);
                viewHolder.sbpViewMax = convertView.findViewById(R.id.item_value_2);
                viewHolder.sbpViewMin = convertView.findViewById(R.id.item_value_3);
                viewHolder.dbpViewAva = convertView.findViewById(R.id.item_value_4);
                viewHolder.dbpViewMax = convertView.findViewById(R.id.item_value_5);
                viewHolder.dbpViewMin = convertView.findViewById(R.id.item_value_6);
                viewHolder.heartRateChart = convertView.findViewById(R.id.chart1);
                convertView.setTag(viewHolder);
            }
            // Requires PressureHistoryItem elements when the tag is 4.
            PressureHistoryItem historyItem = (PressureHistoryItem) getItem(position);
            if (historyItem == null) {
                return convertView;
            }

            viewHolder.timeView.setText(historyItem.start_time);
            viewHolder.sbpViewAva.setText(historyItem.sbp_ave);
            viewHolder.sbpViewMax.setText(historyItem.sbp_max);
            viewHolder.sbpViewMin.setText(historyItem.sbp_min);
            viewHolder.dbpViewAva.setText(historyItem.dbp_ave);
            viewHolder.dbpViewMax.setText(historyItem.dbp_max);
            viewHolder.dbpViewMin.setText(historyItem.dbp_min);

            ((TextView) convertView.findViewById(R.id.item_text1)).setText("收缩压平均值");
            ((TextView) convertView.findViewById(R.id.item_text2)).setText("收缩压最大值");
            ((TextView) convertView.findViewById(R.id.item_text3)).setText("收缩压最小值");
            // Slots 4 to 6 are made visible, and the three labels above rewritten, on every bind,
            // because item_history is shared by all non-report types.
            convertView.findViewById(R.id.item_text_layout4).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.item_text_layout5).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.item_text_layout6).setVisibility(View.VISIBLE);

        } else if (currentType == HISTORY_TYPE_HRV) {
            OfflineViewHolder viewHolder;
            if (convertView != null && convertView.getTag() instanceof OfflineViewHolder) {
                viewHolder = (OfflineViewHolder) convertView.getTag();
            } else {
                viewHolder = new OfflineViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
                viewHolder.containerView = convertView.findViewById(R.id.item_history_heart_rate_container);
                viewHolder.timeView = convertView.findViewById(R.id.item_history_time);
                viewHolder.sbpView = convertView.findViewById(R.id.item_value_1);
                viewHolder.dbpView = convertView.findViewById(R.id.item_value_2);
                viewHolder.htrateView = convertView.findViewById(R.id.item_value_3);
                viewHolder.spoView = convertView.findViewById(R.id.item_value_4);
                viewHolder.bkView = convertView.findViewById(R.id.item_value_5);
                viewHolder.heartRateChart = convertView.findViewById(R.id.chart1);
                convertView.setTag(viewHolder);
            }
            // Requires OfflineDataItem elements when the tag is 6. Five readings fill value slots
            // 1 to 5, and slot layouts 4 and 5 are made visible below.
            OfflineDataItem historyItem = (OfflineDataItem) getItem(position);
            if (historyItem == null) {
                return convertView;
            }
            viewHolder.timeView.setText(historyItem.start_time);
            viewHolder.sbpView.setText(historyItem.sbp);
            viewHolder.dbpView.setText(historyItem.dbp);
            viewHolder.htrateView.setText(historyItem.heartrate);
            viewHolder.spoView.setText(historyItem.spo);
            viewHolder.bkView.setText(historyItem.bk);

            ((TextView) convertView.findViewById(R.id.item_text1)).setText("收缩压");
            ((TextView) convertView.findViewById(R.id.item_text2)).setText("舒张压");
            ((TextView) convertView.findViewById(R.id.item_text3)).setText("心率");
            ((TextView) convertView.findViewById(R.id.item_text4)).setText("血氧");
            ((TextView) convertView.findViewById(R.id.item_text5)).setText("微循环");
            convertView.findViewById(R.id.item_text_layout4).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.item_text_layout5).setVisibility(View.VISIBLE);
        } else if (currentType == HISTORY_TYPE_REPORT) {
            PhysicalViewHolder viewHolder;
            if (convertView != null && convertView.getTag() instanceof PhysicalViewHolder) {
                viewHolder = (PhysicalViewHolder) convertView.getTag();
            } else {
                // Report rows use the item_physical layout, which has a single text view.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_physical, null);
                viewHolder = new PhysicalViewHolder();
                viewHolder.textView = convertView.findViewById(R.id.physic_text);
                convertView.setTag(viewHolder);
            }
            // Requires String elements when the tag is 8. A null item returns the row unbound.
            String item = (String) getItem(position);
            if (item == null) {
                return convertView;
            }
            // A string shorter than 19 characters cannot carry the time prefix. The whole string
            // is shown and also used as the title and message of a local dialog, with no network
            // call.
            if (item.length() < 19) {
                viewHolder.textView.setText(item);
                // The listener is replaced on each bind, so a recycled row always opens the dialog
                // for its current string.
                viewHolder.textView.setOnClickListener(v -> new AlertDialog.Builder(getContext())
                        .setTitle(item)
                        .setMessage(item)
                        .setNegativeButton("确定", null)
                        .setCancelable(true)
                        .create()
                        .show());
            } else {
                // 前19个字符为报告时间，其余为报告内容
                String titleDate = item.substring(0, 19);
                // For example, a 25-character string splits into a title from index 0 to 18 and a
                // 6-character content from index 19 on. Only the title is shown, with a click
                // prompt appended.
                String content = item.substring(19);
                viewHolder.textView.setText(titleDate + " 点击查看");
                viewHolder.textView.setOnClickListener(v -> {
                    // Credentials are read on each click, not at bind time, so the request uses
                    // whatever the preferences hold at that moment.
                    String username = SharedPrefsManager.getStringPreference(getContext(), "PREF_USERNAME");
                    String password = SharedPrefsManager.getStringPreference(getContext(), "PREF_USER_PASSWORD");
                    Gson gson = new Gson();
                    // Asks for the two named data types. The report's 19-character time prefix is
                    // the time field, and "1min" is the last argument of SpecialHistoryReqBody.
                    String[] dataType = {"RRInterval", "PulseWave"};
                    String reqBody = gson.toJson(new SpecialHistoryReqBody("YOUR_APP_ID", "YOUR_APP_SECRET", username, password, dataType, titleDate, "1min"));
                    // Serialises the body with Gson and sends it as a JSON request body. enqueue
                    // runs the call asynchronously, and the RequestListener callbacks below report
                    // the outcome.
                    RetrofitClientup.getInstance().create(DataService.class).getSpecialHistory(RequestBody.create(reqBody, MediaType.parse("application/json; charset=utf-8")))
                            .enqueue(new RequestListener<BaseAndReportResponse>() {
                                @Override
                                protected void onSuccess(BaseAndReportResponse data) {
                                    // Only errcode 0 opens the dialog, passing the first result
                                    // element and the content part of the report string. Any other
                                    // code shows a short failure toast.
                                    if (data.errcode == 0) {
                                        HistoryDialog.showHistoryDialog(getContext(), data.result[0], "历史报告", content);
                                    } else {
                                        Toast.makeText(getContext(), "获取失败", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                protected void onFailure(String error) {
                                    // Logs the error and appends it to the toast text.
                                    Log.e("get Special history:", error);
                                    Toast.makeText(getContext(), "获取失败" + error, Toast.LENGTH_SHORT).show();
                                }
                            });
                });
            }
        }
        return convertView;
    }


    /**
     * Sets up the chart with no description, grid background or legend. Touch, drag and scale are
     * on but pinch zoom is off, the X axis sits at the bottom, the left Y axis is fixed from 0 to
     * 300 with a dashed grid, and there is no right axis. It then loads the data through
     * setChartData.
     */
    private void initHeartRateChartView(Float[] datas, LineChart chart) {
        chart.setDrawGridBackground(false);
        Description description = chart.getDescription();
        description.setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);

        chart.setPinchZoom(false);

        XAxis x = chart.getXAxis();
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setTextColor(context.getResources().getColor(R.color.white));
        x.setDrawGridLines(false);
        x.enableGridDashedLine(10f, 10f, 0f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines

        // Values above 300 or below 0 lie outside this fixed axis range.
        leftAxis.setAxisMaximum(300);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(context.getResources().getColor(R.color.white));

        chart.getAxisRight().setEnabled(false);


        // add data
        setChartData(datas, chart);


        // get the legend
        Legend l = chart.getLegend();
        // The form is set before the legend is disabled, so it only takes effect if the legend is
        // turned back on.
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);
    }

    /**
     * Each array index becomes the X value and each element the Y value, so {70, 72, 68} yields
     * entries (0,70), (1,72), (2,68). A null element fails on unboxing.
     */
    private void setChartData(Float[] datas, LineChart chart) {

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < datas.length; i++) {
            float value = datas[i];
            values.add(new Entry(i, value));
        }

        LineDataSet set1;

        // If the chart already holds a dataset, only the first one's values are replaced and both
        // the data and the chart are told to refresh, which keeps its styling. Otherwise a new
        // styled dataset is built and set.
        if (chart.getData() != null &&
                ((LineData) chart.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet) (chart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            (chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset
            set1 = new LineDataSet(values, "DataSet 1");

            set1.setDrawCircles(false);
            set1.setDrawFilled(true);
            set1.setValueTextColor(Color.WHITE);
            set1.setColor(context.getResources().getColor(R.color.app_green));
            set1.setFormLineWidth(1f);
            set1.setHighlightEnabled(false);

            // customize legend entry
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // set color of filled area
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
    }

    /**
     * Holder for tags 1 to 3: the time view and three value views, all looked up once at
     * inflation.
     */
    private static class HeartViewHolder {
        LinearLayout containerView;
        TextView timeView;
        TextView heartRateViewAva;
        TextView heartRateViewMax;
        TextView heartRateViewMin;
        LineChart heartRateChart;
    }

    private static class ChartViewHolder {
        LineChart chartView;
    }

    /**
     * Holder for tag 4, with separate average, maximum and minimum views for the sbp and dbp
     * values, filling value slots 1 to 6.
     */
    private static class PressureViewHolder {
        LinearLayout containerView;
        TextView timeView;
        TextView sbpViewAva;
        TextView sbpViewMax;
        TextView sbpViewMin;
        TextView dbpViewAva;
        TextView dbpViewMax;
        TextView dbpViewMin;
        LineChart heartRateChart;
    }

    /**
     * Holder for tag 6, with one view per reading in value slots 1 to 5.
     */
    private static class OfflineViewHolder {
        LinearLayout containerView;
        TextView timeView;
        TextView sbpView;
        TextView dbpView;
        TextView htrateView;
        TextView spoView;
        TextView bkView;
        LineChart heartRateChart;
    }

    /**
     * Holder for tag 8 rows built from item_physical.
     */
    private static class PhysicalViewHolder {
        TextView textView;
    }
}
