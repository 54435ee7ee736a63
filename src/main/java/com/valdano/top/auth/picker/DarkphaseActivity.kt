/*
 * Shows a single message passed in the launching intent, with the toolbar as action bar and
 * padding for the system bars. While started, it sits in the coordinator's dismiss registry, so a
 * coordinator dismiss() finishes it.
 */
package com.valdano.top.auth.picker

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.amazon.android.Kiwi
import com.valdano.top.auth.picker.databinding.ActivityDarkphaseBinding

class DarkphaseActivity : AppCompatActivity(), OnDismissListener {
    private lateinit var binding: ActivityDarkphaseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)

        super.onCreate(savedInstanceState)
        binding = ActivityDarkphaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // If the extra is absent, the TextView is given null and shows empty text.
        val message = intent.getStringExtra("DARKPHASE_MESSAGE")
        binding.messageTextView.text = message

        updateWindowInsets(binding.root)
    }

    override fun onDestroy() {
        Kiwi.onDestroy(this)
        AuthPickerCoordinator.removeOnDismiss(this)

        super.onDestroy()
    }

    override fun onDismiss() {
        finish()
    }

    override fun onStart() {
        Kiwi.onStart(this)
        // The screen registers in onStart but unregisters only in onDestroy, so it can still be
        // dismissed while stopped in the background.
        AuthPickerCoordinator.addOnDismiss(this)

        super.onStart()
    }

    companion object {
        private val TAG = DarkphaseActivity::class.java.simpleName
    }
}
