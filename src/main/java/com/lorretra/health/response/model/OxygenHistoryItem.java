/*
 * Holds one time-stamped row of spo_ave, spo_min and spo_max strings.
 */
package com.lorretra.health.response.model;

public class OxygenHistoryItem {
	public String start_time;
	public String spo_ave;
	public String spo_min;
	public String spo_max;
}
