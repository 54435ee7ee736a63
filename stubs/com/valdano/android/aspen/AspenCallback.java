// Stand-in for the CVP player SDK's Aspen config callback (com.valdano.android.aspen.AspenCallback),
// which no registry serves.
package com.valdano.android.aspen;

public interface AspenCallback
{
	void onConfigLoaded(boolean loaded);
}
