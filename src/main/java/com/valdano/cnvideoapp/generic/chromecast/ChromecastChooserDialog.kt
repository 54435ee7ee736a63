/*
 * Shows a picker of cast devices as an activity and selects the one the user taps. onCreate builds
 * the list view and must run first, because the router, selector, adapter and binding fields are
 * only set there. While the screen is resumed, a router callback with discovery requested rebuilds
 * the list whenever a route is added, removed or changed. Tapping an enabled row selects that
 * route and closes the screen. A selection reported by the router through onRouteSelected closes
 * it as well.
 */
package com.valdano.cnvideoapp.generic.chromecast

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import com.valdano.cnvideoapp.base.BaseFragmentKodeinActivity
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.ChromecastChooserDialogBinding
import com.valdano.cnvideoapp.databinding.ChromecastChooserDialogItemBinding

const val ROUTE_SELECTOR_KEY = "routeSelector"

class ChromecastChooserDialog : BaseFragmentKodeinActivity() {

  private lateinit var routeSelector: MediaRouteSelector
  private lateinit var mediaRouter: MediaRouter
  private lateinit var adapter: RouteAdapter
  private lateinit var binding: ChromecastChooserDialogBinding

  /**
   * Each add, remove or change event rebuilds the whole list rather than patching one row. A
   * selection reported here, from this screen or elsewhere, ends the activity.
   */
  private val routerCallback = object : MediaRouter.Callback() {
      override fun onRouteAdded(router: MediaRouter, info: MediaRouter.RouteInfo) {
          refreshRoutes()
      }

      override fun onRouteRemoved(router: MediaRouter, info: MediaRouter.RouteInfo) {
          refreshRoutes()
      }

      override fun onRouteChanged(router: MediaRouter, info: MediaRouter.RouteInfo) {
          refreshRoutes()
      }

      override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo) {
          finish()
      }
  }

    override fun onResume() {
      super.onResume()
      // Discovery runs only between onResume and onPause, because the callback is removed again in
      // onPause, so scanning stops while the screen is hidden.
      mediaRouter.addCallback(
        routeSelector,
        routerCallback,
        MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
      )
      // Refreshing right away lists routes the router already knows, without waiting for a
      // callback event.
      refreshRoutes()
    }

    override fun onPause() {
      mediaRouter.removeCallback(routerCallback)
      super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // The selector is rebuilt from the whole extras bundle, so the caller must pass the
      // selector's own bundle as the intent extras.
      routeSelector = MediaRouteSelector.fromBundle(intent.extras)
      mediaRouter = MediaRouter.getInstance(this)
      // The adapter starts empty and is first filled by refreshRoutes in onResume.
      adapter = RouteAdapter(this, ArrayList())
      binding = ChromecastChooserDialogBinding.inflate(layoutInflater)
      setContentView(binding.root)
      binding.header.setFontRes("avenir_med")
      binding.emptyView.setFontRes("avenir_med")
      binding.closeBtn.setOnClickListener { finish() }
      binding.chooserList.adapter = adapter
      // The adapter doubles as the click handler, so row clicks reach RouteAdapter.onItemClick.
      binding.chooserList.onItemClickListener = adapter
      // This view shows whenever the filter in refreshRoutes leaves no routes.
      binding.chooserList.emptyView = binding.emptyView
    }

    private fun refreshRoutes() {
      // The list is cleared and refilled in full. For example, with a default route, a disabled
      // route and one enabled matching route, only the last one appears.
      adapter.clear()
      // Only enabled, non-default routes matching the selector are listed
      adapter.addAll(mediaRouter.routes.filterNot { it.isDefault || !it.isEnabled || !it.matchesSelector(routeSelector) })
    }

    /**
     * It is an inner class so that onItemClick can call the activity's finish().
     */
    private inner class RouteAdapter(context: Context, objects: List<MediaRouter.RouteInfo>) :
      ArrayAdapter<MediaRouter.RouteInfo>(context, 0 , objects), AdapterView.OnItemClickListener {

        /**
         * A row counts as enabled only if its route is non-null and enabled. Returning false from
         * areAllItemsEnabled makes the ListView ask this method for each position.
         */
        override fun isEnabled(position: Int): Boolean {
            return getItem(position)?.isEnabled == true
        }

        override fun areAllItemsEnabled(): Boolean {
            return false
        }

        /**
         * A fresh row binding is inflated on every call and convertView is never reused.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val chromecastChooserDialogItemBinding =
              ChromecastChooserDialogItemBinding.inflate(LayoutInflater.from(context), parent, false)
            chromecastChooserDialogItemBinding.routeNameText.setFontRes("avenir_med")
            chromecastChooserDialogItemBinding.routeDescriptionText.setFontRes("avenir_med")
            val route = getItem(position)

            chromecastChooserDialogItemBinding.routeNameText.text = route?.name
            // A description is shown only for a route that is connecting or connected and whose
            // description is not blank. A connected route with a blank description shows just its
            // name.
            val showDescriptionText = route?.connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTED ||
              route?.connectionState == MediaRouter.RouteInfo.CONNECTION_STATE_CONNECTING
            if (!route?.description.isNullOrBlank() && showDescriptionText) {
                chromecastChooserDialogItemBinding.routeDescriptionText.text = route?.description
                chromecastChooserDialogItemBinding.routeDescriptionText.visibility = View.VISIBLE
            } else {
                chromecastChooserDialogItemBinding.routeDescriptionText.visibility = View.GONE
                // Clearing the text keeps no stale description on the hidden view.
                chromecastChooserDialogItemBinding.routeDescriptionText.text = ""
            }

            // A null route gives a disabled row.
            chromecastChooserDialogItemBinding.root.isEnabled = route?.isEnabled ?: false

            return chromecastChooserDialogItemBinding.root
        }

        override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            val route = getItem(position)
            // Clicks on disabled or null rows are ignored. An enabled route is selected through
            // the router and the screen closes.
            if (route?.isEnabled == true) {
                route.select()
                finish()
            }
        }
    }
}
