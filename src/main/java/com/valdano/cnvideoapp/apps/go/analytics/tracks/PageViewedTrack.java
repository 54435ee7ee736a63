/*
 * Page-view event with six constructors that all lead to the last one.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class PageViewedTrack extends Track
{
	/* Static
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "pageViewed";

	/* Constructors
	------------------------------------------------------------------------------------------------------------- */

	public PageViewedTrack(String p_page, String p_section, String p_subsection)
	{
		// Missing arguments default to no tertiary section, no auth requirement and no franchise.
		this(p_page, p_section, p_subsection, false, null);
	}

	public PageViewedTrack(String p_page, String p_section, String p_subsection, boolean p_requiresAuth)
	{
		this(p_page, p_section, p_subsection, p_requiresAuth, null);
	}

	/**
	 * Passing only a tertiary section leaves auth false and franchise absent.
	 */
	public PageViewedTrack(String p_page, String p_section, String p_subsection, String p_tertiarySection)
	{
		this(p_page, p_section, p_subsection, p_tertiarySection, false, null);
	}

	public PageViewedTrack(String p_page, String p_section, String p_subsection, String p_tertiarySection, boolean p_requiresAuth)
	{
		this(p_page, p_section, p_subsection, p_tertiarySection, p_requiresAuth, null);
	}

	public PageViewedTrack(String p_page, String p_section, String p_subsection, boolean p_requiresAuth, String p_franchise)
	{
		// The null tertiary section passed here means no tertiarySection key is stored.
		this(p_page, p_section, p_subsection, null, p_requiresAuth, p_franchise);
	}

	/**
	 * Page, section and subsection are stored even when null; tertiarySection and franchise are
	 * added only when non-null, so consumers must handle their absence.
	 */
	public PageViewedTrack(String p_page, String p_section, String p_subsection, String p_tertiarySection, boolean p_requiresAuth, String p_franchise)
	{
		ID = TYPE;
		put("page", p_page);
		put("section", p_section);
		put("subsection", p_subsection);

		if (p_tertiarySection != null)
		    put("tertiarySection", p_tertiarySection);

		// Always stored, false included, so this key is present on every page view.
		put("requiresAuth", p_requiresAuth);

		if (p_franchise != null)
			put("franchise", p_franchise);
	}

}
