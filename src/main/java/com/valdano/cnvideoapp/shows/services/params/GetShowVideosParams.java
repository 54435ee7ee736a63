package com.valdano.cnvideoapp.shows.services.params;

import com.valdano.cnvideoapp.shows.data.Set;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.video.constants.SetType;

/**
 * The params to pass to the <code>GetShowVideosService</code>.
 */
public class GetShowVideosParams
{
    protected static final int SIZE = 10000;

    /** the show */
    public Show show;

    /**
     * Creates a new instance of <code>GetShowVideosParams</code>.
     * @param p_show the show
     */
    public GetShowVideosParams(Show p_show)
    {
        show = p_show;
    }

    /**
     * Creates the url for the params held in this instance.
     * @param p_value the url
     * @return the url for the params held in this instance
     */
    public String getURL(String p_value)
    {
        String url = p_value;
        String collectionIDs = "";

        // Requires show and show.ID to be non-null; String.replace throws on a null replacement.
        url = url.replace("${SHOW_ID}", show.ID);

        // Only COLLECTION sets are used, joined by commas in list order: IDs 12 and 34 give
        // "12,34".
        for (Set set : show.sets)
        {
            if (set.type == SetType.COLLECTION)
            {
                if (collectionIDs.length() > 0)
                {
                    collectionIDs += ",";
                }

                collectionIDs += set.ID;
            }
        }

        // With no collection sets the placeholder becomes an empty string.
        return url.replace("${COLLECTION_IDS}", collectionIDs);
    }
}
