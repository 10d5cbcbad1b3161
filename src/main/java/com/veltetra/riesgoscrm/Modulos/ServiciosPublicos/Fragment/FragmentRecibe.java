/*
 * Builds the receipt form for public utility bills: a searchable recipient spinner, bill and
 * contract numbers, a delivered-by field and three chained dates. When the bill-number field loses
 * focus, the number is checked through the presenter. The answer comes back in
 * responseGetDataValidarNumFactura, which sets the duplicate flag that blocks submission. Dates
 * can be entered only through pickers; each later picker needs the earlier dates and must get a
 * strictly later day. enviarDataRecibe locks input, runs validarCamposElementos and posts the
 * record with GPS coordinates and the device ID; responsePostDataServiciosPublicos then either
 * restarts ActivityServiciosPublicos or unlocks the form.
 */
package com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.riesgoscrm.App.Data.DataDestinatarioSP;
import com.veltetra.riesgoscrm.App.Services.GPS.GPSTracker;
import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.App.UI.CustomSearchableSpinner;
import com.veltetra.riesgoscrm.App.UI.SnackBarCustomize;
import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Interfaces.InterfacesServiciosPublicos;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.Presenter.PresenterServiciosPublicos;
import com.veltetra.riesgoscrm.Modulos.ServiciosPublicos.View.ActivityServiciosPublicos;
import com.veltetra.riesgoscrm.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the receipt view for PresenterServiciosPublicos, which reports bill-number checks and
 * record sends back through the two response methods below.
 */
public class FragmentRecibe extends Fragment implements InterfacesServiciosPublicos.InterfaceServiciosPublicosViewRecibe{

    // Creación de Objetos de Clases y Tipo de Datos
    private Context context;
    /**
     * Set only by setActivity, and responsePostDataServiciosPublicos runs its dialogs and finish()
     * through it, so it must be set before the answer to a send arrives.
     */
    private Activity activity;
    private CustomSearchableSpinner spRemitente;
    private ArrayAdapter<String> adapterRemitente;
    /**
     * Local recipient store: it supplies the spinner's names and maps a chosen name back to its
     * ID.
     */
    private DataDestinatarioSP dataRemitente;
    private ImageButton imageButtonPagoOportuno;
    private ImageButton imageButtonAvisoSuspencion;
    private ImageButton imageButtonProximaFecha;
    private EditText editTextPagoOportuno;
    private EditText editTextAvisoSuspencion;
    private EditText editTextProximaFecha;
    private Button btnAceptar;
    private GetFecha getFecha;
    private BoxLoaderView mLoader;
    private AlertDialog.Builder alert;
    /**
     * Loader dialog shown while the bill number is checked; responseGetDataValidarNumFactura
     * dismisses it on every outcome, so a check must have been started before an answer is
     * handled.
     */
    private AlertDialog dialog;

    //Strings
    private static String imei;
    /**
     * Recipient ID sent with the record; it stays empty until the spinner has a real entry
     * selected.
     */
    public String textIdRemitente = "";
    /**
     * textPagoOportuno, textAvisoSuspension and textProximaFecha are filled only by the date
     * pickers, and those stored strings are what gets sent; the number and delivered-by texts are
     * read from their fields at send time.
     */
    private String textRemitente = "", textNumFactura = "", textNumContrato = "",textEntregadoPor = "", textPagoOportuno = "", textAvisoSuspension = "",  textProximaFecha = "", textFecha = "";
    private TextInputLayout textInputLayoutNumFactura;
    private TextInputLayout textInputLayoutNumContrato;
    private TextInputLayout textInputLayoutEntregadoPor;
    /**
     * Spinner items: the hint string at index 0, followed by every stored recipient.
     */
    private List<String> listRemitente = new ArrayList<>();
    /**
     * isFechaPagoOportuno and isFechaAvisoSuspencion gate the later date pickers; isNumFacturaSet
     * is true while the current bill number is known to be registered already.
     */
    private boolean isRemitente = false, isPago = false,  isNumFacturaSet = false, isFechaPagoOportuno = false, isFechaAvisoSuspencion = false;
    private GPSTracker gpsTracker;
    private DatePickerDialog datePickerDialog;
    private Calendar calendar;
    /**
     * year, month and dayOfMonth seed each picker with today; textNumFechaValidacion holds the
     * compareTo result between two date strings and is set back to 0 after every check.
     */
    private int year, month, dayOfMonth, textNumFechaValidacion;
    private ArrayAdapter<String> arrayAdapterResidentes;
    private List<String> listResidentes;

    //Instancias Objetitos
    private InterfacesServiciosPublicos.InterfaceServiciosPublicosPresenter interfaceServiciosPublicosPresenter;
    SnackBarCustomize snackBarCustomize;

    /**
     * Casts the context to Activity for the snackbar, so the fragment has to be attached to an
     * Activity host when it is created; the presenter gets this fragment, null and the context.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        dataRemitente = new DataDestinatarioSP(context);
        snackBarCustomize = new SnackBarCustomize(context, (Activity)context,((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content));
        interfaceServiciosPublicosPresenter = new PresenterServiciosPublicos(this,null,context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recibe,container,false);
        return v;
    }

    /**
     * Binds the views, fills the spinner and attaches its listener, then wires the bill-number
     * focus check and the three date pickers.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        //Spinner
        spRemitente = (CustomSearchableSpinner) view.findViewById(R.id.idSpinnerRemitente);

        //TextInputLayout
        textInputLayoutNumFactura = (TextInputLayout) view.findViewById(R.id.idEditTextNumFactura);
        textInputLayoutNumContrato = (TextInputLayout) view.findViewById(R.id.idEditTextNumContrato);

        //ImageButton
        imageButtonPagoOportuno = (ImageButton) view.findViewById(R.id.idBtnPagoOportuno);
        imageButtonAvisoSuspencion = (ImageButton) view.findViewById(R.id.idBtnAvisoSuspencion);
        imageButtonProximaFecha = (ImageButton) view.findViewById(R.id.idBtnProximaFecha);

        //EditText
        editTextAvisoSuspencion = (EditText) view.findViewById(R.id.idEdittextAvisoSuspencion);
        editTextPagoOportuno = (EditText) view.findViewById(R.id.idEdittextPagoOportuno);
        editTextProximaFecha = (EditText) view.findViewById(R.id.idEdittextProximaFecha);

        //Botones
        btnAceptar = (Button) view.findViewById(R.id.idBtnEnviarRecibe);

        //InputLayout
        textInputLayoutEntregadoPor = (TextInputLayout) view.findViewById(R.id.idEditTextEntregadoPor);

        //ArrayAdapter
        arrayAdapterResidentes = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listResidentes);
        arrayAdapterResidentes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // cargarDatos sets the adapter before eventosView attaches the selection listener, so the
        // hint sits at position 0 when selections start arriving.
        cargarDatos();
        eventosView();

        // Evento onFocus View para EditText NumFactura
        textInputLayoutNumFactura.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Leaving the field starts the check; entering it clears the text, so after any
                // edit the number is typed again and checked again on leaving.
                if (!hasFocus)
                {
                    // Needs at least 7 characters: a 6-character number is wiped and flagged with
                    // an error, while a 7-character one goes to the presenter.
                    if(textInputLayoutNumFactura.getEditText().length() >= 7){
                        textInputLayoutNumFactura.setError(null);
                        View view = getLayoutInflater().inflate(R.layout.alertacarga, null);
                        mLoader = (BoxLoaderView) view.findViewById(R.id.blv);
                        mLoader.setSpeed(20);
                        alert = new AlertDialog.Builder(context);
                        alert.setView(view);
                        // The loader cannot be cancelled, so only responseGetDataValidarNumFactura
                        // can close it.
                        alert.setCancelable(false);
                        dialog = alert.create();
                        dialog.show();
                        //Llamar Interfaz
                        validarNumFactura(textInputLayoutNumFactura.getEditText().getText().toString().trim(),imei);
                    }else{
                        textInputLayoutNumFactura.getEditText().setText("");
                        textInputLayoutNumFactura.setError("Validar Núm Factura.");
                        Toast.makeText(context.getApplicationContext(), "El Núm. de la Factura debe tener mas de 7 caracteres", Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Gaining focus wipes the field, so a previously checked number is never kept
                    // while it is being edited.
                    textInputLayoutNumFactura.getEditText().setText("");
                }
            }
        });

        // The date fields are read-only, so the pickers are the only way to fill them; this keeps
        // them in the zero-padded year-month-day form that the string comparisons rely on.
        editTextAvisoSuspencion.setEnabled(false);
        editTextPagoOportuno.setEnabled(false);
        editTextProximaFecha.setEnabled(false);

        //ImageButton, setOnClickListener  (OnClickListener)
        imageButtonPagoOportuno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before a date is chosen; the dismiss listener clears it again if the picker
                // closes with no payment date stored, which keeps the later pickers locked.
                isFechaPagoOportuno = true;
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        String textMonth;
                        String textDay;
                        // month is zero-based: index 8 becomes "09" and index 9 becomes "10". Days
                        // below 10 get a leading zero, so day 5 becomes "05".
                        if(month >= 9){
                            textMonth = String.valueOf(month + 1);
                        }else{
                            textMonth = "0"+ String.valueOf(month + 1);
                        }
                        if(dayOfMonth > 9){
                            textDay = String.valueOf(dayOfMonth);
                        }else{
                            textDay = "0"+ String.valueOf(dayOfMonth);
                        }
                        Log.v("mes", textMonth);
                        Log.v("dia", textDay);
                        editTextPagoOportuno.setText(year + "-"+ textMonth+ "-"+ textDay);
                        // The value kept for sending and comparing is read back from the field, so
                        // it matches what is shown.
                        textPagoOportuno = editTextPagoOportuno.getText().toString().trim();
                    }
                },year,month,dayOfMonth);

                datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(textPagoOportuno.equals("")){
                            isFechaPagoOportuno = false;
                        }
                    }
                });

                // Days before today cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        imageButtonAvisoSuspencion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFechaAvisoSuspencion = true;
                // The suspension date can be picked only after a payment date.
                if (isFechaPagoOportuno){
                    calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String textMonth;
                            String textDay;
                            if(month >= 9){
                                textMonth = String.valueOf(month + 1);
                            }else{
                                textMonth = "0"+ String.valueOf(month + 1);
                            }
                            if(dayOfMonth > 9){
                                textDay = String.valueOf(dayOfMonth);
                            }else{
                                textDay = "0"+ String.valueOf(dayOfMonth);
                            }
                            editTextAvisoSuspencion.setText(year + "-"+ textMonth+ "-"+ textDay);
                            textAvisoSuspension = editTextAvisoSuspencion.getText().toString().trim();

                            // Zero-padded year-month-day strings of equal length compare character
                            // by character in calendar order, so a positive result means strictly
                            // later. For example, month "03" against "11" stops at '0' versus '1'
                            // and gives a negative result.
                            textNumFechaValidacion = textAvisoSuspension.compareTo(textPagoOportuno);

                            // Only a strictly later day is kept; an earlier or equal day shows a
                            // message and clears the field.
                            if(textNumFechaValidacion > 0){
                                Log.v("textNumFechaValidacion",String.valueOf(textNumFechaValidacion));
                                textNumFechaValidacion = 0;
                            }else if (textNumFechaValidacion < 0){
                                mostrarMensajeFecha("Asignación de Fecha Erronea","La Fecha de Supensión no puede ser menor a Fecha Pago Oportuno");
                                textNumFechaValidacion = 0;
                                editTextAvisoSuspencion.setText("");
                            }else{
                                mostrarMensajeFecha("Asignación de Fecha Erronea","La Fecha de Supensión no puede ser igual a Fecha Pago Oportuno");
                                textNumFechaValidacion = 0;
                                editTextAvisoSuspencion.setText("");
                            }
                            // Read again so that a rejected date leaves textAvisoSuspension empty,
                            // which the dismiss listener then turns into isFechaAvisoSuspencion =
                            // false.
                            textAvisoSuspension = editTextAvisoSuspencion.getText().toString().trim();

                        }
                    },year,month,dayOfMonth);

                    datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if(textAvisoSuspension.equals("")){
                                isFechaAvisoSuspencion = false;
                            }
                        }
                    });

                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }else{
                    mostrarMensajeFecha("Campo Obligatorio", "Primero Ingrese Fecha Pago Oportuno");
                }

            }
        });

        imageButtonProximaFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both earlier dates must have been set.
                if(isFechaPagoOportuno && isFechaAvisoSuspencion){

                    calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            String textMonth;
                            String textDay;
                            if(month >= 9){
                                textMonth = String.valueOf(month + 1);
                            }else{
                                textMonth = "0"+ String.valueOf(month + 1);
                            }
                            if(dayOfMonth > 9){
                                textDay = String.valueOf(dayOfMonth);
                            }else{
                                textDay = "0"+ String.valueOf(dayOfMonth);
                            }
                            editTextProximaFecha.setText(year + "-"+ textMonth+ "-"+ textDay);
                            textProximaFecha = editTextProximaFecha.getText().toString().trim();
                            // Compared only with the suspension date, which was itself accepted
                            // only when later than the payment date, so an accepted value here is
                            // later than both.
                            textNumFechaValidacion = textProximaFecha.compareTo(textAvisoSuspension);
                            if(textNumFechaValidacion > 0){
                                Log.v("textNumFechaValidacion",String.valueOf(textNumFechaValidacion));
                                textNumFechaValidacion = 0;

                            }else if (textNumFechaValidacion < 0){
                                mostrarMensajeFecha("Asignación de Fecha Erronea","Próxima Fecha no puede ser menor a Fecha Pago Oportuno o Fecha Aviso Suspensión");
                                textNumFechaValidacion = 0;
                                editTextProximaFecha.setText("");
                            }else{
                                mostrarMensajeFecha("Asignación de Fecha Erronea","Próxima Fecha no puede ser igual a Fecha Pago Oportuno o Fecha Aviso Suspensión");
                                textNumFechaValidacion = 0;
                                editTextProximaFecha.setText("");
                            }
                            // A rejected date was cleared from the field, so it is not sent either.
                            textProximaFecha = editTextProximaFecha.getText().toString().trim();
                        }
                    },year,month,dayOfMonth);
                    // This picker has no dismiss listener and no flag, and validarCamposElementos
                    // does not check this field, so a record can be sent with textProximaFecha
                    // empty.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                    datePickerDialog.show();
                }else {
                    mostrarMensajeFecha("Campo Obligatorio", "Primero Ingrese las Fechas Anteriores");
                }
            }
        });

    }


    /**
     * Turns a spinner selection into isRemitente and textIdRemitente.
     */
    private void eventosView(){
        spRemitente.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Clears the static open-dialog flag shared by CustomSearchableSpinner once a
                // choice is delivered.
                CustomSearchableSpinner.isSpinnerDialogOpen = false;
                // La posición 0 es el texto de ayuda del spinner
                if(position != 0){
                    isRemitente = true;
                    // Looks up the ID from the selected display text in the local store; once set,
                    // isRemitente stays true even if the hint is picked again later.
                    textIdRemitente = dataRemitente.getIdDestintario(spRemitente.getSelectedItem().toString());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adds the hint at index 0 and every stored recipient after it; it appends to listRemitente
     * rather than replacing its contents.
     */
    private void cargarDatos(){
        spRemitente.setTitle(getResources().getString(R.string.text_destinatario));
        spRemitente.setPositiveButton("Cerrar");
        listRemitente.add(getResources().getString(R.string.hintdestinatarios));
        listRemitente.addAll(dataRemitente.getAllDestinatario());
        adapterRemitente = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, listRemitente);
        adapterRemitente.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRemitente.setAdapter(adapterRemitente);
    }


    /**
     * Shows a one-button alert used for rejected dates and missing earlier dates; the button only
     * dismisses it.
     */
    private void mostrarMensajeFecha(String titulo_msg, String msg) {
        CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context)
                .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                .setTitle(titulo_msg)
                .setMessage(msg)
                .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();


                            }
                        });
        builder.show();
    }


    /**
     * Asks the presenter to check the number, sending the device ID and two fixed strings with it;
     * the answer is handled in responseGetDataValidarNumFactura.
     */
    private void validarNumFactura(String numFactura, String imei){
        interfaceServiciosPublicosPresenter.getDataValidarNumFactura(imei,"ValidarNumFactura","ActivityServiciosPublicos",numFactura);
    }

    /**
     * Hides the keyboard of the focused view, closes the loader and records whether the number is
     * a duplicate; a failed check leaves isNumFacturaSet false, so it does not block sending.
     */
    @Override
    public void responseGetDataValidarNumFactura(boolean err, String msg, boolean isExistNumFactura) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        if(!err){
            dialog.dismiss();
            // A duplicate gets both the snackbar message and a blocking alert, and isNumFacturaSet
            // then makes validarCamposElementos refuse the send.
            if(isExistNumFactura){
                snackBarCustomize.showInfoMessage("",msg);
                isNumFacturaSet = isExistNumFactura;
                CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context)
                        .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                        .setTitle("Núm. Factura Repetido")
                        .setMessage("El número de factura que ha intentado ingresar ya se ha registrado anteriormente")
                        .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                builder.show();
            }else{
                isNumFacturaSet = isExistNumFactura;
                snackBarCustomize.showInfoMessage("",msg);
            }

        }else{
            dialog.dismiss();
            isNumFacturaSet = false;
            snackBarCustomize.showInfoMessage("",msg);
        }

    }

    /**
     * The button and all touch input are disabled before validation, so repeated taps cannot send
     * the record twice. Both are restored when validation fails, and when the send is refused or
     * fails, in responsePostDataServiciosPublicos.
     */
    public void enviarDataRecibe(View v){
        // Desabilita el Botòn que enviarRiesgoActivity para que se evite hacer múltiple clic sobre le mismo.
        v.setEnabled(false);

        // Desabilita el Evento Touch de la actividad cuando se envia la peticiòn.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        //Obtener Fecha Actual del SO.
        getFecha = new GetFecha(context);
        // Timestamp from GetFecha, sent as the record's date.
        textFecha = String.valueOf(getFecha.getFechaActual());

        // Crear Objeto GPS.
        gpsTracker = new GPSTracker(context);

        //Validar Campos
        if(!validarCamposElementos(v)) {

            // Text fields are read at this point; the dates come from the strings the pickers
            // stored.
            textNumFactura = textInputLayoutNumFactura.getEditText().getText().toString();
            textNumContrato = textInputLayoutNumContrato.getEditText().getText().toString();
            textEntregadoPor = textInputLayoutEntregadoPor.getEditText().getText().toString();
            interfaceServiciosPublicosPresenter.postDataSPRecivos(
                    textIdRemitente,
                    textNumFactura,
                    textNumContrato,
                    textPagoOportuno,
                    textAvisoSuspension,
                    textProximaFecha,
                    textEntregadoPor,
                    String.valueOf(gpsTracker.getLatitude()),
                    String.valueOf(gpsTracker.getLongitude()),
                    imei,
                    "RegistroSPRecive",
                    "ActivityServiciosPublicos",
                    textFecha
            );
        }else{
            // Unlocks at once; the error dialog's button clears the same state again when pressed.
            v.setEnabled(true);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }

    }

    /**
     * Checks the recipient, the bill and contract numbers, the payment and suspension dates,
     * delivered-by and the duplicate flag, adding one line per failure. For example, no recipient
     * and an empty contract number give two lines in one alert. Returns true when any check fails.
     */
    public boolean validarCamposElementos(View v) {

        String msg = "";
        boolean swError= false;
        if (isRemitente == false) {
            msg += "" +"* Seleccione un Destinatario.  \n";
            swError = true;
        }

        // matches("") is true only for the empty string, so a field holding only spaces counts as
        // filled.
        if(textInputLayoutNumFactura.getEditText().getText().toString().matches("")){
            msg += "* Campo Aviso Número Factura Vacio \n";
            swError = true;
        }
        if(textInputLayoutNumContrato.getEditText().getText().toString().matches("")){
            msg += "* Campo Aviso Número de Contrato Vacio \n";
            swError = true;
        }
        if(editTextPagoOportuno.getText().toString().matches("")){
            msg += "* Campo Pago Oportuno Vacio \n";
            swError = true;
        }
        if(editTextAvisoSuspencion.getText().toString().matches("")){
            msg += "* Campo Aviso Suspensión Vacio \n";
            swError = true;
        }

        if(textInputLayoutEntregadoPor.getEditText().getText().toString().matches("")){
            msg += "* Campo Entregado Por Vacio \n";
            swError = true;
        }

        if(isNumFacturaSet){
            msg += "* El Núm. Factura esta Repetido, ingrese otra Factura.  \n";
            swError = true;
        }


        if(swError){
            CFAlertDialog.Builder builder = new CFAlertDialog.Builder(context)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Campos Obligatorios")
                    .setMessage(msg)
                    .addButton("Aceptar", Color.parseColor("#FFFFFF"), Color.parseColor("#b71c1c"), CFAlertDialog.CFAlertActionStyle.NEGATIVE, CFAlertDialog.CFAlertActionAlignment.END,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Dismissing the alert gives back the button and touch input
                                    // that enviarDataRecibe turned off.
                                    v.setEnabled(true);
                                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                    dialog.dismiss();
                                }
                            });
            builder.show();
        }
        return swError;
    }

    /**
     * Must be called by the host before a send's answer arrives, because
     * responsePostDataServiciosPublicos uses activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Handles the presenter's answer to the record send, posting the UI work through
     * activity.runOnUiThread so it runs on the main thread whichever thread calls this method.
     */
    @Override
    public void responsePostDataServiciosPublicos(boolean err, String msg) {
        if(!err){
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    // The success dialog cannot be cancelled; its button opens a new
                    // ActivityServiciosPublicos with logout set to "false" and finishes the
                    // current activity, so the form is not unlocked on this path.
                    new AlertDialog.Builder(context).setTitle(getString(R.string.respuesta_peticion)).setMessage(msg)
                            .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, ActivityServiciosPublicos.class).putExtra("logout","false");
                                    startActivity(intent);
                                    activity.finish();
                                }
                            }).setCancelable(false).show();
                }
            });
        }else{
            // A refusal or a failed send shows its message and gives back the button and the
            // touch input that enviarDataRecibe turned off.
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run(){
                    new AlertDialog.Builder(context).setTitle(getString(R.string.respuesta_peticion)).setMessage(msg)
                            .setPositiveButton(getString(R.string.aceptar), null).show();
                    btnAceptar.setEnabled(true);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                }
            });
        }
    }

}
