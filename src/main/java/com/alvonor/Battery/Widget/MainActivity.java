/*
 * Sets up the launcher screen: it hands this activity to click listeners for its buttons, ties the
 * switch for the level notification to the "fs" preference, and shows a dialog at start while
 * "firststart" is unset. onCreate loads the default shared preferences into prefs before any
 * listener is made, and both the "fs" switch state and the "firststart" check read from them.
 * pinWidget is the one static helper and asks the widget manager to pin one of three widget
 * providers.
 */
package com.alvonor.Battery.Widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Switch;

import app.widget.ui.DialogClickListener;
import app.widget.ui.FirstStartDialogListener;
import app.widget.ui.ForegroundCheckListener;
import app.widget.ui.MainClickListener;
import app.widget.ui.RateClickListener;
import app.widget.ui.WidgetActionListener;
import app.widget.ui.WidgetHelper;

/**
 * The launcher screen: buttons that pin the icon and clock widgets and open the help search, and
 * the switch for the battery level notification.
 */
public class MainActivity extends Activity {
    public SharedPreferences prefs;
    public MainActivity activity;

    /**
     * which - 1 is the size kind: 1 pins the icon widget, 2 the big icon widget, 3 the clock widget.
     */
    public static void pinWidget(MainActivity activity, int which) {
        // requestPinAppWidget exists only from Android O (API 26), so on older systems this method
        // does nothing and no widget is pinned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The array order fixes the mapping: which = 1 gives providers[0] (icon), which = 3
            // gives providers[2] (clock); a value outside 1 to 3 throws
            // ArrayIndexOutOfBoundsException.
            Class[] providers = {BatteryWidgetIconProvider.class, BatteryWidgetBigIconProvider.class, BatteryWidgetTimeProvider.class};
            AppWidgetManager manager = (AppWidgetManager) WidgetHelper.getWidgetManager(activity);
            manager.requestPinAppWidget(new ComponentName(activity, providers[which - 1]), null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity simply refers to this instance.
        activity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setContentView(R.layout.main);
        findViewById(R.id.pin_icon).setOnClickListener(new MainClickListener(this));
        findViewById(R.id.pin_time).setOnClickListener(new RateClickListener(this, 1));
        findViewById(R.id.help).setOnClickListener(new WidgetActionListener(this, 1));

        // The dialog is built here but not shown; the switch listener receives the builder.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setMessage(R.string.battery_dialog)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this));
        Switch fsSwitch = (Switch) findViewById(R.id.fs_switch);
        // With no stored "fs" the switch starts off.
        fsSwitch.setChecked(prefs.getBoolean("fs", false));
        fsSwitch.setOnCheckedChangeListener(new ForegroundCheckListener(this, dialogBuilder));

        // A missing "firststart" counts as false, so this dialog appears on every launch until the
        // key is stored as true.
        if (!prefs.getBoolean("firststart", false)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.firststart)
                    .setPositiveButton(android.R.string.ok, new FirstStartDialogListener(this))
                    .show();
        }
    }
}
