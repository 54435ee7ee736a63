package com.jalsator.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Builds a RecyclerView layout manager from a view's XML attributes and default style.
 */
abstract public class AbstractLayoutFactory
{
    abstract public RecyclerView.LayoutManager create(Context p_context, AttributeSet p_attrs, int p_defStyle);
}
