package com.valdano.cnvideoapp.tv.main.selector

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

/**
 * The class is private, so it can only be used within this file.
 */
private class ShowsListRow(adapter: ObjectAdapter) : ListRow(adapter)
