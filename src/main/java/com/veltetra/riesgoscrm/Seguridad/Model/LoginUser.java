/*
 * Holds the outcome of one login attempt as LoginModel builds it: error flag and message, the
 * isLogin flag, user identity and profile fields, and the app permission list. It is a plain
 * mutable bean whose toString is used for logging.
 */
package com.veltetra.riesgoscrm.Seguridad.Model;

import com.veltetra.riesgoscrm.Api.Model.PermisosModel;

import java.util.List;

public class LoginUser {
    /**
     * LoginModel sets "0" on every failure except a BAD reply, where the server's value is kept.
     */
    String  iduser;
    /**
     * LoginModel only ever sets "0" here; on a successful login it stays null.
     */
    String    idperfil;
    boolean error;
    /**
     * Copied from the server on BAD and successful replies; LoginModel sets false on its other
     * failure paths.
     */
    boolean isLogin;
    String    mensaje;
    /**
     * LoginModel never sets this, so it stays null unless a caller assigns it.
     */
    String    clienteid;
    String nombreperfil;
    String email;
    String subproyectoid;
    String nombreusuario;
    String Foto;
    /**
     * Null when login failed or when a successful reply carried no permisos array.
     */
    List<PermisosModel> permisos;

    public String getSubproyectoid() {
        return subproyectoid;
    }

    public void setSubproyectoid(String subproyectoid) {
        this.subproyectoid = subproyectoid;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Writes the isLogin field; the boolean getter is isLogin().
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getIduser() {
        return iduser;
    }

    public void setIduser(String iduser) {
        this.iduser = iduser;
    }

    public String getIdperfil() {
        return idperfil;
    }

    public void setIdperfil(String idperfil) {
        this.idperfil = idperfil;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getClienteid() {
        return clienteid;
    }

    public void setClienteid(String clienteid) {
        this.clienteid = clienteid;
    }

    public String getNombreperfil() {
        return nombreperfil;
    }

    public void setNombreperfil(String nombreperfil) {
        this.nombreperfil = nombreperfil;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNombreusuario() {
        return nombreusuario;
    }

    public void setNombreusuario(String nombreusuario) {
        this.nombreusuario = nombreusuario;
    }

    public List<PermisosModel> getPermisos() {
        return permisos;
    }

    public void setPermisos(List<PermisosModel> permisos) {
        this.permisos = permisos;
    }

    public String getFoto() {
        return Foto;
    }

    public void setFoto(String foto) {
        Foto = foto;
    }

    @Override
    public String toString() {
        return "LoginUser{" +
                "iduser='" + iduser + '\'' +
                ", idperfil='" + idperfil + '\'' +
                ", error=" + error +
                ", isLogin=" + isLogin +
                ", mensaje='" + mensaje + '\'' +
                ", clienteid='" + clienteid + '\'' +
                ", nombreperfil='" + nombreperfil + '\'' +
                ", email='" + email + '\'' +
                ", nombreusuario='" + nombreusuario + '\'' +
                ", Foto='" + Foto + '\'' +
                ", permisos=" + permisos +
                '}';
    }
}
