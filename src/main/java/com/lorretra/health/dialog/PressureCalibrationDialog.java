package com.lorretra.health.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.health.R;

/**
 * Asks for the systolic and diastolic pressure measured by a cuff and hands both to the host
 * activity, which must implement PressureCalibrationListener.
 */
public class PressureCalibrationDialog extends DialogFragment {

	public interface PressureCalibrationListener {
		void onCalibrate(int systolic, int diastolic);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final PressureCalibrationListener listener = (PressureCalibrationListener) getActivity();
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.bp_calibration_layout, null);
		((TextView) view.findViewById(R.id.calibration_title_text)).setText("血压校准");
		((TextView) view.findViewById(R.id.calibration_item1_title_text)).setText("收缩压");
		((TextView) view.findViewById(R.id.calibration_item2_title_text)).setText("舒张压");
		final EditText systolicEdit = view.findViewById(R.id.calibration_item1_edittext);
		final EditText diastolicEdit = view.findViewById(R.id.calibration_item2_edittext);
		TextView enterButton = view.findViewById(R.id.calibration_enter_button);
		enterButton.setText("确定");
		enterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are needed; the dialog stays open until they are filled.
				String systolic = systolicEdit.getText().toString();
				String diastolic = diastolicEdit.getText().toString();
				if (!systolic.equals("") && !diastolic.equals("")) {
					listener.onCalibrate(Integer.parseInt(systolic), Integer.parseInt(diastolic));
					dismiss();
				}
			}
		});
		return new AlertDialog.Builder(getActivity(), R.style.report_dialog_bg)
				.setView(view)
				.create();
	}
}
