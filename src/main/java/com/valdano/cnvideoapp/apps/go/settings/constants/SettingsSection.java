/*
 * Lists the settings sections: closed captions, FAQ, more apps, privacy and terms.
 */
package com.valdano.cnvideoapp.apps.go.settings.constants;

public enum SettingsSection
{
	//================================================================================
	// Public Constants
	//================================================================================
	
	CLOSED_CAPTIONS,
	FAQ,
	MORE_APPS,
	PRIVACY,
	TERMS
}
