/*
 * Collects answers to the risk questions tied to one NFC tag and submits them with location,
 * device id and time, then uploads any question photos. onCreate loads the questions for the
 * tagNfc extra into pojoPreguntaRiesgos, and the adapter displays that same list. Row callbacks
 * start camera captures, and onActivityResult attaches each resulting file to its question.
 * onClickEnviar validates the list, turns it into a JSON array and calls the presenter, whose
 * reply arrives in VerRespuesta; any collected photos are then posted with the returned record id,
 * and responsePostDataFoto returns to the main menu. While the screen is resumed, NFC foreground
 * dispatch sends newly read tags to onNewIntent.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.View;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.veltetra.riesgoscrm.App.Data.DataPreguntasRiesgos;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.AlertDialogPreLoad;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NFCLectura;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Rondas.Adapter.AdapterListaPreguntas;
import com.veltetra.riesgoscrm.Modulos.Rondas.Adapter.ViewHolderPreguntaRiesgo;
import com.veltetra.riesgoscrm.Modulos.Rondas.Interface.InterfacesPreguntaRiesgos;
import com.veltetra.riesgoscrm.Modulos.Rondas.Pojo.PojoPreguntaRiesgo;
import com.veltetra.riesgoscrm.Modulos.Rondas.Presenter.PreguntaRiesgosPresenter;
import com.veltetra.riesgoscrm.Offline.Interface.OfflineInterfaceLocalData;
import com.veltetra.riesgoscrm.Offline.Presenter.OfflineLocalDataPresenter;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the row listener for the adapter, the view for both the question presenter and the
 * offline presenter, and a list scroll listener; the two offline callbacks and onScroll have empty
 * bodies.
 */
public class ActivityListaPreguntas extends AppCompatActivity implements OfflineInterfaceLocalData.OfflineView, ViewHolderPreguntaRiesgo.PreguntaRiesgoListener, InterfacesPreguntaRiesgos.View, AbsListView.OnScrollListener {

    Button btnAceptar;
    RecyclerView recyclerViewPreguntaRiesgos;
    /**
     * The same list object is handed to the adapter, so changes made here by index are drawn once
     * the adapter is told to refresh.
     */
    List<PojoPreguntaRiesgo> pojoPreguntaRiesgos = new ArrayList<>();
    AdapterListaPreguntas adapterListaPreguntas;
    String tipoGestión, tagNfc, stringFecha = "";
    LinearLayoutManager linearLayoutManager;
    InterfacesPreguntaRiesgos.Presenter preguntaRiesgosPresenter;
    SnackBarCustomize snackBarCustomize;
    int posicion = 0;
    /**
     * Filled in onClickEnviar with the Uri of each question whose photo name is not the
     * placeholder, and sent in VerRespuesta only when it is non-empty.
     */
    List<Uri> fileUri = new ArrayList<>();
    AlertDialogPreLoad alertDialogPreLoad;
    /**
     * Filled in onCreate with Settings.Secure.ANDROID_ID and passed to registrarRiesgo as the
     * device id.
     */
    private static String imei;
    Context context = this;
    Activity activity = this;
    Utilidades util = new Utilidades(this, this);
    /**
     * Record id returned in VerRespuesta; the photo upload links the files to it. Holds "0" until
     * a reply arrives.
     */
    private String idRegistro = "0";
    private ConstraintLayout constraintLayout;
    private boolean TomaFotografia;
    ViewHolderPreguntaRiesgo.PreguntaRiesgoListener listenerHolder = this;

    //VARIABLES PARA LA FOTO GENERAL DE LA GESTIÓN
    private Uri contentUri;
    Uri contentUriCalificacion;
    private File fotoFileCalificacion;
    /**
     * sinfoto.jpg is the placeholder meaning no photo; onClickEnviar compares each question's
     * photo name with the same literal.
     */
    private String NombreFoto = "sinfoto.jpg";
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";
    private File fotoFile;
    GetFecha varFecha = new GetFecha(this);
    SeifRoomBD database;
    LoginDBPojo dataUser;

    //VARIABLES PARA LA FOTO DE LA CALIFICACIÓN
    private String PathCalificacion;
    private File FileCalificacion;
    private String NombreFotoCalificacion = "sinfoto.jpg";
    /**
     * Set by tomarFoto so that onActivityResult knows the capture belongs to the question at
     * PositionCalificacion; cleared after each result.
     */
    boolean TomaFotoCalificacion = false;
    int PositionCalificacion = 0, posCal;

    /**
     * Null when the device has no NFC; onResume and onPause skip dispatch in that case.
     */
    NfcAdapter adapterNfc;
    public static final String TAG = "Nfc";
    private PendingIntent pendingIntentNfc;
    private NdefMessage mNdefPushMessage;
    NFCLectura nfc = new NFCLectura(this, context, this, this);
    private GPSTracker gpsTracker;
    private String galeryPhotoNameDir;
    GPSTracker gps;
    GetFecha fecha;
    DataPreguntasRiesgos dataPreguntaRiesgo;
    String[] datosnfc;
    private OfflineInterfaceLocalData.OfflinePresenter offlinePresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preguntas_riesgos);
        fecha = new GetFecha(context);
        dataPreguntaRiesgo = new DataPreguntasRiesgos(context);
        configToolbar();
        // tagNfc selects the questions to load, and tipo decides below whether the toolbar shows
        // the tag's value.
        tipoGestión = getIntent().getStringExtra("tipo");
        tagNfc = getIntent().getStringExtra("tagNfc");
        linearLayoutManager = new LinearLayoutManager(this);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        preguntaRiesgosPresenter = new PreguntaRiesgosPresenter(this, this.getApplicationContext());
        snackBarCustomize = new SnackBarCustomize(this, activity, findViewById(android.R.id.content));
        imei = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        //ID DE LOS CAMPOS GRAFICOS
        constraintLayout = (ConstraintLayout) findViewById(R.id.idConstraintLayoutAcSeguimiento);
        recyclerViewPreguntaRiesgos = findViewById(R.id.idRecyclerViewPreguntasRiesgos);
        btnAceptar = findViewById(R.id.idBtnEnviar);

        // Loads the questions linked to tagNfc into the shared list.
        pojoPreguntaRiesgos.addAll(dataPreguntaRiesgo.ObtenerPreguntaRiesgo(tagNfc));
        recyclerViewPreguntaRiesgos.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPreguntaRiesgos.setLayoutManager(linearLayoutManager);

        Log.d("otracosa", pojoPreguntaRiesgos.toString());
        adapterListaPreguntas = new AdapterListaPreguntas(getLayoutInflater(), listenerHolder, pojoPreguntaRiesgos);
        recyclerViewPreguntaRiesgos.setAdapter(adapterListaPreguntas);
        // Clearing focus when a drag starts keeps a text field in a row from holding focus while
        // rows scroll and are recycled.
        recyclerViewPreguntaRiesgos.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    View currentFocus = getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
            }
        });
        offlinePresenter = new OfflineLocalDataPresenter(context, this);
        database = SeifRoomBD.getDatabase(context);
        // The logged-in user is read once here; its id is sent with the photo upload in
        // VerRespuesta.
        dataUser = database.loginDao().ObtenerUsuario();


        // Only a "Lectura" entry replaces the toolbar title with the tag's stored value; other
        // types keep the default title.
        if (tipoGestión.equals("Lectura")) {
            cargardatosNfc();
        }
        // The loading dialog is created here and is only shown or dismissed later, around the
        // registration and photo requests.
        alertDialogPreLoad = new AlertDialogPreLoad(context);
        alertDialogPreLoad.createAlertDialogPreLoad();
        cargarNfc();
    }

    /**
     * Looks up the value stored for tagNfc and shows it as the toolbar title, binding the same
     * toolbar as the action bar again first.
     */
    private void cargardatosNfc() {
        String tagNfc1 = dataPreguntaRiesgo.ObtenerValor(tagNfc);
        Toolbar toolbar = findViewById(R.id.toolbarListarVentas);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(tagNfc1.toString());
    }


    /**
     * Without an NFC adapter this shows a toast and leaves adapterNfc null. The pending intent
     * reopens this same activity class with FLAG_ACTIVITY_SINGLE_TOP, so a tag read while it is on
     * top reaches onNewIntent of this instance instead of a new one.
     */
    private void cargarNfc() {
        adapterNfc = NfcAdapter.getDefaultAdapter(context);
        if (adapterNfc == null) {
            Toast.makeText(this, "This device doesn't support NFC.", Toast.LENGTH_LONG).show();
            return;
        }
        adapterNfc.isEnabled();

        pendingIntentNfc = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        mNdefPushMessage = new NdefMessage(new NdefRecord[]{
                nfc.newTextRecord("Message from NFC Reader :-)", Locale.ENGLISH, true)});
    }


    // Tags read while the questions are in front come here (SINGLE_TOP) and open their point, as
    // on the main menu.
    @Override
    protected void onResume() {
        super.onResume();
        if (adapterNfc != null) {
            // Null filters and tech lists route every discovered tag to this activity while it is
            // in the foreground.
            adapterNfc.enableForegroundDispatch(this, pendingIntentNfc, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapterNfc != null) {
            // Foreground dispatch has to be turned off before the activity leaves the foreground,
            // which is why it pairs with the call in onResume.
            adapterNfc.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The tag intent is handed to NFCLectura, which was built with this activity.
        nfc.resolveIntent(intent);
    }

    /**
     * Shows the up arrow; its tap reaches onOptionsItemSelected.
     */
    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarListarVentas);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    //BOTON PARA EVALUANDO QUE LOS CAMPOS IMPORTANTES ESTÉN LLENOS.
    public void onClickEnviar(View view) {
        // Disabled first so a second tap cannot send twice; it is enabled again here only when
        // validation finds something missing.
        view.setEnabled(false);
        JSONObject json;
        // validarCampos returns true when something is missing, so this branch runs only when
        // every question is complete.
        if (!validarCampos()) {
            JSONArray arrayRespuestas = new JSONArray();
            stringFecha = varFecha.getFechaActual();

            // Location is read from a fresh GPSTracker at send time, so the coordinates are those
            // of the moment of sending.
            gps = new GPSTracker(context);
            // Each question becomes one object in list order, with keys Pregunta, Respuesta, Foto
            // and Observaciones taken from the id, option, photo name and observation text.
            for (int i = 0; i < pojoPreguntaRiesgos.size(); i++) {
                json = new JSONObject();

                try {
                    json.put("Pregunta", pojoPreguntaRiesgos.get(i).getIdPreguntas());
                    json.put("Respuesta", pojoPreguntaRiesgos.get(i).getOpcionNovedadCast());
                    json.put("Foto", pojoPreguntaRiesgos.get(i).getNombrefoto());
                    json.put("Observaciones", pojoPreguntaRiesgos.get(i).getRespuestaNovedad());

                    Log.d("resultado", pojoPreguntaRiesgos.get(i).getRespuestaNovedad() + "/" + i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Questions still named sinfoto.jpg have no capture, so only real photos are
                // queued for upload.
                if (!pojoPreguntaRiesgos.get(i).getNombrefoto().equals("sinfoto.jpg")) {
                    fileUri.add(pojoPreguntaRiesgos.get(i).getUri());
                }

                arrayRespuestas.put(json);

            }

            //MOSTRAR MENSAJE DE PETICIÓN AL SERVIDOR
            alertDialogPreLoad.showDialog();
            // Blocks touches on the window while the registration request runs.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // The point id is taken from the first question; LecturaQR and NFCLectura open this
            // screen only for a tag that has questions.
            preguntaRiesgosPresenter.registrarRiesgo(pojoPreguntaRiesgos.get(0).getID_Puntos(), arrayRespuestas, String.valueOf(gps.getLatitude()), String.valueOf(gps.getLongitude()), imei, stringFecha);


        } else {
            view.setEnabled(true);
        }


    }

    //AQUI VALIDAMOS QUE HAYA FOTO, OBSERVACION U OPCIÓN DE NOVEDAD EN CADA UNO DE LOS ELEMENTOS
    private boolean validarCampos() {
        // Returns true when anything is missing, after showing an alert that lists the counts.
        Boolean validacion = false;
        int numeroNovedad = 0, numeroObservacion = 0;
        String mensajeFaltante = "";
        // An unanswered question counts under numeroNovedad; an answered one with the novelty
        // option set counts under numeroObservacion only if its observation text is empty.
        // Example: five questions, two unanswered and one flagged with no text, give counts 2 and
        // 1, both message lines, and true.
        for (int i = 0; i < pojoPreguntaRiesgos.size(); i++) {
            if (!pojoPreguntaRiesgos.get(i).getRespondido()) {
                numeroNovedad++;
            } else if (pojoPreguntaRiesgos.get(i).getOpcionNovedad()) {
                if (pojoPreguntaRiesgos.get(i).getRespuestaNovedad().equals("")) {
                    numeroObservacion++;
                }
            }
        }
        if (numeroNovedad > 0) {
            mensajeFaltante = mensajeFaltante + "* Faltan " + numeroNovedad + " items por novedad." + " \n";
            validacion = true;
        }
        if (numeroObservacion > 0) {
            mensajeFaltante = mensajeFaltante + "* Faltan " + numeroObservacion + " Observaciones o Fotos de Novedad por llenar." + " \n";
            validacion = true;
        }
        if (validacion) {
            final CFAlertDialog.Builder builder1 = new CFAlertDialog.Builder(this);
            builder1.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder1.setTitle("Campos Obligatorios");
            builder1.setMessage(mensajeFaltante);
            builder1.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Show the alert
            builder1.show();
        }

        return validacion;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ItemOnbackPressed decides whether the item was handled; otherwise the default handling
        // runs.
        boolean funcion = util.ItemOnbackPressed(item);
        return funcion ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void VerRespuesta(final boolean Respondido, final String Mensaje, String idSave) {
        // Stored before the dialog so the photo upload in either branch can use the returned id.
        this.idRegistro = idSave;
        alertDialogPreLoad.dismissDialog();
        // A false flag shows the respuesta_peticion title and a true one
        // respuesta_peticion_errada; both then upload photos if any were queued, or return to the
        // main menu.
        if (Respondido == false) {
            // The dialog is built inside runOnUiThread, so it is created on the main thread
            // whichever thread delivers this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(Mensaje)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // With photos, the loader is shown again while they upload and
                                    // responsePostDataFoto later leaves the screen; the "Riesgos"
                                    // label is passed with the user and record ids.
                                    if (fileUri.size() > 0) {
                                        alertDialogPreLoad.showDialog();
                                        preguntaRiesgosPresenter.postDataFotos(fileUri, String.valueOf(dataUser.getIduser()), idRegistro, "Riesgos");
                                    } else {
                                        Intent intent = new Intent(context, ActivityMainMenu.class);
                                        intent.putExtra("logout", "false");
                                        startActivity(intent);

                                        finish();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion_errada))
                            .setMessage(Mensaje)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unlike the other branch, the upload starts without showing
                                    // the loading dialog again.
                                    if (fileUri.size() > 0) {
                                        preguntaRiesgosPresenter.postDataFotos(fileUri, String.valueOf(dataUser.getIduser()), idRegistro, "Riesgos");
                                    } else {
                                        btnAceptar.setEnabled(true);
                                        Intent intent = new Intent(context, ActivityMainMenu.class);
                                        intent.putExtra("logout", "false");
                                        startActivity(intent);

                                        finish();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });

        }

    }

    /**
     * Offline save replies need no handling on this screen.
     */
    @Override
    public void responseSaveDataOffline(String Message) {

    }

    @Override
    public void responseSaveDataFotoOffline(String Message) {

    }

    /**
     * Closes the loader and returns to the main menu whatever text the upload reply carries.
     */
    @Override
    public void responsePostDataFoto(String Responde) {
        alertDialogPreLoad.dismissDialog();
        Intent intent = new Intent(context, ActivityMainMenu.class);
        intent.putExtra("logout", "false");
        startActivity(intent);
        finish();
    }

    /**
     * Puts the placeholder name on every question in the shown list, so onClickEnviar would queue
     * no photo, then redraws the rows and shows a success snackbar.
     */
    private void loadDataPreguntaRiesgo(List<PojoPreguntaRiesgo> Pojosite) {
        for (int i = 0; i < pojoPreguntaRiesgos.size(); i++) {
            pojoPreguntaRiesgos.get(i).setNombrefoto("sinfoto.jpg");
        }
        adapterListaPreguntas.notifyDataSetChanged();
        snackBarCustomize.showInfoSuccess("", "Carga de Locales Exitosa!");
    }

    @Override
    public void tomarFoto(int posisioncalicacion) {
        constraintLayout.clearFocus();
        PositionCalificacion = posisioncalicacion;
        TomaFotoCalificacion = true;
        // Names are pic_ followed by fourteen timestamp digits down to the second, placed under
        // StringConfig.NombreDirectorio on external storage.
        NombreFotoCalificacion = getCode() + ".jpg";
        galeryPhotoNameDir = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/" + NombreFotoCalificacion;
        FileCalificacion = new File(galeryPhotoNameDir);
        PathCalificacion = galeryPhotoNameDir;

        Intent intentatmp = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// llamadas a la camara
        // The camera app writes into a content Uri from the FileProvider whose authority is the
        // package name plus .App.GenericFileProvider; getUriForFile throws if no provider declares
        // that authority.
        contentUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".App" +
                ".GenericFileProvider", FileCalificacion);

        intentatmp.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intentatmp, 1);
    }

    private String getCode() {
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String pic_id = "pic_" + date;
        return pic_id;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*** ACCIONES PARA DE LAS FOTO DE LA CALIFICACION ***/
        if (TomaFotoCalificacion) {
            // Whether the capture counts is decided by the target file existing, so a cancelled
            // capture that wrote nothing leaves the question unchanged.
            File archivo = new File(PathCalificacion);
            if (archivo.exists()) {
                pojoPreguntaRiesgos.get(PositionCalificacion).setNombrefoto(NombreFotoCalificacion);
                // The file Uri, not the content Uri: the preview reads its path as a file.
                pojoPreguntaRiesgos.get(PositionCalificacion).setUri(Uri.fromFile(archivo));
                adapterListaPreguntas.ActualzarVista(PositionCalificacion);
                contentUri = null;

            }
            // Cleared whether or not a file appeared, so a later result is not taken for this
            // question.
            TomaFotoCalificacion = false;
        }

        // NombreFoto is reset after every result, including captures started by
        // addPhotoCalificacion.
        NombreFoto = "sinfoto.jpg";
    }

    //ACCIÓN CUANDO SE QUIERE RETROCEDER
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen stays unless the user confirms; No just
        // closes the dialog, and Yes drops the answers and opens the main menu.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ActivityMainMenu.class);
                        intent.putExtra("logout", "false");
                        startActivity(intent);

                        finish();
                    }
                }).show();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Same focus clearing as the RecyclerView listener in onCreate, applied when touch
        // scrolling of a list view begins.
        if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                currentFocus.clearFocus();
            }
        }
    }

    /**
     * Starts a capture for the general photo, named by GetFecha.getCodeFoto in Directorio_Galeria;
     * it uses request code 1 like tomarFoto, and with TomaFotoCalificacion false onActivityResult
     * only resets NombreFoto.
     */
    public void addPhotoCalificacion(View view) {
        NombreFoto = fecha.getCodeFoto() + ".jpg";
        fotoFile = new File(Directorio_Galeria + NombreFoto);

        Intent intentatmp = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// llamadas a la camara
        contentUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".App" +
                ".GenericFileProvider", fotoFile);

        //Asi nos aseguramos que la ruta sea la correcta
        intentatmp.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intentatmp, 1);
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
