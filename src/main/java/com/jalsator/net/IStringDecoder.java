package com.jalsator.net;

/**
 * Turns a response body into data.
 */
public interface IStringDecoder
{
	Object decode(String p_input) throws Throwable;
}
