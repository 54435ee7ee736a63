/*
 * A compact list cell for a short video that shows a remote image with a loading spinner, a title,
 * a set label for multi-property videos and a watch-progress bar. init inflates the layout and
 * finds the views, and setData then fills them from a Video. Tapping anywhere on the cell opens
 * the stored video's route through the injected Router.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.valdano.cnvideoapp.video.data.Video;

public class UIShortListItem extends UIComponent
{
    protected Video m_data;

    protected TextView m_uiEpisodeTxt;
    protected UIRemoteImage m_uiImage;
    protected UILoadingAnimation m_uiLoader;
    protected TextView m_uiTitleTxt;

    private ProgressBar m_uiProgressBar;
    
    @Inject protected Router m_router;
    
    public UIShortListItem(Context p_context)
    {
        super(p_context, null, 0);
    }

    public UIShortListItem(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }

    public UIShortListItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    public Video getData()
    {
        return m_data;
    }

    /**
     * Unlike a same-instance check, this refreshes every view on every call, and p_value must not
     * be null because its fields are read directly.
     */
    public void setData(Video p_value)
    {
        m_data = p_value;
        
        m_uiImage.setURL(p_value.imageURL);
        m_uiTitleTxt.setText(p_value.title);
        
        // For other set types the label is left as it was, either the layout's text or an earlier
        // video's set title.
        if(p_value.setType == SetType.MULTI_PROPERTY)
        {
            m_uiEpisodeTxt.setText(p_value.setTitle.toUpperCase());
        }

        // The bar's max is 100, so a progress of 25 shows a quarter full. Zero or less hides the
        // bar and resets it for reuse.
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
    }
    @Override
    protected void init()
    {
        super.init();

        setContentView(R.layout.show_short_list_item);

        m_uiImage = (UIRemoteImage)findViewById(R.id.image);
        // The listener reads m_uiLoader only when an image load fires, after the field is assigned
        // below.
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
        
        m_uiTitleTxt = (TextView) findViewById(R.id.titleTxt);
        m_uiEpisodeTxt = (TextView) findViewById(R.id.episodeTxt);
        m_uiProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        Drawable drawable = getResources().getDrawable(R.drawable.custom_progressbar);
        m_uiProgressBar.setProgressDrawable(drawable);
        m_uiProgressBar.setProgress(0);
        m_uiProgressBar.setMax(100);
        m_uiProgressBar.setVisibility(View.GONE);
        
        // The click listener covers the whole component and reads m_data at click time, so setData
        // must have run before any tap.
        setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                m_router.open("shows/" + m_data.collectionID + "/videos/" + m_data.ID);
            }
        });
    }
}
