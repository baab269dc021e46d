package app.health.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.resource.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StyleIds;

/**
 * Dialog for entering calibration values
 */
public abstract class CalibrationDialog {

    /**
     * Listener for when values have been entered
     */
    public interface ValuesEnteredListener {
        /**
         * Called when values are entered
         * @param sysVal Systolic value (0 if either field is empty)
         * @param diaVal Diastolic value (0 if either field is empty)
         */
        void onValuesEntered(int sysVal, int diaVal);
    }

    /**
     * Shows the calibration dialog
     * @param context Context
     * @param dialogTitle Title of the dialog
     * @param field1Title Title of first input field
     * @param field1Hint Hint text for first field
     * @param field2Title Title of second input field
     * @param field2Hint Hint text for second field
     * @param buttonText Text for the enter button
     * @param listener Listener to receive the entered values
     */
    public static void showCalibrationDialog(Context context, String dialogTitle, 
                                            String field1Title, int field1Hint,
                                            String field2Title, int field2Hint,
                                            String buttonText,
                                            final CalibrationDialog.ValuesEnteredListener listener) {
        // The builder supplies only the theme. The layout is attached to the window after show(),
        // not through the builder.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, StyleIds.report_dialog_bg);

        builder.setInverseBackgroundForced(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's size attributes are not applied. Width and height
        // come from the window attributes set below.
        View layout = inflater.inflate(LayoutRes.bp_calibration_layout, null);
        TextView title = layout.findViewById(IdRes.calibration_title_text);
        TextView item1Title = layout.findViewById(IdRes.calibration_item1_title_text);
        final EditText item1 = layout.findViewById(IdRes.calibration_item1_edittext);
        TextView item2Title = layout.findViewById(IdRes.calibration_item2_title_text);
        final EditText item2 = layout.findViewById(IdRes.calibration_item2_edittext);
        Button bpBtn = layout.findViewById(IdRes.calibration_enter_button);

        final AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawableResource(DrawableRes.report_bg);


        title.setText(dialogTitle);
        item1Title.setText(field1Title);
        item1.setHint(field1Hint);
        item2Title.setText(field2Title);
        item2.setHint(field2Hint);
        bpBtn.setText(buttonText);

        dialog.show();

        // Must come after show(). AlertDialog installs its own content on first show, which would
        // replace a layout set earlier.
        dialog.getWindow().setContentView(layout);
        // clear FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM so the inputs can bring up the keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Window attributes are read after show() so the window already holds the content set
        // above.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(StyleIds.AnimTop);
        // Back and outside touches do nothing, so the enter button is the only way this code
        // closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        bpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int sysVal = 0;
                int diaVal = 0;
                // Both fields are required. For example, 120 in the first field with the second
                // empty delivers (0, 0), not (120, 0).
                if (!item1.getText().toString().equals("") && !item2.getText().toString().equals("")) {
                    // A number out of int range is refused and the dialog stays open.
                    try {
                        sysVal = Integer.parseInt(item1.getText().toString());
                        diaVal = Integer.parseInt(item2.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                }

                // The listener runs before dismiss(), while the fields still hold their text.
                listener.onValuesEntered(sysVal, diaVal);
                dialog.dismiss();

            }
        });
    }
}
