/*
 * Keeps a video mix split into an onscreen window of up to nine videos and an offscreen queue, and
 * reports changes to listeners over an Otto bus. load() replaces all state from the mix service.
 * Playing, purging, refreshing and content-state changes all go through updateList, which refills
 * the window from the queue, fetches more videos when the queue runs low, and posts a
 * MixChangedEvent with a new change ID. Several operations do nothing while a request is LOADING.
 * IDs of videos to report as viewed wait in a shared pending set until a request succeeds.
 */
package com.valdano.cnvideoapp.mix.managers;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.LoadState;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.constants.MixLoadType;
import com.valdano.cnvideoapp.mix.events.ContentStateChangeRequestedEvent;
import com.valdano.cnvideoapp.mix.events.MixChangedEvent;
import com.valdano.cnvideoapp.mix.events.MixLoadStateEvent;
import com.valdano.cnvideoapp.mix.services.GetVideoMixService;
import com.valdano.cnvideoapp.mix.services.params.GetVideoMixParams;
import com.valdano.cnvideoapp.mix.utils.MixVideoUtil;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.services.TrackVideoService;
import com.valdano.cnvideoapp.video.services.params.TrackVideoViewParams;
import com.valdano.cnvideoapp.video.utils.VideoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class MixManager
{
	/**
	 * needsMoreItems fetches when the queue holds this many or fewer, so a queue of 2 triggers a
	 * fetch and a queue of 3 does not.
	 */
	protected static final int MINIMUM_ITEMS_OFFSCREEN = 2;
	/**
	 * Upper bound of the onscreen window; addItemsOnscreen tops the window up to this size.
	 */
	protected static final int NUM_ITEMS_ONSCREEN = 9;

	public MixManager(ContentStateManager p_contentMgr, TrackVideoService p_trackService, GetVideoMixService p_mixService)
	{
		m_contentMgr = p_contentMgr;
		m_contentMgr.addListener(this);

		m_trackService = p_trackService;
		m_videoMixService = p_mixService;
		m_dispatcher = new Bus();
		m_loadState = LoadState.UNINITIALIZED;
		m_loadType = MixLoadType.UNDEFINED;

		m_shows = new ArrayList<Show>();
		m_videosOffscreen = new ArrayList<Video>();
		m_videosOnscreen = new ArrayList<Video>();
		m_videoIDsPendingToBeTracked = new HashSet<String>();
	}

	public ArrayList<Video> getActiveVideos()
	{
		// ArrayList.clone is shallow, so callers get their own list but share the Video objects.
		return (ArrayList<Video>)m_videosOnscreen.clone();
	}

	public void setAuthenticated(boolean p_value)
	{
		// Only a real change refreshes, and refresh itself does nothing before the first load.
		if (p_value != m_authenticated)
		{
			m_authenticated = p_value;
			refresh();
		}
	}

	public int getChangeID()
	{
		return m_changeID;
	}

	public Video getCurrentVideo()
	{
		return m_videoCurrent;
	}

	public void setCurrentVideo(Video p_value)
	{
		setCurrentVideo(p_value, new ArrayList<Video>());
	}

	public LoadState getLoadState()
	{
		return m_loadState;
	}

	public MixLoadType getLoadType()
	{
		return m_loadType;
	}

	public boolean hasPreviousVideo()
	{
		return (m_videoPrevious != null);
	}

	public Video getPreviousVideo()
	{
		return m_videoPrevious;
	}

	public ArrayList<Video> getQueuedVideos()
	{
		return (ArrayList<Video>)m_videosOffscreen.clone();
	}

	public void setShows(ArrayList<Show> p_value)
	{
		m_shows = p_value;
	}

	public void setUserID(String p_value)
	{
		m_userID = p_value;
	}

	// API
	public void addListener(Object p_value)
	{
		m_dispatcher.register(p_value);
	}

	public void load(final AsyncDataHandler p_handler)
	{
		// While a request is in flight the call is ignored and p_handler is never invoked.
		if (m_loadState != LoadState.LOADING)
		{
			m_loadType = MixLoadType.INITIALIZING;
			setLoadState(LoadState.LOADING);

			m_videoMixService.get(GetVideoMixParams.createWithContentStates(m_userID,
																			m_authenticated,
																			m_contentMgr.getPendingChanges()),
								  new AsyncDataHandler()
										  {
										  	@Override
										  	public void onSucceeded(Object p_response)
										  	{
										  		ArrayList<Video> videos = MixVideoUtil.resolveEditorials((ArrayList<Video>)p_response, m_authenticated);
										  		// Full reset: current and previous are cleared, the
										  		// queue is replaced and the window is rebuilt. No
										  		// MixChangedEvent is posted; the caller learns of
										  		// the result through p_handler.
										  		m_videoCurrent = null;
										  		m_videoPrevious = null;
										  		m_videosOffscreen.clear();
										  		m_videosOffscreen.addAll(videos);
										  		m_videosOnscreen.clear();
										  		addItemsOnscreen();
										  		setLoadState(LoadState.LOADED);
										  		p_handler.dispatchSuccessAndFinished(MixManager.this);
										  		// Reset only after dispatch, so the LOADED state
										  		// event still carries INITIALIZING.
										  		m_loadType = MixLoadType.UNDEFINED;
										  		// Set only on success; content-state events are
										  		// ignored until then.
										  		m_initialized = true;
										  	}

										  	@Override
										  	public void onFailed(Throwable p_error)
										  	{
										  		setLoadState(LoadState.FAILED);
										  		p_handler.dispatchErrorAndFinished(p_error);
										  		m_loadType = MixLoadType.UNDEFINED;
										  	}
										  });
		}
	}

	public void next()
	{
		if (m_videosOnscreen.size() > 0)
		{
			// Advances by playing the first onscreen video, which setCurrentVideo then removes
			// from the window.
			setCurrentVideo(m_videosOnscreen.get(0), new ArrayList<Video>());
		}
	}

	public void purgeOnscreen()
	{
		if (m_loadState != LoadState.LOADING)
		{
			m_loadType = MixLoadType.PURGE_ONSCREEN;
			// The window is copied before clearing so updateList can report those videos as
			// removed and track them as viewed.
			ArrayList<Video> removedOnscreen = (ArrayList<Video>)m_videosOnscreen.clone();
			m_videosOnscreen.clear();
			updateList(false, false, removedOnscreen, true);
		}
	}

	public void refresh()
	{
		if ((m_loadState == LoadState.LOADING) || (m_loadState == LoadState.UNINITIALIZED))
		{
			// Can't load or change content if loading or not initialized
			return;
		}
		else
		{
			m_loadType = MixLoadType.REFRESH;
		}

		// Do not track removed items if we're refreshing the feed
		ArrayList<Video> onScreen = (ArrayList<Video>)m_videosOnscreen.clone();
		// With both lists empty, updateList adds nothing and needsMoreItems is true, so a fetch
		// starts under load type REFRESH.
		m_videosOffscreen.clear();
		m_videosOnscreen.clear();

		updateList(false, false, onScreen, false);
	}

	public void removeListener(Object p_value)
	{
		// Otto throws when the object was never registered; that is ignored so removing an unknown
		// listener does nothing.
		try
		{ m_dispatcher.unregister(p_value); }
		catch (Throwable e)
		{ /* ignore */ }
	}


	// HELPERS
	// backfill items to get back to maximum allowed onscreen. returns the collection of added videos.
	protected ArrayList<Video> addItemsOnscreen()
	{
		ArrayList<Video> itemsAdded = new ArrayList<Video>();
		// Example: 6 onscreen and 5 queued gives 3 needed; with only 2 queued, the count is capped
		// at 2.
		int itemsNeeded = NUM_ITEMS_ONSCREEN - m_videosOnscreen.size();

		if (itemsNeeded > 0 && m_videosOffscreen.size() > 0)
		{
			if (itemsNeeded > m_videosOffscreen.size())
				itemsNeeded = m_videosOffscreen.size();

			itemsAdded = new ArrayList<Video>(m_videosOffscreen.subList(0, itemsNeeded));
			// Clearing the subList view removes those items from the queue itself; the copy on the
			// line above is taken first.
			m_videosOffscreen.subList(0, itemsNeeded).clear();

			m_videosOnscreen.addAll(itemsAdded);
		}

		return itemsAdded;
	}

	protected void getMoreVideos(ArrayList<Video> p_videosToMarkAsWatched)
	{
		if (m_loadState == LoadState.LOADING)
		{
			// Already doing work. Bail
			return;
		}

		// LOADING is set before the request so calls made before it finishes return early.
		setLoadState(LoadState.LOADING);
		m_videoIDsPendingToBeTracked.addAll(VideoUtil.getTrackingIDList(p_videosToMarkAsWatched));
		// Snapshot of the pending IDs; on success only these are cleared, so IDs added later stay
		// pending.
		final HashSet<String> pendingIDs = (HashSet<String>)m_videoIDsPendingToBeTracked.clone();

		m_videoMixService.get(GetVideoMixParams.create(m_userID, m_authenticated, p_videosToMarkAsWatched,
													   m_contentMgr.getPendingChanges()),
							  new AsyncDataHandler()
							  {
								  @Override
								  public void onSucceeded(Object p_response)
								  {
									  ArrayList<Video> videos = MixVideoUtil.resolveEditorials((ArrayList<Video>)p_response, m_authenticated);
									  m_videoIDsPendingToBeTracked.removeAll(pendingIDs);
									  m_videosOffscreen.addAll(videos);
									  ArrayList<Video> addedOnscreen = addItemsOnscreen();

									  setLoadState(LoadState.LOADED);
									  // Only a window that grew is reported, with the change ID
									  // bumped as in updateList.
									  if (addedOnscreen.size() > 0)
									  {
										  m_changeID++;
										  m_dispatcher.post(new MixChangedEvent(addedOnscreen, false, false, new ArrayList<Video>()));
									  }

									  m_loadType = MixLoadType.UNDEFINED;
								  }

								  @Override
								  public void onFailed(Throwable p_error)
								  {
									  // On failure the load type and pending IDs are left as they
									  // are.
									  setLoadState(LoadState.FAILED);
								  }
							  });
	}

	protected boolean needsMoreItems()
	{
		return (m_videosOffscreen.size() <= MINIMUM_ITEMS_OFFSCREEN);
	}

	protected void remove(ArrayList<String> p_showIDs)
	{
		// Queue removals are silent; only videos removed from the window are reported, and none
		// are tracked as viewed.
		VideoUtil.removeVideosByCollectionIDs(p_showIDs, m_videosOffscreen);
		ArrayList<Video> removed = VideoUtil.removeVideosByCollectionIDs(p_showIDs, m_videosOnscreen);
		updateList(false, false, removed, false);
	}

	protected void setCurrentVideo(Video p_value, ArrayList<Video> p_removedFromOnscreen)
	{
		// True whenever a current video exists, because it becomes the previous one.
		boolean prevChanged = (m_videoCurrent != null);
		ArrayList<Video> removedFromOnscreen = new ArrayList<Video>();
		removedFromOnscreen.addAll(p_removedFromOnscreen);

		// The video leaves whichever list holds it. If it was onscreen it is reported as removed
		// and tracked as viewed.
		m_videosOffscreen.remove(p_value);
		if (m_videosOnscreen.remove(p_value))
			removedFromOnscreen.add(p_value);

		m_videoPrevious = m_videoCurrent;
		m_videoCurrent = p_value;

		updateList(true, prevChanged, removedFromOnscreen, true);
	}

	protected void setLoadState(LoadState p_value)
	{
		// Events fire only on an actual change and carry the current m_loadType, so callers set
		// the load type first.
		if (p_value != m_loadState)
		{
			m_loadState = p_value;
			m_dispatcher.post(new MixLoadStateEvent(p_value, m_loadType));
		}
	}

	protected void trackVideosAsViewed(ArrayList<Video> p_videosToMarkAsWatched)
	{
		m_videoIDsPendingToBeTracked.addAll(VideoUtil.getTrackingIDList(p_videosToMarkAsWatched));
		final HashSet<String> pendingIDs = (HashSet<String>)m_videoIDsPendingToBeTracked.clone();

		// The request sends the whole pending set, including IDs left from earlier failed calls.
		// Success clears only the snapshot.
		m_trackService.get(TrackVideoViewParams.create(m_userID, m_videoIDsPendingToBeTracked), new AsyncDataHandler()
		{
			@Override
			public void onSucceeded(Object p_response)
			{
				m_videoIDsPendingToBeTracked.removeAll(pendingIDs);
			}

			@Override
			public void onFailed(Throwable p_error)
			{
				// Failed IDs stay pending and go out again with the next tracking call.
				super.onFailed(p_error);
			}
		});
	}

	protected void updateList(boolean p_currChanged, boolean p_prevChanged, ArrayList<Video> p_removedOnscreen, boolean p_trackRemoved)
	{
		ArrayList<Video> addedOnscreen = addItemsOnscreen();
		// Example: nothing added and nothing removed, but the current video changed, still counts
		// as a change.
		boolean changed = ((addedOnscreen.size() > 0) || (p_removedOnscreen.size() > 0) || p_currChanged || p_prevChanged);

		if (needsMoreItems())
		{
			// A more specific type such as REFRESH or PURGE_ONSCREEN is kept; only an otherwise
			// undefined fetch becomes BACKFILL.
			m_loadType = (m_loadType == MixLoadType.UNDEFINED) ? MixLoadType.BACKFILL : m_loadType;
			// When a fetch is needed, the removed videos are passed to the mix request as watched
			// instead of to a separate tracking call.
			getMoreVideos((p_trackRemoved == true) ? p_removedOnscreen : new ArrayList<Video>());
		}
		else if (p_trackRemoved)
		{
			trackVideosAsViewed(p_removedOnscreen);
		}

		if (changed)
		{
			m_changeID++;
			m_dispatcher.post(new MixChangedEvent(addedOnscreen, p_currChanged, p_prevChanged, p_removedOnscreen));
		}
	}

	@Subscribe
	public void onContentStateChangeRequested(ContentStateChangeRequestedEvent p_event)
	{
		// Events arriving before the first successful load are dropped.
		if (m_initialized)
		{
			HashMap<String, ContentState> states = p_event.showChanges;
			ArrayList<String> showsToRemove = new ArrayList<String>();
			boolean requireRefresh = false;
			boolean clearOffscreen = false;

			for (String showID : states.keySet())
			{
				// DEADZONE and DISLIKE remove that show's videos. LIKE empties the queue, so the
				// later updateList fetches new videos.
				if ((states.get(showID) == ContentState.DEADZONE)
				    || (states.get(showID) == ContentState.DISLIKE))
					showsToRemove.add(showID);
				else if (states.get(showID) == ContentState.LIKE)
				{
					clearOffscreen = true;
					m_videosOffscreen.clear();
				}
			}

			if (requireRefresh)
				refresh();
			else if (showsToRemove.size() > 0)
				remove(showsToRemove);
			else if (clearOffscreen)
				updateList(false, false, new ArrayList<Video>(), false);
		}
	}

	protected ContentStateManager m_contentMgr;
	protected TrackVideoService m_trackService;
	protected GetVideoMixService m_videoMixService;
	protected Bus m_dispatcher;
	protected LoadState m_loadState;
	protected MixLoadType m_loadType;
	protected ArrayList<Show> m_shows;
	/**
	 * Queue of fetched videos waiting to enter the window, in order.
	 */
	protected ArrayList<Video> m_videosOffscreen;
	/**
	 * Videos currently shown, at most NUM_ITEMS_ONSCREEN.
	 */
	protected ArrayList<Video> m_videosOnscreen;
	/**
	 * Tracking IDs of viewed videos not yet confirmed by a successful request.
	 */
	protected HashSet<String> m_videoIDsPendingToBeTracked;
	protected Video m_videoCurrent;
	protected Video m_videoPrevious;
	protected String m_userID;
	protected boolean m_authenticated;
	protected boolean m_initialized;
	/**
	 * Incremented once for each MixChangedEvent posted.
	 */
	protected int m_changeID;
}
