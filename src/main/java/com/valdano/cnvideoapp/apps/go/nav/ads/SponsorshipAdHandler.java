/*
 * A callback that receives the on-screen size of a sponsorship ad once the ad has been scaled and
 * shown.
 */
package com.valdano.cnvideoapp.apps.go.nav.ads;

import com.jalsator.data.Size;

public interface SponsorshipAdHandler
{
//	PUBLIC FUNCTIONS===============================================================================
	public void onAdCompleted(Size p_size);
}
