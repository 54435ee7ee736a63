/*
 * Shows an intro card before sign-in. It fetches the sidebar image address in the background and
 * loads it into the poster image. Tapping the action row hands off to AuthDialogActivity and
 * closes this screen. Tapping the secondary text opens the FAQ page in BrowserController, and
 * tapping the header closes the screen.
 */
package com.valdano.cnvideoapp.generic.auth

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.ShowCardBinding3
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import com.valdano.cnvideoapp.domain.interactor.GetAssetLocationInteractor
import com.valdano.cnvideoapp.generic.BrowserController
import kotlinx.coroutines.launch
import app.model.RemoteAsset
import org.kodein.di.instance
import timber.log.Timber

class AuthDialogIntroActivity : DiActivity() {

  private val getRemoteAsset: GetAssetLocationInteractor by instance()
  private val getConfig: CurrentConfigInteractor by instance()

  private lateinit var binding: ShowCardBinding3

  /**
   * Runs in lifecycleScope, so the fetch is cancelled if the activity is destroyed. On failure it
   * logs and shows a toast, and the callback n runs only with a successful value.
   */
  private fun getRemoteImage(m: RemoteAsset.AssetType2, n: (String) -> Unit) {
    lifecycleScope.launch {
      getRemoteAsset.execute(m).let { result ->
        result.exceptionOrNull()?.let { ex ->
          Timber.e(ex)
          Toast.makeText(applicationContext, "An error has occured", Toast.LENGTH_LONG).show()
        }
        result.onSuccess {
          n(it)
        }
      }
    }
  }

  private fun navigateToHelp() {
    val intent = Intent(this, BrowserController::class.java)
    // The fixed address is used when there is no current config or its faq_url is null.
    val faq = getConfig.getCurrentConfig()?.faq_url ?: "https://support.example"
    intent.putExtra("url", faq)
    startActivity(intent)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    Kiwi.onCreate(this, true)
    super.onCreate(savedInstanceState)
    Timber.w("created!")
    binding = ShowCardBinding3.inflate(layoutInflater)
    setContentView(binding.root)

    getRemoteImage(RemoteAsset.AssetType2.TVE_SIDEBAR) {
      AppUtils.setImageUrl(binding.posterImage, it)
    }

    ViewUtils.setFontRes(binding.captionText, "avenir_med")
    ViewUtils.setFontRes(binding.primaryText, "avenir_med")
    ViewUtils.setFontRes(binding.secondaryText, "avenir_med")

    binding.actionRow.setOnClickListener {
      val intent = Intent(this, AuthDialogActivity::class.java)
      startActivity(intent)
      // Finishing after the launch takes the intro off the back stack, so it is not shown again
      // when the sign-in screen closes.
      finish()
    }
    binding.secondaryText.setOnClickListener {
      navigateToHelp()
    }
    binding.headerBinding.root.setOnClickListener {
      finish()
    }
  }
}
