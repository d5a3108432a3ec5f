/*
 * Spinner listener shared by two settings on the configure screen. selectorIndex picks which one:
 * 0 updates the action value from the action spinner, and any other value updates the background
 * color value. Both paths then redraw the preview.
 */
package app.widget.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

final public class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final int selectorIndex;
    public final BatteryWidgetConfigure configure;

    public SpinnerSelectListener(BatteryWidgetConfigure batteryWidgetConfigure, int selectorIndex) {
        this.selectorIndex = selectorIndex;
        this.configure = batteryWidgetConfigure;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // The switch uses the index fixed at construction, not pos; the value is looked up from
        // the selected item itself.
        switch (selectorIndex) {
            case 0:
                configure.actionValue = configure.actionMap.get(configure.actionSpinner
                        .getSelectedItem());
                configure.refreshPreview();
                // Returning here keeps the action case from also reaching the background-color
                // update.
                return;
            default:
                configure.bgcValue = configure.bgcMap.get(configure.bgcSpinner
                        .getSelectedItem());
                configure.refreshPreview();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
