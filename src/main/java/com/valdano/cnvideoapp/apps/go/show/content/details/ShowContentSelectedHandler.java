/*
 * Callback through which the section selector reports the section the user picked; UIShow responds
 * by switching its list and tracking.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details;

import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;

public interface ShowContentSelectedHandler
{
    // ************************************************************************************************************//
    // Public Methods
    // ************************************************************************************************************//

    void onShowContentSelected(ShowSection type);
}
