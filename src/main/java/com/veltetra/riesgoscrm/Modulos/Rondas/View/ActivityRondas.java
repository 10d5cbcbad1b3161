/*
 * Keeps the user's choices in plain fields that the spinner listeners set and clear in cascade.
 * Each level observes a new LiveData query after dropping the observer of the previous one.
 * validarCampos reads those fields, and enviarRiesgoActivity then hands them to the presenter
 * together with the GPS position and the photo names. The reply reaches VerRespuesta. Accepting it
 * either uploads the photo Uris under the returned id and returns to the main menu in
 * responsePostDataFoto, or, with no photos, returns at once. listFotos and fileUri stay
 * index-aligned, so adding and removing always touch both.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltetra.riesgoscrm.Api.Model.TipificacionEspecificaModel;
import com.veltetra.riesgoscrm.Api.Model.TipificacionGeneralModel;
import com.veltetra.riesgoscrm.App.Data.JsonManager.JsonLecture;
import com.veltetra.riesgoscrm.App.Data.Model.PuntosViewModel;
import com.veltetra.riesgoscrm.App.Data.Model.SedeViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.PuntosRonda2;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.AlertDialogPreLoad;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.Foto.AdapterGalery;
import com.veltetra.riesgoscrm.App.UI.Foto.PojoGalery;
import com.veltetra.riesgoscrm.App.UI.Foto.RemoveClickListenerItem;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Rondas.Interface.Rondas;
import com.veltetra.riesgoscrm.Modulos.Rondas.Presenter.RondasPresenter;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Risk round form. "tipo" = "Manual" (from the menu) picks Sede, Zona and Escenario by hand;
 * "tipo" = "Lectura" (from a QR or NFC read) takes them from the point whose nfc equals "tagNfc".
 * Then the user picks the risk and its tipificación, writes the observations and may add photos.
 * The record goes through RondasPresenter; the photos follow through ServiceUploadFoto.
 */
public class ActivityRondas extends AppCompatActivity implements Rondas.View, RemoveClickListenerItem.RemoveClickItem {

    /**
     * Kept as a field so that the anonymous listeners and dialogs can use the activity as a
     * Context.
     */
    private Context context = this;
    private Utilidades util = new Utilidades(this, this);
    /**
     * Static, so it is shared by every instance of this activity; onCreate overwrites it each
     * time.
     */
    private static String imei;
    /**
     * tipoGestion is also sent as the gestion argument of the record. tagNfc is used only in
     * Lectura mode.
     */
    private String tipoGestion, tagNfc;

    private Rondas.Presenter rondasPresenter;
    private PuntosViewModel puntosViewModel;
    private SedeViewModel sedeViewModel;
    private AlertDialogPreLoad alertDialogPreLoad;
    private GetFecha getFecha = new GetFecha(this);
    private GPSTracker gpsTracker;

    //UI
    private CustomSearchableSpinner spSede, spZona, spEscenario, spRiesgo, spTipificacionGeneral, spTipificacionEspecifica;
    private TextInputLayout textInputLayoutObservaciones;
    private RecyclerView recyclerViewFotos;

    private List<String> listSedes = new ArrayList<>();
    private List<String> listZonas = new ArrayList<>();
    private List<String> listEscenarios = new ArrayList<>();
    private List<String> listRiesgos = new ArrayList<>();
    private List<String> listTipificacionGeneral = new ArrayList<>();
    private List<String> listTipificacionEspecifica = new ArrayList<>();
    private ArrayAdapter<String> adapterSedes, adapterZonas, adapterEscenarios, adapterRiesgos, adapterTipificacionGeneral, adapterTipificacionEspecifica;

    /**
     * The LiveData now observed at each cascade level. Keeping it lets the next query remove its
     * observer first, so an older query cannot refill a spinner.
     */
    private LiveData<String> liveIdSede;
    private LiveData<List<String>> liveZonas, liveEscenarios, liveRiesgos;

    private List<TipificacionGeneralModel> tipificacionesGenerales = new ArrayList<>();
    private List<TipificacionEspecificaModel> tipificacionesEspecificas = new ArrayList<>();
    /**
     * The filtered subset shown in spTipificacionEspecifica; element i sits at spinner position i
     * + 1 because of the hint.
     */
    private List<TipificacionEspecificaModel> tipificacionesEspecificasGrupo = new ArrayList<>();

    //VALORES SELECCIONADOS
    private int idSede = 0;
    /**
     * An empty string means "not chosen" (idSede uses 0 for this), and validarCampos reports each
     * such field as missing.
     */
    private String textSede = "", textZona = "", textEscenario = "", textRiesgo = "", idTipificacionEspecifica = "";

    //FOTOS
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";
    /**
     * Same order as fileUri. The gallery adapter shows this list, and its names are sent in
     * galeria.
     */
    private ArrayList<PojoGalery> listFotos = new ArrayList<>();
    /**
     * file:// Uris of the photos, in the same order as listFotos; ServiceUploadFoto reads them as
     * files.
     */
    private List<Uri> fileUri = new ArrayList<>();
    private AdapterGalery adapterGalery;
    /**
     * Set just before the camera is launched, so onActivityResult only counts a result that
     * follows addFotoRiesgo.
     */
    private boolean TomaFotografia = false;
    private String NombreFoto = "sinfoto.jpg";
    private File fotoFile;
    private Uri contentUri;
    /**
     * Filled in by VerRespuesta with the id that the photos are uploaded under; it is "0" until a
     * reply arrives.
     */
    private String idRegistro = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rondas);

        // Any value other than "Lectura", null included, runs the manual flow.
        tipoGestion = getIntent().getStringExtra("tipo");
        tagNfc = getIntent().getStringExtra("tagNfc");
        // The secure ANDROID_ID setting is what goes to the server in the imei argument.
        imei = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        configToolbar();

        rondasPresenter = new RondasPresenter(this, this.getApplicationContext());
        puntosViewModel = new ViewModelProvider(this).get(PuntosViewModel.class);
        sedeViewModel = new ViewModelProvider(this).get(SedeViewModel.class);
        alertDialogPreLoad = new AlertDialogPreLoad(context);
        // Built once here; later code only shows and dismisses it.
        alertDialogPreLoad.createAlertDialogPreLoad();

        // The gallery folder must exist before addFotoRiesgo creates a File in it. mkdirs also
        // creates any missing parent folders.
        File file = new File(Directorio_Galeria);
        if (!file.exists()) {
            file.mkdirs();
        }

        spSede = findViewById(R.id.idSpinnerSede);
        spZona = findViewById(R.id.idSpinnerZona);
        spEscenario = findViewById(R.id.idSpinnerEscenario);
        spRiesgo = findViewById(R.id.idSpinnerRiesgo);
        spTipificacionGeneral = findViewById(R.id.idSpinnerTipificacionGeneral);
        spTipificacionEspecifica = findViewById(R.id.idSpinnerTipificacionEspecifica);
        textInputLayoutObservaciones = findViewById(R.id.idEditTextObservaciones);
        recyclerViewFotos = findViewById(R.id.idRecyclerViewFotos);

        // Each configSpinner call must come before any llenarSpinner on the same list, because
        // llenarSpinner reads the hint from index 0.
        adapterSedes = configSpinner(spSede, "Sede", listSedes);
        adapterZonas = configSpinner(spZona, "Zona", listZonas);
        adapterEscenarios = configSpinner(spEscenario, "Escenario", listEscenarios);
        adapterRiesgos = configSpinner(spRiesgo, "Riesgo", listRiesgos);
        adapterTipificacionGeneral = configSpinner(spTipificacionGeneral, "Tipificación General", listTipificacionGeneral);
        adapterTipificacionEspecifica = configSpinner(spTipificacionEspecifica, "Tipificación Específica", listTipificacionEspecifica);

        recyclerViewFotos.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerViewFotos.setLayoutManager(linearLayoutManager);
        adapterGalery = new AdapterGalery(listFotos, this);
        recyclerViewFotos.setAdapter(adapterGalery);

        // Tipificaciones are read from local files for both modes.
        cargarTipificaciones();
        eventosView();

        // In Lectura mode eventosView attaches no listeners to the Sede, Zona and Escenario
        // spinners, so filling them does not start the manual cascade.
        if ("Lectura".equals(tipoGestion)) {
            cargarDatosLectura();
        } else {
            cargarSedes();
        }
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarRondas);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    /**
     * Position 0 of every spinner holds the hint "Seleccione ..." and means nothing is chosen.
     */
    private ArrayAdapter<String> configSpinner(CustomSearchableSpinner spinner, String titulo, List<String> lista) {
        spinner.setTitle(titulo);
        spinner.setPositiveButton("Cerrar");
        // Example: titulo "Zona" puts "Seleccione Zona" at index 0, so real items start at
        // position 1.
        lista.add("Seleccione " + titulo);
        // The adapter wraps the given list itself, so changes made to lista appear after
        // notifyDataSetChanged.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, lista);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return adapter;
    }

    /**
     * Replaces the items after the hint and goes back to the hint.
     */
    private void llenarSpinner(CustomSearchableSpinner spinner, ArrayAdapter<String> adapter, List<String> lista, List<String> datos) {
        // Index 0 is kept on every refill. A null datos leaves only the hint, and the cascade uses
        // this to empty a level.
        String hint = lista.get(0);
        lista.clear();
        lista.add(hint);
        if (datos != null) {
            lista.addAll(datos);
        }
        adapter.notifyDataSetChanged();
        spinner.setSelection(0);
    }

    //MANUAL: SEDE -> ZONA -> ESCENARIO -> RIESGO
    private void cargarSedes() {
        // Observed for the life of the activity; each change in the stored Sedes refills the list.
        sedeViewModel.AllObtenerSedes().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> sedes) {
                llenarSpinner(spSede, adapterSedes, listSedes, sedes);
            }
        });
    }

    private void cargarZonas(String idSede) {
        // Without this, a late result for an earlier Sede could still refill spZona.
        if (liveZonas != null) {
            liveZonas.removeObservers(this);
        }
        // Queried with the Sede id as text, the same string that ObtenerID returned.
        liveZonas = puntosViewModel.ObtenerZonas(idSede);
        liveZonas.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> zonas) {
                llenarSpinner(spZona, adapterZonas, listZonas, zonas);
            }
        });
    }

    private void cargarEscenarios(String zona, String idSede) {
        if (liveEscenarios != null) {
            liveEscenarios.removeObservers(this);
        }
        // Filtered by both the zone name and the Sede id.
        liveEscenarios = puntosViewModel.ObstenerEscenarios(zona, idSede);
        liveEscenarios.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> escenarios) {
                llenarSpinner(spEscenario, adapterEscenarios, listEscenarios, escenarios);
            }
        });
    }

    private void cargarRiesgos(String escenario) {
        if (liveRiesgos != null) {
            liveRiesgos.removeObservers(this);
        }
        // Looked up by escenario name alone. Lectura mode also reaches this, with the name of the
        // point that was read.
        liveRiesgos = puntosViewModel.ObtenerRiesgos(escenario);
        liveRiesgos.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> riesgos) {
                llenarSpinner(spRiesgo, adapterRiesgos, listRiesgos, riesgos);
            }
        });
    }

    //LECTURA: LA SEDE, LA ZONA Y EL ESCENARIO SON LOS DEL PUNTO LEÍDO
    private void cargarDatosLectura() {
        spSede.setEnabled(false);
        spZona.setEnabled(false);
        spEscenario.setEnabled(false);
        puntosViewModel.Validarfc(tagNfc).observe(this, new Observer<List<PuntosRonda2>>() {
            @Override
            public void onChanged(List<PuntosRonda2> puntosRonda2s) {
                // An empty result means no point has this tag. When several points match, only the
                // first one is used.
                if (puntosRonda2s.size() > 0) {
                    PuntosRonda2 punto = puntosRonda2s.get(0);
                    // Integer.parseInt throws NumberFormatException if the stored id is not a
                    // whole number.
                    idSede = Integer.parseInt(punto.getIdSede());
                    textZona = punto.getZonas();
                    // The point's name serves as the Escenario, both for the title and for the
                    // Riesgo query.
                    textEscenario = punto.getNombre_punto();
                    getSupportActionBar().setTitle(textEscenario);

                    List<String> zona = new ArrayList<>();
                    zona.add(textZona);
                    llenarSpinner(spZona, adapterZonas, listZonas, zona);
                    // Position 1 is the single real item, right after the hint.
                    spZona.setSelection(1);
                    List<String> escenario = new ArrayList<>();
                    escenario.add(textEscenario);
                    llenarSpinner(spEscenario, adapterEscenarios, listEscenarios, escenario);
                    spEscenario.setSelection(1);

                    // The name arrives asynchronously. textSede is only for display; validarCampos
                    // and the record use idSede.
                    sedeViewModel.ObtenerNombreSede(idSede).observe(ActivityRondas.this, new Observer<String>() {
                        @Override
                        public void onChanged(String nombreSede) {
                            textSede = nombreSede != null ? nombreSede : "";
                            List<String> sede = new ArrayList<>();
                            sede.add(textSede);
                            llenarSpinner(spSede, adapterSedes, listSedes, sede);
                            spSede.setSelection(1);
                        }
                    });
                    // Riesgos load without waiting for the Sede name.
                    cargarRiesgos(textEscenario);
                } else {
                    // The selection fields stay empty here, so a later send is stopped by
                    // validarCampos.
                    new AlertDialog.Builder(context)
                            .setTitle("Punto No Encontrado")
                            .setMessage("El punto no existe o no ha sido relacionado")
                            .setPositiveButton(android.R.string.yes, null).show();
                }
            }
        });
    }

    //TIPIFICACIÓN GENERAL -> ESPECÍFICA, LEÍDAS DE LOS ARCHIVOS DESCARGADOS
    private void cargarTipificaciones() {
        Gson gson = new Gson();
        JsonLecture jsonLecture = new JsonLecture(context);
        // If decoding fails, the list keeps its empty initial value, and the general spinner shows
        // only its hint.
        if (jsonLecture.decodificarJsonFile(StringConfig.dataTipificacionGeneral)) {
            tipificacionesGenerales = gson.fromJson(jsonLecture.getJsonArray(), new TypeToken<List<TipificacionGeneralModel>>() {
            }.getType());
        }
        jsonLecture = new JsonLecture(context);
        if (jsonLecture.decodificarJsonFile(StringConfig.dataTipificacionEspecifica)) {
            tipificacionesEspecificas = gson.fromJson(jsonLecture.getJsonArray(), new TypeToken<List<TipificacionEspecificaModel>>() {
            }.getType());
        }
        List<String> nombres = new ArrayList<>();
        // Names keep the order of tipificacionesGenerales, so spinner position p maps to element p
        // - 1.
        for (int i = 0; i < tipificacionesGenerales.size(); i++) {
            nombres.add(tipificacionesGenerales.get(i).getNombre_RiesgoGrupos());
        }
        llenarSpinner(spTipificacionGeneral, adapterTipificacionGeneral, listTipificacionGeneral, nombres);
    }

    /**
     * Shows the specific tipificaciones whose GrupoTipificacion is the chosen general group.
     */
    private void cargarTipificacionEspecifica(String idRiesgoGrupos) {
        tipificacionesEspecificasGrupo.clear();
        List<String> nombres = new ArrayList<>();
        for (int i = 0; i < tipificacionesEspecificas.size(); i++) {
            // The general group id is compared with getNombre_GrupoTipificacion of each specific
            // item. Matches keep their file order in both tipificacionesEspecificasGrupo and
            // nombres, which keeps the position mapping valid.
            if (idRiesgoGrupos.equals(tipificacionesEspecificas.get(i).getNombre_GrupoTipificacion())) {
                tipificacionesEspecificasGrupo.add(tipificacionesEspecificas.get(i));
                nombres.add(tipificacionesEspecificas.get(i).getnombreTipificacioncol());
            }
        }
        // Cleared because the old id may belong to another group, so the user must choose again.
        idTipificacionEspecifica = "";
        llenarSpinner(spTipificacionEspecifica, adapterTipificacionEspecifica, listTipificacionEspecifica, nombres);
    }

    private void eventosView() {
        if (!"Lectura".equals(tipoGestion)) {
            spSede.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The static flag on CustomSearchableSpinner is reset in every listener of
                    // this screen, for both selection and no selection.
                    CustomSearchableSpinner.isSpinnerDialogOpen = false;
                    // A new Sede empties the Zona, Escenario and Riesgo chosen before.
                    idSede = 0;
                    textSede = "";
                    textZona = "";
                    textEscenario = "";
                    textRiesgo = "";
                    llenarSpinner(spZona, adapterZonas, listZonas, null);
                    llenarSpinner(spEscenario, adapterEscenarios, listEscenarios, null);
                    llenarSpinner(spRiesgo, adapterRiesgos, listRiesgos, null);
                    // Position 0 is the hint, so the fields stay cleared.
                    if (position != 0) {
                        textSede = listSedes.get(position);
                        if (liveIdSede != null) {
                            liveIdSede.removeObservers(ActivityRondas.this);
                        }
                        // The id is looked up by Sede name. The previous lookup's observer is
                        // removed, so a late answer for an earlier Sede cannot overwrite idSede.
                        liveIdSede = sedeViewModel.ObtenerID(textSede);
                        liveIdSede.observe(ActivityRondas.this, new Observer<String>() {
                            @Override
                            public void onChanged(String id) {
                                // A null id leaves idSede at 0, and validarCampos then reports the
                                // Sede as missing.
                                if (id != null) {
                                    idSede = Integer.parseInt(id);
                                    cargarZonas(id);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    CustomSearchableSpinner.isSpinnerDialogOpen = false;
                }
            });

            spZona.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    CustomSearchableSpinner.isSpinnerDialogOpen = false;
                    textZona = "";
                    textEscenario = "";
                    textRiesgo = "";
                    llenarSpinner(spEscenario, adapterEscenarios, listEscenarios, null);
                    llenarSpinner(spRiesgo, adapterRiesgos, listRiesgos, null);
                    if (position != 0) {
                        textZona = listZonas.get(position);
                        // idSede is passed as text. It is still 0 if the id lookup for the chosen
                        // Sede has not answered yet.
                        cargarEscenarios(textZona, String.valueOf(idSede));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    CustomSearchableSpinner.isSpinnerDialogOpen = false;
                }
            });

            spEscenario.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    CustomSearchableSpinner.isSpinnerDialogOpen = false;
                    textEscenario = "";
                    textRiesgo = "";
                    // A new Escenario invalidates the chosen Riesgo, so that level is emptied
                    // first.
                    llenarSpinner(spRiesgo, adapterRiesgos, listRiesgos, null);
                    if (position != 0) {
                        textEscenario = listEscenarios.get(position);
                        cargarRiesgos(textEscenario);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    CustomSearchableSpinner.isSpinnerDialogOpen = false;
                }
            });
        }

        spRiesgo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                // Position 0 is the hint, which maps to "" and so counts as not chosen.
                textRiesgo = position != 0 ? listRiesgos.get(position) : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
            }
        });

        spTipificacionGeneral.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                if (position != 0) {
                    // position - 1 skips the hint: position 1 is element 0 of
                    // tipificacionesGenerales.
                    cargarTipificacionEspecifica(tipificacionesGenerales.get(position - 1).getIdRiesgoGrupos());
                } else {
                    idTipificacionEspecifica = "";
                    tipificacionesEspecificasGrupo.clear();
                    llenarSpinner(spTipificacionEspecifica, adapterTipificacionEspecifica, listTipificacionEspecifica, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
            }
        });

        spTipificacionEspecifica.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                // As with the general spinner, position - 1 indexes the filtered group, not the
                // full list.
                idTipificacionEspecifica = position != 0 ? tipificacionesEspecificasGrupo.get(position - 1).getIdTipificacionEspecifica() : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
            }
        });
    }

    //FOTOS DE LA GESTIÓN
    public void addFotoRiesgo(View view) {
        TomaFotografia = true;
        // The same name is later sent in galeria, and the file is listed for upload.
        NombreFoto = getFecha.getCodeFoto() + ".jpg";
        fotoFile = new File(Directorio_Galeria + NombreFoto);

        Intent takePictureInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFile);
        takePictureInt.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        // Request code 1; onActivityResult checks neither the request code nor the result code.
        startActivityForResult(takePictureInt, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves no file, so nothing is added.
        if (TomaFotografia) {
            // Whether the photo counts depends on the file's existence, not on resultCode.
            if (fotoFile.exists()) {
                listFotos.add(new PojoGalery(Directorio_Galeria + NombreFoto, fotoFile, Uri.fromFile(fotoFile), 0, NombreFoto));
                fileUri.add(Uri.fromFile(fotoFile));
                adapterGalery.notifyDataSetChanged();
            }
            // Reset so that a later result not started by addFotoRiesgo adds nothing.
            TomaFotografia = false;
        }
    }

    @Override
    public void onRemoveClickFotos(int posicion) {
        // The adapter supplies the position, and both lists are removed at that same index so they
        // stay aligned.
        listFotos.remove(posicion);
        fileUri.remove(posicion);
        adapterGalery.notifyDataSetChanged();
    }

    //ENVÍO DEL REGISTRO
    public void enviarRiesgoActivity(View view) {
        // Disabled against double taps; only a failed validation enables it again, since every
        // answer ends by leaving the screen.
        view.setEnabled(false);
        // The record is sent only when validarCampos returns false.
        if (!validarCampos(view)) {
            // Created at send time, so the position sent is the one read now.
            gpsTracker = new GPSTracker(context);
            JSONArray galeria = new JSONArray();
            // Only file names go in the record, in listFotos order; the files themselves go in the
            // later upload.
            for (int i = 0; i < listFotos.size(); i++) {
                galeria.put(listFotos.get(i).getNombreFoto());
            }
            String observaciones = textInputLayoutObservaciones.getEditText().getText().toString();

            // Stays open until VerRespuesta dismisses it.
            alertDialogPreLoad.showDialog();
            // textZona fills the escenario parameter and textEscenario fills the punto parameter
            // of registrarRiesgo.
            rondasPresenter.registrarRiesgo(tipoGestion, idSede, textZona, textEscenario, textRiesgo, observaciones, galeria,
                    String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()), imei,
                    "ActivityRondas", getFecha.getFechaActual(), idTipificacionEspecifica);
        }
    }

    /**
     * Returns true when something is missing, after listing every missing field in one alert.
     */
    private boolean validarCampos(final View view) {
        // Every check runs, even after one fails, so the message lists all the gaps at once.
        boolean band = false;
        String mensaje = "";

        if (idSede == 0) {
            mensaje += "* Seleccione una Sede. \n";
            band = true;
        }
        if (textZona.equals("")) {
            mensaje += "* Seleccione una Zona. \n";
            band = true;
        }
        if (textEscenario.equals("")) {
            mensaje += "* Seleccione un Escenario. \n";
            band = true;
        }
        if (textRiesgo.equals("")) {
            mensaje += "* Seleccione un Riesgo. \n";
            band = true;
        }
        if (idTipificacionEspecifica.equals("")) {
            mensaje += "* Seleccione una Tipificación. \n";
            band = true;
        }
        // trim makes whitespace-only text count as empty; the text sent is the untrimmed value.
        if (textInputLayoutObservaciones.getEditText().getText().toString().trim().equals("")) {
            mensaje += "* Campo Observaciones vacio. \n";
            band = true;
        }

        if (band) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(mensaje);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-enabling the button here is what lets the user correct the form and send
                    // again.
                    view.setEnabled(true);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return band;
    }

    /**
     * isError is false for a server "OK". It is true for "BAD" and for a record stored offline, in
     * which case idSave is the offline row id that the photos are filed under.
     */
    @Override
    public void VerRespuesta(final boolean isError, final String mensaje, final String idSave) {
        // Stored before posting to the UI thread, so the dialog's button uploads under this id.
        this.idRegistro = idSave;
        // runOnUiThread lets the dialogs show on whichever thread the model answers from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogPreLoad.dismissDialog();
                new AlertDialog.Builder(context)
                        .setTitle(getString(isError ? R.string.respuesta_peticion_errada : R.string.respuesta_peticion))
                        .setMessage(mensaje)
                        .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Photos are uploaded after both error and success replies, under
                                // whatever idRegistro came back.
                                if (fileUri.size() > 0) {
                                    alertDialogPreLoad.showDialog();
                                    // Uploaded with app "ActivityRondas" and form "Riesgos".
                                    rondasPresenter.postDataFotos(fileUri, "ActivityRondas", idRegistro, "Riesgos");
                                } else {
                                    irMenuPrincipal();
                                }
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
        });
    }

    @Override
    public void responsePostDataFoto(String response) {
        // Any response closes the wait dialog and leaves the screen, whatever it contains.
        alertDialogPreLoad.dismissDialog();
        irMenuPrincipal();
    }

    private void irMenuPrincipal() {
        Intent intent = new Intent(context, ActivityMainMenu.class);
        // The main menu receives "logout" as "false".
        intent.putExtra("logout", "false");
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The util method handles the toolbar item; other items go to the default handler.
        if (util.ItemOnbackPressed(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Going back needs confirmation because the chosen fields and photos are dropped when the
        // screen is left.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        irMenuPrincipal();
                    }
                }).show();
    }
}
