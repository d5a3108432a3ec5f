package com.alvonor.Battery.Widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.HashMap;

/**
 * Sets the configure screen's content and reads the battery state. The name is kept; there is no
 * native library behind it.
 */
public class mainndk {

    public void jnimain(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
    }

    /**
     * "bp" is the level in percent and "cp" the plugged state (0 on battery), both from the sticky
     * ACTION_BATTERY_CHANGED broadcast.
     */
    public HashMap getBP(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("bp", String.valueOf(level * 100 / scale));
        hashMap.put("cp", String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)));
        return hashMap;
    }
}
