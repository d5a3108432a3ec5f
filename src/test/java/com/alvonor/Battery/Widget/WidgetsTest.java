/*
 * Robolectric tests of the home screen widgets: placing and removing them through the shadow
 * AppWidgetManager host, redraws on battery and alarm broadcasts, and the views
 * BatteryWidgetWorker.buildRemoteViews builds for each combination of options. setUp clears
 * process statics, stores "ll" and a current "llast" in the default preferences, and sends a
 * sticky broadcast at 57% unplugged, the level most assertions read. draw builds and inflates the
 * views for widget id 0 so text, icon resource, visibility and source layout can be read directly.
 * clockAt moves the default time zone so the clock shows a chosen time, and tearDown puts the
 * original zone back.
 */
package com.alvonor.Battery.Widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The widgets as the home screen places, redraws and removes them, and the rules their views follow. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * A widget type is a family prefix plus one digit, for example "cw3". A leading "c" selects
     * the colour drawables, and a trailing "w" selects white.
     */
    static final String[] FAMILIES = {"b", "w", "cb", "cw"};
    /**
     * The zone is captured when the test instance is built, before any test changes it, so
     * tearDown can restore it.
     */
    final TimeZone zone = TimeZone.getDefault();
    Application app;
    ShadowAppWidgetManager host;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        host = shadowOf(AppWidgetManager.getInstance(app));
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("ll", "\u53e3").putLong("llast", System.currentTimeMillis()).commit();
        TestState.battery(app, 57, 0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void placingWidgetDrawsStickyLevel() {
        int id = host.createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon);
        // With no btext set, the level from setUp's sticky broadcast is written as the number
        // followed by a percent sign.
        assertEquals("57%", text(host.getViewFor(id), R.id.appwidget_tv));
    }

    @Test
    public void batteryBroadcastRedrawsWidget() {
        int id = host.createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon);
        shadowOf(Looper.getMainLooper()).idle();
        // Zeroes the stored last update time after the placement redraw has run, before the
        // broadcast that must redraw.
        prefs.edit().putLong("lastupdate", 0).commit();
        // Plugged 2 is BatteryManager's USB value, so the icon switches to the charging drawable,
        // which has no band digit for the black family.
        TestState.battery(app, 20, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20%", text(host.getViewFor(id), R.id.appwidget_tv));
        assertEquals("battery_blackc", icon(host.getViewFor(id)));
    }

    /** The alarm's own broadcast re-arms it a quarter hour ahead, not in the past. */
    @Test
    public void alarmRearmsFifteenMinutesAhead() {
        host.createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon);
        // Read before the broadcast, so a trigger time of at least before plus 15 minutes shows
        // that the alarm is set from the moment of receipt.
        long before = System.currentTimeMillis();
        app.sendBroadcast(new Intent("com.alvonor.Battery.Widget.action.alarm1").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() >= before + 15 * 60 * 1000);
        assertEquals(15 * 60 * 1000, alarm.getIntervalMs());
    }

    @Test
    public void removingLastWidgetTearsWorkDown() {
        // With "fs" on, placing the widget also starts the foreground work and notification 1,
        // which gives the teardown something to remove.
        prefs.edit().putBoolean("fs", true).commit();
        int id = host.createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver is kept in a local variable because the test expects the static to be
        // cleared; the local lets the same object be checked as unregistered afterwards.
        BroadcastReceiver receiver = BatteryWidgetWorker.receiver;
        assertEquals("yes", BatteryWidgetWorker.serviceState);
        assertTrue(registered(receiver));
        assertNotNull(shadowOf(notifications).getNotification(1));

        // The host drops the id, then tells the provider as AppWidgetService does.
        AppWidgetProvider provider = host.getAppWidgetProviderFor(id);
        // Removing the id from the shadow's private map makes the host stop listing it before the
        // provider hears of the deletion, as a real host would.
        ReflectionHelpers.<Map<Integer, ?>>getField(host, "widgetInfos").remove(id);
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // DISABLED follows because the removed widget was the last one.
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BatteryWidgetWorker.serviceState);
        assertFalse(registered(receiver));
        assertNull(shadowOf(notifications).getNotification(1));
    }

    /** Family and rotation pick the drawable set, the level one of four bands; charging the "c" set (one drawable for b, w). */
    @Test
    public void iconBandsAndCharging() {
        // Each pair is a level and its expected band: 75 gives 3, 50 gives 2, 25 gives 1 and 24
        // gives 0, so a band starts exactly at 25, 50 or 75.
        int[][] levels = {{75, 3}, {50, 2}, {25, 1}, {24, 0}};
        String[][] rotations = {{"-90", "l"}, {"90", "r"}, {"0", ""}};
        for (String family : FAMILIES) {
            boolean color = family.startsWith("c");
            for (String[] rotation : rotations) {
                // For example, family "cw" with rotation "-90" gives the base
                // "color_battery_whitel".
                String base = (color ? "color_battery_" : "battery_") + (family.endsWith("w") ? "white" : "black") + rotation[1];
                for (int[] level : levels) {
                    // The black and white sets drop the digit for the top band, so 75% gives
                    // "battery_black" and 50% gives "battery_black2"; the colour sets always carry
                    // the digit.
                    String band = color || level[1] < 3 ? "" + level[1] : "";
                    TestState.battery(app, level[0], 0);
                    assertEquals(base + band, icon(draw("0", family + "1", rotation[0], null, null, null, null)));
                    TestState.battery(app, level[0], 2);
                    // Charging appends "c" to the base, and only the colour sets keep the band
                    // after it: 50% gives "color_battery_blackc2" but "battery_blackc".
                    assertEquals(base + "c" + (color ? band : ""), icon(draw("0", family + "1", rotation[0], null, null, null, null)));
                }
            }
        }
    }

    /** btext "0" "57%", "1" "57", "2" nothing. */
    @Test
    public void batteryTextForms() {
        // A null btext gives the same text as "0".
        assertEquals("57%", text(draw(null, null, null, null, null, null, null), R.id.appwidget_tv));
        assertEquals("57", text(draw(null, null, null, null, null, null, "1"), R.id.appwidget_tv));
        assertEquals("", text(draw(null, null, null, null, null, null, "2"), R.id.appwidget_tv));
    }

    /** The time and AM/PM patterns at 21:05 and 9:05, the date patterns, the one datet group shown, zh's band label. */
    @Test
    public void clockPatternsAndDatetGroups() {
        // Each row holds the times value, then the expected time and AM/PM text at 21:05, then at
        // 9:05. Values "0" and "1" are 12-hour with zero and space padding, while "2" and "3" are
        // 24-hour, padded the same way, with an empty AM/PM.
        String[][] times = {{"0", "09:05", "PM", "09:05", "AM"}, {"1", " 9:05", "PM", " 9:05", "AM"}, {"2", "21:05", "", "09:05", ""}, {"3", "21:05", "", " 9:05", ""}};
        // Column 1 reads the 21:05 entries and column 3 the 9:05 entries; column + 1 is the
        // matching AM/PM text.
        for (int column : new int[]{1, 3}) {
            clockAt(column == 1 ? 21 : 9);
            for (String[] t : times) {
                View view = draw("2", "b3", null, null, null, t[0], null);
                assertEquals(t[column], text(view, R.id.appwidget_timetv1));
                assertEquals(t[column + 1], text(view, R.id.appwidget_timeap1));
            }
        }
        // clockAt also avoids days whose day number equals the month number, so MM/DD and DD/MM
        // always differ and every date pattern is told apart.
        Calendar now = clockAt(21);
        String mm = String.format("%02d", now.get(Calendar.MONTH) + 1), dd = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
        String weekday = " " + now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        // For example, on 14 March "0" gives "03/14" followed by a space and the short weekday,
        // while "3" gives "14/03".
        String[][] dates = {{"0", mm + "/" + dd + weekday}, {"1", dd + "/" + mm + weekday}, {"2", mm + "/" + dd}, {"3", dd + "/" + mm}};
        for (String[] d : dates) {
            assertEquals(d[1], text(draw("2", "b3", null, null, d[0], null, null), R.id.appwidget_datetv1));
        }
        int[] groups = {R.id.appwidget_time0, R.id.appwidget_time1, R.id.appwidget_time2};
        // Each datet value makes exactly one of the three groups visible and sets the other two to
        // GONE.
        for (int shown = 0; shown < 3; shown++) {
            View view = draw("2", "b3", null, "" + shown, null, null, null);
            for (int g = 0; g < 3; g++) {
                assertEquals(g == shown ? View.VISIBLE : View.GONE, view.findViewById(groups[g]).getVisibility());
            }
        }
        // Under the zh locale, the AM/PM slot at 21:05 shows that locale's own label instead of
        // "PM".
        RuntimeEnvironment.setQualifiers("zh");
        assertEquals("\u665a\u4e0a", text(draw("2", "b3", null, null, null, "1", null), R.id.appwidget_timeap1));
    }

    /**
     * Each provider's kind picks its layout, a saved iconsize beats kind, -1 means none; types *2
     * (*4 on clocks) take the second layout, others the first; w and cw clocks write the level white.
     */
    @Test
    public void layoutByKindIconsizeAndType() {
        // With no saved iconsize, the provider's kind chooses the shown layout: the icon and big
        // icon providers get their "_not" variants, while the time provider keeps appwidget_time.
        assertEquals(R.layout.appwidget_icon_not, host.getViewFor(host.createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon)).getSourceLayoutResId());
        assertEquals(R.layout.appwidget_bigicon_not, host.getViewFor(host.createWidget(BatteryWidgetBigIconProvider.class, R.layout.appwidget_bigicon)).getSourceLayoutResId());
        int id = host.createWidget(BatteryWidgetTimeProvider.class, R.layout.appwidget_time);
        assertEquals(R.layout.appwidget_time, host.getViewFor(id).getSourceLayoutResId());
        BatteryWidgetWorker.updateWidget(app, AppWidgetManager.getInstance(app), id, -1);
        assertEquals(R.layout.appwidget_icon_not, host.getViewFor(id).getSourceLayoutResId());
        // The preference file name and the key both end with the widget id, and the stored "1"
        // outranks the kind 2 passed next.
        app.getSharedPreferences("com.alvonor.Battery.Widget.BatteryWidgetProvider" + id, Context.MODE_PRIVATE).edit().putString("iconsize" + id, "1").commit();
        BatteryWidgetWorker.updateWidget(app, AppWidgetManager.getInstance(app), id, 2);
        assertEquals(R.layout.appwidget_bigicon_not, host.getViewFor(id).getSourceLayoutResId());

        String[] sizes = {null, "1", "2"};
        // Rows follow the iconsize values null, "1" and "2"; columns give the first and the second
        // layout.
        int[][] layouts = {{R.layout.appwidget_icon_not, R.layout.appwidget_icon}, {R.layout.appwidget_bigicon_not, R.layout.appwidget_bigicon}, {R.layout.appwidget_time, R.layout.appwidget_rtime}};
        for (int s = 0; s < 3; s++) {
            for (String family : FAMILIES) {
                for (int second = 0; second < 2; second++) {
                    // The type digit is 1 or 2 for the icon sizes and 3 or 4 for clocks. For
                    // example, s = 2, "cw" and second = 1 give "cw4", which must draw
                    // appwidget_rtime.
                    View view = draw(sizes[s], family + ((s == 2 ? 3 : 1) + second), null, null, null, null, null);
                    assertEquals(sizes[s] + family + second, layouts[s][second], view.getSourceLayoutResId());
                    int white = s == 2 && family.endsWith("w") ? Color.WHITE : Color.BLACK;
                    assertEquals(white, ((TextView) view.findViewById(R.id.appwidget_tv)).getCurrentTextColor());
                }
            }
            // A type of another size matches no style: the first layout.
            assertEquals(layouts[s][0], draw(sizes[s], s == 2 ? "b2" : "b4", null, null, null, null, null).getSourceLayoutResId());
        }
    }

    View draw(String iconsize, String type, String action, String datet, String dates, String times, String btext) {
        // Builds the views for widget id 0 with the five middle arguments null, then inflates them
        // against the app.
        return BatteryWidgetWorker.buildRemoteViews(app, 0, iconsize, type, action, null, null, null, null, null, datet, dates, times, btext).apply(app, null);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    String icon(View view) {
        // Maps the drawable back to the entry name of the resource it was created from, for
        // example "battery_blackc".
        return app.getResources().getResourceEntryName(shadowOf(((ImageView) view.findViewById(R.id.appwidget_iv)).getDrawable()).getCreatedFromResId());
    }

    /** Sets the default time zone so the clock reads hour:05 now; a day on when day and month match. */
    static Calendar clockAt(int hour) {
        long day = 86400000L;
        // Offset from UTC that puts local time at hour:05. At 10:00 UTC (36,000,000 ms) with hour
        // 21, (75,900,000 − 36,000,000 + 86,400,000) % 86,400,000 = 39,900,000, which is 11 h 05 m
        // ahead. Adding a day before taking the remainder keeps the result non-negative.
        int offset = (int) (((hour * 60 + 5) * 60000L - System.currentTimeMillis() % day + day) % day);
        TimeZone.setDefault(new SimpleTimeZone(offset, "test"));
        Calendar now = Calendar.getInstance();
        // On a day such as 3 March the two date orders read the same, so the zone moves one more
        // day ahead, keeping the time and landing on 4 March.
        if (now.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.MONTH) + 1) {
            TimeZone.setDefault(new SimpleTimeZone(offset + (int) day, "test"));
            now = Calendar.getInstance();
        }
        return now;
    }

    boolean registered(BroadcastReceiver receiver) {
        // Matches by identity, so only this exact receiver object counts as registered.
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(wrapper -> wrapper.broadcastReceiver == receiver);
    }
}
