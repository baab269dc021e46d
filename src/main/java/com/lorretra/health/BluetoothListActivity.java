/*
 * Lists nearby BLE devices found by a ten-second scan and connects to the one the user taps, then
 * moves on to MainActivity once the bound BluetoothService reports a GATT connection. onCreate
 * binds the service, wires the search circle and buttons, and checks Bluetooth, permissions and
 * location. Starting a search rebuilds the list, starts the scan with a progress thread that fills
 * the circle, and posts a ten-second result check. Scan results flow through addDevice into the
 * shared devices list, which DeviceListAdapter renders directly. A tap cancels the scan and asks
 * the service to connect, and the outcome arrives as a BluetoothEvent in onEvent.
 */
package com.lorretra.health;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.clj.fastble.data.BleDevice;
import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.dialog.NotificationMsgDialog;
import com.lorretra.health.service.BluetoothService;
import com.lorretra.health.view.CircleView;
import com.lxj.xpopup.enums.PopupAnimation;

import app.res.BaseActivity;
import app.res.ColorIds;
import app.res.IdRes;
import app.res.LayoutRes;

import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

import com.clj.fastble.BleManager;

import event.BluetoothEvent;
import util.BluetoothScanner;
import prefs.PrefsHelper;

import com.clj.fastble.callback.BleScanCallback;

import keyboard.KeyboardUtils;

public class BluetoothListActivity extends BaseActivity {
	/**
	 * Devices advertising exactly this name are kept at the head of the list, ordered by signal
	 * strength; any other name is only appended while room remains.
	 */
	public final String TARGET_NAME = "JINGFtest";
	/**
	 * Set when a row is tapped and written to preferences once the GATT connected event arrives.
	 */
	public String selectedAddress; // 当前选中的设备地址
	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected; the row click
	 * handler calls through it without a check.
	 */
	public BluetoothService.BluetoothBinder service = null; // 服务引用
	public BoundServiceConnection serviceConnection; // 服务连接对象
	public Intent serviceIntent = null; // 服务启动意图
	public BluetoothAdapter bluetoothAdapter; // 蓝牙适配器
	public BluetoothManager bluetoothManager; // API 18+ 蓝牙管理器
	/**
	 * When run, closes the loading dialog and returns to BluetoothManagerActivity with a
	 * toast_message extra, which that screen shows in its onCreate. A TimerTask runs on the
	 * Timer's own thread, not the UI thread.
	 */
	public TimerTask timeoutTask = new TimerTask() {
		@Override
		public void run() {
			dismissLoadingDialog();
			Intent intent = new Intent(BluetoothListActivity.this, BluetoothManagerActivity.class);
			intent.putExtra("toast_message", "连接设备失败，请重新搜索设备");
			startActivity(intent);
			finish();
		}
	};
	public CircleView startCircle;
	public Button researchButton;
	public TextView noDeviceText;
	public DeviceListAdapter deviceAdapter; // 设备适配器
	/**
	 * Same list instance handed to DeviceListAdapter, so mutating it and calling
	 * notifyDataSetChanged is how rows update; addDevice keeps it at 50 entries or fewer.
	 */
	public LinkedList devices; // 设备列表
	/**
	 * Holds the RSSI seen when an address was first added; later sightings of a listed address do
	 * not update it, and insertDeviceSorted reads it to order target-named devices.
	 */
	public Map rssiMap; // RSSI映射（地址->信号强度）
	public LinearLayout distanceTitle; // 距离标题
	public View headerView;
	public Handler mainHandler; // 主线程Handler
	public Timer timer = new Timer();
	public Button stopSearchButton; // 停止搜索按钮
	public Button stopSearchAgainButton; // 再次停止搜索按钮
	public LinearLayout tooManyTitle;
	/**
	 * Created during construction on the main thread, so it handles messages on the main looper
	 * and may touch startCircle. A what of 0 carries a progress of 1 to 100 that becomes a
	 * fraction, for example 37 becomes 0.37.
	 */
	public Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				int progress = msg.arg1;
				startCircle.setPercent(0.01f * progress);
			}
			super.handleMessage(msg);
		}
	};

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@SuppressLint("MissingPermission")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			BleDevice selectedDevice = (BleDevice) devices.get(position);
			// A nameless entry is treated as a prompt to enable Bluetooth: with BLUETOOTH_CONNECT
			// granted the adapter is switched on and the screen closes, otherwise only a toast is
			// shown.
			if (selectedDevice.getName() == null) {
				if (!bluetoothAdapter.isEnabled()) {
					if (ContextCompat.checkSelfPermission(BluetoothListActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
						showToast("需要开启蓝牙！");
					} else {
						bluetoothAdapter.enable();
						finish();
					}
				}
			} else {
				String clickMessage = "click! rssi = " + rssiMap.get(selectedDevice.getDevice().getAddress());
				// Scanning stops before connecting. The address is kept so onEvent can persist it,
				// and the loading dialog stays up until onEvent dismisses it on the next Bluetooth
				// event.
				BleManager.getInstance().cancelScan();
				selectedAddress = ((BleDevice) devices.get(position)).getDevice().getAddress();
				service.getService().connectToDevice(selectedAddress);
				showLoadingDialog("蓝牙连接中");
			}
		}
	};

	/**
	 * Drives the search circle from 1% to 100% in 100 steps of about 100 ms, roughly matching the
	 * 10000 ms delay of the result check posted in startSearch. Runs on its own thread and reaches
	 * the UI only through progressHandler.
	 */
	public class ScanProgressTask implements Runnable {
		@Override
		public void run() {
			int progress = 1;
			while (progress <= 100) {
				try {
					Thread.sleep(100); // 每100毫秒增加一次进度
				} catch (InterruptedException e) {
					// Restores the interrupt flag. The loop keeps going, and with the flag set
					// each later sleep throws at once, so the remaining steps are sent without
					// delay.
					Thread.currentThread().interrupt();
				}
				Message msg = new Message();
				msg.arg1 = progress; // 传递进度值
				msg.what = 0;
				progressHandler.sendMessage(msg);
				progress++;
			}
		}
	}

	/**
	 * Stores the binder cast to BluetoothBinder so the row click handler can reach the service
	 * through getService().
	 */
	public class BoundServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			BluetoothListActivity.this.service = (BluetoothService.BluetoothBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			BluetoothListActivity.this.service = null;
		}
	}

	@Subscribe
	public void onEvent(BluetoothEvent event) {
		// Any Bluetooth event closes the loading dialog, including actions other than the two
		// handled below.
		dismissLoadingDialog();
		final String action = event.getAction().toString();

		if (action.equals("UART.ACTION_GATT_CONNECTED")) {
			// With no fresh selection, a previously stored address lets the connection proceed. If
			// neither exists, the event is ignored and the screen stays open.
			String storedAddress = PrefsHelper.getString(BluetoothListActivity.this, "PREF_BLUETOOTH_MAC");
			if (selectedAddress != null && !selectedAddress.equals("")) {
				PrefsHelper.putString(BluetoothListActivity.this, "PREF_BLUETOOTH_MAC", selectedAddress);
			} else if (storedAddress == null || storedAddress.equals("")) {
				return;
			}

			((BaseApplication) getApplication()).setReady(true);

			Intent intent = new Intent(BluetoothListActivity.this, MainActivity.class);
			intent.putExtra("connected", true);
			startActivity(intent);
			finish();
		} else if (action.equals("UART.ACTION_GATT_DISCONNECTED")) {
			((BaseApplication) getApplication()).setReady(false);
			// Unlike the connected branch, this does not call finish, so the list screen remains
			// underneath MainActivity.
			Intent intent = new Intent(BluetoothListActivity.this, MainActivity.class);
			intent.putExtra("connected", false);
			showToast("蓝牙连接失败");
			startActivity(intent);
		}
	}

	// 按RSSI强度插入设备
	public final void insertDeviceSorted(BleDevice device, int rssi) {
		// Walks the list, skipping non-target names and counting targets, and inserts before the
		// first target with a weaker stored RSSI; otherwise it inserts after the last target.
		// Example: targets at -40 and -60 with a new -50. At i=0 the count becomes 1 and -50 is
		// not above -40. At i=1 the count becomes 2 and -50 > -60, so the new device lands at
		// index 1. A new -70 ends at index 2, ahead of any non-target entries. This relies on
		// targets sitting before other names, which addDevice keeps.
		int insertPosition = 0;
		for (int i = 0; i < devices.size(); i++) {
			if (!(((BleDevice) devices.get(i)).getName().equals(TARGET_NAME)))
				continue;
			insertPosition++;
			if (rssi > (Integer) rssiMap.get(((BleDevice) devices.get(i)).getDevice().getAddress())) {
				devices.add(i, device);
				return;
			}
		}
		devices.add(insertPosition, device);
	}

	// 添加设备到列表
	public final void addDevice(BleDevice device, int rssi) {
		// Deduplicates by MAC address, so a device rediscovered during the scan keeps its first
		// position and RSSI.
		boolean deviceFound = false;

		// 检查设备是否已存在
		for (Object listDev : devices) {
			if (((BleDevice) listDev).getDevice().getAddress().equals(device.getDevice().getAddress())) {
				deviceFound = true;
				break;
			}
		}

		// 新设备处理
		if (!deviceFound) {
			// A target always enters, possibly pushing the 51st entry off the end. Since targets
			// sit first, the dropped entry is the last non-target, or the weakest target when the
			// list holds only targets. Other names are added only while fewer than 50 entries
			// exist.
			if (device.getName().equals(TARGET_NAME)) {
				rssiMap.put(device.getDevice().getAddress(), rssi);
				insertDeviceSorted(device, rssi);
				if (devices.size() > 50) devices.pollLast(); // 保持50个设备上限
			} else if (devices.size() < 50) {
				rssiMap.put(device.getDevice().getAddress(), rssi);
				devices.add(device);
			}
			// Runs for every new address, even when a non-target was turned away because the list
			// was full.
			deviceAdapter.notifyDataSetChanged();
		}
	}

	// 开始BLE扫描
	public final void startScan() {
		BleManager.getInstance().scan(new BleScanCallback() {
			@Override
			public void onScanStarted(boolean success) {
			}

			@Override
			public void onScanning(BleDevice device) {
				// Nameless advertisements never reach the list, so addDevice and
				// insertDeviceSorted can call getName without a null check.
				if (device.getName() != null) {
					BluetoothListActivity.this.addDevice(device, device.getRssi());
				}
			}

			@Override
			public void onScanFinished(List<BleDevice> scanResultList) {
			}
		});
	}

	/**
	 * Replaced by the list BluetoothScanner reports in onDenied; starts empty.
	 */
	public List deniedPermissions = new ArrayList<>();
	// 检查蓝牙状态
	public final void checkBluetoothState() {
		if (bluetoothAdapter == null) {
			Toast.makeText(this, "该设备不支持蓝牙", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Runtime permissions are requested only on API 23 and later, using the permissions
			// array declared at the end of the class.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				BluetoothScanner bluetoothScanner = new BluetoothScanner();
				bluetoothScanner.requestPermissions(this, permissions, new BluetoothScanner.PermissionCallback() {
					@Override
					public void onGranted() {

					}

					@Override
					public void onDenied(List deniedPermissions) {
						BluetoothListActivity.this.deniedPermissions = deniedPermissions;
						for (Object deniedPermission : BluetoothListActivity.this.deniedPermissions){
							String deniedMessage = "被拒绝权限：" + deniedPermission;
						}
					}
				});
			}
			// On API 31 and later without BLUETOOTH_CONNECT, the method returns here and skips the
			// location check. Otherwise it shows the system enable prompt, whose result returns to
			// onActivityResult with request code 1.
			if (!bluetoothAdapter.isEnabled()) {
				Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)!= PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
					showToast("需要打开蓝牙");
					return;
				}else {
					startActivityForResult(enabler, 1);
				}
			}
			if (isLocationDisabled(this)) {
				showToast("请开启位置服务");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示:开启位置服务");
				builder.setMessage("请开启位置服务，否则蓝牙将不能正常使用，点击“是”去开启位置服务，点击“否”稍后提示");
				// The affirmative label sits on the negative button and opens location settings
				// with request code 0, which onActivityResult does not act on; the neutral button
				// only shows a toast.
				builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 0);
					}
				});
				builder.setNeutralButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						showToast("位置服务没有开启！");
					}
				});
				builder.show();
			}
		}
	}

	public boolean isLocationDisabled(Context context) {
		// Only the GPS provider counts, so a device with network location on but GPS off is
		// reported as disabled.
		LocationManager locationManager = ((LocationManager) context.getSystemService(context.LOCATION_SERVICE)); return !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	// 初始化设备列表（核心流程）
	public final void setupDeviceList() {
		// Each search replaces the list, adapter and RSSI map with new ones, dropping previous
		// results, and rebinds the ListView before scanning starts.
		devices = new LinkedList();
		deviceAdapter = new DeviceListAdapter(this, devices); // 自定义BaseAdapter

		rssiMap = new HashMap();

		ListView deviceList = (ListView) findViewById(IdRes.new_devices);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setOnItemClickListener(this.itemClickListener);

		startSearch(true); // 开始搜索，10秒后检查结果
	}
	// 开始搜索（10秒超时逻辑）
	public final void startSearch(boolean enable) {
		if (enable) {
			// After 10000 ms the scan is cancelled. If nothing was found, or the first entry is a
			// named non-target (meaning no target arrived, since targets are kept first), a dialog
			// appears. Its stop action finishes the screen, and its continue action rebuilds the
			// list through setupDeviceList. mainHandler must already exist when this runs.
			mainHandler.postDelayed(new Runnable() {
				private void finishActivity() {
					BluetoothListActivity.this.finish();
				}
				private void resetScanView() {
					noDeviceText.setVisibility(View.GONE);
					headerView.setVisibility(View.VISIBLE);
					distanceTitle.setVisibility(View.GONE);
					setupDeviceList();
				}

				@Override
				public void run() {
					BleManager.getInstance().cancelScan();
					if (devices.isEmpty() || (((BleDevice)devices.get(0)).getName() != null && !(((BleDevice)devices.get(0)).getName().equals(TARGET_NAME)))) {
						NotificationMsgDialog mDialog = new NotificationMsgDialog(BluetoothListActivity.this);
						mDialog.setTitleText("蓝牙连接");
						mDialog.setMessageText("请确保测试端电源开启\n且在工作距离之内后,点击继续搜索");
						mDialog.setCancelAction("停止搜索", () -> finishActivity());
						mDialog.setOkAction("继续搜索", () -> resetScanView());
						(new XPopup.Builder(BluetoothListActivity.this)).dismissOnTouchOutside(true).popupAnimation(PopupAnimation.TranslateFromTop).asCustom(mDialog).show();
					}

				}
			}, 10000);
			// Each search starts a new progress thread alongside the scan and the pending check.
			new Thread(new ScanProgressTask()).start();
			startScan(); // 开始扫描
		} else {
			BleManager.getInstance().cancelScan(); // 停止扫描
		}
	}

	// 隐藏软键盘
	@Override
	public void hideKeyboard(View view) {
		KeyboardUtils.hide(this, view);
	}
	// 显示软键盘
	@Override
	public void showKeyboard(View view) {
		KeyboardUtils.show(this, view);
	}

	@Override
	public void toggleSoftInput(View view) {
		KeyboardUtils.toggle(this, view);
	}

	// 设备列表适配器
	public class DeviceListAdapter extends BaseAdapter {
		/**
		 * Same list object the activity mutates, so the adapter reflects devices without copying.
		 */
		public List items;
		public LayoutInflater inflater;
		public Context context;

		public DeviceListAdapter(Context context, List items) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}

		public int getCount() {
			return this.items.size();
		}

		public Object getItem(int position) {
			return this.items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup viewGroup) {
			if (convertView == null) {
				// Rows are inflated without a parent and reused through convertView. Every row
				// shows the device name and a visible connect label in the purple colour.
				convertView = inflater.inflate(LayoutRes.item_device, null);
			}
			BleDevice device = (BleDevice) items.get(position);

			TextView item_name = (TextView) convertView.findViewById(IdRes.name);
			TextView item_connect = (TextView) convertView.findViewById(IdRes.connect);
			item_name.setText(device.getName());
			item_connect.setVisibility(View.VISIBLE);
			item_connect.setTextColor(getResources().getColor(ColorIds.color_bluetooth_text_purple));
			return convertView;
		}
	}

	// Activity结果回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the enable prompt in checkBluetoothState, and refusing it
		// closes the screen. Code 0 from the location settings screen falls through with no
		// action.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				showToast("蓝牙已经打开");
			} else {
				showToast("蓝牙打开出错");
				finish();
			}
		}
	}

	// 生命周期：onCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_bluetooth_list);
		initBackButton();
		setHeaderTitle("蓝牙连接");
		hideHeaderRightButton();

		// API 18+ 初始化蓝牙管理器
		bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
		// getAdapter can return null on hardware without Bluetooth; checkBluetoothState tests for
		// that and closes the screen.
		bluetoothAdapter = bluetoothManager.getAdapter();

		// 绑定 BluetoothService 服务
		serviceConnection = new BoundServiceConnection();
		serviceIntent = new Intent(this, BluetoothService.class);
		// Binding is asynchronous, so service stays null until onServiceConnected; onDestroy
		// unbinds.
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

		// 初始化UI组件
		noDeviceText = (TextView) findViewById(IdRes.progressBar_nodevice);
		headerView = (View) findViewById(IdRes.header);
		distanceTitle = (LinearLayout) findViewById(IdRes.title_distance);
		tooManyTitle = (LinearLayout) findViewById(IdRes.title_toomany);
		startCircle = (CircleView) findViewById(IdRes.main_start);

		startCircle.setCircleTitle("开始搜索");
		// canStart re-runs checkBluetoothState on every press, so the enable prompt or location
		// dialog can reappear, and refuses to start until Bluetooth and GPS are both on. onStart
		// then resets the views and begins a search, and onComplete returns the circle to its idle
		// title.
		startCircle.setCircleStateListener(new CircleView.CircleStateListener() {
			@Override
			public boolean canStart() {
				checkBluetoothState();
				if (!bluetoothAdapter.isEnabled()) {
					showToast("蓝牙未开启！请开启蓝牙后重试");
					return false;
				} else if (isLocationDisabled(BluetoothListActivity.this)) {
					showToast("位置服务未开启！请开启位置服务后重试");
					return false;
				}
				return true;
			}

			@Override
			public void onStart() {
				//开始搜索
				noDeviceText.setVisibility(View.GONE);
				headerView.setVisibility(View.VISIBLE);
				distanceTitle.setVisibility(View.GONE);
				setupDeviceList();
			}

			@Override
			public void onStop() {
			}

			@Override
			public void onReset() {
			}

			@Override
			public void onComplete() {
				startCircle.reset();
				startCircle.setCircleTitle("开始搜索");
			}
		});
		researchButton = (Button) findViewById(IdRes.research);
		// Search again applies the same view reset as the circle's onStart and begins a new
		// search.
		researchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				noDeviceText.setVisibility(View.GONE);
				headerView.setVisibility(View.VISIBLE);
				distanceTitle.setVisibility(View.GONE);
				setupDeviceList();
			}
		});

		// Both stop buttons do the same thing: return to BluetoothManagerActivity and close this
		// screen.
		stopSearchButton = (Button) findViewById(IdRes.stopsearch);
		stopSearchAgainButton = (Button) findViewById(IdRes.stopsearch_again);

		// 设置按钮监听
		stopSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(BluetoothListActivity.this, BluetoothManagerActivity.class);
				startActivity(intent);
				finish();
			}
		});
		stopSearchAgainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(BluetoothListActivity.this, BluetoothManagerActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Created before any search can start, since startSearch posts its ten-second check on it;
		// new Handler() binds to the main looper here because onCreate runs on the main thread.
		mainHandler = new Handler(); // 初始化主线程Handler
		// 检查硬件支持
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			// finish() does not end onCreate, so checkBluetoothState below still runs on such
			// devices.
			showToast("该设备不支持蓝牙");
			finish();
		}
		checkBluetoothState();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the bindService call in onCreate; cancelling the timer ends its thread. The
		// pending 10 s check and the scan end with the screen.
		if (serviceConnection != null) unbindService(serviceConnection);
		timer.cancel();
		mainHandler.removeCallbacksAndMessages(null);
		BleManager.getInstance().cancelScan();
	}

	@Override
	public void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * checkBluetoothState requests these on API 23 and later. As a field initializer, this array
	 * is set during construction, so it is ready before onCreate reads it even though it appears
	 * last.
	 */
	public String[] permissions = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.BLUETOOTH_SCAN,
			Manifest.permission.BLUETOOTH_CONNECT,
			Manifest.permission.BLUETOOTH_ADVERTISE
	};
}
