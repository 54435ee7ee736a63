/*
 * Stacks a navigation view and a sponsorship panel in one component, and connects the nav's login,
 * live, swipe-back and drag-bar controls to authentication, routing and a back listener.
 * Overscroll from the nav's nested scrolling is turned into a pull that slides the nav away and
 * the sponsorship panel in; on release toFullScreenSponsorship either completes the move or snaps
 * both views back. Entering the "resumed" state reloads nav data from the injected model, while
 * auth and content-state events only arrive between attach and detach. Refreshes go through
 * update(), which acts only when a flag is pending. Most callbacks assume init() has already
 * created the nav and sponsorship views.
 */
package com.valdano.cnvideoapp.apps.go.nav;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.jalsator.ads.common.delegates.AdHandler;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.app.ScreenType;
import com.jalsator.data.Size;
import com.jalsator.delegates.BackRequestedListener;
import com.jalsator.delegates.TouchInterceptHandler;
import com.jalsator.routing.Router;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.ads.AdPlacement;
import com.valdano.cnvideoapp.apps.go.ads.AdUtil;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.TVELogoutTrack;
import com.valdano.cnvideoapp.apps.go.common.SwipeBackHandler;
import com.valdano.cnvideoapp.apps.go.common.UIMixTransitionFromNav;
import com.valdano.cnvideoapp.apps.go.common.UISwipeBackContainer;
import com.valdano.cnvideoapp.apps.go.nav.ads.SponsorshipAdHandler;
import com.valdano.cnvideoapp.apps.go.nav.sponsorship.SponsorshipViewHandler;
import com.valdano.cnvideoapp.apps.go.nav.sponsorship.UISponsorshipView;
import com.valdano.cnvideoapp.mix.events.ContentStateChangeRequestedEvent;
import com.valdano.cnvideoapp.mix.managers.ContentStateManager;
import com.valdano.cnvideoapp.simulcast.utils.SimulcastManager;
import com.valdano.tve.AuthLoginHandler;
import com.valdano.tve.AuthManager;
import com.valdano.tve.AuthStateEvent;

import javax.inject.Inject;

public class UINavController extends UIComponent
{
    // CONSTRUCTOR
    public UINavController( Context p_context ) { super( p_context, null, 0 ); }
    public UINavController( Context p_context, AttributeSet p_attrs ) { super( p_context, p_attrs, 0 ); }
    public UINavController( Context p_context, AttributeSet p_attrs, int p_defStyle ) { super( p_context, p_attrs, p_defStyle ); }

    /**
     * The check is case-insensitive, so repeating the current state does nothing. A null argument
     * throws, but the first non-null value always gets through because m_lifeCycleState starts out
     * null. Until init() has created the nav, only the stored state changes.
     */
    public void setLifeCycleState( String p_value )
    {
        if( !p_value.equalsIgnoreCase( m_lifeCycleState ) )
        {
            m_lifeCycleState = p_value;

            if( m_uiNav != null )
            {
                m_uiNav.setLifeCycleState( p_value );
                m_uiSponsorshipView.setLifeCycleState( p_value );

                // On each resume the scroll and swipe-back state are reset and both ad placements
                // are rebuilt from the model's config. The nav is then refreshed, with
                // m_updateRequired forced to true so update() cannot skip it.
                if( p_value.equalsIgnoreCase( "resumed" ) )
                {
                    m_uiNav.resetScroll();

                    if( m_uiContainer != null )
                    {
                        m_uiContainer.reset();
                    }

                    // Content-state events are ignored until this flag is set, so show changes
                    // that arrive before the first data load never schedule an update.
                    m_dataSet = true;
                    m_uiNav.setData(
                        m_model.shows,
                        m_model.poster,
                        AdUtil.getPlacement( getContext(), m_model.config.ads.google, AdPlacement.NAV.value ),
                        AdUtil.getPlacement( getContext(), m_model.config.ads.google, AdPlacement.SPONSORSHIP.value )
                    );

                    m_updateRequired = true;
                    m_model.showsAreInvalid = false;
                    update();
                }
            }
        }
    }

    public void setBackRequestedListener( BackRequestedListener p_value )
    {
        m_backRequestedListener = p_value;
    }

    public void setTouchInterceptHandler( TouchInterceptHandler p_handler )
    {
        m_touchInterceptHandler = p_handler;
    }

    /**
     * Refreshes only when a resume or content-state change has flagged it. The flag is cleared
     * before the nav updates, so repeated calls cost nothing until something flags it again.
     */
    public void update()
    {
        if( m_updateRequired && m_uiNav != null )
        {
            m_updateRequired = false;
            m_uiNav.update();
        }
    }

    public void setSponsorshipViewHandler( SponsorshipViewHandler p_handler )
    {
        m_uiSponsorshipViewHandler = p_handler;
    }

    /**
     * Any orientation other than "y" is treated as horizontal. Opening moves the nav off screen by
     * the window size and brings the panel to 0. Closing moves the nav back to 0 and parks the
     * panel one window size off the opposite edge. Both 500 ms animations start together. The
     * bounce interpolator is only requested by the nested-scroll snap-back.
     */
    protected void toFullScreenSponsorship( boolean p_toFullScreen, boolean p_addBounce, final String p_orientation )
    {
        ObjectAnimator animNav;
        ObjectAnimator animSponsor;

        if( p_toFullScreen )
        {
            if( p_orientation.equals( "y" ))
            {
                animNav = ObjectAnimator.ofFloat( m_uiNav, "translationY", winH );
                animSponsor = ObjectAnimator.ofFloat( m_uiSponsorshipView, "translationY", 0 );
                // The argument matches the axis code used everywhere in this class: 2 for vertical
                // and 1 for horizontal.
                m_uiSponsorshipView.peekAnimate( 2 );
            }
            else // "x"
            {
                animNav = ObjectAnimator.ofFloat( m_uiNav, "translationX", winW );
                animSponsor = ObjectAnimator.ofFloat( m_uiSponsorshipView, "translationX", 0 );
                m_uiSponsorshipView.peekAnimate( 1 );
            }

            // Notify the sponsorship handler once full screen is reached
            animNav.addListener( new AnimatorListener()
            {
                // The panel is only marked visible and the handler told once the nav has left the
                // screen, so nothing reacts to a half-open panel.
                public void onAnimationEnd( Animator animation )
                {
                    super.onAnimationEnd( animation );

                    m_uiSponsorshipView.setSponsorShipViewVisible( true );

                    if( m_uiSponsorshipViewHandler != null )
                    {
                        m_uiSponsorshipViewHandler.handleSponsorshipView( true );
                    }
                }
            } );

        }
        else
        {
            if( p_orientation.equals( "y" ))
            {
                animNav = ObjectAnimator.ofFloat( m_uiNav, "translationY", 0 );
                animSponsor = ObjectAnimator.ofFloat( m_uiSponsorshipView, "translationY", -winH );
            }
            else // "x"
            {
                animNav = ObjectAnimator.ofFloat( m_uiNav, "translationX", 0 );
                animSponsor = ObjectAnimator.ofFloat( m_uiSponsorshipView, "translationX", -winW );
            }

            // When closing, the handler is told at once, before the animation runs, which is the
            // reverse of the opening order.
            m_uiSponsorshipView.setSponsorShipViewVisible( false );

            if( m_uiSponsorshipViewHandler != null )
            {
                m_uiSponsorshipViewHandler.handleSponsorshipView( false );
            }

            m_uiNav.resetScroll();
        }

        if( p_addBounce )
        {
            animNav.setInterpolator( new BounceInterpolator() );
            animSponsor.setInterpolator( new BounceInterpolator() );
        }

        animNav.setDuration( 500 );
        animSponsor.setDuration( 500 );
        animNav.start();
        animSponsor.start();
    }

    // PROTECTED
    @Override
    protected void init()
    {
        super.init();

        final Context ctx = this.getContext();
        m_uiNav = new UINav( ctx );
        m_uiNav.setLifeCycleState( m_lifeCycleState );
        m_uiNav.setLoginOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the session: an authenticated user is logged out and the logout is
                // tracked, otherwise a login starts with no completion handler.
                if( m_authMgr.isAuthenticated() )
                {
                    m_authMgr.logout();
                    m_trackingMgr.track(new TVELogoutTrack());
                }
                else
                {
                    m_authMgr.login(ctx, null);
                }
            }
        });
        m_uiNav.setLiveOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unauthenticated user is sent through login first, and the live route opens
                // only if that login succeeds.
                if( m_authMgr.isAuthenticated() )
                {
                    m_router.open( "live/" );
                }
                else
                {
                    m_authMgr.login(ctx, new AuthLoginHandler()
                    {
                        @Override
                        public void onAuthLoginSucceeded()
                        {
                            m_router.open("live/");
                        }
                    });
                }
            }
        });

        // HANDLE SPONSORSHIP AD
        m_uiNav.setOnSponsorshipAdHandler( new SponsorshipAdHandler(){

            @Override
            public void onAdCompleted( Size p_size )
            {
                // Once the nav's sponsorship ad completes, the panel is loaded with the
                // full-screen sponsorship placement so the larger ad is ready before the panel is
                // revealed.
                m_uiSponsorshipView.setAd( AdUtil.getPlacement( getContext(), m_model.config.ads.google, AdPlacement.SPONSORSHIP_FULL_SCREEN.value ) );
                m_uiSponsorshipView.setVideoAd();
            }
        } );

        // SWIPEUP RELATED
        m_uiNav.setAdTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch( View p_view, MotionEvent p_event )
            {
                // Touches are only consumed while the panel allows sliding, and then every action
                // is consumed. Only ACTION_UP acts: it opens the panel vertically on phones and
                // horizontally on other screen types. When sliding is not allowed, false lets the
                // ad handle the touch itself.
                boolean handled = false;

                // ONLY RESPOND TO TOUCH IF ITS SWIPE SENSITIVE
                if( m_uiSponsorshipView.allowToSlide() )
                {
                    switch(p_event.getAction())
                    {
                        case MotionEvent.ACTION_UP:
                            toFullScreenSponsorship( true, false,
                                AppUtil.getScreenType(getContext()) == ScreenType.PHONE ? "y" : "x" );
                            break;
                    }

                    handled = true;
                }

                return handled;
            }
        });

        // The swipe-back container and drag bar are looked up inside the nav's own hierarchy, and
        // each is wired only if it exists. Both end up calling the same back listener.
        m_uiContainer = (UISwipeBackContainer)m_uiNav.findViewById( R.id.swipeBackContainer );

        if( m_uiContainer != null )
        {
            // SWIPE BACK TRANSITION VIEW
            m_uiContainer.setTransitionView( new UIMixTransitionFromNav( ctx ) );

            // SWIPE BACK HANDLER
            m_uiContainer.setHandler( new SwipeBackHandler()
            {
                @Override
                public void onSwipeBack()
                {
                    if( m_backRequestedListener != null )
                    {
                        m_backRequestedListener.onBackRequested();
                    }
                }
            });
        }

        m_uiDragBar = m_uiNav.findViewById( R.id.dragBar );

        if( m_uiDragBar != null )
        {
            m_uiDragBar.setOnClickListener( new OnClickListener()
            {
                @Override
                public void onClick(View p_view)
                {
                    if( m_backRequestedListener != null )
                    {
                        m_backRequestedListener.onBackRequested();
                    }
                }
            } );
        }

        // Overscroll from the nav's nested scrolling is routed to UINavScrollingParent, which
        // drags the sponsorship panel.
        m_uiNav.setNestedScrollingHandler( new UINavScrollingParent() );
        addView( m_uiNav );

        // Added after the nav, so the panel is drawn above it. Its close button and finished ads
        // both close it along the axis that suits the current screen type.
        m_uiSponsorshipView = new UISponsorshipView( ctx );
        m_uiSponsorshipView.setOnCloseClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View p_view )
            {
                toFullScreenSponsorship(false, false,
                    (AppUtil.getScreenType(getContext()) == ScreenType.PHONE) ? "y" : "x");
            }
        });

        // CLOSE SPONSORSHIP VIEW ONCE ADS ARE PROCESSED
        m_uiSponsorshipView.setAdHandler( new AdHandler()
        {
            @Override
            public void onAdsProcessed()
            {
                toFullScreenSponsorship(false, false,
                    (AppUtil.getScreenType(getContext()) == ScreenType.PHONE) ? "y" : "x");
            }
        });

        addView( m_uiSponsorshipView );
    }

    @Subscribe
    public void onAuthStateChanged( AuthStateEvent p_event )
    {
        // Reads the live state from the manager instead of the event, so the nav always matches
        // the manager.
        m_uiNav.setAuthenticated( m_authMgr.isAuthenticated() );
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Events are only received while attached. The auth state is re-synced here because it may
        // have changed while the view was detached.
        m_authMgr.addListener( this );
        m_contentStateMgr.addListener( this );
        m_uiNav.setAuthenticated( m_authMgr.isAuthenticated() );
    }

    @Subscribe
    public void onContentStateChanged( ContentStateChangeRequestedEvent p_event )
    {
        // Only marks that a refresh is needed. The nav redraws on the next update() call, and only
        // once data has loaded and the event lists at least one show change.
        if ( m_dataSet && p_event.showChanges.size() > 0)
        {
            m_updateRequired = true;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        m_authMgr.removeListener( this );
        m_contentStateMgr.removeListener( this );
    }

    @Override
    public boolean onInterceptTouchEvent( MotionEvent p_event )
    {
        // Without a handler, touches are never intercepted and reach the children as usual.
        return ( m_touchInterceptHandler != null )? m_touchInterceptHandler.onInterceptTouchEvent( p_event ) : false;
    }

    @Override
    protected void onShownChanged( boolean p_value )
    {
        super.onShownChanged( p_value );

        // Resetting on hide means the next time the view is shown, the swipe-back state starts
        // clean.
        if( !p_value && m_uiContainer != null )
        {
            // RESET SWIPE BACK CONTAINER
            m_uiContainer.reset();
        }
    }

    // VARS

    protected int winW = ViewUtil.getWindowSize( getContext() ).x;
    /**
     * Window size is read once, when the instance is created. It sets both the full-screen offsets
     * and the halfway threshold used on release.
     */
    protected int winH = ViewUtil.getWindowSize( getContext() ).y;

    @Inject protected Model m_model;
    @Inject protected AuthManager m_authMgr;
    @Inject protected ContentStateManager m_contentStateMgr;
    @Inject protected Router m_router;
    @Inject protected SimulcastManager m_simulcastMgr;
    @Inject protected TrackingManager m_trackingMgr;

    protected boolean m_updateRequired;
    protected boolean m_dataSet;
    protected String m_lifeCycleState;
    protected UINav m_uiNav;
    protected UISponsorshipView m_uiSponsorshipView;
    protected SponsorshipViewHandler m_uiSponsorshipViewHandler;
    protected UISwipeBackContainer m_uiContainer;
    protected View m_uiDragBar;
    protected BackRequestedListener m_backRequestedListener;
    protected TouchInterceptHandler m_touchInterceptHandler;

    // Slides the sponsorship view in from nested scroll overscroll of the nav
    protected class UINavScrollingParent implements NestedScrollingParent
    {
        /**
         * Accumulated pull distance in pixels along the active axis. 0 means the panel is fully
         * hidden and the nav is at rest.
         */
        protected int m_currentScroll = 0;

        @Override
        public boolean onStartNestedScroll( View child, View target, int nestedScrollAxes )
        {
            // Every nested scroll is accepted, so this parent always sees the pre-scroll and
            // overscroll deltas.
            return true;
        }

        @Override
        public void onNestedScrollAccepted( View child, View target, int axes ) {}

        @Override
        public void onStopNestedScroll( View target )
        {
            // Decides only when a pull is in progress. Example with winH 1920: a nav translation
            // above 960 completes the full-screen move, while 960 or less bounces back. The offset
            // is then cleared.
            if( m_currentScroll != 0 )
            {
                // 2 is ViewCompat.SCROLL_AXIS_VERTICAL, which getNestedScrollAxes returns on
                // phones.
                if(getNestedScrollAxes() == 2)
                {
                    // Check translation and make a decision to switch to full screen
                    if( m_uiNav.getTranslationY() > winH/2 )
                    {
                        toFullScreenSponsorship( true, false, "y" );
                    }
                    else  // snap back
                    {
                        toFullScreenSponsorship( false, true, "y" );
                    }
                }
                else
                {
                    // Check translation and make a decision to switch to full screen
                    if( m_uiNav.getTranslationX() > winW/2 )
                    {
                        toFullScreenSponsorship( true, false, "x" );
                    }
                    else  // snap back
                    {
                        toFullScreenSponsorship( false, true, "x" );
                    }
                }

                m_currentScroll = 0;
            }


        }

        @Override
        public void onNestedScroll( View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed )
        {
            // ONLY RESPOND TO TOUCH IF ITS SWIPE SENSITIVE
            if( m_uiSponsorshipView.allowToSlide() )
            {
                if( getNestedScrollAxes()==2 )  // handle vertical offset
                {
                    if( dyUnconsumed < 0 )  // check if negative only
                    {
                        m_currentScroll += Math.abs( dyUnconsumed );
                        m_uiSponsorshipView.setTranslationY( -winH + m_currentScroll );
                        m_uiNav.setTranslationY( m_currentScroll );
                        m_uiSponsorshipView.peek( m_currentScroll, 2 );
                    }
                }
                else  // handle horizontal offset
                {
                    if( dxUnconsumed < 0 )  // check if negative only
                    {
                        m_currentScroll += Math.abs( dxUnconsumed );
                        m_uiSponsorshipView.setTranslationX( -winW + m_currentScroll );
                        m_uiNav.setTranslationX( m_currentScroll );
                        m_uiSponsorshipView.peek( m_currentScroll, 1 );
                    }
                }
            }

        }

        @Override
        public void onNestedPreScroll( View target, int dx, int dy, int[] consumed )
        {
            // While the panel is partly pulled, scrolling back toward the content is taken here
            // before the child sees it. Example: offset 30 and dy 50 gives -20, so consumed[1] is
            // 50 - 20 = 30, the offset is clamped to 0, and the child scrolls the remaining 20.
            if( m_currentScroll > 0 )
            {
                if(getNestedScrollAxes() == 2)
                {
                    // If sponsorship view and nav is moving, update translation
                    if( dy > 0 )
                    {
                        // Bounds check
                        m_currentScroll -= dy;

                        if( m_currentScroll < 0 )
                        {
                            consumed[1] = dy + m_currentScroll;
                            m_currentScroll = 0;
                        }
                        else
                        {
                            consumed[1] = dy;
                        }

                        m_uiSponsorshipView.setTranslationY( -winH + m_currentScroll );
                        m_uiNav.setTranslationY( m_currentScroll );
                        m_uiSponsorshipView.peek( m_currentScroll, 2 );
                    }
                }
                else
                {
                    // If sponsorship view and nav is moving, update translation
                    if( dx > 0 )
                    {
                        // Bounds check
                        m_currentScroll -= dx;

                        if( m_currentScroll < 0 )
                        {
                            consumed[0] = dx + m_currentScroll;
                            m_currentScroll = 0;
                        }
                        else
                        {
                            consumed[0] = dx;
                        }

                        m_uiSponsorshipView.setTranslationX( -winW + m_currentScroll );
                        m_uiNav.setTranslationX( m_currentScroll );
                        m_uiSponsorshipView.peek( m_currentScroll, 1 );
                    }
                }
            }
        }

        @Override
        public boolean onNestedFling( View target, float velocityX, float velocityY, boolean consumed )
        {
            // Flings after the child has scrolled are never handled here.
            return false;
        }

        @Override
        public boolean onNestedPreFling( View target, float velocityX, float velocityY )
        {
            // A fling is swallowed while the panel is partly pulled, so the child does not scroll
            // away during the drag. The release is then settled by onStopNestedScroll.
            return m_currentScroll > 0;
        }

        @Override
        public int getNestedScrollAxes()
        {
            // Phones drag vertically and other screen types horizontally. The screen type is
            // checked again on every call rather than cached.
            return AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE) ?
                ViewCompat.SCROLL_AXIS_VERTICAL : ViewCompat.SCROLL_AXIS_HORIZONTAL;
        }
    }
}
