/*
 * Keeps the configuration screen's type choice in step with its first spinner, mapping the
 * selected item to its stored value and redrawing the preview.
 */
package app.widget.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

public final class FirstSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	public final BatteryWidgetConfigure configure;

	public FirstSpinnerListener(BatteryWidgetConfigure configure) {
		this.configure = configure;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.configure.typeValue = this.configure.typeMap.get(this.configure.typeSpinner.getSelectedItem());
		this.configure.refreshPreview();
	}

	/**
	 * An empty selection leaves typeValue and the preview as they were.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
