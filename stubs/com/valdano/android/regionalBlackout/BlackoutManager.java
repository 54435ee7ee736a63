// Stand-in for the CVP player SDK's regional blackout service, which no registry serves: the called
// members only. It keeps the listener; nothing reports a blackout.
package com.valdano.android.regionalBlackout;

public class BlackoutManager
{
	public interface OnEnteredBlackoutRegion
	{
		void onEnteredBlackoutRegion(ErrorResult p_error);
	}

	public static class ErrorResult
	{
		public int errorCode;
		public String errorMessage;
	}

	private static OnEnteredBlackoutRegion s_listener;

	public static void setOnEnteredBlackoutRegionListener(OnEnteredBlackoutRegion p_listener)
	{
		s_listener = p_listener;
	}
}
