/*
 * Shows two tab pages, a receiving fragment and a deliveries fragment, in a ViewPager kept in step
 * with a TabLayout, and creates the gallery folder on start. A broadcast receiver, registered only
 * while the screen is resumed, turns each connectivity change into the isConnect flag. The two
 * public View handlers read that flag: when connected they pass the View to the matching fragment,
 * otherwise they show an offline dialog. Back asks for confirmation, then returns to the main menu
 * and finishes this screen.
 */
package com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.tabs.TabLayout;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Adapter.AdapterTabServiciosPublicos;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Fragment.FragmentEntregas;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Fragment.FragmentRecibe;
import com.veltetra.riesgoscrm.R;

import java.io.File;

public class ActivityServiciosPublicos extends AppCompatActivity {


    public static View parentLayout;
    private Context context= this;

    /**
     * Absolute folder path built from the external storage root and the configured folder name.
     * The trailing slash lets callers append a file name directly.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/"+ StringConfig.NombreDirectorio+"/";

    private Utilidades util=new Utilidades(this,this);

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AdapterTabServiciosPublicos adapterTabServiciosPublicos;
    private FragmentRecibe fragmentRecibe;
    private FragmentEntregas fragmentEntregas;

    private int networkState;
    private boolean isConnect=false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicios_publicos);

        viewPager=findViewById(R.id.viewpager);
        tabLayout=findViewById(R.id.tablayout);
        // Only two pages exist, so a limit of 3 keeps both fragments alive and their entered data
        // survives tab switches.
        viewPager.setOffscreenPageLimit(3);
        setupViewPager(viewPager);
        File file= new File(Directorio_Galeria);

        if (!file.exists()){
            file.mkdirs();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without the swipe animation. With the
                // page listener below, tabs and pages mirror each other in both directions.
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
                // A swipe selects the matching tab. Its onTabSelected then sets the same page
                // again, so the two listeners do not loop.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        configToolbar();


    }

    /**
     * Maps NetworkUtil's status into isConnect. There is no default branch, so any other status
     * leaves the previous value unchanged. isConnect starts false, so only a received broadcast
     * can enable online actions.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            networkState= NetworkUtil.getConnectionStatus(context);
            switch (networkState) {
                case NetworkUtil.TYPE_NOT_CONNECTED:
                    Toast.makeText(context, "Modulo Offline Activo", Toast.LENGTH_SHORT).show();
                    isConnect=false;
                    break;
                case NetworkUtil.TYPE_WIFI:
                    Toast.makeText(context, "Wifi Activado", Toast.LENGTH_SHORT).show();
                    isConnect=true;
                    break;
                case NetworkUtil.TYPE_MOBILE:
                    Toast.makeText(context, "Datos Móviles Activo", Toast.LENGTH_SHORT).show();
                    isConnect=true;
                    break;
            }
        }
    };

    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered on every pause.
        registerReceiver(broadcastReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registration in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay paired.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Tab order follows insertion order: Recibe is tab 0 and Entregas is tab 1. New fragments are
     * created first. Any instances the FragmentManager restored, for example after rotation,
     * replace them, so the fields and the adapter point at the fragments actually on screen.
     */
    private void setupViewPager(ViewPager viewPager)
    {
        adapterTabServiciosPublicos = new AdapterTabServiciosPublicos(getSupportFragmentManager());
        fragmentRecibe = new FragmentRecibe();
        fragmentEntregas = new FragmentEntregas();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentRecibe) {
                fragmentRecibe = (FragmentRecibe) f;
            } else if (f instanceof FragmentEntregas) {
                fragmentEntregas = (FragmentEntregas) f;
            }
        }
        adapterTabServiciosPublicos.addFragment(fragmentRecibe, "");
        // Gives each fragment a back reference to this activity. It is set on the reused instances
        // as well as on new ones.
        fragmentRecibe.setActivity(this);
        adapterTabServiciosPublicos.addFragment(fragmentEntregas, "");
        fragmentEntregas.setActivity(this);
        viewPager.setAdapter(adapterTabServiciosPublicos);
    }

    private void configToolbar() {
        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        // setSupportActionBar was just called, so getSupportActionBar returns the toolbar's action
        // bar here rather than null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // If the utility handles the item and returns true, the event is consumed. Anything else
        // falls through to the default handling.
        if(util.ItemOnbackPressed(item)){
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The null negative listener just closes the dialog. Only the positive button leaves,
        // passing "logout" as the string "false" to the main menu and finishing this activity.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ActivityMainMenu.class);
                        intent.putExtra("logout", "false");
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    /**
     * Takes the tapped View, in the shape of a layout onClick handler. When online the work goes
     * to the receiving fragment. When offline the dialog's Aceptar re-enables that View so the
     * user can try again.
     */
    public void enviarDataRecibe(final View view){
        if (isConnect){
            fragmentRecibe.enviarDataRecibe(view);
        }else {
            final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Sin Conexión a Internet");
            builder.setMessage("Este Módulo funciona con conexión a Internet");

            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            view.setEnabled(true);
                            dialog.dismiss();
                        }
                    });


            builder.show();
        }
    }

    /**
     * Same connectivity gate as enviarDataRecibe, but it forwards to the deliveries fragment's
     * addFirma.
     */
    public  void addFirma(final View view){
        if (isConnect){
            fragmentEntregas.addFirma(view);
        }else {
            final CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Sin Conexión a Internet");
            builder.setMessage("Este Módulo funciona con conexión a Internet");

            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"),
                    CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.JUSTIFIED, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            view.setEnabled(true);
                            dialog.dismiss();
                        }
                    });


            builder.show();
        }
    }
}
