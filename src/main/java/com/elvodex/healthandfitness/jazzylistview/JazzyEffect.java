/*
 * Declares two per-item hooks that receive the item view, its position and the scroll direction;
 * setupAnimation also receives a ViewPropertyAnimator to configure.
 */
package com.elvodex.healthandfitness.jazzylistview;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

public interface JazzyEffect {
    public void initView(View item, int position,
            int scrollDirection);

    public void setupAnimation(View item, int position,
            int scrollDirection, ViewPropertyAnimator animator);
}
