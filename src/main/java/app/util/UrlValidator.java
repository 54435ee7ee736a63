/*
 * Gives the overlay-ad library one shared instance with URL checks against Android's web-URL
 * pattern, a fixed library version string, random lowercase UUIDs and extraction of a trailing
 * number from a URL path.
 */
package app.util;

import android.util.Patterns;

import java.net.URI;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * URL checks and identifiers of the overlay-ad library.
 */
public final class UrlValidator
{
    private static final UrlValidator sharedInstance = new UrlValidator();
    private static final String LIBRARY_VERSION = "1.2.4";
    /**
     * Matches digits at the end of the path, optionally followed by .json and a slash; for
     * example, "/config/1035.json" yields 1035.
     */
    private static final Pattern TRAILING_NUMBER = Pattern.compile("(\\d+)(?:\\.json)?/?$");

    public static UrlValidator sharedManager()
    {
        return sharedInstance;
    }

    public boolean isValidURL(String url)
    {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public String libraryVersion()
    {
        return LIBRARY_VERSION;
    }

    public String uuidString()
    {
        return UUID.randomUUID().toString().toLowerCase();
    }

    /**
     * The configuration number that ends the URL's path, as in ".../config/1035"; -1 when there
     * is none.
     */
    public int extractConfigNumber(String url)
    {
        if (url == null) return -1;
        try
        {
            String path = URI.create(url).getPath();
            Matcher m = TRAILING_NUMBER.matcher(path == null ? "" : path);
            // A number too large for an int makes parseInt throw, and the catch turns that into
            // -1, as it does for URLs that URI.create rejects.
            return m.find() ? Integer.parseInt(m.group(1)) : -1;
        }
        catch (RuntimeException e)
        {
            return -1;
        }
    }
}
