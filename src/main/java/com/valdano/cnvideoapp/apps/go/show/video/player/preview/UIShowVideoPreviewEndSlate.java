/*
 * Video component for the preview end slate that adds no behaviour of its own. The one-argument
 * constructor calls the base one-argument constructor, while the two-argument form chains to the
 * three-argument one with style 0.
 */
package com.valdano.cnvideoapp.apps.go.show.video.player.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIVideoComponent;

public class UIShowVideoPreviewEndSlate extends UIVideoComponent {
	
	/**
	 * Constructor.
	 */
	public UIShowVideoPreviewEndSlate (Context p_context) {
		super(p_context);
	}
	
	/**
	 * Constructor.
	 */
	public UIShowVideoPreviewEndSlate (Context p_context, AttributeSet p_attrs) {
		this(p_context, p_attrs, 0);
	}
	
	/**
	 * Constructor.
	 */
	public UIShowVideoPreviewEndSlate (Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
}
