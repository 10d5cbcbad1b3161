/*
 * Holds the person data that ModelSalidaFirma reads key by key from the dataPersona object of a
 * validation reply: name, type, photo, the person and entry flags, and the list of recent items.
 * It is filled through setters rather than by Gson, so its field names need not match the JSON
 * keys. It is stored in the ResponseLocal that goes to the presenter.
 */
package com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Pojo;

import java.util.List;

public class PojoDataPersona{
    /**
     * Each string stays null when its key is missing or null in the reply, because the model then
     * skips the setter.
     */
    String  FotoPersona, nombrePersona, tipoPersona;
    /**
     * Both flags stay false when their keys are missing, so a false value does not show whether
     * the server sent it.
     */
    boolean isPersona,isEntrada;
    /**
     * Stays null, not an empty list, when ElementosRecientes is absent or null in the reply.
     */
    List<PojoElementosRecientes> pojoElementosRecientesList;

    public String getFotoPersona() {
        return FotoPersona;
    }

    public void setFotoPersona(String fotoPersona) {
        FotoPersona = fotoPersona;
    }

    public String getNombrePersona() {
        return nombrePersona;
    }

    public void setNombrePersona(String nombrePersona) {
        this.nombrePersona = nombrePersona;
    }

    public String getTipoPersona() {
        return tipoPersona;
    }

    public void setTipoPersona(String tipoPersona) {
        this.tipoPersona = tipoPersona;
    }

    public boolean isPersona() {
        return isPersona;
    }

    public void setPersona(boolean persona) {
        isPersona = persona;
    }

    public boolean isEntrada() {
        return isEntrada;
    }

    public void setEntrada(boolean entrada) {
        isEntrada = entrada;
    }

    public List<PojoElementosRecientes> getPojoElementosRecientesList() {
        return pojoElementosRecientesList;
    }

    public void setPojoElementosRecientesList(List<PojoElementosRecientes> pojoElementosRecientesList) {
        this.pojoElementosRecientesList = pojoElementosRecientesList;
    }

    /**
     * Includes every field and prints the item list through each element's own toString.
     */
    @Override
    public String toString() {
        return "PojoDataPersona{" +
                "nombrePersona='" + nombrePersona + '\'' +
                ", tipoPersona='" + tipoPersona + '\'' +
                ", isPersona=" + isPersona +
                ", isEntrada=" + isEntrada +
                ", FotoPersona='" + FotoPersona + '\'' +
                ", pojoElementosRecientesList=" + pojoElementosRecientesList +
                '}';
    }
}
