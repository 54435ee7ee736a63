/*
 * Shows a non-cancelable alert saying the connection was lost. Pressing OK finishes the activity,
 * and the back button cannot dismiss the dialog.
 */
package com.valdano.cnvideoapp

import android.app.AlertDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.amazon.android.Kiwi

class NoConnectionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        AlertDialog.Builder(this)
            .setTitle("Connection lost. Please check your internet connection.")
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, which ->
                if (!isFinishing) finish()
            }.show()
        super.onCreate(savedInstanceState)
    }
}
