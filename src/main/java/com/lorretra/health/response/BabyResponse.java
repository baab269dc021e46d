/*
 * Adds a list of Child records to the shared BaseResponse fields.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.Child;

import java.util.ArrayList;

public class BabyResponse extends BaseResponse {
	public ArrayList<Child> children;

}
