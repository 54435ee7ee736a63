/*
 * Shows the time left before a simulcast starts as hours, minutes and seconds fields taken from
 * the live_simulcast_countdown layout. update takes a count of seconds and hides leading units
 * that are zero, so only the seconds field is filled in on every call.
 */
package com.valdano.cnvideoapp.apps.go.live.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.utils.NumberStringUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;

import java.util.concurrent.TimeUnit;

public class UISimulcastCountdown extends UIComponent
{
	////////////////////////////////////////
	// protected properties
	////////////////////////////////////////

	protected UIText m_uiHoursTxt;
	protected UIText m_uiMinutesTxt;
	protected UIText m_uiSecondsTxt;

	////////////////////////////////////////
	// constructor
	////////////////////////////////////////

	public UISimulcastCountdown (Context p_context)
	{
		this(p_context, null);
	}

	public UISimulcastCountdown (Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}

	public UISimulcastCountdown (Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	////////////////////////////////////////
	// public methods
	////////////////////////////////////////

	public void update (long p_time)
	{
		// time remaining until start
		if (p_time > 0)
		{
			// For 3725 seconds: hours is 1, minutes is 62 minus 60 = 2, and seconds is 3725 minus
			// 62*60 = 5.
			long hours = TimeUnit.SECONDS.toHours(p_time);
			long minutes = TimeUnit.SECONDS.toMinutes(p_time) - (TimeUnit.SECONDS.toHours(p_time) * 60);
			long seconds = TimeUnit.SECONDS.toSeconds(p_time) - (TimeUnit.SECONDS.toMinutes(p_time) * 60);
			boolean hasHours = (hours > 0);
			// Minutes show whenever hours do, even at zero, so 3605 seconds shows an hours field,
			// a zero minutes field and a seconds field.
			boolean hasMinutes = (hasHours || (minutes > 0));

			// hours
			if (hasHours)
			{
				m_uiHoursTxt.setText(hours + "H");
				m_uiHoursTxt.setVisibility(View.VISIBLE);
			}
			else
			{
				m_uiHoursTxt.setVisibility(View.GONE);
			}

			// minutes
			if (hasMinutes)
			{
				// The padding string is "0" only when a larger unit is shown before this one, so
				// the leading value shown is not zero-filled.
				m_uiMinutesTxt.setText(NumberStringUtil.prefixWithString((int)minutes, 2, hasHours ? "0" : "") + "M");
				m_uiMinutesTxt.setVisibility(View.VISIBLE);
			}
			else
			{
				m_uiMinutesTxt.setVisibility(View.GONE);
			}

			// seconds
			m_uiSecondsTxt.setText(NumberStringUtil.prefixWithString((int)seconds, 2, hasMinutes ? "0" : "") + "S");
		}
		// start time reached
		else
		{
			// Zero or negative input hides the larger units and shows 0S.
			m_uiHoursTxt.setVisibility(View.GONE);
			m_uiMinutesTxt.setVisibility(View.GONE);
			m_uiSecondsTxt.setText("0S");
		}
	}

	////////////////////////////////////////
	// protected methods
	////////////////////////////////////////

	@Override protected void init()
	{
		super.init();

		setContentView(R.layout.live_simulcast_countdown);

		m_uiHoursTxt = (UIText)findViewById(R.id.hoursTxt);
		m_uiMinutesTxt = (UIText)findViewById(R.id.minutesTxt);
		m_uiSecondsTxt = (UIText)findViewById(R.id.secondsTxt);
	}
}
