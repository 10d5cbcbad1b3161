/*
 * Profile editing screen that shows the stored login record, lets the user change name, email,
 * password and photo, and sends the changes through PerfilPresenter. onCreate loads the record
 * from LoginViewModel, then either shows the cached photo from Directorio_Galeria or downloads it
 * with DownloadManager, whose completion broadcast reloads it. Text watchers and the photo capture
 * set the isNombreCompleto, isEmail and isFoto flags. onClickActualizarPerfil validates, then
 * builds the datos string from the flagged fields and a non-empty password. VerRespuesta handles
 * the server result: on success the flags decide which fields are copied into the record once the
 * dialog is accepted; on error the form is made usable again.
 */
package com.veltetra.riesgoscrm.Perfil.View;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.veltetra.riesgoscrm.Api.Response.Response;
import com.veltetra.riesgoscrm.App.Config.AppConfig;
import com.veltetra.riesgoscrm.App.Data.Model.LoginViewModel;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.CircleTransform;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.SubirArchivos;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Perfil.Interface.Perfil;
import com.veltetra.riesgoscrm.Perfil.Presenter.PerfilPresenter;
import com.veltetra.riesgoscrm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActivityPerfil extends AppCompatActivity  implements Perfil.View {

    View parentLayout;
    Context context = this;
    AppCompatEditText etNombreCompleto, etPassword, etRePassword,etEmail;
    TextView tvUserName, tvPerfil;
    ImageView ivPerfil;
    private String ImagenUsuario;
    CardView cvcarga;
    BoxLoaderView barraprogreso;
    Button btnEnviar;
    SnackBarCustomize snackBarCustomize;
    LoginDBPojo listLogin;


    Perfil.Presenter perfilPresenter;

    LoginViewModel dataLogin;
    /**
     * Each flag is set only by a user action, typing in a field or starting a capture, and decides
     * both what goes into datos and what is copied into listLogin after success.
     */
    public boolean isFoto, isNombreCompleto,isEmail;
    private File fotoFile;
    private Uri contentUri;

    private DownloadManager mgr = null;
    /**
     * Id returned by DownloadManager.enqueue for the photo download; it stays -1 until a download
     * is queued.
     */
    private long lastDownload = -1L;


    /**
     * Computed when the activity object is built. The trailing slash lets every photo path be
     * formed as this folder plus a bare file name.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";

    GetFecha varFecha = new GetFecha(this);

    /**
     * Successful captures, newest first, because onActivityResult inserts at index 0; index 0 is
     * the fallback when a later capture fails.
     */
    List<Uri> listUri= new ArrayList<>();
    private String imei="";

    SubirArchivos uArchivos=new SubirArchivos(this);

    String datos="";

    /**
     * Name of the SharedPreferences file from which obtenerValor reads the server settings.
     */
    String PREFS_KEY = "ConfigServer";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);

        parentLayout = findViewById(android.R.id.content);
        dataLogin = new ViewModelProvider(this).get(LoginViewModel.class);
        // The folder must exist before the camera writes its output file into it and before a
        // cached photo is looked up there.
        File dir = new File(Directorio_Galeria);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        configToolbar();

        // The ANDROID_ID value is what the server receives under the name imei.
        imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        perfilPresenter = new PerfilPresenter(this,context);

        ivPerfil = findViewById(R.id.img_profile);
        tvUserName = findViewById(R.id.idTextViewUserName);
        tvPerfil = findViewById(R.id.idTextViewPerfil);
        etNombreCompleto = findViewById(R.id.idEditTxtUserName);
        etEmail = findViewById(R.id.idEditTextEmail);
        etPassword = findViewById(R.id.idEditTxtPassword);
        etRePassword = findViewById(R.id.idEditTxtRePassword);

        cvcarga = findViewById(R.id.cv_loading);
        barraprogreso = findViewById(R.id.blv);
        btnEnviar = findViewById(R.id.idBtnEnviar);

        // The record must be present here: the lines below dereference it, and validarCampos
        // compares against it later.
        listLogin = dataLogin.ObtenerUsuario();

        tvUserName.setText("@" + listLogin.getUsername());
        tvPerfil.setText(listLogin.getPerfil());
        etNombreCompleto.setText(listLogin.getNombreusuario());
        etEmail.setText(listLogin.getEmail());
        ImagenUsuario = listLogin.getFoto();

        mgr = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);


        // Both receivers are registered here and unregistered in onDestroy, so the two places must
        // stay paired.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(onNotificationClick, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        // The photo is cached under its own file name, so an existing file is shown directly and
        // only a missing one is downloaded.
        File fVerificar = new File(Directorio_Galeria + ImagenUsuario);
        if (fVerificar.exists()) {
            cargarFotoExistente();

        } else {
            Log.v("VALIDARIMG", "NO");
            DescargarImagen();

        }


        snackBarCustomize = new SnackBarCustomize(context, this, parentLayout);

        // The watchers are attached after the fields are filled from listLogin, so loading the
        // stored values does not set the flags. Any later edit sets the flag, even one that
        // restores the old text.
        etNombreCompleto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isNombreCompleto = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isEmail = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });




    }


    /**
     * Builds the URL as SERVER + PROJECT + AppConfig.URL_IMG + file name, with the first two read
     * from preferences (empty when unset). It saves the file in the public external folder
     * StringConfig.NombreDirectorio under the same name, which is the path onCreate checked, so
     * onComplete can load it from Directorio_Galeria.
     */
    private void DescargarImagen(){

        Uri BasePath = Uri.parse(obtenerValor(context,"SERVER")+obtenerValor(context,"PROJECT")+AppConfig.URL_IMG + ImagenUsuario);

        DownloadManager.Request request;
        request = new DownloadManager.Request(BasePath);

        // Wi-Fi and mobile data are both allowed, but the next call excludes roaming.
        @SuppressLint("InlinedApi") int flags = DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE;

        request.setAllowedNetworkTypes(flags);
        request.setAllowedOverRoaming(false);
        request.setTitle("Descargando");
        request.setDescription("Almancenando fotos de visitantes");

        request.setDestinationInExternalPublicDir(StringConfig.NombreDirectorio,ImagenUsuario);
        lastDownload = mgr.enqueue(request);
    }


    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }


    /**
     * Picks a new file name and sets isFoto before the camera runs. onActivityResult then checks
     * that file and reverts ImagenUsuario if the capture produced nothing.
     */
    public void onClickAgregarFoto(View view) {
        isFoto = true;
        ImagenUsuario = varFecha.getCodeFoto() + ".jpg";
        fotoFile = new File(Directorio_Galeria + ImagenUsuario);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        contentUri = Uri.fromFile(fotoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        // Request code 1 is not checked in onActivityResult, which relies on isFoto instead.
        startActivityForResult(intent, 1);
    }

    public void onClickActualizarPerfil(View view) {


        // validarCampos returns true when it finds an error, so the update is sent only in the
        // else branch.
        if (validarCampos()) {

        } else {
            datos="";
            if(isNombreCompleto){
                datos = datos + "Nombre\u03b8"+etNombreCompleto.getText().toString()+"\u03a8";
                // listLogin takes the new values only after the server confirms and the dialog is
                // accepted.
            }

            if(isEmail){
                datos = datos + "Email\u03b8"+etEmail.getText().toString()+"\u03a8";
            }

            // The password has no flag; any non-empty text is sent, and validarCampos has already
            // required it to match the repeat field.
            if(etPassword.getText().length()>0){
                datos = datos + "Password\u03b8"+etPassword.getText().toString()+"\u03a8";
            }

            if(isFoto){
                datos = datos + "Foto\u03b8"+ImagenUsuario+"\u03a8";
            }

            perfilPresenter.ActualizarPerfil(imei,datos);

        }

    }

    /**
     * Collects every failed check into one message and shows a single dialog, returning true if
     * any check failed. The password match is tested only when a password is typed, while the
     * email is always tested, so an empty email fails. For example, unchanged fields with a valid
     * email give only the no-changes message and return true.
     */
    private boolean validarCampos() {
        String resultado = "";
        boolean error = false;

        if (etPassword.getText().length() > 0) {
            if (!etPassword.getText().toString().equals(etRePassword.getText().toString())) {
                error = true;
                resultado = resultado + "- Las contraseñas no coinciden. \n";
                etPassword.setError("Las contraseñas no coinciden");
                etRePassword.setError("Las contraseñas no coinciden");
            }
        }

        if (!validarEmail(etEmail.getText().toString())) {
            error = true;
            resultado = resultado + "- Campo Email no Válido. \n";
            etEmail.setError("Email no válido");
        }

        //valida si no hay cambios en la app
        if(etNombreCompleto.getText().toString().equals(listLogin.getNombreusuario())&&etEmail.getText().toString().equals(listLogin.getEmail())&&etPassword.getText().length()==0&&!isFoto){
            // This test compares the text with the stored record rather than using the flags, so
            // an edit that restores the old name and email still counts as no change.
            error = true;
            resultado = resultado + "- No ha registrado cambios en la app. \n";
        }



        if (error) {
            new CFAlertDialog.Builder(this)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Campos Obligatorios")
                    .setMessage(resultado)
                    .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
        }

        return error;

    }

    private boolean validarEmail(String email) {
        // matches() requires the whole string to be an address, so surrounding spaces or an empty
        // field fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }


    /**
     * Loads the file at Directorio_Galeria + ImagenUsuario into ivPerfil as a 50×50 circular crop,
     * showing the logo while loading or if the file cannot be read.
     */
    private void cargarFotoExistente() {
        File file_v;
        file_v = new File(Directorio_Galeria + ImagenUsuario);
        Glide.with(context).load(Uri.fromFile(file_v)).placeholder(R.drawable.logo).error(R.drawable.logo).override(50, 50).centerCrop().dontAnimate().bitmapTransform(new CircleTransform(context)).into(ivPerfil);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(onComplete);
        unregisterReceiver(onNotificationClick);
    }

    /**
     * Runs on each download-complete broadcast: it posts a notification and then redraws the photo
     * from the path the download targeted.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctx, Intent intent) {

            // The channel must exist before notifying on Android 8 and later. Its id "veltetra"
            // must match the builder's id.
            createNotificationChannel();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(ActivityPerfil.this.context, "veltetra")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("Foto Perfil")
                    .setContentText("Descarga Completada");

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Because the id is fixed at 455, a later completion replaces the earlier notification
            // instead of adding another.
            notificationManager.notify(455, builder.build());

            cargarFotoExistente();

        }
    };

    BroadcastReceiver onNotificationClick=new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Only shows a toast; the download itself is not touched.
            Toast.makeText(ctxt, "Estamos de4scargando tus fotos", Toast.LENGTH_LONG).show();
        }
    };



    @Override
    public void VerRespuesta(Response response) {
        // The error flag filled by PerfilModel decides the branch, and both branches change views
        // inside runOnUiThread.
        if(!response.isError()){

            runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(response.getMensaje())
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Uploading captured photos, applying the changes to listLogin,
                                    // saving it and returning to the menu happen only after the
                                    // user accepts. The dialog is not cancelable, so this button
                                    // is its only exit.
                                    uArchivos.uploadFile(listUri,"","");
                                    if(isNombreCompleto) listLogin.setNombreusuario(etNombreCompleto.getText().toString());
                                    if(isEmail) listLogin.setEmail(etEmail.getText().toString());
                                    if(isFoto) listLogin.setFoto(ImagenUsuario);
                                    dataLogin.updateLogin(listLogin);
                                    Intent i = new Intent(context, ActivityMainMenu.class);
                                    i.putExtra("logout","false");
                                    startActivity(i);
                                    // finish removes this screen, so Back from the menu does not
                                    // return to the submitted form.
                                    finish();

                                }})
                            .setCancelable(false).show();
                }
            });

        }else{
            // Undoes the sending state so the user can fix the input and retry: the window accepts
            // touches again, the loading card is hidden and the send button is shown and enabled.
            runOnUiThread(() -> {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            cvcarga.setVisibility(View.GONE);
            btnEnviar.setEnabled(true);
            btnEnviar.setVisibility(View.VISIBLE);
            snackBarCustomize.showErrorMessage("",response.getMensaje());
            });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This checks isFoto rather than resultCode. A missing output file means this capture
        // failed, so the last kept capture stays, or the photo change is dropped if there is none.
        if (isFoto) {
            // For the file Uri made in onClickAgregarFoto, getPath gives the file-system path that
            // the camera was asked to write.
            File imagenfVerificar_v = new File(contentUri.getPath());
            if (imagenfVerificar_v.exists()) {
                Glide.with(context).load(contentUri)
                        .placeholder(R.drawable.logo).error(R.drawable.logo)
                        .override(50, 50).centerCrop().dontAnimate()
                        .bitmapTransform(new CircleTransform(context)).into(ivPerfil);
                // For example, if capture A succeeds, listUri becomes [A]. If a later capture B
                // writes nothing, the next branch restores contentUri and ImagenUsuario to A.
                listUri.add(0, contentUri);
            } else if (!listUri.isEmpty()) {
                contentUri = listUri.get(0);
                fotoFile = new File(contentUri.getPath());
                ImagenUsuario = fotoFile.getName();
            } else {
                isFoto = false;
                ImagenUsuario = listLogin.getFoto();
            }
        }

    }

    public String obtenerValor(Context context, String key) {
        SharedPreferences settings;
        String text;
        settings = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
        // Returns an empty string when the key was never saved, so callers build URLs without a
        // null check.
        text = settings.getString(key, "");
        return text;
    }

    private void createNotificationChannel() {

        // Notification channels exist only from API 26; on older versions the builder's channel id
        // is ignored and nothing needs creating. Low importance shows the notification without
        // sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "prueba";
            String description = "prueba2";
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel("veltetra", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // This is called on every completion; creating a channel whose id already exists does
            // not add a second one.
            notificationManager.createNotificationChannel(channel);
        }
    }
}
