/*
 * Runs a started, unbound service that floats a button showing the application's current report
 * over other apps. onCreate prepares the window parameters once, and each start command rebuilds
 * the button with them; tapping the button stops the service, whose onDestroy removes the overlay.
 * The static isStarted flag is true between onCreate and onDestroy, letting other code check
 * whether the service is running. Nothing is shown before Android M or without overlay permission.
 */
package com.lorretra.health;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lorretra.health.app.BaseApplication;

public class FloatingReportService extends Service {

    public static boolean isStarted = false;

    private WindowManager windowManager;
    private Button button;
    private WindowManager.LayoutParams layoutParams;

    @Override
    public void onCreate() {
        super.onCreate();

        isStarted = true;

        windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBX_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The overlay takes no key focus, and touches outside the button pass through to the
        // windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // Size derives from the wallpaper's desired minimum dimensions; a desired width of 2160
        // gives a button 1010 wide.
        layoutParams.width = getWallpaperDesiredMinimumWidth() - 1150;
        layoutParams.height = getWallpaperDesiredMinimumHeight() - 500;
        // With LEFT|TOP gravity, x and y are offsets from the screen's top-left corner.
        layoutParams.x = 150;
        layoutParams.y = 150;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command replaces the button with one showing the latest report.
        showFloatingWindow(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // button stays null when nothing was ever shown, such as without overlay permission, so
        // removeView is skipped.
        if (windowManager != null && button != null) {
            windowManager.removeView(button);
            button = null;
        }

        isStarted = false;
    }

    private void showFloatingWindow(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {

                BaseApplication application = (BaseApplication)getApplication();
                String report = application.getReport();

                // Removing the previous button first keeps a single overlay view attached.
                if (button != null) windowManager.removeView(button);
                button = new Button(getApplicationContext());
                button.setText(report);
                button.setTextColor(Color.BLACK);
                button.setBackgroundColor(Color.WHITE);

                windowManager.addView(button, layoutParams);

               button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stops the service; its onDestroy removes the button.
                        stopSelf();
                    }
                });

            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
