/*
 * Asks the user to turn on GPS. The button opens the system location settings. On returning from
 * them, the screen closes only if the GPS provider is now on, otherwise it stays up. Tapping
 * outside doesn't close it, and back asks for confirmation first.
 */
package com.veltetra.riesgoscrm.App.Services.GPS;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.veltetra.riesgoscrm.Menu.View.ActivityMainMenu;
import com.veltetra.riesgoscrm.R;

public class ActivityVistaActivarGPS extends FragmentActivity {
    Button conf_lanzar;
    Context context = this;

    TextView textGpsStatus;
    private LocationManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_activar_gps);
        setFinishOnTouchOutside(false);
        // With nonRoot false, the task is moved to the back only when this activity is the root of
        // its task. Otherwise the call does nothing.
        moveTaskToBack(false);
        conf_lanzar = (Button) findViewById(R.id.conf_lanzar);

        conf_lanzar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 isn't checked in onActivityResult. Any result triggers the GPS
                // check, whatever the settings screen returns.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The provider state is checked directly, because the settings screen gives no useful
        // result code.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // "No" only dismisses the dialog. "Yes" finishes this screen.
        new AlertDialog.Builder(this)
                .setTitle("Esta seguro de retroceder?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(context, ActivityMainMenu.class);
                        finish();
                    }
                }).show();
    }
}
