package com.alvonor.Battery.Widget;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.widget.ui.PeriodicJobService;
import jobs.JobController;
import workimpl.WorkScheduler;

/** Test helper: the process-wide state a fresh app process starts with, and the battery broadcast. */
public final class TestState {

    /** Robolectric keeps static fields between tests; a new process would start with these. */
    public static void reset() {
        WorkScheduler.instance = null;
        JobController.instance = null;
        BatteryWidgetWorker.serviceState = null;
        BatteryWidgetWorker.receiver = null;
        PeriodicJobService.screenReceiverActive = false;
        PeriodicJobService.lockScreenReceiver = null;
        BatteryWidgetsForegroundService.serviceState = null;
        BatteryWidgetsService.serviceState = null;
    }

    /** Sends the sticky ACTION_BATTERY_CHANGED that the app reads its level from. */
    public static void battery(Context context, int level, int plugged) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }
}
