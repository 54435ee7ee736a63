// Stand-in for the CVP player SDK's HTTP callback (com.valdano.android.utils.NetworkClientCallback),
// which no registry serves.
package com.valdano.android.utils;

public interface NetworkClientCallback
{
	void onSuccess(String response);
	void onFailure(Throwable e, String body);
}
