package com.jalsator.app;

/**
 * The lifecycle step a fragment last passed; UNINITIALIZED before onCreate.
 */
public enum FragmentLifeCycleState
{
	UNINITIALIZED,
	CREATED,
	STARTED,
	RESUMED,
	PAUSED,
	STOPPED,
	DESTROYED
}
