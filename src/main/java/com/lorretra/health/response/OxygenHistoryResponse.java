/*
 * Adds spo_result, a String-keyed map of OxygenHistoryItem entries, each holding a start_time and
 * spo ave, min and max strings.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.OxygenHistoryItem;

import java.util.Map;

public class OxygenHistoryResponse extends BaseResponse {
	public Map<String, OxygenHistoryItem> spo_result;
}
