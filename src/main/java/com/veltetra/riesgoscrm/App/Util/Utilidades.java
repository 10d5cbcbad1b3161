/*
 * Handles the toolbar up button by asking the user to confirm before leaving a screen whose
 * entered data would be lost. Confirming opens ActivityMainMenu with the logout extra and finishes
 * the current activity, while cancelling only closes the dialog.
 */
package com.veltetra.riesgoscrm.App.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;

public class Utilidades {

    Context context;
    Activity activity;

    /**
     * The context builds the dialog and the intent, and the activity is the one that starts the
     * menu and is finished.
     */
    public Utilidades(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns true for the home item as soon as the dialog is shown, before the user answers, so
     * the event counts as handled. Any other item returns false, letting normal menu handling
     * continue.
     */
    public boolean ItemOnbackPressed(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                new AlertDialog.Builder(context)
                        .setTitle("Esta seguro de retroceder?")
                        .setMessage("Toda la información se perderá")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i;
                                i = new Intent(context, ActivityMainMenu.class);
                                // The extra holds the string "false", not a boolean value.
                                i.putExtra("logout","false");
                                activity.startActivity(i);
                                // Finishing removes this screen from the back stack, so pressing
                                // back from the menu does not return to it.
                                activity.finish();
                            }


                        })
                        .show();
                return true;

            default:
                return false;
        }
    }
}
