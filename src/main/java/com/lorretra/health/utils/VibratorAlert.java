/*
 * Shares one eagerly created instance, which fetches the system Vibrator from the first Context
 * passed in and reuses it. stopVibrate cancels and clears it, so the next vibrate call fetches it
 * again.
 */
package com.lorretra.health.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动提示辅助类
 * 单实例模式启动震动
 */
public class VibratorAlert {
	private static VibratorAlert vibAlert = new VibratorAlert();
	private Vibrator vibrator = null;

	private VibratorAlert() {

	}
	public static VibratorAlert getInstance() {
		return vibAlert;
	}

	/**
	 * 初始化
	 */
	private void initVibrator(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * 开启单次震动
	 * @param milliseconds 震动时长
	 */
	public void vibrate(Context context, long milliseconds) {
		// 开启震动
		if (vibrator == null) {
			initVibrator(context);
		}
		vibrator.vibrate(milliseconds);
	}

	/**
	 * 长震动(自定义)
	 * @param pattern  震动的持续时间
	 * @param isRepeat 循环震动、非循环震动
	 */
	public void vibrate(Context context, long[] pattern, boolean isRepeat) {
		// 循环震动，则repeat为0，非循环，则-1
		// pattern表示震动的持续时间，如{100, 300, 500, 1000}，前两个为第一次震动的间隔和持续时间，后面2个为第二次震动的间隔和持续时间
		int repeat = isRepeat ? 0 : -1;
		if (vibrator == null) {
			initVibrator(context);
		}
		// A repeat of 0 loops the pattern from its first element until stopVibrate; -1 plays it
		// once.
		vibrator.vibrate(pattern, repeat);
	}

	/**
	 * 停止震动
	 */
	public void stopVibrate() {
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}
}
