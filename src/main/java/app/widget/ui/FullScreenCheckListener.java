/*
 * Checkbox listener that stores the full-screen flag "fs" and then pushes the change to the
 * widget. It runs an update task and then applies the widget state, passing the configure screen's
 * activity and a caller tag.
 */
package app.widget.ui;

import android.widget.CompoundButton;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;
import com.alvonor.Battery.Widget.BatteryWidgetReceiver;

final public class FullScreenCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final BatteryWidgetConfigure configure;

    public FullScreenCheckListener(BatteryWidgetConfigure batteryWidgetConfigure) {
        configure = batteryWidgetConfigure;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit() writes synchronously, so the new "fs" value is already stored when the two
        // calls below run.
        configure.prefs.edit().putBoolean("fs", isChecked).commit();

        BatteryWidgetReceiver.runUpdateTask(configure.activity, true,
                "BatteryWidgetConfigure");

        BatteryWidgetReceiver.applyWidgetState(configure.activity,
                "BatteryWidgetConfigure");
    }
}
