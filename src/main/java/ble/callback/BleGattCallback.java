/*
 * Base type for GATT callbacks in the BLE layer; it adds no behavior.
 */
package ble.callback;

import android.bluetooth.BluetoothGattCallback;

public abstract class BleGattCallback extends BluetoothGattCallback {

}
