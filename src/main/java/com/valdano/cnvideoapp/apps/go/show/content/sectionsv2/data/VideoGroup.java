/*
 * Plain data holder that groups videos under an episode number, parent id and title;
 * UIClipEpisodeItem displays at most its first two videos.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data;

import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

public class VideoGroup {

	public String episodeNumber;
	public String parentId;
	public String title;
	public ArrayList<Video> videos = new ArrayList<Video>();
}
