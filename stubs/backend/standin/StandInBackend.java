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
import com.sun.net.httpserver.Headers;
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
    /** Escorts started (RegistroAcompanamiento): the body as sent plus idAcomp, its "novedades" and, once finished, "fin". Deleted ones are removed. */
    public final List<JsonObject> acompanamientos = new ArrayList<>();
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
    /** Visitor entries (accion RegistroVisitante) as posted, plus idEntrada, idPersona, idEstado, abierta, ids for elements and vehicle, and the exit once registered. Seeded from visitantes.visitas. */
    public final List<JsonObject> visitas = new ArrayList<>();
    /** Known visitors (cédula, name, photo): seeded from visitantes.personas; a first entry adds the person. */
    public final List<JsonObject> personas = new ArrayList<>();

    /** Parking: known persons, their vehicles, the entries (Estadoid 3 to approve, 5 inside, 7 gone) and the inspected spaces. */
    public final JsonArray personasParqueadero, vehiculosParqueadero, entradasParqueadero;
    public final List<JsonObject> inspecciones = new ArrayList<>();
    /** Goods in and out: known persons by cédula (seed, then those who registered an entry). */
    public final Map<String, JsonObject> personasElementos = new HashMap<>();
    /** Entries with their elements (RegistrarEntradaElementos and the seed), oldest first; "abierta" until RegistroSalida closes them. */
    public final List<JsonObject> entradas = new ArrayList<>();
    /** Exits with signature (accion "SalidaConFirma"), as received. */
    public final List<JsonObject> salidasConFirma = new ArrayList<>();
    /** Question rounds received (registroriesgospreguntas): the body as sent plus the iduser of the device. */
    public final List<JsonObject> rondasPreguntas = new ArrayList<>();
    /** Risk rounds received (registrorondas): the body as sent plus the iduser of the device. */
    public final List<JsonObject> rondasRiesgos = new ArrayList<>();
    /** The mail desk's items: idRegistro, idDestinatario, idTipoCorrespondencia, fechaVencimiento, entregada (+ entregadoA, firma once delivered). Seeded from "correspondencia". */
    public final List<JsonObject> correspondencias = new ArrayList<>();
    /** The utility bills desk's bills: idIngresosServiciosPub, idDestinatario, numeroFactura, numeroContrato, dates, entregado (+ entregadoa, firma once delivered). Seeded from "serviciospublicos". */
    public final List<JsonObject> recibos = new ArrayList<>();

    public StandInBackend() throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject parqueadero = seed.getAsJsonObject("parqueadero");
        personasParqueadero = parqueadero.getAsJsonArray("personas").deepCopy();
        vehiculosParqueadero = parqueadero.getAsJsonArray("vehiculos").deepCopy();
        entradasParqueadero = parqueadero.getAsJsonArray("entradas").deepCopy();
        for (String endpoint : new String[]{"tablas", "puntosriesgos", "preguntasriesgos", "espaciosparqueo"}) {
            catalogos.add(endpoint, seed.getAsJsonObject(endpoint).deepCopy());
        }
        minutas = seed.getAsJsonObject("minutas").getAsJsonArray("entradas").deepCopy();
        for (Map.Entry<String, JsonElement> foto : seed.getAsJsonObject("minutas").getAsJsonObject("imagenes").entrySet()) {
            imagenes.put(foto.getKey(), Base64.getDecoder().decode(foto.getValue().getAsString()));
        }
        for (JsonElement p : seed.getAsJsonObject("registroelementos").getAsJsonArray("personas")) {
            personasElementos.put(p.getAsJsonObject().get("cedula").getAsString(), p.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : seed.getAsJsonObject("registroelementos").getAsJsonArray("entradas")) {
            JsonObject entrada = e.getAsJsonObject().deepCopy();
            entrada.addProperty("abierta", true);
            entradas.add(entrada);
        }
        for (JsonElement e : seed.getAsJsonObject("visitantes").getAsJsonArray("personas")) personas.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonObject("visitantes").getAsJsonArray("visitas")) visitas.add(e.getAsJsonObject().deepCopy());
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
            case "GET blank_API_REST_PROYECTO/blank_API_REST_PROYECTO.php":
                return apiRestGet(ex.getRequestHeaders());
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
            case "GET parqueadero_validarCedula":
                return validarParqueadero(ex.getRequestHeaders());
            case "POST parqueadero_entradaregistro":
                return entradaParqueadero(body);
            case "GET cargaraprobaciones":
                return aprobacionesParqueadero(ex.getRequestHeaders().getFirst("Imei"));
            case "POST registrarsalidaparqueadero":
                return estadoParqueadero(body);
            case "POST registrarinspeccion":
                return inspeccionParqueadero(body);
            case "GET ValidarEntradaPersona":
                return validarEntradaPersona(ex.getRequestHeaders().getFirst("Cedula"), ex.getRequestHeaders().getFirst("Imei"));
            case "POST RegistrarEntradaElementos":
                return registrarEntradaElementos(body);
            case "GET ConsultarVisitantes":
                return consultarVisitantes(ex.getRequestHeaders().getFirst("Filtro"), ex.getRequestHeaders().getFirst("Imei"));
            case "POST RegistroSalida":
                return registroSalida(body);
            case "POST registroriesgospreguntas":
                return rondaPreguntas(body);
            case "POST registrorondas":
                return rondaRiesgo(body);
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
        if (accion.equals("RegistroAcompanamiento")) return iniciarAcompanamiento(body);
        if (accion.equals("RegistroNovedadAcompanamiento")) return novedadAcompanamiento(body);
        if (accion.equals("RegistroFinAcompanamiento")) return finalizarAcompanamiento(body);
        if (accion.equals("RegistroEliminarAcompanamiento")) return eliminarAcompanamiento(body);
        if (accion.equals("RegistroVisitante")) return registroVisitante(body);
        if (accion.equals("RegistroSalidaVisitante")) return salidaVisitante(body);
        if (accion.equals("SalidaConFirma")) return salidaConFirma(body);
        if (accion.equals("RegistroCorrespondenciaRegistrar")) return registrarCorrespondencia(body);
        if (accion.equals("RegistroCorrespondenciasEntregar")) return entregarCorrespondencias(body);
        if (accion.equals("RegistroSPRecive")) return registrarRecibo(body);
        if (accion.equals("RegistroSPEntrega")) return entregarRecibos(body);
        return null;
    }

    /** The PHP entry point multiplexes GETs by the Accion header. */
    private JsonObject apiRestGet(Headers h) {
        String accion = h.getFirst("Accion") == null ? "" : h.getFirst("Accion");
        if (accion.equals("A") || accion.equals("ValidarEntradaCedulaVisitante")) return validarCedulaVisitante(h.getFirst("Cedula"));
        if (accion.equals("ValidarVisitantes")) return visitasAbiertas(h.getFirst("IdZona"));
        if ("ValidarCorrespondencias".equals(accion)) return correspondenciasPorEntregar(h.getFirst("Iddestinatario"));
        if ("ValidarNumFactura".equals(accion)) return validarFactura(h.getFirst("Numfactura"));
        if ("GetRecivosEntregar".equals(accion)) return recibosPorEntregar(h.getFirst("Iddestinatario"));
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
        for (String nombre : new String[]{"Imei", "App", "Tabla", "Accion", "Cedula", "IdZona", "Placa", "Tipoconsulta", "Idacceso", "Idsede", "Filtro", "Iddestinatario", "Numfactura"}) {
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

    private JsonObject persona(String cedula) {
        for (JsonObject p : personas) {
            if (p.get("cedula").getAsString().equals(cedula)) return p;
        }
        return null;
    }

    private JsonObject visitaAbierta(String campo, String valor) {
        for (JsonObject v : visitas) {
            if (v.get("abierta").getAsBoolean() && v.get(campo).getAsString().equals(valor)) return v;
        }
        return null;
    }

    /** The cédula check: whether the person is known (with their data) and whether a visit of theirs is still open. */
    private synchronized JsonObject validarCedulaVisitante(String cedula) {
        JsonObject data = new JsonObject();
        if (cedula == null || cedula.trim().length() < 5) {
            data.addProperty("error", true);
            data.addProperty("mensaje", "Cédula no válida");
            data.addProperty("isPersona", false);
            data.addProperty("isEntradaVisitante", false);
            return envelope("BAD", data);
        }
        JsonObject p = persona(cedula.trim());
        data.addProperty("error", false);
        data.addProperty("isPersona", p != null);
        data.addProperty("isEntradaVisitante", visitaAbierta("cedula", cedula.trim()) != null);
        if (p != null) {
            data.addProperty("mensaje", "Visitante registrado: " + p.get("nombre").getAsString());
            data.addProperty("idPersona", p.get("idPersona").getAsString());
            data.addProperty("nombrePersona", p.get("nombre").getAsString());
        } else {
            data.addProperty("mensaje", "Visitante nuevo");
        }
        return envelope("OK", data);
    }

    /** An entry: stored open, its elements and vehicle given ids; refused while the person has an open visit or without access, cédula or name. */
    private synchronized JsonObject registroVisitante(JsonObject body) {
        String cedula = body.has("cedula") ? body.get("cedula").getAsString().trim() : "";
        String nombre = body.has("nombrePersona") ? body.get("nombrePersona").getAsString().trim() : "";
        if (cedula.isEmpty() || nombre.isEmpty() || !body.has("acceso") || body.get("acceso").getAsString().equals("0")) {
            return envelope("BAD", mensaje("Faltan datos de la entrada"));
        }
        if (visitaAbierta("cedula", cedula) != null) return envelope("BAD", mensaje("El visitante ya tiene una entrada abierta"));
        JsonObject p = persona(cedula);
        if (p == null) {
            p = new JsonObject();
            p.addProperty("idPersona", String.valueOf(100 + personas.size()));
            p.addProperty("cedula", cedula);
            p.addProperty("nombre", nombre);
            p.addProperty("foto", "sinfoto.jpg");
            personas.add(p);
        }
        JsonObject visita = body.deepCopy();
        visita.addProperty("idEntrada", String.valueOf(500 + visitas.size()));
        visita.addProperty("idPersona", p.get("idPersona").getAsString());
        visita.addProperty("idEstado", "1");
        visita.addProperty("abierta", true);
        int n = 0;
        for (JsonElement e : visita.getAsJsonArray("listaElementos")) {
            e.getAsJsonObject().addProperty("idElemento", visita.get("idEntrada").getAsString() + "-" + (++n));
            e.getAsJsonObject().addProperty("salio", false);
        }
        if (visita.get("sivehiculo").getAsString().equals("1")) visita.addProperty("idVehiculo", "V" + visita.get("idEntrada").getAsString());
        visitas.add(visita);
        return envelope("OK", mensaje("Entrada registrada"));
    }

    /** The visits still open at the access (IdZona), with the elements not yet taken out and the vehicle, as infoPersona rows. */
    private synchronized JsonObject visitasAbiertas(String idAcceso) {
        JsonArray filas = new JsonArray();
        for (JsonObject v : visitas) {
            if (!v.get("abierta").getAsBoolean() || !v.get("acceso").getAsString().equals(idAcceso)) continue;
            JsonObject p = persona(v.get("cedula").getAsString());
            JsonObject f = new JsonObject();
            f.add("idEntrada", v.get("idEntrada"));
            f.add("idAcceso", v.get("acceso"));
            f.add("idPersona", v.get("idPersona"));
            f.add("idEstado", v.get("idEstado"));
            f.add("fechaRegistro", v.get("fecha"));
            f.add("nombrePersona", v.get("nombrePersona"));
            f.add("numIdentificacion", v.get("cedula"));
            f.addProperty("fotoPersona", p == null ? "sinfoto.jpg" : p.get("foto").getAsString());
            JsonArray elementos = new JsonArray();
            for (JsonElement e : v.getAsJsonArray("listaElementos")) {
                JsonObject el = e.getAsJsonObject();
                if (el.get("salio").getAsBoolean()) continue;
                JsonObject fe = new JsonObject();
                fe.add("idElemento", el.get("idElemento"));
                fe.add("tipoElemento", el.get("tipoElemento"));
                fe.addProperty("nombreTipoElemento", nombreCatalogo("ELEMENTOS_TipoElemento", "idTipoElemento", el.get("tipoElemento").getAsString(), "nombreTipoElemento"));
                fe.add("serial", el.get("serial"));
                fe.add("marcaElemento", el.get("marca"));
                fe.add("observacionesElemento", el.get("observacion"));
                fe.add("fotoElemento", el.get("nombreFoto"));
                elementos.add(fe);
            }
            f.addProperty("isElementos", elementos.size() > 0);
            f.add("elementos", elementos);
            JsonArray vehiculos = new JsonArray();
            if (v.has("idVehiculo") && !v.get("idVehiculo").getAsString().equals("0") && !v.has("vehiculoSalio")) {
                JsonObject fv = new JsonObject();
                fv.add("idVehiculo", v.get("idVehiculo"));
                fv.add("idTipoVehiculo", v.get("tipovehiculo"));
                fv.add("marca", v.get("marca"));
                fv.add("placa", v.get("placa"));
                vehiculos.add(fv);
            }
            f.addProperty("isVehiculo", vehiculos.size() > 0);
            f.add("vehiculos", vehiculos);
            filas.add(f);
        }
        JsonObject data = new JsonObject();
        data.addProperty("error", false);
        data.addProperty("mensaje", filas.size() + " visitantes con entrada abierta");
        data.add("infoPersona", filas);
        return envelope("OK", data);
    }

    private String nombreCatalogo(String tabla, String campoId, String id, String campoNombre) {
        for (JsonElement e : catalogos.getAsJsonObject("tablas").getAsJsonArray(tabla)) {
            if (e.getAsJsonObject().get(campoId).getAsString().equals(id)) return e.getAsJsonObject().get(campoNombre).getAsString();
        }
        return "";
    }

    /** An exit: closes the open visit, marks the elements and vehicle checked as taken out, keeps the exit's access, date and observation. */
    private synchronized JsonObject salidaVisitante(JsonObject body) {
        JsonObject v = visitaAbierta("idEntrada", body.has("idEntrada") ? body.get("idEntrada").getAsString() : "");
        if (v == null) return envelope("BAD", mensaje("La entrada no existe o ya tiene salida"));
        for (JsonElement e : body.getAsJsonArray("listaElementos")) {
            for (JsonElement el : v.getAsJsonArray("listaElementos")) {
                if (el.getAsJsonObject().get("idElemento").getAsString().equals(e.getAsJsonObject().get("idElemento").getAsString())
                        && e.getAsJsonObject().get("checkSalida").getAsInt() == 1) el.getAsJsonObject().addProperty("salio", true);
            }
        }
        for (JsonElement e : body.getAsJsonArray("listaVehiculos")) {
            if (e.getAsJsonObject().get("idVehiculo").getAsString().equals(v.get("idVehiculo").getAsString())
                    && e.getAsJsonObject().get("checkSalida").getAsInt() == 1) v.addProperty("vehiculoSalio", true);
        }
        JsonObject salida = new JsonObject();
        for (String campo : new String[]{"fecha", "idAcceso", "observacionesSalida"}) salida.add(campo, body.get(campo));
        v.add("salida", salida);
        v.addProperty("abierta", false);
        return envelope("OK", mensaje("Salida registrada"));
    }

    private static JsonObject fila(JsonArray filas, String campo, String valor) {
        for (JsonElement e : filas) {
            JsonObject f = e.getAsJsonObject();
            if (f.has(campo) && f.get(campo).getAsString().equalsIgnoreCase(valor)) return f;
        }
        return null;
    }

    private static String texto(JsonObject o, String campo) {
        return o.has(campo) && !o.get(campo).isJsonNull() ? o.get(campo).getAsString() : "";
    }

    /** Whether the parking access belongs to the sede (table PARQUEADERO_Accesos_Parqueadero). */
    private boolean accesoDeSede(String idAcceso, String idSede) {
        JsonObject acceso = fila(catalogos.getAsJsonObject("tablas").getAsJsonArray("PARQUEADERO_Accesos_Parqueadero"), "idAcceso", idAcceso);
        return acceso != null && texto(acceso, "sedeid").equals(idSede);
    }

    /** The entry still open (not gone out, Estadoid 7) of this person or plate, or null. */
    private JsonObject entradaAbierta(String idPersona, String placa) {
        for (JsonElement e : entradasParqueadero) {
            JsonObject en = e.getAsJsonObject();
            if (texto(en, "Estadoid").equals("7")) continue;
            if ((!idPersona.isEmpty() && texto(en, "Personaid").equals(idPersona)) || (!placa.isEmpty() && texto(en, "placa").equalsIgnoreCase(placa))) return en;
        }
        return null;
    }

    /** The spaces of the sede no open entry holds: idEspacio, NombreEspacio, TipoVehiculoid. */
    private JsonArray espaciosLibres(String idSede) {
        JsonArray libres = new JsonArray();
        for (JsonElement e : catalogos.getAsJsonObject("espaciosparqueo").getAsJsonArray("")) {
            JsonObject esp = e.getAsJsonObject();
            if (!texto(esp, "Sedeid").equals(idSede)) continue;
            boolean ocupado = false;
            for (JsonElement en : entradasParqueadero) {
                JsonObject entrada = en.getAsJsonObject();
                if (!texto(entrada, "Estadoid").equals("7") && texto(entrada, "idEspacio").equals(texto(esp, "idEspacio"))) ocupado = true;
            }
            if (ocupado) continue;
            JsonObject libre = new JsonObject();
            libre.addProperty("idEspacio", Integer.parseInt(texto(esp, "idEspacio")));
            libre.addProperty("NombreEspacio", texto(esp, "NombreEspacio"));
            libre.addProperty("TipoVehiculoid", Integer.parseInt(texto(esp, "TipoVehiculoid")));
            libres.add(libre);
        }
        return libres;
    }

    /**
     * Looks a person up by cédula (Tipoconsulta Cedula) or by plate (Placa) at an access of a sede:
     * the known person and their vehicles, whether an entry is open, and the free spaces of the sede
     * (Cupo, Espacios). Both answers carry data.info_tabla, which the app reads either way.
     */
    private synchronized JsonObject validarParqueadero(com.sun.net.httpserver.Headers h) {
        String cedula = h.getFirst("Cedula") == null ? "" : h.getFirst("Cedula").trim();
        String placa = h.getFirst("Placa") == null ? "" : h.getFirst("Placa").trim();
        String idAcceso = h.getFirst("Idacceso"), idSede = h.getFirst("Idsede");
        JsonObject info = new JsonObject();
        JsonObject data = new JsonObject();
        data.add("info_tabla", info);
        if (!accesoDeSede(idAcceso, idSede)) {
            info.addProperty("error", true);
            info.addProperty("mensaje", "El acceso no pertenece a la sede");
            return envelope("BAD", data);
        }
        JsonObject persona = null;
        if ("Placa".equals(h.getFirst("Tipoconsulta"))) {
            JsonObject vehiculo = fila(vehiculosParqueadero, "Placa", placa);
            if (vehiculo != null) persona = fila(personasParqueadero, "idPersona", texto(vehiculo, "Personaid"));
        } else {
            persona = fila(personasParqueadero, "NumIdentificacion", cedula);
        }
        JsonObject abierta = entradaAbierta(persona == null ? "" : texto(persona, "idPersona"), "Placa".equals(h.getFirst("Tipoconsulta")) ? placa : "");
        JsonArray libres = espaciosLibres(idSede);
        info.addProperty("error", false);
        info.addProperty("isPersona", persona != null);
        info.addProperty("isEntrada", abierta != null);
        info.addProperty("Cupo", libres.size());
        info.add("Espacios", libres);
        info.addProperty("mensaje", abierta != null ? "Tiene una entrada abierta desde " + texto(abierta, "fecharegistro")
                : libres.size() > 0 ? "Cupos disponibles: " + libres.size() : "No hay cupos en la sede");
        JsonArray vehiculos = new JsonArray();
        if (persona != null) {
            for (String campo : new String[]{"idPersona", "NumIdentificacion", "idTipoPersona"}) info.addProperty(campo, Long.parseLong(texto(persona, campo)));
            info.addProperty("NombrePersona", texto(persona, "NombrePersona"));
            info.addProperty("FotoPersona", texto(persona, "FotoPersona"));
            JsonObject tipo = fila(catalogos.getAsJsonObject("tablas").getAsJsonArray("TipoPersona"), "idTipoPersona", texto(persona, "idTipoPersona"));
            info.addProperty("TipoPersona", tipo == null ? "" : texto(tipo, "nombreTipoPersona"));
            for (JsonElement e : vehiculosParqueadero) {
                JsonObject v = e.getAsJsonObject();
                if (!texto(v, "Personaid").equals(texto(persona, "idPersona"))) continue;
                JsonObject out = new JsonObject();
                out.addProperty("Placa", texto(v, "Placa"));
                out.addProperty("Marca", texto(v, "Marca"));
                out.addProperty("TipoVehiculoid", Integer.parseInt(texto(v, "TipoVehiculoid")));
                out.addProperty("estado", Integer.parseInt(texto(v, "estado")));
                vehiculos.add(out);
            }
        }
        info.addProperty("CantidadVehiculos", vehiculos.size());
        info.add("Vehiculos", vehiculos);
        return envelope("OK", data);
    }

    /** The reply of the parking posts: mensaje at data.mensaje and at data.data (with error). */
    private static JsonObject respuestaParqueadero(boolean error, String texto) {
        JsonObject inner = mensaje(texto);
        inner.addProperty("error", error);
        JsonObject data = wrap(inner);
        data.addProperty("mensaje", texto);
        return envelope(error ? "BAD" : "OK", data);
    }

    /**
     * Registers a vehicle entry at an access: refused when the person or plate has an entry open or
     * no free space of that vehicle type is left at the sede; an unknown person and vehicle are
     * added. The entry waits for approval (Estadoid 3) and holds the space it was given.
     */
    private synchronized JsonObject entradaParqueadero(JsonObject body) {
        String idAcceso = texto(body, "idAcceso"), idSede = texto(body, "idSede"), cedula = texto(body, "Cedula"), placa = texto(body, "Placa");
        String tipoVehiculo = texto(body, "idTipoVehiculo");
        if (!accesoDeSede(idAcceso, idSede)) return respuestaParqueadero(true, "El acceso no pertenece a la sede");
        JsonObject persona = fila(personasParqueadero, "NumIdentificacion", cedula);
        if (entradaAbierta(persona == null ? "" : texto(persona, "idPersona"), placa) != null) return respuestaParqueadero(true, "Ya tiene una entrada abierta");
        JsonObject espacio = null;
        for (JsonElement e : espaciosLibres(idSede)) {
            if (espacio == null && e.getAsJsonObject().get("TipoVehiculoid").getAsString().equals(tipoVehiculo)) espacio = e.getAsJsonObject();
        }
        if (espacio == null) return respuestaParqueadero(true, "No hay cupo para ese tipo de vehículo");
        if (persona == null) {
            persona = new JsonObject();
            persona.addProperty("idPersona", String.valueOf(100 + personasParqueadero.size()));
            persona.addProperty("NumIdentificacion", cedula);
            persona.addProperty("NombrePersona", texto(body, "NombrePersona"));
            persona.addProperty("FotoPersona", texto(body, "nombreFotoPersona"));
            persona.addProperty("idTipoPersona", texto(body, "idTipoPersona"));
            personasParqueadero.add(persona);
        }
        if (fila(vehiculosParqueadero, "Placa", placa) == null) {
            JsonObject vehiculo = new JsonObject();
            vehiculo.addProperty("Personaid", texto(persona, "idPersona"));
            vehiculo.addProperty("Placa", placa);
            vehiculo.addProperty("Marca", texto(body, "Marca"));
            vehiculo.addProperty("TipoVehiculoid", tipoVehiculo);
            vehiculo.addProperty("estado", "1");
            vehiculosParqueadero.add(vehiculo);
        }
        JsonObject user = usuarioDelDispositivo(texto(body, "imei"));
        JsonObject entrada = new JsonObject();
        entrada.addProperty("idEntrada", String.valueOf(100 + entradasParqueadero.size()));
        entrada.addProperty("Accesoid", idAcceso);
        entrada.addProperty("Sedeid", idSede);
        entrada.addProperty("Personaid", texto(persona, "idPersona"));
        entrada.addProperty("idEspacio", espacio.get("idEspacio").getAsString());
        entrada.addProperty("Estadoid", "3");
        entrada.addProperty("fecharegistro", texto(body, "fecha"));
        entrada.addProperty("placa", placa);
        entrada.addProperty("Marca", texto(body, "Marca"));
        entrada.addProperty("TipoVehiculoid", tipoVehiculo);
        entrada.addProperty("UsuarioGestorid", user == null ? "" : texto(user, "iduser"));
        entrada.addProperty("nombreFotoPersona", texto(body, "nombreFotoPersona"));
        entrada.add("FotosVehiculo", body.get("FotosVehiculo"));
        entrada.addProperty("Observaciones", texto(body, "Observaciones"));
        entradasParqueadero.add(entrada);
        return respuestaParqueadero(false, "Entrada registrada en el espacio " + espacio.get("NombreEspacio").getAsString());
    }

    /** The entries at the access of the device user's post (parqueadero.puestos), with the person and vehicle type names. */
    private synchronized JsonObject aprobacionesParqueadero(String imei) {
        JsonObject user = usuarioDelDispositivo(imei);
        JsonObject puestos = seed.getAsJsonObject("parqueadero").getAsJsonObject("puestos");
        JsonObject info = new JsonObject();
        JsonObject data = new JsonObject();
        data.add("info_tabla", info);
        if (user == null || !puestos.has(texto(user, "iduser"))) {
            data.addProperty("mensaje", "El usuario no tiene un acceso de parqueadero asignado");
            info.addProperty("error", true);
            info.addProperty("isVisitantes", false);
            return envelope("OK", data);
        }
        String idAcceso = puestos.get(texto(user, "iduser")).getAsString();
        JsonArray lista = new JsonArray();
        for (JsonElement e : entradasParqueadero) {
            JsonObject en = e.getAsJsonObject();
            if (!texto(en, "Accesoid").equals(idAcceso)) continue;
            JsonObject persona = fila(personasParqueadero, "idPersona", texto(en, "Personaid"));
            JsonObject tipoPersona = fila(catalogos.getAsJsonObject("tablas").getAsJsonArray("TipoPersona"), "idTipoPersona", texto(persona, "idTipoPersona"));
            JsonObject tipoVehiculo = fila(catalogos.getAsJsonObject("tablas").getAsJsonArray("PARQUEADERO_Tipos_Vehiculo"), "idTipoVehiculo", texto(en, "TipoVehiculoid"));
            JsonObject out = new JsonObject();
            out.addProperty("idEntrada", Integer.parseInt(texto(en, "idEntrada")));
            out.addProperty("Accesoid", Integer.parseInt(idAcceso));
            out.addProperty("Personaid", Integer.parseInt(texto(persona, "idPersona")));
            out.addProperty("NumIdentificacion", texto(persona, "NumIdentificacion"));
            out.addProperty("nombrePersona", texto(persona, "NombrePersona"));
            out.addProperty("tipoPersona", texto(persona, "idTipoPersona").isEmpty() ? 0 : Integer.parseInt(texto(persona, "idTipoPersona")));
            out.addProperty("NombreTipoPersona", tipoPersona == null ? "" : texto(tipoPersona, "nombreTipoPersona"));
            out.addProperty("FotoPersona", texto(persona, "FotoPersona"));
            out.addProperty("Estadoid", Integer.parseInt(texto(en, "Estadoid")));
            out.addProperty("fecharegistro", texto(en, "fecharegistro"));
            out.addProperty("placa", texto(en, "placa"));
            out.addProperty("Marca", texto(en, "Marca"));
            out.addProperty("TipoVehiculoid", Integer.parseInt(texto(en, "TipoVehiculoid")));
            out.addProperty("nombreTipoVehiculo", tipoVehiculo == null ? "" : texto(tipoVehiculo, "nombreTipoVehiculo"));
            out.addProperty("estadoVehiculo", 1);
            lista.add(out);
        }
        data.addProperty("mensaje", lista.size() + " entradas");
        info.addProperty("error", false);
        info.addProperty("isVisitantes", lista.size() > 0);
        if (lista.size() > 0) info.add("Entradas", lista);
        return envelope("OK", data);
    }

    /**
     * Moves an entry to the state sent: 5 approves an entry waiting (3 or 4), 7 records the exit of
     * a vehicle inside (5 or 6) with its observation and access, which frees its space.
     */
    private synchronized JsonObject estadoParqueadero(JsonObject body) {
        JsonObject entrada = fila(entradasParqueadero, "idEntrada", texto(body, "idEntrada"));
        if (entrada == null) return respuestaParqueadero(true, "La entrada no existe");
        String actual = texto(entrada, "Estadoid"), nuevo = texto(body, "idEstado");
        if (nuevo.equals("5") && (actual.equals("3") || actual.equals("4"))) {
            entrada.addProperty("Estadoid", "5");
            entrada.addProperty("fechaAprobacion", texto(body, "fecha"));
            return respuestaParqueadero(false, "Entrada aprobada");
        }
        if (nuevo.equals("7") && (actual.equals("5") || actual.equals("6"))) {
            entrada.addProperty("Estadoid", "7");
            entrada.addProperty("fechaSalida", texto(body, "fecha"));
            entrada.addProperty("observacionesSalida", texto(body, "observacionesSalida"));
            entrada.addProperty("AccesoSalidaid", texto(body, "idAcceso"));
            return respuestaParqueadero(false, "Salida registrada");
        }
        return respuestaParqueadero(true, "La entrada no admite ese cambio de estado");
    }

    /**
     * Stores each inspected space's answers (vehicle present, novelty, observations) with the
     * floor (sent under idAcceso), zone and sede; a space not in that zone of the sede is refused.
     */
    private synchronized JsonObject inspeccionParqueadero(JsonObject body) {
        JsonArray espacios = catalogos.getAsJsonObject("espaciosparqueo").getAsJsonArray("");
        JsonArray respuestas = body.getAsJsonArray("Inspeccion");
        if (respuestas == null || respuestas.size() == 0) return respuestaParqueadero(true, "No se inspeccionó ningún espacio");
        for (JsonElement r : respuestas) {
            JsonObject esp = fila(espacios, "idEspacio", texto(r.getAsJsonObject(), "idEspacio"));
            if (esp == null || !texto(esp, "Sedeid").equals(texto(body, "idSede")) || !texto(esp, "idZona").equals(texto(body, "idZona"))) {
                return respuestaParqueadero(true, "El espacio " + texto(r.getAsJsonObject(), "idEspacio") + " no es de esa zona");
            }
        }
        JsonObject user = usuarioDelDispositivo(texto(body, "imei"));
        for (JsonElement r : respuestas) {
            JsonObject fila = r.getAsJsonObject().deepCopy();
            fila.addProperty("idPiso", texto(body, "idAcceso"));
            fila.addProperty("idZona", texto(body, "idZona"));
            fila.addProperty("idSede", texto(body, "idSede"));
            fila.addProperty("iduser", user == null ? "" : texto(user, "iduser"));
            inspecciones.add(fila);
        }
        return respuestaParqueadero(false, "Inspección registrada: " + respuestas.size() + " espacio(s)");
    }

    /** The open entry of that cédula, or null. */
    private JsonObject entradaAbierta(String cedula) {
        for (JsonObject e : entradas) {
            if (e.get("abierta").getAsBoolean() && e.get("cedula").getAsString().equals(cedula)) return e;
        }
        return null;
    }

    /**
     * The person of that cédula, whether an entry is open, and their recent elements. Both screens
     * send the same request but read it at different depths (data.* and data.data.*): both are sent.
     */
    private synchronized JsonObject validarEntradaPersona(String cedula, String imei) {
        JsonObject data = new JsonObject();
        if (usuarioDelDispositivo(imei) == null) {
            data.addProperty("error", true);
            data.addProperty("mensaje", "No hay una sesión abierta en este dispositivo");
            data.add("data", data.deepCopy());
            return envelope("BAD", data);
        }
        JsonObject persona = personasElementos.get(cedula);
        data.addProperty("error", false);
        data.addProperty("isDataPersona", persona != null);
        if (persona != null) {
            JsonObject dataPersona = persona.deepCopy();
            dataPersona.remove("cedula");
            dataPersona.addProperty("isEntrada", entradaAbierta(cedula) != null);
            data.add("dataPersona", dataPersona);
            data.addProperty("mensaje", "Persona encontrada");
        } else {
            data.addProperty("mensaje", "Persona nueva");
        }
        data.add("data", data.deepCopy());
        return envelope("OK", data);
    }

    /** Opens an entry with its elements; the person becomes known, with these as recent elements. */
    private synchronized JsonObject registrarEntradaElementos(JsonObject body) {
        String cedula = body.get("cedula").getAsString();
        if (usuarioDelDispositivo(body.get("imei").getAsString()) == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        if (entradaAbierta(cedula) != null) return envelope("BAD", mensaje("La persona ya tiene una entrada abierta"));
        JsonObject entrada = new JsonObject();
        entrada.addProperty("idEntrada", String.valueOf(entradas.size() + 1));
        entrada.addProperty("cedula", cedula);
        entrada.add("nombrePersona", body.get("nombrePersona"));
        entrada.add("idAcceso", body.get("idAcceso"));
        entrada.add("FechaRegistro", body.get("fecha"));
        entrada.add("FotoPersona", body.get("foto"));
        entrada.add("idTipoPersona", body.get("idTipoPersona"));
        entrada.add("isPersona", body.get("isPersona"));
        JsonArray elementos = new JsonArray();
        JsonArray recientes = new JsonArray();
        int siguiente = 1;
        for (JsonObject e : entradas) siguiente += e.getAsJsonArray("elementos").size();
        for (JsonElement x : body.getAsJsonArray("listaElementos")) {
            JsonObject in = x.getAsJsonObject();
            JsonObject el = new JsonObject();
            el.addProperty("idElemento", String.valueOf(siguiente++));
            el.addProperty("marcaElemento", texto(in, "marca"));
            el.addProperty("serial", texto(in, "serial"));
            el.addProperty("observacionesElemento", texto(in, "observacion"));
            el.addProperty("fotoelemento", texto(in, "nombreFoto"));
            el.addProperty("idPropietario", texto(in, "idPropietario"));
            el.addProperty("tipoelemento", texto(in, "tipoElemento"));
            el.addProperty("idActivo", texto(in, "idActivo"));
            el.addProperty("fechavencimiento", "");
            elementos.add(el);
            JsonObject reciente = new JsonObject();
            reciente.addProperty("idPropietario", numero(texto(in, "idPropietario")));
            reciente.addProperty("idActivo", numero(texto(in, "idActivo")));
            reciente.addProperty("tipoelemento", numero(texto(in, "tipoElemento")));
            reciente.addProperty("marcaElemento", texto(in, "marca"));
            reciente.addProperty("serial", texto(in, "serial"));
            reciente.addProperty("fotoElemento", texto(in, "nombreFoto"));
            recientes.add(reciente);
        }
        entrada.add("elementos", elementos);
        entrada.addProperty("abierta", true);
        entradas.add(entrada);
        JsonObject persona = personasElementos.get(cedula);
        if (persona == null) {
            persona = new JsonObject();
            persona.addProperty("cedula", cedula);
            persona.addProperty("tipoPersona", body.get("idTipoPersona").getAsString());
            persona.add("isPersona", body.get("isPersona"));
            personasElementos.put(cedula, persona);
        }
        persona.add("nombrePersona", body.get("nombrePersona"));
        if (!body.get("foto").getAsString().equals("sinfoto.jpg")) persona.add("FotoPersona", body.get("foto"));
        persona.add("ElementosRecientes", recientes);
        JsonObject ok = new JsonObject();
        ok.add("data", mensaje("Entrada registrada"));
        return envelope("OK", ok);
    }

    private static int numero(String valor) {
        try {
            return Integer.parseInt(valor);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The open entries whose name or cédula contains the filter, with their elements. */
    private synchronized JsonObject consultarVisitantes(String filtro, String imei) {
        if (usuarioDelDispositivo(imei) == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        String f = filtro == null ? "" : filtro.toLowerCase();
        JsonArray visitantes = new JsonArray();
        for (JsonObject e : entradas) {
            if (!e.get("abierta").getAsBoolean()) continue;
            if (!e.get("nombrePersona").getAsString().toLowerCase().contains(f) && !e.get("cedula").getAsString().contains(f)) continue;
            JsonObject v = new JsonObject();
            v.add("FechaRegistro", e.get("FechaRegistro"));
            v.add("idEntrada", e.get("idEntrada"));
            v.add("idAcceso", e.get("idAcceso"));
            v.add("idPersona", e.get("cedula"));
            v.add("nombrePersona", e.get("nombrePersona"));
            v.add("NumIdentificacion", e.get("cedula"));
            v.add("FotoPersona", e.get("FotoPersona"));
            v.add("Elementos", e.get("elementos"));
            visitantes.add(v);
        }
        JsonObject inner = new JsonObject();
        inner.addProperty("isVisitantes", visitantes.size() > 0);
        inner.add("infoVisitantes", visitantes);
        JsonObject data = new JsonObject();
        data.addProperty("error", false);
        data.addProperty("mensaje", visitantes.size() > 0 ? visitantes.size() + " visitante(s) encontrados" : "No hay visitantes con ese filtro");
        data.add("data", inner);
        return envelope("OK", data);
    }

    /** Closes the open entry: the exit's access, date and observations, and which elements went out (checkSalida 1). */
    private synchronized JsonObject registroSalida(JsonObject body) {
        if (usuarioDelDispositivo(body.get("imei").getAsString()) == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        JsonObject entrada = null;
        for (JsonObject e : entradas) {
            if (e.get("idEntrada").getAsString().equals(texto(body, "idEntrada"))) entrada = e;
        }
        if (entrada == null || !entrada.get("abierta").getAsBoolean()) return envelope("BAD", mensaje("La entrada no está abierta"));
        entrada.addProperty("abierta", false);
        entrada.add("idAccesoSalida", body.get("idAcceso"));
        entrada.add("fechaSalida", body.get("fecha"));
        entrada.add("observacionesSalida", body.get("observacionesSalida"));
        for (JsonElement x : body.getAsJsonArray("listaElementos")) {
            for (JsonElement el : entrada.getAsJsonArray("elementos")) {
                if (texto(el.getAsJsonObject(), "idElemento").equals(texto(x.getAsJsonObject(), "idElemento"))) {
                    el.getAsJsonObject().addProperty("salio", x.getAsJsonObject().get("checkSalida").getAsInt() == 1);
                }
            }
        }
        JsonObject ok = new JsonObject();
        ok.add("data", mensaje("Salida registrada"));
        return envelope("OK", ok);
    }

    /** An exit with signature: stored as received (person, elements, photo and signature names). */
    private synchronized JsonObject salidaConFirma(JsonObject body) {
        if (usuarioDelDispositivo(body.get("imei").getAsString()) == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        salidasConFirma.add(body.deepCopy());
        return envelope("OK", mensaje("Salida con firma registrada"));
    }

    /** The rows of a catalogue table as served (puntosriesgos Puntos_Riesgos, tablas RiesgoTipificacion...). */
    private synchronized JsonArray filas(String endpoint, String tabla) {
        return catalogos.getAsJsonObject(endpoint).getAsJsonArray(tabla);
    }

    /** Whether some row of the table has campo equal to valor. */
    private boolean existe(String endpoint, String tabla, String campo, String valor) {
        for (JsonElement fila : filas(endpoint, tabla)) {
            if (mismo(fila.getAsJsonObject().get(campo), valor)) return true;
        }
        return false;
    }

    /** A catalogue id against the id the app sends, which may come as "1" or, read through a number, "1.0". */
    private static boolean mismo(JsonElement id, String valor) {
        return id != null && (id.getAsString().equals(valor) || (id.getAsString() + ".0").equals(valor));
    }

    /**
     * A question round: the device must hold a session, the point must be a known one and every
     * answer must be to one of that point's questions. Stored with the device's user.
     */
    private synchronized JsonObject rondaPreguntas(JsonObject body) {
        JsonObject user = usuarioDelDispositivo(body.get("imei").getAsString());
        if (user == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        String punto = body.get("punto").getAsString();
        if (!existe("puntosriesgos", "Puntos_Riesgos", "ID_Puntos", punto)) return envelope("BAD", mensaje("Punto desconocido: " + punto));
        for (JsonElement r : body.getAsJsonArray("novedad")) {
            String pregunta = r.getAsJsonObject().get("Pregunta").getAsString();
            boolean delPunto = false;
            for (JsonElement fila : filas("preguntasriesgos", "Preguntas_Riesgos")) {
                JsonObject f = fila.getAsJsonObject();
                if (mismo(f.get("idpreguntas"), pregunta) && mismo(f.get("idpunto"), punto)) delPunto = true;
            }
            if (!delPunto) return envelope("BAD", mensaje("La pregunta " + pregunta + " no es del punto " + punto));
        }
        JsonObject ronda = body.deepCopy();
        ronda.addProperty("iduser", user.get("iduser").getAsString());
        rondasPreguntas.add(ronda);
        return envelope("OK", mensaje("Ronda registrada"));
    }

    /**
     * A risk round: the device must hold a session, the sede, zona and escenario must name a known
     * point and the tipificación a known one. Stored with the device's user. Its OK message sits at
     * data.data.mensaje, where the rounds screen reads it, and at data.mensaje, where the offline
     * replay reads it; its BAD message only at data.mensaje.
     */
    private synchronized JsonObject rondaRiesgo(JsonObject body) {
        JsonObject user = usuarioDelDispositivo(body.get("imei").getAsString());
        if (user == null) return envelope("BAD", mensaje("No hay una sesión abierta en este dispositivo"));
        boolean punto = false;
        for (JsonElement fila : filas("puntosriesgos", "Puntos_Riesgos")) {
            JsonObject f = fila.getAsJsonObject();
            if (f.get("idSede").getAsString().equals(body.get("idSede").getAsString()) && f.get("Zonas").getAsString().equals(body.get("zona").getAsString())
                    && f.get("nombre_punto").getAsString().equals(body.get("escenario").getAsString())) punto = true;
        }
        if (!punto) return envelope("BAD", mensaje("Punto desconocido: " + body.get("escenario").getAsString()));
        if (!existe("tablas", "RiesgoTipificacion", "idRiesgoTipificacion", body.get("idTipificacionEspecifica").getAsString())) {
            return envelope("BAD", mensaje("Tipificación desconocida"));
        }
        JsonObject ronda = body.deepCopy();
        ronda.addProperty("iduser", user.get("iduser").getAsString());
        rondasRiesgos.add(ronda);
        JsonObject data = wrap(mensaje("Ronda de riesgo registrada"));
        data.addProperty("mensaje", "Ronda de riesgo registrada");
        return envelope("OK", data);
    }

    /** True when the catalogue table holds a row whose campo equals the id. */
    private boolean enCatalogo(String tabla, String campo, String id) {
        for (JsonElement e : catalogos.getAsJsonObject("tablas").getAsJsonArray(tabla)) {
            if (e.getAsJsonObject().get(campo).getAsString().equals(id)) return true;
        }
        return false;
    }

    /** The open (not finished) escort of the user started at that fecha, or null. */
    private JsonObject acompanamientoAbierto(String idUser, String fechaInicio) {
        for (JsonObject a : acompanamientos) {
            if (a.get("idUserApp").getAsString().equals(idUser) && a.get("fecha").getAsString().equals(fechaInicio) && !a.has("fin")) return a;
        }
        return null;
    }

    /** Starts an escort for the user of this device: client and type must be in the catalogues. Answers its idAcomp. */
    private synchronized JsonObject iniciarAcompanamiento(JsonObject body) {
        JsonObject user = usuarioDelDispositivo(body.get("imei").getAsString());
        if (user == null || !user.get("iduser").getAsString().equals(body.get("idUserApp").getAsString())) {
            return envelope("BAD", mensaje("No hay una sesión abierta para este usuario"));
        }
        if (!enCatalogo("Clientes", "idCliente", body.get("idCliente").getAsString())
                || !enCatalogo("ESCOLTA_tipo_acompanamiento", "idTipoAcompanamiento", body.get("idTipoAcom").getAsString())) {
            return envelope("BAD", mensaje("Cliente o tipo de acompañamiento no válido"));
        }
        if (acompanamientoAbierto(body.get("idUserApp").getAsString(), body.get("fecha").getAsString()) != null) {
            return envelope("BAD", mensaje("El acompañamiento ya fue registrado"));
        }
        JsonObject acom = body.deepCopy();
        acom.addProperty("idAcomp", acompanamientos.isEmpty() ? 1 : acompanamientos.get(acompanamientos.size() - 1).get("idAcomp").getAsInt() + 1);
        acom.add("novedades", new JsonArray());
        acompanamientos.add(acom);
        JsonObject data = mensaje("Acompañamiento iniciado");
        data.add("idAcomp", acom.get("idAcomp"));
        return envelope("OK", data);
    }

    /** Adds the incidents of listaNovedad (with the fecha sent) to the user's open escort. */
    private synchronized JsonObject novedadAcompanamiento(JsonObject body) {
        JsonObject acom = acompanamientoAbierto(body.get("idUserApp").getAsString(), body.get("fechaIniAcom").getAsString());
        if (acom == null) return envelope("BAD", mensaje("No hay un acompañamiento abierto"));
        for (JsonElement e : body.getAsJsonArray("listaNovedad")) {
            JsonObject novedad = e.getAsJsonObject().deepCopy();
            novedad.add("fecha", body.get("fecha"));
            acom.getAsJsonArray("novedades").add(novedad);
        }
        return envelope("OK", mensaje("Novedad registrada"));
    }

    /** Closes the user's open escort with the elapsed time, the signature's file name and the end. */
    private synchronized JsonObject finalizarAcompanamiento(JsonObject body) {
        JsonObject acom = acompanamientoAbierto(body.get("idUserApp").getAsString(), body.get("fechaInicioAcom").getAsString());
        if (acom == null) return envelope("BAD", mensaje("No hay un acompañamiento abierto"));
        JsonObject fin = new JsonObject();
        for (String campo : new String[]{"tiempoTrasncurrido", "estadoNovedadFinAcom", "firma", "horaFin", "fechaFinAcom", "latitud", "longitud"}) {
            fin.add(campo, body.get(campo));
        }
        acom.add("fin", fin);
        return envelope("OK", mensaje("Acompañamiento finalizado"));
    }

    /** Deletes the user's open escort started at fechaInicioAcom. */
    private synchronized JsonObject eliminarAcompanamiento(JsonObject body) {
        JsonObject acom = acompanamientoAbierto(body.get("idUserApp").getAsString(), body.get("fechaInicioAcom").getAsString());
        if (acom == null) return envelope("BAD", mensaje("No hay un acompañamiento abierto"));
        acompanamientos.remove(acom);
        return envelope("OK", mensaje("Acompañamiento eliminado"));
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
