package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in for the network services the app talks to (wellness cloud, EMP account gateway,
 * Fitbit and Google token endpoints): one small HTTP server on 127.0.0.1, started by the tests
 * and by the start command. Each service registers its own paths on it.
 * <p>
 * Starting it sets the system property {@value #URL_PROPERTY} to its base URL; the places in the
 * code that build a service URL read that setting.
 */
public final class LocalServer {

    public static final String URL_PROPERTY = "bca.server.url";

    private static HttpServer server;
    /** A restarted server keeps its first address, as a real service would. */
    private static int port;

    private LocalServer() {
    }

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            port = server.getAddress().getPort();
            register(server);
            server.start();
            System.setProperty(URL_PROPERTY, baseUrl());
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(URL_PROPERTY);
        }
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void register(HttpServer s) {
        // Each service adds its paths here.
        EmpGateway.register(s);
        WellnessCloud.register(s);
        GoogleTokenEndpoint.register(s);
        FitbitService.register(s);
        AppUpdateService.register(s);
        EmpWebFront.register(s);
    }
}
