/*
 * Lets a user pick a recipient, load that recipient's pending receipts, check them off, sign and
 * post the delivery. Choosing a spinner entry shows a loader and calls getDataSPEntrega. The
 * presenter answers through responseDataSPEntrega, which fills the shared receipt list and
 * adapter. addFirma validates the form and opens a signature pad; saving it stores the signature
 * Uri and calls enviarDataEntrega, which posts every receipt with location, device id and date.
 * responsePostDataSPEntrega then uploads the signature, and responseDataFirmaSP restarts
 * ActivityServiciosPublicos; setActivity must run first, because those callbacks and the receiver
 * use the activity field.
 */
package com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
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
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.Api.Response.ResponseRecivosEntregar.PojoRecivosEntregar;
import com.veltetra.riesgoscrm.App.Data.DataDestinatarioSP;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.GenerarFirma;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Adapter.AdapterRecivosXEntregar;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Interfaces.InterfacesServiciosPublicos;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Presenter.PresenterServiciosPublicos;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.View.ActivityServiciosPublicos;
import com.veltetra.riesgoscrm.R;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's delivery view. The post and signature callbacks wrap their dialogs in
 * runOnUiThread, so they do not assume they are called on the UI thread.
 */
public class FragmentEntregas extends Fragment implements InterfacesServiciosPublicos.InterfaceServiciosPublicosViewEntrega  {

    private View viewFragment;
    private Context context;
    private Activity activity;

    private String textRemitente="";
    /**
     * Server id of the chosen recipient, looked up from the spinner text. It is sent both with the
     * receipt query and with the delivery post.
     */
    private String textIdDestinatario="";
    private String textFecha ="";
    /**
     * Spinner rows: index 0 is the hint string and the rest are the stored recipients, so spinner
     * position 0 means nothing has been chosen.
     */
    private List<String> listRemitente = new ArrayList<>();
    private ArrayAdapter<String> adapterRemitente;

    private AlertDialog.Builder alert;
    /**
     * Shared by the loading dialog and the signature dialog. Whichever was created last is the one
     * that responseDataSPEntrega and the save button dismiss.
     */
    private AlertDialog dialog;
    private BoxLoaderView mLoader;

    /**
     * Holds the device ANDROID_ID read in onCreate, not a modem identifier. It is sent with both
     * the receipt query and the delivery post.
     */
    static String imei;
    private CustomSearchableSpinner spDestinatario;
    private TextInputLayout editTextEntregadoa;
    private Button btnAceptar;
    private LinearLayout linearLayoutNoData;
    private List<String> dataDestinatario;
    private ArrayAdapter<String> arrayAdapterResidentes;

    private LinearLayoutManager linearLayoutManager;

    private RecyclerView recyclerViewRecibosEntregar;

    private final int REQ_CODE = 12;

    private InterfacesServiciosPublicos.InterfaceServiciosPublicosPresenter interfaceServiciosPublicosPresenter;
    private DataDestinatarioSP dataDestintario;

    /**
     * isDestinatario becomes true on the first real recipient choice. isServicios is true only
     * while the last receipt query returned at least one receipt. validarCamposObligatorios reads
     * both flags.
     */
    private boolean isDestinatario = false;
    private boolean isServicios = false;

    private AdapterRecivosXEntregar adapterRecivosXEntregar;
    private List<PojoRecivosEntregar> recivosXEntregar = new ArrayList<>();
    /**
     * Signature Uris passed to postDataFirmaSP after a successful delivery post. The save button
     * clears the list before adding, so it holds at most one entry.
     */
    private List<Uri> uriListFirma = new ArrayList<>();
    private GetFecha getFecha;
    SnackBarCustomize snackBarCustomize;
    private GPSTracker gpsTracker;
    /**
     * FIRMA
     */
    private AlertDialog.Builder builder;
    private SignaturePad mSignaturePad;
    private Button btnClearSignature, btnSaveSignature;
    private File fileFirma;
    private Uri contentUri;
    private GenerarFirma generarFirma;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * Set only by broadcastReceiver. Until a connectivity broadcast arrives it stays false, so a
     * choice made before then takes the offline branch.
     */
    private boolean isConnect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is cast to Activity below, so the fragment must already be attached to an
        // Activity here.
        context = getContext();
        final String android_id = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        imei=android_id;
        dataDestintario = new DataDestinatarioSP(context);
        // Snapshot of the stored recipients. cargarDatos reads the store again to build the
        // spinner itself.
        dataDestinatario = dataDestintario.getAllDestinatario();
        snackBarCustomize = new SnackBarCustomize(context, (Activity) context, ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content));
        generarFirma = new GenerarFirma(context);
        // The presenter gets null for its first view and this fragment as the delivery view. It
        // reports back through responseDataSPEntrega, responsePostDataSPEntrega and
        // responseDataFirmaSP.
        interfaceServiciosPublicosPresenter = new PresenterServiciosPublicos(null, this, context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewFragment = inflater.inflate(R.layout.fragment_entregas,container,false);
        spDestinatario = (CustomSearchableSpinner) viewFragment.findViewById(R.id.idSpinnerRemitente);
        recyclerViewRecibosEntregar = (RecyclerView) viewFragment.findViewById(R.id.idRecyclerViewRecibosEntregar);
        btnAceptar = viewFragment.findViewById(R.id.idBtnEnviarEntrega);
        editTextEntregadoa = viewFragment.findViewById(R.id.idEditTextEntregadoa);

        arrayAdapterResidentes = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                dataDestinatario);
        arrayAdapterResidentes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        recyclerViewRecibosEntregar.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewRecibosEntregar.setLayoutManager(linearLayoutManager);

        // The spinner data is set before eventosView attaches the listener. linearLayoutNoData is
        // looked up afterwards, which works because only the response callbacks use it.
        cargarDatos();
        eventosView();
        linearLayoutNoData=viewFragment.findViewById(R.id.idLinearLayoutNoData);
        return viewFragment;
    }

    /**
     * Maps the network type to isConnect: no connection sets it false, Wi-Fi or mobile data set it
     * true, and any other value leaves it unchanged. Each handled case also shows a toast.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            networkState = NetworkUtil.getConnectionStatus(context);
            switch (networkState){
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

    /**
     * Last status from NetworkUtil. Only the receiver reads it.
     */
    private int networkState;

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so the two calls stay paired. Both go
        // through the activity field set by setActivity.
        activity.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.unregisterReceiver(broadcastReceiver);
    }

    private void eventosView() {

        spDestinatario.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {

                // Clears the spinner's static dialog-open flag on every selection, online or not.
                CustomSearchableSpinner.isSpinnerDialogOpen = false;

                if (isConnect){
                    // Position 0 is the hint row added in cargarDatos, so it triggers no lookup.
                    if (position != 0) {
                        isDestinatario = true;
                        // The id is looked up by the displayed name, not by position.
                        textIdDestinatario = dataDestintario.getIdDestintario(spDestinatario.getSelectedItem().toString());

                        View viewAlert = getLayoutInflater().inflate(R.layout.alertacarga, null);

                        mLoader = (BoxLoaderView) viewAlert.findViewById(R.id.blv);
                        mLoader.setSpeed(20);

                        // Non-cancelable loader kept in dialog. responseDataSPEntrega dismisses it
                        // on both success and error, so the screen stays blocked until the
                        // presenter answers.
                        alert = new AlertDialog.Builder(context);
                        alert.setView(viewAlert);
                        alert.setCancelable(false);
                        dialog = alert.create();
                        dialog.show();

                        validarRecivosEntregar(textIdDestinatario,imei);
                    }
                }else {

                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Sin Conexión a Internet");
                    builder.setMessage("Este Módulo funciona con conexión a Internet");
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                            CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Re-enables the row view passed to onItemSelected, which is
                                    // final so this listener can capture it.
                                    view.setEnabled(true);
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds the spinner list with the hint first. For example, with two stored recipients the
     * spinner shows three rows, and row 2 is the second recipient.
     */
    private void cargarDatos() {
        spDestinatario.setTitle(getResources().getString(R.string.text_destinatario));
        spDestinatario.setPositiveButton("Cerrar");
        listRemitente.add(getResources().getString(R.string.hintdestinatarios));
        listRemitente.addAll(dataDestintario.getAllDestinatario());
        adapterRemitente= new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,listRemitente);
        adapterRemitente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDestinatario.setAdapter(adapterRemitente);
    }

    private void validarRecivosEntregar(String textRemitente, String textImei) {
        // The textRemitente parameter carries the recipient id from eventosView. The two string
        // literals go to the presenter unchanged.
        interfaceServiciosPublicosPresenter.getDataSPEntrega(textImei,"GetRecivosEntregar","ActivityServiciosPublicos", textRemitente);
    }

    @Override
    public void responseDataSPEntrega(ResponseLocal responseLocal) {

        Log.v("responseLocal", String.valueOf(responseLocal));

        if (!responseLocal.isError()){
            dialog.dismiss();

            // The list is cleared and refilled in place, and a fresh adapter wraps it. This way
            // enviarDataEntrega and validarCamposObligatorios see the same objects the rows
            // display.
            recivosXEntregar.clear();
            // Unchecked cast: for this request getListObject is expected to hold
            // PojoRecivosEntregar items.
            recivosXEntregar.addAll((Collection<? extends PojoRecivosEntregar>) responseLocal.getListObject());

            Log.v("recivosXEntregar", String.valueOf(recivosXEntregar.size()));

            adapterRecivosXEntregar = new AdapterRecivosXEntregar(recivosXEntregar);
            recyclerViewRecibosEntregar.setAdapter(adapterRecivosXEntregar);

            // isServicios follows whether any receipt came back. The no-data panel is hidden when
            // the adapter has items and shown otherwise.
            if (recivosXEntregar.size() > 0){

                isServicios = true;

                for (int i = 0 ; i < recivosXEntregar.size() ; i++){
                    adapterRecivosXEntregar.notifyDataSetChanged();

                    if (adapterRecivosXEntregar.getItemCount() >0){
                        linearLayoutNoData.setVisibility(View.GONE);
                    }else {
                        linearLayoutNoData.setVisibility(View.VISIBLE);
                    }
                    snackBarCustomize.showInfoMessage("",responseLocal.getMensaje());
                }

            }else {
                // With zero receipts the server message is shown, and the panel's visibility
                // follows the new adapter's item count.
                isServicios = false;
                snackBarCustomize.showInfoMessage("",responseLocal.getMensaje());
                adapterRecivosXEntregar.notifyDataSetChanged();
                if (adapterRecivosXEntregar.getItemCount() >0){
                    linearLayoutNoData.setVisibility(View.GONE);
                }else {
                    linearLayoutNoData.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // On error the loader is closed and the list emptied. The adapter may still be null if
            // no query has succeeded yet, hence the check.
            dialog.dismiss();
            recivosXEntregar.clear();
            isServicios = false;
            if (adapterRecivosXEntregar != null){
                adapterRecivosXEntregar.notifyDataSetChanged();
            }
            snackBarCustomize.showInfoMessage("",responseLocal.getMensaje());
        }

    }

    /**
     * Entry point for the send button. It disables the button at once; validarCamposObligatorios
     * returns true when something is missing, and then the button is re-enabled here and again
     * from the error dialog. Only a valid form opens the signature pad.
     */
    public void addFirma(final View view) {

        view.setEnabled(false);

        if (!validarCamposObligatorios(view)){

            View viewFirma = getLayoutInflater().inflate(R.layout.layout_firma,null);
            mSignaturePad = viewFirma.findViewById(R.id.signature_pad);
            btnClearSignature = viewFirma.findViewById(R.id.clear_button);
            btnSaveSignature = viewFirma.findViewById(R.id.save_button);

            mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
                @Override
                public void onStartSigning() {
                }

                @Override
                public void onSigned() {
                    // Save and clear are switched on once strokes exist and switched off after the
                    // pad is cleared.
                    btnSaveSignature.setEnabled( true);
                    btnClearSignature.setEnabled( true);
                }

                @Override
                public void onClear() {
                    btnSaveSignature.setEnabled( false);
                    btnClearSignature.setEnabled( false);
                }
            });

            btnSaveSignature.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view)
                {
                    // view here is the save button, not the send button passed to addFirma, so
                    // enviarDataEntrega disables the save button.
                    Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                    mSignaturePad.getCompressedSignatureBitmap(50);
                    // The flow continues only when the JPEG is written. Otherwise the dialog stays
                    // open and nothing is sent.
                    if (generarFirma.addJpgSignatureToGallery(signatureBitmap))
                    {
                        // Only this signature is posted and uploaded (the upload sends the first
                        // Uri), so one from an earlier try must not stay ahead of it.
                        uriListFirma.clear();
                        uriListFirma.add(GenerarFirma.firmaUri);
                        // enviarDataEntrega runs before the dialog closes. At this point dialog is
                        // the signature dialog created below.
                        enviarDataEntrega(view);
                        dialog.dismiss();
                    }
                }
            });

            btnClearSignature.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view)
                {
                    mSignaturePad.clear();
                }
            });

            builder = new AlertDialog.Builder(context);
            builder.setView(viewFirma);
            builder.setCancelable(false);
            dialog = builder.create();
            dialog.show();

        }else {
            view.setEnabled(true);
        }


    }

    /**
     * Builds the payload from the shared receipt list, turning each receipt into {"idSP": id,
     * "valueCheckEntrega": check as int}. Two receipts give an array of two objects, and an empty
     * list still posts an empty array. namefoto comes from GenerarFirma's static firmaFile, so a
     * signature must be saved first, as the save button in addFirma does.
     */
    public void enviarDataEntrega(View view) {

        view.setEnabled(false);
        getFecha = new GetFecha(context);
        textFecha = String.valueOf(getFecha.getFechaActual());

        // A new GPSTracker is created for each send, and its latitude and longitude are sent as
        // strings.
        gpsTracker= new GPSTracker(context);
        String textEntrega = editTextEntregadoa.getEditText().getText().toString();
        String namefoto = GenerarFirma.firmaFile.getName();
        JSONArray jsonArray = new JSONArray();

        if (recivosXEntregar.size() > 0){

            for (int i = 0 ; i < recivosXEntregar.size() ; i++){

                JSONObject object = new JSONObject();

                try {
                    object.put("idSP", recivosXEntregar.get(i).getIdIngresosServiciosPub());
                    object.put("valueCheckEntrega", recivosXEntregar.get(i).booleanToInt());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(object);
            }

        }

        // The presenter answers through responsePostDataSPEntrega.
        interfaceServiciosPublicosPresenter.postDataSPEntrega(textIdDestinatario,jsonArray,textEntrega,
                namefoto,String.valueOf(gpsTracker.getLatitude()),String.valueOf(gpsTracker.getLongitude()),imei,
                "RegistroSPEntrega", "ActivityServiciosPublicos",textFecha);

    }

    /**
     * Gathers every failed rule into one message and returns true if any failed. With no recipient
     * chosen, the receipt rule fails too, because isServicios is set only by a receipt response.
     * Unchecked receipts are counted over recivosXEntregar: 3 unchecked adds "Faltan 3 Servicios
     * por seleccionar", while 1 adds the singular line. An empty Entregado a field adds its own
     * line.
     */
    public boolean validarCamposObligatorios(final View view) {
        String txtError="";
        int i=0;
        boolean mError = false;

        if (!isDestinatario){
            mError= true;
            txtError=txtError + "* Seleccione un Remitente."+" "+" \n";
        }

        if (!isServicios){
            mError= true;
            txtError=txtError + "* Este Remitente no tiene recivos por entregar."+" "+" \n";
        }

        // The adapter only exists once a recipient's receipts have been loaded
        if (adapterRecivosXEntregar != null && adapterRecivosXEntregar.getItemCount() > 0){
            int count = 0;
            for ( int j =0 ; j < recivosXEntregar.size() ; j++){
                if (!recivosXEntregar.get(j).isValueCheck()){
                    count ++;
                }
            }
            i = count;
        }

        if (i > 0){
            mError= true;
            if (i >1){
                txtError=txtError + "* Faltan "+ i + " Servicios por seleccionar. \n";
            }else {
                txtError=txtError + "* Falta "+ i + " Servicio por seleccionar. \n";
            }
        }

        if(editTextEntregadoa.getEditText().getText().toString().equals("")){
            mError= true;
            txtError=txtError + "* Campo Entregado a vacio."+" "+" \n";
        }

        // The dialog's button re-enables the view passed in, which is the send button from
        // addFirma.
        if (mError)
        {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(txtError);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            view.setEnabled(true);
                            dialogInterface.dismiss();
                        }
                    });
            builder.show();
        }

        return mError;
    }

    @Override
    public void responsePostDataSPEntrega(boolean error, final String mensaje) {

        // On success the send button stays disabled. The signature upload starts only after the
        // user accepts the dialog, and the presenter then replies through responseDataFirmaSP.
        if (!error){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(mensaje)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (uriListFirma.size() > 0){
                                        interfaceServiciosPublicosPresenter.postDataFirmaSP(uriListFirma);
                                    }
                                }
                            }).setCancelable(false).show();
                }
            });
        }else {
            // On failure, accepting the dialog re-enables btnAceptar so the user can send again.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(mensaje)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    btnAceptar.setEnabled(true);
                                }
                            }).setCancelable(false).show();
                }
            });
        }
    }

    @Override
    public void responseDataFirmaSP(final String mensaje) {

        // If the message is "error" and the Uri list is empty, the dialog is shown and the
        // activity restarts; if Uris are still listed, nothing is shown. Any other message is
        // shown and then restarts the activity.
        if (mensaje.equals("error")){
            if (uriListFirma.size() <= 0){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(context)
                                .setTitle(getString(R.string.respuesta_peticion))
                                .setMessage(mensaje)
                                .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Starts ActivityServiciosPublicos with logout set to
                                        // "false" and finishes the current activity, which
                                        // discards this fragment's state.
                                        Intent intentLogin = new Intent(context, ActivityServiciosPublicos.class);
                                        intentLogin.putExtra("logout", "false");
                                        startActivity(intentLogin);
                                        activity.finish();
                                    }
                                })
                                .setCancelable(false).show();
                    }
                });
            }
        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(mensaje)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intentLogin = new Intent (context, ActivityServiciosPublicos.class);
                                    intentLogin.putExtra("logout", "false");
                                    startActivity(intentLogin);
                                    activity.finish();
                                }
                            })
                            .setCancelable(false).show();
                }
            });
        }

    }

    /**
     * Must be called before onResume and before any presenter response, because those paths call
     * methods on activity without a null check.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
