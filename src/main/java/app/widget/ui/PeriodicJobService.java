/*
 * Runs as a recurring background job that first unregisters any receiver left by an earlier run.
 * While the "enable" preference is on and the tag is not "unregister_job_tag", it then registers a
 * new receiver for screen, time-tick, power and battery events. Next it starts a license check
 * when none is stored or the last one is over twelve hours old. schedulePeriodicJob queues the
 * recurring run, and recordUpdate stores a check's time and result where the next run reads them.
 */
package app.widget.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.alvonor.Battery.Widget.LockScreenReceiver;

import java.util.concurrent.TimeUnit;

import callbacks.LicenseCallback;
import common.Checks;
import jobs.BackgroundJob;
import jobs.JobRequestBuilder;
import jobs.NetworkRequirement;
import jobs.RunParams;
import jobs.ScheduledJob;
import licensing.JobParams;
import licensing.LicenseClient;
import licensing.LicensePolicy;

/**
 * Periodic job service.
 */
public final class PeriodicJobService extends BackgroundJob {
    /**
     * Public key for the license check.
     */
    public final String keyData = "BASE64_PUBLIC_KEY_PLACEHOLDER";
    /**
     * Bytes of a fixed string in the platform default charset, passed to JobParams along with the
     * package name and device ID.
     */
    public static final byte[] keyBytes = "\ud860\udc9d\ubf0a\ubeaf\ud860\uddb7\ub0c5\u062c\uc775\u0643\ud855\udf20\u0605\ud856\udc69\ub194\u06b4\ud842\udce5".getBytes();
    /**
     * Static, so the flag and receiver are shared by every job instance in the process.
     */
    public static boolean screenReceiverActive = false;
    public static LockScreenReceiver lockScreenReceiver = null;
    public LicenseClient client;
    public LicenseCallback listener;

    /**
     * Schedule periodic job.
     */
    public static void schedulePeriodicJob() {
        // Runs every 15 minutes with a 5 minute flex window; the range checks require the interval
        // to be at least ScheduledJob.minInterval and the flex to lie between minFlex and the
        // interval.
        final long priodic = TimeUnit.MINUTES.toMillis(15);
        final long flex = TimeUnit.MINUTES.toMillis(5);
        final JobRequestBuilder request = new JobRequestBuilder("periodic_job_tag");

        Checks.checkInRange(priodic, ScheduledJob.minInterval, Long.MAX_VALUE, "intervalMs");
        request.intervalMs = priodic;
        Checks.checkInRange(flex, ScheduledJob.minFlex, priodic, "flexMs");
        request.flexMs = flex;
        request.networkType = NetworkRequirement.ANY;
        request.build().schedule();
    }

    @Override
    public final void runJob(final RunParams job) {
        boolean isInteractive = false;
        
        final String job_type = job.request.builder.tag;

        final PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= 20) {
            isInteractive = PowerUtil.checkInteractive(powerManager);
        } else {
            isInteractive = powerManager.isScreenOn();
        }

        // The field is cleared in finally even if unregistering throws, so each run starts with no
        // receiver held.
        try {
            if (lockScreenReceiver != null) {
                getContext().getApplicationContext().unregisterReceiver(lockScreenReceiver);
            }
        }catch (Exception e){}finally {
            lockScreenReceiver = null;
        }

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());

        boolean running = sharedPref.getBoolean("enable", false);

        //REGISTER LOCK SCREEN RECEIVER

        if("unregister_job_tag".equals(job_type)){

            try {

                screenReceiverActive = false;

                lockScreenReceiver = new LockScreenReceiver();

                getContext().getApplicationContext().unregisterReceiver(lockScreenReceiver);
            }catch (Exception e){

            }
        }else if(sharedPref.getBoolean("enable", false) && !"unregister_job_tag".equals(job_type)) {

            try {

                screenReceiverActive = true;

                // register receiver that handles screen on and screen off logic
                IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                // Screen on/off, time tick and battery-changed broadcasts reach only receivers
                // registered at runtime, which is why the filter is built in code.
                filter.addAction(Intent.ACTION_TIME_TICK);

                // BATTERY REGISTER
                filter.addAction(Intent.ACTION_POWER_CONNECTED);
                filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                filter.addAction(Intent.ACTION_BATTERY_OKAY);
                filter.addAction(Intent.ACTION_BATTERY_LOW);
                filter.addAction(Intent.ACTION_BATTERY_CHANGED);

                filter.addAction(Intent.ACTION_USER_PRESENT);

                lockScreenReceiver = new LockScreenReceiver();

                // Registered on the application context so it outlives this job instance; the
                // static field keeps the reference the next run unregisters.
                getContext().getApplicationContext().registerReceiver(lockScreenReceiver, filter);
            } catch (Exception e) {
                screenReceiverActive = false;
            }

        }

        final long lastlicense = sharedPref.getLong("llast", 0);
        final String licenseHas = sharedPref.getString("ll", null);
        // 43200000 ms is 12 hours; with no stored time the default 0 makes the gap the whole epoch
        // time, so a first run always counts as stale.
        final boolean licenseFlag = ((System.currentTimeMillis() - lastlicense) > 43200000L) ? true : false;

        if(sharedPref.getBoolean("enable", false) && ((licenseHas == null) || licenseFlag)) {

            final String aid = Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The client is kept in a field so recordUpdate can destroy it once a result is
            // stored.
            listener = new LicenseCallback(this);
            client = new LicenseClient(getContext(),
                    new LicensePolicy(getContext(),
                            new JobParams(getContext().getPackageName(), aid, keyBytes)),
                    keyData
            );
            client.check(listener);
        }
    }

    @Override
    public final void onRescheduled() {
        // A reschedule is stored as a result with a fixed marker, which also restarts the
        // twelve-hour timer.
        this.recordUpdate("\u56d7");
    }

    /**
     * Stores the time and result of the license check, then releases the client.
     *
     * @param data the result
     */
    public final void recordUpdate(final String data) {
        // Errors while writing or destroying are caught here and do not reach the caller.
        try {
            PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).edit()
                    .putLong("llast", System.currentTimeMillis()).putString("ll", data).commit();

            if (client != null) {
                client.destroy();
            }
        } catch (Exception e) {

        }
    }
}
