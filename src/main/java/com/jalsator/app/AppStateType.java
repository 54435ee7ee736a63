package com.jalsator.app;

/**
 * The state of the app session as a whole (not of one activity).
 */
public enum AppStateType
{
	UNINITIALIZED,
	STARTED,
	PAUSED,
	RESUMED,
	CLOSING
}
