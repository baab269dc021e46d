/*
 * Keeps a BLE link to the wristband whose MAC is saved in preferences and turns its notifications
 * into in-process broadcasts. A scan finds the saved address, connectGatt opens the link, and
 * descriptor writes then enable notifications on three services in a chain. Commands arrive as
 * local broadcasts and are written through BleWriter on one of three channels. Second-channel
 * packets carry sequence numbers: gaps are padded and recorded, a recovery request goes out on the
 * third channel, and resent packets fill the gaps until flushCompletePackets can emit a
 * CHECKUPUPDATE. Static counters, the application-owned reconnect Timer and a five-minute notice
 * fetch tie the service to the rest of the app.
 */
package com.lorretra.health.service;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.lorretra.health.NotificationListActivity;
import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.request.model.WarnNoticeBody;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.NotificationResponse;
import com.lorretra.health.response.model.NotificationResult;

import api.HealthApi;

import app.ble.BleUtils;
import app.ble.BleWriter;

import db.NotificationDao;
import db.NotificationItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.resource.DrawableRes;
import app.resource.StringIds;

import app.ble.BleUuids;

import prefs.PrefsHelper;

/**
 * Most state is public or static so other classes can read or reset it; all assembly state is
 * changed from GATT callbacks and from local broadcast receivers.
 */
public class BluetoothService extends Service {
    public static final String TAG = "BluetoothService";
    /**
     * Set to TRUE after every fetch whose errcode is 0, even one with no results; nothing in this
     * class sets it back to FALSE.
     */
    public static Boolean hasNewNotification = Boolean.FALSE;

    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it makes the peripheral start sending notifications.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * First group: its notify characteristic carries 20-byte frames for assembleDataPacket and
     * 180-byte frames for receiveThumbPacket.
     */
    public static final UUID FIRST_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");//service
    public static final UUID FIRST_CHARACTERISTIC_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID FIRST_NOTIFY_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");//notify第一组
    /**
     * Second group: its notify characteristic carries the sequence-numbered 20-byte packets
     * handled by receiveSequenced.
     */
    public static final UUID SECOND_SERVICE_UUID = UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca9e");//service
    public static final UUID SECOND_CHARACTERISTIC_UUID = UUID.fromString("6e400005-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID SECOND_NOTIFY_UUID = UUID.fromString("6e400006-b5a3-f393-e0a9-e50e24dcca9e");//notify第二组
    /**
     * Third group: its notify characteristic returns resent packets to receiveLostPacket, and
     * recovery requests are written through the third channel.
     */
    public static final UUID THIRD_SERVICE_UUID = UUID.fromString("6e40000a-b5a3-f393-e0a9-e50e24dcca9e");//service
    public static final UUID THIRD_CHARACTERISTIC_UUID = UUID.fromString("6e40000b-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID THIRD_NOTIFY_UUID = UUID.fromString("6e40000c-b5a3-f393-e0a9-e50e24dcca9e");//notify第三组

    /**
     * Sequence number of the last accepted second-channel packet, or 0 after a reset; a packet
     * equal to it is treated as a duplicate and dropped.
     */
    public static int previousPackageNo = 0;
    /**
     * Unsigned value (0..255) of byte 0 of the packet now being handled.
     */
    public static int packageNo = 0;
    /**
     * 1 lets forward gaps send a recovery request; command 0x01 sets it to 1 and 0x02 to 0.
     * Wrap-around gaps send their request whatever its value.
     */
    public static int lostNotify = 0;
    /**
     * Scratch count of sequence numbers skipped by the current packet; reused for each of the two
     * ranges in the wrap-around case.
     */
    public static int lostCount = 0;
    /**
     * Number of frame slots, counted from slot 0, that assembleDataPacket requires; command 0x01
     * sets 4 and a slot-4 frame raises it to 5. While it is 0 both readiness loops are empty, so
     * every 20-byte frame triggers an emit.
     */
    public static int packetGroupCount = 0;
    /**
     * Set to 1 by command 0x01; when receiveSequenced hits its 27-packet limit, ERRCLOSE is
     * broadcast once and this is cleared.
     */
    public static int errorCloseMode = 0;
    /**
     * True while a type-2 thumb frame that declared more than 177 bytes waits for its last 19
     * bytes from a later type-1 frame.
     */
    public static boolean awaitingThumbPayload = false;

    /**
     * First byte of the most recent BLUETOOTH_SEND command, recorded for any value, including ones
     * that trigger no write.
     */
    public byte lastCommand;
    /**
     * Number of 171-byte records expected, parsed from the COLLECT_FINISH extra;
     * flushCompletePackets sizes its checks and output from it.
     */
    public int mCountData;
    public BluetoothAdapter mBluetoothAdapter;
    public BluetoothLeScanner mBluetoothLeScanner;
    public BluetoothGatt mBluetoothGatt;
    public final BleWriter bleWriter = new BleWriter();
    public BleDevice mDevice = null;

    //包完整性
    public List<Integer> missingPacketNos = new ArrayList<>();//存储缺包序号
    /**
     * Sequence buffers: each received or missing second-channel packet owns one slot of 19 bytes
     * here at offset slot*19 (zeros until filled). missingPacketNos holds still-missing numbers in
     * detection order, and its head is the one requested.
     */
    public List<Byte> packetdata = new ArrayList<>();//手环的数据,按次序放进列表
    /**
     * One entry per slot in packetdata: the missing sequence number, or 0 once the slot holds real
     * data. The slot index of an entry therefore locates its bytes.
     */
    public List<Integer> packetMissMarks = new ArrayList<>();//缺包序号的标记，0 表示已收到
    /**
     * Counts second-channel packets while mCollecting is true; any packet that arrives while
     * collection is off resets it to 0.
     */
    public int dataFinish = 0;
    /**
     * Output of assembleDataPacket: 95 bytes (100 frame bytes minus the five slot-index bytes) go
     * into indices 0..94. Indices 95..99 are never written and stay 0.
     */
    public byte[] receivedata = new byte[100];
    public byte[] receivedatacheckup = new byte[168];
    /**
     * Five 20-byte frames stored at slot*20, each including its leading slot-index byte.
     */
    public byte[] frameBuffer = new byte[100];
    /**
     * 1 while a frame group is being gathered; only a slot-0 frame sets it, so a group always
     * starts at slot 0. A completed group clears it.
     */
    public byte dataflag = 0;
    public byte mIsReady = 0;
    /**
     * Arrival count per slot since the last emit; a slot received twice reaches 2 and drives the
     * readiness test.
     */
    public byte[] frameCounts = new byte[5];
    public byte[] packagenumbercheckup = new byte[30];
    public List mPacketProcess = new ArrayList<>();
    public int mPacketIndex = 0;
    public int firstPacketFlag = 0;
    /**
     * Set by a COLLECT_FINISH broadcast and cleared by command 0x01; while true each sequenced
     * packet counts toward the 27-packet limit and tries a flush.
     */
    public boolean mCollecting = false;
    public Timer mNotificationTimer = new Timer();
    /**
     * True from a scan-triggered connectGatt until connectToDevice starts a new scan; it blocks
     * further scan hits from opening a second GATT client.
     */
    public boolean mConnecting = false;

    /**
     * Scan results are filtered here by address rather than by a scan filter, since startLeScan
     * scans with no filter.
     */
    public ScanCallback mDeviceCallback = new ScanCallback() {
        // errorCode 2 is SCAN_FAILED_APPLICATION_REGISTRATION_FAILED; the reconnect task is
        // cancelled and isOnDestroy is stored true. That flag then blocks rescheduling in
        // onConnectionStateChange and scanning in connectToDevice.
        @Override
        public void onScanFailed(int errorCode) {
            // 扫描失败
            if(errorCode == 2){
                ((BaseApplication)getApplication()).getReconnectTask().cancel();
                ((BaseApplication)getApplication()).setConnecting(false);
                PrefsHelper.putBoolean(BluetoothService.this,"isOnDestroy",true);
            }
        }

        // Runs for every advertisement seen; it connects only when the address equals the saved
        // MAC and no link is up or being opened.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            final BluetoothDevice device = result.getDevice();

            String mac = PrefsHelper.getString(BluetoothService.this, "PREF_BLUETOOTH_MAC");
            // On API 31+ without BLUETOOTH_CONNECT the result is ignored; the check runs per
            // result, so the toast repeats while the scan lasts.
            if(ContextCompat.checkSelfPermission(BluetoothService.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                showMessage("需要发现并连接到附近设备权限");
                return;
            }
            if(device.getAddress().equals(mac) && !isBandConnected() && !mIsConnected && !mConnecting) {
                // 如果能搜到设备，尝试连接
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // autoConnect false asks for a direct connection; TRANSPORT_LE (API 23+)
                    // forces LE on devices that also support classic Bluetooth.
                    mBluetoothGatt = device.connectGatt(BluetoothService.this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                }else {
                    mBluetoothGatt = device.connectGatt(BluetoothService.this, false, mGattCallback);
                }
                // Set before stopping the scan so results already queued cannot start a second
                // connection.
                mConnecting = true;
                // 停止扫描
                stopLeScan(mDeviceCallback);
            }
        }
    };

    /**
     * GATT and scan callbacks arrive off the main thread; showMessage posts here because a Toast
     * needs the main looper.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set on a successful connect, before service discovery finishes; cleared on disconnect.
     * ReconnectTask and onScanResult check it.
     */
    public boolean mIsConnected = false;

    //用户连接设备所需的GATT服务器回调
    public final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Routes by characteristic and length: first notify takes 20 or 180 bytes, the second and
        // third take only 20. Any other length is dropped.
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final UUID characteristicUuid = characteristic.getUuid();

            final byte[] data = characteristic.getValue();

            if (FIRST_NOTIFY_UUID.equals(characteristicUuid)) {
                if(data.length == 20){
                    assembleDataPacket(data);
                    // Any regular 20-byte frame drops a pending thumb tail, so the tail must come
                    // before the next such frame.
                    awaitingThumbPayload = false;
                }else if(data.length == 180){
                    receiveThumbPacket(data);
                }
            }else if (SECOND_NOTIFY_UUID.equals(characteristicUuid)) {
                if(data.length == 20) {
                    receiveSequenced(data);
                }
            }else if (THIRD_NOTIFY_UUID.equals(characteristicUuid)) {
                if(data.length == 20) {
                    receiveLostPacket(data);
                }
            }
            super.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt,
                                         final BluetoothGattCharacteristic characteristic,
                                         final int status) {
            // 读取结果不做处理
        }

        // Only a successful write sets BleUuids.writeFinished; a failed write leaves it as it was.
        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                BleUuids.writeFinished = true;
            }
        }

        // Any state change cancels the running reconnect task. Connected with GATT_SUCCESS starts
        // discovery; connected with another status does nothing more.
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            ((BaseApplication)getApplication()).getReconnectTask().cancel();
            ((BaseApplication)getApplication()).setConnecting(false);
            if (newState == BluetoothProfile.STATE_CONNECTED &&
                    status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
                mIsConnected = true;
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                ((BaseApplication)getApplication()).setIsBluetoothConnected(false);
                // On disconnect the client is closed and listeners are told. Unless isOnDestroy or
                // isOnPause is stored, a new ReconnectTask runs now and every 20000 ms, because a
                // cancelled TimerTask cannot be scheduled again.
                gatt.close();
                broadcastAction("UART.ACTION_GATT_DISCONNECTED");
                mIsConnected = false;
                gatt.connect();
                if (!PrefsHelper.getBoolean(BluetoothService.this,"isOnDestroy",false) && !PrefsHelper.getBoolean(BluetoothService.this,"isOnPause",false)) {
                    ((BaseApplication)getApplication()).setReconnectTask(new ReconnectTask());
                    ((BaseApplication)getApplication()).getTimer().schedule(((BaseApplication)getApplication()).getReconnectTask(), 0, 20000);
                    ((BaseApplication) getApplication()).setConnecting(true);
                }
            }
        }

        // Android allows one outstanding GATT operation, so each successful descriptor write
        // enables the next group: first, then second (if present), then third (if present). A
        // failed write ends the chain.
        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (FIRST_NOTIFY_UUID.equals(descriptor.getCharacteristic().getUuid())){
                    if (gatt.getService(SECOND_SERVICE_UUID) != null) {
                        enableSecondNotification(gatt);
                    }
                }else if (SECOND_NOTIFY_UUID.equals(descriptor.getCharacteristic().getUuid())
                        && gatt.getService(THIRD_SERVICE_UUID) != null){
                    enableAuxNotifications(gatt);
                }
            }
            getCallback();
        }

        // After discovery the band is marked connected and the descriptor chain starts at once. A
        // separate thread sends 0x04 on the first channel after 500 ms and, 1000 ms later, a
        // timestamp packet on the second channel if that service exists.
        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Runs on its own thread so the sleeps do not hold up the GATT callback thread; an
                // interrupt ends it with nothing sent after that point.
                new Thread(() -> {
                    try {
                        Thread.sleep(500);
                        byte[] packet1 = new byte[]{0x04};
                        sendFirstChannel(packet1);
                        Thread.sleep(1000);
                        //同步手环和APP的时间
                        if (gatt.getService(SECOND_SERVICE_UUID) != null) {
                            byte[] packet3 = BleUtils.buildTimestampPacket();
                            sendSecondChannel(packet3);
                        }
                    }catch (InterruptedException e){

                    }

                }).start();
                ((BaseApplication)getApplication()).setIsBluetoothConnected(true);
                broadcastAction("UART.ACTION_GATT_CONNECTED");
                enableTxNotification(gatt);
            }
        }
    };

    /**
     * Starts the collection count; it is registered in onCreate and removed in onDestroy.
     */
    private final BroadcastReceiver mCollectFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("COLLECT_FINISH")) {
                String data = intent.getStringExtra("COLLECT_FINISH");
                // A missing or non-numeric extra makes Integer.valueOf throw inside the receiver.
                mCountData = Integer.valueOf(data);
                mCollecting = true;
            }
        }
    };

    //下发命令并重置组包状态
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Command 0x01 is written, then every sequence and frame buffer is reset, recovery
        // requests are enabled, 4 frame slots are required and ERRCLOSE is armed. Command 0x02 is
        // written and clears only the sequence buffers and disables forward-gap recovery requests.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("BLUETOOTH_SEND")) {
                final byte[] data = intent.getByteArrayExtra("BLUETOOTH_EXTRA");

                if (data[0] == 0x01) {
                    sendFirstChannel(data);
                    packetdata.clear();
                    packetMissMarks.clear();
                    missingPacketNos.clear();
                    previousPackageNo = 0;
                    packageNo = 0;
                    lostCount = 0;
                    mCollecting = false;
                    errorCloseMode = 1;
                    dataflag = 0;//数据组装状态flag
                    mIsReady = 0;
                    lostNotify = 1;
                    packetGroupCount = 4;
                    for(int i = 0; i < frameCounts.length; i++) {
                        frameCounts[i] = 0;
                    }
                    for(int i = 0; i < frameBuffer.length; i++) {
                        frameBuffer[i] = 0;
                    }
                } else if (data[0] == 0x02) {
                    sendFirstChannel(data);
                    packetdata.clear();
                    packetMissMarks.clear();
                    missingPacketNos.clear();
                    previousPackageNo = 0;
                    packageNo = 0;
                    lostCount = 0;
                    lostNotify = 0;
                }
                // Other first bytes are not written here but are still recorded.
                lastCommand = data[0];
            }else if(action.equals("BLUETOOTH_UNBIND")){
                disconnectGatt();
            }
        }
    };

    /**
     * handleSequenceNumber sends recovery requests under BLUETOOTH_SEND1 via broadcastSend1, and
     * this receiver writes them to the third channel.
     */
    public final BroadcastReceiver mSend1Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("BLUETOOTH_SEND1")) {
                final byte[] data = intent.getByteArrayExtra("BLUETOOTH_SEND1");
                sendThirdChannel(data);
            }else if(action.equals("BLUETOOTH_UNBIND1")){
                disconnectGatt();
            }

        }
    };

    //保存电量后注销自身
    public BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
        // Removes itself after the first message that carries data, so the battery is stored once
        // per registration.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("BLUETOOTH_SYSTEM_INFO")) {
                byte[] data = intent.getByteArrayExtra("UART.EXTRA_DATA");
                if (data != null) {
                    // Byte 1 is a signed Java byte, so widening keeps its sign.
                    int battery = data[1];
                    PrefsHelper.putInt(BluetoothService.this, "PREF_BATTERY", battery);
                    LocalBroadcastManager.getInstance(BluetoothService.this).unregisterReceiver(mBatteryReceiver);
                }
            }
        }
    };

    /**
     * 196 bytes: 177 payload bytes from the long type-2 frame (bytes 3..179) plus 19 from the
     * follow-up frame (bytes 120..138).
     */
    private final byte[] auxBuffer = new byte[196];

    /**
     * Runs on mNotificationTimer's thread, first at once and then every 300000 ms (5 minutes), as
     * scheduled in onCreate.
     */
    public TimerTask mNotificationFetchTask = new TimerTask() {
        @Override
        public void run() {
            fetchNotifications();
        }
    };

    /**
     * Created while the service is built on the main thread, so it posts to the main looper;
     * startLeScan uses it for the timed stop.
     */
    public Handler mScanHandler = new Handler();

    /**
     * These static setters let other classes reset the shared sequence and recovery state without
     * a service instance.
     */
    public static void setLostNotify(int lostNotify) {
        BluetoothService.lostNotify = lostNotify;
    }

    public static void setErrorCloseMode(int errorCloseMode) {
        BluetoothService.errorCloseMode = errorCloseMode;
    }

    public static void setLostCount(int lostCount) {
        BluetoothService.lostCount = lostCount;
    }

    public static void setPackageNo(int packageNo) {
        BluetoothService.packageNo = packageNo;
    }

    public static void setPacketGroupCount(int packetGroupCount) {
        BluetoothService.packetGroupCount = packetGroupCount;
    }

    public static void setPreviousPackageNo(int previousPackageNo) {
        BluetoothService.previousPackageNo = previousPackageNo;
    }

    /**
     * Started (not only bound) so the service keeps running when no client is bound.
     */
    public static void startService(Context context) {
        context.startService(new Intent(context, BluetoothService.class));
    }

    /**
     * Actions handled by mReceiver: command writes and unbinding.
     */
    public static IntentFilter createSendFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLUETOOTH_SEND");
        intentFilter.addAction("BLUETOOTH_UNBIND");
        return intentFilter;
    }

    /**
     * Actions handled by mSend1Receiver: third-channel writes and unbinding.
     */
    public static IntentFilter createSend1Filter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLUETOOTH_SEND1");
        intentFilter.addAction("BLUETOOTH_UNBIND1");
        return intentFilter;
    }

    private void showToast(String msg){
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private ServiceCallback getCallback(){
        return null;
    }

    /**
     * The extra key matches what mSend1Receiver reads, so requests loop back in-process to
     * sendThirdChannel.
     */
    public final void broadcastSend1(String uartAction, byte[] data){
        final Intent intent = new Intent(uartAction);
        intent.putExtra("BLUETOOTH_SEND1", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Every packet is first stored by handleSequenceNumber, then counted when collecting. At 27
     * packets the buffers are cleared and 0x02 is passed to BleUtils.sendBluetoothBroadcast;
     * otherwise a flush is attempted.
     */
    public final void receiveSequenced(byte[] data){
        if (data == null || data.length == 0)
            return;

        handleSequenceNumber(data);
        if (mCollecting) {
            // dataFinish is not reset here, so while mCollecting stays true every later packet
            // takes this branch again; clearing errorCloseMode keeps ERRCLOSE to one broadcast.
            if (++dataFinish >= 27) {
                packetdata.clear();
                packetMissMarks.clear();
                missingPacketNos.clear();
                previousPackageNo = 0;
                packageNo = 0;
                lostCount = 0;
                BleUtils.sendBluetoothBroadcast(this, new byte[]{0x02});
                if (errorCloseMode == 1) {
                    broadcastErrorClose("ERRCLOSE", new byte[]{0x01});
                    errorCloseMode = 0;
                }
                return;
            }
            // Tried after every stored packet while collecting; it returns early until enough
            // slots exist.
            flushCompletePackets();
        } else {
            // A packet outside collection restarts the 27-packet count.
            dataFinish = 0;
        }
    }

    /**
     * Posts with a fixed id of 1701, so each new notice replaces the one still shown.
     */
    public final void showNotification(Context context,PendingIntent pendingIntent,String title, String content){

        // Called on every notice; the channel id "1701" must match the id passed to the builder.
        createNotificationChannel();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1701")
                .setSmallIcon(DrawableRes.jf_logo)
                .setContentTitle(title)
                .setContentText(content)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // notificationId是一个唯一的标识符，以便后续可以更新或取消通知
        int notificationId = 1701;
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Creating a channel that already exists is allowed and only updates its name and description.
     */
    public final void createNotificationChannel(){
        // 创建通知渠道（仅在 Android 8.0 或更高版本上需要）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String name = getString(StringIds.channel_name);

            String description = getString(StringIds.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("1701", name, importance);
            channel.setDescription(description);
            // 注册通道到系统
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Low latency with aggressive matching favours finding the band quickly over battery use; on
     * API 23+ every advertisement is reported.
     */
    public final ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        return builder.build();
    }

    /**
     * Enables local delivery to onCharacteristicChanged, then writes the CCCD so the band sends;
     * the completion of this write drives onDescriptorWrite's chain.
     */
    public void enableTxNotification(final BluetoothGatt gatt) {
        final BluetoothGattCharacteristic dataCharacteristic = gatt.getService(FIRST_SERVICE_UUID).getCharacteristic(FIRST_NOTIFY_UUID);
        final BluetoothGattDescriptor descriptor = dataCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        // Without this local call, notifications the band sends would not reach the callback.
        gatt.setCharacteristicNotification(dataCharacteristic, true);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    public void enableSecondNotification(final BluetoothGatt gatt) {
        final BluetoothGattCharacteristic dataCharacteristic = gatt.getService(SECOND_SERVICE_UUID).getCharacteristic(SECOND_NOTIFY_UUID);
        final BluetoothGattDescriptor descriptor = dataCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        gatt.setCharacteristicNotification(dataCharacteristic, true);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    /**
     * Last link of the descriptor chain; its own completion matches neither branch of
     * onDescriptorWrite, so the chain ends here.
     */
    public void enableAuxNotifications(final BluetoothGatt gatt) {
        final BluetoothGattCharacteristic dataCharacteristic = gatt.getService(THIRD_SERVICE_UUID).getCharacteristic(THIRD_NOTIFY_UUID);
        // Writes ENABLE_NOTIFICATION_VALUE to every descriptor of the characteristic, not only the
        // CCCD, and only if local enabling succeeded.
        if( gatt.setCharacteristicNotification(dataCharacteristic, true)) {
            List<BluetoothGattDescriptor> descriptors = dataCharacteristic.getDescriptors();
            if(descriptors != null && descriptors.size() > 0) {
                for(BluetoothGattDescriptor descriptor: descriptors) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            }
        }
    }

    /**
     * Sent once per collection when the 27-packet limit is hit while errorCloseMode is 1.
     */
    public final void broadcastErrorClose(String uartAction, byte[] data){
        final Intent intent = new Intent(uartAction);
        intent.putExtra("ERRCLOSE", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * With a saved MAC the mac argument is only parsed: a scan is started, and onScanResult
     * connects to the saved address. Only with no saved MAC does it connect directly to mac.
     */
    public void connectToDevice(String mac){
        // getRemoteDevice throws IllegalArgumentException for a malformed address.
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
        if (device == null) {
            return;
        }
        // The scan is skipped while isOnDestroy or isOnPause is stored, so no connection is
        // attempted in those states.
        String savedMac = PrefsHelper.getString(this, "PREF_BLUETOOTH_MAC");
        if(savedMac != null && !savedMac.equals("")) {
            if (!PrefsHelper.getBoolean(this, "isOnDestroy", false) && !PrefsHelper.getBoolean(this, "isOnPause", false)) {
                mConnecting = false;
                //start scan
                startLeScan(mDeviceCallback);
            }
        }else {
            // The old client is closed first so only one GATT client stays registered.
            if(mBluetoothGatt != null){
                mBluetoothGatt.close();
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            }else {
                mBluetoothGatt = device.connectGatt(this, false,mGattCallback);
            }
        }
    }

    /**
     * Only requests a disconnect; close happens in onConnectionStateChange or onDestroy.
     */
    public void disconnectGatt(){
        if (mBluetoothGatt != null){
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Runs on the timer thread. It posts stored credentials as JSON and, when errcode is 0, stores
     * each notice unread in the database and posts one system notification.
     */
    public final void fetchNotifications(){
        String userName = PrefsHelper.getString(BluetoothService.this, "PREF_USERNAME");
        String password = PrefsHelper.getString(BluetoothService.this, "PREF_USER_PASSWORD");
        // Only an exactly empty string stops the fetch; a null value is not equal to "" and goes
        // on to the request.
        if(Objects.equals(userName, "") || Objects.equals(password, ""))
            return;
        Gson gson = new Gson();
        WarnNoticeBody warnNoticeBody = new WarnNoticeBody("YOUR_APP_KEY", "YOUR_APP_SECRET",
                userName,password,"消息");
        String json = gson.toJson(warnNoticeBody);
        List<NotificationResult> notices = new ArrayList<>();
        NotificationDao dao = ((BaseApplication) getApplication()).getNotificationDb().notificationDao();
        NotificationItem notificationItem = new NotificationItem();
        // The request is asynchronous; the callbacks run after this method has returned.
        RetrofitClient.getRetrofit().create(HealthApi.class)
                .getWarningNotices(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),json))
                .enqueue(new ApiCallback(){
                    @Override
                    public void onError(String error) {
                        // 获取失败时不做处理
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        handleNotifications((NotificationResponse) response);
                    }

                    // Several results give one notification whose title starts with the count (3
                    // results give "3条…"). One result shows its own text. An empty array stores
                    // and shows nothing but still raises the flag and the broadcast.
                    public void handleNotifications(NotificationResponse notificationResponse){
                        int code = notificationResponse.errcode;
                        if(code == 0){
                            Intent activity = new Intent(BluetoothService.this, NotificationListActivity.class);
                            // 设置Intent标志
                            activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            PendingIntent pendingIntent = PendingIntent.getActivity(BluetoothService.this, 0, activity, PendingIntent.FLAG_IMMUTABLE);
                            NotificationResult[] results = notificationResponse.result;
                            // notices is new for each fetch, so only this response's results are
                            // inserted.
                            if (results.length>1){
                                notices.addAll(Arrays.asList(results));
                                for (NotificationResult notice:notices){
                                    notificationItem.name = notice.getName();
                                    notificationItem.startTime = notice.getStart_time();
                                    notificationItem.notice = notice.getNotice();
                                    notificationItem.read = false;
                                    dao.insert(notificationItem);
                                }
                                showNotification(
                                        BluetoothService.this,
                                        pendingIntent,
                                        notificationResponse.result.length+"条健康通知",
                                        "收到"+"多条健康通知，点击查看详细信息"
                                        );
                            }else if(results.length == 1){
                                // This branch reads the fields directly, while the multi-result
                                // branch uses getters.
                                NotificationResult notice = results[0];
                                notificationItem.name = notice.name;
                                notificationItem.startTime = notice.start_time;
                                notificationItem.notice = notice.notice;
                                notificationItem.read = false;
                                dao.insert(notificationItem);
                                showNotification(
                                        BluetoothService.this,
                                        pendingIntent,
                                        "健康通知",
                                        notificationResponse.result[0].notice);
                            }
                            // ACTION_NOTIFICATION lets open screens reload from the database.
                            hasNewNotification = Boolean.TRUE;
                            LocalBroadcastManager.getInstance(BluetoothService.this).sendBroadcast(new Intent("ACTION_NOTIFICATION"));
                        }
                    }
                });

    }

    /**
     * Called with 19 to reserve a zero-filled slot for a missing packet, keeping later slots at
     * slot*19.
     */
    public final void padDataBuffer(int count) {
        for (int i = 0; i < count; i++) {
            packetdata.add((byte) 0);
        }
    }

    /**
     * 接收补发的缺包数据
     */
    public final void receiveLostPacket(byte[] data){
        // Byte 0 is read as unsigned: 0xFA arrives as -6 and becomes 250.
        int receivepackagenumber = data[0];
        if(receivepackagenumber < 0){
            receivepackagenumber = receivepackagenumber & 0xFF;
        }
        // A number not in missingPacketNos (never missing or already recovered) is ignored, so
        // duplicate resends do nothing.
        int mPacketRecoverIndex = missingPacketNos.indexOf(receivepackagenumber);
        if (mPacketRecoverIndex != -1) {
            // The int argument selects remove(int index), which removes by position; an Integer
            // argument would remove by value instead.
            missingPacketNos.remove(mPacketRecoverIndex);

            // Finds the slot by its mark. Example: marks [0, 7, 0] with packet 7 gives slot 1, so
            // data[1..19] overwrite bytes 19..37.
            mPacketRecoverIndex = packetMissMarks.indexOf(receivepackagenumber);

            packetMissMarks.set(mPacketRecoverIndex, 0);
            // No new recovery request is sent here; the next one goes out when
            // handleSequenceNumber sees another packet.
            mPacketRecoverIndex = mPacketRecoverIndex * 19;
            for (int k = 1; k < 20; k++) {
                packetdata.set(mPacketRecoverIndex + k - 1, data[k]);
            }
        }
    }

    /**
     * 手环当前是否已连接
     * @return boolean
     */
    public boolean isBandConnected() {
        // Reads the application-wide flag set in onServicesDiscovered and cleared on disconnect.
        return ((BaseApplication)getApplication()).isBluetoothConnected();
    }

    /**
     * Stores one packet and pads any gap since previousPackageNo; a new number equal to the
     * previous one is dropped without touching any state.
     */
    public final void handleSequenceNumber(byte[] data){
        // Sequence numbers are used unsigned, 0..255.
        int receivepackagenumber = data[0];
        if(receivepackagenumber < 0){
            receivepackagenumber = receivepackagenumber & 0xFF;
        }
        packageNo = receivepackagenumber;
        // Forward gap: previous 5 and new 8 give lostCount 2, so 6 and 7 are recorded missing,
        // each with a padded slot, before 8's slot. The first packet after a reset counts from 0,
        // so a first packet of 3 marks 1 and 2 missing.
        if(packageNo > previousPackageNo) {
            lostCount = packageNo - previousPackageNo - 1;
            if(packageNo == 0){
                lostCount = packageNo - previousPackageNo - 2;
            }
            // Missing numbers are added oldest first, matching the slot order in packetdata.
            for(int j = lostCount;j > 0;j--) {//lost package
                missingPacketNos.add(packageNo - j);//缺少的包序号
                padDataBuffer(19);
                packetMissMarks.add(packageNo - j);//缺少的包序号的标记
            }
            for(int k = 1;k < 20;k++){
                packetdata.add(data[k]);//组装包数据
            }
            packetMissMarks.add(0);//缺少的包序号的标记=0
            // Only the oldest missing number is requested; later ones wait until a new packet
            // arrives after it is recovered.
            if(!missingPacketNos.isEmpty()) {
                byte[] recoverpackage = new byte[1];//recover order
                recoverpackage[0] = (byte) ((missingPacketNos.get(0))& 0xFF);
                // Forward gaps ask for a resend only while lostNotify is 1.
                if (lostNotify == 1) {
                    broadcastSend1("BLUETOOTH_SEND1", recoverpackage);
                }
            }
        }else if(packageNo < previousPackageNo) {
            lostCount = 252 - previousPackageNo;
            for(int l = lostCount;l > 0;l--) {//lost package
                missingPacketNos.add(252 - l + 1);
                padDataBuffer(19);
                packetMissMarks.add(252 - l + 1);
            }
            // Second range: 1 up to the new number minus one.
            lostCount = packageNo - 1;
            for(int i = lostCount;i > 0;i--) {//lost package
                missingPacketNos.add(packageNo - i);
                padDataBuffer(19);
                packetMissMarks.add(packageNo - i);
            }
            for (int j = 1;j < 20;j++){
                packetdata.add(data[j]);//组装包数据
            }
            packetMissMarks.add(0);
            // Wrap-around gaps ask for a resend regardless of lostNotify.
            if(!missingPacketNos.isEmpty()) {
                byte[] recoverpackage = new byte[1];//recover order
                recoverpackage[0] = (byte) ((missingPacketNos.get(0))& 0xFF);
                broadcastSend1("BLUETOOTH_SEND1", recoverpackage);
            }
        }else {
            return;
        }
        // Reached only when a packet was stored, so a duplicate leaves the reference number
        // unchanged.
        previousPackageNo = packageNo;
    }

    /**
     * Frame layout: byte 1 type, byte 2 unsigned length, payload from byte 3. Other types are
     * ignored.
     */
    public void receiveThumbPacket(byte[] data) {
        byte mBleCmdType = data[1];
        int mDataSize = data[2] & 0xFF;
        byte[] sampleData = new byte[88];
        byte[] payload = new byte[mDataSize];
        if (mBleCmdType == 0x02) {
            // Up to 177 bytes fit in one frame and are sent as they are; a longer type-2 payload
            // keeps 177 bytes in auxBuffer and waits.
            if (mDataSize - 177 > 0) {
                awaitingThumbPayload = true;
                System.arraycopy(data, 3, auxBuffer, 0, 177);
            } else {
                awaitingThumbPayload = false;
                System.arraycopy(data, 3, payload, 0, mDataSize);
                broadcastThumbData("BLUETOOTH_THUMB_HEART", payload, mBleCmdType);
            }
        } else if (mBleCmdType == 0x01) {
            System.arraycopy(data, 3, sampleData, 0, 88);
            broadcastThumbData("BLUETOOTH_THUMB_HEART", sampleData, mBleCmdType);
            // The flag stays set here, so later type-1 frames send auxBuffer again until a short
            // type-2 frame or a 20-byte frame clears it.
            if (awaitingThumbPayload) {
                System.arraycopy(data, 120, auxBuffer, 177, 19);
                broadcastThumbData("BLUETOOTH_THUMB_HEART", auxBuffer, 2);
            }
        }
    }

    /**
     * 接收数据包系统
     * @param data
     */
    public final void assembleDataPacket(byte[] data){
        if (data == null || data.length == 0)
            return;
        // Byte 0 is the slot index 0..4; any other value is stored nowhere but still runs the
        // readiness test.
        byte packetInfo = data[0];

        // Gathering starts only on slot 0, so frames of a group that began before it are
        // discarded.
        if(dataflag == 0 && packetInfo == 0x00){
            dataflag = 1;
        }
        /**
         * 接收数据
         */
        if(dataflag == 1){
            // Every case copies the frame to slot*20; only slot 0 (sets firstPacketFlag) and slot
            // 4 (raises packetGroupCount to 5) add more.
            switch (packetInfo){
                case 0:
                    firstPacketFlag = 1;
                    for (int k = 0;k < 20;k++) {
                        frameBuffer[k + packetInfo*20] = data[k];
                    }
                    frameCounts[packetInfo]++;
                    break;
                case 1:
                    for (int k = 0;k < 20;k++) {
                        frameBuffer[k + packetInfo*20] = data[k];
                    }
                    frameCounts[packetInfo]++;
                    break;
                case 2:
                    for (int k = 0;k < 20;k++) {
                        frameBuffer[k + packetInfo*20] = data[k];
                    }
                    frameCounts[packetInfo]++;
                    break;
                case 3:
                    for (int k = 0;k < 20;k++) {
                        frameBuffer[k + packetInfo*20] = data[k];
                    }
                    frameCounts[packetInfo]++;
                    break;
                case 4:
                    packetGroupCount = 5;
                    for (int k = 0;k < 20;k++) {
                        frameBuffer[k + packetInfo*20] = data[k];
                    }
                    frameCounts[packetInfo]++;
                    break;
            }
        }

        // First test: every required slot must have arrived at least once.
        mIsReady = 1;
        for (int i = 0; i < packetGroupCount;i++){
            if(frameCounts[i] == 0){
                mIsReady = 0;
                break;
            }
        }
        // Second test: some slot must also have arrived twice. With 4 slots, frames 0,1,2,3 are
        // not enough; a repeated 0 then gives counts[0]=2 and emits. That frame has overwritten
        // slot 0.
        if (mIsReady==1){
            for (int i = 0; i < packetGroupCount;i++){
                if(frameCounts[i] > 1){
                    dataflag = 0;
                    mIsReady = 1;
                    break;
                }else {
                    mIsReady = 0;
                }
            }
        }
        // On emit, the counts are cleared and dataflag was already cleared, so the next group must
        // again start at slot 0.
        if(mIsReady == 1) {

            for (int i = 0; i < 5; i++) {
                frameCounts[i] = 0;
            }
            // Skips the index byte at each 20-byte boundary: frame bytes 1..19, 21..39 and so on
            // become receivedata 0..94.
            int receivedCount = 0;
            for (int i = 0; i < 100; i++) {
                if (i == 0 || i == 20 || i == 40 || i == 60 || i == 80) {
                    continue;
                }
                receivedata[receivedCount] = frameBuffer[i];
                receivedCount++;
            }
            // Sent without a TYPE extra, which tells it apart from receiveThumbPacket's broadcasts
            // on the same action.
            broadcastDataExtra("BLUETOOTH_THUMB_HEART",receivedata);
        }
    }

    /**
     * A record is 9 slots of 19 bytes = 171 bytes, of which the first 168 are data and 3 are
     * skipped. Only the last five records' marks are checked, plus an empty missing list.
     */
    public final void flushCompletePackets() {
        // For mCountData 10: slots 45..89 are checked, and at least 90 marks and 1707 bytes
        // (10*171-3) must exist, because the last record's 3 trailing bytes are not needed.
        int startIndex = Math.max((mCountData - 5)*9, 0);
        int endIndex = mCountData*9;
        int complete = 1;
        // Returns while too few packets have arrived. With mCountData 0 neither test fails, so an
        // empty array is emitted once nothing is missing.
        if (endIndex > packetMissMarks.size() || mCountData * 171 - 3 > packetdata.size()) {
            return;
        }
        for (int i = startIndex;i < endIndex;i++){
            if(packetMissMarks.get(i) != 0){
                complete = 0;
                break;
            }
        }
        // Any missing packet anywhere in the buffer blocks the flush, not only gaps in the checked
        // window.
        if(missingPacketNos.size() != 0){
            complete = 0;
        }

        if(complete == 1){
            // Counts of 49 or 50 give only 48 records (48*168 = 8064 bytes).
            if(mCountData == 50 || mCountData ==49){
                mCountData = 48;
            }
            byte[] data = new byte[mCountData * 168];

            int getGroup = 0;
            int mPacketIndexOnBuffer = 0;
            // Copies 168 bytes per record and skips 3, reading packetdata at record*171.
            for(int m = 0;m < mCountData;m++){
                for (int n = 0;n < 168;n++){
                    data[mPacketIndexOnBuffer] = packetdata.get(getGroup);
                    mPacketIndexOnBuffer++;
                    getGroup++;
                }
                // Skips the 3 trailing bytes of each record.
                getGroup = getGroup + 3;
            }

            // The stop command goes out before the data broadcast; the sequence buffers are then
            // cleared, but mCollecting and dataFinish are left as they are.
            BleUtils.sendBluetoothBroadcast(BluetoothService.this,new byte[]{0x02});
            broadcastCheckupUpdate("CHECKUPUPDATE",data);
            packetdata.clear();
            packetMissMarks.clear();
            missingPacketNos.clear();
            previousPackageNo = 0;
            packageNo = 0;
            lostCount = 0;
        }
    }

    /**
     * Extra key "UART.EXTRA_DATA", shared with broadcastThumbData.
     */
    public final void broadcastDataExtra(final String uartAction, byte[] data){
        final Intent intent = new Intent(uartAction);
        intent.putExtra("UART.EXTRA_DATA", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Adds TYPE: 1 for samples and 2 for payloads, including the completed auxBuffer.
     */
    public final void broadcastThumbData(final String uartAction, byte[] data, int type){
        final Intent intent = new Intent(uartAction);
        intent.putExtra("UART.EXTRA_DATA", data);
        intent.putExtra("TYPE", type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Carries no extras; used for the GATT connected and disconnected notices.
     */
    public final void broadcastAction(final String uartAction) {
        final Intent intent = new Intent(uartAction);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Uses its own extra key, "UART.CHECKUPDATA", for the assembled records.
     */
    public final void broadcastCheckupUpdate(final String uartAction, byte[] data) {
        final Intent intent = new Intent(uartAction);
        intent.putExtra("UART.CHECKUPDATA", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Safe to call from any thread; the toast is always shown on the main looper.
     */
    public final void showMessage(String msg){
        mHandler.post(() -> showToast(msg));
    }

    /**
     * When the band is not connected, the old reconnect task is cancelled and a new one runs now
     * and then every 20000 ms. The scan is stopped first unless a scan-triggered connection is
     * being opened.
     */
    public void restartScan() {
        if(!isBandConnected()) {
            if (((BaseApplication) getApplication()).getReconnectTask() != null) {
                ((BaseApplication) getApplication()).getReconnectTask().cancel();
            }
            // Stopping is skipped while mConnecting is true; the scan was already stopped when
            // that connection started.
            if (!mConnecting) {
                stopLeScan(mDeviceCallback);
            }
            ((BaseApplication) getApplication()).setReconnectTask(new ReconnectTask());
            ((BaseApplication) getApplication()).getTimer().schedule(((BaseApplication) getApplication()).getReconnectTask(), 0, 20000);
            ((BaseApplication) getApplication()).setConnecting(true);
        }
    }

    /**
     * 开始扫描BLE设备
     */
    public final void startLeScan(final ScanCallback callback){

        // The stop is posted after 19500 ms, before permission is checked, so each scan ends
        // shortly before the next 20-second ReconnectTask run.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {// 蓝牙已开启的情况下
            // 19.5 秒后停止扫描
            mScanHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopLeScan(callback);
                }
            }, 19500);
            // The scanner is fetched again on each call rather than cached.
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            // Below API 31 no runtime scan permission is checked here; with a null filter every
            // device is reported, and onScanResult does the matching.
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) ==
                    PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // 开始扫描
                mBluetoothLeScanner.startScan(null, buildScanSettings(), callback);
                return;
            }
            showMessage("需要“发现并连接附近设备”权限");
        } else if (mBluetoothAdapter != null && getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // 蓝牙未开启，则打开蓝牙
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) !=
                    PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                showMessage("需要打开蓝牙及发现并连接附近设备权限");
            } else {
                // Only turns the adapter on; no scan starts now, so the next ReconnectTask run
                // does the scanning.
                mBluetoothAdapter.enable();
            }
        } else {// 蓝牙不支持
            showMessage("该设备不支持蓝牙");
        }
    }

    /**
     * Cancels the reconnect task only while the application reports a connection in progress.
     */
    public void cancelCollection(){
        if(((BaseApplication)getApplication()).isConnecting()){
            ((BaseApplication)getApplication()).getReconnectTask().cancel();
            ((BaseApplication)getApplication()).setConnecting(false);
        }
    }

    /**
     * 停止扫描
     * @param callback the value of ScanCallback
     */
    public final void stopLeScan(final ScanCallback callback) {
        // Does nothing while the adapter is off; on API 31+ it needs BLUETOOTH_SCAN to stop.
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) !=
                    PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                showMessage("需要“发现并连接附近设备”权限");
                return;
            }
            mBluetoothLeScanner.stopScan(callback);
        }
    }

    /**
     * All three send methods pass the current mBluetoothGatt to BleWriter, so writes go to
     * whichever client the last connect created.
     */
    public final void sendFirstChannel(byte[] data){
        bleWriter.writeFirstChannel(data, mBluetoothGatt);
    }

    public final void sendSecondChannel(byte[] data){
        bleWriter.writeSecondChannel(data, mBluetoothGatt);
    }

    public final void sendThirdChannel(byte[] data){
        bleWriter.writeThirdChannel(data, mBluetoothGatt);
    }

    /**
     * Each bind returns a new binder whose getService gives clients direct access to this
     * instance.
     */
    @Override public IBinder onBind(final Intent intent) {
        return new BluetoothBinder();
    }

    /**
     * Registers the three command receivers (not mBatteryReceiver) and gets the adapter. The
     * reconnect task and Timer are installed in the application but not scheduled yet.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        //broadcasting
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, createSendFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(mSend1Receiver, createSend1Filter());
        LocalBroadcastManager.getInstance(this).registerReceiver(mCollectFinishReceiver, new IntentFilter("COLLECT_FINISH"));

        // 获取本地蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        ((BaseApplication) getApplication()).setReconnectTask(new ReconnectTask());
        ((BaseApplication) getApplication()).setTimer(new Timer());
        // First fetch runs at once, then every 5 minutes.
        mNotificationTimer.schedule(mNotificationFetchTask,0,1000*60*5);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why onCreate installs a fresh application
     * Timer each time the service starts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSend1Receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCollectFinishReceiver);
        // Stops the notice fetch for good; this Timer is not reused.
        mNotificationTimer.cancel();
        disconnectGatt();
        // close follows disconnect at once, so onConnectionStateChange may not run its reconnect
        // logic for this client.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        ((BaseApplication) getApplication()).getTimer().cancel();
    }

    @Override public void onRebind(final Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Returns the platform default from Service.
     */
    @Override public int onStartCommand(final Intent intent, final int flags, final int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override public boolean onUnbind(final Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Gives bound clients the service instance itself, not an interface.
     */
    public class BluetoothBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    /**
     * 自动重新连接手环服务类
     */
    public class ReconnectTask extends TimerTask{
        /**
         * Runs on the application Timer's thread. A stored MAC always sends connectToDevice down
         * its scan path, which scans again unless isOnDestroy or isOnPause is stored.
         */
        @Override
        public void run() {
            String mac = PrefsHelper.getString(BluetoothService.this, "PREF_BLUETOOTH_MAC");
            // Both the application flag and mIsConnected must show no link, so a connected but not
            // yet discovered link is not disturbed.
            if(mac != null && !mac.equals("") && !isBandConnected() && !mIsConnected) {
                connectToDevice(mac);
            }
        }
    }

    public interface ServiceCallback {}
}
