/*
 * Shows and hides a single modal loading dialog per Loader. Both public methods hand their work to
 * enHiloPrincipal, which runs it at once on the main thread or posts it to a main-looper Handler.
 * The dialog is built lazily on the first show and then reused, and the isShowing checks make
 * repeated show or hide calls harmless.
 */
package com.veltetra.riesgoscrm.App.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.veltetra.riesgoscrm.App.UI.BoxLoaderView;
import com.veltetra.riesgoscrm.R;

/**
 * Diálogo de carga (layout alertacarga) que bloquea la pantalla mientras se espera al servidor.
 * Both methods may be called from any thread; the work runs on the main thread.
 */
public class Loader {

    Context context;
    /**
     * Created on the first show and kept afterwards; it is only read or written inside runnables
     * that run on the main thread.
     */
    private AlertDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Loader(Context context) {
        this.context = context;
    }

    public void mostrarDialog() {
        enHiloPrincipal(new Runnable() {
            @Override
            public void run() {
                if (dialog == null) {
                    View view = LayoutInflater.from(context).inflate(R.layout.alertacarga, null);
                    BoxLoaderView blv = view.findViewById(R.id.blv);
                    blv.setSpeed(20);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(view);
                    // Not cancelable, so back or a tap outside cannot close it; only ocultarDialog
                    // does.
                    builder.setCancelable(false);
                    dialog = builder.create();
                }
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });
    }

    public void ocultarDialog() {
        enHiloPrincipal(new Runnable() {
            @Override
            public void run() {
                // A hide before any show does nothing, because dialog is still null.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void enHiloPrincipal(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posted runnables run in order, so a show followed by a hide, both called from
            // background threads, leaves the dialog hidden.
            handler.post(runnable);
        }
    }
}
