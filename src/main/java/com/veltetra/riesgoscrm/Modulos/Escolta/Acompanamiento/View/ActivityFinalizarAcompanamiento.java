/*
 * Drives the screen for an escort session that is already running: it restores the session's
 * client, type, start date and elapsed-time chronometer from initacom.json in the cache directory,
 * then lets the user record incidents and finally sign to close the session. Incidents go to
 * NovedadPresenter: the text is posted first and its photos are sent after the user acknowledges
 * the reply, then the row is added to the list. Signing posts the closing data through
 * FinAcomPresenter, then the signature image, and then clears local data and returns to the main
 * menu. The start date in textFecha keys the local tables, the GPS alarm and every post, so
 * loadTimeReset must run before them. A GPSTRACKING preference flag, a repeating alarm and a
 * connectivity receiver run alongside.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.View;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDInfoAcompanamiento;
import com.veltetra.riesgoscrm.App.Data.BDNovedades;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Data.DataProyectos;
import com.veltetra.riesgoscrm.App.Data.DataTipoAcompanamiento;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.GenerarFirma;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Adapter.NovedadesAdapter;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.AcompDeleteInterface;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.FinAcomInterface;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.NovedadInterface;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.NovedadesPojo;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Presenter.DeleteDataAcomPresente;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Presenter.FinAcomPresenter;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Presenter.NovedadPresenter;
import com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.Interface.RemoveClickListner;
import com.veltetra.riesgoscrm.R;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFinalizarAcompanamiento extends AppCompatActivity
        implements RemoveClickListner.RemoveClickFinAcompanamiento, FinAcomInterface.FinAcomView,
        NovedadInterface.NoevedadView, AcompDeleteInterface.acomDeleteView {

    /**
     * Its base is set from the session start date so elapsed time survives restarts;
     * enviarDataAcompFin reads its displayed text as the session duration.
     */
    private Chronometer timer;
    CardView cardViewInfoAcom;
    TextView textViewCliente, textViewTipoAcom, textViewFecha, textViewHoraInicio;
    TextInputLayout editTxtObservacion;
    FloatingActionButton btnAddNovedad;
    private ImageButton btnCam;
    private Button btnFirmar;
    /**
     * galeryPhotoToma is set by addPhoto and tells onActivityResult that a capture is pending; the
     * observation dialog in validarCampo and a finished photo upload clear it again.
     */
    private boolean galeryPhotoToma, insercNovedad, isNovedadDelete, isNovedadDeleteItem;
    /**
     * Wall-clock milliseconds taken just before the camera starts; deleteLatest keeps any newest
     * file modified before this moment.
     */
    private long inicioCaptura;
    File galeryPhotoFile, galeryPhotoFileObs;
    Uri contentUri;
    private RecyclerView recyclerViewNovedades;
    String galeryPhotoPath;
    private SignaturePad mSignaturePad;
    private Button btnClearSignature, btnSaveSignature;
    private ConstraintLayout constraintLayout;

    /**
     * textFecha holds the start date-time in "yyyy/MM/dd HH:mm:ss" form and stays "" if
     * initacom.json is missing; galeryPhotoName "" means no photo yet and is turned into "sinFoto"
     * before posting.
     */
    String textCliente = "", textFecha = "", textFechaSinHora = "", textTipoAcom = "", textHoraInicio = "",
            galeryPhotoName = "", textObservaciones = "", textTimeTransCurrido = "", fecha = "", firma = "",
            horaFin = "", idVisita = "";
    /**
     * imei is filled with Settings.Secure.ANDROID_ID in onCreate; idRegistro is the incident id
     * from the server, kept for the photo upload that follows.
     */
    String imei, idRegistro;
    /**
     * Lets the no-connection dialog show once per loss of connection; only a later Wi-Fi broadcast
     * sets it back to true.
     */
    boolean isWifiAlertEnabled = true;
    /**
     * Last status written by networkStateReceiver; onBackPressed reads it to choose between
     * deleting on the server and deleting locally.
     */
    int networkState;

    private AcompDeleteInterface.acomDeletePresenter acompDeleteInterface;
    private String idInitAcom = "", fechaInitAcom = "";

    int textIdUserApp = 0;

    private NovedadesAdapter novedadesAdapter;
    /**
     * Sent with the closing post: 0 when no incidents were listed, 1 once enviarDataAcompFin finds
     * the list non-empty.
     */
    int estadoNovedad = 0;
    /**
     * The same instance is handed to NovedadesAdapter, so every change here must be followed by a
     * notify call to refresh the RecyclerView.
     */
    ArrayList<NovedadesPojo> novedadesPojos = new ArrayList<>();
    /**
     * URIs of photos taken for the incident being written; uriListFirma collects signature images
     * for the closing upload.
     */
    List<Uri> uriList = new ArrayList<>();
    List<Uri> uriListFirma = new ArrayList<>();

    GetFecha getFecha = new GetFecha(this);

    AlarmManager alarmManager;
    /**
     * Gets the start date and user id as extras in startservice; it is broadcast once and also
     * wrapped in the PendingIntent that the alarm repeats.
     */
    Intent gpsTrackerIntent = new Intent();


    PendingIntent pendingIntent;

    /**
     * Minutes between tracking alarms; startservice multiplies it by 60 000 to get the alarm
     * period in milliseconds.
     */
    static int interval_track;


    /**
     * Photos are written here by the camera through the FileProvider URI; onActivityResult checks
     * this path to see whether the capture succeeded.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";

    Context context = this;
    GPSTracker gpsTracker;
    FinAcomInterface.FinPresenter finAcomPresenter;
    NovedadInterface.NovedadaPresenter novedadaPresenter;
    /**
     * Static, so the GPSTRACKING flag written here is read from the same preference set named
     * after the package.
     */
    public static SharedPreferences preferences;

    AlertDialog.Builder builder;
    AlertDialog dialog;
    GenerarFirma generarFirma;
    SnackBarCustomize snackBarCustomize;
    /**
     * Local table helpers built at field time with the activity as context; they are used only
     * after onCreate starts.
     */
    BDInfoAcompanamiento dataInfoAcom = new BDInfoAcompanamiento(this);
    BDNovedades dataNovedades = new BDNovedades(this);
    BDVisitasOffiline dataVisitasOffiline = new BDVisitasOffiline(this);
    BDFotosOffline dataFotosOffline = new BDFotosOffline(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finalizar_acompanamiento);
        initToolbar(); //INICIALIZA LA TOOLBAR
        //OBTENER ANDROID_ID
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        //IMPLEMENTAR MVP
        finAcomPresenter = new FinAcomPresenter(this, context);
        novedadaPresenter = new NovedadPresenter(this, context);
        acompDeleteInterface = new DeleteDataAcomPresente(this, context);
        // The preference set name is the package name plus "_preferences", opened in private mode.
        preferences = this.getSharedPreferences(getPackageName() + "_preferences", this.MODE_PRIVATE);

        cardViewInfoAcom = findViewById(R.id.idCardviewInfoAcompanamiento);
        textViewFecha = findViewById(R.id.idTextviewFecha);
        textViewHoraInicio = findViewById(R.id.idTextviewHora);
        textViewCliente = findViewById(R.id.idTextviewCliente);
        textViewTipoAcom = findViewById(R.id.idTextviewTipoAcom);
        editTxtObservacion = findViewById(R.id.idEditTextObservacionesFinAcom);
        btnCam = findViewById(R.id.idBtnCamObsFinAcom);
        btnAddNovedad = findViewById(R.id.idAnadirNovedad);
        btnFirmar = findViewById(R.id.idBtnFirmar);
        recyclerViewNovedades = findViewById(R.id.idRecyclerViewNovedades);
        timer = findViewById(R.id.idTimeTranscurrrido);
        constraintLayout = findViewById(R.id.idConstraintLayoutFinAcompanamiento);

        // The flag is true while the session screen lives; onDestroy and each path that ends the
        // session set it back to false.
        preferences.edit().putBoolean("GPSTRACKING", true).commit();


        recyclerViewNovedades.setHasFixedSize(false);

        recyclerViewNovedades.setVerticalScrollBarEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        linearLayoutManager.setSmoothScrollbarEnabled(false);

        recyclerViewNovedades.setLayoutManager(linearLayoutManager);

        // The adapter gets the listener role through this activity, so row removals come back to
        // onRemoveClickNovedades.
        novedadesAdapter = new NovedadesAdapter(novedadesPojos, this);

        recyclerViewNovedades.setAdapter(novedadesAdapter);

        //INICIALIZAR ROOM, OBTENER EL USER ID DESDE ROOM
        textIdUserApp = SeifRoomBD.getDatabase(context).loginDao().ObtenerUsuario().getIduser();
        String idUsuarioAppValue = String.valueOf(textIdUserApp);
        Log.v("textIdUserApp", idUsuarioAppValue);

        // The extras are optional; without a bundle both fields keep their empty-string defaults.
        Bundle parametros = this.getIntent().getExtras();
        if (parametros != null) {
            idInitAcom = parametros.getString("idAcom");
            fechaInitAcom = parametros.getString("fechaInitAcom");
        }
        //CARGAR TEXTVIEW DE ACOMPAÑAMIENTO
        loadTimeReset();
        Log.v("textFechaOncreate", textFecha);

        //CARGAR DATA DE LA TABLE NOVEDADES
        loadDataNovedades(textIdUserApp, textFecha);

        //IMPLEMENTAR ServicioGPS
        alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
        // alarmManager has to be assigned on the line above, because startservice schedules the
        // repeating alarm with it.
        startservice();

        generarFirma = new GenerarFirma(context);

        // Built last in onCreate, yet before onResume registers the receiver that shows error
        // snackbars with it.
        snackBarCustomize = new SnackBarCustomize(context, this, findViewById(android.R.id.content));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tracking is switched off and the list is written back, so a later onCreate can restore
        // the incidents from the table.
        preferences.edit().putBoolean("GPSTRACKING", false).commit();
        finAcomPresenter.pararServicio(this, context);
        // After a session ends the list has been cleared, so this rewrite leaves the incident
        // table empty.
        insertDataNovedades(novedadesPojos);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the activity is in the foreground; onPause must unregister the
        // same receiver or the next onResume would register it twice.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(networkStateReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs again each time the screen becomes visible, for example after the camera returns,
        // which refreshes the labels and rebases the chronometer.
        loadTimeReset();
    }

    //MÉTODOS
    public void loadTimeReset() {
        int minutos = 0;
        Long segundosDef;
        // The session JSON lives in the app cache; when it is absent no label or timer is set and
        // textFecha stays as it was.
        File jsonInitAcom = new File(context.getCacheDir(), "initacom.json");
        //VERIFICAR SI EXISTE EL ARCHIVO
        if (jsonInitAcom.exists()) {
            try {
                JSONObject objetoJsonAcom = ReadFile(jsonInitAcom);
                Log.v("json", objetoJsonAcom.toString());
                DataProyectos dataProyectos = new DataProyectos(context);
                DataTipoAcompanamiento dataTipoAcompanamiento = new DataTipoAcompanamiento(context);
                // The stored date must match the "yyyy/MM/dd HH:mm:ss" pattern below; otherwise
                // the ParseException is caught and the timer does not start.
                textFecha = objetoJsonAcom.getString("fecha");
                //split fecha
                String[] fechaSplit = textFecha.split(" ");
                Log.v("splitTextFecha[0]", fechaSplit[0]);
                textFechaSinHora = fechaSplit[0];
                // Client and type ids are stored as strings and parsed to int before looking up
                // their names.
                textCliente = dataProyectos.obtenerNombreCliente(Integer.parseInt(objetoJsonAcom.getString("idCliente")));
                textTipoAcom = dataTipoAcompanamiento.obtenerNombreTipoAcom(Integer.parseInt(objetoJsonAcom.getString("idTipoAcom")));
                textHoraInicio = objetoJsonAcom.getString("horaInicio");

                textViewFecha.setText(textFechaSinHora);
                textViewHoraInicio.setText(textHoraInicio);
                textViewCliente.setText(textCliente);
                textViewTipoAcom.setText(textTipoAcom);

                //tiempo de duracion del cronometro cuando se reinicia el apk con formato yyyy/MM/dd HH:mm:ss
                fecha = String.valueOf(getFecha.getFechaActual());
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                Date date1, date2;
                long difference;
                try {
                    date1 = format.parse(textFecha);
                    date2 = format.parse(fecha);
                    difference = (date2.getTime() - date1.getTime());
                    Log.v("Segundos entre fechas:", String.valueOf(difference / 1000));
                    segundosDef = difference / 1000;
                    //IF Tiempo mayor a un minuto
                    if (segundosDef > 60) {
                        segundosDef = segundosDef % 60;
                        minutos = (int) Math.abs((difference / 1000) / 60);
                        Log.v("Minutos a long:", String.valueOf(minutos));
                        Log.v("Diferencia a minutos", String.valueOf(segundosDef));
                    }

                    // Setting the base that many milliseconds in the past makes the chronometer
                    // show the time elapsed since the session started.
                    timer.setBase(SystemClock.elapsedRealtime() - (minutos * 60000 + segundosDef * 1000));
                    timer.start();

                } catch (ParseException excep) {
                    excep.printStackTrace();
                }

            } catch (JSONException exception) {
                exception.printStackTrace();
            }

        }
    }

    //Método Para obtener los datos del JSON
    public JSONObject ReadFile(File file) {
        String text = null;
        JSONObject jsonObject = null;
        FileInputStream stream = null;
        try {
            // Maps the whole file read-only and decodes it with the platform default charset.
            stream = new FileInputStream(file);
            FileChannel chan = stream.getChannel();
            MappedByteBuffer buf = chan.map(FileChannel.MapMode.READ_ONLY, 0, chan.size());
            text = Charset.defaultCharset().decode(buf).toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        try {
            // If reading failed, text is null and the constructor throws; the catch turns any read
            // or parse failure into a null return.
            jsonObject = new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;

    }


    public void loadDataNovedades(int idUser, String fecha) {
        Log.v("fecha", fecha);
        Log.v("idUser", String.valueOf(idUser));
        // Appends rather than replaces, so calling it twice would list the same rows twice.
        novedadesPojos.addAll(dataNovedades.getDataNovedades(idUser, fecha));
        Log.v("Data Novedades:", String.valueOf(novedadesPojos));
    }

    public void enviarDataAcomOffline(String idUser, String tag, String fecha) {
        //CONSULTAR LAS VISITAS OFFLINE DEL ACOMPAÑAMIENTO
        List<?> listVisitaAcom = dataVisitasOffiline.getDataVisitaAcom(idUser, tag, fecha);



        // Nothing is shown when there are no offline visits for this session.
        if (listVisitaAcom.size() > 0) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Subiendo en Segundo Plano");
            builder.setMessage("Se ha iniciado la sincronización de datos offline en segundo plano." +
                    "\nCuando finalice vera una notificación de terminado");
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                        }
                    });
            builder.show();

        }

    }

    //Agregar Novedad
    public void addNovedad(View view) {
        // Disabled to block repeat taps while a post is running; it is enabled again by the
        // validation dialog or after the photo reply.
        btnAddNovedad.setEnabled(false);
        Log.v("Valor toma foto btnCam", String.valueOf(galeryPhotoToma));
        // The current date-time is sent with the incident as its registration time.
        fecha = String.valueOf(getFecha.getFechaActual());
        gpsTracker = new GPSTracker(this);
        textObservaciones = editTxtObservacion.getEditText().getText().toString().trim();
        // Returns true when the observation is empty, in which case it has already shown the
        // dialog and nothing is posted.
        if (!validarCamposObligatorios()) {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();

            if (galeryPhotoName.equals("")) {
                galeryPhotoName = "sinFoto";
            }
            try {
                jsonObject.put("observacion", textObservaciones);
                jsonObject.put("fotoNombre", galeryPhotoName);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The server receives an array holding one object with the observation and the photo
            // name.
            jsonArray.put(jsonObject);

            // The reply comes back in responsePostDataNovedad, which triggers the photo upload.
            novedadaPresenter.postDataNovedad(textIdUserApp, textFecha, String.valueOf(gpsTracker.getLatitude()),
                    String.valueOf(gpsTracker.getLongitude()), jsonArray, imei, "RegistroNovedadAcompanamiento",
                    "ActivityFinalizarAcompanamiento", fecha);

        }
    }


    //BTN ADJUNTAR FOTO
    public void addPhoto(View view) {
        // Re-enabled in onActivityResult, in the validarCampo dialog, or after an incident row is
        // removed.
        btnCam.setEnabled(false);
        galeryPhotoToma = true;
        // A photo may be taken only after some observation text is entered.
        if (!validarCampo()) {
            // The name is "pic_" followed by the timestamp digits from getCode.
            galeryPhotoName = getCode() + ".jpg";
            inicioCaptura = System.currentTimeMillis();
            galeryPhotoFile = new File(Directorio_Galeria + galeryPhotoName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority string has to match the FileProvider declared for the app, or
            // getUriForFile throws.
            contentUri = FileProvider.getUriForFile(context, "com.veltetra.riesgoscrm.App.GenericFileProvider", galeryPhotoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            // Request code 1 is not checked on return; onActivityResult relies on galeryPhotoToma
            // and on the file's presence.
            startActivityForResult(intent, 1);
        }

    }

    /**
     * Deletes the newest file in DCIM/Camera. If that folder is missing, it uses the first DCIM
     * entry whose path contains "100". An empty or unreadable folder ends in the catch and returns
     * false. A newest file written before the capture started is not this photo's copy: it stays.
     */
    private boolean deleteLatest() {
        try {
            File folder = null;
            File file = null;

            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera");

            if (!folder.exists()) {
                String folderPath = Environment.getExternalStorageDirectory() + File.separator + "DCIM";
                for (File _file : new File(folderPath).listFiles()) {
                    if (_file.getAbsolutePath().contains("100")) {
                        folder = _file;
                        break;
                    }
                }
                if (!folder.exists()) return false;
            }

            File[] files = folder.listFiles();
            file = files[0];
            for (int i = 1; i < files.length; i++)
                if (files[i].lastModified() > file.lastModified())
                    file = files[i];

            if (file.lastModified() < inicioCaptura) {
                return false;
            }
            return file.delete();
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (galeryPhotoToma) {
            btnCam.setEnabled(true);
            // Success is judged only by whether the camera wrote the expected file, not by
            // resultCode.
            boolean base = new File(Directorio_Galeria + galeryPhotoName).exists();
            if (base) {
                // Removes the extra copy left in DCIM; the result is only logged, so the flow
                // continues even if nothing was deleted.
                boolean deletFotoDcim = deleteLatest();
                Log.v("deletFotoDcim", String.valueOf(deletFotoDcim));
                // The URI is queued for upload after the incident text is accepted by the server.
                uriList.add(contentUri);
                snackBarCustomize.showInfoSuccess("", StringConfig.fotoExitosa);
            } else {
                // The name is reset so the next incident is posted as having no photo.
                galeryPhotoName = "sinFoto";
                snackBarCustomize.showErrorMessage("", StringConfig.errorFotoNovedad);
            }
        }
    }

    public boolean validarCamposObligatorios() {

        boolean validarError = false;
        String mensaje = "";
        // Raw length is checked, so text made only of spaces passes here and is then trimmed to an
        // empty observation in addNovedad.
        int campoVacio = editTxtObservacion.getEditText().getText().length();
        if (campoVacio <= 0) {
            validarError = true;
            mensaje = mensaje + "* Campo Observaciones Vacio \n";
        }

        if (validarError) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(mensaje);

            // Add a button
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both buttons were disabled by the caller, so the dialog is the place
                            // where they are turned back on.
                            btnAddNovedad.setEnabled(true);
                            btnCam.setEnabled(true);
                            dialog.dismiss();
                        }
                    });

            // Show the alert
            builder.show();
        }
        return validarError;

    }

    public boolean validarCampo() {

        boolean validarError = false;
        String mensaje = "";
        // Same empty check as validarCamposObligatorios, with its own message for the photo
        // button.
        int campoVacio = editTxtObservacion.getEditText().getText().length();
        if (campoVacio <= 0) {
            validarError = true;
            mensaje = mensaje + "* Primero Ingrese Observaciones \n";
        }

        if (validarError) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(mensaje);

            // Add a button
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            btnCam.setEnabled(true);
                            // Clearing the flag means a later onActivityResult call is ignored for
                            // this aborted capture.
                            galeryPhotoToma = false;
                            dialog.dismiss();
                        }
                    });

            // Show the alert
            builder.show();
        }
        return validarError;

    }

    //METODOS OVERRIDE
    @Override
    public void responsePostDataNovedad(boolean stateError, String message, String _idRegistroNovedad) {

        // Saved in a field because the dialog's click handler runs later and needs the id.
        this.idRegistro = _idRegistroNovedad;

        // The dialog is built on the UI thread whichever thread the presenter answers on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.respuesta_peticion))
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //ENVIO FOTOS
                                novedadaPresenter.postDataFotos(uriList, String.valueOf(textIdUserApp), idRegistro, StringConfig.tagNovedad);

                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });

    }

    @Override
    public void responsePostDataFotoNovedades(String mensajeFotos) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.respuesta_peticion))
                        .setMessage(mensajeFotos)
                        .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The row is built from the current observation text, which is
                                // cleared just after.
                                novedadesPojos.add(new NovedadesPojo(galeryPhotoPath, galeryPhotoFileObs, contentUri, 0,
                                        galeryPhotoName, editTxtObservacion.getEditText().getText().toString().trim(), "1"));
                                novedadesAdapter.notifyDataSetChanged();
                                editTxtObservacion.getEditText().setText("");
                                galeryPhotoToma = false;
                                galeryPhotoName = "";
                                contentUri = null;
                                // A new list is assigned instead of clearing, so the list object
                                // already handed to postDataFotos is left as it was.
                                uriList = new ArrayList<>();
                                Log.v("Valor de tomato:", String.valueOf(galeryPhotoToma));
                                // Re-enables both buttons that addNovedad and addPhoto disabled,
                                // ending one incident cycle.
                                btnAddNovedad.setEnabled(true);
                                btnCam.setEnabled(true);

                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    @Override
    public void responseAcomDeleteView(final boolean stateError, final String message) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message always shows; cleanup runs only after the user acknowledges a
                    // delete the server accepted. Offline photos are removed with the same user,
                    // tag and start date used to store them.
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.aceptar), stateError ? null : new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    //Eliminar fotos offline
                                    dataFotosOffline.borrarFotoVisitaAcomOffline(String.valueOf(textIdUserApp), StringConfig.tagAcom, textFecha);

                                    preferences.edit().putBoolean("GPSTRACKING", false).commit();
                                    //BORRAR DATA OFFLINE
                                    dataInfoAcom.borrarTableInfoAcompanamiento();
                                    dataNovedades.deleteDataNovedades();
                                    novedadesPojos.clear();
                                    // Removing initacom.json means a later launch of this screen
                                    // finds no session to restore.
                                    deleteAcompanamiento();

                                    Intent intent = new Intent(context, ActivityMainMenu.class);
                                    // Returns to the main menu marked as not a logout, then
                                    // finishes this screen.
                                    intent.putExtra("logout", "false");
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });
    }

    @Override
    public void responsePost(boolean stateError, String message, String MaxIdCalf) {
        // The id returned for the closing post is kept so the signature upload can attach to it.
        this.idVisita = MaxIdCalf;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.respuesta_peticion))
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //ENVIO FOTOS
                                finAcomPresenter.postDataFotos(uriListFirma, String.valueOf(textIdUserApp), idVisita, "FINACOMPAÑAMIENTO");

                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });

    }

    @Override
    public void responsePostDataFoto(String mensajeFotos) {
        // Ends the session after the signature upload: stops tracking, empties the incident table
        // and list, and removes the cached session.
        preferences.edit().putBoolean("GPSTRACKING", false).commit();
        finAcomPresenter.pararServicio(this, context);
        isNovedadDelete = dataNovedades.deleteDataNovedades();
        Log.v("Novedades Eliminadas:", String.valueOf(isNovedadDelete));
        // The list must be empty before finish, or onDestroy's insertDataNovedades would write the
        // incidents back.
        novedadesPojos.clear();
        deleteAcompanamiento();
        Intent intent = new Intent(context, ActivityMainMenu.class);
        intent.putExtra("logout", "false");
        startActivity(intent);
        finish();
    }

    //Inicalizar la toolbar
    public void initToolbar() {

        Toolbar toolbar= findViewById(R.id.idToolbarFinAcompanamiento);
        setSupportActionBar(toolbar);


    }

    private void deleteAcompanamiento() {
        // Same cache path that loadTimeReset reads.
        File jsonInitAcom = new File(context.getCacheDir(), "initacom.json");
        if (jsonInitAcom.exists()){
            jsonInitAcom.delete();
        }

    }

    @Override
    public void onRemoveClickNovedades(int posicion) {
        // The adapter position is removed from the list, and the table is rewritten from it.
        if(novedadesAdapter.getItemCount()> 0){
            // posicion is the adapter position and indexes the same list the adapter shows.
            novedadesPojos.remove(posicion);
            // The table is rebuilt from the list so that a restart restores the remaining
            // incidents only.
            insertDataNovedades(novedadesPojos);
            novedadesAdapter.notifyData(novedadesPojos);
            btnCam.setEnabled(true);

        }
    }

    //Generar código de fecha
    private String getCode() {
        // Second resolution: two captures within the same second get the same name and the same
        // path.
        String code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return "pic_" + code;
    }

    //Evento onBack del telefono, cancelar Acompañamiento
    @Override
    public void onBackPressed() {
         new AlertDialog.Builder(this)
                    .setTitle("Esta seguro de retroceder?")
                    .setMessage("El Acompañamiento se perderá")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Online, the server is asked to delete the session and cleanup waits
                            // for responseAcomDeleteView; offline, local data is removed at once.
                            if (networkState != NetworkUtil.TYPE_NOT_CONNECTED){

                                acompDeleteInterface.postDataAcomDeletePresenter(String.valueOf(textIdUserApp),
                                        imei, "RegistroEliminarAcompanamiento", "ActivityFinalizarAcompanamiento", textFecha);

                            }else{
                                preferences.edit().putBoolean("GPSTRACKING", false).commit();
                                // The offline path also deletes this session's stored offline
                                // visits, keyed by user, tag and start date.
                                dataVisitasOffiline.borrarVisitaAcomOffline(String.valueOf(textIdUserApp), StringConfig.tagAcom, textFecha);
                                dataFotosOffline.borrarFotoVisitaAcomOffline(String.valueOf(textIdUserApp), StringConfig.tagAcom, textFecha);
                                dataInfoAcom.borrarTableInfoAcompanamiento();
                                dataNovedades.deleteDataNovedades();
                                novedadesPojos.clear();
                                deleteAcompanamiento();

                                Intent intent = new Intent(context, ActivityMainMenu.class);
                                intent.putExtra("logout", "false");
                                startActivity(intent);
                                finish();

                            }

                        }
                    }).show();

    }

    //BTN FIRMAR
    public void addFirma(View view) {
        // Stops a second signature dialog from opening while this one is up.
        btnFirmar.setEnabled(false);
        LayoutInflater inflaterPopupView = getLayoutInflater();
        final View promociones_popup_view = inflaterPopupView.inflate(R.layout.layout_firma, null);

        // Clears focus from the main layout before the dialog opens.
        constraintLayout.clearFocus();

        mSignaturePad = (SignaturePad) promociones_popup_view.findViewById(R.id.signature_pad);
        btnClearSignature = (Button) promociones_popup_view.findViewById(R.id.clear_button);
        btnSaveSignature = (Button) promociones_popup_view.findViewById(R.id.save_button);

        // Save and Clear are enabled only while the pad holds a signature.
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                //Event triggered when the pad is touched
            }

            @Override
            public void onSigned() {
                //Event triggered when the pad is signed
                btnSaveSignature.setEnabled(true);
                btnClearSignature.setEnabled(true);
            }

            @Override
            public void onClear() {
                //Event triggered when the pad is cleared
                btnSaveSignature.setEnabled(false);
                btnClearSignature.setEnabled(false);
            }
        });

        btnSaveSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();
                mSignaturePad.getCompressedSignatureBitmap(50);
                //SE LLAMA AL MÉTODO PARA GENERAR LA IMAGEN DE LA FIRMA
                if (generarFirma.addJpgSignatureToGallery(signatureBitmap)) {
                    // The URI must be queued before enviarDataAcompFin, whose reply starts the
                    // upload of this list.
                    uriListFirma.add(GenerarFirma.firmaUri);
                    enviarDataAcompFin();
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

        // The dialog is stored in a field so the save listener above can dismiss it; it cannot be
        // cancelled with Back.
        builder = new AlertDialog.Builder(this);
        builder.setView(promociones_popup_view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();

    }

    //INSERTAR LA LISTA DE NOVEDADES A TABLE SQLITE
    public void insertDataNovedades(ArrayList<NovedadesPojo> _novedadesPojos) {
        // The table is emptied first and refilled from the list, so it mirrors the list exactly,
        // including when the list is empty.
        dataNovedades.deleteDataNovedades();
        for (int i = 0; i < _novedadesPojos.size(); i++) {
            insercNovedad = dataNovedades.addDataNovedades(textIdUserApp, textFecha, String.valueOf(_novedadesPojos.get(i).getUrl()),
                    _novedadesPojos.get(i).getObservacion());
            Log.v("Insert data Nove:", String.valueOf(insercNovedad));
        }

    }

    //ENVIAR DATA AL SERVIDOR

    public void enviarDataAcompFin() {
        // A fresh tracker supplies the coordinates sent with the closing record.
        gpsTracker = new GPSTracker(this);
        // registrar fecha
        fecha = String.valueOf(getFecha.getFechaActual());
        horaFin = getFecha.getHoraActual();

        // Chronometer text is "MM:SS" under one hour and "H:MM:SS" after.
        textTimeTransCurrido = String.valueOf(timer.getText());
        String[] seg = textTimeTransCurrido.split(":");

        //Generar hora con 3 digitos o 2 dependiendo de la entrada
        if (seg.length >= 3) {
            textTimeTransCurrido = seg[0] + ":" + seg[1] + ":" + seg[2];
        }else{
            textTimeTransCurrido = "00:"+seg[0] + ":" + seg[1];
        }

        //Obtener firma
        firma = GenerarFirma.firmaFile.getName();
        Log.v("Firma", firma);

        if (!novedadesPojos.isEmpty()) {
            estadoNovedad = 1;
        }
        //desabilitar todos los toque en la UI
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        finAcomPresenter.postDataFinAcom(textIdUserApp, textFecha, String.valueOf(gpsTracker.getLatitude()),
                String.valueOf(gpsTracker.getLongitude()), textTimeTransCurrido, estadoNovedad, firma,
                horaFin, imei, "RegistroFinAcompanamiento", "ActivityFinalizarAcompanamiento", fecha);

    }

    BroadcastReceiver networkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recomputes the status on each connectivity broadcast and stores it for
            // onBackPressed.
            networkState = NetworkUtil.getConnectionStatus(context);
            switch (networkState){
                case NetworkUtil.TYPE_WIFI:
                case NetworkUtil.TYPE_MOBILE:
                    // On Wi-Fi or mobile data, the user is told when offline visits for this
                    // session exist.
                    enviarDataAcomOffline(String.valueOf(textIdUserApp), StringConfig.tagAcom, textFecha);
                    break;

                case NetworkUtil.TYPE_NOT_CONNECTED:
                    // Sin conexión: ocultar teclado y avisar
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }

                    snackBarCustomize.showErrorMessage("", StringConfig.errorConexion);

                    break;

                default:
                    break;
            }

            // Example: Wi-Fi lost shows the dialog and sets the flag false; a switch to mobile
            // keeps it false, so a new loss shows nothing until Wi-Fi returns.
            if(networkState != NetworkUtil.TYPE_WIFI
                    && networkState != NetworkUtil.TYPE_MOBILE && isWifiAlertEnabled) {
                isWifiAlertEnabled = false;
                showWifiDialog(context);
            }

            if(networkState == NetworkUtil.TYPE_WIFI && !isWifiAlertEnabled) {
                isWifiAlertEnabled = true;
            }
        }
    };


    //Inicializar Servicio
    private void startservice() {

        Log.v("TRACKING", "ON");
        // The tracking broadcast carries the session start date and user id.
        gpsTrackerIntent.putExtra("fechaIniAcom", textFecha);
        gpsTrackerIntent.putExtra("idUserApp", textIdUserApp);
        // Sends one broadcast at once, before the alarm is set up.
        sendBroadcast(gpsTrackerIntent);
        // Request code 0 and no flags; the same intent is reused for the repeating alarm.
        pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);
        // The first alarm fires immediately on the elapsed-time clock, then every interval_track
        // minutes, e.g. 5 gives 300000 ms.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval_track * 60 * 1000, pendingIntent);
    }

    //MOSTRAR DIALOG SIN CONEXIÓN
    public void showWifiDialog(Context context) {
        // Each button opens a system settings screen except "Trabajar Offline", which only closes
        // the dialog.
        android.app.AlertDialog wifiDialog = new android.app.AlertDialog.Builder(context)
                .setTitle("Error Conexión a Internet")
                .setMessage("No existe ningun tipo de conexión detectada. Que desea hacer?")
                .setNeutralButton("Activar Wifi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Activar Datos Mobile", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setPositiveButton("Trabajar Offline", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        //Se queda en la app
                    }
                })
                .setCancelable(false)
                .create();
        wifiDialog.show();
    }

    public void activateWifi() {
        // Turns Wi-Fi on through WifiManager only when it is currently off.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

}
