package app.widget.ui;

import android.os.PowerManager;

final public class PowerUtil {

    /**
     * isInteractive needs API level 20 or higher and a non-null manager.
     */
    public static void checkInteractive(PowerManager powerManager) {
        powerManager.isInteractive();
    }
}
