/*
 * Adds an array of NotificationResult entries to the shared response fields.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.NotificationResult;

public class NotificationResponse extends BaseResponse {
	
	public NotificationResult[] result;

}
