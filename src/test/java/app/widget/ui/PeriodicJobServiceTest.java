/*
 * Runs PeriodicJobService under Robolectric, the way the job scheduler would. Each test places an
 * icon widget or calls the receiver's entry points, then idles the main looper for 1 ms so that
 * due jobs run. The tests check three things: that the job registers a LockScreenReceiver that
 * redraws the widget on screen-on, that disabling widgets unregisters it, and that the licence
 * check runs only when no result is stored or the stored one is over 12 hours old. State is shared
 * through the default shared preferences and PeriodicJobService's static fields, and
 * TestState.reset clears that state before each test.
 */
package app.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.alvonor.Battery.Widget.BatteryWidgetIconProvider;
import com.alvonor.Battery.Widget.BatteryWidgetReceiver;
import com.alvonor.Battery.Widget.LockScreenReceiver;
import com.alvonor.Battery.Widget.R;
import com.alvonor.Battery.Widget.TestState;

import java.util.concurrent.TimeUnit;

import jobs.JobController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** PeriodicJobService as the job scheduler runs it: the screen receiver and the licence check. */
@RunWith(RobolectricTestRunner.class)
public class PeriodicJobServiceTest {
    /**
     * One hour in milliseconds, used to age the stored licence time in the case table.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Every test starts at a battery level of 50, so a later change to 40 can be seen in the
        // widget.
        TestState.battery(app, 50, 0);
        // Screen off: the worker's own screen receiver is then never registered, so only the
        // job's receiver takes screen broadcasts.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
    }

    /** Places an icon widget as the home screen does and runs the jobs that are due (1 ms window). */
    private int placeWidgetAndRunJobs() {
        // createWidget makes the provider's update run, and that update queues the jobs which the
        // 1 ms idle then runs.
        int id = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(BatteryWidgetIconProvider.class, R.layout.appwidget_icon);
        // Runs only the main-looper tasks due within the next millisecond, which covers jobs
        // posted with no delay.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        return id;
    }

    /**
     * Returns the first LockScreenReceiver registered for ACTION_SCREEN_ON, or null when none is
     * registered.
     */
    private LockScreenReceiver registeredScreenReceiver() {
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_ON))) {
            if (r instanceof LockScreenReceiver) {
                return (LockScreenReceiver) r;
            }
        }
        return null;
    }

    @Test
    public void placedWidgetsJobRegistersScreenReceiverThatRedrawsOnScreenOn() {
        // A licensed result stamped now is too recent for the licence check, so this test sees
        // only the screen receiver's work.
        prefs.edit().putString("ll", "\u53e3").putLong("llast", System.currentTimeMillis()).commit();
        int id = placeWidgetAndRunJobs();
        // Placing calls ensureJobsScheduled more than once; the periodic job is scheduled once.
        assertEquals(1, JobController.instance().getAllJobRequests("periodic_job_tag", false, true).size());
        assertTrue(PeriodicJobService.screenReceiverActive);
        // The receiver held in the static field must be the one the application has registered,
        // not merely one that was created.
        assertSame(PeriodicJobService.lockScreenReceiver, registeredScreenReceiver());

        // The level drops while the screen is off (no redraw then); turning it on redraws.
        TestState.battery(app, 40, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric queues the broadcast on the main looper, so it reaches the receiver only in
        // the idle that follows.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        TextView level = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.appwidget_tv);
        // The icon layout shows the level with a percent sign, so a drop to 40 reads "40%".
        assertEquals("40%", level.getText().toString());
        assertTrue(prefs.getBoolean("screen", false));
    }

    @Test
    public void unregisterJobDropsScreenReceiver() {
        placeWidgetAndRunJobs();
        assertTrue(PeriodicJobService.screenReceiverActive);

        // With "enable" false, applyWidgetState queues the unregister work instead of the register
        // work.
        prefs.edit().putBoolean("enable", false).commit();
        BatteryWidgetReceiver.applyWidgetState(app, "test");
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertFalse(PeriodicJobService.screenReceiverActive);
        assertNull(registeredScreenReceiver());
    }

    @Test
    public void licenceCheckRunsWhenNoResultOrOlderThan12HoursAndStoresRefusal() {
        // Widgets are marked enabled, so ensureJobsScheduled schedules the job that makes the
        // licence check.
        prefs.edit().putBoolean("enable", true).commit();
        long now = System.currentTimeMillis();
        // {stored result, its time, whether the check runs}
        Object[][] cases = {
                {null, now, true},
                {"\u53e3", now - 13 * HOUR, true},
                {"\u53e3", now - 11 * HOUR, false},
        };
        for (Object[] c : cases) {
            // Writing a null string removes "ll", which makes the first case have no stored
            // result.
            prefs.edit().putString("ll", (String) c[0]).putLong("llast", (Long) c[1]).commit();
            BatteryWidgetReceiver.ensureJobsScheduled(app);
            ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
            if ((Boolean) c[2]) {
                // The test environment stores the value that LicenseCallback writes for
                // onNotLicensed and onCheckError, never the licensed one.
                assertEquals("\u56d7", prefs.getString("ll", null));
                // A check that ran stamps "llast" with its own time, which cannot be earlier than
                // now.
                assertTrue(prefs.getLong("llast", 0) >= now);
            } else {
                assertEquals("\u53e3", prefs.getString("ll", null));
                // When the check is skipped, the stored time stays exactly as written.
                assertEquals(c[1], prefs.getLong("llast", 0));
            }
        }
    }
}
