/*
 * Runs the entry screen where a person is checked in by cédula along with the items they carry. A
 * cédula typed and confirmed with the manual button, or pushed in through setCedula, goes to the
 * presenter for validation. responseGetValidarEntradaPerasona then fills in the name and photo,
 * sets the person flags, and either preloads recent items or shows the person-type spinner for
 * someone new. Items added through the FragmentRegistroElemento dialog go into pojoElementoList,
 * which AdapterElementos displays. registrarEntradaPersona posts everything as JSON, and on
 * success any pending photos are uploaded before ActivityRegistroElementos is restarted.
 * setActivity must be called before the add-items dialog or the post callbacks run, because both
 * dereference activity.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.App.Config.AppConfig;
import com.veltetra.riesgoscrm.App.Data.DataTipoPersona;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Adapter.AdapterElementos;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface.InterfacesRegistroElementos;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoDataPersona;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElemento;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElementosRecientes;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Presenter.PresenterRegistroElemento;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.View.ActivityRegistroElementos;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRegistroEntrada extends Fragment implements InterfacesRegistroElementos.InterfacesRegistroElementosView, InterfacesRegistroElementos.RemoveItemElemento {


    /**
     * Root view inflated in onCreateView and returned to the host; every widget below is looked up
     * from it.
     */
    private View viewFragmentRegistroEntrada;


    //Declaracion de variables
    public static int PocisionElemento;
    /**
     * Taken from getContext in onCreate and cast to Activity there, so the fragment only works
     * when attached to an Activity.
     */
    private Context context;
    private Activity activity;
    private FloatingActionButton btnCedulaDigital;
    private FloatingActionButton btnAddElementos;
    private TextInputLayout editextNumCedula;
    private TextInputLayout editextNombre;
    private Button btnCedulaManual;
    private Button btnRegistrarEntrada;
    /**
     * Last cédula submitted for validation; it is reused unchanged when the entry is posted.
     */
    private String cedula = "";
    private String idPersona = "";
    private String tipoPersonaSet = "null";
    private String nombrePersonaSet = "null";
    private String cedulaSet = "";
    private RecyclerView recyclerViewElementos;
    private LinearLayout linearLayoutNoData;
    private CustomSearchableSpinner spinnerAccesos;
    /**
     * "0" means no access has been chosen; validateRequiredField rejects it for the register
     * button, and registrarEntradaPersona overwrites it before validating.
     */
    private String idAcceso = "0";
    private AdapterElementos adapterElementos;
    /**
     * Holds the device ANDROID_ID and is sent with every presenter request; being static, all
     * instances share it.
     */
    private static String imei;
    /**
     * The list handed to AdapterElementos; every add, remove or edit here is followed by
     * notifyDataSetChanged so the RecyclerView stays in step.
     */
    private List<PojoElemento> pojoElementoList = new ArrayList<>();
    /**
     * Set from the validation response; it picks the spinner visibility and is sent with the
     * registration.
     */
    private boolean isPersona;
    private boolean isEntrada;
    private InterfacesRegistroElementos.InterfacesRegistroElementosPresenter interfacesRegistroElementosPresenter;
    /**
     * Rebuilt on every registration attempt from item URLs plus the person photo, then uploaded
     * after a successful post.
     */
    private List<Uri> uriListFoto = new ArrayList<>();
    /**
     * Replaced by a fresh newInstance each time the add button opens the dialog;
     * onResultFotoElemento forwards to whichever instance is current.
     */
    private FragmentRegistroElemento fragmentRegistroElemento = new FragmentRegistroElemento();
    /**
     * Set when the camera is launched for the person photo and cleared again if no file was
     * written.
     */
    private boolean TomaFotografia;
    /**
     * "sinfoto.jpg" is the sentinel for no person photo; registration adds contentUri to the
     * upload list only when the name differs from it.
     */
    private String NombreFoto = "sinfoto.jpg";
    /**
     * FileProvider URI of the person photo file, used both as camera output and as the upload
     * source.
     */
    private Uri contentUri;
    private File fotoFile;
    private ImageView ivFotoPersona;
    /**
     * Root of external storage plus StringConfig.NombreDirectorio and a trailing slash, so a file
     * name can be appended directly.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";

    //Variables de tipo persona
    private CustomSearchableSpinner spTipoPersona;
    /**
     * Label that goes with the type spinner; hidden until validation decides whether a type must
     * be chosen.
     */
    private LinearLayout tvTipoPersona;
    /**
     * Index 0 holds the hint text, so real person types start at position 1.
     */
    private List<String> listTipoPersona = new ArrayList<>();
    private ArrayAdapter<String> adapterTipoPersona;
    /**
     * Stays "0" until a real type is picked and is sent as-is with the registration.
     */
    String idTipoPersona = "0";
    DataTipoPersona dataTipoPersona;
    /**
     * Only ever set to true, on a non-hint spinner pick, so once chosen it stays satisfied for
     * this fragment instance.
     */
    boolean isTipoPersona = false;
    /**
     * Empty means the person has not been validated, and the add-items button refuses to open the
     * dialog. It is set to the server's type on a known person, to "1" for a new one, and back to
     * "" when the cédula field is tapped.
     */
    private String tipoPersonaBtnCorporativo = "";
    private GetFecha getFecha;
    SnackBarCustomize snackBarCustomize;


    /**
     * Builds the helpers and presenter, reads the device ANDROID_ID, and makes sure the photo
     * folder exists before the camera is asked to write into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        getFecha = new GetFecha(context);
        dataTipoPersona = new DataTipoPersona(context);
        interfacesRegistroElementosPresenter = new PresenterRegistroElemento(this, context);
        // The snackbar is anchored to the activity's content view, which needs context to be an
        // Activity.
        snackBarCustomize = new SnackBarCustomize(context, (Activity) context, ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The camera intent writes into this folder, so it is created up front when missing.
        File file = new File(Directorio_Galeria);
        if (!file.exists()) {
            file.mkdirs();
        }

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds the widgets, wires the item list and person-type spinner, and installs the click
        // handlers that drive validation, the person photo and item entry.
        viewFragmentRegistroEntrada = inflater.inflate(R.layout.fragment_fragmentregistro_entrada, container, false);
        btnCedulaManual = viewFragmentRegistroEntrada.findViewById(R.id.idBtnCedulaManual);
        btnRegistrarEntrada = viewFragmentRegistroEntrada.findViewById(R.id.idBtnRegistrarEntrada);
        btnCedulaDigital = viewFragmentRegistroEntrada.findViewById(R.id.idBtnLecturaCedula);
        btnAddElementos = viewFragmentRegistroEntrada.findViewById(R.id.idBtnAddElemento);
        editextNumCedula = viewFragmentRegistroEntrada.findViewById(R.id.idEditTextNumCedula);
        editextNombre = viewFragmentRegistroEntrada.findViewById(R.id.idEditTextNombre);
        recyclerViewElementos = viewFragmentRegistroEntrada.findViewById(R.id.idRecyclerElementos);
        linearLayoutNoData = viewFragmentRegistroEntrada.findViewById(R.id.idLinearLayoutNoData);
        ivFotoPersona = viewFragmentRegistroEntrada.findViewById(R.id.idImagenViewFotoPersona);

        //Inicializamos el Spinner y oculto de tipo persona
        spTipoPersona = viewFragmentRegistroEntrada.findViewById(R.id.idSpinnerTipoPersona);
        tvTipoPersona = viewFragmentRegistroEntrada.findViewById(R.id.idTextViewTipoPersona);
        // The type label starts hidden; responseGetValidarEntradaPerasona shows it only when a
        // type must be chosen.
        tvTipoPersona.setVisibility(View.GONE);


        recyclerViewElementos.setHasFixedSize(true); // Para designar que es de tamano fijo
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewElementos.setLayoutManager(linearLayoutManager);
        // The adapter gets this fragment as its RemoveItemElemento callback and the entry tag so
        // it renders entry-style rows.
        adapterElementos = new AdapterElementos(pojoElementoList, this, StringConfig.tagTipoIngresoEntrada);
        recyclerViewElementos.setAdapter(adapterElementos);


        //Configuramos el spinner para que salga en forma de cuadro de dialogo
        spTipoPersona.setTitle(context.getResources().getString(R.string.hint_tipopersona));
        spTipoPersona.setPositiveButton("Cerrar");

        //poblar el Spinner
        listTipoPersona.add(context.getResources().getString(R.string.hint_tipopersona));
        // Real type names come after the hint, giving positions 1..n for selection.
        listTipoPersona.addAll(dataTipoPersona.ObtenernombreTipoPersona());

        adapterTipoPersona = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listTipoPersona);
        adapterTipoPersona.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPersona.setAdapter(adapterTipoPersona);

        // Position 0 is the hint and is ignored. Any other pick marks the type as chosen and maps
        // the visible name back to its id through DataTipoPersona.
        spTipoPersona.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Clears the custom spinner's shared open-dialog flag once a choice arrives.
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                if (pos != 0) {
                    isTipoPersona = true;
                    idTipoPersona = dataTipoPersona.ObtenerID(spTipoPersona.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each tap makes a new file name from getCodeFoto, points the camera at it through
        // FileProvider and starts the capture with request code 10. onResultFotoPersona later
        // checks whether the file exists.
        ivFotoPersona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TomaFotografia = true;
                NombreFoto = getFecha.getCodeFoto() + ".jpg";
                fotoFile = new File(Directorio_Galeria + NombreFoto);
                //Creamos un Intent para llamar a la camara
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


                // The authority is the package name plus ".App.GenericFileProvider" and must match
                // the provider declared for the app, or getUriForFile throws.
                contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFile);
                //Le decimos al intent que se guardara en el uri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                startActivityForResult(intent, 10);


            }
        });


        // Disables itself first so a double tap cannot send two validations. It is re-enabled on a
        // validation error, an error response, an existing-entry dialog or a tap on the cédula
        // field. After a successful validation it stays disabled, and validateRequiredField reads
        // that state as validated.
        btnCedulaManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setEnabled(false);

                cedula = editextNumCedula.getEditText().getText().toString().trim();

                view.clearFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }

                // Makes the field non-focusable so the keyboard stays closed. Tapping the field
                // later restores touch focus through its click listener.
                editextNumCedula.getEditText().setFocusable(false);

                validarPersona(cedula, view);
            }
        });

        // Tapping the cédula field starts over for a new person: it clears cédula, name and items,
        // shows the empty view, resets the type gate and re-enables the manual button.
        editextNumCedula.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == editextNumCedula.getEditText().getId()) { //si se hace clic en el campo de cedula

                    editextNumCedula.getEditText().getText().clear();

                    view.setFocusableInTouchMode(true);
                    if (view.isFocused()) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }

                    editextNombre.getEditText().getText().clear();
                    editextNombre.getEditText().setEnabled(true);

                    pojoElementoList.clear();
                    adapterElementos.notifyDataSetChanged();
                    linearLayoutNoData.setVisibility(View.VISIBLE);
                    // With the gate empty again, the add-items button shows the "Validar Persona"
                    // alert until the next successful validation.
                    tipoPersonaBtnCorporativo = "";
                    btnCedulaManual.setEnabled(true);

                }
            }
        });

        // Only logs the current text after each edit; it changes no state.
        editextNumCedula.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.v("ZEBRA", editextNumCedula.getEditText().getText().toString());
            }
        });


        // Both open branches behave the same and differ only in isPersona; either way the type
        // gate must be non-empty. The button stays disabled until the dialog reports back or the
        // alert is accepted.
        btnAddElementos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.setEnabled(false);


                if (!isPersona && !tipoPersonaBtnCorporativo.equals("")) {

                    // Uses the activity passed in through setActivity, which must already be set
                    // here.
                    fragmentRegistroElemento = FragmentRegistroElemento.newInstance(activity, tipoPersonaBtnCorporativo);
                    fragmentRegistroElemento.setCancelable(false);
                    fragmentRegistroElemento.show(getFragmentManager(), "tag");

                    // Both callbacks re-enable the add button; a null element from senData adds
                    // nothing to the list.
                    fragmentRegistroElemento.setOnDialogClickedListener(new FragmentRegistroElemento.OnDialogClickedListener() {
                        @Override
                        public void onDialogClicked() {
                            v.setEnabled(true);
                            fragmentRegistroElemento.dismiss();
                        }

                        @Override
                        public void senData(PojoElemento pojoElemento) {
                            v.setEnabled(true);
                            Log.v("pojo", String.valueOf(pojoElemento));
                            if (pojoElemento != null) {
                                loadDataPojoElemento(pojoElemento);
                            }

                        }
                    });
                } else if (isPersona && !tipoPersonaBtnCorporativo.equals("")) {
                    fragmentRegistroElemento = FragmentRegistroElemento.newInstance(activity, tipoPersonaBtnCorporativo);
                    fragmentRegistroElemento.setCancelable(false);
                    fragmentRegistroElemento.show(getFragmentManager(), "tag");
                    fragmentRegistroElemento.setOnDialogClickedListener(new FragmentRegistroElemento.OnDialogClickedListener() {
                        @Override
                        public void onDialogClicked() {
                            v.setEnabled(true);
                            fragmentRegistroElemento.dismiss();
                        }

                        @Override
                        public void senData(PojoElemento pojoElemento) {
                            v.setEnabled(true);

                            Log.v("pojo", String.valueOf(pojoElemento));
                            if (pojoElemento != null) {

                                loadDataPojoElemento(pojoElemento);
                            }


                        }
                    });
                } else {
                    // Shown when no validation has set the type gate yet; accepting re-enables the
                    // add button.
                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Validar Persona");
                    builder.setMessage("Para registrar elementos primero debe validar a la persona");
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            v.setEnabled(true);
                        }
                    });
                    builder.show();
                }


            }
        });

        return viewFragmentRegistroEntrada;
    }

    /**
     * Must be called before the add dialog, the registration response or the photo-upload
     * response, since all of them dereference activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Fills the cédula and name from outside and locks the name. It sends validation directly,
     * skipping validateRequiredField, so the length checks do not apply here. The manual button is
     * disabled just as a manual validation would leave it.
     */
    public void setCedula(String cedula, String nombre, String tipoPersona) {
        btnCedulaManual.setEnabled(false);
        this.cedula = cedula;
        this.nombrePersonaSet = nombre;
        editextNumCedula.getEditText().setText(cedula);
        editextNombre.getEditText().setText(nombre);
        editextNombre.getEditText().setEnabled(false);
        interfacesRegistroElementosPresenter.getValidarEntradaPersona(cedula, imei, "ValidarEntradaPersona", "ActivityRegistroElementos");

    }

    /**
     * Appends one item from the dialog and switches the empty message off once the adapter has at
     * least one row.
     */
    private void loadDataPojoElemento(PojoElemento pojoElemento) {
        pojoElementoList.add(pojoElemento);
        adapterElementos.notifyDataSetChanged();
        if (adapterElementos.getItemCount() > 0) {
            linearLayoutNoData.setVisibility(View.GONE);
        } else {
            //empty recyclerview, show empty message.
            linearLayoutNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the adapter with the row index; removing by index shifts later rows down, and the
     * empty message comes back when the list empties.
     */
    @Override
    public void onRemoveItemElemento(int pos) {
        pojoElementoList.remove(pos);
        adapterElementos.notifyDataSetChanged();
        if (adapterElementos.getItemCount() > 0) {
            linearLayoutNoData.setVisibility(View.GONE);
        } else {
            //empty recyclerview, show empty message.
            linearLayoutNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes an item-photo result on to the currently open item dialog. Before any dialog was
     * opened, that is the instance created when the field was initialised.
     */
    public void onResultFotoElemento(String didi, File fotoFile, Uri contenUri, int pos, String fotoTomada, boolean cargarFotAdapter) {
        fragmentRegistroElemento.onResultFotoElemento(didi, fotoFile, contenUri, pos, fotoTomada, cargarFotAdapter);
    }


    /**
     * validateRequiredField returns true when errors were found, hence the negation. For the
     * manual button only the cédula checks apply: "1234" fails with the 5-digit message and
     * re-enables the button, while "12345" goes to the presenter.
     */
    private void validarPersona(String cedula, View view) {
        if (!validateRequiredField(view)) {
            interfacesRegistroElementosPresenter.getValidarEntradaPersona(cedula, imei, "ValidarEntradaPersona", "ActivityRegistroElementos");
        } else {
            view.setEnabled(true);
        }
    }

    @Override
    public void responseGetValidarEntradaPerasona(ResponseLocal responseLocal) {
        Log.v("isPersona1", responseLocal.toString());
        if (!responseLocal.isError()) {
            if (responseLocal.isListObject()) { // Aqui se analisa si es una persona que ya ha entrado

                // The list object is expected to be a single PojoDataPersona.
                PojoDataPersona pojoDataPersona = (PojoDataPersona) responseLocal.getListObject();

                // The cédula field becomes focusable again, so tapping it can reset the form.
                editextNumCedula.getEditText().setFocusable(true);
                editextNombre.getEditText().setText(pojoDataPersona.getNombrePersona());
                editextNombre.getEditText().setEnabled(false);


                // The photo URL joins the stored SERVER and PROJECT preferences, AppConfig.URL_IMG
                // and the file name, then loads it as a 50x50 centre-cropped circle with the logo
                // as fallback.
                Glide.with(context)
                        .load((obtenerValor(context, "SERVER") + obtenerValor(context, "PROJECT") + AppConfig.URL_IMG + pojoDataPersona.getFotoPersona()))
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .override(50, 50)
                        .centerCrop()
                        .dontAnimate()
                        .bitmapTransform(new CircleTransform(context)).into(ivFotoPersona);

                isPersona = pojoDataPersona.isPersona();
                Log.v("isPersona1", String.valueOf(isPersona));
                isEntrada = pojoDataPersona.isEntrada();
                // The server's person type opens the add-items gate.
                tipoPersonaBtnCorporativo = pojoDataPersona.getTipoPersona();
                Log.v("tipoPersonaBtnCorp", tipoPersonaBtnCorporativo);

                // The spinner and label are shown when the response says isPersona is false and
                // hidden otherwise.
                if (!isPersona) {
                    //es un contratista
                    spTipoPersona.setVisibility(View.VISIBLE);
                    tvTipoPersona.setVisibility(View.VISIBLE);
                } else {
                    //es un funcionario
                    spTipoPersona.setVisibility(View.GONE);
                    tvTipoPersona.setVisibility(View.GONE);
                }
                // An open entry blocks registration. Accepting the dialog re-enables the manual
                // button so another cédula can be tried, while the register button stays disabled.
                if (isEntrada) { // En caso de que la persona ya tenga entrada y quiera ingresar nuevamente [se debe bloquear el boton de registrar entrada]
                    btnRegistrarEntrada.setEnabled(false);

                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Operación No Permitida");
                    builder.setMessage(getResources().getString(R.string.text_entrada_existente));
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            btnCedulaManual.setEnabled(true);
                        }
                    });
                    builder.show();


                } else {
                    // Without an open entry, registration is allowed and the person's recent items
                    // are preloaded into the list.
                    btnRegistrarEntrada.setEnabled(true);

                    Log.v("ELEMENTOS", "" + pojoDataPersona.getPojoElementosRecientesList().size());
                    if (pojoDataPersona.getPojoElementosRecientesList().size() > 0) {
                        // Items are appended to whatever is already listed; the list is only
                        // cleared by tapping the cédula field. For example, two recent items on an
                        // empty list leave two rows and hide the empty message.
                        for (int i = 0; i < pojoDataPersona.getPojoElementosRecientesList().size(); i++) {
                            PojoElemento pojoElemento = new PojoElemento();
                            // getIdPropietario is stored as idTipoEquipo, which
                            // registrarEntradaPersona sends back under the "idPropietario" key.
                            pojoElemento.setIdTipoEquipo(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getIdPropietario()));
                            pojoElemento.setIdTipoElemento(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getTipoelemento()));
                            pojoElemento.setSerial(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getSerial()));
                            pojoElemento.setMarca(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getMarcaElemento()));
                            pojoElemento.setNombreFoto(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getFotoElemento()));
                            pojoElemento.setIdTipoElemento(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getTipoelemento()));
                            // A null URL keeps preloaded items out of uriListFoto, so their photos
                            // are only shown, not uploaded again.
                            pojoElemento.setImagen(0);
                            pojoElemento.setUrl(null);
                            // idActivo is copied only when non-zero; otherwise the PojoElemento
                            // keeps its own default.
                            if (((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getIdActivo() != 0) {
                                pojoElemento.setIdActivo(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getIdActivo());
                            }
                            // The display path is built from the stored SERVER and PROJECT
                            // preferences plus "/_lib/file/img/" and the item photo name.
                            pojoElemento.setPath(obtenerValor(context, "SERVER") + obtenerValor(context, "PROJECT") + "/_lib/file/img/" + ((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getFotoElemento());

                            pojoElementoList.add(pojoElemento);
                            adapterElementos.notifyDataSetChanged();
                            if (adapterElementos.getItemCount() > 0) {
                                linearLayoutNoData.setVisibility(View.GONE);
                            } else {
                                linearLayoutNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }

            } else { // En caso de que sea nuevo [se debe mostrar el spinner para que seleccione el tipo de persona]
                // A new person must choose a type, so the spinner is shown. The gate is set to "1"
                // so items can be added, and registration is enabled.
                spTipoPersona.setVisibility(View.VISIBLE);
                tvTipoPersona.setVisibility(View.VISIBLE);
                tipoPersonaBtnCorporativo = "1";
                btnRegistrarEntrada.setEnabled(true);
            }


            // The server message is shown for both known and new persons.
            snackBarCustomize.showInfoMessage("", responseLocal.getMensaje());

        } else {
            btnCedulaManual.setEnabled(true);
            snackBarCustomize.showInfoMessage("", responseLocal.getMensaje());
        }


    }

    /**
     * idAcceso is stored before validation because validateRequiredField reads the field to check
     * that an access was chosen. The button is disabled so the entry is not sent twice.
     */
    public void registrarEntradaPersona(View view, String idAcceso) {// Envio los datos a registrar
        view.setEnabled(false);
        this.idAcceso = idAcceso;

        if (!validateRequiredField(view)) {// Validando que no esten los campos vacios

            String nombre = editextNombre.getEditText().getText().toString();
            String dateEntrada = String.valueOf(getFecha.getFechaActual());

            // Each listed item becomes one JSON object with seven keys, so three items give an
            // array of three. uriListFoto is cleared first so a retried registration does not
            // queue the same photos twice.
            JSONArray jsonArray = new JSONArray();
            uriListFoto.clear();
            if (pojoElementoList.size() > 0) {
                for (int i = 0; i < pojoElementoList.size(); i++) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("marca", pojoElementoList.get(i).getMarca());
                        jsonObject.put("serial", pojoElementoList.get(i).getSerial());
                        jsonObject.put("observacion", pojoElementoList.get(i).getObservaciones());
                        jsonObject.put("nombreFoto", pojoElementoList.get(i).getNombreFoto());
                        jsonObject.put("idPropietario", pojoElementoList.get(i).getIdTipoEquipo());
                        jsonObject.put("tipoElemento", pojoElementoList.get(i).getIdTipoElemento());
                        jsonObject.put("idActivo", pojoElementoList.get(i).getIdActivo());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    jsonArray.put(jsonObject);
                    // Only items with a local URL are queued for upload.
                    if (pojoElementoList.get(i).getUrl() != null) {
                        uriListFoto.add(pojoElementoList.get(i).getUrl());
                    }
                }
            }

            // The person photo goes last in the upload list, and only if one was captured.
            if (!NombreFoto.equals("sinfoto.jpg")) {
                uriListFoto.add(contentUri);
            }

            Log.v("isPersona2", String.valueOf(isPersona));

            // NombreFoto may still be "sinfoto.jpg", and idTipoPersona is "0" if no type was ever
            // chosen.
            interfacesRegistroElementosPresenter.postDataRegistroEntrada(this.idAcceso, cedula, nombre, isPersona, jsonArray, imei, "RegistrarEntradaElementos", "ActivityRegistroElementos", dateEntrada, NombreFoto, idTipoPersona);
        } else {// si hay errores en los campos llenados
            view.setEnabled(true);
        }


    }


    //validar campos requeridos
    private boolean validateRequiredField(final View btn) {
        // Returns true when there ARE errors and shows them all in one dialog. For example,
        // pressing register with idAcceso "0" and cédula "123" gives two lines and true. Accepting
        // the dialog re-enables the button that triggered the check.
        boolean respuesta = false;
        String text = "";
        // These checks apply only to the register button: access chosen, name present, type chosen
        // when the spinner is on screen, and person validated.
        if (btn.getId() == btnRegistrarEntrada.getId()) {
            if (idAcceso.equals("0")) {//si es igual a 0 sin acceso
                text += "" + "* Seleccione un Acceso.  " + "\n";
                respuesta = true;
            }
            if (editextNombre.getEditText().getText().toString().trim().equals("")) {//si el campo nombre esta vacio
                text += "* Campo Nombre vacio. " + "\n";
                respuesta = true;
            }
            // isShown is true only when the spinner and all its ancestors are visible, so a hidden
            // spinner never blocks registration.
            if (spTipoPersona.isShown()) {
                if (!isTipoPersona) {
                    text += "* Campo Tipo Persona vacio.  " + "\n";
                    respuesta = true;
                }
            }
            // The manual button stays disabled after a successful validation, so an enabled button
            // means the person is not validated yet.
            if (btnCedulaManual.isEnabled()) {
                text += "* Debe Validar Persona Antes de enviar registro.  " + "\n";
                respuesta = true;
            }
        }

        // An empty cédula is caught here, so the length rule below only sees lengths from 1 to 4.
        if (editextNumCedula.getEditText().getText().toString().trim().equals("")) {//campo vacio
            text += "* Campo Cédula vacio.  " + "\n";
            respuesta = true;
        }


        if (editextNumCedula.getEditText().getText().toString().trim().length() > 0 && editextNumCedula.getEditText().getText().toString().trim().length() < 5) {//cedula menor a 5
            text += "* La Cédula debe tener 5 o más números " + "\n";
            respuesta = true;
        }

        if (respuesta) {
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(text);
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    btn.setEnabled(true);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
        return respuesta;
    }

    @Override
    public void responsepostDataRegistroEntrada(final boolean error, final String mensaje) {
        if (!error) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(mensaje)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (uriListFoto.size() > 0) {
                                        interfacesRegistroElementosPresenter.postFotoRegistroEntrada(uriListFoto);
                                    } else {//sino enntonces se envia a ingresar de nuevo al activity de Registro Entrada/Salida y cerramos la actividad actual
                                        Intent intent = new Intent(context, ActivityRegistroElementos.class);
                                        startActivity(intent);
                                        activity.finish();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });

        } else {
            activity.runOnUiThread(() -> btnRegistrarEntrada.setEnabled(true));
            snackBarCustomize.showErrorMessage("", mensaje);
        }

    }

    @Override
    public void responseFotoRegistroEntrada(String mensaje) {// es llamado desde el presenter
        Intent intent = new Intent(context, ActivityRegistroElementos.class);
        System.out.println("intent" + intent.getAction());
        System.out.println("intent" + intent.getClass().getName());
        startActivity(intent);
        activity.finish();
    }

    /**
     * Reads a key from the "ConfigServer" preferences. A missing key returns "", so URLs built
     * from it simply lose that segment.
     */
    public static String obtenerValor(Context context, String predispiticionID) {//obtenemos los datos del servidor para subir los datos
        SharedPreferences preferences = context.getSharedPreferences("ConfigServer", Context.MODE_PRIVATE);
        return preferences.getString(predispiticionID, "");
    }

    /**
     * Uses the existence of the expected file to tell whether the camera actually saved a photo.
     * If it did, the photo is shown in the round avatar. If not, the sentinel name is restored so
     * registration sends no person photo.
     */
    public void onResultFotoPersona() {
        Log.v("FOTOGRAFIA", TomaFotografia + "");

        if (TomaFotografia) {

            File file = new File(Directorio_Galeria + NombreFoto);

            if (file.exists()) {
                Glide.with(context)
                        .load(contentUri)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .override(50, 50)
                        .centerCrop()
                        .dontAnimate()
                        .bitmapTransform(new CircleTransform(context))
                        .into(ivFotoPersona);
            } else {
                TomaFotografia = false;
                NombreFoto = "sinfoto.jpg";
            }

        }
    }

    /**
     * Uses the shared static PocisionElemento as the row index, which must be between 0 and
     * size-1. Once the row's file exists on disk, its path and photo name are updated from that
     * file; for example, a file at /dir/abc.jpg gives the path "/dir/abc.jpg" and the name
     * "abc.jpg".
     */
    public void onUpdateFotoElemento() {


        Log.v("pos update foto", PocisionElemento + "");
        if (pojoElementoList.get(PocisionElemento).getFile().exists()) {
            pojoElementoList.get(PocisionElemento).setPath(pojoElementoList.get(PocisionElemento).getFile().getAbsolutePath());
            pojoElementoList.get(PocisionElemento).setNombreFoto(pojoElementoList.get(PocisionElemento).getFile().getName());
            adapterElementos.notifyDataSetChanged();

        }
    }
}
