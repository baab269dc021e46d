/*
 * Shows one day of health history for the logged-in user, or for a chosen member when
 * MemberUserManagerActivity.isMemberMode is set, either as a line chart (types 1 to 7) or as a
 * text list (type 8). Two fields hold the shared state: selectedDate, a "yyyy-MM-dd 00:00:00"
 * string, and dataType, a number from 1 to 8. The date pickers, the type popup, the inline type
 * views, DateSelectedEvent and list load-more all set that state and then call loadHistory.
 * loadHistory asks buildRequestBody for JSON, posts it to getHistory or getMemberHistory, and
 * sends the response either to the list adapter or through showSingleChart/setDualChartData into
 * the chart. onCreate must bind every view before onStart makes the first load, because
 * loadHistory uses the adapter, chart and title right away.
 */
package com.lorretra.health;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.BaseActivity;
import app.res.ColorIds;
import app.res.LayoutRes;
import app.res.IdRes;
import com.lxj.xpopup.XPopup;

import adapter.HealthHistoryAdapter;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.datetime.DatePickerExtKt;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.lorretra.health.request.model.HistoryReqBody;
import com.lorretra.health.request.model.MemberHistoryReqBody;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.HrvHistoryResponse;
import com.lorretra.health.response.model.SingleResult;
import com.lorretra.health.view.DrawableTextView;
import com.lorretra.health.view.refresh.XListView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import common.DateSelectedEvent;
import prefs.PrefsHelper;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;

import api.ApiService;

import com.github.mikephil.charting.components.AxisBase;

import keyboard.KeyboardUtils;

import com.github.mikephil.charting.data.LineData;

import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * The type picker, the date pickers and the user switch all end in loadHistory, so a maintainer
 * changing what a type shows should change loadHistory, buildRequestBody and the chart fillers
 * together.
 */
public class HistoryActivity extends BaseActivity {
    public TextView heartRateView, spo2View, bkView, bloodPressureView, respirationView, hrvView, arrhythmiaView, reportView;
    public LineChart chart;

    public DrawableTextView titleView, nameView, dateView, switchUserView;

    /**
     * Holds the x-axis time labels, where index i belongs to the chart entry with x = i. Each
     * chart fill puts a new list in this field. The formatter below reads the field every time it
     * formats, so it always sees the latest labels.
     */
    public ArrayList xLabels = new ArrayList();
    /**
     * Turns each x-axis value back into a time label from xLabels. It is set on the x axis by both
     * chart-fill methods.
     */
    public IAxisValueFormatter dateAxisFormatter = new IAxisValueFormatter(){
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int i = (int)value;
            // An axis value before the start or at or past the end of the label list gets an empty
            // label. Axis values are truncated to an int index first, so 2.7 reads label 2.
            if(i < 0 || i >= xLabels.size()) return "";
            return (String)xLabels.get(i);
        }
    };
    public LinearLayout selectButton;
    public XListView listView;
    public static String TAG = "HistoryActivity";
    public HealthHistoryAdapter adapter;
    public BasePopupView popupView;
    public View typeContainer;
    public View headerView;

    /**
     * Chosen data type: 1 htrate, 2 spo, 3 bk, 4 sdbp, 5 rr, 6 hrv, 7 arrhythmia, 8 report,
     * following the names buildRequestBody sends. It starts at 1, so the first load in onStart
     * asks for htrate.
     */
    public int dataType = 1;
    public boolean loading = false;
    /**
     * Null until onStart fills it; loadHistory does nothing while it is null. The pickers and
     * onStart always write a midnight string here, but DateSelectedEvent writes whatever time
     * string the event carries.
     */
    public String selectedDate ;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_history);

        // The header's right button opens the date picker that goes through onDatePicked.
        findViewById(IdRes.history_header_right_button).setOnClickListener(v-> showHeaderDatePicker(v));

        headerView = findViewById(IdRes.main_header);
        titleView = (DrawableTextView) findViewById(IdRes.main_header_title);

        nameView = (DrawableTextView) findViewById(IdRes.history_name_textview);

        switchUserView = (DrawableTextView) findViewById(IdRes.history_switch_user);
        switchUserView.setOnClickListener(v->onSwitchUserClick(v));

        dateView = (DrawableTextView) findViewById(IdRes.history_date_textview);
        dateView.setOnClickListener(v->showDateTextPicker(v));

        selectButton = (LinearLayout)findViewById(IdRes.history_header_select_btn);
        // Each tap builds a new centered list popup with eight choices, in the same order as
        // dataType.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupView = new XPopup.Builder(HistoryActivity.this)
                        .isDestroyOnDismiss(false)
                        .hasShadowBg(Boolean.TRUE)
                        .hasBlurBg(Boolean.FALSE)
                        .isViewMode(false)
                        .borderRadius(XPopupUtils.dp2px(HistoryActivity.this, 15f))
                        .asCenterList("选择数据类型",
                                new String[]{"心率", "血氧", "微循环", "血压", "呼吸率", "心率变异性", "心律失常", "体检报告"}, new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Maps list position to dataType as position + 1. For
                                        // example, position 3 gives dataType 4, which loads sdbp
                                        // as a two-line chart. Unlike the inline type views, this
                                        // path leaves typeContainer as it is.
                                        switch (position){
                                            case 0:
                                                dataType = 1;
                                                break;
                                            case 1:
                                                dataType = 2;
                                                break;
                                            case 2:
                                                dataType = 3;
                                                break;
                                            case 3:
                                                dataType = 4;
                                                break;
                                            case 4:
                                                dataType = 5;
                                                break;
                                            case 5:
                                                dataType = 6;
                                                break;
                                            case 6:
                                                dataType = 7;
                                                break;
                                            case 7:
                                                dataType = 8;
                                                break;
                                            default:
                                                // A position outside 0 to 7 returns before
                                                // loadHistory, so nothing reloads.
                                                return;
                                        }
                                        loadHistory(selectedDate, dataType);
                                    }
                                });
                popupView.show();
            }
        });

        // Container for the inline type views. It is hidden when a type is picked there and
        // whenever the list is touched.
        typeContainer = findViewById(IdRes.history_type_container);

        initTypeViews();
        initListView();
        initChart();
    }

    /**
     * Runs every time the activity becomes visible, including on return from
     * MemberUserManagerActivity. So each return resets the date to today, shows the nickname for
     * the current mode and reloads the current dataType.
     */
    @Override
    public void onStart(){
        super.onStart();
        // There are two formats here: "yyyy-MM-dd" for the visible date text, and the midnight
        // pattern below for the request start time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long current = System.currentTimeMillis();
        String currentDate = simpleDateFormat.format(new Date(current));
        dateView.setText(currentDate);

        String userNickname = PrefsHelper.getString(this, "PREF_USER_NICKNAME");
        String memberUserNickname = PrefsHelper.getString(this, "PREF_MEMBER_NICKNAME");
        // This static flag belongs to MemberUserManagerActivity; it picks which stored nickname is
        // shown, and later the endpoint and body shape.
        if(MemberUserManagerActivity.isMemberMode){
            nameView.setText(memberUserNickname);
        }else{
            nameView.setText(userNickname);
        }

        // The digits in "00:00:00" are not pattern letters, so they come out as literal text.
        // Every request therefore starts at midnight of the chosen day.
        SimpleDateFormat midnightFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        current = System.currentTimeMillis();
        String todayDateTime = midnightFormat.format(new Date(current));
        selectedDate = todayDateTime;
        loadHistory(todayDateTime, dataType);
    }

    /**
     * Binds the eight inline type views. Each one sets its dataType, hides typeContainer and
     * reloads the current selectedDate; loadHistory clears the old chart or list itself.
     */
    public final void initTypeViews() {
        heartRateView = (TextView)findViewById(IdRes.xinlv);
        spo2View = (TextView)findViewById(IdRes.xueyang);
        bkView = (TextView)findViewById(IdRes.weixunhuan);
        bloodPressureView = (TextView)findViewById(IdRes.xueya);
        respirationView = (TextView)findViewById(IdRes.huxilv);
        hrvView = (TextView)findViewById(IdRes.hrv);
        arrhythmiaView = (TextView)findViewById(IdRes.arrhythmia);
        reportView = (TextView)findViewById(IdRes.baogao);

        heartRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataType = 1;
                typeContainer.setVisibility(View.GONE);
                loadHistory(selectedDate, dataType);
            }
        });
        spo2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataType = 2;
                typeContainer.setVisibility(View.GONE);
                loadHistory(selectedDate, dataType);
            }
        });

        bkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataType = 3;
                typeContainer.setVisibility(View.GONE);
                loadHistory(selectedDate, dataType);
            }
        });

        bloodPressureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataType = 4;
                typeContainer.setVisibility(View.GONE);
                loadHistory(selectedDate, dataType);
            }
        });
        respirationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataType = 5;
                typeContainer.setVisibility(View.GONE);
                loadHistory(selectedDate, dataType);
            }
        });
        hrvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataType = 6;
                typeContainer.setVisibility(View.GONE);
                loadHistory(selectedDate, dataType);
            }
        });
        arrhythmiaView.setOnClickListener(v->onArrhythmiaClick(v));
        reportView.setOnClickListener(v->onReportClick(v));
    }

    /**
     * Inline type view for dataType 7 (arrhythmia); same steps as the other type views.
     */
    private void onArrhythmiaClick(View view) {
        dataType = 7;
        typeContainer.setVisibility(View.GONE);
        loadHistory(selectedDate, dataType);
    }

    /**
     * Inline type view for dataType 8, which makes loadHistory take its list path.
     */
    private void onReportClick(View view) {
        dataType = 8;
        typeContainer.setVisibility(View.GONE);
        loadHistory(selectedDate, dataType);
    }

    /**
     * Returning false does not consume the touch, so the list still scrolls and can trigger
     * load-more after the container is hidden.
     */
    private boolean hideTypeContainerOnTouch(View view, MotionEvent event) {
        typeContainer.setVisibility(View.GONE);
        return false;
    }

    /**
     * Pull-to-refresh is off and load-more is on, so scrolling to the end calls onLoadMore. That
     * reloads the same date and type through loadHistory, which clears the adapter first, so the
     * list is replaced, not appended.
     */
    public final void initListView() {

        listView = (XListView)findViewById(IdRes.history_list_view);
        listView.setOnTouchListener((v, e)->hideTypeContainerOnTouch(v, e));
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener(){
            @Override
            public void onLoadMore() {
                //load more

                loadHistory(selectedDate, dataType);
            }

            @Override
            public void onRefresh() {

                // Pull refresh is disabled above; this only stops the refresh indicator if it is
                // ever started.
                listView.stopRefresh();

            }
        });

        adapter = new HealthHistoryAdapter(this, 0);
        listView.setAdapter(adapter);

    }

    /**
     * One-time chart setup. The left axis is fixed at 0 to 300 for every type, so the scale does
     * not adjust to the data, and the right axis is turned off. The legend is off here; both chart
     * fillers turn it back on.
     */
    public final void initChart(){
        chart = (LineChart)this.findViewById(IdRes.chart_history);
        chart.setDrawGridBackground(false);

        Description description = chart.getDescription();
        description.setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(getResources().getColor(ColorIds.white));
        xAxis.setDrawGridLines(false);
        xAxis.enableGridDashedLine(10,10,0);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setAxisMaximum(300);
        leftAxis.setAxisMinimum(0);
        leftAxis.enableGridDashedLine(10,10,0);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setTextColor(getResources().getColor(ColorIds.white));

        chart.getAxisRight().setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setEnabled(false);
    }

    /**
     * The three keyboard overrides pass the view straight to KeyboardUtils with this activity.
     */
    @Override
    public void showKeyboard(View view){
        KeyboardUtils.show(this, view);
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils.toggle(this, view);
    }

    /**
     * EventBus handler. The event's time is cast to String, so any other type throws
     * ClassCastException. Unlike the pickers, this path does not update dateView.
     */
    @Subscribe
    public void onEvent(DateSelectedEvent e){
        selectedDate = (String) e.getTime();
        chart.clear();
        loadHistory(selectedDate, dataType);
    }

    /**
     * Callback for the date-text picker. It turns the picked day into a midnight start string,
     * saves it, clears the chart and reloads. It returns null as the Unit result the Kotlin
     * callback expects.
     */
    private Unit onDateTextPicked(MaterialDialog dialog, Calendar calendar) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String selectedDateTime = dateFormat.format(new Date(calendar.getTimeInMillis()));

        selectedDate = selectedDateTime;
        chart.clear();
        // The first ten characters of the "yyyy-MM-dd 00:00:00" string are the date part shown in
        // dateView.
        dateView.setText(selectedDateTime.substring(0, 10));
        loadHistory(selectedDateTime, dataType);
        return null;
    }

    private void showDateTextPicker(View view) {
        final MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        // In the library's datePicker call, the arguments are min date (null), max date (now),
        // current date (null), no future-date requirement, and the callback. So no day after today
        // can be picked.
        DatePickerExtKt.datePicker(dialog, null, Calendar.getInstance(), null, false, (materialDialog, calendar) -> {
            return onDateTextPicked(materialDialog, calendar);
        });
        dialog.show();
    }

    /**
     * Callback for the header picker. It does the same work as onDateTextPicked: midnight start
     * string, dateView text, chart clear and reload.
     */
    private Unit onDatePicked(MaterialDialog dialog, Calendar calendar) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        String selectedDateTime = dateFormat.format(new Date(calendar.getTimeInMillis()));

        selectedDate = selectedDateTime;
        chart.clear();
        dateView.setText(selectedDateTime.substring(0, 10));
        loadHistory(selectedDateTime, dataType);
        return null;
    }

    /**
     * The same dialog setup as showDateTextPicker, but its callback is onDatePicked.
     */
    private void showHeaderDatePicker(View view) {
        final MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        DatePickerExtKt.datePicker(dialog, null, Calendar.getInstance(), null, false, (materialDialog, calendar) -> {
            return onDatePicked(materialDialog, calendar);
        });

        dialog.show();
    }

    /**
     * Opens the member manager. When this activity comes back, onStart reloads under whatever
     * isMemberMode is then.
     */
    private void onSwitchUserClick(View view) {
        Intent intent = new Intent(this, MemberUserManagerActivity.class);
        startActivity(intent);
    }

    /**
     * Clears the list and chart, then makes one asynchronous request for one day of the given
     * type. Type 8 goes to the list path and every other type goes to the chart path. Both paths
     * pick the endpoint from isMemberMode, and buildRequestBody reads the same flag, so the body
     * shape matches the endpoint.
     */
    public void loadHistory(String selectedDate, int type){
        if(selectedDate == null){
            return;
        }
        adapter.clear();
        chart.clear();
        // Loading text stays until a callback sets the type title.
        titleView.setText("获取中...");
        ApiService apiService;

        Call call;
        if(type == 8){
            //体检报告 is shown as a list instead of a chart
            String requestData = buildRequestBody(type, selectedDate);
            if(!MemberUserManagerActivity.isMemberMode) {
                apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                call = apiService.getHistory(RequestBody.create(requestData, MediaType.parse("application/json; charset=utf-8")));
            }else{
                apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                call = apiService.getMemberHistory(RequestBody.create(requestData, MediaType.parse("application/json; charset=utf-8")));
            }
            // The header stays disabled while the call is pending; both callbacks of this branch
            // turn it back on.
            headerView.setEnabled(false);
            call.enqueue(new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The response is cast to HrvHistoryResponse for every type, so all types read
                    // the same SingleResult fields.
                    handleResponse((HrvHistoryResponse) response);
                }

                public void handleResponse(HrvHistoryResponse result) {
                    List<String> reports = new ArrayList<>();
                    if(result.result != null){
                        for(int i = 0; i < result.result.length; i++){
                            // Each list line is the record's start_time joined directly to its
                            // report text, with no separator.
                            String report = result.result[i].start_time;
                            report += result.result[i].report;
                            reports.add(report);
                        }
                    }else{
                        // A null result array gives one placeholder line. An empty array gives an
                        // empty list.
                        reports.add("该日期无体检记录");
                    }

                    // The report path shows the list and hides the chart; the chart path below
                    // does the opposite.
                    listView.setVisibility(View.VISIBLE);
                    chart.setVisibility(View.GONE);
                    listView.stopLoadMore();
                    // The adapter receives the type as well as the lines.
                    adapter.replaceItems(reports, type);
                    adapter.notifyDataSetChanged();
                    headerView.setEnabled(true);
                    titleView.setText("体检报告");
                }

                @Override
                public void onError(String msg) {

                    // The list was already cleared at the start of loadHistory, so after an error
                    // it stays empty.
                    listView.stopLoadMore();
                    headerView.setEnabled(true);
                    titleView.setText("体检报告");
                }
            });
        }else {
            String requestData = buildRequestBody(type, selectedDate);
            if (!MemberUserManagerActivity.isMemberMode) {
                apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                call = apiService.getHistory(RequestBody.create(requestData, MediaType.parse("application/json; charset=utf-8")));
            } else {
                apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                call = apiService.getMemberHistory(RequestBody.create(requestData, MediaType.parse("application/json; charset=utf-8")));
            }
            headerView.setEnabled(false);

            call.enqueue(new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    handleResponse((HrvHistoryResponse) response);
                }

                public void handleResponse(HrvHistoryResponse result) {

                    // times, values and values2 run in parallel by index i. values2 is filled only
                    // for type 4; for other types its slots stay null and are never read.
                    SingleResult[] results = result.result;
                    if (results != null) {
                        String[] times = new String[results.length];
                        String[] values = new String[results.length];
                        String[] values2 = new String[results.length];//diastolic blood pressure
                        for (int i = 0; i < result.result.length; i++) {

                            times[i] = result.result[i].start_time;

                            switch (type) {
                                case 1://HR
                                    values[i] = String.valueOf(result.result[i].htrate);
                                    break;
                                case 2://spo2
                                    values[i] = String.valueOf(result.result[i].spo);
                                    break;
                                case 3://bk 微循环
                                    values[i] = String.valueOf(result.result[i].bk);
                                    break;
                                case 4://血压
                                    // sdbp holds both readings: sbp goes to values and dbp to
                                    // values2, which setDualChartData draws as two lines.
                                    values[i] = String.valueOf(result.result[i].sdbp.sbp);//ss
                                    values2[i] = String.valueOf(result.result[i].sdbp.dbp);//sz
                                    break;
                                case 5://呼吸率
                                    values[i] = String.valueOf(result.result[i].rr);
                                    break;
                                case 6://hrv
                                    values[i] = String.valueOf(result.result[i].hrv);
                                    break;
                                case 7://心律失常
                                    values[i] = String.valueOf(result.result[i].arrhythmia);
                                    break;
                            }
                        }
                        // Types 1 to 3 and 5 to 7 go through showSingleChart, which also sets the
                        // title. Type 4 sets its title here because setDualChartData does not.
                        switch(type){
                            case 1:
                                showSingleChart(times, values, "心率");
                                break;
                            case 2:
                                showSingleChart(times, values, "血氧");
                                break;
                            case 3:
                                showSingleChart(times, values, "微循环");
                                break;
                            case 4:
                                setDualChartData(times, values, values2);
                                titleView.setText("血压");
                                break;
                            case 5:
                                showSingleChart(times, values, "呼吸率");
                                break;
                            case 6:
                                showSingleChart(times, values, "心率变异性");
                                break;
                            case 7:
                                showSingleChart(times, values, "心律失常");
                                break;
                        }
                        // invalidate redraws the chart with the data just set.
                        chart.invalidate();
                        headerView.setEnabled(true);
                        listView.setVisibility(View.GONE);
                        chart.setVisibility(View.VISIBLE);
                    } else {
                        chart.invalidate();
                        headerView.setEnabled(true);
                        listView.setVisibility(View.GONE);
                        chart.setVisibility(View.VISIBLE);
                        showToast("当前日期无数据");
                        switch(type){
                            case 1:
                                titleView.setText("心率");
                                break;
                            case 2:
                                titleView.setText("血氧");
                                break;
                            case 3:
                                titleView.setText("微循环");
                                break;
                            case 4:
                                titleView.setText("血压");
                                break;
                            case 5:
                                titleView.setText("呼吸率");
                                break;
                            case 6:
                                titleView.setText("心率变异性");
                                break;
                            case 7:
                                titleView.setText("心律失常");
                                break;
                        }
                    }
                }

                // After an error the chart stays cleared and view visibility does not change; only
                // the title is restored for the type.
                @Override
                public void onError(String msg) {

                    listView.stopLoadMore();
                    headerView.setEnabled(true);
                    switch(type){
                        case 1:
                            titleView.setText("心率");
                            break;
                        case 2:
                            titleView.setText("血氧");
                            break;
                        case 3:
                            titleView.setText("微循环");
                            break;
                        case 4:
                            titleView.setText("血压");
                            break;
                        case 5:
                            titleView.setText("呼吸率");
                            break;
                        case 6:
                            titleView.setText("心率变异性");
                            break;
                        case 7:
                            titleView.setText("心律失常");
                            break;
                    }
                }
            });
        }
    }



    /**
     * Serializes the history request for one type and start time. id maps to the method name: 1
     * htrate through 8 report. Any other id leaves the name empty. The time span is always "1d".
     */
    public final String buildRequestBody(int id, String startTime){

        PrefsHelper.getInt(this, "PREF_INTERVAL", 24);
        String methodName = "";
        switch (id) {
            case 1:
                methodName = "htrate";
                break;
            case 2:
                methodName = "spo";
                break;
            case 3:
                methodName = "bk";
                break;
            case 4:
                methodName = "sdbp";
                break;

            case 5:
                methodName = "rr";
                break;
            case 6:
                methodName = "hrv";
                break;
            case 7:
                methodName = "arrhythmia";
                break;
            case 8:
                methodName = "report";
                break;
        }

        // The login and username come from prefs and go into both body shapes.
        String user = PrefsHelper.getString(this, "PREF_USER_LOGIN");
        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        Gson gson = new Gson();
        String rootRequest = null;
        String t_sign = "YOUR_SIGN";
        gson.toJson(new HistoryReqBody(methodName,
                "YOUR_APP_ID",
                "YOUR_APP_KEY",
                username,
                user,
                0,
                t_sign,
                startTime,
                "1d"));
        // Non-member requests send the method name as one string plus the fixed flag 0 and the
        // sign. Member requests send the method name inside an array and add the stored member
        // user id, with no sign.
        if(!MemberUserManagerActivity.isMemberMode){
            rootRequest = gson.toJson(new HistoryReqBody(methodName,
                    "YOUR_APP_ID",
                    "YOUR_APP_KEY",
                    username,
                    user,
                    0,
                    t_sign,
                    startTime,
                    "1d"));
        }else{
            String memberUserId = PrefsHelper.getString(this, "PREF_MEMBER_USER_ID");
            rootRequest = gson.toJson(new MemberHistoryReqBody(new String[]{methodName},
                    "YOUR_APP_ID",
                    "YOUR_APP_KEY",
                    username,
                    user,
                    startTime,
                    "1d",
                    memberUserId));
        }

        return rootRequest;
    }

    /**
     * Fills one data set, then uses the legend text as the screen title.
     */
    public final void showSingleChart(String[] x, String[] y, String legend){

        setSingleChartData(x, y, legend);

        titleView.setText(legend);
    }

    /**
     * Turns parallel time and value arrays into one line data set, where entry i is placed at x =
     * i. Float.parseFloat throws NumberFormatException on a non-numeric value such as the text
     * "null".
     */
    public final void setSingleChartData(String[] x, String[] y, String legend){

        ArrayList<Entry> values = new ArrayList<>();
        // A new list, not a cleared one. dateAxisFormatter reads the field, so it picks up the new
        // labels.
        xLabels = new ArrayList();


        for(int i = 0; i < x.length; i++){
            // axis label is the five characters after the date part of the start time
            int begin = x[i].indexOf(" ") + 1;
            // Example: with the part after the first space being "08:30:15", begin points at '0'
            // and the label is "08:30". With no space, indexOf gives -1, begin is 0 and the first
            // five characters are used. Fewer than five characters after begin throws
            // StringIndexOutOfBoundsException.
            xLabels.add(x[i].substring(begin, begin + 5));
            values.add(new Entry(i, Float.parseFloat(y[i])));
        }

        XAxis xAxis = chart.getXAxis();
        // The formatter is set again on each fill, so the axis shows the new xLabels.
        xAxis.setValueFormatter(dateAxisFormatter);


        // The chart shows a single green, filled line with circles and white value text;
        // highlighting is off.
        LineDataSet set1 = new LineDataSet(values, legend);
        set1.setDrawCircles(true);
        set1.setDrawFilled(true);
        set1.setValueTextColor(Color.WHITE);
        set1.setColor(getResources().getColor(ColorIds.app_green));
        set1.setFormLineWidth(1);
        set1.setHighlightEnabled(false);
        set1.setFormSize(15f);

        // The legend was disabled in initChart; it is turned on once there is data.
        Legend cl = chart.getLegend();
        cl.setTextColor(getResources().getColor(ColorIds.back_dark_green));
        cl.setEnabled(true);
        cl.setForm(Legend.LegendForm.LINE);

        ArrayList dataSets  = new ArrayList();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);
        // setData replaces whatever data the chart held, but the caller must still invalidate to
        // redraw.
        chart.setData(data);

    }

    /**
     * Two lines share the x indices and labels: set1 is built from yShuzhang (the dbp values) and
     * set2 from yShouSuo (the sbp values). Entry i in both sets belongs to time label i.
     */
    public final void setDualChartData(String[] x, String[] yShouSuo, String[] yShuzhang){
        ArrayList<Entry> vShouSuo = new ArrayList<>();
        ArrayList<Entry> vShuZhang = new ArrayList<>();
        xLabels = new ArrayList();



        for(int i = 0; i < x.length; i++){
            int begin = x[i].indexOf(" ") + 1;
            // The label comes from the same five characters after the first space as in
            // setSingleChartData.
            xLabels.add(x[i].substring(begin, begin + 5));
            vShuZhang.add(new Entry(i, Float.parseFloat(yShuzhang[i])));
            vShouSuo.add(new Entry(i, Float.parseFloat(yShouSuo[i])));
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(dateAxisFormatter);


        // set1 is drawn green and set2 light blue. The legend text color is not set here, so it
        // keeps whatever was set before.
        LineDataSet set1 = new LineDataSet(vShuZhang, "舒张压");
        LineDataSet set2 = new LineDataSet(vShouSuo, "收缩压");
        set1.setDrawCircles(true);
        set2.setDrawCircles(true);
        set1.setDrawFilled(true);
        set2.setDrawFilled(true);
        set1.setValueTextColor(Color.WHITE);
        set2.setValueTextColor(Color.WHITE);
        set1.setColor(getResources().getColor(ColorIds.app_green));
        set2.setColor(getResources().getColor(ColorIds.color_light_blue));
        set1.setFormLineWidth(1);
        set2.setFormLineWidth(1);
        set1.setHighlightEnabled(false);
        set2.setHighlightEnabled(false);
        set1.setFormSize(15f);
        set2.setFormSize(15f);

        Legend cl = chart.getLegend();
        cl.setEnabled(true);
        cl.setForm(Legend.LegendForm.LINE);

        ArrayList dataSets  = new ArrayList();
        dataSets.add(set1);
        dataSets.add(set2);

        // Both sets go into one LineData, so they share the fixed 0 to 300 left axis.
        LineData data = new LineData(dataSets);
        chart.setData(data);

    }

}
