package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

final public class BgSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BatteryWidgetConfigure configure;
    public final int selectorIndex;

    public BgSpinnerListener(BatteryWidgetConfigure batteryWidgetConfigure, int selectorIndex) {
        configure = batteryWidgetConfigure;
        this.selectorIndex = selectorIndex;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        // The label of the background spinner is mapped to its stored value, and then the preview
        // is redrawn with it.
        configure.bgValue = configure.bgMap.get(configure.bgSpinner.getSelectedItem());
        configure.refreshPreview();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
