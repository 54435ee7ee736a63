package com.valdano.top.auth.picker

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.amazon.android.Kiwi
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.picker.databinding.ActivitySelectingProviderBinding
import java.io.Serializable

/**
 * Returns null when the key is absent. Below API 33 the cast is unchecked, so a wrong type fails
 * only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Serializable> getSerializableExtra(intent: Intent, key: String, clazz: Class<T>): T? {
    // Use the typed variant on API 33+, the deprecated untyped one below it.
    @Suppress("DEPRECATION")
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getSerializableExtra(key, clazz)
    } else {
        intent.getSerializableExtra(key) as T?
    }
}

/**
 * Shown while the chosen provider is handed to the sign-in service, which then opens the
 * provider's login page; closes when the hand-over is done. A failed hand-over cancels the
 * authentication.
 */
class SelectingProviderActivity : AppCompatActivity(), OnDismissListener {
    private lateinit var binding: ActivitySelectingProviderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)
        binding = ActivitySelectingProviderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val provider = getSerializableExtra(intent, "selected_provider", Provider::class.java)
        AuthPickerCoordinator.delegate?.didSelectProvider(provider) { result ->
            result.onFailure {
                Log.w(TAG, "Provider selection failed: $it")
                AuthPickerCoordinator.delegate?.cancelAuthentication()
            }
            finish()
        }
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
        AuthPickerCoordinator.addOnDismiss(this)
        super.onStart()
    }

    companion object {
        private val TAG = SelectingProviderActivity::class.java.simpleName
    }
}
