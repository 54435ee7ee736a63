/*
 * Video ad variant that enables clicks on the ad view.
 */
package com.valdano.cnvideoapp.apps.go.common.video.ads;

import android.content.Context;

public class UIVideoAdClickable extends UIVideoAd {

    public UIVideoAdClickable(Context ctx){
        super(ctx);
    }

    @Override
    protected void init(){
        // Set before super.init, which reads it.
        m_isClickable = true;
        super.init();
    }

}
