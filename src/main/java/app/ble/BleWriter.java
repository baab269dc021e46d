package app.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * Writes to GATT characteristics one at a time, using the shared BleUuids.writeFinished flag as a
 * busy marker between writes.
 */
public class BleWriter
{

    public static long timeoutMillis = 2000;

    /**
     * Runs off the main thread because it blocks for up to timeoutMillis, polling every 100 ms.
     * Synchronized, so only one writer at a time checks and clears the flag.
     */
    private synchronized void writeCharacteristicWhenIdle(byte[] values, UUID serviceId, UUID charId, BluetoothGatt gatt) {
        long start = System.currentTimeMillis();
        // 有时候因为没有接收到回调，而没有重置标志位，所以如果超时了的话，就要重置为false
        while ((System.currentTimeMillis() - start < timeoutMillis) && !BleUuids.writeFinished) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        // Cleared before writing so the next writer waits until the write callback sets it again;
        // after a timeout the write goes ahead anyway.
        BleUuids.writeFinished = false;
        writeCharacteristic(values, serviceId, charId, gatt);
    }

    public void writeFirstChannel(byte[] values, BluetoothGatt gatt) {
        writeCharacteristicAsync(values, BleUuids.serviceUuid, BleUuids.rxCharUuid, gatt);
    }

    public void writeSecondChannel(byte[] values, BluetoothGatt gatt) {
        writeCharacteristicAsync(values, BleUuids.secondServiceUuid, BleUuids.secondRxCharUuid, gatt);
    }

    public void writeThirdChannel(byte[] values, BluetoothGatt gatt) {
        writeCharacteristicAsync(values, BleUuids.thirdServiceUuid, BleUuids.thirdRxCharUuid, gatt);
    }

    /**
     * A null gatt is dropped silently. Each call starts its own thread; pending writes take turns,
     * in either order.
     */
    public void writeCharacteristicAsync(byte[] values, UUID serviceId, UUID charId, BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        // 在后台线程中等待上一次写入完成后再写入
        new Thread(() -> writeCharacteristicWhenIdle(values, serviceId, charId, gatt)).start();
    }

    /**
     * A missing service or characteristic drops the write with no error; the result of
     * writeCharacteristic is only formatted and not returned.
     */
    public void writeCharacteristic(byte[] values, UUID serviceId, UUID charId, BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(serviceId);
        if (service == null) {
            return;
        }

        BluetoothGattCharacteristic characteristic = service.getCharacteristic(charId);
        if (characteristic == null) {
            return;
        }
        characteristic.setValue(values);
        if (gatt.writeCharacteristic(characteristic)) {
            String message = "write to ble success :" + BleUtils.bytesToHexString(values);
        } else {
            String message = "write to ble failed :" + BleUtils.bytesToHexString(values);
        }
    }
}
