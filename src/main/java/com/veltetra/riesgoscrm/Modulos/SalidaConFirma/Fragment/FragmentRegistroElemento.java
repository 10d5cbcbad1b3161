/*
 * A full-screen dialog collects one element's equipment type, element type, serial, brand,
 * observations and an optional photo, and hands them to its listener as a PojoElemento.
 * newInstance resets the shared static photo and element-type state, onCreate builds the two Data
 * lookups, and onCreateView wires the toggle, spinner and buttons. The host passes each camera
 * result in through onResultFotoElemento, which stores it in static fields, deletes the newest
 * camera-folder file and shows a preview. Accept runs validarCamposElementos, maps the chosen
 * texts to ids and calls senData before dismissing; Cancel calls onDialogClicked. A listener must
 * be registered before either button is pressed, because both call it without a null check.
 */
package com.veltetra.riesgoscrm.Modulos.SalidaConFirma.Fragment;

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

public class FragmentRegistroElemento extends DialogFragment{

    /**
     * Used for the Glide context, the photo error alert and the class-name check in validation;
     * onCreate fills it from getActivity() when newInstance or setActivity left it null.
     */
    private Activity activity;

    public void setActivity(Activity activityArg){
        activity = activityArg;
    }

    private MultiStateToggleButton multiStateToggleButtonTipoEquipo;
    private AwesomeSpinner  spinnerTipoElementos;
    private TextInputLayout textInputLayoutSerial,textInputLayoutMarca,textInputLayoutObservaciones;
    private ImageButton btnCam;
    private Button btnAceptar,btnCancelar;

    private ImageView ivFotoElemento;

    private ArrayAdapter<String> adapterSpinnerElemento;

    private View view;
    private Context context;
    private List<String> listTipoElemento = new ArrayList<>();

    private DataTipoElemento dataTipoElementos;
    private DataPropietario dataTipoEquipo;

    /**
     * These are static, so every instance shares them. The id, serial, brand and observation
     * values are written only when Accept passes validation, just before they are copied into the
     * PojoElemento.
     */
    private static String idTipoEquipo = "",idTipoElemento = "", serial="",marca="",observaciones="";
    private static String tipoElemento = "";
    private static String tipoEquipo = "", tipoPersonaSetBtnCoorporativo = "";
    private CFAlertDialog alertDialog ;

    private static boolean isTipoElemento = false;
    /**
     * Unlike the other selection flags, this one is per instance, so each new dialog starts with
     * it false. tipoEquipo is static and keeps its last value until the toggle or the person-type
     * rule sets it again.
     */
    boolean isTipoEquipo = false;

    private PojoFotoElemento pojoFotoElemento;
    private List<PojoFotoElemento> pojoFotoElementosList = new ArrayList<>();
    /**
     * The photo fields are static so that onResultFotoElemento, called from the host after the
     * camera returns, writes the same state that Accept later reads. Their defaults (null, "", 0,
     * "sinfoto.jpg", false) mean no photo.
     */
    private static File fileFotoElemento ;
    private static String pathFotoElemento = "";
    private static Uri uriFotoElemento;
    private static int imagen;
    private static String nombreFotoElemento = "sinfoto.jpg";
    private static boolean isFotoElemento = false;
    // Set by the activity when it opens the camera; deleteLatest keeps older files.
    public static long inicioCaptura;


    /**
     * Left null until setOnDialogClickedListener is called. Both button handlers call it directly.
     */
    protected OnDialogClickedListener callback=null;



    /**
     * The arguments Bundle stays empty; activity goes into an instance field and the person type
     * into a static field shared by all instances.
     */
    public static FragmentRegistroElemento newInstance(Activity activityArg, String tipoPersonaSetBtnCoorporativoArg) {
        FragmentRegistroElemento fragment = new FragmentRegistroElemento();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        fragment.activity = activityArg;
        // Clears any photo and element type left by an earlier dialog, because these statics would
        // otherwise carry over into the new element.
        uriFotoElemento = null; fileFotoElemento = null; pathFotoElemento = ""; imagen = 0; nombreFotoElemento = "sinfoto.jpg"; isFotoElemento = false;
        isTipoElemento = false; tipoElemento = "";
        // Stored statically and read by onCreateView and validarCamposElementos. "1" and "2" lock
        // the equipment type, and "2" also drops the element-type check.
        tipoPersonaSetBtnCoorporativo = tipoPersonaSetBtnCoorporativoArg;

        Log.v("tipoPer2",tipoPersonaSetBtnCoorporativoArg);


        return fragment;
    }

    public void setOnDialogClickedListener(OnDialogClickedListener callbacks){
        this.callback=callbacks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_FRAME with the Holo Light theme shows the dialog without the standard frame.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);

        getArguments();

        context = getContext();
        // After the system recreates the fragment, the field set in newInstance is gone, so the
        // host activity is used instead.
        if (activity == null) activity = getActivity();

        // Both lookups need the context, which is why they are built here rather than in a field
        // initializer.
        dataTipoElementos = new DataTipoElemento(context);
        dataTipoEquipo = new DataPropietario(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_registro_elemento, container, false);

        multiStateToggleButtonTipoEquipo = view.findViewById(R.id.idMultiToggleTipoEquipo);
        spinnerTipoElementos = view.findViewById(R.id.idSpinnerTipoElemento);
        textInputLayoutSerial = view.findViewById(R.id.idEditTextSerial);
        textInputLayoutMarca = view.findViewById(R.id.idEditTextMarca);
        textInputLayoutObservaciones = view.findViewById(R.id.idEditTextObservaciones);
        btnCam = view.findViewById(R.id.idBtnCam);
        btnAceptar = view.findViewById(R.id.idBtnAceptar);
        btnCancelar = view.findViewById(R.id.idBtnCancelar);
        ivFotoElemento = view.findViewById(R.id.idImageViewFotoElemento);


        // The spinner shows whatever names this lookup returns. The chosen text is later turned
        // back into an id by getIdTipoElemento, so the two must use the same strings.
        listTipoElemento = dataTipoElementos.obtenerTipoElementos();

        adapterSpinnerElemento = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item, listTipoElemento);
        adapterSpinnerElemento.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoElementos.setAdapter(adapterSpinnerElemento);

        multiStateToggleButtonTipoEquipo.setOnValueChangedListener(new ToggleButton.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                // The displayed label at the chosen index becomes tipoEquipo. Accept passes it to
                // getIdPropietario, so the toggle labels must match that lookup's names.
                tipoEquipo = multiStateToggleButtonTipoEquipo.getTexts()[value].toString();
                isTipoEquipo = true;
                Log.v("tipoEquipo",tipoEquipo);
            }
        });

        // For types "1" and "2" the toggle is fixed at index 0 and disabled, and tipoEquipo is
        // forced to "PERSONAL". isTipoEquipo is set here.
        if (tipoPersonaSetBtnCoorporativo.equals("1") || tipoPersonaSetBtnCoorporativo.equals("2")){
            multiStateToggleButtonTipoEquipo.setValue(0);
            multiStateToggleButtonTipoEquipo.setEnabled(false);
            isTipoEquipo = true;
            tipoEquipo = "PERSONAL";
        }


        // A selection only sets the flag and text. The id lookup waits until Accept, so changing
        // the selection several times costs nothing.
        spinnerTipoElementos.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int position, String itemAtPosition) {
                isTipoElemento = true;
                tipoElemento = itemAtPosition;
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCancelar.setEnabled(true);
                // Notifies the host before the photo list is cleared and the dialog dismissed. The
                // static photo fields are left as they are; newInstance resets them for the next
                // dialog.
                callback.onDialogClicked();
                pojoFotoElementosList.clear();
                dismiss();
            }
        });



        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a double tap cannot send the element twice. It is re-enabled
                // only when validation fails, because on success the dialog is dismissed.
                btnAceptar.setEnabled(false);
                if(!validarCamposElementos(v)){
                    // Ids are resolved from the displayed texts. For person type "2", tipoElemento
                    // may still be "" because validation skips that check.
                    idTipoEquipo = dataTipoEquipo.getIdPropietario(tipoEquipo);
                    Log.v("idTipoEquipo",idTipoEquipo);
                    idTipoElemento = dataTipoElementos.getIdTipoElemento(tipoElemento);
                    serial = textInputLayoutSerial.getEditText().getText().toString().trim();
                    marca = textInputLayoutMarca.getEditText().getText().toString().trim();
                    // Unlike serial and brand, observations are stored untrimmed, which matches
                    // the untrimmed emptiness check in validation.
                    observaciones = textInputLayoutObservaciones.getEditText().getText().toString();

                    PojoElemento pojoElemento = new PojoElemento();
                    pojoElemento.setIdTipoEquipo(idTipoEquipo);
                    pojoElemento.setIdTipoElemento(idTipoElemento);
                    pojoElemento.setSerial(serial);
                    pojoElemento.setMarca(marca);
                    pojoElemento.setObservaciones(observaciones);
                    // File, path, uri, imagen and name come from the last onResultFotoElemento
                    // call; with no photo they hold the defaults set in newInstance.
                    pojoElemento.setFile(fileFotoElemento);
                    pojoElemento.setPath(pathFotoElemento);
                    pojoElemento.setUrl(uriFotoElemento);
                    pojoElemento.setImagen(imagen);
                    pojoElemento.setNombreFoto(nombreFotoElemento);
                    callback.senData(pojoElemento);
                    dismiss();

                }else {
                    btnAceptar.setEnabled(true);
                }
            }
        });

        return view;
    }


    /**
     * The host implements this. onDialogClicked fires on Cancel and senData on a successful
     * Accept, and each is followed by dismiss().
     */
    public interface OnDialogClickedListener{
        public void onDialogClicked();
        public void senData(PojoElemento pojoElemento);
    }


    // Returns true when some required field is missing (and shows the alert)
    public boolean validarCamposElementos(View view){
        // The return value is inverted against the variable name: true means something is missing
        // and the alert was shown, false means the caller may proceed.
        boolean camposValidos = true;
        boolean hayErrores = false;
        String errores="";

        // Person type "2" can submit without picking an element type.
        if (!tipoPersonaSetBtnCoorporativo.equals("2")) {
            if (!isTipoElemento) {
                errores += "* Seleccione un Tipo Elemento \n";
                hayErrores = true;
            }
        }
        // matches("") only matches the empty string, so after trim() a value of only spaces also
        // counts as empty.
        if (textInputLayoutSerial.getEditText().getText().toString().trim().matches("")){
            errores += "* Campo Serial Vacio.  \n";
            hayErrores = true;
        }

        if (textInputLayoutMarca.getEditText().getText().toString().trim().matches("")){
            errores += "* Campo Marca Vacio. \n";
            hayErrores = true;
        }

        // Observations are mandatory only when the host activity's class name contains
        // ActivitySalidaConFirma. Because the value is not trimmed here, a single space passes.
        if (activity.getLocalClassName().contains("ActivitySalidaConFirma")){
            if (textInputLayoutObservaciones.getEditText().getText().toString().matches("")){
                errores += "* Campo Observaciones Vacio. \n";
                hayErrores = true;
            }
        }

        // With no equipment type, camposValidos stays at its initial true without any help from
        // hayErrores. Example: equipment type unset but every other field filled means errors
        // holds only this line, and the method returns true.
        if (!isTipoEquipo){
            errores += "* Tipo Equipo no seleccionado \n";
        } else {
            // With an equipment type chosen, the result is simply whether any earlier check added
            // an error.
            camposValidos = hayErrores;
        }

        if (camposValidos){
            CFAlertDialog.Builder builderValidos = new CFAlertDialog.Builder(context);
            builderValidos.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builderValidos.setTitle("Campos Obligatorios");
            builderValidos.setMessage(errores);
            builderValidos.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // view is the clicked Accept button passed in by the caller, so
                            // closing the alert also re-enables it, alongside the caller's own
                            // else branch.
                            view.setEnabled(true);
                            dialogInterface.dismiss();
                        }
                    });
            builderValidos.show();
        }

        return camposValidos;
    }


    //Metodo Acerca de la foto
    public void onResultFotoElemento(String path, File file, Uri uri, int imagen, String nombreFotoCliente, boolean isFotoArgumento){
        // The statics are overwritten before the file is checked. In the error branch they hold
        // the failed photo until the alert's button restores or clears them.
        pathFotoElemento = path;
        fileFotoElemento = file;
        uriFotoElemento = uri;
        FragmentRegistroElemento.imagen = imagen;
        nombreFotoElemento = nombreFotoCliente;
        isFotoElemento = isFotoArgumento;



        // When the flag is false, the values are only stored: no preview, no deletion and no list
        // update.
        if (isFotoArgumento){
            File newPath = new File(pathFotoElemento);
            // When the file exists, the camera folder's copy of it is deleted. The list is
            // reset to this single photo, and the preview is loaded.
            if (newPath.exists()){
                boolean deletFotoDcim = deleteLatest();
                Log.v("deletFotoDcim",String.valueOf(deletFotoDcim));

                // The list is cleared before each add, so it never holds more than the latest good
                // photo. The error branch relies on it to restore that photo.
                pojoFotoElementosList.clear();
                pojoFotoElemento = new PojoFotoElemento();

                pojoFotoElemento.setContentUriArg(uriFotoElemento);
                pojoFotoElemento.setFotoArg(isFotoElemento);
                pojoFotoElemento.setFotoFileArg(fileFotoElemento);
                pojoFotoElemento.setImagenArg(FragmentRegistroElemento.imagen);
                pojoFotoElemento.setPathFotoElementoArg(pathFotoElemento);
                pojoFotoElemento.setNombreFotoArg(nombreFotoElemento);
                pojoFotoElementosList.add(pojoFotoElemento);

                // The application context keeps the load from being tied to this dialog's
                // lifecycle. The logo is shown while loading and when the uri cannot be loaded.
                Glide.with(activity.getApplicationContext()).load(uriFotoElemento)
                        .placeholder(R.drawable.logo)
                        .error(R.drawable.logo)
                        .centerCrop()
                        .into(ivFotoElemento);
            }else {

                CFAlertDialog.Builder alertFotoError = new CFAlertDialog.Builder(activity);
                alertFotoError.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                alertFotoError.setTitle("Foto Error");
                alertFotoError.setMessage(StringConfig.errorFotoElemento);
                alertFotoError.addButton("Regresar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                        CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The camera button is re-enabled here whichever state is
                                // restored.
                                btnCam.setEnabled(true);
                                if (pojoFotoElementosList.size() > 0){
                                    if (pojoFotoElementosList.size() > 0){
                                        // With at most one entry, the loop restores the previous
                                        // good photo. If there were several, the last one would
                                        // win.
                                        for (int i = 0; i<pojoFotoElementosList.size(); i++){
                                            isFotoElemento = pojoFotoElementosList.get(i).isFotoArg();
                                            pathFotoElemento = pojoFotoElementosList.get(i).getPathFotoElementoArg();
                                            fileFotoElemento = pojoFotoElementosList.get(i).getFotoFileArg();
                                            uriFotoElemento = pojoFotoElementosList.get(i).getContentUriArg();
                                            FragmentRegistroElemento.imagen = pojoFotoElementosList.get(i).getImagenArg();
                                            nombreFotoElemento = pojoFotoElementosList.get(i).getNombreFotoArg();

                                            // This branch runs only when isFotoArgumento was true,
                                            // so the restored flag always ends true.
                                            isFotoElemento = isFotoArgumento;
                                        }
                                    }
                                }else {
                                    // With no earlier good photo, the fields go back to the same
                                    // no-photo defaults that newInstance sets.
                                    uriFotoElemento = null;
                                    fileFotoElemento = null;
                                    pathFotoElemento = "";
                                    FragmentRegistroElemento.imagen = 0;
                                    nombreFotoElemento = "sinfoto.jpg";
                                    isFotoElemento = false;
                                }

                                dialog.dismiss();
                            }
                        });
                alertFotoError.show();

            }
        }
    }

    /**
     * Deletes whichever file in DCIM/Camera has the latest lastModified, whatever its name, when
     * it was written after the capture started. Returns the result of delete(), or false when no
     * such file or folder is found or anything throws.
     */
    private boolean deleteLatest() {
        try {
            File dcim = new File(Environment.getExternalStorageDirectory() +File.separator + "DCIM/Camera");
            // Some devices have no DCIM/Camera. The first DCIM entry whose path contains "100" is
            // used instead. If DCIM cannot be listed, listFiles gives null, and the loop's
            // exception is caught below as false.
            if (!dcim.exists()){
                File file = new File(Environment.getExternalStorageDirectory() +File.separator + "DCIM");
                File[] files = file.listFiles();
                for(File f : files){
                    if (f.getAbsolutePath().contains("100")){
                        dcim = f;
                        break;
                    }
                }
                // Reached when no entry matched, so dcim still points at the missing Camera
                // folder.
                if (!dcim.exists())
                    return false;
            }


            // An empty folder makes files[0] throw, and the catch turns that into false. With
            // equal timestamps the strict > keeps the first one listed.
            File[] files = dcim.listFiles();
            File lastmod = files[0];
            for (int i = 1; i < files.length; i++) {
                if (files[i].lastModified() > lastmod.lastModified()) {
                    lastmod = files[i];
                }
            }
            // Example: inicioCaptura 1000, newest file 900 means nothing is deleted. A file at
            // 1000 or 1200 is deleted. If inicioCaptura was never set it is 0, and any newest file
            // qualifies.
            if (lastmod.lastModified() < inicioCaptura) {
                return false;
            }
            return lastmod.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
