/*
 * Four flags for the current ad: whether a render was requested, and whether the overlay, selector
 * or microsite is open. AdController creates a fresh, all-false instance on every initFramework
 * call and clears all four flags in hideAd.
 */
package lorveno;

public class AdState2
{
	public boolean adRenderRequested;
 	public boolean overlayOpen;
 	public boolean selectorOpen;
 	public boolean micrositeOpen;

	public boolean isAdRenderRequested() 
	{
		return adRenderRequested;
	}
	public boolean isMicrositeOpen()
	{
		return micrositeOpen;
	}
	public boolean isOverlayOpen()
	{
		return overlayOpen;
	}
	public boolean isSelectorOpen()
	{
		return selectorOpen;
	}
	public void setAdRenderRequested(boolean adRenderRequested) 
	{
		this.adRenderRequested = adRenderRequested;
	}
	public void setMicrositeOpen(boolean micrositeOpen) 
	{
		this.micrositeOpen = micrositeOpen;
	}
	public void setOverlayOpen(boolean overlayOpen) 
	{
		this.overlayOpen = overlayOpen;
	}
	public void setSelectorOpen(boolean selectorOpen) 
	{
		this.selectorOpen = selectorOpen;
	}

}
