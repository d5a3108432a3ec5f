package com.alvonor.Battery.Widget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

/**
 * Started by the configure screen with the extra "receiver". It answers with the stored license
 * result "ll" as "r", then stops itself.
 */
public class BatteryWidgetsService extends Service {
    /**
     * "yes" from onCreate until onDestroy.
     */
    public static String serviceState;

    @Override
    public void onCreate() {
        super.onCreate();
        serviceState = "yes";
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        Bundle bundle = new Bundle();
        bundle.putString("r", PreferenceManager.getDefaultSharedPreferences(this).getString("ll", null));
        receiver.send(0, bundle);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        serviceState = null;
        super.onDestroy();
    }
}
