/*
 * Runs one show tile's animations. reveal scales and fades the tile in after a random delay and
 * then turns the black side away to show the image side. animate switches between like and unlike
 * sequences. Liking fades in the back badge and then flips it into the front badge; unliking
 * shrinks the front badge to nothing. m_selected holds the wanted state and m_animator the running
 * sequence, and the end handlers of flip and unlike start the opposite sequence if m_selected
 * changed meanwhile.
 */
package com.valdano.cnvideoapp.apps.go.intro.showSelector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;

public class ShowItemAnimator
{
	protected UIShowItem m_uiShowItem;
	protected View m_blackSide;
	protected View m_imageSide;
	protected View m_uiLikeFront;
	protected View m_uiLikeBack;

	protected boolean m_selected;

	/**
	 * Not null while a like, flip or unlike sequence runs; the fade in playLike sets it and
	 * playFlip replaces it, and only the flip and unlike end handlers clear it.
	 */
	protected Animator m_animator;

	public ShowItemAnimator(UIShowItem p_showItem)
	{
		m_uiShowItem = p_showItem;

		// The tile stays hidden until reveal runs.
		m_uiShowItem.setVisibility(View.INVISIBLE);

		m_blackSide = m_uiShowItem.findViewById(R.id.blackSide);

		m_imageSide = m_uiShowItem.findViewById(R.id.imageSide);

		m_uiLikeFront = m_uiShowItem.findViewById(R.id.likeFront);
		m_uiLikeFront.setVisibility(View.GONE);

		m_uiLikeBack = m_uiShowItem.findViewById(R.id.likeBack);
	}

	public void animate(boolean p_selected)
	{
		// m_selected starts false, so a first animate(false) does nothing and repeated states are
		// ignored.
		if (p_selected == m_selected)
		{
			return;
		}

		m_selected = p_selected;

		// a running animation picks up the new state when it ends
		boolean animating = m_animator != null;

		// If a sequence is running, only m_selected changes; for example, selecting during an
		// unlike leads that unlike's end handler to call playLike(true).
		if (animating == false)
		{
			if (p_selected == false)
			{
				playUnlike();
			}
			else
			{
				// animating is always false here, so a direct select waits 1500 ms; only the
				// restart from playUnlike passes true and starts at once.
				playLike(animating);
			}
		}
	}

	protected void playLike(boolean m_playImmediately)
	{
		ObjectAnimator anim = ObjectAnimator.ofFloat(m_uiLikeBack, "alpha", 0.0F, 1.0F);

		m_animator = anim;

		anim.setStartDelay(m_playImmediately ? 0 : 1500);
		anim.setDuration(400);
		anim.addListener(new AnimatorListener()
		{
			@Override public void onAnimationStart(Animator animator)
			{
				m_uiLikeBack.setVisibility(View.VISIBLE);
			}

			@Override public void onAnimationEnd(Animator animator)
			{
				playFlip();
			}
		});

		anim.start();
	}

	protected void playFlip()
	{
		float w = ViewUtil.getDimenAsFloat(R.dimen.intro_showselector_like_width, m_uiLikeBack.getContext());
		float h = ViewUtil.getDimenAsFloat(R.dimen.intro_showselector_like_height, m_uiLikeBack.getContext());

		// The back pivots on its bottom centre and rises by h while it turns to 90 degrees. The
		// front pivots on its top edge, starts h lower and turned to -90, and comes up to 0.
		m_uiLikeBack.setPivotX(w / 2);
		m_uiLikeBack.setPivotY(h);
		m_uiLikeBack.setTranslationY(0);

		m_uiLikeFront.setPivotX(w / 2);
		m_uiLikeFront.setPivotY(0);
		m_uiLikeFront.setTranslationY(h);
		m_uiLikeFront.setRotationX(-90);
		// The scale is reset because playUnlike leaves the front badge shrunk to 0.
		m_uiLikeFront.setScaleX(1.0F);
		m_uiLikeFront.setScaleY(1.0F);
		m_uiLikeFront.setVisibility(View.VISIBLE);

		ObjectAnimator flipBack = ObjectAnimator.ofFloat(m_uiLikeBack, "rotationX", 0.0F, 90.0F);
		ObjectAnimator slideBack = ObjectAnimator.ofFloat(m_uiLikeBack, "translationY", 0.0F, -h);
		ObjectAnimator flipFront = ObjectAnimator.ofFloat(m_uiLikeFront, "rotationX", -90.0F, 0.0F);
		ObjectAnimator slideFront = ObjectAnimator.ofFloat(m_uiLikeFront, "translationY", h, 0.0F);

		AnimatorSet anim = new AnimatorSet();

		anim.playTogether(flipBack, slideBack, flipFront, slideFront);
		anim.setInterpolator(new OvershootInterpolator());

		m_animator = anim;
		anim.setDuration(400);

		anim.addListener(new AnimatorListener()
		{
			@Override public void onAnimationStart(Animator animator)
			{
				super.onAnimationStart(animator);

				m_uiLikeFront.setVisibility(View.VISIBLE);
			}

			@Override public void onAnimationEnd(Animator animator)
			{
				// Cleared before the check so that a chained playUnlike can store its own
				// animator.
				m_animator = null;

				if (m_selected == false)
				{
					playUnlike();
				}
			}
		});

		anim.start();
	}

	protected void playUnlike()
	{
		float w = ViewUtil.getDimenAsFloat(R.dimen.intro_showselector_like_width, m_uiLikeBack.getContext());
		float h = ViewUtil.getDimenAsFloat(R.dimen.intro_showselector_like_height, m_uiLikeBack.getContext());

		// Pivot at the bottom-right corner, so the badge shrinks toward that corner.
		m_uiLikeFront.setPivotX(w);
		m_uiLikeFront.setPivotY(h);

		// Starts from the current scale rather than 1, so the shrink continues smoothly from
		// wherever the badge is.
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(m_uiLikeFront, "scaleX", m_uiLikeFront.getScaleX(),
				0.0F);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(m_uiLikeFront, "scaleY", m_uiLikeFront.getScaleY(),
				0.0F);

		AnimatorSet anim = new AnimatorSet();

		anim.playTogether(scaleX, scaleY);

		m_animator = anim;
		anim.setDuration(400);

		anim.addListener(new AnimatorListener()
		{
			@Override public void onAnimationEnd(Animator animator)
			{
				m_animator = null;
				m_uiLikeFront.setVisibility(View.GONE);

				if (m_selected == true)
				{
					// Starts the like again with no delay when a select arrived during the unlike.
					playLike(true);
				}
			}
		});

		anim.start();
	}

	public void reveal()
	{
		m_uiShowItem.setVisibility(View.VISIBLE);

		// The tile starts at half size and fully transparent; the single-value animators below run
		// from these values to 1.
		m_uiShowItem.setScaleX(0.5F);
		m_uiShowItem.setScaleY(0.5F);
		m_uiShowItem.setAlpha(0.0F);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(m_uiShowItem, "scaleX", 1.0F);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(m_uiShowItem, "scaleY", 1.0F);
		ObjectAnimator fade = ObjectAnimator.ofFloat(m_uiShowItem, "alpha", 1.0F);

		AnimatorSet anim = new AnimatorSet();

		anim.playTogether(scaleX, scaleY, fade);
		anim.setInterpolator(new OvershootInterpolator(1.0F));
		// A random delay of 0 to 999 ms for each call, so tiles revealed together appear at
		// different moments.
		anim.setStartDelay((int) (Math.random() * 1000));
		anim.setDuration(500);

		anim.addListener(new AnimatorListener()
		{
			@Override public void onAnimationEnd(Animator animator)
			{
				super.onAnimationEnd(animator);

				// The image flip is chained so that it starts only after the tile has fully
				// appeared.
				revealImage();
			}
		});

		anim.start();
	}

	protected void revealImage()
	{
		float w = ViewUtil.getDimenAsFloat(R.dimen.intro_showselector_image_width, m_uiShowItem.getContext());
		float h = ViewUtil.getDimenAsFloat(R.dimen.intro_showselector_image_height, m_uiShowItem.getContext());

		// The black side pivots on its left edge, slides right by w and turns to 90 degrees. The
		// image side pivots on its right edge, starts w to the left at -90 degrees and returns to
		// 0.
		m_blackSide.setPivotX(0);
		m_blackSide.setPivotY(h / 2);
		m_blackSide.setRotationY(0);
		m_blackSide.setTranslationX(0);

		m_imageSide.setPivotX(w);
		m_imageSide.setPivotY(h / 2);
		m_imageSide.setRotationY(-90);
		m_imageSide.setTranslationX(-w);

		ObjectAnimator blackSlide = ObjectAnimator.ofFloat(m_blackSide, "translationX", w);
		ObjectAnimator blackRotate = ObjectAnimator.ofFloat(m_blackSide, "rotationY", 90);
		ObjectAnimator imageSlide = ObjectAnimator.ofFloat(m_imageSide, "translationX", 0);
		ObjectAnimator imageRotate = ObjectAnimator.ofFloat(m_imageSide, "rotationY", 0);

		AnimatorSet anim = new AnimatorSet();

		anim.playTogether(blackSlide, blackRotate, imageSlide, imageRotate);
		anim.setDuration(500);

		anim.start();
	}
}
