/*
 * One selectable show tile. setData turns the show's chooser animation into frames for a
 * non-looping sprite sequence, and clicks on the back view toggle selection. Selecting plays the
 * sprite, with the show's sound if one is set, and deselecting resets it to frame 0; either way
 * ShowItemAnimator runs the badge animation. When the sprite ends or the view is detached, it
 * rests on its last frame if the tile is selected and on its first frame otherwise. setData,
 * reveal and setSelected use views and the animator that init creates.
 */
package com.valdano.cnvideoapp.apps.go.intro.showSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.animation.AnimationListener;
import com.jalsator.animation.SpriteSequenceManifest;
import com.jalsator.animation.UISpriteSequence;
import com.jalsator.animation.frames.ISpriteSequenceFrame;
import com.jalsator.animation.frames.SpriteAssetFrame;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

public class UIShowItem extends UIComponent implements View.OnClickListener
{
	/**
	 * Passed unchanged to every frame built in createFrames.
	 */
	protected final static int k_FRAME_RATE = 41;

	protected ShowItemAnimator m_animator;

	@Inject protected SoundManager m_soundMgr;

	protected UISpriteSequence m_uiAnimation;
	protected View m_uiBack;

	protected OnClickListener m_onClickListener;

	protected SpriteSequenceManifest m_animation;

	protected Show m_data;

	public UIShowItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	public UIShowItem(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIShowItem(Context p_context)
	{
		super(p_context, null, 0);
	}

	public Show getData()
	{
		return m_data;
	}

	public UIShowItem setData(Show p_value)
	{
		// Frames are rebuilt only for a different object; p_value must not be null, because its
		// chooserAnimation is read.
		if (p_value != m_data)
		{
			m_data = p_value;
			m_animation = p_value.chooserAnimation;

			createFrames();
		}

		return this;
	}

	public void reveal()
	{
		m_animator.reveal();
	}

	public void setColor(int p_value)
	{
		m_uiBack.setBackgroundColor(p_value);
	}

	@Override public void setSelected(boolean p_value)
	{
		// Acting only on a change keeps repeated calls from replaying the sprite and sound.
		if (p_value != isSelected())
		{
			super.setSelected(p_value);

			setSelectedState();
		}
	}

	/**
	 * Stored instead of passed to super; onClick calls it with this tile as the source after the
	 * selection has flipped.
	 */
	@Override public void setOnClickListener(View.OnClickListener p_value)
	{
		m_onClickListener = p_value;
	}

	protected void createFrames()
	{
		ArrayList<ISpriteSequenceFrame> frames = new ArrayList<ISpriteSequenceFrame>();

		for (String p_frame : m_animation.frames)
		{
			// Each asset path is folderPath joined directly to the frame name, for example "a/"
			// and "1.png" give "a/1.png".
			frames.add(new SpriteAssetFrame(m_animation.folderPath + p_frame, k_FRAME_RATE));
		}

		m_uiAnimation.setFrames(frames);
	}

	@Override protected void init()
	{
		super.init();

		setContentView(R.layout.intro_showselector_item);

		m_uiAnimation = (UISpriteSequence) findViewById(R.id.image);
		m_uiAnimation.setLooping(false);
		m_uiAnimation.setAnimationListener(new AnimationListener()
		{
			@Override public void onAnimationEnded(Object p_target)
			{
				setFrameAfterAnimation();
			}
		});

		m_uiBack = findViewById(R.id.imageBack);
		// The back view, not the tile itself, receives taps.
		m_uiBack.setOnClickListener(this);

		m_animator = new ShowItemAnimator(this);
	}

	protected void setFrameAfterAnimation()
	{
		// With N frames, a selected tile rests on frame N - 1, and an unselected one on frame 0.
		m_uiAnimation.setFrame(isSelected() ? m_uiAnimation.getFrameCount() - 1 : 0);
	}

	protected void setSelectedState()
	{
		boolean selected = isSelected();

		// If the sprite is running it is left as it is; its end listener then moves it to the
		// frame for the current state. The badge animation below runs in both cases.
		if (m_uiAnimation.isRunning() == false)
		{
			if (selected == true)
			{
				if (m_animation.sound != null)
				{
					m_soundMgr.playFromAssets(m_animation.folderPath + m_animation.sound);
				}

				m_uiAnimation.play();
			}
			else
			{
				m_uiAnimation.stop();
				m_uiAnimation.setFrame(0);
			}
		}

		m_animator.animate(selected);
	}

	public void onClick(View v)
	{
		setSelected(isSelected() == false);
		if (m_onClickListener != null) m_onClickListener.onClick(this);
	}

	@Override protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		// A sprite stopped during detach would not reach its end callback, so the resting frame is
		// set here.
		if (m_uiAnimation.isRunning())
		{
			m_uiAnimation.stop();
			setFrameAfterAnimation();
		}
	}
}
