/*
 * Unchecked error the router throws when creating a route's fragment, or running its handler with
 * it, fails.
 */
package com.jalsator.routing;

@SuppressWarnings("javadoc")
public class FragmentCreationException extends RuntimeException
{
	private static final long serialVersionUID = -1381427067387547157L;

	public FragmentCreationException(String p_message) 
	{
		super(p_message);
	}
}
