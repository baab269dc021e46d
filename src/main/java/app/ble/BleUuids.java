package app.ble;

import java.util.UUID;

/**
 * Holds the fixed UUIDs used for the BLE link. The writeFinished flag is public, static and mutable, so
 * every user sees one shared value.
 */
public abstract class BleUuids {

	public static boolean writeFinished = true;

	public static final UUID descriptorConfigUuid =
			UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * The service and characteristic UUIDs below differ only in the 16-bit field after "6e40", for
	 * example 0001 for the service and 0002 for rx.
	 */
	public static final UUID serviceUuid =
			UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID rxCharUuid =
			UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID txCharUuid =
			UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID secondServiceUuid =
			UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID secondRxCharUuid =
			UUID.fromString("6e400005-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID secondTxCharUuid =
			UUID.fromString("6e400006-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID thirdServiceUuid =
			UUID.fromString("6e40000a-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID thirdRxCharUuid =
			UUID.fromString("6e40000b-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID thirdTxCharUuid =
			UUID.fromString("6e40000c-b5a3-f393-e0a9-e50e24dcca9e");

}
