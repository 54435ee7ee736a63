/*
 * Shows an advertisement countdown label and a view button over a playing ad. The header row
 * appears only while a positive number of seconds is left, and reset() hides it again.
 */
package com.valdano.cnvideoapp.apps.go.common.video.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIVideoAdBanner extends UIComponent {

    protected TextView m_uiLabelTxt;
    protected View m_uiHeader;
    protected View m_uiViewBtn;

    public UIVideoAdBanner(Context context) {
        this(context, null);
    }

    public UIVideoAdBanner(Context context, AttributeSet iAttrSet) {
        this(context, iAttrSet, 0);
    }

    public UIVideoAdBanner(Context context, AttributeSet iAttrSet, int iDefStyle) {
        super(context, iAttrSet, iDefStyle);
    }

    public void setTimeLeft(double value){
        String preFix = "Advertisement - Your video will begin in ";
        // Negative input is shown as 1. Otherwise the value is rounded: 2.4 gives 2, 1.5 gives 2,
        // and 0.4 gives 0, which hides the header.
        int timeLeft = value < 0 ? 1 : (int)Math.round(value);
        // Singular for 0 and 1, plural from 2 upward.
        String suffix = timeLeft < 2 ? "second" : "seconds";

        String label = preFix + timeLeft + " " + suffix;

        m_uiLabelTxt.setText(label);
        m_uiHeader.setVisibility(timeLeft > 0 ? VISIBLE : GONE);
    }

    public void reset(){
        m_uiHeader.setVisibility(GONE);
    }

    public void setViewOnClickListener(OnClickListener value){
        m_uiViewBtn.setOnClickListener(value);
    }

    @Override
    protected void init(){
        super.init();
        // The layout must be inflated before the lookups. The setters dereference these views, so
        // they depend on init having run.
        setContentView(R.layout.common_video_adbanner);
        m_uiHeader = findViewById(R.id.adHeader);
        m_uiLabelTxt = (TextView)this.findViewById(R.id.labelTxt);
        m_uiViewBtn = findViewById(R.id.viewBtn);
    }


}
