/*
 * Adds an array of NoticeDescribe entries, each with describe and picturestr strings.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.NoticeDescribe;

public class NoticeDescribeResponse extends BaseResponse {
	public NoticeDescribe[] result;
}
