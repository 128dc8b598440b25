/*
 * Stand-in for the TV station's server, which can't be had here. It serves stubs/station.json on
 * loopback: "programas" answers every program; "videos" reads the posted jsonObject and answers
 * the videos of the idprograma it names, or all of them when it names none.
 */
package station;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StationServer {

    private final HttpServer server;
    private final JSONObject station;

    /** Listens on a free loopback port. */
    public StationServer() throws IOException, JSONException {
        station = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/station.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/programas", exchange -> answer(exchange, true));
        server.createContext("/videos", exchange -> answer(exchange, false));
        server.start();
    }

    /** The address the app reads "programas" and "videos" below. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean programs) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] reply;
        try {
            reply = (programs ? station.getJSONArray("programas") : videos(form))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            reply = e.getMessage().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JSONArray videos(String form) throws JSONException {
        String programId = "";
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair[0].equals("jsonObject"))
                programId = new JSONObject(URLDecoder.decode(pair[1], StandardCharsets.UTF_8)).optString("idprograma");
        }
        JSONArray all = station.getJSONArray("videos");
        JSONArray videos = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject video = all.getJSONObject(i);
            if (programId.isEmpty() || programId.equals(video.getString("idprograma")))
                videos.put(video);
        }
        return videos;
    }
}
