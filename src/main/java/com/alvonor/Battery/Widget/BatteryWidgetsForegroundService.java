/*
 * Keeps the process in the foreground with notification 1. While running, it registers a
 * BatteryWidgetReceiver on the application context for battery, power, screen, time-tick and
 * user-present broadcasts. Screen on/off and time-tick broadcasts reach only receivers registered
 * at runtime. The static serviceState is set to "yes", which blocks a second start and is what
 * BatteryWidgetReceiver.isForegroundServiceRunning reads. onDestroy and onTaskRemoved unregister
 * the receiver and clear the flag, so a later start registers it again.
 */
package com.alvonor.Battery.Widget;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import servicecompat.ForegroundStarterApi29;
import servicecompat.ForegroundStarterApi34;

import app.widget.ui.WidgetBinder;

import work.ForegroundNotificationInfo;

public class BatteryWidgetsForegroundService extends Service {

    /**
     * Shared by the whole process. It is "yes" after a successful start, and null before one,
     * after teardown or after a failed start.
     */
    public static String serviceState;
    /**
     * Set to this in onStartCommand. While it is null, the teardown methods skip unregistering.
     */
    public BatteryWidgetsForegroundService serviceInstance;
    public BatteryWidgetReceiver batteryReceiver = null;

    static {
        String workerState = BatteryWidgetWorker.serviceState;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return new WidgetBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

    }

    @Override
    public final void onTaskRemoved(Intent intent) {
        // Both teardown paths set the receiver to null, so whichever runs second skips the
        // unregister.
        if (batteryReceiver != null && serviceInstance != null) {
            try {
                // 接收器是在 ApplicationContext 上注册的
                serviceInstance.getApplicationContext().unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
            }
        }
        batteryReceiver = null;
        serviceState = null;
        super.onTaskRemoved(intent);
    }

    @Override
    public final void onDestroy() {
        if (batteryReceiver != null && serviceInstance != null) {
            try {
                // 接收器是在 ApplicationContext 上注册的
                serviceInstance.getApplicationContext().unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
            }
        }
        batteryReceiver = null;
        serviceState = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {

        // A repeated start while the state is already "yes" returns at once, so the receiver is
        // never registered a second time.
        if ("yes".equals(serviceState)) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Set before startForeground so that isForegroundServiceRunning reports running from here
        // on. The catch resets it so the next start tries again.
        serviceState = "yes";
        serviceInstance = this;

        final ForegroundNotificationInfo foregroundInfo = BatteryWidgetWorker.createForegroundInfo(this);
        // API 34+ uses the specialUse foreground service type
        int serviceType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ? ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE : 0;

        Notification notification = foregroundInfo.notification;

        try {

            // Every branch posts notification id 1, the id applyWidgetState cancels when widgets
            // are disabled. On API 29 to 33 the service type passed is 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Call startForeground with notification and foregroundServiceType.
                // Pass foregroundServiceType as the third parameter.
                ForegroundStarterApi34.startForeground(
                        serviceInstance,
                        1,
                        notification,
                        serviceType  // For API level 34 and above
                );
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Call startForeground with notification and foregroundServiceType.
                // Pass foregroundServiceType as the third parameter.
                ForegroundStarterApi29.startForeground(serviceInstance,
                        1,
                        notification,
                        serviceType
                );
            } else {
                // Call startForeground without foregroundServiceType for API levels
                // below 29.
                startForeground(1, notification);
            }



            batteryReceiver = new BatteryWidgetReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            // Registered on the application context rather than on this service, which is why
            // teardown unregisters through the same context.
            serviceInstance.getApplicationContext().registerReceiver(batteryReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
            serviceState = null;
        }

        return super.onStartCommand(intent, flags, startId);

    }
}
