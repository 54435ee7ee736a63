// Stand-in for the CVP player SDK's Aspen hello callback (com.valdano.android.aspen.AspenHelloCallback),
// which no registry serves.
package com.valdano.android.aspen;

public interface AspenHelloCallback
{
	enum OnHelloStatusCode { SUCCESS, FAILED, FAILED_THROTTLED }

	void onHello(OnHelloStatusCode statusCode);
}
