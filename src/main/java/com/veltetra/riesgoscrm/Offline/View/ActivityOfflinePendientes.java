/*
 * Screen that lists pending offline visits and photos in two tabs and lets the user start their
 * upload or delete the stored GPS tracking. A system connectivity receiver, registered in onResume
 * and released in onPause, keeps isConnect up to date, and sending only goes ahead when it is
 * true. Sending first checks for pending visits and then for pending photos, and restarts the
 * ServiceDataOffline background service when either exists. The send button is disabled when
 * tapped and re-enabled either from the no-connection dialog or by a local broadcast from the
 * visits adapter, which also resets the visits list.
 */
package com.veltetra.riesgoscrm.Offline.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.veltetra.riesgoscrm.App.Data.BDFotosOffline;
import com.veltetra.riesgoscrm.App.Data.BDLogin;
import com.veltetra.riesgoscrm.App.Data.BDVisitasOffiline;
import com.veltetra.riesgoscrm.App.Data.Pojo.LoginDBPojo;
import com.veltetra.riesgoscrm.App.Data.SeifRoomBD;
import com.veltetra.riesgoscrm.App.Services.ServiceDataOffline;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.App.Util.SharedPreferencesManejo;
import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.Offline.Adapter.FragmentAdapter;
import com.veltetra.riesgoscrm.Offline.Adapter.VisitasOfflineAdapter;
import com.veltetra.riesgoscrm.Offline.Fragment.FragmentPendientesFotosOffline;
import com.veltetra.riesgoscrm.Offline.Fragment.FragmentPendientesVisitasOffline;
import com.veltetra.riesgoscrm.Offline.Pojo.FotosPendietesPojo;
import com.veltetra.riesgoscrm.Offline.Pojo.VisitasPendientesPojo;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityOfflinePendientes extends AppCompatActivity {

    //Toolbar
    private Toolbar toolbar;
    //ViewPager
    private ViewPager viewPager;
    //TabLayout
    private TabLayout tabLayout;
    //Adapter
    private FragmentAdapter adapter;
    //FAB
    private FloatingActionButton btnEnviar;
    //BtnDelete
    private ImageButton btnDelete;
    //DataBase
    SeifRoomBD database;
    /**
     * Photo store, used by postDataOffline for the fallback check for pending photos.
     */
    BDFotosOffline dataFotosOffline;
    /**
     * Logged-in user read from the Room database in onCreate. Its id fills the fragments' bundle
     * and scopes the GPS delete and the photo check.
     */
    LoginDBPojo dataUser;

    //Context Actual
    private Context context=this;
    //DataLogin
    private BDLogin dataLogin=new BDLogin(context);
    //SQLITE
    private BDVisitasOffiline dataVisitasOffline;
    //Lista de Pendientes de Envio x Visitas
    private List<VisitasPendientesPojo> visitasPendientesPojos =new ArrayList<>();
    //List de Pendientes de Envio x Fotos
    List<FotosPendietesPojo> fotosPendietesPojos = new ArrayList<>();

    //FragmentVisitasOffline
    private FragmentPendientesVisitasOffline fragmentPendientesVisitasOffline;
    //FragmentFotosOffline
    private FragmentPendientesFotosOffline fragmentPendientesFotosOffline;
    //Variables SHared PReferences, Usadas para actualizar Data
    private SharedPreferencesManejo variables;
    //Broadcast para Reinicar el RecyclerView y Vaciar la Data
    private LocalBroadcastManager broadcastManagerActualizarAdapter;
    //Receptor del broadcast, registrado en onCreate y liberado en onDestroy
    private BroadcastReceiver receiverActualizarAdapter;
    //Constante de SharedP
    private String PREFS_KEY="SubiendoDataOffline";
    //Constante de SharedP, Constante para Variables Sesion
    private String PREFS_KEY_SESSION="VariablesSesion";

    //Conexion a Internet
    private boolean isConnect=false;
    private boolean dataErrorOffline=false;

    /**
     * Last value returned by NetworkUtil.getConnectionStatus, matched against NetworkUtil's TYPE
     * constants in the receiver below.
     */
    private int networkState;
    //BroadcastReceiver para escuchar cambios en la conexion a Internet.
    BroadcastReceiver broadcastReceiver =new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The status is read again on each connectivity broadcast instead of being taken from
            // the intent's extras.
            networkState= NetworkUtil.getConnectionStatus(context);

            // Any value other than the three TYPE constants leaves isConnect unchanged and shows
            // no toast. For example, switching from Wifi to an unlisted type keeps isConnect true.
            switch (networkState) {
                case NetworkUtil.TYPE_NOT_CONNECTED:
                    Toast.makeText(context,"Offline Activo",Toast.LENGTH_SHORT).show();
                    isConnect=false;
                    break;

                case NetworkUtil.TYPE_WIFI:
                    Toast.makeText(context,"Wifi Activo",Toast.LENGTH_SHORT).show();
                    isConnect=true;
                    break;

                case NetworkUtil.TYPE_MOBILE:
                    Toast.makeText(context,"Datos Movil Activo",Toast.LENGTH_SHORT).show();
                    isConnect=true;
                    break;
            }

        }
    };

    /**
     * Builds the views, loads the user and both stores, wires the two tabs and both buttons, and
     * registers the adapter's local broadcast receiver that onDestroy unregisters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_pendientes);

        //Toolbar
        initToolbar();
        //ViewPager and TabLayout
        viewPager=(ViewPager) findViewById(R.id.viewpager);
        tabLayout=(TabLayout) findViewById(R.id.tabs);
        //Buttom Enviar
        btnEnviar=(FloatingActionButton) findViewById(R.id.idBtnUpdate);
        //Boton Delete
        btnDelete=(ImageButton) findViewById(R.id.idBtnDelete);
        //Data Base
        database=SeifRoomBD.getDatabase(context);
        //Cargar Data
        dataUser=database.loginDao().ObtenerUsuario();
        // Visit store, queried and updated by postDataOffline and the delete button.
        dataVisitasOffline=new BDVisitasOffiline(context);
        dataFotosOffline=new BDFotosOffline(context);
        //Instanciar objeto Sharec Preferences
        variables=new SharedPreferencesManejo(this);



        // A single bundle instance is shared by both fragments, so both receive the same idUser
        // value.
        Bundle bundle=new Bundle();

        // dataUser is dereferenced here, so this line needs the Room query above to have returned
        // a user.
        final String idUser= String.valueOf(dataUser.getIduser());
        bundle.putString("idUser",idUser);


        //Adapter
        adapter=new FragmentAdapter(getSupportFragmentManager());
        // Only the visits fragment gets a reference to this activity. The broadcast receiver later
        // calls resetRecyclerView on this same instance, so it must be the one added to the
        // adapter.
        fragmentPendientesVisitasOffline=new FragmentPendientesVisitasOffline();
        fragmentPendientesVisitasOffline.setActivity(this);
        fragmentPendientesFotosOffline=new FragmentPendientesFotosOffline();
        adapter.addFragment(fragmentPendientesVisitasOffline, "Visitas", bundle);
        adapter.addFragment(fragmentPendientesFotosOffline, "Fotos",bundle);
        //ADD ADAPTER
        viewPager.setAdapter(adapter);
        //SetupViewPager
        tabLayout.setupWithViewPager(viewPager);

        //Metodo Click del Button Enviar, Para esto se valida que existe informacion SQLITE y luego se llama
        //al Servicio ServiceDataOffline para ser ejecutado en segundo plano.
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The button is disabled and greyed before the connectivity check so repeated taps
                // cannot start the send twice. In this file it is re-enabled only by the
                // no-connection dialog below or by the adapter's count broadcast.
                view.setEnabled(false);
                int disabledColor = getResources().getColor(R.color.secondaryTextColor);
                // A ColorStateList whose only state set is empty matches every view state, so this
                // grey tint applies whether the button is pressed, focused or idle.
                ColorStateList disabledColorStateList = new ColorStateList(new int[][]{
                        new int[0]
                }, new int[]{disabledColor});
                btnEnviar.setBackgroundTintList(disabledColorStateList);

                // isConnect starts false and changes only when the connectivity receiver
                // registered in onResume fires. Until such a broadcast arrives, a tap takes the
                // offline path.
                if(isConnect){
                    Log.v("idUser",idUser);
                    // The send uses the idUser stored in the VariablesSesion preferences, not the
                    // Room user id logged just above; the two are logged side by side.
                    Log.v("idUserBE",variables.obtenerValor("idUser",PREFS_KEY_SESSION));
                    System.out.println("idUserBE"+variables.obtenerValor("idUser",PREFS_KEY_SESSION));
                    //Metodo Post para Enviar data SQLITE
                    postDataOffline(variables.obtenerValor("idUser",PREFS_KEY_SESSION));

                }else{
                    // Offline path: the dialog's only button restores the accent tint and
                    // re-enables the tapped view, undoing the disable above.
                    CFAlertDialog.Builder builder=new CFAlertDialog.Builder(context);
                    builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                    builder.setTitle("Sin Conexión a Internet");
                    builder.setMessage("Este Módulo funciona con conexión a Internet");
                    builder.addButton("Aceptar", Color.parseColor("#FFFFFF"),
                            Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                            CFAlertDialog.CFAlertActionAlignment.JUSTIFIED,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    int enableColor =  getResources().getColor(R.color.colorAccent);
                                    ColorStateList enabledColorStateList = new ColorStateList(new int[][]{
                                            new int[0]
                                    }, new int[]{enableColor});
                                    btnEnviar.setBackgroundTintList(enabledColorStateList);
                                    view.setEnabled(true);
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                }
            }
        });

        //Metodo del Boton Delete del tracking de Datos Offline
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting needs confirmation. Dismissing the dialog any other way leaves the
                // stored data untouched.
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
                builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
                builder.setTitle("ELiminación de Tracking GPS");
                builder.setMessage("¿Está seguro de eliminar todo el tracking GPS?");
                builder.addButton("Aceptar", Color.parseColor("#FFFFFF"),
                        Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                        CFAlertDialog.CFAlertActionAlignment.END,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Deletes stored visit records for the "GPS" argument and this
                                // user's Room id. The activity then relaunches itself and
                                // finishes, so both tabs are rebuilt from the trimmed store.
                                dataVisitasOffline.deleteRegistros("GPS",dataUser.getIduser()+"");
                                Intent intent=new Intent(context,ActivityOfflinePendientes.class);
                                startActivity(intent);
                                finish();

                            }
                        });
                builder.show();
            }
        });

        //Instanciar Broadcast
        broadcastManagerActualizarAdapter= LocalBroadcastManager.getInstance(this);

        // The filter accepts both the adapter's finish event and its count-target constant as
        // actions. The receiver reads the count from the extra named by EXTRA_COUNT_TARGET.
        IntentFilter intentFilter=new IntentFilter(VisitasOfflineAdapter.EVENT_COUNT_FINISHED);
        intentFilter.addAction(VisitasOfflineAdapter.EXTRA_COUNT_TARGET);

        // The receiver is assigned to a field inline so onDestroy can unregister this same
        // instance.
        broadcastManagerActualizarAdapter.registerReceiver(receiverActualizarAdapter = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The message is the one the adapter put in its broadcast.
                    String size  = intent.getStringExtra(VisitasOfflineAdapter.EXTRA_COUNT_TARGET);
                    // The size string from the adapter is passed unchanged to the visits fragment.
                    // After the reset, the send button gets its accent tint back and is enabled,
                    // ending the disabled state set on tap.
                    fragmentPendientesVisitasOffline.resetRecyclerView(size);
                    int enableColor =  getResources().getColor(R.color.colorAccent);
                    ColorStateList enabledColorStateList = new ColorStateList(new int[][]{
                            new int[0]
                    }, new int[]{enableColor});
                    btnEnviar.setBackgroundTintList(enabledColorStateList);
                    btnEnviar.setEnabled(true);
                } catch (Exception e) {
                    // Any exception during the reset or re-enable is handled by launching a fresh
                    // copy of this activity and finishing the current one.
                    Intent this_intent=new Intent(context,ActivityOfflinePendientes.class);
                    startActivity(this_intent);
                    finish();
                }
            }
        },intentFilter);
    }

    //Metodos de Ciclo de Vida

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Registering here and unregistering in onPause keeps the connectivity receiver active only
     * while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();


        registerReceiver(broadcastReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // notifyDataSetChanged on a PagerAdapter makes the ViewPager query its pages again, so the
        // tabs are refreshed on every resume.
        adapter.notifyDataSetChanged();


    }

    @Override
    protected void onPause() {
        super.onPause();

        // This must match the registration in onResume; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(broadcastReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the local registration in onCreate; the system connectivity receiver was
        // already released in onPause.
        broadcastManagerActualizarAdapter.unregisterReceiver(receiverActualizarAdapter);
    }


    //Metodo Post Data SQLITE
    public void postDataOffline(String iduser) {
        // Checks pending visits for the given session id first and, only if there are none,
        // pending photos for the Room user's id. Finding either restarts the service and shows an
        // upload dialog; finding neither shows a "No hay Pendientes" dialog.
        Log.i("idUserPD",iduser);
        // ActualizarEstadoTodo runs on the visit store before the pending list is read, so the
        // read that follows sees any rows it changed.
        dataVisitasOffline.ActualizarEstadoTodo();
        visitasPendientesPojos=dataVisitasOffline.getDataAllVisitas(iduser);
        // Example: with 3 pending visits and 5 pending photos, only this branch runs and the photo
        // query is skipped; with 0 visits and 5 photos, the next branch runs.
        if(visitasPendientesPojos.size()>0){ //Si hay Visitas Offline Pendientes, se reinicia el Servicio ServiceDataOffline

            // stopService is requested before startService, so a running instance is stopped
            // before a new start is requested.
            Intent intentService=new Intent(context, ServiceDataOffline.class);
            context.stopService(intentService);

            Intent intent=new Intent(context, ServiceDataOffline.class);
            context.startService(intent);

            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("SUbiendo en Segundo Plano");
            builder.setMessage("Se ha iniciado carga en segundo plano, cuando finalice vera una notificación de terminado");
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"),
                    Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Confirming goes to the main menu with logout "false" and finishes
                            // this screen.
                            Intent intent=new Intent(context, ActivityMainMenu.class);
                            intent.putExtra("logout", "false");
                            startActivity(intent);
                            finish();
                        }
                    });
            builder.show();


        }else if((fotosPendietesPojos=dataFotosOffline.getDataAllFotosOffline(String.valueOf(dataUser.getIduser()))).size()>0){


            // Reached only when no visits are pending. The assignment inside the condition also
            // refreshes fotosPendietesPojos, using the Room user id rather than the session id
            // passed in.
            Intent intentService=new Intent(context, ServiceDataOffline.class);
            context.stopService(intentService);

            Intent intent=new Intent(context, ServiceDataOffline.class);
            context.startService(intent);

            // Same service restart and dialog as the visits branch, including the return to the
            // main menu.
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("Subiendo en Segundo Plano");
            builder.setMessage("Se ha iniciado carga en segundo plano, cuando finalice vera una notificación de terminado");
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"),
                    Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent=new Intent(context, ActivityMainMenu.class);
                            intent.putExtra("logout", "false");
                            startActivity(intent);
                            finish();
                        }
                    });
            builder.show();

        }else{

            // Neither store has pending rows for the user, so no service is started and only an
            // informational dialog is shown.
            CFAlertDialog.Builder builder=new CFAlertDialog.Builder(context);
            builder.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            builder.setTitle("No hay Pendientes");
            builder.setMessage("No hay Pendientes");
            builder.addButton("Aceptar", Color.parseColor("#FFFFFF"),
                    Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE,
                    CFAlertDialog.CFAlertActionAlignment.END,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }

    }

    /**
     * Must run after setContentView because the toolbar is looked up in the inflated layout.
     * getSupportActionBar returns the toolbar only after setSupportActionBar has been called.
     */
    public void initToolbar(){
        toolbar=this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Reads a string from the SubiendoDataOffline preferences file in private mode (0), returning
     * an empty string when the key is missing.
     */
    public String obtenerValor(Context context, String key){
        SharedPreferences prefs=context.getSharedPreferences(PREFS_KEY,0);
        return prefs.getString(key,"");
    }


    @Override
    public void onBackPressed() {
        // Back press asks for confirmation instead of navigating back. No keeps the screen; Yes
        // opens the main menu with logout "false" and finishes this activity.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setMessage("Toda la información se perderá")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                        Intent intent=new Intent(context, ActivityMainMenu.class);
                        intent.putExtra("logout", "false");
                        startActivity(intent);
                        finish();

                    }
                }).show();
    }
}
