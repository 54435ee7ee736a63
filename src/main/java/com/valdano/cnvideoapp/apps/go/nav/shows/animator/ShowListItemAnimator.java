/*
 * Plays a delayed reveal animation on a show list item. animate stores whether the show is liked,
 * puts the views back in their start pose and starts the delay timer. When the timer completes,
 * onAnimationDelayEnded either fades the image overlay away or pops up a thumb that is followed by
 * a cube-style flip. m_animator holds the most recently started animator, so cancel can stop it
 * and the like listener can tell whether it was replaced.
 */
package com.valdano.cnvideoapp.apps.go.nav.shows.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.sound.SoundManager;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerCompletedEvent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.nav.shows.UIShowListItem;

public class ShowListItemAnimator
{
	protected Timer m_animationDelay;

	protected Animator m_animator;
	
	protected View m_uiBigThumb;
	
	protected View m_uiImage;
	
	protected View m_uiLabelTxt;
	
	protected View m_uiImageOverlay;
	
	protected UIShowListItem m_uiShowListItem;
	
	protected SoundManager m_soundManager;
	
	/**
	 * Set by animate before the delay starts and read when the delay ends to choose between like
	 * and reveal.
	 */
	protected Boolean m_liked;

	public ShowListItemAnimator(UIShowListItem p_item)
	{
		m_animationDelay = new Timer(1000, 1);
		// Registers this object with the timer so that its TimerCompletedEvent reaches the
		// @Subscribe method onAnimationDelayEnded.
		m_animationDelay.addListener(this);
		
		m_uiBigThumb = p_item.findViewById(R.id.bigThumb);
		
		m_uiImageOverlay = p_item.findViewById(R.id.imageOverlay);
		
		m_uiImage = p_item.findViewById(R.id.image);
		
		m_uiLabelTxt = p_item.findViewById(R.id.labelTxt);
		
		m_uiShowListItem = p_item;
	}
    
    /**
     * The first call only resets the views. Later calls cancel the last animator, which also
     * resets, before the delay is restarted.
     */
    public void animate(boolean p_liked)
    {
    	m_liked = p_liked;
    	
    	if (m_animator == null)
    	{
    		this.reset();
    	} 
    	else
    	{
    		this.cancel();
    	}
    	
    	m_animationDelay.start();
    }
    
    /**
     * Does nothing until an animator has been started. The field is cleared before cancel because
     * Android runs onAnimationEnd on cancel, and the like listener must then see a different
     * animator and skip flip.
     */
    public void cancel()
    {
    	if (m_animator != null)
    	{
    		Animator animator = m_animator;
    		m_animator = null;
    		animator.cancel();
    		
    		m_animationDelay.reset();
    		
    		this.reset();
    	}
    }
	
	/**
	 * The overlay pivots on its left edge, turning from 0 to 90 degrees while sliding right by one
	 * width. The image pivots on its right edge, turning from -90 to 0 while sliding in from one
	 * width to the left. With a width of 200, the overlay moves from 0 to 200 and the image from
	 * -200 to 0 over 500 ms. setSoundManager must be called before this runs.
	 */
	protected void flip()
	{
		m_uiImage.setVisibility(View.VISIBLE);
		m_uiImageOverlay.setPivotX(0);
		m_uiImageOverlay.setPivotY(m_uiImageOverlay.getHeight() / 2);
		
		m_uiImage.setPivotX(m_uiImage.getWidth());
		m_uiImage.setPivotY(m_uiImage.getHeight() / 2);
		
		Animator slideOneAnim = ObjectAnimator.ofFloat(m_uiImageOverlay, "translationX", 0, m_uiImageOverlay.getWidth());
		Animator rotateOneAnim = ObjectAnimator.ofFloat(m_uiImageOverlay, "rotationY", 0, 90f);
		
		Animator slideTwoAnim = ObjectAnimator.ofFloat(m_uiImage, "translationX", -m_uiImageOverlay.getWidth(), 0);
		Animator rotateTwoAnim = ObjectAnimator.ofFloat(m_uiImage, "rotationY", -90f, 0);
		
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(slideOneAnim, rotateOneAnim, slideTwoAnim, rotateTwoAnim);
		anim.setDuration(500);
		anim.addListener(new AnimatorListener()
		{

			@Override
			public void onAnimationEnd(Animator p_animation)
			{
				m_uiImageOverlay.setVisibility(View.GONE);
			}

		});
		
		anim.start();
		
		m_soundManager.playFromResources(R.raw.sound_shows_cube_flip);
		
		m_animator = anim;
	}
	
	/**
	 * Scales the big thumb from 0 to 1 around the item's center with an overshoot over 600 ms,
	 * then flips. m_animator is assigned before start so the end listener has something to compare
	 * against.
	 */
	protected void like()
	{
		float additionalX = m_uiShowListItem.getWidth();
		float additionalY = m_uiShowListItem.getHeight();
		
		m_uiBigThumb.setVisibility(View.VISIBLE);
		
		m_uiBigThumb.setPivotX(additionalX / 2);
		m_uiBigThumb.setPivotY(additionalY / 2);
		
		Animator scaleXAnim = ObjectAnimator.ofFloat(m_uiBigThumb, "scaleX", 0, 1f);
		Animator scaleYAnim = ObjectAnimator.ofFloat(m_uiBigThumb, "scaleY", 0, 1f);
		
		AnimatorSet anim = new AnimatorSet();
		m_animator = anim;
		
		anim.setInterpolator(new OvershootInterpolator());
		anim.playTogether(scaleXAnim, scaleYAnim);
		anim.setDuration(600);
		anim.addListener(new AnimatorListener()
		{

			@Override
			public void onAnimationEnd(Animator p_animation)
			{
				// Skips flip when cancel has cleared m_animator or a later animation has replaced
				// it.
				if (m_animator == p_animation)
				{
					flip();
				}
			}

		});
		
		anim.start();
	}
	
	/**
	 * Restores the pose every animation starts from: the thumb is hidden, the image is unmoved,
	 * and the overlay is visible and opaque.
	 */
	protected void reset()
	{
		m_uiBigThumb.setVisibility(View.GONE);
		m_uiBigThumb.setScaleX(1f);
		m_uiBigThumb.setScaleY(1f);
		m_uiBigThumb.setPivotX(1f);
		m_uiBigThumb.setPivotY(1f);
		
		m_uiImage.setTranslationX(0);
		m_uiImage.setRotationY(0);
		m_uiImage.setPivotX(0);
		m_uiImage.setPivotY(0);
		
		m_uiImageOverlay.setVisibility(View.VISIBLE);
		m_uiImageOverlay.setAlpha(1f);
		m_uiImageOverlay.setScaleX(1f);
		m_uiImageOverlay.setScaleY(1f);
		m_uiImageOverlay.setTranslationX(0);
		m_uiImageOverlay.setRotationY(0);
		m_uiImageOverlay.setPivotX(0);
		m_uiImageOverlay.setPivotY(0);
	}
	
	/**
	 * Fades the overlay out over 400 ms to uncover the image beneath it, then removes the overlay
	 * from layout.
	 */
	protected void reveal()
	{
		m_uiImage.setVisibility(View.VISIBLE);
		
		Animator anim = ObjectAnimator.ofFloat(m_uiImageOverlay, "alpha", 1f, 0);
		anim.setDuration(400);
		
		m_animator = anim;
		
		anim.addListener(new AnimatorListener()
		{

			@Override
			public void onAnimationEnd(Animator p_animation)
			{
				m_uiImageOverlay.setVisibility(View.GONE);
			}

		});
		anim.start();
	}
	
	@Subscribe
	public void onAnimationDelayEnded(TimerCompletedEvent p_event)
	{
		if (m_liked)
		{
			this.like();
		}
		else 
		{
			this.reveal();
		}
	}

	public void setSoundManager(SoundManager p_soundManager)
	{
		m_soundManager = p_soundManager;
	}
	
}
