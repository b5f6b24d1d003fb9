/*
 * Stand-in for the app's songs server (http://songs.example/restphp/...), which cannot be had
 * here. The app reaches it unchanged: the JVM's http.proxyHost/http.proxyPort point at it, so each
 * request arrives with its absolute URI. POST /restphp/<list> with {"id":N} answers
 * {"status":1,"data":[...]} with the songs that songs.json beside this file holds for that list
 * and id, titles and descriptions Base64-encoded from UTF-8 as StandardEncryption.decodeString
 * reads them, or {"status":0} when it holds none; GET /files/... serves the song and thumbnail
 * files under files/.
 */
package songsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class SongsServer {

    private static final File DIR = new File("stubs/songsserver");
    private static HttpServer server;

    /** Starts serving on the given port of this machine, unless it already does. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/restphp/", SongsServer::songList);
        server.createContext("/files/", SongsServer::file);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private static void songList(HttpExchange exchange) throws IOException {
        String list = exchange.getRequestURI().getPath().substring("/restphp/".length());
        String id = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), UTF_8))
                .getAsJsonObject().get("id").getAsString();
        JsonObject lists;
        try (FileReader reader = new FileReader(new File(DIR, "songs.json"), UTF_8)) {
            lists = JsonParser.parseReader(reader).getAsJsonObject();
        }
        JsonObject answer = new JsonObject();
        JsonArray songs = lists.has(list) ? lists.getAsJsonObject(list).getAsJsonArray(id) : null;
        if (songs == null) {
            answer.addProperty("status", 0);
            answer.addProperty("message", "no songs for id " + id);
        } else {
            JsonArray data = new JsonArray();
            for (JsonElement element : songs) {
                JsonObject song = element.getAsJsonObject().deepCopy();
                song.addProperty("songtitle", encode(song.get("songtitle").getAsString()));
                song.addProperty("songdes", encode(song.get("songdes").getAsString()));
                data.add(song);
            }
            answer.addProperty("status", 1);
            answer.add("data", data);
        }
        send(exchange, 200, answer.toString().getBytes(UTF_8));
    }

    private static void file(HttpExchange exchange) throws IOException {
        File file = new File(DIR, exchange.getRequestURI().getPath());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
