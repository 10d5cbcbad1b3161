/*
 * Holds an id and a category as strings, with a getter and setter each. The implicit no-argument
 * constructor leaves both null until they are set.
 */
package com.veltetra.riesgoscrm.Api.Model;

public class TipoClienteModel {
    String idCategoria_Cliente;
    String Categoria;

    public String getIdCategoria_Cliente() {
        return idCategoria_Cliente;
    }

    public void setIdCategoria_Cliente(String idCategoria_Cliente) {
        this.idCategoria_Cliente = idCategoria_Cliente;
    }

    public String getCategoria() {
        return Categoria;
    }

    public void setCategoria(String Categoria) {
        this.Categoria = Categoria;
    }
}
