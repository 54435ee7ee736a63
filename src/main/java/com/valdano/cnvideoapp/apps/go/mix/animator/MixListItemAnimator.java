/*
 * Animates one mix list item between its compact and expanded layouts as tween receives a percent
 * from 0 (compact) to 1 (expanded). The constructor looks up the item's child views, reads every
 * size from dimension resources and then calls init. On non-phone screens, init applies the shared
 * static expanded flag at once. Image height scales with the percent and the icon shrinks from
 * large to small. Visibility, padding and title margins switch as soon as the percent rises above
 * 0.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UILoadingAnimation;

@SuppressWarnings("deprecation")
public class MixListItemAnimator implements TweenableMixListItemAnimator {
	
	protected UIText m_uiFlagTxt;
	
	protected int m_paddingSmall;
	protected int m_paddingExpanded;
	
	protected int m_titlePaddingSmall;
	protected int m_titlePaddingExpanded;
	
	protected UIComponent m_uiIcon; 
	protected UIComponent m_uiImage; 
	
	protected int m_mixHeightSmall;
	protected int m_mixHeightExpanded;
	
	protected int m_iconHeightSmall;
	protected int m_iconHeightLarge;
	
	protected int m_iconWidthSmall;
	protected int m_iconWidthLarge;
	
	protected int m_imageHeight;
	protected int m_imageMarginTopSmall;

	protected Context m_context;
	protected View m_uiContainer;
	protected View m_uiPlayBtnSmall;
	protected View m_uiRecentlyWatchedTxt;
	protected View m_uiTitleTxt;
	protected UILoadingAnimation m_uiLoadingAnimation;
	/**
	 * Static and shared by all items, so setExpanded affects items built afterwards; existing
	 * items change only when tween runs.
	 */
	protected static boolean k_expanded = false;

	public MixListItemAnimator(View p_view){
		Context context = p_view.getContext();
		m_context = context;
		
		// Some of these views may be absent from a layout. tween null-checks the container,
		// loader, play button, recently-watched text and title, but the image and icon must exist.
		m_uiContainer = p_view.findViewById(R.id.contentContainer);
		
		m_uiImage = (UIComponent) p_view.findViewById(R.id.imageContainer);
		m_uiIcon = (UIComponent) p_view.findViewById(R.id.icon);

		m_uiLoadingAnimation = (UILoadingAnimation) p_view.findViewById(R.id.imageLoader);
		
		m_uiFlagTxt = (UIText) p_view.findViewById(R.id.flagTxt);
		m_uiPlayBtnSmall = p_view.findViewById(R.id.playBtn_sm);
		m_uiRecentlyWatchedTxt = p_view.findViewById(R.id.recently_watched_txt);
		m_uiTitleTxt = p_view.findViewById(R.id.titleTxt);

		m_mixHeightSmall = ViewUtil.getDimenAsInt(R.dimen.mix_list_height_small, context);
		m_mixHeightExpanded = ViewUtil.getDimenAsInt(R.dimen.mix_list_height_expanded, context);

		m_iconHeightSmall = ViewUtil.getDimenAsInt(R.dimen.mix_icon_height_small, context);
		m_iconHeightLarge = ViewUtil.getDimenAsInt(R.dimen.mix_icon_height_large, context);
		
		m_iconWidthSmall = ViewUtil.getDimenAsInt(R.dimen.mix_icon_width_small, context);
		m_iconWidthLarge = ViewUtil.getDimenAsInt(R.dimen.mix_icon_width_large, context);

		m_imageHeight = ViewUtil.getDimenAsInt(R.dimen.mix_image_height, context);
		m_imageMarginTopSmall = ViewUtil.getDimenAsInt(R.dimen.mix_video_item_margin_top_small, context);
		
		m_paddingExpanded = ViewUtil.getDimenAsInt(R.dimen.mix_video_item_padding_expanded, context);
		m_paddingSmall = ViewUtil.getDimenAsInt(R.dimen.mix_video_item_padding_small, context);
		
		m_titlePaddingExpanded = ViewUtil.getDimenAsInt(R.dimen.mix_video_item_title_left_padding_expanded, context);
		m_titlePaddingSmall = ViewUtil.getDimenAsInt(R.dimen.mix_video_item_title_left_padding_small, context);
		
		init();
	}
	
	public static void setExpanded(Boolean p_expanded){
		k_expanded = p_expanded;
	}

	public void init(){
		if(AppUtil.getScreenType(m_context) != ScreenType.PHONE){
			tween(k_expanded ? 1f : 0f);
		}
	}
	
	@Override
	public void tween(float p_percent) {
		
		// Icon size follows 1 - percent, so it is large at 0 and small at 1; e.g. widths 40 and 80
		// at 0.25 give 40 + 40 × 0.75 = 70.
		int width = (int) lerp(m_iconWidthSmall, m_iconWidthLarge, 1 - p_percent);
		int height = (int) lerp(m_iconHeightSmall, m_iconHeightLarge, 1 - p_percent);
		
		// Any percent above 0 counts as expanded, so visibility, padding and margins snap at the
		// start of an expansion while sizes animate.
		boolean expanded = p_percent > 0;
		
		if(expanded){
			m_uiImage.setVisibility(View.VISIBLE);
			// Image height grows linearly, e.g. 0.5 of a 200 px image gives 100.
			m_uiImage.setHeight((int) (m_imageHeight * p_percent));
			
			// The loader is resized only while it is shown.
			if(m_uiLoadingAnimation != null && m_uiLoadingAnimation.isShown()){
				m_uiLoadingAnimation.setHeight((int) (m_imageHeight * p_percent));
			}
			
			setViewVisibility(m_uiPlayBtnSmall, View.GONE);
			setViewVisibility(m_uiRecentlyWatchedTxt, View.VISIBLE);
		} else {
			m_uiImage.setVisibility(View.GONE);
			setViewVisibility(m_uiPlayBtnSmall, View.VISIBLE);
			setViewVisibility(m_uiRecentlyWatchedTxt, View.GONE);
		}
		
		m_uiIcon.setSize(width, height);
		
		if(m_uiContainer != null){
			// The same padding goes on all four sides and is not interpolated.
			int padding = p_percent > 0 ? m_paddingExpanded : m_paddingSmall;
			m_uiContainer.setPadding(padding, padding, padding, padding);
		}
		
		if(m_uiTitleTxt != null){
			int paddingRight = expanded ? m_titlePaddingExpanded : m_titlePaddingSmall;
			// The cast requires the title's parent to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) m_uiTitleTxt.getLayoutParams();
			// Top margin is 0 when expanded and the small-mode margin otherwise; left, right and
			// bottom margins are kept.
			params.setMargins(
					params.leftMargin,
					expanded ? 0 : m_imageMarginTopSmall,
					params.rightMargin,
					params.bottomMargin);
			m_uiTitleTxt.setLayoutParams(params);
			// Only the right padding changes; the other sides are reread and kept.
			m_uiTitleTxt.setPadding(
					m_uiTitleTxt.getPaddingLeft(),
					m_uiTitleTxt.getPaddingTop(),
					paddingRight,
					m_uiTitleTxt.getPaddingBottom());
		}
	}
	
	/**
	 * Returns a at 0 and b at 1; values outside 0..1 extrapolate.
	 */
	protected float lerp(float a, float b, float p_percent){
		return a + (b - a) * p_percent;
	}
	
	protected void setViewVisibility(View p_view, int p_visibility){
		// Null views are skipped because some layouts lack them.
		if(p_view == null) return;
		p_view.setVisibility(p_visibility);
	}
}
