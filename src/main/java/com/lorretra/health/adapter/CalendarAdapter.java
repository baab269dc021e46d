/*
 * Fills a 42-cell, six-by-seven month grid for a GridView. A constructor resolves the year and
 * month. getCalendar then asks SpecialCalendar for leap-year status, month length, first weekday
 * and the previous month's length, and getWeek writes the day labels into dayNumber. getView
 * colours each cell from those cached values: grey for spill-over days from neighbouring months,
 * white for days of the shown month, a visible circle at the system-date cell and a highlighted
 * background at the chosen-date cell. getCalendar must run before the grid is shown, because
 * getView reads the fields it sets.
 */
package com.lorretra.health.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorretra.health.R;
import com.lorretra.health.calendar.SpecialCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
    private boolean isLeapYear = false; // 是否为闰年
    private int daysOfMonth = 0; // 某月的天数
    private int dayOfWeek = 0; // 某月第一天是星期几
    private int lastDaysOfMonth = 0; // 上一个月的总天数
    private Context context;
    /**
     * Always 42 entries, so getCount reports 42 cells whatever the month length. Entries before
     * dayOfWeek and after the month's last day hold day numbers from the neighbouring months.
     */
    private String[] dayNumber = new String[42]; // 一个gridview中的日期存入此数组中
    private SpecialCalendar sc = null;
    private String currentYear = "";
    private String currentMonth = "";
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
    /**
     * Grid index of today's date. It stays -1 unless getWeek finds the shown year and month equal
     * to the system date, and getWeek does not reset it when no match is found.
     */
    private int systemFlag = -1;//当前系统日期的标志
    /**
     * Grid index whose day equals curYear/curMonth/curDay. While it is -1, no cell gets the
     * selection background.
     */
    private int currentFlag = -1;//点击选择日期的标志
    private String showYear = "";
    private String showMonth = "";
    private String sysDate = "";
    private String sys_year = "";
    private String sys_month = "";
    private String sys_day = "";
    private int curYear = -1;
    private int curMonth = -1;
    private int curDay = -1;

    /**
     * Captures today's date once as year, month and day strings with no leading zeros (pattern
     * yyyy-M-d). This lets them compare directly with String.valueOf of the ints in getWeek.
     */
    public CalendarAdapter() {
        sysDate = sdf.format(new Date()); // 当期日期
        sys_year = sysDate.split("-")[0];
        sys_month = sysDate.split("-")[1];
        sys_day = sysDate.split("-")[2];
    }

    public CalendarAdapter(Context context, Resources rs, int jumpMonth,
                           int jumpYear, int yearWeek, int monthWeek,
                           int dayWeek, int curYear, int curMonth, int curDay) {
        this();
        this.context = context;
        sc = new SpecialCalendar();
        this.curYear = curYear;
        this.curMonth = curMonth;
        this.curDay = curDay;

        // Adds the two month offsets and normalises the sum into a month from 1 to 12 and a year
        // relative to yearWeek. With yearWeek Y, a sum of 14 gives 14 % 12 = 2, so year Y + 1 and
        // month 2. A sum of 12 takes the zero-remainder branch, giving year Y + 1 - 1 = Y and
        // month 12.
        int stepMonth = jumpMonth + monthWeek;
        int year;

        //----得到当前的年份----
        if (stepMonth > 0) {
            int SumInt = stepMonth % 12;
            if (SumInt == 0) {
                year = yearWeek + stepMonth / 12 - 1;
                stepMonth = 12;
            } else {
                year = yearWeek + stepMonth / 12;
                stepMonth = SumInt;
            }
        } else {
            // Java division truncates toward zero. A sum of -3 gives -3 / 12 = 0, so year Y - 1
            // and month 12 + (-3 % 12) = 9. A sum of 0 gives year Y - 1 and month 12.
            year = (yearWeek - 1 + stepMonth / 12);

            stepMonth = 12 + stepMonth % 12;

            if ((stepMonth % 12) == 0) {
            }
        }

        currentYear = String.valueOf(year);
        currentMonth = String.valueOf(stepMonth);

        getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
    }

    /**
     * Shows the given year and month directly. currentDay is not read, and curYear/curMonth/curDay
     * stay -1, so no cell gets the selection background.
     */
    public CalendarAdapter(Context context, Resources rs, int year1, int month, int currentDay) {
        this();
        this.context = context;
        sc = new SpecialCalendar();
        currentYear = String.valueOf(year1); // 得到跳转到的年份
        currentMonth = String.valueOf(month); // 得到跳转到的月份

        getCalendar(Integer.parseInt(currentYear),
                Integer.parseInt(currentMonth));

    }

    @Override
    public int getCount() {
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is passed in. A recycled cell keeps its old circle
        // visibility and background, which are reset below before the flags are applied.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar,null);
        }
        TextView textView = convertView.findViewById(R.id.tvtext);
        View calendarCircle = convertView.findViewById(R.id.calendar_circle);
        String d = dayNumber[position];
        SpannableString sp = new SpannableString(d);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, d.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(1.2f), 0, d.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
        textView.setTextColor(Color.GRAY);
        //判断是否为本月的日子
        if (position < dayOfWeek + daysOfMonth && position >= dayOfWeek) {
            // 设置当月中的每一天的显示效果
            textView.setTextColor(Color.WHITE);
            if (position % 7 == 0 || position % 7 == 6) {
                textView.setTextColor(Color.WHITE);
            }

        }
        //设置背景
        textView.setBackgroundColor(context.getResources().getColor(R.color.app_main_back_green));
        // Hidden first so a recycled cell never keeps the circle from another position.
        calendarCircle.setVisibility(View.INVISIBLE);
        if (systemFlag == position) {
            calendarCircle.setVisibility(View.VISIBLE);
        }
        // Applied last so the selected cell's drawable and black text override the default
        // background and colour set above.
        if (currentFlag == position) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.item_canendar_back_shape));
            textView.setTextColor(Color.BLACK);
        }

        return convertView;
    }


    /**
     * 计算某年某月是否为闰年、天数、第一天是星期几以及上个月的天数
     */
    public void getCalendar(int year, int month) {
        // Each call overwrites the cached month facts that getWeek and getView read. To show
        // another month, call this again with the new year and month, then notify the GridView.
        isLeapYear = sc.isLeapYear(year); // 是否为闰年
        daysOfMonth = sc.getDaysOfMonth(isLeapYear, month); // 某月的总天数
        dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月的第一天为星期几
        lastDaysOfMonth = sc.getDaysOfMonth(isLeapYear, month - 1); // 上一个月的总天数
        getWeek(year, month);
    }


    //将一个月中的每一天的值添加入数组dayNuber中
    private void getWeek(int year, int month) {
        // Counts the next month's days, starting at 1 for the first cell after the shown month
        // ends.
        int j = 1;
        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) { //前一个月
                // Example: with dayOfWeek 3 and lastDaysOfMonth 30, temp is 28, so cells 0 to 2
                // read 28, 29, 30. With daysOfMonth 31, cells 3 to 33 read 1 to 31 and cells 34 to
                // 41 read 1 to 8.
                int temp = lastDaysOfMonth - dayOfWeek + 1;
                dayNumber[i] = (temp + i) + "";
            } else if (i < daysOfMonth + dayOfWeek) { //本月
                String day1 = String.valueOf(i - dayOfWeek + 1);   // 得到的日期
                dayNumber[i] = i - dayOfWeek + 1 + "";
                //对于当前月才去标记当前日期
                if (sys_year.equals(String.valueOf(year))
                        && sys_month.equals(String.valueOf(month))
                        && sys_day.equals(day1)) {
                    // 标记当前日期
                    systemFlag = i;

                }

                if (curYear == year && curMonth == month && curDay == Integer.parseInt(day1)) {
                    currentFlag = i;
                }


                // Set on every current-month cell with the same values, so showYear/showMonth end
                // up as the grid's year and month.
                setShowYear(String.valueOf(year));
                setShowMonth(String.valueOf(month));

            } else { //下一个月
                dayNumber[i] = j + "";
                j++;
            }
        }

        String abc = "";
        for (int i = 0; i < dayNumber.length; i++) {
            abc = abc + dayNumber[i] + ":";
        }

    }

    /**
     * 点击每一个item时返回item中的日期
     */
    public String getDateByClickItem(int position) {

        return dayNumber[position];
    }


    /**
     * 在点击gridView时，得到这个月中第一天的位置
     */
    public int getStartPosition() {
        // Adds one row of seven cells to the first day's index in dayNumber.
        return dayOfWeek + 7;
    }

    /**
     * 在点击gridView时，得到这个月中最后一天的位置
     */
    public int getEndPosition() {
        // Index of the month's last day in dayNumber, shifted by the same seven cells: dayOfWeek 3
        // and 31 days give 3 + 31 + 7 - 1 = 40.
        return (dayOfWeek + daysOfMonth + 7) - 1;
    }

    public String getShowYear() {
        return showYear;
    }

    public void setShowYear(String showYear) {
        this.showYear = showYear;
    }

    public String getShowMonth() {
        return showMonth;
    }

    public void setShowMonth(String showMonth) {
        this.showMonth = showMonth;
    }
}
