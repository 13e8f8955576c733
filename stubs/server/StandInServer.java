// Stand-in for the app's servers (the wallpaper API and the maker's ads server, which cannot be had here): a small
// HTTP server on 127.0.0.1 that serves what lies in a folder of this machine. For the wallpaper API it computes
// GET application/1 (the categories) and GET getAllImages (the wallpapers) from the folder: each subfolder is a
// category, each image file in it a wallpaper, premium when its name starts with "premium" (10 coins, else 0).
// See README.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {
    private final HttpServer http;

    /** Serves each file under folder at its path: GET /jobs answers the file folder/jobs. */
    public StandInServer(File folder, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path);
            byte[] body = path.equals("/application/1") || path.equals("/getAllImages")
                    ? wallpapers(folder, port, path.equals("/application/1")).getBytes(StandardCharsets.UTF_8)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body != null ? 200 : 404, body == null || body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
        http.start();
    }

    /** The categories (ParametersResponse) or the wallpapers (ResponseModel) that lie in folder, as JSON. */
    private static String wallpapers(File folder, int port, boolean categories) {
        List<Object> data = new ArrayList<>();
        File[] dirs = folder.listFiles(File::isDirectory);
        if (dirs == null) dirs = new File[0];
        Arrays.sort(dirs);
        int imageId = 0;
        for (int c = 0; c < dirs.length; c++) {
            File[] files = dirs[c].listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp)"));
            Arrays.sort(files);
            List<Object> images = new ArrayList<>();
            for (File f : files) {
                boolean premium = f.getName().startsWith("premium");
                String url = "http://127.0.0.1:" + port + "/" + dirs[c].getName() + "/" + f.getName();
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("id", ++imageId);
                image.put("name", f.getName());
                image.put("category_id", c + 1);
                image.put("is_premium", premium ? 1 : 0);
                image.put("coins", premium ? 10 : 0);
                image.put("image", url);
                image.put("thumb_image", url);
                images.add(image);
            }
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", c + 1);
            group.put("name", dirs[c].getName());
            group.put(categories ? "images" : "image", images);
            data.add(group);
        }
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("ResponseCode", "1");
        response.put("ResponseMessage", "success");
        response.put("data", data);
        return new Gson().toJson(response);
    }

    public void stop() {
        http.stop(0);
    }
}
