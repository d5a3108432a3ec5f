/*
 * Refreshes the widgets of all three widget providers when enough time has passed or a refresh is
 * forced, and keeps the notification in step with the "fs" preference. The uptime passed in must
 * match the stored "uptime" preference, so a task created for an older value skips a timed refresh
 * but still runs when forced. A completed refresh stores its time in "lastupdate", and the next
 * run measures its gap from that time.
 */
package app.widget.ui;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvonor.Battery.Widget.BatteryWidgetBigIconProvider;
import com.alvonor.Battery.Widget.BatteryWidgetIconProvider;
import com.alvonor.Battery.Widget.BatteryWidgetTimeProvider;
import com.alvonor.Battery.Widget.BatteryWidgetWorker;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import work.UniqueWorkPolicy;
import work.OneTimeRequest;
import work.OneTimeRequestBuilder;
import work.WorkData;
import work.RequestBuilder;
import datautil.DataBuilder;
import workimpl.WorkScheduler;

public final class WidgetUpdateTask implements Runnable {
	public final Context context;
	public final long uptime;
	public final boolean forceUpdate;

	public WidgetUpdateTask(Context context, long uptime, boolean forcereload, String from) {
		this.context = context;
		this.uptime = uptime;
		this.forceUpdate = forcereload;
	}

	@Override
	public final void run() {
		final Context context = this.context;

		try {
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			final boolean screen = BatteryWidgetWorker.isScreenInteractive(context);
			final long lastUpdate = prefs.getLong("lastupdate", 0);
			final long newupdate = System.currentTimeMillis();
			final long gapUpdate = newupdate - lastUpdate;
			// With the screen on, a gap over 100 ms is enough; with it off, the gap must exceed
			// 600000 ms (10 minutes). For example, an update 5 s ago runs when the screen is
			// interactive and is skipped when it is not.
			boolean update = (screen && (gapUpdate > 100)) || (gapUpdate > 600000L);

			if (prefs.getLong("uptime", 0) != this.uptime) {
				update = false;
			}

			if ((update) || (this.forceUpdate)) {
				// With "fs" on, a one-off worker tagged notifi_tag is queued; with it off,
				// notification ID 1 is cancelled instead.
				if (prefs.getBoolean("fs", false)) {
					// replace the pending notification work with a fresh one
					RequestBuilder builder = new OneTimeRequestBuilder(BatteryWidgetWorker.class).addTag("notifi_tag");
					// The worker's input carries a TAG entry set to the tag name.
					DataBuilder dataBuilder = new DataBuilder(7);
					dataBuilder.values.put("TAG", "notifi_tag");
					WorkData data = dataBuilder.build();
					builder.spec.input = data;
					OneTimeRequest request = (OneTimeRequest) builder.setInitialDelay(TimeUnit.MILLISECONDS).build();
					WorkScheduler scheduler = WorkScheduler.getInstance(context);
					scheduler.beginUniqueWork("notifi_tag", UniqueWorkPolicy.REPLACE, Collections.singletonList(request)).enqueue();
				} else {
					((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
				}

				final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

				// Each provider's widgets are updated with their own mode: 1 for big icon, 0 for
				// icon and 2 for time widgets.
				final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
						new ComponentName(context.getApplicationContext(), BatteryWidgetBigIconProvider.class));

                for (final int appWidgetId : appWidgetIds) {
                    BatteryWidgetWorker.updateWidget(context, appWidgetManager,
                            appWidgetId, 1);
                }

				final int[] iconWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
						context.getApplicationContext(), BatteryWidgetIconProvider.class));

                for (final int appWidgetId : iconWidgetIds) {
                    BatteryWidgetWorker.updateWidget(context, appWidgetManager,
                            appWidgetId,
                            0);
                }

				final int[] timeWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
						context.getApplicationContext(), BatteryWidgetTimeProvider.class));

                for (final int appWidgetId : timeWidgetIds) {
                    BatteryWidgetWorker.updateWidget(context, appWidgetManager,
                            appWidgetId,
                            2);
                }

				// Stored only after a refresh, so a skipped run leaves the gap growing toward the
				// threshold.
				prefs.edit().putLong("lastupdate", newupdate).commit();
			}
		} catch (Exception e) {
			// Failures are only logged; lastupdate is left unchanged, so the next run tries again.
			e.printStackTrace();
		}
	}
}
