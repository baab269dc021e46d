/*
 * Confirmation dialog shown before a firmware upgrade; it forwards the user's start or cancel
 * choice to its host activity and then closes itself.
 */
package com.lorretra.health.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class FirmwareUpdateConfirmDialog extends DialogFragment {


	private FirmwareConfirmClickListener dialogClickListener;

	public interface FirmwareConfirmClickListener{
		void onPositiveBtnClick();
		void onNegativeBtnClick();
	}



	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// The host activity must implement FirmwareConfirmClickListener; otherwise this cast
		// throws ClassCastException when the dialog is created.
		dialogClickListener = (FirmwareConfirmClickListener) getActivity();

		return new AlertDialog.Builder(getActivity())
				.setTitle("注意")
				.setMessage("即将开始固件升级，请确保宝蛋儿连接正常。")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// For both buttons, the callback is made before the dialog is cancelled.
						dialogClickListener.onNegativeBtnClick();
						dialog.cancel();
					}
				})
				.setPositiveButton("开始", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialogClickListener.onPositiveBtnClick();
						dialog.cancel();


					}
				})
				.create();
	}

}
