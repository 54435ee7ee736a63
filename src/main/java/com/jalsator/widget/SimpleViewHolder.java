package com.jalsator.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView holder that only holds its view; adapters bind through holder.itemView.
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder
{
	public SimpleViewHolder(View p_view)
	{
		super(p_view);
	}
}
