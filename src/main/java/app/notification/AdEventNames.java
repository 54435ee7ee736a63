/*
 * Defines the overlay-ad notification names as string constants, plus ALL, the package-private
 * array that NotificationSetup loops over to register for each name.
 */
package app.notification;

/**
 * Names of the overlay-ad notifications posted through {@link NotificationCenter}.
 */
public final class AdEventNames
{
    public static final String APP_ENTERED_BACKGROUND = "appEnteredBackground";
    public static final String APP_ENTERED_FOREGROUND = "appEnteredForeground";
    public static final String AD_REQUESTED = "adRequested";
    public static final String AD_UNAVAILABLE = "adUnavailable";
    public static final String AD_HIDDEN = "adHidden";
    public static final String MANIFEST_REQUESTED = "manifestRequested";
    public static final String MANIFEST_RECEIVED = "manifestReceived";
    public static final String MANIFEST_LOADED = "manifestLoaded";
    public static final String MANIFEST_UNAVAILABLE = "manifestUnavailable";

    /**
     * A name missing from this array gets no NotificationSetup receiver, so its posts go
     * unreported.
     */
    static final String[] ALL = {APP_ENTERED_BACKGROUND, APP_ENTERED_FOREGROUND, AD_REQUESTED, AD_UNAVAILABLE,
        AD_HIDDEN, MANIFEST_REQUESTED, MANIFEST_RECEIVED, MANIFEST_LOADED, MANIFEST_UNAVAILABLE};

    /**
     * Private, so the class is never instantiated.
     */
    private AdEventNames()
    {
    }
}
