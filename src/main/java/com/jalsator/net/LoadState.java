package com.jalsator.net;

/**
 * The state of a list's load.
 */
public enum LoadState
{
	UNLOADED,
	LOADING,
	LOADED,
	NO_RESULTS,
	FAILED
}
