/*
 * Adds sbdp_result, a String-keyed map of PressureHistoryItem entries, each carrying sbp and dbp
 * ave, min and max strings.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.PressureHistoryItem;

import java.util.Map;

public class PressureHistoryResponse extends BaseResponse {
	public Map<String, PressureHistoryItem> sbdp_result;
}
