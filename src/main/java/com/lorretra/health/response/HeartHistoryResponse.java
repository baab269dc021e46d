/*
 * Adds htrate_result, a String-keyed map of HeartHistoryItem entries, to the shared response
 * fields.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.HeartHistoryItem;

import java.util.Map;

public class HeartHistoryResponse extends BaseResponse {
	public Map<String, HeartHistoryItem> htrate_result;
}
