/*
 * A list cell for one video that shows a set or episode label, a remote image with a loading
 * spinner, a title, a watch-progress bar, an optional banner flag, and either a play icon or a
 * lock icon with a preview button. init inflates the layout and finds every view, so setData,
 * setAuthenticated and drawAuthState rely on it having run first. setData fills the views from a
 * Video and ends by calling drawAuthState, which setAuthenticated also calls on its own. Taps on
 * the image or the preview button open the video's route through the injected Router.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsator.routing.Router;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.UILoadingAnimation;
import com.valdano.cnvideoapp.video.constants.SetType;
import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.tve.AuthManager;

public class UIEpisodeVideoItem extends UIComponent
{
    protected Video m_data;
    protected boolean m_featured;

    protected TextView m_uiEpisodeTxt;
    protected View m_uiFlag;
    protected TextView m_uiFlagTxt;
    protected UIRemoteImage m_uiImage;
    protected UILoadingAnimation m_uiLoader;
    protected View m_uiPlayIcon;
    protected UIEpisodePreviewButton m_uiPreviewBtn;
    protected View m_uiAuthIcon;
    protected TextView m_uiTitleTxt;
    private ProgressBar m_uiProgressBar;

    
    /**
     * Auth flag supplied by the caller and read only by drawAuthState. It is false unless the
     * two-argument context constructor or setAuthenticated sets it.
     */
    protected boolean m_authenticated;

    @Inject protected AuthManager m_authMgr;
    @Inject protected Router m_router;
    
    public UIEpisodeVideoItem(Context p_context, boolean p_authenticated)
    {
        super(p_context, null, 0);

        m_authenticated = p_authenticated;
    }

    public UIEpisodeVideoItem(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }

    public UIEpisodeVideoItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    /**
     * Redraws only on an actual change. While no video is set, drawAuthState does nothing, and
     * setData applies the stored flag later.
     */
    public void setAuthenticated(boolean p_value)
    {
        if(p_value != m_authenticated)
        {
            m_authenticated = p_value;

            drawAuthState();
        }
    }

    public Video getData()
    {
        return m_data;
    }

    /**
     * The identity check skips all work when the same Video instance is passed again, so changes
     * made to that object in place are not redrawn.
     */
    public void setData(Video p_value, boolean p_featured)
    {
        if(p_value != m_data)
        {
            // set data
            
            m_data = p_value;

            // set episode text
            
            m_uiEpisodeTxt.setVisibility(View.VISIBLE);

            // Picks the label. A multi-property movie with an empty setID hides it. Any other
            // multi-property video shows the upper-cased setTitle. A single-set movie shows
            // "MOVIE". Otherwise, for example with setID "2" and episodeNumber 5, it shows "SEASON
            // 2 | EP - 5".
            if(p_value.setType == SetType.MULTI_PROPERTY)
            {
                if(p_value.contentType == VideoContentType.MOVIE)
                {
                    if(p_value.setID.equals(""))
                    {
                        // This is the only place the episode text is hidden; it is made visible
                        // again above for every new video.
                        m_uiEpisodeTxt.setVisibility(View.GONE);
                    }
                    else
                    {
                        m_uiEpisodeTxt.setText(p_value.setTitle.toUpperCase());
                    }
                }
                else
                {
                    m_uiEpisodeTxt.setText(p_value.setTitle.toUpperCase());
                }
            }
            else
            {
                if(p_value.contentType == VideoContentType.MOVIE)
                {
                    m_uiEpisodeTxt.setText("MOVIE");
                }
                else
                {
                    m_uiEpisodeTxt.setText("SEASON " + p_value.setID + " | EP - " + p_value.episodeNumber);
                }
            }
            
            // set image
            
            m_uiImage.setURL(p_value.imageURL);
            
            // set title

            m_uiTitleTxt.setText(p_value.title);

            // The bar's max is 100 from init, so a progress of 40 fills 40 percent. Zero or less
            // hides the bar and resets it, so a reused cell does not keep the previous video's
            // value.
            if(p_value.progress > 0)
            {
                m_uiProgressBar.setVisibility(View.VISIBLE);
                m_uiProgressBar.setProgress(p_value.progress);
            }
            else
            {
                m_uiProgressBar.setVisibility(View.GONE);
                m_uiProgressBar.setProgress(0);
            }

            // draw auth state

            drawAuthState();
        }
    }

    /**
     * Only the preview button takes the theme colour.
     */
    public void setThemeColor(int p_value)
    {
        m_uiPreviewBtn.setThemeColor(p_value);
    }

    /**
     * The icons show a lock and the preview button only when the video requires auth and
     * m_authenticated is false; in every other case the play icon shows. The banner flag shows
     * whenever bannerText is non-empty.
     */
    protected void drawAuthState()
    {
        if(m_data != null)
        {
            if(m_data.requiresAuth && !m_authenticated)
            {
                m_uiAuthIcon.setVisibility(View.VISIBLE);
                m_uiPlayIcon.setVisibility(View.GONE);
                m_uiPreviewBtn.setVisibility(View.VISIBLE);

            }
            else
            {
                m_uiAuthIcon.setVisibility(View.GONE);
                m_uiPlayIcon.setVisibility(View.VISIBLE);
                m_uiPreviewBtn.setVisibility(View.GONE);
            }
            
            if(!TextUtils.isEmpty(m_data.bannerText))
            {
                m_uiFlag.setVisibility(View.VISIBLE);
                m_uiFlagTxt.setText(m_data.bannerText.toUpperCase());
            }
            else
            {
                m_uiFlag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void init()
    {
        super.init();

        setContentView(R.layout.show_episode_list_video_item);

        m_uiEpisodeTxt = (TextView)findViewById(R.id.episodeTxt);
        m_uiFlag = findViewById(R.id.flag);
        m_uiFlagTxt = (TextView)findViewById(R.id.flagTxt);
        m_uiImage = (UIRemoteImage)findViewById(R.id.image);
        // The callbacks read m_uiLoader when they fire, not when they are registered, so assigning
        // it a few lines below works because no URL is loaded during init.
        m_uiImage.setImageLoadListener(new UIRemoteImage.IImageLoadListener()
        {
            @Override
            public void onImageLoadFailed(UIRemoteImage p_target)
            {
                m_uiLoader.setVisibility(View.GONE);
            }
            
            @Override
            public void onImageLoadStarted(UIRemoteImage p_target)
            {
                m_uiLoader.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onImageLoadSucceeded(UIRemoteImage p_target)
            {   
                m_uiLoader.setVisibility(View.GONE);
            }
        });
        m_uiLoader = (UILoadingAnimation)findViewById(R.id.loader);
        m_uiPlayIcon = findViewById(R.id.playIcon);
        m_uiPreviewBtn = (UIEpisodePreviewButton)findViewById(R.id.previewBtn);
        m_uiAuthIcon = findViewById(R.id.authIcon);
        m_uiTitleTxt = (TextView) findViewById(R.id.titleTxt);
        m_uiProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Progress starts hidden until setData sees a positive value.
        Drawable drawable = getResources().getDrawable(R.drawable.custom_progressbar);
        m_uiProgressBar.setProgressDrawable(drawable);
        m_uiProgressBar.setMax(100);
        m_uiProgressBar.setVisibility(View.GONE);
        m_uiImage.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                onVideoClicked(v);
            }
        });
        
        m_uiPreviewBtn.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                onPreviewClicked(v);
            }
        });
    }
    
    protected void onPreviewClicked(View v)
    {
        m_router.open("shows/" + m_data.collectionID + "/videos/" + m_data.ID);
    }

    /**
     * Uses the auth manager's state at click time rather than m_authenticated. A locked video goes
     * through onPreviewClicked, so a subclass override of that method changes only the locked
     * path.
     */
    protected void onVideoClicked(View v)
    {
        if(m_data.requiresAuth && !m_authMgr.isAuthenticated())
        {
            onPreviewClicked(v);
        }
        else
        {
            m_router.open("shows/" + m_data.collectionID + "/videos/" + m_data.ID);
        }
    }
}
