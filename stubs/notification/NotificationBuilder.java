// Stand-in for the support library's notification builder (NotificationCompat.Builder): holds what
// BatteryWidgetService sets before NotificationBuilderImpl makes the platform builder from it.
package notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public final class NotificationBuilder {
    public Context context;
    public CharSequence contentTitle;
    public CharSequence contentText;
    // Carries the small icon (notification.icon) and the flags.
    public Notification notification = new Notification();
    public int color;
    public int priority;
    public String category;
    public RemoteViews contentView;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public void setFlag(int flag, boolean on) {
        if (on) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }
}
