/*
 * Click handler with two modes set by actionType. Mode 0 opens the app's store listing and then
 * closes the configuration screen. Any other mode asks the main activity to pin a widget with code
 * 3.
 */
package app.widget.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alvonor.Battery.Widget.BatteryWidgetConfigure;
import com.alvonor.Battery.Widget.MainActivity;

final public class RateClickListener implements View.OnClickListener {
    public final int actionType;
    public final Activity activity;

    public RateClickListener(Activity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            // Mode 0 needs the activity to be a BatteryWidgetConfigure, otherwise the cast throws
            // ClassCastException.
            case 0:
                // Opens the store page, then closes the configuration screen.
                BatteryWidgetConfigure batteryWidgetConfigure =
                        (BatteryWidgetConfigure) activity;
                // The market URI goes first; if no installed app handles it,
                // ActivityNotFoundException triggers the web listing instead.
                try {
                    batteryWidgetConfigure.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.Battery.Widget")));
                } catch (ActivityNotFoundException e) {
                    batteryWidgetConfigure.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.Battery.Widget")));
                }
                // Runs after either launch attempt, so the screen closes whichever listing opened.
                batteryWidgetConfigure.finish();
                break;
            // Every non-zero actionType takes this path and needs the activity to be a
            // MainActivity.
            default:
                MainActivity.pinWidget((MainActivity) activity, 3);
                break;
        }
    }
}
