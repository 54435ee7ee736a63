/*
 * Lists the sections a show page can display. Each has a lowercase label used in analytics paths
 * and an uppercase display label, and value mirrors the analytics label.
 */
package com.valdano.cnvideoapp.apps.go.show.content.constants;

public enum ShowSection
{
    // ************************************************************************************************************//
    // Enumerations
    // ************************************************************************************************************//

    CLIPS          ("clips",       "CLIPS"),
    EPISODES       ("episodes",    "EPISODES"),
    MOVIES         ("movies",      "MOVIES"),
    /**
     * SHORTS reports as minisodes in both of its labels.
     */
    SHORTS         ("minisodes",   "MINISODES"),
    UNKNOWN        ("unknown",     "unknown");


    // ************************************************************************************************************//
    // Public Variables
    // ************************************************************************************************************//

    public final String analyticsLabel;
    public final String label;
    public final String value;


    // ************************************************************************************************************//
    // Constructor
    // ************************************************************************************************************//

    ShowSection(String analyticsLabel, String label)
    {
        this.analyticsLabel = analyticsLabel;
        this.label = label;
        // value is always the same string as analyticsLabel.
        this.value = analyticsLabel;
    }


    // ************************************************************************************************************//
    // Public Methods
    // ************************************************************************************************************//

    public static ShowSection create(String value)
    {
        // Matches on label, not analyticsLabel, ignoring case: "minisodes" yields SHORTS, while
        // "shorts", null or any other text yields UNKNOWN.
        if (value != null) for (ShowSection e : values()) if (e.label.equalsIgnoreCase(value)) return e;
        return UNKNOWN;
    }
}
