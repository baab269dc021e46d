/*
 * Scan listener that receives all found devices at once when a scan ends; single finds are dropped
 * unless a subclass overrides onDeviceFound.
 */
package ble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * 扫描回调
 * 接收蓝牙设备扫描的结果。
 * 扫描结果通过 {@link #onScanFinished(List)} 返回，
 * {@link #onDeviceFound(BleDevice)} 默认不做任何处理。
 */
public abstract class BleScanCallback implements BleOperationListener {

    public abstract void onScanFinished(List<BleDevice> scanResultList);

    /**
     * 找到设备
     */
    public void onDeviceFound(BleDevice bleDevice){
    }

}
