/*
 * Fills a RecyclerView with one cell per provider, in list order. Each bind sets the provider's
 * name, asks the coordinator's delegate to build a logo URL sized to the image view, and loads
 * that URL with Picasso. It also sets a click that starts SelectingProviderActivity with the
 * provider as an extra.
 */
package com.valdano.top.auth.picker

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.model.ProviderImageColor
import com.valdano.top.auth.model.ProviderImageContext
import com.valdano.top.auth.model.ProviderImageRequest
import com.valdano.top.auth.model.ProviderImageUrlResponse
import com.valdano.top.auth.picker.databinding.PrimaryPickerImageLayoutBinding

/**
 * The grid of primary providers: each cell shows the provider's logo and name, and a tap hands the
 * provider to SelectingProviderActivity.
 */
class PrimaryPickerAdapter(
    private val context: Context,
    private val providers: List<Provider>,
) : RecyclerView.Adapter<PrimaryPickerAdapter.ViewHolder>() {

    class ViewHolder(val binding: PrimaryPickerImageLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(PrimaryPickerImageLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = providers.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val provider = providers[position]
        // The name is used both as visible text and as the logo's content description.
        holder.binding.primaryDisplayName.text = provider.displayName
        holder.binding.primaryPickerImage.contentDescription = provider.displayName
        // The view's current size goes into the request; before layout a view measures 0, so an
        // early bind asks for a 0 by 0 image.
        val request = ProviderImageRequest(
            id = provider.id,
            context = ProviderImageContext.PICKER,
            color = ProviderImageColor.BLACK,
            width = holder.binding.primaryPickerImage.width,
            height = holder.binding.primaryPickerImage.height,
        )
        // With no delegate set, no logo is requested and the image view is left as it was.
        AuthPickerCoordinator.delegate?.buildImageURL(request) { result ->
            result.onSuccess {
                // The result is cast to ProviderImageUrlResponse without a check, so a success of
                // any other type throws here.
                Picasso.get().load((it as ProviderImageUrlResponse).imageURL).into(holder.binding.primaryPickerImage)
            }
            // A failure is only logged, and the cell still shows the name.
            result.onFailure { Log.d(TAG, it.toString()) }
        }
        holder.binding.root.setOnClickListener {
            val intent = Intent(context, SelectingProviderActivity::class.java)
            // The Provider travels as a Serializable extra, which it is through
            // BridgeSerializable.
            intent.putExtra("selected_provider", provider)
            context.startActivity(intent)
        }
    }

    companion object {
        private val TAG = PrimaryPickerAdapter::class.java.simpleName
    }
}
