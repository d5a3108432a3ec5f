/*
 * Robolectric tests that start the launcher activity with fresh process state and a sticky battery
 * broadcast at 42% unplugged. They click its buttons, switch and dialog buttons, then check the
 * results through shadows: pinned widgets, started activities and services, and stored
 * preferences. Every test except the first goes through open(), which stores "firststart" as true
 * so the first-start dialog stays away and ShadowAlertDialog only reports dialogs the test itself
 * raises. Each dialog button click is followed by idling the main looper so posted work runs
 * before the assertions.
 */
package com.alvonor.Battery.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the launcher screen as the launcher opens it, with a screenshot in target/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private Application app;

    @Before
    public void setUp() {
        // Robolectric keeps static fields between tests, so clearing them first stops one test's
        // singletons and receivers from leaking into the next.
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        // The activity reads the level from this sticky broadcast, so the broadcast must exist
        // before any activity is set up.
        TestState.battery(app, 42, 0);
    }

    @Test
    public void startsWithButtonsSwitchAndFirstStartDialogOnce() throws Exception {
        // setupActivity runs the activity through create, start and resume and makes it visible,
        // so the decor view has a laid-out size to draw into the bitmap.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is absent.
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // isShown also checks every ancestor, so each control must really be visible, not just
        // present in the layout.
        for (int id : new int[]{R.id.pin_icon, R.id.pin_time, R.id.help, R.id.fs_switch}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The dialog appears here because this test never stored "firststart".
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, so the preference is read only after it has been
        // written.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.prefs.getBoolean("firststart", false));

        // Clearing the recorded dialog lets the null check below prove that the second start
        // raised no dialog once the flag was stored.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A started screen past its first start. */
    private MainActivity open() {
        // commit rather than apply, so the flag is written before the activity reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firststart", true).commit();
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void pinButtonsAskTheHomeScreenForIconAndClockWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The shadow only grants pin requests after it is told the host supports them.
        shadowOf(manager).setRequestPinAppWidgetSupported(true);
        ComponentName icon = new ComponentName(app, BatteryWidgetIconProvider.class);
        ComponentName time = new ComponentName(app, BatteryWidgetTimeProvider.class);
        MainActivity activity = open();

        activity.findViewById(R.id.pin_icon).performClick();
        // Each click adds exactly one widget for its own provider, and the counts show that the
        // second click adds no icon widget.
        assertEquals(1, manager.getAppWidgetIds(icon).length);
        assertEquals(0, manager.getAppWidgetIds(time).length);

        activity.findViewById(R.id.pin_time).performClick();
        assertEquals(1, manager.getAppWidgetIds(icon).length);
        assertEquals(1, manager.getAppWidgetIds(time).length);
    }

    @Test
    public void helpOpensTheWebSearchAndCloses() {
        MainActivity activity = open();
        activity.findViewById(R.id.help).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The expected data string appends the help text to the query exactly as getString returns
        // it.
        assertEquals("https://google.com/search?q=" + activity.getString(R.string.mainhelp2) + "&ie=utf-8&oe=utf-8",
                started.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchStoresFsStartsServiceAndAsksForExemption() {
        // With an icon widget already placed, turning the switch on must start the service; the
        // last test shows that no service starts without a widget.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon);
        MainActivity activity = open();
        Switch fs = activity.findViewById(R.id.fs_switch);
        assertFalse(fs.isChecked());

        // With no "fs" stored, the switch starts off, so this click turns it on.
        fs.performClick();
        assertTrue(activity.prefs.getBoolean("fs", false));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(BatteryWidgetsForegroundService.class.getName(), service.getComponent().getClassName());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.battery_dialog), shadowOf(dialog).getMessage().toString());
        // No battery optimisation screen on this device: the button opens nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity answers the settings action yet, so nothing is recorded as started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Turning the switch back off means the next click is again an on-switch that raises the
        // dialog.
        fs.performClick();
        assertFalse(activity.prefs.getBoolean("fs", true));

        // With such a screen the button opens it.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.BatteryOptimization");
        // Registering an activity with this intent filter lets the settings action resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings,
                new IntentFilter(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        fs.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void switchStartsNoServiceWithoutWidgetAndAsksNothingWhenExempt() {
        // "fs" is stored before start, so the switch must open checked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("fs", true).commit();
        MainActivity activity = open();
        Switch fs = activity.findViewById(R.id.fs_switch);
        assertTrue(fs.isChecked());
        // There is no placed widget, so no service starts even though "fs" is on.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf((PowerManager) app.getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Off and then on leaves the switch checked with "fs" true, while the exemption keeps the
        // dialog away and the missing widget keeps the service from starting.
        fs.performClick();
        fs.performClick();
        assertTrue(activity.prefs.getBoolean("fs", false));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
