/*
 * Keeps the battery widgets alive and refreshed. onReceive turns boot, package-replace, screen,
 * battery, power and time broadcasts into calls to runUpdateTask and applyWidgetState.
 * runUpdateTask stamps "uptime" and runs a WidgetUpdateTask. applyWidgetState reads the shared
 * "enable" and "fs" preferences, then either starts the foreground service, jobs, a repeating
 * alarm and periodic work, or tears all of that down. The alarm comes back to this receiver as the
 * alarm1 action, which closes the loop. The time widget provider commits "enable" before calling
 * applyWidgetState, and that order is what lets each start or stop take effect.
 */
package com.alvonor.Battery.Widget;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import datautil.DataBuilder;

import contextcompat.ServiceStarter;

import workimpl.UniqueWorkChain;
import workimpl.WorkScheduler;

import app.widget.ui.JobCreatorImpl;
import app.widget.ui.PeriodicJobService;
import app.widget.ui.WidgetUpdateTask;

import jobs.JobController;
import jobs.JobRequestBuilder;

import work.OneTimeRequest;
import work.OneTimeRequestBuilder;
import work.PeriodicRequest;
import work.PeriodicRequestBuilder;
import work.RequestBuilder;
import work.UniqueWorkPolicy;

/**
 * Declared statically and also registered at runtime by BatteryWidgetsForegroundService, and the
 * runtime copy is the one that gets screen and time-tick broadcasts.
 */
public class BatteryWidgetReceiver extends BroadcastReceiver {
    public static final int initialValue = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Every branch runs inside one try whose catch discards all exceptions, so a failure such
        // as a non-numeric "bp" value silently ends handling of that broadcast.
        try {
            // 获取SharedPreferences实例
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            String action = intent.getAction();

            // The boot actions, including the locked-boot and vendor quick-boot variants, only
            // re-apply state. Alarms do not survive a reboot, so applyWidgetState is what arms
            // them again.
            if (Intent.ACTION_BOOT_COMPLETED.equals(action) || "android.intent.action.LOCKED_BOOT_COMPLETED".equals(action) || "android.intent.action.QUICKBOOT_POWERON".equals(action) || "com.htc.intent.action.QUICKBOOT_POWERON".equals(action)) {
                applyWidgetState(context, "BatteryWidgetReceiver");
            } else if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
                applyWidgetState(context, "BatteryWidgetReceiver");
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                // ACTION_PACKAGE_REPLACED fires for any package, so it is acted on only when the
                // package name in the data URI equals this app's.
                if (intent.getData().getSchemeSpecificPart().equals(context.getPackageName())) {
                    applyWidgetState(context, "BatteryWidgetReceiver");
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action) || Intent.ACTION_TIME_TICK.equals(action) || "android.intent.action.TIME_SET".equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_LOCALE_CHANGED.equals(action) || Intent.ACTION_DATE_CHANGED.equals(action) || Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action) || Intent.ACTION_BATTERY_CHANGED.equals(action) || Intent.ACTION_BATTERY_LOW.equals(action) || "android.intent.action.BATTERY_OKAY".equals(action) || "android.intent.action.ACTION_POWER_CONNECTED".equals(action) || "android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
                // The update runs first and state is re-applied after it. applyWidgetState runs
                // its own update when "enable" is set, so these broadcasts can cause two
                // WidgetUpdateTask runs.
                runUpdateTask(context, false, "ACTION");
                applyWidgetState(context, "BatteryWidgetReceiver");

            } else if ("com.alvonor.Battery.Widget.action.alarm1".equals(action)) {

                // The alarm path parses "bp" from getBatteryInfo. When the fixed entries are
                // returned, "87" becomes 87.
                String p = (String) getBatteryInfo(context).get("bp");
                int changed = Integer.parseInt(p);

                // An update runs only if the value changed or a time widget exists. Example: the
                // stored lastB defaults to 0 and bp is 87, so they differ, 87 is committed and an
                // update runs. A later alarm that reads 87 again updates only if a time widget is
                // placed.
                if (sharedPreferences.getInt("lastB", 0) != changed || BatteryWidgetTimeProvider.hasActiveWidgets(context)) {
                    sharedPreferences.edit().putInt("lastB", changed).commit();
                    runUpdateTask(context, false, "ACTION1");
                }

                // Re-applying on every alarm re-arms the alarm and re-checks the service and the
                // queued work.
                applyWidgetState(context, "BatteryWidgetReceiver");
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Both screen events store the current time under "screenoff", and the "screen"
                // flag tells them apart. Only screen-on passes true as fromScreenOn.
                sharedPreferences.edit().putBoolean("screen", true).commit();
                sharedPreferences.edit().putLong("screenoff", System.currentTimeMillis()).commit();
                runUpdateTask(context, true, "SCREEN ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                sharedPreferences.edit().putBoolean("screen", false).commit();
                sharedPreferences.edit().putLong("screenoff", System.currentTimeMillis()).commit();
                runUpdateTask(context, false, "SCREEN OFF");
            }
            if (intent.getData() != null) {
                "cancel.com.alvonor.Battery.Widget".equals(intent.getData().toString());
            }
        } catch (Exception unused) {
        }

    }


    /**
     * The time stored as "uptime" is the same one handed to the task. run() is called directly
     * rather than being handed to a thread, so the caller waits for it.
     */
    public static void runUpdateTask(Context context, boolean fromScreenOn, String from) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long currentTimeMillis = System.currentTimeMillis();

        // 将更新时间戳保存到SharedPreferences
        sharedPreferences.edit().putLong("uptime", currentTimeMillis).commit();

        // 创建 WidgetUpdateTask 并执行
        WidgetUpdateTask widgetUpdateTask = new WidgetUpdateTask(context, currentTimeMillis, fromScreenOn, from);
        widgetUpdateTask.run();
    }

    /**
     * Counts placed widgets of all three provider types. For example, 2 big-icon, 0 icon and 1
     * time widget give 3. The time provider sets "enable" to true when this count is above zero.
     */
    public static int countWidgetIds(Context context) {
        AppWidgetManager instance = AppWidgetManager.getInstance(context);

        // 获取当前应用的三个不同Widget的ID数组
        int[] bigIconIds = instance.getAppWidgetIds(new ComponentName(context.getApplicationContext(), BatteryWidgetBigIconProvider.class));
        int[] iconIds = instance.getAppWidgetIds(new ComponentName(context.getApplicationContext(), BatteryWidgetIconProvider.class));
        int[] timeIds = instance.getAppWidgetIds(new ComponentName(context.getApplicationContext(), BatteryWidgetTimeProvider.class));

        // 返回三个数组内 ID 属性的总个数
        return bigIconIds.length + iconIds.length + timeIds.length;
    }



    /**
     * Works in three phases, in order: the foreground service, then components and the one-time
     * worker, then either arming the alarm and periodic work or cancelling them. Each phase
     * rereads "enable", so the caller must have committed it already. The from argument only
     * labels the update run.
     */
    public static void applyWidgetState(Context context, String from) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Read once from the service's static flag, before anything below starts or stops the
        // service.
        boolean isForegroundServiceRunning = isForegroundServiceRunning();

        try {
            Intent intent = null;
            boolean foregroundEnabled = sharedPreferences.getBoolean("fs", false);
            // When disabled, the service is stopped whatever its flag says. When enabled with
            // "fs", it is started only if it is not marked running. When enabled without "fs", a
            // running service is stopped.
            if (!sharedPreferences.getBoolean("enable", false)) {
                intent = new Intent(context, BatteryWidgetsForegroundService.class);
                context.stopService(intent);
            } else if (foregroundEnabled) {
                intent = new Intent(context, BatteryWidgetsForegroundService.class);

                if (!isForegroundServiceRunning) {

                    // From Android 8 a background app has to use startForegroundService, and the
                    // service must then call startForeground, which its onStartCommand does.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ServiceStarter.startForegroundService(context, intent);
                    } else {
                        context.startService(intent);
                    }

                }

            } else if (isForegroundServiceRunning) {
                intent = new Intent(context, BatteryWidgetsForegroundService.class);
                context.stopService(intent);
            }



        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sharedPreferences.getBoolean("enable", false)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                // DONT_KILL_APP: re-enabling the components does not kill the running process.
                packageManager.setComponentEnabledSetting(new ComponentName(context, BatteryWidgetReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                // Enabling both receivers with this setting lets their manifest-declared
                // broadcasts reach them.
                packageManager.setComponentEnabledSetting(new ComponentName(context, LockScreenReceiver.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // Jobs are checked here only when PeriodicJobService's screen receiver is inactive.
            // The time-throttled check further down runs in either case.
            if (!PeriodicJobService.screenReceiverActive) {
                ensureJobsScheduled(context);
            }

            // Queued "service_tag" work is cancelled first. New work is enqueued only when the
            // worker state is null, not merely when it differs from "yes", and it is enqueued
            // under the unique name "service_tag" with KEEP.
            if (!"yes".equals(BatteryWidgetWorker.serviceState) && BatteryWidgetWorker.isScreenInteractive(context)) {
                RequestBuilder create = new OneTimeRequestBuilder(BatteryWidgetWorker.class).addTag("service_tag");
                DataBuilder serviceData = new DataBuilder(7);
                serviceData.values.put("TAG", "service_tag");
                create.spec.input = serviceData.build();
                OneTimeRequest build = (OneTimeRequest) create.setInitialDelay(TimeUnit.MILLISECONDS).build();
                WorkScheduler workManager = WorkScheduler.getInstance(context);
                workManager.cancelAllWorkByTag("service_tag");
                if (BatteryWidgetWorker.serviceState == null) {
                    workManager.beginUniqueWork("service_tag", UniqueWorkPolicy.KEEP, Collections.singletonList(build)).enqueue();
                }

            }
        }

        if (sharedPreferences.getBoolean("enable", false)) {
            // An enabled pass always refreshes the widgets before it re-arms anything.
            runUpdateTask(context, false, "check & " + from);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, BatteryWidgetReceiver.class);
            intent.setAction("com.alvonor.Battery.Widget.action.alarm1");
            // RTC is a wall-clock alarm that does not wake the device. The update has just run,
            // so the first alarm fires in 15 minutes, then roughly as often. Re-arming with the same request code 1 and FLAG_UPDATE_CURRENT
            // replaces the earlier alarm instead of adding another.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, AlarmManager.INTERVAL_FIFTEEN_MINUTES, PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // 使用SharedPreferences保存最后一次执行ensureJobsScheduled的时间戳
            long lastEnsureTime = sharedPreferences.getLong("lastcheckjob", 0);

            long currentTime = System.currentTimeMillis();

            // 10 minutes plus 600 ms is 600600 ms. With "lastcheckjob" at its default 0, the gap
            // is the whole current epoch time, so the first call always checks and stores the
            // time. A call five minutes later skips the check.
            long checkTime = DateUtils.MINUTE_IN_MILLIS * 10 + 600;


            // 检查距离上次执行ensureJobsScheduled是否超过10分钟
            if (currentTime - lastEnsureTime > checkTime) {
                ensureJobsScheduled(context);

                // 更新最后一次执行ensureJobsScheduled的时间戳到SharedPreferences
                sharedPreferences.edit().putLong("lastcheckjob", currentTime).commit();
            }

            // 构建周期任务请求
            RequestBuilder workRequestBuilder = new PeriodicRequestBuilder(BatteryWidgetWorker.class, 15, TimeUnit.MINUTES).addTag("Periodic_tag");
            DataBuilder periodicData = new DataBuilder(7);
            periodicData.values.put("TAG", "Periodic_tag");
            workRequestBuilder.spec.input = periodicData.build();

            // The periodic request repeats every 15 minutes and carries its tag as the "TAG"
            // input. It is enqueued under the unique name "Periodic_tag" with KEEP.
            PeriodicRequest workRequest = (PeriodicRequest) workRequestBuilder.setInitialDelay(TimeUnit.MILLISECONDS).build();

            // 获取 WorkManager 实例
            WorkScheduler workManager = WorkScheduler.getInstance(context);

            // 提交周期任务请求
            new UniqueWorkChain(workManager, "Periodic_tag", UniqueWorkPolicy.KEEP, Collections.singletonList(workRequest)).enqueue();


        } else {

            try {

                // On the disabled path, an "unregister_job_tag" job is scheduled with the same
                // controller setup as ensureJobsScheduled, and any failure is discarded.
                JobController jobController = JobController.create(context);
                JobCreatorImpl jobCreator = new JobCreatorImpl();
                jobController.creatorHolder.creators.add(jobCreator);
                JobRequestBuilder builder = new JobRequestBuilder("unregister_job_tag");

                builder.updateCurrent = true;
                builder.setExecutionWindow(1L, 1L);
                builder.build().schedule();

            } catch (Exception e) {

            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent2 = new Intent(context, BatteryWidgetReceiver.class);
            intent2.setAction("com.alvonor.Battery.Widget.action.alarm1");
            // The cancel rebuilds the same target class, action and request code 1 used when
            // arming. Without that match the PendingIntent would not be found and the alarm would
            // keep firing.
            alarmManager.cancel(PendingIntent.getBroadcast(context, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            RequestBuilder create = new OneTimeRequestBuilder(BatteryWidgetWorker.class).addTag("unregister_tag");
            DataBuilder unregisterData = new DataBuilder(7);
            unregisterData.values.put("TAG", "unregister_tag");
            create.spec.input = unregisterData.build();
            OneTimeRequest build = (OneTimeRequest) create.setInitialDelay(TimeUnit.MILLISECONDS).build();
            WorkScheduler workManager = WorkScheduler.getInstance(context);
            // The unregister worker gets its own unique name with REPLACE, whereas the enabled
            // path uses KEEP.
            workManager.beginUniqueWork("unregister_tag", UniqueWorkPolicy.REPLACE, Collections.singletonList(build)).enqueue();

            // Cancels the service and periodic work that the enabled path queued, then removes
            // notification 1, the id the foreground service posts.
            WorkScheduler instance = WorkScheduler.getInstance(context);
            instance.cancelAllWorkByTag("service_tag");
            instance = WorkScheduler.getInstance(context);
            instance.cancelAllWorkByTag("Periodic_tag");
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);

        }

    }

    /**
     * Registers JobCreatorImpl and looks up jobs by tag. If no "immediate_job_tag" job exists it
     * schedules one, and if no periodic job exists it asks PeriodicJobService to schedule one.
     * Exceptions are discarded, and the finally block empties both result sets.
     */
    public static void ensureJobsScheduled(Context context) {
        // 添加定制的JobCreator
        JobController jobManager = JobController.create(context);
        JobCreatorImpl jobCreator = new JobCreatorImpl();
        jobManager.creatorHolder.creators.add(jobCreator);

        HashSet immediateJobs = null;
        HashSet periodicJobs = null;

        try {
            // 检查是否存在即时任务
            immediateJobs = JobController.instance().getAllJobRequests("immediate_job_tag", false, true);
            // 检查是否存在定期任务
            periodicJobs = JobController.instance().getAllJobRequests("periodic_job_tag", false, true);

            if (immediateJobs.isEmpty()) {
                JobRequestBuilder builder = new JobRequestBuilder("immediate_job_tag");
                builder.updateCurrent = true;
                builder.setExecutionWindow(1L, 1L);
                builder.build().schedule();
            }

            if (periodicJobs.isEmpty()) {
                PeriodicJobService.schedulePeriodicJob();
            }


            // This uses the set read before scheduling, so a job just scheduled is not counted.
            // Example: 3 periodic jobs found means all are cancelled, and a later call schedules a
            // fresh one.
            if (periodicJobs.size() > 2) {
                JobController.instance().cancelAllForTag("periodic_job_tag");
            }

        } catch (Exception e) {
        } finally {
            if (immediateJobs != null) {
                immediateJobs.clear();
            }
            if (periodicJobs != null) {
                periodicJobs.clear();
            }
        }
    }

    /**
     * True only while the service's static state is "yes". onStartCommand sets it, and onDestroy,
     * onTaskRemoved or a failed start clear it. The flag lives only in this process.
     */
    public static boolean isForegroundServiceRunning() {
        return "yes".equals(BatteryWidgetsForegroundService.serviceState);
    }

    /**
     * Starts from fixed "bp" and "cp" entries and returns them unchanged when context is null. If
     * "ll" is unset, the map comes from mainndk's getBP and "llast" is set to 1. If "ll" equals
     * "口", only getBP is used. For any other value, the fixed entries are returned and "llast" is
     * set to 1.
     */
    public static HashMap getBatteryInfo(Context context) {

        HashMap hashMap = new HashMap();
        hashMap.put("bp", "87");
        hashMap.put("cp", "0");
        if (context == null) {
            return hashMap;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String llName = sharedPreferences.getString("ll", null);
        if ("口".equals(llName) || llName == null) {
            hashMap = new mainndk().getBP(context);
        }

        if (!"口".equals(llName) || llName == null) {
            sharedPreferences.edit().putLong("llast", 1L).commit();
        }

        return hashMap;

    }



}
