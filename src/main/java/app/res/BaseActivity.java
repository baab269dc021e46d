/*
 * Base for the app's screens: it joins each activity to the Bluetooth event flow and supplies
 * shared dialog, header, toast, keyboard and status-bar helpers. onCreate registers the activity
 * on the event bus and a local broadcast receiver whose filter admits three UART action strings;
 * the receiver reposts each as a BluetoothEvent, and onDestroy undoes both registrations. The
 * loading dialog and the latest tracked alert dialog live in fields so the synchronized dismiss
 * methods can close them from anywhere in the activity. Header helpers look up shared header views
 * by id, so they need a layout that contains them.
 */
package app.res;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.Subscribe;

import event.BluetoothEvent;
import event.EventBus;

import app.ble.ToastHelper;
import app.resource.DrawableRes;
import app.ble.UiContext;

import helper.DelayedRunner;
import helper.HandlerUtils;
import keyboard.KeyboardUtils;
import helper.MainThreadPoster;

public abstract class BaseActivity extends Activity implements UiContext, DelayedRunner,
    MainThreadPoster {
  /**
   * Latest dialog from showUpdateDialog, showReportDialogWithListener or
   * showDualButtonUpdateDialog, each of which replaces the reference. showReportDialog and
   * showConfirmDialog keep their dialogs local, so dismissAlertDialog cannot reach those.
   */
  public AlertDialog alertDialog;

  /**
   * At most one loading dialog is tracked: showLoadingDialog closes any existing one first, and
   * dismissLoadingDialog clears the field back to null.
   */
  public Dialog loadingDialog;

  /**
   * Null until getImmersionBar first runs.
   */
  public ImmersionBar immersionBar;

  /**
   * Null until onCreate sets it.
   */
  public Typeface typeface;

  // Forwards the Bluetooth UART connection broadcasts to the event bus.
  public final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
    // Each of the three matched actions becomes a BluetoothEvent carrying the action string, so
    // subscribers tell connect, disconnect and notification apart by that string. The filter from
    // createConnectionIntentFilter admits only these three, so this registration never leads to
    // the default branch.
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      switch (action) {
        case "UART.ACTION_GATT_CONNECTED":
          EventBus.getInstance().post(new BluetoothEvent().create(action));
          break;
        case "UART.ACTION_GATT_DISCONNECTED":
          EventBus.getInstance().post(new BluetoothEvent().create(action));
          break;
        case "ACTION_NOTIFICATION":
          EventBus.getInstance().post(new BluetoothEvent().create(action));
          break;
        default:

      }
    }
  };

  /**
   * Subclasses override this to get light status-bar icons; it is read only when
   * createImmersionBar builds the bar.
   */
  public boolean isStatusBarDarkFont() {
    return true;
  }

  /**
   * The view argument is ignored; the signature matches View.OnClickListener so initBackButton can
   * pass this method as a reference.
   */
  private void closeActivity(View v) {
    finish();
  }

  /**
   * Hides the keyboard for whichever view holds focus; getCurrentFocus returns null when nothing
   * is focused.
   */
  private void hideKeyboardOnRootClick(View v) {
    hideKeyboard(getCurrentFocus());
  }

  /**
   * Builds a centred dialog that only its cancel button closes. The dialog stays local, so
   * dismissAlertDialog cannot close it, and its layout and theme come from the given context
   * rather than from this activity.
   */
  public void showConfirmDialog(final Context context, String title, String message) {
    final Dialog dialog = new Dialog(context, StyleIds.dialog_confirm);
    Window w = dialog.getWindow();
    w.setGravity(android.view.Gravity.CENTER);
    w.setWindowAnimations(StyleIds.PopupAnimation);
    View v =
        LayoutInflater.from(context).inflate(LayoutRes.dialog_content, null);
    TextView textTitle = v.findViewById(IdRes.dialog_title);
    TextView content = v.findViewById(IdRes.dialog_content);
    textTitle.setText(title);
    content.setText(message);
    Button cancel = v.findViewById(IdRes.dialog_prompt_cancel);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    w.setContentView(v);
    dialog.show();
  }

  /**
   * Replaces any loading dialog still showing with a new one. A null title hides the title view
   * instead of showing empty text. The dialog ignores back presses and outside taps, so it stays
   * until dismissLoadingDialog runs.
   */
  public synchronized void showLoadingDialog(String title) {
    if (this.loadingDialog != null) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
    View view =
        LayoutInflater.from(this).inflate(LayoutRes.dialog_loading, null);
    TextView textTitle = view.findViewById(IdRes.dialog_loading_title);
    if (title != null) {
      textTitle.setVisibility(View.VISIBLE);
      textTitle.setText(title);
    } else {
      textTitle.setVisibility(View.GONE);
    }
    this.loadingDialog = new Dialog(this, StyleIds.dialog_loading);
    this.loadingDialog.setCancelable(false);
    this.loadingDialog.setCanceledOnTouchOutside(false);
    this.loadingDialog.setContentView(view);
    this.loadingDialog.show();
  }

  /**
   * Shows a full-width update dialog and tracks it in alertDialog. LinkMovementMethod makes
   * clickable spans inside content respond to taps. Neither button closes the dialog here, and
   * back presses and outside taps are ignored, so the passed listeners have to close it, for
   * example through dismissAlertDialog.
   */
  public synchronized void showUpdateDialog(Context context, String title, SpannableString content,
      String sure, String cancel, View.OnClickListener closeListener,
      View.OnClickListener onClickListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    View view = LayoutInflater.from(context)
        .inflate(LayoutRes.dialog_update, null);
    Button dialog_update_btn = view
        .findViewById(IdRes.dialog_update_btn);
    Button dialog_update_close_bt = view
        .findViewById(IdRes.dialog_update_close_bt);
    TextView update_title = view.findViewById(IdRes.update_title);
    TextView update_context = view.findViewById(IdRes.update_context);
    this.alertDialog = builder.create();
    this.alertDialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
    this.alertDialog.setCancelable(false);
    update_title.setText(title);
    update_context.setMovementMethod(LinkMovementMethod.getInstance());
    update_context.setText(content);
    dialog_update_btn.setOnClickListener(onClickListener);
    dialog_update_btn.setText(sure);
    dialog_update_close_bt.setOnClickListener(closeListener);
    // The colour resource is read as its "#aarrggbb" text form and parsed back.
    dialog_update_close_bt.setTextColor(Color.parseColor(getString(ColorIds.white)));
    dialog_update_close_bt.setText(cancel);
    // The custom view goes in after show(), because show() installs the AlertDialog's own layout
    // into the window and would replace any view set earlier; the size settings below then apply
    // to this view.
    this.alertDialog.show();
    this.alertDialog.getWindow().setContentView(view);
    WindowManager.LayoutParams params = this.alertDialog.getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    this.alertDialog.getWindow().setAttributes(params);
    this.alertDialog.getWindow().setGravity(android.view.Gravity.CENTER);
    this.alertDialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
    this.alertDialog.setCancelable(false);
    this.alertDialog.setCanceledOnTouchOutside(false);
  }

  /**
   * Shows a one-button report dialog whose close button dismisses it. The dialog is a local and is
   * not stored in alertDialog, so that button is the only way to close it.
   */
  public synchronized void showReportDialog(Context context, String title, String content,
      String closeText) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.report_dialog_bg);
    builder.setInverseBackgroundForced(false);
    View reportView = LayoutInflater.from(context)
        .inflate(LayoutRes.dialog_report, null);
    TextView tv_title = reportView.findViewById(IdRes.report_title);
    TextView tv_context = reportView.findViewById(IdRes.report_context);
    Button report_close_bt = reportView.findViewById(IdRes.report_close_bt);
    AlertDialog dialog = builder.create();
    dialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
    tv_title.setText(title);
    tv_context.setText(content);
    report_close_bt.setText(closeText);
    dialog.show();
    dialog.getWindow().setContentView(reportView);
    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    dialog.getWindow().setAttributes(params);
    dialog.getWindow().setGravity(android.view.Gravity.CENTER);
    dialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    report_close_bt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Uses the same report layout as showReportDialog, but stores the dialog in alertDialog and lets
   * the close button run only the caller's listener. Because back presses and outside taps are
   * ignored, that listener has to close the dialog, for example with dismissAlertDialog.
   */
  public synchronized void showReportDialogWithListener(Context context, String title,
      String content, String closeText, View.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.report_dialog_bg);
    builder.setInverseBackgroundForced(false);
    View reportView = LayoutInflater.from(context)
        .inflate(LayoutRes.dialog_report, null);
    TextView tv_title = reportView.findViewById(IdRes.report_title);
    TextView tv_context = reportView.findViewById(IdRes.report_context);
    Button report_close_bt = reportView.findViewById(IdRes.report_close_bt);
    this.alertDialog = builder.create();
    this.alertDialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
    tv_title.setText(title);
    tv_context.setText(content);
    report_close_bt.setText(closeText);
    this.alertDialog.show();
    this.alertDialog.getWindow().setContentView(reportView);
    WindowManager.LayoutParams params = this.alertDialog.getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    this.alertDialog.getWindow().setAttributes(params);
    this.alertDialog.getWindow().setGravity(android.view.Gravity.CENTER);
    this.alertDialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
    this.alertDialog.setCancelable(false);
    this.alertDialog.setCanceledOnTouchOutside(false);
    report_close_bt.setOnClickListener(listener);
  }

  /**
   * Update dialog with plain-text content, so links are not made tappable. The confirm button runs
   * the caller's listener; the close button dismisses through the alertDialog field.
   */
  public synchronized void showDualButtonUpdateDialog(Context context, String title, String content,
      String sure, String cancel, View.OnClickListener onClickListener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.report_dialog_bg);
    builder.setInverseBackgroundForced(false);
    View view = LayoutInflater.from(context)
        .inflate(LayoutRes.dialog_update, null);
    Button dialog_update_btn = view
        .findViewById(IdRes.dialog_update_btn);
    Button dialog_update_close_bt = view
        .findViewById(IdRes.dialog_update_close_bt);
    TextView update_title = view.findViewById(IdRes.update_title);
    TextView update_context = view.findViewById(IdRes.update_context);
    this.alertDialog = builder.create();
    this.alertDialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
    this.alertDialog.setCancelable(false);
    update_title.setText(title);
    update_context.setText(content);
    dialog_update_btn.setOnClickListener(onClickListener);
    dialog_update_btn.setText(sure);
    dialog_update_close_bt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        BaseActivity.this.alertDialog.dismiss();
      }
    });
    dialog_update_close_bt.setText(cancel);
    this.alertDialog.show();
    this.alertDialog.getWindow().setContentView(view);
    WindowManager.LayoutParams params = this.alertDialog.getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    this.alertDialog.getWindow().setAttributes(params);
    this.alertDialog.getWindow().setGravity(android.view.Gravity.CENTER);
    this.alertDialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
    this.alertDialog.setCancelable(false);
    this.alertDialog.setCanceledOnTouchOutside(false);
  }

  public void showToast(CharSequence message) {
    ToastHelper.show(this, message);
  }

  public void showLongToast(CharSequence message) {
    ToastHelper.showLong(this, message);
  }

  /**
   * Finishes the activity; the View parameter lets it serve as a click handler and is ignored.
   */
  public void back(View view) {
    finish();
  }

  /**
   * Fulfils DelayedRunner by handing this activity, the action and the delay to HandlerUtils and
   * returning its result.
   */
  @Override
  public boolean postDelayed(Runnable action, long delay) {
    return HandlerUtils.postDelayed(this, action, delay);
  }

  public void hideKeyboard(View v) {
    KeyboardUtils.hide(this, v);
  }

  /**
   * These action strings must match the cases in connectionReceiver; an action added only here
   * would reach onReceive and be dropped by its default branch.
   */
  public IntentFilter createConnectionIntentFilter() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("UART.ACTION_GATT_CONNECTED");
    intentFilter.addAction("UART.ACTION_GATT_DISCONNECTED");
    intentFilter.addAction("ACTION_NOTIFICATION");
    return intentFilter;
  }

  /**
   * Only configures the bar; nothing is applied until init(), which onCreate calls through
   * getImmersionBar. The status bar and the navigation bar both take the bg_header colour.
   */
  public ImmersionBar createImmersionBar() {
    return ImmersionBar.with(this)
        .fitsSystemWindows(true)
        .statusBarDarkFont(isStatusBarDarkFont())
        .navigationBarColor(ColorIds.bg_header)
        .statusBarColor(ColorIds.bg_header)
        .autoDarkModeEnable(true, 0.2f);
  }

  /**
   * android.R.id.content is the frame that receives each setContentView layout.
   */
  public ViewGroup getContentView() {
    return findViewById(android.R.id.content);
  }

  /**
   * Created on first call and cached. Later changes to isStatusBarDarkFont or the colours do not
   * reach the cached bar. Not synchronized, so call it from the main thread.
   */
  public ImmersionBar getImmersionBar() {
    if (this.immersionBar == null) {
      this.immersionBar = createImmersionBar();
    }
    return this.immersionBar;
  }

  /**
   * Needs a layout containing header_left_button; without it findViewById returns null and
   * setVisibility throws.
   */
  public void hideHeaderLeftButton() {
    ImageButton leftButton = findViewById(IdRes.header_left_button);
    leftButton.setVisibility(View.GONE);
  }

  /**
   * Does nothing when no loading dialog is tracked. A dialog that is already closed is not
   * dismissed again, but the field is still cleared.
   */
  public synchronized void dismissLoadingDialog() {
    if (this.loadingDialog != null) {
      if (this.loadingDialog.isShowing()) {
        this.loadingDialog.dismiss();
      }
      this.loadingDialog = null;
    }
  }

  /**
   * Same pattern as dismissLoadingDialog, applied to the tracked alert dialog only.
   */
  public synchronized void dismissAlertDialog() {
    if (this.alertDialog != null) {
      if (this.alertDialog.isShowing()) {
        this.alertDialog.dismiss();
      }
      this.alertDialog = null;
    }
  }

  /**
   * Order matters: super.onCreate runs first, then the event-bus and broadcast registrations that
   * onDestroy reverses. The root click listener sits on the content frame, so it remains when a
   * subclass later calls setContentView, which replaces only the frame's children. Subclasses that
   * override onCreate or onDestroy must call super to keep the registrations paired.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The light face the report charts label with.
    this.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    EventBus.getInstance().getEventBus().register(this);
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(this.connectionReceiver, createConnectionIntentFilter());
    if (shouldUseImmersionBar()) {
      getImmersionBar().init();
    }
    initRootClickListener();
  }

  public void onDestroy() {
    super.onDestroy();
    EventBus.getInstance().getEventBus().unregister(this);
    LocalBroadcastManager.getInstance(this)
        .unregisterReceiver(this.connectionReceiver);
    // Cancels any toast still on screen so it does not outlive the activity.
    ToastUtils.cancel();
  }

  @Subscribe
  public void onEvent(String message) {
  }

  public void hideHeaderRightButton() {
    ImageButton rightButton = findViewById(IdRes.header_right_button);
    rightButton.setVisibility(View.GONE);
  }

  public void initBackButton() {
    showHeaderLeftButton(this::closeActivity);
  }

  /**
   * Returns the button so callers can adjust it further; like hideHeaderLeftButton, it needs
   * header_left_button in the layout.
   */
  public ImageButton showHeaderLeftButton(View.OnClickListener listener) {
    ImageButton leftButton = findViewById(IdRes.header_left_button);
    leftButton.setVisibility(View.VISIBLE);
    leftButton.setOnClickListener(listener);
    return leftButton;
  }

  /**
   * resId is the image resource drawn on the button.
   */
  public ImageButton showHeaderRightButton(int resId, View.OnClickListener listener) {
    ImageButton rightButton = findViewById(IdRes.header_right_button);
    rightButton.setImageResource(resId);
    rightButton.setVisibility(View.VISIBLE);
    rightButton.setOnClickListener(listener);
    return rightButton;
  }

  public void showKeyboard(View v) {
    KeyboardUtils.show(this, v);
  }

  /**
   * Taps on bare areas of the content frame hide the keyboard; child views that handle their own
   * clicks consume the tap first.
   */
  public void initRootClickListener() {
    getContentView().setOnClickListener(this::hideKeyboardOnRootClick);
  }

  public void toggleSoftInput(View v) {
    KeyboardUtils.toggle(this, v);
  }

  public TextView setHeaderTitle(String text) {
    TextView titleView = findViewById(IdRes.header_title);
    titleView.setText(text);
    return titleView;
  }

  /**
   * Return false in a subclass to skip ImmersionBar setup in onCreate.
   */
  public boolean shouldUseImmersionBar() {
    return true;
  }

  /**
   * Delegates to HandlerUtils.postDelayedSafely with this activity and returns its result.
   */
  public boolean postDelayedSafely(Runnable action, long delay) {
    return HandlerUtils.postDelayedSafely(this, action, delay);
  }
}
