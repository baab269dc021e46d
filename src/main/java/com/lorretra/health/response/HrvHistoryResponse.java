/*
 * Adds an array of SingleResult entries, without the report string that ReportResponse carries.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.SingleResult;

public class HrvHistoryResponse extends BaseResponse {
	public SingleResult[]  result;
}
