/*
 * Adapts the untyped Leanback Presenter API to typed card views. Subclasses create a card view of
 * type T and bind a model of type M to it, and this base casts the item and holder view for them.
 */
package com.valdano.cnvideoapp.tv.base

import android.content.Context
import android.view.ViewGroup

import androidx.leanback.widget.BaseCardView
import androidx.leanback.widget.Presenter

abstract class BaseCardViewPresenter<T : BaseCardView, in M>(val context: Context) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = onCreateView()
        return Presenter.ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        // M and T are erased at runtime, so these casts are not checked against them at this
        // point.
        onBindViewHolder (item as M, viewHolder.view as T)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        onUnbindViewHolder(viewHolder.view as T)
    }

    protected abstract fun onCreateView(): T

    abstract fun onBindViewHolder(show: M, showView: T)

    fun onUnbindViewHolder(showView: T) {

    }
}
