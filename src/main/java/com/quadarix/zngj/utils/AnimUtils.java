/*
 * Plays view animations while setting the final visibility straight away, so after each call the
 * view is already in its end state even though the animation is still on screen.
 */
package com.quadarix.zngj.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalretra.plambus.R;

public class AnimUtils {

	/**
	 * Fades a view out and hides it at once, so it takes no more taps; the fade still shows while
	 * the animation runs.
	 *
	 * @param startOffset delay before the fade, in ms
	 * @param gone GONE when true, else INVISIBLE
	 */
	public static void applyHiddenAnim(View v, int startOffset, boolean gone, long duration,
			Animation.AnimationListener listener) {
		AlphaAnimation anim = new AlphaAnimation(1f, 0f);
		anim.setStartOffset(startOffset);
		anim.setDuration(duration);
		anim.setAnimationListener(listener);
		v.startAnimation(anim);
		v.setVisibility(gone ? View.GONE : View.INVISIBLE);
	}

	/** Shows a bottom panel sliding up. */
	public static void setlayoutVisibleAnim(View v, Context context) {
		// The view is made visible first, because an animation on a hidden view is not drawn.
		v.setVisibility(View.VISIBLE);
		v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottomin_up));
	}

	/** Slides a bottom panel down and hides the target view. */
	public static void setlayoutGoneAnim(View v, Context context, View target) {
		// v is the view that slides and target the one that is hidden. target's visibility changes
		// before the slide ends.
		v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_bottomout_up));
		target.setVisibility(View.GONE);
	}
}
