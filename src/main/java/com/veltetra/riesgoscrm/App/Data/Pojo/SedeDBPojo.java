/*
 * Carries one site record as Gson maps it from JSON: thirteen String fields, each bound to an
 * exact, case-sensitive key by @SerializedName, with a getter and setter for each and a toString
 * that lists them all. SedeViewModel passes lists of these to the repository through insert, and
 * ObtenerSedes returns them wrapped in LiveData. Values that look numeric, such as the IDs,
 * SedeActiva and the coordinates, arrive as text, so any arithmetic or comparison on them has to
 * parse first.
 */
package com.veltetra.riesgoscrm.App.Data.Pojo;

import com.google.gson.annotations.SerializedName;

public class SedeDBPojo {

    /**
     * As a String, an id compares as text: "12" sorts before "9" because '1' is less than '9'.
     * Numeric ordering needs Integer.parseInt first.
     */
    @SerializedName("idSede")
    private String idSede;

    @SerializedName("fecha_registro")
    private String fecha_registro;

    /**
     * The key is "Nombre_Sede" with capital N and S, and Gson matching is case-sensitive, so a
     * payload key spelled "nombre_sede" leaves this field null.
     */
    @SerializedName("Nombre_Sede")
    private String Nombre_Sede;

    @SerializedName("Direccion_Sede")
    private String Direccion_Sede;

    @SerializedName("Telefono")
    private String Telefono;

    @SerializedName("correo")
    private String correo;

    /**
     * SedeActiva keeps the raw string from the payload and no boolean conversion happens here, so
     * any test against it must compare strings in the exact form the server sends.
     */
    @SerializedName("SedeActiva")
    private String SedeActiva;

    @SerializedName("Cliente_idCliente")
    private String Cliente_idCliente;

    /**
     * A payload that sends the city under any key other than "Ciudad_idCiudad" leaves it null.
     */
    @SerializedName("Ciudad_idCiudad")
    private String Ciudad_idCiudad;

    @SerializedName("foto_Sede")
    private String foto_Sede;

    /**
     * Latitud and Longitud stay as text. Double.parseDouble turns "4.60" into 4.6 but throws on
     * null or non-numeric text, so a missing coordinate must be checked before parsing.
     */
    @SerializedName("Latitud")
    private String Latitud;

    @SerializedName("Longitud")
    private String Longitud;

    @SerializedName("idCrm")
    private String idCrm;

    public String getIdSede() {
        return idSede;
    }

    public void setIdSede(String idSede) {
        this.idSede = idSede;
    }

    public String getFecha_registro() {
        return fecha_registro;
    }

    public void setFecha_registro(String fecha_registro) {
        this.fecha_registro = fecha_registro;
    }

    public String getNombre_Sede() {
        return Nombre_Sede;
    }

    public void setNombre_Sede(String nombre_Sede) {
        Nombre_Sede = nombre_Sede;
    }



    public String getDireccion_Sede() {
        return Direccion_Sede;
    }

    public void setDireccion_Sede(String direccion_Sede) {
        Direccion_Sede = direccion_Sede;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getSedeActiva() {
        return SedeActiva;
    }

    public void setSedeActiva(String sedeActiva) {
        SedeActiva = sedeActiva;
    }

    public String getCliente_idCliente() {
        return Cliente_idCliente;
    }

    public void setCliente_idCliente(String cliente_idCliente) {
        Cliente_idCliente = cliente_idCliente;
    }





    public String getCiudad_idCiudad() {
        return Ciudad_idCiudad;
    }

    public void setCiudad_idCiudad(String ciudad_idCiudad) {
        Ciudad_idCiudad = ciudad_idCiudad;
    }

    public String getFoto_Sede() {
        return foto_Sede;
    }

    public void setFoto_Sede(String foto_Sede) {
        this.foto_Sede = foto_Sede;
    }

    public String getLatitud() {
        return Latitud;
    }

    public void setLatitud(String latitud) {
        Latitud = latitud;
    }

    public String getLongitud() {
        return Longitud;
    }

    public void setLongitud(String longitud) {
        Longitud = longitud;
    }

    public String getIdCrm() {
        return idCrm;
    }

    public void setIdCrm(String idCrm) {
        this.idCrm = idCrm;
    }

    /**
     * Lists all thirteen fields in declaration order. foto_Sede is printed as stored, however long
     * it is, in any log that prints this object.
     */
    @Override
    public String toString() {
        return "SedeDBPojo{" +
                "idSede='" + idSede + '\'' +
                ", fecha_registro='" + fecha_registro + '\'' +
                ", Nombre_Sede='" + Nombre_Sede + '\'' +
                ", Direccion_Sede='" + Direccion_Sede + '\'' +
                ", Telefono='" + Telefono + '\'' +
                ", correo='" + correo + '\'' +
                ", SedeActiva='" + SedeActiva + '\'' +
                ", Cliente_idCliente='" + Cliente_idCliente + '\'' +
                ", Ciudad_idCiudad='" + Ciudad_idCiudad + '\'' +
                ", foto_Sede='" + foto_Sede + '\'' +
                ", Latitud='" + Latitud + '\'' +
                ", Longitud='" + Longitud + '\'' +
                ", idCrm='" + idCrm + '\'' +
                '}';
    }
}
