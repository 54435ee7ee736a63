package com.jalsator.ioc;

import android.content.Context;

import com.jalsator.utils.DependencyUtil;

/**
 * A plain object whose members are injected when it is built.
 */
public class Actor
{
	public Actor(Context p_context)
	{
		DependencyUtil.inject(p_context, this);
	}
}
