/*
 * A closed set of provider-list row kinds, where only the image and titled rows carry an id.
 */
package com.valdano.cnvideoapp.generic.auth.items.model

sealed class ProviderListItemModel {
    data class PrimaryItem(val imgUrl: String, val id: String) : ProviderListItemModel()
    data class Item(val title: String, val id: String) : ProviderListItemModel()
    data class HeaderItem(val title: String) : ProviderListItemModel()
    /**
     * These are singletons with no data, so every footer or empty row is the same instance.
     */
    object FooterItem : ProviderListItemModel()
    object EmptyItem : ProviderListItemModel()
}
