/*
 * Shows one show's page as a fragment that can stand alone or sit inside a pager, built from an
 * arguments bundle holding the show, an optional section and subsection, and an in-parent flag.
 * onCreateView reads saved state or arguments, and init then builds the UIShow view once and wires
 * its like, notification, message, swipe-back and drag-bar listeners. Activation through setActive
 * drives page-view tracking and initShow. initShow either reactivates the view, displays videos
 * the show already carries, or fetches them through the service, with onVideosLoaded setting the
 * final load state. m_videosRequested is shared by these paths so that videos are displayed or
 * fetched only once per created view.
 */
package com.valdano.cnvideoapp.apps.go.show.content;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseFragment;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.OnChangedListener;
import com.jalsator.delegates.OnCloseListener;
import com.jalsator.net.LoadState;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.ads.AdPlacement;
import com.valdano.cnvideoapp.apps.go.ads.AdUtil;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.InAppMessageClickedTrack;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.common.SwipeBackHandler;
import com.valdano.cnvideoapp.apps.go.common.UIAllShowsTransitionFromShows;
import com.valdano.cnvideoapp.apps.go.common.UISwipeBackContainer;
import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;
import com.valdano.cnvideoapp.apps.go.show.content.utils.ShowContentUtil;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.data.ContentStateChange;
import com.valdano.cnvideoapp.mix.managers.ContentStateManager;
import com.valdano.cnvideoapp.pushnotifications.LocalPushNotificationManager;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.services.GetShowVideosService;
import com.valdano.cnvideoapp.shows.services.params.GetShowVideosParams;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthStateEvent;

import java.util.ArrayList;

public class ShowController extends BaseFragment implements IShowController {

    //***********************************************************
    // Fields
    //***********************************************************
    @Inject
    protected AuthManager m_authMgr;

    @Inject
    protected TrackingManager m_trackingMgr;

    @Inject
    protected Model m_model;

    @Inject
    protected GetShowVideosService m_service;

    @Inject
    protected ContentStateManager m_stateMgr;

    @Inject
    protected LocalPushNotificationManager m_localPushNotificationManager;

    /**
     * True when this controller is the one on screen; standalone controllers start active in
     * onCreateView, while pager children are switched by setActive.
     */
    protected boolean m_active;
    /**
     * Set from the "inParent" argument, which the pager adapter sets to true; it decides whether
     * onCreateView forces the controller active.
     */
    protected boolean m_inParent;
    /**
     * Set once the show is displayed or a fetch starts, so later initShow calls only reactivate
     * the view; reset when a new UIShow is built.
     */
    protected boolean m_videosRequested;

    protected Show m_show;
    /**
     * Raw section value from the arguments, turned into a ShowSection through ShowSection.create
     * when the default section is chosen; may be null.
     */
    protected String m_showSection;
    protected String m_showSubsection;

    protected UIShow m_uiShow;

    /**
     * Kept because the pager adapter can call setOnScrollListener before the view exists; init
     * applies it when UIShow is built.
     */
    protected RecyclerView.OnScrollListener m_onScrollListener;

    protected UISwipeBackContainer m_uiContainer;
    protected View m_uiDragBar;

    //***********************************************************
    // Public Methods
    //***********************************************************

    public static ShowController newInstance(Show p_show) {
        // Uses an empty bundle, so the controller has no section or subsection and is not marked
        // as in a parent.
        return newInstance(p_show, new Bundle());
    }

    public static ShowController newInstance(Show p_show, String p_section) {
        return newInstance(p_show, p_section, null);
    }

    /**
     * A null section or subsection is left out of the bundle, so defineArgs later reads null for
     * it.
     */
    public static ShowController newInstance(Show p_show, String p_section, String p_subsection) {
        Bundle args = new Bundle();

        //section
        if(p_section != null)
            args.putString("section", p_section);

        //subsection
        if(p_subsection != null)
            args.putString("subsection", p_subsection);

        return newInstance(p_show, args);
    }

    public static ShowController newInstance(Show p_show, Bundle p_bundle) {
        return newInstance(p_show, p_bundle, false);
    }

    /**
     * The bundle is copied so the caller's bundle, such as the pager's pending arguments, does not
     * get this show or flag added. A null bundle is treated as empty, and any earlier "show" entry
     * is replaced by p_show.
     */
    public static ShowController newInstance(Show p_show, Bundle p_bundle, boolean p_inParent) {
        ShowController f = new ShowController();

        if(p_bundle == null)
            p_bundle = new Bundle();

        // copy to new bundle
        Bundle args = new Bundle(p_bundle);

        //show
        args.remove("show");
        args.putParcelable("show", p_show);

        //in parent
        args.putBoolean("inParent", p_inParent);

        //return
        f.setArguments(args);

        return f;
    }

    /**
     * Returns early when the flag is unchanged, so repeated calls do not track or load twice.
     * Activating tracks the page view, which only happens once resumed with a view, and then runs
     * initShow. Deactivating only tells an existing UIShow.
     */
    public void setActive(boolean p_value) {
        if (p_value == m_active) return;

        m_active = p_value;

        if(p_value) {
            doTrack();
            initShow();

        } else if (m_uiShow != null) {
            m_uiShow.setActive(false);
        }
    }

    /**
     * Stored as well as forwarded, so a listener set before init still reaches the view.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener p_onScrollListener) {
        m_onScrollListener = p_onScrollListener;

        //ui show
        if(m_uiShow != null)
            m_uiShow.setOnScrollListener(p_onScrollListener);
    }

    @Override
    public void setup(Bundle p_args) {
        // A null bundle leaves every field alone. Otherwise defineArgs overwrites section and
        // subsection, and the view switches section only if it exists, the show has videos and the
        // show has the requested section. For example, a section the show lacks updates the fields
        // but leaves the screen unchanged.
        if(p_args == null) return;

        //define args
        defineArgs(p_args);

        //switch section
        if(m_uiShow == null || m_show == null || m_show.videos.size() == 0 || !ShowContentUtil.hasSection(m_show, ShowSection.create(m_showSection))) return;

        m_uiShow.setSection(ShowContentUtil.getDefaultSection(m_show, m_authMgr.isAuthenticated(), ShowSection.create(m_showSection)), m_showSubsection);
    }
    //***********************************************************
    // Override Methods
    //***********************************************************
    @Override
    protected void setLifeCycleState(FragmentLifeCycleState p_value) {
        // Each lifecycle change pushes the current active flag and the state's name to the view,
        // so the view follows both the pager selection and the fragment lifecycle.
        super.setLifeCycleState(p_value);

        //handle life cycle
        if(m_uiShow != null) {
            m_uiShow.setActive(m_active);
            m_uiShow.setLifeCycleState(p_value.name());
        }
    }

    /**
     * The show is replaced only when a non-null one is present. Section and subsection are always
     * overwritten, so a bundle without them resets both to null.
     */
    protected void defineArgs(Bundle p_args) {
        //get show
        if(p_args.containsKey("show") && p_args.getParcelable("show") != null)
            m_show = p_args.getParcelable("show");

        //get section
        m_showSection = p_args.getString("section");

        //get subsection
        m_showSubsection = p_args.getString("subsection");
    }

    /**
     * Needs m_uiShow to exist. The shown section comes from ShowContentUtil.getDefaultSection,
     * which uses the show, the current login state and the requested section.
     */
    protected void displayShow() {

        m_uiShow.setLoadState(LoadState.LOADED);

        //set section
        m_uiShow.setSection(ShowContentUtil.getDefaultSection(m_show, m_authMgr.isAuthenticated(), ShowSection.create(m_showSection)), m_showSubsection);

        //active
        m_uiShow.setActive(m_active);
    }

    /**
     * Called from both setActive and onResume, so tracking happens once all three conditions hold.
     * The path lowercases the title and removes spaces, for example "Big Adventure" becomes
     * "/show/bigadventure".
     */
    protected void doTrack() {
        //show must be active, uiShow must exist, and the fragment must be resumed
        if(!m_active || m_uiShow == null || m_lifeCycleState != FragmentLifeCycleState.RESUMED)
            return;

        //send analytics
        m_trackingMgr.track(new PageViewedTrack("/show/" + m_show.title.toLowerCase().replace(" ", ""), "watch", "show", false, m_show.title));
    }

    /**
     * Builds and wires UIShow only on the first call; every call then ends in initShow.
     */
    protected void init() {
        if(m_uiShow == null) {
            //every fragment should have context
            Context ctx = getActivity();

            m_uiShow = new UIShow(ctx);

            //set ad
            m_uiShow.setAd(AdUtil.getShowPlacement(getActivity(), m_show.adID, m_model.config.ads.google, AdPlacement.SHOW_SPONSOR.value));
            m_uiShow.setData(m_show);

            m_uiShow.setRetryOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //try again
                    loadVideos();
                }
            });

            m_uiShow.setLikeOnChangedListener(new OnChangedListener() {
                @Override
                public void onChanged(Object p_value) {

                    // Marks the shared show data as invalid so other screens reload it, then
                    // stores LIKE or NEUTRAL for this show's ID.
                    m_model.showsAreInvalid = true;

                    boolean isLiked = (Boolean)p_value;
                    m_stateMgr.save(ContentStateChange.create(null, isLiked ? ContentState.LIKE : ContentState.NEUTRAL, m_show.ID));

                    //only offer notifications if they aren't enabled for this show yet
                    if (isLiked && !m_localPushNotificationManager.isNotificationShowEnabled(m_show.ID)) {
                        // The dialog's answer changes the setting, then the toggle is set from
                        // what the manager reports rather than from the answer itself.
                        m_uiShow.showNotificationDialog(m_show, getString(R.string.show_notifications_liked_header), new OnChangedListener() {
                            @Override
                            public void onChanged(Object p_value) {
                                m_localPushNotificationManager.changeNotificationShowSetting(getContext(), m_show, (Boolean)p_value);
                                m_uiShow.setNotificationState(m_localPushNotificationManager.isNotificationShowEnabled(m_show.ID));
                            }
                        });
                    }
                }
            });

            m_uiShow.setNotificationsOnChangedListener(new OnChangedListener() {
                @Override
                public void onChanged(Object p_value) {
                    // Turning notifications off is applied at once by show ID; turning them on
                    // goes through a confirmation dialog whose answer decides the setting.
                    if(!(Boolean)p_value) {
                        m_localPushNotificationManager.changeNotificationShowSetting(getContext(), m_show.ID, false);
                    } else {
                        m_uiShow.showNotificationDialog(m_show, getString(R.string.show_notifications_notify_header), new OnChangedListener() {
                            @Override
                            public void onChanged(Object p_value) {
                                m_localPushNotificationManager.changeNotificationShowSetting(getContext(), m_show, (Boolean) p_value);
                                m_uiShow.setNotificationState( m_localPushNotificationManager.isNotificationShowEnabled(m_show.ID));
                            }
                        });
                    }
                }
            });

            m_uiShow.setInAppMessageDismissedListener(new OnCloseListener() {
                @Override
                public void onClosed() {
                    m_model.showsAreInvalid = true;
                    // The dismissal is stored under both the show ID and its banner text, then the
                    // click is tracked.
                    m_stateMgr.setMessageDismissed(m_show.ID, m_show.bannerText);
                    m_trackingMgr.track(new InAppMessageClickedTrack(m_show));
                }
            });

            m_uiShow.setFeaturedIconDismissedListener(new OnCloseListener() {
                @Override
                public void onClosed() {
                    // The shared show data is invalidated only when the state manager reports that
                    // the dismissal changed something.
                    boolean stateChanged = m_stateMgr.setFeaturedIconDismissed(m_show.ID, m_show.bannerText);

                    // make sure we reload
                    if (stateChanged) {
                        m_model.showsAreInvalid = true;
                    }
                }
            });

            //on scroll listener
            if(m_onScrollListener != null)
                m_uiShow.setOnScrollListener(m_onScrollListener);

            //container
            m_uiContainer = (UISwipeBackContainer)m_uiShow.findViewById(R.id.swipeBackContainer);
            // The swipe-back container and drag bar are optional in the layout; when present, both
            // act as the back button.
            if(m_uiContainer != null) {
                m_uiContainer.setTransitionView(new UIAllShowsTransitionFromShows(ctx));
                m_uiContainer.setHandler(new SwipeBackHandler() {
                    @Override
                    public void onSwipeBack() {
                        getActivity().onBackPressed();
                    }
                });
            }

            //drag bar
            m_uiDragBar = m_uiShow.findViewById(R.id.dragBar);
            if(m_uiDragBar != null)
                m_uiDragBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
        }

        // Runs even when the view already existed, so a later init call can still start display or
        // loading.
        initShow();
    }

    protected void initShow() {
        // Does nothing until the view exists and the controller is active, so pager pages that are
        // built but not selected do not fetch. A show parcel with 12 videos is displayed at once;
        // one with 0 triggers loadVideos.
        if(m_uiShow == null || !m_active) return;

        if(m_videosRequested) {
            //activate
            m_uiShow.setActive(m_active);

        } else if(m_show != null && m_show.videos.size() > 0) {
            //mark as requested
            m_videosRequested = true;

            //display
            displayShow();

        } else {
            loadVideos();
        }
    }

    protected void loadVideos() {
        //mark as requested
        m_videosRequested = true;

        // The flag is set before the request so a repeat initShow only reactivates instead of
        // starting a second fetch; the retry button also calls this method.
        m_uiShow.setLoadState(LoadState.LOADING);

        m_service.get(new GetShowVideosParams(m_show), new AsyncDataHandler() {
            @Override
            public void onFinished() {
                // The handler passes itself, carrying success flag and data, to onVideosLoaded.
                onVideosLoaded(this);
            }
        });
    }

    @Subscribe
    public void onAuthStateChanged(AuthStateEvent p_event) {
        if(m_uiShow != null) {
            // Mirrors a login change onto the view; onResume sets the same state when the fragment
            // comes back.
            m_uiShow.setAuthenticated(p_event.loggedIn);
        }
    }

    //***********************************************************
    // Override Methods
    //***********************************************************

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        //super
        super.onCreateView(p_inflater, p_container, p_savedInstanceState);

        //check for null instance of UIShow
        if(m_uiShow == null) {
            //get state values
            Bundle args;
            // Saved state is preferred because onSaveInstanceState writes the same keys. When the
            // view already exists, this branch is skipped and videos are fetched again instead.
            // Either way the content is taken from UIShow through remove().
            if(p_savedInstanceState == null)
                args = getArguments();
            else
                args = p_savedInstanceState;

            //get inParent flag
            m_inParent = args.getBoolean("inParent");
            // Standalone controllers become active here; pager children keep whatever setActive
            // already set.
            m_active = !m_inParent || m_active;

            //get show and toggle fields
            m_show = args.getParcelable("show");
            // Reset so initShow decides again between displaying and fetching for the new view.
            m_videosRequested = false;

            //define args
            defineArgs(args);

            //init functionality
            init();
        } else {
            //load videos
            loadVideos();
        }

        //return content
        return m_uiShow.remove();
    }

    /**
     * Removes the listener that onResume adds, so the two calls stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();

        //remove listeners
        m_authMgr.removeListener(this);
    }

    @Override
    public void onResume() {
        // Relies on onCreateView having built m_uiShow and set m_show. Each resume refreshes
        // login, like and notification state from the managers, then tries tracking.
        super.onResume();

        //add listeners
        m_authMgr.addListener(this);

        //update ui
        m_uiShow.setAuthenticated(m_authMgr.isAuthenticated());
        m_uiShow.setContentState(m_stateMgr.get(m_show.ID));
        m_uiShow.setNotificationState(m_localPushNotificationManager.isNotificationShowEnabled(m_show.ID));

        //track
        doTrack();
    }

    /**
     * The section on screen is preferred over the requested one, so recreation reopens what the
     * user saw. The subsection is not written.
     */
    @Override
    public void onSaveInstanceState(Bundle p_outState) {
        //set show and toggle fields
        p_outState.putParcelable("show", m_show);

        //set section
        if(m_uiShow != null && m_uiShow.getSection() != null)
            p_outState.putString("section", m_uiShow.getSection().value);
        else if (m_showSection != null)
            p_outState.putString("section", m_showSection);

        //set in parent
        p_outState.putBoolean("inParent", m_inParent);
    }

    //***********************************************************
    // Internal Methods
    //***********************************************************
    protected void onVideosLoaded(AsyncDataHandler p_dataHandler) {
        // A failed call or null data shows FAILED, where the retry button can fetch again. An
        // empty list shows NO_RESULTS, and any other list leads to displayShow.
        if(!p_dataHandler.succeeded || p_dataHandler.data == null) {
            m_uiShow.setLoadState(LoadState.FAILED);
            return;
        }

        //get videos
        @SuppressWarnings("unchecked")
        ArrayList<Video> data = (ArrayList<Video>)p_dataHandler.data;
        if (data.size() > 0)
            displayShow();
        else
            m_uiShow.setLoadState(LoadState.NO_RESULTS);
    }

}
