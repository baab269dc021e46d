/*
 * Holds one member's monicker and uid as two public strings.
 */
package com.lorretra.health.response.model;

public class MemberUser {
	
	public String membermonicker;
	public String memberuid;

}
