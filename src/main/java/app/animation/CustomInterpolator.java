/*
 * TimeInterpolator subtype that re-declares getInterpolation without adding members.
 */
package app.animation;

import android.animation.TimeInterpolator;

public interface CustomInterpolator extends TimeInterpolator
{
    @Override
    float getInterpolation(float input);
}
