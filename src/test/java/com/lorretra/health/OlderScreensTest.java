/*
 * Exercises screens and services that talk through local broadcasts and a serial device. Covered
 * are the contact page and the thumb measurement, which sends commands and parses incoming frames.
 * Also covered are the firmware version check against the server and the DFU notification that
 * forwards to the version screen. UartService reads the device and rebroadcasts its frames, and a
 * floating overlay shows the application's report. Local broadcasts are delivered on the main
 * looper, so each test builds its component, feeds it data and idles the looper before asserting.
 * ChartManager.frameIndex and FloatingReportService.isStarted are static state read from outside
 * the component.
 */
package com.lorretra.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;
import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.chart.ChartManager;
import com.lorretra.health.dfu.DfuNotificationActivity;
import com.lorretra.health.service.UartService;

import net.ellazo.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import prefs.PrefsHelper;

/** The screens and services of the older version, each through its own start. */
public class OlderScreensTest extends AppTest {

    /** Collects the byte extras of the local broadcasts with this action. */
    private static List<byte[]> collect(String action, String extra) {
        // Filled on the main thread as broadcasts arrive, so callers read it only after idling the
        // main looper.
        List<byte[]> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getByteArrayExtra(extra));
            }
        }, new IntentFilter(action));
        return got;
    }

    private static void broadcast(String action, byte[] data) {
        // Whatever the action, the payload always goes under "UART.EXTRA_DATA", and the looper is
        // idled so receivers have run before returning.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(action).putExtra("UART.EXTRA_DATA", data));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void contactShowsItsTitleAndBackFinishes() {
        Activity a = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("联系我们", ((TextView) a.findViewById(R.id.header_title)).getText().toString());
        a.findViewById(R.id.header_left_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void thumbMeasurementRunsTwentyOneFramesThenStops() {
        ((BaseApplication) app()).setIsBluetoothConnected(true);
        // Every command the activity sends lands here in order; the first is the start command and
        // the last the stop command.
        List<byte[]> sent = collect("BLUETOOTH_SEND", "BLUETOOTH_EXTRA");
        Activity a = Robolectric.buildActivity(ThumbHeartRateMeasureActivity.class).setup().get();
        long t = SystemClock.uptimeMillis();
        // Only an ACTION_UP is dispatched; the start control reacts to the release.
        a.findViewById(R.id.main_start).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{1}, sent.get(0));

        // Builds a 65-byte frame. Byte 0 stays 0, and each later byte holds its value minus 128,
        // taken from values by index or 100 past its end. For example, frame[1] is 72-128 = -56,
        // which the screen shows as heart rate 72.
        byte[] frame = new byte[65];
        int[] values = {0, 72, 98, 40, 0, 0, 0, 80, 120, 90};
        for (int i = 1; i < frame.length; i++) {
            frame[i] = (byte) ((i < values.length ? values[i] : 100) - 128);
        }
        // Sends 22 frames, but frameIndex stops at 21, so the run ends after 21 frames and the
        // extra frame is ignored.
        for (int i = 0; i < 22; i++) {
            broadcast("BLUETOOTH_THUMB_HEART", frame);
        }
        assertEquals(21, ChartManager.frameIndex);
        assertEquals("72", ((TextView) a.findViewById(R.id.main_heart_rate)).getText().toString());
        assertEquals("98", ((TextView) a.findViewById(R.id.main_blood_oxygen)).getText().toString());
        assertEquals("40%", ((TextView) a.findViewById(R.id.microcirculation_pressure_textview)).getText().toString());
        assertEquals("120", ((TextView) a.findViewById(R.id.systolic_pressure_textview)).getText().toString());
        assertEquals("80", ((TextView) a.findViewById(R.id.diastolic_pressure_textview)).getText().toString());
        // The value at index 9 (90) goes to preferences as the battery level rather than to the
        // screen.
        assertEquals(90, PrefsHelper.getInt(a, "PREF_BATTERY", -1));
        // The last command sent after the run ends is the stop command.
        assertArrayEquals(new byte[]{2}, sent.get(sent.size() - 1));

        // calibrated against a cuff's 132/88, the next run shows the same readings scaled to it
        a.findViewById(R.id.pressure_calibration_textview).performClick();
        // Lets the calibration dialog be shown before it is fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.calibration_item1_edittext)).setText("132");
        ((EditText) dialog.findViewById(R.id.calibration_item2_edittext)).setText("88");
        dialog.findViewById(R.id.calibration_enter_button).performClick();
        // the full ring clears at the first tap, the second starts the next run
        for (int tap = 0; tap < 2; tap++) {
            a.findViewById(R.id.main_start).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // One frame is enough for the check: the same bytes that showed 120/80 before calibration
        // now show the cuff's values.
        broadcast("BLUETOOTH_THUMB_HEART", frame);
        assertEquals("132", ((TextView) a.findViewById(R.id.systolic_pressure_textview)).getText().toString());
        assertEquals("88", ((TextView) a.findViewById(R.id.diastolic_pressure_textview)).getText().toString());
    }

    @Test
    public void firmwareCheckShowsUpdateOnlyForNewerFirmware() {
        Activity a = Robolectric.buildActivity(VersionActivity.class).setup().get();
        View redPoint = a.findViewById(R.id.red_point);
        // The client behind Retrofit is reached so the test can wait for its dispatcher to go
        // idle.
        OkHttpClient http = (OkHttpClient) RetrofitClient.getRetrofit().callFactory();

        // Battery 80, hardware 1 -> 1.0.0, firmware 1.0.2: the server's latest for that hardware.
        broadcast("BLUETOOTH_SYSTEM_INFO", new byte[]{0, 80 - 128, 1 - 128, 1 - 128, -128, 2 - 128});
        // Waits until no call is running or queued, so the server's reply has been handled before
        // the screen is checked.
        waitUntil(() -> http.dispatcher().runningCallsCount() == 0 && http.dispatcher().queuedCallsCount() == 0);
        assertEquals("1.0.2", ((TextView) a.findViewById(R.id.version_firmware)).getText().toString());
        // Firmware equal to the server's latest leaves the red point hidden.
        assertTrue(redPoint.getVisibility() != View.VISIBLE);

        // Same info, but the last byte now gives 1.0.1, older than the server's 1.0.2, so the red
        // point appears.
        broadcast("BLUETOOTH_SYSTEM_INFO", new byte[]{0, 80 - 128, 1 - 128, 1 - 128, -128, 1 - 128});
        waitUntil(() -> redPoint.getVisibility() == View.VISIBLE);
    }

    @Test
    public void dfuNotificationOpensVersionScreen() {
        Activity a = Robolectric.buildActivity(DfuNotificationActivity.class).setup().get();
        // The DFU notification screen only starts the version screen.
        assertEquals(VersionActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void uartServiceForwardsSensorFrames() {
        // The device-type preference makes the service read from the serial device.
        PrefsHelper.putString(app(), "PREF_DEVICETYPE", "UART");
        // The service drops the first 88 bytes after its start command; the next two frames come through.
        byte[] reply = new byte[3 * 88];
        Arrays.fill(reply, (byte) 0x10);
        // A frame header of 0xFF 0x01 sits at each 88-byte boundary. The second block stays 0x10
        // after its header, while the third is 0x20 from byte 178 on, so the two forwarded frames
        // differ at index 2.
        reply[88] = (byte) 0xFF;
        reply[89] = 0x01;
        reply[176] = (byte) 0xFF;
        reply[177] = 0x01;
        Arrays.fill(reply, 178, reply.length, (byte) 0x20);
        List<byte[]> written = new ArrayList<>();
        // The callback records each write and answers every write with the whole reply.
        FT_Device device = D2xxManager.attach(0x0403, 0xADA1, w -> {
            written.add(w);
            return reply;
        });
        try {
            List<byte[]> frames = collect("BLUETOOTH_THUMB_HEART", UartService.EXTRA_DATA);
            ServiceController<UartService> uart = Robolectric.buildService(UartService.class).create();
            // Waits until the service has opened the device and set the application's connected
            // flag.
            waitUntil(() -> ((BaseApplication) app()).isUartConnected());
            LocalBroadcastManager.getInstance(app()).sendBroadcast(
                    new Intent("UART_SEND").putExtra("UART_EXTRA", new byte[]{-118, 1}));
            waitUntil(() -> frames.size() == 2);
            // The start command reached the device unchanged.
            assertArrayEquals(new byte[]{-118, 1}, written.get(0));
            assertEquals(88, frames.get(0).length);
            assertEquals((byte) 0xFF, frames.get(0)[0]);
            assertEquals(0x01, frames.get(0)[1]);
            assertEquals(0x10, frames.get(0)[2]);
            // The second frame's byte 2 is reply[178], the first 0x20 byte.
            assertEquals(0x20, frames.get(1)[2]);
            // stopping the service closes the device
            uart.destroy();
            assertFalse(device.isOpen());
        } finally {
            // Detached in finally so the attached device does not carry into other tests, even
            // when an assertion fails.
            D2xxManager.detach(device);
        }
    }

    @Test
    public void uartSendBeforeAnyDeviceOpensIsDropped() {
        // No device is attached, so the send has nowhere to go; the test passes if building,
        // sending and destroying raise nothing.
        ServiceController<UartService> uart = Robolectric.buildService(UartService.class).create();
        LocalBroadcastManager.getInstance(app()).sendBroadcast(
                new Intent("UART_SEND").putExtra("UART_EXTRA", new byte[]{-120, 1}));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        uart.destroy();
    }

    /** Robolectric's SDK 35 cannot give wallpaper sizes; the device's are put in their place. */
    static class SizedFloatingReportService extends FloatingReportService {
        @Override
        public int getWallpaperDesiredMinimumWidth() {
            return 1440;
        }

        @Override
        public int getWallpaperDesiredMinimumHeight() {
            return 2560;
        }
    }

    @Test
    public void floatingReportShowsReportAndClickCloses() {
        ShadowSettings.setCanDrawOverlays(true);
        ((BaseApplication) app()).report = "心率 72";
        // The subclass instance is built directly and wrapped by ServiceController.of so its
        // wallpaper overrides are the ones used.
        FloatingReportService service = new SizedFloatingReportService();
        ServiceController<FloatingReportService> controller =
                ServiceController.of(service, new Intent(app(), FloatingReportService.class)).create().startCommand(0, 1);
        assertTrue(FloatingReportService.isStarted);
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        // The overlay button is the last view added to the window manager.
        Button button = (Button) wm.getViews().get(wm.getViews().size() - 1);
        assertEquals("心率 72", button.getText().toString());
        button.performClick();
        // the service stops itself; the system then destroys it
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // isStarted is cleared on destroy, not on the self-stop.
        assertFalse(FloatingReportService.isStarted);
    }
}
