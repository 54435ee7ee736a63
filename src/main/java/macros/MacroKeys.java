package macros;

/**
 * Names of the macros that the overlay-ad library fills in.
 */
public final class MacroKeys
{
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String DEVELOPER = "developerId";
    public static final String ADVERTISING_ID = "advertisingId";
    public static final String LIMIT_AD_TRACKING = "limitAdTracking";

    private MacroKeys()
    {
    }
}
