/*
 * Converts a nullable TV binge DTO into TVBingeData, carrying the featured flag through and
 * parsing its background color string to an int.
 */
package com.valdano.cnvideoapp.data.repository.tv;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.valdano.cnvideoapp.data.service.entity.tv.Group;

import app.analytics.TVBingeData;

public abstract class TvBingeMapper {
  @Nullable
  static final TVBingeData transform(@Nullable Group.TVBingeDto tVBingeDto, boolean isFeatured) {
    if (tVBingeDto == null) {
      return null;
    }
    // A missing color falls back to "#eeeeee". A present but malformed string makes
    // Color.parseColor throw IllegalArgumentException.
    String bgColor = tVBingeDto.getBgColor();
    return new TVBingeData(tVBingeDto.getShowImgUrl(), tVBingeDto.getAnimatedBackgroundImage(), Color.parseColor(bgColor == null ? "#eeeeee" : bgColor), tVBingeDto.getCharacterUrl(), isFeatured);
  }
}
