/*
 * Exercises MainActivity's measurement flow. Each test starts with a fresh signed-in account whose
 * age, height, weight and sex are in prefs, a bound BluetoothService, and a local-broadcast
 * listener that records device commands, collection-finish counts and stored check-up blocks. Most
 * tests tap the start ring, then feed live frames and stored blocks as the service's broadcasts,
 * built by frame, measure and sendBlock; one test runs a SensorStandIn through the real service.
 * Results reach the screen asynchronously, so tests poll with waitUntil or idle the main looper
 * after each broadcast. Teardown unregisters the listener, closes the screen and the service, then
 * cancels the service and application timers so no task outlives its test.
 */
package com.lorretra.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.DataSet;
import com.google.gson.Gson;
import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.chart.ChartManager;
import com.lorretra.health.response.model.SingleResult;
import com.lorretra.health.service.BluetoothService;
import com.lorretra.health.view.SlidingMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.res.IdRes;
import prefs.PrefsHelper;
import sensor.SensorStandIn;

/**
 * MainActivity's measurement: live values and charts, the check-up upload and its report, the
 * test length and the blood-pressure calibration, against the server stand-in. One test plays
 * the device through the sensor stand-in and BluetoothService; the others send the broadcasts
 * the service sends.
 */
public class MeasurementTest extends AppTest {

    private static final String MAC = "C4:7F:51:00:3B:01";
    /**
     * Static and incremented once per test, so every test creates a new server account and no
     * records carry over between tests.
     */
    private static long nextPhone = 13900000100L;

    private ServerAccount account;
    private ServiceController<BluetoothService> serviceController;
    private ActivityController<MainActivity> mainController;
    /**
     * Filled by listener in arrival order. For example, it holds [0x01] once a measurement starts.
     */
    private final List<byte[]> commands = new ArrayList<>();
    private final List<String> collectFinish = new ArrayList<>();
    private final List<byte[]> checkups = new ArrayList<>();
    /**
     * Any action other than the two named ones is read as a stored check-up; the filter adds only
     * CHECKUPUPDATE besides them.
     */
    private final BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "BLUETOOTH_SEND":
                    commands.add(intent.getByteArrayExtra("BLUETOOTH_EXTRA"));
                    break;
                case "COLLECT_FINISH":
                    collectFinish.add(intent.getStringExtra("COLLECT_FINISH"));
                    break;
                default:
                    checkups.add(intent.getByteArrayExtra("UART.CHECKUPDATA"));
            }
        }
    };

    @Before
    public void signedInWithService() throws Exception {
        account = ServerAccount.create(server, String.valueOf(nextPhone++));
        account.signIn(app());
        PrefsHelper.putString(app(), "PREF_USER_AGE", "45");
        PrefsHelper.putString(app(), "PREF_USER_HEIGHT", "170");
        PrefsHelper.putString(app(), "PREF_USER_WEIGHT", "65");
        PrefsHelper.putInt(app(), "PREF_USER_SEX", 1);
        PrefsHelper.putString(app(), "PREF_DEVICETYPE", "BLUETOOTH");
        // No stored address: the Bluetooth menu entry then leads to pairing, and connectToDevice
        // connects at once.
        PrefsHelper.putString(app(), "PREF_BLUETOOTH_MAC", "");
        ((BaseApplication) app()).setIsBluetoothConnected(true);

        // Only create runs. The shadow hands the service's binder to any bindService call for this
        // component, so MainActivity binds to the same instance the test controls.
        serviceController = Robolectric.buildService(BluetoothService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BluetoothService.class), serviceController.get().onBind(null));
        IntentFilter filter = new IntentFilter("BLUETOOTH_SEND");
        filter.addAction("COLLECT_FINISH");
        filter.addAction("CHECKUPUPDATE");
        // Registered before any screen opens, so the start command sent on the first tap is
        // captured.
        LocalBroadcastManager.getInstance(app()).registerReceiver(listener, filter);
    }

    @After
    public void closeMainAndService() {
        // Unregistering first keeps the listener from receiving whatever the teardown steps
        // broadcast.
        LocalBroadcastManager.getInstance(app()).unregisterReceiver(listener);
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
        serviceController.destroy();
        // Idling runs the work that the destroy calls posted before the timers are cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        serviceController.get().mNotificationTimer.cancel();
        ((BaseApplication) app()).getTimer().cancel();
    }

    /** Opens the main screen and waits for its sign-in at the server. */
    private MainActivity openMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        // Sign-in replaces the stored login value, so the wait ends once PREF_USER_LOGIN no longer
        // equals the account's ginlo.
        waitUntil(() -> !account.ginlo.equals(PrefsHelper.getString(app(), "PREF_USER_LOGIN")));
        return mainController.get();
    }

    private static void tapRing(MainActivity main) {
        // Only an ACTION_UP is dispatched. Each tap toggles between start and stop, as
        // stopAndDisconnectLeaveOneChartInEachArea relies on.
        main.findViewById(IdRes.main_start).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickPositive() {
        // Presses the positive button of whichever MaterialDialog opened last, then idles so that
        // button's callback has run before the caller continues.
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A live frame as the service assembles it: the device's values at their offsets. */
    private static byte[] frame(int hr, int sbp, int dbp) {
        // 95 bytes with index 0 left zero; bytes 1 to 64 are filled with 100 to 163.
        byte[] f = new byte[95];
        for (int i = 0; i < 64; i++) {
            f[1 + i] = (byte) (100 + i);
        }
        // Heart rate goes at 65, systolic at 71 and diastolic at 72, taken from the parameters;
        // bytes 66, 67, 75 and 76 are the same in every frame.
        f[65] = (byte) hr;
        f[66] = 97;
        f[67] = 88;
        f[71] = (byte) sbp;
        f[72] = (byte) dbp;
        f[75] = 83;
        f[76] = 45;
        // Bytes 80 to 85 hold six RR points, 80 to 85. The charts plot each point at ten times its
        // value, so a 90 at byte 80 shows as x 900.
        for (int i = 0; i < 6; i++) {
            f[80 + i] = (byte) (80 + i);
        }
        return f;
    }

    private static void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(app()).sendBroadcast(intent);
        // Idling runs the receivers' main-thread work, so assertions can follow immediately.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Plays the device for the 24-frame test: 25 live frames (the last one ends the measurement),
     * then the stored block of 24 groups of 168 bytes.
     */
    private static void measure(byte[] live, byte[] group) {
        // Sends 25 frames for a 24-frame test because the 25th is the one that ends the
        // measurement; the block follows afterwards.
        for (int i = 0; i < 25; i++) {
            broadcast(new Intent("BLUETOOTH_THUMB_HEART").putExtra("UART.EXTRA_DATA", live));
        }
        sendBlock(group, 24);
    }

    /** The stored block the service sends after a measurement: one 168-byte group per frame. */
    private static void sendBlock(byte[] group, int groups) {
        // Copies group into each 168-byte slot. A shorter group leaves the rest of its slot zero;
        // for example, a 95-byte frame fills bytes 0 to 94 of each slot.
        byte[] block = new byte[groups * 168];
        for (int g = 0; g < groups; g++) {
            System.arraycopy(group, 0, block, g * 168, group.length);
        }
        broadcast(new Intent("CHECKUPUPDATE").putExtra("UART.CHECKUPDATA", block));
    }

    private static SingleResult report(MainActivity main) {
        // The report screen is started asynchronously after the upload, so this waits for a queued
        // start before popping it. The result arrives as JSON in the RESET_DATA extra.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = nextStarted(main);
        assertEquals(ReportActivity.class.getName(), started.getComponent().getClassName());
        return new Gson().fromJson(started.getStringExtra("RESET_DATA"), SingleResult.class);
    }

    /**
     * Returns Y values in entry order, so indexOfSubList can find the sensor's wave as a run
     * inside the scrolling chart.
     */
    private static List<Float> ys(DataSet<?> set) {
        List<Float> ys = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            ys.add(set.getEntryForIndex(i).getY());
        }
        return ys;
    }

    @Test
    public void measurementFromDeviceShowsFrameValuesAndEndsInServerReport() {
        SensorStandIn sensor = new SensorStandIn(MAC, "JINGFtest", -50).start(app());
        sensor.hr = 72;
        sensor.spo2 = 97;
        sensor.micro = 88;
        sensor.sbp = 118;
        sensor.dbp = 76;
        sensor.rr = 830;
        sensor.sdnn = 45;
        sensor.rmssd = 38;
        sensor.nn50 = 12;
        sensor.pnn50 = 9;
        for (int i = 0; i < 64; i++) {
            sensor.wave[i] = 150 + (i % 16) * 4;
        }
        sensor.rrPoints = new int[]{80, 82, 84, 81, 83, 85};
        // a first pairing: no stored address, so the service connects at once
        serviceController.get().connectToDevice(MAC);
        // Waits for both the connection and the service's time sync before the screen opens.
        waitUntil(() -> sensor.isConnected() && sensor.syncedTime() > 0);

        MainActivity main = openMain();
        tapRing(main);
        // The first tap sends the single start command, 0x01.
        assertArrayEquals(new byte[]{0x01}, commands.get(0));
        waitUntil(sensor::isStreaming);

        // Two frames are enough for the values to reach the screen; after idling, every text view
        // shows the sensor's value.
        sensor.sendFrame();
        sensor.sendFrame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("72", text(main, IdRes.main_heart_rate));
        assertEquals("97", text(main, IdRes.main_blood_oxygen));
        assertEquals("88", text(main, IdRes.microcirculation_pressure_textview));
        assertEquals("118", text(main, IdRes.systolic_pressure_textview));
        assertEquals("76", text(main, IdRes.diastolic_pressure_textview));
        assertEquals("830", text(main, IdRes.rr_pressure_textview));
        assertEquals("45", text(main, IdRes.sdann_pressure_textview));
        assertEquals("38", text(main, IdRes.rmssd_pressure_textview));
        assertEquals("12", text(main, IdRes.nn50_pressure_textview));
        assertEquals("9", text(main, IdRes.pnn50_pressure_textview));

        // the pulse wave scrolls through the line chart; RR intervals pair up in the point chart
        List<Float> wave = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            wave.add((float) sensor.wave[i]);
        }
        LineChart waveChart = (LineChart) ((ViewGroup) main.findViewById(IdRes.main_heart_rate_container)).getChildAt(0);
        // The chart scrolls, so the 64 samples are searched for as a contiguous run rather than at
        // fixed indices.
        waitUntil(() -> waveChart.getData() != null
                && Collections.indexOfSubList(ys((DataSet<?>) waveChart.getData().getDataSetByIndex(0)), wave) >= 0);
        ScatterChart pointChart = (ScatterChart) ((ViewGroup) main.findViewById(IdRes.main_point_container)).getChildAt(0);
        waitUntil(() -> pointChart.getData() != null
                && ((DataSet<?>) pointChart.getData().getDataSetByIndex(1)).getEntryCount() > 0);
        DataSet<?> pairs = (DataSet<?>) pointChart.getData().getDataSetByIndex(1);
        // Set 1 pairs consecutive RR intervals in ms. The first pair has x 820, the second
        // interval, and y 800, the first, from points 82 and 80 times ten.
        assertEquals(820f, pairs.getEntryForIndex(0).getX(), 0);
        assertEquals(800f, pairs.getEntryForIndex(0).getY(), 0);

        // Keeps sending frames until the stored block arrives, capped at 80 frames so a stall
        // fails the asserts instead of looping forever.
        for (int i = 0; i < 80 && checkups.isEmpty(); i++) {
            sensor.sendFrame();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one collection finish, announcing 24 frames, and one block of 24 groups of 168
        // bytes.
        assertEquals(List.of("24"), collectFinish);
        assertEquals(24 * 168, checkups.get(0).length);
        SingleResult result = report(main);
        assertEquals(72, result.htrate);
        assertEquals(97, result.spo);
        assertEquals(88, result.bk);
        assertEquals(118, result.sdbp.sbp);
        assertEquals(76, result.sdbp.dbp);
        assertEquals(45, result.hrv);
        assertTrue(result.report.length() > 0);
        // RR intervals come back in ms, as the report's chart axes read them
        assertEquals(List.of(800, 820, 840, 810, 830, 850), result.getRRInterval().subList(0, 6));
        // Report point 2 has x 820 and y 840, the second and third intervals.
        assertEquals(820f, result.getFiveRRInterValPoint().get(2).getX(), 0);
        assertEquals(840f, result.getFiveRRInterValPoint().get(2).getY(), 0);
    }

    @Test
    public void checkUpWithoutStoredAgeFailsWithMessage() {
        MainActivity main = openMain();
        // Age is cleared after the screen has opened, so the check-up is sent without it and fails
        // with a toast.
        PrefsHelper.putString(app(), "PREF_USER_AGE", "");
        tapRing(main);
        byte[] live = frame(72, 118, 76);
        measure(live, live);
        waitUntil(() -> lastToast() != null && lastToast().contains("本次体检失败"));
    }

    @Test
    public void stagedCheckUpWithoutRrIntervalsStillOpensReport() {
        // The value 49 makes the measurement run in stages. Each block of 48 groups advances
        // getStage by one, up to 5, and one further block ends the check-up.
        PrefsHelper.putInt(app(), "PREF_INTERVAL", 49);
        MainActivity main = openMain();
        tapRing(main);
        byte[] noRr = frame(72, 118, 76);
        // Zeroing bytes 80 to 85 leaves every group without RR points, so the report must still
        // come through with an empty interval-point list.
        Arrays.fill(noRr, 80, 86, (byte) 0);
        for (int stage = 2; stage <= 5; stage++) {
            sendBlock(noRr, 48);
            // Copied into an effectively final local so the lambda can read it.
            int next = stage;
            waitUntil(() -> MainActivity.getStage(main) == next);
        }
        sendBlock(noRr, 48);
        assertTrue(report(main).getFiveRRInterValPoint().isEmpty());
        // The pending-report state is cleared once the report opens.
        assertFalse(MainActivity.isReportPending(main));
    }

    @Test
    public void intervalsStoredAfterTheChartCaughtUpAreStillPlotted() {
        MainActivity main = openMain();
        tapRing(main);
        byte[] live = frame(72, 118, 76);
        broadcast(new Intent("BLUETOOTH_THUMB_HEART").putExtra("UART.EXTRA_DATA", live));
        // the chart draws faster than intervals arrive: it has read the six and waits for more
        for (int i = 0; i < 10; i++) {
            // Ten chart steps let the point chart read past the six intervals it has and wait for
            // more.
            ChartManager.PointHandler.sendEmptyMessage(1);
        }
        // A new first point of 90 must still be plotted, as x 900, after the chart has caught up.
        live[80] = 90;
        broadcast(new Intent("BLUETOOTH_THUMB_HEART").putExtra("UART.EXTRA_DATA", live));
        for (int i = 0; i < 10; i++) {
            ChartManager.PointHandler.sendEmptyMessage(1);
        }
        shadowOf(Looper.getMainLooper()).idle();
        ScatterChart pointChart = (ScatterChart) ((ViewGroup) main.findViewById(IdRes.main_point_container)).getChildAt(0);
        DataSet<?> pairs = (DataSet<?>) pointChart.getData().getDataSetByIndex(1);
        List<Float> xs = new ArrayList<>();
        for (int i = 0; i < pairs.getEntryCount(); i++) {
            xs.add(pairs.getEntryForIndex(i).getX());
        }
        // The x list is passed as the assert message, so a failure prints it.
        assertTrue(xs.toString(), xs.contains(900f));
    }

    @Test
    public void calibrationPostsEnteredValuesUsedByLaterReports() {
        MainActivity main = openMain();
        CheckBox calibration = main.findViewById(IdRes.main_spo_calibration);
        // Ticking the box opens a confirmation; its positive button sets PREF_CALIBRATION.
        calibration.performClick();
        clickPositive();
        assertTrue(PrefsHelper.getBoolean(app(), "PREF_CALIBRATION", false));

        tapRing(main);
        // While calibration is pending, the tap sends nothing until its dialog is confirmed; only
        // then does the start command go out.
        assertTrue(commands.isEmpty());
        clickPositive();
        assertArrayEquals(new byte[]{0x01}, commands.get(0));
        byte[] live = frame(72, 110, 70);
        measure(live, live);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // a number past the int range is refused and the dialog stays
        ((EditText) dialog.findViewById(IdRes.calibration_item1_edittext)).setText("99999999999");
        ((EditText) dialog.findViewById(IdRes.calibration_item2_edittext)).setText("86");
        dialog.findViewById(IdRes.calibration_enter_button).performClick();
        // Still showing: the oversized value was refused and nothing was sent.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(IdRes.calibration_item1_edittext)).setText("132");
        dialog.findViewById(IdRes.calibration_enter_button).performClick();
        waitUntil(() -> "血压校准成功".equals(lastToast()));
        // Success clears the flag and unticks the box, so the next tap starts straight away,
        // without the confirmation.
        assertFalse(PrefsHelper.getBoolean(app(), "PREF_CALIBRATION", false));
        assertFalse(calibration.isChecked());

        // the next check-up with the same device readings is reported at the entered pressure
        tapRing(main);
        measure(live, live);
        SingleResult result = report(main);
        // The device readings are the same 110/70 as in the calibrating run, yet the report shows
        // 132/86.
        assertEquals(132, result.sdbp.sbp);
        assertEquals(86, result.sdbp.dbp);
    }

    @Test
    public void refusedCalibrationShowsServerMessage() {
        // The flag is set beforehand, so the tap first asks for confirmation.
        PrefsHelper.putBoolean(app(), "PREF_CALIBRATION", true);
        MainActivity main = openMain();
        tapRing(main);
        clickPositive();
        // a block without heart rate: the finger was off the sensor
        measure(frame(0, 0, 0), new byte[168]);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(IdRes.calibration_item1_edittext)).setText("132");
        ((EditText) dialog.findViewById(IdRes.calibration_item2_edittext)).setText("86");
        dialog.findViewById(IdRes.calibration_enter_button).performClick();
        // The server's message text is shown as it is, and the flag stays set for another try.
        waitUntil(() -> "no valid data".equals(lastToast()));
        assertTrue(PrefsHelper.getBoolean(app(), "PREF_CALIBRATION", false));
    }

    @Test
    public void longCheckupUploadEndsInReportDialog() {
        // 240 frames: a length uploaded through writeARecord, its report fetched afterwards
        PrefsHelper.putInt(app(), "PREF_INTERVAL", 240);
        MainActivity main = openMain();
        tapRing(main);
        // 240 groups, each holding one frame.
        sendBlock(frame(72, 118, 76), 240);
        waitUntil(() -> main.alertDialog != null && main.alertDialog.isShowing());
        String shown = texts(main.alertDialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("实时体检报告"));
        assertTrue(shown, shown.contains("各项指标在正常范围内"));
        // Closing clears both dialog fields rather than only hiding the dialogs.
        main.alertDialog.findViewById(IdRes.report_close_bt).performClick();
        assertNull(main.alertDialog);
        assertNull(main.loadingDialog);
    }

    @Test
    public void refusedLongCheckupUploadShowsFixedMessage() {
        PrefsHelper.putInt(app(), "PREF_INTERVAL", 240);
        MainActivity main = openMain();
        tapRing(main);
        // All-zero groups get the upload refused, and the screen shows its fixed text.
        sendBlock(new byte[168], 240);
        waitUntil(() -> "其他账号原因,检查服务器数据".equals(lastToast()));
        assertNull(main.loadingDialog);
        assertNull(main.alertDialog);
    }

    @Test
    public void failedCollectionRestartsLongMeasurement() {
        PrefsHelper.putInt(app(), "PREF_INTERVAL", 50);
        MainActivity main = openMain();
        tapRing(main);
        // A failed collection during a 50-frame measurement sends a second start command and keeps
        // the measurement running.
        broadcast(new Intent("ERRCLOSE").putExtra("ERRCLOSE", new byte[]{0x01}));
        assertEquals(2, commands.size());
        assertArrayEquals(new byte[]{0x01}, commands.get(1));
        assertTrue(MainActivity.isMeasuring(main));
        assertEquals("长体检进行中，请稍候", text(main, IdRes.main_process_text));
    }

    @Test
    public void stopAndDisconnectLeaveOneChartInEachArea() {
        MainActivity main = openMain();
        ViewGroup waves = main.findViewById(IdRes.main_heart_rate_container);
        ViewGroup points = main.findViewById(IdRes.main_point_container);
        tapRing(main);
        // The second tap stops the measurement. Each area keeps exactly one chart, not one per
        // start.
        tapRing(main);
        assertFalse(MainActivity.isMeasuring(main));
        assertEquals(1, waves.getChildCount());
        assertEquals(1, points.getChildCount());
        tapRing(main);
        // A disconnect stops a running measurement the same way, leaving one chart per area.
        broadcast(new Intent("UART.ACTION_GATT_DISCONNECTED"));
        assertFalse(MainActivity.isMeasuring(main));
        assertEquals(1, waves.getChildCount());
        assertEquals(1, points.getChildCount());
    }

    @Test
    public void menuEntriesAndHelpChooserOpenTheirScreens() {
        MainActivity main = openMain();
        main.findViewById(IdRes.main_header_left_button).performClick();
        // Entries and expected screens are paired by index; nextStarted pops each queued start in
        // turn.
        int[] entries = {IdRes.main_history, IdRes.main_setting, IdRes.main_account, IdRes.main_notification};
        Class<?>[] screens = {HistoryActivity.class, SettingActivity.class, AccountManageActivity.class,
                NotificationListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // no device stored: the Bluetooth entry leads to pairing
        main.findViewById(IdRes.main_bluetooth).performClick();
        assertEquals(BluetoothManagerActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // the help chooser lists, under its title, the wave questions and the web help
        Class<?>[] help = {WaveLineAskActivity.class, WebViewActivity.class};
        for (int row = 1; row <= help.length; row++) {
            main.findViewById(IdRes.fab).performClick();
            // The chooser's first content child holds its title at row 0 and the entries from row
            // 1 on, in the order of help.
            ViewGroup popup = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            ((ViewGroup) popup.getChildAt(0)).getChildAt(row).performClick();
            Intent next = nextStarted(main);
            assertEquals(help[row - 1].getName(), next.getComponent().getClassName());
            if (row == 1) {
                WaveLineAskActivity waveLine = Robolectric.buildActivity(WaveLineAskActivity.class, next).setup().get();
                assertEquals("脉动图", ((TextView) waveLine.findViewById(IdRes.header_title)).getText().toString());
            }
        }
    }

    @Test
    public void dragOverContentOpensMenu() {
        MainActivity main = openMain();
        SlidingMenu menu = main.findViewById(IdRes.main_sliding_menu);
        // a drag to the right that starts on the scrolling content below the header
        int y = menu.screenHeight / 2;
        int[][] steps = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40},
                {MotionEvent.ACTION_MOVE, 10 + menu.menuWidth}, {MotionEvent.ACTION_UP, 10 + menu.menuWidth}};
        for (int[] step : steps) {
            menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], y, 0));
        }
        assertTrue(menu.isOpen());
    }

    @Test
    public void testLengthChooserStoresChosenInterval() {
        MainActivity main = openMain();
        main.findViewById(IdRes.main_header_right_button).performClick();
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView rows = DialogListExtKt.getRecyclerView(chooser);
        // The list is measured and laid out by hand at 1000 by 1000 so that view holders exist to
        // click.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 1000);
        // Row 1 is the entry that stores 48.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48, PrefsHelper.getInt(app(), "PREF_INTERVAL", 0));

        // the next measurement runs for that length: it ends at the 49th frame
        tapRing(main);
        assertArrayEquals(new byte[]{0x01}, commands.get(0));
        // 49 frames: the 49th ends a 48-frame test, which is announced as "48".
        for (int i = 0; i < 49; i++) {
            broadcast(new Intent("BLUETOOTH_THUMB_HEART").putExtra("UART.EXTRA_DATA", frame(72, 118, 76)));
        }
        assertEquals(List.of("48"), collectFinish);
    }
}
