package com.jalsator.app;

/**
 * The device class the layouts are chosen for.
 */
public enum ScreenType
{
	PHONE,
	TABLET
}
