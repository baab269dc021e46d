/*
 * Builds and shows a modal dialog with two numeric input fields, then hands both entered numbers
 * to a caller-supplied listener when its only button is pressed. The caller provides every visible
 * string plus the hint resource ids. The method inflates the layout, fills it, shows the dialog
 * and then replaces the dialog window's content with the inflated view. Nothing is returned, so
 * the listener is the only way the values leave.
 */
package com.lorretra.health.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.health.R;

public class CalibrationDialog {

    public static void showCalibration(Context context, String dialogTitle, String item1Title, int item1HintRstId, String item2Title, int item2HintRstId,String enterBtnText, CalibrationDialogOnclickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.report_dialog_bg);
        builder.setInverseBackgroundForced(false);
        View view = LayoutInflater.from(context).inflate(R.layout.bp_calibration_layout, null);

        TextView calibration_title_text = view.findViewById(R.id.calibration_title_text);
        TextView calibration_item1_title_text = view.findViewById(R.id.calibration_item1_title_text);
        EditText calibration_item1_edittext = view.findViewById(R.id.calibration_item1_edittext);
        TextView calibration_item2_title_text = view.findViewById(R.id.calibration_item2_title_text);
        EditText calibration_item2_edittext = view.findViewById(R.id.calibration_item2_edittext);
        Button calibration_enter_button = view.findViewById(R.id.calibration_enter_button);


        // The dialog is created without giving the view to the builder; the view is attached to
        // the window only after show().
        AlertDialog creat = builder.create();
        //设置Dialog背景
        creat.getWindow().setBackgroundDrawableResource(R.drawable.report_bg);
        //设置dialog内容
        calibration_title_text.setText(dialogTitle);
        calibration_item1_title_text.setText(item1Title);
        calibration_item1_edittext.setHint(item1HintRstId);
        calibration_item2_title_text.setText(item2Title);
        calibration_item2_edittext.setHint(item2HintRstId);
        calibration_enter_button.setText(enterBtnText);

        creat.show();
        creat.getWindow().setContentView(view);
        // Clearing these two flags lets the EditTexts take focus and raise the soft keyboard,
        // which an AlertDialog window otherwise blocks when its content is set directly.
        creat.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        //设置dialog宽高
        WindowManager.LayoutParams params = creat.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        creat.getWindow().setAttributes(params);
        //设置Dialog位置
        creat.getWindow().setGravity(Gravity.CENTER);
        //设置动画,style样式
        creat.getWindow().setWindowAnimations(R.style.AnimTop);

        // Back press and outside taps are both disabled, so the button is the only way to close
        // the dialog.
        creat.setCancelable(false);
        creat.setCanceledOnTouchOutside(false);
        calibration_enter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int systolicInput = 0, diastolicInput = 0;
                // Both fields must be non-empty, or both values stay 0: entering 120 and leaving
                // the second field blank reports (0, 0). Text that Integer.parseInt cannot read
                // throws NumberFormatException.
                if (!calibration_item1_edittext.getText().toString().equals("") && !calibration_item2_edittext.getText().toString().equals("")) {
                    systolicInput = Integer.parseInt(calibration_item1_edittext.getText().toString());
                    diastolicInput = Integer.parseInt(calibration_item2_edittext.getText().toString());
                }
                // The listener runs before dismiss(), with the item 1 value first and the item 2
                // value second.
                listener.OnClickListener(systolicInput, diastolicInput);
                creat.dismiss();
            }
        });

    }

    public interface CalibrationDialogOnclickListener {
        void OnClickListener(int item1Input, int item2Input);
    }

}
