package com.lorretra.health.network;

import k0.a_2;

/**
 * Adds nothing to a_2; the subclass only gives it a name here.
 */
public class GlideConfig extends a_2 {
}
