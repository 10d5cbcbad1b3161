/*
 * Gathers the app's shared string constants in one class of static fields: codes for offline
 * records, screen and module tags, user-facing messages and notification texts, names of cached
 * JSON files, the local storage directory, table and field names, and JSON keys. Nothing here runs
 * logic, and callers read the fields directly, as SubirArchivos does with errorConexion when it
 * queues a photo offline. Fields declared without final can be reassigned by any code at runtime.
 * For those fields the value seen is the last one written, which is not necessarily the one shown
 * here.
 */
package com.veltetra.riesgoscrm.App.Util;

public class StringConfig {


    //CODIGOS DE OFFLINES
    public final static String OFF_GPS = "GPS";
    /**
     * The six offline codes starting at GPS are final and all different from one another, so
     * comparing them with equals never confuses one with another.
     */
    public final static String OFF_RONDA_PREGUNTAS = "Ronda Preguntas";
    public final static String OFF_Riesgos="Ronda Riesgos";
    public final static String OFF_Parqueadero_IN = "Parqueadero Entrada";
    public final static String OFF_Parqueadero_OUT = "Parqueadero Salida";
    public final static String RegistroSinimagen ="Registro Subida Sin Imagen";

    /**
     * pqr holds the same text as tagPQR further down, so an equals check cannot tell the two
     * apart. Of the two, only pqr is final.
     */
    public final static String pqr ="PQR";
    public final static String rondas ="Rondas";
    public final static String subiendofotos = "Subiendo Imagenes Pendientes";

    /**
     * The tags from here through tagLogin are static but not final, unlike the control-locales
     * tags that follow, so any code may overwrite them.
     */
    public static String tagValidarPersona="ValidarPersona";
    /**
     * These two hold the bare words Entrada and Salida. They are separate values from the
     * RegistroEntrada and RegistroSalida tags declared right after them.
     */
    public static String tagTipoIngresoEntrada="Entrada";
    public static String tagTipoIngresoSalida="Salida";
    public static String tagRegistroEntrada="RegistroEntrada";
    public static String tagRegistroSalida="RegistroSalida";
    public static String tagAcom="Acompanamiento";
    public static String tagNovedad="Novedades_Acompanamiento";
    public static String tagPQR="PQR";
    public static String tagNovedades="Novedades";
    public static String tagInspeccion="Inspeccion";
    public static String tagFinAcom="Fin_Acompanamiento";
    public static String tagLogin="login";
    /*CONTROL LOCALES*/
    public final static String tagControlLocales="ControlLocales";
    public final static String tagCorrespondencia="Correspondencia";
    public final static String tagServiciosPublicos="ServiciosPublicos";
    public final static String tagEntregas="Entregas";
    public final static String tagRecibe="Recibe";

    /*TOAST CRÍTICOS*/
    public static final String tagSubiendoDataOffline = "Subiendo";
    /**
     * The success and error sync texts share the same first word and differ only in the last one,
     * so a check must compare the whole string, not a prefix.
     */
    public static final String tagErrorMessageSincrinzacionExitosa = "Sincronización Exitosa";
    public static final String tagErrorMessageSincrinzacionErronea = "Sincronización Erronea";


    //NOMBRE DE VISITAS
    public static final String nombreVisitaTccCargueDescargue="TCCCARGUEDESCARGUE";
    public static final String nombreVisitaTccNovedades="TCCNOVEDADES";
    public static final String nombreVisitaTccClientePareto="TCCCLIENTEPARETO";
    /*CONSTANTES*/
    public static String errorConexion="No es posible contactarse a internet";
    public static final String cargaLocalesExitosa= "Carga de Locales Exitosa!";
    /**
     * Like errorConexion above, this message is not final and can be replaced at runtime.
     */
    public static String fotoExitosa="Foto tomada con Exito!";
    //MENSAJES DE SUBIENDO DATA
    public static String textNoFoto ="No Existen fotos para esta Visita";
    /**
     * idVisitaSinFoto and idVisitaSinImagen carry identical text, and only the second is final, so
     * either one matches the other with equals.
     */
    public static String idVisitaSinFoto ="Visita Subida Sin Imagen";
    public final static String idVisitaSinImagen ="Visita Subida Sin Imagen";
    public final static String tagNotificationServiceMessageErrorOffline ="Hemos detectado inconvenientes de sincronización offline.Valide la conexión a internet o gestione los offline";
    public final static String tagMessageVisitaEliminada="Visita eliminada";
    public final static String tagMessageVisitaActualizada="Visita Actualizada";
    public final static String tagNotificationServiceStopOffline = "Hemos sincronizados tus datos offline";
    public final static String tagMessageNotificacion ="Visita enviada y eliminada";
    public final static String tmensajeObservacionesObligatorio ="Primero Ingrese Observación";


    //ACTA TAGS
    public static String tagActaReunion="ActaReunion";
    public static String tagActa="acta";
    public static String tagActaSegumiento="ActaSeguimiento";
    public static final String recivosXentregarExistentes="Este remitente tiene recibos por entregar";
    //CONFIGURACION DE NOTIFICACIONES
    public final static String tagNotificationServiceTitleOffline = "Sincronización de Datos Offline";
    public final static String tagNotificationServiceTitleErrorOffline = "Inconvenientes en la Sincronización";
    /**
     * This text and the photo text below both end in "0 de ", so they read as complete only once a
     * total is appended. For example, appending 12 yields "Subiendo Visitas 0 de 12".
     */
    public final static String tagNotificationServiceVisitasOffline = "Subiendo Visitas 0 de ";
    public final static String tagNotificationServiceFotosOffline = "Subiendo Fotos 0 de ";
    /**
     * These two values are single camel-case words rather than sentences. They differ from each
     * other, so visit errors and photo errors carry distinct values.
     */
    public final static String tagErrorDataVisitasOffline = "errorSendVisitasOffline";
    public final static String tagErrorDataFotosOffline = "errorSendFotosOffline";
    public static String noPendientes="No hay Pendientes";
    public static String errorFotoNovedad="Lo sentimos no se pudo insertar la Novedad";
    public static String mensajeInsertNovedadOffline="Novedad Almacenada en Pendientes";
    public static String mensajeInsertFotoNovedadOffline="Foto Novedad Almacenada en Pendientes";
    public static String errorFotoNovedadObs="Lo sentimos no se pudo tomar la foto de la Novedad";
    public static String errorFotoElemento="Lo sentimos no se pudo tomar la foto del Elemento!";
    public static String elementoExitoso="Se ha ingresado un nuevo Elemento";
    public static String errorFormato="Error formato de envio de datos";
    public static  String errorFotoEmpaque="Lo sentimos no se pudo tomar la foto del Empaque";
    public static  String mensajeSinFotosEmpaque="No Existen Fotos para este emapaque";
    /**
     * The embedded newline splits this message onto two lines in any view that shows more than one
     * line.
     */
    public static  String smsLoadDataVisitaOfflineAcom ="Espere un momento... Enviando Data \nAcompañamiento almacenada en Pendiente";
    public static String personaExistente="Persona por registrar Salida";
    public static String titleTextviewSalidaElementos="Salida de Elementos";
    public static final String correspondenciasXentregarExistentes="Correspondencias por entregar cargadas";
    /*CONSTANTES BUSINESS*/
    public static String dataPropietario="dataPropietario";
    public static String dataParametrosGenerales="dataParametros.json";
    public static String dataDepartamentos="dataDepartamentos.json";
    public static String dataPuntoRonda="dataPuntoRonda.json";
    /**
     * This file name is final, unlike the other names in its group, so it cannot be reassigned.
     */
    public static  final String dataPuntosCierreApertura="puntosCIerreApertura.json";
    public static String dataEstadosParqueadero="dataEstadosParqueadero.json";
    public static String dataPreguntasRiesgos="dataPreguntasRiesgos.json";
    public static String dataSede="dataSede.json";
    public static String dataProyectos="dataProyectos.json";
    public static String dataTipoAcompanamiento="dataTipoAcompanamiento.json";
    public static String dataNotificaciones="dataNotificaciones.json";
    public static String dataTipoElementos="dataTipoElementos.json";
    public static String dataDestinatarios="dataDestinatarios.json";
    public static String dataRemitenteCorrespondecia="dataRemitenteCorrespondecia.json";
    public static String dataDestinatarioSP="dataDestinatarioSP.json";
    public static String dataTipoCorrespondencia="dataTipoCorrespondencia.json";
    public static String dataTipificacionEspecifica="dataTipificacionEsp.json";
    public static String dataTipificacionGeneral="dataTipificacionGen.json";
    public static String dataAccesos="dataAccesos.json";
    public static String dataAccesosParqueadero="dataAccesosParqueadero.json";
    public static String dataEstadoVisitantes="dataEstadoVisitantes.json";
    public static String dataEspacioParqueo="dataEspacioParqueo.json";
    public static String dataTipoVehiculosP="dataTipoVehiculosP.json";
    public static String dataTipoVisitantesP="dataTipoVisitantesP.json";
    public static String dataTipoPersona="dataTipoPersona.json";

    /*BDOFFLINE*/
    public static String NombreDirectorio="riesgos_crm";

    /**
     * The table and field names are all final. punto_ronda and puntos_ronda2 are two different
     * names, not one table under two constants.
     */
    public final static String TABLE_PUNTO_RONDA = "punto_ronda";
    public final static String TABLE_PUNTO_RONDA2 = "puntos_ronda2";
    public final static String TABLE_LOGIN = "login";
    public final static String TABLE_SEDE = "sede";

    public final static String FIELD_Nombre_Sede="Nombre_Sede";
    public final static String FIELD_Cliente_idCliente="Cliente_idCliente";

    /*KEY JSON*/
    public static String keyidpunto="idpunto";
    /**
     * keynombre_punto and keynombrepunto are distinct keys, with and without the underscore. A
     * lookup must use the spelling that the JSON object actually contains.
     */
    public static String keynombre_punto="nombre_punto";
    public static String keynombrepunto="nombrepunto";
    public static String keyid_emisor="id_emisor";
    public static String keyid_receptor="id_receptor";
    public static String keymensaje="mensaje";
    public static String keyFecha_Historico="Fecha_Historico";
    public static String keyidHis_Notificacion="idHis_Notificacion";
    //KEY ESPACIO PARQUEO
    public static String keyNombreEspacio="NombreEspacio";
    public static String keyidEspacio="idEspacio";
    public static String keyZonas="Zonas";
    //KEY PREGUNTAS RIESGOS
    public static String keypregunta="pregunta";
    public static String keyidpreguntas="idpreguntas";
    public static String keyTitulo="Titulo";

    /**
     * These three are final. tagIdUser holds the plain key idUser, while the two texts hold a
     * no-connection message and its title.
     */
    public final static String tagModuloSinConexion = "Este Módulo funciona con conexión a Internet";
    public final static String tagTitleSinConexion = "Sin Conexión a Internet";
    public final static String tagIdUser = "idUser";

}
