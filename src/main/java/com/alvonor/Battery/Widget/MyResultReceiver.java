package com.alvonor.Battery.Widget;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the answer of BatteryWidgetsService to the configure screen that started it.
 */
public class MyResultReceiver extends ResultReceiver {
    public BatteryWidgetConfigure target;

    public MyResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        target.restoreButtonState(resultData);
    }
}
