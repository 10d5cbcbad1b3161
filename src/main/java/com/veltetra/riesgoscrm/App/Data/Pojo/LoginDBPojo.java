/*
 * Carries one row of the login table between the DAO and its callers as a plain mutable bean.
 * SeifRepository passes instances to insertLogin and updateLogin, and returns one from
 * ObtenerUsuario.
 */
package com.veltetra.riesgoscrm.App.Data.Pojo;

/**
 * Fila de la tabla Room login (ver LoginDao_Impl): iduser es la llave primaria, el resto texto.
 */
public class LoginDBPojo {

    /**
     * Maps to the INTEGER NOT NULL primary key column iduser; as a primitive it defaults to 0, so
     * a bean whose setter was never called carries key 0.
     */
    private int iduser;

    /**
     * This field and the ones after it map to nullable TEXT columns of the same names, so null is
     * a valid stored value for each.
     */
    private String idperfil;

    private String subproyectoid;

    private String email;

    private String perfil;

    private String nombreusuario;

    private String username;

    private String foto;

    /**
     * Leaves every String field null and iduser at 0; callers fill the row through the setters.
     */
    public LoginDBPojo() {
    }

    public int getIduser() {
        return iduser;
    }

    public void setIduser(int iduser) {
        this.iduser = iduser;
    }

    public String getIdperfil() {
        return idperfil;
    }

    public void setIdperfil(String idperfil) {
        this.idperfil = idperfil;
    }

    public String getSubproyectoid() {
        return subproyectoid;
    }

    public void setSubproyectoid(String subproyectoid) {
        this.subproyectoid = subproyectoid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPerfil() {
        return perfil;
    }

    public void setPerfil(String perfil) {
        this.perfil = perfil;
    }

    public String getNombreusuario() {
        return nombreusuario;
    }

    public void setNombreusuario(String nombreusuario) {
        this.nombreusuario = nombreusuario;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }
}
