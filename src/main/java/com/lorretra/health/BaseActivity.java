/*
 * Serves as the parent activity for the app's screens, bundling event-bus registration, a
 * local-broadcast receiver for connection-state changes, header setup helpers, several dialog
 * builders, Gson conversion helpers and a battery icon selector. onCreate registers the activity
 * on the event bus and the receiver with LocalBroadcastManager, and onDestroy undoes both, so
 * subclasses overriding either must call super. The receiver turns four connection actions into
 * bus events, which reach subscribers such as onEvent overrides. Loading and message dialogs are
 * tracked in two fields so their show and hide methods pair up, and the synchronized methods among
 * them share the activity's lock.
 */
package com.lorretra.health;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorretra.health.manager.EventConst;
import event.EventBus;
import org.greenrobot.eventbus.Subscribe;
import prefs.PrefsHelper;

/**
 * Sets no layout of its own; the header helpers below look up views that a subclass's layout must
 * supply after it calls setContentView.
 */
public class BaseActivity extends Activity {

    protected Typeface tfLight;
    /**
     * Currently shown loading dialog, or null; showLoading replaces it and hideLoading dismisses
     * and clears it.
     */
    private Dialog loadingDialog;

    /**
     * Most recent message dialog built by the tracked showMessageDialog overloads, or null;
     * hideMessageDialog dismisses and clears it. The overload taking only a close-button label
     * keeps its dialog in a local, so that dialog is never stored here.
     */
    private AlertDialog messageDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here and unregistering in onDestroy keeps the activity on the bus for
        // exactly its created lifetime.
        EventBus.getInstance().getEventBus().register(this);

        // The receiver field is initialized during construction, so it already exists here; the
        // filter limits delivery to the four connection actions.
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothStateChangeReceiver, bluetoothStateChangeIntentFilter());
    }

    /**
     * Base handler for String events on the bus; it only logs, and subclasses override it to
     * react.
     */
    @Subscribe
    public void onEvent(String string) {
        Log.d("Event", "default fragment event handler");
    }

    public void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessageLong(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Takes a View so it can be wired directly as a click handler; it finishes the activity and
     * ignores the view.
     */
    public void back(View v) {
        finish();
    }

    @Override
    protected  void onDestroy() {
        super.onDestroy();

        // Must mirror the registration in onCreate; a subclass that skips super.onDestroy leaves
        // the activity registered.
        EventBus.getInstance().getEventBus().unregister(this);

        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothStateChangeReceiver);
    }

    /**
     * Shows a centered dialog with a title, detail text and an optional image, where img is a
     * drawable resource id and 0 hides the image. The close button only dismisses.
     */
    public void showAlert(final Context context, String title, int img, String detail) {
        final Dialog dialog = new Dialog(context, R.style.dialog_confirm);//创建Dialog并设置样式主题
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.PopupAnimation);
        View v = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);//得到加载view
        TextView textview = (TextView)v.findViewById(R.id.alert_title);
        textview.setText(title);
        if (img != 0) {
            ImageView imageView = (ImageView)v.findViewById(R.id.alert_image);
            imageView.setImageResource(img);
        } else {
            ImageView imageView = (ImageView)v.findViewById(R.id.alert_image);
            imageView.setVisibility(View.GONE);

        }
        TextView textview2 = (TextView)v.findViewById(R.id.alert_detail);
        textview2.setText(detail);
        Button confirmButton = (Button)v.findViewById(R.id.alert_close);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setContentView(v);
        // Size is set after show() so the live window picks it up. Width and height come from this
        // activity's display, not from context: a 1080 by 1920 display gives an 880 by 1620
        // dialog.
        dialog.show();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        lp.width = display.getWidth() - 200;
        lp.height = display.getHeight() - 300;

        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shows a confirm/cancel prompt. Only cancel dismisses; confirmListener receives the clicked
     * button, not the dialog, so the prompt stays open after confirm unless the listener's own
     * code removes it.
     */
    public void showDialog(Context context, String titleString, View.OnClickListener confirmListener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_confirm);//创建Dialog并设置样式主题
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.PopupAnimation);
        final View v = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);//得到加载view
        TextView textview = (TextView)v.findViewById(R.id.dialog_prompt_title);
        textview.setText(titleString);
        Button confirmButton = (Button)v.findViewById(R.id.dialog_prompt_confirm);
        confirmButton.setOnClickListener(confirmListener);
        Button cancelButton = (Button)v.findViewById(R.id.dialog_prompt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setContentView(v);
        dialog.show();
    }

    /**
     * Shows a title and body text with a single close button, reusing the dialog_prompt_cancel id
     * inside the dialog_content layout.
     */
    public void showDetailsDialog(final Context context, String title, String subTitle) {
        final Dialog dialog = new Dialog(context, R.style.dialog_confirm);//创建Dialog并设置样式主题
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.PopupAnimation);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_content, null);//得到加载view
        TextView textView = (TextView)v.findViewById(R.id.dialog_title);
        TextView contentView = (TextView)v.findViewById(R.id.dialog_content);
        textView.setText(title);
        contentView.setText(subTitle);
        Button cancelButton = (Button)v.findViewById(R.id.dialog_prompt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setContentView(v);
        dialog.show();
    }

    /**
     * These header helpers call findViewById on the activity's content, so they work only after
     * setContentView with a layout holding the header ids; otherwise the lookup returns null and
     * the next call throws.
     */
    public TextView initTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.header_title);
        tv.setText(title);
        return tv;
    }
    /**
     * Default back button: the green back icon on the left, finishing the activity on tap.
     */
    public void initBackButton() {
        initLeftButton(R.drawable.icon_back_green,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.finish();
            }
        });
    }

    public void initBackButton(View.OnClickListener listener) {
        initLeftButton(R.drawable.icon_back_green,listener);
    }

    /**
     * Text variant: shows the right header button with a label, while the other overload sets a
     * background image instead. Both return the button for further styling.
     */
    public Button initRightButton(String title, View.OnClickListener listener) {
        Button btn = (Button) findViewById(R.id.header_right_button);
        btn.setVisibility(View.VISIBLE);
        btn.setText(title);
        btn.setOnClickListener(listener);
        return btn;
    }

    public Button initRightButton(int bgRes, View.OnClickListener listener) {
        Button btn = (Button) findViewById(R.id.header_right_button);
        btn.setBackgroundResource(bgRes);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
        return btn;
    }

    public Button initLeftButton(int bgRes, View.OnClickListener listener) {
        Button btn = (Button) findViewById(R.id.header_left_button);
        btn.setBackgroundResource( bgRes);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
        return btn;
    }
    /**
     * Dismisses any loading dialog already showing before building a new one, so at most one is
     * tracked. A null title hides the title view. Back presses and outside touches cannot cancel
     * it, so hideLoading is how this class removes it.
     */
    public synchronized void showLoading(String title) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);//得到加载view
        TextView textview = (TextView)v.findViewById(R.id.dialog_loading_title);
        if (title != null) {
            textview.setVisibility(View.VISIBLE);
            textview.setText(title);
        } else {
            textview.setVisibility(View.GONE);
        }
        loadingDialog = new Dialog(this, R.style.dialog_loading);//创建Dialog并设置样式主题
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);
        loadingDialog.show();
    }
    /**
     * Its close button runs close_listener and does not dismiss by itself; the dialog is stored in
     * messageDialog so that listener can close it through hideMessageDialog.
     */
    public synchronized void showMessageDialog(final Context context,String title,String content,String close_bt,View.OnClickListener close_listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.report_dialog_bg);
        builder.setInverseBackgroundForced(false);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        TextView title_tx = (TextView)v.findViewById(R.id.report_title);
        TextView alert_context = (TextView)v.findViewById(R.id.report_context);
        Button close_btn = (Button) v.findViewById(R.id.report_close_bt);
        messageDialog = builder.create();
        messageDialog.getWindow().setBackgroundDrawableResource(R.drawable.report_bg);
        title_tx.setText(title);
        alert_context.setText(content);
        close_btn.setText(close_bt);
        // The custom view is installed after show(), once AlertDialog has built its default
        // content, so it replaces that content; width, height, gravity and animation are then set
        // on the live window.
        messageDialog.show();
        messageDialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params =messageDialog.getWindow().getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        messageDialog.getWindow().setAttributes(params);
        messageDialog.getWindow().setGravity(Gravity.CENTER);
        messageDialog.getWindow().setWindowAnimations(R.style.AnimTop);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        close_btn.setOnClickListener(close_listener);
    }
    /**
     * Self-closing variant: the close button dismisses the local dialog. It is not stored in
     * messageDialog, so hideMessageDialog cannot close it.
     */
    public synchronized void showMessageDialog(final Context context,String title,String content,String close_bt){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.report_dialog_bg);
        builder.setInverseBackgroundForced(false);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
        TextView title_tx = (TextView)v.findViewById(R.id.report_title);
        TextView alert_context = (TextView)v.findViewById(R.id.report_context);
        Button close_btn = (Button) v.findViewById(R.id.report_close_bt);
        final AlertDialog alertDialog1 = builder.create();
        alertDialog1.getWindow().setBackgroundDrawableResource(R.drawable.report_bg);
        title_tx.setText(title);
        alert_context.setText(content);
        close_btn.setText(close_bt);
        alertDialog1.show();
        alertDialog1.getWindow().setContentView(v);
        WindowManager.LayoutParams params =alertDialog1.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        alertDialog1.getWindow().setAttributes(params);
        alertDialog1.getWindow().setGravity(Gravity.CENTER);
        alertDialog1.getWindow().setWindowAnimations(R.style.AnimTop);
        alertDialog1.setCancelable(false);
        alertDialog1.setCanceledOnTouchOutside(false);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
    }
    /**
     * Two-button variant in which confirm runs the caller's listener and cancel dismisses the
     * dialog.
     */
    public synchronized void showMessageDialog(Context context, String contentTitle, String contentText,
                                               String confirm, String cancel, View.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.report_dialog_bg);
        builder.setInverseBackgroundForced(false);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        Button on_bt = (Button)v.findViewById(R.id.dialog_update_btn);
        Button no_bt = (Button)v.findViewById(R.id.dialog_update_close_bt);
        TextView update_title = (TextView)v.findViewById(R.id.update_title);
        TextView update_context = (TextView)v.findViewById(R.id.update_context);
        messageDialog = builder.create();
        messageDialog.getWindow().setBackgroundDrawableResource(R.drawable.report_bg);
        messageDialog.setCancelable(false);
        update_title.setText(contentTitle);
        update_context.setText(contentText);
        on_bt.setOnClickListener(confirmListener);
        on_bt.setText(confirm);
        // Captured so cancel closes this dialog even if a later call replaces messageDialog with a
        // newer one.
        final AlertDialog thisDialog = messageDialog;
        no_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thisDialog.dismiss();
            }
        });

        no_bt.setText(cancel);
        messageDialog.show();
        messageDialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params =messageDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        messageDialog.getWindow().setAttributes(params);
        messageDialog.getWindow().setGravity(Gravity.CENTER);
        messageDialog.getWindow().setWindowAnimations(R.style.AnimTop);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Both buttons run caller listeners and neither dismisses by itself; callers close it with
     * hideMessageDialog, which targets the latest dialog stored in messageDialog.
     */
    public synchronized void showMessageDialog(Context context, String contentTitle, String contentText,
                                               String confirm, String cancel, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.report_dialog_bg);
        builder.setInverseBackgroundForced(false);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        Button on_bt = (Button)v.findViewById(R.id.dialog_update_btn);
        Button no_bt = (Button)v.findViewById(R.id.dialog_update_close_bt);
        TextView update_title = (TextView)v.findViewById(R.id.update_title);
        TextView update_context = (TextView)v.findViewById(R.id.update_context);
        messageDialog = builder.create();
        messageDialog.getWindow().setBackgroundDrawableResource(R.drawable.report_bg);
        messageDialog.setCancelable(false);
        update_title.setText(contentTitle);
        update_context.setText(contentText);
        on_bt.setOnClickListener(confirmListener);
        on_bt.setText(confirm);
        no_bt.setOnClickListener(cancelListener);
        no_bt.setText(cancel);
        messageDialog.show();
        messageDialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params =messageDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        messageDialog.getWindow().setAttributes(params);
        messageDialog.getWindow().setGravity(Gravity.CENTER);
        messageDialog.getWindow().setWindowAnimations(R.style.AnimTop);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog_update_btn button runs confirmListener and shows the confirm text; the close
     * button runs cancelListener and shows the cancel text.
     */
    @SuppressLint("ResourceType")
    public synchronized void showMessageDialog(Context context, String contentTitle, SpannableString text,
                                               String confirm, String cancel, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // Built without the report_dialog_bg theme used by the other overloads; the background
        // drawable below is still applied.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        Button on_bt = (Button)v.findViewById(R.id.dialog_update_btn);
        Button no_bt = (Button)v.findViewById(R.id.dialog_update_close_bt);
        TextView update_title = (TextView)v.findViewById(R.id.update_title);
        TextView update_context = (TextView)v.findViewById(R.id.update_context);
        messageDialog = builder.create();
        messageDialog.getWindow().setBackgroundDrawableResource(R.drawable.report_bg);
        messageDialog.setCancelable(false);
        update_title.setText(contentTitle);
        // LinkMovementMethod lets clickable spans inside the SpannableString respond to taps;
        // without it they render but do nothing.
        update_context.setMovementMethod(LinkMovementMethod.getInstance());
        update_context.setText(text);
        on_bt.setOnClickListener(confirmListener);
        on_bt.setText(confirm);
        no_bt.setOnClickListener(cancelListener);
        // Reads the color resource as a string and parses it with Color.parseColor, which expects
        // text such as a #RRGGBB value.
        no_bt.setTextColor(Color.parseColor(getString(R.color.white)));
        no_bt.setText(cancel);
        messageDialog.show();
        messageDialog.getWindow().setContentView(v);
        WindowManager.LayoutParams params =messageDialog.getWindow().getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        messageDialog.getWindow().setAttributes(params);
        messageDialog.getWindow().setGravity(Gravity.CENTER);
        messageDialog.getWindow().setWindowAnimations(R.style.AnimTop);
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Dismisses only if the dialog is still showing and clears the field whenever it is set, so
     * repeated calls are harmless and a later show starts fresh.
     */
    public synchronized void hideMessageDialog() {
        if (messageDialog != null) {
            if (messageDialog.isShowing()) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
    }

    /**
     * Same pattern as hideMessageDialog, applied to the loading dialog; the shared lock orders it
     * against showLoading.
     */
    public synchronized void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * Serializes any object to JSON with a fresh Gson instance; a null argument yields the text
     * null, and an exception during serialization yields a null reference instead.
     */
    public static String ObjectToString(Object obj) {
        try {
            Gson gson = new GsonBuilder().create();
            return gson.toJson(obj);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses JSON into an instance of clazz, returning null for a null string or any parse
     * failure; callers cast the result, e.g. (Foo) StringToObject(json, Foo.class).
     */
    public static Object StringToObject(String str,Class clazz) {
        if (str == null) {
            return null;
        }
        try {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(str, clazz);
        } catch (Exception e) {
            return null;
        }
    }
    ///////////////////////////////////////////////// bluetooth
    private final BroadcastReceiver bluetoothStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Two independent if/else chains compare with exact equals, so
            // USBUART.ACTION_GATT_CONNECTED matches only the second chain and posts a
            // UartStateChangeEvent, while the UART actions post a BluetoothStateChangeEvent. Each
            // event carries the action string itself as data.
            final String action = intent.getAction();

            if (action.equals("UART.ACTION_GATT_CONNECTED")) {
                EventBus.getInstance().post(new EventConst.BluetoothStateChangeEvent().setData("UART.ACTION_GATT_CONNECTED"));
            } else if (action.equals("UART.ACTION_GATT_DISCONNECTED")) {
                EventBus.getInstance().post(new EventConst.BluetoothStateChangeEvent().setData("UART.ACTION_GATT_DISCONNECTED"));
            }
            if (action.equals("USBUART.ACTION_GATT_CONNECTED")) {
                EventBus.getInstance().post(new EventConst.UartStateChangeEvent().setData("USBUART.ACTION_GATT_CONNECTED"));
            } else if (action.equals("USBUART.ACTION_GATT_DISCONNECTED")) {
                EventBus.getInstance().post(new EventConst.UartStateChangeEvent().setData("USBUART.ACTION_GATT_DISCONNECTED"));
            }
        }
    };

    /**
     * Builds a new filter on each call, listing the same four actions onReceive checks; a new
     * action must be added both here and in onReceive to be delivered and handled.
     */
    public IntentFilter bluetoothStateChangeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("UART.ACTION_GATT_CONNECTED");
        intentFilter.addAction("UART.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("USBUART.ACTION_GATT_CONNECTED");
        intentFilter.addAction("USBUART.ACTION_GATT_DISCONNECTED");
        return intentFilter;
    }

    /**
     * When connected, picks a battery icon from the stored PREF_BATTERY level, read with 0 as the
     * fallback; when disconnected, shows the broken-bluetooth icon.
     */
    public void showPower(ImageView powerView, boolean isConnected) {
        if (isConnected) {
            int power = PrefsHelper.getInt(this, "PREF_BATTERY", 0);
            // Upper bounds are inclusive: 20 selects power_1, 21 selects power_2, 100 selects
            // power_5. A level below 0 or above 100 matches no branch and leaves the previous
            // background in place.
            if (power >= 0 && power <= 20) {
                powerView.setBackgroundResource(R.drawable.power_1);
            } else if (power > 20 && power <= 40) {
                powerView.setBackgroundResource(R.drawable.power_2);
            } else if (power > 40 && power <= 60) {
                powerView.setBackgroundResource(R.drawable.power_3);
            } else if (power > 60 && power <= 80) {
                powerView.setBackgroundResource(R.drawable.power_4);
            } else if (power > 80 && power <= 100) {
                powerView.setBackgroundResource(R.drawable.power_5);
            }
        } else {
            powerView.setBackgroundResource(R.drawable.icon_bluetooth_break);
        }
    }
}
