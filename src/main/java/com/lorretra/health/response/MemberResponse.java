/*
 * Adds an array of MemberUser entries, each pairing a memberuid with a membermonicker.
 */
package com.lorretra.health.response;

import com.lorretra.health.response.model.MemberUser;

public class MemberResponse extends BaseResponse {
	
	public MemberUser[] member;
	
}
