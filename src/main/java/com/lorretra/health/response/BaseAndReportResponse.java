/*
 * Adds an array of SingleResult entries and a report string to the shared response fields,
 * matching ReportResponse field for field.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.SingleResult;

public class BaseAndReportResponse extends BaseResponse {
	public SingleResult[] result;
	public String         report;
}
