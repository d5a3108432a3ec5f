/*
 * Tests the ongoing battery-level notification shown under id 1, both from the foreground service
 * and from the worker's notifi_tag work. setUp stores a fresh licensed result and a level of 42.
 * With "fs" on, placing a widget makes applyWidgetState ask for BatteryWidgetsForegroundService,
 * and the test runs that service with the recorded intent. The tests check the notification's
 * title, its icon band, the registration of the service's battery receiver across a repeated start
 * and across destroy, and the stop that follows when "fs" is turned off.
 */
package com.alvonor.Battery.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The ongoing notification with the battery level: the foreground service and the notifi_tag work. */
@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetsForegroundServiceTest {
    private Application app;
    private SharedPreferences prefs;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("ll", "\u53e3").putLong("llast", System.currentTimeMillis()).commit();
        // The shadow lets a test read the notification posted under a given id.
        notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
        TestState.battery(app, 42, 0);
    }

    /** With "fs" on, places a widget (its applyWidgetState asks for the service) and runs the service as asked. */
    private ServiceController<BatteryWidgetsForegroundService> placeWidgetAndRunService() {
        // "fs" must be on before the widget is placed, because placing it runs applyWidgetState,
        // which asks for the service.
        prefs.edit().putBoolean("fs", true).commit();
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon);
        // Robolectric only records the start, so the service is built from that intent and driven
        // through create and a first start command.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BatteryWidgetsForegroundService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(BatteryWidgetsForegroundService.class, intent).create().startCommand(0, 1);
    }

    private boolean registered(BatteryWidgetReceiver receiver) {
        // The receiver counts as registered only while it is among those matching
        // ACTION_BATTERY_CHANGED.
        return shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).contains(receiver);
    }

    @Test
    public void fsOnStartsForegroundServiceWithLevelNotificationAndReceiver() {
        BatteryWidgetsForegroundService service = placeWidgetAndRunService().get();

        // Id 1 is the same one that BatteryWidgetWorker uses for notify and for its foreground
        // info, so the two paths update one notification.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notifications.getNotification(1));
        assertEquals("42%", notification.extras.getString(Notification.EXTRA_TITLE));
        // 42 falls in the 25 to 49 band, which uses notifi1.
        assertEquals(R.drawable.notifi1, notification.getSmallIcon().getResId());
        assertTrue(BatteryWidgetReceiver.isForegroundServiceRunning());
        assertTrue(registered(service.batteryReceiver));
    }

    /** A second start of the older service swaps its receiver instead of leaving the first registered. */
    @Test
    public void secondStartOfServiceKeepsOneReceiver() {
        // Starting BatteryWidgetService twice, with startIds 1 and 2, must leave only the second
        // receiver registered.
        ServiceController<BatteryWidgetService> controller = Robolectric.buildService(BatteryWidgetService.class).create().startCommand(0, 1);
        BatteryWidgetReceiver first = controller.get().receiver;
        controller.startCommand(0, 2);
        assertFalse(registered(first));
        assertTrue(registered(controller.get().receiver));
    }

    @Test
    public void notificationIconFollowsLevelBands() {
        // Each band is tested at both edges: 75 to 100 gives notifi, 50 to 74 gives notifi2, 25 to
        // 49 gives notifi1, and 0 to 24 gives notifi0.
        int[][] bands = {{100, R.drawable.notifi}, {75, R.drawable.notifi}, {74, R.drawable.notifi2}, {50, R.drawable.notifi2},
                {49, R.drawable.notifi1}, {25, R.drawable.notifi1}, {24, R.drawable.notifi0}, {0, R.drawable.notifi0}};
        for (int[] band : bands) {
            TestState.battery(app, band[0], 0);
            // buildNotification reads the level anew on each call, so each band sees the level
            // that was just set.
            Notification notification = BatteryWidgetService.buildNotification(app);
            assertEquals(band[0] + "%", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("level " + band[0], band[1], notification.getSmallIcon().getResId());
        }
    }

    @Test
    public void fsOffStopsServiceAndCancelsNotificationAndDestroyUnregisters() {
        ServiceController<BatteryWidgetsForegroundService> controller = placeWidgetAndRunService();
        BatteryWidgetReceiver receiver = controller.get().batteryReceiver;
        assertNotNull(notifications.getNotification(1));

        prefs.edit().putBoolean("fs", false).putLong("lastupdate", 0).commit();
        BatteryWidgetReceiver.applyWidgetState(app, "test");
        // Turning "fs" off makes applyWidgetState stop the foreground service.
        assertEquals(BatteryWidgetsForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The notification is gone right after applyWidgetState, before the service itself is
        // destroyed.
        assertNull(notifications.getNotification(1));

        // Destroying the service unregisters its receiver and ends the running state that
        // isForegroundServiceRunning reports.
        controller.destroy();
        assertFalse(registered(receiver));
        assertFalse(BatteryWidgetReceiver.isForegroundServiceRunning());
    }

    @Test
    public void updateTaskWithFsOnPostsNotificationThroughWorker() {
        prefs.edit().putBoolean("fs", true).commit();
        BatteryWidgetReceiver.runUpdateTask(app, true, "test");
        // runUpdateTask only queues the work, so nothing is posted until the main looper runs it.
        assertNull(notifications.getNotification(1));

        shadowOf(Looper.getMainLooper()).idle();
        // The idle ran the notifi_tag work, which posted under id 1 the same notification that
        // buildNotification produces for level 42.
        Notification notification = notifications.getNotification(1);
        assertEquals("42%", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.notifi1, notification.getSmallIcon().getResId());
    }
}
