/*
 * Plays the tablet "like" animation on the like controls, and puts those controls back in their
 * starting state on reset. A LIKE state runs like(), which hides the dislike button and starts
 * flipToBlack: after a delay, the like button rolls up out of view while the back view rolls in.
 * When that step ends, flipToFront rolls the back view out and the front view in, and fadeInText
 * slides in the post-like text at the same time. m_flipAnim is shared between the first step and
 * reset(), so a reset can stop the chain before the second step starts.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator.tablet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.animator.AbstractMixLikeAnimator;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixLikeControls;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;
import com.valdano.cnvideoapp.mix.constants.ContentState;

/**
 * This the like animator used for the tablet version of the app 
 *
 */

public class MixLikeAnimatorTablet extends AbstractMixLikeAnimator 
{
	protected ImageButton 	m_likeBtn;
	protected ImageButton 	m_dislikeBtn;
	protected View 			m_buttonBack;
	protected View 			m_buttonFront;
	protected View 			m_postLikeText;
	protected FrameLayout	m_likeContainer;
	
	protected UIMixLikeControls m_controls;
	
	/**
	 * Total length of the flip in ms: each flip step runs for half of it (250 ms), and the first
	 * step also waits 250 ms before starting.
	 */
	protected final int FLIP_ANIM_DURATION = 500;
	
	/**
	 * Holds the first flip step while it is pending and is set back to null when it ends or on
	 * reset; the end listener compares against it to tell whether the chain should continue.
	 */
	private AnimatorSet m_flipAnim;
	
	public MixLikeAnimatorTablet(UIMixVideoOverlay p_overlay, UIMixLikeControls p_controls)
	{
		super(p_overlay, p_controls);
		
		m_controls = p_controls;
		m_likeBtn = (ImageButton) m_controls.findViewById(R.id.likeBtn);
		m_dislikeBtn = (ImageButton) m_controls.findViewById(R.id.dislikeBtn);
		m_buttonBack = m_controls.findViewById(R.id.btnBack);
		m_buttonFront = m_controls.findViewById(R.id.btnFront);
		m_postLikeText = m_controls.findViewById(R.id.post_like_text);
		m_likeContainer = (FrameLayout)m_controls.findViewById(R.id.likeContainer);
	}

	@Override
	public void setLikeState(ContentState p_state) 
	{
		// Any state other than LIKE is ignored here; going back to the unliked look is done
		// through reset().
		if(p_state == ContentState.LIKE)
		{
			like();
		}
	}

	protected void like()
	{
		m_likeBtn.setSelected(true);
		
		m_dislikeBtn.setVisibility(View.GONE);

		m_buttonBack.setVisibility(View.VISIBLE);
		
		flipToBlack();
		
		// The text is made visible at alpha 0 so it can be laid out now and stay unseen until
		// fadeInText fades it in after the first flip.
		m_postLikeText.setVisibility(View.VISIBLE);
		m_postLikeText.setAlpha(0);
	}
	
	/**
	 * Flips the like button away while the back view flips into its place,
	 * then continues with the flip to the front view
	 */
	protected void flipToBlack()
	{
		// The back view's pivot and slide distance come from the like-button dimensions, while the
		// like button's own pivot uses its measured size.
		float w = ViewUtil.getDimenAsFloat(R.dimen.like_btn_width, m_controls.getContext());
		float h = ViewUtil.getDimenAsFloat(R.dimen.like_btn_height, m_controls.getContext());
				
		m_likeBtn.setPivotX(m_likeBtn.getWidth()/2);
		m_likeBtn.setPivotY(m_likeBtn.getHeight());
		
		m_buttonBack.setPivotX(w/2);
		m_buttonBack.setPivotY(0);

		// The back view starts tipped back 90 degrees around its top edge and pushed down one
		// button height, so it is hidden below the button until it rolls up.
		m_buttonBack.setRotationX(-90);
		m_buttonBack.setTranslationY(h);
		
		// The like button turns 90 degrees about its bottom centre while moving up one height and
		// shrinking to 90%, so it looks like a cube face rolling away as the back face comes in.
		ObjectAnimator flipBtn = ObjectAnimator.ofFloat(m_likeBtn, "rotationX", 0, 90);
		ObjectAnimator slideBtn = ObjectAnimator.ofFloat(m_likeBtn, "translationY", 0, -h);
		ObjectAnimator scaleXBtn = ObjectAnimator.ofFloat(m_likeBtn, "scaleX", 1, .9f);
		ObjectAnimator scaleYBtn = ObjectAnimator.ofFloat(m_likeBtn, "scaleY", 1, .9f);
		
		ObjectAnimator flipBack = ObjectAnimator.ofFloat(m_buttonBack, "rotationX", -90, 0);
		ObjectAnimator slideBack = ObjectAnimator.ofFloat(m_buttonBack, "translationY", h, 0);

		
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(flipBtn, slideBtn, scaleXBtn,scaleYBtn, flipBack, slideBack);
		anim.setDuration(FLIP_ANIM_DURATION / 2);
		anim.setStartDelay(FLIP_ANIM_DURATION / 2);
		anim.addListener(new AnimatorListener()
		{
		     @Override
		     public void onAnimationEnd(Animator animation)
		     {
		         super.onAnimationEnd(animation);
		         // AnimatorSet.cancel also calls onAnimationEnd, and reset() clears m_flipAnim
		         // before cancelling, so this check keeps a cancelled flip from going on to
		         // flipToFront.
		         if (m_flipAnim != animation)
		         {
		             return;
		         }
		         m_flipAnim = null;
		         flipToFront();
		     }
		});
		m_flipAnim = anim;
		anim.start();
	}
	
	protected void fadeInText()
	{
		float w = ViewUtil.getDimenAsFloat(R.dimen.like_btn_width, m_controls.getContext());
		float h = ViewUtil.getDimenAsFloat(R.dimen.like_btn_height, m_controls.getContext());
		
		// The new params copy the text's current measured size, then only the height is changed to
		// 90% of the button height, e.g. a button height of 60 gives 54.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(m_postLikeText.getWidth(), m_postLikeText.getHeight());
		lp.height = (int)(h * .9);
		m_postLikeText.setLayoutParams(lp);
		
		ObjectAnimator fadeText = ObjectAnimator.ofFloat(m_postLikeText, "alpha", 0, 1);
		// With the overshoot interpolator, the text moves right past 90% of the button width and
		// then settles there, e.g. it ends at 90 for a width of 100.
		ObjectAnimator bounceText = ObjectAnimator.ofFloat(m_postLikeText, "translationX", 0, w * .9f);  
																		
	
		bounceText.setInterpolator(new OvershootInterpolator());
		
		AnimatorSet textAnim = new AnimatorSet();
		textAnim.playTogether(fadeText, bounceText);
		textAnim.setDuration(FLIP_ANIM_DURATION);
		textAnim.start();
	}

	protected void flipToFront()
	{
		float w = ViewUtil.getDimenAsFloat(R.dimen.like_btn_width, m_controls.getContext());
		float h = ViewUtil.getDimenAsFloat(R.dimen.like_btn_height, m_controls.getContext());

		// Moving the back view's pivot to its bottom edge makes it roll up and out, the same way
		// the like button left in the first step.
		m_buttonBack.setPivotX(w/2);
		m_buttonBack.setPivotY(h);
		
		m_buttonFront.setVisibility(View.VISIBLE);
		m_buttonFront.setPivotX(w/2);
		m_buttonFront.setPivotY(0);
		m_buttonFront.setRotationX(-90);
		m_buttonFront.setTranslationY(h);
		
		ObjectAnimator flipBtn = ObjectAnimator.ofFloat(m_buttonFront, "rotationX", -90, 0);
		ObjectAnimator slideBtn = ObjectAnimator.ofFloat(m_buttonFront, "translationY", h, 0);
		
		ObjectAnimator flipBack = ObjectAnimator.ofFloat(m_buttonBack, "rotationX", 0, 90);
		ObjectAnimator slideBack = ObjectAnimator.ofFloat(m_buttonBack, "translationY", 0, -h);
		
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(flipBtn, slideBtn, flipBack, slideBack);
		anim.setDuration(FLIP_ANIM_DURATION / 2);
		anim.addListener(new AnimatorListener()
		{
		     @Override
		     public void onAnimationEnd(Animator animation)
		     {
		         super.onAnimationEnd(animation);
		         m_likeContainer.isDirty();
		     }
		});
		anim.start();
		
		// The text animation starts together with this flip, not after it, and takes twice as long
		// as the flip.
		fadeInText();
	}
	
	@Override
	public void reset() 
	{
		if (m_flipAnim != null)
		{
			// The field is cleared before cancel so that the end callback fired by cancel fails
			// the identity check and does not start flipToFront.
			AnimatorSet flipAnim = m_flipAnim;
			m_flipAnim = null;
			flipAnim.cancel();
		}
		// Only the visibility of the back and front views is reset here, because each flip step
		// sets their rotation and translation again before it animates.
		m_buttonBack.setVisibility(View.GONE);
		m_buttonFront.setVisibility(View.GONE);
		m_likeBtn.setVisibility(View.VISIBLE);
		m_likeBtn.setSelected(false);
		m_likeBtn.setScaleX(1.0f);
		m_likeBtn.setScaleY(1.0f);
		m_likeBtn.setTranslationY(0);
		m_likeBtn.setRotationX(0);
		
		m_dislikeBtn.setVisibility(View.VISIBLE);
		m_dislikeBtn.setSelected(false);
		m_dislikeBtn.setScaleX(1.0f);
		m_dislikeBtn.setScaleY(1.0f);
		m_dislikeBtn.setTranslationY(0);
		m_dislikeBtn.setRotationX(0);
		
		m_postLikeText.setVisibility(View.GONE);
	}

}
