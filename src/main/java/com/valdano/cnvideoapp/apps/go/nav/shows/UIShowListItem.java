/*
 * A tile in the shows list that shows a show's character image, uppercase short title and
 * background color, an optional animated featured indicator, and a like-state animation once its
 * image is ready. setData stores the show and a caller-owned ShowState. It then either starts an
 * image load or, if the same image is already shown, calls onImageLoaded at once. The image
 * listener set in init calls onImageLoaded when a load ends. onImageLoaded compares the state with
 * the show's liked flag, drives ShowListItemAnimator and writes the result back into the shared
 * ShowState, so the caller sees it. Tapping the tile tracks the click and routes to the show.
 */
package com.valdano.cnvideoapp.apps.go.nav.shows;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.routing.Router;
import com.jalsator.sound.SoundManager;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.NavShowClickedTrack;
import com.valdano.cnvideoapp.apps.go.nav.shows.animator.ShowListItemAnimator;
import com.valdano.cnvideoapp.shows.data.Show;

public class UIShowListItem extends UIComponent
{

    /**
     * Padding location Enum construct
     */
    public enum PaddingLocation
    {
        TOP,
        BOTTOM,
        RIGHT,
        LEFT,
        NONE
    }


    // ----------------------------------------------------------------------
    //
    // Properties
    //
    // ----------------------------------------------------------------------

    /**
     * Top and bottom paddings to apply to this view
     */
    protected final float VERTICAL_PADDING = ViewUtil.getDimenAsFloat(R.dimen.nav_padding_top, this.getContext());


    /**
     * Left and right paddings to apply to this view
     */
    protected final float HORIZONTAL_PADDING = ViewUtil.convertDpToPixels(getContext(), 10);


    /**
     * The data
     */
    protected Show m_data;


    /**
     * The state
     */
    protected ShowState m_showState;


    /**
     * The animator
     */
    protected ShowListItemAnimator m_animator;


    /**
     * Image
     */
    protected UIRemoteImage m_uiImage;


    /**
     * Loading
     */
    protected View m_uiImageLoader;


    /**
     * Overlay
     */
    protected View m_uiImageOverlay;


    /**
     * Label
     */
    protected TextView m_uiLabelTxt;


    /**
     * Featured indicator
     */
    protected ImageView m_featuredIndicator;


    /**
     * The animation drawable for the featured indicator
     */
    protected AnimationDrawable m_featuredAnimatedDots;



    /**
     * Sound manager
     */
    @Inject protected SoundManager m_soundManager;


    /**
     * Tracking Manager
     */
    @Inject protected TrackingManager m_trackingMgr;

    /**
     * Router
     */
    @Inject protected Router m_router;



    // ----------------------------------------------------------------------
    //
    // Constructor
    //
    // ----------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param  p_context
     * @param  p_attrs
     */
    public UIShowListItem(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }

    /**
     * Constructor
     *
     * @param  p_context
     * @param  p_attrs
     * @param  p_defStyle
     */
    public UIShowListItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }


    /**
     * Constructor
     *
     * @param  p_context
     * @param  p_location
     */
    public UIShowListItem(Context p_context, PaddingLocation p_location)
    {
        // applyPadding reads the padding fields, whose initializers run only after super returns,
        // so they are set by this point.
        super(p_context, null, 0);
        this.applyPadding(p_location);
    }



    // ----------------------------------------------------------------------
    //
    // Public Interface
    //
    // ----------------------------------------------------------------------


    /**
     * Set the data
     */
    public void setData(Show p_data, int p_color, ShowState p_showState)
    {
        // Without forceRefresh, passing the same Show reference again does nothing.
        this.setData(p_data, p_color, p_showState, false);
    }

    public void setData(Show p_data, int p_color, ShowState p_showState, boolean forceRefresh)
    {
        // forceRefresh skips the reference check, so an item holding the same Show is redrawn
        // anyway.
        if (p_data != this.m_data || forceRefresh)
        {
            // An animation is pending when the state has never seen a loaded image, or when its
            // recorded like differs from the show's. For example, loaded=true and liked=false with
            // a show liked=true needs one. p_showState is kept by reference, and onImageLoaded
            // later writes into it.
            boolean needsToAnimate = !p_showState.loaded || p_showState.liked != p_data.liked;
            this.m_data            = p_data;
            this.m_showState       = p_showState;

            // The overlay is shown only while an animation is pending.
            if (!needsToAnimate)
            {
                this.m_uiImageOverlay.setVisibility(View.GONE);
            }
            else
            {
                this.m_uiImageOverlay.setVisibility(View.VISIBLE);
                this.m_uiImageOverlay.setVisibility(View.VISIBLE);
            }

            this.m_uiImage.setBackgroundColor(p_color);
            this.m_uiLabelTxt.setText(p_data.shortTitle.toUpperCase());

            // The indicator is reset first, so a reused item that was featured does not keep
            // showing or animating its dots.
            this.m_featuredIndicator.setVisibility(View.INVISIBLE);
            if (this.m_featuredAnimatedDots.isRunning())
            {
                this.m_featuredAnimatedDots.stop();
            }
            if (p_data.displayFeaturedIcon)
            {
                this.m_featuredIndicator.setVisibility(View.VISIBLE);

                // Generate random time for the dots to appear so they dont appear all at the same time.
                int randomMiliSecs = (int)(Math.random() * 2000) + 1;
                // The delay is 1 to 2000 ms, because Math.random()*2000 truncates to 0..1999
                // before the +1.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIShowListItem.this.m_featuredAnimatedDots.start();
                    }
                }, randomMiliSecs);
            }

            // A new load starts when no URL is set yet, or when a non-null character URL differs,
            // ignoring case. The animator is cancelled first because the old image is being
            // replaced, and the load listener calls onImageLoaded when the load ends.
            if (this.m_uiImage.getURL() == null ||
                (p_data.characterImageURL != null &&
                 !this.m_uiImage.getURL().equalsIgnoreCase(p_data.characterImageURL)))
            {
                this.m_animator.cancel();
                this.m_uiImage.setURL(p_data.characterImageURL);

            }
            else
            {
                // The same image is already shown, so no load event will fire and onImageLoaded is
                // called directly. With a null character URL and an existing image URL, nothing
                // happens.
                if (p_data.characterImageURL != null)
                {
                    this.onImageLoaded();
                }
            }
        }
    }


    /**
     * Apply a padding to the view
     *
     * @param PaddingLocation p_location
     * @details applies a padding to the specified location of the view
     */
    public void applyPadding(PaddingLocation p_location)
    {
        // Each case adds to the current padding, so calling this twice doubles the extra space;
        // the float sizes are truncated to whole pixels.
        switch (p_location)
        {
            case TOP:
                this.setPadding(this.getPaddingLeft(),
                                this.getPaddingTop() + (int)this.VERTICAL_PADDING,
                                this.getPaddingRight(),
                                this.getPaddingBottom());
                break;

            case LEFT:
                this.setPadding(this.getPaddingLeft() + (int)this.HORIZONTAL_PADDING,
                                this.getPaddingTop(),
                                this.getPaddingRight(),
                                this.getPaddingBottom());
                break;

            case BOTTOM:
                this.setPadding(this.getPaddingLeft(),
                                this.getPaddingTop(),
                                this.getPaddingRight(),
                                this.getPaddingBottom() + (int)this.VERTICAL_PADDING);
                break;

            case RIGHT:
                this.setPadding(this.getPaddingLeft(),
                                this.getPaddingTop(),
                                this.getPaddingRight() + (int)this.HORIZONTAL_PADDING,
                                this.getPaddingBottom());
                break;

            // NONE splits the horizontal amount between left and right; for example, 21 px gives
            // 10.5, truncated to 10 px on each side.
            case NONE:
                this.setPadding(this.getPaddingLeft() + (int)(this.HORIZONTAL_PADDING/2),
                                this.getPaddingTop(),
                                this.getPaddingRight() + (int)(this.HORIZONTAL_PADDING/2),
                                this.getPaddingBottom());

        }
    }


    // ----------------------------------------------------------------------
    //
    // Protected Interface
    //
    // ----------------------------------------------------------------------

    /**
     * Init
     */
    @Override
    protected void init()
    {
        super.init();

        this.setContentView(R.layout.nav_show_item);

        this.m_uiImage = (UIRemoteImage)this.findViewById(R.id.image);
        // Both success and failure end in onImageLoaded, so the like animation and the loaded flag
        // advance even when the image cannot be fetched.
        this.m_uiImage.setImageLoadListener(new UIRemoteImage.ImageLoadListener()
        {
            @Override
            public void onImageLoadFailed(UIRemoteImage p_target)
            {
                UIShowListItem.this.onImageLoaded();
                UIShowListItem.this.m_uiImageLoader.setVisibility(View.GONE);
            }


            @Override
            public void onImageLoadStarted(UIRemoteImage p_target)
            {
                UIShowListItem.this.m_uiImageLoader.setVisibility(View.VISIBLE);
            }


            @Override
            public void onImageLoadSucceeded(UIRemoteImage p_target)
            {

                UIShowListItem.this.onImageLoaded();
                UIShowListItem.this.m_uiImageLoader.setVisibility(View.GONE);
            }
        });

        this.m_uiImageLoader  = this.findViewById(R.id.imageLoader);
        this.m_uiImageOverlay = this.findViewById(R.id.imageOverlay);
        this.m_uiLabelTxt     = (TextView)this.findViewById(R.id.labelTxt);
        // Any Throwable from tracking or routing, such as one from a null m_data, is caught and
        // dropped, so a tap never throws.
        this.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    UIShowListItem.this.m_trackingMgr.track(new NavShowClickedTrack(UIShowListItem.this.m_data));
                    // The route is shows/ followed by the show's ID, for example shows/7.
                    UIShowListItem.this.m_router.open("shows/" + UIShowListItem.this.m_data.ID);
                }
                catch (Throwable e)
                {
                }
            }
        });
        this.m_animator = new ShowListItemAnimator(this);

        this.m_featuredIndicator = (ImageView)findViewById(R.id.featuredIndicator);
        // The indicator's background in nav_show_item must be an AnimationDrawable, or this cast
        // throws.
        this.m_featuredAnimatedDots = (AnimationDrawable)m_featuredIndicator.getBackground();
        this.m_featuredIndicator.setVisibility(View.INVISIBLE);

        // The injected sound manager is handed to the animator.
        this.m_animator.setSoundManager(this.m_soundManager);
    }



    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Stops any running like animation once the tile leaves the window.
        this.m_animator.cancel();
    }


    /**
     * On image loaded
     */
    public void onImageLoaded()
    {
        // Animates only on the first load for this state, or when the like flag changed since it
        // was recorded. liked is synced before animating, so a repeat call with the same data
        // plays nothing, and loaded is set in every case. setData must have run first, since both
        // m_showState and m_data are read here.
        if (!this.m_showState.loaded || this.m_showState.liked != this.m_data.liked)
        {
            this.m_showState.liked = this.m_data.liked;
            this.m_animator.animate(this.m_data.liked);
        }

        this.m_showState.loaded = true;
    }



}
