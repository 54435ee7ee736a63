package com.valdano.tve;

import android.content.Context;

/**
 * Makes the sign-in dialog that AuthManager opens on login.
 */
public interface IAuthDialogFactory
{
    IAuthDialog getDialog(Context p_context, TVEConfig p_config);
}
