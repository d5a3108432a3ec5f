/*
 * Keeps the shared "enable" flag in the default preferences in step with how many battery widgets
 * exist, and passes each widget change on to BatteryWidgetReceiver and BatteryWidgetWorker. Each
 * callback sets or recomputes the flag before it calls BatteryWidgetReceiver.applyWidgetState, so
 * that call sees the new value. Updates draw every widget through BatteryWidgetWorker with type
 * code 1, the same code BatteryWidgetConfigure stores as widgetType "1" for ids owned by this
 * provider.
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

public class BatteryWidgetBigIconProvider extends AppWidgetProvider {

	static {
		// Makes sure BatteryWidgetWorker is initialized before this provider is used.
		String s = BatteryWidgetWorker.initToken;
	}

	public final void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			// Wipes the per-widget preference file that the configuration screen writes, so no
			// settings stay behind under a removed id.
			BatteryWidgetConfigure.clearSettings(context, appWidgetId);
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		int ec = BatteryWidgetReceiver.countWidgetIds(context);
		// Any count above zero keeps the flag on; a count of zero turns it off.
		if (ec > 0) {
			prefs.edit().putBoolean("enable", true).commit();
		} else {
			prefs.edit().putBoolean("enable", false).commit();
		}
		// The label string is different at each of the four call sites in this class.
		BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetBigIconProvider 1");
	}

	public final void onEnabled(Context context) {
		// The flag is set before applyWidgetState runs, so that call sees widgets as enabled.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable", true).commit();
		BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetBigIconProvider 2");
		try {
			PackageManager pm = context.getPackageManager();
			// Marks this provider component enabled without stopping the process; any failure is
			// only printed and the callback still returns normally.
			pm.setComponentEnabledSetting(new ComponentName(context, BatteryWidgetBigIconProvider.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void onDisabled(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns without changing the flag when neither the screen receiver nor the foreground
		// service reports that it is running.
		if (!PeriodicJobService.screenReceiverActive && !BatteryWidgetReceiver.isForegroundServiceRunning()) {
			return;
		}
		int ec = BatteryWidgetReceiver.countWidgetIds(context);
		// The flag is cleared only when the receiver counts no remaining widget ids.
		if (ec == 0) {
			prefs.edit().putBoolean("enable", false).commit();
			BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetBigIconProvider 3");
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
			// Type code 1 selects the big-icon rendering in BatteryWidgetWorker for each id the
			// host asked to update.
			BatteryWidgetWorker.updateWidget(context, appWidgetManager, appWidgetId, 1);
		}
		BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetBigIconProvider 0");
	}

	public final void onReceive(Context context, Intent intent) {
		// The superclass routes the standard widget broadcasts to onUpdate, onDeleted, onEnabled
		// and onDisabled above.
		super.onReceive(context, intent);
		try {
			if (intent.getAction() == null) {
				return;
			}
		} catch (Exception e) {
		}
	}
}
