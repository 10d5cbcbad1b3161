/*
 * Records an escort session from one form and sends it through the presenter. The form takes a
 * client and a type from spinners filled from local data, an official's name, and a list of
 * packages. Each package has a type, a document number and at least one photo, and is entered in a
 * dialog. It also takes a yes/no novelty answer with optional observation text and photos. Camera
 * shots are written into one gallery directory through FileProvider URIs, and onActivityResult
 * uses two flags to decide where each new file belongs. initAcompanamiento validates the form,
 * builds JSON arrays that hold only photo names, and posts everything with GPS coordinates, time,
 * device id and date. responsePost then either uploads every photo URI or opens
 * ActivityFinalizarAcompanamiento directly, and responsePostDataFoto opens that screen once the
 * upload finishes.
 */
package com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.View;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.veltetra.riesgoscrm.App.Data.BDInfoAcompanamiento;
import com.veltetra.riesgoscrm.App.Data.DataProyectos;
import com.veltetra.riesgoscrm.App.Data.DataTipoAcompanamiento;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Adapter.AdapterEmpaque;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Adapter.GaleryAdapterNovedad;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Interface.AcompanamientoInterface;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.EmpaquesPojo;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Pojo.GaleryNovedadPojo;
import com.veltetra.riesgoscrm.Modulos.Escolta.Acompanamiento.Presenter.AcomPresenter;
import com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.Interface.RemoveClickListner;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes remove clicks from the package and observation-photo adapters, and post results from the
 * presenter, through the two implemented interfaces.
 */
public class ActivityAcompanamiento extends AppCompatActivity implements RemoveClickListner.RemoveClickAcompanamiento, AcompanamientoInterface.AcomView  {

    /**
     * radioGroupTipoEmpaque is first bound to the activity layout, then rebound to the dialog's
     * group on every addEmpaque call, so after the first dialog it refers to dialog views.
     */
    private RadioGroup radioGroupTipoEmpaque, radioGroupNovedad;
    private RadioButton radioButtonBolsa, radioButtonSobre, radioButtonCajas, radioButtonYes, radioButtonTula, radioButtonNo;
    /**
     * validarCampos checks whether a spinner has been chosen through isCliente and isTipoAcom,
     * which the item listeners set, not by reading the spinners.
     */
    private AwesomeSpinner spinnerCliente, spinnerTipoAcompanamiento;
    private TextInputLayout editTextFuncionario, editTextObservaciones;
    /**
     * Static, and reassigned on every addEmpaque call, so they point at the views of the most
     * recently inflated package dialog until onDestroy clears them.
     */
    public static TextInputLayout editTextNumDocumento;
    public static TextView textViewNumFotos;
    private ImageButton btnCamObs, btnCamNumDocumento;
    private TextView textViewNombreGuarda;
    //String
    String textNombreGuarda = "", tipoEmpaque = "", textNumDocumento = "", textFuncionario = "", textObservaciones = "", textResponseNovedad = "";
    /**
     * galeryPhotoName is the file name of the pending observation photo. Directorio_Galeria ends
     * in "/", so a file path is that directory plus the name.
     */
    String galeryPhotoName; private String Directorio_Galeria; String galeryPhotoPath, galeryPhotoNameDir;
    /**
     * galeryPhotoNameEm is the file name of the pending package photo. onActivityResult checks
     * that this exact file exists before recording it.
     */
    String galeryPhotoPathEm, galeryPhotoNameEm, galeryPhotoNameDirEm;
    /**
     * fecha is captured once in onCreate. The date posted and the date handed to the finishing
     * screen is therefore when this screen opened, not when Iniciar was pressed.
     */
    String listaEmpaques = "", listaFotosObs = "", fecha ="", hora="", idVisita = "", listafotosEmapaques ="";
    String valoresDataInfoAcom = "";
    //int
    int textIdCliente = 0, textIdTipoAcom = 0, textIdUserApp = 0; static int interval_track;
    // alertDialog
    AlertDialog.Builder builder;
    /**
     * This is the package dialog that is showing. Its accept and cancel listeners close it through
     * this field, which is assigned at the end of addEmpaque before the dialog is shown.
     */
    AlertDialog dialog;
    //Buttons
    private Button btnIniciar, btnAceptar, btnCancelar; private FloatingActionButton btnAddEmpaque;
    //Adapter
    ArrayAdapter<String> adapterCliente, adapterTipoAcompanamiento;
    /**
     * Both spinner lists hold display text only. The matching ids are looked up later from the
     * selected text.
     */
    List<String> listCliente;
    List<String> listTipoAcompanamiento;
    //Datos Internos
    DataProyectos dataCliente; DataTipoAcompanamiento dataTipoAcom; String imei;
    BDInfoAcompanamiento dataInfoAcom;
    //SnackBar
    SnackBarCustomize snackBarCustomize;
    //Adapter Recyclerview
    private AdapterEmpaque adapterEmpaque;
    /**
     * Both adapters get the galeryPojoObs and empaquesPojos lists by reference, so the list is
     * changed first and then the adapter is notified.
     */
    private GaleryAdapterNovedad galeryAdapterObs;
    //Obs Acompañamiento
    ArrayList<GaleryNovedadPojo> galeryPojoObs = new ArrayList<>();
    //Empaque Acompañamiento
    ArrayList<EmpaquesPojo> empaquesPojos = new ArrayList<>();
    //RecyclerView
    private RecyclerView recyclerViewGaleryObs, recyclerViewEmpaques;
    //gpsTracker
    GPSTracker gpsTracker; Intent gpsTrackerIntent;
    //CameraPhoto
    Uri contentUri, contentUriEmpaque;
    /**
     * Reassigned to each package's photo-name list while initAcompanamiento builds the JSON.
     */
    List<String> listNamePhotoEmpaques = new ArrayList<>();
    //BD
    SeifRoomBD database; LoginDBPojo dataUser;
    private String dataOfflineInsert ="";
    Context context; AcompanamientoInterface.AcomPresenter acomPresenter;
    private ConstraintLayout constraintLayout;
    //CamPhoto
    private boolean galeryPhotoTomaObs, galeryPhotoTomaEm, galeryPhotoTomaObsEm;
    /**
     * Time in milliseconds when the last capture started. deleteLatest removes a DCIM file only if
     * it was modified at or after this time.
     */
    private long inicioCaptura;
    //galeryFoto
    File galeryPhotoFileObs, galeryPhotoFileObsEm, galeryPhotoFileEm;
    //Spinner
    private boolean isCliente = false, isTipoAcom = false;
    //ParentLayout
    View parentLayout;
    //DialogView
    View dialagoView; LayoutInflater layoutInflater;
    /**
     * URIs of the photos taken in the package dialog that is open. The list is handed to the new
     * EmpaquesPojo and then replaced, so each package keeps its own list.
     */
    List<Uri> uriList = new ArrayList<>();
    /**
     * Filled in responsePost with every package photo URI first and then the observation photo
     * URIs, and passed whole to postDataFotos.
     */
    List<Uri> uriListUpdate = new ArrayList<>(); GetFecha getFecha;
    ArrayList<TextInputLayout> edittxtvalidacion;
    /**
     * Runs parallel to uriList: the same order, with one file name for each URI. Only these names
     * go into the posted JSON.
     */
    List<String> nombreFotosList = new ArrayList<>();
    AlarmManager alarmManager;
    Utilidades util;
    /**
     * The record id returned by the start post. It is passed to the photo upload and, as "idAcom",
     * to the finishing screen.
     */
    String idRegistro = "";

    /**
     * Builds the helpers, makes sure the photo directory exists, binds the views, fills both
     * spinners and wires both lists. Nothing is sent until initAcompanamiento runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acompanamiento);
        initToolbar();
        context = this;
        dataInfoAcom = new BDInfoAcompanamiento(ActivityAcompanamiento.this);
        dataCliente = new DataProyectos(getApplicationContext());
        dataTipoAcom = new DataTipoAcompanamiento(getApplicationContext());
        // ANDROID_ID serves as the device identifier that is posted in the imei slot.
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        getFecha = new GetFecha(ActivityAcompanamiento.this);
        layoutInflater = this.getLayoutInflater();
        edittxtvalidacion = new ArrayList<>();
        acomPresenter = new AcomPresenter(this, context);
        util = new Utilidades(this, ActivityAcompanamiento.this);

        //ruta donde se guardaran las fotos que se tome.
        //creamos el directorio de tomar las fotos
        Directorio_Galeria=Environment.getExternalStorageDirectory()+"/"+StringConfig.NombreDirectorio+"/";
        // The camera app writes into this directory through a FileProvider URI, so it is created
        // up front if it is missing.
        File directorio = new File(Directorio_Galeria);
        if (!directorio.exists()){
            directorio.mkdirs();
        }
        //InstanceLayout
        parentLayout = findViewById(android.R.id.content);
        //textView
        textViewNombreGuarda = findViewById(R.id.idTextviewNombreGuarda);
        //Spinner.
        spinnerCliente = findViewById(R.id.idSpinnerCliente);
        spinnerTipoAcompanamiento = findViewById(R.id.idSpinnerTipoAcom);
        //EditText
        editTextFuncionario = findViewById(R.id.idEditTextFuncionarioIq);
        editTextObservaciones = findViewById(R.id.idEditTextObservaciones);
        //radioGroup
        radioGroupTipoEmpaque = findViewById(R.id.idRadioGroupTipoEmpaque);
        radioGroupNovedad = findViewById(R.id.idRadioGroupNovedad);
        radioButtonYes = findViewById(R.id.idRadioButtonBolsas);
        radioButtonNo = findViewById(R.id.idRadioButtonNo);
        //ImageButton
        btnCamObs = findViewById(R.id.idBtnCamObs);
        //FAB
        btnAddEmpaque = findViewById(R.id.idBtnAddEmpaque);
        //Buttons
        btnIniciar = findViewById(R.id.idBtnIniciar);
        //RecyclerView
        recyclerViewGaleryObs = findViewById(R.id.idRecyclerViewGalaryPhotoObs);
        recyclerViewEmpaques = findViewById(R.id.idRecyclerViewEmpaques);
        //Layout
        constraintLayout = findViewById(R.id.idConstraintLayoutAcompanamiento);
        // Observation text and its camera stay disabled until the "Yes" novelty button turns them
        // on in onRadioButtonClicked.
        editTextObservaciones.setEnabled(false);
        btnCamObs.setEnabled(false);

        //Instance BD
        database = SeifRoomBD.getDatabase(context);
        //Instance user
        dataUser = database.loginDao().ObtenerUsuario();
        // The guard name shown here is also the key used in initAcompanamiento to look up the user
        // id that is posted.
        textNombreGuarda = database.loginDao().obtenerNombreUser();
        textViewNombreGuarda.setText(textNombreGuarda);
        textViewNombreGuarda.setEnabled(true);
        textIdUserApp = dataUser.getIduser();

        //adapter cliente
        listCliente = dataCliente.ObtenerProyectos();
        Log.v("Info cliente", String.valueOf(listCliente));
        adapterCliente = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listCliente);
        adapterCliente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCliente.setAdapter(adapterCliente);
        listTipoAcompanamiento = dataTipoAcom.obtenerRegistrosTipoAcom();
        adapterTipoAcompanamiento = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listTipoAcompanamiento);
        adapterTipoAcompanamiento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoAcompanamiento.setAdapter(adapterTipoAcompanamiento);
        //Instance SnackBar
        snackBarCustomize = new SnackBarCustomize(context, ActivityAcompanamiento.this, parentLayout);

        // The listener only records that a choice was made and confirms it in a snackbar. The
        // selected text is read again when posting.
        spinnerCliente.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                isCliente = true;
                snackBarCustomize.showInfoMessage("", "Haz Seleccionado " + s);

            }
        });

        spinnerTipoAcompanamiento.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                isTipoAcom = true;
                snackBarCustomize.showInfoMessage("", "Haz Seleccionado " + s);
            }
        });

        //RecyclerView Photo
        recyclerViewGaleryObs.setHasFixedSize(false);
        recyclerViewGaleryObs.setVerticalScrollBarEnabled(false);
        recyclerViewGaleryObs.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewGaleryObs.setLayoutManager(layoutManager);
        galeryAdapterObs = new GaleryAdapterNovedad(galeryPojoObs, ActivityAcompanamiento.this);
        recyclerViewGaleryObs.setAdapter(galeryAdapterObs);


        //RecyclerView Empaques
        recyclerViewEmpaques.setHasFixedSize(false);
        recyclerViewEmpaques.setVerticalScrollBarEnabled(false);
        recyclerViewEmpaques.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManagerEmpaques = new LinearLayoutManager(this);
        layoutManagerEmpaques.setOrientation(RecyclerView.VERTICAL);
        recyclerViewEmpaques.setLayoutManager(layoutManagerEmpaques);
        adapterEmpaque = new AdapterEmpaque(empaquesPojos, ActivityAcompanamiento.this);
        recyclerViewEmpaques.setAdapter(adapterEmpaque);


        // Read once here. See the fecha field.
        fecha = String.valueOf(getFecha.getFechaActual());

        //Full FunctionCheck
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        //gpsTracker
        gpsTracker = new GPSTracker(ActivityAcompanamiento.this);
        //Alarm
        alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

    }

    /**
     * Turns on the toolbar's up arrow. Its clicks reach onOptionsItemSelected, which hands them to
     * Utilidades.
     */
    public void initToolbar(){
        Toolbar myToolbar = findViewById(R.id.idToolbarAcompanamiento);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ItemOnbackPressed returns true when it has handled the item. Only other items fall
        // through to the default handling.
        if(util.ItemOnbackPressed(item)) return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * Layout click handler for the add-package button. It inflates a fresh dialog view every time
     * and rebinds the dialog fields and the static fields to it. The button stays disabled while
     * the dialog is open and is enabled again only by Cancel or a valid Accept.
     */
    public void addEmpaque(View view){
        dialagoView = layoutInflater.inflate(R.layout.layout_item_empaque, null);
        constraintLayout.clearFocus();

        radioButtonBolsa = dialagoView.findViewById(R.id.idRadioButtonBolsas);
        radioButtonTula = dialagoView.findViewById(R.id.idRadioButtonTulas);
        radioButtonSobre = dialagoView.findViewById(R.id.idRadioButtonSobre);
        radioButtonCajas = dialagoView.findViewById(R.id.idRadioButtonCajas);
        radioGroupTipoEmpaque = dialagoView.findViewById(R.id.idRadioGroupTipoEmpaque);
        editTextNumDocumento = dialagoView.findViewById(R.id.idEditTextNumDocumento);
        textViewNumFotos = dialagoView.findViewById(R.id.idTextviewNumFotos);
        btnCamNumDocumento = dialagoView.findViewById(R.id.idBtnCam);
        btnCancelar = dialagoView.findViewById(R.id.idBtnCancelar);
        btnAceptar = dialagoView.findViewById(R.id.idBtnAceptar);

        // The document number and its camera stay locked until a package type is checked.
        editTextNumDocumento.setEnabled(false);
        btnCamNumDocumento.setEnabled(false);
        btnAddEmpaque.setEnabled(false);



        int idRadio = radioGroupTipoEmpaque.getCheckedRadioButtonId();
        // Any checked button unlocks the number field and the camera. The checked button's label
        // text is stored as tipoEmpaque, so the label itself is the value that is validated and
        // posted.
        radioGroupTipoEmpaque.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i==R.id.idRadioButtonBolsas){
                    editTextNumDocumento.setEnabled(true);
                    btnCamNumDocumento.setEnabled(true);
                }else if (i==R.id.idRadioButtonCajas){
                    editTextNumDocumento.setEnabled(true);
                    btnCamNumDocumento.setEnabled(true);
                }else if (i==R.id.idRadioButtonSobre){
                    editTextNumDocumento.setEnabled(true);
                    btnCamNumDocumento.setEnabled(true);
                }else{
                    editTextNumDocumento.setEnabled(true);
                    btnCamNumDocumento.setEnabled(true);
                }

                tipoEmpaque = ((RadioButton)dialagoView.findViewById(i)).getText().toString();

            }
        });

        // Sets the package flag and clears the observation flag, so that onActivityResult files
        // the result under this dialog.
        btnCamNumDocumento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                galeryPhotoTomaEm = true;
                galeryPhotoTomaObs = false;
                inicioCaptura = System.currentTimeMillis();
                // The name is "pic_" followed by a 14-digit timestamp down to the second: 4 + 14 =
                // 18 characters, then ".jpg".
                galeryPhotoNameEm = getCode() + ".jpg";
                // direccion donde se guarda las fotos tomadas, haciendo referencia al directorio
                // antes creado.
                galeryPhotoFileEm = new File(Directorio_Galeria + galeryPhotoNameEm);

                //creacion de otro intent para hacer callback para la camara
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"

                // FileProvider only grants a URI for this authority if it is declared in the
                // manifest and the file lies under a path the provider is configured for.
                contentUriEmpaque = FileProvider.getUriForFile(context, "com.veltetra.riesgoscrm.App.GenericFileProvider", galeryPhotoFileEm);

                // With EXTRA_OUTPUT the camera writes the full image to this URI, which is why
                // onActivityResult can check for the named file.
                takePicture.putExtra(MediaStore.EXTRA_OUTPUT, contentUriEmpaque);

                //iniciar activivity
                startActivityForResult(takePicture, 1);
            }
        });



        // Cancel throws away the photos listed for this dialog by replacing both lists. The image
        // files already written stay in the gallery directory.
        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uriList = new ArrayList<>();
                nombreFotosList = new ArrayList<>();
                Log.v("tmaño lis:", String.valueOf(uriList.size()));
                btnAddEmpaque.setEnabled(true);
                dialog.cancel();
            }
        });
        // Accept is disabled during validation so a double tap cannot add the same package twice,
        // and it is enabled again when validation fails. The number is read before validation
        // because the validator compares textNumDocumento.
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnAceptar.setEnabled(false);
                textNumDocumento = editTextNumDocumento.getEditText().getText().toString().trim();
                if (!validarCamposEmpaques()){

                    //Guardar en el pojo los datos del empaque
                    empaquesPojos.add(new EmpaquesPojo(tipoEmpaque, textNumDocumento, uriList, nombreFotosList));
                    //limpiar datos
                    uriList = new ArrayList<>();
                    nombreFotosList = new ArrayList<>();
                    adapterEmpaque.notifyDataSetChanged();
                    btnAddEmpaque.setEnabled(true);
                    dialog.dismiss();
                }else {
                    btnAceptar.setEnabled(true);
                }

            }
        });

        // Because the dialog cannot be cancelled, back and outside taps do not close it. Only
        // Cancel or a valid Accept dismiss it and enable the add button again.
        builder = new AlertDialog.Builder(this);
        builder.setView(dialagoView);
        builder.setCancelable(false);


        dialog = builder.create();
        dialog.show();

    }

    /**
     * Returns true when there are errors. Every check runs so that all messages are collected into
     * one alert. Rules: a type must be chosen, the number must not be empty, must be at most 24
     * characters and must not match any accepted package's number, and at least one photo must be
     * taken.
     */
    public boolean validarCamposEmpaques(){
        boolean isError = false;
        String errorMessage = "";

        //tipoEmpaque
        if (tipoEmpaque.equals("")){
            errorMessage += "" + "* Tipo Empaque Vacio \n";
            isError = true;
        }

        //numDocumento
        if (textNumDocumento.equals("")){
            errorMessage += "* Num. Documento Vacio \n";
            isError = true;
        }
        if (!textNumDocumento.equals("")){
            // Example: a 24-character number passes, and a 25-character number triggers this
            // message.
            if (editTextNumDocumento.getEditText().getText().toString().trim().length() >= 25){
                errorMessage += "* Num. Documento Excede el número de caracteres \n";
                isError = true;
            }
        }

        if (!textNumDocumento.equals("")){
            if (empaquesPojos.size() > 0){
                for (int j = 0; j < empaquesPojos.size(); j++) {
                    // Compares the trimmed input with the number of every package already
                    // accepted. The comparison is exact and case-sensitive.
                    if (editTextNumDocumento.getEditText().getText().toString().trim().equals(empaquesPojos.get(j).getNumeroDocumento())){
                        errorMessage+= "* Num. Documento ya registrado.\nIngrese otro Num. Documento";
                        isError = true;
                    }
                }
            }
        }




        // Counts nombreFotosList, which grows only when onActivityResult finds the captured file
        // on disk.
        if (nombreFotosList.size() <= 0){
            errorMessage += "* Fotos Emapaque Vacio \n";
            isError = true;
        }

        // The message lines end in "\n", so the alert lists one problem per line. The caller
        // decides what to do with the returned flag.
        if (isError){
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(ActivityAcompanamiento.this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            //Title and Message
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(errorMessage);
            //Button Click Action
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

     return isError;
    }

    /**
     * Layout click handler for the novelty radio buttons. The clicked button's label becomes
     * textResponseNovedad, and initAcompanamiento compares it with "No". The "No" button's label
     * text therefore drives that check.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        RadioButton radioButton = (RadioButton)view;
        boolean checked = radioButton.isChecked();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.idRadioButtonYes:
                if (checked){
                    editTextObservaciones.setEnabled(true);
                    btnCamObs.setEnabled(true);
                    //Responde Radio button seleccionado y enviar por webservice
                    textResponseNovedad = radioButton.getText().toString();
                }
                break;
            case R.id.idRadioButtonNo:
                if (checked){
                    // "No" clears the observation text and photos, so validarCampos and the posted
                    // photo array carry nothing from an earlier "Yes".
                    editTextObservaciones.getEditText().setText("");
                    editTextObservaciones.setEnabled(false);
                    if (galeryAdapterObs.getItemCount() > 0){
                        galeryPojoObs.clear();
                        galeryAdapterObs.notifyData(galeryPojoObs);
                    }
                    btnCamObs.setEnabled(false);

                    //Responde Radio button seleccionado y enviar por webservice
                    textResponseNovedad = radioButton.getText().toString();
                }
                break;

        }
    }

    /**
     * Layout click handler for the observation camera. It sets the observation flag and clears the
     * package flag before launching the camera with request code 1, the same code the package
     * capture uses.
     */
    public void addPhotoObs(View view){
        btnCamObs.setEnabled(true);
        //Nombre con el que se guardara la foto
        galeryPhotoName = getCode()+ ".jpg";
        //boolean foto tomada
        galeryPhotoTomaObs = true;
        galeryPhotoTomaEm = false;
        inicioCaptura = System.currentTimeMillis();
        //creamos el file con el directorio y el nombre de la fotos
        galeryPhotoFileObs = new File(Directorio_Galeria + galeryPhotoName);
        //creacion de otro intent para hacer callback para la camara
        Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//"android.media.action.IMAGE_CAPTURE"
        contentUri = FileProvider.getUriForFile(context, "com.veltetra.riesgoscrm.App.GenericFileProvider", galeryPhotoFileObs);

        intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        //iniciar activivity
        startActivityForResult(intentPhoto, 1);
    }

    // Borra la foto más reciente de la carpeta de la cámara (DCIM/Camera o una carpeta DCIM con "100"), solo si se creó después de iniciar la captura.
    private boolean deleteLatest() {
        try {
            File pictureFiles;
            pictureFiles = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera");

            // When DCIM/Camera is missing, the first entry under DCIM whose absolute path contains
            // "100" is used instead.
            if (!pictureFiles.exists()) {
                File dcim = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM");
                File[] allFiles = dcim.listFiles();
                for (File file : allFiles) {
                    if (file.getAbsolutePath().contains("100")) {
                        pictureFiles = file;
                        break;
                    }
                }
            }

            if (!pictureFiles.exists()) {
                return false;
            }

            File[] files = pictureFiles.listFiles(); //get all the pictures from the folder

            // Starts with the first file and keeps whichever file has the latest lastModified
            // time.
            File lastModifedFile = files[0]; //assume first as lastModified file

            for (int i = 1; i < files.length; i++) {
                if (files[i].lastModified() > lastModifedFile.lastModified()) {
                    lastModifedFile = files[i]; //find latest file if there are multiple files
                }
            }

            // A newest file that is older than the capture start cannot come from this capture, so
            // it is left in place.
            if (lastModifedFile.lastModified() < inicioCaptura) {
                return false;
            }
            return lastModifedFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Falta controlar si no hay retorno de dato.
        super.onActivityResult(requestCode, resultCode, data);
        // Both captures use request code 1, and requestCode and resultCode are not read, so the
        // flags decide which capture just returned. A flag is cleared when the expected file
        // exists or when the other kind of capture starts. After a cancelled capture it stays set
        // and the error message is shown.
        if (galeryPhotoTomaEm){
            //verificamos que el archivo exista
            File file = new File(Directorio_Galeria + galeryPhotoNameEm);
            if (file.exists()){

                // This runs only after our own file exists. The newest DCIM file is removed only
                // when it was written after this capture started.
                boolean deleteFotoDcim = deleteLatest();
                Log.v("deletFotoDcim", String.valueOf(deleteFotoDcim));
                // Name and URI are appended together so the two lists stay in step. The count
                // shown is the number of URIs, in the dialog view held by the static
                // textViewNumFotos.
                nombreFotosList.add(galeryPhotoNameEm);
                uriList.add(contentUriEmpaque);
                textViewNumFotos.setText(String.valueOf(uriList.size()));
                galeryPhotoTomaEm = false;

            }else {
                snackBarCustomize.showErrorMessage("", StringConfig.errorFotoEmpaque);
            }
        }

        if (galeryPhotoTomaObs) {//verificamos que el archivo exista
            File file = new File(Directorio_Galeria + galeryPhotoName);
            if (file.exists()) {
                boolean deleteFotoDcim2 = deleteLatest();
                Log.v("deletFotoDcim", String.valueOf(deleteFotoDcim2));
                // The entry keeps the full path, the File, the content URI and the bare name. The
                // upload later uses the URI, and the JSON uses the name.
                galeryPojoObs.add(new GaleryNovedadPojo(Directorio_Galeria + galeryPhotoName, galeryPhotoFileObs, contentUri, 0, galeryPhotoName));
                galeryAdapterObs.notifyDataSetChanged();
                //para cambiar valor del boolean a false
                galeryPhotoTomaObs = false;

            } else {
                snackBarCustomize.showErrorMessage("", StringConfig.errorFotoNovedadObs);
            }
        }


    }

    /**
     * Layout click handler for the start button. The button is disabled at once and enabled again
     * only if validation fails. On success, touches on the window are blocked while the presenter
     * posts, and the answer comes back through responsePost.
     */
    public void initAcompanamiento(View view){
        constraintLayout.clearFocus();
        btnIniciar.setEnabled(false);
        listaEmpaques = "";listafotosEmapaques = "";listaFotosObs = "";
        gpsTracker = new GPSTracker(ActivityAcompanamiento.this);
        if(!validarCampos()){
            //Jsonarray
            JSONArray arrayEmpaque = new JSONArray();
            // Builds [{"tipoEmpaque", "numDocumento", "listaFotosEmpaque":[{"fotoNombre"}]}]. For
            // example, two packages with 1 and 2 photos give an outer array of 2 objects whose
            // inner arrays hold 1 and 2 names.
            if (empaquesPojos.size() > 0) {//Guardar los empaques en un JsonArray.
                for (int j = 0; j < empaquesPojos.size(); j++) {
                    //JsonObject
                    JSONObject objectEmpaque = new JSONObject();
                    try {
                        //guardar
                        objectEmpaque.put("tipoEmpaque", empaquesPojos.get(j).getTipoEmpaque());
                        objectEmpaque.put("numDocumento", empaquesPojos.get(j).getNumeroDocumento());


                        this.listNamePhotoEmpaques = empaquesPojos.get(j).getNombreFoto();
                        JSONArray arrayListPhotoEm = new JSONArray();
                        for (int k = 0; k < listNamePhotoEmpaques.size(); k++){
                            JSONObject objectPhotoEm = new JSONObject();

                            objectPhotoEm.put("fotoNombre", listNamePhotoEmpaques.get(k));

                            arrayListPhotoEm.put(objectPhotoEm);

                        }

                        objectEmpaque.put("listaFotosEmpaque", arrayListPhotoEm);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    arrayEmpaque.put(objectEmpaque);
                }
            }
            // Each observation photo becomes {"fotoNombre": name}. The image files themselves are
            // sent later by postDataFotos.
            JSONArray arrayFotosObs = new JSONArray();
            for (int i = 0; i < galeryPojoObs.size(); i++) {

                JSONObject objectLatLon = new JSONObject();
                try {
                    objectLatLon.put("fotoNombre", galeryPojoObs.get(i).getNombreFoto());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                arrayFotosObs.put(objectLatLon);
            }

            if (!textResponseNovedad.equals("No") && !textResponseNovedad.equals(""))edittxtvalidacion.add(editTextObservaciones);
            // The posted user id is looked up from the displayed guard name instead of being taken
            // from dataUser.
            textIdUserApp = database.loginDao().obtenerIdGuarda(textNombreGuarda);
            // ObtenerID returns the client id as text, which is parsed into an int here. The type
            // id comes back as an int directly.
            textIdCliente = Integer.parseInt(dataCliente.ObtenerID(spinnerCliente.getSelectedItem()));
            textIdTipoAcom = dataTipoAcom.obtenerIdTipoAcom(spinnerTipoAcompanamiento.getSelectedItem());
            textFuncionario = editTextFuncionario.getEditText().getText().toString().trim();
            textObservaciones = editTextObservaciones.getEditText().getText().toString();
            hora = getFecha.getHoraActual();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The coordinates come from the tracker created a few lines above and are sent as
            // strings. The two literal labels are passed to the presenter unchanged.
            acomPresenter.postDataAcom(textIdUserApp, textIdCliente, textIdTipoAcom, textFuncionario, arrayEmpaque, textResponseNovedad, textObservaciones, arrayFotosObs, String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()), hora,
            imei, "RegistroAcompanamiento", "ActivityAcompanamiento", fecha);
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            btnIniciar.setEnabled(true);
        }
    }

    /**
     * Returns true when there are errors and shows every message in one alert. Rules: both
     * spinners chosen, an official entered, a novelty answered, and at least one observation photo
     * whenever observation text was typed. Photos without text pass.
     */
    public boolean validarCampos(){
        boolean isError = false;
        String errorMessage = "";

        if (!isCliente){
            errorMessage += "" + "* Campo Cliente Vacio \n";
            isError = true;
        }
        if (!isTipoAcom){
            errorMessage += "* Campo Tipo de Acompañamiento Vacio \n";
            isError = true;
        }
        if (editTextFuncionario.getEditText().getText().toString().matches("")){
            errorMessage += "* Campo Funcionario Vacio. \n";
            isError = true;
        }


        if (textResponseNovedad.equals("")){
            errorMessage += "* Seleccione una Novedad \n";
            isError = true;
        }
        if (!editTextObservaciones.getEditText().getText().toString().matches("")){
            if (galeryAdapterObs.getItemCount() <= 0){
                errorMessage += "* Foto Observaciones Vacia";
                isError = true;
            }
        }

        if (isError){
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(ActivityAcompanamiento.this);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            //Title and Message
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(errorMessage);
            //Button Click Action
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }


        return isError;
    }

    /**
     * The presenter may call this off the UI thread, so the dialog is built inside runOnUiThread.
     * idRegistro is stored first because the photo upload and responsePostDataFoto both read it.
     */
    @Override
    public void responsePost(final boolean error, final String mensaje, String idRegistro) {
        this.idRegistro = idRegistro;
        Log.v("idRegistro", idRegistro);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(getString(R.string.respuesta_peticion))
                        .setMessage(mensaje)
                        .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // A start the server refused leaves no initacom.json, which marks
                                // an escort started online or offline: the form stays to be sent.
                                if (error && !new File(context.getCacheDir(), "initacom.json").exists()) {
                                    btnIniciar.setEnabled(true);
                                    return;
                                }
                                // An error that still has initacom.json follows the same route as
                                // success. The only difference is the tag passed to postDataFotos:
                                // StringConfig.tagAcom here and "ACOMPAÑAMIENTO" on success.
                                if (error){

                                    textIdUserApp = dataUser.getIduser();
                                    List<Uri>lisUriFotos = new ArrayList<>();
                                    // With no packages and no observation photos there is nothing
                                    // to upload, so the finishing screen opens right away without
                                    // an "idAcom" extra.
                                    if (empaquesPojos.size() <= 0 && galeryPojoObs.size() <= 0){
                                        Intent intent = new Intent(context, ActivityFinalizarAcompanamiento.class);
                                        intent.putExtra("idUsuario", String.valueOf(textIdUserApp));
                                        intent.putExtra("fechaInitAcom", fecha);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        //for que recorra la lista de photos en listUri
                                        for (int i = 0; i < empaquesPojos.size(); i++) {
                                            //for que recoore las Listas de photos de empaques.
                                            List<Uri> uriListM = empaquesPojos.get(i).getUriList();
                                            //for que recorra lista local de Lis<Uri>
                                            for (int j = 0; j < uriListM.size(); j++) {
                                                // Package photo URIs are added first, in package
                                                // order, and the observation photo URIs follow.
                                                // postDataFotos receives that single list.
                                                uriListUpdate.add(uriListM.get(j));
                                            }
                                        }

                                        for (int k = 0; k < galeryPojoObs.size(); k++) {
                                            uriListUpdate.add(galeryPojoObs.get(k).getUrl());
                                        }
                                        // Touches stay blocked until the upload answers in
                                        // responsePostDataFoto, which opens the next screen and
                                        // finishes this one.
                                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        acomPresenter.postDataFotos(uriListUpdate, String.valueOf(textIdUserApp), idRegistro, StringConfig.tagAcom);
                                    }


                                }else {
                                    // On success the start button is enabled again before the
                                    // finishing screen opens directly or the upload starts.
                                    btnIniciar.setEnabled(true);
                                    List<Uri>lisUriFotos2 = new ArrayList<>();
                                    if (empaquesPojos.size() <= 0 && galeryPojoObs.size() <= 0){
                                        textIdUserApp = dataUser.getIduser();
                                        Intent intent = new Intent(context, ActivityFinalizarAcompanamiento.class);
                                        intent.putExtra("fechaInitAcom", fecha);
                                        intent.putExtra("idUsuario", String.valueOf(textIdUserApp));
                                        startActivity(intent);
                                        finish();
                                    }else {
                                        //for que recorra la lista de photos en listUri
                                        for (int i = 0; i < empaquesPojos.size(); i++) {
                                            //for que recoore las Listas de photos de empaques.
                                            List<Uri> uriListM = empaquesPojos.get(i).getUriList();
                                            //for que recorra lista local de Lis<Uri>
                                            for (int j = 0; j < uriListM.size(); j++) {
                                                uriListUpdate.add(uriListM.get(j));
                                            }
                                        }

                                        for (int k = 0; k < galeryPojoObs.size(); k++) {
                                            uriListUpdate.add(galeryPojoObs.get(k).getUrl());
                                        }
                                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                        acomPresenter.postDataFotos(uriListUpdate, String.valueOf(textIdUserApp), idRegistro, "ACOMPAÑAMIENTO");
                                    }

                                }


                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    /**
     * The response text is not read. Any callback here opens the finishing screen with the user
     * id, the record id and the start date, and finish() removes this form from the back stack.
     */
    @Override
    public void responsePostDataFoto(String response) {
        textIdUserApp = dataUser.getIduser();
        Intent intent = new Intent(context, ActivityFinalizarAcompanamiento.class);
        intent.putExtra("idUsuario", String.valueOf(textIdUserApp));
        intent.putExtra("idAcom", idRegistro);
        intent.putExtra("fechaInitAcom", fecha);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRemoveClickFotos(int i) {

    }

    /**
     * The position comes from the adapter's remove button. The list is changed in place and handed
     * back to the adapter so it redraws.
     */
    @Override
    public void onRemoveClickFotosObs(int position) {
        if (galeryAdapterObs.getItemCount() > 0){
            galeryPojoObs.remove(position);
            galeryAdapterObs.notifyData(galeryPojoObs);
        }
    }

    /**
     * Removing a package here also drops its photos from the upload, because uriListUpdate is
     * built from empaquesPojos only once responsePost runs.
     */
    @Override
    public void onRemoveClickEmpaque(int position) {
        if (adapterEmpaque.getItemCount() > 0){
            empaquesPojos.remove(position);
            adapterEmpaque.notifyData(empaquesPojos);
        }
    }

    /**
     * Builds the photo file names used by both capture paths: "pic_" plus the current time as
     * yyyyMMddHHmmss.
     */
    private String getCode() {
        String code = "pic_";
        code += new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        return code;
    }

    @Override
    protected void onDestroy() {
        // The static fields point at views of the last dialog. Clearing them stops those views,
        // and the activity context they hold, from outliving this activity.
        editTextNumDocumento = null;
        textViewNumFotos = null;
        super.onDestroy();
    }

    /**
     * Back first asks for confirmation. super.onBackPressed is not called, so "No" keeps the form
     * and only "Yes" reaches finish().
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent  = new Intent(context, ActivityMainMenu.class);
                        finish();
                    }

                }).show();
    }
}
