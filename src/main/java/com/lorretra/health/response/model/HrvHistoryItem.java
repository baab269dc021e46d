/*
 * Holds one start_time and hrv pair, both as strings.
 */
package com.lorretra.health.response.model;

public class HrvHistoryItem {
	public String start_time;
	public String hrv;
}
