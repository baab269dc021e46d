/*
 * Listener that hears whether a BLE operation succeeded and when a device becomes ready.
 */
package ble.callback;

import com.clj.fastble.data.BleDevice;

public interface BleOperationListener {

    /**
     * BLE操作完成
     * 通知某个 BLE 操作的运行结果。
     */
    void onOperationDone(boolean success);

    void onDeviceReady(BleDevice device);

}
