/*
 * Plays the entrance of a show details screen. The constructor looks up the child views once by
 * id. animate then starts four staggered slides: tune-in text at once, like toggle after 300 ms,
 * selector after 500 ms and characters after 800 ms. Each slide's start listener reveals the views
 * it brings in. animate reads a laid-out height, so it belongs after layout.
 */
package com.valdano.cnvideoapp.apps.go.show.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;

public class ShowDetailsAnimator
{
    //================================================================================
    // Protected Properties
    //================================================================================

	protected Context m_context;
	protected View m_uiActions;
	protected View m_uiCharactersImage;
	protected View m_uiFooter;
	protected View m_uiLikeToggle;
	protected View m_uiSelector;
	protected View m_uiSponsor;
	protected View m_uiTuneInTxt;

	//================================================================================
	// Constructor
	//================================================================================

	public ShowDetailsAnimator(View p_view)
	{
		// If any of these ids is missing from p_view, its field stays null and animate throws on
		// it.
		m_context = p_view.getContext();
		m_uiActions = p_view.findViewById(R.id.actions);
		m_uiCharactersImage = p_view.findViewById(R.id.charactersImage);
		m_uiFooter = p_view.findViewById(R.id.footer);
		m_uiLikeToggle = p_view.findViewById(R.id.likeToggle);
		m_uiSelector = p_view.findViewById(R.id.nav);
		m_uiSponsor = p_view.findViewById(R.id.adunit);
		m_uiTuneInTxt = p_view.findViewById(R.id.tuneInTxt);
	}

	//================================================================================
	// Public Methods
	//================================================================================

	public void animate()
	{
		// Both horizontal slides start one full details-root width away, so they enter from beyond
		// the panel's edge.
		float showDetailsWidth = ViewUtil.getDimenAsFloat(R.dimen.show_details_root_width, m_context);

		//-- tune in txt
		m_uiTuneInTxt.setVisibility(View.VISIBLE);
		ObjectAnimator txtSlide = ObjectAnimator.ofFloat(m_uiTuneInTxt, "translationX", showDetailsWidth, 0f);
		txtSlide.setDuration(500);
		txtSlide.setInterpolator(new OvershootInterpolator());
		txtSlide.start();

		//-- like button
		float likeW = ViewUtil.getDimenAsFloat(R.dimen.show_toggles_width, m_context);
		float actionsW = ViewUtil.getDimenAsFloat(R.dimen.show_details_root_width, m_context);
		// The slide ends at (actionsW - likeW) / 2, which centres the toggle in the root. For
		// example, a 400 px root and a 100 px toggle give a slide from 400 to 150. No interpolator
		// is set, so the default one applies.
		ObjectAnimator likeSlide = ObjectAnimator.ofFloat(m_uiLikeToggle, "translationX", actionsW, (actionsW - likeW) / 2f);
		likeSlide.setDuration(400);
		likeSlide.setStartDelay(300);
		// The actions container appears when this slide begins, after its 300 ms delay, not when
		// animate is called.
		likeSlide.addListener(new com.jalsator.animation.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator p_animation)
			{
				m_uiActions.setVisibility(View.VISIBLE);
			}
		});
		likeSlide.start();

		//-- selector
		ObjectAnimator selectorSlide = ObjectAnimator.ofFloat(m_uiSelector, "translationX", -showDetailsWidth, 0);
		selectorSlide.setDuration(500);
		selectorSlide.setStartDelay(500);
		selectorSlide.setInterpolator(new OvershootInterpolator());
		selectorSlide.addListener(new com.jalsator.animation.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator p_animation) {
				m_uiSelector.setVisibility(View.VISIBLE);
			}
		});
		selectorSlide.start();

		//-- characters
		int h = ViewUtil.getWindowSize(m_context).y;
		// The resting Y is a fraction of the image's own height; for example, height 300 and
		// offset 0.2 give a characterY of 60. Before layout, getHeight returns 0, which makes
		// characterY 0. At the end, the ad unit gets this same translation directly, without
		// animation.
		float offset = ViewUtil.getFloat(R.dimen.show_details_character_offset, m_context);
		int characterY = (int)(m_uiCharactersImage.getHeight() * offset);
		ObjectAnimator characterSlide = ObjectAnimator.ofFloat(m_uiCharactersImage, "translationY", h/2, characterY);
		characterSlide.setDuration(500);
		characterSlide.setStartDelay(800);
		characterSlide.setInterpolator(new OvershootInterpolator(1));
		characterSlide.addListener(new com.jalsator.animation.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator p_animation)
			{
				// The footer becomes fully opaque as the characters start moving, 800 ms after
				// animate.
				m_uiFooter.setAlpha(1f);
				m_uiCharactersImage.setVisibility(View.VISIBLE);
			}
		});

		characterSlide.start();

		//-- ad unit
		m_uiSponsor.setTranslationY(characterY);
	}
}
