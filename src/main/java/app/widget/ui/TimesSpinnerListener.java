/*
 * Spinner listener for the times setting. It stores the mapped value for the selected item on the
 * configure screen and redraws the preview.
 */
package app.widget.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

final public class TimesSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BatteryWidgetConfigure configure;

    public TimesSpinnerListener(BatteryWidgetConfigure batteryWidgetConfigure) {
        configure = batteryWidgetConfigure;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // Keyed by the selected item object, so the map keys must be the same objects the spinner
        // holds.
        configure.timesValue = configure.timesMap.get(configure.timesSpinner
                .getSelectedItem());
        configure.refreshPreview();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
