package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * A named stack of fragments shown in this view. The current entry is shown and the others are
 * hidden; pushing (moving to a higher entry) and popping use the default transitions unless one is
 * given. The host must be a FragmentActivity.
 */
public class UIFragmentStack extends UIComponent
{
	protected static class Entry
	{
		final Fragment fragment;
		final String name;

		Entry(Fragment p_fragment, String p_name)
		{
			fragment = p_fragment;
			name = p_name;
		}
	}

	protected ArrayList<Entry> m_entries;
	protected int m_index = -1;
	protected Transition m_pushTransition = FragmentStackDefaults.noTransition;
	protected Transition m_popTransition = FragmentStackDefaults.noTransition;

	public UIFragmentStack(Context p_context)
	{
		super(p_context);
	}

	public UIFragmentStack(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UIFragmentStack(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	@Override
	protected void init()
	{
		super.init();
		m_entries = new ArrayList<>();
	}

	//--------------------------------------
	// Public API
	//--------------------------------------

	public void defaultPushTransition(Transition p_value)
	{
		m_pushTransition = p_value;
	}

	public void defaultPopTransition(Transition p_value)
	{
		m_popTransition = p_value;
	}

	public int length()
	{
		return m_entries.size();
	}

	public int currentIndex()
	{
		return m_index;
	}

	public Fragment get(int p_index)
	{
		return m_entries.get(p_index).fragment;
	}

	public boolean has(String p_name)
	{
		return firstIndexOf(p_name) != -1;
	}

	public int firstIndexOf(String p_name)
	{
		for(int i = 0; i < m_entries.size(); i++)
		{
			if(m_entries.get(i).name.equals(p_name)) return i;
		}
		return -1;
	}

	/**
	 * Adds the fragment on top of the stack, hidden until it is moved to.
	 */
	public void add(Fragment p_fragment, String p_name)
	{
		m_entries.add(new Entry(p_fragment, p_name));

		FragmentTransaction transaction = fragmentManager().beginTransaction();
		transaction.add(getId(), p_fragment, p_name);
		transaction.hide(p_fragment);
		transaction.commitNowAllowingStateLoss();
	}

	public void to(int p_index)
	{
		to(p_index, p_index >= m_index ? m_pushTransition : m_popTransition);
	}

	/**
	 * Shows the entry at the index and hides the current one.
	 */
	public void to(int p_index, Transition p_transition)
	{
		if(p_index < 0 || p_index >= m_entries.size()) return;

		FragmentTransaction transaction = fragmentManager().beginTransaction();
		transaction.setCustomAnimations(p_transition.enter, p_transition.exit);

		if(m_index >= 0 && m_index < m_entries.size() && m_index != p_index) transaction.hide(get(m_index));
		transaction.show(get(p_index));
		transaction.commitNowAllowingStateLoss();

		m_index = p_index;
	}

	/**
	 * Removes the top entry and shows the one below it (for this stack, remove() pops; it does not
	 * detach the view).
	 */
	@Override
	public UIComponent remove()
	{
		if(!m_entries.isEmpty()) remove(m_entries.size() - 1, m_popTransition);
		return this;
	}

	public void remove(int p_index)
	{
		remove(p_index, m_popTransition);
	}

	/**
	 * Removes the entry at the index. When it was the current one, the new top entry is shown.
	 */
	public void remove(int p_index, Transition p_transition)
	{
		if(p_index < 0 || p_index >= m_entries.size()) return;

		Entry entry = m_entries.remove(p_index);
		boolean wasCurrent = (p_index == m_index);

		FragmentTransaction transaction = fragmentManager().beginTransaction();
		transaction.setCustomAnimations(p_transition.enter, p_transition.exit);
		transaction.remove(entry.fragment);

		if(wasCurrent)
		{
			m_index = m_entries.size() - 1;
			if(m_index >= 0) transaction.show(get(m_index));
		}
		else if(p_index < m_index)
		{
			m_index--;
		}

		transaction.commitNowAllowingStateLoss();
	}

	//--------------------------------------
	// Protected
	//--------------------------------------

	protected FragmentManager fragmentManager()
	{
		return ((FragmentActivity) getContext()).getSupportFragmentManager();
	}
}
