/*
 * Shows one series' page: a details header with a section selector, one shared video list, a
 * status panel for loading and errors, and an in-app message banner. The host feeds it data, load
 * state, lifecycle state and activity through setters. The page is revealed only once the load
 * state is LOADED and the details' character image has finished loading. Both paths call
 * displayShow, so whichever of the two arrives last does the reveal. Picking a section in the
 * header swaps the list contents and records a page view, which fires only while the page is
 * active, resumed and has a section.
 */
package com.valdano.cnvideoapp.apps.go.show.content;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.delegates.InitializedListener;
import com.jalsator.delegates.OnChangedListener;
import com.jalsator.delegates.OnCloseListener;
import com.jalsator.net.LoadState;
import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.common.UILoadingAnimation;
import com.valdano.cnvideoapp.apps.go.common.UIStatus;
import com.valdano.cnvideoapp.apps.go.common.utils.ResourceUtil;
import com.valdano.cnvideoapp.apps.go.show.animator.ShowAnimator;
import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;
import com.valdano.cnvideoapp.apps.go.show.content.details.ShowContentSelectedHandler;
import com.valdano.cnvideoapp.apps.go.show.content.details.UIShowDetails;
import com.valdano.cnvideoapp.apps.go.show.content.details.UIShowNotificationsDialog;
import com.valdano.cnvideoapp.apps.go.show.content.message.UIInAppMessage;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.UIVideoList;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.shows.data.Show;

public class UIShow extends UIComponent
{
    // ************************************************************************************************************//
    // Constructor: UIComponent
    // ************************************************************************************************************//

    public UIShow(Context context) { super(context, null, 0); }
    public UIShow(Context context, AttributeSet attrs) { super(context, attrs, 0); }

    public UIShow(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    // ************************************************************************************************************//
    // Instance Variables
    // ************************************************************************************************************//

    @Inject
    protected Router m_router;

    @Inject
    protected TrackingManager m_trackingMgr;

    /**
     * Set only through setActive and cleared by setData; it gates page-view tracking.
     */
    protected boolean m_active;
    /**
     * Remembered so that setSection and setAuthenticated can pass it on to the list.
     */
    protected boolean m_authenticated;

    protected Show m_data;
    protected UIVideoList m_list;
    protected LoadState m_loadState;
    protected RecyclerView.OnScrollListener m_onScrollListener;

    /**
     * True while the last lifecycle state given was RESUMED, compared without case; tracking is
     * suppressed otherwise.
     */
    protected boolean m_resuming;

    protected ShowSection m_section;

    protected ShowAnimator m_showAnimator;


    // UI Elements

    protected UIComponent m_uiContent;
    protected UIShowDetails m_uiDetails;
    protected UIStatus m_uiStatus;
    protected UIInAppMessage m_uiInAppMessage;


    // ************************************************************************************************************//
    // Public Methods: Setters
    // ************************************************************************************************************//


    public void setActive(boolean value)
    {
        // The call is ignored until both data and a section are set, and repeats of the current
        // value are dropped. Activating before setData and setSection leaves the page inactive, so
        // the caller must call again later.
        if (value != m_active && m_data != null && m_section != null) {


            m_active = value;

            // Deactivating only clears the flag; nothing is hidden.
            if (value) {
                displayShow();
                doTrack();
            }

        }
    }

    public void setAd(Ad value)
    {
        m_uiDetails.setAd(value);
    }


    public void setAuthenticated(boolean value)
    {

        // Only the episode and movie lists are refilled here. For clips or shorts the list does
        // not get the new value until the next setSection call.
        m_authenticated = value;

        if (m_section == ShowSection.EPISODES) {
            m_list.setData(m_data, UIVideoList.VideoListType.EPISODES_ALL, m_authenticated);
        } else if (m_section == ShowSection.MOVIES) {
            m_list.setData(m_data, UIVideoList.VideoListType.MOVIES, m_authenticated);
        }
    }


    public void setContentState(ContentState value)
    {
        m_uiDetails.setContentState(value);
    }

    public void setNotificationState(boolean value)
    {
        m_uiDetails.setNotificationState(value);
    }


    public void setData(Show value)
    {
        // Clearing the flag lets the next setActive(true) pass its change check, so it reveals and
        // tracks the new show. value must not be null, since its fields are read directly.
        m_active = false;
        m_data = value;

        m_uiDetails.setData(value);
        m_uiInAppMessage.setText(value.bannerText);

        m_uiContent.setBackgroundColor(value.color);

        m_uiStatus.setBackgroundColor(value.color);
    }

    public void setLikeOnChangedListener(OnChangedListener value)
    {
        m_uiDetails.setLikeOnChangedListener(value);
    }

    public void setInAppMessageDismissedListener(OnCloseListener value)
    {
        m_uiInAppMessage.setInAppMessageDismissedListener(value);
    }

    public void setFeaturedIconDismissedListener(OnCloseListener value)
    {
        m_uiInAppMessage.setFeaturedIconDismissedListener(value);
    }


    public void setNotificationsOnChangedListener(OnChangedListener value)
    {
        m_uiDetails.setNotificationsOnChangedListener(value);
    }

    public void setLifeCycleState(String value)
    {
        // Compared with the enum constant's name without case, so "resumed" and "RESUMED" both
        // count.
        boolean resuming = value.equalsIgnoreCase(FragmentLifeCycleState.RESUMED.name());
        boolean changed = resuming != m_resuming;
        m_resuming = resuming;

        m_uiDetails.setLifeCycleState(value);

        // Tracks only on the transition into RESUMED while active. PAUSED followed by RESUMED
        // tracks once; a second RESUMED in a row does not.
        if (m_active && resuming && changed) doTrack();
    }

    public void setLoadState(LoadState value)
    {
        // Repeated values are dropped so the status panel is not restarted.
        if (value != m_loadState) {

            m_loadState = value;

           if (value == LoadState.LOADED) {
               // This does not hide the status by itself, because displayShow also waits for the
               // details to report loaded.
               displayShow();

           } else {

               // Any state other than LOADED brings the status panel back. A state with no branch
               // below leaves the panel's earlier content in place.
               m_uiStatus.setVisibility(VISIBLE);

               if (value == LoadState.LOADING) {
                   m_uiStatus.showLoading();
               } else if (value == LoadState.FAILED) {
                   m_uiStatus.showError(ResourceUtil.getErrorLabelString(getContext()), true);
               } else if (value == LoadState.NO_RESULTS) {
                   m_uiStatus.showMessage("No videos found.");
               }
           }

        }
    }

    public void setRetryOnClickListener(OnClickListener value)
    {
        m_uiStatus.setButtonOnClickListener(value);
    }


    public ShowSection getSection()
    {
        return m_section;
    }


    public void setSection(ShowSection type)
    {
        setSection(type, null);
    }


    public void setSection(ShowSection type, String subsection)
    {
        m_section = type;
        m_uiDetails.setSelectedSection(type);

        // The list is detached before being re-added below, since adding a view that still has a
        // parent throws.
        m_uiContent.removeAllViews();

        // One list is created lazily and reused for every section. The scroll listener is attached
        // only here, so setOnScrollListener must be called before the first setSection to take
        // effect.
        if (m_list == null) {
            m_list = new UIVideoList(getContext());

            if (m_onScrollListener != null) {
                m_list.setOnScrollListener(m_onScrollListener);
            }
        }

        // UNKNOWN has no case, so the list keeps whatever data it held and is re-added as is.
        switch (type) {
            case CLIPS:
                m_list.setData(m_data, UIVideoList.VideoListType.CLIPS, m_authenticated);
                break;

            case EPISODES:
                m_list.setData(m_data, UIVideoList.VideoListType.EPISODES_ALL, m_authenticated);
                break;

            case SHORTS:
                m_list.setData(m_data, UIVideoList.VideoListType.SHORTS, m_authenticated);
                break;

            case MOVIES:
                m_list.setData(m_data, UIVideoList.VideoListType.MOVIES, m_authenticated);
                break;
        }

        m_uiContent.addView(m_list);

        m_showAnimator.showList(m_list);

        // Keeps the details header drawn above the list that was just re-added.
        bringChildToFront(m_uiDetails);

        invalidate();
        requestLayout();
    }


    // ************************************************************************************************************//
    // Protected Methods
    // ************************************************************************************************************//

    protected void displayShow()
    {
        // Both conditions are required, so whichever of load completion and image completion
        // arrives second triggers the reveal. m_active is not checked here.
        if (m_loadState == LoadState.LOADED && m_uiDetails.hasLoaded()) {

            m_uiStatus.setVisibility(GONE);

            m_uiDetails.show();
            m_uiInAppMessage.show();
        }
    }


    protected void doTrack()
    {
        // m_data is needed too; setActive only sets m_active after checking it is non-null.
        if (m_active && m_section != null && m_resuming) {

            // Path example: title "My Show" in SHORTS gives "/show/myshow/minisodes". Only spaces
            // are removed; other characters pass through lowercased.
            m_trackingMgr.track(new PageViewedTrack("/show/" + m_data.title.toLowerCase().replace(" ", "") + "/" + m_section.analyticsLabel, "watch", m_section.analyticsLabel, false, m_data.title));
        }
    }


    @Override
    protected void init()
    {
        super.init();

        setContentView(R.layout.show);


        // UI Elements

        m_uiContent = (UIComponent) findViewById(R.id.content);

        m_uiDetails = (UIShowDetails) findViewById(R.id.details);



        // A user selection rebuilds the list and then tracks; the track is skipped if the page is
        // inactive or not resumed.
        m_uiDetails.setShowContentSelectedHandler(new ShowContentSelectedHandler() {
            @Override
            public void onShowContentSelected(ShowSection value)
            {
                setSection(value);

                doTrack();
            }
        });

        // Fires when the characters image finishes, successfully or not, so a failed image still
        // lets the page appear.
        m_uiDetails.setInitializedListener(new InitializedListener()
        {
            @Override
            public void onInitialized()
            {
                displayShow();
            }
        });


        // Status
        m_uiStatus = (UIStatus) findViewById(R.id.status);
        m_uiInAppMessage = (UIInAppMessage) findViewById(R.id.inAppMessage);

        m_uiStatus.setLoaderType(UILoadingAnimation.Type.BLACK);



        m_showAnimator = new ShowAnimator(this);


        // Turns off clipping so children may draw past their own bounds and into this view's
        // padding.
        setClipToPadding(false);
        setClipChildren(false);
    }


    /**
     * Only stored here; see setSection for when it reaches the list.
     */
    public void setOnScrollListener (RecyclerView.OnScrollListener onScrollListener) {
        m_onScrollListener = onScrollListener;
    }


    /**
     * Builds and shows a new dialog on each call and keeps no reference to it.
     */
    public void showNotificationDialog(Show series, String title, OnChangedListener listener) {
        UIShowNotificationsDialog.create(getContext(), series, title, listener).show();
    }
}
