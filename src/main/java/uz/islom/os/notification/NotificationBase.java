package uz.islom.os.notification;

import android.app.Notification;
import android.app.NotificationChannel;

/**
 * A notification with the channel it is posted on; the channel's id and name are given by the
 * subclass.
 */
public abstract class NotificationBase {
    /**
     * Both are final, so a notification keeps the same channel id and name for its whole life.
     */
    private final String id;
    private final String name;

    public NotificationBase(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The channel, built for the id and name given to the constructor.
     */
    public abstract NotificationChannel getChannel();

    public abstract Notification getNotification();
}
