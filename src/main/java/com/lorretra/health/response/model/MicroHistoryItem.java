/*
 * Holds one time-stamped row of bk_ave, bk_min and bk_max strings.
 */
package com.lorretra.health.response.model;

public class MicroHistoryItem {
	public String start_time;
	public String bk_ave;
	public String bk_min;
	public String bk_max;
}
