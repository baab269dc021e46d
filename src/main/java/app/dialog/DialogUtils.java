/*
 * Shows a two-button prompt from a custom layout and passes each button tap, with the dialog and
 * the tapped view, to a DialogClickListener. Neither button closes the dialog itself, so the
 * listener decides whether to dismiss it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Objects;

import app.res.LayoutRes;
import app.res.IdRes;

//自定义弹窗统一管理
public abstract class DialogUtils {
	//确定按钮点击监听
	public static void onOkClick(DialogClickListener listener, AlertDialog dialog, View v) {
		// Only forwards to the listener; a null listener throws here when the OK text is tapped.
		listener.onOk(dialog, v);
	}
	
	//取消按钮的点击监听
	public static void onCancelClick(DialogClickListener listener, AlertDialog dialog, View v) {
		listener.onCancel(dialog, v);
	}
	
	/**
	 * 展示提示对话框
	 *
	 * @param context       上下文
	 * @param title         标题
	 * @param message       消息
	 * @param ok            确定按钮文本
	 * @param cancel        取消按钮文本
	 * @param dialogClickListener 监听回调
	 */
	public static void showAlert(Context context, String title, String message, String ok, String cancel, DialogClickListener dialogClickListener) {
		// The builder keeps the context's default dialog theme and gets no title or message,
		// because the inflated view carries both.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		View view = LayoutInflater.from(context).inflate(LayoutRes.dialog_alert_title_layout, null);
		
		TextView tvTitle = view.findViewById(IdRes.alert_dialog_title_text);
		TextView tvMessage = view.findViewById(IdRes.alert_dialog_message_text);
		TextView tvOk = view.findViewById(IdRes.alert_dialog_ok_btn_text);
		TextView tvCancel = view.findViewById(IdRes.alert_dialog_cancel_btn_text);
		
		tvTitle.setText(title);
		tvMessage.setText(message);
		tvOk.setText(ok);
		tvCancel.setText(cancel);
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
		Window window = dialog.getWindow();
		// Throws NullPointerException if the shown dialog has no window, before any click handler
		// is attached.
		Objects.requireNonNull(window);
		window.setContentView(view);
		
		//ok按钮点击事件
		tvOk.setOnClickListener(v -> onOkClick(dialogClickListener, dialog, v));
		
		// Both lambdas capture the same dialog instance, so the listener can dismiss it from
		// either button.
		tvCancel.setOnClickListener(v -> onCancelClick(dialogClickListener, dialog, v));
	}
	
	//确定和取消点击回调
	public interface DialogClickListener {
		//确定
		void onOk(AlertDialog dialog, View view);
		
		//取消
		void onCancel(AlertDialog dialog, View view);
	}
	
}
