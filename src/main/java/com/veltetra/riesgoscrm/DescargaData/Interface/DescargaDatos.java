/*
 * Declares the download contract: a Model that fetches a table by name, project and position, and
 * a Presenter that both requests downloads and receives RefrescarVista results, which a View also
 * accepts.
 */
package com.veltetra.riesgoscrm.DescargaData.Interface;

public interface DescargaDatos {
    interface View{
        void RefrescarVista(String tabla, boolean estado, Object resultado, String posicion);
    }
    interface Model{
        void DescargarTabla(String NombreTabla, String Proyecto, String posicion);
    }
    interface Presenter{
        void DescargarTabla(String NombreTabla, String Proyecto, String posicion);
        void RefrescarVista(String tabla, boolean estado, Object resultado, String pocicion);
    }
}
