/*
 * Shows episode text in two constraint arrangements, maximized and minimized, and animates between
 * them. Each of the four public properties calls update() when set, which copies the text and the
 * duration visibility into the views. In init, both ConstraintSets are cloned from the inflated
 * content layout. toMaximize and toMinimize then apply one of them under a ChangeBounds transition
 * that hides the text views while the bounds move and shows them again when it ends.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.databinding.EpisodeInfoBinding

class CurrentVideoView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: EpisodeInfoBinding = EpisodeInfoBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Each setter stores the value and then calls update(), so setting all four properties
     * refreshes the views four times.
     */
    var season = ""
        set(value) {
            field = value
            update()
        }
    var title = ""
        set(value) {
            field = value
            update()
        }
    var duration = ""
        set(value) {
            field = value
            update()
        }
    /**
     * Starts INVISIBLE, so the duration view stays hidden until a caller sets this.
     */
    var durationVisibility: Int = View.INVISIBLE
        set(value) {
            field = value
            update()
        }
    private val minimizedConstraints = ConstraintSet()
    private val maximizedConstraints = ConstraintSet()

    /**
     * update() fills the views from the empty defaults here. The sets are cloned from
     * binding.content rather than this view, and the transitions apply them there.
     */
    init {
        update()
        createConstraintSets(binding.content)
    }

    /**
     * maximizedConstraints keeps the layout as inflated. minimizedConstraints moves the text
     * container to the top of the parent, pins the image chain to the text guide and packs the
     * text chain vertically.
     */
    private fun createConstraintSets(constraintLayout: ConstraintLayout) {
        maximizedConstraints.clone(constraintLayout)
        minimizedConstraints.clone(constraintLayout)
        minimizedConstraints.clear(R.id.image_chain_view, ConstraintSet.TOP)
        minimizedConstraints.clear(R.id.text_container, ConstraintSet.TOP)
        minimizedConstraints.setHorizontalBias(R.id.image_chain_view, 1f)
        minimizedConstraints.setVisibility(R.id.image_container, View.VISIBLE)
        minimizedConstraints.connect(R.id.text_container, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        minimizedConstraints.connect(R.id.image_chain_view, ConstraintSet.TOP, R.id.text_guide, ConstraintSet.TOP)
        minimizedConstraints.setMargin(R.id.image_chain_view, ConstraintSet.TOP, 0)
        minimizedConstraints.setMargin(R.id.text_container, ConstraintSet.TOP, resources.getDimensionPixelSize(2131166527))
        // The start margin is the difference of two dimension resources.
        minimizedConstraints.setMargin(R.id.text_container, ConstraintSet.START, resources.getDimensionPixelSize(2131166521) - resources.getDimensionPixelSize(2131166485))
        minimizedConstraints.setMargin(R.id.text_guide, ConstraintSet.TOP, resources.getDimensionPixelSize(2131166527))
        minimizedConstraints.setMargin(R.id.text_guide, ConstraintSet.END, resources.getDimensionPixelSize(2131166483))
        minimizedConstraints.setMargin(R.id.date_text, ConstraintSet.TOP, resources.getDimensionPixelSize(2131166527))
        minimizedConstraints.setVerticalChainStyle(R.id.text_container, ConstraintSet.CHAIN_PACKED)
    }

    /**
     * update() runs last because it resets titleText visibility to durationVisibility, overriding
     * the VISIBLE set just above. rightContainer is not shown here.
     */
    private fun showAll() {
        binding.leftContainer.visibility = VISIBLE
        binding.subtitleText.visibility = VISIBLE
        binding.titleText.visibility = VISIBLE
        binding.timeText.visibility = VISIBLE
        binding.infoText.visibility = VISIBLE
        update()

    }

    private fun update() {
        binding.timeText.text = season
        binding.infoText.text = title
        binding.titleText.text = duration
        binding.titleText.visibility = durationVisibility
    }

    /**
     * Also hides rightContainer, which only toMinimize shows again, so it stays invisible after a
     * maximize.
     */
    fun hideAll() {
        binding.leftContainer.visibility = View.INVISIBLE
        binding.rightContainer.visibility = View.INVISIBLE
        binding.subtitleText.visibility = View.INVISIBLE
        binding.titleText.visibility = View.INVISIBLE
        binding.timeText.visibility = View.INVISIBLE
        binding.infoText.visibility = View.INVISIBLE
    }

    /**
     * duration is the ChangeBounds length in milliseconds.
     */
    fun toMaximize(duration: Long) {
        val transition = ChangeBounds()
        transition.duration = duration
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                hideAll()
            }

            override fun onTransitionEnd(transition: Transition) {
                showAll()
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
        // beginDelayedTransition must come before applyTo so the transition records the old bounds
        // and animates to the new ones.
        TransitionManager.beginDelayedTransition(binding.content, transition)
        maximizedConstraints.applyTo(binding.content)
    }

    fun toMinimize(duration: Long) {
        val transition = ChangeBounds()
        transition.duration = duration
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                hideAll()
            }

            override fun onTransitionEnd(transition: Transition) {
                showAll()
                // Set after showAll, which does not touch rightContainer.
                binding.rightContainer.visibility = VISIBLE
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
        TransitionManager.beginDelayedTransition(binding.content, transition)
        minimizedConstraints.applyTo(binding.content)
    }
}
