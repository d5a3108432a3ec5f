/*
 * Animator listener that restarts a spring-driven controller when an animation ends.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import animation.AnimationController;

public final class AnimationEndListener extends AnimatorListenerAdapter {

	public final AnimationController controller;

	public AnimationEndListener(AnimationController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// The spring's target is set before start(), so the restarted run uses Float.MAX_VALUE as
		// its final position.
		controller.getSpring().finalPosition = Float.MAX_VALUE;
		controller.start();
	}
}
