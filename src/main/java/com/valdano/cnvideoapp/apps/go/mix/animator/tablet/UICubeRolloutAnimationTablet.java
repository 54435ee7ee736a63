/*
 * Draws a spinning cube from two colour views: one face turns in from the left while the other
 * turns out to the right. init fills in defaults: two plain views at 100 by 100, three colours and
 * a 500 ms duration. spin takes its colours from the front of m_colors, rotates the list after
 * each turn and calls itself until the count is used up, then tells the single stored listener.
 * slideX and slideY move the whole component and do not depend on the spin.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator.tablet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.apps.go.mix.animator.UICubeAnimationListener;

import java.util.ArrayList;

public class UICubeRolloutAnimationTablet extends UIComponent 
{
	protected View m_viewA;
	protected View m_viewB;
	
	protected int m_width;
	protected int m_height;
	
	protected ArrayList<Integer> m_colors;
	protected int m_duration;
	protected UICubeAnimationListener m_listener;
	
	public UICubeRolloutAnimationTablet(Context p_context, AttributeSet p_attrs, int p_defStyle) 
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	public UICubeRolloutAnimationTablet(Context p_context, AttributeSet p_attrs) 
	{
		super(p_context, p_attrs, 0);
	}

	public UICubeRolloutAnimationTablet(Context p_context) 
	{
		super(p_context);
	}

	@Override
	public void setSize(int p_width, int p_height)
	{
		// The views must be set with setViews before this call, because they are added as children
		// here using the given size.
		m_width = p_width;
		m_height = p_height;
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(m_width, m_height);
		m_viewA.setLayoutParams(params);
		addView(m_viewA);

		m_viewB.setLayoutParams(params);
		addView(m_viewB);
	}
	
	public void addColor(int p_color)
	{
		m_colors.add(p_color);
	}
	
	public void setDuration(int p_duration)
	{
		m_duration = p_duration;
	}
	
	/**
	 * Only one listener is kept, so a later call replaces the earlier one.
	 */
	public void addCompletionListener(UICubeAnimationListener p_listener)
	{
		m_listener = p_listener;
	}
	
	@Override
	protected void init() 
	{
		super.init();
		
		m_colors = new ArrayList<Integer>();
		setViews(new View(getContext()), new View(getContext()));

		// This sizes and adds the two plain views made on the line above.
		setSize(100, 100);
		
		addColor(0xFF099BC9);
		addColor(0xFFFFED2E);
		addColor(0xFFEA0F8B);
		
		setDuration(500);
	}
	
	/**
	 * The two views that make up the visible faces of the cube
	 * @param p_viewA
	 * @param p_viewB
	 */
	public void setViews(View p_viewA, View p_viewB)
	{
		m_viewA = p_viewA;
		m_viewB = p_viewB;
	}
	
	/**
	 * Animates the cube spinning, repeating p_count more times before the listener is notified
	 * @param p_count
	 */
	public void spin(final int p_count)
	{
		// View A starts one width to the left, turned -90 degrees around its right edge, which
		// hides it against the left side of view B.
		m_viewA.setPivotX(m_width);
		m_viewA.setPivotY(m_height / 2);
		m_viewA.setTranslationX(-m_width);
		m_viewA.setRotationY(-90);
		// At least two colours are needed: A takes the first colour and B the second.
		m_viewA.setBackgroundColor(m_colors.get(0));
		
		m_viewB.setPivotX(0);
		m_viewB.setPivotY(m_height / 2);
		m_viewB.setTranslationX(0);
		m_viewB.setRotationY(0);
		m_viewB.setBackgroundColor(m_colors.get(1));
		
		// A turns in around its right edge while B turns out around its left edge and slides one
		// width to the right, so the pair looks like one cube turning.
		ObjectAnimator flipA = ObjectAnimator.ofFloat(m_viewA, "rotationY",  -90, 0);		
		ObjectAnimator slideA = ObjectAnimator.ofFloat(m_viewA, "translationX", -m_width, 0);
		
		ObjectAnimator flipB = ObjectAnimator.ofFloat(m_viewB, "rotationY", 0, 90);		
		ObjectAnimator slideB = ObjectAnimator.ofFloat(m_viewB, "translationX", 0, m_width);

		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(flipA, slideA, flipB, slideB);
		anim.setDuration(m_duration);
		
		anim.addListener(new AnimatorListener()
		{
		     @Override
		     public void onAnimationEnd(Animator animation)
		     {
		         super.onAnimationEnd(animation);
		         // p_count counts the turns left after this one: spin(2) plays three turns and
		         // then notifies the listener once.
		         if(p_count > 0)
		         {
		        	// The colours are rotated before the next turn, so with colours c0, c1, c2 the
		        	// next turn paints A with c1 and B with c2.
		        	shiftColors();
		        	spin(p_count - 1);
		         }
		         else
		         {
		        	 if(m_listener != null)
		        	 {
		        		 m_listener.onAnimationComplete();
		        	 }
		         }
		     }
		});
		anim.start();
	}

	public void slideX(int x0, int x1, int p_duration)
	{
		// Animates the component's own x position, not the faces, over the given time, with no
		// listener.
		ObjectAnimator slide = ObjectAnimator.ofFloat(this, "x", x0, x1);
		slide.setDuration(p_duration);
		slide.start();
	}
	
	public void slideY(int y0, int y1, int p_duration)
	{
		ObjectAnimator slide = ObjectAnimator.ofFloat(this, "y", y0, y1);
		slide.setDuration(p_duration);
		slide.start();
	}
	
	protected void shiftColors()
	{
		// Moves the first colour to the end of the list, e.g. c0, c1, c2 becomes c1, c2, c0.
		int temp = m_colors.get(0);
		m_colors.remove(0);
		m_colors.add(temp);
	}
}
