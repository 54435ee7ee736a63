/*
 * Maps a category's anchor link image style to the list model's image by copying linkImage and
 * selectedImage.
 */
package com.valdano.cnvideoapp.data.repository.mapper

import com.valdano.cnvideoapp.domain.entities.ShowVideoCategory
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel

internal fun ShowVideoCategory.AnchorLinkImageStyle.toAnchorLinkImage() = ShowVideoListModel.AnchorLinkImage(linkImage, selectedImage)
