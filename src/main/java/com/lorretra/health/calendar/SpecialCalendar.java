/*
 * Calendar helpers for laying out a month grid: leap-year test, days per month, and the weekday of
 * a month's first day, with the last two results also kept in fields.
 */
package com.lorretra.health.calendar;

import java.util.Calendar;

public class SpecialCalendar {
	
	private int daysOfMonth = 0;      // 某月的总天数
	private int dayOfWeek = 0;        // 具体某一天是星期几
	
	// 是否为闰年
	public boolean isLeapYear(int year) {
		// For example 1900 is divisible by 100 but not 400, so it gives false, while 2000 and 2024
		// give true.
		return (year % 100 == 0 && year % 400 == 0) || (year % 100 != 0 && year % 4 == 0);
	}
	
	// 某月的总天数
	public int getDaysOfMonth(boolean isLeapyear, int month) {
	     
	    // A month outside 1–12 matches no case and returns the previous result, or 0 on the first
	    // call.
	    switch (month) {
	    case 1:
	    case 3:
	    case 5:
	    case 7:
	    case 8:
	    case 10:
	    case 12:
	      daysOfMonth = 31;
	      break;
	    case 4:
	    case 6:
	    case 9:
	    case 11:
	      daysOfMonth = 30;
	      break;
	    case 2:
	      if (isLeapyear) {
	        daysOfMonth = 29;
	      } else {
	        daysOfMonth = 28;
	      }
	    }
	    return daysOfMonth;  
	}
	
	// 某月第一天是星期几
	public int getWeekdayOfMonth(int year, int month) {
		
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, hence month - 1; DAY_OF_WEEK is 1 for Sunday, so
		// subtracting 1 gives 0 = Sunday through 6 = Saturday.
		c.set(year, month - 1, 1);
		dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;

        	return dayOfWeek;
	}
}
