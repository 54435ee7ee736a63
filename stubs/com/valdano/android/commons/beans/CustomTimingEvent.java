// Stand-in for the CVP player SDK's custom timing event, which no registry serves: the called
// members only.
package com.valdano.android.commons.beans;

public class CustomTimingEvent
{
	public enum RESPONSE_TYPE
	{
		ENTER,
		EXIT
	}

	public static class CustomTimingEventResponse
	{
		private final RESPONSE_TYPE m_type;

		public CustomTimingEventResponse(RESPONSE_TYPE p_type)
		{
			m_type = p_type;
		}

		public RESPONSE_TYPE getResponseType()
		{
			return m_type;
		}
	}
}
