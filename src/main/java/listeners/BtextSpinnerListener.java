package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

final public class BtextSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int selectorIndex;
    public final BatteryWidgetConfigure configure;

    public BtextSpinnerListener(int selectorIndex, BatteryWidgetConfigure batteryWidgetConfigure) {
        this.selectorIndex = selectorIndex;
        configure = batteryWidgetConfigure;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // The label of the battery-text spinner is mapped to its stored value, and then the
        // preview is redrawn with it.
        configure.btextValue = configure.btextMap.get(configure.btextSpinner.getSelectedItem());
        configure.refreshPreview();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
