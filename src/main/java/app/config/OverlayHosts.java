package app.config;

import java.net.URI;

/**
 * The setting that says where the overlay-ad service is reached. When the system property
 * "overlay.ads.host" holds a scheme and authority (such as http://127.0.0.1:8089), the service URLs
 * keep their path and query but go to that host; otherwise they are used as written.
 */
public final class OverlayHosts
{
    public static final String PROPERTY = "overlay.ads.host";

    private OverlayHosts()
    {
    }

    public static String resolve(String url)
    {
        String host = System.getProperty(PROPERTY);
        if (host == null || host.isEmpty() || url == null) return url;
        URI uri = URI.create(url);
        String base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
