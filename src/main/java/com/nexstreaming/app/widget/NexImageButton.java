/*
 * An ImageButton whose image is drawn at about half opacity while it is disabled.
 */
package com.nexstreaming.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** The sample's image button; dimmed while disabled. */
public class NexImageButton extends ImageButton {
    public NexImageButton(Context context) {
        super(context);
    }

    public NexImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // 255 is fully opaque and 128 is about half; only the image fades, not the background.
        setImageAlpha(enabled ? 255 : 128);
    }
}
