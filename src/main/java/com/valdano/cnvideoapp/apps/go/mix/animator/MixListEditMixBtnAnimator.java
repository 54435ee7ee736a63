/*
 * Resizes the edit-mix button's square image between 70 and 170 dp as tween receives a percent.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import android.view.View;
import android.view.ViewGroup;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.mixeditor.UIMixListEditMixBtn;

public class MixListEditMixBtnAnimator implements TweenableMixListItemAnimator{

	public UIMixListEditMixBtn m_editMixBtn;
	protected View m_refreshImage;

	protected int refreshBtnSizeSmall;
	protected int refreshBtnSizeLarge;
	protected int refreshBtnSizeRange;
	
	/**
	 * Static, so one flag is shared by every instance, including buttons created later.
	 */
	protected static Boolean s_expanded = false;
	
	public MixListEditMixBtnAnimator(UIMixListEditMixBtn p_editMixBtn) {
		m_editMixBtn = p_editMixBtn;
		m_refreshImage = m_editMixBtn.findViewById(R.id.image);

		refreshBtnSizeSmall = (int) ViewUtil.convertDpToPixels(m_editMixBtn.getContext(), 70);
		refreshBtnSizeLarge = (int) ViewUtil.convertDpToPixels(m_editMixBtn.getContext(), 170);
		// A 100 dp range; at density 2 the image runs from 140 to 340 px.
		refreshBtnSizeRange =  refreshBtnSizeLarge - refreshBtnSizeSmall;
	}
	
	public void init(){
		if(AppUtil.getScreenType(m_editMixBtn.getContext()) != ScreenType.PHONE){
			// Phones skip this, so their image keeps its layout size until tween is called.
			tween(s_expanded ? 1 : 0);
		}
	}
	
	@Override
	public void tween(float p_percent) {
		// Width and height stay equal; 0.5 gives 70 + 100 × 0.5 = 120 dp, truncated to int pixels,
		// and percents outside 0..1 are not clamped.
		int size = (int) (refreshBtnSizeSmall + refreshBtnSizeRange * p_percent);
		ViewGroup.LayoutParams params = m_refreshImage.getLayoutParams();
		params.width = size;
		params.height = size;
		m_refreshImage.setLayoutParams(params);
	}
	
	public static void setExpanded(Boolean p_expanded){
		s_expanded = p_expanded;
	}
}
