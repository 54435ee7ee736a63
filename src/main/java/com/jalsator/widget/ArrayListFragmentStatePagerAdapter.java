package com.jalsator.widget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * A fragment pager adapter with one page per item of an ArrayList. Subclasses build the pages in
 * getItem.
 */
public abstract class ArrayListFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter
{
	protected ArrayList<T> m_items;

	public ArrayListFragmentStatePagerAdapter(FragmentManager p_fragmentManager, ArrayList<T> p_items)
	{
		super(p_fragmentManager);
		m_items = p_items != null ? p_items : new ArrayList<T>();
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
}
