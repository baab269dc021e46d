package com.lorretra.health.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorretra.health.VersionActivity;

/**
 * Opened by a tap on DfuService's progress notification: when the app has no screen open it starts
 * VersionActivity, where the update runs; otherwise the open task simply comes back to front.
 */
public class DfuNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTaskRoot()) {
            Intent intent = new Intent(this, VersionActivity.class);
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        finish();
    }
}
