/*
 * Shows a list of minuta records as cards and lets the user add a text annotation with camera
 * photos to any of them. Each bound card fills its text fields, shows a horizontal strip of
 * attachments through AdapterFotoMinutaLectura, and wires a history button and an annotation
 * button. The annotation dialog stores photos in the companion list galeryModelArrayList that it
 * shares with ActivityMinuta. On save it posts a JSON body through ApiAdapter.postAnotacion,
 * starts ServiceUploadFoto for the photos when the server answers OK, and reports the outcome on
 * MinutaRepository.responseMinuta. updateFotografia only works after an annotation dialog has been
 * opened at least once, because that is what assigns galeryAdapter.
 */
package com.veltetra.riesgoscrm.Modulos.Minuta.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.veltetra.riesgoscrm.Api.ApiAdapter
import com.veltetra.riesgoscrm.Api.Response.ResponseJson
import com.veltetra.riesgoscrm.App.Services.ServiceUploadFoto
import com.veltetra.riesgoscrm.App.Util.GetFecha
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta.Companion.FOTO_ANOTACION
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta.Companion.contentUri
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta.Companion.Directorio_Galeria
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta.Companion.fotoFile
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta.Companion.galeryModelArrayList
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta.Companion.imei
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta.Companion.loader
import com.veltetra.riesgoscrm.Modulos.Minuta.ActivityMinuta.Companion.NombreFoto
import com.veltetra.riesgoscrm.Modulos.Minuta.MinutaRepository
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataMinuta
import com.veltetra.riesgoscrm.Modulos.Minuta.data.DataReponseMinuta
import com.veltetra.riesgoscrm.R
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/**
 * Adapter for the minuta cards. listAdapter is the data source, and callbackInterface is handed
 * unchanged to every attachment strip so taps on attachments go to one shared handler.
 */
class AdapterMinuta(
    var listAdapter: List<DataMinuta>,
    private val callbackInterface: AdapterFotoMinutaLectura.CallbackAdapterFoto
    ) : RecyclerView.Adapter<AdapterMinuta.TablasViewHolder>() {

    /**
     * Reassigned each time an annotation dialog opens, so it always wraps the shared photo list of
     * the most recent dialog. Reading it before the first assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var galeryAdapter: AdapterFotoMinuta

    //######################################################################################################
    // AL CREAR LA LISTA DE LOS ITEM
    //######################################################################################################
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterMinuta.TablasViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the row correct layout params.
        return TablasViewHolder(inflater.inflate(R.layout.item_minuta, parent, false))
    }

    //######################################################################################################
    // RETORNA EL TAMAÑO DE LA LISTA
    //######################################################################################################
    override fun getItemCount(): Int {
        // The count is read straight from listAdapter, so assigning a new list to that var needs a
        // notify call before the RecyclerView sees it.
        return listAdapter.size
    }

    //######################################################################################################
    // CLASE VIEWHOLDER
    //######################################################################################################
    inner class TablasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    //######################################################################################################
    // ASIGNAR VLAORES A LOS CONTROLES
    //######################################################################################################
    override fun onBindViewHolder(holder: TablasViewHolder, position: Int) {
        // position indexes listAdapter directly, so it must stay within 0 until getItemCount().
        val itemT = listAdapter[position]
        // apply makes the item view the receiver, so findViewById and context below resolve
        // against this row. The views are looked up again on every bind rather than cached in the
        // holder.
        holder.itemView.apply {

            val itemMinutaTitulo = findViewById<AppCompatTextView>(R.id.idTituloMinuta)
            // For example, id 12 produces "Minuta #12".
            itemMinutaTitulo.text = "Minuta #" + itemT.id
            val itemMinutaFecha = findViewById<AppCompatTextView>(R.id.idTextViewFecha)
            itemMinutaFecha.text = itemT.sFecha
            val itemMinutaEncargado = findViewById<AppCompatTextView>(R.id.idTextViewUsuario)
            itemMinutaEncargado.text = itemT.sNombreUsuario
            val itemMinutaObservacion = findViewById<AppCompatTextView>(R.id.idTextViewObservacion)
            itemMinutaObservacion.text = itemT.sObservacion

            val cardViewAnexos = findViewById<CardView>(R.id.idCardViewAnexos)
            // Both branches set visibility because recycled rows keep whatever state the previous
            // record left. A record with no attachments hides the whole card.
            if (itemT.aAnexos.size == 0) {
                cardViewAnexos.visibility = View.GONE
            } else {
                cardViewAnexos.visibility = View.VISIBLE
            }
            // ****************************************************************************************************************************************
            //ITEM PARA EL RECYQLER DE ANEXOS FOTOGRAFICOS
            // ****************************************************************************************************************************************
            val itemAnexoList = findViewById<RecyclerView>(R.id.idRecyclerViewFotografias)
            // Each bind creates a new horizontal layout manager and adapter for the attachment
            // strip, so a recycled row never shows the old record's attachments.
            itemAnexoList.setHasFixedSize(true)
            val itemLayoutManagerAnexos = LinearLayoutManager(context)
            itemLayoutManagerAnexos.orientation = RecyclerView.HORIZONTAL
            itemAnexoList.layoutManager = itemLayoutManagerAnexos
            val itemAdapterLecturaAnexo = AdapterFotoMinutaLectura(itemT.aAnexos, callbackInterface)
            itemAnexoList.adapter = itemAdapterLecturaAnexo

            val itemButtonHistorico = findViewById<AppCompatButton>(R.id.idButtonHistorico)
            // The history button is shown only when the record has at least one annotation.
            if (itemT.aAnotaciones.size == 0) {
                itemButtonHistorico.visibility = View.GONE
            } else {
                itemButtonHistorico.visibility = View.VISIBLE
            }

            // Setting the listener on each bind replaces the previous one, so the lambda always
            // captures the itemT of the current record.
            itemButtonHistorico.setOnClickListener {

                // The row's context must be an Activity. Otherwise the cast throws, and this
                // listener has no try around it.
                val inflater = (context as Activity).layoutInflater
                val itemDialogoView = inflater.inflate(R.layout.item_minuta_dialog_historico, null)

                val itemDialogoTitulo = itemDialogoView.findViewById<AppCompatTextView>(R.id.idTituloHistorico)
                val itemDialogoHistoricoList = itemDialogoView.findViewById<RecyclerView>(R.id.idRecyclerViewHistorico)
                itemDialogoHistoricoList.setHasFixedSize(true)
                val itemLayoutManagerHistorico = LinearLayoutManager(context)
                itemLayoutManagerHistorico.orientation = RecyclerView.VERTICAL
                itemDialogoHistoricoList.layoutManager = itemLayoutManagerHistorico

                // Logs the annotation count under a tag that includes the minuta id.
                Log.v("MINUTA " + itemT.id, itemT.aAnotaciones.size.toString())
                val itemAdapterAnotaciones = AdapterMinutaAnotacion(itemT.aAnotaciones)
                itemDialogoHistoricoList.adapter = itemAdapterAnotaciones
                itemDialogoTitulo.text = "Histórico Minuta Nro " + itemT.id

                // A cancelable dialog closes on back press or an outside tap. The history dialog
                // has no close button of its own.
                val itemDialogoAlertBuilder = AlertDialog.Builder(context)
                itemDialogoAlertBuilder.setView(itemDialogoView)
                itemDialogoAlertBuilder.setCancelable(true)

                var itemDialogo = itemDialogoAlertBuilder.create()
                itemDialogo.show()

            }

            val itemButtonAnotacion = findViewById<AppCompatButton>(R.id.idButtonAnotacion)
            itemButtonAnotacion.setOnClickListener {
                // The try covers only building the dialog. The photo and save listeners run later,
                // outside this block.
                try {

                    val inflater = (context as Activity).layoutInflater
                    val itemDialogoView = inflater.inflate(R.layout.item_minuta_nueva_anotacion, null)

                    val itemDialogoAnotacion = itemDialogoView.findViewById<EditText>(R.id.idAnotacion)
                    val itemDialogoFoto = itemDialogoView.findViewById<ImageButton>(R.id.idButtonFoto)
                    val itemDialogoListaFoto = itemDialogoView.findViewById<RecyclerView>(R.id.idListaFoto)
                    val itemDialogoButtonGuardar = itemDialogoView.findViewById<AppCompatButton>(R.id.idButtonGuardar)

                    val itemDialogoAlertBuilder = AlertDialog.Builder(context)
                    itemDialogoAlertBuilder.setView(itemDialogoView)
                    itemDialogoAlertBuilder.setCancelable(true)

                    var itemDialogo = itemDialogoAlertBuilder.create()
                    itemDialogo.show()

                    itemDialogoListaFoto.setHasFixedSize(true)
                    val itemLayoutManagerListaFoto = LinearLayoutManager(context)
                    itemLayoutManagerListaFoto.orientation = RecyclerView.VERTICAL
                    itemDialogoListaFoto.layoutManager = itemLayoutManagerListaFoto

                    // Wraps the shared companion photo list, not a per-minuta copy, so photos
                    // taken for one dialog belong to whichever dialog is open. Every server
                    // outcome clears the list, and so does opening a dialog.
                    galeryModelArrayList.clear()
                    // Emptying the shared list before wrapping it means a new dialog never starts
                    // with photos left from an earlier one.
                    galeryAdapter = AdapterFotoMinuta(galeryModelArrayList)
                    itemDialogoListaFoto.adapter = galeryAdapter

                    itemDialogoFoto.setOnClickListener {

                        // Sets a companion flag on ActivityMinuta before the camera is launched.
                        ActivityMinuta.TomaFotografia = true

                        val mGetFecha = GetFecha(context)
                        // The file name is GetFecha's codeFoto with ".jpg" appended.
                        NombreFoto = mGetFecha.codeFoto + ".jpg"

                        val photoUri: Uri
                        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // The path is built by plain concatenation, so Directorio_Galeria must
                        // already end with a separator.
                        fotoFile = File(Directorio_Galeria + NombreFoto)

                        // FileProvider only accepts this authority if it matches a provider
                        // declared for the app. Otherwise getUriForFile throws.
                        photoUri = FileProvider.getUriForFile(context,
                            "com.veltetra.riesgoscrm.App.GenericFileProvider", fotoFile)

                        // The URI, file and name are kept in companion fields because the camera
                        // result comes back to the activity, not to this adapter.
                        contentUri = photoUri

                        // With EXTRA_OUTPUT set, the camera writes the full image to contentUri.
                        // FOTO_ANOTACION is the request code that the activity's result callback
                        // receives.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
                        (context as Activity).startActivityForResult(takePictureIntent, FOTO_ANOTACION)

                    }

                    itemDialogoButtonGuardar.setOnClickListener {

                        val mAnotacion = itemDialogoAnotacion.text.toString()
                        // Any non-empty text passes, including whitespace. For example, "  " has
                        // length 2 and is sent.
                        if (mAnotacion.length > 0) {

                            // The loader stays visible until one of the response branches hides
                            // it.
                            loader.mostrarDialog()

                            val jsonRequest = JSONObject()
                            jsonRequest.put("imei", imei)
                            jsonRequest.put("app", "Minuta")
                            jsonRequest.put("minuta", itemT.id)
                            jsonRequest.put("anotacion", itemDialogoAnotacion.text)

                            // Photo URIs are collected here but uploaded only after the server
                            // accepts the annotation.
                            val aListFotoGuardar: MutableList<Uri> = mutableListOf()

                            val mArrayItemsAnexos = JSONArray()
                            for (i in 0 until galeryModelArrayList.size) {

                                // The !! throws if any photo entry has a null url.
                                aListFotoGuardar.add(galeryModelArrayList[i].url!!)

                                val formObject = JSONObject()
                                try {
                                    // Each attachment becomes {"imagen": nombreFoto}, so two
                                    // photos produce an anexos array with two such objects.
                                    formObject.put("imagen", galeryModelArrayList[i].nombreFoto)
                                } catch (ex: java.lang.Exception) {
                                    ex.printStackTrace()
                                }

                                mArrayItemsAnexos.put(formObject)
                            }
                            jsonRequest.put("anexos", mArrayItemsAnexos)

                            val stringItemJSON = jsonRequest.toString()
                            // The org.json request is serialized and re-parsed into a Gson
                            // JsonObject, which is the type ApiAdapter.postAnotacion takes.
                            val mapObjectoitem: JsonObject = JsonParser().parse(stringItemJSON) as JsonObject


                            val call = ApiAdapter.postAnotacion(mapObjectoitem)
                            // enqueue returns immediately and delivers the result later to this
                            // callback.
                            call.enqueue(object : Callback<ResponseJson> {

                                override fun onResponse(call: Call<ResponseJson>, response: Response<ResponseJson>) {
                                    if (response.isSuccessful) {
                                        // A successful HTTP status is assumed to carry a body, and
                                        // the !! throws if it does not.
                                        val objetoJson: ResponseJson = response.body()!!
                                        val mData = objetoJson.data
                                        // A "BAD" status is a server-side rejection. The message
                                        // is read from data.mensaje and reported with the error
                                        // flag set to true.
                                        if (objetoJson.statusMessage.equals("BAD")) {

                                            loader.ocultarDialog()

                                            // Both posts go onto the same view's queue, so the
                                            // text is cleared first and then the photo list is
                                            // emptied and the dialog dismissed.
                                            itemDialogoAnotacion.post { itemDialogoAnotacion.setText("") }

                                            itemDialogoAnotacion.post { galeryModelArrayList.clear(); itemDialogo.dismiss() }


                                            // postValue is used so the result can be published
                                            // whatever thread this callback runs on.
                                            MinutaRepository.responseMinuta.postValue(DataReponseMinuta(true, mData.get("mensaje").asString))

                                        }
                                        else if (objetoJson.statusMessage.equals("OK")) {

                                            //#########################################################################################################
                                            // ENVIANDO FOTOS A GUARDAR
                                            //#########################################################################################################
                                            if (aListFotoGuardar.size > 0) {

                                                val uriList = ArrayList<String>()
                                                for (i in 0 until aListFotoGuardar.size) {
                                                    // The URIs are turned into strings because the
                                                    // Bundle carries them as a string list.
                                                    uriList.add(aListFotoGuardar[i].toString())
                                                }

                                                val serviceIntent = Intent(context, ServiceUploadFoto::class.java)
                                                val bandeBundle = Bundle()
                                                // The service receives the fixed keys idRegistro,
                                                // Formulario and fileUri.
                                                bandeBundle.putString("idRegistro", "0")
                                                bandeBundle.putString("Formulario", "AnotacionesMinuta")
                                                bandeBundle.putStringArrayList("fileUri", uriList)

                                                serviceIntent.putExtras(bandeBundle)
                                                // The upload runs in the service, separately from
                                                // this dialog, so dismissing the dialog below does
                                                // not stop it.
                                                context.startService(serviceIntent)

                                            }

                                            loader.ocultarDialog()

                                            // On OK the text field is not cleared, but the dialog
                                            // is dismissed and the shared photo list emptied.
                                            itemDialogoAnotacion.post { galeryModelArrayList.clear(); itemDialogo.dismiss() }

                                            // In an OK reply the message sits one level deeper,
                                            // under data.data.mensaje, and is reported with the
                                            // error flag set to false.
                                            MinutaRepository.responseMinuta.postValue(DataReponseMinuta(false, mData.getAsJsonObject("data").get("mensaje").asString))

                                        }

                                    } else {


                                        // A non-2xx HTTP status gets the same cleanup as a BAD
                                        // reply, with a fixed "Error de Conexion" message.
                                        loader.ocultarDialog()

                                        itemDialogoAnotacion.post { itemDialogoAnotacion.setText("") }

                                        itemDialogoAnotacion.post { galeryModelArrayList.clear(); itemDialogo.dismiss() }

                                        MinutaRepository.responseMinuta.postValue(DataReponseMinuta(true, "Error de Conexion"))
                                    }
                                }

                                override fun onFailure(call: Call<ResponseJson>, t: Throwable) {

                                    // A network or conversion failure gets the same cleanup and
                                    // message as a non-2xx status.
                                    loader.ocultarDialog()

                                    itemDialogoAnotacion.post { itemDialogoAnotacion.setText("") }

                                    itemDialogoAnotacion.post { galeryModelArrayList.clear(); itemDialogo.dismiss() }

                                    MinutaRepository.responseMinuta.postValue(DataReponseMinuta(true, "Error de Conexion"))
                                }

                            })

                        } else {
                            // An empty annotation only shows an error on the field. The dialog
                            // stays open and nothing is sent.
                            itemDialogoAnotacion.error = "Campo sin Diligenciar"

                        }

                    }

                } catch (e: java.lang.Exception) {
                    // errors while building the dialog are ignored
                }

            }


        }
    }
    /**
     * Redraws the photo list of the most recently opened annotation dialog after photos are added
     * to the shared list.
     */
    fun updateFotografia() {
        galeryAdapter.notifyDataSetChanged()
    }

}
