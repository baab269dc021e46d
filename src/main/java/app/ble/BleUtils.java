/*
 * Static helpers for packing and printing bytes for BLE traffic and converting dp to pixels. They
 * also relay byte arrays inside the app as LocalBroadcastManager intents.
 */
package app.ble;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BleUtils
{
    /**
     * Packs the low 32 bits of data big-endian and drops higher bits, so 0x12345678 gives {0x12,
     * 0x34, 0x56, 0x78}.
     */
    public static byte[] longToBytes(long data) {
        byte[] newData = new byte[4];
        for (int n = 0; n < newData.length; n++) {
            int intOffset = 8 * (3 - n);
            newData[n] = (byte) ((data >> intOffset) & 0xFF);//这里保留低八位
        }
        return newData;
    }

    /**
     * Each byte becomes two lowercase hex digits with a trailing comma: {-1, 10} gives
     * "0xff,0x0a,"; the masks keep negative bytes from sign-extending.
     */
    public static String bytesToHexString(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte value : data) {
            String highDigit = Integer.toHexString(value >> 4 & 0XF);
            String lowDigit = Integer.toHexString(value & 0XF);
            builder.append("0x").append(highDigit).append(lowDigit).append(",");
        }
        return builder.toString();
    }

    /**
     * Converts only the first retValueCnt bytes into an array sized to the whole input, so slots
     * past retValueCnt stay 0.
     */
    public static int[] bytesToUnsignedInts(byte[] bytes, int retValueCnt) {
        int[] values = new int[bytes.length];
        // Empty input, or a count larger than the array, gives null.
        if (bytes.length <= 0 || retValueCnt > bytes.length) {
            return null;
        }
        for (int i = 0; i < retValueCnt; i++) {
            // Indices 1 through 64 are offset by 128 instead of masked, so -128 maps to 0 and 127
            // maps to 255.
            if (i >= 1 && i <= 64) {
                values[i] = bytes[i] + 128;
            } else {
                values[i] = bytes[i] & 0xff;
            }
        }

        return values;
    }

    /**
     * Adding 0.5 before the cast rounds positive results: 10 dp at density 2.75 is 27.5, which
     * gives 28.
     */
    public static int dpToPx(final Context context, final float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Five-byte packet of 0x07 followed by the current Unix time in seconds, least significant
     * byte first.
     */
    public static byte[] buildTimestampPacket(){
        long currentTime = System.currentTimeMillis() / 1000;
        byte[] data = longToBytes(currentTime);
        return new byte[]{0x07,
                data[3],
                data[2],
                data[1],
                data[0]};
    }

    // BLE广播，app内通信用
    public static void sendBluetoothBroadcast(final Context context, final byte[] data)
    {
        // Local broadcasts stay inside this app, so receivers must register for this action and
        // extra key.
        Intent result = new Intent("BLUETOOTH_SEND");
        result.putExtra("BLUETOOTH_EXTRA", data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }

    // UART广播，app内通信用
    public static void sendUartBroadcast(final Context context, final byte[] data)
    {
        Intent result = new Intent("UART_SEND");
        result.putExtra("UART_EXTRA", data);
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }
}
