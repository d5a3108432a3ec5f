/*
 * Spinner listener shared by two theme settings. selectorIndex 0 updates the datet value from its
 * spinner, and any other value updates the bgt value. Both paths redraw the preview.
 */
package app.widget.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

final public class ThemeSelectListener implements AdapterView.OnItemSelectedListener {
    public final int selectorIndex;
    public final BatteryWidgetConfigure configure;

    public ThemeSelectListener(BatteryWidgetConfigure batteryWidgetConfigure, int selectorIndex) {
        this.selectorIndex = selectorIndex;
        configure = batteryWidgetConfigure;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // The selector is fixed at construction; the map is keyed by the selected item object
        // rather than pos.
        switch (selectorIndex) {
            case 0:
                configure.datetValue = configure.datetMap.get(configure.datetSpinner
                        .getSelectedItem());
                configure.refreshPreview();
                // Returning here keeps the first case from falling into the bgt update.
                return;
            default:
                configure.bgtValue = configure.bgtMap.get(configure.bgtSpinner
                        .getSelectedItem());
                configure.refreshPreview();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
