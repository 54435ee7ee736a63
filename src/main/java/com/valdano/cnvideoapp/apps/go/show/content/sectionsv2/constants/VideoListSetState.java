/*
 * Four state values that a VideoListExpandable can hold; VideoListSet starts in COLLAPSED unless
 * told otherwise.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.constants;

public enum VideoListSetState {

	EXPAND, 
	COLLAPSE,
	EXPANDED,
	COLLAPSED;
}
