package com.lorretra.health;

import android.os.Bundle;
import android.widget.TextView;

import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;

import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.response.model.NotificationResult;

/**
 * 通知详情页：显示通知列表交给 BaseApplication 的那一条通知
 */
public class NotificationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_notification);
        findViewById(IdRes.notification_back_button).setOnClickListener(v -> finish());

        NotificationResult notification = ((BaseApplication) getApplication()).getNotificationResult();
        ((TextView) findViewById(IdRes.notification_title_text)).setText("健康提醒");
        ((TextView) findViewById(IdRes.notification_start_time_text)).setText(notification.start_time.replace("-", "/"));
        ((TextView) findViewById(IdRes.notification_content_text)).setText(notification.notice);
    }
}
