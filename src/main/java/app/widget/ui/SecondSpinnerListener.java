/*
 * Keeps the configuration screen's rotation choice in step with its second spinner, mapping the
 * selected item through rotaMap and redrawing the preview.
 */
package app.widget.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;

public final class SecondSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	public final BatteryWidgetConfigure configure;

	public SecondSpinnerListener(BatteryWidgetConfigure configure) {
		this.configure = configure;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.configure.rotaValue = this.configure.rotaMap.get(this.configure.rotaSpinner.getSelectedItem());
		this.configure.refreshPreview();
	}

	/**
	 * An empty selection leaves rotaValue and the preview as they were.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		
	}
}
