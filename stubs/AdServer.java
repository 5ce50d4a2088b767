/*
 * Stand-in for the ad server: serves the given ad file at /ad on 127.0.0.1 (port 8765, or the
 * second argument), read again on every request, and the files beside it, such as the ad's
 * images, at /<name>. Run as: java stubs/AdServer.java stubs/ads/banner.ad
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {

    public static void main(String[] args) throws Exception {
        Path ad = Paths.get(args[0]).toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = path.equals("/ad") ? ad : ad.resolveSibling(path.substring(1)).normalize();
            boolean found = file.getParent().equals(ad.getParent()) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            System.out.println(path + (found ? "" : ": not found"));
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Serving " + ad + " at http://127.0.0.1:" + port + "/ad");
    }
}
