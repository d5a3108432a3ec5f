/*
 * Click handler that asks the main activity to pin a widget, passing the code 1.
 */
package app.widget.ui;

import android.view.View;

import com.alvonor.Battery.Widget.MainActivity;

final public class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.pinWidget(activity, 1);
    }
}
