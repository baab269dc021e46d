/*
 * Builds and shows a modal dialog with a title, two labelled integer inputs and one confirm
 * button, then passes the two parsed numbers to a callback. show() inflates the layout, fills in
 * texts and hints, shows the dialog, installs the custom view and sizes the window. The confirm
 * button is the only way to close it: it calls the listener and then dismisses.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.resource.DrawableRes;
import app.res.LayoutRes;
import app.res.StyleIds;
import app.res.IdRes;

//校准参数对话框
public abstract class CalibrationDialog {

    /**
     * 校准参数对话框
     *
     * @param activity            上下文
     * @param title               标题
     * @param item1Title          第一项标题
     * @param item1Hint           第一项输入框的hint
     * @param item2Title          第二项标题
     * @param item2Hint           第二项输入框的hint
     * @param btnText             按钮上的文本
     * @param calibrationListener 确定按钮的点击监听
     */
    public static void show(Context activity, String title, String item1Title, int item1Hint, String item2Title, int item2Hint, String btnText, final CalibrationListener calibrationListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, StyleIds.report_dialog_bg);
        alertDialogBuilder.setInverseBackgroundForced(false);
        View view = LayoutInflater.from(activity).inflate(LayoutRes.bp_calibration_layout, null);
        TextView titleText = view.findViewById(IdRes.calibration_title_text);
        TextView item1TitleText = view.findViewById(IdRes.calibration_item1_title_text);
        final EditText item1Edittext = view.findViewById(IdRes.calibration_item1_edittext);
        TextView item2TitleText = view.findViewById(IdRes.calibration_item2_title_text);
        final EditText item2Edittext = view.findViewById(IdRes.calibration_item2_edittext);
        Button enterBtn = view.findViewById(IdRes.calibration_enter_button);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);
        titleText.setText(title);
        item1TitleText.setText(item1Title);
        // The hints are ints, so they go through setHint(int) and are looked up as string
        // resources, while the titles are set as plain text.
        item1Edittext.setHint(item1Hint);

        item2TitleText.setText(item2Title);
        item2Edittext.setHint(item2Hint);
        enterBtn.setText(btnText);
        alertDialog.show();
        // The custom view is set on the window after show(), so it replaces the layout the dialog
        // installs while showing and is not overwritten by it.
        alertDialog.getWindow().setContentView(view);
        //允许弹窗内的输入框弹出软键盘
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  // 设置宽度
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; // 设置高度
        alertDialog.getWindow().setAttributes(layoutParams);
        //设置dialog居中显示
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
        // With both cancel paths turned off, the back key and outside touches do nothing, so only
        // the confirm button closes the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        enterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These defaults reach the listener unless both fields hold text. If either field
                // is empty, neither is parsed, so first "5" with an empty second field gives
                // onConfirm(0, 0) and the dialog closes.
                int item1Value = 0;
                int item2Value = 0;

                if (!item1Edittext.getText().toString().equals("") && !item2Edittext.getText().toString().equals("")) {
                    // Text that is not a whole int, or is out of int range, is refused: the
                    // listener is then not called and the dialog stays open.
                    try {
                        item1Value = Integer.parseInt(item1Edittext.getText().toString());
                        item2Value = Integer.parseInt(item2Edittext.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
                calibrationListener.onConfirm(item1Value, item2Value);
                alertDialog.dismiss();
            }
        });
    }

    //校准回调监听
    public interface CalibrationListener {
        /**
         * The first input's value arrives as otaValue and the second input's value as ecgValue.
         */
        void onConfirm(int otaValue, int ecgValue);
    }
}
