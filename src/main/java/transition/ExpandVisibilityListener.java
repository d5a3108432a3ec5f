package transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * A {@link AnimatorListenerAdapter} that handles visibility transitions for {@link
 * View}. It is aware of the {@link Animator} is showing or hiding a {@link View}.
 */
public final class ExpandVisibilityListener extends AnimatorListenerAdapter {

	public final boolean showing;
	public final View primaryView;
	public final View secondaryView;

	public ExpandVisibilityListener(boolean showing, View primaryView, View secondaryView) {
		this.showing = showing;
		this.primaryView = primaryView;
		this.secondaryView = secondaryView;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		// When showing, the primary view appears at the start, and the secondary view is hidden
		// and fully transparent.
		if (showing) {
			primaryView.setVisibility(View.VISIBLE);
			secondaryView.setAlpha(0.0F);
			secondaryView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// When hiding, the reverse is applied only at the end, so the primary view stays visible
		// for the whole animation.
		if (!showing) {
			primaryView.setVisibility(View.INVISIBLE);
			secondaryView.setAlpha(1.0F);
			secondaryView.setVisibility(View.VISIBLE);
		}
	}
}
