/*
 * Follows health notices end to end. Check-ups uploaded to the test server become warnings that
 * BluetoothService's timer fetches, stores through the notification DAO and posts as one system
 * notification. NotificationListActivity then reads the same DAO, clears that notification and the
 * new-notice flag, and lets the user open, delete or clear notices. Tests either go through the
 * service's poll or insert rows straight into the DAO to check the list alone. The service is kept
 * in a field so the @After hook can cancel its timer before the next test.
 */
package com.lorretra.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorretra.health.app.BaseApplication;
import com.lorretra.health.service.BluetoothService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.res.IdRes;
import db.NotificationDao;
import db.NotificationItem;

/**
 * Health notices: the service's poll turns the server's warnings into stored notices and a system
 * notification; the notice list shows them newest first, opens one, deletes one and clears all.
 */
public class NotificationsTest extends AppTest {

    /**
     * Set only by poll; stays null in tests that store rows directly.
     */
    private BluetoothService service;

    @After
    public void stopPolling() {
        // Cancels the polling timer the service started; without this it would keep firing into
        // later tests.
        if (service != null) service.mNotificationTimer.cancel();
    }

    private static NotificationDao dao() {
        // Uses the application's notification database, the same one the service writes and the
        // list reads.
        return ((BaseApplication) app()).getNotificationDb().notificationDao();
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Signs the account in and starts the service, whose timer polls the server at once. */
    private void poll(ServerAccount account) {
        // Sign-in comes before the service is created because the service's first poll runs at
        // once.
        account.signIn(app());
        service = Robolectric.buildService(BluetoothService.class).create().get();
    }

    private static void store(String startTime, String notice) {
        // Rows are inserted straight into the DAO, so the list tests need neither the server nor
        // the service.
        NotificationItem item = new NotificationItem();
        item.name = "13900000900";
        item.startTime = startTime;
        item.notice = notice;
        dao().insert(item);
    }

    private static NotificationListActivity openList() {
        return Robolectric.buildActivity(NotificationListActivity.class).setup().get();
    }

    /** The row the list shows at the position, once the list has been laid out again. */
    private static View row(NotificationListActivity list, int position) {
        // Drains the main looper so pending adapter changes are laid out before getChildAt;
        // otherwise the row could be stale or missing.
        shadowOf(Looper.getMainLooper()).idle();
        return list.notificationListView.getChildAt(position);
    }

    private static void confirm(NotificationListActivity list) {
        // Presses the confirm button of the list's current alert dialog; both deleting one notice
        // and clearing all go through it.
        list.alertDialog.findViewById(IdRes.dialog_update_btn).performClick();
    }

    @Test
    public void serverWarningBecomesStoredNoticeSystemNotificationAndRow() throws Exception {
        ServerAccount user = ServerAccount.create(server, "13900000901");
        // This single check-up yields exactly one warning. The stored notice text is its start
        // time followed by the warning.
        user.upload("2024-05-06 07:08:09", 130, 98, 120, 118, 78, 2, 40);
        user.signIn(app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's red dot starts hidden, so the VISIBLE checks below prove the poll
        // turned it on.
        assertEquals(View.GONE, main.findViewById(IdRes.red_view_notification_imageview).getVisibility());

        poll(user);

        // The poll's request and insert finish off the test's direct control, so the DAO is polled
        // until the row lands.
        waitUntil(() -> dao().getAll().size() == 1);
        assertEquals(View.VISIBLE, main.findViewById(IdRes.red_view_notification_imageview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(IdRes.main_header_left_button_redDot_imageview).getVisibility());
        NotificationItem stored = dao().getAll().get(0);
        assertEquals("2024-05-06 07:08:09", stored.startTime);
        assertEquals("2024-05-06 07:08:09 心率偏高", stored.notice);
        // New notices are stored unread and raise the service's new-notice flag.
        assertFalse(stored.read);
        assertTrue(BluetoothService.hasNewNotification);

        // The system notification is looked up by its fixed id; the same id is checked again once
        // the list opens.
        Notification notification = shadowOf(notificationManager()).getNotification(1701);
        assertEquals("健康通知", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(stored.notice, notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the system notification starts the notice list.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationListActivity.class.getName(), opens.getComponent().getClassName());

        NotificationListActivity list = openList();
        // The row shows the stored dashed start time with slashes, so the list reformats the time
        // rather than copying it.
        assertEquals("健康提醒\n2024/05/06 07:08:09\n2024-05-06 07:08:09 心率偏高\n", texts(row(list, 0)));
        // Opening the list cancels the system notification and clears the new-notice flag.
        assertEquals(null, shadowOf(notificationManager()).getNotification(1701));
        assertFalse(BluetoothService.hasNewNotification);
    }

    @Test
    public void severalWarningsAreAllStoredUnderOneNotification() throws Exception {
        ServerAccount user = ServerAccount.create(server, "13900000902");
        user.upload("2024-05-06 07:00:00", 130, 98, 120, 118, 78, 2, 40);
        // The second, later check-up produces a different warning, giving two stored notices.
        user.upload("2024-05-06 08:00:00", 72, 90, 120, 118, 78, 2, 40);

        poll(user);

        waitUntil(() -> dao().getAll().size() == 2);
        Notification notification = shadowOf(notificationManager()).getNotification(1701);
        // Two warnings share one system notification, whose title carries the count.
        assertEquals("2条健康通知", notification.extras.getString(Notification.EXTRA_TITLE));
        NotificationListActivity list = openList();
        assertEquals(2, list.adapter.getCount());
        assertTrue(texts(row(list, 0)).contains("血氧偏低"));
        // The later check-up's warning is in row 0, so the list puts the newest first.
        assertTrue(texts(row(list, 1)).contains("心率偏高"));
    }

    @Test
    public void tappingANoticeOpensItsScreen() {
        store("2024-05-06 07:08:09", "心率偏高，建议注意休息并复测");
        NotificationListActivity list = openList();

        // The tap goes to the content view inside the row, which is what starts the notice screen.
        row(list, 0).findViewById(IdRes.notification_content).performClick();

        Intent intent = nextStarted(list);
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        // The notice screen is built from the started intent itself, so the extras it reads are
        // the ones the list put in.
        NotificationActivity notice = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        String shown = texts(notice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("健康提醒\n"));
        assertTrue(shown, shown.contains("2024/05/06 07:08:09\n"));
        assertTrue(shown, shown.contains("心率偏高，建议注意休息并复测\n"));
    }

    @Test
    public void longPressDeletesOneAndHeaderButtonClearsAll() {
        store("2024-05-06 07:00:00", "older");
        // Rows are inserted oldest first, so row 0 showing "newer" proves the list sorts by time
        // rather than by insertion.
        store("2024-05-06 08:00:00", "newer");
        NotificationListActivity list = openList();
        assertTrue(texts(row(list, 0)).contains("newer"));

        // a held touch: the long press asks to delete and the release opens nothing
        View layout = row(list, 0).findViewById(IdRes.notification_list_layout);
        long t = SystemClock.uptimeMillis();
        // The touch lands at (1,1), inside the row's layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the main looper past the long-press timeout plus a margin, so the long-press
        // callback fires while the touch is still held.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        layout.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was started, so the long press consumed the release instead of opening the
        // notice.
        assertNull(shadowOf(list).peekNextStartedActivity());
        // Confirms the delete dialog the long press opened.
        confirm(list);

        List<NotificationItem> left = dao().getAll();
        assertEquals(1, left.size());
        assertEquals("older", left.get(0).notice);
        // The adapter drops the row in place, without the list being reopened.
        assertEquals(1, list.adapter.getCount());
        assertTrue(texts(row(list, 0)).contains("older"));

        // The header's right button asks to clear every notice and needs the same confirmation.
        list.findViewById(IdRes.header_right_button).performClick();
        confirm(list);

        assertEquals(0, dao().getAll().size());
        assertEquals(0, list.adapter.getCount());
        // After clearing all, the list drops its dialog reference.
        assertEquals(null, list.alertDialog);
    }
}
