// Stand-in for the support library's ContextCompat service start: starts a service the way the
// running Android version allows.
package contextcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ServiceStarter {
    // From API 26 a service started from the background must be a foreground service.
    public static void startForegroundService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
