/*
 * Backs a month grid of 42 cells, six rows of seven. The full constructor turns a base month plus
 * an offset into a target month. refresh then takes that month's length, the weekday of its first
 * day and the previous month's length from SpecialCalendar. fillDate uses these to label every
 * cell and to record which cells hold the system date and the selected date, and getView reads
 * those labels and positions to colour, mark and highlight each cell.
 */
package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.lorretra.health.calendar.SpecialCalendar;
import app.res.ColorIds;
import app.resource.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

public class CalendarAdapter extends BaseAdapter {

	// 闰年与否标志
	public boolean isLeap = false;

	// 记录某月的天数
	public int daysOfMonth = 0;

	// 记录某月中第一天为星期几
	public int dayOfWeek = 0;

	// 记录上个月的天数，
	public int lastDaysOfMonth = 0;

	// 记录第一次加载时日期的标签
	public String[] dayNumber = new String[42];

	public SpecialCalendar calendarHelper = null;

	// 记录今天所在的位置
	public int todayPosition = -1;

	// 记录选中日期所在的位置
	public int selectedPosition = -1;

	// 当前应用程序的上下文
	public Context context;

	// 记录构造时计算出的年份
	public String currentYear = "";

	// 记录构造时计算出的月份
	public String currentMonth = "";

	// 记录当前的年份
	public String showYear = "";

	// 记录当前的月份
	public String showMonth = "";

	// 用来格式化系统日期
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * System date as yyyy-MM-dd text, split into the three parts below by the no-argument
	 * constructor.
	 */
	public String sysDate = "";

	public String sys_year = "";

	public String sys_month = "";

	public String sys_day = "";

	/**
	 * Selected date parts, -1 until the full constructor copies them in; fillDate compares them
	 * with each in-month cell.
	 */
	public int selectedYear = -1;

	public int selectedMonth = -1;

	public int selectedDay = -1;

	/**
	 * 记录系统当前日期
	 */
	public CalendarAdapter() {
		// fillDate parses month and day as integers, so leading zeros don't matter, but it
		// compares the year as a string.
		Date date = new Date();
		sysDate = sdf.format(date); // 当期日期
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}

	/**
	 * jumpMonth 为相对 month_c 的月份偏移，为 0 时表示当前月；
	 * selectYear、selectMonth、selectDay 为选中的日期
	 */
	public CalendarAdapter(Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day_c, int selectYear, int selectMonth,
			int selectDay) {
		// Runs first so the system date fields exist before refresh reaches fillDate.
		this();

		this.context = context;
		calendarHelper = new SpecialCalendar();
		selectedYear = selectYear;
		selectedMonth = selectMonth;
		selectedDay = selectDay;

		int stepYear;
		// Normalizes the sum into month 1..12 and a year: month 11 + 1 = 12 stays in year_c as
		// month 12, while 11 + 3 = 14 gives year_c + 1, month 2.
		int stepMonth = month_c + jumpMonth;
		if (stepMonth > 0) {
			// 往下一个月滑动
			if (stepMonth % 12 == 0) {
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// 往上一个月滑动
			stepYear = year_c - 1 + stepMonth / 12;
			// Sums of zero or less wrap back, with division truncating toward zero: 3 − 5 = −2
			// gives year_c − 1 and −2 % 12 + 12 = 10, while 1 − 13 = −12 gives year_c − 2 and
			// month 12.
			stepMonth = stepMonth % 12 + 12;
			if (stepMonth % 12 == 0) {

			}
		}

		currentYear = String.valueOf(stepYear);
		currentMonth = String.valueOf(stepMonth);
		refresh(Integer.parseInt(currentYear), Integer.parseInt(currentMonth)); // 构造日历
	}

	/**
	 * 刷新界面
	 */
	public void refresh(int year, int month) {
		// These three values must be set before fillDate, which lays out the cells from them;
		// calendarHelper must already exist.
		isLeap = calendarHelper.isLeapYear(year);
		daysOfMonth = calendarHelper.getDaysOfMonth(isLeap, month); // 某月的总天数
		dayOfWeek = calendarHelper.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = calendarHelper.getDaysOfMonth(isLeap, month - 1); // 上一个月的总天数
		fillDate(year, month);
	}

	public String getDayLabel(int position) {
		return dayNumber[position];
	}

	/**
	 * With dayOfWeek 3 and 31 days this is 40, seven past that day's index 33 in dayNumber;
	 * getDayStartIndex likewise gives 10.
	 */
	public int getLastDayIndex() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	public void setShowMonth(String month) {
		this.showMonth = month;
	}

	public void setShowYear(String year) {
		this.showYear = year;
	}

	public String getDisplayedMonth() {
		return showMonth;
	}

	// getDisplayedYear gain current's year
	public String getDisplayedYear() {
		return showYear;
	}

	public int getDayStartIndex() {
		return dayOfWeek + 7;
	}

	/**
	 * Example: dayOfWeek 3, lastDaysOfMonth 30, daysOfMonth 31 labels cells 0..2 as 28..30, cells
	 * 3..33 as 1..31 and cells 34..41 as 1..8.
	 */
	public final void fillDate(int year, int month) {
		// Every pass rewrites all 42 labels. todayPosition and selectedPosition are only assigned
		// when a matching day is found.
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) {
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNumber[i] = temp + i + "";
			} else if (i < daysOfMonth + dayOfWeek) {
				String day = String.valueOf(i - dayOfWeek + 1);
				dayNumber[i] = (i - dayOfWeek + 1) + "";
				// 记录今天所在的位置

				if (sys_year.equals(String.valueOf(year))
						&& Integer.parseInt(sys_month) == month
						&& Integer.parseInt(sys_day) == Integer.parseInt(day)) {
					todayPosition = i;
				}

				// 记录选中日期所在的位置
				if (selectedYear == year && selectedMonth == month && selectedDay == Integer.parseInt(day)) {
					selectedPosition = i;
				}

				// Leaves the rendered month in showYear and showMonth for getDisplayedYear and
				// getDisplayedMonth.
				setShowYear(String.valueOf(year));
				setShowMonth(String.valueOf(month));
			} else {
				dayNumber[i] = (i - daysOfMonth - dayOfWeek + 1) + "";
			}
		}
		String listdate = "";

		for (int j = 0; j < dayNumber.length; j++) {
			listdate += dayNumber[j] + ":";
		}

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
		// Cells are recycled, so each style below is reset on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					LayoutRes.item_calendar, null);
		}
		TextView day = (TextView) convertView.findViewById(IdRes.tvtext);
		View todayMarker = convertView.findViewById(IdRes.calendar_circle);
		// 以下部分为设置TextView的字体样式
		SpannableString sp = new SpannableString(dayNumber[position]);
		StyleSpan bss = new StyleSpan(Typeface.BOLD); // 加粗
		sp.setSpan(bss, 0, dayNumber[position].length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new RelativeSizeSpan(1.2f), 0, dayNumber[position].length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小

		day.setText(sp);
		// Grey for neighbouring-month cells; cells from dayOfWeek up to dayOfWeek + daysOfMonth
		// turn white.
		day.setTextColor(0xff888888);

		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
			// 本月的日期用白色显示

			day.setTextColor(Color.WHITE);

			if (position % 7 == 0 || position % 7 == 6) {
				day.setTextColor(Color.WHITE);
			}
		}

		// A plain colour replaces any selection drawable left on a recycled cell.
		day.setBackgroundColor(context.getResources().getColor(
				ColorIds.app_main_back_green));

		// Hidden first so a recycled cell doesn't keep the marker.
		todayMarker.setVisibility(View.INVISIBLE);

		// 今天显示圆圈标记
		if (todayPosition == position) {
			todayMarker.setVisibility(View.VISIBLE);
		}

		// 选中的日期
		if (selectedPosition == position) {
			// Applied last so the selection background and black text override the colours above.
			day.setBackground(context.getResources().getDrawable(
					DrawableRes.item_canendar_back_shape));
			day.setTextColor(Color.BLACK);
		}

		return convertView;
	}

}
