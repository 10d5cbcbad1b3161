/*
 * Carries an error flag, error code and message together with three URL strings, UrlServer,
 * UrlProject and UrlLogo, each exposed through a getter and setter pair.
 */
package com.veltetra.riesgoscrm.Api.Response;

public class ConfiguracionResponse {

    boolean error;
    String codeerror;
    String mensaje;
    /**
     * The capitalized URL fields are assigned without "this." because each setter parameter
     * differs from its field in case, so no shadowing occurs; all three start null until set.
     */
    String UrlServer;
    String UrlProject;
    String UrlLogo;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getCodeerror() {
        return codeerror;
    }

    public void setCodeerror(String codeerror) {
        this.codeerror = codeerror;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public String getUrlServer() {
        return UrlServer;
    }

    public void setUrlServer(String urlServer) {
        UrlServer = urlServer;
    }

    public String getUrlProject() {
        return UrlProject;
    }

    public void setUrlProject(String urlProject) {
        UrlProject = urlProject;
    }

    public String getUrlLogo() {
        return UrlLogo;
    }

    public void setUrlLogo(String urlLogo) {
        UrlLogo = urlLogo;
    }
}
