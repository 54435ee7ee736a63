/*
 * Content ratings keyed by string. create matches value without regard to case and falls back to
 * NEUTRAL for unknown or null input, so "LIKE" gives LIKE and "meh" gives NEUTRAL.
 */
package com.valdano.cnvideoapp.mix.constants;

public enum ContentState
{
    DEADZONE("deadzone"),
    DISLIKE("dislike"),
    LIKE("like"),
    NEUTRAL("neutral");

    public String value;

    private ContentState(String p_value)
    {
        value = p_value;
    }

    public static ContentState create(String p_value)
    {
        for (ContentState state : values())
        {
            if (state.value.equalsIgnoreCase(p_value))
            {
                return state;
            }
        }

        return NEUTRAL;
    }
}
