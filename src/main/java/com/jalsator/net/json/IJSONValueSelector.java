package com.jalsator.net.json;

/**
 * Picks the value that applies here out of a JSON value that may hold several variants.
 */
public interface IJSONValueSelector
{
	Object get(Object p_value);
}
