// Stand-in for the vendor's servers and the radio device: serves JSON from data/ over HTTP (direct or as a proxy) and answers UDP device scans.
import com.sun.net.httpserver.*;
import java.net.*;
import java.nio.file.*;

public class StandInServer {
    public static void main(String[] a) throws Exception {
        String src = System.getProperty("jdk.launcher.sourcefile");
        Path dir = (a.length > 1 ? Path.of(a[1]) : src != null ? Path.of(src).toAbsolutePath().resolveSibling("data") : Path.of("stubs/server/data")).toAbsolutePath().normalize();
        int port = Integer.parseInt(a[0]);
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", x -> {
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
        });
        s.start();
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
    }

    static Path file(Path dir, String p) {
        Path f = dir.resolve(p);
        return Files.isRegularFile(f) ? f : null;
    }
}
