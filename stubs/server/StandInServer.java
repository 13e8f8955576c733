// Stand-in for the app's servers (the wallpaper API and the maker's ads server, which cannot be had here): a small
// HTTP server on 127.0.0.1 that serves what lies in a folder of this machine. See README.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class StandInServer {
    private final HttpServer http;

    /** Serves each file under folder at its path: GET /jobs answers the file folder/jobs. */
    public StandInServer(File folder, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }
}
