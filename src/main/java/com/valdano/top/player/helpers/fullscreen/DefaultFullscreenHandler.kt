/*
 * Switches a host activity into and out of fullscreen around a player container. Entering saves
 * the requested orientation, optionally hides sibling views up the ancestor chain, applies the
 * orientation and rotation policies, then sets the window fullscreen; exiting reverses this. Both
 * callbacks return false and do nothing once the activity or container has been collected.
 */
package com.valdano.top.player.helpers.fullscreen

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup

import com.valdano.top.player.PlayerFullscreenHandler
import com.valdano.top.player.utils.setFullscreen
import com.valdano.top.player.utils.setOffFullscreen

import java.lang.ref.WeakReference
import java.util.WeakHashMap

class DefaultFullscreenHandler
constructor(
  activity: Activity,
  container: ViewGroup,
  private val hideOnFullscreen: Boolean = false,
  private val orientation: Orientation = Orientation.PREFER_LANDSCAPE,
  private val rotation: Rotation = Rotation.LOCK
) : PlayerFullscreenHandler {
  // Held weakly so the handler does not keep the activity or its views alive.
  private val container = WeakReference(container)
  private val activity = WeakReference(activity)
  // -1 equals SCREEN_ORIENTATION_UNSPECIFIED, which an exit restores if no enter came first.
  private var orientationBeforeFS = -1
  // Visibility each sibling had before it was hidden, restored on exit.
  private val visibilityBeforeFS = WeakHashMap<View, Int>()
  // Walks from the view to the root, changing every sibling at each level but never the path
  // itself; e.g. container C in L beside A, with L in F beside T, hides A and T while L and C stay
  // shown.
  private fun traverseViewsUp(view: ViewGroup, hide: Boolean) {
    // recursively hide\show all views from player's parent up to the top
    view.parent?.also { parent ->
      if (parent is ViewGroup) {
        parent.apply {
          childCount.also { count ->
            for (i in 0 until count) {
              val child = getChildAt(i)
              if (child != view) {
                // Posted, so the changes land after this call returns.
                child.post {
                  if (hide) {
                    // Keeps the first saved state, so a repeated hide does not record GONE.
                    if (!visibilityBeforeFS.containsKey(child)) visibilityBeforeFS[child] = child.visibility
                    child.visibility = View.GONE
                  } else {
                    visibilityBeforeFS.remove(child)?.also { child.visibility = it }
                  }
                }
              }
            }
          }
          traverseViewsUp(parent, hide)
        }
      }
    }
  }

  override fun onFullscreenExitRequested(): Boolean {
    return activity.get().let { host ->
      container.get().let { cont ->
        if (host != null && cont != null) {
          if (hideOnFullscreen) traverseViewsUp(cont, false)
          host.requestedOrientation = orientationBeforeFS
          setOffFullscreen(host.window)
          true
        } else false
      }
    }
  }

  override fun onFullscreenRequested(): Boolean {
    return activity.get().let { host ->
      container.get().let { cont ->
        if (host != null && cont != null) {
          orientationBeforeFS = host.requestedOrientation
          if (hideOnFullscreen) traverseViewsUp(cont, true)
          when (orientation) {
            Orientation.PREFER_LANDSCAPE -> host
              .requestedOrientation
              .takeIf { it != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE }
              ?.also { host.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE }

            Orientation.NO_CHANGE -> Unit
          }
          when (rotation) {
            Rotation.LOCK -> Unit
            // Runs after the orientation step, so ALLOW replaces a landscape request with
            // SCREEN_ORIENTATION_USER.
            Rotation.ALLOW -> host
              .requestedOrientation
              .takeIf { it != ActivityInfo.SCREEN_ORIENTATION_USER }
              ?.also { host.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER }
          }
          setFullscreen(host.window)
          true
        } else false
      }
    }
  }
}
