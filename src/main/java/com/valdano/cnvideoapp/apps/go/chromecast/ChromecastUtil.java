/*
 * Sets up a custom media route button for casting and keeps its visibility current. It hides the
 * button when casting is off or setup throws, sets the first visibility from route availability,
 * then follows Cast state changes through a listener that is registered only while the button is
 * attached to a window.
 */
package com.valdano.cnvideoapp.apps.go.chromecast;

import android.content.Context;
import androidx.mediarouter.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.valdano.cnvideoapp.apps.go.chromecast.ui.CustomMediaRouteButton;

public class ChromecastUtil
{
    private final static String TAG = ChromecastUtil.class.getName();

    public static void setupMediaRouteButton(Context p_context, final CustomMediaRouteButton p_btn)
    {
        // Casting is off, so the button stays hidden and the Cast framework is not touched.
        if (!ChromecastManager.ENABLED)
        {
            p_btn.setVisibility(View.GONE);
            return;
        }

        // Any exception from setup hides the button and skips listener registration.
        try
        {
            CastButtonFactory.setUpMediaRouteButton(p_context.getApplicationContext(), p_btn);
        }
        catch (Exception e)
        {
            p_btn.setVisibility(View.GONE);
            return;
        }

        MediaRouter mediaRouter = MediaRouter.getInstance(p_context);

        // The default route is ignored, so the button shows only when another route matching its
        // selector exists.
        if (mediaRouter.isRouteAvailable(p_btn.getRouteSelector(), MediaRouter.AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE))
        {
            p_btn.setVisibility(View.VISIBLE);
        }
        else
        {
            p_btn.setVisibility(View.GONE);
        }

        final CastContext castContext = CastContext.getSharedInstance(p_context);

        final CastStateListener listener = new CastStateListener()
        {
            @Override
            public void onCastStateChanged(int i)
            {
                // No devices hides the button and the other three states show it; any other value
                // leaves visibility unchanged.
                switch (i)
                {
                    case CastState.NO_DEVICES_AVAILABLE:
                        p_btn.setVisibility(View.GONE);
                    break;
                    case CastState.NOT_CONNECTED:
                    case CastState.CONNECTING:
                    case CastState.CONNECTED:
                        p_btn.setVisibility(View.VISIBLE);
                    break;
                }
            }
        };

        // The listener is kept only while the button is attached to a window.
        if (p_btn.getWindowToken() != null)
        {
            castContext.addCastStateListener(listener);
        }
        p_btn.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {
                // Removing first avoids a double registration when the listener was already added
                // above for an attached button.
                castContext.removeCastStateListener(listener);
                castContext.addCastStateListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
                // Detaching removes the listener so the CastContext stops updating a button that
                // is off screen.
                castContext.removeCastStateListener(listener);
            }
        });
    }
}
