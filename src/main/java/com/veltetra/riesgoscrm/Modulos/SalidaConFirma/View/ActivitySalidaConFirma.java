package com.veltetra.riesgoscrm.Modulos.SalidaConFirma.View;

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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.riesgoscrm.Api.Response.ResponseLocal;
import com.veltetra.riesgoscrm.App.Config.AppConfig;
import com.veltetra.riesgoscrm.App.Data.DataAccesos;
import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.Data.DataTipoPersona;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.Firma;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Adapter.AdapterElementos;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment.FragmentRegistroEntrada;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Interface.InterfacesRegistroElementos;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Pojo.PojoDataPersona;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElemento;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Pojo.PojoElementosRecientes;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Fragment.FragmentRegistroElemento;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Interface.InterfaceSalidaFirma;
import com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Presenter.PresenterSalidaFirma;
import com.veltetra.riesgoscrm.R;

import devliving.online.mvbarcodereader.MVBarcodeScanner;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySalidaConFirma extends AppCompatActivity implements InterfaceSalidaFirma.View,
        InterfacesRegistroElementos.RemoveItemElemento,
        Firma.ListenerFirma {
    private InterfaceSalidaFirma.Presenter interfacesRegistroElementosPresenter;
    private FragmentRegistroElemento fragmentRegistroElemento = new FragmentRegistroElemento();
    private Activity activity = this;
    SnackBarCustomize snackBarCustomize;
    private Button btnCedulaManual;
    private Button btnRegistrarEntrada;
    private FloatingActionButton btnCedulaDigital;
    private FloatingActionButton btnAddElementos;
    private TextInputLayout editextNumCedula;
    private TextInputLayout editextNombre;
    private RecyclerView recyclerViewElementos;
    private LinearLayout linearLayoutNoData;
    private String cedula = "";
    private ImageView ivFotoPersona;
    private CustomSearchableSpinner spTipoPersona;
    private CustomSearchableSpinner spinnerAccesos;
    private boolean TomaFotografia;
    private File fotoFile, fotoFileElemento;
    private GetFecha getFecha;
    private Uri contentUri, contentUriElemento;
    private String NombreFoto = "sinfoto.jpg";
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";

    private List<String> listTipoPersona = new ArrayList<>();
    private ArrayAdapter<String> adapterTipoPersona;
    DataTipoPersona dataTipoPersona;
    String idTipoPersona = "0";
    boolean isTipoPersona = false;
    private Toolbar toolbar;
    private Utilidades util = new Utilidades(this, this);
    private List<String> listAccesos = new ArrayList<>();
    private ArrayAdapter<String> adapterSpinnerAccesos;
    boolean isAcceso = false;

    private AdapterElementos adapterElementos;
    private List<PojoElemento> pojoElementoList = new ArrayList<>();
    private List<Uri> uriListFoto = new ArrayList<>();
    private static String imei;
    private DataAccesos dataAcceso;
    private boolean isEntrada;
    private String tipoPersonaBtnCorporativo = "";
    private boolean isPersona;
    Firma.ListenerFirma listenerFirma = this;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_salida_firma);

        getFecha = new GetFecha(this.context);
        dataTipoPersona = new DataTipoPersona(this.context);
        interfacesRegistroElementosPresenter = new PresenterSalidaFirma(this, this.context);
        snackBarCustomize = new SnackBarCustomize(this.context, this, findViewById(android.R.id.content));

        imei = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        File file = new File(Directorio_Galeria);
        dataAcceso = new DataAccesos(this.context);
        if (!file.exists()) {
            file.mkdirs();
        }
        btnCedulaManual = (Button) findViewById(R.id.idBtnCedulaManual);
        btnRegistrarEntrada = (Button) findViewById(R.id.idBtnRegistrarEntrada);
        btnCedulaDigital = (FloatingActionButton) findViewById(R.id.idBtnLecturaCedula);
        btnAddElementos = (FloatingActionButton) findViewById(R.id.idBtnAddElemento);
        editextNumCedula = (TextInputLayout) findViewById(R.id.idEditTextNumCedula);
        editextNombre = (TextInputLayout) findViewById(R.id.idEditTextNombre);
        recyclerViewElementos = (RecyclerView) findViewById(R.id.idRecyclerElementos);
        linearLayoutNoData = (LinearLayout) findViewById(R.id.idLinearLayoutNoData);
        spTipoPersona = (CustomSearchableSpinner) findViewById(R.id.idSpinnerTipoPersona);
        ivFotoPersona = (ImageView) findViewById(R.id.idImagenViewFotoPersona);
        spinnerAccesos = (CustomSearchableSpinner) findViewById(R.id.idSpinnerAcceso);

        recyclerViewElementos.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this.context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewElementos.setLayoutManager(llm);
        adapterElementos = new AdapterElementos(pojoElementoList, this, StringConfig.tagTipoIngresoEntrada);
        recyclerViewElementos.setAdapter(adapterElementos);

        spTipoPersona.setTitle(this.context.getResources().getString(R.string.hint_tipopersona));
        spTipoPersona.setPositiveButton("Cerrar");
        listTipoPersona.add(this.context.getResources().getString(R.string.hint_tipopersona));
        listTipoPersona.addAll(dataTipoPersona.ObtenernombreTipoPersona());
        adapterTipoPersona = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, listTipoPersona);
        adapterTipoPersona.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipoPersona.setAdapter(adapterTipoPersona);
        listAccesos.clear();
        DataParametrosGenerales data = new DataParametrosGenerales(this.context);
        idAcceso = obtenerValor(this.context, "idAcceso", "ACCESO");
        Double CambiarAcceso = Double.valueOf(data.ObtenerValor("CambioAcceso"));
        if (!idAcceso.equals("0") && (CambiarAcceso.intValue() == 0)) {
            spinnerAccesos.setTitle(getResources().getString(R.string.hintacceso));
            spinnerAccesos.setPositiveButton("Cerrar");
            listAccesos.clear();
            listAccesos.add(getResources().getString(R.string.hintacceso));
            listAccesos.addAll(dataAcceso.obtenerAccesoSeleccionado(idAcceso));
            adapterSpinnerAccesos = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, listAccesos);
            adapterSpinnerAccesos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAccesos.setAdapter(adapterSpinnerAccesos);
            spinnerAccesos.setSelection(1);
            spinnerAccesos.setEnabled(false);
            isAcceso = true;
        } else {
            spinnerAccesos.setTitle(getResources().getString(R.string.hintacceso));
            spinnerAccesos.setPositiveButton("Cerrar");
            listAccesos.add(getResources().getString(R.string.hintacceso));
            listAccesos.addAll(dataAcceso.obtenerAccesos());
            adapterSpinnerAccesos = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, listAccesos);
            adapterSpinnerAccesos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAccesos.setAdapter(adapterSpinnerAccesos);
        }
        spTipoPersona.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                if (i != 0) {
                    isTipoPersona = true;
                    idTipoPersona = dataTipoPersona.ObtenerID(spTipoPersona.getSelectedItem().toString());
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // on Click para obtener la foto desde la camara
        ivFotoPersona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TomaFotografia = true;
                NombreFoto = getFecha.getCodeFoto() + ".jpg";
                fotoFile = new File(Directorio_Galeria + NombreFoto);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                contentUri = FileProvider.getUriForFile(context, String.valueOf(context.getApplicationContext().getPackageName() + ".App.GenericFileProvider"), fotoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        contentUri);
                startActivityForResult(intent, 10);

            }
        });

        // validacion de persona manual
        btnCedulaManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                cedula = editextNumCedula.getEditText().getText().toString().trim();
                v.clearFocus();
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                editextNumCedula.getEditText().setFocusable(false);
                validarPersona(cedula, v);
            }
        });

        editextNumCedula.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == editextNumCedula.getEditText().getId()) {
                    editextNumCedula.getEditText().getText().clear();
                    v.setFocusableInTouchMode(true);
                    if (v.isFocused()) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    }
                    editextNombre.getEditText().getText().clear();
                    editextNombre.getEditText().setEnabled(true);
                    btnCedulaManual.setEnabled(true);
                    // The elements (and so their photos) belong to the previous person.
                    pojoElementoList.clear();
                    adapterElementos.notifyDataSetChanged();
                    linearLayoutNoData.setVisibility(View.VISIBLE);
                }
            }
        });

        // on click para abrir fragment para registro de elementos
        btnAddElementos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);

                if (isPersona || !tipoPersonaBtnCorporativo.equals("")) {
                    fragmentRegistroElemento = FragmentRegistroElemento.newInstance(activity, tipoPersonaBtnCorporativo);
                    fragmentRegistroElemento.setCancelable(false);
                    fragmentRegistroElemento.show(getSupportFragmentManager(), "tag");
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
                    Context context = ActivitySalidaConFirma.this.context;
                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Validar Persona");
                    builder.setMessage("Para registrar elementos primero Debe validar la persona");
// Add a button
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                            CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    v.setEnabled(true);
                                }
                            });
// show dialog
                    builder.show();
                }


            }
        });


        spinnerAccesos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                if (i != 0) {
                    isAcceso = true;
                    guardarValor(context, "idAcceso", dataAcceso.getIdAcceso(spinnerAccesos.getSelectedItem().toString()), "ACCESO");
                    idAcceso = dataAcceso.getIdAcceso(spinnerAccesos.getSelectedItem().toString());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        toolbar = (Toolbar) findViewById(R.id.idToolbarGeneral);
        configToolbar();

    }

    private void loadAccesos(List<String> listAccesos) {
        if (listAccesos.size() > 0) {
            spinnerAccesos.setTitle(getResources().getString(R.string.hintacceso));
            spinnerAccesos.setPositiveButton("Cerrar");
            adapterSpinnerAccesos = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, listAccesos);
            adapterSpinnerAccesos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAccesos.setAdapter(adapterSpinnerAccesos);

        }

    }

    private void configToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (util.ItemOnbackPressed(item)) {
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).show();

    }

    /*
                Proceso para cargar el pojo en el recycler del activity principal
         */
    private void loadDataPojoElemento(final PojoElemento pojoElemento) {
        pojoElementoList.add(pojoElemento);
        adapterElementos.notifyDataSetChanged();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(ActivitySalidaConFirma.this.getString(R.string.respuesta_peticion))
                        .setMessage(StringConfig.elementoExitoso)
                        .setPositiveButton(ActivitySalidaConFirma.this.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg1) {
                                int sizeAdapter = adapterElementos.getItemCount();
                                if (sizeAdapter > 0) {
                                    linearLayoutNoData.setVisibility(View.GONE);
                                } else {
                                    linearLayoutNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }).setCancelable(false).show();
            }
        });


    }

    /*
    liberar posicion del  elemento del recycler
         */
    @Override
    public void onRemoveItemElemento(int position) {
        pojoElementoList.remove(position);
        adapterElementos.notifyDataSetChanged();
        int sizeAdapter = adapterElementos.getItemCount();
        if (sizeAdapter > 0) {
            linearLayoutNoData.setVisibility(View.GONE);
        } else {
            linearLayoutNoData.setVisibility(View.VISIBLE);
        }
    }

    private void validarPersona(String cedula, View v) {
        if (!validateRequiredField(v)) {
            interfacesRegistroElementosPresenter.getValidarEntradaPersona(cedula, imei, "ValidarEntradaPersona", "ActivityRegistroElementos");
        } else {
            v.setEnabled(true);
        }
    }

    /*
    objeto resultado cuando el servicio  carga su petición de forma correcta
     */
    @Override
    public void responseGetValidarEntradaPerasona(ResponseLocal response) {
        Log.v("isPersona1", response.toString());
        if (!response.isError()) {
            if (response.isListObject()) {
                PojoDataPersona pojoDataPersona = (PojoDataPersona) response.getListObject();
                editextNumCedula.getEditText().setFocusable(true);
                editextNombre.getEditText().setText(pojoDataPersona.getNombrePersona());
                editextNombre.getEditText().setEnabled(false);
                Glide.with(this.context)
                        .load(obtenerValor(this.context, "SERVER", "ConfigServer") + obtenerValor(this.context, "PROJECT", "ConfigServer") + AppConfig.URL_IMG + pojoDataPersona.getFotoPersona())
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .override(50, 50)
                        .centerCrop()
                        .dontAnimate()
                        .bitmapTransform(new CircleTransform(this.context))
                        .into(ivFotoPersona);
                isPersona = pojoDataPersona.isPersona();
                Log.v("isPersona1", String.valueOf(isPersona));
                isEntrada = pojoDataPersona.isEntrada();
                tipoPersonaBtnCorporativo = pojoDataPersona.getTipoPersona();
                if (!isPersona) {
                    spTipoPersona.setVisibility(View.VISIBLE);
                } else {
                    spTipoPersona.setVisibility(View.GONE);
                }
                if (isEntrada) {
                    btnRegistrarEntrada.setEnabled(false);
                    Context context = ActivitySalidaConFirma.this.context;
                    CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Operación No Permitida");
                    builder.setMessage(getResources().getString(R.string.text_entrada_existente));
// Add a button
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                            CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
// show dialog
                    builder.show();

                } else {

                    Log.v("ELEMENTOS", "" + pojoDataPersona.getPojoElementosRecientesList().size());
                    if (pojoDataPersona.getPojoElementosRecientesList().size() > 0) {
                        for (int i = 0; i < pojoDataPersona.getPojoElementosRecientesList().size(); i++) {
                            PojoElemento pojoElemento = new PojoElemento();
                            pojoElemento.setIdTipoEquipo(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getIdPropietario()));
                            pojoElemento.setIdTipoElemento(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getTipoelemento()));
                            pojoElemento.setSerial(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getSerial()));
                            pojoElemento.setMarca(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getMarcaElemento()));
                            pojoElemento.setNombreFoto(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getFotoElemento()));
                            pojoElemento.setIdTipoElemento(String.valueOf(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getTipoelemento()));
                            pojoElemento.setImagen(0);
                            pojoElemento.setUrl(null);
                            if (((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getIdActivo() != 0) {
                                pojoElemento.setIdActivo(((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getIdActivo());
                            }
                            pojoElemento.setPath(obtenerValor(this.context, "SERVER", "ConfigServer") + obtenerValor(this.context, "PROJECT", "ConfigServer") + "/_lib/file/img/" + ((PojoElementosRecientes) pojoDataPersona.getPojoElementosRecientesList().get(i)).getFotoElemento());
                            pojoElementoList.add(pojoElemento);
                            adapterElementos.notifyDataSetChanged();
                        }
                    }

                }
                snackBarCustomize.showInfoMessage("", response.getMensaje());

            } else {
                btnCedulaManual.setEnabled(true);
                snackBarCustomize.showInfoMessage("", "La persona no existe validar con otro numero de cedula");
            }
        } else {
            snackBarCustomize.showInfoMessage("", response.getMensaje());
        }
    }

    public void registrarEntradaPersona(View v) {
        v.setEnabled(false);
        if (!validateRequiredField(v)) {
            // The exit is signed first; guardarDatos comes back here with the signature's file name.
            if (firma.equals("")) {
                v.setEnabled(true);
                new Firma(context, activity, listenerFirma).showDialog();
                return;
            }
            String nombrePersona = editextNombre.getEditText().getText().toString();
            String Fecha = String.valueOf(getFecha.getFechaActual());
            JSONArray jsonArrayElementos = new JSONArray();
            // The photos go out as the elements stand now, after retakes and deletions.
            uriListFoto.clear();

            if (pojoElementoList.size() > 0) {
                for (int i = 0; i < pojoElementoList.size(); i++) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("marca", pojoElementoList.get(i).getMarca());
                        json.put("serial", pojoElementoList.get(i).getSerial());
                        json.put("observacion", pojoElementoList.get(i).getObservaciones());
                        json.put("nombreFoto", pojoElementoList.get(i).getNombreFoto());
                        json.put("idPropietario", pojoElementoList.get(i).getIdTipoEquipo());
                        json.put("tipoElemento", pojoElementoList.get(i).getIdTipoElemento());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArrayElementos.put(json);
                    if (pojoElementoList.get(i).getUrl() != null) {
                        uriListFoto.add(pojoElementoList.get(i).getUrl());
                    }
                }
            }
            if (!NombreFoto.equals("sinfoto.jpg")) {
                uriListFoto.add(contentUri);
            }
            uriListFoto.add(uriFirma);
            Log.v("isPersona2", String.valueOf(isPersona));
            interfacesRegistroElementosPresenter.postDataRegistroEntrada(idAcceso, cedula, nombrePersona, isPersona, jsonArrayElementos, imei, "SalidaConFirma", "ActivityRegistroElementos", Fecha, NombreFoto, idTipoPersona, firma);

        } else {
            v.setEnabled(true);
        }
    }

    /*
        Valida los campos obligatorios y muestra los errores; retorna true si hay errores
         */
    private boolean validateRequiredField(View v) {
        String errores = "";
        int btnRegistrar = btnRegistrarEntrada.getId();
        boolean error = false;
        if (v.getId() == btnRegistrar) {
            if (idAcceso.equals("0")) {
                errores += "" + "* Seleccione un Acceso.  \n";
                error = true;
            }


            if (editextNombre.getEditText().getText().toString().trim().equals("")) {
                errores += "* Campo Nombre vacio. \n";
                error = true;
            }
            if (pojoElementoList.size() == 0) {
                errores += "* No hay Elementos agregados.  \n";
                error = true;
            }
            if (spTipoPersona.isShown() && !isTipoPersona) {
                errores += "* Campo Tipo Persona vacio.  \n";
                error = true;
            }

        }
        if (editextNumCedula.getEditText().getText().toString().trim().equals("")) {
            errores += "* Campo Cédula vacio.  \n";
            error = true;
        }
        if (btnCedulaManual.isEnabled()) {
            errores += "* Debe Validar Persona Antes de enviar registro.  \n";
            error = true;
        }
        if (editextNumCedula.getEditText().getText().toString().trim().length() > 0 && editextNumCedula.getEditText().getText().toString().trim().length() < 5) {
            errores += "* La Cédula debe tener 5 o más números \n";
            error = true;
        }

        if (error) {
            Context context = ActivitySalidaConFirma.this;
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Campos Obligatorios");
            builder.setMessage(errores);
// Add a button
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            v.setEnabled(true);
                            dialog.dismiss();

                        }
                    });
// show dialog
            builder.show();

        }

        return error;
    }

    /*
    * objeto resultado cuando el servicio carga su petición de forma correcta
    * */
    @Override
    public void responsepostDataRegistroEntrada(boolean error, final String mensaje) {
        if (!error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(ActivitySalidaConFirma.this.context)
                            .setTitle(ActivitySalidaConFirma.this.getString(R.string.respuesta_peticion))
                            .setMessage(mensaje)
                            .setPositiveButton(ActivitySalidaConFirma.this.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int arg1) {
                                    int sizeListUri = uriListFoto.size();
                                    if (sizeListUri > 0) {
                                        interfacesRegistroElementosPresenter.postFotoRegistroEntrada(uriListFoto);
                                    } else {
                                        Intent intent = new Intent(ActivitySalidaConFirma.this.context, ActivitySalidaConFirma.class);
                                        intent.putExtra("logout", "false");
                                        startActivity(intent);
                                        ActivitySalidaConFirma.this.activity.finish();
                                    }
                                }

                            }).setCancelable(false).show();

                }
            });
        } else {
            runOnUiThread(() -> btnRegistrarEntrada.setEnabled(true));
            snackBarCustomize.showErrorMessage("", mensaje);
        }


    }

    boolean TomaFotografiaElemento = false;
    String NombreFotoElemento = "sinfoto.jpg";

    public void addPhotoElemento(View view) {
        TomaFotografiaElemento = true;
        FragmentRegistroElemento.inicioCaptura = System.currentTimeMillis();
        NombreFotoElemento = getFecha.getCodeFoto() + ".jpg";
        fotoFileElemento = new File(Directorio_Galeria + NombreFotoElemento);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        contentUriElemento = FileProvider.getUriForFile(context, String.valueOf(context.getApplicationContext().getPackageName() + ".App.GenericFileProvider"), fotoFileElemento);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                contentUriElemento);
        startActivityForResult(intent, 3);

    }

    /*
    objeto resultado cuando el servicio  carga su petición de forma correcta
     */
    @Override
    public void responseFotoRegistroEntrada(String mensaje) {


        Intent intent = new Intent(context, ActivitySalidaConFirma.class);
        intent.putExtra("logout", "false");
        startActivity(intent);
        activity.finish();

    }

    public String obtenerValor(Context context, String clave, String NombreArchivo) {
        SharedPreferences settings = context.getSharedPreferences(NombreArchivo, 0);
        return settings.getString(clave, "");
    }

    private final int REQ_CODE = 12;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String cedulaLeida = "";
        String nombre = "";
        if (requestCode == REQ_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data != null) {

                    Barcode barcode = data.getParcelableExtra("Barcode");
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(barcode.displayValue);
                    try {
                        //valcular modelo cedula nueva
                        stringBuilder.delete(0, stringBuilder.indexOf("_"));
                        stringBuilder.delete(0, 18);
                        System.out.println("result lectura:" + stringBuilder.toString());
                        String cedulaLectura = stringBuilder.substring(0, 10).toString();
                        // valida que la cedula leida sea numerica
                        Integer.parseInt(cedulaLectura);
                        cedulaLeida = cedulaLectura.replaceFirst("^0*", "");
                        String apellido1nuevo = Normalizer.normalize(stringBuilder.substring(10, 33).toString(), Normalizer.Form.NFD);
                        String apellido2nuevo = Normalizer.normalize(stringBuilder.substring(33, 56).toString(), Normalizer.Form.NFD);
                        String nombre1nuevo = Normalizer.normalize(stringBuilder.substring(56, 79).toString(), Normalizer.Form.NFD);
                        String nombre2nuevo = Normalizer.normalize(stringBuilder.substring(79, 102).toString(), Normalizer.Form.NFD);
                        System.out.println("VALIDAR NUEMRO" + String.valueOf(apellido1nuevo.charAt(0)));

                        // si el primer apellido no es un numero se usa el formato leido
                        if (!(String.valueOf(apellido1nuevo.charAt(0)).equals("0")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("1")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("2")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("3")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("4")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("5")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("6")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("7")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("8")
                                || String.valueOf(apellido1nuevo.charAt(0)).equals("9"))) {

                            Pattern pattern = Pattern.compile("\\u0000");
                            System.out.println("Apellido 1 " + pattern.matcher(apellido1nuevo).replaceAll(""));
                            System.out.println("Apellido 2 " + pattern.matcher(apellido2nuevo).replaceAll(""));
                            System.out.println("Nombre 1 " + pattern.matcher(nombre1nuevo).replaceAll(""));
                            System.out.println("Nombre 2 " + pattern.matcher(nombre2nuevo).replaceAll(""));
                            nombre = "" + pattern.matcher(apellido1nuevo).replaceAll("") + " " +
                                    pattern.matcher(apellido2nuevo).replaceAll("") + " " +
                                    pattern.matcher(nombre1nuevo).replaceAll("") + " " +
                                    pattern.matcher(nombre2nuevo).replaceAll("");

                        } else {
                            cedulaLectura = stringBuilder.substring(49, 59).toString();
                            Integer.parseInt(cedulaLectura);
                            cedulaLeida = cedulaLectura;
                            String apellido1 = Normalizer.normalize(stringBuilder.substring(60, 83).toString(), Normalizer.Form.NFD);
                            String apellido2 = Normalizer.normalize(stringBuilder.substring(83, 106).toString(), Normalizer.Form.NFD);
                            String nombre1 = Normalizer.normalize(stringBuilder.substring(106, 129).toString(), Normalizer.Form.NFD);
                            String nombre2 = Normalizer.normalize(stringBuilder.substring(129, 152).toString(), Normalizer.Form.NFD);

                            Pattern pattern = Pattern.compile("\\u0000");
                            System.out.println("Apellido 1 " + pattern.matcher(apellido1).replaceAll(""));
                            System.out.println("Apellido 2 " + pattern.matcher(apellido2).replaceAll(""));
                            System.out.println("Nombre 1 " + pattern.matcher(nombre1).replaceAll(""));
                            System.out.println("Nombre 2 " + pattern.matcher(nombre2).replaceAll(""));
                            nombre = "" + pattern.matcher(apellido1).replaceAll("") + " " +
                                    pattern.matcher(apellido2).replaceAll("") + " " +
                                    pattern.matcher(nombre1).replaceAll("") + " " +
                                    pattern.matcher(nombre2).replaceAll("");


                        }

                    } catch (Exception e) {
                        //validacion cedula antigua
                        try {
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(barcode.displayValue);
                            stringBuilder.delete(0, 50);

                            String cedulaLectura = stringBuilder.substring(0, 8).toString();
                            Integer.parseInt(cedulaLectura);
                            cedulaLeida = cedulaLectura.replaceFirst("^0*", "");
                            String apellido1 = Normalizer.normalize(stringBuilder.substring(8, 31).toString(), Normalizer.Form.NFD);
                            String apellido2 = Normalizer.normalize(stringBuilder.substring(31, 54).toString(), Normalizer.Form.NFD);
                            String nombre1 = Normalizer.normalize(stringBuilder.substring(54, 77).toString(), Normalizer.Form.NFD);
                            String nombre2 = Normalizer.normalize(stringBuilder.substring(77, 100).toString(), Normalizer.Form.NFD);
                            Pattern pattern = Pattern.compile("\\u0000");
                            System.out.println("Apellido 1 " + pattern.matcher(apellido1).replaceAll(""));
                            System.out.println("Apellido 2 " + pattern.matcher(apellido2).replaceAll(""));
                            System.out.println("Nombre 1 " + pattern.matcher(nombre1).replaceAll(""));
                            System.out.println("Nombre 2 " + pattern.matcher(nombre2).replaceAll(""));
                            nombre = "" + pattern.matcher(apellido1).replaceAll("") + " " +
                                    pattern.matcher(apellido2).replaceAll("") + " " +
                                    pattern.matcher(nombre1).replaceAll("") + " " +
                                    pattern.matcher(nombre2).replaceAll("");


                        } catch (Exception e1) {
                            System.out.println(e1);
                            snackBarCustomize.showErrorMessage("", "No se puede leer la cedula, digite la información manualmente");
                            return;


                        }
                    }


                    setCedula(cedulaLeida, nombre, "P");

                } else snackBarCustomize.showErrorMessage("", String.format(getString(R.string.barcode_failure)));
            } else {
                snackBarCustomize.showErrorMessage("", "no se ha leido ninguna cédula");
                CommonStatusCodes.getStatusCodeString(resultCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);

            if (TomaFotografia) {
                if (new File(Directorio_Galeria + NombreFoto).exists()) {
                    Glide.with(this.context)
                            .load(contentUri)
                            .placeholder(R.drawable.logo)
                            .error(R.drawable.logo)
                            .override(50, 50)
                            .centerCrop()
                            .dontAnimate()
                            .bitmapTransform(new CircleTransform(this.context))
                            .into(ivFotoPersona);
                } else {
                    TomaFotografia = false;
                    NombreFoto = "sinfoto.jpg";
                }
            }
            if (requestCode == 3) {
                fragmentRegistroElemento.onResultFotoElemento(Directorio_Galeria + NombreFotoElemento,
                        fotoFileElemento, contentUriElemento, 0, NombreFotoElemento, TomaFotografiaElemento);
            }
            if (requestCode == 155) {
                onUpdateFotoElemento();
            }

        }

    }

    public void lecturaCedula(View v) {
        final int REQ_CODE = 12;
        MVBarcodeScanner mvBarcodeScanner = new MVBarcodeScanner.Builder()
                .setScanningMode(MVBarcodeScanner.ScanningMode.SINGLE_AUTO)
                .setFormats(Barcode.PDF417)
                .build();

        mvBarcodeScanner.launchScanner(this, REQ_CODE);
    }

    private String idPersona = "";
    private String tipoPersonaSet = "null";
    private String nombrePersonaSet = "null";
    private String cedulaSet = "";
    private String idAcceso = "0";

    /**
     * Metodo para definir datos en lectura directa
     */
    public void setCedula(String cedulaSet, String nombrePersonaSet, String tipo) {
        btnCedulaManual.setEnabled(false);
        // The elements (and so their photos) belong to the previous person.
        pojoElementoList.clear();
        adapterElementos.notifyDataSetChanged();
        linearLayoutNoData.setVisibility(View.VISIBLE);
        this.cedulaSet = cedulaSet;
        this.cedula = cedulaSet;
        this.nombrePersonaSet = nombrePersonaSet;
        editextNumCedula.getEditText().setText(cedulaSet);
        editextNombre.getEditText().setText(nombrePersonaSet);
        editextNombre.getEditText().setEnabled(false);
        interfacesRegistroElementosPresenter.getValidarEntradaPersona(cedulaSet, imei, "ValidarEntradaPersona", "ActivityRegistroElementos");

    }

    public void guardarValor(Context context, String clave, String Valor, String NombreArchivo) {
        SharedPreferences settings = context.getSharedPreferences(NombreArchivo, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(clave, Valor);
        editor.commit();
    }

    /*
    metodo para actualizar la foto del elemento en la posicion seleccionada
     */
    int PocisionElemento;

    public void onUpdateFotoElemento() {
        PocisionElemento = FragmentRegistroEntrada.PocisionElemento;
        if (pojoElementoList.get(PocisionElemento).getFile().exists()) {
            pojoElementoList.get(PocisionElemento).setPath(pojoElementoList.get(PocisionElemento).getFile().getAbsolutePath());

            pojoElementoList.get(PocisionElemento).setNombreFoto(pojoElementoList.get(PocisionElemento).getFile().getName());
            adapterElementos.notifyDataSetChanged();
        }
    }

    /** The saved signature: its file is uploaded with the photos and its name goes out as the exit's firma. */
    private String firma = "";
    private Uri uriFirma;

    @Override
    public void guardarDatos(File file, Uri uri, String orientacion) {
        firma = orientacion;
        uriFirma = uri;
        registrarEntradaPersona(btnRegistrarEntrada);
    }
}
