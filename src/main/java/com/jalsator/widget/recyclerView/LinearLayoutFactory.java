/*
 * Builds a LinearLayoutManager from XML attributes, reading orientation (default vertical) and
 * reverse layout (default false) from the LinearLayoutManagerAttrs styleable.
 */
package com.jalsator.widget.recyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;

public class LinearLayoutFactory extends AbstractLayoutFactory
{
    public RecyclerView.LayoutManager create(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        TypedArray typedArray;

        // p_defStyle supplies values for attributes missing from the XML, and the trailing 0 means
        // no fallback style resource is used.
        typedArray = p_context.obtainStyledAttributes(p_attrs, R.styleable.LinearLayoutManagerAttrs, p_defStyle, 0);

        int orientation;
        boolean reverseLayout;

        orientation = typedArray.getInteger(R.styleable.LinearLayoutManagerAttrs_orientation, OrientationHelper.VERTICAL);
        reverseLayout = typedArray.getBoolean(R.styleable.LinearLayoutManagerAttrs_reverseLayout, false);

        // Recycle after both reads; the array must not be used past this point.
        typedArray.recycle();

        return new LinearLayoutManager(p_context, orientation, reverseLayout);
    }
}
