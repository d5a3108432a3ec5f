/*
 * Static wrapper reporting whether the given PowerManager is interactive.
 */
package app.widget.ui;

import android.os.PowerManager;

final public class PowerUtil {

    public static boolean checkInteractive(PowerManager powerManager) {
        return powerManager.isInteractive();
    }
}
