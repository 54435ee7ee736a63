// Stand-in for the Mux Data core SDK (com.mux:stats.muxcore), which no public registry serves: the
// members the player adapter calls, recording what it is given instead of uploading it.
package com.mux.stats.sdk.core.model;

/** The type of an ad, by the position of its break. */
public enum AdType
{
    PREROLL("preroll"), MIDROLL("midroll"), POSTROLL("postroll");

    private final String typeString;

    AdType(String typeString)
    {
        this.typeString = typeString;
    }

    public String getTypeString()
    {
        return typeString;
    }

    /** The type named by the string, ignoring case; null for any other string. */
    public static AdType fromTypeString(String typeString)
    {
        for (AdType type : values())
        {
            if (type.typeString.equalsIgnoreCase(typeString)) return type;
        }
        return null;
    }
}
