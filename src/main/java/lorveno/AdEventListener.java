/*
 * Callbacks an app implements to hear ad lifecycle and initialization events. AdController holds
 * the implementation through a weak reference and calls it only while it is still reachable;
 * BLInitializeFailed receives the library version with the error text.
 */
package lorveno;

public interface AdEventListener 
{
	void BLAdLoaded();
	void BLAdRequested();
	void BLAdUnavailable();
	void BLSelectorCompleted();
	void BLSelectorOpen();
	void BLMicrositeDidOpen();
	void BLMicrositeDidClose();
	void BLOverlayDidOpen();
	void BLOverlayDidClose();
	void BLAdDestroyed();
	void BLWebViewError(String errorMessage);
	void BLRaiseEvent(String eventType);
	void BLPlayerSpotFirstQuartile();
	void BLPlayerSpotMidPointQuartile();
	void BLPlayerSpotThirdQuartile();
	void BLPlayerSpotCompleteQuartile();
	void BLInitialize(String libraryVersion);
	void BLInitializeFailed(String libraryVersion,String errorMessage);
	void BLManfiestRequested();
	void BLManifestLoaded();
	void BLManifestUnavailable();
}
