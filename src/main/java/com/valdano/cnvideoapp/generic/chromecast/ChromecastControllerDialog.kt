/*
 * Shows a controller screen for the cast route now selected. The header shows the route name, and
 * the disconnect button unselects the route and closes the screen. When
 * CastOptionsProvider.IS_CASTING_ENABLED is set, each onResume creates a new UIMediaController and
 * binds the title, subtitle, thumbnail, play/pause, rewind and volume views to the current cast
 * media. onPause disposes it under the same flag, so every controller created is released before
 * the next resume.
 */
package com.valdano.cnvideoapp.generic.chromecast

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.base.BaseFragmentKodeinActivity
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.ChromecastControllerDialogBinding
import com.valdano.cnvideoapp.apps.go.chromecast.ui.UITextViewController
import com.valdano.cnvideoapp.apps.go.chromecast.ui.minicontroller.VolumeUIController

class ChromecastControllerDialog : BaseFragmentKodeinActivity() {

  private lateinit var mediaRouter: MediaRouter
  private lateinit var sessionManager: SessionManager
  /**
   * This field is assigned only in onResume and used only behind the casting flag, so it stays
   * uninitialized while casting is disabled.
   */
  private lateinit var uiMediaController: UIMediaController
  private lateinit var binding: ChromecastControllerDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      binding = ChromecastControllerDialogBinding.inflate(layoutInflater)
      setContentView(binding.root)
      sessionManager = CastContext.getSharedInstance(this).sessionManager
      mediaRouter = MediaRouter.getInstance(this)

      binding.header.setFontRes("avenir_med")
      binding.titleHeader.setFontRes("avenir_med")
      binding.subTitle.setFontRes("avenir_med")
      binding.saveChangesBtnText.setFontRes("avenir_med")
      // The route name is read once, so a later change of route does not update the header.
      binding.header.text = mediaRouter.selectedRoute.name

      binding.closeBtn.setOnClickListener { finish() }
      binding.disconnectBtn.setOnClickListener { disconnect() }
    }

  private fun disconnect() {
    // Unselecting with the disconnected reason ends the use of the current route before the screen
    // closes.
    mediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED)
    finish()
  }

  override fun onResume() {
      super.onResume()
      // onPause checks the same flag, so dispose is called only on a controller this block
      // created.
      if (CastOptionsProvider.IS_CASTING_ENABLED) {
          uiMediaController = UIMediaController(this)
          uiMediaController.bindViewToUIController(
              binding.titleHeader,
              UITextViewController(
                  binding.titleHeader,
                  MediaMetadata.KEY_TITLE,
                  "READY TO CAST"
              )
          )
          uiMediaController.bindTextViewToMetadataOfCurrentItem(
              binding.subTitle, MediaMetadata.KEY_SUBTITLE
          )
          // The placeholder drawable is shown when the current item has no image.
          uiMediaController.bindImageViewToImageOfCurrentItem(
              binding.thumbnail,
              0,
              R.drawable.chromecast_video_placeholder
          )
          // The play, pause and stop drawables are loaded from resources. The non-null assertions
          // make a missing play or pause drawable throw during onResume.
          uiMediaController.bindImageViewToPlayPauseToggle(
              binding.playBtn,
              ContextCompat.getDrawable(
                  applicationContext, R.drawable.chromecast_play_icon_selector
              )!!,
              ContextCompat.getDrawable(
                  applicationContext, R.drawable.chromecast_pause_icon_selector
              )!!,
              ContextCompat.getDrawable(
                  applicationContext, R.drawable.chromecast_pause_icon_selector
              ),
              null, false
          )
          // Each tap rewinds 30000 ms, which is 30 seconds.
          uiMediaController.bindViewToRewind(binding.replayBtn, 30000L)
          uiMediaController.bindViewToUIController(
              binding.volumeControl,
              VolumeUIController(
                  binding.volumeControl
              )
          )
      }
  }

    override fun onPause() {
      if (CastOptionsProvider.IS_CASTING_ENABLED) {
          // Disposing releases the bindings made in onResume. Without it, every resume would leave
          // another live controller attached to the views.
          uiMediaController.dispose()
      }
      super.onPause()
    }
}
