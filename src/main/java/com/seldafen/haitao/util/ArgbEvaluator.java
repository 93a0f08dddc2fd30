/*
 * Interpolates between two packed ARGB colours for an animator: each 8-bit channel is extracted,
 * blended linearly by the fraction, and packed back.
 */
package com.seldafen.haitao.util;

import android.animation.TypeEvaluator;

/**
 * Blends two ARGB colours channel by channel, for colour animations.
 */
public class ArgbEvaluator implements TypeEvaluator<Integer> {

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        int end = endValue;
        // The >>> shift keeps alpha unsigned. blend truncates toward zero, so 0 to 255 at 0.5
        // gives 127.
        int a = blend(start >>> 24, end >>> 24, fraction);
        int r = blend((start >> 16) & 0xff, (end >> 16) & 0xff, fraction);
        int g = blend((start >> 8) & 0xff, (end >> 8) & 0xff, fraction);
        int b = blend(start & 0xff, end & 0xff, fraction);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float fraction) {
        return from + (int) ((to - from) * fraction);
    }
}
