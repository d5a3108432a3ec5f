/*
 * Spinner listener for text color. On each selection it stores the mapped value on the configure
 * screen and redraws the preview.
 */
package app.widget.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

final public class StyleSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BatteryWidgetConfigure configure;

    public StyleSpinnerListener(BatteryWidgetConfigure batteryWidgetConfigure) {
        configure = batteryWidgetConfigure;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // The map is keyed by the spinner's selected item object, not by the position argument.
        configure.textColorValue = configure.textColorMap.get(configure.textColorSpinner
                .getSelectedItem());
        configure.refreshPreview();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
