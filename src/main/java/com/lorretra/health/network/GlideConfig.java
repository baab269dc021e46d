package com.lorretra.health.network;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing to AppGlideModule; the subclass only gives it a name here.
 */
public class GlideConfig extends AppGlideModule {
}
