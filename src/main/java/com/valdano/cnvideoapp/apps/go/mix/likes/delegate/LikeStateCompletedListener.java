package com.valdano.cnvideoapp.apps.go.mix.likes.delegate;

/**
 * Interface to define the callbacks for like state.
 */
public interface LikeStateCompletedListener
{
	/**
	 * Informs the listener that the state is over.
	 */
	void onCompleted( boolean doAutoPlay );
}
