// Stand-in for the CFAlertDialog library (com.crowdfire.cfalertdialog), which no registry here serves:
// written from this project's callers, not from the library's source. A plain android.app.Dialog
// built from code: title, message and one coloured button per addButton call. Pressing a button
// calls that button's DialogInterface.OnClickListener with the dialog and the button's index; a
// button added with a null listener just closes the dialog.
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an ordinary centred android.app.Dialog from code, whatever style is set. The library also
 * offers BOTTOM_SHEET and NOTIFICATION dialog styles and START and CENTER button alignments, which
 * this stub lacks.
 */
public class CFAlertDialog extends Dialog {

    /** How the dialog is shown. The callers only use ALERT: a box in the middle of the screen. */
    public enum CFAlertStyle { ALERT }

    /** Kind of action; the callers give the colours explicitly, so it only names the action. */
    public enum CFAlertActionStyle { NEGATIVE, POSITIVE }

    /** END: the button sits at the end of a row; JUSTIFIED: the button fills its own row. */
    public enum CFAlertActionAlignment { END, JUSTIFIED }

    private static class Accion {
        final String texto;
        final int colorTexto;
        final int colorFondo;
        final CFAlertActionStyle estilo;
        final CFAlertActionAlignment alineacion;
        final DialogInterface.OnClickListener listener;

        Accion(String texto, int colorTexto, int colorFondo, CFAlertActionStyle estilo,
               CFAlertActionAlignment alineacion, DialogInterface.OnClickListener listener) {
            this.texto = texto;
            this.colorTexto = colorTexto;
            this.colorFondo = colorFondo;
            this.estilo = estilo;
            this.alineacion = alineacion;
            this.listener = listener;
        }
    }

    private CFAlertDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setContentView(crearVista(builder));
    }

    private int dp(int valor) {
        return Math.round(valor * getContext().getResources().getDisplayMetrics().density);
    }

    private View crearVista(Builder builder) {
        Context context = getContext();
        LinearLayout raiz = new LinearLayout(context);
        raiz.setOrientation(LinearLayout.VERTICAL);
        raiz.setPadding(dp(24), dp(20), dp(24), dp(16));

        if (builder.titulo != null) {
            TextView titulo = new TextView(context);
            titulo.setText(builder.titulo);
            titulo.setTextSize(20);
            titulo.setTypeface(Typeface.DEFAULT_BOLD);
            titulo.setTextColor(0xFF212121);
            titulo.setPadding(0, 0, 0, dp(8));
            raiz.addView(titulo);
        }
        if (builder.mensaje != null) {
            ScrollView scroll = new ScrollView(context);
            TextView mensaje = new TextView(context);
            mensaje.setText(builder.mensaje);
            mensaje.setTextSize(16);
            mensaje.setTextColor(0xFF424242);
            scroll.addView(mensaje);
            raiz.addView(scroll, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        // Consecutive END buttons share one row aligned to the end; each JUSTIFIED button gets a
        // full-width row of its own.
        LinearLayout filaEnd = null;
        for (int i = 0; i < builder.acciones.size(); i++) {
            Button boton = crearBoton(builder.acciones.get(i), i);
            if (builder.acciones.get(i).alineacion == CFAlertActionAlignment.JUSTIFIED) {
                filaEnd = null;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(8);
                raiz.addView(boton, lp);
            } else {
                if (filaEnd == null) {
                    filaEnd = new LinearLayout(context);
                    filaEnd.setOrientation(LinearLayout.HORIZONTAL);
                    filaEnd.setGravity(Gravity.END);
                    LinearLayout.LayoutParams lpFila = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lpFila.topMargin = dp(8);
                    raiz.addView(filaEnd, lpFila);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = dp(8);
                filaEnd.addView(boton, lp);
            }
        }
        return raiz;
    }

    private Button crearBoton(final Accion accion, final int indice) {
        Button boton = new Button(getContext());
        boton.setText(accion.texto);
        boton.setAllCaps(false);
        boton.setTextColor(accion.colorTexto);
        GradientDrawable fondo = new GradientDrawable();
        fondo.setColor(accion.colorFondo);
        fondo.setCornerRadius(dp(6));
        boton.setBackground(fondo);
        boton.setPadding(dp(16), dp(8), dp(16), dp(8));
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accion.listener != null) {
                    accion.listener.onClick(CFAlertDialog.this, indice);
                } else {
                    dismiss();
                }
            }
        });
        return boton;
    }

    public static class Builder {
        private final Context context;
        private CFAlertStyle estilo = CFAlertStyle.ALERT;
        private CharSequence titulo;
        private CharSequence mensaje;
        private boolean cancelable = true;
        private final List<Accion> acciones = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogStyle(CFAlertStyle estilo) {
            this.estilo = estilo;
            return this;
        }

        public Builder setTitle(CharSequence titulo) {
            this.titulo = titulo;
            return this;
        }

        public Builder setMessage(CharSequence mensaje) {
            this.mensaje = mensaje;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder addButton(String texto, int colorTexto, int colorFondo, CFAlertActionStyle estilo,
                                 CFAlertActionAlignment alineacion, DialogInterface.OnClickListener listener) {
            acciones.add(new Accion(texto, colorTexto, colorFondo, estilo, alineacion, listener));
            return this;
        }

        public CFAlertDialog create() {
            return new CFAlertDialog(this);
        }

        public CFAlertDialog show() {
            CFAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
