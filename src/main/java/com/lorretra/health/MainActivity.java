/*
 * Runs the main measurement screen. It binds BluetoothService, listens for local broadcasts that
 * carry device frames, and shows each frame's waveform and vital values. When
 * ChartManager.frameIndex reaches measureInterval, it stops collecting, swaps the live chart for a
 * history chart and uploads the collected bytes as Base64 JSON through Retrofit. Server replies
 * then open ReportActivity, confirm a blood pressure calibration, or call startMeasurement again,
 * which chains repeated runs while measureMode is 1 or stage is below 5. The measuring flag,
 * measureInterval, stage, measureMode and the static ChartManager counters are shared by the
 * receivers, dialogs, network callbacks and two worker threads, and resetCharts must run before
 * measuring turns true so that each run starts from frame 0.
 */
package com.lorretra.health;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lxj.xpopup.XPopup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.request.model.HistoryReqBody;
import com.lorretra.health.request.model.LoginReqBody;
import com.lorretra.health.request.model.Measuresdbp;
import com.lorretra.health.request.model.Spec;
import com.lorretra.health.request.model.SpecialHistoryReqBody;
import com.lorretra.health.request.model.TestCalibrationBody;
import com.lorretra.health.request.model.TestPackReqBody;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.HrvHistoryResponse;
import com.lorretra.health.response.ReportResponse;
import com.lorretra.health.response.model.SingleResult;
import com.lorretra.health.service.BluetoothService;
import com.lorretra.health.view.CircleView;
import com.lorretra.health.view.SlidingMenu;
import com.lxj.xpopup.util.XPopupUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringIds;
import app.res.BaseActivity;
import app.res.ArrayIds;
import app.res.ColorIds;
import app.resource.DrawableRes;

import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;

import org.greenrobot.eventbus.Subscribe;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.lorretra.health.chart.ChartManager;

import prefs.PrefsHelper;

import event.BluetoothEvent;

import util.BluetoothScanner;

import net.ellazo.ApiCallback;

import net.ellazo.RetrofitClient;

import api.ApiService;

import api.ReportService;

import app.ble.BleUtils;

import keyboard.KeyboardUtils;

import app.health.ui.CalibrationDialog;

public class MainActivity extends BaseActivity {
    public static final String TAG = MainActivity.class.getName();
    /**
     * Holds the activity itself, assigned in onCreate. resetCharts, startMeasurement and the
     * circle listener use it as the context for charts and broadcasts. It therefore refers to the
     * most recently created instance and is null until the first onCreate reaches that assignment.
     */
    public static Context appContext;
    /**
     * Static chart factory, assigned twice in onCreate. The second instance is the one kept, and
     * every later createLineChart, createPointChart and createHistoryChart call goes through it.
     */
    public static ChartManager chartManager;
    /**
     * Static, so the 5000 ms wait in waitInitialDelay is taken only by the first onStart in the
     * process. Later onStart calls find it true and their worker thread returns at once.
     */
    public static boolean initialDelayDone;

    public ImageView deviceTypeImage;
    /**
     * Null until onServiceConnected stores the service binder, and null again after
     * onServiceDisconnected. connectBluetooth and disconnectBluetoothAsync test it before calling
     * the service.
     */
    public BluetoothService.BluetoothBinder bluetoothBinder = null;
    public BluetoothServiceConnection serviceConnection;
    public Intent serviceIntent;
    public List deviceList = new ArrayList<>();

    public SlidingMenu slidingMenu;
    public ScrollView scrollView;
    public TextView heartRateView;
    public TextView bloodOxygenView;
    public TextView processText;
    public View bottomView;
    public View moreView;
    public AppCompatCheckBox calibrationCheckBox;
    public TextView systolicView;
    public TextView diastolicView;
    public TextView rrView;
    public TextView microcirculationView;
    public TextView sdannView;
    public TextView rmssdView;
    public TextView nn50View;
    public TextView pnn50View;
    public TextView timeText;

    public LineChart heartRateChart;
    public ScatterChart pointChart;
    public RelativeLayout heartRateContainer;
    public RelativeLayout pointContainer;
    public CircleView circleView;
    public ImageView moreArrow;
    public TextView moreText;

    public FloatingActionButton fab;

    /**
     * Text forms of the latest frame's values. The frame receiver writes each one and then copies
     * it into the matching TextView, so they always describe the last displayed frame.
     */
    public String heartRateValue;
    public String bloodOxygenValue;
    public String microcirculationValue;
    public String systolicValue;
    public String diastolicValue;
    public String rrValue;
    public String sdannValue;
    public String rmssdValue;
    public String nn50Value;
    public String pnn50Value;

    /**
     * 1 selects the chained mode picked with the 50-frame option, in which completion handlers and
     * upload callbacks call startMeasurement again instead of ending. It is 0 otherwise. The
     * interval dialog and the circle's onStart set it, and onStop accepts both values.
     */
    public int measureMode;
    public int measureStage;
    /**
     * Run counter for the HRV upload path: 5 for a single run, 1 for the 49-frame option.
     * uploadHrvData increments it after each reply that restarts measurement. It opens the report
     * only when measureMode is 0 and stage is exactly 5.
     */
    public int stage;
    /**
     * Number of frames per run, loaded from PREF_INTERVAL when a run starts. The completion checks
     * compare ChartManager.frameIndex against it. measureInterval / 24 gives the interval count
     * passed to the uploads; for example 48 / 24 = 2 and 24 / 24 = 1.
     */
    public int measureInterval;

    /**
     * Worker thread references; null means the frame receiver may start a new one. Setting them to
     * null does not stop a running thread, which leaves its loop only when measuring turns false
     * or it is interrupted.
     */
    public Thread chartThread;
    public Thread pointThread;

    /**
     * Set when a run starts. Every upload body formats it as yyyy-MM-dd HH:mm:ss for the
     * measurement time, so a body built later still carries the start of its run.
     */
    public long measureStartTime;
    /**
     * Set only when a 49-frame run starts from the circle. fetchRrIntervals uses it as the start
     * date of the RR history query, so the query spans all five chained runs.
     */
    public long reportStartTime;

    /**
     * Every waveform sample of every frame is appended here, followed by a comma.
     */
    public StringBuilder waveText = new StringBuilder();
    /**
     * Either BLUETOOTH or UART in the checks below. onCreate replaces this default with the
     * PREF_DEVICETYPE preference. The value decides whether start and stop commands go through
     * sendBluetoothBroadcast or sendUartBroadcast, and whether connection events are handled.
     */
    public String deviceType = "BLUETOOTH";
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Indexed by the interval dialog choice 0 to 3. onStart maps PREF_INTERVAL values 24, 48, 49
     * and 50 back to these four slots.
     */
    public String[] intervalLabels = {"", "", "", ""};
    /**
     * Both worker loops run while this is true, and the frame receiver drops broadcasts while it
     * is false. The PREF_ISMEASURING preference is written separately at each change.
     */
    public boolean measuring = false;//是否在采集中

    /**
     * Rewritten to 168 or 196 on every frame broadcast, depending on
     * BluetoothService.awaitingThumbPayload. Times 24 these give 4032 and 4704, the per-interval
     * sizes used in uploadBinaryPackage. uploadMeasurement multiplies it into the Spec length.
     */
    public int bytesPerFrame = 168;//单帧数据的大小

    /**
     * Accumulates raw type 2 frames. It is allocated on the first such frame of a run and set back
     * to null after its upload, when a run is started from the circle, and when the interval is
     * changed, so the next run sizes it again from its own frame count.
     */
    public byte[] frameBuffer = null;

    /**
     * True only between the start of a 49-frame run and the end of fetchRrIntervals. While it is
     * set, the final HRV reply triggers the RR history query instead of opening the report
     * directly.
     */
    public boolean reportPending = false;
    public ImageView notificationDot;
    public ImageView menuRedDot;
    /**
     * Sent unchanged as the sample rate field of every upload body, through getSampleRateText.
     */
    public String sampleRate = "10";//采样率
    /**
     * Android 12 Bluetooth runtime permissions. They are passed to BluetoothScanner when the
     * service connects on SDK 31 or later.
     */
    public String[] permissions = {"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_ADVERTISE",
            "android.permission.BLUETOOTH_CONNECT"};
    /**
     * Replaced as a whole by the list the scanner reports in onResult.
     */
    public List scannedDevices = new ArrayList<>();

    // 血压校准
    private void onCalibrationToggled(View view) {
        // A click while measuring undoes the toggle and returns. Otherwise, if calibration is not
        // yet stored and the box is now checked, a dialog asks for confirmation and cannot be
        // dismissed by touch or back. Any other click clears PREF_CALIBRATION. Example: pref false
        // and box checked opens the dialog; pref true and the user unchecks takes the else branch.
        if (measuring) {
            calibrationCheckBox.setChecked(false);
            showToast("");
            return;
        }

        // PREF_CALIBRATION is set to true only from the dialog's positive button, so the checkbox
        // state alone never turns calibration on.
        if (!PrefsHelper.getBoolean(MainActivity.this, "PREF_CALIBRATION", false) && calibrationCheckBox.isChecked()) {

            MaterialDialog materialDialog = new MaterialDialog(MainActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
            materialDialog.title(-1, "开启血压校准模式");
            materialDialog.cancelOnTouchOutside(false);
            materialDialog.cancelable(false);
            materialDialog.icon(DrawableRes.icon_sdbp, null);
            materialDialog.message(-1, "", null);
            // MaterialDialog takes Kotlin Function1 callbacks, so the helpers return Unit;
            // returning null satisfies the Java side.
            materialDialog.positiveButton(-1, "", (Function1<MaterialDialog, Unit>) dialog -> {
                return onCalibrationConfirmed(dialog);
            });

            materialDialog.negativeButton(-1, "", (Function1<MaterialDialog, Unit>) dialog -> {
                return onCalibrationCancelled(dialog);
            });
            materialDialog.show();

        } else {
            PrefsHelper.putBoolean(MainActivity.this, "PREF_CALIBRATION", false);
        }
    }

    /**
     * Stores the flag that makes the circle's onStart show the calibration prompt and makes
     * uploadMeasurement collect cuff readings before uploading.
     */
    private Unit onCalibrationConfirmed(MaterialDialog dialog) {
        PrefsHelper.putBoolean(MainActivity.this, "PREF_CALIBRATION", true);
        return null;
    }

    /**
     * Unchecks the box so the UI matches the stored flag, which stays false.
     */
    private Unit onCalibrationCancelled(MaterialDialog dialog) {
        calibrationCheckBox.setChecked(false);
        return null;
    }

    /**
     * Registered for ERRCLOSE in onCreate. In chained mode it starts the next run after the error
     * so the chain keeps going; in single mode it only shows a toast.
     */
    public final BroadcastReceiver errCloseReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ERRCLOSE":
                    showToast("");

                    if (getMeasureMode(MainActivity.this) == 1) {
                        startMeasurement();
                    }
                    break;
            }
        }
    };
    /**
     * Bluetooth only. It uploads the byte array carried in UART.CHECKUPDATA straight away, without
     * the frame buffering that the thumb-heart receiver does.
     */
    public final BroadcastReceiver checkupUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "CHECKUPUPDATE":
                    if (getDeviceType(MainActivity.this).equals("BLUETOOTH")) {
                        byte[] data = intent.getByteArrayExtra("UART.CHECKUPDATA");
                        // Integer division gives the interval count. 24 frames give 1, and 48, 49
                        // and 50 give 2, so these uploads take the uploadHrvData branch of
                        // uploadMeasurement.
                        uploadMeasurementFrom(MainActivity.this, "BLUETOOTH_TEST_PACK", data, getMeasureInterval(MainActivity.this) / 24);
                    }
                    break;
            }
        }
    };

    /**
     * Handles each frame broadcast. Type 2 frames are copied raw into frameBuffer and uploaded
     * once enough have arrived. Types 0 and 1 update the progress circle, text values and chart
     * buffers while the run is short of its frame count. A type 0 frame at or past the count ends
     * the run and, for UART, uploads the data kept in PREF_BLUETOOTH_DATA.
     */
    public final BroadcastReceiver thumbHeartReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Frames arriving while no run is active are dropped entirely, including their
            // completion handling.
            if (intent.getAction().equals("BLUETOOTH_THUMB_HEART") && isMeasuring(MainActivity.this)) {
                byte[] bytes = intent.getByteArrayExtra("UART.EXTRA_DATA");
                // A missing TYPE extra defaults to 0, which takes the display and type 0
                // completion path.
                int type = intent.getIntExtra("TYPE", 0);
                // Set before the buffer is sized, so the allocation and the Spec length of the
                // upload use the frame size of the current broadcast.
                setBytesPerFrame(MainActivity.this, BluetoothService.awaitingThumbPayload ? 196 : 168);
                if (type != 1 && type != 0) {
                    if (type == 2) {
                        // Size examples: 49 and 50 frames both allocate 48 frames, matching the
                        // skip of frames 49 and 50 below. 24 frames of 168 bytes give 4032 bytes.
                        if (frameBuffer == null) {
                            if (getMeasureInterval(MainActivity.this) == 49) {
                                frameBuffer = new byte[(getMeasureInterval(MainActivity.this) - 1) * getBytesPerFrame(MainActivity.this)];
                            } else if (getMeasureInterval(MainActivity.this) == 50) {
                                frameBuffer = new byte[(getMeasureInterval(MainActivity.this) - 2) * getBytesPerFrame(MainActivity.this)];
                            } else {
                                frameBuffer = new byte[getMeasureInterval(MainActivity.this) * getBytesPerFrame(MainActivity.this)];
                            }
                        }
                        // ChartManager.frameIndex is only read here; this class sets it to 0 in
                        // resetCharts. Frame n goes to offset (n - 1) * bytesPerFrame. For
                        // example, frame 3 of 168-byte frames starts at byte 336.
                        if (ChartManager.frameIndex <= getMeasureInterval(MainActivity.this)) {
                            int num = (ChartManager.frameIndex - 1) * getBytesPerFrame(MainActivity.this);
                            // The offset check stops frame 0 and any frame beyond the buffer from
                            // writing. The copy length is trimmed to the space left, so a longer
                            // payload is cut rather than overflowing.
                            if (ChartManager.frameIndex != 49 && ChartManager.frameIndex != 50
                                    && bytes != null && num >= 0 && num < frameBuffer.length)
                                System.arraycopy(bytes, 0, frameBuffer, num, Math.min(bytes.length, frameBuffer.length - num));
                        }

                        // Completion of a type 2 run, in this order. measuring is cleared first so
                        // the worker threads end. The thread reference is dropped so the next run
                        // can start a new one. The chart is swapped and COLLECT_FINISH is
                        // announced with the frame count. frameBuffer is cleared only after the
                        // upload has read it.
                        if (ChartManager.frameIndex >= getMeasureInterval(MainActivity.this)) {
                            setMeasuring(MainActivity.this, false);
                            byte buff2[] = {2};//上位机采样完成的应答
                            BleUtils.sendBluetoothBroadcast(context, buff2);

                            setChartThread(MainActivity.this, null);

                            getHeartRateContainer(MainActivity.this).removeAllViews();
                            // The finished chart is built from ChartManager's accumulated buffer
                            // and fills its container.
                            setHeartRateChart(MainActivity.this, getChartManager().createHistoryChart(context, ChartManager.GetBuffer()));
                            getHeartRateChart(MainActivity.this).setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                            getHeartRateContainer(MainActivity.this).addView(getHeartRateChart(MainActivity.this));
                            // Receivers of COLLECT_FINISH get the frame count as a string, for
                            // example "24".
                            sendLocalBroadcastFrom(MainActivity.this, "COLLECT_FINISH", String.valueOf(getMeasureInterval(MainActivity.this)));
                            uploadMeasurementFrom(MainActivity.this, "BLUETOOTH_TEST_PACK", frameBuffer, getMeasureInterval(MainActivity.this) / 24);
                            frameBuffer = null;
                        }
                    }
                } else {
                    // A type 0 frame at or past the count ends the run. For Bluetooth this branch
                    // only resets state and charts. Only UART reads and uploads the
                    // comma-separated bytes kept in PREF_BLUETOOTH_DATA.
                    if (type == 0 && ChartManager.frameIndex >= getMeasureInterval(MainActivity.this)) {
                        setMeasuring(MainActivity.this, false);

                        PrefsHelper.putBoolean(MainActivity.this, "PREF_ISMEASURING", false);
                        String data = PrefsHelper.getString(MainActivity.this, "PREF_BLUETOOTH_DATA");

                        // Single-run UART. The stop command is sent, the saved data is parsed and
                        // uploaded, and the preference is emptied so the next run does not send it
                        // again.
                        if (getDeviceType(MainActivity.this).equals("UART") && getMeasureMode(MainActivity.this) != 1) {
                            byte buff2[] = {-120};
                            BleUtils.sendUartBroadcast(MainActivity.this, buff2);

                            byte[] dataBytes = parseCommaSeparatedBytesFrom(MainActivity.this, data);
                            // uploadBinaryPackage pads or truncates to the interval size before
                            // encoding, so the parsed length need not match exactly.
                            uploadBinaryPackageFrom(MainActivity.this, "BLUETOOTH_TEST_PACK", dataBytes, getMeasureInterval(MainActivity.this) / 24);

                            PrefsHelper.putString(MainActivity.this, "PREF_BLUETOOTH_DATA", "");
                        }

                        // Dropping both references lets the next run's first frame start fresh
                        // worker threads.
                        setChartThread(MainActivity.this, null);
                        setPointThread(MainActivity.this, null);

                        getHeartRateContainer(MainActivity.this).removeAllViews();
                        setHeartRateChart(MainActivity.this, getChartManager().createHistoryChart(context, ChartManager.GetBuffer()));
                        getHeartRateChart(MainActivity.this).setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                        getHeartRateContainer(MainActivity.this).addView(getHeartRateChart(MainActivity.this));
                        sendLocalBroadcastFrom(MainActivity.this, "COLLECT_FINISH", String.valueOf(getMeasureInterval(MainActivity.this)));

                        // Chained UART mode uploads after the chart swap and then starts the next
                        // run at once. startMeasurement first sleeps 1000 ms on this thread.
                        if (getDeviceType(MainActivity.this).equals("UART") && getMeasureMode(MainActivity.this) == 1) {
                            byte buff2[] = {-120};
                            BleUtils.sendUartBroadcast(MainActivity.this, buff2);

                            byte[] dataBytes = parseCommaSeparatedBytesFrom(MainActivity.this, data);
                            uploadBinaryPackageFrom(MainActivity.this, "BLUETOOTH_TEST_PACK", dataBytes, getMeasureInterval(MainActivity.this) / 24);
                            startMeasurement();
                        }
                    }

                    // Display path. It runs for every type 0 or 1 frame while the run is short of
                    // its frame count.
                    if (ChartManager.frameIndex < getMeasureInterval(MainActivity.this)) {
                        // Progress is frameIndex / (interval - 1), clamped to 1. With 24 frames,
                        // frame 12 gives about 0.52 and frame 23 gives 1.0.
                        float percent = ChartManager.frameIndex * (1.0f / (getMeasureInterval(MainActivity.this) - 1));
                        if (percent > 1.0F)
                            getCircleView(MainActivity.this).setPercent(1.0F);
                        else
                            getCircleView(MainActivity.this).setPercent(percent);

                        // Unsigned packet layout used below. Index 0 is skipped, 1 to 64 are
                        // waveform samples, 65 to 79 are vital values at fixed indexes, and 80 to
                        // 85 are six point-chart values. The packet must hold at least 86 values,
                        // or the last copy throws.
                        int[] packet = BleUtils.bytesToUnsignedInts(bytes, bytes.length);
                        int[] buffer = new int[64];
                        // 脉波数据
                        System.arraycopy(packet, 1, buffer, 0, buffer.length);
                        // Stores the 64 samples in ChartManager's static state before the text
                        // values are updated.
                        ChartManager.SetBuffer(buffer);
                        for (int i = 0; i < buffer.length; ++i) {
                            // The same samples are also appended to the activity's wave text, one
                            // comma after each.
                            getWaveText(MainActivity.this).append(buffer[i]).append(",");
                        }
                        // 复用buffer
                        buffer = new int[6];
                        // 参数
                        System.arraycopy(packet, 80, buffer, 0, buffer.length);
                        // The same local now holds the six point values from indexes 80 to 85.
                        ChartManager.SetPointBuffer(buffer);

                        setHeartRateValue(MainActivity.this, String.valueOf(packet[65]));
                        setBloodOxygenValue(MainActivity.this, String.valueOf(packet[66]));
                        setMicrocirculationValue(MainActivity.this, String.valueOf(packet[67]));
                        setSystolicValue(MainActivity.this, String.valueOf(packet[71]));
                        setDiastolicValue(MainActivity.this, String.valueOf(packet[72]));
                        // The RR value is scaled by 10, so a raw 85 is shown as 850.
                        setRrValue(MainActivity.this, String.valueOf(packet[75] * 10));
                        setSdannValue(MainActivity.this, String.valueOf(packet[76]));
                        setRmssdValue(MainActivity.this, String.valueOf(packet[77]));
                        setNn50Value(MainActivity.this, String.valueOf(packet[78]));
                        setPnn50Value(MainActivity.this, String.valueOf(packet[79]));

                        TextView heartRateText = getHeartRateView(MainActivity.this);
                        int heartRate = packet[65];
                        // Heart rate from 60 to 90 inclusive uses the normal color, and anything
                        // else is red. For example, 59 and 91 both show red.
                        if (heartRate >= 60 && heartRate <= 90) {
                            heartRateText.setTextColor(Color.parseColor(getString(ColorIds.blood_oxygen_color)));
                        } else {
                            heartRateText.setTextColor(Color.parseColor(getString(ColorIds.color_red)));
                        }
                        TextView bloodOxygenText = getBloodOxygenView(MainActivity.this);
                        int bloodOxygen = packet[66];
                        // Blood oxygen of 95 or more uses the normal color, and lower values are
                        // red.
                        if (bloodOxygen >= 95) {
                            bloodOxygenText.setTextColor(Color.parseColor(getString(ColorIds.blood_oxygen_color)));
                        } else {
                            bloodOxygenText.setTextColor(Color.parseColor(getString(ColorIds.color_red)));
                        }

                        getHeartRateView(MainActivity.this).setText(getHeartRateValue(MainActivity.this));
                        getBloodOxygenView(MainActivity.this).setText(getBloodOxygenValue(MainActivity.this));

                        getMicrocirculationView(MainActivity.this).setText(getMicrocirculationValue(MainActivity.this));
                        getSystolicView(MainActivity.this).setText(getSystolicValue(MainActivity.this));
                        getDiastolicView(MainActivity.this).setText(getDiastolicValue(MainActivity.this));
                        getRrView(MainActivity.this).setText(getRrValue(MainActivity.this));
                        getSdannView(MainActivity.this).setText(getSdannValue(MainActivity.this));
                        getRmssdView(MainActivity.this).setText(getRmssdValue(MainActivity.this));
                        getNn50View(MainActivity.this).setText(getNn50Value(MainActivity.this));
                        getPnn50View(MainActivity.this).setText(getPnn50Value(MainActivity.this));

                        // Each worker thread is started at most once per run. The reference stays
                        // non-null until a completion, stop or disconnect path clears it.
                        if (getChartThread(MainActivity.this) == null) {
                            setChartThread(MainActivity.this, new Thread(new ChartRefreshTask()));
                            getChartThread(MainActivity.this).start();
                        }

                        if (getPointThread(MainActivity.this) == null) {
                            setPointThread(MainActivity.this, new Thread(new HeartRateTimerTask()));
                            getPointThread(MainActivity.this).start();
                        }
                    }
                }
            }
        }

    };

    /**
     * Stores the binder when BluetoothService binds. With a saved MAC on SDK 31 or later, it also
     * runs a BluetoothScanner request with the Bluetooth permissions and keeps the reported list
     * in scannedDevices.
     */
    public class BluetoothServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            setBluetoothBinder(MainActivity.this, (BluetoothService.BluetoothBinder) iBinder);

            final String macAddress = PrefsHelper.getString(MainActivity.this, "PREF_BLUETOOTH_MAC");
            // Objects.equals is null-safe, so a missing MAC preference reaches the null test
            // without throwing.
            if (!Objects.equals(macAddress, "") && macAddress != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    BluetoothScanner bluetoothScanner = new BluetoothScanner();
                    bluetoothScanner.request(
                            MainActivity.this,
                            getPermissions(MainActivity.this),
                            new BluetoothScanner.ScanCallback() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onResult(List macList) {
                            setScannedDevices(MainActivity.this, macList);
                            // The raw List from the scanner is treated as a list of address
                            // strings.
                            for (String address : (List<String>) getScannedDevices(MainActivity.this)) {
                                String tag = MainActivity.getTag();
                                StringBuilder sb = new StringBuilder();
                                sb.append("").append(address);
                            }
                        }
                    });
                }
            }
        }


        /**
         * After this the binder is null, so connectBluetooth and disconnectBluetoothAsync skip the
         * service call.
         */
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            setBluetoothBinder(MainActivity.this, null);
        }
    }

    /**
     * Called once from onCreate. The floating button opens the view-mode list, and the header
     * button toggles the sliding menu. The Bluetooth entry opens the unbind or manager screen
     * depending on a saved MAC. The history, settings, account and notification entries open their
     * screens only while the sliding menu is open, and each listener is shared by a text view and
     * its icon.
     */
    public final void initViewHandlers() {

        fab = findViewById(IdRes.fab);
        fab.setOnClickListener(v -> showViewModeDialog(v));
        notificationDot = findViewById(IdRes.red_view_notification_imageview);
        menuRedDot = findViewById(IdRes.main_header_left_button_redDot_imageview);
        // 左侧按钮
        findViewById(IdRes.main_header_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu cannot be toggled during a run. The notification dot is still refreshed
                // from BluetoothService.hasNewNotification on every tap.
                if (isMeasuring(MainActivity.this)) {
                    showToast("采集中禁止其它操作!");
                } else {
                    getSlidingMenu(MainActivity.this).toggle();
                }
                if (BluetoothService.hasNewNotification) {
                    getNotificationImage(MainActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getNotificationImage(MainActivity.this).setVisibility(View.GONE);
                }

            }
        });


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseApplication) getApplication()).isBluetoothConnected();
                String mac = PrefsHelper.getString(MainActivity.this, "PREF_BLUETOOTH_MAC");
                Intent intent;
                // A saved MAC opens the unbind screen; no MAC opens the manager screen.
                if (mac != null && !"".equals(mac)) {
                    intent = new Intent(MainActivity.this, BluetoothUnbindActivity.class);
                } else {
                    intent = new Intent(MainActivity.this, BluetoothManagerActivity.class);
                }
                startActivity(intent);
            }
        };

        findViewById(IdRes.main_bluetooth).setOnClickListener(onClickListener);
        findViewById(IdRes.icon_bluetooth).setOnClickListener(onClickListener);


        // The local variable is reused. Each assignment creates a new listener, so views wired
        // earlier keep the one they were given.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a menu entry while the menu is closed does nothing.
                if (getSlidingMenu(MainActivity.this).isOpen()) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, HistoryActivity.class);
                    startActivity(intent);
                }
            }
        };
        findViewById(IdRes.main_history).setOnClickListener(onClickListener);
        findViewById(IdRes.icon_history).setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSlidingMenu(MainActivity.this).isOpen()) {

                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, SettingActivity.class);
                    startActivity(intent);

                }
            }
        };
        findViewById(IdRes.main_setting).setOnClickListener(onClickListener);
        findViewById(IdRes.icon_setting).setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSlidingMenu(MainActivity.this).isOpen()) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, AccountManageActivity.class);
                    startActivity(intent);
                }
            }
        };
        findViewById(IdRes.main_account).setOnClickListener(onClickListener);
        findViewById(IdRes.icon_account).setOnClickListener(onClickListener);

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSlidingMenu(MainActivity.this).isOpen()) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, NotificationListActivity.class);
                    startActivity(intent);
                }
            }
        };
        findViewById(IdRes.main_notification).setOnClickListener(onClickListener);
        findViewById(IdRes.icon_notification).setOnClickListener(onClickListener);
    }

    /**
     * Logs in again with the saved username and password when the activity is created. On errcode
     * 0 the returned ginlo token is stored as PREF_USER_LOGIN, and the profile is saved unless age
     * is missing. Any other errcode logs the user out.
     */
    public final void login() {

        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        String password = PrefsHelper.getString(this, "PREF_USER_PASSWORD");

        LoginReqBody loginReqBody = new LoginReqBody("", "", username, password);
        String json = new Gson().toJson(loginReqBody);

        RetrofitClient.getRetrofit().create(ApiService.class)
                .login(RequestBody.create(json, MediaType.parse("application/json; charset=utf-8")))
                .enqueue(new ApiCallback() {

                    @Override
                    public void onError(String message) {
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse.errcode == 0) {
                            // uploadMeasurement and fetchRrIntervals send this token as the login
                            // field.
                            PrefsHelper.putString(MainActivity.this, "PREF_USER_LOGIN", baseResponse.ginlo);
                            // A null or empty age keeps the old profile preferences and only
                            // prompts the user. uploadMeasurement later needs a numeric age.
                            if (baseResponse.age == null || baseResponse.age.equals("")) {
                                showLongToast("需完善用户信息");
                            } else {
                                LoginActivity.saveUserInfo(MainActivity.this, baseResponse);
                            }
                        } else {
                            showToast("");
                            // Goes through logout, which clears the credentials and finishes this
                            // activity.
                            logoutFrom(MainActivity.this);
                        }
                    }
                });
    }

    /**
     * Clears the username, login token and password preferences, then opens LoginActivity. finish
     * removes this screen, so back does not return to it.
     */
    public final void logout () {
        PrefsHelper.putString(MainActivity.this, "PREF_USERNAME", "");
        PrefsHelper.putString(MainActivity.this, "PREF_USER_LOGIN", "");
        PrefsHelper.putString(MainActivity.this, "PREF_USER_PASSWORD", "");
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shows a centered two-item list for choosing a view mode. The choice goes to ChoiceCallback
     * together with an empty Intent built here.
     */
    private void showViewModeDialog(View v){

        Intent intent = new Intent();
        new XPopup.Builder(MainActivity.this)
                .isDestroyOnDismiss(false)
                .dismissOnBackPressed(true)
                .hasShadowBg(false)
                .isDarkTheme(false)
                .borderRadius(XPopupUtils.dp2px(MainActivity.this, 15.f))
                .asCenterList("选择查看方式", new String[]{"",""}, new ChoiceCallback(MainActivity.this,intent)).show();
    }

    /**
     * Builds and sends the upload for a finished run. bytes is Base64 encoded without line breaks.
     * Age, height and weight must be stored; a non-numeric value makes parseInt throw inside the
     * try, which shows the incomplete-profile toast. With calibration on, the request waits for
     * the user's cuff readings; otherwise it goes out at once.
     */
    public final void uploadMeasurement(String type, byte[] bytes,int interval) {
        String userlogin = PrefsHelper.getString(MainActivity.this, "PREF_USER_LOGIN");
        String username = PrefsHelper.getString(MainActivity.this, "PREF_USERNAME");
        String password = PrefsHelper.getString(MainActivity.this, "PREF_USER_PASSWORD");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data = Base64.encodeToString(bytes, Base64.NO_WRAP);

        String age = PrefsHelper.getString(MainActivity.this, "PREF_USER_AGE");

        String height = PrefsHelper.getString(MainActivity.this, "PREF_USER_HEIGHT");
        String weight = PrefsHelper.getString(MainActivity.this, "PREF_USER_WEIGHT");

        // Only null is rejected here. An empty or non-numeric value passes this test and fails
        // later in parseInt.
        if(age != null && height != null && weight != null ){
            try {
                Spec spec;
                // The Spec length is bytesPerFrame * 24 * interval, for example 168 * 24 * 1 =
                // 4032. interval * 3072 is the second size.
                if(BluetoothService.awaitingThumbPayload) {
                    spec = new Spec(bytesPerFrame * 24 * interval, interval *  3072);
                }else{
                    spec = new Spec(bytesPerFrame * 24 * interval, interval * 3072);
                }

                // The dialog callback runs after this method has returned, so the upload is sent
                // later, from submitCalibration.
                if (PrefsHelper.getBoolean(MainActivity.this, "PREF_CALIBRATION", false))
                {
                    CalibrationDialog.showCalibrationDialog(this, "", "", StringIds.calibration_hint_item1, "", StringIds.calibration_hint_item2, "", (systolic, diastolic) -> {

                        submitCalibration(dateFormat, spec,  data, username,  userlogin,  age, height , weight, systolic, diastolic);

                    } );



                }else {

                    // Sex defaults to 1 when PREF_USER_SEX is unset. The measurement time comes
                    // from measureStartTime, not from the current time.
                    TestPackReqBody testPackReqBody = new TestPackReqBody("", "bin", "0", 0,0, "", "",
                            dateFormat.format(new Date(measureStartTime)), spec,"true", data, username, userlogin,
                            Integer.parseInt(age),
                            PrefsHelper.getInt(MainActivity.this, "PREF_USER_SEX", 1),
                            Integer.parseInt(height),
                            Integer.parseInt(weight), getSampleRateText() );
                    String json= new Gson().toJson(testPackReqBody);

                    // The callers pass measureInterval / 24, so 24 to 50 frames give 1 or 2 and
                    // take the HRV upload. A count of 72 frames or more gives 3 or more and goes
                    // to uploadTestPack.
                    if(interval>2){
                        uploadTestPack(json,measureStartTime);
                    }else{
                        uploadHrvData(json);
                    }
                }
            } catch (Exception e) {
                showToast("个人信息没有填写完整\n本次体检失败！\n请填写完整信息再次体检。");
            }
        }else {
            // Shown when any of the three profile preferences is missing. Nothing is uploaded and
            // no new run is started.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("").setMessage("个人信息没有填写完整\n本次体检失败！\n请填写完整信息再次体检。")
                    .setPositiveButton("", null).show();
        }
    }

    /**
     * A reading of 0 in either value rejects the calibration: the user is told, the circle is
     * reset, and nothing is uploaded. Otherwise the run data and both readings go as one
     * TestCalibrationBody to uploadCalibration, whatever the interval.
     */
    private void submitCalibration(SimpleDateFormat dateFormat, Spec spec, String data, String username, String userlogin, String age, String height, String weight, int systolic, int diastolic)
    {
        if (systolic != 0 && diastolic != 0)
        {
            TestCalibrationBody testCalibrationBody = new TestCalibrationBody("", "bin", "0", 0, 0, "", "",
                    dateFormat.format(new Date(measureStartTime)), spec, "true", data, username, userlogin,
                    Integer.parseInt(age),
                    PrefsHelper.getInt(MainActivity.this, "PREF_USER_SEX", 1),
                    Integer.parseInt(height),
                    Integer.parseInt(weight), getSampleRateText(), new Measuresdbp(systolic, diastolic));
            String json = new Gson().toJson(testCalibrationBody);
            uploadCalibration(json);
        }
        else
        {
            showToast("输入有误，本次结果不做校准");
            circleView.reset();
        }
    }

    /**
     * Returns the sampleRate field, which defaults to 10. requestReport builds its own local value
     * instead.
     */
    public String getSampleRateText() {
        return sampleRate;
    }

    /**
     * Requests the report for the run started at time and shows it in a dialog. The local
     * sampleRate hides the field and is chosen from measureInterval for 24, 48, and 240 or 241
     * frames. Other counts keep its initial value.
     */
    public final void requestReport(long time)
    {
        String sampleRate = "";
        switch (measureInterval)
        {
            case 24:
                sampleRate = "";
                break;
            case 48:
                sampleRate = "";
                break;
            case 240:
            case 241:
                sampleRate = "";
                break;
        }

        String username = PrefsHelper.getString(MainActivity.this, "PREF_USERNAME");
        String password = PrefsHelper.getString(MainActivity.this, "PREF_USER_PASSWORD");

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        HistoryReqBody historyReqBody = new HistoryReqBody("report", "demo_operator", "", username, password, 0, "", dateFormat.format(new Date(time)), sampleRate);
        String json = new Gson().toJson(historyReqBody);
        // A one-element array lets the anonymous callback assign the report text, because captured
        // locals must be effectively final.
        final String[] report = new String[1];
        RetrofitClient.getRetrofit().create(ReportService.class)
                .getReport(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .enqueue(new ApiCallback() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                        MainActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleReport((ReportResponse) baseResponse);
                    }

                    // Uses the last entry of result. fatigue 1 to 3 selects a leading line, and
                    // other values keep its initial text. Any exception, such as an empty result
                    // array, only closes the loading dialog and shows nothing.
                    public void handleReport(ReportResponse reportResponse) {
                        try {
                            SingleResult[] singleResults = reportResponse.result;
                            SingleResult singleResult = singleResults[singleResults.length - 1];
                            String report1 = "";
                            switch (singleResult.fatigue) {
                                case 1:
                                    report1 = "";
                                    break;
                                case 2:
                                    report1 = "";
                                    break;
                                case 3:
                                    report1 = "";
                                    break;
                            }

                            report[0] = singleResults[singleResults.length -1].report.replace("", "");

                            String msg = report1 + "\r\n" + report[0];

                            // The dialog button closes it and resets the progress circle.
                            showReportDialogWithListener(MainActivity.this, "实时体检报告", msg, "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissAlertDialog();
                                    getCircleView(MainActivity.this).reset();
                                }
                            });

                            MainActivity.this.dismissLoadingDialog();
                        } catch (Exception e) {
                            MainActivity.this.dismissLoadingDialog();
                        }

                    }
                });
    }

    /**
     * Shows the loading dialog except for a 241-frame run, then posts the body.
     * UploadBluetoothCallback receives time along with the reply.
     */
    public final void uploadTestPack(String json, long time){
        if(measureInterval != 241) {
            showLoadingDialog("");
        }
        RetrofitClient.getRetrofit().create(ReportService.class)
                .uploadTestPack(RequestBody.create(json, MediaType.parse("application/json; charset=utf-8")))
                .enqueue(new UploadBluetoothCallback(MainActivity.this, time));
    }

    /**
     * Posts an HRV upload and decides from the reply what follows, driving the chained runs. With
     * measureMode 0 and stage 5 it opens the report and stops. With measureMode 1 or stage below 5
     * it starts the next run and increments stage. Example for 49 frames: stage starts at 1,
     * replies 1 to 4 restart and raise it to 5, and the fifth reply opens the report, so five runs
     * are made.
     */
    public final void uploadHrvData(String json) {
        if(measureInterval != 241) {
            showLoadingDialog("");
        }
        RetrofitClient.getRetrofit().create(ApiService.class)
                .uploadData(RequestBody.create(json, MediaType.parse("application/json; charset=utf-8")))
                .enqueue(new ApiCallback() {
                    @Override
                    public void onError(String message) {
                        Toast.makeText(MainActivity.this, "网络连接不畅->数据上传失败", Toast.LENGTH_SHORT).show();
                        MainActivity.this.dismissLoadingDialog();
                        // In chained mode a network failure still starts the next run, without
                        // changing stage.
                        if (getMeasureMode(MainActivity.this) == 1) {
                            startMeasurement();
                        }
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleResponse((HrvHistoryResponse) baseResponse);
                    }

                    public void handleResponse(HrvHistoryResponse hrvResponse) {
                        // Only errcode 0 can open the report. An error reply takes the branch at
                        // the end.
                        if (hrvResponse.errcode == 0) {
                            if (getMeasureMode(MainActivity.this) == 0 && getStage(MainActivity.this) == 5)
                            {
                                try {
                                    SingleResult reportResponse = hrvResponse.result[0];
                                    // After a 49-frame chain the RR points are fetched from
                                    // history across all runs. Otherwise they are built from this
                                    // reply alone.
                                    if (isReportPending(MainActivity.this)) {
                                        fetchRrIntervalsFrom(MainActivity.this, reportResponse);
                                    } else {
                                        ArrayList<Entry> arrayList = new ArrayList<>();
                                        // With no RR data, two (0, 0) points are used so the chart
                                        // has something to plot.
                                        if (hrvResponse.result[0].getRRInterval() == null || hrvResponse.result[0].getRRInterval().size() == 0) {
                                            for (int i = 0; i < 2; i++) {
                                                arrayList.add(new Entry(0.0F, 0.0F));
                                            }
                                        } else {
                                            // Each RR value is paired with the one before it,
                                            // starting with the first value paired with itself.
                                            // For example, [800, 820, 790] gives (800, 800), (800,
                                            // 820), (820, 790).
                                            Integer num = hrvResponse.result[0].getRRInterval().get(0);
                                            for (int i = 0; i < hrvResponse.result[0].getRRInterval().size(); i++) {
                                                arrayList.add(new Entry(num, hrvResponse.result[0].getRRInterval().get(i)));
                                                num = hrvResponse.result[0].getRRInterval().get(i);
                                            }
                                        }
                                        reportResponse.setFiveRRInterValPoint(arrayList);
                                        ReportActivity.start(MainActivity.this, new Gson().toJson(reportResponse));
                                    }

                                    // Returning here skips the stage increment, so stage stays at
                                    // 5 after the report.
                                    getCircleView(MainActivity.this).reset();
                                    MainActivity.this.dismissLoadingDialog();
                                    return;
                                } catch (Exception e) {
                                    showToast("");
                                    MainActivity.this.dismissLoadingDialog();
                                }
                                return;
                            } else if (getMeasureMode(MainActivity.this) == 1 || getStage(MainActivity.this) < 5) {
                                startMeasurement();
                                MainActivity.this.dismissLoadingDialog();
                            } else {
                                // measureMode 0 with stage above 5: nothing more is run.
                                MainActivity.this.dismissLoadingDialog();
                                return;
                            }
                        } else {
                            // On an error reply the same rule applies: the final single run ends
                            // here, and any other run is restarted and counted.
                            showToast("");
                            MainActivity.this.dismissLoadingDialog();
                            if (getMeasureMode(MainActivity.this) != 1 && getStage(MainActivity.this) >= 5) {
                                return;
                            }
                            startMeasurement();

                        }
                        // Reached only after a restart.
                        setStage(MainActivity.this, getStage(MainActivity.this) + 1);
                    }
                });
    }

    /**
     * Queries the RRInterval history since reportStartTime, then opens ReportActivity with
     * reportResponse and points built from all returned results. reportPending is cleared on every
     * outcome, including a network error.
     */
    public final void fetchRrIntervals(SingleResult reportResponse) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String userlogin = PrefsHelper.getString(MainActivity.this, "PREF_USER_LOGIN");
        String username = PrefsHelper.getString(MainActivity.this, "PREF_USERNAME");
        String password = PrefsHelper.getString(MainActivity.this, "PREF_USER_PASSWORD");

        // The user login token is sent here, together with the single requested field name.
        SpecialHistoryReqBody historyReqBody = new SpecialHistoryReqBody("", "", username, userlogin,
                new String[]{"RRInterval"}, dateFormat.format(new Date(reportStartTime)), "");
        String json = new Gson().toJson(historyReqBody);


        RetrofitClient.getRetrofit().create(ApiService.class)
                .getSpecialHistory(RequestBody.create(json, MediaType.parse("application/json; charset=utf-8")))
                .enqueue(new ApiCallback() {

                    @Override
                    public void onError(String message) {
                        showToast("");
                        setReportPending(MainActivity.this, false);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        handleResponse((HrvHistoryResponse) baseResponse);
                    }

                    public void handleResponse(HrvHistoryResponse historyResponse) {
                        if (historyResponse.errcode == 0) {
                            ArrayList<Entry> arrayList = new ArrayList<>();
                            if (historyResponse.result.length > 0) {
                                for (int i = 0; i < historyResponse.result.length; i++) {
                                    // Results with no RR list are skipped. Within each list,
                                    // consecutive values are paired starting at index 1: [800,
                                    // 820, 790] gives (800, 820) and (820, 790), and a one-value
                                    // list adds nothing.
                                    if (historyResponse.result[i].getRRInterval() == null || historyResponse.result[i].getRRInterval().isEmpty()) continue;
                                    Integer num = historyResponse.result[i].getRRInterval().get(0);
                                    for (int j = 1; j < historyResponse.result[i].getRRInterval().size(); j++) {
                                        arrayList.add(new Entry(num, historyResponse.result[i].getRRInterval().get(j)));
                                        num = historyResponse.result[i].getRRInterval().get(j);
                                    }
                                }
                            }
                            // An errcode 0 reply with no usable results still opens the report,
                            // with an empty point list.
                            reportResponse.setFiveRRInterValPoint(arrayList);
                            ReportActivity.start(MainActivity.this, new Gson().toJson(reportResponse));

                        } else {
                            showToast("");
                        }
                        setReportPending(MainActivity.this, false);
                    }
                });
    }

    /**
     * Blocks the calling thread for sleepTime milliseconds. An interrupt ends the wait early and
     * is swallowed. Callers include startMeasurement on the main thread and the background
     * connect, disconnect and delay helpers.
     */
    public final void sleepMillis(int sleepTime)
    {
        try {
            Thread.currentThread();
            Thread.sleep(sleepTime);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * The extra key is always COLLECT_FINISH, whatever the action. The broadcast reaches only
     * receivers registered with LocalBroadcastManager in this process.
     */
    public final void sendLocalBroadcast(String action, String value) {
        Intent intent = new Intent(action);
        intent.putExtra("COLLECT_FINISH", value);
        LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
    }

    /**
     * Parses a comma-separated list of signed bytes into an array as long as the token list.
     * Parsing stops at the first empty token, leaving later slots at 0. A token that is not a
     * number from -128 to 127 becomes 0. For example, 12,-5,,7 gives [12, -5, 0, 0], and a token
     * of 300 gives 0. A null string throws.
     */
    public final byte[] parseCommaSeparatedBytes(String string) {
        // split drops trailing empty tokens, so a trailing comma adds no slot.
        String[] list = string.split(",");
        byte[] output = new byte[list.length];
        int i = 0;
        while (i < list.length)
        {
            if (list[i].equals("")) return output;
            try
            {
                output[i] = Byte.parseByte(list[i]);
            }
            catch (Exception e)
            {
                output[i] = 0x00;
            }
            ++i;
        }
        return output;
    }

    /**
     * Posts the calibration body. On errcode 0, calibration is switched off in both the preference
     * and the checkbox, so the next run is a normal one. An error reply keeps calibration on and
     * shows the server message. The circle is reset in every case.
     */
    public final void uploadCalibration(String json)
    {
        RetrofitClient.getRetrofit().create(ApiService.class)
                .calibrateBloodPressure(RequestBody.create(json, MediaType.parse("application/json; charset=utf-8")))
                .enqueue(new ApiCallback()
                {
                    @Override
                    public void onError(String message)
                    {
                        showToast("");
                        getCircleView(MainActivity.this).reset();
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse)
                    {
                        if (baseResponse.errcode == 0)
                        {
                            showToast("血压校准成功");
                            PrefsHelper.putBoolean(MainActivity.this, "PREF_CALIBRATION", false);
                            getCalibrationCheckBox(MainActivity.this).setChecked(false);
                        }
                        else
                        {
                            showToast("" + baseResponse.message);
                        }
                        getCircleView(MainActivity.this).reset();
                    }
                });
    }

    /**
     * Puts fresh live charts into both containers at 250 dp and zeroes ChartManager's static
     * counters and buffers. It must run before measuring turns true. The frame receiver compares
     * ChartManager.frameIndex against the frame count, so a stale value would end the new run on
     * its first frame.
     */
    public void resetCharts() {

        int px = BleUtils.dpToPx(MainActivity.this, 250f);

        heartRateContainer.removeAllViews();
        heartRateChart = chartManager.createLineChart(appContext);
        heartRateContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        heartRateChart.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        heartRateContainer.addView(heartRateChart);

        ChartManager.frameIndex = 0;
        ChartManager.dataIndex = 0;
        ChartManager.wrongNum = 0;
        ChartManager.buffer = new int[60000];
        // The 60000-entry waveform buffer is filled with -1, while the point buffer below keeps
        // Java's default 0.
        Arrays.fill(ChartManager.buffer, -1);
        ChartManager.valuesY = new int[500];

        pointContainer.removeAllViews();
        pointChart = chartManager.createPointChart(appContext);
        pointContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        pointChart.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        pointContainer.addView(pointChart);
        ChartManager.pointdataIndex = 0;
        ChartManager.pointwrongNum = 0;
        ChartManager.pointframeIndex = 0;
        ChartManager.pointbuffer = new int[60000];
        ChartManager.pointValue = new int[500];
        ChartManager.thisPointLen = 0;
    }

    /**
     * Starts a run without touching measureMode or stage, which the callers manage. It first
     * sleeps 1000 ms on the calling thread, often the main thread. It then reloads the frame count
     * from PREF_INTERVAL, sends the start command, and resets the charts before setting measuring.
     */
    public void startMeasurement() {
        sleepMillis(1000);
        measureInterval = PrefsHelper.getInt(this, "PREF_INTERVAL", 24);


        // The Bluetooth start is the single byte 1, and UART gets an empty array.
        if(deviceType.equals("BLUETOOTH")){
            byte buff2[]={1};//开始采集
            BleUtils.sendBluetoothBroadcast(appContext,buff2);
        }else{
            BleUtils.sendUartBroadcast(MainActivity.this, new byte[] {});

        }
        measureStartTime = System.currentTimeMillis();
        resetCharts();
        measuring = true;
        //write sharedPreference
        PrefsHelper.putBoolean(MainActivity.this, "PREF_ISMEASURING", true);

        // Shows the long-run message for the 50-frame option, the same text the circle's onStart
        // shows in chained mode.
        if(measureInterval==50){
            processText.setText("长体检进行中，请稍候");
        }else{
            processText.setText("");
        }

    }

    /**
     * Ends a run from the back key. The stop byte 2 goes out whenever BaseApplication reports a
     * Bluetooth connection, and no UART command is sent here. The frame receiver is unregistered,
     * so this activity receives no frames afterwards.
     */
    public final void stopMeasurement() {
        measuring = false;
        PrefsHelper.putBoolean(MainActivity.this, "PREF_ISMEASURING", false);
        if( ((BaseApplication) getApplication()).isBluetoothConnected()){
            byte buff2[]={2};//上位机采样完成的应答
            BleUtils.sendBluetoothBroadcast(appContext,buff2);
        }

        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(thumbHeartReceiver);

    }

    public static IntentFilter createThumbHeartFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("BLUETOOTH_THUMB_HEART");
        return filter;
    }


    /**
     * Builds a test-pack upload from UART data. The payload is forced to interval * 4704 or
     * interval * 4032 bytes. For interval 1 with 168-byte frames, 3000 bytes are zero-padded to
     * 4032, and 5000 bytes are cut to 4032. The Spec sizes and the choice between uploadTestPack
     * and uploadHrvData follow the same interval rule as uploadMeasurement.
     */
    public final void uploadBinaryPackage(String type, byte[] bytes, int interval)
    {

        // 数据长度不足或超出时按 interval * 单段字节数（长包 4704，短包 4032）截取/补零
        int intervalBytes = BluetoothService.awaitingThumbPayload ? 4704 : 4032;
        byte[] payload;
        // An array of exactly the right length is sent as is, without copying.
        if (bytes.length != interval * intervalBytes)
        {
            byte[] padded = new byte[interval * intervalBytes];
            for (int i = 0; i < padded.length && i < bytes.length; i++)
            {
                padded[i] = bytes[i];
            }
            payload = padded;
        }
        else
        {
            payload = bytes;
        }

        String username = PrefsHelper.getString(MainActivity.this, "PREF_USERNAME");
        String password = PrefsHelper.getString(MainActivity.this, "PREF_USER_PASSWORD");

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String data = Base64.encodeToString(payload, Base64.NO_WRAP);
        String age = PrefsHelper.getString(MainActivity.this, "PREF_USER_AGE");

        String height = PrefsHelper.getString(MainActivity.this, "PREF_USER_HEIGHT");
        String weight = PrefsHelper.getString(MainActivity.this, "PREF_USER_WEIGHT");
        Spec spec;


        if(BluetoothService.awaitingThumbPayload) {
            spec = new Spec(interval * 4704, interval *  3072);
        }else{
            spec = new Spec(interval * 4032, interval *  3072);
        }

        TestPackReqBody testPackReqBody = new TestPackReqBody("", "bin", "0", 0,0,
                "demo_operator", "", dateFormat.format(new Date(measureStartTime)), spec,"true", data,
                username, password, Integer.parseInt(age),
                PrefsHelper.getInt(MainActivity.this, "PREF_USER_SEX", 1),
                Integer.parseInt(height), Integer.parseInt(weight), getSampleRateText() );
        String json= new Gson().toJson(testPackReqBody);

        if(interval>2){
            uploadTestPack(json,measureStartTime);
        }else{
            uploadHrvData(json);
        }
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    /**
     * EventBus handler for connection and notification events. A GATT disconnect in Bluetooth mode
     * ends the run the way a stop does: state is cleared, the live chart is replaced with a
     * history chart of ChartManager's buffer, and the point chart is rebuilt. UART mode ignores
     * connection events.
     */
    @Subscribe
    @SuppressLint("ResourceType")
    public void onEvent(BluetoothEvent event) {
        String action = event.getAction().toString();
        switch (action) {
            case "UART.ACTION_GATT_DISCONNECTED":
                if (deviceType.equals("BLUETOOTH")) {
                    deviceTypeImage.setImageResource(DrawableRes.icon_turn_off_bluetooth);
                    circleView.reset();
                    // Clearing measuring makes both worker loops exit, and the null references let
                    // the next run start new ones.
                    measuring = false;
                    chartThread = null;
                    pointThread = null;
                    heartRateChart = chartManager.createHistoryChart(appContext, ChartManager.GetBuffer());
                    heartRateChart.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    heartRateContainer.removeAllViews();
                    heartRateContainer.addView(heartRateChart);
                    pointChart = chartManager.createPointChart(appContext);
                    pointChart.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    pointContainer.removeAllViews();
                    pointContainer.addView(pointChart);
                }
                break;
            // Shows both notification dots. onStart later refreshes them from
            // BluetoothService.hasNewNotification.
            case "ACTION_NOTIFICATION":
                notificationDot.setVisibility(View.VISIBLE);
                menuRedDot.setVisibility(View.VISIBLE);
                break;
            case "UART.ACTION_GATT_CONNECTED":
                if (deviceType.equals("BLUETOOTH")) {
                    deviceTypeImage.setImageResource(DrawableRes.icon_turn_on_bluetooth);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils.toggle(this, view);
    }

    /**
     * Sets up the screen in a fixed order. It sends the login request, binds the service, checks
     * the Bluetooth adapter, wires the view handlers, registers the three local receivers and
     * reads the device type. It then builds the interval dialog, panel toggles, progress circle,
     * value views and charts. The receivers are registered before the chart fields are assigned,
     * but LocalBroadcastManager delivers on the main looper, so their callbacks run after onCreate
     * has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_main);
        // 保持屏幕点亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The login request is asynchronous; the rest of onCreate runs before its reply.
        login();

        serviceConnection = new BluetoothServiceConnection();
        serviceIntent = new Intent(this, BluetoothService.class);
        // BIND_AUTO_CREATE creates the service if needed. onServiceConnected later stores the
        // binder.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);


        // 检查蓝牙是否支持判断
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // This only shows a toast. A device without an adapter still gets the full screen, and
        // connectBluetooth handles the null adapter.
        if (bluetoothAdapter == null) {
            showToast("");
        }

        // 滑动菜单
        slidingMenu = findViewById(IdRes.main_sliding_menu);
        // Swaps the header button icon between fold and unfold as the menu opens and closes.
        slidingMenu.setOnMenuStateListener(new SlidingMenu.MenuStateListener() {
            @Override
            public void onClose() {
                ((ImageButton) MainActivity.this.findViewById(IdRes.main_header_left_button)).setImageResource(DrawableRes.icon_menu_unfold);
            }

            @Override
            public void onOpen() {
                ((ImageButton) MainActivity.this.findViewById(IdRes.main_header_left_button)).setImageResource(DrawableRes.icon_menu_fold);
            }
        });

        initViewHandlers();

        // 注册广播
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(thumbHeartReceiver, createThumbHeartFilter());
        // The frame, checkup and error receivers all go through LocalBroadcastManager and are
        // unregistered in onDestroy. stopMeasurement also unregisters the frame receiver early.
        LocalBroadcastManager.getInstance(this).registerReceiver(checkupUpdateReceiver, new IntentFilter("CHECKUPUPDATE"));
        LocalBroadcastManager.getInstance(this).registerReceiver(errCloseReceiver, new IntentFilter("ERRCLOSE"));

        this.deviceTypeImage = findViewById(IdRes.device_type_text);

        // Replaces the BLUETOOTH default before any start or stop command can be sent.
        deviceType = PrefsHelper.getString(MainActivity.this, "PREF_DEVICETYPE");

        // Interval picker, blocked while a run is active.
        findViewById(IdRes.main_header_right_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMeasuring(MainActivity.this)) {
                    showToast("请先停止测量，再设置体检时长");
                    return;
                }

                // Preselects the saved option: 48 is index 1, 49 is index 2, 50 is index 3, and
                // anything else is index 0.
                final int interval = PrefsHelper.getInt(MainActivity.this, "PREF_INTERVAL", 24);
                int select = 0;
                if (interval == 50) {
                    select = 3;
                } else if (interval == 48) {
                    select = 1;
                } else if (interval == 49){
                    select =2;
                }

                MaterialDialog materialDialog = new MaterialDialog(MainActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
                materialDialog.title(-1, "设置体检时长");


                // The Kotlin extension is called as a static method that takes the dialog first.
                // The lambda gets the chosen index.
                DialogSingleChoiceExtKt.listItemsSingleChoice(materialDialog, ArrayIds.tj_time_length_item, null, null, select, true, ColorIds.common_confirm_text_color, -1, (Function3<MaterialDialog, Integer, CharSequence, Unit>) (dialog, index, text) -> {


                    // Every choice first resets to a single run: mode 0, measureStage 0, no
                    // buffered frames, stage 5. Then index 1 picks 48 frames, index 2 picks 49
                    // frames with stage 1 for the five-run chain, index 3 picks 50 frames with
                    // chained mode, and index 0 picks 24 frames.
                    setMeasureMode(MainActivity.this, 0);
                    setMeasureStage(MainActivity.this, 0);
                    frameBuffer = null;
                    setStage(MainActivity.this, 5);
                    getTimeText(MainActivity.this).setText(intervalLabels[index]);

                    int selectedInterval;
                    if (index == 1) {
                        selectedInterval = 48;
                    } else if (index == 2) {
                        setStage(MainActivity.this, 1);
                        selectedInterval = 49;
                    } else if (index == 3) {
                        setMeasureMode(MainActivity.this, 1);
                        setMeasureStage(MainActivity.this, 1);
                        selectedInterval = 50;
                    } else {
                        selectedInterval = 24;
                    }

                    // Only the preference is written. measureInterval is reloaded from it when the
                    // next run starts.
                    PrefsHelper.putInt(MainActivity.this, "PREF_INTERVAL", selectedInterval);

                    return null;
                });
                materialDialog.show();
            }
        });

        processText = (TextView) findViewById(IdRes.main_process_text);
        scrollView = (ScrollView) findViewById(IdRes.main_scollview);

        bottomView = findViewById(IdRes.main_bottom);
        moreView = findViewById(IdRes.main_more_view);
        // Toggles between two layouts. One shows the bottom panel and point chart and hides the
        // line chart and button; the other does the reverse. The scroll to top or bottom is posted
        // 100 ms later, so it runs after the visibility change is laid out.
        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MainActivity.getBottomView(MainActivity.this).getVisibility() == View.VISIBLE) {
                    MainActivity.getBottomView(MainActivity.this).setVisibility(View.GONE);
                    MainActivity.getMoreArrow(MainActivity.this).setImageResource(DrawableRes.icon_arrow_up);
                    MainActivity.getMoreText(MainActivity.this).setText("上滑查看更多");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getScrollView(MainActivity.this).fullScroll(ScrollView.FOCUS_UP);
                        }
                    }, 100);
                    getPointContainer(MainActivity.this).setVisibility(View.GONE);
                    getHeartRateContainer(MainActivity.this).setVisibility(View.VISIBLE);
                    getFab(MainActivity.this).setVisibility(View.VISIBLE);
                } else {
                    MainActivity.getBottomView(MainActivity.this).setVisibility(View.VISIBLE);
                    MainActivity.getMoreArrow(MainActivity.this).setImageResource(DrawableRes.icon_arrow);
                    MainActivity.getMoreText(MainActivity.this).setText("");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getScrollView(MainActivity.this).fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);
                    getPointContainer(MainActivity.this).setVisibility(View.VISIBLE);
                    getHeartRateContainer(MainActivity.this).setVisibility(View.GONE);
                    getFab(MainActivity.this).setVisibility(View.GONE);
                }
            }
        });

        moreArrow = (ImageView) findViewById(IdRes.main_more_arrow);
        moreText = (TextView) findViewById(IdRes.main_more_text);
        // Turns drags into the same two layouts: moving down from the press point collapses the
        // bottom panel, and moving up expands it. Returning true consumes every touch, so the
        // ScrollView moves only through the posted fullScroll calls.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // Y position of the last ACTION_DOWN. Every ACTION_MOVE compares against it, so one
            // drag may apply the layout again and post a scroll on each move event.
            public int downY = 0;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    this.downY = (int) motionEvent.getY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    int y2 = (int) motionEvent.getY();
                    int moveY = y2 - this.downY;
                    if (moveY > 0) {
                        MainActivity.getBottomView(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getMoreArrow(MainActivity.this).setImageResource(DrawableRes.icon_arrow_up);
                        MainActivity.getMoreText(MainActivity.this).setText("上滑查看更多");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getScrollView(MainActivity.this).fullScroll(ScrollView.FOCUS_UP);
                            }
                        }, 100);
                        getPointContainer(MainActivity.this).setVisibility(View.GONE);
                        getHeartRateContainer(MainActivity.this).setVisibility(View.VISIBLE);
                        getFab(MainActivity.this).setVisibility(View.VISIBLE);
                    } else if (moveY < 0) {
                        MainActivity.getBottomView(MainActivity.this).setVisibility(View.VISIBLE);
                        MainActivity.getMoreArrow(MainActivity.this).setImageResource(DrawableRes.icon_arrow);
                        MainActivity.getMoreText(MainActivity.this).setText("");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getScrollView(MainActivity.this).fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 100);
                        getPointContainer(MainActivity.this).setVisibility(View.VISIBLE);
                        getHeartRateContainer(MainActivity.this).setVisibility(View.GONE);
                        getFab(MainActivity.this).setVisibility(View.GONE);
                    }

                }
                return true;
            }
        });

        circleView = (CircleView) findViewById(IdRes.main_start);
        // Progress circle callbacks. canStart gates a tap, onStart begins a run, onStop ends one,
        // and onComplete and onReset set the status text.
        circleView.setCircleStateListener(new CircleView.CircleStateListener() {

            // Starts a calibration run after the user confirms. The frame count is forced to 24
            // without reading PREF_INTERVAL, so the checks below always set stage 5. reportPending
            // is not set on this path.
            private Unit startCalibratedMeasurement(MaterialDialog dialog) {
                if (getDeviceType(MainActivity.this).equals("BLUETOOTH")) {
                    byte[] buff2 = new byte[]{1};//开始采集
                    BleUtils.sendBluetoothBroadcast(getAppContext(), buff2);
                } else {
                    BleUtils.sendUartBroadcast(MainActivity.this, new byte[] {});

                }

                setMeasureInterval(MainActivity.this, 24);

                if (getMeasureInterval(MainActivity.this) == 50) {
                    setMeasureMode(MainActivity.this, 1);
                } else if (getMeasureInterval(MainActivity.this) == 49) {
                    setStage(MainActivity.this, 1);
                } else {
                    setStage(MainActivity.this, 5);
                }

                setMeasureStartTime(MainActivity.this, System.currentTimeMillis());
                resetCharts();
                setMeasuring(MainActivity.this, true);
                PrefsHelper.putBoolean(MainActivity.this, "PREF_ISMEASURING", true);
                return null;
            }

            // Runs only when no run is active and the selected link is connected. It clears
            // frameBuffer and reloads the frame count. With calibration on, the start waits for
            // the dialog. Otherwise it sends the start command, sets mode or stage from the frame
            // count, and resets the charts before setting measuring.
            @Override
            public void onStart() {
                boolean isConnectedTmp = false;
                if (getDeviceType(MainActivity.this).equals("BLUETOOTH")) {
                    isConnectedTmp = ((BaseApplication) getApplication()).isBluetoothConnected();
                } else {
                    isConnectedTmp = ((BaseApplication) getApplication()).isUartConnected();
                }
                if (!isMeasuring(MainActivity.this) && isConnectedTmp) {
                    frameBuffer = null;

                    // measureMode is not set from the frame count here, so the long-run text
                    // reflects the mode chosen in the interval dialog.
                    setMeasureInterval(MainActivity.this, PrefsHelper.getInt(MainActivity.this, "PREF_INTERVAL", 24));

                    TextView processText = getProcessText(MainActivity.this);
                    String str = "";
                    if (getMeasureMode(MainActivity.this) == 1) {
                        str = "长体检进行中，请稍候";
                    }
                    processText.setText(str);

                    // The dialog has only a positive button and cannot be cancelled, so the run
                    // starts as soon as the user confirms.
                    if (PrefsHelper.getBoolean(MainActivity.this, "PREF_CALIBRATION", false))
                    {

                        MaterialDialog materialDialog = new MaterialDialog(MainActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
                        materialDialog.title(-1, "");
                        materialDialog.cancelable(false);
                        materialDialog.cancelOnTouchOutside(false);
                        materialDialog.icon(DrawableRes.icon_sdbp, null);
                        materialDialog.message(-1, "", null);
                        materialDialog.positiveButton(-1, "", (Function1<MaterialDialog, Unit>) dialog -> startCalibratedMeasurement(dialog));


                        materialDialog.show();
                    } else {

                        if (getDeviceType(MainActivity.this).equals("BLUETOOTH")) {
                            byte[] buff2 = {1};//开始采集
                            BleUtils.sendBluetoothBroadcast(getAppContext(), buff2);
                        } else {
                            BleUtils.sendUartBroadcast(MainActivity.this, new byte[] {});

                        }
                        // 50 frames turn chained mode on. 49 frames start the five-run chain with
                        // stage 1, record reportStartTime for the RR history query and set
                        // reportPending. Other counts get stage 5.
                        if (getMeasureInterval(MainActivity.this) == 50) {
                            setMeasureMode(MainActivity.this, 1);
                        } else if (getMeasureInterval(MainActivity.this) == 49) {
                            setStage(MainActivity.this, 1);
                            setReportStartTime(MainActivity.this, System.currentTimeMillis());
                            setReportPending(MainActivity.this, true);
                        } else {
                            setStage(MainActivity.this, 5);
                        }
                        setMeasureStartTime(MainActivity.this, System.currentTimeMillis());
                        resetCharts();
                        setMeasuring(MainActivity.this, true);
                        PrefsHelper.putBoolean(MainActivity.this, "PREF_ISMEASURING", true);
                    }

                } else if (!isConnectedTmp) {
                    // A tap while disconnected only shows a toast.
                    showToast("");
                }
            }

            // Allows a start only when the selected link is connected and no run is active. The
            // disconnected cases show a toast.
            @Override
            public boolean canStart() {
                boolean isConnectedTmp = false;
                if (getDeviceType(MainActivity.this).equals("BLUETOOTH")) {
                    isConnectedTmp = ((BaseApplication) getApplication()).isBluetoothConnected();
                    if (!isConnectedTmp) {
                        showToast("");
                        return false;
                    }
                } else {
                    isConnectedTmp = ((BaseApplication) getApplication()).isUartConnected();
                    if (!isConnectedTmp) {
                        showToast("");
                        return false;
                    }
                }

                return !isMeasuring(MainActivity.this);
            }

            @Override
            public void onComplete() {
                getProcessText(MainActivity.this).setText("");
            }

            @Override
            public void onReset() {
                getProcessText(MainActivity.this).setText("点击开始采集数据");
            }

            // Ends a run at the user's request, in either mode. It sends the stop command,
            // Bluetooth byte 2 or UART byte -120, resets the circle, clears measuring and the
            // thread references, and replaces both charts. Nothing is uploaded.
            @Override
            public void onStop() {
                if (getMeasureMode(MainActivity.this) == 1 || getMeasureMode(MainActivity.this) == 0) {
                    if (getDeviceType(MainActivity.this).equals("BLUETOOTH")) {
                        byte buff2[] = {2};
                        BleUtils.sendBluetoothBroadcast(getAppContext(), buff2);
                    } else {
                        byte data[] = {-120};
                        BleUtils.sendUartBroadcast(getAppContext(), data);

                    }

                    getCircleView(MainActivity.this).reset();
                    setMeasuring(MainActivity.this, false);
                    PrefsHelper.putBoolean(MainActivity.this, "PREF_ISMEASURING", false);

                    setChartThread(MainActivity.this, null);
                    setPointThread(MainActivity.this, null);

                    setHeartRateChart(MainActivity.this, getChartManager().createHistoryChart(getAppContext(), ChartManager.GetBuffer()));
                    getHeartRateChart(MainActivity.this).setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    getHeartRateContainer(MainActivity.this).removeAllViews();
                    getHeartRateContainer(MainActivity.this).addView(getHeartRateChart(MainActivity.this));

                    setPointChart(MainActivity.this, getChartManager().createPointChart(getAppContext()));
                    getPointChart(MainActivity.this).setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    getPointContainer(MainActivity.this).removeAllViews();
                    getPointContainer(MainActivity.this).addView(getPointChart(MainActivity.this));
                }
            }

        });

        bloodOxygenView = findViewById(IdRes.main_blood_oxygen);
        heartRateView = findViewById(IdRes.main_heart_rate);

        microcirculationView = findViewById(IdRes.microcirculation_pressure_textview);

        systolicView = findViewById(IdRes.systolic_pressure_textview);
        diastolicView =  findViewById(IdRes.diastolic_pressure_textview);

        rrView = findViewById(IdRes.rr_pressure_textview);

        sdannView = findViewById(IdRes.sdann_pressure_textview);
        rmssdView = findViewById(IdRes.rmssd_pressure_textview);

        nn50View = findViewById(IdRes.nn50_pressure_textview);
        pnn50View = findViewById(IdRes.pnn50_pressure_textview);

        // 250 dp converted to pixels, the fixed height of both chart containers.
        int px = BleUtils.dpToPx(MainActivity.this, 250f);

        // Assigned before the charts are built. resetCharts and getAppContext depend on it.
        MainActivity.appContext = MainActivity.this;

        heartRateContainer = (RelativeLayout) findViewById(IdRes.main_heart_rate_container);
        chartManager = new ChartManager();
        heartRateChart = chartManager.createLineChart(this);
        heartRateContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        heartRateChart.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        heartRateContainer.addView(heartRateChart);

        pointContainer = (RelativeLayout) findViewById(IdRes.main_point_container);
        // Replaces the instance created above, so the static field keeps this one.
        chartManager = new ChartManager();
        pointChart = chartManager.createPointChart(this);
        pointContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        pointChart.setLayoutParams(new LinearLayout.LayoutParams(-1, px));
        pointContainer.addView(pointChart);

        timeText = (TextView) findViewById(IdRes.main_tj_time_text);

        calibrationCheckBox = (AppCompatCheckBox) findViewById(IdRes.main_spo_calibration);
        // A click listener rather than a check-change listener, so programmatic setChecked calls
        // do not re-enter onCalibrationToggled.
        calibrationCheckBox.setOnClickListener(this::onCalibrationToggled);

    }

    /**
     * Unbinds, then disconnects GATT on a background thread after 200 ms. unbindService does not
     * call onServiceDisconnected, so the stored binder is still set when that thread runs. All
     * three receivers are then unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);

        new Thread(this::disconnectBluetoothAsync).start();

        PrefsHelper.putBoolean(this, "isOnDestroy", true);
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(thumbHeartReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(checkupUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(errCloseReceiver);
    }

    // 返回键：停止采集并关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event stops the run and closes the screen. Repeats from a held key
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            stopMeasurement();
            chartThread = null;
            pointThread = null;

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();

        PrefsHelper.putBoolean(MainActivity.this, "", true);
    }

    /**
     * Each resume tries to reconnect the saved device on a new thread, since connectBluetooth
     * sleeps 500 ms and may enable the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();

        final String macAddress = PrefsHelper.getString(MainActivity.this, "PREF_BLUETOOTH_MAC");

        new Thread(() -> connectBluetooth(macAddress)).start();
    }

    /**
     * Each time the screen becomes visible, it refreshes the checkbox from PREF_CALIBRATION, the
     * interval label, the Bluetooth icon and the notification dots, and starts the one-time
     * initial delay.
     */
    @Override
    public void onStart() {
        super.onStart();
        PrefsHelper.putBoolean(this, "isOnDestroy", false);
        PrefsHelper.putBoolean(this, "", false);

        this.calibrationCheckBox.setChecked(PrefsHelper.getBoolean(MainActivity.this, "PREF_CALIBRATION", false));

        // The default 0 matches no case, so without a saved interval the label is left as it is.
        switch (PrefsHelper.getInt(MainActivity.this, "PREF_INTERVAL", 0)) {
            case 24:
                timeText.setText(intervalLabels[0]);
                break;
            case 48:
                timeText.setText(intervalLabels[1]);
                break;
            case 49:
                timeText.setText(intervalLabels[2]);
                break;
            case 50:
                timeText.setText(intervalLabels[3]);
                break;
        }


        // The icon reflects BaseApplication's Bluetooth state at this moment. Later changes arrive
        // through onEvent.
        if( ((BaseApplication) getApplication()).isBluetoothConnected()){
            this.deviceTypeImage.setImageResource(DrawableRes.icon_turn_on_bluetooth);
        }else {
            this.deviceTypeImage.setImageResource(DrawableRes.icon_turn_off_bluetooth);
        }

        new Thread(() -> waitInitialDelay()).start();

        boolean hasNewNotification = BluetoothService.hasNewNotification;

        if (hasNewNotification){
            notificationDot.setVisibility(View.VISIBLE);
            menuRedDot.setVisibility(View.VISIBLE);
        }else {
            notificationDot.setVisibility(View.GONE);
            menuRedDot.setVisibility(View.GONE);
        }

    }


    /**
     * Runs on a worker thread. With a saved MAC it waits 500 ms. It then either handles a missing
     * or disabled adapter, or, when the adapter is on and the connect permission is held, asks the
     * bound service to restart its scan. An empty or null MAC does nothing.
     */
    private void connectBluetooth(String macAddress) {
        if (!"".equals(macAddress) && macAddress != null) {
            sleepMillis(500);

            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()){
                // Checked in this order: no adapter or no BLE feature, then missing
                // BLUETOOTH_CONNECT on SDK 31 or later. Only after both checks pass is the adapter
                // enabled.
                if (bluetoothAdapter == null || !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    showToast("该设备不支持蓝牙");
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    showToast("需要打开蓝牙及发现并连接附近设备权限");
                } else {
                    bluetoothAdapter.enable();
                }
            }else{
                // Without the connect permission on SDK 31 or later it returns without a message,
                // unlike the disabled-adapter branch.
                if (ContextCompat.checkSelfPermission(this, String.valueOf(Manifest.permission.BLUETOOTH_CONNECT)) != PackageManager.PERMISSION_GRANTED  &&  android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    return ;
                }
                // 服务尚未连上时由 onServiceConnected 负责连接
                if (bluetoothBinder != null) bluetoothBinder.getService().restartScan();
            }
        }
    }

    private void disconnectBluetoothAsync() {
        sleepMillis(200);
        // Skipped when the service never connected.
        if (bluetoothBinder != null) bluetoothBinder.getService().disconnectGatt();
    }

    /**
     * Sleeps 5000 ms on its worker thread the first time only, then sets the static flag.
     */
    private void waitInitialDelay() {
        if (!initialDelayDone) {
            sleepMillis(5000);
            initialDelayDone = true;
        }
    }

    /**
     * Sends message 1 to ChartManager.PointHandler once a second while a run is active. The flag
     * is checked before each sleep, so one last message follows up to a second after measuring
     * turns false. An interrupt ends the loop at once.
     */
    public class HeartRateTimerTask implements Runnable {
        HeartRateTimerTask() {
        }

        @Override
        public void run() {
            while (isMeasuring(MainActivity.this)) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    ChartManager.PointHandler.sendMessage(msg);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }
    }

    /**
     * Same loop as HeartRateTimerTask, with a 20 ms period, about 50 messages a second, sent to
     * ChartManager.handler.
     */
    public class ChartRefreshTask implements Runnable {

        ChartRefreshTask() {
        }

        @Override
        public void run() {
            while (isMeasuring(MainActivity.this)) {
                try {
                    Thread.sleep(20);
                    Message msg = new Message();
                    msg.what = 1;
                    ChartManager.handler.sendMessage(msg);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }
    }

    /**
     * The static helpers below take the activity as an argument and read or write its fields with
     * no other logic. The receivers, dialogs and callbacks reach the activity's state through
     * them.
     */
    public static LineChart getHeartRateChart(MainActivity activity) {
        return activity.heartRateChart;
    }

    public static void setHeartRateChart(MainActivity activity, LineChart chart) {
        activity.heartRateChart = chart;
    }

    public static RelativeLayout getHeartRateContainer(MainActivity activity) {
        return activity.heartRateContainer;
    }
    public static ScrollView getScrollView(MainActivity activity) {
        return activity.scrollView;
    }

    public static View getBottomView(MainActivity activity) {
        return activity.bottomView;
    }

    public static ImageView getMoreArrow(MainActivity activity) {
        return activity.moreArrow;
    }

    public static TextView getMoreText(MainActivity activity) {
        return activity.moreText;
    }

    public static RelativeLayout getPointContainer(MainActivity activity) {
        return activity.pointContainer;
    }
    public static FloatingActionButton getFab(MainActivity activity) {
        return activity.fab;
    }

    public static ScatterChart getPointChart(MainActivity activity) {
        return activity.pointChart;
    }

    public static void setPointChart(MainActivity activity, ScatterChart chart) {
        activity.pointChart = chart;
    }
    public static TextView getProcessText(MainActivity activity) {
        return activity.processText;
    }
    public static CircleView getCircleView(MainActivity activity) {
        return activity.circleView;
    }

    public static SlidingMenu getSlidingMenu(MainActivity activity) {
        return activity.slidingMenu;
    }

    public static void setChartThread(MainActivity activity, Thread thread) {
        activity.chartThread = thread;
    }

    public static Thread getChartThread(MainActivity activity) {
        return activity.chartThread;
    }

    /**
     * Changes only the field. Callers write PREF_ISMEASURING themselves where it has to match.
     */
    public static void setMeasuring(MainActivity activity, boolean isMeasuring) {
        activity.measuring = isMeasuring;
    }

    public static boolean isMeasuring(MainActivity activity) {
        return activity.measuring;
    }

    public static void setReportPending(MainActivity activity, boolean isReportPending) {
        activity.reportPending = isReportPending;
    }

    public static boolean isReportPending(MainActivity activity) {
        return activity.reportPending;
    }

    public static void setPointThread(MainActivity activity, Thread thread) {
        activity.pointThread = thread;
    }

    public static Thread getPointThread(MainActivity activity) {
        return activity.pointThread;
    }

    public static List getScannedDevices(MainActivity activity) {
        return activity.scannedDevices;
    }

    public static void setScannedDevices(MainActivity activity, List scannedDevices) {
        activity.scannedDevices = scannedDevices;
    }

    public static void setMeasureStartTime(MainActivity activity, long time) {
        activity.measureStartTime = time;
    }

    public static void setReportStartTime(MainActivity activity, long time) {
        activity.reportStartTime = time;
    }

    /**
     * Returns the frame count of the current or last run, not the saved preference. The two can
     * differ after the interval dialog until the next start.
     */
    public static int getMeasureInterval(MainActivity activity) {
        return activity.measureInterval;
    }

    public static void setMeasureStage(MainActivity activity, int measureStage) {
        activity.measureStage = measureStage;
    }

    public static void setStage(MainActivity activity, int stage) {
        activity.stage = stage;
    }

    public static void setMeasureInterval(MainActivity activity, int measureInterval) {
        activity.measureInterval = measureInterval;
    }

    public static int getStage(MainActivity activity) {
        return activity.stage;
    }

    public static void setMeasureMode(MainActivity activity, int measureMode) {
        activity.measureMode = measureMode;
    }

    public static int getMeasureMode(MainActivity activity) {
        return activity.measureMode;
    }

    public static String getDeviceType(MainActivity activity) {
        return activity.deviceType;
    }

    public static String getTag() {
        return TAG;
    }

    public static StringBuilder getWaveText(MainActivity activity) {
        return activity.waveText;
    }

    /**
     * Null until onCreate assigns appContext.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static ChartManager getChartManager() {
        return chartManager;
    }

    public static void setMicrocirculationValue(MainActivity activity, String value) {
        activity.microcirculationValue = value;
    }

    public static void setBloodOxygenValue(MainActivity activity, String value) {
        activity.bloodOxygenValue = value;
    }

    public static void setHeartRateValue(MainActivity activity, String value) {
        activity.heartRateValue = value;
    }

    public static void setDiastolicValue(MainActivity activity, String value) {
        activity.diastolicValue = value;
    }
    public static void setSdannValue(MainActivity activity, String value) {
        activity.sdannValue = value;
    }

    public static void setPnn50Value(MainActivity activity, String value) {
        activity.pnn50Value = value;
    }

    public static void setNn50Value(MainActivity activity, String value) {
        activity.nn50Value = value;
    }

    public static void setSystolicValue(MainActivity activity, String value) {
        activity.systolicValue = value;
    }

    public static void setRrValue(MainActivity activity, String value) {
        activity.rrValue = value;
    }
    /**
     * Written on every frame broadcast; uploadMeasurement reads the field for the Spec length.
     */
    public static void setBytesPerFrame(MainActivity activity, int bytesPerFrame) {
        activity.bytesPerFrame = bytesPerFrame;
    }

    public static void setRmssdValue(MainActivity activity, String value) {
        activity.rmssdValue = value;
    }

    public static int getBytesPerFrame(MainActivity activity) {
        return activity.bytesPerFrame;
    }

    public static TextView getHeartRateView(MainActivity activity) {
        return activity.heartRateView;
    }

    public static TextView getBloodOxygenView(MainActivity activity) {
        return activity.bloodOxygenView;
    }

    public static TextView getMicrocirculationView(MainActivity activity) {
        return activity.microcirculationView;
    }

    public static TextView getSystolicView(MainActivity activity) {
        return activity.systolicView;
    }

    public static TextView getDiastolicView(MainActivity activity) {
        return activity.diastolicView;
    }

    public static TextView getRrView(MainActivity activity) {
        return activity.rrView;
    }

    public static TextView getSdannView(MainActivity activity) {
        return activity.sdannView;
    }

    public static TextView getRmssdView(MainActivity activity) {
        return activity.rmssdView;
    }

    public static TextView getNn50View(MainActivity activity) {
        return activity.nn50View;
    }

    public static TextView getPnn50View(MainActivity activity) {
        return activity.pnn50View;
    }

    public static String getMicrocirculationValue(MainActivity activity) {
        return activity.microcirculationValue;
    }

    public static String getHeartRateValue(MainActivity activity) {
        return activity.heartRateValue;
    }

    public static String getBloodOxygenValue(MainActivity activity) {
        return activity.bloodOxygenValue;
    }

    public static String getRrValue(MainActivity activity) {
        return activity.rrValue;
    }

    public static String getSdannValue(MainActivity activity) {
        return activity.sdannValue;
    }

    public static String getRmssdValue(MainActivity activity) {
        return activity.rmssdValue;
    }

    public static String getNn50Value(MainActivity activity) {
        return activity.nn50Value;
    }

    public static String getPnn50Value(MainActivity activity) {
        return activity.pnn50Value;
    }

    public static String getSystolicValue(MainActivity activity) {
        return activity.systolicValue;
    }

    public static String getDiastolicValue(MainActivity activity) {
        return activity.diastolicValue;
    }

    public static AppCompatCheckBox getCalibrationCheckBox(MainActivity activity) {
        return activity.calibrationCheckBox;
    }

    public static void setBluetoothBinder(MainActivity activity, BluetoothService.BluetoothBinder bluetoothBinder) {
        activity.bluetoothBinder = bluetoothBinder;
    }
    public static String[] getPermissions(MainActivity activity) {
        return activity.permissions;
    }

    /**
     * The helpers from here on forward to the instance methods of the same purpose, so inner
     * classes can call them through the activity.
     */
    public static void sendLocalBroadcastFrom(MainActivity activity, String action, String value) {
        activity.sendLocalBroadcast(action, value);
    }

    public static byte[] parseCommaSeparatedBytesFrom(MainActivity activity, String string) {
        return activity.parseCommaSeparatedBytes(string);
    }
    public static void uploadBinaryPackageFrom(MainActivity activity, String type, byte[] bytes, int interval) {
        activity.uploadBinaryPackage(type, bytes, interval);
    }
    public static TextView getTimeText(MainActivity activity) {
        return activity.timeText;
    }

    public static void logoutFrom(MainActivity activity) {
        activity.logout();
    }
    public static void uploadMeasurementFrom(MainActivity activity, String type, byte[] bytes,int interval)
    {
        activity.uploadMeasurement(type, bytes,interval);
    }
    public static void fetchRrIntervalsFrom(MainActivity activity, SingleResult reportResponse)
    {
        activity.fetchRrIntervals(reportResponse);
    }

    public static ImageView getNotificationImage(MainActivity activity) {
        return activity.notificationDot;
    }
    public static void requestReportFrom(MainActivity activity, long time) {
        activity.requestReport(time);
    }

}
