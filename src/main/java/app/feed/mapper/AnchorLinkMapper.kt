package app.feed.mapper

import app.model.ShowVideoCategory
import app.model.Tile

// Written from its callers in ShowFeedMappers: a category's anchor-link image style as the tile's image.
object AnchorLinkMapper {
    fun toAnchorLinkImage(style: ShowVideoCategory.AnchorLinkImageStyle): Tile.AnchorLinkImage =
        Tile.AnchorLinkImage(style.linkImage, style.selectedImage)
}
