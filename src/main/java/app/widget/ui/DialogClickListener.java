/*
 * Handles a dialog button press by making sure one shared settings helper exists, then asking it
 * for settings access and opening the settings screen when that first request returns true.
 */
package app.widget.ui;

import android.content.DialogInterface;

import com.alvonor.Battery.Widget.MainActivity;

import common.SyncLock;
import settings.BatterySettingsHelper;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // lazily create the shared helper instance
        SyncLock lock = BatterySettingsHelper.lock;
        // Double-checked creation: the unlocked read skips the lock once the helper exists, and
        // the second read under the lock means only one thread that found it missing builds it.
        BatterySettingsHelper helper = BatterySettingsHelper.instance;
        if (helper == null) {
            synchronized (lock) {
                helper = BatterySettingsHelper.instance;
                if (helper == null) {
                    helper = new BatterySettingsHelper();
                    BatterySettingsHelper.instance = helper;
                }
            }
        }

        if (helper.requestSettings(this.activity.activity, true)) {
            BatterySettingsHelper.openSettings(this.activity.activity, true, true);
        }
        // This second request passes false and runs whether or not settings were opened.
        helper.requestSettings(this.activity.activity, false);
    }
}
