/*
 * Runs BluetoothService against SensorStandIn devices registered with the app. It covers pairing
 * from login through the device list, notification handling and missing-packet requests,
 * reconnecting after a dropped link, broadcasts after destroy, and unbinding. Each test gets a
 * newly created service that bindService hands out. The @After step flags shutdown, destroys the
 * service and cancels its timers, so no timer task runs into the next test.
 */
package com.lorretra.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.data.BleDevice;
import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.service.BluetoothService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.ble.BleUtils;
import app.res.IdRes;
import prefs.PrefsHelper;
import sensor.SensorStandIn;

/**
 * The Bluetooth device: pairing through the list screen, the link kept by BluetoothService
 * (notifications, the first writes, reconnecting) and unbinding, with the sensor stand-in.
 */
public class BluetoothDeviceTest extends AppTest {

    /**
     * The address each test stores and connects to; the main sensor advertises it.
     */
    private static final String MAC = "C4:7F:51:00:2A:01";

    private SensorStandIn sensor;
    private ServiceController<BluetoothService> serviceController;
    private BluetoothService service;

    @Before
    public void deviceAndService() {
        // At -48 this sensor is the stronger signal next to the -70 device in the pairing test.
        sensor = new SensorStandIn(MAC, "JINGFtest", -48).start(app());
        // Declares BLE support on the package manager, so code that checks FEATURE_BLUETOOTH_LE
        // sees it.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        serviceController = Robolectric.buildService(BluetoothService.class).create();
        service = serviceController.get();
        // Any bindService call for BluetoothService receives this service's binder, so bound
        // screens talk to the instance the test inspects.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BluetoothService.class), service.onBind(null));
    }

    @After
    public void stopService() {
        PrefsHelper.putBoolean(app(), "isOnDestroy", true);
        serviceController.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Both timers are cancelled by hand so their tasks do not outlive the test.
        service.mNotificationTimer.cancel();
        ((BaseApplication) app()).getTimer().cancel();
    }

    /** Connects the service as it does when an address is stored: by scanning for it. */
    private void connectStored() {
        PrefsHelper.putString(app(), "PREF_BLUETOOTH_MAC", MAC);
        service.connectToDevice(MAC);
        // Waits for both sides, the sensor's link and the application's flag, since either can lag
        // the other.
        waitUntil(() -> sensor.isConnected() && ((BaseApplication) app()).isBluetoothConnected());
    }

    private static void tap(android.view.View view) {
        // Sends only an ACTION_UP at 0,0, for views that act on the touch event rather than on a
        // click listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void firstSignInPairsThroughListAndOneCheckUpUploadsOnce() throws Exception {
        ServerAccount account = ServerAccount.create(server, "13900000801");
        // A weaker second device, so the list holds two entries and the order by signal can be
        // checked.
        new SensorStandIn("C4:7F:51:00:2A:02", "JINGFtest", -70).start(app());
        Task task = new Task();
        LoginActivity login = (LoginActivity) task.start(new Intent(app(), LoginActivity.class));
        ((TextView) login.findViewById(IdRes.login_username_edittext)).setText(account.name);
        ((TextView) login.findViewById(IdRes.login_password_edittext)).setText("pw" + account.name);
        ((CheckBox) login.findViewById(IdRes.login_read_checkbox)).setChecked(true);
        login.findViewById(IdRes.login_submit).performClick();
        // Login finishes itself once the sign-in answer has been handled.
        waitUntil(login::isFinishing);

        // the profile opens above pairing, which opens above the main screen
        ModifyAccountActivity modify = (ModifyAccountActivity) task.settle();
        ((TextView) modify.findViewById(IdRes.age_edit_text)).setText("45");
        ((TextView) modify.findViewById(IdRes.height_edit_text)).setText("170");
        ((TextView) modify.findViewById(IdRes.weight_edit_text)).setText("65");
        modify.findViewById(IdRes.submit_btn).performClick();
        task.settle().findViewById(IdRes.bluetooth_search).performClick();
        BluetoothListActivity list = (BluetoothListActivity) task.settle();
        tap(list.findViewById(IdRes.main_start));
        ListView devices = list.findViewById(IdRes.new_devices);
        waitUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 2);
        // listed by signal strength: the nearer device first
        assertEquals(MAC, ((BleDevice) devices.getAdapter().getItem(0)).getMac());

        // Picks the first entry, the -48 sensor at MAC.
        shadowOf(devices).performItemClick(0);
        waitUntil(() -> MAC.equals(PrefsHelper.getString(app(), "PREF_BLUETOOTH_MAC")) && list.isFinishing());
        assertTrue(sensor.isConnected());
        // the main screen opened at sign-in is brought back, not built again
        MainActivity main = (MainActivity) task.settle();
        assertEquals(1, task.created.stream().filter(MainActivity.class::isInstance).count());

        // the first writes: the {0x04} query on channel 1 and the device clock on channel 2
        waitUntil(() -> sensor.syncedTime() > 0);
        assertArrayEquals(new byte[]{0x04}, sensor.writes(1).get(0));
        // The synced clock is in seconds; within 10 s of now counts as this run's time.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sensor.syncedTime()) < 10);

        // one check-up: one upload, one report, at the time the ring was tapped
        sensor.hr = 72;
        sensor.spo2 = 97;
        // Rounded down to a whole second to match the stored start time, e.g. 1234 ms becomes 1000
        // ms.
        long tapped = System.currentTimeMillis() / 1000 * 1000;
        tap(main.findViewById(IdRes.main_start));
        waitUntil(sensor::isStreaming);
        // Sends at most 80 frames, stopping as soon as the report screen is on top.
        for (int i = 0; i < 80 && !(task.settle() instanceof ReportActivity); i++) {
            sensor.sendFrame();
        }
        // Waits a second so any late second upload would reach the server before the count.
        Thread.sleep(1000);
        task.settle();
        List<String> stored = account.startTimes();
        task.finishAll();
        assertEquals(1, task.created.stream().filter(ReportActivity.class::isInstance).count());
        assertEquals(1, stored.size());
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stored.get(0)).getTime();
        // Passes only if the stored start lies within 10 seconds after the tap; the stored text is
        // the failure message.
        assertTrue(stored.get(0), start >= tapped && start - tapped < 10000);
    }

    @Test
    public void notificationsOnAllThreeChannelsReachTheService() {
        connectStored();
        List<byte[]> frames = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                frames.add(intent.getByteArrayExtra("UART.EXTRA_DATA"));
            }
        };
        LocalBroadcastManager.getInstance(app()).registerReceiver(receiver, new IntentFilter("BLUETOOTH_THUMB_HEART"));
        sensor.hr = 71;
        sensor.spo2 = 98;
        for (int i = 0; i < 64; i++) {
            sensor.wave[i] = 128 + i;
        }
        // the start command, as MainActivity sends it
        BleUtils.sendBluetoothBroadcast(app(), new byte[]{0x01});
        waitUntil(sensor::isStreaming);
        // the stored packet with sequence 3 goes missing and is asked for again on channel 3
        sensor.dropOnce.add(3);
        sensor.sendFrame();
        sensor.sendFrame();
        // Waits for three things: a frame broadcast, a request on channel 3, and no packet still
        // listed as missing.
        waitUntil(() -> !frames.isEmpty() && !sensor.writes(3).isEmpty() && service.missingPacketNos.isEmpty());
        LocalBroadcastManager.getInstance(app()).unregisterReceiver(receiver);

        // Bytes 65 and 66 of the broadcast frame carry the hr and spo2 set on the sensor above.
        assertEquals(71, frames.get(0)[65]);
        assertEquals(98, frames.get(0)[66]);
        for (byte[] ask : sensor.writes(3)) {
            assertArrayEquals(new byte[]{3}, ask);
        }
        // two stored groups of nine packets; the lost third packet (bytes 38..56) filled in
        assertEquals(2 * 9 * 19, service.packetdata.size());
        // Index 40 falls inside the packet that was asked for again, so the expected value there
        // shows the gap was filled.
        assertEquals(39, (int) service.packetdata.get(40));
        assertEquals(71, (int) service.packetdata.get(65));
    }

    @Test
    public void droppedLinkReconnectsToStoredAddress() {
        // A stronger device at another address, so a reconnect that chose by signal instead of by
        // stored address would pick it.
        SensorStandIn other = new SensorStandIn("C4:7F:51:00:2A:02", "JINGFtest", -40).start(app());
        connectStored();
        // Kept to tell the new GATT object apart from the dropped one.
        android.bluetooth.BluetoothGatt dropped = service.mBluetoothGatt;
        List<String> states = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("UART.ACTION_GATT_DISCONNECTED");
        filter.addAction("UART.ACTION_GATT_CONNECTED");
        LocalBroadcastManager.getInstance(app()).registerReceiver(receiver, filter);

        sensor.dropLink();
        waitUntil(() -> service.mBluetoothGatt != dropped && sensor.isConnected()
                && ((BaseApplication) app()).isBluetoothConnected());
        LocalBroadcastManager.getInstance(app()).unregisterReceiver(receiver);
        // Exactly one disconnect and then one connect, in that order.
        assertEquals(List.of("UART.ACTION_GATT_DISCONNECTED", "UART.ACTION_GATT_CONNECTED"), states);
        assertFalse(other.isConnected());
    }

    @Test
    public void destroyedServiceTakesNoMoreBroadcasts() {
        // Destroyed before the broadcast, so mCollecting staying false shows the service no longer
        // acts on it.
        serviceController.destroy();
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("COLLECT_FINISH").putExtra("COLLECT_FINISH", "5"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.mCollecting);
    }

    @Test
    public void unbindDisconnectsClearsAddressAndReturnsToManager() throws Exception {
        connectStored();
        BluetoothUnbindActivity unbind = Robolectric.buildActivity(BluetoothUnbindActivity.class).setup().get();
        unbind.findViewById(IdRes.unbind_device).performClick();
        // the confirm pop-up: its left button carries the "确定" action
        ShadowDialog.getLatestDialog().findViewById(IdRes.notification_msg_cancel_btn).performClick();

        // Checked before waiting, because the address is cleared as the confirm is handled while
        // the disconnect may take longer.
        assertEquals("", PrefsHelper.getString(app(), "PREF_BLUETOOTH_MAC"));
        waitUntil(() -> !sensor.isConnected());
        assertEquals(BluetoothManagerActivity.class.getName(), nextStarted(unbind).getComponent().getClassName());
        assertTrue(unbind.isFinishing());

        // with no stored address the reconnect task leaves the device alone
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sensor.isConnected());
    }
}
