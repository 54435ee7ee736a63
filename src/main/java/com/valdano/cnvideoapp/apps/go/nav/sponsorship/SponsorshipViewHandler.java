/*
 * Declares one callback that takes a visibility flag for the sponsorship view.
 */
package com.valdano.cnvideoapp.apps.go.nav.sponsorship;

public interface SponsorshipViewHandler
{

	public abstract void handleSponsorshipView(boolean p_visible);

}
