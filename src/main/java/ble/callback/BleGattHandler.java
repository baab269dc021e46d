package ble.callback;

/**
 * BLE通讯回调
 * 同时作为 GATT 回调（{@link BleGattCallback}）和
 * 操作监听（{@link BleOperationListener}）。
 */
public abstract class BleGattHandler extends BleGattCallback implements BleOperationListener {

}
