/*
 * Extension contract: init receives an ad context, stop ends the extension.
 */
package tv.freewheel.staticlib.extension;

import tv.freewheel.ad.interfaces.IAdContext;

public interface IExtension
{
	void init(IAdContext context);
	/**
	 * Called for each loaded extension when its ad context unregisters.
	 */
	void stop();

}
