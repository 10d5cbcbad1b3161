package com.veltetra.riesgoscrm.Modulos.Visitantes.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.tabs.TabLayout;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.UI.ViewPagerAdapter;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Fragment.FragmentHistorico;
import com.veltetra.riesgoscrm.Modulos.Visitantes.Fragment.FragmentRegistro;
import com.veltetra.riesgoscrm.R;

import devliving.online.mvbarcodereader.MVBarcodeScanner;

import java.io.File;
import java.text.Normalizer;
import java.util.regex.Pattern;

public class TabViewActivityVisitantes extends AppCompatActivity  {

    //Fechas
    private TextView textViewFecha, textViewHora;

    //Directorio Fotografía
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";
    //Fecha
    private GetFecha getFecha = new GetFecha(this);

    // Toma Fotografía
    private File fotoFile;
    private Uri contentUri;

    //Utilidades
    private Utilidades util = new Utilidades(this,this);


    //viewPage variables
    FragmentRegistro frRegistro;
    FragmentHistorico frHistorico;

    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    public static View parentLayout;
    private TabLayout tabLayout;

    SnackBarCustomize snackBarCustomize;

    private Context context =  this;

    boolean TomaFotografia = false;

    String NombreFoto="sinfoto.jpg";

    /**
     * Datos obtenidos de la lectura de la cédula
     */

    String Cedula="";
    String NombrePersona="";
    private final int REQ_CODE =12;

    /**
     * INICIO
     * **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tab_visitantes);

        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);

        textViewFecha = findViewById(R.id.idTxtViewFecha);
        textViewHora = findViewById(R.id.idTxtViewHora);

        parentLayout = this.findViewById(android.R.id.content);
        snackBarCustomize = new SnackBarCustomize(context,this,parentLayout);

        File file = new File(Directorio_Galeria);
        if(!file.exists()){
            file.mkdirs();
        }

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), false);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /*INICIO TOOLBAR*/

        configToolbar();

        /**
         * Set Hora y Fecha
         */

        textViewHora.setText(getFecha.getHoraActual());
        textViewFecha.setText(getFecha.getFechaActualSinHora());
    }

    @Override
    protected void onDestroy() {
        if (parentLayout == findViewById(android.R.id.content)) {
            parentLayout = null;
        }
        super.onDestroy();
    }

    /**
     * Configuración del Toolbar
     */

    //Método Toolbar
    private void configToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar_tabVisitante);
        setSupportActionBar(toolbar);
        //Visualizar el botón de atrás
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //Visualizar el ícono
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    //Ícono de Atrás utilizando Action Bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (util.ItemOnbackPressed(item)){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /*FIN TOOLBAR*/

    //Creación del View Pager
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        if (frHistorico == null) {
            frHistorico = new FragmentHistorico();
        }
        frHistorico.setActivity(this);
        if (frRegistro == null) {
            frRegistro = new FragmentRegistro();
        }
        frRegistro.setActivity(this);

        adapter.addFragment(frRegistro,"Registro");
        adapter.addFragment(frHistorico,"Aprobaciones");

        viewPager.setAdapter(adapter);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Fragments restored after a recreation get this activity before their onCreate.
        if (fragment instanceof FragmentHistorico) {
            frHistorico = (FragmentHistorico) fragment;
            frHistorico.setActivity(this);
        } else if (fragment instanceof FragmentRegistro) {
            frRegistro = (FragmentRegistro) fragment;
            frRegistro.setActivity(this);
        }
    }

    //Retroceder sin ningún cambio
    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(context, ActivityMainMenu.class);
                        intent.putExtra("logout", "false");
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    /**
     * Añade cada elemento
     * @param view
     */
    public void addElementos(View view){
        frRegistro.addElementos(view);
    }

    /**
     * Toma la foto y genera el nombre de la foto
     * @param view
     */
    public void onClickTomarFoto(View view) {

        int REQ_CODEFOTOVEHICULO = 1;

        TomaFotografia = true;
        NombreFoto = getFecha.getCodeFoto()+".jpg";

        //Crear la variable que almacena la Galería del sistema
        fotoFile = new File(Directorio_Galeria+NombreFoto);

        //Pedir la opción para el intent implícito de la cámara
        Intent takePictureInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //Obtener la ruta del URI del Archivo
        //UTILIZACIÓN DEL FileProvider sino es posible toma fotografía
        contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFile);

        //Dejar el EXTRA OUTPUT iniciado
        takePictureInt.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        //Empezar la actividad de intent
        startActivityForResult(takePictureInt, REQ_CODEFOTOVEHICULO);
    }

    /**
     * Toma la foto del elemento y genera el nombre de la foto
     * @param view
     */
    public void addPhotoElemento(View view) {

        int REQ_CODEELEMENTO = 3;
        TomaFotografia = true;
        NombreFoto = getFecha.getCodeFoto()+".jpg";

        //Crear la variable que almacena la Galería del sistema
        fotoFile = new File(Directorio_Galeria+NombreFoto);

        //Pedir la opción para el intent implícito de la cámara
        Intent takePictureInt = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //Obtener la ruta del URI del Archivo
        contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFile);

        //Dejar el EXTRA OUTPUT iniciado
        takePictureInt.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        //Empezar la actividad de intent
        startActivityForResult(takePictureInt, REQ_CODEELEMENTO);
    }

    public void lecturaCedula(View view) {
        MVBarcodeScanner.Builder barcodeScanner = new MVBarcodeScanner.Builder();
        barcodeScanner
                .setScanningMode(MVBarcodeScanner.ScanningMode.SINGLE_AUTO)
                .setFormats(Barcode.PDF417)
                .build()
                .launchScanner(this, REQ_CODE);
    }

    /**
     * Procesa el resultado de la cámara y de la lectura de la cédula
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final int REQ_CODE =12;

        Log.v("INTENT",""+requestCode);

        if(requestCode == 3 && TomaFotografia){
            if((new File(Directorio_Galeria+NombreFoto).exists())) {
                frRegistro.addPhotoElemento(Directorio_Galeria + NombreFoto, fotoFile, contentUri,0,NombreFoto,TomaFotografia);
            }else{
                frRegistro.showMessageErrorFotoElemento();
                TomaFotografia = false;
            }
            TomaFotografia = false;
        }

        if(requestCode == 1 && TomaFotografia){
            if((new File(Directorio_Galeria+NombreFoto).exists())) {
                frRegistro.onClickTomarFoto(Directorio_Galeria + NombreFoto, fotoFile, contentUri,0,NombreFoto);
            }
            TomaFotografia = false;
        }

        if(requestCode == REQ_CODE ) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");

                    StringBuilder myBuilder = new StringBuilder();
                    myBuilder.append(barcode.displayValue);

                    try {
                        // PARA CEDULA NUEVA************************************************************
                        myBuilder.delete(0, myBuilder.indexOf("_"));
                        // Encontrar Numeros de cédula
                        myBuilder.delete(0, 18);
                        System.out.println("result lectura:"+myBuilder.toString());

                        // Cedula (parseInt valida que sean números)
                        String respuestaCodigo = myBuilder.substring(0, 10).toString();
                        Integer.parseInt(respuestaCodigo);
                        Cedula = respuestaCodigo.replaceFirst("^0*", "");

                        // Nombres Normales............................................................................
                        String apellido1 = Normalizer.normalize(myBuilder.substring(10, 33).toString(), Normalizer.Form.NFD);
                        String apellido2 = Normalizer.normalize(myBuilder.substring(33, 56).toString(), Normalizer.Form.NFD);
                        String name1 = Normalizer.normalize(myBuilder.substring(56, 79).toString(), Normalizer.Form.NFD);
                        String name2 = Normalizer.normalize(myBuilder.substring(79, 102).toString(), Normalizer.Form.NFD);

                        System.out.println("VALIDAR NUEMRO"+String.valueOf(apellido1.charAt(0)));
                        String primerCaracter = String.valueOf(apellido1.charAt(0));
                        if(primerCaracter.equals("0") || primerCaracter.equals("1") || primerCaracter.equals("2") || primerCaracter.equals("3") || primerCaracter.equals("4") || primerCaracter.equals("5") || primerCaracter.equals("6") || primerCaracter.equals("7") || primerCaracter.equals("8") || primerCaracter.equals("9") )
                        {
                            // Nombres extranjeros............................................................................

                            // Cedula
                            String codigoExtranjero = myBuilder.substring(49, 59).toString();
                            Integer.parseInt(codigoExtranjero);
                            Cedula = codigoExtranjero;

                            String apellidoExt1 = Normalizer.normalize(myBuilder.substring(60, 83).toString(),Normalizer.Form.NFD);
                            String apellidoExt2 = Normalizer.normalize(myBuilder.substring(83, 106).toString(),Normalizer.Form.NFD);
                            String nameExt1 = Normalizer.normalize(myBuilder.substring(106, 129).toString(),Normalizer.Form.NFD);
                            String nameExt2 = Normalizer.normalize(myBuilder.substring(129, 152).toString(),Normalizer.Form.NFD);

                            Pattern patronNombres = Pattern.compile("\\u0000");

                            System.out.println("Apellido 1 "+patronNombres.matcher(apellidoExt1).replaceAll(""));
                            System.out.println("Apellido 2 "+patronNombres.matcher(apellidoExt2).replaceAll(""));
                            System.out.println("Nombre 1 "+patronNombres.matcher(nameExt1).replaceAll(""));
                            System.out.println("Nombre 2 "+patronNombres.matcher(nameExt2).replaceAll(""));
                            NombrePersona = patronNombres.matcher(apellidoExt1).replaceAll("")+" "+patronNombres.matcher(apellidoExt2).replaceAll("")
                                    +" "+patronNombres.matcher(nameExt1).replaceAll("")+" "+patronNombres.matcher(nameExt2).replaceAll("");
                        }else
                        {
                            Pattern patronNombres = Pattern.compile("\\u0000");

                            System.out.println("Apellido 1 " + patronNombres.matcher(apellido1).replaceAll(""));
                            System.out.println("Apellido 2 " + patronNombres.matcher(apellido2).replaceAll(""));
                            System.out.println("Nombre 1 " + patronNombres.matcher(name1).replaceAll(""));
                            System.out.println("Nombre 2 " + patronNombres.matcher(name2).replaceAll(""));

                            NombrePersona = patronNombres.matcher(apellido1).replaceAll("") + " " + patronNombres.matcher(apellido2).replaceAll("")
                                    + " " + patronNombres.matcher(name1).replaceAll("") + " " + patronNombres.matcher(name2).replaceAll("");
                        }
                    } catch (Exception e) {
                        // Formato alterno de la cédula
                        try {
                            StringBuilder builderRespaldo = new StringBuilder();
                            builderRespaldo.append(barcode.displayValue);
                            builderRespaldo.delete(0, 50);

                            // Cedula
                            String respuestaCodigo = builderRespaldo.substring(0, 8).toString();
                            Integer.parseInt(respuestaCodigo);
                            Cedula = respuestaCodigo.replaceFirst("^0*", "");

                            String apellido1 = Normalizer.normalize(builderRespaldo.substring(8, 31).toString(),Normalizer.Form.NFD);
                            String apellido2 = Normalizer.normalize(builderRespaldo.substring(31, 54).toString(),Normalizer.Form.NFD);
                            String name1 = Normalizer.normalize(builderRespaldo.substring(54, 77).toString(),Normalizer.Form.NFD);
                            String name2 = Normalizer.normalize(builderRespaldo.substring(77, 100).toString(),Normalizer.Form.NFD);

                            Pattern patronNombres = Pattern.compile("\\u0000");

                            System.out.println("Apellido 1 "+patronNombres.matcher(apellido1).replaceAll(""));
                            System.out.println("Apellido 2 "+patronNombres.matcher(apellido2).replaceAll(""));
                            System.out.println("Nombre 1 "+patronNombres.matcher(name1).replaceAll(""));
                            System.out.println("Nombre 2 "+patronNombres.matcher(name2).replaceAll(""));
                            NombrePersona = patronNombres.matcher(apellido1).replaceAll("")+" "+patronNombres.matcher(apellido2).replaceAll("")
                                    +" "+patronNombres.matcher(name1).replaceAll("")+" "+patronNombres.matcher(name2).replaceAll("");
                        } catch (Exception e2) {
                            System.out.println(e2);
                            snackBarCustomize.showErrorMessage("", "No se puede leer la cedula, digite la información manualmente");
                            return;
                        }
                    }

                    frRegistro.setCedula(Cedula, NombrePersona,"P");
                } else {
                    snackBarCustomize.showErrorMessage("", String.format(getString(R.string.barcode_failure)));
                }
            } else {
                snackBarCustomize.showErrorMessage("", "no se ha leido ninguna cédula");
                CommonStatusCodes.getStatusCodeString(resultCode);
            }
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Envía toda la información de datos para el registro
     * @param view
     */

    public void onClickEnviar(View view) {
        frRegistro.onClickEnviar(view);
    }

}
