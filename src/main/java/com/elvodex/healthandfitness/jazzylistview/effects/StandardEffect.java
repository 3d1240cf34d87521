/*
 * Implements the effect contract with empty hooks, so each item view keeps its current state and
 * the supplied animator is left exactly as the caller passed it.
 */
package com.elvodex.healthandfitness.jazzylistview.effects;

import android.view.View;

import com.elvodex.healthandfitness.jazzylistview.JazzyEffect;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class StandardEffect implements JazzyEffect {

    @Override
    public void initView(View item, int position,
            int scrollDirection) {
        // do nothing
    }

    @Override
    public void setupAnimation(View item, int position,
            int scrollDirection, ViewPropertyAnimator animator) {
        // do nothing
    }
}
