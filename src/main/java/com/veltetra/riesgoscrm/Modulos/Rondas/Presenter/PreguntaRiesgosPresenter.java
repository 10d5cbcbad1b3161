package com.veltetra.riesgoscrm.Modulos.Rondas.Presenter;

import android.content.Context;
import android.net.Uri;

import com.veltetra.riesgoscrm.Modulos.Rondas.Interface.InterfacesPreguntaRiesgos;
import com.veltetra.riesgoscrm.Modulos.Rondas.Model.PreguntaRiesgosModel;

import java.util.List;

import org.json.JSONArray;

/**
 * Passes the question round from the view to PreguntaRiesgosModel and the model's results back to
 * the view.
 */
public class PreguntaRiesgosPresenter implements InterfacesPreguntaRiesgos.Presenter {

    private InterfacesPreguntaRiesgos.View view;
    private InterfacesPreguntaRiesgos.Model model;

    public PreguntaRiesgosPresenter(InterfacesPreguntaRiesgos.View view, Context context) {
        this.view = view;
        // The model holds this presenter, so its results come back through the methods below.
        this.model = new PreguntaRiesgosModel(this, context);
    }

    @Override
    public void VerRespuesta(boolean isError, String responseStatus, String data) {
        if (view != null) {
            view.VerRespuesta(isError, responseStatus, data);
        }
    }

    @Override
    public void responsePostDataFotosView(String response) {
        if (view != null) {
            view.responsePostDataFoto(response);
        }
    }

    @Override
    public void registrarRiesgo(String punto, JSONArray novedad, String Latitud, String Longitud, String imei, String fecha) {
        model.registrarRiesgo(punto, novedad, Latitud, Longitud, imei, fecha);
    }

    @Override
    public void postDataFotos(List<Uri> fileUri, String app, String idRegistro, String IdForm) {
        model.postDataFotos(fileUri, app, idRegistro, IdForm);
    }
}
