/*
 * Builds the header panel of a show page: character and logo images, tune-in text, like and
 * notification toggles, a banner ad and a section selector. setData loads a new show and resets
 * the loaded and showing flags. When the character image finishes loading, either way, the panel
 * marks itself loaded and calls the initialized listener, which UIShow uses to decide when to call
 * show(). show() then loads the ad, fills the selector and starts the details animation, once per
 * show.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.google.dfp.UIBannerAd;
import com.jalsator.delegates.InitializedListener;
import com.jalsator.delegates.OnChangedListener;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.animator.ShowDetailsAnimator;
import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;
import com.valdano.cnvideoapp.apps.go.show.content.details.selector.AbstractUIShowContentSelector;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.shows.data.Show;

public class UIShowDetails extends UIComponent
{
    // ************************************************************************************************************//
    // Constructor: UIComponent
    // ************************************************************************************************************//

    public UIShowDetails(Context context) { super(context, null, 0); }
    public UIShowDetails(Context context, AttributeSet attrs) { super(context, attrs, 0); }

    public UIShowDetails(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    // ************************************************************************************************************//
    // Instance Variables
    // ************************************************************************************************************//

    protected boolean m_hasLoaded;
    /**
     * Set by the owner; while null, image completion only sets the flag.
     */
    protected InitializedListener m_initializedListener;
    protected Show m_show;

    protected ShowDetailsAnimator m_showDetailsAnimator;
    /**
     * Guards show() so the ad load, selector fill and animation run at most once per assigned
     * show.
     */
    protected boolean m_showing;


    // UI Elements

    protected View m_uiActions;
    protected UIBannerAd m_uiAd;
    protected UIRemoteImage m_uiCharactersImage;
    protected View m_uiFooter;
    protected UIShowLikeNotificationToggle m_uiLikeNotificationsToggle;

    protected UIRemoteImage m_uiLogoImage;
    protected AbstractUIShowContentSelector m_uiSelector;
    protected TextView m_uiTuneInTxt;

    // ************************************************************************************************************//
    // Public Methods: Getters/Setters
    // ************************************************************************************************************//


    public void setContentState(ContentState value)
    {
        // Any state other than LIKE, including null, clears the like selection.
        m_uiLikeNotificationsToggle.setLikeSelected(value == ContentState.LIKE);
    }

    public void setNotificationState(boolean value)
    {
        m_uiLikeNotificationsToggle.setNotificationsSelected(value);
    }


    public boolean hasLoaded()
    {
        return m_hasLoaded;
    }


    public void setAd(Ad value)
    {
        m_uiAd.setAd(value);
    }

    public void setData(Show value)
    {
        // Reference comparison: passing the same object again keeps the current images and flags,
        // while an equal but distinct object resets everything. value must not be null.
        if (value != m_show) {
            m_hasLoaded = false;
            m_showing = false;
            m_show = value;

            // The listener set in init on this image is what later sets m_hasLoaded back to true.
            m_uiCharactersImage.setURL(value.imageURL);
            m_uiLogoImage.setURL(value.logoImageURL);

            // The footer is made fully transparent again for each new show.
            m_uiFooter.setAlpha(0.0F);


            m_uiLikeNotificationsToggle.setSelectedColor(value.color);

            m_uiTuneInTxt.setText(value.tunein);

            // Hidden for multi-property shows, visible otherwise.
            if(m_show.isMultiProperty) {
                m_uiLikeNotificationsToggle.setVisibility(GONE);
                // Layout is requested again only on the branch that removes the toggle from
                // layout.
                requestLayout();
            } else {
                m_uiLikeNotificationsToggle.setVisibility(VISIBLE);
            }
        }
    }

    public void setInitializedListener(InitializedListener value)
    {
        m_initializedListener = value;
    }

    public void setLifeCycleState(String value)
    {
        m_uiAd.setLifeCycleState(value);
    }

    public void setLikeOnChangedListener(OnChangedListener value)
    {
        m_uiLikeNotificationsToggle.setOnLikedChangedListener(value);
    }

    public void setNotificationsOnChangedListener(OnChangedListener value)
    {
        m_uiLikeNotificationsToggle.setOnNotificationsChangedListener(value);
    }


    public void setSelectedSection(ShowSection value)
    {
        m_uiSelector.setSelectedSection(value);
    }


    public void setShowContentSelectedHandler(ShowContentSelectedHandler value)
    {
        m_uiSelector.setShowContentSelectedHandler(value);

    }

    // ************************************************************************************************************//
    // Public Methods
    // ************************************************************************************************************//


    public void show()
    {
        // Does nothing before setData or while already showing; setData clears m_showing, so
        // show() runs again for a new show.
        if (m_show != null && !m_showing) {

            m_showing = true;

            m_uiAd.load();
            // The selector receives the show's data here, not in setData.
            m_uiSelector.setData(m_show);

            m_showDetailsAnimator.animate();
        }
    }


    // ************************************************************************************************************//
    // Protected Methods
    // ************************************************************************************************************//


    @Override
    protected void init()
    {
        super.init();

        setContentView(R.layout.show_details);


        // Actions Container

        m_uiActions = findViewById(R.id.actions);
        // Actions, selector and tune-in text start hidden, and the footer starts transparent.
        m_uiActions.setVisibility(GONE);


        // UI Elements

        m_uiAd = (UIBannerAd) findViewById(R.id.adunit);

        m_uiCharactersImage = (UIRemoteImage) findViewById(R.id.charactersImage);

        // Success and failure are handled the same way, so a broken image never blocks the page
        // from appearing.
        m_uiCharactersImage.setImageLoadListener(new UIRemoteImage.ImageLoadListener() {
            @Override
            public void onImageLoadFailed(UIRemoteImage target)
            {
                m_hasLoaded = true;

                if (m_initializedListener != null) m_initializedListener.onInitialized();
            }

            @Override
            public void onImageLoadSucceeded(UIRemoteImage target)
            {
                m_hasLoaded = true;

                if (m_initializedListener != null) m_initializedListener.onInitialized();
            }
        });


        m_uiFooter = findViewById(R.id.footer);
        m_uiFooter.setAlpha(0.0F);


        m_uiLogoImage = (UIRemoteImage) findViewById(R.id.logoImage);

        m_uiLikeNotificationsToggle = (UIShowLikeNotificationToggle) findViewById(R.id.likeToggle);

        m_uiSelector = (AbstractUIShowContentSelector) findViewById(R.id.nav);
        m_uiSelector.setVisibility(View.GONE);

        m_uiTuneInTxt = (TextView) findViewById(R.id.tuneInTxt);
        m_uiTuneInTxt.setVisibility(View.INVISIBLE);


        // Animators

        m_showDetailsAnimator = new ShowDetailsAnimator(this);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the panel, so touches do not pass on to the list drawn
        // behind it.
        return true;
    }
}
