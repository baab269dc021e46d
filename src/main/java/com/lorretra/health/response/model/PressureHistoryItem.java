/*
 * Holds one time-stamped row in which sbp and dbp each come as ave, min and max strings.
 */
package com.lorretra.health.response.model;

public class PressureHistoryItem {
	public String start_time;
	public String sbp_ave;
	public String sbp_min;
	public String sbp_max;
	public String dbp_ave;
	public String dbp_min;
	public String dbp_max;
}
