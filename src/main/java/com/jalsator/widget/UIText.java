/*
 * A TextView whose font can be chosen by name, from XML or code, and is looked up through
 * FontRegistry.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsator.text.FontRegistry;
import com.valdano.cnvideoapp.R;

public class UIText extends TextView {

    //--------------------------------------
    // Constructor
    //--------------------------------------

    public UIText(Context p_context)
    {
        this(p_context, null, 0);
    }

    public UIText(Context p_context,
                  AttributeSet p_attrs)
    {
        this(p_context, p_attrs, 0);
    }

    public UIText(Context p_context,
                  AttributeSet p_attrs,
                  int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);

        // Index 0 is read as a font name string, which is null when the attribute is absent.
        TypedArray a = p_context.obtainStyledAttributes(p_attrs,
                R.styleable.UITextAttrs,
                p_defStyle,
                0);

        setTypeFace(a.getString(0));

        a.recycle();
    }

    //--------------------------------------
    // Public API
    //--------------------------------------

    public void setTypeFace(String p_value) {
        // fonts are not loaded in the layout editor
        if (!isInEditMode()) {
            Typeface typeface = FontRegistry.get(getContext(), p_value);
            // When no typeface is found, the current one stays unchanged.
            if (typeface != null) {
                // This is TextView's setTypeface, which differs from setTypeFace only by letter
                // case.
                setTypeface(typeface);
            }
        }
    }
}
