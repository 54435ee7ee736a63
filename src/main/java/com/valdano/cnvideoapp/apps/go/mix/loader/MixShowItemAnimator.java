/*
 * Runs card-flip transitions between three views of a show mixer, and a fade-out of the whole
 * mixer. A flip has two chained 250 ms stages. The first turns view A out and the interim view B
 * in, and its end starts the second, which turns B out and the target view C in. With no A, only
 * the second stage runs. The views are kept in fields so the second stage, started from an
 * animation callback, can reuse them. A completion listener, once set, is attached only to the
 * second stage, so it fires once per full flip.
 */
package com.valdano.cnvideoapp.apps.go.mix.loader;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;

public class MixShowItemAnimator {

	/**
	 * Used as the pivot position and slide distance for both stages; read once from a dimension
	 * resource at construction.
	 */
	protected float m_width;
	protected float m_height;
	
	protected final int kFLIP_DURATION = 250;
	protected final int kFADE_DURATION = 500;
	protected View m_viewA;
	protected View m_viewB;
	protected View m_viewC;
	protected AnimatorListener m_flipCompleteListener;
	UIMixShowMixer m_mixer;
	
	public MixShowItemAnimator(UIMixShowMixer p_mixer) {
		
		m_mixer = p_mixer;
		m_width = ViewUtil.getDimenAsFloat(R.dimen.mix_loader_mix_show_item_height, m_mixer.getContext());
		m_height = ViewUtil.getDimenAsFloat(R.dimen.mix_loader_mix_show_item_height, m_mixer.getContext());
			
	}

	public void flip(View p_viewA, View p_viewB, View p_viewC) {
		
		m_viewA = p_viewA;
		m_viewB = p_viewB;
		m_viewC = p_viewC;
		
		// A null outgoing view, as on the mixer's first flip, skips straight to the stage that
		// turns B out and C in.
		if (m_viewA == null) {
			
			flipNext();
			
		} else {
			
			m_viewA.setVisibility(View.VISIBLE);
			// The outgoing view hinges on its left edge and turns from 0 to 90 degrees while
			// sliding right by one width, so it ends edge-on and out of place.
			m_viewA.setPivotX(0);
			m_viewA.setPivotY(m_height / 2);
			m_viewA.setRotationY(0);
			m_viewA.setTranslationX(0);
					
			m_viewB.setVisibility(View.VISIBLE);
			// The incoming view starts at -90 degrees, hinged on its right edge and one width to
			// the left; both values reach 0, so it lands where the outgoing view was.
			m_viewB.setPivotX(m_width);
			m_viewB.setPivotY(m_height / 2);
			m_viewB.setRotationY(-90);
			m_viewB.setTranslationX(-m_width);
			
			// C stays hidden during the first stage and is shown by flipNext.
			m_viewC.setVisibility(View.GONE);
			ObjectAnimator rotateA = ObjectAnimator.ofFloat(m_viewA, "rotationY", new float[] { 0, 90 } );
			ObjectAnimator translateA = ObjectAnimator.ofFloat(m_viewA, "translationX", new float[] { 0, m_width } );
			ObjectAnimator rotateB = ObjectAnimator.ofFloat(m_viewB, "rotationY", new float[] { -90, 0 } );
			ObjectAnimator translateB = ObjectAnimator.ofFloat(m_viewB, "translationX", new float[] { -m_width, 0 } );
			
			AnimatorSet anim = new AnimatorSet();
			anim.playTogether(rotateA, translateA, rotateB, translateB);
			anim.setDuration(kFLIP_DURATION);
			anim.addListener(new AnimatorListener() {
				
				@Override
				public void onAnimationEnd(Animator animator) {

					super.onAnimationEnd(animator);
					// Starting the second stage from this callback keeps the two stages from
					// overlapping.
					flipNext();
				}
				
			});
			anim.start();
			
		}
		
	}
	
	protected void flipNext() {
		
		// Same geometry as the first stage, moved along by one view: B now goes out and C comes
		// in.
		m_viewB.setVisibility(View.VISIBLE);
		m_viewB.setPivotX(0);
		m_viewB.setPivotY(m_height / 2);
		m_viewB.setRotationY(0);
		m_viewB.setTranslationX(0);
				
		m_viewC.setVisibility(View.VISIBLE);
		m_viewC.setPivotX(m_width);
		m_viewC.setPivotY(m_height / 2);
		m_viewC.setRotationY(-90);
		m_viewC.setTranslationX(-m_width);
		
		ObjectAnimator rotateB = ObjectAnimator.ofFloat(m_viewB, "rotationY", new float[] { 0, 90 } );
		ObjectAnimator translateB = ObjectAnimator.ofFloat(m_viewB, "translationX", new float[] { 0, m_width } );
		ObjectAnimator rotateC = ObjectAnimator.ofFloat(m_viewC, "rotationY", new float[] { -90, 0 } );
		ObjectAnimator translateC = ObjectAnimator.ofFloat(m_viewC, "translationX", new float[] { -m_width, 0 } );
		
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(rotateB, translateB, rotateC, translateC);
		anim.setDuration(kFLIP_DURATION);
		
		// Only this stage gets the listener, so callers hear about the end of the whole flip and
		// not its midpoint.
		if (m_flipCompleteListener != null) {
			
			anim.addListener(m_flipCompleteListener);
			
		}
		
		anim.start();
		
	}
	
	public void setFlipCompleteListener(AnimatorListener p_listener) {
		
		m_flipCompleteListener = p_listener;
		
	}

	public void fadeMixer() {
		
		// Animates the mixer view's own alpha from 1 to 0 over 500 ms.
		ObjectAnimator fade = ObjectAnimator.ofFloat(m_mixer, "alpha", new float[] { 1, 0 } );
		fade.setDuration(kFADE_DURATION);
		fade.addListener(new AnimatorListener() {
			
			@Override
			public void onAnimationEnd(Animator animator) {

				super.onAnimationEnd(animator);
				// Hiding it and then putting alpha back to 1 leaves the mixer invisible but
				// opaque, so showing it again needs no fade-in.
				m_mixer.setVisibility(View.INVISIBLE);
				m_mixer.setAlpha(1);
				
			}
			
		});
		fade.start();
		
	}
	
}
