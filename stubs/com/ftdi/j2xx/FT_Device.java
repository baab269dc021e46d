// Stand-in for FTDI's FT_Device (the d2xx driver is not served): one USB serial port joined to a
// stand-in sensor. Bytes written go to the sensor; its answers wait in a receive queue until read.
// Line settings are kept as given.
package com.ftdi.j2xx;

import java.util.ArrayDeque;
import java.util.Arrays;

public class FT_Device {

    /** The far end of the serial line. */
    public interface Sensor {
        /** Receives the bytes written to the port; returns the bytes it sends back, or null. */
        byte[] answer(byte[] written);
    }

    final int vendorId;
    final int productId;
    private final Sensor sensor;
    private final ArrayDeque<Byte> received = new ArrayDeque<>();

    private boolean open;
    private int readTimeout;
    private int maxBufferSize;
    private byte bitMask;
    private byte bitMode;
    private int baudRate;
    private byte dataBits;
    private byte stopBits;
    private byte parity;
    private short flowControl;
    private byte xon;
    private byte xoff;
    private byte latency;

    FT_Device(int vendorId, int productId, Sensor sensor) {
        this.vendorId = vendorId;
        this.productId = productId;
        this.sensor = sensor;
    }

    void open(D2xxManager.DriverParameters params) {
        synchronized (received) {
            readTimeout = params.getReadTimeout();
            maxBufferSize = params.getMaxBufferSize();
            received.clear();
            open = true;
        }
    }

    public void close() {
        synchronized (received) {
            open = false;
            received.clear();
            received.notifyAll();
        }
    }

    public boolean isOpen() {
        synchronized (received) {
            return open;
        }
    }

    /** Number of received bytes waiting to be read. */
    public int getQueueStatus() {
        synchronized (received) {
            return received.size();
        }
    }

    /**
     * Waits up to the read time-out for data.length bytes, then copies what has come, up to
     * data.length. Returns the count copied, or -1 when the port is closed.
     */
    public int read(byte[] data) {
        synchronized (received) {
            long deadline = System.currentTimeMillis() + readTimeout;
            while (open && received.size() < data.length) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    received.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            if (!open) {
                return -1;
            }
            int count = Math.min(data.length, received.size());
            for (int i = 0; i < count; i++) {
                data[i] = received.poll();
            }
            return count;
        }
    }

    /** Sends the first length bytes to the sensor and queues its answer. Returns length, or -1 when closed. */
    public int write(byte[] data, int length) {
        // The sensor answers inside this call, so its reply is already queued when write returns;
        // a real port answers over time.
        if (!isOpen()) {
            return -1;
        }
        byte[] answer = sensor != null ? sensor.answer(Arrays.copyOf(data, length)) : null;
        if (answer != null) {
            feed(answer);
        }
        return length;
    }

    /** Queues bytes for reading. Bytes past the buffer size are lost. */
    private void feed(byte[] bytes) {
        synchronized (received) {
            if (!open) {
                return;
            }
            for (byte b : bytes) {
                if (received.size() >= maxBufferSize) {
                    break;
                }
                received.add(b);
            }
            received.notifyAll();
        }
    }

    /**
     * These settings are only stored and never applied: bytes reach the sensor whatever the bit
     * mode, baud rate, framing, flow control or latency.
     */
    public boolean setBitMode(byte mask, byte bitMode) {
        this.bitMask = mask;
        this.bitMode = bitMode;
        return isOpen();
    }

    public boolean setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        return isOpen();
    }

    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        return isOpen();
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        this.flowControl = flowControl;
        this.xon = xon;
        this.xoff = xoff;
        return isOpen();
    }

    public boolean setLatencyTimer(byte latency) {
        this.latency = latency;
        return isOpen();
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
