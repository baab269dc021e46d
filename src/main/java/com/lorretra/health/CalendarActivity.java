/*
 * Month-grid date picker that sends the tapped day to the rest of the app. onCreate reads today's
 * date and the preselected date from the current_time extra, builds the first month grid and puts
 * it in a ViewFlipper. Arrow clicks and horizontal flings both go to showNextMonth or
 * showPrevMonth. These shift the static monthOffset, build a fresh GridView with a new
 * CalendarAdapter, animate to it and drop the old page, so the flipper holds one grid between
 * moves. Tapping a day posts a DateSelectedEvent on EventBus and closes the screen.
 */
package com.lorretra.health;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.Date;

import adapter.CalendarAdapter;

import app.res.AnimIds;
import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;

import common.DateSelectedEvent;
import event.EventBus;

import keyboard.KeyboardUtils;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the offset outlives this activity and is picked up by the next instance in the
     * same process; each month move changes it by one.
     */
    public static int monthOffset;
    public static int yearOffset;
    public ViewFlipper flipper = null;
    public GridView calendarGrid = null;
    public GestureDetector gestureDetector = null;
    public CalendarAdapter calendarAdapter = null;
    public TextView monthText;
    public TextView yearText;
    public ImageView prevButton;
    public ImageView nextButton;
    public int currentYear = 0, currentMonth = 0, currentDay = 0,
            selectedYear = 0, selectedMonth = 0, selectedDay = 0;
    public String today = "";
    /**
     * Index that arrow clicks pass to the month methods; flings pass 0 directly.
     */
    public int flipIndex = 0;

    /**
     * Makes a new GridView on every call and stores it in calendarGrid, replacing the reference to
     * the previous grid; callers then set an adapter and add it to the flipper.
     */
    public final void buildGrid(){
        LinearLayout.LayoutParams gridParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        calendarGrid = new GridView(this);
        // Seven columns of width 40; the 720x1280 branch sets that same width.
        calendarGrid.setNumColumns(7);
        calendarGrid.setColumnWidth(40);
        if (width == 720 && height == 1280) {
            calendarGrid.setColumnWidth(40);
        }
        calendarGrid.setGravity(Gravity.CENTER_VERTICAL);
        calendarGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Touches on the grid are fed to gestureDetector so a fling over the days still changes
        // the month; a true result consumes the touch.
        calendarGrid.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
        calendarGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView parent, View v, int pos, long id) {
                        // A tap is acted on only when pos is at least getDayStartIndex() minus 7
                        // and at most getLastDayIndex() minus 7; any other tap is ignored and the
                        // screen stays open.
                        int start = calendarAdapter.getDayStartIndex();
                        int end = calendarAdapter.getLastDayIndex();
                        if ((start <= (pos + 7)) && (pos <= (end - 7))) {
                            // Only the part of the label before the first dot is taken as the day
                            // number.
                            String sDay = calendarAdapter.getDayLabel(pos).split("\\.")[0]; // item value
                            String sYear = calendarAdapter.getDisplayedYear();
                            String sMonth = calendarAdapter.getDisplayedMonth();
                            StringBuilder sb_sDay = new StringBuilder(sDay);
                            StringBuilder sb_sMonth = new StringBuilder(sMonth);
                            // Day and month are zero-padded to two digits: day 5 of month 3 in
                            // displayed year Y gives Y-03-05 00:00:00.
                            if (Integer.parseInt(sDay) < 10) {
                                sb_sDay.insert(0, "0");
                            }
                            if (Integer.parseInt(sMonth) < 10) {
                                sb_sMonth.insert(0, '0');
                            }
                            String timeString = sYear + "-" + sb_sMonth.toString() + "-" + sb_sDay.toString() + " 00:00:00";
                            DateSelectedEvent dateSelectedEvent = new DateSelectedEvent().setTime(timeString);
                            // EventBus listeners receive the chosen date string, and then the
                            // picker closes.
                            EventBus.getInstance().post(dateSelectedEvent);
                            finish();
                        }
                    }
                }
        );
        calendarGrid.setLayoutParams(gridParam);
    }

    /**
     * Order matters here. The new grid is added at flipIndex + 1 and shown with showNext before
     * index 0 is removed, so the old page animates out and the new one ends as the only child at
     * index 0. With flipIndex 0, the new grid sits at index 1 until the removal.
     */
    public final void showNextMonth(int flipIndex){
        buildGrid();
        monthOffset += 1;
        calendarAdapter = new CalendarAdapter(this, this.getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay, selectedYear, selectedMonth, selectedDay);
        calendarGrid.setAdapter(calendarAdapter);
        flipper.addView(calendarGrid, flipIndex + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, AnimIds.push_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, AnimIds.push_left_out));
        flipper.showNext();
        flipper.removeViewAt(0);
        // Labels use the adapter's displayed month and year, with 月 and 年 appended.
        monthText.setText(calendarAdapter.getDisplayedMonth()+"月");
        yearText.setText(calendarAdapter.getDisplayedYear()+"年");
    }

    /**
     * Mirror of showNextMonth that lowers monthOffset by one and uses right-push animations; the
     * new grid is still added after the current one, and showPrevious from index 0 wraps round to
     * it because the flipper then holds two children.
     */
    public final void showPrevMonth(int flipIndex){
        buildGrid();
        monthOffset -= 1;
        calendarAdapter = new CalendarAdapter(this, this.getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay, selectedYear, selectedMonth, selectedDay);
        calendarGrid.setAdapter(calendarAdapter);
        flipper.addView(calendarGrid, flipIndex + 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, AnimIds.push_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, AnimIds.push_right_out));
        flipper.showPrevious();
        flipper.removeViewAt(0);
        monthText.setText(calendarAdapter.getDisplayedMonth()+"月");
        yearText.setText(calendarAdapter.getDisplayedYear()+"年");
    }

    /**
     * This activity handles both arrow clicks itself, through onClick.
     */
    public final void setNavListeners() {
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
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

    /**
     * Dispatches by view id; any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.next_month) {
            showNextMonth(flipIndex);
        } else if (v.getId() == IdRes.prev_month) {
            showPrevMonth(flipIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_calendar);
        monthText = (TextView) findViewById(IdRes.currentMonth);
        yearText = (TextView) findViewById(IdRes.current_year);
        prevButton = (ImageView) findViewById(IdRes.prev_month);
        nextButton = (ImageView) findViewById(IdRes.next_month);
        findViewById(IdRes.main_header_right_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                finish();
            }
        });
        setNavListeners();
        // Today's date is formatted as yyyy-MM-dd and split on '-' into year, month and day
        // numbers.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        today = sdf.format(date);
        currentYear = Integer.parseInt(today.split("-")[0]);
        currentMonth = Integer.parseInt(today.split("-")[1]);
        currentDay = Integer.parseInt(today.split("-")[2]);
        // current_time must be non-null and must contain a space, with year-month-day numbers
        // joined by '-' before it, the same shape this screen posts. A missing extra or a string
        // with no space throws before the grid is built.
        String selectedTime = this.getIntent().getStringExtra("current_time");
        int spaceIndex = selectedTime.indexOf(" ");
        selectedTime = selectedTime.substring(0, spaceIndex);
        String[] splitItem = selectedTime.split("-");
        selectedYear = Integer.parseInt(splitItem[0]);
        selectedMonth = Integer.parseInt(splitItem[1]);
        selectedDay = Integer.parseInt(splitItem[2]);
        gestureDetector = new GestureDetector(this, new FlingListener());
        flipper = (ViewFlipper) findViewById(IdRes.flipper);
        // Clears any children from the layout so the flipper starts with exactly the one grid
        // added below.
        flipper.removeAllViews();
        // Uses whatever monthOffset and yearOffset are left in the static fields, so a reopened
        // picker can start away from the current month.
        calendarAdapter = new CalendarAdapter(this, this.getResources(), monthOffset, yearOffset, currentYear, currentMonth, currentDay, selectedYear, selectedMonth, selectedDay);
        buildGrid();
        calendarGrid.setAdapter(calendarAdapter);
        flipper.addView(calendarGrid, 0);
        monthText.setText(calendarAdapter.getDisplayedMonth()+"月");
        yearText.setText(calendarAdapter.getDisplayedYear()+"年");
    }

    /**
     * Turns a horizontal fling of more than 120 pixels into a month change.
     */
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {

        public FlingListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The test uses start x minus end x. Moving from 400 to 200 gives 200, which is above
            // 120, so a leftward swipe shows the next month. Moving from 200 to 400 gives -200 and
            // shows the previous month, and anything within 120 either way is not consumed.
            if(e1.getX() - e2.getX() > 120){
                showNextMonth(0);
                return true;
            }else if(e1.getX() - e2.getX() < -120){
                showPrevMonth(0);
                return true;
            }
            return false;
        }
    }
}
