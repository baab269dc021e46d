// Stand-in for MPAndroidChart's Easing (the library is not served here).
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart;

        /** Quartic ease-in-out of an animation fraction t in 0..1. */
        public float getInterpolation(float t) {
            if (t < 0.5f) {
                return 8f * t * t * t * t;
            }
            float u = t - 1f;
            return 1f - 8f * u * u * u * u;
        }
    }
}
