/*
 * Adds bk_result, a String-keyed map of MicroHistoryItem entries, to the shared response fields.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.MicroHistoryItem;

import java.util.Map;

public class MicroHistoryResponse extends BaseResponse {
	public Map<String, MicroHistoryItem> bk_result;
}
