/*
 * Reacts to the foreground toggle by saving it under the "fs" preference and pushing an update and
 * state change to the widgets. When the toggle is switched on, it also shows a dialog if the app
 * is still subject to battery optimizations.
 */
package app.widget.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.widget.CompoundButton;

import com.alvonor.Battery.Widget.BatteryWidgetReceiver;
import com.alvonor.Battery.Widget.MainActivity;

public final class ForegroundCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final AlertDialog.Builder dialogBuilder;

    public ForegroundCheckListener(MainActivity activity, AlertDialog.Builder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit() writes synchronously, so the new value is stored before the widget calls below
        // run.
        this.activity.prefs.edit().putBoolean("fs", isChecked).commit();

        BatteryWidgetReceiver.runUpdateTask(this.activity.activity, true, "MainActivity");
        BatteryWidgetReceiver.applyWidgetState(this.activity.activity, "MainActivity");

        if (isChecked) {
            final PowerManager pm = (PowerManager) activity.activity.getSystemService(Context.POWER_SERVICE);
            // The exemption check exists only from API 23 (M), so older devices never see the
            // dialog.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !pm.isIgnoringBatteryOptimizations(this.activity.getPackageName())) {
                this.dialogBuilder.show();
            }
        }
    }
}
