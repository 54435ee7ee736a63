package com.jalsator.app;

/**
 * The lifecycle step an activity last passed; UNINITIALIZED before onCreate.
 */
public enum ActivityLifeCycleState
{
	UNINITIALIZED,
	CREATED,
	STARTED,
	RESUMED,
	PAUSED,
	STOPPED,
	RESTARTED,
	DESTROYED
}
