// Stand-in for the support library's notification builder impl: turns a NotificationBuilder into
// a platform Notification.Builder (the deprecated pre-channel calls).
package notification;

import android.app.Notification;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public final class NotificationBuilderImpl {
    public final NotificationBuilder notificationBuilder;
    public final Notification.Builder platformBuilder;
    public Bundle extras = new Bundle();
    // No actions are added, so this stays empty.
    public List<Bundle> actionExtrasList = new ArrayList<>();
    // 0: no group alert behaviour set.
    public int groupAlertBehavior;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public RemoteViews headsUpContentView;

    @SuppressWarnings("deprecation")
    public NotificationBuilderImpl(NotificationBuilder builder) {
        notificationBuilder = builder;
        Notification n = builder.notification;
        platformBuilder = new Notification.Builder(builder.context)
                .setContentTitle(builder.contentTitle)
                .setContentText(builder.contentText)
                .setSmallIcon(n.icon)
                .setColor(builder.color)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setPriority(builder.priority)
                .setCategory(builder.category);
        contentView = builder.contentView;
    }

    // Silences a notification: no sound, no vibration.
    @SuppressWarnings("deprecation")
    public void removeSoundAndVibration(Notification notification) {
        notification.sound = null;
        notification.vibrate = null;
        notification.defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
    }
}
