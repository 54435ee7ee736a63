/*
 * Keeps one user's per-show content states in memory and syncs them with a get service and a set
 * service. load replaces the whole state map and copies LIKE onto each Show's liked flag. save
 * updates the shows at once, queues changes not already pending or saved, and sends the entire
 * pending list; on success, video changes move into the saved map and leave the pending list.
 * Requested and completed events go out on a private Otto Bus that listeners join through
 * addListener. Featured dismissals are delegated to FeaturedMessageManager, followed by a
 * recompute of the show flags.
 */
package com.valdano.cnvideoapp.mix.managers;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.squareup.otto.Bus;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.data.ContentStateChange;
import com.valdano.cnvideoapp.mix.events.ContentStateChangeCompletedEvent;
import com.valdano.cnvideoapp.mix.events.ContentStateChangeRequestedEvent;
import com.valdano.cnvideoapp.mix.services.GetContentStatesService;
import com.valdano.cnvideoapp.mix.services.SetContentStateService;
import com.valdano.cnvideoapp.mix.services.params.ContentStateParams;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentStateManager {

    protected Bus m_dispatcher;
    protected GetContentStatesService m_getService;
    /**
     * Changes queued but not yet confirmed by the set service; every save that queues something
     * resends this whole list.
     */
    protected ArrayList<ContentStateChange> m_pendingChanges;
    /**
     * Confirmed changes keyed by video ID, one per video with the latest overwriting; consulted so
     * the same video change is not queued twice.
     */
    protected HashMap<String, ContentStateChange> m_savedChanges;
    protected SetContentStateService m_setService;
    /**
     * Show ID to last known state; load replaces it wholesale, and both dispatch paths update
     * single entries.
     */
    protected HashMap<String, ContentState> m_showStates;
    protected ArrayList<Show> m_shows;
    protected String m_userID;
    protected FeaturedMessageManager m_featuredMessageManager;

    public ContentStateManager(GetContentStatesService p_getService, SetContentStateService p_setService, Context p_context) {
        // A new Bus per manager, so events reach only listeners registered on this instance;
        // Otto's default Bus enforces main-thread register and post calls.
        m_dispatcher = new Bus();
        m_getService = p_getService;
        m_pendingChanges = new ArrayList<ContentStateChange>();
        m_savedChanges = new HashMap<String, ContentStateChange>();
        m_setService = p_setService;
        m_showStates = new HashMap<String, ContentState>();
        m_shows = new ArrayList<Show>();
        m_featuredMessageManager = new FeaturedMessageManager(p_context);
    }

    /**
     * True as soon as any cached state is not NEUTRAL; an empty map gives false.
     */
    public boolean hasChangedState() {
        boolean _changed = false;

        loop: for (ContentState _state : m_showStates.values()) {
            if (_state != ContentState.NEUTRAL) {
                _changed = true;
                break loop;
            }
        }

        return _changed;
    }

    public boolean hasPendingChanges() {
        return m_pendingChanges.size() > 0;
    }

    public ArrayList<ContentStateChange> getPendingChanges() {
        // ArrayList.clone is shallow: the list is new but the ContentStateChange objects are
        // shared with the pending list.
        return (ArrayList<ContentStateChange>) this.m_pendingChanges.clone();
    }

    /**
     * Recomputes liked and featured flags for the new list; null is accepted and turns later show
     * updates into no-ops.
     */
    public void setShows(ArrayList<Show> p_value) {
        m_shows = p_value;
        updateAllShowStates();
    }

    public void setUserID(String p_userID) {
        m_userID = p_userID;
    }

    public void addListener(Object p_value) {
        m_dispatcher.register(p_value);
    }

    public ContentState get(String p_showID) {
        // Unknown show IDs read as NEUTRAL instead of null.
        return m_showStates.containsKey(p_showID) ? m_showStates.get(p_showID) : ContentState.NEUTRAL;
    }

    public void load(final AsyncDataHandler p_handler) {
        m_getService.get(m_userID, new AsyncDataHandler() {
            public void onSucceeded(Object p_response) {
                // The response replaces the whole map, so states cached by earlier save calls are
                // dropped; the cast assumes the service answers with a HashMap of show ID to
                // ContentState.
                m_showStates = (HashMap<String, ContentState>) p_response;
                updateAllShowStates();

                if (p_handler != null) {
                    p_handler.dispatchSuccessAndFinished(p_response);
                }
            }

            public void onFailed(Throwable p_error) {
                if (p_handler != null) {
                    p_handler.dispatchErrorAndFinished(p_error);
                }
            }
        });
    }

    public void removeListener(Object p_value) {
        m_dispatcher.unregister(p_value);
    }

    public void save(ArrayList<ContentStateChange> p_changes) {
        save(p_changes, true);
    }

    /**
     * Shows are updated and the request is sent before the requested event is posted. The event is
     * posted even when nothing new was queued.
     */
    public void save(ArrayList<ContentStateChange> p_changes, boolean p_dispatchRequestEvent) {
        if (m_userID != null) {
            // Stamps the current user onto the caller's own objects; with no user set, the changes
            // keep whatever userID they carry.
            ContentStateChange.mixinUserID(m_userID, p_changes);
        }

        updateShowState(p_changes);

        if (addPendingStates(p_changes)) {
            // Snapshot of all pending changes, including any from earlier requests still in
            // flight. Only onSucceeded is handled, so after a failure the changes stay pending and
            // are sent again with the next save that queues something.
            final ArrayList<ContentStateChange> changes = getPendingChanges();

            m_setService.set(new ContentStateParams(changes), new AsyncDataHandler() {

                @Override
                public void onSucceeded(Object p_response) {
                    setPendingStates(changes);
                }

            });
        }

        if (p_dispatchRequestEvent) {
            dispatchRequestedEvent(p_changes);
        }
    }
    
    public void setMessageDismissed(String showId, String message) {
        m_featuredMessageManager.setMessageDismissed(showId, message);
        updateAllShowStates();
    }
    
    /**
     * Returns false when the current message was already dismissed as an icon or as a message;
     * flags are recomputed only when a new dismissal was stored.
     */
    public boolean setFeaturedIconDismissed(String showId, String message) {
        boolean result = true;

        if (m_featuredMessageManager.setFeaturedIconDismissed(showId, message)) {
            updateAllShowStates();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Skips a change that matches the latest pending one for the same show, or, with none pending
     * for the show, the last saved change for the same video. A repeat within p_params matches its
     * earlier copy, which is already queued. Returns true if anything was queued.
     */
    protected boolean addPendingStates(ArrayList<ContentStateChange> p_params) {
        boolean _added = false;

        for (ContentStateChange _newState : p_params) {
            // if this is not in the cached changes, go ahead and add it to the
            // list
            boolean _found = false;
            boolean _pendingForShow = false;

            // The last matching pending entry decides _found. Example: with pending [A LIKE, A
            // NEUTRAL] and a new A LIKE, the first entry sets _found true, the second resets it to
            // false, and the change is appended.
            for (ContentStateChange _existingState : m_pendingChanges) {
                if (_newState.equals(_existingState)) {
                    _found = true;
                    _pendingForShow = true;
                } else if (_newState.showID != null && _newState.showID.equals(_existingState.showID)) {
                    // Same show ID, compared case-sensitively here, but a different change: it
                    // counts as pending for the show yet not as a duplicate.
                    _found = false;
                    _pendingForShow = true;
                }
            }

            // The saved map is checked only when the show has nothing pending, so a newer pending
            // state for the show takes priority over an older saved one.
            if (!_pendingForShow && _newState.videoID != null && m_savedChanges.containsKey(_newState.videoID)) {
                if (_newState.equals(m_savedChanges.get(_newState.videoID))) {
                    _found = true;
                }
            }

            if (!_found) {
                _added = true;
                m_pendingChanges.add(_newState);
            }
        }

        return _added;
    }

    protected void dispatchRequestedEvent(ArrayList<ContentStateChange> p_changes) {
        HashMap<String, ContentState> showChanges = new HashMap<String, ContentState>();

        for (ContentStateChange change : p_changes) {
            String showID = change.showID;
            ContentState state = change.state;

            // Skips shows whose cached state already matches; a null showID is stored as a null
            // HashMap key.
            if (m_showStates.containsKey(showID) && m_showStates.get(showID) == state) {
                continue;
            }

            m_showStates.put(showID, state);
            showChanges.put(showID, state);
        }

        // Posted whenever the list is non-empty, even if showChanges ended up empty.
        if (p_changes.size() > 0) {
            m_dispatcher.post(new ContentStateChangeRequestedEvent(p_changes, showChanges));
        }
    }

    protected void setPendingStates(ArrayList<ContentStateChange> p_changes) {
        HashMap<String, ContentState> showChanges = new HashMap<String, ContentState>();

        // m_pendingChanges.remove compares by reference, so only the exact snapshot objects are
        // removed, and changes queued after the request started stay pending.
        for (ContentStateChange change : p_changes) {
            String showID = change.showID;
            ContentState state = change.state;

            // if it has a video id, add it to the saved changes so we don't
            // accidentally queue this up again
            if (change.videoID != null) {
                m_savedChanges.put(change.videoID, change);
            }

            // remove it from the pending list
            m_pendingChanges.remove(change);

            if (m_showStates.containsKey(showID) && m_showStates.get(showID) == state) {
                continue;
            }

            m_showStates.put(showID, state);
            showChanges.put(showID, state);
        }

        if (p_changes.size() > 0) {
            m_dispatcher.post(new ContentStateChangeCompletedEvent(p_changes, showChanges));
        }
    }

    protected void updateAllShowStates() {
        if (m_shows == null) {
            return;
        }

        for (Show show : m_shows) {
            // Absent shows and any state other than LIKE both give false.
            show.liked = m_showStates.containsKey(show.ID) && m_showStates.get(show.ID) == ContentState.LIKE;

            m_featuredMessageManager.updateFeaturedMessageState(show);
        }
    }

    protected void updateShowState(ArrayList<ContentStateChange> p_changes) {
        if (m_shows == null) {
            return;
        }

        int showIndex;
        for (ContentStateChange change : p_changes) {
            get(change.showID);
            // An index of -1 means the show is not in m_shows. Only the Show's liked flag changes
            // here; m_showStates is left to the dispatch methods.
            showIndex = ShowUtil.findShowByID(change.showID, m_shows);
            if (showIndex != -1) {
                // update like here
                m_shows.get(showIndex).liked = (change.state == ContentState.LIKE);
            }
        }
    }

}
