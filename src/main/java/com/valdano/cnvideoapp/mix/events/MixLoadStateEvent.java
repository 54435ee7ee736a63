/*
 * Pairs a network LoadState with the MixLoadType it concerns; both values are stored exactly as
 * passed.
 */
package com.valdano.cnvideoapp.mix.events;

import com.jalsator.net.LoadState;
import com.valdano.cnvideoapp.mix.constants.MixLoadType;

public class MixLoadStateEvent {
	public LoadState state;
	public MixLoadType type;
	
	public MixLoadStateEvent(LoadState p_state, MixLoadType p_type) {
		state = p_state;
		type = p_type;
	}

}
