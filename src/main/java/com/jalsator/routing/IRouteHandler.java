package com.jalsator.routing;

/**
 * Runs a route with its parameters: a Bundle, or the Fragment the route created.
 */
public interface IRouteHandler
{
	void run(Object p_params);
}
