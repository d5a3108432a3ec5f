/*
 * Animator listener that clears the behavior's currentAnimation when the animation ends. Animator
 * also calls onAnimationEnd after cancel(), so cancelled runs clear the field as well.
 */
package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class BehaviorResetListener extends AnimatorListenerAdapter {

	public final ExpandableTransformationBehavior behavior;

	public BehaviorResetListener(ExpandableTransformationBehavior behavior) {
		this.behavior = behavior;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		behavior.currentAnimation = null;
	}
}
