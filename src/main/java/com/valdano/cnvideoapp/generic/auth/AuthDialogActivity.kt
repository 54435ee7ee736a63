/*
 * Signs the user in through AuthViewModel's provider picker while a white progress loader is on
 * screen. On success it sets AuthSession.isAuthenticated and finishes. On failure it shows an
 * alert whose Ok button logs out and then finishes. Back presses are ignored, so the activity ends
 * only through these callbacks or through onActivityResult. In onActivityResult, request code 2
 * passes the chosen provider to didSelectProvider, and the session flag follows that call's
 * result.
 */
package com.valdano.cnvideoapp.generic.auth

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.databinding.LoaderBinding
import com.valdano.top.auth.model.AuthError
import app.auth.AuthSession
import timber.log.Timber

class AuthDialogActivity : DiActivity() {

  enum class AuthStep {
    ROOT,
    PROVIDRES,
    WEBVIEW
  }

  private lateinit var viewModel: AuthViewModel
  private lateinit var binding: LoaderBinding

  private var providerSelected = false

  private var step = AuthStep.ROOT

  override fun onCreate(savedInstanceState: Bundle?) {
    Kiwi.onCreate(this, true)
    super.onCreate(savedInstanceState)

    viewModel = ViewModelProvider(this).get(AuthViewModel::class.java)

    binding = LoaderBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.progressLoader.setBackgroundColor(0xFFFFFFFF.toInt())
    binding.progressLoader.start()

    // The callback gets a Kotlin Result: isSuccess and exceptionOrNull are exclusive, so only one
    // branch below runs.
    viewModel.startPicker(this) {
      Timber.i("Auth picker result=$it")

      if (it.isSuccess) {
        AuthSession.isAuthenticated = true
        finish()
      }

      it.exceptionOrNull()?.let { ex ->
        Timber.w(ex, "Auth picker failure")

        var title: String?
        var message: String?

        if (ex is AuthError) {
          // For an AuthError, the exception message becomes the title and the sub-error message
          // becomes the body, or an empty string when there is no metadata.
          message = ex.metadata?.subErrorMessage ?: ""
          title = ex.message
        } else {
          message = "An unknown issue has occurred."
          title = "Unsuccessful login"
        }

        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton("Ok") { _, _ ->
          Timber.w("Auth picker error ok clicked")
          viewModel.logout()
          finish()
        }
        alertDialogBuilder.create().show()
      }
    }
  }

  override fun onResume() {
    Kiwi.onResume(this)
    super.onResume()

    Timber.w("isAuthed=${viewModel.isAuthenticated()}")
  }

  override fun onBackPressed() {
    // back disabled
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // When Kiwi reports the result as handled, the code below and the super call are skipped.
    if (Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
      return
    }

    Timber.w("requestCode=$requestCode")

    step = AuthStep.ROOT

    when (requestCode) {
      // For code 1, RESULT_OK keeps the loader up and waits for the picker callback, and any other
      // result closes the activity.
      1 -> {
        if (resultCode == Activity.RESULT_OK) {
          providerSelected = true
        } else {
          providerSelected = true
          finish()
        }
      }
      2 -> {
        if (resultCode == Activity.RESULT_OK) {
          Timber.w("result $data")
          data?.let {
            providerSelected = true
            // A missing "mvpd" extra is passed on as an empty string. If the result is OK but data
            // is null, nothing happens and the activity stays open.
            val provider = it.getStringExtra("mvpd") ?: ""
            Timber.w("data=$data, mvpd=${provider}")

            viewModel.didSelectProvider(provider) { result ->
              if (result.isSuccess) {
                Timber.w("didSelectProvider(${result.getOrNull()})")
                AuthSession.isAuthenticated = true
                finish()
              }
              result.exceptionOrNull()?.let { ex ->
                Timber.e(ex)
                AuthSession.isAuthenticated = false
                finish()
              }
            }
          }
        } else {
          // When the provider pick is cancelled, the activity closes without touching AuthSession.
          providerSelected = true
          finish()
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, data)
  }

  companion object {

  }
}
