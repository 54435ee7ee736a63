/*
 * Unchecked error the router throws when open or openExternal gets no context.
 */
package com.jalsator.routing;

@SuppressWarnings("javadoc")
public class ContextMissingException extends RuntimeException
{
	private static final long serialVersionUID = -1381427067387547157L;

	public ContextMissingException(String p_message) 
	{
		super(p_message);
	}
}
