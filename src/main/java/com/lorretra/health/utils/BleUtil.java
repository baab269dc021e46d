/*
 * Sends bytes to a GATT characteristic and enables notifications on one, each after waiting for
 * the Bluetooth stack to go idle. isDeviceBusy reads the BluetoothGatt's private mDeviceBusy flag
 * through readField's reflection. writeCharacteristic and enableTXNotification poll that flag
 * every 10 ms, blocking the calling thread until it clears or HONEY_CMD_TIMEOUT passes, and then
 * attempt the operation once. writeRXCharacteristicOld writes at once without waiting. Each method
 * looks up the service and then the characteristic by UUID, and logs and returns when one is
 * missing.
 */
package com.lorretra.health.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import app.ble.BleUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

public class BleUtil {
   /**
    * Longest wait in milliseconds for the busy flag to clear; after 2000 ms the operation is sent
    * even while busy.
    */
   private static long HONEY_CMD_TIMEOUT = 2000L;
    /**
     * Any reflection failure, such as the field not existing on this runtime class, is printed and
     * reported as not busy, so callers stop waiting at once.
     */
    private boolean isDeviceBusy(BluetoothGatt gatt) {
        boolean result = false;
        try {
            result = (boolean)this.readField(gatt, "mDeviceBusy");
            Log.e("isDeviceBusy:", "" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * getDeclaredField searches only the exact runtime class of obj, not its superclasses;
     * setAccessible(true) allows reading a private field.
     */
    public Object readField(Object obj, String name) throws IllegalAccessException, NoSuchFieldException {
        Field f = obj.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(obj);
    }

    /**
     * Returns nothing: the result of the platform write is only logged, so callers cannot tell
     * whether it was queued. A null gatt returns immediately.
     */
    public void writeCharacteristic(byte[] value, UUID serviceUuid, UUID charUuid, BluetoothGatt mBluetoothGatt) {
        if (mBluetoothGatt == null) {
            return;
        }
        long currentMills = System.currentTimeMillis();

        // 等待设备空闲或超时后再写入
        do {
            // Either condition ends the wait. Example: if the flag stays true, about 200 sleeps of
            // 10 ms bring the elapsed time to 2000 and the write goes ahead anyway.
            if (System.currentTimeMillis() - currentMills >= HONEY_CMD_TIMEOUT || !this.isDeviceBusy(mBluetoothGatt)) {
                try {
                    BluetoothGattService localBluetoothGattService = mBluetoothGatt.getService(serviceUuid);
                    if (localBluetoothGattService == null) {
                        Log.e("not found service::", serviceUuid.toString());
                        return;
                    }

                    BluetoothGattCharacteristic localBluetoothGattCharacteristic = localBluetoothGattService.getCharacteristic(charUuid);
                    if (localBluetoothGattCharacteristic == null) {
                        Log.e("not found character::", charUuid.toString());
                        return;
                    }

                    // setValue only changes the local copy; writeCharacteristic is what sends it.
                    localBluetoothGattCharacteristic.setValue(value);
                    boolean writeSuccess = mBluetoothGatt.writeCharacteristic(localBluetoothGattCharacteristic);
                    Log.e("ble write status:", serviceUuid.toString() + " " + writeSuccess + " value::" + BleUtils.bytesToHexString(value));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One attempt only, whether it succeeded, failed or threw; there is no retry.
                break;
            }

            // An interrupt is printed and swallowed, which clears the thread's interrupt status,
            // and polling continues.
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);
    }

    public void writeRXCharacteristicOld(byte[] value, UUID serviceUuid, UUID charUuid, BluetoothGatt mBluetoothGatt) {
        // A null gatt throws NullPointerException here, unlike the polling methods, which return
        // early.
        BluetoothGattService RxService = mBluetoothGatt.getService(serviceUuid);
        if (RxService == null) {
            Log.e("writeRXCharacteristic:", "Rx service not found! in writeRxChar");
        } else {
            BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(charUuid);
            if (RxChar == null) {
                Log.e("writeRxCharacteristic:", "Rx characteristic not found!");
            } else {
                RxChar.setValue(value);
                boolean status = mBluetoothGatt.writeCharacteristic(RxChar);
                if (status) {
                    Log.e("writeToBle:", "write to ble success :" + BleUtils.bytesToHexString(value));
                } else {
                    Log.e("writeToBle:", "write to ble failed :" + BleUtils.bytesToHexString(value));
                }

            }
        }
    }

    public void enableTXNotification(UUID serviceUuid, UUID charUuid, BluetoothGatt mBluetoothGatt) {
        if (mBluetoothGatt == null) {
            return;
        }
        long currentMills = System.currentTimeMillis();
        do {
            // Same wait as writeCharacteristic; if setCharacteristicNotification returns false, no
            // descriptor is written and nothing is logged.
            if (System.currentTimeMillis() - currentMills >= HONEY_CMD_TIMEOUT || !this.isDeviceBusy(mBluetoothGatt)) {
                try {
                    BluetoothGattService localBluetoothGattService = mBluetoothGatt.getService(serviceUuid);
                    if (localBluetoothGattService == null) {
                        Log.e("not found service::", serviceUuid.toString());
                        return;
                    }

                    BluetoothGattCharacteristic localBluetoothGattCharacteristic = localBluetoothGattService.getCharacteristic(charUuid);
                    if(localBluetoothGattCharacteristic == null){
                        Log.e("not found character::", charUuid.toString());
                        return;
                    }
                    // This only turns on local callbacks; the descriptor write below is what asks
                    // the remote device to notify.
                    if(mBluetoothGatt.setCharacteristicNotification(localBluetoothGattCharacteristic, true)){
                        List<BluetoothGattDescriptor> Descriptors_Notify_OnOff = localBluetoothGattCharacteristic.getDescriptors();
                        // A characteristic without descriptors gets local callbacks only.
                        if(Descriptors_Notify_OnOff!=null && Descriptors_Notify_OnOff.size()>0){
                            // Only the client characteristic configuration descriptor (0x2902) takes
                            // the enable value; other descriptors are left alone.
                            for (BluetoothGattDescriptor descriptor : Descriptors_Notify_OnOff) {
                                if (!UUID.fromString("00002902-0000-1000-8000-00805f9b34fb").equals(descriptor.getUuid())) {
                                    continue;
                                }
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                // The result is logged per descriptor but not returned; completion
                                // arrives later through the gatt callback.
                                boolean writeSuccess = mBluetoothGatt.writeDescriptor(descriptor);
                                Log.e("EnableNotification:", serviceUuid.toString()+" " + writeSuccess);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            try {
                Thread.sleep(10L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (true);
    }
}
