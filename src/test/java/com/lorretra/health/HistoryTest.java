/*
 * Drives HistoryActivity through Robolectric against accounts whose check-ups are uploaded once
 * for the whole class: two today and one on another day of this month for the main user, one for a
 * followed member, and none for a third account. Each test signs an account in, builds the screen,
 * then polls with waitUntil until the chart or list shows the server's reply, because loading
 * finishes after setup returns. Every controller a test builds goes into opened, so closeScreens
 * can tear it down and reset member mode, and no test depends on the order the tests run in.
 */
package com.lorretra.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import prefs.PrefsHelper;

/**
 * The history screen against the server stand-in holding uploaded check-ups: the charts by type and
 * day, a day without records, the report list and its report dialog, member mode and a day picked
 * in the calendar.
 */
public class HistoryTest extends AppTest {

    /**
     * Taken once when the class loads, so the uploaded timestamps and the dates the tests expect
     * are all built from the same day.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
    /** A day of this month other than today: the 1st, or the 2nd on the 1st. */
    private static final int OTHER_DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;

    /**
     * Static because uploadRecords creates and fills them once for the class; the tests only read
     * them.
     */
    private static ServerAccount user, member, empty;
    /**
     * Every controller a test builds, including the calendar's, so closeScreens can take each one
     * through pause, stop and destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void uploadRecords() throws Exception {
        // Today gets two records in time order, 08:00 and 09:30. The third goes to OTHER_DAY, so
        // today's chart keeps two points and calendarPickShowsThatDay has a day with exactly one
        // record.
        user = ServerAccount.create(server, "13900000801");
        user.upload(TODAY + " 08:00:00", 72, 98, 120, 118, 78, 2, 40);
        user.upload(TODAY + " 09:30:00", 80, 97, 110, 126, 84, 2, 45);
        // substring(0, 8) keeps the "yyyy-MM-" prefix and the zero-padded day is appended. For
        // example, if today is the 15th, OTHER_DAY is 1 and this record lands on the 1st of the
        // same month at 10:15.
        user.upload(TODAY.substring(0, 8) + String.format("%02d", OTHER_DAY) + " 10:15:00", 66, 99, 100, 112, 74, 2, 50);
        member = ServerAccount.create(server, "13900000802");
        member.upload(TODAY + " 07:45:00", 91, 96, 100, 130, 85, 2, 35);
        // The follow link is what lets the user's session view this member in member mode; the
        // nickname matches the one memberModeAsksForTheMembersHistory stores.
        user.follow(member, "妈妈");
        // This account has no uploads, so its history day is empty.
        empty = ServerAccount.create(server, "13900000803");
    }

    @After
    public void closeScreens() {
        // Screens left open would stay on the event bus for the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // isMemberMode is static, so it would otherwise carry into the tests that run later.
        MemberUserManagerActivity.isMemberMode = false;
    }

    private HistoryActivity openHistory() {
        return openHistory(user);
    }

    private HistoryActivity openHistory(ServerAccount account) {
        // Sign-in must come first: setup runs the activity's creation, and the records it fetches
        // belong to whoever is signed in at that moment.
        account.signIn(app());
        ActivityController<HistoryActivity> c = Robolectric.buildActivity(HistoryActivity.class).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Waits for both the data and the title, so data left over from the previous type can't end
     * the wait after a switch. It returns the first data set, which is the whole series for the
     * single-line types.
     */
    private static ILineDataSet waitForChart(HistoryActivity history, String title) {
        waitUntil(() -> history.chart.getData() != null && title.equals(history.titleView.getText().toString()));
        return ((LineData) history.chart.getData()).getDataSetByIndex(0);
    }

    /**
     * Returns the label the chart's x-axis formatter gives index x. The tests expect each record's
     * HH:mm, and an empty string for an index outside the records, such as -1.
     */
    private static String label(HistoryActivity history, int x) {
        return history.chart.getXAxis().getFormattedLabel(x);
    }

    @Test
    public void dayWithUploadedRecordsDrawsOnePointPerRecord() {
        HistoryActivity history = openHistory();

        ILineDataSet heartRate = waitForChart(history, "心率");
        // Two points for today's two uploads, in time order: 72 at 08:00, then 80 at 09:30.
        assertEquals(2, heartRate.getEntryCount());
        assertEquals(72f, heartRate.getEntryForIndex(0).getY(), 0f);
        assertEquals(80f, heartRate.getEntryForIndex(1).getY(), 0f);
        assertEquals("08:00", label(history, 0));
        assertEquals("09:30", label(history, 1));
        assertEquals("", label(history, -1));
        assertEquals(View.VISIBLE, history.chart.getVisibility());

        // Blood pressure draws two data sets. Set 0 takes each upload's fifth value (78 for
        // 08:00), and set 1 takes its fourth value (126 for 09:30).
        history.bloodPressureView.performClick();
        waitForChart(history, "血压");
        LineData pressure = (LineData) history.chart.getData();
        assertEquals(2, pressure.getDataSetCount());
        assertEquals(78f, pressure.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        assertEquals(126f, pressure.getDataSetByIndex(1).getEntryForIndex(1).getY(), 0f);

        // HRV plots each upload's last value: 45 for the 09:30 record.
        history.hrvView.performClick();
        ILineDataSet hrv = waitForChart(history, "心率变异性");
        assertEquals(45f, hrv.getEntryForIndex(1).getY(), 0f);
    }

    @Test
    public void dayWithoutRecordsShowsNoDataToastAndNoReportRow() {
        HistoryActivity history = openHistory(empty);

        // For the empty account the screen shows a toast instead of a chart; the title stays on
        // heart rate and the chart holds no data.
        waitUntil(() -> "当前日期无数据".equals(lastToast()));
        assertEquals("心率", history.titleView.getText().toString());
        assertEquals(null, history.chart.getData());

        // The report tab for an empty day still lists one row, a message string, and swaps the
        // chart out for the list.
        history.reportView.performClick();
        waitUntil(() -> history.adapter.getCount() == 1);
        assertEquals(View.VISIBLE, history.listView.getVisibility());
        assertEquals(View.GONE, history.chart.getVisibility());
        assertEquals("该日期无体检记录", history.adapter.getItem(0));
    }

    @Test
    public void reportRowOpensReportDialogOfThatCheckUp() {
        HistoryActivity history = openHistory();
        waitForChart(history, "心率");

        history.reportView.performClick();
        waitUntil(() -> "体检报告".equals(history.titleView.getText().toString()));
        // One report row per record of today; row 1 is the later check-up, 09:30:00.
        assertEquals(2, history.adapter.getCount());
        // The row is built straight from the adapter, so its click listener sits on the row view
        // itself; performClick opens the dialog without the list needing a layout pass.
        View row = history.adapter.getView(1, null, history.listView);
        assertTrue(texts(row).contains("09:30:00"));

        row.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        // The dialog joins a label and the record's full timestamp with a newline. The shown text
        // is passed as the assert message, so a failure prints it.
        assertTrue(shown, shown.contains("历史报告 \n" + TODAY + " 09:30:00"));
        assertTrue(shown, shown.contains("各项指标在正常范围内"));
    }

    @Test
    public void memberModeAsksForTheMembersHistory() {
        // Member mode is read from this static flag plus the member id and nickname in prefs, and
        // all three must be set before the screen is built.
        MemberUserManagerActivity.isMemberMode = true;
        PrefsHelper.putString(app(), "PREF_MEMBER_USER_ID", member.uid);
        PrefsHelper.putString(app(), "PREF_MEMBER_NICKNAME", "妈妈");

        HistoryActivity history = openHistory();

        ILineDataSet heartRate = waitForChart(history, "心率");
        assertEquals("妈妈", history.nameView.getText().toString());
        // Only the member's single 07:45 record appears, and none of the user's, even though the
        // user is the one signed in.
        assertEquals(1, heartRate.getEntryCount());
        assertEquals(91f, heartRate.getEntryForIndex(0).getY(), 0f);
        assertEquals("07:45", label(history, 0));
    }

    @Test
    public void calendarPickShowsThatDay() {
        HistoryActivity history = openHistory();
        waitForChart(history, "心率");

        // The calendar opens on today's month, given as a full timestamp at midnight.
        Intent intent = new Intent(app(), CalendarActivity.class).putExtra("current_time", TODAY + " 00:00:00");
        ActivityController<CalendarActivity> c = Robolectric.buildActivity(CalendarActivity.class, intent).setup();
        opened.add(c);
        CalendarActivity calendar = c.get();
        GridView grid = calendar.calendarGrid;
        // The grid starts with dayOfWeek leading cells before the 1st, so day d sits at position
        // dayOfWeek + d - 1. For example, with dayOfWeek 3 the 1st is at position 3.
        int position = calendar.calendarAdapter.dayOfWeek + OTHER_DAY - 1;
        assertEquals(String.valueOf(OTHER_DAY), calendar.calendarAdapter.getDayLabel(position));

        // Picking a day finishes the calendar and passes the date back to the open history screen,
        // which reloads. selectedDate then holds that day at midnight.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);

        assertTrue(calendar.isFinishing());
        ILineDataSet heartRate = waitForChart(history, "心率");
        assertEquals(TODAY.substring(0, 8) + String.format("%02d", OTHER_DAY) + " 00:00:00", history.selectedDate);
        // Only the OTHER_DAY upload is shown: one point of 66 at 10:15.
        assertEquals(1, heartRate.getEntryCount());
        assertEquals(66f, heartRate.getEntryForIndex(0).getY(), 0f);
        assertEquals("10:15", label(history, 0));
    }
}
