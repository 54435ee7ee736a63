/*
 * Builds a GridLayoutManager from XML attributes, reading orientation and column count from the
 * StaggeredGridLayoutManagerAttrs styleable, with vertical and 2 columns as the defaults.
 */
package com.jalsator.widget.recyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;

public class GridLayoutFactory extends AbstractLayoutFactory
{
    public RecyclerView.LayoutManager create(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        TypedArray typedArray;

        typedArray = p_context.obtainStyledAttributes(p_attrs, R.styleable.StaggeredGridLayoutManagerAttrs, p_defStyle, 0);

        int orientation;
        int columns;

        orientation = typedArray.getInteger(R.styleable.StaggeredGridLayoutManagerAttrs_orientation, OrientationHelper.VERTICAL);
        columns = typedArray.getInteger(R.styleable.StaggeredGridLayoutManagerAttrs_columns, 2);

        // Recycle only after the last read; both values are already held in locals, and the array
        // must not be touched afterwards.
        typedArray.recycle();

        // The final false keeps items in normal, not reversed, order.
        return new GridLayoutManager(p_context, columns, orientation, false);
    }
}
