/*
 * Shows an alert dialog built from a custom layout and passes taps on its two text buttons,
 * together with the dialog, to a caller's listener, which must dismiss the dialog itself.
 */
package com.lorretra.health.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorretra.health.R;

import java.util.Objects;

public class DialogUtil {
    public interface DialogOnClickListener {
        void OKListener(AlertDialog dialog, View view);
        void CancelListener(AlertDialog dialog, View view);
    }

    public static void showAlertDialog(Context context, String title, String message, String okBtnText, String cancelBtnText, DialogOnClickListener onClickListener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_alert_title_layout,  null);
        TextView titleTextView = (TextView) dialogView.findViewById(R.id.alert_dialog_title_text);
        TextView messageTextView = (TextView) dialogView.findViewById(R.id.alert_dialog_message_text);
        TextView OkTextView = (TextView) dialogView.findViewById(R.id.alert_dialog_ok_btn_text);
        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.alert_dialog_cancel_btn_text);
        titleTextView.setText(title);
        messageTextView.setText(message);
        OkTextView.setText(okBtnText);
        cancelTextView.setText(cancelBtnText);
        AlertDialog myDialog =  alertDialogBuilder.create();
        myDialog.show();
        // The window content is replaced only after show(), since the dialog builds its own
        // content when first shown; a null window throws NullPointerException.
        Objects.requireNonNull(myDialog.getWindow()).setContentView(dialogView);
        // A null listener is not detected until a button is tapped, which then throws
        // NullPointerException.
        OkTextView.setOnClickListener((v) -> onClickListener.OKListener(myDialog, v));
        cancelTextView.setOnClickListener((v) -> onClickListener.CancelListener(myDialog, v));
    }
}
