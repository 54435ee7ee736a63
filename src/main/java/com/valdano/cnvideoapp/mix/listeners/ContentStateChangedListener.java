/*
 * Single-method callback that hands implementers a ContentState when they are notified.
 */
package com.valdano.cnvideoapp.mix.listeners;

import com.valdano.cnvideoapp.mix.constants.ContentState;

public interface ContentStateChangedListener {
	
	public void onContentStateChanged(ContentState p_state);

}
