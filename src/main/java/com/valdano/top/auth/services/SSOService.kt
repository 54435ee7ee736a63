/*
 * Checks the storage permission for SSO and reports GRANTED or DENIED through a callback. The
 * activity and the pending callback live in companion state shared by all instances. So
 * storeRefToActivity must be called before checkSSOPermissions, and the activity must forward its
 * permission results to onRequestPermissionsResult.
 */
package com.valdano.top.auth.services

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.valdano.top.auth.blocks.R
import com.valdano.top.auth.engine.events.AuthEngineResponseType
import com.valdano.top.auth.model.SSOStatus

import java.lang.ref.WeakReference

class SSOService {
  companion object {
    private const val SSO_PERMISSIONS_REQUEST_CODE = 34567
    private var activityRef: WeakReference<Activity>? = null
    private var onResult: ((Result<AuthEngineResponseType>) -> Unit)? = null

    @JvmStatic
    fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
    ) {
      // Other request codes leave the pending callback untouched.
      if (requestCode == SSO_PERMISSIONS_REQUEST_CODE) {
        // An empty grantResults, as after an interrupted request, maps to DENIED.
        val storageGranted = grantResults.contains(PackageManager.PERMISSION_GRANTED)

        onResult?.let { onResult ->
          if (storageGranted) {
            onResult(Result.success(AuthEngineResponseType.SSOStatusResponse(SSOStatus.GRANTED)))
          } else {
            onResult(Result.success(AuthEngineResponseType.SSOStatusResponse(SSOStatus.DENIED)))
          }

          // Cleared so each check reports at most once.
          this.onResult = null
        }
      }
    }
  }

  private fun requestPermissions(activity: Activity) {
    ActivityCompat.requestPermissions(
        activity,
        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        SSO_PERMISSIONS_REQUEST_CODE
    )
  }

  fun checkSSOPermissions(callback: (Result<AuthEngineResponseType>) -> Unit) {
    // Set first, so with no live activity nothing is requested and the callback stays pending.
    onResult = callback
    activityRef?.get()?.let { activity ->
      val storageGranted =
          ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
      val shouldAskForStorage =
          ActivityCompat.shouldShowRequestPermissionRationale(
              activity,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
          )

      // The non-cancelable rationale dialog shows only when storage is not granted and the system
      // wants a rationale; otherwise the request is sent directly, even if already granted.
      if (storageGranted != PackageManager.PERMISSION_GRANTED && shouldAskForStorage) {
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(activity.getString(R.string.sso_title))
            .setMessage(activity.getString(R.string.sso_message))
            .setPositiveButton(activity.getString(R.string.sso_button)) { _, _ ->
              requestPermissions(activity)
            }
            .create()
            .show()
      } else {
        requestPermissions(activity)
      }
    }
  }

  fun clearRefToActivity() {
    // Empties the weak reference in place, so later get() calls return null.
    activityRef?.clear()
  }

  fun storeRefToActivity(activity: Activity) {
    activityRef = WeakReference(activity)
  }
}
