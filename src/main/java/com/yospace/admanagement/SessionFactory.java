package com.yospace.admanagement;

import com.yospace.admanagement.AdManagementSession.SessionProperties;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.yospace.admanagement.net.LocalProxyServer;
import com.yospace.admanagement.net.ManifestResponseHandler;
import util.Logger2;

/**
 * Factory class for obtaining a {@link AdManagementSession}.
 * Provides a streamlined method for {@link AdManagementSession} creation.
 */
public final class SessionFactory
{
    /**
     * Registry of factories keyed by SessionProperties token. Entries are added only by a
     * successful create and removed by shutdown, and reads cast values back to SessionFactory.
     */
    static final Map sessions = new ConcurrentHashMap();

    private final String        streamPath;
    private final LocalProxyServer proxy;
    private final AdManagementSession.SessionMode sessionType;

    private SessionFactory(final String streamPath, final LocalProxyServer proxy, final AdManagementSession.SessionMode sessionType)
    {
        this.streamPath = streamPath;
        this.proxy = proxy;
        this.sessionType = sessionType;

        Logger2.trace("sessionFactoryCreate");
        Logger2.d(2, AdvertLogging.getLogTag(), "SessionFactory constructed (proxy is listening on port " + proxy.getPort() + ")");
    }

    /**
     * Create an {@link AdManagementSession} to handle the given stream path.
     * If the session cannot be created, a session in state {@link AdManagementSession.SessionState#FAILED}
     * is passed to the listener and null is returned.
     *
     * @param streamPath    URI of live or Dvr Live stream to be analysed for Advertising.
     * @param mode          SessionMode for intended stream, Live or DvrLive.
     * @param properties    SessionProperties to be associated with the stream
     * @param listener      ResponseHandler for SessionCreation events.
     * @return the URL the player should request from the local proxy, or null if creation failed
     */
    public static String create(final String streamPath,
                     final AdManagementSession.SessionMode mode,
                     final SessionProperties properties,
                     final ResponseHandler listener)
    {
        // AtomicLong holders let the timing lambda below read times that are set later.
        // proxyReadyTime is only filled in just before create returns.
        final AtomicLong startTime = new AtomicLong(); // When the creation was requested
        startTime.set(System.currentTimeMillis());
        final AtomicLong proxyReadyTime = new AtomicLong(); // When the proxy was setup and ready to receive requests

        // Only LIVE and DVRLIVE are accepted. Any other mode, including NONE from the deprecated
        // overload, fails with code -12.
        if (mode != AdManagementSession.SessionMode.LIVE && mode != AdManagementSession.SessionMode.DVRLIVE)
        {
            listener.handle(new NetworkResponse(dummySession(AdManagementSession.SessionState.FAILED, -12, mode + " session cannot be created by SessionFactory")));
            return null;
        }

        try
        {
            // The path must parse both as a URL and as a URI. Either failure reports FAILED with
            // code -3.
            new URL(streamPath).toURI();
        }
        catch (URISyntaxException | MalformedURLException e)
        {
            // Never got to parsing manifest since the URI of manifest is an invalid address.
            listener.handle(new NetworkResponse(dummySession(AdManagementSession.SessionState.FAILED, -3, "******* Malformed URL exception:" + e.getMessage())));
            return null;
        }

        // Take a copy of the properties at the start of the creation process
        final SessionProperties props = new SessionProperties(properties);

        // A token that already has a registered factory is rejected, so each token maps to at most
        // one proxy.
        if (sessions.containsKey(props.getToken()))
        {
            listener.handle(new NetworkResponse(dummySession(AdManagementSession.SessionState.FAILED, -12, "SessionProperties token must be unique")));
            return null;
        }

        final ManifestResponseHandler manifestHandler = new ManifestResponseHandler();
        // A null proxy means it could not be started. The token is not registered in that case.
        final LocalProxyServer proxy = LocalProxyServer.create(null, manifestHandler, props);

        if (proxy == null)
        {
            listener.handle(new NetworkResponse(dummySession(AdManagementSession.SessionState.FAILED, -12, "Cannot initialise ProxyServer")));
            return null;
        }

        // Timing log run when the session is created. For example, start 1000, proxy ready 1050,
        // player request 1300: setup 50ms, player delay 250ms.
        final AdManagementSession.SessionCreationListener scl = () -> {
            final long proxySetupTime = proxyReadyTime.get() - startTime.get();
            final long proxyWaitTime = proxy.getPlayerRequestReceivedTime() - proxyReadyTime.get();
            final long clientHttpTime = proxy.getInitialHttpRequestTime();
            final long sessionCreatedTime = System.currentTimeMillis() - proxy.getInitialHttpRequestEndTime();


            Logger2.d(2, AdvertLogging.getLogTag(), "initialisation took " + (proxySetupTime + clientHttpTime + sessionCreatedTime) + "ms " + System.lineSeparator() +
                    "- Proxy setup time: " + proxySetupTime +"ms" + System.lineSeparator() +
                    "- Player delay time: " + proxyWaitTime +"ms" + System.lineSeparator() +
                    "- HTTP request time: " + clientHttpTime +"ms" + System.lineSeparator() +
                    "- Setup time:" + (sessionCreatedTime) + "ms");
        };

        final SessionFactory factory = new SessionFactory(streamPath, proxy, mode);

        // Proxy calls the following when it has a response for the player request
        proxy.addListener(response -> {
            if (!props.getKeepProxyAlive()) {
                proxy.shutdown();
            }

            if (factory.sessionType == AdManagementSession.SessionMode.LIVE) {
                LiveSession.createFromProxy(listener, props, manifestHandler.getPlaylistDetails(),
                        (Integer) response.getPayload(), streamPath, scl);
            } else if (factory.sessionType == AdManagementSession.SessionMode.DVRLIVE) {
                DvrLiveSession.createFromProxy(listener, props, manifestHandler.getPlaylistDetails(),
                        (Integer) response.getPayload(), streamPath, scl);
            }
        });

        // Registered only after the proxy and its listener are in place, so shutdown(token) always
        // finds a proxy to stop.
        sessions.put(props.getToken(), factory);

        // Set last so proxy setup time covers everything done above.
        proxyReadyTime.set(System.currentTimeMillis());

        return factory.getPlayerUrl();
    }

    @Deprecated
    public static String create(final String streamPath,
                         final AdManagementSession.PlaybackMode mode,
                         final SessionProperties properties,
                         final ResponseHandler listener)
    {
        // Maps the old PlaybackMode onto SessionMode. Unmatched values stay NONE, which create
        // then rejects.
        AdManagementSession.SessionMode oldstyle = AdManagementSession.SessionMode.NONE;
        switch (mode)
        {
            case LIVE:
                oldstyle = AdManagementSession.SessionMode.LIVE;
                break;
            case DVRLIVE:
                oldstyle = AdManagementSession.SessionMode.DVRLIVE;
                break;
        }
        return SessionFactory.create(streamPath, oldstyle, properties, listener);
    }

    /**
     * Logs msg as an error and returns a LiveSession with no properties, already completed with
     * the given state and code.
     */
    private static AdManagementSession dummySession(AdManagementSession.SessionState state, int code, String msg)
    {
        Logger2.e(AdvertLogging.getLogTag(), msg);
        AdManagementSession session = new LiveSession(null, null);
        session.completeWithStatus(state, code);
        return session;
    }

    private String getPlayerUrl()
    {
        return (proxy != null) ? "http://localhost:" + proxy.getPort() + "/" + streamPath : "";
    }

    /**
     * Shut down the SessionFactory created with the given token and its proxy server.
     *
     * @param token The SessionProperties token used in creating the AdManagementSession.
     */
    public static void shutdown(UUID token)
    {
        // An unknown token removes nothing and shuts nothing down; only the trace is logged.
        final SessionFactory factory = (SessionFactory) sessions.remove(token);
        if(factory != null)
        {
            Logger2.d(2, AdvertLogging.getLogTag(), "Shutting down SessionFactory " + token);
            factory.proxy.shutdown();
        }

        Logger2.trace("sessionFactoryShutdown");
    }

    /**
     * Shut down all active SessionFactories and their proxy servers.
     */
    public static void shutdown()
    {
        Logger2.d(2, AdvertLogging.getLogTag(), "Shutting down all (" + sessions.size() + ") SessionFactories ");
        final Collection<SessionFactory> factories = sessions.values();

        // Every registered proxy is stopped before the registry is cleared.
        for (SessionFactory factory : factories)
        {
            factory.proxy.shutdown();
        }

        sessions.clear();
        Logger2.trace("sessionFactoryShutdown");
    }
}
