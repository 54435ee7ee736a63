/*
 * Keeps one shared manager that builds bridge web views, loads ad pages into them, attaches them
 * to a host view group and destroys them. loadWebView appends a view to webViewList, routes the
 * page's JSON commands to processCommand, and starts a 15-second timer. Unless an open command
 * sets overlayActive before then, the timer releases a view and reports the ad as unavailable.
 * processCommand updates the ad controller's state flags and forwards each command to the
 * listener, so setListener must be called before commands arrive. setContextView must be called
 * before any view can be created.
 */
package app.webview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import lorveno.AdController;

import app.config.ManifestConfig;

import app.messaging.BridgeWebView;
import app.messaging.DefaultMessageHandler;
import app.messaging.MessageHandler;
import app.messaging.ResponseCallback;

import app.notification.AdEventNames;
import app.notification.Notification2;
import app.notification.NotificationCenter;

public class WebViewManager {

    // Instancia singleton de WebViewManager.
    private static final WebViewManager sharedInstance = new WebViewManager();

    // Listas y referencias para gestionar las WebViews y sus contextos.
    private LinkedList webViewList = new LinkedList(); // Lista de WebViews gestionadas.
    /**
     * Set through setContextView; while it is null, loadWebView and createNewWebView return
     * without building a view.
     */
    private WeakReference contextRef; // Referencia débil al contexto.
    /**
     * destroyWebView and removeWebViewFromClientViewGroup reset this to null, so later loads stay
     * detached until a container is set again.
     */
    private WeakReference clientViewGroupRef; // Contenedor de las vistas.

    // Configuración de WebView.
    private String mimeType = "text/html"; // Tipo MIME predeterminado para WebView.
    private String encoding = "UTF-8"; // Codificación predeterminada para contenido de WebView.

    // Estado de interacción con la WebView.
    boolean overlayActive = false; // Indica si la WebView ya se ha mostrado (overlay o selector).
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class; the
     * timer callback and updateAdViewFrame post here to run UI work on that thread.
     */
    Handler mainHandler = new Handler(); // Manejador para publicar operaciones.
    /**
     * Keyed by web view, with a LinkedList of command maps per view that showWebView drains and
     * replays.
     */
    private ConcurrentHashMap pendingCommands = new ConcurrentHashMap(); // Comandos pendientes a procesar.

    // Temporizador para gestionar tiempos de espera u otras acciones diferidas.
    Timer timer = new Timer();

    // Listener para manejar eventos relacionados con la WebView.
    BridgeEventListener listener = null;


    /**
     * Hides the view, drops its focus, detaches it from its parent and destroys it, then also
     * forgets the client container. Any exception, such as a view that has no parent, is printed
     * and swallowed.
     */
    private void destroyWebView(BridgeWebView wv){
        try {
            if (wv != null) {

                wv.setVisibility(View.INVISIBLE);
                wv.clearFocus();

                ((ViewManager)wv.getParent()).removeView(wv);
                wv.destroy();
                clientViewGroupRef=null;
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public static WebViewManager sharedManager(){
        return sharedInstance;
    }
    /**
     * Returns the head of webViewList, the oldest view still held, or null when none are loaded.
     */
    public BridgeWebView BLBridgeWebViewReference(){
        if (!webViewList.isEmpty()){
            return (BridgeWebView)webViewList.getFirst();
        }
        return null;
    }
    /**
     * Stores the container and attaches the head view unless it is already a child; with an empty
     * list the container is not stored at all.
     */
    public void addViewToClientViewGroup(WeakReference<ViewGroup> clientViewGroupReference){
        if (clientViewGroupReference != null){
            if (!webViewList.isEmpty()){
                clientViewGroupRef = clientViewGroupReference;
                BridgeWebView wv = (BridgeWebView)webViewList.getFirst();
                if (((ViewGroup) clientViewGroupRef.get()).indexOfChild(wv) == -1) {
                    ((ViewGroup) clientViewGroupRef.get()).addView(wv);
                }
            }
        }
    }
    /**
     * Configures a view the same way as loadWebView but with SecondaryChromeClient, and does not
     * add it to webViewList, register a command handler or start a release timer, so the caller
     * owns the returned view.
     */
    public BridgeWebView createNewWebView(String urlString){

        if (contextRef == null) return null;

        BridgeWebView wv = new BridgeWebView(contextRef, AdController.sharedManager().isOverrideKeyEvent());
        wv.setVisibility(View.INVISIBLE);
        wv.setContentDescription("BLBridgeWebView");

        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wv.clearCache(true);
        wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wv.getSettings().setJavaScriptEnabled(true);

        wv.setLayerType(View.LAYER_TYPE_NONE, null);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.setDefaultHandler(new DefaultMessageHandler());
        wv.setWebChromeClient(new SecondaryChromeClient());

        wv.loadUrl(urlString);

        return wv;
    }
    /**
     * The new view goes to the tail of webViewList, while release, attach and detach act on the
     * head, so with two loads pending those methods reach the earlier view first.
     */
    public void loadWebView(String urlString){

        if (contextRef == null) return ;

        BridgeWebView wv = new BridgeWebView(contextRef, AdController.sharedManager().isOverrideKeyEvent());
        webViewList.add(wv);
        // Cleared so this load's timer measures whether this ad gets shown; the flag is shared, so
        // an earlier load's timer reads the same value.
        overlayActive = false;
        wv.setVisibility(View.INVISIBLE);
        wv.setContentDescription("BLBridgeWebView");

        wv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wv.clearCache(true);
        wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wv.getSettings().setJavaScriptEnabled(true);

        wv.setLayerType(View.LAYER_TYPE_NONE, null);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.setDefaultHandler(new DefaultMessageHandler());
        wv.setWebChromeClient(new PrimaryChromeClient());

        // Release the web view if it has not been shown within 15 seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 15000 ms after the load on the handler's thread. If no open command
                        // arrived, it releases the head view, which is not necessarily the one
                        // loaded here, posts AD_UNAVAILABLE and notifies the application listener
                        // when one is held. The task is never cancelled, so the flag is what stops
                        // it.
                        if (!overlayActive){
                            onWebViewRelease();
                            NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.AD_UNAVAILABLE, null));
                            if (AdController.sharedManager().applicationListener.get() != null){
                                AdController.sharedManager().applicationListener.get().BLAdUnavailable();
                            }
                        }
                    }
                });
            }
        }, 15000L);

        // Register a handler to process commands from the WebView
        wv.registerHandler("onBLBridgeCmdReceived", new MessageHandler() {
            @Override
            public void handler(String data, ResponseCallback callback) {
                // Captures the view that produced the message so visibility and focus changes hit
                // that view.
                processCommand(wv, data, callback);
            }
        });

        wv.loadUrl(urlString);

        // Attaches right away only when a container is already known; otherwise
        // addViewToClientViewGroup or showWebView must do it.
        if (clientViewGroupRef != null){
            if (((ViewGroup) clientViewGroupRef.get()).indexOfChild(wv) < 0) {
                ((ViewGroup) clientViewGroupRef.get()).addView(wv);
                wv.requestFocus();
            }
        }

    }
    /**
     * Does nothing on an empty list; otherwise it clears the render-requested flag and destroys
     * the head view.
     */
    public void onWebViewRelease(){
        if (!webViewList.isEmpty()){
            AdController.sharedManager().adState.setAdRenderRequested(false);
            BridgeWebView currentWebView = (BridgeWebView)webViewList.removeFirst();
            destroyWebView(currentWebView);
        }
    }
    // Method to process a command received from the WebView
    public void processCommand(final BridgeWebView wv, String message, ResponseCallback callback) {

        final BridgeWebView currentWV = wv;
        // The message must be a JSON object of string values holding "cmd", for example
        // {"cmd":"onAdLoaded"}; the type token makes Gson build a HashMap<String, String>.
        final Map commandMap = new Gson().fromJson(message, new StringMapTypeToken().getType());
        String command = (String) commandMap.get("cmd");

        // Commands are matched by exact name, and any name not listed below is ignored.
        if (command.equals("onOverlayOpen")) {
            // Setting overlayActive stops the 15-second timer from releasing the view, and
            // onSelectorOpen does the same below.
            overlayActive = true;
            AdController.sharedManager().adState.setOverlayOpen(true);
            currentWV.setVisibility(View.VISIBLE);
            listener.BLWebViewOverlayDidOpen();
            currentWV.requestFocus();
        } else if (command.equals("onOverlayClose")) {
            AdController.sharedManager().adState.setOverlayOpen(false);
            listener.BLWebViewOverlayDidClose();
        } else if (command.equals("onMicrositeOpen")) {
            AdController.sharedManager().adState.setMicrositeOpen(true);
            listener.BLWebViewMicrositeDidOpen();
        } else if (command.equals("onMicrositeClose")) {
            // currentWV only gates the call; onWebViewRelease destroys the head of the list, not
            // necessarily this view.
            if (currentWV != null) {
                onWebViewRelease();
            }
            AdController.sharedManager().adState.setMicrositeOpen(false);
            listener.BLWebViewMicrositeDidClose();
        }
        else if (command.equals("onSelectorOpen")) {
            overlayActive = true;
            AdController.sharedManager().adState.setSelectorOpen(true);
            currentWV.setVisibility(View.VISIBLE);
            listener.BLSelectorOpen();
        } else if (command.equals("onSelectorComplete")) {
            AdController.sharedManager().adState.setSelectorOpen(false);
            listener.BLSelectorCompleted();
        } else if (command.equals("onEventRaised")) {
            final String conversionDeeplink = (String) commandMap.get("conversionDeepLink");
            Log.d("Process DeepLink: ", conversionDeeplink);
            listener.BLRaiseEvent(conversionDeeplink);
        } else if (command.equals("onAdLoaded")){
            listener.BLWebViewDidLoad();
        } else if (command.equals("onAdUnavailable")){
            // Clears all three display flags and tells the listener, but leaves the view loaded
            // and overlayActive unchanged.
            AdController.sharedManager().adState.setMicrositeOpen(false);
            AdController.sharedManager().adState.setOverlayOpen(false);
            AdController.sharedManager().adState.setSelectorOpen(false);
            listener.BLWebViewUnAvailable();
        } else if (command.equals("onDeviceInfo")){
            // Replies to the page with the configuration response; any exception is swallowed,
            // including the one from the null callback that showWebView passes when it replays
            // commands.
            try {
                callback.onCallBack(ManifestConfig.sharedManager().getConfigurationResponse());
            }
            catch (Exception e){
            }
        }
    }
    /**
     * Detaches the head view if the container holds it and forgets the container; with an empty
     * list the reference is kept.
     */
    public void removeWebViewFromClientViewGroup(){
        BridgeWebView wv;
        if (clientViewGroupRef != null) {
            if (!webViewList.isEmpty()) {
                wv = (BridgeWebView) webViewList.getFirst();
                if (((ViewGroup) clientViewGroupRef.get()).indexOfChild(wv) != -1) {
                    Log.d("BLCore", "REMOVING VIEW GROUP");
                    ((ViewGroup) clientViewGroupRef.get()).removeView(wv);
                }
                clientViewGroupRef = null;
            }
        }
    }
    /**
     * Only stores the container; views already loaded are not attached until another call adds
     * them.
     */
    public void setClientViewGroup(WeakReference<ViewGroup> viewGroup){
        clientViewGroupRef = viewGroup;
    }
    public void setContextView(WeakReference<Context> context){
        contextRef = context;
    }
    public void setListener(BridgeEventListener lst){
        listener = lst;
    }

    public void setWebViewEncoding(String enc){
        encoding = enc;
    }
    public void setWebViewMimeType(String mime){
        mimeType = mime;
    }

    /**
     * Shows the given view and adds it to the group, then replays that view's queued commands in
     * arrival order with a null callback. Nothing happens if either reference is null or has been
     * cleared.
     */
    public void showWebView(final WeakReference<ViewGroup> viewGroupRef,  final WeakReference<BridgeWebView> bridgeView){

        final BridgeWebView wv = bridgeView.get();

        if (viewGroupRef != null && wv != null && viewGroupRef.get() != null) {
            wv.setVisibility(View.VISIBLE);
            wv.requestFocus();
            viewGroupRef.get().addView(wv);

            // With no entry for this view the loop is skipped; the list is drained but stays in
            // the map.
            LinkedList commands = (LinkedList)pendingCommands.get(wv);
            while (commands != null && !commands.isEmpty()){
                Map commandMap = (Map) commands.removeFirst();
                final String json = new Gson().toJson(commandMap);
                processCommand(wv, json, null);
            }
        }
    }
    /**
     * Posts to the handler thread and resizes the tail of webViewList, the most recently loaded
     * view, unlike the head-based methods.
     */
    public void updateAdViewFrame(final ViewGroup.LayoutParams params){

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!webViewList.isEmpty()){
                    BridgeWebView currentWebView = (BridgeWebView)webViewList.getLast();
                    if (currentWebView != null) currentWebView.setLayoutParams(params);
                }
            }
        });


    }
    /**
     * Private, so sharedManager's instance is the only one.
     */
    private WebViewManager() {
    }

}
