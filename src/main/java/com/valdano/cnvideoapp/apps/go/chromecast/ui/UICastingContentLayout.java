/*
 * Groups a play button and a loading icon into one reusable component loaded from the
 * mix_casting_btn layout. Callers show or hide each view on its own, and a click listener given to
 * the component goes to the play button, not to the component itself.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UICastingContentLayout extends UIComponent
{
    private View m_playBtn;
    private View m_loadingIcon;

    public UICastingContentLayout(Context context)
    {
        super(context);
    }

    public UICastingContentLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UICastingContentLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Caches both child views right after the layout is set; every other method uses these fields,
     * so each depends on init() having run first.
     */
    @Override
    protected void init()
    {
        super.init();
        setContentView(R.layout.mix_casting_btn);
        m_playBtn = findViewById(R.id.playBtn);
        m_loadingIcon = findViewById(R.id.loadingIcon);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        m_playBtn.setOnClickListener(listener);
    }

    public void setPlayBtnVisibility(int visibility)
    {
        m_playBtn.setVisibility(visibility);
    }

    public void setLoadingIconVisibility(int visibility)
    {
        m_loadingIcon.setVisibility(visibility);
    }
}
