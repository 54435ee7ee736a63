/*
 * Lets a view pick how its RecyclerView layout manager is built from XML attributes and a default
 * style.
 */
package com.jalsator.widget.recyclerView;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

abstract public class AbstractLayoutFactory
{
    abstract public RecyclerView.LayoutManager create(Context p_context, AttributeSet p_attrs, int p_defStyle);
}
