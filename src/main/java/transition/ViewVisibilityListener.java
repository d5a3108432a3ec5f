package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A {@link AnimatorListenerAdapter} that handles visibility transitions for {@link
 * View}. It is aware of the {@link Animator} is showing or hiding a {@link View}.
 */
public final class ViewVisibilityListener extends AnimatorListenerAdapter {

	public final boolean showing;
	public final View targetView;

	public ViewVisibilityListener(boolean showing, View targetView) {
		this.showing = showing;
		this.targetView = targetView;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// Made visible before the first frame, so an entering animation is seen from its start.
		if (showing) {
			targetView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Hidden only after the last frame, so the exit animation stays visible. INVISIBLE keeps
		// the view's layout space.
		if (!showing) {
			targetView.setVisibility(View.INVISIBLE);
		}
	}
}
