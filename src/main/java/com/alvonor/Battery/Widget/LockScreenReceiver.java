package com.alvonor.Battery.Widget;

/**
 * The screen, time-tick and battery receiver that PeriodicJobService registers at run time. It is
 * BatteryWidgetReceiver under its own name, so applyWidgetState can enable it on its own.
 */
public class LockScreenReceiver extends BatteryWidgetReceiver {
}
