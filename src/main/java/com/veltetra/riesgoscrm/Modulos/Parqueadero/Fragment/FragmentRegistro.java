/*
 * Runs a parking entry form. The guard types or scans a person's ID number (cédula), or types a
 * plate, and the presenter looks it up for the access point and site stored in shared preferences
 * under "PARQUEADERO". The lookup's answer fills in the person, their registered vehicles and the
 * parking spaces per vehicle type. Flags such as isLlenando, isTipoPersona, isTipoVehiculo and
 * cupohabilitado carry state between the spinner listeners, VerconsultaCedula and validarCampos.
 * onClickEnviar validates the form and sends the record with its vehicle photo names, and
 * VerRespuesta then uploads the collected photo URIs under the returned record id. setActivity
 * must be called first, because every callback posts its work to that activity's UI thread.
 */
package com.veltetra.riesgoscrm.Modulos.Parqueadero.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.riesgoscrm.App.Config.AppConfig;
import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.Data.DataTipoPersona;
import com.veltetra.riesgoscrm.App.Data.DataTipoVehiculosParqueadero;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.UI.AlertDialogPreLoad;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.Foto.AdapterGalerySinInterface;
import com.veltetra.riesgoscrm.App.UI.Foto.PojoGalery;
import com.veltetra.riesgoscrm.App.UI.Foto.RemoveClickListenerItem;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Interface.Parqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Model.CuposAccesoModel;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoEspacios;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoVehiculos;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.resConsultaPersona;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Presenter.ParqueaderoPresenter;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.View.TabViewActivityParqueadero;
import com.veltetra.riesgoscrm.Offline.Interface.OfflineInterfaceLocalData;
import com.veltetra.riesgoscrm.Offline.Presenter.OfflineLocalDataPresenter;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRegistro extends Fragment implements Parqueadero.ViewParqueadero, RemoveClickListenerItem.RemoveClickItem, OfflineInterfaceLocalData.OfflineView {

    /**
     * Declaracion Variables
     **/

    AppCompatTextView tvFecha, tvHora;
    /**
     * Input for the ID number; losing focus on it starts a lookup, and a successful lookup may
     * overwrite it with the number the server returns.
     */
    TextInputLayout etCedula;
    TextInputLayout tiPlaca;
    TextInputLayout etNombrePersona;
    /**
     * Sends lookups, records and photo uploads; its answers come back through the ViewParqueadero
     * methods this fragment overrides.
     */
    Parqueadero.PresenterParqueadero presenter;
    DataTipoPersona dataTipoPersona;
    DataTipoVehiculosParqueadero dataTipoVehiculo;
    EditText etMarca;
    CustomSearchableSpinner spTipoPersona;
    CustomSearchableSpinner spVehiculos;
    CustomSearchableSpinner spTipoVehiculo;
    SnackBarCustomize snackBarCustomize;
    EditText etPlaca;
    EditText etObservaciones;
    ImageView ivPersona;
    RecyclerView rvVehiculo;
    private OfflineInterfaceLocalData.OfflinePresenter offlinePresenter;
    /**
     * Index 0 is always the prompt text added in cargarDatos, so list positions above 0 are real
     * person types.
     */
    List<String> listTipoPersona = new ArrayList<>();
    ArrayAdapter<String> adapterTipoPersona;
    boolean isTipoPersona = false;
    /**
     * Stays "0" until a real person type is picked; it is sent as-is in onClickEnviar.
     */
    String idTipoPersona = "0";
    /**
     * Same layout as listTipoPersona: the prompt at index 0, then the vehicle type names from
     * local data.
     */
    List<String> listTipoVehiculo = new ArrayList<>();
    ArrayAdapter<String> adapterTipoVehiculo;
    boolean isTipoVehiculo = false;
    /**
     * Vehicle type id as text; validarCampos parses it as an int, so it must stay numeric.
     */
    String idTipoVehiculo = "0";
    LinearLayout SeccionNuevaPersona;
    LinearLayout SeccionTIpoPersona;
    /**
     * Spaces returned by the last lookup; a vehicle type counts as allowed only while at least one
     * entry carries its type id.
     */
    List<CuposAccesoModel> listCupos = new ArrayList<>();
    /**
     * Set by the vehicle type listener and cleared when a lookup reports no cupo; validarCampos
     * refuses to send while it is false.
     */
    boolean cupohabilitado = false;
    /**
     * Kept parallel to listVehiculos: spinner position i in spVehiculos maps to listVehiculosModel
     * entry i, so both must be filled and cleared together.
     */
    List<PojoVehiculos> listVehiculosModel = new ArrayList<>();
    List<String> listVehiculos = new ArrayList<>();
    ArrayAdapter<String> adapterVehiculo;
    boolean isVehiculo = false;
    /**
     * True when the lookup says this person cannot make an entry; the form is then reopened
     * instead of filled.
     */
    boolean isEntrada = false;
    /**
     * True when the server knows the person; validarCampos then no longer requires a person type.
     */
    boolean isPersona = false;
    int idPersona = 0;
    /**
     * Vehicle photos shown in rvVehiculo; their names go into the record and their URIs into
     * uriList when sending.
     */
    List<PojoGalery> listFotoVehiculo = new ArrayList<>();
    AdapterGalerySinInterface adapterFotoVehiculo;
    /**
     * "0" until read in onCreate or ActualizarPreferencias; lookups are refused while it is "0" or
     * empty.
     */
    private String idAcceso = "0";
    private String idSede = "0";
    SharedPreferencesManejo sharedPreferencesManejo;
    /**
     * Set while VerconsultaCedula fills the form, so the focus listeners and setCedula do not
     * start another lookup in the middle.
     */
    boolean isLlenando = false;
    /**
     * Tell resetearcampos which field started the lookup, so that field's text survives the reset
     * while the other is cleared.
     */
    boolean isBusquedaCedula = false;
    boolean isBusquedaPlaca = false;
    /** The cédula and name last read from an ID card by setCedula. */
    String cedulaLeida = "";
    String nombreLeido = "";
    /**
     * URIs to upload after the record is saved: every vehicle photo, plus the person photo when
     * one was taken.
     */
    List<Uri> uriList = new ArrayList<>();
    GetFecha fecha;
    Context context;
    /**
     * Holds the device's ANDROID_ID, sent with every lookup and record.
     */
    String imei;
    Activity activity;
    SeifRoomBD database;
    LoginDBPojo dataUser;
    DataParametrosGenerales parametro;
    /**
     * Record id returned by the save, used as the key for the photo upload.
     */
    String idRegistro;
    AlertDialogPreLoad alertDialogPreLoad;
    /**
     * Person photo state: TomaFotografia says a camera shot is pending or kept, and contentUri is
     * the FileProvider URI the camera writes to.
     */
    private File fotoFile;
    private boolean TomaFotografia;
    private Uri contentUri;
    ImageView ivFotoPersona;
    /**
     * Photo name sent with the record: this default, the server's photo name for a known person,
     * or the name of a new shot.
     */
    private String NombreFoto = "sinfoto.jpg";
    /**
     * Folder where the person photo is written; onResultFotoPersona checks for the file here.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";
    /**
     * Message from the save, kept so responsePostDataFotosView can show it after the photos
     * upload.
     */
    String MensajeRespuesta = "";

    /**
     * Metodos Principales Fragment (onCreate, onCreateView, onViewCreated)
     **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getContext();
        fecha = new GetFecha(context);
        dataTipoPersona = new DataTipoPersona(context);
        dataTipoVehiculo = new DataTipoVehiculosParqueadero(context);
        presenter = new ParqueaderoPresenter(this, context);
        offlinePresenter = new OfflineLocalDataPresenter(context, this);
        // The cast needs the fragment to be hosted by an Activity; the snackbar is anchored to
        // that activity's content view.
        snackBarCustomize = new SnackBarCustomize(context, (Activity) context, ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        parametro = new DataParametrosGenerales(context);
        database = SeifRoomBD.getDatabase(context);
        // Reads the logged-in user from the Room database on the calling thread.
        dataUser = database.loginDao().ObtenerUsuario();
        sharedPreferencesManejo = new SharedPreferencesManejo(context);
        // Access and site are read once here; ActualizarPreferencias must be called when the user
        // changes them later.
        idAcceso = sharedPreferencesManejo.obtenerValor("idAcceso", "PARQUEADERO");
        idSede = sharedPreferencesManejo.obtenerValor("idSede", "PARQUEADERO");
        alertDialogPreLoad = new AlertDialogPreLoad(context);
        // The loading dialog is built once here and shown by iniciaralertaCarga when a record is
        // sent.
        alertDialogPreLoad.createAlertDialogPreLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_registro, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvHora = view.findViewById(R.id.idTxtViewHora);
        tvFecha = view.findViewById(R.id.idTxtViewFecha);
        etCedula = view.findViewById(R.id.idEditTextCedula);
        etNombrePersona = view.findViewById(R.id.idEditTextNombrePersona);
        spTipoPersona = view.findViewById(R.id.idSpinnerTipoPersona);
        spVehiculos = view.findViewById(R.id.idSpinerVehiculosRegistrados);
        spTipoVehiculo = view.findViewById(R.id.idSpinerTipoVehiculo);
        etMarca = view.findViewById(R.id.idEditTextMarca);
        tiPlaca = view.findViewById(R.id.idTextInputPlaca);
        etPlaca = view.findViewById(R.id.idEditTextPlaca);
        etObservaciones = view.findViewById(R.id.idEditTextObservaciones);
        rvVehiculo = view.findViewById(R.id.idRecyclerViewFotoVH);
        SeccionNuevaPersona = view.findViewById(R.id.idLinearLayoutPersona);
        SeccionTIpoPersona = view.findViewById(R.id.idLinearLayoutTipoPersona);
        ivFotoPersona = view.findViewById(R.id.idImagenViewFotoPersona);
        // The vehicle picker and both person sections stay hidden until a lookup answers.
        spVehiculos.setVisibility(View.GONE);
        SeccionTIpoPersona.setVisibility(View.GONE);
        SeccionNuevaPersona.setVisibility(View.GONE);
        // cargarDatos fills the spinners before eventosView attaches listeners, and cargarListas
        // creates adapterFotoVehiculo, which onClickTomarFotoVehiculo and onRemoveClickFotos need.
        cargarFecha();
        cargarDatos();
        eventosView();
        cargarListas();
    }

    private void cargarListas() {
        rvVehiculo.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVehiculo.setLayoutManager(layoutManager);
        // The adapter wraps listFotoVehiculo itself, so adding to or removing from that list and
        // calling notifyDataSetChanged is enough to refresh it.
        adapterFotoVehiculo = new AdapterGalerySinInterface(listFotoVehiculo);
        rvVehiculo.setAdapter(adapterFotoVehiculo);
    }

    /**
     * Metodos Internos clase
     **/

    private void eventosView() {
        spTipoVehiculo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the custom spinner's dialog-open flag once a choice arrives.
                spTipoVehiculo.isSpinnerDialogOpen = false;
                // Position 0 is the prompt entry, so picking it changes nothing.
                if (position != 0) {
                    etPlaca.setVisibility(View.VISIBLE);
                    tiPlaca.setVisibility(View.VISIBLE);
                    isTipoVehiculo = true;
                    // Maps the shown name back to its type id through local data.
                    idTipoVehiculo = dataTipoVehiculo.ObtenerID(spTipoVehiculo.getSelectedItem().toString());
                    int cupoAccesoModel = 0;
                    // Counts the spaces with this type id. For example, with space types [1, 1,
                    // 2], type "2" counts 1 and is allowed, while type "3" counts 0 and shows the
                    // no-cupo message.
                    for (int i = 0; i < listCupos.size(); i++) {
                        Log.v("TIPO", listCupos.get(i).getTipoVehiculoid() + "-" + idTipoVehiculo);
                        if (listCupos.get(i).getTipoVehiculoid() == Integer.parseInt(idTipoVehiculo)) {
                            cupoAccesoModel++;
                        }
                    }
                    if (cupoAccesoModel > 0) {
                        cupohabilitado = true;
                    } else {
                        cupohabilitado = false;
                        snackBarCustomize.showErrorMessage("", "EL tipo de Vehiculo no tiene cupo disponible");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spTipoPersona.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spTipoPersona.isSpinnerDialogOpen = false;
                // As with vehicle types, the prompt entry at 0 is ignored.
                if (position != 0) {

                    isTipoPersona = true;
                    idTipoPersona = dataTipoPersona.ObtenerID(spTipoPersona.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spVehiculos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spVehiculos.isSpinnerDialogOpen = false;
                // The position indexes listVehiculosModel directly, which works because
                // listVehiculos was built in the same order.
                isVehiculo = true;
                etPlaca.setText("" + listVehiculosModel.get(position).getPlaca().toString());
                etMarca.setText(listVehiculosModel.get(position).getMarca().toString());
                Log.v("onClickEnviar", listVehiculosModel.get(position).getPlaca().toString());
                // Selects the vehicle type whose name matches this vehicle's type id; that
                // selection runs the type listener again, which rechecks the cupo.
                for (int i = 0; i < listTipoVehiculo.size(); i++) {
                    if (listTipoVehiculo.get(i).toString().equals(dataTipoVehiculo.Obtenernombre(String.valueOf(listVehiculosModel.get(position).getTipoVehiculoid())))) {
                        spTipoVehiculo.setSelection(i);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        etCedula.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Looks up only when leaving the field, and not while a response is filling the
                // form.
                if (!hasFocus) {
                    if (!isLlenando) {
                        // Without a configured access and site, the number is cleared and the user
                        // is asked to pick an access first.
                        if (idAcceso.equals("0") || idAcceso.equals("") || idAcceso == null || idSede.equals("0") || idSede.equals("")) {
                            Snackbar.make(TabViewActivityParqueadero.parentLayout, "Seleccionar Acceso y volver a escribir cédula", Snackbar.LENGTH_LONG).show();
                            etCedula.getEditText().setText("");
                        } else {
                            isBusquedaCedula = true;
                            // Mode "Cedula" with an empty plate; the answer is handled in
                            // VerconsultaCedula.
                            presenter.consultarCedula(imei, etCedula.getEditText().getText().toString(), idAcceso, idSede, "Cedula", "");
                        }
                    }

                }
            }
        });
        etPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // A plate lookup runs only when no ID number is typed, so a cédula takes
                    // precedence; it sends an empty cédula with mode "Placa".
                    if (etCedula.getEditText().getText().length() == 0) {
                        if (!isLlenando) {
                            if (idAcceso.equals("0") || idAcceso.equals("") || idAcceso == null) {
                                Snackbar.make(TabViewActivityParqueadero.parentLayout, "Seleccionar Acceso y volver a escribir cédula", Snackbar.LENGTH_LONG).show();
                                etCedula.getEditText().setText("");
                            } else {
                                isBusquedaPlaca = true;
                                presenter.consultarCedula(imei, "", idAcceso, idSede, "Placa", etPlaca.getText().toString());
                            }
                        }

                    }
                }
            }
        });

        ivFotoPersona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the camera returns; onResultFotoPersona clears it again if no file
                // was written.
                TomaFotografia = true;
                NombreFoto = fecha.getCodeFoto() + ".jpg";
                fotoFile = new File(Directorio_Galeria + NombreFoto);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority is the package name plus ".App.GenericFileProvider"; it must match
                // the provider the app declares, or getUriForFile throws.
                contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                // Request code 10; the shot is stored at fotoFile through contentUri.
                startActivityForResult(intent, 10);
            }
        });
    }

    private void cargarDatos() {
        spTipoVehiculo.setTitle(context.getResources().getString(R.string.hint_seleccione_tipo_vehiculo));
        spTipoVehiculo.setPositiveButton("Cerrar");
        // The prompt goes first so position 0 is the placeholder that both listeners skip.
        listTipoVehiculo.add(context.getResources().getString(R.string.hint_seleccione_tipo_vehiculo));
        listTipoVehiculo.addAll(dataTipoVehiculo.ObtenernombreTipoVehiculo());
        adapterTipoVehiculo = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listTipoVehiculo);
        adapterTipoVehiculo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoVehiculo.setAdapter(adapterTipoVehiculo);

        spTipoPersona.setTitle(context.getResources().getString(R.string.hint_tipopersona));
        spTipoPersona.setPositiveButton("Cerrar");
        // Same prompt-first layout for person types.
        listTipoPersona.add(context.getResources().getString(R.string.hint_tipopersona));
        listTipoPersona.addAll(dataTipoPersona.ObtenernombreTipoPersona());
        Log.v("tipopersona", listTipoPersona.toString());
        adapterTipoPersona = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listTipoPersona);
        adapterTipoPersona.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPersona.setAdapter(adapterTipoPersona);


    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void cargarFecha() {
        // Shows the time at which the view was created; it is not refreshed afterwards.
        tvHora.setText(fecha.getHoraActual());
        tvFecha.setText(fecha.getDiaActual());
    }

    public void onClickEnviar() {
        // validarCampos returns true when something is missing, so the record is sent only when it
        // returns false.
        if (!validarCampos()) {
            iniciaralertaCarga();
            JSONArray jsonArray = new JSONArray();
            // Builds one {"fotoNombre": name} object per vehicle photo and queues its URI. With
            // two vehicle photos and a person shot, jsonArray holds 2 entries and uriList holds 3.
            for (int i = 0; i < listFotoVehiculo.size(); i++) {
                uriList.add(listFotoVehiculo.get(i).getUrl());
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("fotoNombre", listFotoVehiculo.get(i).getNombreFoto());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
            // The person photo URI is queued only when a shot was kept, and it goes after the
            // vehicle photos.
            if (TomaFotografia) {
                uriList.add(contentUri);
            }
            // NombreFoto is "sinfoto.jpg", the server's photo name or a new shot's name, depending
            // on how the photo state last changed.
            presenter.EnviarRegistro(imei, etCedula.getEditText().getText().toString(), etNombrePersona.getEditText().getText().toString(), idTipoPersona, etPlaca.getText().toString(), etMarca.getText().toString(), idTipoVehiculo, NombreFoto, jsonArray, etObservaciones.getText().toString(), idAcceso, idSede, fecha.getFechaActual());

        }
    }

    private void iniciaralertaCarga() {
        // Needs activity to have been set with setActivity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialogPreLoad.showDialog();
            }
        });
    }

    private boolean validarCampos() {
        // Collects every problem into one message instead of stopping at the first. Missing both a
        // vehicle type and a plate gives two lines.
        String mensaje = "";
        boolean isError = false;
        // A person type is needed only for someone the server does not know.
        if (!isPersona && !isTipoPersona) {
            mensaje = mensaje + "- Campo Tipo Persona no Seleccionado. \n";
            isError = true;
        }
        if (!isTipoVehiculo) {
            mensaje = mensaje + "- Campo Tipo Vehiculo no Seleccionado. \n";
            isError = true;
        }
        if (etCedula.getEditText().getText().length() <= 0) {
            mensaje = mensaje + "- Campo Cédula Vacia. \n";
            isError = true;
        }
        if (etNombrePersona.getEditText().getText().length() <= 0) {
            mensaje = mensaje + "- Campo Nombre Persona Vacio. \n";
            isError = true;
        }
        if (etMarca.getText().length() <= 0) {
            mensaje = mensaje + "- Campo Marca Vacio. \n";
            isError = true;
        }
        if (etPlaca.getText().length() <= 0) {
            mensaje = mensaje + "- Campo Placa Vacio. \n";
            isError = true;
        }
        if (etObservaciones.getText().length() <= 0) {
            mensaje = mensaje + "- Campo Observaciones Vacio. \n";
            isError = true;
        }

        // cupohabilitado comes from the vehicle type listener, or is cleared by a lookup with no
        // cupo.
        if (!cupohabilitado) {
            mensaje = mensaje + "- No tiene Cupo en el Acceso para el Tipo de Vehiculo \n";
            isError = true;
        }
        // Vehicle type id 1 requires at least one vehicle photo; the id "0" for "no type picked"
        // parses without error.
        if (Integer.parseInt(idTipoVehiculo) == 1 && listFotoVehiculo.size() == 0) {
            mensaje = mensaje + "- Debe Tomar al menos una foto. \n";
            isError = true;
        }
        // Reads the preferences again here rather than using the cached idAcceso and idSede
        // fields.
        if (sharedPreferencesManejo.obtenerValor("idAcceso", "PARQUEADERO") == null || sharedPreferencesManejo.obtenerValor("idAcceso", "PARQUEADERO").equals("")) {
            mensaje = mensaje + "- No ha configurado el Acceso. \n";
            isError = true;
        }
        if (sharedPreferencesManejo.obtenerValor("idSede", "PARQUEADERO") == null || sharedPreferencesManejo.obtenerValor("idSede", "PARQUEADERO").equals("")) {
            mensaje = mensaje + "- No ha configurado la Sede. \n";
            isError = true;
        }
        if (isError) {
            new CFAlertDialog.Builder(context)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Campos Obligatorios")
                    .setMessage(mensaje)
                    .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        }

        // True means at least one check failed and the dialog has been shown.
        return isError;
    }

    public void onClickTomarFotoVehiculo(String nombreFoto, File fileFoto, Uri url, int removeId, String arrays) {
        // removeId and arrays are stored as given in the gallery item.
        listFotoVehiculo.add(new PojoGalery(nombreFoto, fileFoto, url, removeId, arrays));
        adapterFotoVehiculo.notifyDataSetChanged();
    }

    /**
     * Metodos Externos de la clase sobrecargados
     **/

    @Override
    public void VerconsultaCedula(resConsultaPersona respuesta) {
        // Everything here touches views, so it runs on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!respuesta.isError()) {
                    // Raised for the whole fill, so listeners triggered by setText or setSelection
                    // do not start a new lookup.
                    isLlenando = true;
                    isEntrada = respuesta.isEntrada();
                    isPersona = respuesta.isPersona();
                    Log.v("RESPUES", "1");
                    // An existing entry blocks this one; accepting the dialog restarts
                    // TabViewActivityParqueadero and closes the current activity.
                    if (isEntrada) {
                        Log.v("RESPUES", "2");
                        new CFAlertDialog.Builder(context)
                                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                                .setTitle("No puedes realizar Entrada")
                                .setMessage(respuesta.getMensaje())
                                .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        Intent intent = new Intent(context, TabViewActivityParqueadero.class);
                                        intent.putExtra("logout", "false");
                                        startActivity(intent);
                                        activity.finish();


                                    }
                                }).show();
                    } else {
                        Log.v("RESPUES", "3");
                        // Clears the previous person and vehicles first, keeping only the field
                        // that started this lookup.
                        resetearcampos();
                        // The name read from the card stays for a person the server doesn't know;
                        // a known person's name replaces it below.
                        if (etCedula.getEditText().getText().toString().equals(cedulaLeida)) {
                            etNombrePersona.getEditText().setText(nombreLeido);
                        }
                        SeccionNuevaPersona.setVisibility(View.VISIBLE);
                        if (isPersona) {
                            Log.v("RESPUES", "4");
                            // A photo just taken by the guard keeps its name; otherwise the
                            // server's photo name is sent with the record.
                            if (!TomaFotografia) {
                                NombreFoto = respuesta.getFotoPersona();
                            }
                            // The image URL joins the SERVER and PROJECT settings,
                            // AppConfig.URL_IMG and the photo name, and the image is drawn as a
                            // 50x50 circle.
                            Glide.with(context).load(sharedPreferencesManejo.obtenerValor("SERVER", "ConfigServer") + sharedPreferencesManejo.obtenerValor("PROJECT", "ConfigServer") + AppConfig.URL_IMG + respuesta.getFotoPersona())
                                    .placeholder(R.drawable.logo)
                                    .error(R.drawable.logo)
                                    .override(50, 50).centerCrop().dontAnimate()
                                    .bitmapTransform(new CircleTransform(context))
                                    .into(ivFotoPersona);
                            // Puts the server's number in the field, which also fills it after a
                            // plate lookup.
                            etCedula.getEditText().setText("" + respuesta.getNumIdentificacion());

                            // With several vehicles, the spinner shows "type name - plate" labels
                            // in the order of getVehiculos(), and the plate and type fields are
                            // locked so the choice comes only from the list.
                            if (respuesta.getCantidadVehiculos() > 1) {
                                Log.v("RESPUES", "6");
                                spVehiculos.setTitle(context.getResources().getString(R.string.hint_vehiculos));
                                spVehiculos.setPositiveButton("Cerrar");
                                listVehiculosModel.addAll(respuesta.getVehiculos());
                                for (int i = 0; i < respuesta.getVehiculos().size(); i++) {
                                    listVehiculos.add(dataTipoVehiculo.Obtenernombre(String.valueOf(respuesta.getVehiculos().get(i).getTipoVehiculoid())) + " - " + respuesta.getVehiculos().get(i).getPlaca());
                                }
                                adapterVehiculo = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listVehiculos);
                                adapterVehiculo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spVehiculos.setAdapter(adapterVehiculo);
                                spVehiculos.setVisibility(View.VISIBLE);
                                etPlaca.setEnabled(false);
                                spTipoVehiculo.setEnabled(false);
                                spTipoVehiculo.setClickable(false);


                            } else if (respuesta.getCantidadVehiculos() == 1) {
                                Log.v("RESPUES", "7");
                                new CFAlertDialog.Builder(context)
                                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                                        .setTitle("Tienes un vehiculo Registrado anteriormente")
                                        .setMessage("¿Deseas cargar los campo automaticamente?")
                                        .addButton("Si", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                etPlaca.setText(respuesta.getVehiculos().get(0).getPlaca());
                                                etMarca.setText(respuesta.getVehiculos().get(0).getMarca());
                                                Log.v("LISTA", "" + listTipoVehiculo.size());
                                                for (int i = 0; i < listTipoVehiculo.size(); i++) {
                                                    if (listTipoVehiculo.get(i).toString().equals(dataTipoVehiculo.Obtenernombre(String.valueOf(respuesta.getVehiculos().get(0).getTipoVehiculoid())))) {
                                                        Log.v("LISTA SELECT", "" + i);
                                                        // getPosition gives back i because the adapter wraps
                                                        // listTipoVehiculo; selecting it runs the cupo
                                                        // check.
                                                        int selectPosition = adapterTipoVehiculo.getPosition(listTipoVehiculo.get(i).toString());
                                                        spTipoVehiculo.setSelection(selectPosition);
                                                    }
                                                }
                                                dialog.dismiss();
                                            }
                                        })
                                        .addButton("No", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, null).show();

                            }
                            Log.v("RESPUES", "8");
                            // A known person's name and id come from the server, and the person
                            // type and name are locked.
                            etNombrePersona.getEditText().setText(respuesta.getNombrePersona());
                            idPersona = respuesta.getIdPersona();
                            spTipoPersona.setEnabled(false);
                            etNombrePersona.setEnabled(false);
                        }
                    }
                    // Shown after every successful lookup, including the denied-entry case.
                    SeccionTIpoPersona.setVisibility(View.VISIBLE);
                    isLlenando = false;
                    // listCupos is refilled when the response reports a cupo above 0. With 0
                    // it is emptied and the dialog below is shown instead.
                    if (respuesta.getCupo() > 0) {
                        Log.v("RESPUES", "9");
                        listCupos.clear();
                        for (int i = 0; i < respuesta.getEspacios().size(); i++) {
                            Log.v("RESPUES", "9.1 | Pos" + i);
                            // Each space becomes a CuposAccesoModel with its id, name and vehicle
                            // type id, which the type listener matches against.
                            listCupos.add(new CuposAccesoModel(respuesta.getEspacios().get(i).getIdEspacio(), respuesta.getEspacios().get(i).getNombreEspacio(), respuesta.getEspacios().get(i).getTipoVehiculoid()));
                        }
                        snackBarCustomize.showErrorMessage("", respuesta.getMensaje());

                    } else {
                        listCupos.clear();
                        cupohabilitado = false;

                        new CFAlertDialog.Builder(context)
                                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                                .setTitle("No puedes realizar Entrada")
                                .setMessage("No tienes cupo En el Parqueadero")
                                .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                }).show();
                    }

                } else {
                    // An error answer changes no fields; only its message is shown.
                    snackBarCustomize.showErrorMessage("", respuesta.getMensaje());
                }
            }
        });
    }

    @Override
    public void VerRespuesta(boolean msg, String MsGo, String idVisita) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both values are kept for the photo upload and for responsePostDataFotosView.
                idRegistro = idVisita;
                MensajeRespuesta = MsGo;
                // With photos queued, the upload runs and responsePostDataFotosView shows the
                // message; otherwise the message is shown here at once.
                if (msg) {
                    if (uriList.size() > 0) {
                        // Bloquea los toques en la ventana mientras se suben las fotos
                        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        presenter.postDataFotos(uriList, idRegistro, "Parqueadero");
                    } else {
                        alertDialogPreLoad.dismissDialog();
                        new AlertDialog.Builder(context).setTitle("Respuesta registro")
                                .setMessage(MsGo).setNegativeButton(android.R.string.no, null)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface arg0, int arg1) {
                                        arg0.dismiss();


                                        // After a success, the registration screen is reopened for
                                        // the next entry.
                                        Intent intent = new Intent(context, TabViewActivityParqueadero.class);
                                        intent.putExtra("logout", "false");
                                        startActivity(intent);
                                        activity.finish();
                                    }
                                }).show();
                    }
                } else {
                    if (uriList.size() > 0) {
                        // Photos are uploaded even when the save did not report success; unlike
                        // the success branch, touches stay enabled.
                        presenter.postDataFotos(uriList, idRegistro, "Parqueadero");
                    } else {
                        alertDialogPreLoad.dismissDialog();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new AlertDialog.Builder(context).setTitle("Respuesta registro")
                                        .setMessage(Html.fromHtml(MensajeRespuesta))
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface arg0, int arg1) {
                                                arg0.dismiss();
                                                Intent intent = new Intent(context, ActivityMainMenu.class);
                                                intent.putExtra("logout", "false");
                                                startActivity(intent);
                                                activity.finish();
                                            }
                                        }).show();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void responseSaveDataOffline(String mensaje) {

    }

    private void resetearcampos() {
        // Called at the start of each successful lookup. setSelection(0) fires the listeners with
        // the ignored prompt position, so the isTipo flags are cleared by hand below.
        etMarca.setText("");
        spVehiculos.setVisibility(View.GONE);
        spTipoVehiculo.setEnabled(true);
        spTipoVehiculo.setSelection(0);
        spTipoPersona.setSelection(0);
        spTipoPersona.setEnabled(true);
        etPlaca.setEnabled(true);
        etNombrePersona.getEditText().setEnabled(true);
        etNombrePersona.getEditText().setText("");
        // A kept camera shot survives the reset; otherwise the photo name falls back to the
        // default.
        if (!TomaFotografia) {
            NombreFoto = "sinfoto.jpg";
        }
        // Only the field that started the lookup keeps its text.
        if (!isBusquedaCedula) {
            etCedula.getEditText().setText("");
        }
        if (!isBusquedaPlaca) {
            etPlaca.setText("");
        }

        isTipoPersona = false;
        isTipoVehiculo = false;
        isVehiculo = false;
        // Both parallel vehicle lists are cleared together so positions stay aligned.
        listVehiculos.clear();
        listVehiculosModel.clear();
        SeccionTIpoPersona.setVisibility(View.GONE);
        // Cleared last, so the next lookup starts with neither field protected.
        isBusquedaCedula = false;
        isBusquedaPlaca = false;
    }


    @Override
    public void responsePostDataFotosView(String mensajeRes) {
        // The loading dialog is dismissed on the calling thread, before the message dialog is
        // posted.
        alertDialogPreLoad.dismissDialog();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the save's message kept by VerRespuesta, not mensajeRes, and then returns
                // to the main menu.
                new AlertDialog.Builder(context).setTitle("Respuesta registro")
                        .setMessage(Html.fromHtml(MensajeRespuesta))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                Intent intent = new Intent(context, ActivityMainMenu.class);
                                intent.putExtra("logout", "false");
                                startActivity(intent);
                                activity.finish();
                            }
                        }).show();
            }
        });

    }

    public void setActivity(Activity actividad) {
        // Must run before any callback, onClickEnviar or lookup result, since all of them post to
        // this activity.
        this.activity = actividad;
    }


    @Override
    public void onRemoveClickFotos(int posicion) {

        // Removes by list position, so posicion must be within 0 to size-1.
        listFotoVehiculo.remove(posicion);
        adapterFotoVehiculo.notifyDataSetChanged();
    }

    @Override
    public void responseSaveDataFotoOffline(String mensaje) {
        // After photos are stored offline, the form closes and returns to the main menu.
        Intent intent = new Intent(context, ActivityMainMenu.class);
        intent.putExtra("logout", "false");
        startActivity(intent);
        activity.finish();
    }

    public void ActualizarPreferencias() {
        // Re-reads the access and site after they change, so the next lookup uses the new values.
        idAcceso = sharedPreferencesManejo.obtenerValor("idAcceso", "PARQUEADERO");
        idSede = sharedPreferencesManejo.obtenerValor("idSede", "PARQUEADERO");
    }

    public void onResultFotoPersona() {
        Log.v("FOTOGRAFIA", "" + TomaFotografia);
        if (TomaFotografia) {
            // Checks the file by folder and name rather than through fotoFile, so any photo
            // reported here must live in Directorio_Galeria.
            File fileFoto = new File(Directorio_Galeria + NombreFoto);
            if (fileFoto.exists()) {
                Glide.with(context).load(contentUri).placeholder(R.drawable.logo).error(R.drawable.logo).override(50, 50).centerCrop().dontAnimate()
                        .bitmapTransform(new CircleTransform(context))
                        .into(ivFotoPersona);
            } else {
                // No file means the camera was left without a shot, so the photo state is reverted
                // and onClickEnviar will not queue contentUri.
                TomaFotografia = false;
                NombreFoto = "sinfoto.jpg";
            }
        }

    }

    /**
     * A person photo taken through the activity's button (onClickTomarFotoPersona): kept as if
     * taken from the photo view.
     */
    public void onResultFotoPersona(String nombreFoto, File foto, Uri uri) {
        TomaFotografia = true;
        NombreFoto = nombreFoto;
        fotoFile = foto;
        contentUri = uri;
        // Runs the same file check, so a name outside Directorio_Galeria is treated as no photo.
        onResultFotoPersona();
    }

    public void setCedula(String cedula, String nombrePersona, String v) {
        // Ignored while a response is filling the form.
        if (!isLlenando) {
            if (idAcceso.equals("0") || idAcceso.equals("") || idAcceso == null) {
                Snackbar.make(TabViewActivityParqueadero.parentLayout, "Seleccionar Acceso y volver a escribir cédula", Snackbar.LENGTH_LONG).show();
                etCedula.getEditText().setText("");
            } else {
                isBusquedaCedula = true;
                // Kept so VerconsultaCedula can restore the card's name when the server does not
                // know the person.
                cedulaLeida = cedula;
                nombreLeido = nombrePersona;
                etCedula.getEditText().setText(cedula);
                etNombrePersona.getEditText().setText(nombrePersona);
                // Starts the same "Cedula" lookup as leaving the ID field.
                presenter.consultarCedula(imei, etCedula.getEditText().getText().toString(), idAcceso, idSede, "Cedula", "");
            }
        }

    }

}
