/*
 * Base RecyclerView holder for anchor rows whose root must be a ConstraintLayout. Subclasses
 * supply the mask and background views and the background size. applyConstraints writes that size
 * into a ConstraintSet, and bindData sets the background's side margins and the click handler.
 */
package com.valdano.cnvideoapp.shows.refactor.anchorlinks

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.setMarginAll
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel.Anchorable

abstract class AnchorView(itemView: View,
                 open val onClickListener : (Anchorable) -> Unit) : RecyclerView.ViewHolder(itemView) {
    /**
     * Base side margin, 15 × SCALE px.
     */
    private val margin = (15* SCALE).toInt()

    init {
        // Rows take their width from their content and fill the list's height.
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    open fun bindData(data: Anchorable,position: Int,color : Int){

       val set = ConstraintSet().apply {
            // Casting itemView fails unless the root view is a ConstraintLayout.
            clone(itemView as ConstraintLayout)
            setMargin(anchorBackground.id,ConstraintSet.RIGHT,margin)
            // The first row gets four times the left margin, e.g. 60 px instead of 15 px when
            // SCALE is 1.
            setMargin(anchorBackground.id,ConstraintSet.LEFT,margin*if(position == 0)4 else 1)
        }.applyTo(itemView as ConstraintLayout)

        itemView.setOnClickListener {onClickListener.invoke(data)  }
    }

    protected abstract val anchorMask : View
    protected abstract val anchorBackground : View
    protected abstract val rootBackgroundHeight : Int
    protected abstract val rootBackgroundWidth : Int

    /**
     * Subclasses call this on a set cloned from their root, and then apply that set.
     */
    protected fun ConstraintSet.applyConstraints(){
        constrainHeight(anchorBackground.id,rootBackgroundHeight)
        constrainWidth(anchorBackground.id,rootBackgroundWidth)
        setMarginAll(anchorMask.id,0)
    }
}
