/*
 * Builds a StaggeredGridLayoutManager from XML attributes, with orientation defaulting to vertical
 * and columns to 2.
 */
package com.jalsator.widget.recyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;

public class StaggeredGridLayoutFactory extends AbstractLayoutFactory
{
    public RecyclerView.LayoutManager create(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        TypedArray typedArray;

        typedArray = p_context.obtainStyledAttributes(p_attrs, R.styleable.StaggeredGridLayoutManagerAttrs, p_defStyle, 0);

        int orientation;
        int columns;

        orientation = typedArray.getInteger(R.styleable.StaggeredGridLayoutManagerAttrs_orientation, OrientationHelper.VERTICAL);
        columns = typedArray.getInteger(R.styleable.StaggeredGridLayoutManagerAttrs_columns, 2);

        // Both values are already copied into locals, so the array can be recycled before the
        // manager is built.
        typedArray.recycle();
        // Span count comes first and orientation second, the reverse of the order they were read
        // in; no Context is passed to this constructor.
        return new StaggeredGridLayoutManager(columns, orientation);
    }
}
