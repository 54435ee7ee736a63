package com.nexstreaming.app.apis;

import java.io.File;

/** The offline tab: the content stored in the app's own external files folder. */
public class TabOfflinePlayback extends TabLocalContainer {
    @Override
    protected File getRootFolder() {
        return getActivity().getExternalFilesDir(null);
    }
}
