/*
 * Contract for a show controller that is set up from a Bundle of extras.
 */
package com.valdano.cnvideoapp.apps.go.show.content;

import android.os.Bundle;

public interface IShowController
{
	void setup(Bundle p_extras);
}
