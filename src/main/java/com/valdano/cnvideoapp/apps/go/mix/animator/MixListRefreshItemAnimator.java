/*
 * Scales a refresh item's image between a small and a large square size from a tween fraction. On
 * init, every non-phone screen restores the size from a static expanded flag that all instances
 * share.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import android.view.View;
import android.view.ViewGroup;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.list.UIMixListRefreshItem;

public class MixListRefreshItemAnimator implements TweenableMixListItemAnimator
{

	protected UIMixListRefreshItem m_refreshItem;
	protected View m_refreshImage;

	/**
	 * Static, so one setExpanded call decides the starting size that every instance picks on its
	 * next init.
	 */
	protected static Boolean s_expanded = false;

	protected int refreshBtnSizeSmall;
	protected int refreshBtnSizeLarge;
	protected int refreshBtnSizeRange;

	public MixListRefreshItemAnimator(UIMixListRefreshItem p_refreshItem)
	{
		m_refreshItem = p_refreshItem;
		m_refreshImage = m_refreshItem.findViewById(R.id.refreshImage);

		refreshBtnSizeSmall = (int) m_refreshItem.getResources().getDimension(R.dimen.refresh_btn_size_small);
		refreshBtnSizeLarge = (int) m_refreshItem.getResources().getDimension(R.dimen.refresh_btn_size_large);
		// Kept so tween needs only one multiply per call, which is useful because tween may be
		// called on every animation frame.
		refreshBtnSizeRange = refreshBtnSizeLarge - refreshBtnSizeSmall;
	}

	@Override
	public void init()
	{
		if(AppUtil.getScreenType(m_refreshItem.getContext()) != ScreenType.PHONE)
		{
			tween(s_expanded ? 1 : 0);
		}
	}

	@Override
	public void tween(float p_percent)
	{

		// Linear mix: with small 40 and large 60 px, a fraction of 0.5 gives 40 + 20 * 0.5 = 50.
		// Fractions outside 0..1 are not clamped and go past either size.
		int size = (int) (refreshBtnSizeSmall + (refreshBtnSizeRange * p_percent));

		ViewGroup.LayoutParams params = m_refreshImage.getLayoutParams();
		params.width = size;
		params.height = size;

		m_refreshImage.setLayoutParams(params);

	}

	public static void setExpanded(Boolean p_expanded)
	{
		s_expanded = p_expanded;
	}

}
