package macros;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The macro values of the overlay-ad library (device advertising id, location, developer), sent
 * with its analytics events.
 */
public class MacroManager
{
    private static final MacroManager sharedInstance = new MacroManager();
    private final Map<String, Object> macros = new ConcurrentHashMap<>();

    public static MacroManager sharedManager()
    {
        return sharedInstance;
    }

    public void setMacroItem(String key, Object value)
    {
        if (value == null) macros.remove(key);
        else macros.put(key, value);
    }

    /** The device's advertising id and whether ad tracking is limited. */
    public void setDefaultMacros(String advertisingId, boolean limitAdTracking)
    {
        setMacroItem(MacroKeys.ADVERTISING_ID, advertisingId);
        setMacroItem(MacroKeys.LIMIT_AD_TRACKING, limitAdTracking);
    }

    public Map<String, Object> getMacros()
    {
        return new HashMap<>(macros);
    }
}
