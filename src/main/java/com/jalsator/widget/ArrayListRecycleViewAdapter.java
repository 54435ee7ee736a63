/*
 * Backs a RecyclerView adapter with an ArrayList. Both constructors and setData replace null with
 * an empty list, so getItemCount never needs a null check.
 */
package com.jalsator.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter over an ArrayList, with SimpleViewHolder rows. setData replaces the list
 * and redraws.
 */
public abstract class ArrayListRecycleViewAdapter<T> extends RecyclerView.Adapter<SimpleViewHolder>
{
	protected Context m_context;
	protected ArrayList<T> m_items;

	public ArrayListRecycleViewAdapter(Context p_context)
	{
		this(p_context, new ArrayList<T>());
	}

	public ArrayListRecycleViewAdapter(Context p_context, ArrayList<T> p_items)
	{
		m_context = p_context;
		m_items = p_items != null ? p_items : new ArrayList<T>();
	}

	public void setData(ArrayList<T> p_items)
	{
		m_items = p_items != null ? p_items : new ArrayList<T>();
		// The given list itself is kept, not copied, and every row is redrawn because no finer
		// change is known.
		notifyDataSetChanged();
	}

	public T getItem(int p_index)
	{
		return m_items.get(p_index);
	}

	@Override
	public int getItemCount()
	{
		return m_items.size();
	}
}
