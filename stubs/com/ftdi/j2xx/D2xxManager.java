// Stand-in for FTDI's D2xxManager (the d2xx driver is not served): lists the attached USB serial
// devices whose vendor/product id pair was registered with setVIDPID, and opens them. There is no
// USB here: a test attaches a stand-in device with attach(...) and removes it with detach(...).
package com.ftdi.j2xx;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class D2xxManager {

    public static class D2xxException extends IOException {
        public D2xxException(String message) {
            super(message);
        }
    }

    /** Settings handed to a device when it is opened. */
    public static class DriverParameters {
        private int readTimeout = 5000;
        private int maxBufferSize = 16384;
        private int maxTransferSize = 16384;

        public boolean setReadTimeout(int timeout) {
            readTimeout = timeout;
            return true;
        }

        /** Bytes a device holds for reading; what arrives beyond that is lost. */
        public boolean setMaxBufferSize(int size) {
            maxBufferSize = size;
            return true;
        }

        /** Kept as given: the stand-in moves data without USB transfers. */
        public boolean setMaxTransferSize(int size) {
            maxTransferSize = size;
            return true;
        }

        int getReadTimeout() {
            return readTimeout;
        }

        int getMaxBufferSize() {
            return maxBufferSize;
        }
    }

    private static final List<FT_Device> ATTACHED = new ArrayList<>();
    private static D2xxManager instance;

    private final Set<Long> vidPids = new HashSet<>();
    private final List<FT_Device> deviceList = new ArrayList<>();

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) {
            throw new D2xxException("D2xx init failed: no context");
        }
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    /** Adds a vendor/product id pair to the devices this driver lists. */
    public synchronized boolean setVIDPID(int vendorId, int productId) {
        if (vendorId == 0 || productId == 0) {
            return false;
        }
        vidPids.add(key(vendorId, productId));
        return true;
    }

    /** Rebuilds the device list from the attached devices; returns how many it holds. */
    public synchronized int createDeviceInfoList(Context context) {
        deviceList.clear();
        synchronized (ATTACHED) {
            for (FT_Device device : ATTACHED) {
                if (vidPids.contains(key(device.vendorId, device.productId))) {
                    deviceList.add(device);
                }
            }
        }
        return deviceList.size();
    }

    /** Opens the device at that place in the last list, or returns null when there is none. */
    public synchronized FT_Device openByIndex(Context context, int index, DriverParameters params) {
        if (index < 0 || index >= deviceList.size()) {
            return null;
        }
        FT_Device device = deviceList.get(index);
        synchronized (ATTACHED) {
            if (!ATTACHED.contains(device)) {
                return null;
            }
        }
        device.open(params != null ? params : new DriverParameters());
        return device;
    }

    /**
     * Test hook: plugs in a stand-in device with these USB ids. Every write to it is handed to the
     * sensor, and the bytes it answers are queued for reading.
     */
    public static FT_Device attach(int vendorId, int productId, FT_Device.Sensor sensor) {
        FT_Device device = new FT_Device(vendorId, productId, sensor);
        synchronized (ATTACHED) {
            ATTACHED.add(device);
        }
        return device;
    }

    /** Test hook: unplugs the device; it closes and the next device list leaves it out. */
    public static void detach(FT_Device device) {
        synchronized (ATTACHED) {
            ATTACHED.remove(device);
        }
        device.close();
    }

    private static long key(int vendorId, int productId) {
        return ((long) vendorId << 32) | (productId & 0xffffffffL);
    }
}
