/*
 * Holds the status fields that every response class here inherits: a numeric errcode, a message,
 * and profile strings such as uid, name and age.
 */
package com.lorretra.health.response;

public class BaseResponse {
	/**
	 * Because errcode is a primitive int, it reads 0 when never assigned rather than null.
	 */
	public int    errcode;
	public String message;
	public String uid;
	public String weight;
	public String height;
	public String ginlo;
	public String code;
	public String sex;
	public String age;
	public String name;
	public String monicker;
	public String membercert;

}
