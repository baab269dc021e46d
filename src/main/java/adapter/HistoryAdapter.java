/*
 * Shows a list of health history records, one row per item, with the row layout and the fields it
 * fills chosen by the viewType that setItems stores with the data. getView switches on that
 * viewType: types 1 to 3 show a time with average, maximum and minimum values; type 4 shows
 * systolic and diastolic triples; type 6 shows five single readings; type 8 shows a text line.
 * Each case keeps its views in its own holder class, stored as the row's tag, and reuses a
 * recycled row only when the tag is that same holder class. A type 8 row whose text carries a
 * report opens it on tap: requestReport posts a JSON request through Retrofit, and the
 * asynchronous callback hands the first result to ReportViewer.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.lorretra.health.request.model.SpecialHistoryReqBody;
import com.lorretra.health.response.BaseAndReportResponse;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.model.HeartHistoryItem;
import com.lorretra.health.response.model.MicroHistoryItem;
import com.lorretra.health.response.model.OfflineDataItem;
import com.lorretra.health.response.model.OxygenHistoryItem;
import com.lorretra.health.response.model.PressureHistoryItem;
import com.lorretra.health.response.model.SingleResult;

import java.util.List;

import api.HealthApi;
import network.ApiCallback;
import network.RetrofitClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import report.ReportViewer;
import app.resource.LayoutRes;
import app.resource.ViewIdRes;
import retrofit2.Call;
import util.PrefUtils;

/**
 * The adapter is raw, so items are plain Objects, and every case of getView casts them to the type
 * it expects for the current viewType.
 */
public class HistoryAdapter extends ArrayAdapter {

    /**
     * Used to inflate every row layout, in each branch of getView.
     */
    public Context context;
    /**
     * Handled values are 1, 2, 3, 4, 6 and 8; any other value skips the switch, and getView
     * returns the convertView it was given unchanged.
     */
    public int viewType = 1;

    /**
     * getView never uses the resource id passed to the superclass here; each case inflates its own
     * layout.
     */
    public HistoryAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
    }

    /**
     * The one viewType applies to every item in the list, so a list should hold only items of the
     * type that case casts to.
     */
    public void setItems(List list, int viewType) {//设置每个View的数据
        // A null list returns early, leaving both the current items and the current viewType in
        // place.
        if (list ==null) return;
        // Clears the old items first, so the call replaces the contents rather than appending to
        // them.
        clear();
        for (Object object : list) {
            add(object);
        }
        this.viewType = viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 1:
            case 2:
            case 3:
                BasicHistoryHolder basicHolder;
                // The tag check matters because the holder classes differ between cases: a row
                // recycled from another viewType fails instanceof and a fresh row is inflated.
                if (convertView != null && convertView.getTag() instanceof BasicHistoryHolder) {
                    basicHolder = (BasicHistoryHolder) convertView.getTag();
                } else {
                    basicHolder = new BasicHistoryHolder();
                    convertView = LayoutInflater.from(context).inflate(LayoutRes.item_history, null);
                    basicHolder.heartRateContainer = (LinearLayout) convertView.findViewById(ViewIdRes.item_history_heart_rate_container);
                    basicHolder.time = (TextView) convertView.findViewById(ViewIdRes.item_history_time);
                    basicHolder.value1 = (TextView) convertView.findViewById(ViewIdRes.item_value_1);
                    basicHolder.value2 = (TextView) convertView.findViewById(ViewIdRes.item_value_2);
                    basicHolder.value3 = (TextView) convertView.findViewById(ViewIdRes.item_value_3);
                    basicHolder.chart = (LineChart) convertView.findViewById(ViewIdRes.chart1);
                    convertView.setTag(basicHolder);
                }
                // Types 1 to 3 share one holder, and the item's runtime class picks the fields;
                // the first instanceof that matches fills the row and breaks.
                Object object = getItem(position);
                if (object == null) {
                    break;
                }
                if (object instanceof HeartHistoryItem) {
                    HeartHistoryItem heartHistoryReport = (HeartHistoryItem) object;
                    basicHolder.time.setText(heartHistoryReport.start_time);
                    basicHolder.value1.setText(heartHistoryReport.htrate_ave);
                    basicHolder.value2.setText(heartHistoryReport.htrate_max);
                    basicHolder.value3.setText(heartHistoryReport.htrate_min);
                    break;
                }
                if (object instanceof OxygenHistoryItem) {
                    OxygenHistoryItem oxygenHistoryReport = (OxygenHistoryItem) object;
                    basicHolder.time.setText(oxygenHistoryReport.start_time);
                    basicHolder.value1.setText(oxygenHistoryReport.spo_ave);
                    basicHolder.value2.setText(oxygenHistoryReport.spo_max);
                    basicHolder.value3.setText(oxygenHistoryReport.spo_min);
                    break;
                }
                if (object instanceof MicroHistoryItem) {
                    MicroHistoryItem microHistoryReport = (MicroHistoryItem) object;
                    basicHolder.time.setText(microHistoryReport.start_time);
                    basicHolder.value1.setText(microHistoryReport.bk_ave);
                    basicHolder.value2.setText(microHistoryReport.bk_max);
                    basicHolder.value3.setText(microHistoryReport.bk_min);
                    break;
                }

                // An item that matches none of the three classes sets no text, so a recycled row
                // keeps whatever it showed before.
                break;
            case 4:
                PressureHolder pressureHolder;
                if (convertView != null && convertView.getTag() instanceof PressureHolder) {
                    pressureHolder = (PressureHolder) convertView.getTag();
                } else {
                    pressureHolder = new PressureHolder();
                    convertView = LayoutInflater.from(context).inflate(LayoutRes.item_history, null);
                    pressureHolder.heartRateContainer = (LinearLayout) convertView.findViewById(ViewIdRes.item_history_heart_rate_container);
                    pressureHolder.time = (TextView) convertView.findViewById(ViewIdRes.item_history_time);
                    pressureHolder.value1 = (TextView) convertView.findViewById(ViewIdRes.item_value_1);
                    pressureHolder.value2 = (TextView) convertView.findViewById(ViewIdRes.item_value_2);
                    pressureHolder.value3 = (TextView) convertView.findViewById(ViewIdRes.item_value_3);
                    pressureHolder.value4 = (TextView) convertView.findViewById(ViewIdRes.item_value_4);
                    pressureHolder.value5 = (TextView) convertView.findViewById(ViewIdRes.item_value_5);
                    pressureHolder.value6 = (TextView) convertView.findViewById(ViewIdRes.item_value_6);
                    pressureHolder.chart = (LineChart) convertView.findViewById(ViewIdRes.chart1);
                    convertView.setTag(pressureHolder);
                }

                // This cast throws ClassCastException if a type 4 list holds anything other than
                // PressureHistoryItem.
                PressureHistoryItem pressureHistoryItem = (PressureHistoryItem) getItem(position);

                if (pressureHistoryItem == null) {
                    break;
                }

                pressureHolder.time.setText(pressureHistoryItem.start_time);
                pressureHolder.value1.setText(pressureHistoryItem.sbp_ave);
                pressureHolder.value2.setText(pressureHistoryItem.sbp_max);
                pressureHolder.value3.setText(pressureHistoryItem.sbp_min);
                pressureHolder.value4.setText(pressureHistoryItem.dbp_ave);
                pressureHolder.value5.setText(pressureHistoryItem.dbp_max);
                pressureHolder.value6.setText(pressureHistoryItem.dbp_min);
                ((TextView) convertView.findViewById(ViewIdRes.item_text1)).setText("收缩压平均值");
                ((TextView) convertView.findViewById(ViewIdRes.item_text2)).setText("收缩压最大值");
                ((TextView) convertView.findViewById(ViewIdRes.item_text3)).setText("收缩压最小值");
                // Only the pressure and offline cases set these extra label rows visible, and rows
                // from cases 1 to 3 are never reused for them.
                convertView.findViewById(ViewIdRes.item_text_layout4).setVisibility(View.VISIBLE);
                convertView.findViewById(ViewIdRes.item_text_layout5).setVisibility(View.VISIBLE);
                convertView.findViewById(ViewIdRes.item_text_layout6).setVisibility(View.VISIBLE);
                break;
            case 6:
                OfflineHolder offlineHolder;
                if (convertView != null && convertView.getTag() instanceof OfflineHolder) {
                    offlineHolder = (OfflineHolder) convertView.getTag();
                } else {
                    offlineHolder = new OfflineHolder();
                    convertView = LayoutInflater.from(context).inflate(LayoutRes.item_history, null);
                    offlineHolder.heartRateContainer = (LinearLayout) convertView.findViewById(ViewIdRes.item_history_heart_rate_container);
                    offlineHolder.time = (TextView) convertView.findViewById(ViewIdRes.item_history_time);
                    offlineHolder.value1 = (TextView) convertView.findViewById(ViewIdRes.item_value_1);
                    offlineHolder.value2 = (TextView) convertView.findViewById(ViewIdRes.item_value_2);
                    offlineHolder.value3 = (TextView) convertView.findViewById(ViewIdRes.item_value_3);
                    offlineHolder.value4 = (TextView) convertView.findViewById(ViewIdRes.item_value_4);
                    offlineHolder.value5 = (TextView) convertView.findViewById(ViewIdRes.item_value_5);
                    offlineHolder.chart = (LineChart) convertView.findViewById(ViewIdRes.chart1);
                    convertView.setTag(offlineHolder);
                }

                // As in case 4, the cast assumes every item of a type 6 list is an
                // OfflineDataItem.
                OfflineDataItem pressureHistoryItem6 = (OfflineDataItem) getItem(position);

                if (pressureHistoryItem6 == null) {
                    break;
                }

                // The five values map in order to systolic, diastolic, heart rate, oxygen and
                // micro readings, matching the labels set just below.
                offlineHolder.time.setText(pressureHistoryItem6.start_time);
                offlineHolder.value1.setText(pressureHistoryItem6.sbp);
                offlineHolder.value2.setText(pressureHistoryItem6.dbp);
                offlineHolder.value3.setText(pressureHistoryItem6.heartrate);
                offlineHolder.value4.setText(pressureHistoryItem6.spo);
                offlineHolder.value5.setText(pressureHistoryItem6.bk);
                ((TextView) convertView.findViewById(ViewIdRes.item_text1)).setText("收缩压");
                ((TextView) convertView.findViewById(ViewIdRes.item_text2)).setText("舒张压");
                ((TextView) convertView.findViewById(ViewIdRes.item_text3)).setText("心率");
                ((TextView) convertView.findViewById(ViewIdRes.item_text4)).setText("血氧");
                ((TextView) convertView.findViewById(ViewIdRes.item_text5)).setText("微循环");
                // Five values need only rows 4 and 5; row 6 is not touched in this case.
                convertView.findViewById(ViewIdRes.item_text_layout4).setVisibility(View.VISIBLE);
                convertView.findViewById(ViewIdRes.item_text_layout5).setVisibility(View.VISIBLE);
                break;
            case 8:
                PhysicalHolder physicalHolder;
                if (convertView != null && convertView.getTag() instanceof PhysicalHolder) {
                    physicalHolder = (PhysicalHolder) convertView.getTag();
                } else {
                    // Text rows use a separate layout, item_physical, that holds a single
                    // TextView.
                    convertView = LayoutInflater.from(context).inflate(LayoutRes.item_physical, null);
                    physicalHolder = new PhysicalHolder();
                    physicalHolder.text = (TextView) convertView.findViewById(ViewIdRes.physic_text);
                    convertView.setTag(physicalHolder);
                }
                // Type 8 items are Strings; any other item type throws ClassCastException here.
                String string = (String) getItem(position);
                if (string == null) {
                    break;
                }
                // The text must be at least 19 characters to hold a time prefix; shorter text is
                // shown whole and opens a plain dialog on tap.
                if (string.length() < 19) {
                    physicalHolder.text.setText(string);
                    // The click listener is set again on each bind, so a recycled row never keeps
                    // the action of the item it showed before.
                    physicalHolder.text.setOnClickListener((v) -> showDialog(string, v));
                } else {
                    // 前19个字符为时间，其余为报告内容
                    String substring = string.substring(0, 19);
                    // For a 25-character string, the first 19 characters become the time sent to
                    // the server and the last 6 become the report text.
                    String reportStr = string.substring(19);
                    // The row shows only the time plus a tap hint; the report text is never
                    // displayed in the list.
                    physicalHolder.text.setText(substring + " " + "点击查看");
                    physicalHolder.text.setOnClickListener((v) -> requestReport(substring, reportStr, v));
                }
                break;
        }

        return convertView;
    }

    /**
     * Shows the full short text in a dialog with a single dismiss button.
     */
    private void showDialog(String content, View v) {
        // The content is passed to both title and message. The first argument of each call is a
        // string resource id; Color.WHITE there is -1, and the text given with it is shown.
        MaterialDialog materialDialog = new MaterialDialog(getContext(), MaterialDialog.getDEFAULT_BEHAVIOR());
        materialDialog.title(Color.WHITE, content);
        materialDialog.message(Color.WHITE, content, null);
        materialDialog.negativeButton(Color.WHITE, "确定", null);
        materialDialog.show();
    }

    /**
     * Builds the request body from the fixed key and secret, two values read from preferences, the
     * two requested data names, a "1min" parameter and the time taken from the row, then sends it
     * as JSON.
     */
    private void requestReport(String time, String report, View view) {

        String key = "YOUR_APP_KEY";
        String secret = "YOUR_APP_SECRET";
        // Both values come from preferences under these keys; the row text plays no part in them.
        String uuid = PrefUtils.getString(getContext(), "PREF_USERNAME");
        String user_no = PrefUtils.getString(getContext(), "PREF_USER_PASSWORD");
        String data[] = {"RRInterval", "PulseWave"};
        String params = "1min";
        SpecialHistoryReqBody SpecialHistoryReqBody = new SpecialHistoryReqBody(key, secret, uuid, user_no, data, time, params);
        Gson gson = new Gson();
        String json = gson.toJson(SpecialHistoryReqBody);

        // A new API proxy is created on each tap, from the shared Retrofit instance.
        HealthApi healthApi = RetrofitClient.getRetrofit().create(HealthApi.class);
        // Gson's JSON output is sent as the raw request body with a UTF-8 JSON content type.
        RequestBody requestBody = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
        Call<BaseAndReportResponse> reportInfoCall = healthApi.getSpecialHealthReport(requestBody);
        // The call runs asynchronously, and its outcome arrives in onError or onSuccess below.
        reportInfoCall.enqueue(new ApiCallback() {

            @Override
            public void onError(String msg) {
                Toast.makeText(getContext(), "获取失败" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                // The cast holds because the enqueued call is typed to BaseAndReportResponse.
                showReport((BaseAndReportResponse) response);
            }

            public void showReport(BaseAndReportResponse response) {
                // An errcode of 0 counts as success; any other code shows the same failure toast
                // as a network error, but without a message.
                if (response.errcode == 0) {
                    // Only the first element of the result array is used.
                    SingleResult result = response.result[0];
                    // The server result is shown with the report text cut from the row, replacing
                    // its own report field.
                    result.report = report;
                    ReportViewer.open(getContext(), result, "历史报告");
                } else {
                    Toast.makeText(getContext(), "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * View cache for type 4 rows: a time, three systolic values and three diastolic values.
     */
    public static class PressureHolder {
        public LinearLayout heartRateContainer;
        public TextView time;
        public TextView value1, value2, value3, value4, value5, value6;
        public LineChart chart;
    }

    /**
     * View cache for type 6 rows, holding five single readings.
     */
    public static class OfflineHolder {
        public LinearLayout heartRateContainer;
        public TextView time;
        public TextView value1, value2, value3, value4, value5;
        public LineChart chart;
    }

    /**
     * View cache shared by types 1 to 3: a time and three values.
     */
    public static class BasicHistoryHolder {
        public LinearLayout heartRateContainer;
        public TextView time;
        public TextView value1, value2, value3;
        public LineChart chart;
    }

    /**
     * View cache for type 8 text rows.
     */
    public static class PhysicalHolder {
        public TextView text;
    }
}
