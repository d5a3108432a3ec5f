// Stand-in for a library that opens a phone maker's power settings: here the screen is Android's
// battery optimisation settings.
package settings;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import common.SyncLock;

public final class BatterySettingsHelper {
    public static final SyncLock lock = new SyncLock();
    public static BatterySettingsHelper instance;

    // Whether the settings screen can be opened on this device. The flag is not used here.
    public boolean requestSettings(Activity activity, boolean flag) {
        Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        return activity.getPackageManager().resolveActivity(intent, 0) != null;
    }

    // Opens the settings screen. The flags are not used here.
    public static void openSettings(Activity activity, boolean flag1, boolean flag2) {
        activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }
}
