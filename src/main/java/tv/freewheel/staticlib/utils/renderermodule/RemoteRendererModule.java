/*
 * Loads a renderer or extension class from an .fpk package fetched from a URL, and saves the
 * package in the app's private directory under a module name taken from that URL. load reuses a
 * class that is already loaded. Otherwise it loads the saved package on a background thread and
 * then downloads again to look for a newer version, or it downloads straight away when nothing is
 * saved. The downloader thread reports back through onFpkDownloadComplete, which loads the class
 * from the temporary file before keeping that file. A timer bounds the wait, and the listener
 * Handler receives a single CODE/MSG message; after that, later results are ignored.
 */
package tv.freewheel.staticlib.utils.renderermodule;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.freewheel.staticlib.extension.IExtension;
import tv.freewheel.staticlib.renderers.interfaces.IRenderer;
import tv.freewheel.staticlib.utils.Logger;
import tv.freewheel.staticlib.utils.fpk.FpkFile;

public class RemoteRendererModule implements IRendererModule
{
    /**
     * Maps renderer short names to fully qualified class names under
     * tv.freewheel.staticlib.renderers; the map is shared by all instances and wrapped for
     * synchronized access.
     */
    public static Map<String, String> STATIC_RENDERER_NAME = Collections.synchronizedMap(new HashMap<String, String>());
    private String fpkSaveDir;
    private Handler mHandler;
    private String moduleName;
    private String moduleVersion;
    private Activity activity;
    private RemoteRendererFpkDownloader downloader;
    /**
     * This default timeout is used whenever timeoutValue is zero or negative.
     */
    private static int LOAD_TIMEOUT_MILLISECONDS = 5000;
    private Timer loadTimer = null;
    private int timeoutValue = 0;
    
    private Logger logger = Logger.getLogger(this);
    
    /**
     * Class of the renderer or extension from the remote module
     */
    public Class<?> loadedClass;
    // whether the local version checking has been queried or not
    private boolean newVersionChecked = false;
    /**
     * Whether the module is loading or not.
     * For example, when the downloading thread is in progress, isLoading will return true.
     */
    private volatile boolean isLoading = false;

    static
    {
        STATIC_RENDERER_NAME.put("DisplayRenderer", "tv.freewheel.staticlib.renderers.display.DisplayRenderer");
        STATIC_RENDERER_NAME.put("TemporalImageRenderer", "tv.freewheel.staticlib.renderers.temporal.TemporalImageRenderer");
        STATIC_RENDERER_NAME.put("VideoRenderer", "tv.freewheel.staticlib.renderers.temporal.VideoRenderer");
        STATIC_RENDERER_NAME.put("AdMobInterstitialRenderer", "tv.freewheel.staticlib.renderers.admob.interstitial.AdMobInterstitialRenderer");
        STATIC_RENDERER_NAME.put("AdMobViewRenderer", "tv.freewheel.staticlib.renderers.admob.view.AdMobViewRenderer");
        STATIC_RENDERER_NAME.put("RhythmRenderer", "tv.freewheel.staticlib.renderers.rhythm.RhythmRenderer");
        STATIC_RENDERER_NAME.put("VastTranslator", "tv.freewheel.staticlib.renderers.vast.VastTranslator");
        STATIC_RENDERER_NAME.put("MillennialRenderer", "tv.freewheel.staticlib.renderers.millennial.MillennialRenderer");
        STATIC_RENDERER_NAME.put("MRAIDRenderer", "tv.freewheel.staticlib.renderers.mraid.MRAIDRenderer");
        STATIC_RENDERER_NAME.put("HTMLRenderer", "tv.freewheel.staticlib.renderers.html.HTMLRenderer");
    }
    
    public RemoteRendererModule(Activity activity)
    {
        this.activity = activity;
        // The trailing slash lets a file name be appended directly, as getDownloadedFpkPath does.
        this.fpkSaveDir = this.activity.getDir("freewheel", Context.MODE_PRIVATE).getAbsolutePath() + "/";
    }
    
    /**
     * Takes the last path segment and cuts it at the first dot. For example,
     * "a/b/VideoRenderer.fpk" splits by "/" into a last segment "VideoRenderer.fpk", which gives
     * "VideoRenderer".
     */
    private String getModuleName(String urlStr)
    {
        String[] str = urlStr.split("/");
        String fileStr = str[str.length - 1];
        return fileStr.split("\\.")[0];
    }
    
    private void startLoaderTimer()
    {
        loadTimer = new Timer();
        
        // For example, after setTimeoutValue(2000) the delay is 2000 ms, and with the value left
        // at 0 it is 5000 ms.
        final int delay = timeoutValue > 0 ? timeoutValue : LOAD_TIMEOUT_MILLISECONDS;
        loadTimer.schedule(new TimerTask() {
            public void run()
            {
                // The task runs on the Timer's own thread and tries to stop a download still in
                // flight before it reports the timeout.
                if (downloader != null)
                {
                    downloader.interrupt();
                }
                sendCallBack("ERROR", "Load Module timeout after " + String.valueOf(delay) + " ms");
            }
        }, delay);
    }
    
    private void stopLoaderTimer()
    {
        // cancel() keeps a pending timeout task from firing, and clearing the field lets the next
        // load create a fresh Timer.
        if (loadTimer != null)
        {
            loadTimer.cancel();
            loadTimer.purge();
            loadTimer = null;
        }
    }
    
    @Override
    public void load(final String url, Handler listener)
    {
        // The listener is stored first because every path, including the null-url error, reports
        // through sendCallBack.
        this.mHandler = listener;
        if (url == null)
        {
            sendCallBack("ERROR", "url is null");
            return;
        }
        
        this.moduleName = getModuleName(url);
        // A class loaded by an earlier call is reused without touching disk or network, and no
        // timer is started for it.
        if (loadedClass != null)
        {
            logger.debug("already have the class loaded");
            sendCallBack("OK", "already have the class loaded");
            return;
        }
        
        startLoaderTimer();
        final FpkFile downloadedFpkFile = getLocalFpkFileInstance(getDownloadedFpkPath());
        if (downloadedFpkFile.exists())
        {
            logger.debug("already have the apk file " + downloadedFpkFile.getPath());
            // load the local fpk file on a background thread
            new Thread() {
                public void run()
                {
                    try
                    {
                        // The saved package is loaded on a separate thread so that the caller is
                        // not blocked; the result is reported before any version check begins.
                        loadedClass = downloadedFpkFile.loadClass();
                        sendCallBack("OK", "already have the apk file");
                        // The version check runs at most once per instance. The saved package's
                        // version is handed to the downloader so that it can compare versions.
                        // Because sendCallBack has already stopped the timer and cleared the
                        // listener, this download has no timeout, and its result only replaces
                        // loadedClass without notifying anyone.
                        if (!newVersionChecked)
                        {
                            logger.debug("will check if there has a new one");
                            newVersionChecked = true;
                            moduleVersion = downloadedFpkFile.getApkVersion();
                            downloadTheRendererFile(url);
                        }
                    }
                    catch (RemoteRendererFpkDownloader.FpkBrokenException e)
                    {
                        e.printStackTrace();
                        logger.warn("load local fpk file failed: " + e.toString());
                        logger.debug("try to down load a new one");
                        // No callback has been sent yet, so this replacement download still runs
                        // under the load timer.
                        newVersionChecked = true;
                        downloadTheRendererFile(url);
                    }
                }
            }.start();
        }
        else
        {
            // With no saved package, the download is the only way to get the class, and it counts
            // as the version check.
            newVersionChecked = true;
            downloadTheRendererFile(url);
        }
    }
    
    private void downloadTheRendererFile(final String url)
    {
        // Each call builds a new downloader and passes this instance so that the downloader can
        // report back through onFpkDownloadComplete.
        downloader = new RemoteRendererFpkDownloader(url, fpkSaveDir, this, moduleName);
        downloader.setLocalApkVersion(moduleVersion);
        if (downloader.isAlive())
        {
            logger.debug("downloader thread already started, wait...");
            Timer downloadTimer = new Timer();
            downloadTimer.schedule(new TimerTask() {
                public void run()
                {
                    downloadTheRendererFile(url);
                }
            }, 200);
        }
        else
        {
            logger.info("RemoteRendererFpkDownloader starting ...");
            // The flag is set before the thread starts, so loading() reports true for the whole
            // download.
            isLoading = true;
            downloader.start();
        }
    }
    
    /**
     * Reads CODE and MSG from the downloader's bundle; on success, FILENAME gives the temporary
     * file and RENDERER_URL the source.
     */
    public void onFpkDownloadComplete(Bundle msg)
    {
        String code = msg.getString("CODE");
        String downloaderMsg = msg.getString("MSG");
        if (code != null && code.equals("OK"))
        {
            String tmpFilePath = msg.getString("FILENAME");
            String url = msg.getString("RENDERER_URL");
            logger.info("got tmp downloaded FileName: " + tmpFilePath + ", Url: " + url);
            final FpkFile tmpFpkFile = getLocalFpkFileInstance(tmpFilePath);
            
            try
            {
                // The class is loaded before the rename, so a broken download never overwrites the
                // saved package.
                loadedClass = tmpFpkFile.loadClass();
                tmpFpkFile.renameTo(getDownloadedFpkPath());
                code = "OK";
            }
            catch (RemoteRendererFpkDownloader.FpkBrokenException e)
            {
                downloaderMsg = "download fpk file failed: " + e.toString();
                logger.warn(downloaderMsg);
                // A temporary file that cannot be loaded is deleted, so it is not kept and is not
                // picked up later.
                tmpFpkFile.delete();
                code = "ERROR";
            }
            sendCallBack(code, downloaderMsg);
            // The flag is cleared only after the callback, whichever branch ran.
            isLoading = false;
        }
        else
        {
            logger.debug("onFpkDownloadComplete msg: " + downloaderMsg);
            sendCallBack("ERROR", downloaderMsg);
            isLoading = false;
        }
    }
    
    private FpkFile getLocalFpkFileInstance(String path)
    {
        return new FpkFile(path, moduleName, activity);
    }
    
    private String getDownloadedFpkPath()
    {
        // For example, the module "VideoRenderer" is saved as fpkSaveDir + "VideoRenderer.fpk".
        return fpkSaveDir + moduleName + ".fpk";
    }
    
    private void sendCallBack(String returnCode, String errorMsg)
    {
        // The timer is stopped first so that a timeout cannot fire after a result has been
        // reported.
        stopLoaderTimer();
        logger.verbose("returnCode:" + returnCode + " errorMsg:" + errorMsg);
        // The listener is cleared after a message is sent, which makes reporting one-shot per load
        // call: a timeout after success, or a late download result, is dropped here.
        if (mHandler == null)
        {
            logger.debug("sendCallBack() is invoked more than once, ignore the following callbacks");
            return;
        }
        
        Message msg = mHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("CODE", returnCode);
        b.putString("MSG", errorMsg);
        msg.setData(b);
        // Dropping the reference means a later stop() will not interrupt a downloader whose
        // outcome was already reported.
        downloader = null;
        mHandler.sendMessage(msg);
        mHandler = null;
    }
    
    @Override
    public IRenderer newRenderer() throws IllegalAccessException, InstantiationException
    {
        // Returns null before a class has loaded. A loaded class that does not implement IRenderer
        // fails the cast with a ClassCastException.
        return loadedClass == null ? null : (IRenderer) loadedClass.newInstance();
    }
    
    @Override
    public IExtension newExtension() throws IllegalAccessException, InstantiationException
    {
        // Unlike newRenderer, a missing class is reported by throwing InstantiationException
        // rather than by returning null.
        if (loadedClass == null)
        {
            logger.debug("loaded class is null");
            throw new InstantiationException("loaded class is null");
        }
        return (IExtension) loadedClass.newInstance();
    }
    
    @Override
    public boolean loading()
    {
        return isLoading;
    }
    
    @Override
    public void stop()
    {
        // Interrupts any running download and cancels the pending timeout. No message is sent, so
        // the listener gets no message from that load.
        if (downloader != null)
        {
            downloader.interrupt();
            downloader = null;
        }
        stopLoaderTimer();
    }
    
    @Override
    public void setTimeoutValue(int milliseconds)
    {
        // The value is read when a load starts its timer, so it must be set before load to take
        // effect; zero or a negative value falls back to the 5000 ms default.
        timeoutValue = milliseconds;
    }
}
