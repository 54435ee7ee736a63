package com.jalsator.net;

/**
 * The state of a list's load.
 */
public enum LoadState
{
	UNINITIALIZED,
	LOADING,
	LOADED,
	NO_RESULTS,
	FAILED
}
