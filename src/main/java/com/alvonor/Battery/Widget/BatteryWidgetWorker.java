package com.alvonor.Battery.Widget;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.widget.RemoteViews;

import work.ForegroundNotificationInfo;
import work.WorkData;
import work.Worker;

/**
 * The work that applyWidgetState and WidgetUpdateTask enqueue, chosen by the input's "TAG". The
 * views and the notification are built by BatteryWidgetService.
 */
public class BatteryWidgetWorker extends Worker {
    /**
     * null until the service_tag work has registered its receiver, then "yes".
     */
    public static String serviceState;
    public static String initToken = "BatteryWidgetWorker";
    public static BatteryWidgetReceiver receiver;

    public BatteryWidgetWorker(Context context, WorkData input) {
        super(context, input);
    }

    public static boolean isScreenInteractive(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public static RemoteViews buildRemoteViews(Context context, int appWidgetId, String iconsize, String type, String action, String textcolor, String bg, String bgc, String bgt, String actiondown, String datet, String dates, String times, String btext) {
        return BatteryWidgetService.makeView(context, appWidgetId, iconsize, type, action, textcolor, bg, bgc, bgt, actiondown, datet, dates, times, btext);
    }

    /**
     * kind is the widget's size (0 icon, 1 big icon, 2 clock, -1 when the configure screen has
     * just saved it); it stands for the "iconsize" setting when the widget has none saved.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, int kind) {
        BatteryWidgetService.updateWidget(context, appWidgetManager, appWidgetId, kind);
    }

    public static ForegroundNotificationInfo createForegroundInfo(Context context) {
        return new ForegroundNotificationInfo(1, BatteryWidgetService.buildNotification(context));
    }

    @Override
    public void doWork() {
        Context app = context.getApplicationContext();
        switch (String.valueOf(input.values.get("TAG"))) {
            case "service_tag":
                // The same broadcasts the foreground service's receiver takes.
                IntentFilter filter = new IntentFilter();
                for (String action : new String[]{Intent.ACTION_BATTERY_CHANGED, Intent.ACTION_BATTERY_OKAY, Intent.ACTION_BATTERY_LOW, Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_TIME_TICK, Intent.ACTION_USER_PRESENT}) {
                    filter.addAction(action);
                }
                // Set first: registering delivers the sticky battery broadcast at once, and its
                // applyWidgetState must not enqueue this work again.
                serviceState = "yes";
                receiver = new BatteryWidgetReceiver();
                app.registerReceiver(receiver, filter);
                break;
            case "unregister_tag":
                try {
                    if (receiver != null) {
                        app.unregisterReceiver(receiver);
                    }
                } catch (Exception e) {
                }
                receiver = null;
                serviceState = null;
                break;
            case "notifi_tag":
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, BatteryWidgetService.buildNotification(app));
                break;
            case "Periodic_tag":
                BatteryWidgetReceiver.applyWidgetState(app, "BatteryWidgetWorker");
                break;
        }
    }
}
