/*
 * Hosts a ViewPager and a TabLayout that follow each other, creates the signature folder when it
 * is missing, and sets up a toolbar with an up button. The activity keeps references to both
 * fragments. setupViewPager sets them, and onAttachFragment sets them again, so forwarded clicks
 * reach the instances the FragmentManager actually attached, including after recreation. The back
 * key asks for confirmation and then opens ActivityMainMenu with "logout" = "false", while the
 * toolbar item goes through Utilidades.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.View;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltetra.riesgoscrm.App.Util.StringConfig;
import com.veltetra.riesgoscrm.App.Util.Utilidades;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Fragment.FragmentEntregasCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Fragment.FragmentRecibeCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Adapter.AdapterTabServiciosPublicos;
import com.veltetra.riesgoscrm.R;

import java.io.File;

/**
 * Correspondence screen with two tabs, Recibe and Entregas. The fragments' buttons call this
 * activity through android:onClick, and it forwards each call to its fragment; each fragment
 * checks the connection itself.
 */
public class ActivityCorrespondencia extends AppCompatActivity {

    /**
     * Used inside the dialog listener, where this would mean the listener rather than the
     * activity.
     */
    private Context context = this;

    /**
     * Folder where GenerarFirma writes the signatures; onCreate creates it when missing.
     */
    private String Directorio_Galeria = Environment.getExternalStorageDirectory() + "/" + StringConfig.NombreDirectorio + "/";

    /**
     * Used in onOptionsItemSelected to decide whether a menu item is handled here.
     */
    private Utilidades util = new Utilidades(this, this);

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AdapterTabServiciosPublicos adapterTabCorrespondencia;
    /**
     * May already have been set by onAttachFragment before setupViewPager runs.
     */
    private FragmentRecibeCorrespondencia fragmentRecibeCorrespondencia;
    private FragmentEntregasCorrespondencia fragmentEntregasCorrespondencia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correspondencia);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        // Both pages stay alive, so switching tabs keeps what was typed.
        viewPager.setOffscreenPageLimit(3);
        // The adapter is set before the listeners are added.
        setupViewPager(viewPager);

        // mkdirs also creates any missing parent folders.
        File file = new File(Directorio_Galeria);
        if (!file.exists()) {
            file.mkdirs();
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // false jumps to the page without the scroll animation.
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
                // Keeps the tab highlight in step when the user swipes. Selecting a tab that is
                // already selected goes to onTabReselected, which does nothing, so the two
                // listeners do not loop.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        configToolbar();
    }

    private void setupViewPager(ViewPager viewPager) {
        // A new adapter is created on each call. AdapterTabServiciosPublicos serves here as a
        // generic fragment and title list.
        adapterTabCorrespondencia = new AdapterTabServiciosPublicos(getSupportFragmentManager());
        // On recreation, super.onCreate restores the fragments and onAttachFragment stores them
        // before this runs. These null checks keep those restored instances instead of making
        // duplicates.
        if (fragmentRecibeCorrespondencia == null) {
            fragmentRecibeCorrespondencia = new FragmentRecibeCorrespondencia();
        }
        if (fragmentEntregasCorrespondencia == null) {
            fragmentEntregasCorrespondencia = new FragmentEntregasCorrespondencia();
        }
        // Recibe is tab 0 and Entregas tab 1. setActivity must come before the fragments resume.
        adapterTabCorrespondencia.addFragment(fragmentRecibeCorrespondencia, StringConfig.tagRecibe);
        fragmentRecibeCorrespondencia.setActivity(this);
        adapterTabCorrespondencia.addFragment(fragmentEntregasCorrespondencia, StringConfig.tagEntregas);
        fragmentEntregasCorrespondencia.setActivity(this);
        // The adapter order fixes the tab positions: 0 is Recibe and 1 is Entregas.
        viewPager.setAdapter(adapterTabCorrespondencia);
    }

    /**
     * Runs whenever the FragmentManager attaches one of the fragments, including on restore. The
     * fields then point at the live instances and setActivity links them back.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof FragmentRecibeCorrespondencia) {
            fragmentRecibeCorrespondencia = (FragmentRecibeCorrespondencia) fragment;
            fragmentRecibeCorrespondencia.setActivity(this);
        } else if (fragment instanceof FragmentEntregasCorrespondencia) {
            fragmentEntregasCorrespondencia = (FragmentEntregasCorrespondencia) fragment;
            fragmentEntregasCorrespondencia.setActivity(this);
        }
    }

    private void configToolbar() {
        Toolbar mActionBarToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mActionBarToolbar);
        // Shows the up arrow. Its click is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A true result means Utilidades handled the item, so the framework is not asked.
        if (util.ItemOnbackPressed(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The negative button has no listener, so it only dismisses the dialog and the screen
        // stays open.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // context is used because this here would be the OnClickListener.
                        Intent intent = new Intent(context, ActivityMainMenu.class);
                        intent.putExtra("logout", "false");
                        startActivity(intent);
                        // finish keeps this screen off the back stack once the menu is opened.
                        finish();
                    }
                }).show();
    }

    /**
     * Send button of the Recibe tab (android:onClick in fragment_recibe_correspondencia).
     */
    public void enviarDataRecibe(View view) {
        // The field is set in onCreate, or in onAttachFragment on restore, so it is non-null by
        // the time the button can be pressed.
        fragmentRecibeCorrespondencia.enviarDataRecibe(view);
    }

    /**
     * Deliver button of the Entregas tab (android:onClick in fragment_entregas_correspondencia).
     */
    public void addFirma(View view) {
        // Forwards to the instance attached to the pager, as enviarDataRecibe does.
        fragmentEntregasCorrespondencia.addFirma(view);
    }
}
