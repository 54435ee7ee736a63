/*
 * Hosts a swipeable pager of shows as a fragment, opened at the show whose ID is given, with
 * optional section and subsection arguments. init builds the layout, back handling, the all-shows
 * button and its scroll-driven animator, and the adapter only once, then selects the page for
 * m_showID. setup handles later requests: the same show gets the new arguments at once, while
 * another show is paged to and gets them after a delay through DeeplinkRunnable. The current show
 * ID and list are tracked by page changes and written into saved state, where init and onCreate
 * read them back.
 */
package com.valdano.cnvideoapp.apps.go.show.content;

import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.app.BaseFragment;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIViewPager;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.SwipeBackHandler;
import com.valdano.cnvideoapp.apps.go.common.UIAllShowsTransitionFromShows;
import com.valdano.cnvideoapp.apps.go.common.UISwipeBackContainer;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;

import java.util.ArrayList;

public class ShowPagerController extends BaseFragment implements IShowController {

    //***********************************************************
    // Fields
    //***********************************************************
    protected UISwipeBackContainer m_uiContent;
    /**
     * Also marks whether init has already run.
     */
    protected UIViewPager m_uiShows;
    protected ShowPagerAdapter m_showAdapter;

    protected AllShowsButtonAnimator m_allShowsButtonAnimator;

    protected ArrayList<Show> m_shows;
    /**
     * Updated on every page selection, so it always names the show on screen, which setup and
     * saved state rely on.
     */
    protected String m_showID;

    /**
     * Created in init, on the thread that creates the view, and used to post the delayed deep-link
     * setup.
     */
    protected Handler m_handler;

    //***********************************************************
    // Constructor
    //***********************************************************
    public static ShowPagerController newInstance(ArrayList<Show> p_shows) {
        return newInstance(p_shows, null, null, null);
    }

    /**
     * p_show is a show ID, not a Show object.
     */
    public static ShowPagerController newInstance(ArrayList<Show> p_shows, String p_show) {
        return newInstance(p_shows, p_show, null, null);
    }

    public static ShowPagerController newInstance(ArrayList<Show> p_shows, String p_show, String p_section) {
        return newInstance(p_shows, p_show, p_section, null);
    }

    /**
     * With no p_show, the first show's ID is used, so p_shows must not be empty. The ID is stored
     * under "showID", where init reads it.
     */
    public static ShowPagerController newInstance(ArrayList<Show> p_shows, String p_show, String p_section, String p_subsection) {
        Bundle args = new Bundle();

        //get show id or first element in array
        args.putString("showID", p_show == null ? p_shows.get(0).ID : p_show);

        //section
        if(p_section != null)
            args.putString("section", p_section);

        //subsection
        if(p_subsection != null)
            args.putString("subsection", p_subsection);

        return newInstance(p_shows, args);
    }

    public static ShowPagerController newInstance(ArrayList<Show> p_shows, Bundle p_bundle) {
        ShowPagerController f = new ShowPagerController();

        //copy to new bundle
        Bundle args = new Bundle(p_bundle);
        args.putParcelableArrayList("shows", p_shows);

        //return
        f.setArguments(args);

        return f;
    }

    //***********************************************************
    // Public Methods
    //***********************************************************
    @Override
    public void setup(Bundle p_bundle) {
        //make sure we have an adapter, bundle, and show id is defined in showID
        if(m_showAdapter == null || p_bundle == null || !p_bundle.containsKey("showID")) return;

        //get show id
        String showID = p_bundle.getString("showID");

        //check whether the requested show is the one already selected
        boolean showHasntChanged = (showID != null && m_showID != null && m_showID.equalsIgnoreCase(showID));

        // Compared without case, so a current "abc" and a requested "ABC" count as the same show
        // and the bundle is applied to the selected page now.
        if(showHasntChanged) {
            m_showAdapter.setupShow(p_bundle);
        } else {
            //by default, select the correct show
            m_uiShows.setCurrentItem(ShowUtil.findShowByID(showID, m_shows), false);

            //set up the selected show after a delay
            m_handler.postDelayed(new DeeplinkRunnable(m_showAdapter, p_bundle), 450);
        }
    }

    //***********************************************************
    // Override Methods
    //***********************************************************
    @Override
    protected void setLifeCycleState(FragmentLifeCycleState p_value) {
        super.setLifeCycleState(p_value);
    }

    /**
     * Runs its body only once, since m_uiShows stays set afterwards; onCreateView passes saved
     * state when present and otherwise the arguments.
     */
    protected void init(Bundle p_args, LayoutInflater p_inflater) {
        if(m_uiShows == null) {
            m_handler = new Handler();

            //inflate content
            m_uiContent = (UISwipeBackContainer)p_inflater.inflate(R.layout.show_pager, null);
            m_uiContent.setTransitionView(new UIAllShowsTransitionFromShows(getActivity()));
            m_uiContent.setHandler(new SwipeBackHandler() {
                @Override
                public void onSwipeBack() {
                    getActivity().onBackPressed();
                }
            });

            //find all shows button
            UIImage allShowsBtn = (UIImage)m_uiContent.findViewById(R.id.allShowsTab);
            if(allShowsBtn != null) {
                //animator
                m_allShowsButtonAnimator = new AllShowsButtonAnimator(allShowsBtn);

                //set on click listener
                allShowsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }

            // get state values
            m_showID = p_args.getString("showID");
            // The list must line up with pager positions, since onPageSelected indexes into it.
            m_shows = p_args.getParcelableArrayList("shows");

            //adapter
            m_showAdapter = new ShowPagerAdapter(getChildFragmentManager(), m_shows, new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    super.onScrolled(recyclerView, dx, dy);

                    // Negative dy means scrolling toward the top, which shows the all-shows
                    // button; positive dy hides it; reaching idle shows it again after a delay.
                    if(m_allShowsButtonAnimator != null) {
                        //scrolled to top
                        if (dy < 0) {
                            m_allShowsButtonAnimator.show();
                        }
                        //user has scrolled down
                        else if (dy > 0) {
                            m_allShowsButtonAnimator.hide();
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE && m_allShowsButtonAnimator != null) {
                        m_allShowsButtonAnimator.showDelayed();
                    }
                }
            });

            // Called before the adapter is attached, so the arguments wait as pending and go to
            // the first controller created, since getItem clears them.
            m_showAdapter.setupShow(p_args);

            m_uiShows = (UIViewPager)m_uiContent.findViewById(R.id.pager);
            m_uiShows.setAdapter(m_showAdapter);
            m_uiShows.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int p_index) {
                    //save
                    m_showID = m_shows.get(p_index).ID;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            //by default, select the correct show
            m_uiShows.setCurrentItem(ShowUtil.findShowByID(m_showID, m_shows), false);
        }
    }

    //***********************************************************
    // Override Methods
    //***********************************************************

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_state) {
        //super
        super.onCreateView(p_inflater, p_container, p_state);

        //init
        init(p_state == null ? getArguments() : p_state, p_inflater);

        //return
        return m_uiContent.remove();
    }

    @Override
    public void onCreate(Bundle p_state) {
        super.onCreate(p_state);

        //keep restored values so they can be saved again before the view is created
        if(p_state != null) {
            // Values restored here can be saved again even if the view is never created.
            m_showID = p_state.getString("showID");
            m_shows = p_state.getParcelableArrayList("shows");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle p_outState) {
        super.onSaveInstanceState(p_outState);

        //save
        p_outState.putString("showID", m_showID);
        // Same keys that init reads, so recreation reopens the current page; section and
        // subsection are not written.
        p_outState.putParcelableArrayList("shows", m_shows);
    }

    //***********************************************************
    // DeeplinkRunnable
    //***********************************************************
    protected static class DeeplinkRunnable implements Runnable {

        //***********************************************************
        // Fields
        //***********************************************************
        protected ShowPagerAdapter m_adapter;
        /**
         * The adapter and bundle are captured when the runnable is posted, so the run uses them
         * even if the fragment changes them later.
         */
        protected Bundle m_bundle;

        //***********************************************************
        // Constructor
        //***********************************************************
        public DeeplinkRunnable(ShowPagerAdapter p_adapter, Bundle p_bundle) {
            m_adapter = p_adapter;
            m_bundle = p_bundle;
        }

        //***********************************************************
        // Override Methods
        //***********************************************************
        @Override
        public void run() {
            // Applies the deep-link bundle to the adapter's selected page when the delay ends.
            m_adapter.setupShow(m_bundle);
        }
    }

}
