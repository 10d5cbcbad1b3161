/*
 * Forwards download requests from the view to a DatosModel that it creates, and passes the model's
 * results back to the view. Both directions are dropped while view is null.
 */
package com.veltetra.riesgoscrm.DescargaData.Presenter;

import android.content.Context;
import android.util.Log;

import com.veltetra.riesgoscrm.DescargaData.Interface.DescargaDatos;
import com.veltetra.riesgoscrm.DescargaData.Model.DatosModel;

public class DescargaDatosPresenter implements DescargaDatos.Presenter {

    private DescargaDatos.View view;
    private DescargaDatos.Model model;

    public DescargaDatosPresenter(DescargaDatos.View view, Context context) {
        this.view = view;
        // The model receives this presenter so it can report each table's outcome through
        // RefrescarVista.
        this.model = new DatosModel(this,context);
    }

    @Override
    public void RefrescarVista(String tabla, boolean estado,Object response, String numElementos) {
        if(view != null)
            view.RefrescarVista(tabla, estado,response, numElementos);
    }

    @Override
    public void DescargarTabla(String tabla, String imei, String numElementos) {
        if(view != null) {
            Log.v("DESCARGA","PRESENTE");
            model.DescargarTabla(tabla, imei, numElementos);
        }
    }
}
