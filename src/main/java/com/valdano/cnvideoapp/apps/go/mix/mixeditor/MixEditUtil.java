/*
 * Reorders shows so that liked ones come first, keeping the original order within each group: [A
 * unliked, B liked, C unliked] becomes [B, A, C]. The input list is not modified, and an empty
 * input gives an empty list.
 */
package com.valdano.cnvideoapp.apps.go.mix.mixeditor;

import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

public class MixEditUtil {

    public static ArrayList<Show> getShowsByLiked(ArrayList<Show> p_shows) {
        ArrayList<Show> data = new ArrayList<Show>();
        ArrayList<Show> dataNoLiked = new ArrayList<Show>();

        for (Show show : p_shows) {
            if (show.liked) {
                data.add(show);
            } else {
                dataNoLiked.add(show);
            }
        }

        if (dataNoLiked.size() > 0) {
            data.addAll(dataNoLiked);
        }

        return data;
    }
}
