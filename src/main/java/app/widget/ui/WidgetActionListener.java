/*
 * Acts as a click handler for two screens, choosing its behaviour from the action code given at
 * construction. Code 0 expects a BatteryWidgetConfigure host: it reads every spinner, saves each
 * mapped value for the widget, redraws the widget and returns its ID as the result. Any other code
 * expects a MainActivity host, opens a web search for a help string and closes the activity.
 */
package app.widget.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;
import com.alvonor.Battery.Widget.BatteryWidgetWorker;
import com.alvonor.Battery.Widget.MainActivity;
import com.alvonor.Battery.Widget.R;

public final class WidgetActionListener implements View.OnClickListener {
	public final int action;
	/**
	 * Held as a plain Activity and cast inside each case, so an action that does not match the
	 * host throws ClassCastException on click.
	 */
	public final Activity activity;

	public WidgetActionListener(final Activity activity, final int action) {
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		switch(this.action) {
		// Every code except 0 lands here, because default matches any value that has no case of
		// its own.
		default:
		    final String helpUri = "https://google.com/search?q=" + ((MainActivity)this.activity).getString(R.string.mainhelp2) + "&ie=utf-8&oe=utf-8";
		    Intent helpintent = new Intent(Intent.ACTION_VIEW);
			helpintent.setData(Uri.parse(helpUri));
			((MainActivity)this.activity).startActivity(helpintent);
			((MainActivity)this.activity).finish();
		    break;
		case 0:
			final BatteryWidgetConfigure configure = (BatteryWidgetConfigure)this.activity;
			// Each spinner's selected item is looked up in its own map to get the value that is
			// saved.
			String typeString = configure.typeMap.get(configure.typeSpinner.getSelectedItem());
			String btextString = configure.btextMap.get(configure.btextSpinner.getSelectedItem());
			String textColorString = configure.textColorMap.get(configure.textColorSpinner.getSelectedItem());
			String rotaString = configure.rotaMap.get(configure.rotaSpinner.getSelectedItem());
			String actionString = configure.actionMap.get(configure.actionSpinner.getSelectedItem());

			String bgcString = configure.bgcMap.get(configure.bgcSpinner.getSelectedItem());
			String bgString = configure.bgMap.get(configure.bgSpinner.getSelectedItem());
			String bgtString = configure.bgtMap.get(configure.bgtSpinner.getSelectedItem());

			String datetString = configure.datetMap.get(configure.datetSpinner.getSelectedItem());
			String datesString = configure.datesMap.get(configure.datesSpinner.getSelectedItem());
			String timesString = configure.timesMap.get(configure.timesSpinner.getSelectedItem());

			// Settings are saved only when bundleValue equals the fixed marker; otherwise nothing
			// is written and the screen closes with RESULT_CANCELED.
			if ("\u53e3".equals(configure.bundleValue)) {
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "type", typeString);
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "btext", btextString);
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "textcolor", textColorString);
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "rota", rotaString);
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "action", actionString);

				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "bg", bgString);
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "bgc", bgcString);
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "bgt", bgtString);

				// iconsize takes widgetType directly instead of a spinner value.
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "iconsize", configure.widgetType);

				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "datet", datetString);
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "dates", datesString);
				BatteryWidgetConfigure.saveSetting(configure.widgetId, configure.activity, "times", timesString);

				final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(configure.activity);
				// The widget is redrawn from the settings just saved before the result is set;
				// this call passes -1, where WidgetUpdateTask passes 0, 1 or 2.
				BatteryWidgetWorker.updateWidget(configure.activity, appWidgetManager, configure.widgetId, -1);

				// The widget host expects RESULT_OK with EXTRA_APPWIDGET_ID to confirm the
				// configuration.
				final Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.widgetId);
				configure.setResult(Activity.RESULT_OK, resultValue);
			} else {
				configure.setResult(Activity.RESULT_CANCELED);
			}

			configure.finish();
			break;

		}
	}
}
