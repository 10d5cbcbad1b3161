/*
 * Holds idApp, Nombre_app, Label_app, an int permiso and moduloid. A five-argument constructor
 * fills them, and setters can change them afterwards.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class PermisosModel {
    String idApp;
    String Nombre_app;
    String Label_app;
    int permiso;
    String moduloid;

    /**
     * Argument order is idApp, name, label, permiso, module. The int in fourth place is the only
     * argument the compiler can tell apart from the others, and the modulo argument is stored in
     * moduloid.
     */
    public PermisosModel(String idApp,String nombre_app, String label_app, int permiso, String modulo) {

        this.idApp = idApp;
        Nombre_app = nombre_app;
        Label_app = label_app;
        this.permiso = permiso;
        this.moduloid = modulo;
    }

    public String getIdApp() {
        return idApp;
    }

    public void setIdApp(String idApp) {
        this.idApp = idApp;
    }

    public String getNombre_app() {
        return Nombre_app;
    }

    public void setNombre_app(String nombre_app) {
        Nombre_app = nombre_app;
    }

    public String getLabel_app() {
        return Label_app;
    }

    public void setLabel_app(String label_app) {
        Label_app = label_app;
    }

    public int getPermiso() {
        return permiso;
    }

    public void setPermiso(int permiso) {
        this.permiso = permiso;
    }

    public String getModuloid() {
        return moduloid;
    }

    public void setModuloid(String modulo) {
        this.moduloid = modulo;
    }
}
