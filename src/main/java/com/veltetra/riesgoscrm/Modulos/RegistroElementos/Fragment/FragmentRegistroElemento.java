/*
 * A dialog for registering one element: the user picks an equipment type on a toggle, an element
 * type in a spinner, and types serial, brand and observations, while the host activity supplies an
 * optional photo through onResultFotoElemento. Accept runs validarCamposElementos; when it finds
 * no error, the chosen labels are turned into ids through the data helpers and a PojoElemento is
 * handed to callback.senData before the dialog closes. Much of the form and photo state sits in
 * static fields shared by every instance, and newInstance resets part of it.
 * setOnDialogClickedListener must be called before either button is pressed, since both handlers
 * call the callback without a null check.
 */
package com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.veltetra.riesgoscrm.App.Data.DataPropietario;
import com.veltetra.riesgoscrm.App.Data.DataTipoElemento;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoElemento;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Pojo.PojoFotoElemento;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.honorato.multistatetogglebutton.MultiStateToggleButton;
import org.honorato.multistatetogglebutton.ToggleButton;

public class FragmentRegistroElemento extends DialogFragment {
    private View view;
    private Context context;
    private DataTipoElemento dataTipoElementos;
    private DataPropietario dataTipoEquipo;

    /**
     * Static, so these values are shared by every instance and outlive it; newInstance resets only
     * the element-type label among them, and the rest are overwritten on Accept.
     */
    private static String tipoElemento = "";
    private static String tipoEquipo = "";
    private static String serial = "";
    private static String marca = "";
    private static String observaciones = "";

    /**
     * Filled on Accept by looking up the selected labels in DataPropietario and DataTipoElemento.
     */
    private static String idTipoEquipo = "";
    private static String idTipoElemento = "";


    private List<String> listTipoElemento = new ArrayList<>();

    private ArrayAdapter<String> adapterSpinnerElemento;

    /**
     * Person type passed to newInstance: "1" or "2" lock the equipment type to PERSONAL, and "2"
     * also drops the element-type requirement in validation.
     */
    private static String tipoPersonaSetBtnCoorporativo="";
    /**
     * An instance field, unlike isTipoElemento, so it starts false in each new dialog until the
     * toggle or the person-type rule sets it.
     */
    boolean isTipoEquipo = false;
    private static boolean isTipoElemento = false;

    /**
     * Photo state read on Accept; with no photo it stays null, "", 0 and "sinfoto.jpg", the values
     * newInstance also restores.
     */
    private static Uri uriFotoElemento;
    private static File fileFotoElemento;
    private static String pathFotoElemento = "";
    private static int imagen;
    private static String nombreFotoElemento = "sinfoto.jpg";

    private CFAlertDialog alertDialog;

    private static boolean isFotoElemento;
    // Set by the activity when it opens the camera; deleteLatest keeps older files.
    public static long inicioCaptura;

    private PojoFotoElemento pojoFotoElemento;
    /**
     * Holds the last capture whose file was confirmed to exist, so the error alert can roll back
     * to it.
     */
    private List<PojoFotoElemento> pojoFotoElementosList = new ArrayList<>();

    private Activity activity;

    //INTERFAZ COMUNICACION
    protected OnDialogClickedListener callback = null;

    /**
     * onDialogClicked is called on Cancel; senData receives the built element on a valid Accept.
     */
    public interface OnDialogClickedListener {
        public void onDialogClicked();

        public void senData(PojoElemento pojoElemento);
    }


    /**
     * The activity is used for the class-name check in validation, the Glide context and the
     * photo-error alert; onCreate falls back to getActivity() when it is still null.
     */
    public void setActivity(Activity activityArg) {
        activity = activityArg;
    }

    //Instancia estática
    public static FragmentRegistroElemento newInstance(Activity activityArg, String tipoPersona) {

        FragmentRegistroElemento f = new FragmentRegistroElemento();
        Bundle args = new Bundle();
        f.setArguments(args);
        // The activity goes into the new instance and the person type into a static field, not
        // into the Bundle. The arguments stay empty.
        f.activity = activityArg;
        uriFotoElemento = null; fileFotoElemento = null; pathFotoElemento = ""; imagen = 0; nombreFotoElemento = "sinfoto.jpg"; isFotoElemento = false;
        isTipoElemento = false; tipoElemento = "";
        tipoPersonaSetBtnCoorporativo = tipoPersona;
        Log.v("tipoPer2", tipoPersonaSetBtnCoorporativo);

        return f;
    }

    public void setOnDialogClickedListener(OnDialogClickedListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame and a full Holo Light theme, so the dialog fills the screen.
        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Holo_Light);

        getArguments();

        context = getContext();
        if (activity == null) activity = getActivity();
        // The helpers must exist before onCreateView, which reads the element-type list from them.
        dataTipoElementos = new DataTipoElemento(context);
        dataTipoEquipo = new DataPropietario(context);
    }

    //Layout que será la interfaz gráfica del diálogo
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_registro_elemento, container, false);

        multiStateToggleButtonTipoEquipo = (MultiStateToggleButton)view.findViewById(R.id.idMultiToggleTipoEquipo);
        spinnerTipoElementos = (AwesomeSpinner) view.findViewById(R.id.idSpinnerTipoElemento);

        textInputLayoutSerial = (TextInputLayout) view.findViewById(R.id.idEditTextSerial);
        textInputLayoutMarca = (TextInputLayout) view.findViewById(R.id.idEditTextMarca);
        textInputLayoutObservaciones = (TextInputLayout) view.findViewById(R.id.idEditTextObservaciones);


        btnCam = (ImageButton) view.findViewById(R.id.idBtnCam);
        btnAceptar = (Button) view.findViewById(R.id.idBtnAceptar);
        btnCancelar = (Button) view.findViewById(R.id.idBtnCancelar);

        ivFotoElemento = (ImageView) view.findViewById(R.id.idImageViewFotoElemento);



        // The spinner shows exactly the names returned here; the chosen name is later mapped back
        // to an id on Accept.
        listTipoElemento = dataTipoElementos.obtenerTipoElementos();

        adapterSpinnerElemento = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listTipoElemento);
        adapterSpinnerElemento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoElementos.setAdapter(adapterSpinnerElemento);

        multiStateToggleButtonTipoEquipo.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int position) {

                // Stores the label text at the chosen position, not the index; position 0 gives
                // the first label.
                tipoEquipo = multiStateToggleButtonTipoEquipo.getTexts()[position].toString();
                isTipoEquipo =true;
                Log.v("tipoEquipo",tipoEquipo);

            }
        });


    // For person types "1" and "2" the toggle is moved to position 0 and disabled, and the label
    // is set to "PERSONAL" directly rather than read from the toggle texts.
    if(tipoPersonaSetBtnCoorporativo.equals("1") || tipoPersonaSetBtnCoorporativo.equals("2")){
        multiStateToggleButtonTipoEquipo.setValue(0);

        multiStateToggleButtonTipoEquipo.setEnabled(false);
        isTipoEquipo=true;
        tipoEquipo =  "PERSONAL";
    }


        spinnerTipoElementos.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {

                // Marks the element type as chosen so validation stops reporting it.
                isTipoElemento=true;
                tipoElemento = itemAtPosition;

            }});




        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(true);
                // The photo list is cleared after notifying the host, so a later rollback in this
                // instance finds no earlier photo.
                callback.onDialogClicked();
                pojoFotoElementosList.clear();

                dismiss();

            }
        });


        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot submit twice; it is enabled again right away
                // when validation fails.
                v.setEnabled(false);

                if (!validarCamposElementos(v)) {

                    //Obtenemos el id del tipo equipo seleccionado
                    idTipoEquipo = dataTipoEquipo.getIdPropietario(tipoEquipo);
                    Log.v("idTipoEquipo",idTipoEquipo);

                    idTipoElemento = dataTipoElementos.getIdTipoElemento(tipoElemento);
                    serial = textInputLayoutSerial.getEditText().getText().toString().trim();
                    marca = textInputLayoutMarca.getEditText().getText().toString().trim();
                    // Unlike serial and brand, observations are passed on untrimmed.
                    observaciones = textInputLayoutObservaciones.getEditText().getText().toString();


                    PojoElemento elemento = new PojoElemento();
                    elemento.setIdTipoEquipo(idTipoEquipo);
                    elemento.setIdTipoElemento(idTipoElemento);
                    elemento.setSerial(serial);
                    elemento.setMarca(marca);
                    elemento.setObservaciones(observaciones);
                    // Photo values come from the static fields last set by onResultFotoElemento or
                    // restored by the error alert.
                    elemento.setFile(fileFotoElemento);
                    elemento.setPath(pathFotoElemento);
                    elemento.setUrl(uriFotoElemento);
                    elemento.setImagen(imagen);
                    elemento.setNombreFoto(nombreFotoElemento);

                    callback.senData(elemento);
                    dismiss();
                }else{v.setEnabled(true);}
            }
        });

        return view;
    }


    //VALIDAMOS LOS CAMPOS OBLIGATORIOS
    public boolean validarCamposElementos(final View v) {

        String mensaje = "";
        boolean isError = false;

        // Person type "2" skips the element-type check entirely.
        if(tipoPersonaSetBtnCoorporativo.equals("2")){}else{
            if (!isTipoElemento) {
                mensaje += "" + "* Seleccione un Tipo Elemento " + "\n";
                isError = true;
            }
        }
        // A field that is empty or made only of spaces is rejected here.
        if (textInputLayoutSerial.getEditText().getText().toString().trim().isEmpty()) {
            mensaje += "* Campo Serial Vacio.  " + "\n";
            isError = true;
        }
        if (textInputLayoutMarca.getEditText().getText().toString().trim().isEmpty()) {
            mensaje += "* Campo Marca Vacio. " + "\n";
            isError = true;
        }

        //validamos observaciones en caso de que este cargando una salida con firma
        if(activity.getLocalClassName().contains("ActivitySalidaConFirma")){
            // matches("") rejects only the exact empty string, so observations made of spaces
            // still pass this check.
            if (textInputLayoutObservaciones.getEditText().getText().toString().matches("")) {
                mensaje += "* Campo Observaciones Vacio. " + "\n";
                isError = true;
            }

        }

        if (!isTipoEquipo) {
            mensaje += "* Tipo Equipo no seleccionado " + "\n";
            isError = true;
        }

        if (isError) {

            // One alert lists all messages; its button enables Accept again as well.
            new CFAlertDialog.Builder(context)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Campos Obligatorios")
                    .setMessage(mensaje)
                    .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    v.setEnabled(true);
                                    dialog.dismiss();
                                }
                            })


                    .show();
        }

        return isError;

     }


    /**
     * Called by the host with a capture result; all six values are stored before the file check,
     * so they are live even if the check fails.
     */
    public void onResultFotoElemento(String pathFotoElementoArg, File fileFotoElementoArg, Uri uriArg, int imagenArg, String nombreFotoArg,boolean isFotoArg) {
        pathFotoElemento = pathFotoElementoArg;
        fileFotoElemento = fileFotoElementoArg;
        uriFotoElemento = uriArg;
        imagen = imagenArg;
        nombreFotoElemento = nombreFotoArg;
        isFotoElemento = isFotoArg;

        // When isFotoArg is false the values are stored and nothing is shown or checked.
        if(isFotoArg){



            // The fields above already hold the new capture even when this check fails; the alert
            // below rolls them back to a photo saved earlier in the list, or clears them.
            File archivo = new File(pathFotoElemento);
            if(archivo.exists()) {
                // Runs only after the copy at pathFotoElemento is confirmed to exist. It removes
                // the newest file from the gallery folder if the capture wrote it, and the result
                // is only logged.
                Log.v("deletFotoDcim",String.valueOf(deleteLatest()));
                // The list is replaced by a snapshot of the new confirmed photo.
                pojoFotoElementosList.clear();
                pojoFotoElemento = new PojoFotoElemento();
                pojoFotoElemento.setContentUriArg(uriFotoElemento);
                pojoFotoElemento.setFotoArg(isFotoElemento);
                pojoFotoElemento.setFotoFileArg(fileFotoElemento);
                pojoFotoElemento.setImagenArg(imagen);
                pojoFotoElemento.setPathFotoElementoArg(pathFotoElemento);
                pojoFotoElemento.setNombreFotoArg(nombreFotoElemento);
                pojoFotoElementosList.add(pojoFotoElemento);

                // Loads from the URI, showing the logo while loading or when loading fails.
                Glide.with(activity.getApplicationContext()).load(uriFotoElemento)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .centerCrop()
                        .into(ivFotoElemento);
            }else{
                // Shown when the reported path has no file on disk.
                new CFAlertDialog.Builder(activity)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("Foto Error")
                        .setMessage(StringConfig.errorFotoElemento)
                        .addButton("Regresar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The camera button is enabled again so the user can
                                        // retry.
                                        btnCam.setEnabled(true);

                                        // The list is cleared before each add, so it holds at most
                                        // one entry: the last capture whose file existed. When it
                                        // is empty, the fields are reset to no photo.
                                        if(isFotoElemento){
                                            if(pojoFotoElementosList.size() > 0){

                                                // With at most one entry, the loop restores that
                                                // earlier photo's path, file, URI, image and name;
                                                // the flag ends as isFotoArg, which is true in this
                                                // branch.
                                                for(int i=0;i<pojoFotoElementosList.size();i++){

                                                    isFotoElemento = pojoFotoElementosList.get(i).isFotoArg();
                                                    pathFotoElemento = pojoFotoElementosList.get(i).getPathFotoElementoArg();
                                                    fileFotoElemento = pojoFotoElementosList.get(i).getFotoFileArg();
                                                    uriFotoElemento = pojoFotoElementosList.get(i).getContentUriArg();
                                                    imagen = pojoFotoElementosList.get(i).getImagenArg();
                                                    nombreFotoElemento = pojoFotoElementosList.get(i).getNombreFotoArg();
                                                    isFotoElemento = isFotoArg;

                                                }

                                            }else{
                                                // No earlier photo: all photo values return to the
                                                // no-photo defaults.
                                                uriFotoElemento = null;
                                                fileFotoElemento = null;
                                                pathFotoElemento = "";
                                                imagen = 0;
                                                nombreFotoElemento = "sinfoto.jpg";
                                                isFotoElemento = false;
                                            }
                                        }else{
                                            isFotoElemento = false;
                                        }

                                        dialog.dismiss();

                                    }
                                })
                        .show();
            }
        }
    }

    //Eliminar la última imagen de la galería
    private boolean deleteLatest() {

        // Looks in DCIM/Camera; when that folder is missing it takes the first DCIM entry whose
        // path contains "100", and gives up if none exists.
        try {
            File temp = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera");

            if (!temp.exists()) {
                File pre = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM");
                for (File f : pre.listFiles()) {
                    if (f.getAbsolutePath().contains("100")) {
                        temp = f;
                        break;
                    }
                }

                if (!temp.exists()) return false;
            }
            // A linear scan keeps the file with the greatest lastModified; times 5, 9, 7 pick the
            // file at 9.
            File[] filestemp = temp.listFiles();
            File tempo = filestemp[0];
            for (int i = 1; i < filestemp.length; i++) {
                if (filestemp[i].lastModified() > tempo.lastModified()) {
                    tempo = filestemp[i];
                }
            }
            // A newest file written before the capture started is not this photo's copy.
            if (tempo.lastModified() < inicioCaptura) {
                return false;
            }
            // The result of delete is returned as is.
            if (tempo.delete()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception during listing or deleting yields false, so the caller only logs it.
            e.printStackTrace();
            return false;

        }
    }


    /**
     * View fields are assigned in onCreateView and used by the listeners and by
     * onResultFotoElemento.
     */
    private ImageView ivFotoElemento;

    private AwesomeSpinner spinnerTipoElementos;
    /**
     * The camera button that the photo-error alert re-enables.
     */
    private ImageButton btnCam;
    private Button btnAceptar;
    private Button btnCancelar;


    private MultiStateToggleButton multiStateToggleButtonTipoEquipo;

    private TextInputLayout textInputLayoutSerial;
    private TextInputLayout textInputLayoutMarca;
    private TextInputLayout textInputLayoutObservaciones;



}
