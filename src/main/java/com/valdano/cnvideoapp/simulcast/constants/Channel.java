/*
 * Maps a free-form string to one of three channel constants, each carrying a lowercase route;
 * create matches case-insensitively and returns UNKNOWN for null or for any other text.
 */
package com.valdano.cnvideoapp.simulcast.constants;

public enum Channel
{
    EAST("east"),
    WEST("west"),
    UNKNOWN("unknown");

    public final String route;

    Channel(String p_route)
    {
        route = p_route;
    }

    public static Channel create(String p_value)
    {
        return (p_value != null && p_value.equalsIgnoreCase(WEST.name().toLowerCase()) ? WEST :
                (p_value != null && p_value.equalsIgnoreCase(EAST.name().toLowerCase()) ? EAST : UNKNOWN));
    }
}
