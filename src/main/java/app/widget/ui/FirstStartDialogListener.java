/*
 * Dialog click handler that stores "firststart" as true in the main activity's preferences for
 * whichever button is pressed. It writes with commit(), so the value is saved synchronously.
 */
package app.widget.ui;

import android.content.DialogInterface;

import com.alvonor.Battery.Widget.MainActivity;

final public class FirstStartDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public FirstStartDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.prefs.edit().putBoolean("firststart", true).commit();
    }
}
