/*
 * Adds an array of SingleResult entries plus a report string, the same fields that
 * BaseAndReportResponse declares.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.SingleResult;

public class ReportResponse extends BaseResponse {
	public SingleResult[] result;
	public String         report;
}
