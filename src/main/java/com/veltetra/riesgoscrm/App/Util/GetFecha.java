package com.veltetra.riesgoscrm.App.Util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Current date and time as the app stores and sends them. The constructor only keeps the Context,
 * so it may be created in a field initializer, before an Activity is attached.
 */
public class GetFecha {

    /**
     * Pattern of getFechaActual. ActivityFinalizarAcompanamiento parses stored dates with this same
     * pattern.
     */
    public static final String FORMATO_FECHA_HORA = "yyyy/MM/dd HH:mm:ss";
    public static final String FORMATO_FECHA = "yyyy/MM/dd";
    public static final String FORMATO_HORA = "HH:mm:ss";

    Context context;

    public GetFecha(Context context) {
        this.context = context;
    }

    /**
     * Ahora, p. ej. "2024/05/01 08:30:00".
     */
    public String getFechaActual() {
        return formatear(FORMATO_FECHA_HORA, new Date());
    }

    /**
     * Hoy sin hora, p. ej. "2024/05/01".
     */
    public String getFechaActualSinHora() {
        return formatear(FORMATO_FECHA, new Date());
    }

    /**
     * Hora actual, p. ej. "08:30:00".
     */
    public String getHoraActual() {
        return formatear(FORMATO_HORA, new Date());
    }

    /**
     * Fecha del día para mostrar, con el mismo formato que getFechaActualSinHora.
     */
    public String getDiaActual() {
        return getFechaActualSinHora();
    }

    /**
     * Nombre único para una foto (sin extensión), hecho con la fecha y hora hasta el milisegundo,
     * p. ej. "20240501083000123".
     */
    public String getCodeFoto() {
        return formatear("yyyyMMddHHmmssSSS", new Date());
    }

    /**
     * Quita la hora de una fecha: "2024-05-01 10:00:00" da "2024-05-01". Una fecha sin hora se
     * devuelve igual; null da "".
     */
    public String convertToFechaSinHora(String fecha) {
        if (fecha == null) {
            return "";
        }
        String f = fecha.trim();
        int espacio = f.indexOf(' ');
        if (espacio < 0) {
            espacio = f.indexOf('T');
        }
        return espacio > 0 ? f.substring(0, espacio) : f;
    }

    /**
     * Compara una fecha sin hora (año-mes-día separados por '-' o '/') con hoy: negativo si ya pasó,
     * 0 si es hoy y positivo si es futura. Una fecha que no se puede leer cuenta como hoy.
     */
    public int compararFecha(String fechaSinHora) {
        Date fecha = leerFecha(convertToFechaSinHora(fechaSinHora));
        if (fecha == null) {
            return 0;
        }
        Date hoy = leerFecha(getFechaActualSinHora());
        return fecha.compareTo(hoy);
    }

    private Date leerFecha(String fecha) {
        String patron = fecha.contains("-") ? "yyyy-MM-dd" : FORMATO_FECHA;
        SimpleDateFormat formato = new SimpleDateFormat(patron, Locale.getDefault());
        formato.setLenient(false);
        try {
            return formato.parse(fecha);
        } catch (ParseException e) {
            return null;
        }
    }

    private String formatear(String patron, Date fecha) {
        SimpleDateFormat formato = new SimpleDateFormat(patron, Locale.getDefault());
        return formato.format(fecha);
    }
}
