/*
 * Stand-in for the pulse sensor, for tests. It is compiled with the tests
 * (pom.xml adds it as a test source) because it plays the device through Robolectric's Bluetooth
 * shadows: it advertises one device
 * to BLE scans, answers the GATT connect of that device with the three Nordic-UART-style services
 * (6e400001/2/3, 6e400004/5/6, 6e40000a/b/c), takes the notification enables and the writes, and
 * sends notifications in the device's frame format from the values put in its fields.
 *
 * Live frame: 95 bytes, [1..64] wave points (sent as value - 128), [65] HR, [66] SpO2,
 * [67] microcirculation, [71] SBP, [72] DBP, [75] RR / 10, [76] SDNN, [77] RMSSD, [78] NN50,
 * [79] pNN50, [80..85] RR points; sent on channel 1 as five 20-byte packets, byte 0 = index 0-4.
 * Stored block: one 168-byte group per live frame (the live frame padded with zeros), sent on
 * channel 2 as nine packets of a sequence byte (1..252, from 1 after each 0x01)
 * and 19 data bytes; a sequence written on channel 3 is sent again on notify 3.
 * Writes: 0x01 on channel 1 starts one frame every periodMs on the main looper, 0x02 stops;
 * {0x07, seconds LE} on channel 2 sets the device clock (syncedTime); all writes are kept.
 */
package sensor;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SensorStandIn {

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String BASE = "-b5a3-f393-e0a9-e50e24dcca9e";

    private static UUID uuid(String shortId) {
        return UUID.fromString("6e40" + shortId + BASE);
    }

    // channel -> {service, write, notify}
    private static final UUID[][] CHANNELS = {
            {uuid("0001"), uuid("0002"), uuid("0003")},
            {uuid("0004"), uuid("0005"), uuid("0006")},
            {uuid("000a"), uuid("000b"), uuid("000c")},
    };

    public int hr, spo2, micro, sbp, dbp, rr, sdnn, rmssd, nn50, pnn50;
    public int[] wave = new int[64];
    public int[] rrPoints = new int[6];
    private final long periodMs = 1000;
    /** Sequence numbers left out the first time they are due, to make the app ask again. */
    public final Set<Integer> dropOnce = new HashSet<>();

    private final String address;
    private final String name;
    private final int rssi;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, List<byte[]>> writes = new HashMap<>();
    private final Map<Integer, byte[]> sent = new HashMap<>();
    private final Set<UUID> notifying = new HashSet<>();
    private Link link;
    private int sequence;
    private boolean streaming;
    private long syncedTime = -1;

    public SensorStandIn(String address, String name, int rssi) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
    }

    /**
     * Readies the phone side (Bluetooth on, GPS on, the Bluetooth and location permissions
     * granted) and starts advertising: scans started now or later see the device.
     */
    public SensorStandIn start(Application app) {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf(app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        Shadows.shadowOf(device).setGattConnectionInterceptor(this::onConnect);

        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = new byte[3 + 2 + nameBytes.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (nameBytes.length + 1);
        adv[4] = 0x09;
        System.arraycopy(nameBytes, 0, adv, 5, nameBytes.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), rssi,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadows.shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
        return this;
    }

    /** True while the app holds an open, connected GATT to this device. */
    public synchronized boolean isConnected() {
        return link != null && link.open() && Shadows.shadowOf(link.gatt).isConnected();
    }

    /** The link breaks from the device's side; the app sees STATE_DISCONNECTED. */
    public void dropLink() {
        Link current;
        synchronized (this) {
            current = link;
            streaming = false;
        }
        if (current != null) {
            Shadows.shadowOf(current.gatt).notifyDisconnection(address);
        }
    }

    /** Writes received on channel 1, 2 or 3, oldest first. */
    public synchronized List<byte[]> writes(int channel) {
        return new ArrayList<>(writes.getOrDefault(channel, new ArrayList<>()));
    }

    /** Unix seconds of the last time-sync write, -1 before one. */
    public synchronized long syncedTime() {
        return syncedTime;
    }

    public synchronized boolean isStreaming() {
        return streaming;
    }

    private byte[] liveFrame() {
        byte[] f = new byte[95];
        for (int i = 0; i < 64; i++) {
            f[1 + i] = (byte) (wave[i] - 128);
        }
        int[] at = {65, 66, 67, 71, 72, 75, 76, 77, 78, 79};
        int[] values = {hr, spo2, micro, sbp, dbp, rr / 10, sdnn, rmssd, nn50, pnn50};
        for (int i = 0; i < at.length; i++) {
            f[at[i]] = (byte) values[i];
        }
        for (int i = 0; i < 6; i++) {
            f[80 + i] = (byte) rrPoints[i];
        }
        return f;
    }

    /** Sends one live frame on notify 1 and its stored group on notify 2, as a tick does. */
    public void sendFrame() {
        byte[] f = liveFrame();
        for (int k = 0; k < 5; k++) {
            byte[] p = new byte[20];
            p[0] = (byte) k;
            System.arraycopy(f, 19 * k, p, 1, 19);
            notify(0, p);
        }
        byte[] group = Arrays.copyOf(f, 171);
        for (int k = 0; k < 9; k++) {
            byte[] p = new byte[20];
            int seq;
            synchronized (this) {
                seq = sequence = sequence % 252 + 1;
                sent.put(seq, p);
            }
            p[0] = (byte) seq;
            System.arraycopy(group, 19 * k, p, 1, 19);
            if (!dropOnce.remove(seq)) {

                notify(1, p);
            }
        }
    }

    private void tick() {
        if (isStreaming() && isConnected()) {
            sendFrame();
            main.postDelayed(this::tick, periodMs);
        }
    }

    private void notify(int channel, byte[] value) {
        Link current;
        synchronized (this) {
            current = link;
            if (current == null || !current.open() || !notifying.contains(CHANNELS[channel][2])) {
                return;
            }
        }
        BluetoothGattCharacteristic c = current.gatt.getService(CHANNELS[channel][0])
                .getCharacteristic(CHANNELS[channel][2]);
        c.setValue(value);
        current.app.onCharacteristicChanged(current.gatt, c);
    }

    private void onConnect(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadows.shadowOf(gatt);
        for (UUID[] channel : CHANNELS) {
            BluetoothGattService service =
                    new BluetoothGattService(channel[0], BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(channel[1],
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(channel[2],
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(write);
            service.addCharacteristic(notify);
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(notify);
        }
        Link next = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(next);
        synchronized (this) {
            link = next;
            notifying.clear();
            streaming = false;
        }
        main.post(() -> shadow.notifyConnection(address));
    }

    private void onWrite(UUID charId, byte[] value) {
        int channel = 0;
        while (!CHANNELS[channel][1].equals(charId)) {
            channel++;
        }
        boolean startTicks = false;
        byte[] again = null;
        synchronized (this) {
            writes.computeIfAbsent(channel + 1, k -> new ArrayList<>()).add(value.clone());
            if (channel == 0 && value[0] == 0x01) {
                startTicks = !streaming;
                streaming = true;
                sequence = 0;
                sent.clear();
            } else if (channel == 0 && value[0] == 0x02) {
                streaming = false;
            } else if (channel == 1 && value[0] == 0x07 && value.length >= 5) {
                syncedTime = (value[1] & 0xFFL) | (value[2] & 0xFFL) << 8
                        | (value[3] & 0xFFL) << 16 | (value[4] & 0xFFL) << 24;
            } else if (channel == 2) {
                again = sent.get(value[0] & 0xFF);
            }
        }
        if (startTicks) {
            main.postDelayed(this::tick, periodMs);
        }
        if (again != null) {
            byte[] packet = again;
            main.post(() -> notify(2, packet));
        }
    }

    /** Sits between the shadow GATT and the app's callback; a closed GATT reports nothing more. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        boolean open() {
            return !Shadows.shadowOf(gatt).isClosed();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (open()) {
                app.onConnectionStateChange(g, status, newState);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (open()) {
                app.onServicesDiscovered(g, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (!open()) {
                return;
            }
            if (CCCD.equals(descriptor.getUuid())) {
                synchronized (SensorStandIn.this) {
                    if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                        notifying.add(descriptor.getCharacteristic().getUuid());
                    } else {
                        notifying.remove(descriptor.getCharacteristic().getUuid());
                    }
                }
            }
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (!open()) {
                return;
            }
            onWrite(c.getUuid(), c.getValue());
            app.onCharacteristicWrite(g, c, status);
        }
    }
}
