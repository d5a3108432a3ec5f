/*
 * Animator listener that calls the controller's refresh() at both the start and the end of an
 * animation, so the controller is refreshed on entering and leaving the animated phase.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import animation.AnimationController;

public final class DrawableAnimListener extends AnimatorListenerAdapter {

	public final AnimationController controller;

	public DrawableAnimListener(AnimationController controller, Drawable drawable) {
		this.controller = controller;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		controller.refresh();
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		controller.refresh();
	}
}
