package com.valdano.cnvideoapp.apps.go.chromecast.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.mediarouter.app.MediaRouteButton;

/**
 * The older app's cast button: the Cast SDK's media route button, whose route selector
 * CastButtonFactory sets and ChromecastUtil reads to decide whether it shows.
 */
public class CustomMediaRouteButton extends MediaRouteButton
{
    public CustomMediaRouteButton(Context p_context) { super(p_context); }
    public CustomMediaRouteButton(Context p_context, AttributeSet p_attrs) { super(p_context, p_attrs); }
    public CustomMediaRouteButton(Context p_context, AttributeSet p_attrs, int p_defStyle) { super(p_context, p_attrs, p_defStyle); }
}
