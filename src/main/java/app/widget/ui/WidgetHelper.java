/*
 * Wraps single platform calls as static helpers: sizing one LayerDrawable layer, fetching
 * AppWidgetManager and setting hyphenation frequency.
 */
package app.widget.ui;

import android.appwidget.AppWidgetManager;
import android.graphics.drawable.LayerDrawable;
import android.text.StaticLayout;

import com.alvonor.Battery.Widget.MainActivity;

public final class WidgetHelper {

	public static void setLayerSize(final LayerDrawable layerDrawable, final int width, final int height) {
		// Index 1 is the second layer, so the drawable needs at least two layers.
		layerDrawable.setLayerSize(1, width, height);
	}

	public static Object getWidgetManager(final MainActivity ctx) {
		return ctx.getSystemService(AppWidgetManager.class);
	}

	public static void setHyphenationFrequency(final StaticLayout.Builder builder, int action) {
		builder.setHyphenationFrequency(action);
	}
}
