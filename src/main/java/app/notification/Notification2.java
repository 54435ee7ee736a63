/*
 * Pairs a notification name, which NotificationCenter uses to find receivers, with an optional
 * data map that NotificationSetup merges into the reported event.
 */
package app.notification;

import java.util.Map;

/**
 * A named notification with optional data.
 */
public class Notification2
{
    private final String name;
    private final Map<String, Object> data;

    public Notification2(String name, Map<String, Object> data)
    {
        this.name = name;
        this.data = data;
    }

    public String getName()
    {
        return name;
    }

    public Map<String, Object> getData()
    {
        return data;
    }
}
