/*
 * Pair of int sbp and dbp values, stored as passed.
 */
package com.lorretra.health.request.model;

public class Measuresdbp {
    public int sbp;
    public int dbp;

    public Measuresdbp(int sbp, int dbp) {
        this.sbp = sbp;
        this.dbp = dbp;
    }
}
