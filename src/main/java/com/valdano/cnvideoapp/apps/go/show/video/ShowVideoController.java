/*
 * Fragment that plays a show's videos. It finds the show in the model by ID and shows a loading
 * status. If the show has no videos yet, it fetches them through the video service, then swaps the
 * status view for the player set to the requested video. Its arguments hold the show ID, video ID
 * and referrer, and they are copied into the saved state so a recreated fragment can read them
 * again. It listens to the auth manager only between resume and pause, and it passes lifecycle
 * changes and destruction on to the player.
 */
package com.valdano.cnvideoapp.apps.go.show.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.app.BaseFragment;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.common.UIStatus;
import com.valdano.cnvideoapp.apps.go.common.utils.ResourceUtil;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.services.GetShowVideosService;
import com.valdano.cnvideoapp.shows.services.params.GetShowVideosParams;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.utils.VideoUtil;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthStateEvent;
import com.valdano.video.analytics.Referrer;

import java.util.ArrayList;

public class ShowVideoController extends BaseFragment
{
	// inject
	@Inject protected Model m_model;
	@Inject protected GetShowVideosService m_videoService;
	@Inject protected AuthManager m_authMgr;
	
	// ui
	protected UIComponent m_uiContainer;
	protected UIShowVideoPlayer m_uiPlayer;
	protected UIStatus m_uiStatus;
	
	// data
	protected Show m_show;
	protected String m_videoID;
	
	
	// methods
	public static ShowVideoController newInstance(Referrer p_referrer, String p_videoID, String p_showID)
	{
		Bundle bundle = new Bundle();
		bundle.putString("showID", p_showID);
		bundle.putString("video", p_videoID);
		
		return newInstance(p_referrer, bundle);
	}

	public static ShowVideoController newInstance(Referrer p_referrer, Bundle p_params)
	{
		// The params are copied into a new bundle before the referrer is added, and a null
		// argument becomes an empty bundle.
		p_params = p_params == null ? new Bundle() : p_params;
		Bundle args = new Bundle(p_params);
		args.putParcelable("referrer", p_referrer);

		ShowVideoController instance = new ShowVideoController();
		instance.setArguments(args);

		return instance;
	}

	@Override
	protected void setLifeCycleState(FragmentLifeCycleState p_state)
	{
		super.setLifeCycleState(p_state);

		// The player only exists after init runs from onCreateView, so lifecycle changes that
		// arrive earlier are skipped.
		if (m_uiPlayer != null)
			m_uiPlayer.setLifeCycleState(p_state);
	}

	// protected
	protected void init()
	{
		Activity ctx = getActivity();

		m_uiContainer = new UIComponent(ctx);
		
		m_uiPlayer = new UIShowVideoPlayer(ctx);
		m_uiPlayer.configure(ctx, m_authMgr, m_model.config.video.cvp);

		m_uiStatus = new UIStatus(ctx);
		m_uiStatus.showLoading();
		
		m_uiContainer.addView(m_uiStatus);
	}

	protected void loadVideo(int p_videoIndex)
	{
		// This replaces whatever the container holds, normally the status view, with the player.
		m_uiContainer.removeAllViews();
		m_uiContainer.addView(m_uiPlayer);

		m_uiPlayer.setShow(m_show);
		m_uiPlayer.setVideoIndex(p_videoIndex);
	}

	protected void loadVideos()
	{
		m_uiStatus.showLoading();
		
		GetShowVideosParams params = new GetShowVideosParams(m_show);
		
		// The anonymous handler passes itself on, so onShowVideosLoaded reads the succeeded and
		// data fields from it.
		m_videoService.get(params, new AsyncDataHandler()
		{
			@Override
			public void onFinished()
			{
				onShowVideosLoaded(this);
			}
		});
	}

	protected void setupInitialVideo()
	{
		// With no requested ID the player starts at index -1. If the requested ID is not in the
		// show's list, an error appears whose button falls back to index -1.
		if (m_videoID == null)
		{
			loadVideo(-1);
		}
		else
		{
			int index = VideoUtil.findVideoByID(m_show.videos, m_videoID);

			if (index == -1)
			{
				m_uiStatus.showError(ResourceUtil.getErrorLabelString(getActivity()), true, "NEXT VIDEO", new View.OnClickListener()
				{
					@Override
					public void onClick(View p_view)
					{
						loadVideo(-1);
					}
				});
			}
			else
			{
				loadVideo(index);
			}
		}
	}

	@Subscribe
	public void onAuthStateChanged(AuthStateEvent p_event)
	{
		// This only runs while the fragment is resumed, because the listener is added in onResume
		// and removed in onPause.
		m_uiPlayer.setProvider(m_authMgr.getSelectedProvider());
	}
	
	@Override
	public void onSaveInstanceState(Bundle p_outState)
	{
		super.onSaveInstanceState(p_outState);

		// onCreateView reads its keys back from here after recreation.
		if (getArguments() != null) p_outState.putAll(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
	{
		super.onCreateView(p_inflater, p_container, p_savedInstanceState);

		// After recreation the saved state holds the copied arguments, so the same keys are read
		// from it.
		Bundle args = p_savedInstanceState == null ? getArguments() : p_savedInstanceState;
		String showID = args.getString("showID");
		
		// The container outlives view recreation for as long as this instance lives, so the show
		// is looked up and loading starts only on the first call. Later calls reuse the container
		// built then.
		if (m_uiContainer == null)
		{
			m_show = ShowUtil.getShowByID(showID, m_model.shows);
			m_videoID = args.getString("video");

			init();
			
			// A show that is not found only shows a message. An empty video list triggers a fetch,
			// and any other show goes straight to choosing the initial video.
			if (m_show == null)
			{
				m_uiStatus.showMessage("SHOW NOT FOUND");
			}
			else if (m_show.videos.size() == 0)
			{
				loadVideos();
			}
			else
			{
				setupInitialVideo();
			}
		}

		return (m_uiContainer.remove());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (m_uiPlayer != null)
			m_uiPlayer.destroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// This pairs with the addListener call in onResume, so auth events never reach a paused
		// fragment.
		m_authMgr.removeListener(this);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		m_authMgr.addListener(this);
	}
	
	protected void onShowVideosLoaded(AsyncDataHandler p_handler)
	{
		// A failed call or null data shows an error with a button that calls loadVideos again. An
		// empty list shows only a message.
		if (p_handler.succeeded && p_handler.data != null)
		{
			@SuppressWarnings("unchecked")
			ArrayList<Video> videos = (ArrayList<Video>) p_handler.data;
			
			if (videos.size() > 0)
			{
				setupInitialVideo();
			}
			else
			{
				m_uiStatus.showMessage("No videos found.");
			}
		}
		else
		{
			m_uiStatus.showError(ResourceUtil.getErrorLabelString(getActivity()), true, "TRY AGAIN", new View.OnClickListener()
			{
				@Override
				public void onClick(View p_view)
				{
					loadVideos();
				}
			});
		}
	}
}
