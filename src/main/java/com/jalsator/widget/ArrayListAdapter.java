package com.jalsator.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list adapter over an ArrayList. Subclasses build the views in getView.
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter
{
	protected Context m_context;
	protected int m_resource;
	protected ArrayList<T> m_items;
	protected boolean m_notifyOnChange = true;

	public ArrayListAdapter(Context p_context, ArrayList<T> p_items)
	{
		this(p_context, 0, p_items);
	}

	/**
	 * p_resource is a layout a subclass may inflate for each row; 0 for none.
	 */
	public ArrayListAdapter(Context p_context, int p_resource, ArrayList<T> p_items)
	{
		m_context = p_context;
		m_resource = p_resource;
		m_items = p_items != null ? p_items : new ArrayList<T>();
	}

	/**
	 * Whether add and clear tell the observers at once (as in ArrayAdapter); notifyDataSetChanged
	 * turns it back on.
	 */
	public void setNotifyOnChange(boolean p_value)
	{
		m_notifyOnChange = p_value;
	}

	public void add(T p_item)
	{
		m_items.add(p_item);
		if (m_notifyOnChange) notifyDataSetChanged();
	}

	public void clear()
	{
		m_items.clear();
		if (m_notifyOnChange) notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		m_notifyOnChange = true;
	}

	public ArrayList<T> getItems()
	{
		return m_items;
	}

	@Override
	public int getCount()
	{
		return m_items.size();
	}

	@Override
	public Object getItem(int p_index)
	{
		return m_items.get(p_index);
	}

	@Override
	public long getItemId(int p_index)
	{
		return p_index;
	}

	@Override
	public abstract View getView(int p_index, View p_existingView, ViewGroup p_parent);
}
