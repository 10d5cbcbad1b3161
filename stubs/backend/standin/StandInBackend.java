// Stand-in for the company backend (a PHP server that cannot be had here). It answers the app's
// Retrofit calls on 127.0.0.1 from a small seed (stubs/backend/seed.json) and its own in-memory
// state, with the envelope and keys the app reads. It also plays the configuration server: a
// known connection code gets its own base URL as UrlServer and the project path as UrlProject.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class StandInBackend {

    /** Where the app's AppConfig.SERVER_CONF must point: the configuration server's base. */
    public static final String CONF_PATH = "conf/";

    private final HttpServer server;
    private final JsonObject seed;
    /** Every request received, newest last: "METHOD /path" plus its JSON body (or headers). */
    public final List<JsonObject> received = new ArrayList<>();

    public StandInBackend() throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedFile())), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private static String seedFile() {
        String dir = System.getProperty("standin.seed", "stubs/backend/seed.json");
        return dir;
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The URL to put in AppConfig.SERVER_CONF. */
    public String confUrl() {
        return baseUrl() + CONF_PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized JsonObject last(String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).get("path").getAsString().endsWith(path)) return received.get(i);
        }
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonElement body = null;
        if (ex.getRequestBody() != null) {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!text.isEmpty()) body = new JsonParser().parse(text);
        }
        JsonObject request = new JsonObject();
        request.addProperty("method", ex.getRequestMethod());
        request.addProperty("path", path);
        if (body != null) request.add("body", body);
        synchronized (this) {
            received.add(request);
        }
        JsonElement reply;
        try {
            reply = answer(ex, path, body == null || !body.isJsonObject() ? new JsonObject() : body.getAsJsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        byte[] out = reply == null ? new byte[0] : new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(HttpExchange ex, String path, JsonObject body) {
        if (path.equals("/" + CONF_PATH + "GetDataConfiguracion/GetDataConfiguracion.php")) {
            return configuracion(body);
        }
        return null;
    }

    /** The configuration server: a known connection code names the project served here. */
    private JsonObject configuracion(JsonObject body) {
        JsonObject reply = new JsonObject();
        String codigo = body.has("codigo") ? body.get("codigo").getAsString() : "";
        for (JsonElement e : seed.getAsJsonArray("proyectos")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("codigo").getAsString().equals(codigo)) {
                String proyecto = p.get("proyecto").getAsString();
                reply.addProperty("error", false);
                reply.addProperty("codeerror", "");
                reply.addProperty("mensaje", p.get("mensaje").getAsString());
                reply.addProperty("UrlServer", baseUrl());
                reply.addProperty("UrlProject", proyecto);
                reply.addProperty("UrlLogo", baseUrl() + proyecto + "/_lib/file/img/logo.png");
                return reply;
            }
        }
        reply.addProperty("error", true);
        reply.addProperty("codeerror", "404");
        reply.addProperty("mensaje", "Código de conexión no válido");
        return reply;
    }
}
