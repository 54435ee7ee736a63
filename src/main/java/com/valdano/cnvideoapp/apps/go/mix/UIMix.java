package com.valdano.cnvideoapp.apps.go.mix;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.inject.Inject;
import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UIAllShowsTransitionFromMix;
import com.valdano.cnvideoapp.apps.go.mix.animator.AbstractMixAnimator;
import com.valdano.cnvideoapp.apps.go.mix.animator.MixAnimatorFactory;
import com.valdano.cnvideoapp.apps.go.mix.animator.MixLikeAnimatorFactory;
import com.valdano.cnvideoapp.apps.go.mix.gestures.MixGestureManager;
import com.valdano.cnvideoapp.apps.go.mix.likes.LikeState;
import com.valdano.cnvideoapp.apps.go.mix.likes.UILikeStates;
import com.valdano.cnvideoapp.apps.go.mix.list.UIMixList;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixLikeControls;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoDisplay;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;
import com.valdano.cnvideoapp.apps.go.mix.squeeze.UISqueezeCredits;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.listeners.ContentStateChangedListener;
import com.valdano.cnvideoapp.mix.managers.ContentStateManager;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.listeners.VideoSelectedListener;
import com.valdano.tve.AuthManager;
import com.valdano.video.cvp.CVPConfig;

/**
 * The mix screen (written for the older app from its callers: MixController, the phone and tablet
 * mix animators and MixGestureManager): the mix video display (id player) under its overlay, and
 * the mix list; the animator for the screen type moves them, the gesture manager drives it by
 * touch. A video picked in the list plays in the display.
 */
public class UIMix extends UIComponent
{
	@Inject protected Router m_router;
	@Inject protected ContentStateManager m_contentStateMgr;

	protected UIMixVideoDisplay m_uiVideoDisplay;
	protected UIMixVideoOverlay m_uiVideoOverlay;
	protected UIMixList m_uiList;
	protected AbstractMixAnimator m_animator;
	protected MixGestureManager m_gestureMgr;
	protected MixManager m_mixMgr;
	protected MixMode m_mode;

	public UIMix(Context p_context)
	{
		super(p_context);
	}

	public UIMix(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UIMix(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	public void configure(Activity p_activity, AuthManager p_authMgr, CVPConfig p_config)
	{
		m_uiVideoDisplay.configure(p_activity, p_authMgr, p_config);
	}

	public void setLifeCycleState(String p_state)
	{
		m_uiVideoDisplay.setLifeCycleState(p_state);
	}

	public MixMode getMode()
	{
		return m_mode;
	}

	public void setMode(MixMode p_value)
	{
		m_mode = p_value;
		m_uiVideoOverlay.setMode(p_value);
	}

	public void hideAll()
	{
		m_animator.hideAll();
	}

	public void showMixList()
	{
		m_animator.showMixList();
	}

	public void setMixManager(MixManager p_value)
	{
		m_mixMgr = p_value;
		m_uiList.setMixManager(p_value);

		Video current = p_value.getCurrentVideo();
		if (current != null) m_uiVideoDisplay.load(current);
	}

	public void setAuthenticated(boolean p_value)
	{
		m_uiList.setAuthenticated(p_value);
	}

	public void setProvider(Provider p_value)
	{
		m_uiVideoOverlay.setProvider(p_value);
	}

	@Override
	protected void init()
	{
		super.init();

		Context ctx = getContext();

		m_uiVideoDisplay = new UIMixVideoDisplay(ctx);
		m_uiVideoDisplay.setId(R.id.player);
		m_uiVideoOverlay = new UIMixVideoOverlay(ctx);
		m_uiList = new UIMixList(ctx);

		m_uiList.setVideoSelectedListener(new VideoSelectedListener()
		{
			@Override
			public void onVideoSelected(Video p_video)
			{
				if (m_mixMgr != null) m_mixMgr.setCurrentVideo(p_video);
				m_uiVideoDisplay.load(p_video);
			}
		});

		FrameLayout content = new FrameLayout(ctx);
		ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		content.addView(m_uiVideoDisplay, new ViewGroup.LayoutParams(fill));
		content.addView(m_uiVideoOverlay, new ViewGroup.LayoutParams(fill));
		content.addView(m_uiList, new ViewGroup.LayoutParams(fill));
		// the squeeze credits, the end-slate container and the mix-to-all-shows transition that the
		// animators look up by id
		UISqueezeCredits credits = new UISqueezeCredits(ctx);
		credits.setId(R.id.squeezeCredits);
		content.addView(credits, new ViewGroup.LayoutParams(fill));
		FrameLayout slates = new FrameLayout(ctx);
		slates.setId(R.id.slateContainer);
		content.addView(slates, new ViewGroup.LayoutParams(fill));
		UIAllShowsTransitionFromMix transition = new UIAllShowsTransitionFromMix(ctx);
		transition.setId(R.id.mixAllShowsTransition);
		content.addView(transition, new ViewGroup.LayoutParams(fill));
		setContentView(content);

		// The animator looks its views up in the content above, and waits for the content
		// (setInflatedHandler) before it lays out.
		m_animator = MixAnimatorFactory.create(this, m_uiList, m_uiVideoOverlay, m_uiVideoDisplay, m_router);
		m_gestureMgr = new MixGestureManager(this, m_uiList, m_animator);

		// Like/less on the playing video: the like controls animate, and the like states (in the
		// slate container) show the liked or less message, which records the choice.
		UIMixLikeControls likeControls = (UIMixLikeControls) m_uiVideoOverlay.findViewById(R.id.likeControls);
		likeControls.setMixLikeAnimator(MixLikeAnimatorFactory.create(m_uiVideoOverlay, likeControls));
		final UILikeStates likeStates = new UILikeStates(ctx);
		slates.addView(likeStates);
		m_uiVideoOverlay.setContentStateChangedListener(new ContentStateChangedListener()
		{
			@Override
			public void onContentStateChanged(ContentState p_state)
			{
				Video video = m_uiVideoDisplay.getVideo();
				likeStates.start(video, p_state == ContentState.LIKE ? LikeState.MESSAGE_LIKED : LikeState.getStateForContentDislike(m_contentStateMgr.get(video.collectionID)));
			}
		});
		m_mode = MixMode.NORMAL;
	}
}
