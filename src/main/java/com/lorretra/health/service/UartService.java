/*
 * Runs an Android Service that polls every 3 seconds for an attached USB serial device through the
 * D2xx driver. It opens and configures the device and reports connect and disconnect as local
 * broadcasts. Commands arrive as local UART_SEND broadcasts, and a command starting with byte -118
 * also starts a read thread. That thread reads queued bytes and passes each one to MatchProtocol.
 * MatchProtocol assembles frames that begin with 0xFF: 88-byte frames are broadcast, and 196-byte
 * frames have part of their payload appended to a preference. ftDev is shared by the timer, the
 * read thread and the sender, and its monitor guards reads and handle swaps.
 */
package com.lorretra.health.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;
import com.lorretra.health.app.BaseApplication;
import prefs.PrefsHelper;

import java.util.Timer;
import java.util.TimerTask;

public class UartService extends Service {
    /**
     * Both actions are broadcast with no extras by the polling task.
     */
    public static final String ACTION_GATT_CONNECTED     = "USBUART.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED  = "USBUART.ACTION_GATT_DISCONNECTED";
    /**
     * Registered only with the in-process LocalBroadcastManager, so only broadcasts sent inside
     * this app reach it.
     */
    private final BroadcastReceiver uartCommandReceiver = new
            BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();

                    if (action.equals("UART_SEND")) {
                        // SendToUart reads element 0, so the extra must be a non-empty byte array.
                        byte[] sendCommand = intent.getByteArrayExtra("UART_EXTRA");
                        SendToUart(sendCommand);
                    } else if (action.equals("UART_UNBIND")) {

                    }
                }
            };
    D2xxManager ftdid2xx;// - Driver instance
    FT_Device ftDev = null;// - Device connected by Android UART

    private D2xxManager.DriverParameters mDriverParams;
    /**
     * Holds -1 when no device is listed and otherwise the last positive device count.
     */
    int DevCount = -1;
    /**
     * Index of the currently open device, or -1 after a scan finds nothing. connectFunction
     * reopens whenever this differs from openIndex.
     */
    int currentIndex = -1;
    /**
     * Never changed here, so only the first listed device is ever opened.
     */
    int openIndex = 0;
    /**
     * Bytes waiting in the driver queue on the last read pass, capped at readLength.
     */
    public int iavailable = 0;
    public boolean bReadThreadGoing = false;
    boolean uart_configured = false;
    /**
     * A single read into this buffer drops up to 88 stale bytes when a measurement starts.
     */
    byte[] discardBuffer = new byte[88];
    /**
     * These two values select case 1 and case 2 in MatchProtocol.
     */
    private byte TJ_PROT = 1;
    private byte NOR_PROT = 2;
    private byte[] ssRecData = new byte[88];
    private byte[] tjRecData = new byte[196];
    /**
     * Next write index in the active frame buffer. A value of 0 means no frame is open and the
     * code is looking for a header.
     */
    private int protCnt = 0;
    /**
     * The previous byte seen, needed to recognise the two-byte frame headers.
     */
    private byte last = 0x00;
    /**
     * Counts completed 196-byte frames from 1 to 24, then wraps back to 1.
     */
    private int tjPacketCnt = 1;
    private int newDataNum = 0;

    public static final String EXTRA_DATA = "UART.EXTRA_DATA";
    private byte protClass;
    private Timer timer = new Timer();
    private boolean headerFound = false;
    private int recDataLen = 0;
    /**
     * Set by SendToUart for a -118 command and cleared by the read thread after its first discard.
     */
    private boolean isstartRead = false;
    /**
     * Latch value 0 or 1: set to 1 once a device is connected and configured, and reset to 0 when
     * the list comes back empty.
     */
    int deviceReady = 0;
    public UartService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // getService is package-private, so only callers in this package can reach the service
        // through the binder.
        return new MyBinder();
    }

    public static void Start(Context ctx) {
        ctx.startService(new Intent(ctx, UartService.class));
    }

    public static void Stop(Context ctx) {
        ctx.stopService(new Intent(ctx, UartService.class));
    }

    @Override
    public void onCreate() {
        try {
            // If getInstance throws, ftdid2xx stays null and onCreate returns early. In that case
            // no receiver is registered and no polling is scheduled.
            ftdid2xx = D2xxManager.getInstance(this);
        } catch (D2xxManager.D2xxException ex) {
            ex.printStackTrace();
        }

        super.onCreate();
        if (ftdid2xx == null) {
            return;
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(uartCommandReceiver, uartDataIntentFilter());
        // A failed VID/PID filter setting is only logged, and setup carries on.
        if(!ftdid2xx.setVIDPID(0x0403, 0xada1))
            Log.i("ftd2xx-java","setVIDPID Error");
        mDriverParams = new D2xxManager.DriverParameters();
        // Read timeout is 1000 ms, and both buffer limits are 1024 bytes.
        mDriverParams.setReadTimeout(1000);
        mDriverParams.setMaxBufferSize(1024);
        mDriverParams.setMaxTransferSize(1024);
        readData = new byte[readLength];
        // The first poll runs at once on the timer's own thread, then every 3000 ms after that.
        timer.schedule(task, 0, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing bReadThreadGoing makes a running read thread leave its loop at the next
        // condition check.
        timer.cancel();
        bReadThreadGoing = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uartCommandReceiver);
        if (ftDev != null) {
            ftDev.close();
        }
    }

    // Polls for attached USB devices every 3 seconds and connects/disconnects accordingly
    TimerTask task = new TimerTask() {
        // DevCount is reset each pass. deviceReady latches, so connect and configure run only on the
        // first pass that opens a device. Every pass without a device broadcasts DISCONNECTED
        // again, once every 3 s.
        public void run() {
            // Setting 0 here makes the inequality check in createDeviceList always true. DevCount
            // therefore ends as the new positive count or -1.
            DevCount = 0;
            createDeviceList();

            if (DevCount > 0) {
                if (deviceReady == 0) {
                    connectFunction();
                    // If the open failed, deviceReady stays 0 and currentIndex stays -1, so the
                    // next poll retries the connection.
                    if (ftDev == null) {
                        return;
                    }
                    ConfigUart();
                    readData = new byte[UartService.readLength];
                    ((BaseApplication) getApplication()).setUartConnected(true);//用于判断是否是usb连接的
                    deviceReady = 1;
                    sendUartStateBroadcast(ACTION_GATT_CONNECTED);
                }
            } else {

                ((BaseApplication) getApplication()).setUartConnected(false);
                // Resetting the latch lets the next attach run connectFunction and ConfigUart
                // again.
                deviceReady = 0;
                bReadThreadGoing = false;
                sendUartStateBroadcast(ACTION_GATT_DISCONNECTED);
            }
        }
    };

    public void createDeviceList()
    {
        // Returns the number of devices matching the VID/PID filter set in onCreate.
        int tempDevCount = ftdid2xx.createDeviceInfoList(this);
        if (tempDevCount > 0 )
        {

            if( DevCount != tempDevCount )
            {
                DevCount = tempDevCount;

            }
        }
        else
        {
            // Resetting currentIndex makes the next connectFunction call reopen index 0, closing
            // any handle ftDev still holds.
            DevCount = -1;
            currentIndex = -1;
        }
    }
    public void connectFunction()
    {
        // Returns at once when index 0 is already open, so repeated calls never reopen a live
        // handle.
        if( currentIndex != openIndex )
        {
            if(null == ftDev)
            {
                ftDev = ftdid2xx.openByIndex(this, openIndex,mDriverParams);
            }
            else
            {
                // Takes the lock the read thread holds around each read, so the swap waits for a
                // read in progress. The old handle is closed before the new one is opened.
                synchronized(ftDev)
                {
                    ftDev.close();
                    ftDev = ftdid2xx.openByIndex(this, openIndex,mDriverParams);
                }
            }

            // The new handle needs ConfigUart before it is used.
            uart_configured = false;
        }
        else
        {
            return;
        }

        if(ftDev== null)
        {
            return;
        }
        // currentIndex is recorded only for an open handle, so a handle that is not open gets
        // reopened on a later call.
        if (ftDev.isOpen())
        {
            if(currentIndex != openIndex)
            {
                currentIndex = openIndex;
            }
            if(!bReadThreadGoing)
            {
                // This only sets the flag. The read thread itself is created and started by
                // SendToUart.
                bReadThreadGoing = true;
            }
        }
    }

    /**
     * A new instance is started for each -118 command. Before each pass it checks that
     * bReadThreadGoing is set, that PREF_DEVICETYPE equals "UART", and that PREF_ISMEASURING is
     * true (default true).
     */
    public class readThread extends Thread
    {
        Handler mHandler;
        readThread(Handler h){
            mHandler = h;
            this.setPriority(MIN_PRIORITY);
        }
        public void run()
        {
            while(true==bReadThreadGoing && (PrefsHelper.getString(UartService.this,"PREF_DEVICETYPE")).equals("UART") && PrefsHelper.getBoolean(UartService.this,"PREF_ISMEASURING", true)) {
                try {
                    // Sleeps 128 ms between polls. An interrupt is only logged, and the loop keeps
                    // running.
                    Thread.sleep(128);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Takes the same monitor connectFunction holds while swapping handles, so a read
                // never overlaps a close.
                synchronized (ftDev) {
                    iavailable = ftDev.getQueueStatus();
                    if (iavailable > 0) {
                        // readLength is also the size of readData.
                        if (iavailable > readLength) {
                            iavailable = readLength;
                        }
                        if (isstartRead) {
                            ftDev.read(discardBuffer);//清洗读缓冲中不用的数据
                            isstartRead = false;
                            newDataNum = 0;
                        }
                        int len = ftDev.read(readData);
                        if (len > 0) {
                            for (int i = 0; i < len; i++) {
                                byte tempData = readData[i];
                                // -1 is the signed form of 0xFF. headerFound marks a header, and
                                // recDataLen clears it 284 bytes later.
                                if (tempData == -1 && !headerFound) {//接收到头--->
                                    headerFound = true;
                                    recDataLen = 0;
                                }
                                // Every byte reaches MatchProtocol whether or not headerFound is
                                // set. headerFound and recDataLen only track a 284-byte window and
                                // do not gate framing.
                                MatchProtocol(tempData);
                                if (headerFound) {//开始储存数据--->
                                    recDataLen++;
                                }
                                if (recDataLen >= readLength) {
                                    recDataLen = 0;
                                    headerFound = false;
                                }
                            }
                        }
                        // Posts one empty message per pass that found queued data.
                        Message msg = mHandler.obtainMessage();
                        mHandler.sendMessage(msg);
                    }
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    final android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {

            int actualNumBytes;
            actualNumBytes = iavailable;
        }
    };
    /******************************************************************
     * Function Name: public void ConfigUart()
     * Description: Configuring Uart parameters (38400 baud, 8 data bits, 1 stop bit, no parity, no flow control)
     * return value:  void
     ******************************************************************/
    public void ConfigUart() {
        // Returns early when the device is not open, leaving uart_configured false.
        if (ftDev.isOpen() == false) {
            Log.e("j2xx", "SetConfig: device not open");
            return;
        }

        // configure our port
        // reset to UART mode for 232 devices
        ftDev.setBitMode((byte) 0, (byte) 0);

        ftDev.setBaudRate(38400);

        ftDev.setDataCharacteristics((byte) 8, (byte) 0, (byte) 0);

        ftDev.setFlowControl((short) 0, (byte) 0x0b, (byte) 0x0d);

        uart_configured = true;
    }

    /**
     * Sizes readData, caps each read, and sets the length of the header window in the read thread.
     */
    public static final int readLength = 284;
    byte[] readData;
    public readThread read_thread;

    /******************************************************************
     * Function Name: public void SendToUart(byte[] byteArrayData)
     * Description: Send data to UART
     * parameter:  byte[] the datas we want to send
     * return value: void
     *******************************************************************/
    public void SendToUart(byte[] byteArrayData) {
        // The command is dropped with only a log line when no open device exists.
        if (ftDev == null || ftDev.isOpen() == false) {
            Log.e("j2xx", "not open");
            return;
        }
        // Sized to the bytes queued at call time. Only the -118 branch reads into it.
        byte[] staleData = new byte[ftDev.getQueueStatus()];
        ftDev.setLatencyTimer((byte) 0x10);
        // -120 is 0x88 as a signed byte. This command is written after readData is replaced by a
        // fresh 284-byte buffer, and no read thread starts.
        if (byteArrayData[0] == -120) {
            readData = new byte[readLength];
            ftDev.write(byteArrayData, byteArrayData.length);


        } else if (byteArrayData[0] == -118) {

		    // Reads the bytes already queued before this command is sent, so they are not taken as
		    // a reply.
		    if (staleData.length > 0) {
                int oldDataLen=ftDev.read(staleData);//清洗读缓冲中不用的数据
                Log.e("oldDataLen", String.valueOf(oldDataLen));
                int timeout=ftDev.getReadTimeout();
                Log.e("Redatimeout", String.valueOf(timeout));
		    }
            read_thread = new readThread(handler);
            ftDev.write(byteArrayData, byteArrayData.length);
            // Must be set before start(); otherwise run() would see false and exit at once.
            bReadThreadGoing = true;
            read_thread.start();
            // The read thread's first data pass discards up to 88 bytes into discardBuffer before
            // reading frames.
            isstartRead = true;

        }
    }

    /*匹配协议头*/
    private void MatchProtocol(byte data) {
        // A 0xFF followed by any other byte while no frame is open starts an 88-byte frame. The
        // two header bytes are stored at indices 0 and 1.
        if (data != (byte) 0xff && last == (byte) 0xff && protCnt == 0) {
            protClass = NOR_PROT;
            ssRecData[protCnt++] = last;
            ssRecData[protCnt++] = data;

        } else if (data == (byte) 0xff && last == (byte) 0xff && protCnt == 0) {
            protClass = TJ_PROT;
            tjRecData[protCnt++] = last;
            tjRecData[protCnt++] = data;
        } else if (protCnt >= 2) {
            switch (protClass) {
                case 1:
                    // Indices 2 to 194 are filled from input. The next byte closes the frame
                    // without being stored, so the frame spans 2 + 193 + 1 = 196 input bytes.
                    if (protCnt < 195) {
                        tjRecData[protCnt++] = data;
                    } else {
                        protCnt = 0;
                        if (tjPacketCnt >= 24) {
                            tjPacketCnt = 1;
                        } else {
                            tjPacketCnt++;
                        }
                        // Called before the next frame can overwrite tjRecData.
                        saveBluetoothData();
                    }
                    break;
                case 2:
                    // Indices 2 to 86 are filled from input, and one further byte closes the
                    // frame. That makes 2 + 85 + 1 = 88 input bytes.
                    if (protCnt < 87) {
                        ssRecData[protCnt++] = data;
                    } else {
                        protCnt = 0;
                        // Broadcasts a clone, so receivers keep their copy when later frames
                        // overwrite ssRecData.
                        sendBluetoothDataBroadcast(ssRecData.clone());
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Reached only when protCnt is 0 and no header matched, so the parser stays idle.
            protCnt = 0;
        }
        // Updated for every byte, including one that closes a frame. A closing 0xFF can therefore
        // begin the next header.
        last = data;
    }

    private void sendUartStateBroadcast(String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendBluetoothDataBroadcast(byte[] data) {
        Intent intent = new Intent("BLUETOOTH_THUMB_HEART");
        intent.putExtra(EXTRA_DATA, data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (data != null) {
            // Logs the same frame as uppercase hex via bytesToHexString.
            Log.e("readBuffer", bytesToHexString(data));
        }
    }

    private void saveBluetoothData() {
        byte[] newData = new byte[168];
        // Copies tjRecData indices 20 to 187, which were all filled before the frame closed.
        System.arraycopy(tjRecData, 20, newData, 0, 168);
        Log.d("", "new data save! length = " + newData.length);
        String saveNewData = PrefsHelper.getString(this, "PREF_BLUETOOTH_DATA");
        StringBuilder sb = new StringBuilder();
        for (byte b : newData) {
            // append(byte) writes signed decimal values, so 0xFF is written as "-1,".
            sb.append(b).append(',');
        }
        Log.e("newData", "new data is : " + newDataNum++ + " " + sb.toString());
        // Each frame is appended to the stored string, which grows with every saved frame.
        PrefsHelper.putString(this, "PREF_BLUETOOTH_DATA", saveNewData + sb.toString());
    }

    private static IntentFilter uartDataIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UART_SEND");
        intentFilter.addAction("UART_UNBIND");
        return intentFilter;
    }

    /**
     * Turns each pair of hex digits into one byte, so "0A1f" gives {0x0A, 0x1F}. An odd-length
     * string throws StringIndexOutOfBoundsException at charAt(i + 1).
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] b = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            b[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return b;
    }

    /**
     * Writes two uppercase hex digits per byte, zero-padded, so {0x0A, -1} gives "0AFF". An empty
     * array gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuffer sb = new StringBuffer(bytes.length);
        String temp;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(0xFF & bytes[i]);
            if (temp.length() < 2)
                sb.append(0);
            sb.append(temp.toUpperCase());
        }
        return sb.toString();
    }

    public class MyBinder extends Binder {
        UartService getService() {
            return UartService.this;
        }
    }
}
