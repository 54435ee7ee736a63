package com.jalsator.data;

import java.util.ArrayList;

/**
 * One page of a list: its items and the total count on the server.
 */
public class ListResult<T>
{
	public ArrayList<T> items;
	public int total;
}
