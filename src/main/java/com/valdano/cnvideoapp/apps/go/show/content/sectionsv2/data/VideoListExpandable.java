/*
 * Contract for a list entry whose expand state can be read and written and whose child items can
 * be fetched; VideoListSet implements it.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data;

import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.constants.VideoListSetState;

import java.util.ArrayList;

public interface VideoListExpandable 
{
	public void setState(VideoListSetState value);
	public VideoListSetState getState();
	public ArrayList<?> getItems();
}
