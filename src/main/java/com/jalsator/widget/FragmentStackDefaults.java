package com.jalsator.widget;

/**
 * Shared values for UIFragmentStack.
 */
public class FragmentStackDefaults
{
	public static final Transition noTransition = new Transition(0, 0);
}
