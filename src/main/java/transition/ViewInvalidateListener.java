/*
 * Update listener that invalidates the view on every animator frame, so it redraws with the
 * animated values.
 */
package transition;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {

	public final View view;

	public ViewInvalidateListener(View view) {
		this.view = view;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		view.invalidate();
	}
}
