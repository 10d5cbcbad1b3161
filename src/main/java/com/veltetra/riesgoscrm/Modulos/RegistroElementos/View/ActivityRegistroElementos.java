package com.veltetra.riesgoscrm.Modulos.RegistroElementos.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.tabs.TabLayout;
import com.veltetra.riesgoscrm.App.Data.DataAccesos;
import com.veltetra.riesgoscrm.App.Data.DataParametrosGenerales;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.UI.ViewPagerAdapter;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment.FragmentRegistroElemento;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment.FragmentRegistroEntrada;
import com.veltetra.riesgoscrm.Modulos.RegistroElementos.Fragment.FragmentRegistroSalida;
import com.veltetra.riesgoscrm.R;

import devliving.online.mvbarcodereader.MVBarcodeScanner;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Registro Entrada/Salida de personas con sus elementos. Aloja las pestañas Entrada
 * (FragmentRegistroEntrada) y Salida (FragmentRegistroSalida) y el selector de acceso que ambas usan.
 * Recibe los onClick de los layouts (lectura de cédula, foto de elemento, registrar entrada) y los
 * resultados de cámara y lector de cédula.
 */
public class ActivityRegistroElementos extends AppCompatActivity {

    /**
     * Acceso seleccionado; "0" = sin acceso. Lo leen el registro de entrada y AdapterVisitantesSalida.
     */
    public static String idAcceso = "0";
    public static boolean isAcceso = false;

    private Context context = this;
    private Utilidades util = new Utilidades(this, this);
    private GetFecha getFecha;
    private SnackBarCustomize snackBarCustomize;
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";

    //viewPage variables
    FragmentRegistroEntrada frEntrada;
    FragmentRegistroSalida frSalida;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;

    //Accesos
    private CustomSearchableSpinner spinnerAccesos;
    private List<String> listAccesos = new ArrayList<>();
    private ArrayAdapter<String> adapterSpinnerAccesos;
    private DataAccesos dataAcceso;

    //Foto elemento
    boolean TomaFotografiaElemento = false;
    String NombreFotoElemento = "sinfoto.jpg";
    private File fotoFileElemento;
    private Uri contentUriElemento;

    private final int REQ_CODE = 12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_elementos);

        getFecha = new GetFecha(context);
        snackBarCustomize = new SnackBarCustomize(context, this, findViewById(android.R.id.content));
        dataAcceso = new DataAccesos(context);

        File file = new File(Directorio_Galeria);
        if (!file.exists()) {
            file.mkdirs();
        }

        spinnerAccesos = findViewById(R.id.idSpinnerAcceso);
        cargarAccesos();

        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tablayout);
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

        configToolbar();
    }

    /**
     * Si hay un acceso guardado y el parámetro CambioAcceso es 0, el acceso queda fijo; si no, se
     * listan todos los accesos para elegir.
     */
    private void cargarAccesos() {
        isAcceso = false;
        listAccesos.clear();
        DataParametrosGenerales data = new DataParametrosGenerales(context);
        idAcceso = obtenerValor(context, "idAcceso", "ACCESO");
        Double CambiarAcceso = Double.valueOf(data.ObtenerValor("CambioAcceso"));

        spinnerAccesos.setTitle(getResources().getString(R.string.hintacceso));
        spinnerAccesos.setPositiveButton("Cerrar");
        listAccesos.add(getResources().getString(R.string.hintacceso));
        if (!idAcceso.equals("0") && (CambiarAcceso.intValue() == 0)) {
            listAccesos.addAll(dataAcceso.obtenerAccesoSeleccionado(idAcceso));
            adapterSpinnerAccesos = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listAccesos);
            adapterSpinnerAccesos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAccesos.setAdapter(adapterSpinnerAccesos);
            spinnerAccesos.setSelection(1);
            spinnerAccesos.setEnabled(false);
            isAcceso = true;
        } else {
            listAccesos.addAll(dataAcceso.obtenerAccesos());
            adapterSpinnerAccesos = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, listAccesos);
            adapterSpinnerAccesos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAccesos.setAdapter(adapterSpinnerAccesos);
        }

        spinnerAccesos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                if (i != 0) {
                    isAcceso = true;
                    idAcceso = dataAcceso.getIdAcceso(spinnerAccesos.getSelectedItem().toString());
                    guardarValor(context, "idAcceso", idAcceso, "ACCESO");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Creación del View Pager
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());

        frEntrada = new FragmentRegistroEntrada();
        frSalida = FragmentRegistroSalida.newInstance("", "");
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentRegistroEntrada) {
                frEntrada = (FragmentRegistroEntrada) f;
            } else if (f instanceof FragmentRegistroSalida) {
                frSalida = (FragmentRegistroSalida) f;
            }
        }
        frEntrada.setActivity(this);
        frSalida.setActivity(this);

        adapter.addFragment(frEntrada, StringConfig.tagTipoIngresoEntrada);
        adapter.addFragment(frSalida, "Salida");

        viewPager.setAdapter(adapter);
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.idToolbarGeneral);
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

    /**
     * onClick de idBtnRegistrarEntrada: registra la entrada con el acceso seleccionado.
     */
    public void registrarEntradaPersona(View view) {
        frEntrada.registrarEntradaPersona(view, idAcceso);
    }

    /**
     * onClick de idBtnLecturaCedula: lectura PDF417 de la cédula.
     */
    public void lecturaCedula(View view) {
        new MVBarcodeScanner.Builder()
                .setScanningMode(MVBarcodeScanner.ScanningMode.SINGLE_AUTO)
                .setFormats(Barcode.PDF417)
                .build()
                .launchScanner(this, REQ_CODE);
    }

    /**
     * onClick de idBtnCam (diálogo de elemento): toma la foto del elemento.
     */
    public void addPhotoElemento(View view) {
        TomaFotografiaElemento = true;
        FragmentRegistroElemento.inicioCaptura = System.currentTimeMillis();
        NombreFotoElemento = getFecha.getCodeFoto() + ".jpg";
        fotoFileElemento = new File(Directorio_Galeria + NombreFotoElemento);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        contentUriElemento = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".App.GenericFileProvider", fotoFileElemento);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUriElemento);
        startActivityForResult(intent, 3);
    }

    /**
     * 12 = lector de cédula; 3 = foto de elemento; 155 = nueva foto de un elemento listado
     * (AdapterDetalleElemento). Cualquier otro código (p. ej. la foto de persona que pide el
     * fragmento) pasa al fragmento y se revisa la foto de persona.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                Barcode barcode = data.getParcelableExtra("Barcode");
                String[] lectura = leerCedula(barcode.displayValue);
                if (lectura != null) {
                    frEntrada.setCedula(lectura[0], lectura[1], "P");
                } else {
                    snackBarCustomize.showErrorMessage("", "No se puede leer la cedula, digite la información manualmente");
                }
            } else {
                snackBarCustomize.showErrorMessage("", "no se ha leido ninguna cédula");
                CommonStatusCodes.getStatusCodeString(resultCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);

            frEntrada.onResultFotoPersona();
            if (requestCode == 3) {
                frEntrada.onResultFotoElemento(Directorio_Galeria + NombreFotoElemento,
                        fotoFileElemento, contentUriElemento, 0, NombreFotoElemento, TomaFotografiaElemento);
            }
            if (requestCode == 155) {
                frEntrada.onUpdateFotoElemento();
            }
        }
    }

    /**
     * Lee cédula y nombre del PDF417: formato nuevo (tras "_" + 18), extranjero (primer apellido
     * que empieza con dígito) y antiguo (desde la posición 50). Devuelve {cedula, nombre} o null.
     */
    private String[] leerCedula(String valor) {
        Pattern patronNombres = Pattern.compile("\\u0000");
        try {
            StringBuilder myBuilder = new StringBuilder(valor);
            myBuilder.delete(0, myBuilder.indexOf("_"));
            myBuilder.delete(0, 18);
            String respuestaCodigo = myBuilder.substring(0, 10);
            Integer.parseInt(respuestaCodigo);
            String cedula = respuestaCodigo.replaceFirst("^0*", "");
            String apellido1 = Normalizer.normalize(myBuilder.substring(10, 33), Normalizer.Form.NFD);
            int inicio = 10;
            if (apellido1.charAt(0) >= '0' && apellido1.charAt(0) <= '9') {
                // Cédula de extranjería
                String codigoExtranjero = myBuilder.substring(49, 59);
                Integer.parseInt(codigoExtranjero);
                cedula = codigoExtranjero;
                inicio = 60;
            }
            return new String[]{cedula, nombres(myBuilder, inicio, patronNombres)};
        } catch (Exception e) {
            // Formato antiguo de la cédula
            try {
                StringBuilder builderRespaldo = new StringBuilder(valor);
                builderRespaldo.delete(0, 50);
                String respuestaCodigo = builderRespaldo.substring(0, 8);
                Integer.parseInt(respuestaCodigo);
                return new String[]{respuestaCodigo.replaceFirst("^0*", ""), nombres(builderRespaldo, 8, patronNombres)};
            } catch (Exception e2) {
                System.out.println(e2);
                return null;
            }
        }
    }

    /**
     * Apellidos y nombres: cuatro campos de 23 caracteres desde inicio, sin los caracteres nulos.
     */
    private String nombres(StringBuilder builder, int inicio, Pattern patronNombres) {
        String nombre = "";
        for (int i = 0; i < 4; i++) {
            String campo = Normalizer.normalize(builder.substring(inicio + i * 23, inicio + (i + 1) * 23), Normalizer.Form.NFD);
            nombre += (i == 0 ? "" : " ") + patronNombres.matcher(campo).replaceAll("");
        }
        return nombre;
    }

    public String obtenerValor(Context context, String clave, String NombreArchivo) {
        SharedPreferences settings = context.getSharedPreferences(NombreArchivo, 0);
        return settings.getString(clave, "");
    }

    public void guardarValor(Context context, String clave, String Valor, String NombreArchivo) {
        SharedPreferences settings = context.getSharedPreferences(NombreArchivo, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(clave, Valor);
        editor.commit();
    }
}
