/*
 * Holds one notification's id, text, name, start time and read flag, with each field both public
 * and wrapped by a getter and setter, so both access paths see the same value.
 */
package com.lorretra.health.response.model;

public class NotificationResult {
	
	public String noticeid;
	public String notice;
	public String name;
	public boolean readflag;
	public String start_time;
	
	
	
	public String getName() {
		return name;
	}
	public String getNotice() {
		return notice;
	}
	public String getNoticeid() {
		return noticeid;
	}
	/**
	 * The accessor is named getReadFlag with a capital F while the field is readflag, and as a
	 * primitive boolean it reads false until set.
	 */
	public boolean getReadFlag() {
		return readflag;
	}
	/**
	 * getStart_time and setStart_time keep the underscore from the field name.
	 */
	public String getStart_time() {
		return start_time;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}
	public void setReadFlag(boolean readflag) {
		this.readflag = readflag;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	

}
