/*
 * Runs a thumb-sensor measurement screen that starts a run over Bluetooth, fills a live line chart
 * and reading fields from device frames, and shows a history chart when the run ends. A tap on the
 * circle view sends a one-byte start signal, calls resetChart and sets isMeasuring; then
 * thumbHeartDataReceiver handles each frame until ChartManager's frameIndex reaches 21. The first
 * frame also starts ChartRefreshTask, which keeps posting redraw messages to the chart handler
 * while isMeasuring is true. The receiver, the refresh thread, the Bluetooth event handler and
 * stopMeasure all share isMeasuring, thread and the static ChartManager. The last run's raw
 * pressures are the base for the ratios that onCalibrate sets.
 */
package com.lorretra.health;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.mikephil.charting.charts.LineChart;
import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.chart.ChartManager;
import com.lorretra.health.dialog.PressureCalibrationDialog;
import com.lorretra.health.manager.EventConst;
import prefs.PrefsHelper;
import org.greenrobot.eventbus.Subscribe;
import app.ble.BleUtils;
import com.lorretra.health.view.CircleView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ThumbHeartRateMeasureActivity extends BaseActivity implements PressureCalibrationDialog.PressureCalibrationListener {
    private static final String TAG = ThumbHeartRateMeasureActivity.class.getName();

    private ImageView batteryView;
    private String temperatureStr = "0.0";
    private TextView hintTextView;
    private ScrollView scrollView;
    private View bottomView;
    private View moreView;
    private TextView bloodOxygenView;
    private TextView heartRateView;
    private TextView microCirculationPressureView;
    private TextView systolicPressureView;
    private TextView diastolicPressureView;
    private TextView calibrationView;

    private CircleView circleView;

    private String bloodOxygenStr;
    private String heartRateStr;
    private String microCirculationStr;
    private String systolicStr;
    private String diastolicStr;
    /**
     * -1 means no run has reached frame 20 yet, and the calibration click handler refuses to open
     * the dialog while either base is still -1.
     */
    private int systolicCardinal = -1;
    private int diastolicCardinal = -1;
    /**
     * At 1.0 the pressures are shown as received until onCalibrate replaces these ratios.
     */
    private double systolicRatio = 1.0;
    private double diastolicRatio = 1.0;

    /**
     * Gates the frame receiver and keeps ChartRefreshTask looping; stopMeasure, onDestroy, the
     * disconnect event and the end-of-run branch each clear it.
     */
    private boolean isMeasuring = false;

    private TextView moreTextView;
    private ImageView moreArrowView;

    /**
     * Static, so the receiver and listeners reach the activity through it; onCreate sets it and
     * onDestroy clears it.
     */
    private static Context context;
    private static ChartManager cm;
    private RelativeLayout heartRateContainer;
    private int power;
    /**
     * Only a null-check flag for starting one refresh thread per run; setting it to null does not
     * stop the thread, which ends by itself once isMeasuring is false.
     */
    private Thread thread;

    /**
     * On a disconnect this ends the run the same way a finished run does: it resets the circle,
     * clears isMeasuring so the refresh loop exits, and puts a history chart built from
     * ChartManager.GetBuffer() in place of the live chart.
     */
    @Subscribe
    public void onEvent(EventConst.BluetoothStateChangeEvent event) {
        String message = event.getData().toString();
        if (message.equals("UART.ACTION_GATT_CONNECTED")){
            showPower(batteryView, true);
        }else if (message.equals("UART.ACTION_GATT_DISCONNECTED")){
            showPower(batteryView, false);
            circleView.reset();
            isMeasuring = false;
            thread = null;
            mChart = cm.createHistoryChart(context, ChartManager.GetBuffer());
            mChart.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            heartRateContainer.removeAllViews();
            heartRateContainer.addView(mChart);
        }
    }

    private LineChart mChart;
            private StringBuilder waveText = new StringBuilder();
    /**
     * Handles one device frame per broadcast; the action check repeats the single action in
     * makeGattUpdateIntentFilter.
     */
    private final BroadcastReceiver thumbHeartDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("BLUETOOTH_THUMB_HEART")) {
                // Frames that come before a start or after the run ends are dropped here, so the
                // end-of-run branch below runs only once per run.
                if (!isMeasuring){
                    return;
                }
                byte[] results = intent.getByteArrayExtra("UART.EXTRA_DATA");
                Log.e(TAG, ""+cm.frameIndex);
                // frameIndex is read here but not advanced in this class; resetChart sets it back
                // to 0. At 21 the run ends: the last battery value is saved, the history chart
                // replaces the live one, and the same stop byte as stopMeasure is sent.
                if (cm.frameIndex==21){
                    isMeasuring = false;
                    PrefsHelper.putInt(ThumbHeartRateMeasureActivity.this, "PREF_BATTERY", power);
                    showPower(batteryView, true);
                    thread = null;
                    heartRateContainer.removeAllViews();
                    mChart = cm.createHistoryChart(context, ChartManager.GetBuffer());
                    mChart.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    heartRateContainer.addView(mChart);
                    BleUtils.sendBluetoothBroadcast(context, new byte[]{2});
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date = sDateFormat.format(new Date());

                }
                // Frames 0 to 20 update the display; frame 21 takes only the branch above, so its
                // payload is not shown.
                if (cm.frameIndex<21) {
                    // Progress moves by 5% per frame, e.g. frame 10 gives 0.5 and frame 20 gives
                    // 1.0; values above 1 are clamped.
                    float percent = cm.frameIndex * 0.05f;
                    if (percent > 1) {
                        circleView.setPercent(1);
                    } else {
                        circleView.setPercent(percent);
                    }

                    int[] ints = BleUtils.bytesToUnsignedInts(results, results.length);
                    int[] samples = new int[64];
                    // Takes converted values 1 to 64 as the waveform, skipping value 0, so ints
                    // must hold at least 65 values or arraycopy throws.
                    System.arraycopy(ints, 1, samples, 0, samples.length);
                    ChartManager.SetBuffer(samples);

                    for (int j = 0; j < 64; j++) {
                        waveText.append(samples[j]).append(",");
                    }
                    // The readings are read by fixed index in the same converted frame: 1 heart
                    // rate, 2 blood oxygen, 3 micro-circulation, 7 diastolic, 8 systolic, 9
                    // battery.
                    heartRateStr = String.valueOf(ints[1]);
                    bloodOxygenStr = String.valueOf(ints[2]);
                    microCirculationStr = String.valueOf(ints[3]);
                    Log.i("ThumbHeartRate", "测量值：高压 = " + ints[8] + " 低压 = " + ints[7]);
                    // The displayed pressure is the raw value times the ratio, cut to an int; with
                    // a ratio of 0.96 a raw 130 gives 124.8, shown as 124.
                    systolicStr = String.valueOf((int)(ints[8] * systolicRatio)); //高血压
                    diastolicStr = String.valueOf((int)(ints[7] * diastolicRatio)); //低血压
                    // The raw pressures of frame 20, the last displayed frame, become the base
                    // values that onCalibrate divides the cuff readings by.
                    if (cm.frameIndex==20){
                        systolicCardinal = ints[8]; //高血压
                        diastolicCardinal = ints[7]; //低血压
                    }

                    // Only kept in the field here; it is written to PREF_BATTERY when the run
                    // ends.
                    power = ints[9];

                    heartRateView.setText(heartRateStr);
                    bloodOxygenView.setText(bloodOxygenStr);
                    microCirculationPressureView.setText(microCirculationStr + "%");
                    systolicPressureView.setText(systolicStr);
                    diastolicPressureView.setText(diastolicStr);

                    // The first displayed frame of a run starts the refresh thread; later frames
                    // see it non-null and leave it alone.
                    if (thread == null) {
                        thread = new Thread(new ChartRefreshTask());
                        thread.start(); //线程启动
                    }
                }
            }
        }
    };

    /**
     * Registers the frame receiver before any view is set up, and builds ChartManager and the
     * first live chart at the end, so cm and context are set before any tap can start a run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumb_heart_rate);
        //广播接收器
        LocalBroadcastManager.getInstance(this).registerReceiver(thumbHeartDataReceiver, makeGattUpdateIntentFilter());
        //侧滑窗点击事件
        findViewById(R.id.main_header_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //返回按钮
        findViewById(R.id.thumb_header_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same steps as the Back key handler in onKeyDown, so both ways out stop
                // the device and drop the receiver.
                stopMeasure();
                thread = null;
                finish();
            }
        });
        batteryView = (ImageView) findViewById(R.id.main_battery);
        hintTextView = (TextView) findViewById(R.id.main_process_text);
        scrollView = (ScrollView) findViewById(R.id.main_scollview);
        bottomView = findViewById(R.id.main_bottom);
        moreView = findViewById(R.id.main_more_view);
        // Toggles the bottom panel, its arrow and its label, then scrolls to the matching end.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomView.getVisibility() == View.VISIBLE) {
                    bottomView.setVisibility(View.GONE);
                    moreArrowView.setImageResource(R.drawable.icon_arrow_up);
                    moreTextView.setText("上滑查看更多");
                    // Scrolls 100 ms later, so the scroll happens after the visibility change has
                    // had time to be laid out.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_UP);
                        }
                    }, 100);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                    moreArrowView.setImageResource(R.drawable.icon_arrow);
                    moreTextView.setText("下滑收起");
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);
                }
            }
        });
        moreArrowView = (ImageView) findViewById(R.id.main_more_arrow);
        moreTextView = (TextView) findViewById(R.id.main_more_text);
        // Replaces normal scrolling with a gesture: dragging down from the touch point hides the
        // bottom panel and scrolls to the top, while any other move shows it and scrolls to the
        // bottom.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            int downY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = (int) event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Positive means the finger moved down the screen since ACTION_DOWN, e.g. down
                    // at y=400 and now at 450 gives 50.
                    int moveY = (int) event.getY() - downY;
                    if (moveY > 0) {
                        bottomView.setVisibility(View.GONE);
                        moreArrowView.setImageResource(R.drawable.icon_arrow_up);
                        moreTextView.setText("上滑查看更多");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_UP);
                            }
                        }, 100);
                    } else {
                        bottomView.setVisibility(View.VISIBLE);
                        moreArrowView.setImageResource(R.drawable.icon_arrow);
                        moreTextView.setText("下滑收起");
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 100);
                    }
                    return true;
                }
                // Returning true for every event consumes it, so the ScrollView's own touch
                // scrolling does not run.
                return true;
            }
        });

        circleView = (CircleView) findViewById(R.id.main_start);
        circleView.setCircleStateListener(new CircleView.CircleStateListener() {
            @Override
            public boolean canStart() {
                // The circle may start only with a connected device and no run in progress; a
                // missing connection also shows a message.
                boolean isConnected = ((BaseApplication) getApplication()).isBluetoothConnected();
                if (!isConnected) {
                    showMessage("蓝牙设备未连接");
                    return false;
                }

                return !isMeasuring;
            }

            @Override
            public void onReset() {
                hintTextView.setText("点击开始采集数据");
            }

            @Override
            public void onStart() {
                // Checks both conditions again, so a second start while a run is in progress does
                // nothing.
                boolean isConnected = ((BaseApplication) getApplication()).isBluetoothConnected();
                if (!isMeasuring && isConnected){
                    byte[] signal = new byte[1];
                    signal[0] = 1;
                    BleUtils.sendBluetoothBroadcast(context,signal);
                    // The chart state is reset before isMeasuring is set, so the first frame the
                    // receiver accepts finds frameIndex at 0 and an empty buffer.
                    resetChart();
                    isMeasuring = true;
                    hintTextView.setText("数据采集中，请稍候");
                } else if (!isConnected) {
                    showMessage("蓝牙设备未连接");
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onComplete() {
                hintTextView.setText("采集完成");
            }
        });

        bloodOxygenView = (TextView) findViewById(R.id.main_blood_oxygen);
        heartRateView = (TextView) findViewById(R.id.main_heart_rate);
        microCirculationPressureView = (TextView) findViewById(R.id.microcirculation_pressure_textview);
        systolicPressureView = (TextView) findViewById(R.id.systolic_pressure_textview);
        diastolicPressureView = (TextView) findViewById(R.id.diastolic_pressure_textview);
        calibrationView = (TextView) findViewById(R.id.pressure_calibration_textview);

        calibrationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calibration needs base values from a finished run and no run in progress; the
                // dialog's result comes back through onCalibrate.
                if (systolicCardinal != -1 && diastolicCardinal != -1) {
                    if(isMeasuring) {
                        showMessage("请等待测量完成后再进行校准");
                    } else {
                        PressureCalibrationDialog dialog = new PressureCalibrationDialog();
                        dialog.show(getFragmentManager(), "thumbHeart");
                    }
                } else {
                    showMessage("请先进行一次完整的测量再校准");
                }
            }
        });

        context = this;
        heartRateContainer = (RelativeLayout) findViewById(R.id.main_heart_rate_container);
        cm = new ChartManager();
        mChart = cm.createLineChart(this);
        heartRateContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 600));
        mChart.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 600));
        heartRateContainer.addView(mChart);
    }
    /**
     * Swaps in a new live chart at 600 px height and zeroes ChartManager's counters. Every buffer
     * slot is set to -1 before any frame arrives, and valuesY gets a new 500-slot array.
     */
    public void resetChart() {
        heartRateContainer.removeAllViews();
        mChart = cm.createLineChart(context);
        heartRateContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 600));
        mChart.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 600));
        heartRateContainer.addView(mChart);
        cm.frameIndex = 0;
        cm.dataIndex = 0;
        cm.wrongNum = 0;
        cm.buffer = new int[60000];
        for (int i = 0;i<cm.buffer.length;i++){
            cm.buffer[i] = -1;
        }
        cm.valuesY = new int[500];
    }

    /**
     * The cuff readings entered in the calibration dialog set the ratios against the base values of
     * the last completed run.
     */
    @Override
    public void onCalibrate(int systolic, int diastolic) {
        // Example: a base of 125 and a cuff reading of 120 give 0.96, and later readings are
        // scaled by that ratio in the receiver.
        systolicRatio = (double) systolic / systolicCardinal;
        diastolicRatio = (double) diastolic / diastolicCardinal;
    }

    /**
     * Sends one what=1 message to the chart's handler about every 21 ms until isMeasuring turns
     * false or the thread is interrupted.
     */
    public class ChartRefreshTask implements Runnable {
        @Override
        public void run() {
            while (isMeasuring) { //测量中执行循环
                try {
                    Thread.sleep(21); //线程休眠

                    Message message = new Message();
                    message.what = 1;
                    cm.handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Only the thumb-data action is matched; Bluetooth connection changes arrive through the
     * onEvent subscriber instead.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLUETOOTH_THUMB_HEART");
        return intentFilter;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clearing isMeasuring here also ends any refresh thread that is still looping.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isMeasuring = false;
        context = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(thumbHeartDataReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first Back press acts: the run is stopped and the activity finishes, and
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopMeasure();
            thread = null;
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears isMeasuring first so the refresh loop ends, sends the stop byte only if the device is
     * connected, and then drops the frame receiver.
     */
    private void stopMeasure() {
        isMeasuring = false;
        if (((BaseApplication) getApplication()).isBluetoothConnected()) {
            byte[] signal = new byte[1];
            signal[0] = 2;
            BleUtils.sendBluetoothBroadcast(context, signal);
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(thumbHeartDataReceiver);
    }
}
