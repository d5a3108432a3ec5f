/*
 * Keeps the shared "enable" flag in the default preferences matched to the number of existing
 * battery widgets, and sends widget events to BatteryWidgetReceiver and BatteryWidgetWorker. The
 * flag is always written before applyWidgetState is called, so that call reads the current value.
 * Updates draw each widget with type code 0, which matches the widgetType "0" that
 * BatteryWidgetConfigure gives to ids this provider owns.
 */
package com.alvonor.Battery.Widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.widget.ui.PeriodicJobService;

public class BatteryWidgetIconProvider extends AppWidgetProvider {

	static {
		// Makes sure BatteryWidgetWorker is initialized before this provider is used.
		String s = BatteryWidgetWorker.initToken;
	}

	public final void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			// Clears the settings file kept for each removed id, so none of its saved values
			// remain.
			BatteryWidgetConfigure.clearSettings(context, appWidgetId);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int ec = BatteryWidgetReceiver.countWidgetIds(context);
		// The flag stays on while the receiver still counts any widget id and goes off at zero.
		if (ec > 0) {
			prefs.edit().putBoolean("enable", true).commit();
		} else {
			prefs.edit().putBoolean("enable", false).commit();
		}
		// This provider passes the same label at every call site.
		BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetIconProvider");
	}

	public final void onEnabled(Context context) {
		// Turns the flag on before applyWidgetState so that call sees widgets as present.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable", true).commit();
		BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetIconProvider");
		try {
			PackageManager pm = context.getPackageManager();
			// Enables this provider component while the process keeps running; an exception is
			// printed and then ignored.
			pm.setComponentEnabledSetting(new ComponentName(context, BatteryWidgetIconProvider.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onDisabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// When neither the screen receiver nor the foreground service is active, the callback
		// exits and the flag stays as it was.
		if (!PeriodicJobService.screenReceiverActive && !BatteryWidgetReceiver.isForegroundServiceRunning()) {
			return;
		}
		int ec = BatteryWidgetReceiver.countWidgetIds(context);
		// Turns the flag off only if no widget id is left.
		if (ec == 0) {
			prefs.edit().putBoolean("enable", false).commit();
			BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetIconProvider");
		}
	}

	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		int wc = appWidgetIds.length;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int ec = BatteryWidgetReceiver.countWidgetIds(context);
		if (ec > 0) {
			prefs.edit().putBoolean("enable", true).commit();
		} else {
			prefs.edit().putBoolean("enable", false).commit();
		}
		for (int i = 0; i < wc; i++) {
			int appWidgetId = appWidgetIds[i];
			// Type code 0 selects the icon rendering in BatteryWidgetWorker for each requested id.
			BatteryWidgetWorker.updateWidget(context, appWidgetManager, appWidgetId, 0);
		}
		BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetIconProvider");
	}

	public final void onReceive(Context context, Intent intent) {
		// The superclass hands the standard widget broadcasts to the callbacks in this class.
		super.onReceive(context, intent);
		try {
			if (intent.getAction() == null) {
				return;
			}
		} catch (Exception e) {
		}
	}
}
