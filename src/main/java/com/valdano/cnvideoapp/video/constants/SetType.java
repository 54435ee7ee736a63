package com.valdano.cnvideoapp.video.constants;

/**
 * Video parcels this by name(), so renaming a constant breaks reading.
 */
public enum SetType
{
	// COLLECTION

	COLLECTION,

	// NONE

	NONE,

	// SEASON

	SEASON,

	MULTI_PROPERTY,

	// SPECIAL

	SPECIAL
}
