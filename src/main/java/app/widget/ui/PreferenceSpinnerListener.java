/*
 * Spinner listener for the dates setting: on each selection it copies the mapped value into the
 * configure screen and redraws the preview.
 */
package app.widget.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

final public class PreferenceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BatteryWidgetConfigure configure;

    public PreferenceSpinnerListener(BatteryWidgetConfigure batteryWidgetConfigure) {
        configure = batteryWidgetConfigure;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // The key is the selected item object, not pos, so the map must be keyed by the same
        // objects the spinner holds.
        configure.datesValue = configure.datesMap.get(configure.datesSpinner
                .getSelectedItem());
        configure.refreshPreview();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
