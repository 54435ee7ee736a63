/*
 * Names the US time zones a schedule can use, each carrying its abbreviation as a string.
 */
package com.valdano.cnvideoapp.schedule.constants;

public enum ScheduleTimeZone
{
    AST("AST"),
    CST("CST"),
    EST("EST"),
    HST("HST"),
    MST("MST"),
    PST("PST");

    private String value;

    ScheduleTimeZone(String p_value)
    {

        value = p_value;

    }

    public String getValue()
    {

        return value;

    }

    /**
     * Matches case-insensitively, so "pst" gives PST; null or any unmatched string falls back to
     * EST.
     */
    public static ScheduleTimeZone create(String p_value)
    {

        for(ScheduleTimeZone zone : ScheduleTimeZone.values())
        {

            if(zone.value.equalsIgnoreCase(p_value))
            {

                return zone;

            }

        }

        return EST;

    }

}
