/*
 * Collects one visitor entry on a form: access point, cédula and name, an optional vehicle with
 * its photos, destination, authorizer, notes, and a list of carried items that each need their own
 * photo. Spinner and toggle listeners set flags such as isAcceso, isDestino and isTipoVehiculo,
 * and validarCampos reads them before onClickEnviar packs everything into JSON arrays for the
 * presenter. The presenter answers through responseGetDataValidarCedula and
 * responsePostDataRegistro. Accepting the success dialog uploads the collected photo URIs, and
 * responsePostDataFotos then starts TabViewActivityVisitantes and finishes the current activity.
 * The host must call setActivity before any snackbar is shown, and feeds photos and scanned IDs in
 * through onClickTomarFoto, addPhotoElemento and setCedula. pojoElementos and listFotoVehiculo
 * back their RecyclerView adapters, so each change to them is followed by notifyDataSetChanged.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.veltetra.riesgoscrm.App.Data.DataAccesos;
import com.veltetra.riesgoscrm.App.Data.DataDepartamentos;
import com.veltetra.riesgoscrm.App.Data.DataTipoElemento;
import com.veltetra.riesgoscrm.App.Data.DataTipoVehiculos;
import com.veltetra.riesgoscrm.App.UI.AlertDialogPreLoad;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.Foto.AdapterGalerySinInterface;
import com.veltetra.riesgoscrm.App.UI.Foto.PojoGalery;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter.AdapterElementos;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Interface.VisitantesInterfaces;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Pojo.PojoElementos;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Presenter.VisitantesPresenter;
import com.veltetra.riesgoscrm.Modulos.Visitantes.View.TabViewActivityVisitantes;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the registration view that VisitantesPresenter reports back to, and as the remove
 * listener that AdapterElementos calls with a row position.
 */
public class FragmentRegistro extends Fragment implements VisitantesInterfaces.InterfacesVisitantesViewRegistro,
        VisitantesInterfaces.RemoveClickListenerItem {
    private Activity activity;
    /**
     * Taken from addPhotoElemento's isPhotoToma and cleared after each accepted item;
     * validarCamposElementos refuses an item while it is false.
     */
    private boolean galeryPhotoToma;
    /**
     * Photo data for the item being added. addPhotoElemento overwrites these fields and the
     * Aceptar handler copies them into the new PojoElementos, so they keep the last photo received
     * until the next one arrives.
     */
    private File fotoFileElemento;
    private String pathFotoElemento;
    private String nombreFotoElemento;
    private int posFotoElemeneto;
    private Uri uriFotoElemento;
    private Context context;
    /**
     * The loader is created only when the cédula field loses focus with enough characters while
     * online; responseGetDataValidarCedula dismisses it when it exists.
     */
    AlertDialog dialog;
    BoxLoaderView mLoader;
    SnackBarCustomize snackBarCustomize;
    /**
     * Last value reported by the cédula check; validarCampos blocks submission when this is true
     * and isPersona is false.
     */
    private boolean isEntrada;
    /**
     * Static, so every instance shares it. onCreate fills it with Settings.Secure.ANDROID_ID, and
     * every presenter call passes it along.
     */
    private static String imei;
    AlertDialog.Builder alert;

    //====================================================================================================
    //Datos Ingreso Persona
    private TextInputLayout etCedula;
    private TextInputLayout etNombrePersona;
    //====================================================================================================

    //====================================================================================================
    //Datos Ingreso Vehiculo
    private MultiStateToggleButton mstbIngresaVehiculo;
    private CardView cvVehiculo;
    private AwesomeSpinner spTipoVehiculo;
    private EditText etMarca;
    private EditText etPlaca;
    //====================================================================================================
    private FloatingActionButton btnElementos;

    //====================================================================================================
    //Datos Ingreso autorizado por
    private CustomSearchableSpinner spDestino;
    private EditText etAutorizador;
    //====================================================================================================

    //====================================================================================================
    //Datos Ingreso elementos
    private RecyclerView recyclerViewElementos;
    private LinearLayoutManager linearLayoutManager;
    private AdapterElementos adapterElementos;
    private LinearLayout linearLayoutNoData;
    //====================================================================================================
    //Datos Ingreso observación
    private EditText etObservaciones;
    //====================================================================================================
    //Panel de Carga
    private CardView cvcarga;
    private BoxLoaderView barraprogreso;
    //====================================================================================================
    private String tipoElemento;
    //====================================================================================================
    private DataTipoElemento dataTipoElementos;
    private DataTipoVehiculos dataTipovehiculo;
    private DataAccesos dataAccesos;
    private DataDepartamentos dataDestino;
    //====================================================================================================
    private Button btnEnviar;
    private GetFecha fecha;
    private AlertDialogPreLoad alertDialogPreLoad;
    private AwesomeSpinner spinnerElementos;
    private TextInputLayout textInputLayoutSerial;
    private TextInputLayout textInputLayoutMarca;
    private TextInputLayout textInputLayoutObservaciones;
    private boolean isTipoElemento;
    private String idTipoElemento;
    private ConstraintLayout constraintLayout;
    private AdapterGalerySinInterface adapterFotoVehiculo;
    private List<PojoGalery> listFotoVehiculo;
    private ArrayAdapter<String> adapterTipoVehiculo;
    private ArrayAdapter<String> adapterAcceso;
    private ArrayAdapter<String> adapterDestino;
    private ArrayAdapter<String> adapterSpinnerElemento;
    private RecyclerView rvFotografias;
    private VisitantesInterfaces.InterfacesVisitantesPresenter interfacesVisitantesPresenter;
    /**
     * Starts at "0". cargarDatos replaces it with the stored preference, and the access spinner
     * listener replaces it with the id of the chosen name.
     */
    private String idAcceso = "0";
    /**
     * Sent as-is by onClickEnviar; nothing in this class changes it from "0".
     */
    private String idVehiculo = "0";
    private String idDestino = "";
    private String idPersona = "";
    /**
     * Sent as the literal text "null" unless setCedula receives a "P" reading, which sets it to
     * "1".
     */
    private String tipoPersonaSet = "null";
    private String nombrePersonaSet = "null";
    private String cedulaSet = "";
    /**
     * Reading type passed to setCedula. Focusing the cédula field resets it to empty, so the next
     * successful check re-enables the name field.
     */
    private String tipoLectura = "";
    /**
     * Each flag is set only when a listener sees a non-hint choice, and validarCampos reads them.
     * isTipoVehiculo also drops back to false when the vehicle toggle moves to 1.
     */
    private boolean isAcceso = false;
    private boolean isTipoVehiculo = false;
    private boolean isDestino = false;
    private boolean isCedula;
    private boolean isVehiculo = false;
    /**
     * Each list backs the adapter of its spinner. Index 0 of listAcceso and listDestino is the
     * hint text, which the listeners ignore.
     */
    private List<String> listAcceso = new ArrayList<String>();
    private List<String> listTipoVehiculo = new ArrayList<String>();
    private List<String> listDestino = new ArrayList<String>();
    private CustomSearchableSpinner spAcceso;
    private AppCompatTextView tvFecha;
    private AppCompatTextView tvHora;
    /**
     * Backing list of adapterElementos. The add-item dialog appends to it, each new cédula check
     * empties it, and removeClickItemElemento shrinks it.
     */
    private ArrayList<PojoElementos> pojoElementos;
    private boolean isPersona;
    private List<String> listTipoElemento;
    /**
     * Filled only when the success dialog is accepted, with vehicle photo URIs first and item
     * photo URIs after, then handed to postDataFotos.
     */
    private List<Uri> lUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        pojoElementos = new ArrayList<>();
        listTipoElemento = new ArrayList<>();
        listFotoVehiculo = new ArrayList<>();
        lUri = new ArrayList<>();
        context = getContext();
        fecha = new GetFecha(context);
        dataTipoElementos = new DataTipoElemento(context);
        alertDialogPreLoad = new AlertDialogPreLoad(context);
        dataDestino = new DataDepartamentos(context);
        dataAccesos = new DataAccesos(context);
        dataTipovehiculo = new DataTipoVehiculos(context);
        // The presenter receives this fragment as its registration view and null as its second
        // argument; its answers return through the response methods below.
        interfacesVisitantesPresenter = new VisitantesPresenter(this, null, context);
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visitantes_registro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvFecha = view.findViewById(R.id.idTxtViewFecha);
        tvHora = view.findViewById(R.id.idTxtViewHora);

        //Datos Acceso
        spAcceso = view.findViewById(R.id.idSpinnerAcceso);

        //Datos Ingreso Persona
        etCedula = view.findViewById(R.id.idEditTextCedula);
        etNombrePersona = view.findViewById(R.id.idEditTextNombrePersona);

        //Datos Ingreso Vehiculo
        mstbIngresaVehiculo = view.findViewById(R.id.idMultiToggleIngresaVehiculo);
        cvVehiculo = view.findViewById(R.id.idCardViewVehiculo);
        spTipoVehiculo = view.findViewById(R.id.idSpinerTipoVehiculo);
        etMarca = view.findViewById(R.id.idEditTextMarca);
        etPlaca = view.findViewById(R.id.idEditTextPlaca);

        //Datos Ingreso Elementos
        btnElementos = view.findViewById(R.id.idBtnAddElemento);
        constraintLayout = view.findViewById(R.id.idConstraintLayout);

        //Datos Ingreso Autorizador
        spDestino = view.findViewById(R.id.idSpinnerDestino);
        etAutorizador = view.findViewById(R.id.idEditTextAutorizador);

        //Datos Ingreso observación
        etObservaciones = view.findViewById(R.id.idEditTextObservaciones);

        //Fotografias
        rvFotografias = view.findViewById(R.id.rvFotografias);

        //Recyclerview Elementos
        recyclerViewElementos = view.findViewById(R.id.idRecyclerElementos);
        linearLayoutNoData = view.findViewById(R.id.idLinearLayoutNoData);

        //Btn Enviar
        btnEnviar = view.findViewById(R.id.idBtnEnviar);

        //Panel de Carga
        cvcarga = view.findViewById(R.id.cv_loading);
        barraprogreso = view.findViewById(R.id.blv);
        //====================================================================================================

        recyclerViewElementos.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewElementos.setLayoutManager(linearLayoutManager);

        // Passing this fragment as the remove listener means deleting a row calls
        // removeClickItemElemento.
        adapterElementos = new AdapterElementos(pojoElementos, this, StringConfig.tagTipoIngresoEntrada);
        recyclerViewElementos.setAdapter(adapterElementos);

        // Losing focus starts the server check of the cédula; gaining focus wipes the person
        // fields so a new visitor starts clean.
        etCedula.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    // Five characters is the minimum. For example, "1234" is cleared and a hint is
                    // shown, while "12345" goes on to the check. Leaving the field empty also
                    // takes the short branch and shows the hint.
                    if (etCedula.getEditText().length() >= 5) {
                        isCedula = true;
                        isPersona = false;
                        // Items already added carry the previous person's name, so they are
                        // discarded before a new cédula is checked.
                        pojoElementos.clear();
                        adapterElementos.notifyDataSetChanged();
                        // When online, it shows a non-cancelable loader and calls the presenter.
                        // When offline, it only warns and nothing is checked.
                        int statusCon = NetworkUtil.getConnectionStatus(context);
                        if (statusCon != NetworkUtil.TYPE_NOT_CONNECTED) {
                            LayoutInflater inflater = getLayoutInflater();
                            View alertLayout = inflater.inflate(R.layout.alertacarga, null);
                            mLoader = (BoxLoaderView) alertLayout.findViewById(R.id.blv);
                            mLoader.setSpeed(20);
                            alert = new AlertDialog.Builder(context);
                            alert.setView(alertLayout);
                            alert.setCancelable(false);
                            dialog = alert.create();
                            dialog.show();
                            String cedula = etCedula.getEditText().getText().toString().trim();
                            validarPersona(cedula, imei);
                        } else {
                            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                            builder.setTitle("Sin Conexión a Internet");
                            builder.setMessage("Este Modulo No funciona correctamente sin conexión a Internet");
                            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Accepting the offline warning leaves the cédula
                                            // unverified and the flags cleared.
                                            isCedula = false;
                                            isPersona = false;
                                            dialogInterface.dismiss();
                                        }
                                    });
                            builder.show();
                        }
                    } else {
                        etCedula.getEditText().setText("");
                        FragmentRegistro.this.snackBarCustomize.showInfoMessage("", "La Cédula debe tener 5 o más números");
                    }
                } else {
                    // Re-entering the field clears both person fields and the scanned reading
                    // type, and lets the name be typed by hand again.
                    etCedula.getEditText().setText("");
                    etNombrePersona.getEditText().setText("");
                    etNombrePersona.getEditText().setEnabled(true);
                    isCedula = false;
                    isPersona = false;
                    tipoLectura = "";
                }
            }
        });
        cargarDatos();
        eventosView();
        cargarListas();
    }

    /**
     * Installs the selection listeners that set the validation flags and ids. It also builds
     * adapterSpinnerElemento, which every add-item dialog attaches to its type spinner.
     */
    private void eventosView() {
        spAcceso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Resets the shared static flag on every selection, hint included.
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                // Position 0 is the hint entry and changes nothing.
                if (position != 0) {
                    isAcceso = true;
                    // Saving the id under key idAcceso in the ACCESO preferences makes cargarDatos
                    // lock the spinner to this access the next time the fragment is built.
                    guardarValor(context, "idAcceso", dataAccesos.getIdAcceso(spAcceso.getSelectedItem().toString()), "ACCESO");
                    idAcceso = dataAccesos.getIdAcceso(spAcceso.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Any click counts as a choice. The flag is reset only when the toggle hides the vehicle
        // card.
        spTipoVehiculo.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int position, String s) {
                isTipoVehiculo = true;
            }
        });

        spDestino.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                if (position != 0) {
                    isDestino = true;
                    // The id is looked up from the displayed name. onClickEnviar repeats that
                    // lookup from the spinner text instead of reading idDestino.
                    idDestino = dataDestino.ObtenerID(spDestino.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Value 0 shows the vehicle card and makes its fields mandatory in validarCampos and
        // onClickEnviar. Value 1 hides the card and discards what was typed there.
        mstbIngresaVehiculo.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                isVehiculo = true;
                if (value == 1) {
                    isTipoVehiculo = false;
                    cvVehiculo.setVisibility(View.GONE);
                    etMarca.setText("");
                    etPlaca.setText("");
                    // Rebuilding the list and adapter drops any chosen type, matching the reset of
                    // isTipoVehiculo above.
                    listTipoVehiculo.clear();
                    listTipoVehiculo.addAll(dataTipovehiculo.ObtenernombreTipoVehiculo());
                    adapterTipoVehiculo = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listTipoVehiculo);
                    adapterTipoVehiculo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spTipoVehiculo.setAdapter(adapterTipoVehiculo);
                } else if (value == 0) {
                    cvVehiculo.setVisibility(View.VISIBLE);
                }
            }
        });
        // Prepared once here and reused by every add-item dialog that addElementos opens.
        listTipoElemento = dataTipoElementos.obtenerTipoElementos();
        adapterSpinnerElemento = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listTipoElemento);
        adapterSpinnerElemento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Connects adapterFotoVehiculo to listFotoVehiculo; onClickTomarFoto appends to that list and
     * notifies this adapter.
     */
    private void cargarListas() {
        rvFotografias.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFotografias.setLayoutManager(layoutManager);
        adapterFotoVehiculo = new AdapterGalerySinInterface(listFotoVehiculo);
        rvFotografias.setAdapter(adapterFotoVehiculo);
    }

    /**
     * Fills the access, vehicle type and destination spinners from the local data helpers, then
     * starts the vehicle toggle at 1, where no vehicle fields are required.
     */
    private void cargarDatos() {
        idAcceso = obtenerValor(context, "idAcceso", "ACCESO");
        // A stored access other than "0" locks the spinner. The hint sits at index 0 and the
        // stored access at index 1, selection 1 is forced and the spinner is disabled. isAcceso
        // still becomes true only through the selection listener.
        if (!idAcceso.equals("0")) {
            spAcceso.setTitle(getResources().getString(R.string.hintacceso));
            spAcceso.setPositiveButton("Cerrar");
            listAcceso.add(getResources().getString(R.string.hintacceso));
            listAcceso.addAll(dataAccesos.obtenerAccesoSeleccionado(idAcceso));
            adapterAcceso = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listAcceso);
            adapterAcceso.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spAcceso.setAdapter(adapterAcceso);
            spAcceso.setSelection(1);
            spAcceso.setEnabled(false);
        } else {
            spAcceso.setTitle(getResources().getString(R.string.hintacceso));
            spAcceso.setPositiveButton("Cerrar");
            listAcceso.add(getResources().getString(R.string.hintacceso));
            // Otherwise every access is listed after the hint and the user must pick one.
            listAcceso.addAll(dataAccesos.obtenerAccesos());
            adapterAcceso = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listAcceso);
            adapterAcceso.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spAcceso.setAdapter(adapterAcceso);
        }

        listTipoVehiculo.addAll(dataTipovehiculo.ObtenernombreTipoVehiculo());
        adapterTipoVehiculo = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listTipoVehiculo);
        adapterTipoVehiculo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoVehiculo.setAdapter(adapterTipoVehiculo);

        spDestino.setTitle(getResources().getString(R.string.hintdestino));
        spDestino.setPositiveButton("Cerrar");
        listDestino.add(getResources().getString(R.string.hintdestino));
        listDestino.addAll(dataDestino.ObtenerNombreDepartamentoes());
        adapterDestino = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listDestino);
        adapterDestino.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spDestino.setAdapter(adapterDestino);
        mstbIngresaVehiculo.setValue(1);
    }

    /**
     * Asks the presenter to check the cédula with "A" as the second argument; the answer arrives
     * in responseGetDataValidarCedula.
     */
    private void validarPersona(String cedula, String imei) {
        interfacesVisitantesPresenter.getDataValidarCedula(imei, "A", "TabViewActivityVisitantes", cedula);
    }

    /**
     * Also called for the check that setCedula starts. That path never creates the loader dialog,
     * so the dialog is dismissed (on success or error) whenever one was created. A "P" reading
     * keeps the name field locked.
     */
    @Override
    public void responseGetDataValidarCedula(boolean error, String mensaje, boolean isPersona, boolean isEntrada) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (!error) {
            if (!tipoLectura.equals("P")) {
                etNombrePersona.setEnabled(true);
            } else {
                etNombrePersona.setEnabled(false);
            }
            // Kept for validarCampos, which reads both values again at submit time.
            this.isPersona = isPersona;
            this.isEntrada = isEntrada;
            // A visitor reported as both a person and already inside is rejected on the field
            // itself, and the cédula is cleared. Any other result is only reported in a snackbar.
            if (isPersona && isEntrada) {
                etCedula.getEditText().setText("");
                etCedula.setError("Visitante con entrada Registrada");
            } else {
                etCedula.setError(null);
                snackBarCustomize.showInfoMessage("", (mensaje));
            }
        } else
            snackBarCustomize.showErrorMessage("", (mensaje));
    }

    /**
     * view is the add button. It stays disabled while the dialog is open. Cancel, a successful
     * add and the missing-access warning re-enable it.
     */
    public void addElementos(View view) {
        view.setEnabled(false);
        if (isAcceso) {
            // Clearing focus makes a focused child, such as the cédula field, lose focus, which
            // runs its own check before the dialog opens.
            constraintLayout.clearFocus();
            // The lookups below read the static AlertDialogPreLoad.alertLayout, so they must come
            // after this call that creates the dialog.
            alertDialogPreLoad.createAlertDialogCustomized(R.layout.layout_item_add_elemento);
            spinnerElementos = AlertDialogPreLoad.alertLayout.findViewById(R.id.idSpinnerTipoElemento);
            textInputLayoutSerial = AlertDialogPreLoad.alertLayout.findViewById(R.id.idEditTextSerial);
            textInputLayoutMarca = AlertDialogPreLoad.alertLayout.findViewById(R.id.idEditTextMarca);
            textInputLayoutObservaciones = AlertDialogPreLoad.alertLayout.findViewById(R.id.idEditTextObservaciones);
            ImageButton btnCam = AlertDialogPreLoad.alertLayout.findViewById(R.id.idBtnCam);
            Button btnCancelar = AlertDialogPreLoad.alertLayout.findViewById(R.id.idBtnCancelar);
            Button btnAceptar = AlertDialogPreLoad.alertLayout.findViewById(R.id.idBtnAceptar);

            spinnerElementos.setAdapter(adapterSpinnerElemento);
            spinnerElementos.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
                @Override
                public void onItemSelected(int position, String item) {
                    // The chosen name is mapped to its id through dataTipoElementos, and the name,
                    // id and flag wait for the next accepted item.
                    isTipoElemento = true;
                    idTipoElemento = dataTipoElementos.getIdTipoElemento(item);
                    tipoElemento=item;
                }
            });

            btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewCancelar) {
                    // Re-enables the button that opened the dialog
                    view.setEnabled(true);
                    alertDialogPreLoad.dismissDialog();
                }
            });

            btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here view is the Aceptar button, not the add button. validarCamposElementos
                    // receives it so its warning dialog can re-enable it.
                    view.setEnabled(false);
                    if (!validarCamposElementos(view)) {
                        // The item takes the name shown in the field at this moment and the photo
                        // from the most recent addPhotoElemento call.
                        nombrePersonaSet = etNombrePersona.getEditText().getText().toString();
                        String serial = textInputLayoutSerial.getEditText().getText().toString();
                        String marca = textInputLayoutMarca.getEditText().getText().toString();
                        String observacion = textInputLayoutObservaciones.getEditText().getText().toString();
                        PojoElementos elementos = new PojoElementos();
                        elementos.setNombrePersona(nombrePersonaSet);
                        elementos.setPath(pathFotoElemento);
                        elementos.setFile(fotoFileElemento);
                        elementos.setUrl(uriFotoElemento);
                        elementos.setImagen(posFotoElemeneto);
                        elementos.setNombreFoto(nombreFotoElemento);
                        elementos.setSerial(serial);
                        elementos.setMarca(marca);
                        elementos.setTipoElemento(tipoElemento);
                        elementos.setObservacion(observacion);
                        // The access is stored both as the displayed text and as idAcceso, so it
                        // reflects the selection at the time the item is added.
                        elementos.setZonaIngreso(spAcceso.getSelectedItem().toString());
                        // The owner id is fixed to "1" for every item added here.
                        elementos.setIdPropietario("1");
                        elementos.setIdTipoElemento(idTipoElemento);
                        elementos.setIdZonaIngreso(idAcceso);
                        pojoElementos.add(elementos);
                        galeryPhotoToma = false;
                        isTipoElemento = false;
                        adapterElementos.notifyDataSetChanged();
                        // The empty-state layout is shown only when the adapter has no rows.
                        if (adapterElementos.getItemCount() > 0) {
                            linearLayoutNoData.setVisibility(View.GONE);
                        } else {
                            linearLayoutNoData.setVisibility(View.VISIBLE);
                        }
                        snackBarCustomize.showInfoSuccess("", "Se ha ingresado un nuevo elemento");
                        // btnElementos is re-enabled by field because the inner view parameter
                        // hides the add button inside this handler.
                        btnElementos.setEnabled(true);
                        alertDialogPreLoad.dismissDialog();
                    } else {
                        view.setEnabled(true);
                    }
                }
            });
        } else {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage("Antes de Ingresar un Elemento Seleccione el Acceso");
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
    }

    /**
     * Returns true when at least one field fails, and shows every failure in one dialog.
     * isTipoElemento and galeryPhotoToma are cleared once an item is added, so each item needs its
     * own type and photo.
     */
    public boolean validarCamposElementos(View view) {
        String mensaje = "";
        boolean validar1 = false;
        if (isTipoElemento == false) {
            mensaje += "" + "* Seleccione un Tipo Elemento \n";
            validar1 = true;
        }
        // matches("") is true only for an empty string, so a field holding just a space passes
        // this check.
        if (textInputLayoutSerial.getEditText().getText().toString().matches("")) {
            mensaje += "* Campo Serial Vacio.  \n";
            validar1 = true;
        }

        if (textInputLayoutMarca.getEditText().getText().toString().matches("")) {
            mensaje += "* Campo Marca Vacio. \n";
            validar1 = true;
        }

        if (textInputLayoutObservaciones.getEditText().getText().toString().matches("")) {
            mensaje += "* Campo Observaciones Vacio. \n";
            validar1 = true;
        }
        if (!galeryPhotoToma) {
            mensaje += "* Foto Elemento Vacio \n";
            validar1 = true;
        }

        if (validar1 == true) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(mensaje);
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
        return validar1;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Must be called before any snackbar is shown: snackBarCustomize stays null until then, and
     * the focus listener, the add dialog and the presenter responses use it. The snackbar is
     * anchored to the activity's content view.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        snackBarCustomize = new SnackBarCustomize(activity, activity, activity.getWindow().getDecorView().findViewById(android.R.id.content));
    }

    public void onClickEnviar(View view) {
        // Blocks touches on the whole window while validating and sending. On a failed validation,
        // the else branch below and validarCampos's dialog lift the block. After sending, only
        // responsePostDataRegistro's error path lifts it.
        view.setEnabled(false);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        boolean validarCampos = validarCampos(view);
        if (!validarCampos) {
            JSONArray jsonArray = new JSONArray();
            // Vehicle photos are sent by name only; their files go later through postDataFotos.
            for (int i = 0; i < listFotoVehiculo.size(); i++) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("fotoNombre", listFotoVehiculo.get(i).getNombreFoto());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }
            JSONArray jsonArrayElementos = new JSONArray();
            // One JSON object per item, carrying the type id rather than the type name.
            for (int i = 0; i < pojoElementos.size(); i++) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("marca", pojoElementos.get(i).getMarca());
                    obj.put("serial", pojoElementos.get(i).getSerial());
                    obj.put("observacion", pojoElementos.get(i).getObservacion());
                    // The photo name already ends in ".jpg" (see
                    // TabViewActivityVisitantes.addPhotoElemento).
                    obj.put("nombreFoto", pojoElementos.get(i).getNombreFoto());
                    obj.put("tipoElemento", pojoElementos.get(i).getIdTipoElemento());
                    obj.put("idPropietario", pojoElementos.get(i).getIdPropietario());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonArrayElementos.put(obj);
            }
            cvcarga.setVisibility(View.VISIBLE);
            btnEnviar.setEnabled(false);
            btnEnviar.setVisibility(View.GONE);
            barraprogreso.setSpeed(20);
            String idTipoVehiculo = "0";
            String ingreso = "0";
            // Toggle value 0 means a vehicle is entering, so its type id is looked up from the
            // spinner text and ingreso becomes "1"; otherwise both stay "0".
            if (mstbIngresaVehiculo.getValue() == 0) {
                idTipoVehiculo = dataTipovehiculo.ObtenerID(spTipoVehiculo.getSelectedItem().toString());
                ingreso = "1";
            }
            // Both values are read again from the fields, so edits made after a scan are what gets
            // sent.
            cedulaSet = etCedula.getEditText().getText().toString();
            nombrePersonaSet = etNombrePersona.getEditText().getText().toString();
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The destination id is resolved from the spinner text at send time, and the timestamp
            // comes from GetFecha.
            interfacesVisitantesPresenter.postDataRegistro(idAcceso, cedulaSet, nombrePersonaSet, tipoPersonaSet, ingreso, idVehiculo,
                    idTipoVehiculo, etPlaca.getText().toString(), etMarca.getText().toString(), etObservaciones.getText().toString(), jsonArray,
                    etAutorizador.getText().toString(), dataDestino.ObtenerID(spDestino.getSelectedItem().toString()), jsonArrayElementos,
                    imei, "RegistroVisitante", "TabViewActivityVisitantes", fecha.getFechaActual());
        } else {
            view.setEnabled(true);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Follows the same pattern as validarCamposElementos: each failing rule adds a line to one
     * message, and the result is true when any rule failed. Vehicle fields are checked only while
     * the toggle is at 0.
     */
    private boolean validarCampos(View view) {
        String mensaje = "";
        boolean validar1 = false;
        if (isAcceso == false) {
            mensaje += "" + "- Campo Acceso no Seleccionado. \n";
            validar1 = true;
        }

        if (etCedula.getEditText().getText().length() <= 0) {
            mensaje += "- Campo Cédula Vacia. \n";
            validar1 = true;
        }
        // Reads isEntrada and isPersona as left by the last cédula check.
        if (etCedula.getEditText().getText().length() > 0 && isEntrada && !isPersona) {
            mensaje += "- Este Visitante ya tiene una Entrada Registrada. \n";
            validar1 = true;
        }

        if (etNombrePersona.getEditText().getText().length() <= 0) {
            mensaje += "- Campo Nombre Persona Vacio. \n";
            validar1 = true;
        }

        if (isDestino == false) {
            mensaje += "- Campo Destino no Seleccionado. \n";
            validar1 = true;
        }
        if (mstbIngresaVehiculo.getValue() == 0) {

            if (isTipoVehiculo == false) {
                mensaje += "- Campo Tipo Vehiculo no Seleccionado. \n";
                validar1 = true;
            }
            if (etMarca.getText().length() <= 0) {
                mensaje += "- Campo Marca Vacio. \n";
                validar1 = true;
            }
            if (etPlaca.getText().length() <= 0) {
                mensaje += "- Campo Placa Vacio. \n";
                validar1 = true;
            }
        }

        if (validar1 == true) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(mensaje);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            view.setEnabled(true);
                            // The dialog button lifts the touch block that onClickEnviar set, in
                            // addition to re-enabling the send view.
                            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            dialogInterface.dismiss();
                        }
                    });
            builder.show();
        }
        return validar1;
    }

    /**
     * The host calls this with the item photo. The values wait in fields until Aceptar copies them
     * into a new item, and isPhotoToma decides whether validarCamposElementos accepts the photo.
     */
    public void addPhotoElemento(String pathFotoElemento, File fotoFileElemento, Uri uri, int imagen, String nombreFoto, boolean isPhotoToma) {
        this.pathFotoElemento = pathFotoElemento;
        this.fotoFileElemento = fotoFileElemento;
        uriFotoElemento = uri;
        posFotoElemeneto = imagen;
        nombreFotoElemento = nombreFoto;
        galeryPhotoToma = isPhotoToma;
    }

    /**
     * Only informs the user; it changes no state of the pending item.
     */
    public void showMessageErrorFotoElemento() {
        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
        builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
        builder.setTitle("Error Foto Elemento");
        builder.setMessage("No se pudo tomar la foto del Elemento.\n Recuerde que es Obligatoria");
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

    @Override
    public void responsePostDataRegistro(boolean error, String mensaje) {
        if (!error) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The success dialog cannot be cancelled, and its button starts the photo
                    // upload. The window stays blocked until responsePostDataFotos finishes the
                    // activity.
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(mensaje)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    for (int i = 0; i < listFotoVehiculo.size(); i++) {
                                        lUri.add(listFotoVehiculo.get(i).getUrl());
                                    }
                                    for (int i = 0; i < pojoElementos.size(); i++) {
                                        lUri.add(pojoElementos.get(i).getUrl());
                                    }
                                    interfacesVisitantesPresenter.postDataFotos(lUri, "", "", "");
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });
        } else {
            // A failed send restores the form and keeps the entered data, so the user can correct
            // it and press send again.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    cvcarga.setVisibility(View.GONE);
                    btnEnviar.setEnabled(true);
                    btnEnviar.setVisibility(View.VISIBLE);
                    snackBarCustomize.showErrorMessage("", mensaje);
                }
            });
        }
    }

    @Override
    public void responsePostDataFotos(String respuesta) {
        if (respuesta.equals("error")) {
            for (int i = 0; i < listFotoVehiculo.size(); i++) {
            }
            snackBarCustomize.showInfoMessage("", respuesta);
            startActivity(new Intent(context, TabViewActivityVisitantes.class));
            activity.finish();
        } else {
            startActivity(new Intent(context, TabViewActivityVisitantes.class));
            activity.finish();
        }
    }

    /**
     * The host calls this for each vehicle photo; the list has no size limit and no duplicate
     * check.
     */
    public void onClickTomarFoto(String path, File pathGenerar, Uri url, int imagen, String nombre) {
        listFotoVehiculo.add(new PojoGalery(path, pathGenerar, url, imagen, nombre));
        adapterFotoVehiculo.notifyDataSetChanged();
    }

    /**
     * A "P" reading fills and locks the person fields and checks the cédula directly, because
     * setting text from code does not pass through the focus listener. Any other reading type only
     * warns when the same cédula is already in the field.
     */
    public void setCedula(String cedula, String nombre, String tipoLectura) {
        this.tipoLectura = tipoLectura;
        Log.v("onLeerOCR FR", cedula + nombre + tipoLectura);
        if (tipoLectura.equals("P")) {
            cedulaSet = cedula;
            nombrePersonaSet = nombre;
            tipoPersonaSet = "1";
            etCedula.getEditText().setText(cedula);
            etNombrePersona.getEditText().setText(nombre);
            etNombrePersona.getEditText().setEnabled(false);
            // Passes "ValidarEntradaCedulaVisitante" where validarPersona passes "A"; both answers
            // arrive in responseGetDataValidarCedula.
            interfacesVisitantesPresenter.getDataValidarCedula(imei, "ValidarEntradaCedulaVisitante", "TabViewActivityVisitantes", cedula);
        } else {
            if (etCedula.getEditText().getText().toString().equals(cedula)) {
                snackBarCustomize.showInfoMessage("", "Ya esta Registrado como Persona");
            }
        }
    }

    /**
     * Reads from the private preferences file named by nombreSharepref and returns an empty string
     * when the key is absent.
     */
    public String obtenerValor(Context context, String llave, String nombreSharepref) {
        SharedPreferences sharedPref = context.getSharedPreferences(nombreSharepref, Context.MODE_PRIVATE);
        return sharedPref.getString(llave, "");
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is ignored.
     */
    public void guardarValor(Context context, String llave, String dato, String nombreSharepref) {
        SharedPreferences sharedPref = context.getSharedPreferences(nombreSharepref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(llave, dato);
        editor.commit();
    }

    @Override
    public void removeClickItemElemento(int position){
        if(pojoElementos.size()>0) {
            pojoElementos.remove(position);
            adapterElementos.notifyDataSetChanged();
            if(adapterElementos.getItemCount()>0)
                linearLayoutNoData.setVisibility(View.GONE);
            else
                linearLayoutNoData.setVisibility(View.VISIBLE);
        }
    }
}
