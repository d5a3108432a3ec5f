// Stand-in for the support library's ServiceCompat (API 29 part): startForeground with a type.
package servicecompat;

import android.app.Notification;
import android.app.Service;

public final class ForegroundStarterApi29 {
    public static void startForeground(Service service, int id, Notification notification, int type) {
        service.startForeground(id, notification, type);
    }
}
