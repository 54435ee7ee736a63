package app.notification;

import java.util.HashMap;
import java.util.Map;

import app.util.UrlValidator;
import lorveno.AdController;
import macros.MacroManager;
import networking.NetworkManager;

/**
 * Reports the overlay-ad notifications to the analytics URL: each becomes an event sent with the
 * current macros, unless the application has disabled analytics.
 */
public class NotificationSetup implements NotificationCenter.Receiver
{
    private static final NotificationSetup sharedInstance = new NotificationSetup();
    private String analyticsURL;

    public static NotificationSetup sharedManager()
    {
        return sharedInstance;
    }

    public void setAnalyticsURL(String analyticsURL)
    {
        this.analyticsURL = analyticsURL;
    }

    public String getAnalyticsURL()
    {
        return analyticsURL;
    }

    /** Registers for every overlay-ad notification; registering twice has no further effect. */
    public void setupNotificationReceivers()
    {
        for (String name : AdEventNames.ALL)
        {
            NotificationCenter.defaultCenter().addReceiver(name, this);
        }
    }

    @Override
    public void onNotification(Notification2 notification)
    {
        if (analyticsURL == null || AdController.sharedManager().isDisableAnalytics()) return;
        Map<String, Object> event = new HashMap<>(MacroManager.sharedManager().getMacros());
        if (notification.getData() != null) event.putAll(notification.getData());
        event.put("event", notification.getName());
        if (!event.containsKey("id")) event.put("id", UrlValidator.sharedManager().uuidString());
        event.put("libraryVersion", UrlValidator.sharedManager().libraryVersion());
        NetworkManager.sharedManager().makeRequest(analyticsURL, new HashMap<>(event), null, 1);
    }
}
