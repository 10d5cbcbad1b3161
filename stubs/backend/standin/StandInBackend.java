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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInBackend {

    /** Where the app's AppConfig.SERVER_CONF must point: the configuration server's base. */
    public static final String CONF_PATH = "conf/";

    private final HttpServer server;
    private final JsonObject seed;
    /** Every request received, newest last: "METHOD /path" plus its JSON body (or headers). */
    public final List<JsonObject> received = new ArrayList<>();
    /** Open sessions: iduser to the device (imei) that holds it. */
    public final Map<String, String> sesiones = new HashMap<>();
    /** The catalogues served by tablas, puntosriesgos, preguntasriesgos and espaciosparqueo: endpoint, then Tabla header, then rows. A table missing here is refused. */
    public final JsonObject catalogos = new JsonObject();
    /** Panic alerts received (accion "Alarma"), with the device, its user and the position. */
    public final List<JsonObject> alarmas = new ArrayList<>();
    /** Uploaded photos (SubirFoto) by file name, served again under _lib/file/img/. */
    public final Map<String, byte[]> imagenes = new HashMap<>();
    /** The logbook (minuta) entries, each with its subproyecto, Anotaciones and Anexos (file names); POST minuta adds to them. */
    public final JsonArray minutas;
    /** Positions received (gps), each with the user (iduser) of the device that sent it. */
    public final List<JsonObject> posiciones = new ArrayList<>();
    /** Records stored by registro(): endpoint (or the PHP path's accion), then the bodies received. */
    public final Map<String, List<JsonObject>> registros = new HashMap<>();
    /** How near (metres) a sede must be to a position to come back in the gps reply's cercanos. */
    public static final double CERCANIA_METROS = 5000;

    public StandInBackend() throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String endpoint : new String[]{"tablas", "puntosriesgos", "preguntasriesgos", "espaciosparqueo"}) {
            catalogos.add(endpoint, seed.getAsJsonObject(endpoint).deepCopy());
        }
        minutas = seed.getAsJsonObject("minutas").getAsJsonArray("entradas").deepCopy();
        for (Map.Entry<String, JsonElement> foto : seed.getAsJsonObject("minutas").getAsJsonObject("imagenes").entrySet()) {
            imagenes.put(foto.getKey(), Base64.getDecoder().decode(foto.getValue().getAsString()));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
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
        else request.add("headers", cabeceras(ex));
        synchronized (this) {
            received.add(request);
        }
        if (path.contains("/_lib/file/img/")) {
            servirImagen(ex, path.substring(path.lastIndexOf('/') + 1));
            return;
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
        String[] parts = path.split("/", 3);
        if (parts.length < 3 || !proyectoConocido(parts[1])) return null;
        String metodo = ex.getRequestMethod() + " " + parts[2];
        switch (metodo) {
            case "POST login":
                return login(body);
            case "POST blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php":
                return apiRest(body);
            case "GET tablas":
            case "GET puntosriesgos":
            case "GET preguntasriesgos":
            case "GET espaciosparqueo":
                return catalogo(parts[2], ex.getRequestHeaders().getFirst("Tabla"), ex.getRequestHeaders().getFirst("Imei"));
            case "PUT perfil":
                return perfil(body);
            case "POST SubirFoto":
                return subirFoto(body);
            case "GET minuta":
                return minutas(parts[1], consulta(ex.getRequestURI().getRawQuery()));
            case "POST minuta":
                return anotar(body);
            case "POST gps":
                return gps(body);
            case "POST registrorondas":
            case "POST registroriesgospreguntas":
            case "POST parqueadero_entradaregistro":
                return registro(parts[2], body);
            default:
                return null;
        }
    }

    /** The PHP entry point multiplexes POSTs by the body's accion. */
    private JsonObject apiRest(JsonObject body) {
        String accion = body.has("accion") ? body.get("accion").getAsString() : "";
        if (accion.equals("logend")) return logout(body);
        if (accion.equals("Alarma")) return alarma(body);
        if (accion.equals("SubirFoto")) return subirFoto(body);
        if (accion.equals("RegistroAcompanamiento") || accion.equals("RegistroNovedadAcompanamiento") || accion.equals("RegistroFinAcompanamiento")) return registro(accion, body);
        return null;
    }

    private boolean proyectoConocido(String proyecto) {
        for (JsonElement e : seed.getAsJsonArray("proyectos")) {
            if (e.getAsJsonObject().get("proyecto").getAsString().equals(proyecto)) return true;
        }
        return false;
    }

    private JsonObject usuario(String campo, String valor) {
        for (JsonElement e : seed.getAsJsonArray("usuarios")) {
            if (e.getAsJsonObject().get(campo).getAsString().equals(valor)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user whose session this device holds, or null. */
    public synchronized JsonObject usuarioDelDispositivo(String imei) {
        for (Map.Entry<String, String> s : sesiones.entrySet()) {
            if (s.getValue().equals(imei)) return usuario("iduser", s.getKey());
        }
        return null;
    }

    private static JsonObject envelope(String status, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusMessage", status);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject mensaje(String texto) {
        JsonObject data = new JsonObject();
        data.addProperty("mensaje", texto);
        return data;
    }

    /**
     * Checks the credentials. A session open on another device is reported (isLogin true) unless
     * islogin asks to move it here, which ends the other one.
     */
    private synchronized JsonObject login(JsonObject body) {
        JsonObject user = usuario("username", body.get("username").getAsString());
        JsonObject data = new JsonObject();
        if (user == null || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
            data.addProperty("iduser", "0");
            data.addProperty("mensaje", "Usuario o contraseña incorrectos");
            return envelope("OK", wrap(data));
        }
        String iduser = user.get("iduser").getAsString();
        String imei = body.get("imei").getAsString();
        String otro = sesiones.get(iduser);
        boolean forzar = body.has("islogin") && body.get("islogin").getAsBoolean();
        if (otro != null && !otro.equals(imei) && !forzar) {
            data.addProperty("iduser", iduser);
            data.addProperty("isLogin", true);
            data.addProperty("mensaje", "El usuario tiene una sesión abierta en otro dispositivo");
            return envelope("BAD", wrap(data));
        }
        sesiones.put(iduser, imei);
        for (String campo : new String[]{"iduser", "perfil", "nombreusuario", "email", "foto", "subproyectoid"}) {
            data.add(campo, user.get(campo));
        }
        data.addProperty("isLogin", false);
        data.add("permisos", user.get("permisos"));
        return envelope("OK", wrap(data));
    }

    /** The login reply nests its fields one level deeper: data.data. */
    private static JsonObject wrap(JsonObject inner) {
        JsonObject data = new JsonObject();
        data.add("data", inner);
        return data;
    }

    private synchronized JsonObject logout(JsonObject body) {
        String iduser = body.get("userID").getAsString();
        if (sesiones.remove(iduser) == null) return envelope("BAD", mensaje("No hay una sesión abierta para este usuario"));
        return envelope("OK", mensaje("Sesión finalizada"));
    }

    /** Request headers the app sets (GETs carry their arguments there). */
    private static JsonObject cabeceras(HttpExchange ex) {
        JsonObject out = new JsonObject();
        for (String nombre : new String[]{"Imei", "App", "Tabla", "Accion"}) {
            String valor = ex.getRequestHeaders().getFirst(nombre);
            if (valor != null) out.addProperty(nombre, valor);
        }
        return out;
    }

    /**
     * The rows of the table the Tabla header names, nested as each endpoint's reader expects:
     * tablas under data.info_tabla, the others under data.data (Espacios with error false). The
     * history of notifications holds only those sent to the user of this device.
     */
    private synchronized JsonObject catalogo(String endpoint, String tabla, String imei) {
        JsonObject tablas = catalogos.getAsJsonObject(endpoint);
        if (tabla == null || !tablas.has(tabla)) return envelope("BAD", mensaje("Tabla no disponible: " + tabla));
        JsonArray filas = tablas.getAsJsonArray(tabla).deepCopy();
        if (tabla.equals("Historico_Notificaciones")) {
            JsonObject user = usuarioDelDispositivo(imei);
            JsonArray propias = new JsonArray();
            for (JsonElement fila : filas) {
                if (user != null && fila.getAsJsonObject().get("id_receptor").getAsString().equals(user.get("iduser").getAsString())) propias.add(fila);
            }
            filas = propias;
        }
        JsonObject data = new JsonObject();
        switch (endpoint) {
            case "tablas":
                data.add("info_tabla", filas);
                return envelope("OK", data);
            case "puntosriesgos":
                data.add("PuntosRonda", filas);
                break;
            case "preguntasriesgos":
                data.add("PreguntaRiesgos", filas);
                break;
            default:
                data.addProperty("error", false);
                data.add("Espacios", filas);
        }
        return envelope("OK", wrap(data));
    }

    /** A panic alert: stored with the device, its user (if it holds a session) and the position. */
    private synchronized JsonObject alarma(JsonObject body) {
        JsonObject alerta = new JsonObject();
        String imei = body.get("imei").getAsString();
        JsonObject user = usuarioDelDispositivo(imei);
        alerta.addProperty("imei", imei);
        alerta.addProperty("iduser", user == null ? "" : user.get("iduser").getAsString());
        for (String campo : new String[]{"Latitud", "Longitud", "Tipo", "idPunto"}) {
            alerta.add(campo, body.get(campo));
        }
        alarmas.add(alerta);
        return envelope("OK", mensaje("Alerta recibida"));
    }

    /**
     * Applies the changes packed in datos (key θ value Ψ ...: Nombre, Email, Password, Foto) to the
     * user whose session this device holds. Success is read from data.error.
     */
    private synchronized JsonObject perfil(JsonObject body) {
        JsonObject user = usuarioDelDispositivo(body.get("imei").getAsString());
        JsonObject data = new JsonObject();
        if (user == null) {
            data.addProperty("error", true);
            data.addProperty("mensaje", "No hay una sesión abierta en este dispositivo");
            return envelope("BAD", data);
        }
        Map<String, String> campos = new HashMap<>();
        campos.put("Nombre", "nombreusuario");
        campos.put("Email", "email");
        campos.put("Password", "password");
        campos.put("Foto", "foto");
        for (String par : body.get("datos").getAsString().split("\u03a8")) {
            String[] kv = par.split("\u03b8", 2);
            if (kv.length == 2 && campos.containsKey(kv[0])) user.addProperty(campos.get(kv[0]), kv[1]);
        }
        data.addProperty("error", false);
        data.addProperty("mensaje", "Perfil actualizado");
        return envelope("OK", data);
    }

    /** Stores the photo, Base64 (with line breaks) decoded, under its file name. */
    private synchronized JsonObject subirFoto(JsonObject body) {
        String nombre = body.has("nombre") ? body.get("nombre").getAsString() : "";
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(body.get("image").getAsString());
        } catch (RuntimeException e) {
            bytes = new byte[0];
        }
        if (nombre.isEmpty() || bytes.length == 0) return envelope("BAD", mensaje("Foto no válida"));
        imagenes.put(nombre, bytes);
        return envelope("OK", mensaje("Foto almacenada"));
    }

    /** Serves a stored photo; 404 for an unknown name. */
    private void servirImagen(HttpExchange ex, String nombre) throws IOException {
        byte[] bytes;
        synchronized (this) {
            bytes = imagenes.get(nombre);
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().add("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** The query string's parameters, decoded. */
    private static Map<String, String> consulta(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String par : raw.split("&")) {
            String[] kv = par.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return out;
    }

    /**
     * The logbook of the subproject asked for, for a device that holds a session: the entries whose text
     * (Detalle_Minuta or an annotation) holds the query, ignoring case, each with its Anotaciones and its
     * Anexos as URLs under _lib/file/img/. Read from data.data, the message from data.mensaje.
     */
    private synchronized JsonObject minutas(String proyecto, Map<String, String> q) {
        if (usuarioDelDispositivo(q.getOrDefault("imei", "")) == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        String texto = q.getOrDefault("query", "").trim().toLowerCase();
        JsonArray filas = new JsonArray();
        for (JsonElement e : minutas) {
            JsonObject m = e.getAsJsonObject();
            if (!m.get("subproyecto").getAsString().equals(q.get("subproyecto"))) continue;
            StringBuilder contenido = new StringBuilder(m.get("Detalle_Minuta").getAsString());
            for (JsonElement a : m.getAsJsonArray("Anotaciones")) contenido.append('\n').append(a.getAsJsonObject().get("Anotacion").getAsString());
            if (!contenido.toString().toLowerCase().contains(texto)) continue;
            JsonObject fila = m.deepCopy();
            fila.remove("subproyecto");
            for (JsonElement a : fila.getAsJsonArray("Anexos")) {
                JsonObject anexo = a.getAsJsonObject();
                anexo.addProperty("nombre_anexo", baseUrl() + proyecto + "/_lib/file/img/" + anexo.get("nombre_anexo").getAsString());
            }
            filas.add(fila);
        }
        JsonObject data = mensaje(filas.size() == 0 ? "No se encontraron minutas" : "Minutas encontradas: " + filas.size());
        data.add("data", filas);
        return envelope("OK", data);
    }

    /**
     * Adds the annotation (by the user whose session this device holds) to its entry, and its photos
     * (anexos[].imagen) to the entry's Anexos, as their upload will name them. The OK message is read from
     * data.data.mensaje.
     */
    private synchronized JsonObject anotar(JsonObject body) {
        JsonObject user = usuarioDelDispositivo(body.get("imei").getAsString());
        if (user == null) return envelope("BAD", mensaje("No se registró la anotación: no hay una sesión abierta en este dispositivo"));
        JsonObject entrada = null;
        int idAnotacion = 0, idAnexo = 0;
        for (JsonElement e : minutas) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("idMinuta").getAsInt() == body.get("minuta").getAsInt()) entrada = m;
            for (JsonElement a : m.getAsJsonArray("Anotaciones")) idAnotacion = Math.max(idAnotacion, a.getAsJsonObject().get("idMinutasAnotaciones").getAsInt());
            for (JsonElement a : m.getAsJsonArray("Anexos")) idAnexo = Math.max(idAnexo, a.getAsJsonObject().get("idMinutaAnexos").getAsInt());
        }
        if (entrada == null) return envelope("BAD", mensaje("La minuta no existe"));
        JsonObject anotacion = new JsonObject();
        anotacion.addProperty("idMinutasAnotaciones", idAnotacion + 1);
        anotacion.add("login", user.get("username"));
        anotacion.add("name", user.get("nombreusuario"));
        anotacion.addProperty("Fecha", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        anotacion.add("Anotacion", body.get("anotacion"));
        entrada.getAsJsonArray("Anotaciones").add(anotacion);
        for (JsonElement a : body.getAsJsonArray("anexos")) {
            JsonObject anexo = new JsonObject();
            anexo.addProperty("idMinutaAnexos", ++idAnexo);
            anexo.add("nombre_anexo", a.getAsJsonObject().get("imagen"));
            anexo.addProperty("TipoOrigen", "Anotacion");
            entrada.getAsJsonArray("Anexos").add(anexo);
        }
        return envelope("OK", wrap(mensaje("Anotación registrada en la minuta " + entrada.get("idMinuta").getAsString())));
    }

    /**
     * A position of the device whose user holds a session (else BAD: the app stops tracking). With the
     * parameter ActivoGeoVallado on, the reply's data.data.cercanos lists the sedes within CERCANIA_METROS,
     * each with its coordinates and a radius (geocerca) of DistanciaGeoVallado metres.
     */
    private synchronized JsonObject gps(JsonObject body) {
        JsonObject user = usuarioDelDispositivo(body.get("imei").getAsString());
        if (user == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        JsonObject posicion = body.deepCopy();
        posicion.addProperty("iduser", user.get("iduser").getAsString());
        posiciones.add(posicion);
        JsonObject data = mensaje("Posición registrada");
        JsonObject interno = mensaje("Posición registrada");
        if (!"0".equals(parametro("ActivoGeoVallado"))) {
            double lat = body.get("latitud").getAsDouble(), lng = body.get("longitud").getAsDouble();
            JsonArray cercanos = new JsonArray();
            for (JsonElement e : catalogos.getAsJsonObject("tablas").getAsJsonArray("Sede")) {
                JsonObject sede = e.getAsJsonObject();
                double sLat = sede.get("Latitud").getAsDouble(), sLng = sede.get("Longitud").getAsDouble();
                if (metros(lat, lng, sLat, sLng) > CERCANIA_METROS) continue;
                JsonObject cercano = new JsonObject();
                cercano.add("idSede", sede.get("idSede"));
                cercano.add("Nombre_Sede", sede.get("Nombre_Sede"));
                cercano.addProperty("Latitud", sLat);
                cercano.addProperty("Longitud", sLng);
                cercano.addProperty("geocerca", Integer.parseInt(parametro("DistanciaGeoVallado")));
                cercanos.add(cercano);
            }
            interno.add("cercanos", cercanos);
        }
        data.add("data", interno);
        return envelope("OK", data);
    }

    /** The Observacion of a ParametrosGenerales row, or null. */
    private String parametro(String nombre) {
        for (JsonElement e : catalogos.getAsJsonObject("tablas").getAsJsonArray("ParametrosGenerales")) {
            if (e.getAsJsonObject().get("Parametro").getAsString().equals(nombre)) return e.getAsJsonObject().get("Observacion").getAsString();
        }
        return null;
    }

    /** Great-circle distance in metres. */
    private static double metros(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * A record posted by a module (or replayed from the offline queue): stored under its endpoint or
     * accion when its imei holds a session, else refused (BAD). The message goes at data.mensaje and
     * data.data.mensaje, where the replay and the modules read it.
     */
    private synchronized JsonObject registro(String tipo, JsonObject body) {
        if (!body.has("imei") || usuarioDelDispositivo(body.get("imei").getAsString()) == null) {
            return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        }
        registros.computeIfAbsent(tipo, k -> new ArrayList<>()).add(body);
        JsonObject data = mensaje("Registro almacenado");
        data.add("data", mensaje("Registro almacenado"));
        return envelope("OK", data);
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
