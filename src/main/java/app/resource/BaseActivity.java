/*
 * Base Activity that wires every screen into shared plumbing. onCreate registers the activity on
 * the app EventBus and a local broadcast receiver for GATT connect and disconnect actions, sets up
 * the immersion status bar unless isHeaderEnabled returns false, and makes taps on the content
 * area hide the keyboard. onDestroy undoes both registrations and closes any loading or alert
 * dialog held in the fields. The dialog helpers inflate custom layouts into plain or AlertDialog
 * windows. Most alert variants store their dialog in alertDialog, so dismissAlertDialog and
 * getAlertDialog reach only the most recent one. Header helpers look up fixed view ids in the
 * subclass layout.
 */
package app.resource;

import helper.DelayedRunner;
import helper.HandlerUtil;
import helper.KeyboardUtils;
import helper.UiCallback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.gyf.immersionbar.ImmersionBar;

import event.BluetoothEvent;
import event.EventBus;

import org.greenrobot.eventbus.Subscribe;

import app.ble.ToastHelper;
import app.ble.UiContext;

public abstract class BaseActivity extends Activity implements UiContext, DelayedRunner, UiCallback {

	public Typeface typeface;

	/**
	 * Turns the two GATT actions into BluetoothEvent posts on the app EventBus. Any other action
	 * falls through the switch and is ignored, so an action added to getGattIntentFilter also
	 * needs a case here.
	 */
	public final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				//Device connect
				case "UART.ACTION_GATT_CONNECTED":
					EventBus.getInstance().post(new BluetoothEvent().create("UART.ACTION_GATT_CONNECTED"));
					break;
				//Device Disconnect
				case "UART.ACTION_GATT_DISCONNECTED":
					EventBus.getInstance().post(new BluetoothEvent().create("UART.ACTION_GATT_DISCONNECTED"));
					break;
			}
		}
	};

	/**
	 * Holds at most one loading dialog. showLoadingDialog replaces it, and dismissLoadingDialog
	 * and onDestroy clear it back to null.
	 */
	public Dialog loadingDialog;
	/**
	 * Set by showUpdateDialog, showReportDialogWithListener and showUpdateDialogWithCancel. Each
	 * of these calls overwrites the reference without dismissing the earlier dialog.
	 * showReportDialog uses a local variable of the same name and leaves this field untouched.
	 */
	public AlertDialog alertDialog;

	/**
	 * Created lazily by getImmersionBar. It stays null if isHeaderEnabled returns false and no
	 * subclass calls getImmersionBar.
	 */
	public ImmersionBar immersionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Paired with the unregister in onDestroy. onEvent below is the subscriber method this
		// registration exposes.
		EventBus.getInstance().getBus().register(this);

		// 注册广播
		LocalBroadcastManager.getInstance(this).registerReceiver(gattReceiver, this.getGattIntentFilter());

		// Subclasses returning false skip status-bar setup entirely, and createImmersionBar is
		// then never called from here.
		if (this.isHeaderEnabled()) {
			this.getImmersionBar().init();
		}

		// The hide-keyboard listener is attached to the container returned by getContentView, not
		// to a view in the subclass layout.
		this.setContentClickHideKeyboard();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering first stops bus events from reaching an activity that is being destroyed.
		// The two dismiss calls then close any stored dialog so none outlives this activity's
		// window.
		EventBus.getInstance().getBus().unregister(this);
		dismissLoadingDialog();
		dismissAlertDialog();

		// 取消注册
		LocalBroadcastManager.getInstance(this).unregisterReceiver(gattReceiver);
	}

	/**
	 * Receives String events posted on the bus and does nothing here. Subclasses override it to
	 * react.
	 */
	@Subscribe
	public void onEvent(String event) {

	}

	/**
	 * 屏幕点击时隐藏键盘
	 */
	private void hideKeyboardOnClick(View view) {
		// Ignores the clicked view and hides the keyboard for whatever view currently holds focus,
		// which may be null.
		this.hideKeyboard(this.getCurrentFocus());
	}

	/**
	 * 返回
	 */
	private void finishActivity(View view) {
		// Target of the method reference in setLeftButtonBack. The view argument exists only to
		// match View.OnClickListener.
		this.finish();
	}

	/**
	 * 显示确认框
	 *
	 * @param context ctx
	 * @param title   标题
	 * @param content 内容
	 */
	public void showConfirmDialog(Context context, String title, String content) {
		// The dialog is kept in a local variable, not a field, so onDestroy's dismiss calls never
		// reach it. Only the cancel button is wired, and it dismisses this dialog.
		final Dialog dialog = new Dialog(context, StyleIds.dialog_confirm);
		Window win = dialog.getWindow();
		win.setGravity(Gravity.CENTER);
		win.setWindowAnimations(StyleIds.PopupAnimation);
		View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_content, null);
		TextView dialog_title = (TextView) view.findViewById(ViewIdRes.dialog_title);
		TextView dialog_content = (TextView) view.findViewById(ViewIdRes.dialog_content);
		dialog_title.setText(title);
		dialog_content.setText(content);
		view.findViewById(ViewIdRes.dialog_prompt_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		win.setContentView(view);
		dialog.show();

	}

	/**
	 * 显示载入视图
	 *
	 * @param content 内容
	 */
	public synchronized void showLoadingDialog(String content) {
		// Dismisses any previous loading dialog first, so repeated calls show one dialog rather
		// than stacking several. synchronized locks on this activity, as the other dialog methods
		// do.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		View view = LayoutInflater.from(this).inflate(LayoutRes.dialog_loading, null);
		TextView title = (TextView) view.findViewById(ViewIdRes.dialog_loading_title);
		// A null content hides the title line. An empty string still shows it, blank.
		if (content != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(content);
		} else {
			title.setVisibility(View.GONE);
		}

		loadingDialog = new Dialog(this, StyleIds.dialog_loading);
		// Back-press and outside touches cannot close it. Only dismissLoadingDialog, directly or
		// through onDestroy, clears it.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(view);
		loadingDialog.show();
	}

	/**
	 * 显示文字更新框
	 *
	 * @param ctx                 ctx
	 * @param title               标题
	 * @param spannableString     文字
	 * @param updateText          更新button文字
	 * @param closeText           取消button文字
	 * @param closeclickListener  取消button监听
	 * @param updateclickListener 更新button监听
	 */
	public synchronized void showUpdateDialog(Context ctx, String title,
											  SpannableString spannableString, String updateText, String closeText,
											  View.OnClickListener closeclickListener,
											  View.OnClickListener updateclickListener) {
		// Unlike the other alert helpers, this builder uses the context's default dialog theme
		// instead of StyleIds.report_dialog_bg.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(LayoutRes.dialog_update, null);
		Button updateBtn = (Button) contentView.findViewById(ViewIdRes.dialog_update_btn);
		Button closeBtn = (Button) contentView.findViewById(ViewIdRes.dialog_update_close_bt);
		TextView tvTitle = (TextView) contentView.findViewById(ViewIdRes.update_title);
		TextView tvContent = (TextView) contentView.findViewById(ViewIdRes.update_context);
		// Replaces the field's previous reference without dismissing that dialog, so
		// dismissAlertDialog will close only this new one.
		alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
		alertDialog.setCancelable(false);
		tvTitle.setText(title);
		// LinkMovementMethod makes clickable spans inside spannableString respond to taps.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvContent.setText(spannableString);
		// Neither button dismisses the dialog on its own. The passed listeners must do that, for
		// example through dismissAlertDialog.
		updateBtn.setOnClickListener(updateclickListener);
		updateBtn.setText(updateText);
		closeBtn.setOnClickListener(closeclickListener);
		// Reads the color resource as text and parses it. The resource value must be in a form
		// Color.parseColor accepts, such as #RRGGBB; otherwise parseColor throws
		// IllegalArgumentException.
		closeBtn.setTextColor(Color.parseColor(this.getString(ColorResources.white)));
		closeBtn.setText(closeText);
		alertDialog.show();
		// The custom view is installed only after show, because showing an AlertDialog puts its
		// own layout into the window. A setContentView made before show would be overwritten.
		alertDialog.getWindow().setContentView(contentView);

		// Window width and height are set after the content swap so the dialog spans the screen
		// width and wraps its content height.
		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		alertDialog.getWindow().setAttributes(p);
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		alertDialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示警告框
	 *
	 * @param ctx     ctx
	 * @param title   标题
	 * @param content 内容
	 * @param btntext button文字
	 */
	public synchronized void showReportDialog(Context ctx, String title,
											  String content, String btntext) {
		// The local alertDialog below shadows the field. This dialog is therefore not tracked and
		// cannot be closed by dismissAlertDialog or onDestroy.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx, StyleIds.report_dialog_bg);
		builder.setInverseBackgroundForced(false);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(LayoutRes.dialog_report, null);
		TextView tvTitle = (TextView) contentView.findViewById(ViewIdRes.report_title);
		TextView tvContent = (TextView) contentView.findViewById(ViewIdRes.report_context);
		Button submitBtn = (Button) contentView.findViewById(ViewIdRes.report_close_bt);
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
		tvTitle.setText(title);
		tvContent.setText(content);
		submitBtn.setText(btntext);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(contentView);
		WindowManager.LayoutParams p = window.getAttributes();
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		window.setAttributes(p);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(StyleIds.AnimTop);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

		// The only way out of this dialog, since it is not cancelable; the button dismisses this
		// local instance.
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * 显示警告框
	 *
	 * @param ctx    ctx
	 * @param title  标题
	 * @param content 内容
	 * @param btn    button文字
	 * @param listen 监听
	 */
	public synchronized void showReportDialogWithListener(Context ctx, String title,
														  String content, String btn,
														  View.OnClickListener listen) {
		// Same layout as showReportDialog, but the dialog is stored in the field and the button
		// runs the caller's listener instead of dismissing.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx, StyleIds.report_dialog_bg);
		builder.setInverseBackgroundForced(false);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(LayoutRes.dialog_report, null);
		TextView tvTitle = (TextView) contentView.findViewById(ViewIdRes.report_title);
		TextView tvContent = (TextView) contentView.findViewById(ViewIdRes.report_context);
		Button submitBtn = (Button) contentView.findViewById(ViewIdRes.report_close_bt);
		alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
		tvTitle.setText(title);
		tvContent.setText(content);
		submitBtn.setText(btn);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(contentView);
		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		alertDialog.getWindow().setAttributes(p);
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		alertDialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

		// The listener receives only the clicked view. To close the dialog it must call
		// dismissAlertDialog or use getAlertDialog.
		submitBtn.setOnClickListener(listen);
	}

	/**
	 * Returns null before any tracked dialog is created and after dismissAlertDialog has run.
	 */
	public static AlertDialog getAlertDialog(BaseActivity context) {
		return context.alertDialog;
	}

	/**
	 * 显示提示更新
	 *
	 * @param ctx                 ctx
	 * @param title               标题
	 * @param content             更新内容
	 * @param btnupdate           更新button文字
	 * @param btnclose            关闭button文字
	 * @param updateclickListener 更新监听
	 */
	public synchronized void showUpdateDialogWithCancel(Context ctx, String title,
														String content, String btnupdate,
														String btnclose,
														View.OnClickListener updateclickListener) {
		// Like showUpdateDialog, but the body is plain text, the close button is wired here, and
		// the themed builder is used.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx, StyleIds.report_dialog_bg);
		builder.setInverseBackgroundForced(false);
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View contentView = inflater.inflate(LayoutRes.dialog_update, null);
		Button updateBtn = (Button) contentView.findViewById(ViewIdRes.dialog_update_btn);
		Button closeBtn = (Button) contentView.findViewById(ViewIdRes.dialog_update_close_bt);
		TextView tvTitle = (TextView) contentView.findViewById(ViewIdRes.update_title);
		TextView tvContent = (TextView) contentView.findViewById(ViewIdRes.update_context);
		alertDialog = builder.create();
		alertDialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
		alertDialog.setCancelable(false);
		tvTitle.setText(title);
		tvContent.setText(content);
		updateBtn.setOnClickListener(updateclickListener);
		updateBtn.setText(btnupdate);
		final AlertDialog updateDialog = alertDialog;
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this update dialog, whatever alertDialog holds by then.
				updateDialog.dismiss();
			}
		});
		closeBtn.setText(btnclose);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(contentView);
		WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
		p.width = ViewGroup.LayoutParams.MATCH_PARENT;
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		alertDialog.getWindow().setAttributes(p);
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		alertDialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示Toast
	 *
	 * @param text 内容
	 */
	public void showToast(CharSequence text) {
		ToastHelper.show(this, text);
	}

	/**
	 * 返回
	 */
	public void back(View view) {
		this.finish();
	}

	@Override
	public boolean postDelayed(Runnable runnable, long delayMillis) {
		// Both delayed-post helpers delegate to HandlerUtil with this activity as context, and
		// return its result unchanged.
		return HandlerUtil.postDelayed(this, runnable, delayMillis);
	}

	public boolean postDelayedOnUi(Runnable action, long delayMillis) {
		return HandlerUtil.postDelayedOnUi(this, action, delayMillis);
	}

	public void hideKeyboard(View view) {
		KeyboardUtils.hideKeyboard(this, view);
	}

	public IntentFilter getGattIntentFilter() {
		// These action strings must match the cases in gattReceiver exactly. onCreate registers
		// the receiver with this filter.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UART.ACTION_GATT_CONNECTED");
		intentFilter.addAction("UART.ACTION_GATT_DISCONNECTED");
		return intentFilter;
	}

	public ImmersionBar createImmersionBar() {
		// Status and navigation bars both take ColorResources.bg_header. Dark status-bar text
		// follows isStatusBarDarkFont, read once when the bar is built.
		return ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(this.isStatusBarDarkFont())
				.navigationBarColor(ColorResources.bg_header).statusBarColor(ColorResources.bg_header)
				.autoDarkModeEnable(true, 0.2f);
	}

	public ViewGroup getContentView() {
		// android.R.id.content is the framework container that holds whatever layout the subclass
		// sets.
		return (ViewGroup) this.findViewById(android.R.id.content);
	}

	// 传给沉浸式状态栏构建器的参数，子类可重写
	public boolean isStatusBarDarkFont() {
		return true;
	}

	// 返回 false 时 onCreate 不初始化沉浸式状态栏
	public boolean isHeaderEnabled() {
		return true;
	}

	public ImmersionBar getImmersionBar() {
		// Built once and cached; isStatusBarDarkFont is consulted only on that first build.
		if (this.immersionBar == null) {
			this.immersionBar = this.createImmersionBar();
		}
		return this.immersionBar;
	}

	public TextView setHeaderTitle(String text) {
		// Requires the subclass layout to contain header_title. Otherwise findViewById returns
		// null and setText throws a NullPointerException; the other header helpers need their
		// button ids in the same way.
		TextView headerTitle = (TextView) this.findViewById(ViewIdRes.header_title);
		headerTitle.setText(text);
		return headerTitle;
	}

	/**
	 * 隐藏左侧菜单按钮
	 */
	public void hideLeftButton() {
		ImageButton leftButton = (ImageButton) this.findViewById(ViewIdRes.header_left_button);
		leftButton.setVisibility(View.GONE);
	}

	/**
	 * 隐藏右侧菜单按钮
	 */
	public void hideRightButton() {
		ImageButton rightButton = (ImageButton) this.findViewById(ViewIdRes.header_right_button);
		rightButton.setVisibility(View.GONE);
	}

	/**
	 * 设置左侧返回按钮
	 */
	public void setLeftButtonBack() {
		// finishActivity ignores its view and calls finish, so this has the same effect as back.
		this.setHeaderLeftButton(this::finishActivity);
	}

	/**
	 * 设置左侧菜单按钮事件
	 */
	public ImageButton setHeaderLeftButton(View.OnClickListener listener) {
		ImageButton leftButton = (ImageButton) this.findViewById(ViewIdRes.header_left_button);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(listener);
		return leftButton;
	}

	/**
	 * icon must be a drawable resource id. The button is made visible even if an earlier
	 * hideRightButton call hid it.
	 */
	public ImageButton setHeaderRightButton(int icon, View.OnClickListener listener) {
		ImageButton rightButton = (ImageButton) this.findViewById(ViewIdRes.header_right_button);
		rightButton.setImageResource(icon);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(listener);
		return rightButton;
	}

	public void showKeyboard(View view) {
		KeyboardUtils.showKeyboard(this, view);
	}

	public void setContentClickHideKeyboard() {
		// hideKeyboardOnClick receives only clicks on the container itself, not clicks consumed by
		// child views.
		this.getContentView().setOnClickListener(this::hideKeyboardOnClick);
	}

	public void toggleSoftInput(View view) {
		KeyboardUtils.toggleSoftInput(this, view);
	}

	/**
	 * dismiss AlertDialog
	 */
	public synchronized void dismissAlertDialog() {
		// Does nothing when no dialog is stored. Otherwise it dismisses the dialog if it is
		// showing and nulls the field, so repeated calls are no-ops.
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
		}
	}

	/**
	 * dismiss loading Dialog
	 */
	public synchronized void dismissLoadingDialog() {
		// Same pattern as dismissAlertDialog. onDestroy relies on it being harmless when no
		// loading dialog exists.
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}
}
