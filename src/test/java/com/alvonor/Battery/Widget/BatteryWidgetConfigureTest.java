/*
 * Opens BatteryWidgetConfigure the way the home screen does for a new widget. Each open also runs
 * the BatteryWidgetsService that the screen starts, so the answer from MyResultReceiver arrives
 * before the test goes on. The tests cover several cases: settings saved per widget in a
 * preferences file named with the widget id are selected on open; each spinner redraws the preview
 * by itself; save either stores the settings and returns RESULT_OK or, with no licensed answer,
 * opens a store page and returns RESULT_CANCELED; and a clock widget gets its own arrays and date
 * and time rows. allowLicence writes a licensed "ll" with the current time so that the service
 * reports it.
 */
package com.alvonor.Battery.Widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The configure screen as the home screen opens it for a new widget, with the service it starts. */
@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetConfigureTest {
    private Application app;
    private AppWidgetManager manager;

    @Before
    public void setUp() {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
        TestState.battery(app, 57, 0);
    }

    private int iconWidget() {
        // The widget is created with the appwidget_icon_not layout; what the screen draws is
        // checked through its preview and, after save, through the manager's view.
        return shadowOf(manager).createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon_not);
    }

    /** Opens the screen for the id, runs the service it started with that intent, idles. */
    private BatteryWidgetConfigure open(int id) {
        Intent intent = new Intent(app, BatteryWidgetConfigure.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setup drives the activity through create, start and resume, which is when it starts
        // BatteryWidgetsService.
        BatteryWidgetConfigure screen = Robolectric.buildActivity(BatteryWidgetConfigure.class, intent).setup().get();
        // Robolectric records the start but does not run the service, so the test runs it with the
        // same intent, which carries the screen's ResultReceiver.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryWidgetsService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BatteryWidgetsService.class, started).create().startCommand(0, 1);
        // The ResultReceiver was made with a Handler, so its result is posted to the main looper
        // and reaches the screen only when the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Mirrors how settings are stored per widget: for id 7 and "type", the file is the provider
     * name plus "7" and the key is "type7".
     */
    private static void store(Context context, int id, String setting, String value) {
        context.getSharedPreferences("com.alvonor.Battery.Widget.BatteryWidgetProvider" + id, Context.MODE_PRIVATE)
                .edit().putString(setting + id, value).commit();
    }

    private static TextView previewText(BatteryWidgetConfigure screen) {
        // The preview holds exactly one inflated widget view, so a redraw must replace the old
        // view and not add another.
        assertEquals(1, screen.previewLayout.getChildCount());
        return (TextView) screen.previewLayout.getChildAt(0).findViewById(R.id.appwidget_tv);
    }

    private void allowLicence() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ll", "\u53e3")
                .putLong("llast", System.currentTimeMillis()).commit();
    }

    @Test
    public void opensWithSavedSettingsSelectedAndDrawsPreview() {
        allowLicence();
        int id = iconWidget();
        store(app, id, "type", "cb1");
        store(app, id, "btext", "1");
        store(app, id, "textcolor", "#FF0000");
        store(app, id, "bg", "S");
        BatteryWidgetConfigure screen = open(id);

        assertFalse(screen.isFinishing());
        // An icon-provider widget gives the screen widget type "0".
        assertEquals("0", screen.widgetType);
        // The saved values are matched back to spinner positions: "cb1" to type position 2, "1" to
        // btext position 1, "#FF0000" to text colour position 3, and "S" to background position 2.
        assertEquals(2, screen.typeSpinner.getSelectedItemPosition());
        assertEquals(1, screen.btextSpinner.getSelectedItemPosition());
        assertEquals(3, screen.textColorSpinner.getSelectedItemPosition());
        assertEquals(2, screen.bgSpinner.getSelectedItemPosition());
        // Settings never saved take their default positions.
        assertEquals(1, screen.bgtSpinner.getSelectedItemPosition());
        assertEquals(0, screen.rotaSpinner.getSelectedItemPosition());
        // The date row is hidden for an icon widget and shown only for the clock widget in the
        // last test.
        assertEquals(View.GONE, screen.findViewById(R.id.datet_ll).getVisibility());

        TextView level = previewText(screen);
        // btext "1" shows the level without its percent sign; the default in the next test shows
        // "57%".
        assertEquals("57", level.getText().toString());
        assertEquals(Color.RED, level.getCurrentTextColor());
        View preview = screen.previewLayout.getChildAt(0);
        // Background "S" makes the bgscolor view visible, which is the opposite of the "C" case
        // further down.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.bgscolor).getVisibility());
        // The service answered: the save button is shown and enabled.
        assertTrue(screen.saveButton.isShown());
        assertTrue(screen.saveButton.isEnabled());
    }

    @Test
    public void changingSpinnersRedrawsPreview() {
        allowLicence();
        BatteryWidgetConfigure screen = open(iconWidget());
        assertEquals("57%", previewText(screen).getText().toString());

        // One spinner at a time: each listener must redraw by itself.
        screen.btextSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 of the battery-text spinner maps to "2", and the preview then shows no level
        // text at all.
        assertEquals("2", screen.btextValue);
        assertEquals("", previewText(screen).getText().toString());

        screen.bgSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of the background spinner maps to "C", which shows bgccolor and hides
        // bgscolor in the redrawn preview.
        assertEquals("C", screen.bgValue);
        View preview = screen.previewLayout.getChildAt(0);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.bgccolor).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.bgscolor).getVisibility());
    }

    @Test
    public void saveWithLicenceStoresSettingsDrawsWidgetAndReturnsOk() {
        allowLicence();
        int id = iconWidget();
        BatteryWidgetConfigure screen = open(id);
        screen.btextSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        screen.saveButton.performClick();

        // Save stores the chosen btext, together with iconsize "0" and type "w2", neither of which
        // the test set.
        assertEquals("1", BatteryWidgetConfigure.loadSetting(id, app, "btext"));
        assertEquals("0", BatteryWidgetConfigure.loadSetting(id, app, "iconsize"));
        assertEquals("w2", BatteryWidgetConfigure.loadSetting(id, app, "type"));
        TextView drawn = shadowOf(manager).getViewFor(id).findViewById(R.id.appwidget_tv);
        // Save also draws the real widget through the manager with the new settings.
        assertEquals("57", drawn.getText().toString());
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent must carry the widget id; the host uses it to keep the widget.
        assertEquals(id, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void saveWithoutLicenceOpensStoreAndReturnsCanceled() {
        int id = iconWidget();
        BatteryWidgetConfigure screen = open(id);
        // No "ll" is stored, so the service answered with no licensed value.
        assertFalse("\u53e3".equals(screen.bundleValue));

        screen.saveButton.performClick();

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id="));
        assertNull(BatteryWidgetConfigure.loadSetting(id, app, "type"));
        assertNull(BatteryWidgetConfigure.loadSetting(id, app, "iconsize"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelClosesWithResultCanceled() {
        BatteryWidgetConfigure screen = open(iconWidget());
        screen.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void invalidWidgetIdClosesScreen() {
        // The screen still starts the service, since open asserts that, but it then finishes at
        // once with RESULT_CANCELED.
        BatteryWidgetConfigure screen = open(AppWidgetManager.INVALID_APPWIDGET_ID);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void clockWidgetGetsItsArraysDateTimeRowsAndClockPreview() {
        int id = shadowOf(manager).createWidget(BatteryWidgetTimeProvider.class, R.layout.appwidget_time);
        BatteryWidgetConfigure screen = open(id);

        // A clock-provider widget gives widget type "2", with the clock type array and two
        // background choices.
        assertEquals("2", screen.widgetType);
        assertEquals(app.getResources().getStringArray(R.array.config_ttype_desc)[0], screen.typeSpinner.getItemAtPosition(0));
        assertEquals(2, screen.bgSpinner.getCount());
        for (int row : new int[]{R.id.datet_ll, R.id.dates_ll, R.id.times_ll}) {
            assertTrue(screen.findViewById(row).isShown());
        }
        View preview = screen.previewLayout.getChildAt(0);
        assertTrue(preview.findViewById(R.id.appwidget_timetv1) != null);
        float density = app.getResources().getDisplayMetrics().density;
        // The preview width is 276 dp turned into pixels by the density and truncated by the int
        // cast; at density 2.0 that is 552.
        assertEquals((int) (276 * density), screen.previewLayout.getLayoutParams().width);
    }
}
