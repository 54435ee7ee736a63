/*
 * Shows an in-app message banner that slides in from the right edge after a delay. It then plays a
 * two-step cube roll across three stacked images while the message text drops into place. setText
 * sets the message, upper-cased, and enables the banner. show() animates only when enabled and not
 * already visible, and calls the featured-icon listener as the slide starts. hide() slides the
 * banner back off to the right. The close-button listener hides the banner, calls the listener and
 * disables it. setText and setFeaturedIconDismissedListener must run before show(), and init must
 * run before any of them, because they use the views it finds.
 */
package com.valdano.cnvideoapp.apps.go.show.content.message;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.delegates.OnCloseListener;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;

public class UIInAppMessage extends UIComponent 
{
	// ---------------------------------------
	// PROPERTIES
	// ---------------------------------------
	
	protected UIText m_messageText;
	protected FrameLayout m_closeBtn;
	private UIImage m_cube, m_cubeInto, m_cubeInto2;
	private OnCloseListener m_featuredIconDismissedListener;
	
	/**
	 * Set by setText for non-empty text, and cleared by the close button. show() checks it.
	 */
	private boolean m_isEnabled;
	
	// ---------------------------------------
	// CONSTRUCTORS
	// ---------------------------------------
	
	public UIInAppMessage(Context context)
	{
		super(context, null, 0);
	}
	
	public UIInAppMessage(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}
	
	public UIInAppMessage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	// ---------------------------------------
	// PUBLIC PROPERTIES AND METHODS
	// ---------------------------------------
	
	public void show()
	{
		// A banner that is already visible is not animated again. hide() never changes visibility,
		// so after a hide this still returns early.
		if(getVisibility() == View.VISIBLE) return;
		
		if(m_isEnabled)
		{
			// calculate start position
			int windowWidth = ViewUtil.getWindowSize(getContext()).x;
			
			// slide message in from the right
			ObjectAnimator inAppMessageSlide = ObjectAnimator.ofFloat(this, "translationX", 
					new float[] {windowWidth, getResources().getDimension(R.dimen.show_in_app_message_marging_left)});
			// Moves from translationX equal to the window width, which is off-screen, to the
			// left-margin dimension. Example: on a 1080-wide window it goes from 1080 to the
			// margin over 300 ms, starting 1300 ms after the call.
			inAppMessageSlide.setDuration(300);
			inAppMessageSlide.setStartDelay(1300);
			inAppMessageSlide.start();
			inAppMessageSlide.addListener(new AnimatorListener()
			{
				@Override
				public void onAnimationStart(Animator animator)
				{
					// The text stays hidden until getInAppMessageRotate shows it.
					m_messageText.setVisibility(View.GONE);
					
					setVisibility(View.VISIBLE);
					
				}
				
				@Override
				public void onAnimationEnd(Animator animation)
				{
					getInAppMessageRotate().start();
					
				}
			});
			
			// Called as soon as the slide is scheduled, not when it ends, and only on the enabled
			// path. The listener must be set beforehand.
			m_featuredIconDismissedListener.onClosed();
		}
		else
		{
			// Disabled banners are hidden with no animation.
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the translation changes: from the margin back to the window width over 300 ms.
	 */
	public void hide(Context context)
	{
		// calculate end position
		int windowWidth = ViewUtil.getWindowSize(context).x;
		
		ObjectAnimator inAppMessageSlide = ObjectAnimator.ofFloat(this, "translationX", 
				new float[] {getResources().getDimension(R.dimen.show_in_app_message_marging_left), windowWidth});
		inAppMessageSlide.setDuration(300);
		inAppMessageSlide.start();
	}
	
	public void setText(String text)
	{
		// Null or empty text disables the banner and leaves the previous text in the view.
		if(text != null && !text.equals(""))
		{
			m_isEnabled = true;
			
			m_messageText.setText(text.toUpperCase()); 
		}
		else
		{
			m_isEnabled = false;
		}
	}
	
	public void setInAppMessageDismissedListener(final OnCloseListener listener)
	{
		// Replaces any earlier close handler. The listener is called on every click, so it must
		// not be null.
		m_closeBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hide(v.getContext());
				
				listener.onClosed();
				
				// Clearing the flag makes later show() calls take the hide branch once visibility
				// is no longer VISIBLE.
				m_isEnabled = false;
			}
			
		});
	}
	
	public void setFeaturedIconDismissedListener(OnCloseListener listener)
	{
		m_featuredIconDismissedListener = listener;
	}
	
	// ---------------------------------------
	// PROTECTED PROPERTIES AND METHODS
	// ---------------------------------------
	
	@Override
	protected void init()
	{
		super.init();
		
		// init ui
		setContentView(R.layout.show_in_app_message);
		
		m_messageText = (UIText)findViewById(R.id.message);
		m_closeBtn = (FrameLayout)findViewById(R.id.closeBtn);
		
		m_cubeInto = (UIImage)findViewById(R.id.cubeInto);
		m_cubeInto2 = (UIImage)findViewById(R.id.cubeInto2);
		m_cube = (UIImage)findViewById(R.id.cube);
	}
	
	/**
	 * Builds a new animation on each call. It reads the cube's current size, so the images must
	 * already be laid out.
	 */
	protected AnimatorSet getInAppMessageRotate()
	{
		m_messageText.setVisibility(View.VISIBLE);
		
		// create rotate animations
		ObjectAnimator translateCubeInto = ObjectAnimator.ofFloat(m_cubeInto, "translationY", 
				new float[] {0, m_cube.getHeight()});
		
		// Step one: m_cubeInto rolls away downward, moving 0 to cube height and turning 0 to -90
		// degrees, while m_cubeInto2 rolls in from above, moving -height to 0 and turning 90 to 0.
		// Example: height 60 moves them 0→60 and -60→0.
		ObjectAnimator rotateCubeInto = ObjectAnimator.ofFloat(m_cubeInto, "rotationX", new float[] {0f, -90f});
		
		ObjectAnimator translateCube = ObjectAnimator.ofFloat(m_cubeInto2, "translationY", 
				new float[] {-m_cube.getHeight(), 0});
		
		ObjectAnimator rotateCube = ObjectAnimator.ofFloat(m_cubeInto2, "rotationX", new float[] {90f, 0f});
		
		AnimatorSet cubeRotate1 = new AnimatorSet();
		cubeRotate1.playTogether(translateCubeInto, rotateCubeInto, translateCube, rotateCube);
		cubeRotate1.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{
				// set pivots
				m_cubeInto.setPivotY(0);
				// Pivots are set when each step starts because m_cubeInto2 turns about its bottom
				// edge in step one and about its top edge in step two.
				m_cubeInto.setPivotX(m_cube.getWidth()/2);
				m_cubeInto2.setPivotY(m_cube.getHeight());
				m_cubeInto2.setPivotX(m_cube.getWidth()/2);
				
				super.onAnimationStart(animator);
			}
		});
		
		// Step two repeats the roll with m_cubeInto2 leaving and m_cube arriving.
		ObjectAnimator translateCubeInto2 = ObjectAnimator.ofFloat(m_cubeInto2, "translationY", 
				new float[] {0, m_cube.getHeight()});
		
		ObjectAnimator rotateCubeInto2 = ObjectAnimator.ofFloat(m_cubeInto2, "rotationX", new float[] {0f, -90f});
		
		ObjectAnimator translateCube2 = ObjectAnimator.ofFloat(m_cube, "translationY", 
				new float[] {-m_cube.getHeight(), 0});
		
		ObjectAnimator rotateCube2 = ObjectAnimator.ofFloat(m_cube, "rotationX", new float[] {90f, 0f});
		
		AnimatorSet cubeRotate2 = new AnimatorSet();
		cubeRotate2.playTogether(translateCubeInto2, rotateCubeInto2, translateCube2, rotateCube2);
		cubeRotate2.addListener(new AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animator)
			{
				// set pivots
				m_cubeInto2.setPivotY(0);
				m_cubeInto2.setPivotX(m_cube.getWidth()/2);
				m_cube.setPivotY(m_cube.getHeight());
				m_cube.setPivotX(m_cube.getWidth()/2);
				
				super.onAnimationStart(animator);
			}
		});
		
		AnimatorSet cubeRotate = new AnimatorSet();
		// An AnimatorSet's duration is applied to its children, so each step lasts 175 ms, 350 ms
		// in total. That matches the text slide.
		cubeRotate.setDuration(175);
		cubeRotate.playSequentially(cubeRotate1, cubeRotate2);
		
		// The text drops from one cube height above into place while the cube steps run.
		ObjectAnimator slideInMessage = ObjectAnimator.ofFloat(m_messageText, "translationY", 
				new float[] {-m_cube.getHeight(), 0});
		slideInMessage.setDuration(350);
		
		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(cubeRotate, slideInMessage);
		
		return anim;
	}
	
}
