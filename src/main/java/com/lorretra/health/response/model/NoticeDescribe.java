/*
 * Holds a describe string and a picturestr string for one notice description.
 */
package com.lorretra.health.response.model;

public class NoticeDescribe {

	public String describe;
	public String picturestr;
}
