/*
 * Keeps five stock interpolators, built once when the class loads and shared by every caller, plus
 * an integer interpolation helper that rounds its result.
 */
package com.telrilio.common.widget.tablayout;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

class TabInterpolators {

    static final Interpolator fastOutSlowInInterpolator ;
    static final Interpolator linearInterpolator;

    static final Interpolator decelerateInterpolator ;
    static final Interpolator accelerateInterpolator ;
    static final Interpolator overshootInterpolator ;

    static {
        fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        linearInterpolator = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        overshootInterpolator = new OvershootInterpolator();
    }

    /**
     * Linear interpolation between {@code startValue} and {@code endValue} by {@code fraction} that
     * returns an Integer.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        // The float offset is rounded with Math.round, which rounds halves upward: lerp(10, 20,
        // 0.25f) gives 10 + round(2.5) = 13, while lerp(20, 10, 0.25f) gives 20 + round(-2.5) =
        // 18. Fractions outside 0 to 1 extrapolate, so lerp(0, 100, 1.5f) gives 150.
        return startValue + Math.round(fraction * (endValue - startValue));
    }

}
