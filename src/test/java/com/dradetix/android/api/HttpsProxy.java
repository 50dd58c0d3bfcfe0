/*
 * Runs a MockWebServer as the JVM-wide HTTPS proxy, so app code that calls real https hosts
 * reaches test responses instead. start answers each CONNECT with the shared TUNNEL response and
 * then points the https.proxyHost and https.proxyPort properties at the server. Tests enqueue
 * their own responses afterwards, and takeUrl reads the recorded requests back in order, skipping
 * the CONNECT records.
 */
package com.dradetix.android.api;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * A MockWebServer as the JVM's HTTPS proxy: it opens each CONNECT tunnel and speaks TLS with the stand-in server's
 * certificate (stubs/server/standin.p12), which surefire's JVM trusts.
 */
public final class HttpsProxy {
    /**
     * Its UPGRADE_TO_SSL_AT_END policy switches the socket to TLS once this response is written,
     * which turns each CONNECT into a tunnel.
     */
    private static final MockResponse TUNNEL = new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);

    public static MockWebServer start() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new QueueDispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return "CONNECT".equals(request.getMethod()) ? TUNNEL : super.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return TUNNEL;
            }
        });
        server.useHttps(SSLContext.getDefault().getSocketFactory(), true);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        server.start();
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** The next request made through a tunnel, as "GET https://host/path". */
    public static String takeUrl(MockWebServer server) throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        while ("CONNECT".equals(request.getMethod())) {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        }
        return request.getMethod() + " https://" + request.getHeader("Host") + request.getPath();
    }
}
