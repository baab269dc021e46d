// Stand-in for FastBle's BleScanCallback (FastBle is not served). On the main thread:
// onScanStarted once, onScanning for each device the first time it is seen in a scan,
// onScanFinished with those devices when the scan stops.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
