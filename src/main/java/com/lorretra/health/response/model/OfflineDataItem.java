/*
 * Holds one time-stamped row of heartrate, dbp, sbp, bk and spo values, all as strings.
 */
package com.lorretra.health.response.model;

public class OfflineDataItem {
	public String start_time;
	public String heartrate;
	public String dbp;
	public String sbp;
	public String bk;
	public String spo;
}
