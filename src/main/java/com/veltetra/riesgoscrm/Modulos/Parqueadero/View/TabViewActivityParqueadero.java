package com.veltetra.riesgoscrm.Modulos.Parqueadero.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.tabs.TabLayout;
import com.veltetra.riesgoscrm.App.Data.DataAccesosParqueadero;
import com.veltetra.riesgoscrm.App.Data.DataEspacioParqueo;
import com.veltetra.riesgoscrm.App.Data.DataSede;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter.AdapterInspeccionEspacio;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter.ViewHolderInspeccionEspacio;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Adapter.ViewPagerAdapterParqueadero;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Fragment.FragmentAprobaciones;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Fragment.FragmentRegistro;
import com.veltetra.riesgoscrm.Modulos.Parqueadero.Pojo.PojoEspacioParqueo;
import com.veltetra.riesgoscrm.R;

import devliving.online.mvbarcodereader.MVBarcodeScanner;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabViewActivityParqueadero extends AppCompatActivity {
    private TabLayout tabLayout;
    Toolbar toolbar;
    private ViewPager viewPager;
    static int cerrado = 1;
    Context context;
    ViewPagerAdapterParqueadero adapter;
    FragmentRegistro frRegistro;
    FragmentAprobaciones frAprobaciones;
    private Utilidades util;
    public static View parentLayout;
    SnackBarCustomize snackBarCustomize;
    private String Directorio_Galeria =Environment.getExternalStorageDirectory() + "/"+ StringConfig.NombreDirectorio + "/";
    GetFecha varFecha;
    private  final int REQ_CODE=12;
    private Uri contentUri;
    private File fotoFile;
    private Uri contentUri2;
    private File fotoFile2;
    boolean TomaFotografia2=false;
    String NombreFoto2="sinfoto.jpg";
    boolean TomaFotografia=false;
    String NombreFoto="sinfoto.jpg";
    String Cedula="";
    String NombrePersona="";
    AlertDialogInspecciones alertDialogInspecciones;
    public TabViewActivityParqueadero()
    {
        context=TabViewActivityParqueadero.this;
        util=new Utilidades(TabViewActivityParqueadero.this,this);
        varFecha=new GetFecha(TabViewActivityParqueadero.this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_parqueadero);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);
        File localFile=new File(Directorio_Galeria);
        if(!localFile.exists()){
            localFile.mkdirs();
        }
        tabLayout=(TabLayout)findViewById(R.id.tablayout);
        parentLayout = findViewById(android.R.id.content);
        snackBarCustomize=new SnackBarCustomize(context,this,parentLayout);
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
                // state value is one ViewPager.SCROLL_STATE_* constants
            }
        });

        configToolbar();
    }
    private  void configToolbar(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(util.ItemOnbackPressed(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapterParqueadero(getSupportFragmentManager());
        frRegistro=new FragmentRegistro();
        frAprobaciones=new FragmentAprobaciones();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentRegistro) {
                frRegistro = (FragmentRegistro) f;
            } else if (f instanceof FragmentAprobaciones) {
                frAprobaciones = (FragmentAprobaciones) f;
            }
        }
        adapter.addFragment(frRegistro,"Registro");
        frRegistro.setActivity(TabViewActivityParqueadero.this);
        adapter.addFragment(frAprobaciones,"Aprobaciones");
        frAprobaciones.setActivity(TabViewActivityParqueadero.this);


        viewPager.setAdapter(adapter);
    }
    public void onClickEnviar(View view)
    {
        frRegistro.onClickEnviar();
    }
    public void onClickTomarFotoPersona(View view)
    {
        TomaFotografia2=true;
        NombreFoto2=varFecha.getCodeFoto()+".jpg";
        fotoFile2 = new File(Directorio_Galeria+NombreFoto2);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        contentUri2 = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFile2);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri2);
        startActivityForResult(intent, 1);

    }
    public void onClickTomarFotoVehiculo(View view)
    {
        TomaFotografia=true;
        NombreFoto=varFecha.getCodeFoto()+".jpg";
        fotoFile = new File(Directorio_Galeria+NombreFoto);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(intent, 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.v("onActivityResult", "requestCode:" + requestCode +" resultCode:"+ resultCode);
        // The fragment's request code 10 arrives in the low 16 bits.
        if((requestCode & 0xffff)==10)
        {
            frRegistro.onResultFotoPersona();
        }
        if(TomaFotografia2)
        {
            frRegistro.onResultFotoPersona(NombreFoto2,fotoFile2,contentUri2);
            TomaFotografia2=false;
        }
        if(TomaFotografia)
        {
            if(new File(Directorio_Galeria+NombreFoto).exists())
            {
                frRegistro.onClickTomarFotoVehiculo(Directorio_Galeria+NombreFoto,fotoFile,contentUri,0,NombreFoto);
            }
            TomaFotografia=false;
        }
        if (requestCode==REQ_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getExtras()!=null) {
                if(data!=null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    StringBuilder sb = new StringBuilder();
                    sb.append(barcode.displayValue);
                    try
                    {

                        sb.delete(0,sb.indexOf("_"));
                        sb.delete(0,18);
                        System.out.println("result lectura:"+sb.toString());
                        String Numero=sb.substring(0,10).toString();
                        int NumeroNum=Integer.parseInt(Numero);
                        String NumeroFinal=Numero.replaceFirst("^0*", "");
                        Cedula=NumeroFinal;

                        String largoString=sb.substring(10,33).toString();
                        String largoString2=sb.substring(33,56).toString();
                        String largoString3=sb.substring(56,79).toString();
                        String largoString4=sb.substring(79,102).toString();
                        String Apellido1 = Normalizer.normalize(largoString, Normalizer.Form.NFD);
                        String Apellido2 = Normalizer.normalize(largoString2, Normalizer.Form.NFD);
                        String Nombres1 = Normalizer.normalize(largoString3, Normalizer.Form.NFD);
                        String Nombres2 = Normalizer.normalize(largoString4, Normalizer.Form.NFD);
                        System.out.println("VALIDAR NUEMRO"+ String.valueOf(Apellido1.charAt(0)));
                        if(Character.isDigit(Apellido1.charAt(0)))
                        {
                            String Numero2=sb.substring(49,59).toString();
                            int NumeroNum2=Integer.parseInt(Numero2);
                            Cedula=Numero2;

                            String largoString2_2=Normalizer.normalize(sb.substring(60,83).toString(), Normalizer.Form.NFD);
                            String largoString2_3=Normalizer.normalize(sb.substring(83,106).toString(), Normalizer.Form.NFD);
                            String largoString2_4=Normalizer.normalize(sb.substring(106,129).toString(), Normalizer.Form.NFD);
                            String largoString2_5=Normalizer.normalize(sb.substring(129,152).toString(), Normalizer.Form.NFD);


                            Pattern pattern = Pattern.compile("\\u0000");
                            System.out.println("Apellido 1 "+pattern.matcher(largoString2_2).replaceAll(""));
                            System.out.println("Apellido 2 "+pattern.matcher(largoString2_3).replaceAll(""));
                            System.out.println("Nombre 1 "+pattern.matcher(largoString2_4).replaceAll(""));
                            System.out.println("Nombre 2 "+pattern.matcher(largoString2_5).replaceAll(""));
                            NombrePersona=pattern.matcher(largoString2_2).replaceAll("")+" "+pattern.matcher(largoString2_3).replaceAll("")+" "+pattern.matcher(largoString2_4).replaceAll("")+" "+pattern.matcher(largoString2_5).replaceAll("");
                        }
                        else
                        {
                            Pattern pattern = Pattern.compile("\\u0000");
                            System.out.println("Apellido 1 "+pattern.matcher(Apellido1).replaceAll(""));
                            System.out.println("Apellido 2 "+pattern.matcher(Apellido2).replaceAll(""));
                            System.out.println("Nombre 1 "+pattern.matcher(Nombres1).replaceAll(""));
                            System.out.println("Nombre 2 "+pattern.matcher(Nombres2).replaceAll(""));
                            NombrePersona=pattern.matcher(Apellido1).replaceAll("")+" "+pattern.matcher(Apellido2).replaceAll("")+" "+pattern.matcher(Nombres1).replaceAll("")+" "+pattern.matcher(Nombres2).replaceAll("");
                        }


                    }catch (Exception ex)
                    {
                        // Fall back to the alternative barcode layout
                        try
                        {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(barcode.displayValue);
                            sb2.delete(0,50);
                            String Numero=sb2.substring(0,8).toString();
                            int NumeroNum=Integer.parseInt(Numero);
                            String NumeroFinal=Numero.replaceFirst("^0*", "");
                            Cedula=NumeroFinal;
                            String largoString=Normalizer.normalize(sb2.substring(8,31).toString(), Normalizer.Form.NFD);
                            String largoString2=Normalizer.normalize(sb2.substring(31,54).toString(), Normalizer.Form.NFD);
                            String largoString3=Normalizer.normalize(sb2.substring(54,77).toString(), Normalizer.Form.NFD);
                            String largoString4=Normalizer.normalize(sb2.substring(77,100).toString(), Normalizer.Form.NFD);
                            Pattern pattern = Pattern.compile("\\u0000");
                            System.out.println("Apellido 1 "+pattern.matcher(largoString).replaceAll(""));
                            System.out.println("Apellido 2 "+pattern.matcher(largoString2).replaceAll(""));
                            System.out.println("Nombre 1 "+pattern.matcher(largoString3).replaceAll(""));
                            System.out.println("Nombre 2 "+pattern.matcher(largoString4).replaceAll(""));
                            NombrePersona=pattern.matcher(largoString).replaceAll("")+" "+pattern.matcher(largoString2).replaceAll("")+" "+pattern.matcher(largoString3).replaceAll("")+" "+pattern.matcher(largoString4).replaceAll("");
                        }catch (Exception ex2)
                        {
                            System.out.println(ex2);
                            snackBarCustomize.showErrorMessage("","No se puede leer la cedula, digite la información manualmente");
                            return;
                        }

                    }
                    frRegistro.setCedula(Cedula,NombrePersona,"P");
                }else{
                    snackBarCustomize.showErrorMessage("",String.format(getString(R.string.barcode_failure)));
                }
            }else{
                snackBarCustomize.showErrorMessage("","no se ha leido ninguna cédula");
                CommonStatusCodes.getStatusCodeString(resultCode);
            }
        }else
            super.onActivityResult(requestCode,resultCode,data);
    }
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(context, ActivityMainMenu.class);
                        intent.putExtra("logout","false");
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }
    public void onBackHome(View view)
    {
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent(context, ActivityMainMenu.class);
                        intent.putExtra("logout","false");
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }
    public void onClickConfigurarEntorno(View view)
    {
        AlertDialogConfiguraciones conf=new AlertDialogConfiguraciones(context);
        conf.createAlertDialog();
        conf.showDialog();
    }
    public void onClickInspeccionarEspacio(View view)
    {
        SharedPreferencesManejo sp = new SharedPreferencesManejo(context);
        Log.v("idsede", "" + sp.obtenerValor("idSede", "PARQUEADERO"));

        if (sp.obtenerValor("idSede","PARQUEADERO") == null || sp.obtenerValor("idSede","PARQUEADERO").equals("")) {
            new AlertDialog.Builder(this)
                    .setTitle("Acción Inválida")
                    .setMessage("Debe configurar Acceso y Sede antes de realizar inspecciones")
                    .setNegativeButton(android.R.string.no, null)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(context, ActivityMainMenu.class);
                            intent.putExtra("logout", "false");
                            startActivity(intent);
                            finish();
                        }
                    }).show();
        } else {
            if (cerrado == 1 || alertDialogInspecciones == null) {
                cerrado = 0;
                alertDialogInspecciones = new AlertDialogInspecciones(context);
                alertDialogInspecciones.createAlertDialog();
                alertDialogInspecciones.showDialog();
            } else {
                alertDialogInspecciones.showDialog();
            }
        }
    }
    public static void cerrarInspeccion()
    {
        Log.v("response,","cerrarInspeccion");
        cerrado = 1;
    }
    public void lecturaCedula(View view)
    {
        MVBarcodeScanner mvBarcodeScanner;

        mvBarcodeScanner = new MVBarcodeScanner.Builder()
                .setScanningMode(MVBarcodeScanner.ScanningMode.SINGLE_AUTO)
                .setFormats(Barcode.PDF417)
                .build();

        mvBarcodeScanner.launchScanner(this, REQ_CODE);
    }
    class AlertDialogConfiguraciones {
        AlertDialog.Builder alert;
        AlertDialog dialog;
        LayoutInflater inflater;
        View alertLayout;
        Context context;
        CustomSearchableSpinner spZona,spSede;
        ImageView ivAtras;
        DataAccesosParqueadero dataAcceso;
        SharedPreferencesManejo sharedPreferencesManejo;
        public AlertDialogConfiguraciones(Context context)
        {
            this.context = context;
            dataAcceso=new DataAccesosParqueadero(context);
            sharedPreferencesManejo=new SharedPreferencesManejo(context);
            dataSede=new DataSede(context);
        }
        public void createAlertDialog()
        {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            alertLayout = inflater.inflate(R.layout.alert_dialog_configuracion_parqueadero, null);
            spZona=(CustomSearchableSpinner)alertLayout.findViewById(R.id.idSpinnerAcceso);
            spSede=(CustomSearchableSpinner)alertLayout.findViewById(R.id.idSpinnerSede);
            ivAtras=(ImageView)alertLayout.findViewById(R.id.idImageViewConfiguracion);

            alert = new AlertDialog.Builder(context);
            alert.setView(alertLayout);

            alert.setCancelable(false);
            dialog = alert.create();
            if (sharedPreferencesManejo.obtenerValor("idSede", "PARQUEADERO") == null || sharedPreferencesManejo.obtenerValor("idSede", "PARQUEADERO").equals("")) {
                spSede.setTitle(getResources().getString(R.string.hintsede));
                spSede.setPositiveButton("Cerrar");
                listSede.add(getResources().getString(R.string.hintsede));
                DataAccesosParqueadero parqueadero = new DataAccesosParqueadero(context);
                listSede.addAll(dataSede.ObtenerSedesParqueadero(parqueadero.ObtenerSedeParqueo()));
                adapterSede= new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,listSede);
                adapterSede.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSede.setAdapter(adapterSede);
            } else {
                spSede.setTitle(getResources().getString(R.string.hintsede));
                spSede.setPositiveButton("Cerrar");
                listSede.add(getResources().getString(R.string.hintsede));
                listSede.addAll(dataSede.obtenerSedeSeleccionada(sharedPreferencesManejo.obtenerValor("idSede","PARQUEADERO")));

                adapterSede=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listSede);
                adapterSede.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spSede.setAdapter(adapterSede);
                adapterSede.notifyDataSetChanged();
                spSede.setSelection(1);
            }

            if (sharedPreferencesManejo.obtenerValor("idAcceso", "PARQUEADERO") != null && !sharedPreferencesManejo.obtenerValor("idAcceso", "PARQUEADERO").equals("")) {
                spZona.setTitle(getResources().getString(R.string.hintzona));
                spZona.setPositiveButton("Cerrar");
                listAcceso.add(getResources().getString(R.string.hintzona));
                listAcceso.addAll(dataAcceso.ObtenerAccesoSeleccionado(sharedPreferencesManejo.obtenerValor("idAcceso", "PARQUEADERO")));

                adapterAcceso=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listAcceso);
                adapterAcceso.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spZona.setAdapter(adapterAcceso);
                adapterAcceso.notifyDataSetChanged();
                spZona.setSelection(1);
            }

            spZona.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    spZona.isSpinnerDialogOpen = false;

                    if(i!=0)
                    {
                        sharedPreferencesManejo.guardarValor("idAcceso",dataAcceso.ObtenerID(spZona.getSelectedItem().toString()),"PARQUEADERO");
                        frRegistro.ActualizarPreferencias();
                        snackBarCustomize.showInfoMessage("","Se ha guardado Configuración del Acceso");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spSede.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    spSede.isSpinnerDialogOpen = false;
                    if(i!=0)
                    {

                        sharedPreferencesManejo.guardarValor("idSede",dataSede.ObtenerID(spSede.getSelectedItem().toString()),"PARQUEADERO");
                        if (sharedPreferencesManejo.obtenerValor("idAcceso","PARQUEADERO")==null || sharedPreferencesManejo.obtenerValor("idAcceso","PARQUEADERO").equals(""))
                        {

                            listAcceso.clear();
                            if(dataAcceso.ObtenernombreAcceso(sharedPreferencesManejo.obtenerValor("idSede","PARQUEADERO")).size()>0)
                            {
                                spZona.setTitle(getResources().getString(R.string.hintzona));

                            }else{

                                spZona.setTitle(context.getResources().getString(R.string.hintzona_no));
                            }
                            spZona.setPositiveButton("Cerrar");
                            listAcceso.add(getResources().getString(R.string.hintzona));
                            listAcceso.addAll(dataAcceso.ObtenernombreAcceso(sharedPreferencesManejo.obtenerValor("idSede","PARQUEADERO")));
                            adapterAcceso=new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listAcceso);
                            adapterAcceso.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spZona.setAdapter(adapterAcceso);
                        }
                        frRegistro.ActualizarPreferencias();
                        snackBarCustomize.showInfoMessage("","Se ha guardado Configuración de la Sede");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            ivAtras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        public void showDialog()
        {
            dialog.show();
        }

        public void dismissDialog() {dialog.dismiss();}

        List<String> listAcceso=new ArrayList<String>();
        List<String> listSede=new ArrayList<String>();
        ArrayAdapter<String> adapterAcceso,adapterSede;
        DataSede dataSede;
    }
    class AlertDialogInspecciones implements ViewHolderInspeccionEspacio.ListenerHolder
    {
        AlertDialog.Builder alert;
        AlertDialog dialog;
        LayoutInflater inflater;
        View alertLayout;
        Context context;
        CustomSearchableSpinner spZona,spPiso;
        Button btnEnviar;
        ImageView ivAtras;
        RecyclerView rvEspacios;
        AdapterInspeccionEspacio adapterInspeccionEspacio;
        TextView tvDsliza;
        SharedPreferencesManejo sharedPreferencesManejo;
        DataEspacioParqueo dataEspacioParqueo;

        List<String> listPiso = new ArrayList<>();
        List<String> listZona = new ArrayList<>();
        String idPiso = "", idZona = "";
        ViewHolderInspeccionEspacio.ListenerHolder listenerHolder = this;
        List<PojoEspacioParqueo> pojoEspacioParqueoList = new ArrayList<>();
        ArrayAdapter<String> adapterPiso, adapterZona;

        public AlertDialogInspecciones(Context context) {
            this.context = context;
            sharedPreferencesManejo = new SharedPreferencesManejo(context);
            dataEspacioParqueo = new DataEspacioParqueo(context);

        }
        public void createAlertDialog() {
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            alertLayout = inflater.inflate(R.layout.alert_dialog_inspeccion_parqueadero, null);
            spZona = (CustomSearchableSpinner) alertLayout.findViewById(R.id.idSpinnerZona);
            spPiso = (CustomSearchableSpinner) alertLayout.findViewById(R.id.idSpinnerPiso);
            ivAtras = (ImageView) alertLayout.findViewById(R.id.idImageViewConfiguracion);
            rvEspacios = (RecyclerView) alertLayout.findViewById(R.id.idRecyclerViewEspacioParqueo);
            tvDsliza = (TextView) alertLayout.findViewById(R.id.idtextViewdesliza);
            btnEnviar = (Button) alertLayout.findViewById(R.id.idButtonEnviar);
            tvDsliza.setVisibility(View.GONE);

            alert = new AlertDialog.Builder(context);
            alert.setView(alertLayout);

            alert.setCancelable(false);
            dialog = alert.create();
            //spinner de piso
            listPiso.clear();
            spPiso.setTitle(getResources().getString(R.string.hintpiso));
            spPiso.setPositiveButton("Cerrar");
            listPiso.add(getResources().getString(R.string.hintpiso));
            listPiso.addAll(dataEspacioParqueo.ObtenerPisos(sharedPreferencesManejo.obtenerValor("idSede", "PARQUEADERO")));
            adapterPiso = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listPiso);
            adapterPiso.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spPiso.setAdapter(adapterPiso);

            //spinner de zona
            spZona.setTitle(getResources().getString(R.string.hintzona));
            spZona.setPositiveButton("Cerrar");
            listZona.add(getResources().getString(R.string.hintzona));
            adapterZona = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listZona);
            adapterZona.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spZona.setAdapter(adapterZona);

            spZona.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    spZona.isSpinnerDialogOpen = false;

                    if (i != 0) {
                        idZona = dataEspacioParqueo.ObtenerIdZona(spZona.getSelectedItem().toString());
                        pojoEspacioParqueoList.clear();
                        pojoEspacioParqueoList.addAll(dataEspacioParqueo.ObtenerEspacios(idPiso, idZona));

                        rvEspacios.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rvEspacios.setLayoutManager(layoutManager);
                        adapterInspeccionEspacio = new AdapterInspeccionEspacio(getLayoutInflater(), listenerHolder, pojoEspacioParqueoList);
                        rvEspacios.setAdapter(adapterInspeccionEspacio);
                        if (pojoEspacioParqueoList.size() > 1) {
                            tvDsliza.setVisibility(View.VISIBLE);
                        } else {
                            tvDsliza.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spPiso.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    spPiso.isSpinnerDialogOpen = false;

                    if (i != 0) {
                        idPiso = dataEspacioParqueo.ObtenerIdPiso(spPiso.getSelectedItem().toString());

                        if (dataEspacioParqueo.ObtenerZonas(idPiso).size() > 0) {
                            spZona.setTitle(getResources().getString(R.string.hintzona));

                        } else {

                            spZona.setTitle(context.getResources().getString(R.string.hintzona_no_parqueadero));
                        }
                        listZona.clear();
                        spZona.setPositiveButton("Cerrar");
                        listZona.add(getResources().getString(R.string.hintzona));
                        listZona.addAll(dataEspacioParqueo.ObtenerZonas(idPiso));
                        adapterZona = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listZona);
                        adapterZona.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spZona.setAdapter(adapterZona);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            ivAtras.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnEnviar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!validarCampos()) {
                        dismissDialog();
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < pojoEspacioParqueoList.size(); i++) {
                            if (pojoEspacioParqueoList.get(i).isRespondido()) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("idEspacio", pojoEspacioParqueoList.get(i).getIdEspacio());
                                    jsonObject.put("hora", pojoEspacioParqueoList.get(i).getHora());
                                    jsonObject.put("isVehiculo", pojoEspacioParqueoList.get(i).isVehiculo());
                                    jsonObject.put("isNovedad", pojoEspacioParqueoList.get(i).isNovedad());
                                    jsonObject.put("Observaciones", pojoEspacioParqueoList.get(i).getDescripcion());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                jsonArray.put(jsonObject);
                            }
                        }
                        frAprobaciones.enviarInspeccion(jsonArray, idPiso, idZona);
                    }
                }
            });
        }
        public void showDialog()
        {
            dialog.show();
        }

        public void dismissDialog() {dialog.dismiss();}

        private boolean validarCampos() {
            boolean flag = false;String strMssg="";
            int countEspaciosSinResponder = 0;
            int countEspaciosSinDescripcion = 0;
            for (int i=0;i<pojoEspacioParqueoList.size();i++)
            {
                if (!pojoEspacioParqueoList.get(i).isRespondido())
                {
                    countEspaciosSinResponder++;
                }
                if (pojoEspacioParqueoList.get(i).isRespondido()) {
                    if (pojoEspacioParqueoList.get(i).isNovedad()) {
                        if (pojoEspacioParqueoList.get(i).getDescripcion().length() == 0) {
                            countEspaciosSinDescripcion++;
                        }
                    }
                }
            }
            if (countEspaciosSinResponder==pojoEspacioParqueoList.size())
            {
                flag=true;
                strMssg+="- Debe al menos inspeccionar un espacio. \n";
            }
            if (countEspaciosSinDescripcion>0) {
                flag = true;
                strMssg+="- Falta por escribir observaciones en "+countEspaciosSinDescripcion+" Espacio(s). \n";
            }


            if (flag) {
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                builder.setTitle("Campos Obligatorios");
                builder.setMessage(strMssg);

                builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                        CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                builder.show();
            }
            return flag;
        }
    }
}
