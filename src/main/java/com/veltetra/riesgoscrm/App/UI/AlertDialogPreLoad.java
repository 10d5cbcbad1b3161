/*
 * Builds and holds one non-cancelable AlertDialog at a time. It can be a loading dialog with a
 * BoxLoaderView from a fixed layout, or a dialog from a layout the caller passes in, which is
 * shown at once. Every field is static, so all instances share one context and the most recently
 * built dialog, and constructing a new instance replaces the context for all of them. showDialog
 * and dismissDialog act on whichever dialog was created last, so one of the create methods must
 * run before either is called.
 */
package com.veltetra.riesgoscrm.App.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.veltetra.riesgoscrm.R;

public class AlertDialogPreLoad {
    public static BoxLoaderView mLoader;
    public static Context context;
    public static View alertLayout;
    public static LayoutInflater inflater;
    public static AlertDialog.Builder alert;
    public static AlertDialog dialog;

    public AlertDialogPreLoad(Context ctx){
        context = ctx;
    }

    public  void createAlertDialogPreLoad(){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alertLayout = inflater.inflate(R.layout.alertacarga, null);
        mLoader = (BoxLoaderView) alertLayout.findViewById(R.id.blv);
        // Sets the spinner speed before the dialog is built, so the loader already runs at this
        // speed the first time showDialog displays it.
        mLoader.setSpeed(20);
        alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);
        // With cancelable false, the back button and taps outside do not close the dialog; only
        // dismissDialog does.
        alert.setCancelable(false);
        dialog = alert.create();
    }

    public void showDialog(){
        dialog.show();
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    /**
     * Uses R.style.DialogTheme and shows the dialog immediately; it replaces the shared dialog, so
     * a later dismissDialog closes this one.
     */
    public void createAlertDialogCustomized( int layout){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alertLayout = inflater.inflate(layout, null);
        int theme = R.style.DialogTheme;
        alert = new AlertDialog.Builder(context,theme);
        alert.setView(alertLayout);
        alert.setCancelable(false);
        dialog = alert.create();
        dialog.show();
    }

    /**
     * Same as createAlertDialogCustomized but with the context's default dialog theme.
     */
    public void createAlertDialogCustomizedSInTheme( int layout){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alertLayout = inflater.inflate(layout, null);
        alert = new AlertDialog.Builder(context);
        alert.setView(alertLayout);
        alert.setCancelable(false);
        dialog = alert.create();
        dialog.show();
    }


}
