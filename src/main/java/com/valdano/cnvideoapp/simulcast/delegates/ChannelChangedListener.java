/*
 * Callback contract for code that reacts when the selected channel changes.
 */
package com.valdano.cnvideoapp.simulcast.delegates;

import com.valdano.cnvideoapp.simulcast.constants.Channel;

public interface ChannelChangedListener
{
    void onChannelChanged(Channel p_channel);
}
