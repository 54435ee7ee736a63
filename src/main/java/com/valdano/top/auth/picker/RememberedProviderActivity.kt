/*
 * Presents the remembered provider stored in the UIConfiguration, showing its cobranding logo with
 * a login button and a button to choose another provider. onCreate inflates the layout and calls
 * onUpdate, which wires both buttons and then reads the "ui_configuration" extra to set
 * rememberedProvider, the toolbar title and the image. Login forwards the remembered provider to
 * SelectingProviderActivity, while the other button reopens PrimaryPickerActivity with the same
 * configuration; both finish this screen. The activity registers as a dismiss listener with
 * AuthPickerCoordinator in onStart and cancels authentication on back.
 */
package com.valdano.top.auth.picker

import android.content.Intent
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import android.util.Log
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import com.amazon.android.Kiwi
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.model.ProviderImageColor
import com.valdano.top.auth.model.ProviderImageContext
import com.valdano.top.auth.model.ProviderImageRequest
import com.valdano.top.auth.model.ProviderImageUrlResponse
import com.valdano.top.auth.model.UIConfiguration
import com.valdano.top.auth.picker.databinding.ActivityRememberedProviderBinding
import java.io.Serializable

class RememberedProviderActivity : AppCompatActivity(), OnDismissListener {

    companion object {
        val TAG = RememberedProviderActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityRememberedProviderBinding
    /**
     * Assigned only when the ui_configuration extra is present; the login click and the image load
     * both read it.
     */
    private lateinit var rememberedProvider: Provider
    private var uiConfig: UIConfiguration? = null

    /**
     * Turns off the built-in title and writes the brand into the layout's own toolbarTitle view,
     * so the activity title itself is not what the user sees.
     */
    private fun addActionbarTitle(title: String) {
        val toolbar = binding.content.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        toolbar.setNavigationOnClickListener {
            AuthPickerCoordinator.delegate?.cancelAuthentication()
            finish()
        }
        binding.content.toolbarTitle.text = title
    }

    /**
     * Displays the remembered provider image in the designated ImageView using the Picasso image loading library.
     */
    private fun displayRememberedProviderImage() {
        // Reads the view's laid-out size, which is why the call is posted after layout; before
        // layout both values would be 0.
        val imageView = binding.content.providerImageView
        val providerId = rememberedProvider.id
        val width = imageView.width
        val height = imageView.height
        val providerImageRequest = ProviderImageRequest(
            id = providerId,
            context = ProviderImageContext.COBRANDING,
            color = ProviderImageColor.BLACK,
            width = width,
            height = height
        )
        // The delegate hands back a Result; on failure the error is only logged and the image view
        // stays empty.
        AuthPickerCoordinator.delegate?.buildImageURL(providerImageRequest) { result ->
            result.onFailure { error ->
                Log.d(TAG, error.toString())
            }
            result.onSuccess {
                // Assumes the success value is a ProviderImageUrlResponse; any other type throws
                // here.
                val response = it as ProviderImageUrlResponse
                Picasso.get()
                    .load(response.imageURL)
                    .into(binding.content.providerImageView, object : Callback {
                        override fun onError(e: Exception) {
                            Log.w(TAG, "Failed to load primary provider image: ${response.imageURL}")
                        }

                        override fun onSuccess() = Unit
                    })
            }
        }
    }

    /**
     * Uses the typed overload on API 33 and later and the deprecated untyped lookup with a safe
     * cast below that, returning null when the extra is absent.
     */
    private fun <T : Serializable> Intent.getSerializableExtra(name: String, clazz: Class<T>): T? =
        when {
            SDK_INT >= TIRAMISU -> getSerializableExtra(name, clazz)
            else -> @Suppress("DEPRECATION", "UNCHECKED_CAST") getSerializableExtra(name) as? T
        }

    private fun onUpdate() {
        // The listeners read uiConfig and rememberedProvider only when clicked, after the code
        // below has assigned them if the extra existed.
        binding.content.showProvidersButton.setOnClickListener {
            val intent = Intent(this, PrimaryPickerActivity::class.java)
            // Forwards uiConfig under the key that PrimaryPickerActivity reads; finish removes
            // this screen so back from the picker does not return here.
            intent.putExtra("ui_configuration", uiConfig)
            startActivity(intent)
            finish()
        }

        binding.content.loginButton.setOnClickListener {
            val selectingProviderIntent = Intent(this, SelectingProviderActivity::class.java)
            selectingProviderIntent.putExtra("selected_provider", rememberedProvider)
            startActivity(selectingProviderIntent)
            finish()
        }

        (if (SDK_INT >= TIRAMISU) intent.getSerializableExtra("ui_configuration", UIConfiguration::class.java)
        else @Suppress("DEPRECATION") intent.getSerializableExtra("ui_configuration") as? UIConfiguration)
            ?.let { uiConfiguration ->
                this.uiConfig = uiConfiguration
                // The cast fails at runtime if rememberedProvider is null or not a Provider.
                this.rememberedProvider = uiConfiguration.rememberedProvider as Provider
                addActionbarTitle(uiConfiguration.mvpdConfiguration.brand)
                // Deferred until the image view has been laid out, so its width and height are
                // known.
                binding.content.providerImageView.post { displayRememberedProviderImage() }
            }
    }

    override fun onBackPressed() {
        // Back cancels the pending authentication before the activity is popped.
        AuthPickerCoordinator.delegate?.cancelAuthentication()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)
        binding = ActivityRememberedProviderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateWindowInsets(binding.root)

        onUpdate()

        if (SDK_INT >= TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                // On API 33 and later, back is also delivered to this dispatcher callback, which
                // cancels authentication.
                AuthPickerCoordinator.delegate?.cancelAuthentication()
            }
        }
    }

    override fun onDestroy() {
        Kiwi.onDestroy(this)
        // Unregisters before super, pairing with addOnDismiss in onStart.
        AuthPickerCoordinator.removeOnDismiss(this)
        super.onDestroy()
    }

    override fun onDismiss() {
        // Closes the screen when a dismissal reaches this listener.
        finish()
    }

    override fun onStart() {
        Kiwi.onStart(this)
        AuthPickerCoordinator.addOnDismiss(this)
        super.onStart()
    }
}
