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
        BatterySettingsHelper opt_preferences = BatterySettingsHelper.instance;
        if (opt_preferences == null) {
            synchronized (lock) {
                opt_preferences = BatterySettingsHelper.instance;
                if (opt_preferences == null) {
                    opt_preferences = new BatterySettingsHelper();
                    BatterySettingsHelper.instance = opt_preferences;
                }
            }
        }

        // Settings open only when requestSettings with true returns true. The call with false
        // follows in either case.
        if (opt_preferences.requestSettings(this.activity.activity, true)) {
            BatterySettingsHelper.openSettings(this.activity.activity, true, true);
        }
        opt_preferences.requestSettings(this.activity.activity, false);
    }
}
