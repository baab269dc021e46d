/*
 * Holds the paired sbp and dbp ints stored in SingleResult.sdbp, both defaulting to 0.
 */
package com.lorretra.health.response.model;

public class sdbp {
	public int sbp;
	public int dbp;
}
