/*
 * Handles the time widget's lifecycle. Each callback recomputes "enable" from the widget count
 * across all three providers and "hasTime" from this provider's own count, commits both, and only
 * then calls BatteryWidgetReceiver.applyWidgetState, which reads those flags to start or stop the
 * background work. The receiver's alarm path also calls hasActiveWidgets to decide whether to
 * update.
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

public class BatteryWidgetTimeProvider extends AppWidgetProvider {

    static {
        String workerState = BatteryWidgetWorker.serviceState;
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // Settings for each deleted widget are cleared before the flags are recomputed.
        for (int appWidgetId : appWidgetIds) {
            BatteryWidgetConfigure.clearSettings(context, appWidgetId);
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor;
        // Widgets of the other two providers keep "enable" true even after the last time widget is
        // removed.
        if (BatteryWidgetReceiver.countWidgetIds(context) > 0) {
            editor = sharedPreferences.edit().putBoolean("enable", true);

        } else {
            editor = sharedPreferences.edit().putBoolean("enable", false);
        }
        editor.commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hasTime", hasActiveWidgets(context)).commit();
        BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetTimeProvider");
    }

    @Override
    public final void onDisabled(Context context) {
        // "enable" is cleared and state applied only when the screen receiver or the foreground
        // service is running and no widgets of any kind remain. Otherwise only "hasTime" is
        // refreshed.
        boolean serviceActive = PeriodicJobService.screenReceiverActive || BatteryWidgetReceiver.isForegroundServiceRunning();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().putBoolean("hasTime", hasActiveWidgets(context)).commit();
        if (serviceActive) {
            if (BatteryWidgetReceiver.countWidgetIds(context) == 0) {
                sharedPreferences.edit().putBoolean("enable", false).commit();
                BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetTimeProvider");
            }
        }
    }


    @Override
    public final void onEnabled(Context context) {
        // Both flags are committed before applyWidgetState so that it starts the services.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enable", true).putBoolean("hasTime", true).commit();
        BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetTimeProvider");

        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.setComponentEnabledSetting(new ComponentName(context, BatteryWidgetTimeProvider.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public final void onReceive(Context context, Intent intent) {
        // super dispatches widget broadcasts to the onUpdate, onDeleted, onEnabled and onDisabled
        // overrides in this class.
        super.onReceive(context, intent);
        try {
            if (intent.getAction() != null) {
                intent.getAction();
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        int length = appWidgetIds.length;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor;
        if (BatteryWidgetReceiver.countWidgetIds(context) > 0) {
            editor = sharedPreferences.edit().putBoolean("enable", true);

        } else {
            editor = sharedPreferences.edit().putBoolean("enable", false);
        }
        editor.commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("hasTime", hasActiveWidgets(context)).commit();
        for (int i = 0; i < length; i++) {
            // Each id in this batch is redrawn before applyWidgetState runs the shared update.
            BatteryWidgetWorker.updateWidget(context, appWidgetManager, appWidgetIds[i], 2);
        }
        BatteryWidgetReceiver.applyWidgetState(context, "BatteryWidgetTimeProvider");
    }

    /**
     * True when at least one time widget is placed, and false when none are.
     */
    public static boolean hasActiveWidgets(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context.getApplicationContext(), BatteryWidgetTimeProvider.class));
        if (appWidgetIds.length > 0) {
            return true;
        }
        return false;
    }
}
