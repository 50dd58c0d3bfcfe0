// Stand-in for the vendor's servers and the radio device: serves JSON from data/ over HTTP (direct or as a proxy), over
// HTTPS through a proxy's CONNECT tunnel with the certificate in standin.p12, and answers UDP device scans.
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.KeyStore;
import javax.net.ssl.*;

public class StandInServer {
    public static void main(String[] a) throws Exception {
        String src = System.getProperty("jdk.launcher.sourcefile");
        Path home = src != null ? Path.of(src).toAbsolutePath().getParent() : Path.of("stubs/server");
        Path dir = (a.length > 1 ? Path.of(a[1]) : home.resolve("data")).toAbsolutePath().normalize();
        int port = Integer.parseInt(a[0]);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(Files.newInputStream(home.resolve("standin.p12")), "standin".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpHandler handler = x -> {
            URI u = x.getRequestURI();
            System.out.println(x.getRequestMethod() + " " + u);
            String p = u.getPath().replaceFirst("^/+", ""), q = u.getRawQuery();
            Path f = file(dir, p);
            if (f == null) {
                if (q != null) for (String kv : q.split("&"))
                    if (kv.startsWith("page=") && f == null) f = file(dir, p + "." + kv.substring(5) + ".json");
                if (f == null) f = file(dir, p + ".json");
            }
            byte[] b;
            int code = 200;
            if (f == null) {
                code = 404;
                b = ("{\"message\":\"no data for /" + p + "\"}").getBytes();
                x.getResponseHeaders().set("Content-Type", "application/json");
            } else {
                b = Files.readAllBytes(f);
                String n = f.toString();
                x.getResponseHeaders().set("Content-Type", n.endsWith(".json") ? "application/json" : n.endsWith(".wav") ? "audio/wav" : "application/octet-stream");
            }
            x.sendResponseHeaders(code, b.length);
            x.getResponseBody().write(b);
            x.close();
        };
        s.createContext("/", handler);
        tls.createContext("/", handler);
        s.start();
        tls.start();
        Thread t = new Thread(() -> {
            try (DatagramSocket d = new DatagramSocket(new InetSocketAddress("127.0.0.1", 12467))) {
                byte[] buf = new byte[2048];
                while (true) {
                    DatagramPacket in = new DatagramPacket(buf, buf.length);
                    d.receive(in);
                    String m = new String(in.getData(), 0, in.getLength()).trim();
                    System.out.println("UDP " + m);
                    if (m.equals("{\"action\":\"scanDevice\"}")) {
                        byte[] r = Files.readAllBytes(dir.resolve("device.json"));
                        d.send(new DatagramPacket(r, r.length, in.getAddress(), 12476));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
        System.out.println("Stand-in listening on http://127.0.0.1:" + port + " and udp 127.0.0.1:12467, data " + dir);
        try (ServerSocket front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            while (true) {
                Socket c = front.accept();
                new Thread(() -> relay(c, s.getAddress().getPort(), tls.getAddress().getPort())).start();
            }
        }
    }

    // Hands a connection to the HTTP server, or after a CONNECT to the HTTPS one, and copies bytes both ways.
    static void relay(Socket c, int plain, int secure) {
        try (c) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.write(b);
            }
            boolean connect = head.toString().startsWith("CONNECT ");
            // Unlike a standard proxy, this ignores the target named in the request line. Every
            // CONNECT ends at the local HTTPS server, and every other request, sent on with its
            // full head, ends at the local HTTP server.
            try (Socket t = new Socket("127.0.0.1", connect ? secure : plain)) {
                if (connect) c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                else t.getOutputStream().write(head.toByteArray());
                new Thread(() -> {
                    try {
                        in.transferTo(t.getOutputStream());
                        t.shutdownOutput();
                    } catch (IOException e) {
                    }
                }).start();
                t.getInputStream().transferTo(c.getOutputStream());
            }
        } catch (IOException e) {
        }
    }

    static Path file(Path dir, String p) {
        Path f = dir.resolve(p);
        return Files.isRegularFile(f) ? f : null;
    }
}
