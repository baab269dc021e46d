/*
 * Adds two separate Notice arrays, noticelist and result, and either one stays null when
 * unassigned.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.Notice;

public class NoticeResponse extends BaseResponse {
	
	public Notice[] noticelist;
	public Notice[] result;
	
}
