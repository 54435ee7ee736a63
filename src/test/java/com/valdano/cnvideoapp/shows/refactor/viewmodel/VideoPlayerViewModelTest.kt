/*
 * Walks one VideoPlayerViewModel through scrolls, a tap and a back press. After each step it
 * checks playerSize in state and the transition emitted by uiState. Each step starts from the size
 * the step before left.
 */
package com.valdano.cnvideoapp.shows.refactor.viewmodel

import android.app.Application
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.PlayerSize
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel.ScreenTransition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The show page's player sizes, as VideoPlayerViewModel switches them on taps, back and list scrolls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoPlayerViewModelTest {

    @Test
    fun tapGoesFullScreenAndBackReturnsToThePreviousSize() {
        val viewModel = VideoPlayerViewModel(RuntimeEnvironment.getApplication())
        assertEquals(PlayerSize.MAXIMIZED, viewModel.state.playerSize)

        // while dragging, a zero delta minimizes a maximized player; only an upward jump of more than 20 maximizes it again
        assertFalse(viewModel.onScroll(50, 50, dragging = true))
        assertEquals(PlayerSize.MINIMIZED, viewModel.state.playerSize)
        assertEquals(ScreenTransition.ToMinimized, viewModel.uiState.value)
        // Here the second argument minus the first is -10, and the player is already minimized, so
        // the size stays MINIMIZED and onScroll returns true.
        assertTrue(viewModel.onScroll(60, 50, dragging = true))
        assertEquals(PlayerSize.MINIMIZED, viewModel.state.playerSize)

        viewModel.onVideoPlayerTap()
        assertEquals(PlayerSize.FULL_SCREEN, viewModel.state.playerSize)
        assertEquals(ScreenTransition.ToFullScreen, viewModel.uiState.value)

        // Back leaves full screen for MINIMIZED, the size before the tap, not the starting
        // MAXIMIZED.
        viewModel.onBackBtnTap()
        assertEquals(PlayerSize.MINIMIZED, viewModel.state.playerSize)

        // 130 minus 100 is 30, which is more than 20, so the player maximizes again and onScroll
        // returns false.
        assertFalse(viewModel.onScroll(100, 130, dragging = true))
        assertEquals(PlayerSize.MAXIMIZED, viewModel.state.playerSize)
        assertEquals(ScreenTransition.ToMaximized, viewModel.uiState.value)
    }
}
