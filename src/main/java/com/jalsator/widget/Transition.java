package com.jalsator.widget;

/**
 * The enter and exit animations (anim resource ids) of a fragment change; 0 means none.
 */
public class Transition
{
	public int enter;
	public int exit;

	public Transition(int p_enter, int p_exit)
	{
		this.enter = p_enter;
		this.exit = p_exit;
	}
}
