/*
 * Unchecked error thrown when no mapped route pattern matches a URL.
 */
package com.jalsator.routing;

@SuppressWarnings("javadoc")
public class RouteMissingException extends RuntimeException
{
	private static final long serialVersionUID = -2278644339983544651L;

	public RouteMissingException(String p_message) 
	{
		super(p_message);
	}
}
