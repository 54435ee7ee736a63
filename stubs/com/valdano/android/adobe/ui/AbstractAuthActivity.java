// Stand-in for the CVP SDK's sign-in screen base (com.valdano.android.adobe.ui.AbstractAuthActivity),
// which no registry serves: only the logout states its subclasses are told about.
package com.valdano.android.adobe.ui;

public abstract class AbstractAuthActivity
{
	public enum LogoutStatus
	{
		STARTED,
		DONE
	}
}
