/*
 * Contract for a module that prepares a renderer or extension class, reports the outcome as a
 * CODE/MSG bundle through an Android Handler, and then creates instances of it.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import android.os.Handler;

import tv.freewheel.staticlib.extension.IExtension;
import tv.freewheel.staticlib.renderers.interfaces.IRenderer;

public interface IRendererModule
{
    void load(String url, Handler listener);

    IRenderer newRenderer() throws IllegalAccessException, InstantiationException;
    
    IExtension newExtension() throws IllegalAccessException, InstantiationException;

    boolean loading();
        
    void stop();
    
    void setTimeoutValue(int milliseconds);
}
