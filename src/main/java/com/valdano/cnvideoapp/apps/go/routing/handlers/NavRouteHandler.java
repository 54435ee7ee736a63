/*
 * Route handler that passes a matched route's parameter bundle to SectionController.gotoNav; the
 * controller also supplies the context for the base class.
 */
package com.valdano.cnvideoapp.apps.go.routing.handlers;

import android.os.Bundle;

import com.jalsator.routing.AbstractRouteHandler;
import com.valdano.cnvideoapp.apps.go.SectionController;

public class NavRouteHandler extends AbstractRouteHandler
{
    protected SectionController m_stack;

    public NavRouteHandler(SectionController p_stack)
    {
        super(p_stack.getContext());
        m_stack = p_stack;
    }

    @Override
    public void run(Bundle p_params)
    {
        m_stack.gotoNav(p_params);
    }
}
