package handlers;

import android.view.View;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

final public class CancelClickListener implements View.OnClickListener {
    public final int actionType;
    public final BatteryWidgetConfigure configure;

    public CancelClickListener(int actionType, BatteryWidgetConfigure batteryWidgetConfigure) {
        this.actionType = actionType;
        configure = batteryWidgetConfigure;
    }

    @Override
    public void onClick(View v) {
        // The result set in onCreate stays RESULT_CANCELED, so the host drops the widget.
        configure.finish();
    }
}
