/*
 * Holds one notice with its id, text, start_time and a readflag that defaults to false.
 */
package com.lorretra.health.response.model;

public class Notice {
	public String noticeid;
	public String notice;
	public String start_time;
	public boolean readflag;
}
