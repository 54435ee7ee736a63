/*
 * A RecyclerView that shows the tile list held by a VideoPlayerViewModel scoped to the hosting
 * activity. The init block observes the model's list paired with a scroll direction. From that
 * direction it picks an item animator and a refresh flag, then hands the tiles to the adapter.
 * When the adapter is done, it scrolls to the top and reports whether the show home is active.
 * setAdapter must run before the observer handles a list, since the adapter field is lateinit.
 * Most other public methods forward to the view model.
 */
package com.valdano.cnvideoapp.shows.refactor

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.model.Show
import app.model.Tile
import com.valdano.cnvideoapp.shows.refactor.anim.SlideInLeftAnimator
import com.valdano.cnvideoapp.shows.refactor.anim.SlideInUpAnimator
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import com.valdano.cnvideoapp.top.NavigationTarget
import jp.wasabeef.recyclerview.animators.BaseItemAnimator
import kotlinx.coroutines.runBlocking

class ShowVideoList @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
	
	/**
	 * The cast requires a FragmentActivity context; any other context throws ClassCastException
	 * when the view is constructed.
	 */
	private val viewModel: VideoPlayerViewModel = ViewModelProvider(context as FragmentActivity).get(
		VideoPlayerViewModel::class.java)
	
	private lateinit var adapter: ShowListAdapter2
	
	var onListUpdated: ((Boolean) -> Unit)? = null
	var toMinimized: (() -> Unit)? = null
	
	private var state: VideoPlayerViewModel.ActiveState = VideoPlayerViewModel.ActiveState.INACTIVE
	
	private val defaultAnimator = DefaultItemAnimator()
	private var forwardAnimator: BaseItemAnimator = SlideInUpAnimator()
	
	init {
		viewModel.list.observe(context as LifecycleOwner, Observer { (list, orientation) ->
			if (state == VideoPlayerViewModel.ActiveState.INACTIVE) return@Observer
			
			when (orientation as ScrollDirection) {
				ScrollDirection.FORWARD -> {
					// forceRefresh is a flag shared through ShowListAdapter2, raised before
					// setList and cleared again in its completion callback.
					ShowListAdapter2.forceRefresh = true
					itemAnimator = forwardAnimator
				}
				ScrollDirection.BACKWARD -> {
					ShowListAdapter2.forceRefresh = true
					itemAnimator = SlideInLeftAnimator()
				}
				ScrollDirection.NONE -> {
					ShowListAdapter2.forceRefresh = false
					itemAnimator = defaultAnimator
				}
			}
			@Suppress("UNCHECKED_CAST")
			adapter.setList(list as List<Tile>) {
				ShowListAdapter2.forceRefresh = false
				if (orientation != ScrollDirection.NONE) {
					smoothScrollToPosition(0)
				}
				viewModel.isShowHome {
					onListUpdated?.invoke(it)
				}
			}
		})
	}
	
	fun dispose() {
		// Clearing the animator first keeps the emptying of the list below from being animated.
		itemAnimator = null
		adapter.setList(emptyList()) { /* empty */ }
	}
	
	fun focusItem() {
		// indexOfFirst gives -1 when no tile has focus, and in that case nothing scrolls and
		// toMinimized is not called.
		val focusedItem: Int = adapter.currentList.indexOfFirst { it.focus }
		
		if (focusedItem >= 0) {
			smoothScrollToPosition(focusedItem)
			toMinimized?.invoke()
		}
		
	}
	
	@Throws(InterruptedException::class)
	fun handleBack(): Boolean {
		// runBlocking blocks the calling thread until the view model's handleBack returns.
		return runBlocking { viewModel.handleBack() }
	}
	
	fun isShowHome(): Boolean {
		return viewModel.isShowHome()
	}
	
	fun refreshList() {
		viewModel.refreshList()
	}
	
	fun setAdapter(adapter: ShowListAdapter2) {
		super.setAdapter(adapter)
		// The typed reference lets setList and currentList be used without casting the base
		// adapter.
		this.adapter = adapter
	}
	
	fun setCurrentShow(show: Show, completed: () -> Unit) = viewModel.setCurrentShow(show, completed)
	
	fun setForwardAnimator(animator: BaseItemAnimator) {
		// Only FORWARD updates use this animator; BACKWARD always builds a new
		// SlideInLeftAnimator.
		this.forwardAnimator = animator
	}
	
	fun setState(state: VideoPlayerViewModel.ActiveState) {
		this.state = state
	}
	
	fun setVideoList(url: String, deepLink: NavigationTarget?) {
		viewModel.setVideoList(url, deepLink)
	}
	
	enum class ScrollDirection {
		FORWARD,
		BACKWARD,
		NONE,
	}
	
}
