/*
 * Lets a user queue received correspondence items and submit them with a recipient, a delivered-by
 * name and an addressed-to name. Recipient and type lists come from local data classes. Each add
 * click validates the chosen type and, for types that need one, an expiry date, then appends a
 * PojoCorrespondenciaRegistrar to the list behind the RecyclerView. Sending checks the
 * connectivity flag kept by a broadcast receiver and validates the form. It then serialises the
 * list to JSON and passes it to the presenter with GPS coordinates, the device id and the current
 * date, and the result comes back through responseCorrespondencia. The host must call setActivity
 * before the fragment resumes, because receiver registration and the result dialogs use that
 * activity.
 */
package com.veltetra.riesgoscrm.Modulos.Correspondencia.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.isapanah.awesomespinner.AwesomeSpinner;
import com.veltetra.riesgoscrm.App.Data.DataDestinatario;
import com.veltetra.riesgoscrm.App.Data.DataRemitentes;
import com.veltetra.riesgoscrm.App.Data.DataTipoCorrespondencia;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.App.Util.NetworkUtil;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Adapter.AdapterCorrespondenciasRegistrar;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Interfaces.InterfacesCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Pojos.PojoCorrespondenciaRegistrar;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.Presenter.PresenterCorrespondencia;
import com.veltetra.riesgoscrm.Modulos.Correspondencia.View.ActivityCorrespondencia;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentRecibeCorrespondencia extends Fragment implements
        InterfacesCorrespondencia.InterfacesCorrespondenciaViewRecibe,
        InterfacesCorrespondencia.InterfaceRemoveItemCorrespondencia {

    /**
     * Holds the Settings.Secure ANDROID_ID read in onCreate and is sent with each submission;
     * being static, all instances share the last value read.
     */
    static String imei;
    GetFecha getFecha;

    /**
     * arrayAdapterDestinatario backs the recipient spinner with listDestinatario;
     * adapterSpinnerCorrespondencia backs the type spinner with listTipoCorrespondencia.
     */
    ArrayAdapter<String> arrayAdapterDestinatario, adapterSpinnerCorrespondencia;

    Context context;
    Activity activity;

    DataRemitentes dataRemitentesCorrespondencias;
    DataDestinatario dataDestinatarios;
    DataTipoCorrespondencia dataCorrespondencia;

    private CustomSearchableSpinner autoCompleteTextViewDestinatario;
    private AwesomeSpinner spinnerTipoCorrespondencia;
    AdapterCorrespondenciasRegistrar adapterCorrespondenciasRegistrar;

    private EditText editTextFechaVencimiento;
    private FloatingActionButton btnAddCorrespondencia, btnFechaVencimiento;
    private Button btnAceptar;
    private LinearLayout linearLayoutFechaVencimiento, linearLayoutNoData;
    private RecyclerView recyclerViewCorrespondencias;
    private TextInputLayout textInputLayoutEntregadoPor, textInputLayoutDirigidoA;

    /**
     * Items queued for submission; the adapter is built over this same list, so every add or
     * remove needs a notify call before the RecyclerView shows it.
     */
    List<PojoCorrespondenciaRegistrar> pojoCorrespondenciaRegistrarList = new ArrayList<>();

    private String textRemitente = "";
    /**
     * Id and name of the chosen recipient; both go back to empty when the hint entry is selected,
     * and the id is what enviarDataRecibe sends.
     */
    private String textIdDestinatario = "";
    private String textDestinatario = "";
    /**
     * Id of the last picked type; it stays set after an add, so the same type can be queued again
     * without reselecting.
     */
    private String textIdTipoCorrespondencia = "";

    private String textFecha = "";
    /**
     * Expiry date as year-MM-dd text from the picker; empty means none chosen, and it is cleared
     * after each add.
     */
    private String textFechaVencimiento = "";

    private int networkState;

    List<String> listDestinatario = new ArrayList<>();
    List<String> listTipoCorrespondencia = new ArrayList<>();

    private GPSTracker gpsTracker;

    Calendar calendar;
    DatePickerDialog datePickerDialog;
    /**
     * Seeds the picker with today's date; month is zero-based, as Calendar returns it.
     */
    private int year, month, dayOfMonth;

    Random random = new Random();

    SnackBarCustomize snackBarCustomize;
    private InterfacesCorrespondencia.InterfacesCorrespondenciaPresenter interfacesCorrespondenciaPresenter;

    private boolean isRemitente = false;
    /**
     * isDestinatario and isTipoCorres record that a real selection exists; the validators read
     * these flags rather than the spinners.
     */
    private boolean isDestinatario = false;
    private boolean isTipoCorres = false;

    /**
     * isValueFechaVencimeinto says the current type needs an expiry date; isFechaVencimiento says
     * the picker was opened and a date is held.
     */
    private boolean isValueFechaVencimeinto = false;
    private boolean isFechaVencimiento = false;
    /**
     * Starts false and is set only by broadcastReceiver, so sends are refused until it reports
     * Wi-Fi or mobile data.
     */
    private boolean isConnect = false;

    public FragmentRecibeCorrespondencia() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        dataRemitentesCorrespondencias = new DataRemitentes(context);

        dataDestinatarios = new DataDestinatario(context);

        dataCorrespondencia = new DataTipoCorrespondencia(context);
        // Type names are loaded once here, before the view exists, and unlike the recipient list
        // they get no hint entry.
        listTipoCorrespondencia = dataCorrespondencia.getAllTiposCorrespondencia();

        // Casts the context to Activity, so the fragment must be hosted by an Activity; snack bars
        // attach to its content view.
        snackBarCustomize = new SnackBarCustomize(context, (Activity) context,
                ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content));

        // The presenter receives this fragment as its view, and its result arrives in
        // responseCorrespondencia.
        interfacesCorrespondenciaPresenter = new PresenterCorrespondencia(this, null, context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recibe_correspondencia, container, false);
        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the activity passed to setActivity, so that call must come before the first resume;
        // the receiver is live only while resumed and keeps isConnect current.
        activity.registerReceiver(broadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        activity.unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up here, after onCreateView inflated the layout, so nothing touches
        // them earlier.
        autoCompleteTextViewDestinatario = (CustomSearchableSpinner) view.findViewById(R.id.idSpinnerDestinatarios);
        spinnerTipoCorrespondencia = (AwesomeSpinner) view.findViewById(R.id.idSpinnerTipoCorrespondencia);
        linearLayoutFechaVencimiento = (LinearLayout) view.findViewById(R.id.idLinearLayoutFechaVencimiento);
        linearLayoutNoData = (LinearLayout) view.findViewById(R.id.idLinearLayoutNoData);
        recyclerViewCorrespondencias = (RecyclerView) view.findViewById(R.id.idRecyclerCorrespondencias);
        editTextFechaVencimiento = (EditText) view.findViewById(R.id.idEdittextFechaVencimiento);
        btnAceptar = (Button) view.findViewById(R.id.idBtnEnviarRecibe);
        btnAddCorrespondencia = (FloatingActionButton) view.findViewById(R.id.idBtnAddCorrespondencia);
        btnFechaVencimiento = (FloatingActionButton) view.findViewById(R.id.idBtnFechaVencimiento);
        textInputLayoutEntregadoPor = (TextInputLayout) view.findViewById(R.id.idEditTextEntregadoPor);
        textInputLayoutDirigidoA = (TextInputLayout) view.findViewById(R.id.idEditTextDirigidoA);

        autoCompleteTextViewDestinatario.setTitle(getResources().getString(R.string.hintdestinatarios));
        autoCompleteTextViewDestinatario.setPositiveButton("Cerrar");
        // The hint string sits at index 0, so a selected position p greater than 0 is the p-th
        // stored recipient and position 0 means none.
        listDestinatario.add(getResources().getString(R.string.hintdestinatarios));
        listDestinatario.addAll(dataDestinatarios.getAllDestinatario());
        arrayAdapterDestinatario = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, listDestinatario);
        arrayAdapterDestinatario.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        autoCompleteTextViewDestinatario.setAdapter(arrayAdapterDestinatario);

        adapterSpinnerCorrespondencia = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, listTipoCorrespondencia);
        adapterSpinnerCorrespondencia.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTipoCorrespondencia.setAdapter(adapterSpinnerCorrespondencia);

        // Tells RecyclerView that item changes do not alter its own size.
        recyclerViewCorrespondencias.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewCorrespondencias.setLayoutManager(linearLayoutManager);
        // The adapter reaches RemoveItemCorrespondencia through this method reference when a row
        // asks to be removed.
        adapterCorrespondenciasRegistrar = new AdapterCorrespondenciasRegistrar(pojoCorrespondenciaRegistrarList, this::RemoveItemCorrespondencia);
        recyclerViewCorrespondencias.setAdapter(adapterCorrespondenciasRegistrar);


        autoCompleteTextViewDestinatario.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedItemView, int position, long id) {
                // Clears the searchable spinner's isSpinnerDialogOpen flag on every selection
                // event, hint or real entry.
                autoCompleteTextViewDestinatario.isSpinnerDialogOpen=false;

                // Selecting the hint entry clears the recipient, so validation asks for one again.
                if (position != 0 ){
                    isDestinatario =true;
                    textDestinatario = autoCompleteTextViewDestinatario.getSelectedItem().toString();
                    // The id is looked up by display name, so whatever getIdDestintario returns
                    // for that name is what gets sent.
                    textIdDestinatario = dataDestinatarios.getIdDestintario(textDestinatario);
                } else {
                    isDestinatario = false;
                    textDestinatario = "";
                    textIdDestinatario = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                autoCompleteTextViewDestinatario.isSpinnerDialogOpen=false;
            }
        });

        // This spinner has no hint entry, so any click is a real selection and sets isTipoCorres.
        spinnerTipoCorrespondencia.setOnSpinnerItemClickListener(new AwesomeSpinner.onSpinnerItemClickListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                isTipoCorres = true;

                // The type id is found by display name, then used to ask whether that type needs
                // an expiry date.
                textIdTipoCorrespondencia = dataCorrespondencia.getIdTipoCorrespondencia(s);

                isValueFechaVencimeinto = dataCorrespondencia.validarFechaVencimiento(textIdTipoCorrespondencia);

                // Shows the date row only for dated types; hiding it does not clear a date already
                // picked.
                if (isValueFechaVencimeinto){
                    linearLayoutFechaVencimiento.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutFechaVencimiento.setVisibility(View.GONE);
                }
            }
        });

        // The text field is read-only, so dates enter only through the picker button.
        editTextFechaVencimiento.setEnabled(false);
        btnFechaVencimiento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens; the dismiss listener resets it if no date ends up
                // held.
                isFechaVencimiento = true;

                calendar = Calendar.getInstance();

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String mesActual, dayString;
                        // Calendar months run 0 to 11, so index 9 and above give two digits; for
                        // example index 1 becomes "02", and day 7 becomes "07".
                        if (month >= 9){
                            mesActual=  String.valueOf(month+1);
                        } else {
                            mesActual = "0"+ String.valueOf(month+1);
                        }
                        if (dayOfMonth >= 10){
                            dayString = String.valueOf(dayOfMonth);
                        } else {
                            dayString = "0"+ String.valueOf(dayOfMonth);
                        }
                        Log.v("mes", mesActual);
                        Log.v("dia", dayString);
                        editTextFechaVencimiento.setText(year+"-"+mesActual+"-"+dayString);
                        // Stored from the field text, so it always has the year-MM-dd form built
                        // above.
                        textFechaVencimiento = editTextFechaVencimiento.getText().toString().trim();
                    }
                },year, month, dayOfMonth);
                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismiss also runs after a date is set, so this resets only when no date
                        // is held; cancelling after an earlier pick keeps that date and flag.
                        if (textFechaVencimiento.equals("")){
                            isFechaVencimiento = false;
                        }
                    }
                });
                // The minimum is the current moment, so days before today cannot be chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });

        btnAddCorrespondencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled to block repeat taps while validating; it is enabled again by the
                // validation alert's button or at the end of a successful add.
                v.setEnabled(false);
                // A true result means something is missing, so the add runs only on false.
                boolean valCorres = validarCamposObligatoriosCorres(v);
                if (!valCorres){
                    // Items of undated types are stored with an empty expiry date.
                    if (textFechaVencimiento.equals("")){
                        pojoCorrespondenciaRegistrarList.add(new PojoCorrespondenciaRegistrar(textIdTipoCorrespondencia, ""));
                    } else {
                        pojoCorrespondenciaRegistrarList.add(new PojoCorrespondenciaRegistrar(textIdTipoCorrespondencia,textFechaVencimiento));
                    }
                    adapterCorrespondenciasRegistrar.notifyDataSetChanged();
                    snackBarCustomize.showInfoMessage("", "Se ha ingresado una nueva Correspondencia.");

                    // The date is cleared after each add so the next item does not inherit it,
                    // and the next item of a dated type asks for its own.
                    isFechaVencimiento = false;
                    textFechaVencimiento = "";
                    editTextFechaVencimiento.setText("");
                    // Toggles the empty-state layout on the list size; right after an add the size
                    // is at least one, so the layout is hidden.
                    if (adapterCorrespondenciasRegistrar.getItemCount()<=0){
                        linearLayoutNoData.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutNoData.setVisibility(View.GONE);
                    }
                    v.setEnabled(true);
                }
            }
        });
    }

    /**
     * Checks the per-item fields before an add and returns true when any is missing, listing every
     * gap in one alert whose button re-enables the given view. No type picked gives the type
     * message; a dated type with no date gives the date message.
     */
    public boolean validarCamposObligatoriosCorres(View view){
        boolean band= false;
        String mensaje = "";

        if (!isTipoCorres){
            mensaje += "* Seleccione un Tipo Correspondencia. \n";
            band = true;
        }

        // A date is required only when the chosen type asks for one.
        if (isValueFechaVencimeinto && !isFechaVencimiento){
            mensaje += "* Campo Fecha Vencimiento vacio. \n";
            band = true;
        }

        if (band){
            CFAlertDialog.Builder alert = new CFAlertDialog.Builder(context);
            alert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            alert.setTitle("Campos Obligatorios");
            alert.setMessage(mensaje);

            alert.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            view.setEnabled(true);
                            dialog.dismiss();
                        }
                    }
            );
            alert.show();
        }
        return band;
    }

    /**
     * Sends the queued items. The view is disabled first and re-enabled on each path that stops
     * before the presenter; a presenter call leaves it disabled, and only the error branch of
     * responseCorrespondencia gives btnAceptar back.
     */
    public void enviarDataRecibe(View view){
        view.setEnabled(false);

        // isConnect reflects the last broadcast received; until one reports a connection, this
        // shows the offline alert instead.
        if (isConnect){
            boolean val = validarCamposObligatorios(view);
            if (!val){
                getFecha = new GetFecha(context);
                // The date stamp is taken at send time, as text.
                textFecha = String.valueOf(getFecha.getFechaActual());

                // A new tracker is built for each send; its latitude and longitude are read once
                // and sent as strings.
                gpsTracker = new GPSTracker(context);

                String entregadoPor = textInputLayoutEntregadoPor.getEditText().getText().toString();
                String dirigicoA = textInputLayoutDirigidoA.getEditText().getText().toString();

                // Each queued item becomes an object with idTipoCorrespondencia and
                // fechaVencimiento, in list order; validation has already rejected an empty list.
                JSONArray jsonArrayCorrespondencia = new JSONArray();
                for (int i = 0; i <pojoCorrespondenciaRegistrarList.size() ; i++) {
                    JSONObject jsonObjectCorres = new JSONObject();

                    // A failed put is only logged, and the object is still added to the array with
                    // whatever keys it holds.
                    try {
                        jsonObjectCorres.put("idTipoCorrespondencia",pojoCorrespondenciaRegistrarList.get(i).getTipoCorrespondencia());
                        jsonObjectCorres.put("fechaVencimiento", pojoCorrespondenciaRegistrarList.get(i).getFechaVencimiento());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArrayCorrespondencia.put(jsonObjectCorres);
                }
                // Arguments in order: recipient id, addressed-to text, delivered-by text, item
                // array, latitude, longitude, device id, two label strings and the send date.
                interfacesCorrespondenciaPresenter.postDataCorrespondenciaRecive(textIdDestinatario,
                        dirigicoA, entregadoPor, jsonArrayCorrespondencia, String.valueOf(gpsTracker.getLatitude()),
                        String.valueOf(gpsTracker.getLongitude()), imei,"RegistroCorrespondenciaRegistrar",
                        "ActivityCorrespondencia", textFecha);
            } else {
                view.setEnabled(true);
            }
        } else {
            CFAlertDialog.Builder alert = new CFAlertDialog.Builder(context);
            alert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            alert.setTitle("Sin Conexión a Internet");
            alert.setMessage("Este Módulo funciona con conexión a Internet");
            alert.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            alert.show();
            // Re-enabled right after the alert shows, since nothing was sent.
            view.setEnabled(true);
        }


    }

    /**
     * Checks the send form and returns true when anything is missing: a recipient, at least one
     * queued item, and text in both name fields. All gaps are listed in one alert whose button
     * re-enables the view.
     */
    public boolean validarCamposObligatorios(View view){
        boolean band = false;
        String mensaje = "";

        if (!isDestinatario){
            mensaje += "* Seleccione un Destinatario.  \n";
            band= true;
        }

        Log.v("numitem", String.valueOf(adapterCorrespondenciasRegistrar.getItemCount()));
        if (adapterCorrespondenciasRegistrar.getItemCount()<=0){
            mensaje += "* No existen Correspondencias para registrar.  \n";
            band = true;
        }

        // matches("") is true only for empty text, so a field holding only spaces passes; this
        // check is for the addressed-to field.
        if (textInputLayoutDirigidoA.getEditText().getText().toString().matches("")){
            mensaje += "* Campo Entregar a vacio.  \n";
            band= true;
        }

        if (textInputLayoutEntregadoPor.getEditText().getText().toString().matches("")){
            mensaje += "* Campo Entregado Por vacio.  \n";
            band= true;
        }



        if (band){
            CFAlertDialog.Builder alert = new CFAlertDialog.Builder(context);
            alert.setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT);
            alert.setTitle("Campos Obligatorios");
            alert.setMessage(mensaje);
            alert.addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            view.setEnabled(true);
                            dialog.dismiss();
                        }
                    }
            );
            alert.show();
        }
        return band;
    }

    @Override
    public void responseCorrespondencia(boolean status, String message) {
        // status is the error flag. Showing the dialog is posted to the UI thread, so the callback
        // may arrive from any thread.
        if (!status){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On success the dialog cannot be cancelled, and its button starts
                    // ActivityCorrespondencia with the logout extra "false" and finishes the
                    // current activity.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle(getString(R.string.respuesta_peticion));
                    alertDialog.setMessage(message);
                    alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(context, ActivityCorrespondencia.class);
                            i.putExtra("logout", "false");
                            startActivity(i);
                            activity.finish();
                        }
                    });
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                }
            });
        } else {
            // A refusal or a failed send shows its message and gives the send button back.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(context)
                            .setTitle(getString(R.string.respuesta_peticion))
                            .setMessage(message)
                            .setPositiveButton(getString(R.string.aceptar), null)
                            .show();
                    // Only this branch gives btnAceptar back; the success branch leaves the screen
                    // instead.
                    btnAceptar.setEnabled(true);
                }
            });
        }
    }

    /**
     * Must be called by the host before onResume; receiver registration, unregistration and the
     * result dialogs all use this activity.
     */
    public void setActivity(Activity activity){
        this.activity= activity;
    }

    /**
     * Maps NetworkUtil's status to isConnect and shows a toast for each change; any status other
     * than the three handled leaves isConnect as it was.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            networkState = NetworkUtil.getConnectionStatus(context);
            switch (networkState){
                case NetworkUtil.TYPE_NOT_CONNECTED:
                    Toast.makeText(context, "Modulo Offline Activo", Toast.LENGTH_SHORT).show();
                    isConnect = false;
                    break;
                case NetworkUtil.TYPE_WIFI:
                    Toast.makeText(context, "Wifi Activado", Toast.LENGTH_SHORT).show();
                    isConnect = true;
                    break;
                case NetworkUtil.TYPE_MOBILE:
                    Toast.makeText(context, "Datos Móviles Activo", Toast.LENGTH_SHORT).show();
                    isConnect = true;
                    break;
            }
        }
    };

    @Override
    public void RemoveItemCorrespondencia(int pos) {
        Log.v("sizeAdapter", String.valueOf(adapterCorrespondenciasRegistrar.getItemCount()));
        if (adapterCorrespondenciasRegistrar.getItemCount()>0){
            pojoCorrespondenciaRegistrarList.remove(pos);
            adapterCorrespondenciasRegistrar.notifyDataSetChanged();
            Log.v("pojoCorrespondencia", String.valueOf(pojoCorrespondenciaRegistrarList));
            if (adapterCorrespondenciasRegistrar.getItemCount()<=0){
                linearLayoutNoData.setVisibility(View.VISIBLE);
            } else {
                linearLayoutNoData.setVisibility(View.GONE);
            }
        }
    }
}
