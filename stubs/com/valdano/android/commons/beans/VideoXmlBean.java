// Stand-in for the CVP player SDK's media description bean, which no registry serves. The
// project's code only passes it on.
package com.valdano.android.commons.beans;

public class VideoXmlBean
{
	public String contentId;
	public String title;
}
