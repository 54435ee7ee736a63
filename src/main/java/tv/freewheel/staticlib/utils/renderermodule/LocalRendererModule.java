/*
 * Serves renderers and extensions compiled into the library, answering load at once with an OK
 * message and creating instances by direct construction instead of by reflection.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import tv.freewheel.staticlib.extension.IExtension;
import tv.freewheel.staticlib.extension.medialets.MedialetsExtension;
import tv.freewheel.staticlib.extension.pausead.PauseAdExtension;
import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.renderers.nullnull.NullAdRenderer;
import tv.freewheel.staticlib.renderers.test.TestRenderer;

/**
 * A renderer module whose renderer or extension is built into the library and
 * selected by its name; loading completes immediately.
 */
public class LocalRendererModule implements IRendererModule
{
    private String moduleName;
    
    public LocalRendererModule(String name)
    {
        this.moduleName = name;
    }
    
    @Override
    public void load(String url, Handler listener)
    {
        // The url is ignored, and the message is posted on the calling thread before load returns,
        // so listener must be non-null.
        Message msg = listener.obtainMessage();
        Bundle b = new Bundle();
        b.putString("CODE", "OK");
        b.putString("MSG", "LocalRendererModule: " + moduleName + " loaded");
        msg.setData(b);
        listener.sendMessage(msg);
    }
    
    @Override
    public IRenderer newRenderer() throws IllegalAccessException, InstantiationException
    {
        // Only the names "null/null" and "test/ad" produce a renderer, and any other name yields
        // null; direct construction means neither declared exception is thrown here.
        return moduleName.equals("null/null") ? new NullAdRenderer() : moduleName.equals("test/ad") ? new TestRenderer() : null;
    }
    
    @Override
    public IExtension newExtension() throws IllegalAccessException, InstantiationException
    {
        // Extensions are matched against the fully qualified class name of each built-in
        // extension, and an unmatched name gives null.
        return moduleName.equals(MedialetsExtension.class.getName()) ? new MedialetsExtension() : moduleName.equals(PauseAdExtension.class.getName()) ? new PauseAdExtension() : null;
    }
    
    @Override
    public boolean loading()
    {
        // Nothing runs in the background, so the module never reports itself as loading.
        return false;
    }
    
    @Override
    public void stop()
    {
    }
    
    @Override
    public void setTimeoutValue(int milliseconds)
    {
    }
    
}
