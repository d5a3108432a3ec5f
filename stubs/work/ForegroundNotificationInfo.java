// Stand-in for a background work manager library: a notification id and notification for foreground work.
package work;

import android.app.Notification;

public final class ForegroundNotificationInfo {
    public final int id;
    public final Notification notification;

    public ForegroundNotificationInfo(int id, Notification notification) {
        this.id = id;
        this.notification = notification;
    }
}
