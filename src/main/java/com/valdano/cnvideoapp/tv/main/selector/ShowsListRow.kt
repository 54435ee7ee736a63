/*
 * ListRow subtype with no added behavior, wrapping the given adapter.
 */
package com.valdano.cnvideoapp.tv.main.selector

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class ShowsListRow(adapter: ObjectAdapter) : ListRow(adapter)
