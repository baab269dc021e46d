/*
 * Shows the health notifications stored in the local database as a list, newest first, and lets
 * the user open one, delete one, or clear them all. onCreate cancels the posted system
 * notification, resets BluetoothService.hasNewNotification, gets the DAO from BaseApplication, and
 * binds an adapter to the shared notifications list. loadNotifications then fills that list from
 * the DAO, and onStart repeats this each time the screen starts. cachedRecords keeps the raw DAO
 * rows, which the delete dialogs search, while the adapter shows NotificationResult copies built
 * from them. Tapping a row stores the item in BaseApplication and opens NotificationActivity.
 */
package com.lorretra.health;

import keyboard.KeyboardUtils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.BaseActivity;
import app.resource.DrawableRes;
import app.res.LayoutRes;
import app.res.IdRes;

import db.NotificationDao;
import db.NotificationItem;

import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.response.model.NotificationResult;
import com.lorretra.health.service.BluetoothService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * 通知列表页
 */
public class NotificationListActivity extends BaseActivity {
    public ListView notificationListView;
    /**
     * This is the same list object the adapter shows, because onCreate passes it to the adapter's
     * constructor. It changes only through the adapter's add, clear and remove methods.
     */
    public List<NotificationResult> notifications;
    public NotificationAdapter adapter;
    /**
     * Holds the rows from the last getAll call. Both delete handlers loop over this list to find
     * which database rows to delete.
     */
    public List<NotificationItem> cachedRecords;
    public NotificationDao notificationDao;
    /** 当前通知 */
    public NotificationResult currentNotification;
    public NotificationManager notificationManager;

    /**
     * 通知列表项的适配器类
     * 此适配器用于在应用中展示通知列表，可以处理点击和长按事件
     */
    public static class NotificationAdapter extends BaseAdapter{

        /**
         * 点击事件监听器接口
         * 用于定义当列表项被点击时的行为
         */
        public interface OnItemClickListener {
            void onItemClick(NotificationResult notification);
        }

        /**
         * 长按事件监听器接口
         * 用于定义当列表项被长按时的行为
         */
        public interface OnItemLongClickListener {
            void onItemLongClick(NotificationResult notification);
        }

        public Context context;
        /**
         * The constructor replaces this initial ArrayList with the caller's list, so the adapter
         * works directly on the activity's notifications list.
         */
        public List<NotificationResult> items = new ArrayList<>();
        public LayoutInflater inflater;
        /**
         * Both listeners must be set before the user touches a row, because the handlers in
         * getView call them without a null check.
         */
        public OnItemClickListener clickListener;
        public OnItemLongClickListener longClickListener;

        public void addNotification(NotificationResult notification) {
            items.add(notification);
        }

        public void clearNotifications() {
            items.clear();
        }

        /**
         * Removes the first element that List.remove finds equal to the argument. If nothing
         * matches, the list is left as it was.
         */
        public void removeNotification(NotificationResult notification) {
            items.remove(notification);
        }

        /**
         * 设置点击事件监听器
         * @param listener 点击事件监听器
         */
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        /**
         * 设置长按事件监听器
         * @param listener 长按事件监听器
         */
        public void setOnItemLongClickListener(OnItemLongClickListener listener) {
            this.longClickListener = listener;
        }

        public NotificationAdapter(Context context, List<NotificationResult> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The id is just the position, so an item's id shifts when an entry above it is
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup viewGroup;
            // Reuses a recycled row when ListView supplies one. Otherwise it inflates
            // item_notification with no parent.
            if (convertView == null) {
                viewGroup = (ViewGroup) inflater.inflate(LayoutRes.item_notification, null);
            } else {
                viewGroup = (ViewGroup) convertView;
            }

            NotificationResult notification = (NotificationResult) getItem(position);
            TextView notificationTitle = viewGroup.findViewById(IdRes.notification_title);
            TextView notificationStartTime = viewGroup.findViewById(IdRes.notification_start_time);
            TextView notificationContent = viewGroup.findViewById(IdRes.notification_content);
            ConstraintLayout rowLayout = viewGroup.findViewById(IdRes.notification_list_layout);
            // Read and unread entries use different text colors, applied to all three text fields.
            if(notification.getReadFlag()){
                notificationTitle.setTextColor(Color.parseColor("#cec6b6"));
                notificationStartTime.setTextColor(Color.parseColor("#cec6b6"));
                notificationContent.setTextColor(Color.parseColor("#cec6b6"));
            }
            else{
                notificationTitle.setTextColor(Color.parseColor("#ffffff"));
                notificationStartTime.setTextColor(Color.parseColor("#ffffff"));
                notificationContent.setTextColor(Color.parseColor("#ffffff"));
            }
            notificationTitle.setText("健康提醒");
            // Hyphens in the stored start time become slashes for display, so "a-b-c" is shown as
            // "a/b/c".
            notificationStartTime.setText(notification.start_time.replace("-","/"));
            notificationContent.setText(notification.notice);
            // The same click and long-click handlers are attached to each text view and to the row
            // layout, so a touch anywhere in the row reaches the activity's listeners.
            notificationTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(notification);
                } });
            notificationTitle.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v){
                    longClickListener.onItemLongClick(notification);
                    // Returning true consumes the long press, so no click fires after the
                    // long-press dialog opens.
                    return true;
                }});
            notificationStartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(notification);
                } });
            notificationStartTime.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v){
                    longClickListener.onItemLongClick(notification);
                    return true;
                }});
            notificationContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(notification);
                } });
            notificationContent.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v){
                    longClickListener.onItemLongClick(notification);
                    return true;
                }});
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(notification);
                } });
            rowLayout.setOnLongClickListener(new View.OnLongClickListener(){
                @Override
                public boolean onLongClick(View v){
                    longClickListener.onItemLongClick(notification);
                    return true;
                }});
            return viewGroup;
        }
    }
    /** 返回主界面 */
    private void onBackClick(View view) {
        // Starts MainActivity explicitly and then finishes this activity, so this screen does not
        // stay on the back stack.
        Intent intent = new Intent(NotificationListActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    private void onClearAllClick(View view) {
        // Nothing is deleted until the user presses the confirm button. The handler then deletes
        // every cached row and empties the adapter. If there are no cached rows, the loop does not
        // run and only the dialog closes.
        showDualButtonUpdateDialog(NotificationListActivity.this, "清除所有通知？", "\n\r即将清除所有健康通知\n\r", "清除", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (NotificationItem item : cachedRecords) {
                    notificationDao.delete(item);
                    adapter.clearNotifications();
                    adapter.notifyDataSetChanged();
                }
                dismissAlertDialog();
            }
        });

    }
    /** 读取通知条目 */
    private void loadNotifications(){
        // Rereads every row so the list and the delete dialogs both work from current database
        // contents.
        cachedRecords = notificationDao.getAll();
        adapter.clearNotifications();
        // 倒序加入，最新的通知显示在最前
        for (int i = 0; i < cachedRecords.size(); i++) {
            // A new object is made for each row. If one instance were reused, every list entry
            // would point to the same object.
            currentNotification = new NotificationResult();
            currentNotification.setName(cachedRecords.get(cachedRecords.size() - i - 1).name);
            currentNotification.setStart_time(cachedRecords.get(cachedRecords.size() - i - 1).startTime);
            currentNotification.setNotice(cachedRecords.get(cachedRecords.size() - i - 1).notice);
            currentNotification.setReadFlag(cachedRecords.get(cachedRecords.size() - i - 1).read);
            adapter.addNotification(currentNotification);
        }
        // The list is refreshed once, after all entries have been added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils.toggle(this, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_notification_list);
        setHeaderTitle("通知");
        NotificationListActivity activity = this;
        showHeaderLeftButton((v) -> activity.onBackClick(v));
        showHeaderRightButton(DrawableRes.icon_clear, (v) -> activity.onClearAllClick(v));
        // Cancels the system notification with id 1701 and clears the static new-notification
        // flag, so opening this screen clears both the status-bar entry and the pending flag.
        notificationManager =
                (NotificationManager) getApplication().getSystemService(
                        Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1701);
        BluetoothService.hasNewNotification = false;


        // The DAO comes from the database held by BaseApplication. It must be set before any load
        // or delete runs.
        notificationDao = ((BaseApplication) getApplication()).getNotificationDb().notificationDao();
        cachedRecords = notificationDao.getAll();
        notifications = new LinkedList<>();
        // The adapter works on the notifications list itself, so loadNotifications and the delete
        // handlers change that list through the adapter.
        adapter = new NotificationAdapter(this, notifications);
        adapter.setOnItemClickListener(new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NotificationResult notification) {
                // The selected entry is passed through BaseApplication, not as an Intent extra.
                BaseApplication baseApplication = (BaseApplication)getApplication();
                baseApplication.setNotificationResult(notification);
                Intent intent = new Intent();
                intent.setClass(NotificationListActivity.this,NotificationActivity.class);
                startActivity(intent);
            } });
        adapter.setOnItemLongClickListener(new NotificationAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(NotificationResult notification) {
                showDualButtonUpdateDialog(NotificationListActivity.this, "删除此通知", "\r\n即将删除此通知，删除后无法恢复\r\n", "删除", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows are matched on start time alone, so every cached row with the same
                        // start time is deleted. The shown entry is removed again for each match.
                        for (NotificationItem item : cachedRecords) {
                            if (Objects.equals(item.startTime, notification.getStart_time())){
                                notificationDao.delete(item);
                                adapter.removeNotification(notification);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The dialog closes whether or not any row matched.
                        dismissAlertDialog();
                    }
                });
            }
        });
        notificationListView = findViewById(IdRes.notification_list);
        notificationListView.setAdapter(adapter);
        // onStart runs right after onCreate and loads again, so on first launch the list is built
        // twice.
        loadNotifications();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloading on every start means changes made while the screen was stopped appear when the
        // user returns to it.
        loadNotifications();
    }
}
