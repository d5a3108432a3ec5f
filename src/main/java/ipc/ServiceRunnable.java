/*
 * Runs one alarm-service start off the calling thread. It keeps the service, its intent and the
 * start id, and in run it passes the intent and service to PlatformAlarmService.뵉. The cleanup
 * steps sit in a finally block, so they run even when that call throws.
 */
package ipc;

import android.content.Intent;

import com.evernote.android.job.v14.PlatformAlarmService;
import com.evernote.android.job.v14.PlatformAlarmServiceExact;

import services.ServiceHelper;

public final class ServiceRunnable implements Runnable {
    public final Object intent;
    public final int startId;
    public final Object service;

    public ServiceRunnable(PlatformAlarmServiceExact platformAlarmServiceExact, Intent intent, int i) {
        this.service = platformAlarmServiceExact;
        this.intent = intent;
        this.startId = i;
    }

    @Override
    public final void run() {
        int i = this.startId;
        PlatformAlarmServiceExact platformAlarmServiceExact = (PlatformAlarmServiceExact) this.service;
        Intent intent = (Intent) this.intent;
        try {
            PlatformAlarmService.뵉(intent, platformAlarmServiceExact, PlatformAlarmServiceExact.뵃);
        } finally {
            ServiceHelper.completeIntent(intent);
            PlatformAlarmServiceExact.뵃(platformAlarmServiceExact, i);
        }
    }
}
