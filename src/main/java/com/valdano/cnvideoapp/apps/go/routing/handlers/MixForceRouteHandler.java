/*
 * Route handler that, when run, passes its parameters to the section controller's gotoToMix with
 * the flag set to true.
 */
package com.valdano.cnvideoapp.apps.go.routing.handlers;

import android.os.Bundle;

import com.jalsator.routing.AbstractRouteHandler;
import com.valdano.cnvideoapp.apps.go.SectionController;

public class MixForceRouteHandler extends AbstractRouteHandler {

    protected SectionController m_stack;

    //
    // Constructor

    public MixForceRouteHandler(SectionController p_stack) {
        super(p_stack.getContext());
        m_stack = p_stack;
    }


    @Override
    public void run(Bundle p_params) {
        m_stack.gotoToMix(p_params, true);
    }
}
