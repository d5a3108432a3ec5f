/*
 * One-shot pre-draw listener. On the first pre-draw it unregisters itself, and if the behavior's
 * currentState still equals expandedState it replays that state without animation, passing
 * expandState cast to a View as the dependency.
 */
package transition;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.transformation.ExpandableBehavior;

import expand.ExpandState;

/** Delays animation state application until the first layout is complete. */
public final class ExpandPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	public final ExpandableBehavior behavior;
	public final View view;
	public final int expandedState;
	public final ExpandState expandState;

	public ExpandPreDrawListener(
			ExpandableBehavior behavior,
			View view,
			int expandedState,
			ExpandState expandState) {
		this.behavior = behavior;
		this.view = view;
		this.expandedState = expandedState;
		this.expandState = expandState;
	}

	@Override
	public final boolean onPreDraw() {
		// Removed first so the check runs only once, even though this pass skips its draw.
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		if (behavior.currentState == expandedState) {
			// expandState must be a View, otherwise this cast throws ClassCastException; the final
			// false means no animation.
			behavior.onExpandedStateChange(
					(View) expandState,
					view,
					expandState.isExpanded(),
					false);
		}
		// Returning false cancels the current drawing pass; the framework then schedules another.
		return false;
	}
}
