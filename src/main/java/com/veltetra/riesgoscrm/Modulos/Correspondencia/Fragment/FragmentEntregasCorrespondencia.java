/*
 * Runs the correspondence-delivery screen: the user picks a recipient in a searchable spinner, the
 * fragment asks the presenter for that recipient's pending items and lists them with a checkbox
 * each, then the user types who received them and signs. Saving the signature posts the item ids
 * with their check flags, the signature file name, GPS coordinates, device id and date. A reply
 * routed to the upload branch sends the signature image, and the upload reply restarts
 * ActivityCorrespondencia. Connectivity, recipient choice and loaded-items flags are shared fields
 * that gate both the spinner and validation, and one `dialog` field is reused for the loader and
 * the signature pad.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.riesgoscrm.Api.Response.ResponseCorrespondenciaEntregar.PojoCorrespondenciaEntregar;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.App.Data.DataDestinatario;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.GenerarFirma;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Adapter.AdapterCorrespondenciasXEntregar;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Adapter.ViewHolderCorrespondenciasXEntregar;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Interfaces.InterfacesCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Presenter.PresenterCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.View.ActivityCorrespondencia;
import com.veltetra.riesgoscrm.R;
import com.williamww.silkysignature.views.SignaturePad;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the presenter's delivery view and as the row listener of the pending-items adapter, so
 * checkbox changes in rows are written back into the list this fragment owns.
 */
public class FragmentEntregasCorrespondencia extends Fragment implements InterfacesCorrespondencia.InterfacesCorrespondenciaViewEntrega, ViewHolderCorrespondenciasXEntregar.ListenerHolder {

    private Context context;
    /**
     * Set only through setActivity; used to register the connectivity receiver, to post presenter
     * replies to the UI thread and to finish after the upload, so it must be set before onResume.
     */
    private Activity activity;

    //UI
    private View viewFragment;
    private Button btnAceptar;
    private RecyclerView recyclerViewCorrespondenciaEntregar;
    private CustomSearchableSpinner spinnerDestinatarios;
    private LinearLayout linearLayoutNoData;
    private TextInputLayout textInputLayoutEntregadoA;

    //SIGNATURPAD
    private SignaturePad mSignaturePad;
    private Button btnClearSignature;
    private Button btnSaveSignature;
    private BoxLoaderView mLoader;
    /**
     * Backs the spinner with listDestinatarios, whose first entry is the hint text rather than a
     * recipient.
     */
    ArrayAdapter<String> arrayAdapterDestinatarios;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder alert;
    /**
     * Shared by the loader shown while items load and the signature dialog; each new dialog
     * overwrites it, and the reply handlers dismiss whichever one it holds.
     */
    private AlertDialog dialog;

    //VARIABLES LOCALES ********************************************************************************************************************************

    private InterfacesCorrespondencia.InterfacesCorrespondenciaPresenter interfacesCorrespondenciaPresenter;
    SnackBarCustomize snackBarCustomize;


    //CONEXION VERIFICADA

    private int networkState;
    /**
     * Local recipient store: supplies display names for the spinner and maps a chosen name back to
     * its id.
     */
    private DataDestinatario dataDestinatariosCorrespondencia;
    private String textDestinatario = "";
    /**
     * Id of the chosen recipient, looked up from its display name and sent both in the query and
     * in the delivery post.
     */
    private String textIdDestinatario = "";

    //UTILS
    private GetFecha getFecha;
    private String textFecha = "";
    List<String> listDestinatarios = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    private AdapterCorrespondenciasXEntregar adapterCorrespondenciasXEntregar;
    /**
     * Same list instance handed to the adapter, so clearing or filling it here and then notifying
     * the adapter is what refreshes the rows.
     */
    private List<PojoCorrespondenciaEntregar> pojoCorrespondenciaEntregarList = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares the ANDROID_ID value read in onCreate; it
     * is sent as the device id.
     */
    static String imei;
    /**
     * True once a real recipient (spinner position other than 0) has been chosen while connected.
     */
    private boolean isRemitente = false;
    /**
     * Set false when a new recipient is chosen and true only when the presenter replies with a
     * list; validation refuses to sign while it is false.
     */
    private boolean isCorrespondencia = false;

    //GPSTRACKER
    private GPSTracker gpsTracker;

    //FIRMA
    private List<Uri> uriListFirma = new ArrayList<>();
    private GenerarFirma generarFirma;
    /**
     * The fragment itself, passed to the adapter so each row can report checkbox changes.
     */
    ViewHolderCorrespondenciasXEntregar.ListenerHolder listenerHolder = this;

    /**
     * Starts false and changes only when the connectivity receiver gets a broadcast; until then
     * selecting a recipient or signing shows the no-connection alert.
     */
    private boolean isConnect = false;

    public FragmentEntregasCorrespondencia() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Read once per creation; the device id sent with both the query and the delivery post
        // comes from this value.
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        generarFirma = new GenerarFirma(context);
        dataDestinatariosCorrespondencia = new DataDestinatario(context);
        // The casts require the fragment's context to be an Activity; the snackbar is attached to
        // that activity's content view.
        snackBarCustomize = new SnackBarCustomize(context, (Activity) context, ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));
        // Passes null for the first presenter slot and this fragment as the delivery view, so
        // replies come back through the response methods below.
        interfacesCorrespondenciaPresenter = new PresenterCorrespondencia(null, this, context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause so the receiver only runs while the screen
        // is visible; activity must already be set here.
        activity.registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }

    @Override
    public void onPause() {
        super.onPause();
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewFragment = inflater.inflate(R.layout.fragment_entregas_correspondencia, container, false);
        recyclerViewCorrespondenciaEntregar = viewFragment.findViewById(R.id.idRecyclerViewCorrespondenciaEntregar);
        btnAceptar = viewFragment.findViewById(R.id.idBtnEnviarEntrega);
        linearLayoutNoData = viewFragment.findViewById(R.id.idLinearLayoutNoData);
        spinnerDestinatarios = viewFragment.findViewById(R.id.idSpinnerDestinatarios);
        textInputLayoutEntregadoA = viewFragment.findViewById(R.id.idEditTextEntregadoa);

        //CONFIGURACION DEL SPINNER

        spinnerDestinatarios.setTitle(getResources().getString(R.string.hintdestinatarios));
        spinnerDestinatarios.setPositiveButton("Cerrar");

        // The hint goes in first, so spinner position 0 is a placeholder that onItemSelected
        // ignores and real recipients start at position 1.
        listDestinatarios.add(getResources().getString(R.string.hintdestinatarios));
        listDestinatarios.addAll(dataDestinatariosCorrespondencia.getAllDestinatario());

        arrayAdapterDestinatarios = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listDestinatarios);
        arrayAdapterDestinatarios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDestinatarios.setAdapter(arrayAdapterDestinatarios);

        //#############################INICIO DE RECYCLERVIEW ################################
        recyclerViewCorrespondenciaEntregar.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewCorrespondenciaEntregar.setLayoutManager(linearLayoutManager);
        // The adapter receives the fragment's own list and the fragment as listener, tying row
        // checkboxes to onUpdateSelectedCheckBox.
        adapterCorrespondenciasXEntregar = new AdapterCorrespondenciasXEntregar(getLayoutInflater(), listenerHolder, pojoCorrespondenciaEntregarList);
        recyclerViewCorrespondenciaEntregar.setAdapter(adapterCorrespondenciasXEntregar);
        adapterCorrespondenciasXEntregar.notifyDataSetChanged();

        //#############################FIN DE RECYCLERVIEW ##################################

        //LISTENER SPINNER
        spinnerDestinatarios.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the searchable spinner's open flag on every selection or empty selection,
                // whether or not a query follows.
                spinnerDestinatarios.isSpinnerDialogOpen = false;
                if (isConnect) {
                    // Position 0 is the hint row, so nothing is loaded and the flags stay as they
                    // were.
                    if (position != 0) {
                        isRemitente = true;
                        // Reset until the presenter replies, so signing is blocked while a new
                        // recipient's items are still loading.
                        isCorrespondencia = false;
                        textDestinatario = spinnerDestinatarios.getSelectedItem().toString();
                        // The id is found by the selected display name, so two recipients sharing
                        // a name resolve through the store's own lookup.
                        textIdDestinatario = dataDestinatariosCorrespondencia.getIdDestintario(textDestinatario);
                        View viewCorrespondenia = getLayoutInflater().inflate(R.layout.alertacarga, null);
                        mLoader = (BoxLoaderView) viewCorrespondenia.findViewById(R.id.blv);
                        mLoader.setSpeed(20);
                        alert = new AlertDialog.Builder(context);
                        alert.setView(viewCorrespondenia);
                        // Non-cancelable loader held in dialog;
                        // responseGetDataCorresponciasEntregar dismisses it on both success and
                        // error.
                        alert.setCancelable(false);
                        dialog = alert.create();
                        dialog.show();
                        validarCorrespondenciasXEntregar(textIdDestinatario, imei);
                    }
                } else {
                    CFAlertDialog.Builder builderInternet = new CFAlertDialog.Builder(context)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                            .setTitle("Sin Conexión a Internet")
                            .setMessage("Este Módulo funciona con conexión a Internet")
                            .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-enables the row view passed to this selection callback
                                    // before closing the alert.
                                    view.setEnabled(true);
                                    dialog.dismiss();
                                }
                            });
                    builderInternet.show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                spinnerDestinatarios.isSpinnerDialogOpen = false;
            }
        });


        return viewFragment;
    }

    //CONSULTO LAS ENTREGAS DE LAS CORRESPONDENCIA POR ENTREGAR
    public void validarCorrespondenciasXEntregar(String idRemitente, String idDispositivo) {
        if (adapterCorrespondenciasXEntregar.getItemCount() > 0) {
            pojoCorrespondenciaEntregarList.clear();
            adapterCorrespondenciasXEntregar.notifyDataSetChanged();

            // Runs right after the clear, so the no-data panel follows the adapter count as it now
            // stands.
            if (adapterCorrespondenciasXEntregar.getItemCount() > 0) {
                linearLayoutNoData.setVisibility(View.GONE);
            } else {
                linearLayoutNoData.setVisibility(View.VISIBLE);
            }
        }
        interfacesCorrespondenciaPresenter.getDataCorrespondenciasXEntregar(idDispositivo, "ValidarCorrespondencias", "ActivityCorrespondencia", idRemitente);

    }

    @Override
    public void responseGetDataCorresponciasEntregar(ResponseLocal responseLocal) {
        Log.v("responseLocal", String.valueOf(responseLocal));
        if (!responseLocal.isError()) {
            dialog.dismiss();
            if (responseLocal.isListObject()) {
                // Set true whenever a list object arrives, even an empty one; an empty list then
                // passes the "no correspondences" check and only the empty panel shows.
                isCorrespondencia = true;
                pojoCorrespondenciaEntregarList.clear();
                // Raw Collection cast: the reply's list is taken to hold
                // PojoCorrespondenciaEntregar items, which the adapter and the send loop read.
                pojoCorrespondenciaEntregarList.addAll((Collection) responseLocal.getListObject());
                Log.v("recivosXEntregar", String.valueOf(pojoCorrespondenciaEntregarList.size()));
                Log.v("pojoCorrespondenciaE", pojoCorrespondenciaEntregarList.toString());
                adapterCorrespondenciasXEntregar.notifyDataSetChanged();

                if (adapterCorrespondenciasXEntregar.getItemCount() > 0) {
                    linearLayoutNoData.setVisibility(View.GONE);
                } else {
                    linearLayoutNoData.setVisibility(View.VISIBLE);
                }

                snackBarCustomize.showInfoMessage("", "Correspondencias por entregar cargadas");

            } else {
                // Reply without a list keeps signing blocked and shows the presenter's message.
                isCorrespondencia = false;
                snackBarCustomize.showInfoMessage("", responseLocal.getMensaje());
            }
        } else {
            dialog.dismiss();
            snackBarCustomize.showInfoMessage("", responseLocal.getMensaje());
        }
    }

    //FUNCION LLAMAR ALERTA FIRMA
    public void addFirma(View view) {
        view.setEnabled(false);
        // validarCamposObligatorios returns true when something is missing, so the signature pad
        // opens only when it returns false.
        if (!validarCamposObligatorios(view)) {
            if (isConnect) {
                View addViewFirma = getLayoutInflater().inflate(R.layout.layout_firma, null);
                mSignaturePad = (SignaturePad) addViewFirma.findViewById(R.id.signature_pad);
                btnClearSignature = (Button) addViewFirma.findViewById(R.id.clear_button);
                btnSaveSignature = (Button) addViewFirma.findViewById(R.id.save_button);

                mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
                    @Override
                    public void onStartSigning() {
                    }

                    @Override
                    public void onSigned() {
                        // Save and clear are enabled only once a stroke exists and disabled again
                        // on clear, so an empty pad cannot be saved.
                        btnSaveSignature.setEnabled(true);
                        btnClearSignature.setEnabled(true);
                    }

                    @Override
                    public void onClear() {
                        btnSaveSignature.setEnabled(false);
                        btnClearSignature.setEnabled(false);
                    }
                });

                btnSaveSignature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                        mSignaturePad.getCompressedSignatureBitmap(50);

                        // If writing the image fails nothing is sent and the signature dialog
                        // stays open, so the user can try again.
                        if (generarFirma.addJpgSignatureToGallery(signatureBitmap)) {
                            // Only this signature is posted and uploaded (the upload sends the
                            // first Uri), so one from an earlier try must not stay ahead of it.
                            uriListFirma.clear();
                            uriListFirma.add(GenerarFirma.firmaUri);
                            // Passes the save button, so that button is the one
                            // enviarDataEntregaCorrespondencias disables; the post happens before
                            // the dialog closes.
                            enviarDataEntregaCorrespondencias(view);
                            dialog.dismiss();
                        }
                    }
                });

                btnClearSignature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSignaturePad.clear();
                    }
                });


                // The signature dialog replaces the field dialog and is not cancelable, so it
                // closes only after a successful save.
                builder = new AlertDialog.Builder(context);
                builder.setView(addViewFirma);
                builder.setCancelable(false);
                dialog = builder.create();
                dialog.show();

            } else {
                CFAlertDialog.Builder builderInternet = new CFAlertDialog.Builder(context)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("Sin Conexión a Internet")
                        .setMessage("Este Módulo funciona con conexión a Internet")
                        .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-enables the view addFirma disabled, so the user can retry
                                // once connected.
                                view.setEnabled(true);
                                dialog.dismiss();

                            }
                        });
                builderInternet.show();
            }

        }
    }

    //APUNTO A REGISTRO DE ENTREGA DE CORRESPONDENCIA
    private void enviarDataEntregaCorrespondencias(View view) {
        view.setEnabled(false);
        getFecha = new GetFecha(context);
        String textIdDisp = imei;
        // Date captured at send time, not when items were loaded.
        textFecha = String.valueOf(getFecha.getFechaActual());

        gpsTracker = new GPSTracker(context);
        String nameFile = GenerarFirma.firmaFile.getName();
        JSONArray idCorrespondenciaArray = new JSONArray();


        // One JSON object per loaded item, in list order; for two items the array holds two
        // objects, each with idCorrespondencia and valueCheckCorrespondencia taken from that item.
        for (int i = 0; i < pojoCorrespondenciaEntregarList.size(); i++) {
            JSONObject rootObject = new JSONObject();

            try {
                rootObject.put("idCorrespondencia", pojoCorrespondenciaEntregarList.get(i).getIdRegistro());
                rootObject.put("valueCheckCorrespondencia", pojoCorrespondenciaEntregarList.get(i).booleanToInt());
            } catch (Exception e1) {
                // A failed put is only logged and the object is still appended, so the array keeps
                // one entry per item even if an entry is incomplete.
                e1.printStackTrace();
            }

            idCorrespondenciaArray.put(rootObject);

        }
        String entregadoA = textInputLayoutEntregadoA.getEditText().getText().toString();


        // Replies arrive in responseDataCorrespondenciasEntrega.
        interfacesCorrespondenciaPresenter.postDataCorrespondenciaEntrega(textIdDestinatario, idCorrespondenciaArray, entregadoA, nameFile, String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()), textIdDisp, "RegistroCorrespondenciasEntregar", "ActivityCorrespondencia", textFecha);
    }

    //VALIDACION DE CAMPOS OBLIGATORIOS
    public boolean validarCamposObligatorios(View view) {
        boolean stateVarible = false;
        int numeroToques = 0;
        String messageAll = "";

        if (!isRemitente) {
            stateVarible = true;
            messageAll = messageAll + "* " + "Seleccione un Remitente." + " " + " \n";
        }

        // Only reported after a recipient is chosen, so a missing recipient gives one message
        // rather than two.
        if (isRemitente && !isCorrespondencia) {
            stateVarible = true;
            messageAll = messageAll + "* " + "No existen Correspondencias por entregar." + " " + " \n";
        }
        if (adapterCorrespondenciasXEntregar.getItemCount() > 0) {
            // Counts unchecked items, so every loaded item must be ticked before signing.
            for (int i = 0; i < pojoCorrespondenciaEntregarList.size(); i++) {
                if (!pojoCorrespondenciaEntregarList.get(i).isValueCheck()) {
                    numeroToques++;
                }
            }
        }

        String entregadoa = textInputLayoutEntregadoA.getEditText().getText().toString();
        // matches("") is true only for an exactly empty string, so a name of spaces passes.
        if (entregadoa.matches("")) {
            stateVarible = true;
            messageAll = messageAll + "* " + "Campo Entregado a vacio." + " \n";
        }

        if (numeroToques > 0) {
            stateVarible = true;
            // Picks singular or plural: with three items and one ticked, numeroToques is 2 and the
            // text is "Faltan 2 Correspondencias por seleccionar."; with one left it reads "Falta
            // 1 Correspondencia por seleccionar."
            if (numeroToques > 1) {
                messageAll = messageAll + "* " + "Faltan " + numeroToques + " Correspondencias por seleccionar." + " \n";

            } else {
                messageAll = messageAll + "* " + "Falta " + numeroToques + " Correspondencia por seleccionar." + " \n";
            }
        }

        if (stateVarible) {
            CFAlertDialog.Builder builderInternet = new CFAlertDialog.Builder(context)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Campos Obligatorios")
                    .setMessage(messageAll)
                    .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Re-enables the view addFirma disabled, letting the user fix the
                            // fields and press again.
                            view.setEnabled(true);
                            dialog.dismiss();
                        }
                    });
            builderInternet.show();
        }

        return stateVarible;
    }


    @Override
    public void responseDataCorrespondenciasEntrega(boolean state, String message) {
        // When state is false, accepting the dialog starts the signature upload; when true, it
        // only re-enables btnAceptar for another try.
        if (!state) {

            activity.runOnUiThread(new Runnable() {
                public void run() {

                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The list holds the signature just posted.
                                    if (uriListFirma.size() > 0) {
                                        // Only the signature list is filled; the three other
                                        // arguments are empty strings, and the reply goes to
                                        // responseDataFirmaCorrespondencia.
                                        interfacesCorrespondenciaPresenter.postDataFotos(uriListFirma, "", "", "");
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();

                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    btnAceptar.setEnabled(true);
                                }
                            })
                            .setCancelable(false)
                            .show();

                }
            });
        }
    }

    @Override
    public void responseDataFirmaCorrespondencia(String message) {
        if (message.equals("error")) {
            if (uriListFirma.size() <= 0) {
                Intent i = new Intent(context, ActivityCorrespondencia.class);
                i.putExtra("logout", "false");
                startActivity(i);
                activity.finish();
            }
        } else {
            Intent i = new Intent(context, ActivityCorrespondencia.class);
            i.putExtra("logout", "false");
            startActivity(i);
            activity.finish();
        }
    }

    public void setActivity(Activity activity) {
        // Must be called by the host before the fragment resumes, since onResume, the reply
        // handlers and the restart use this field.
        this.activity = activity;
    }


    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the current connection type to isConnect; a status other than the three handled
            // values leaves isConnect as it was.
            networkState = NetworkUtil.getConnectionStatus(context);

            switch (networkState) {
                case NetworkUtil.TYPE_NOT_CONNECTED:
                    Toast.makeText(context, "Modulo Offline Activo", Toast.LENGTH_SHORT).show();
                    isConnect = false;
                    break;
                case NetworkUtil.TYPE_WIFI:
                    Toast.makeText(context, "Wifi Activado", Toast.LENGTH_SHORT).show();
                    isConnect = true;
                    break;

                case NetworkUtil.TYPE_MOBILE:
                    Toast.makeText(context, "Datos Móviles Activo", Toast.LENGTH_SHORT).show();
                    isConnect = true;
                    break;
            }
        }
    };

    @Override
    public void onUpdateSelectedCheckBox(int checkboxPosition, boolean valueCheckBox) {
        for (int i = 0; i < pojoCorrespondenciaEntregarList.size(); i++) {
            if (i == checkboxPosition) {
                pojoCorrespondenciaEntregarList.get(checkboxPosition).setValueCheck(valueCheckBox);
            }
        }
    }
}
