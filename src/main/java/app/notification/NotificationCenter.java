/*
 * Keeps receivers per notification name in a concurrent map of copy-on-write lists.
 * postNotification walks the list for the notification's name and calls each receiver
 * synchronously, in registration order. A shared default instance serves callers such as
 * NotificationSetup.
 */
package app.notification;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted notifications to the receivers registered for their name, on the posting thread.
 */
public class NotificationCenter
{
    /** Receives the notifications it was registered for. */
    public interface Receiver
    {
        void onNotification(Notification2 notification);
    }

    private static final NotificationCenter defaultCenter = new NotificationCenter();
    private final Map<String, List<Receiver>> receivers = new ConcurrentHashMap<>();

    public static NotificationCenter defaultCenter()
    {
        return defaultCenter;
    }

    public void addReceiver(String name, Receiver receiver)
    {
        // computeIfAbsent creates the list once per name, and the contains check stops a receiver
        // from being added twice, so registering again still gives one delivery.
        List<Receiver> list = receivers.computeIfAbsent(name, key -> new CopyOnWriteArrayList<>());
        if (!list.contains(receiver)) list.add(receiver);
    }

    public void removeReceiver(String name, Receiver receiver)
    {
        List<Receiver> list = receivers.get(name);
        if (list != null) list.remove(receiver);
    }

    public void postNotification(Notification2 notification)
    {
        List<Receiver> list = receivers.get(notification.getName());
        if (list == null) return;
        // Iterating a copy-on-write list walks a snapshot, so a receiver that adds or removes
        // receivers during delivery does not disturb this loop.
        for (Receiver receiver : list)
        {
            receiver.onNotification(notification);
        }
    }
}
