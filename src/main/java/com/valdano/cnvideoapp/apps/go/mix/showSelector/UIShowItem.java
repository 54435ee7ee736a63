/*
 * A selectable show tile for the show selector. init inflates a layered layout, with a patterned
 * back image behind a remote character image, and setData fills both from a Show and a background
 * index. A click on the front image toggles the selected state, which runs the inner Animator's
 * like-badge flip, and then reaches the listener stored by setOnClickListener. The inner Animator
 * plays the tile's entry flip and its exit, which centres a selected tile and throws the others
 * outward. remove drops the animator, the listener and the child views, after which the item can
 * no longer be used.
 */
package com.valdano.cnvideoapp.apps.go.mix.showSelector;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.utils.CubeAnimation;
import com.valdano.cnvideoapp.shows.data.Show;

public class UIShowItem extends UIComponent implements View.OnClickListener {

	/**
	 * Held here instead of on the view itself, so only onClick, which runs from the front image,
	 * calls it.
	 */
	protected View.OnClickListener m_onClickListener;

	protected UIImage m_uiBack;
	protected UIComponent m_uiBackFrame;
	protected UIRemoteImage m_uiFront;
	
	protected Animator m_animator;
	protected Show m_data;
	
	public UIShowItem(Context p_context) {
		super(p_context, null, 0);
	}
	
	public UIShowItem(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs,0);
	}
	
	public UIShowItem(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	public Animator getAnimator() {
		return m_animator;
	}
	
	public Show getData() {
		return m_data;
	}
	
	/**
	 * Picked by setData's index: eight entries, so valid indices are 0 to 7, and any other index
	 * except -1 throws ArrayIndexOutOfBoundsException.
	 */
	protected int[] m_backgrounds;
	/**
	 * An index of -1 hides the tile with GONE and leaves its data unchanged.
	 */
	public void setData(Show p_value, int p_index) {
		if(p_index == -1) {
			setVisibility(View.GONE);
		} else {
			findViewById(R.id.imageFrame).setSelected(false);

			// The comparison is by identity, so passing the same Show object again keeps the old
			// background even when the index differs, and the image URL is not reloaded.
			if(p_value != m_data) {
				m_data = p_value;
				m_uiBack.setBackgroundResource(m_backgrounds[p_index]);
				m_uiFront.setURL(p_value.characterImageURL);
			}
		}
	}
	
	public void setColor(int p_value) {
		m_uiFront.setBackgroundColor(p_value);
	}
	
	/**
	 * The flip runs only when the state actually changes, so calling select twice does not replay
	 * it. After remove the animator is null, so this method can't be used then.
	 */
	public void setSelected(boolean p_value) {
		if(p_value != this.isSelected()) {
			super.setSelected(p_value);
			m_animator.animateSelected();
		}
	}
	
	/**
	 * Overrides the View method, so nothing is registered on the tile itself; clicks arrive
	 * through the front image instead.
	 */
	public void setOnClickListener(View.OnClickListener p_value) {
		m_onClickListener = p_value;
	}
	
	@Override
	protected void init() {
		super.init();
		
		this.setContentView(R.layout.intro_showselector_item);
		
		m_uiBack = (UIImage)this.findViewById(R.id.imageBack);
		m_uiBackFrame = (UIComponent)this.findViewById(R.id.imageBackFrame);
		m_uiFront = (UIRemoteImage)this.findViewById(R.id.image);
		
		m_uiFront.setOnClickListener(this);
		
		m_backgrounds = new int[] {
				R.drawable.intro_selector_grad_blue,
				R.drawable.intro_selector_mult_dots,
				R.drawable.intro_selector_inset,
				R.drawable.intro_selector_wavy,
				R.drawable.intro_selector_zigs_black,
				R.drawable.intro_selector_fat_stripe,
				R.drawable.intro_selector_grad_mag_yellow,
				R.drawable.intro_selector_thin_stripe
		};
		
		// The inner class reads this item's views directly, so it is built only after they have
		// been found.
		m_animator = new Animator();
	}
	
	public void select() {
		this.setSelected(true);
		
		this.findViewById(R.id.likeFrontFrame).setVisibility(View.VISIBLE);
	}
	
	/**
	 * The listener receives this tile, not the front image that was clicked.
	 */
	public void onClick(View p_view) {
		this.setSelected(!this.isSelected());
		if(m_onClickListener != null) m_onClickListener.onClick(this);
	}
	
	public UIRemoteImage getFront() {
		return m_uiFront;
	}
	
	public UIComponent remove() {
		m_animator = null;
		m_onClickListener = null;

		m_uiBack.remove();
		m_uiBack = null;
		
		m_uiBackFrame.remove();
		m_uiBackFrame = null;
		
		m_uiFront.remove();
		m_uiFront = null;
		
		return super.remove();
	}
	
	public class Animator {
		
		/**
		 * The back frame first scales from 0 to 1 over 350 ms and becomes visible when that
		 * starts. When it ends, a 350 ms cube turn from the back frame to imageFrame waits p_delay
		 * ms and then runs. The like badge is shown again only if the tile is selected when the
		 * turn ends.
		 */
		public void animateIn(int p_delay) {
			
			ObjectAnimator imageBackScaleX = ObjectAnimator.ofFloat(m_uiBackFrame, "scaleX", new float[] { 0,1 });
			ObjectAnimator imageBackScaleY = ObjectAnimator.ofFloat(m_uiBackFrame, "scaleY", new float[] { 0,1 });
			
			findViewById(R.id.likeFrontFrame).setVisibility(View.INVISIBLE);
			
			AnimatorSet animation = new AnimatorSet();
			animation.addListener(new AnimatorListener() {
				@Override public void onAnimationStart(android.animation.Animator p_animator) { m_uiBackFrame.setVisibility(View.VISIBLE); }
			});
			animation.playTogether(imageBackScaleX, imageBackScaleY);
			animation.setDuration(350);
			
			animation.addListener(new AnimatorListener() {
				@Override
				public void onAnimationEnd(android.animation.Animator p_animation) {
					AnimatorSet animation = (new CubeAnimation.Builder())
							.addView(m_uiBackFrame)
							.addView(findViewById(R.id.imageFrame))
							.setDuration(350)
							.isForward()
							.isHorizontal()
							.build();
					animation.addListener(new AnimatorListener() {
						@Override
						public void onAnimationEnd(android.animation.Animator p_animation) {
							if(isSelected()) findViewById(R.id.likeFrontFrame).setVisibility(View.VISIBLE);
						}
					});
					animation.setStartDelay(p_delay);
					animation.start();
				}
			});
			animation.start();
		}
		
		public void animateOut(int p_delay) {
			
			int[] coord = new int[2];
			UIShowItem.this.getLocationOnScreen(coord);
			final Point windowSize = ViewUtil.getWindowSize(getContext());
			if(isSelected()) {
				// Moves the tile's centre to the window centre. For example, a 1080 px wide
				// window, a left edge at 100 and a width of 200 give 540 - 100 - 100 = 340.
				final int toXCoord = windowSize.x / 2 - coord[0] - (UIShowItem.this.getWidth() / 2);
				final int toYCoord = windowSize.y / 2 - coord[1] - (UIShowItem.this.getHeight() / 2);
				
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(UIShowItem.this, "scaleX", 1, 1.2f, 1);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(UIShowItem.this, "scaleY", 1, 1.2f, 1);
				AnimatorSet animation = new AnimatorSet();
				animation.setInterpolator(new FastOutLinearInInterpolator());
				animation.playTogether(scaleX, scaleY);
				animation.setDuration(650);

				animation.addListener(new AnimatorListener() {
					@Override
					public void onAnimationEnd(android.animation.Animator p_animation) {
						ObjectAnimator moveX = ObjectAnimator.ofFloat(UIShowItem.this, "translationX", 0, toXCoord);
						moveX.setDuration(300);
						ObjectAnimator moveY = ObjectAnimator.ofFloat(UIShowItem.this, "translationY", 0, toYCoord);
						moveY.setDuration(200);
						
						// setDuration on the set overrides the children's 300 and 200 ms, so each
						// move lasts 500 ms, X then Y, after p_delay.
						AnimatorSet animation = new AnimatorSet();
						animation.playSequentially(moveX, moveY);
						animation.setDuration(500);
						animation.setStartDelay(p_delay);
						animation.start();
					}
				});
				animation.start();
			} else {
				UIShowItem item = UIShowItem.this;
				
				// Only the top-left corner is compared with the window centre. A tile whose left
				// edge lies left of centre moves 275 px right; otherwise it moves 275 px left. The
				// vertical case uses 175 px the same way. p_delay is not applied in this branch.
				int toXCoord = windowSize.x / 2 > coord[0] ? 275 : -275;
				int toYCoord = windowSize.y / 2 > coord[1] ? 175 : -175;
				
				ObjectAnimator moveX = ObjectAnimator.ofFloat(item, "translationX", 0, toXCoord);
				ObjectAnimator moveY = ObjectAnimator.ofFloat(item, "translationY", 0, toYCoord);
				// With a single value, alpha animates from its current value down to 0.
				ObjectAnimator alpha = ObjectAnimator.ofFloat(item, "alpha", 0);
				ObjectAnimator scaleX = ObjectAnimator.ofFloat(item, "scaleX", 1, .5f);
				ObjectAnimator scaleY = ObjectAnimator.ofFloat(item, "scaleY", 1, .5f);
				
				AnimatorSet animator = new AnimatorSet();
				animator.playTogether(moveX, moveY, alpha, scaleX, scaleY);
				animator.setDuration(650);
				
				animator.start();
			}
		}
		
		/**
		 * A selected tile gets a 500 ms cube turn from the back like-frame to the front one. A
		 * deselected tile simply hides the front like-frame with GONE.
		 */
		public void animateSelected() {
			if(isSelected()) {
				AnimatorSet animation = (new CubeAnimation.Builder())
						.addView(findViewById(R.id.likeBackFrame))
						.addView(findViewById(R.id.likeFrontFrame))
						.setDuration(500)
						.build();
				animation.start();
			} else {
				findViewById(R.id.likeFrontFrame).setVisibility(View.GONE);
			}
		}
		
	}
	
}
