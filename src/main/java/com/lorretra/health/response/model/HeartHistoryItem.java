/*
 * Holds one time-stamped row of htrate_ave, htrate_min and htrate_max values, all kept as strings.
 */
package com.lorretra.health.response.model;

public class HeartHistoryItem {
	public String start_time;
	public String htrate_ave;
	public String htrate_min;
	public String htrate_max;
}
