/*
 * Adds htrate_result, a String-keyed map of OfflineDataItem entries, reusing the key name that
 * HeartHistoryResponse uses.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.OfflineDataItem;

import java.util.Map;

public class OfflineResponse extends BaseResponse {
	public Map<String, OfflineDataItem> htrate_result;
}
