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
    /** The mail desk's items: idRegistro, idDestinatario, idTipoCorrespondencia, fechaVencimiento, entregada (+ entregadoA, firma once delivered). Seeded from "correspondencia". */
    public final List<JsonObject> correspondencias = new ArrayList<>();
    /** The utility bills desk's bills: idIngresosServiciosPub, idDestinatario, numeroFactura, numeroContrato, dates, entregado (+ entregadoa, firma once delivered). Seeded from "serviciospublicos". */
    public final List<JsonObject> recibos = new ArrayList<>();

    public StandInBackend() throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String endpoint : new String[]{"tablas", "puntosriesgos", "preguntasriesgos", "espaciosparqueo"}) {
            catalogos.add(endpoint, seed.getAsJsonObject(endpoint).deepCopy());
        }
        for (JsonElement e : seed.getAsJsonArray("correspondencia")) correspondencias.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("serviciospublicos")) recibos.add(e.getAsJsonObject().deepCopy());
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
            case "GET blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php":
                return apiRestGet(ex.getRequestHeaders().getFirst("Accion"), ex);
            default:
                return null;
        }
    }

    /** The PHP entry point multiplexes POSTs by the body's accion. */
    private JsonObject apiRest(JsonObject body) {
        String accion = body.has("accion") ? body.get("accion").getAsString() : "";
        if (accion.equals("logend")) return logout(body);
        if (accion.equals("Alarma")) return alarma(body);
        if (accion.equals("RegistroCorrespondenciaRegistrar")) return registrarCorrespondencia(body);
        if (accion.equals("RegistroCorrespondenciasEntregar")) return entregarCorrespondencias(body);
        if (accion.equals("RegistroSPRecive")) return registrarRecibo(body);
        if (accion.equals("RegistroSPEntrega")) return entregarRecibos(body);
        return null;
    }

    /** The PHP entry point multiplexes GETs by the Accion header; the arguments come in other headers. */
    private JsonObject apiRestGet(String accion, HttpExchange ex) {
        if ("ValidarCorrespondencias".equals(accion)) return correspondenciasPorEntregar(ex.getRequestHeaders().getFirst("Iddestinatario"));
        if ("ValidarNumFactura".equals(accion)) return validarFactura(ex.getRequestHeaders().getFirst("Numfactura"));
        if ("GetRecivosEntregar".equals(accion)) return recibosPorEntregar(ex.getRequestHeaders().getFirst("Iddestinatario"));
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
        for (String nombre : new String[]{"Imei", "App", "Tabla", "Accion", "Iddestinatario", "Numfactura"}) {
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

    /** Whether the id is a row of the catalogue table under that id key. */
    private synchronized boolean enCatalogo(String tabla, String clave, String id) {
        for (JsonElement e : catalogos.getAsJsonObject("tablas").getAsJsonArray(tabla)) {
            if (e.getAsJsonObject().get(clave).getAsString().equals(id)) return true;
        }
        return false;
    }

    /**
     * Mail received at the desk: each item of listaCorrespondencias is stored for the recipient with
     * its type and due date (none is stored as 0000-00-00, as the database does), pending delivery.
     */
    private synchronized JsonObject registrarCorrespondencia(JsonObject body) {
        JsonObject user = usuarioDelDispositivo(body.get("imei").getAsString());
        if (user == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        String destinatario = body.get("idDestinatario").getAsString();
        if (!enCatalogo("CORRESPONDENCIA_Destinatarios", "idDestinatario", destinatario)) return envelope("BAD", mensaje("Destinatario no existe"));
        JsonArray lista = body.getAsJsonArray("listaCorrespondencias");
        if (lista == null || lista.size() == 0) return envelope("BAD", mensaje("No hay correspondencias para registrar"));
        for (JsonElement e : lista) {
            JsonObject item = e.getAsJsonObject();
            JsonObject fila = new JsonObject();
            fila.addProperty("idRegistro", String.valueOf(correspondencias.size() + 1));
            fila.addProperty("idDestinatario", destinatario);
            fila.add("idTipoCorrespondencia", item.get("idTipoCorrespondencia"));
            String vence = item.get("fechaVencimiento").getAsString();
            fila.addProperty("fechaVencimiento", vence.isEmpty() ? "0000-00-00" : vence);
            for (String campo : new String[]{"entregadoPor", "entregarA", "fecha", "latitud", "longitud"}) fila.add(campo, body.get(campo));
            fila.add("registradoPor", user.get("iduser"));
            fila.addProperty("entregada", false);
            correspondencias.add(fila);
        }
        return envelope("OK", mensaje("Correspondencia registrada"));
    }

    /** The recipient's items still to deliver. */
    private synchronized JsonObject correspondenciasPorEntregar(String destinatario) {
        JsonArray pendientes = new JsonArray();
        for (JsonObject fila : correspondencias) {
            if (fila.get("idDestinatario").getAsString().equals(destinatario) && !fila.get("entregada").getAsBoolean()) {
                JsonObject item = new JsonObject();
                for (String campo : new String[]{"idRegistro", "idTipoCorrespondencia", "fechaVencimiento"}) item.add(campo, fila.get(campo));
                pendientes.add(item);
            }
        }
        JsonObject data = mensaje(pendientes.size() > 0 ? "Correspondencias por entregar cargadas" : "No existen correspondencias por entregar");
        data.addProperty("isCorrespondencias", pendientes.size() > 0);
        if (pendientes.size() > 0) data.add("infoCorrespondencias", pendientes);
        return envelope("OK", data);
    }

    /** Delivery: every ticked item must be pending for that recipient; all are marked delivered with the signature's file name. */
    private synchronized JsonObject entregarCorrespondencias(JsonObject body) {
        if (usuarioDelDispositivo(body.get("imei").getAsString()) == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        String destinatario = body.get("idDestinatario").getAsString();
        List<JsonObject> entregar = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("listEntrega")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("valueCheckCorrespondencia").getAsInt() != 1) continue;
            JsonObject fila = null;
            for (JsonObject c : correspondencias) {
                if (c.get("idRegistro").getAsString().equals(item.get("idCorrespondencia").getAsString())) fila = c;
            }
            if (fila == null || !fila.get("idDestinatario").getAsString().equals(destinatario) || fila.get("entregada").getAsBoolean()) {
                return envelope("BAD", mensaje("La correspondencia " + item.get("idCorrespondencia").getAsString() + " no está pendiente para este destinatario"));
            }
            entregar.add(fila);
        }
        if (entregar.isEmpty()) return envelope("BAD", mensaje("No hay correspondencias seleccionadas"));
        for (JsonObject fila : entregar) {
            fila.addProperty("entregada", true);
            fila.add("entregadoA", body.get("entregadoA"));
            fila.add("firma", body.get("firma"));
            fila.add("fechaEntrega", body.get("fecha"));
        }
        return envelope("OK", mensaje("Entrega registrada"));
    }

    private synchronized JsonObject recibo(String numFactura) {
        for (JsonObject r : recibos) if (r.get("numeroFactura").getAsString().equalsIgnoreCase(numFactura.trim())) return r;
        return null;
    }

    /** Whether the invoice number is already stored (OK either way; isNumFactura tells). */
    private synchronized JsonObject validarFactura(String numFactura) {
        boolean existe = numFactura != null && recibo(numFactura) != null;
        JsonObject data = mensaje(existe ? "Núm. Factura ya registrado" : "Núm. Factura disponible");
        data.addProperty("isNumFactura", existe);
        return envelope("OK", data);
    }

    /** A bill received at the desk: stored for the recipient with its dates, pending delivery. A repeated invoice number is refused. */
    private synchronized JsonObject registrarRecibo(JsonObject body) {
        JsonObject user = usuarioDelDispositivo(body.get("imei").getAsString());
        if (user == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        String destinatario = body.get("idDestinatario").getAsString();
        if (!enCatalogo("SERVICIOSPUBLICOS_Destinatarios", "idDestinatario", destinatario)) return envelope("BAD", mensaje("Destinatario no existe"));
        if (recibo(body.get("numFactura").getAsString()) != null) return envelope("BAD", mensaje("El número de factura ya está registrado"));
        JsonObject fila = new JsonObject();
        fila.addProperty("idIngresosServiciosPub", String.valueOf(recibos.size() + 1));
        fila.addProperty("idDestinatario", destinatario);
        fila.add("numeroFactura", body.get("numFactura"));
        fila.add("numeroContrato", body.get("numContrato"));
        for (String campo : new String[]{"pagoOportuno", "avisoSuspencion", "proximaFecha", "entregadoPor", "fecha", "latitud", "longitud"}) fila.add(campo, body.get(campo));
        fila.add("registradoPor", user.get("iduser"));
        fila.addProperty("entregado", false);
        recibos.add(fila);
        return envelope("OK", mensaje("Servicio público registrado"));
    }

    /** The recipient's bills still to deliver. */
    private synchronized JsonObject recibosPorEntregar(String destinatario) {
        JsonArray pendientes = new JsonArray();
        for (JsonObject r : recibos) {
            if (r.get("idDestinatario").getAsString().equals(destinatario) && !r.get("entregado").getAsBoolean()) {
                JsonObject item = new JsonObject();
                for (String campo : new String[]{"idIngresosServiciosPub", "numeroFactura", "numeroContrato"}) item.add(campo, r.get(campo));
                pendientes.add(item);
            }
        }
        JsonObject data = mensaje(pendientes.size() > 0 ? "Recibos por entregar cargados" : "No existen recibos por entregar");
        data.addProperty("error", false);
        data.add("infoRecivosEntregar", pendientes);
        return envelope("OK", data);
    }

    /** Delivery: every ticked bill must be pending for that recipient (sent as idRemitente); all are marked delivered with the signature's file name. */
    private synchronized JsonObject entregarRecibos(JsonObject body) {
        if (usuarioDelDispositivo(body.get("imei").getAsString()) == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        String destinatario = body.get("idRemitente").getAsString();
        List<JsonObject> entregar = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("listaEntrega")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("valueCheckEntrega").getAsInt() != 1) continue;
            JsonObject fila = null;
            for (JsonObject r : recibos) if (r.get("idIngresosServiciosPub").getAsString().equals(item.get("idSP").getAsString())) fila = r;
            if (fila == null || !fila.get("idDestinatario").getAsString().equals(destinatario) || fila.get("entregado").getAsBoolean()) {
                return envelope("BAD", mensaje("El recibo " + item.get("idSP").getAsString() + " no está pendiente para este destinatario"));
            }
            entregar.add(fila);
        }
        if (entregar.isEmpty()) return envelope("BAD", mensaje("No hay recibos seleccionados"));
        for (JsonObject fila : entregar) {
            fila.addProperty("entregado", true);
            fila.add("entregadoa", body.get("entregadoa"));
            fila.add("firma", body.get("firma"));
            fila.add("fechaEntrega", body.get("fecha"));
        }
        return envelope("OK", mensaje("Entrega registrada"));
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
