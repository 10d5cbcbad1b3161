/*
 * Shows the animated logo and motto, then, after a delay on a background thread, opens
 * ActivityLogin and closes itself. onDestroy sets the cancelled flag and interrupts the thread, so
 * a splash closed early does not open the login screen.
 */
package com.veltetra.riesgoscrm.Menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veltetra.riesgoscrm.R;
import com.veltetra.riesgoscrm.Seguridad.ActivityLogin;

public class Splash extends AppCompatActivity {

    /**
     * Inside the anonymous Thread, this would be the Thread, so the Intent reaches the Activity
     * through this field.
     */
    Activity activity = this;
    private TextView textViewLema;
    private ImageView imageViewLogo;
    private Thread thread;
    /**
     * Written on the main thread in onDestroy and read on the delay thread; volatile makes the
     * write visible there.
     */
    private volatile boolean cancelled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        textViewLema = (TextView) findViewById(R.id.idTextviewLema);
        imageViewLogo = (ImageView) findViewById(R.id.idImageViewLogo);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splashanimation);
        textViewLema.startAnimation(animation);
        imageViewLogo.startAnimation(animation);

        // Holds the splash for 4000 ms (4 s) off the main thread, then opens login. The finally
        // block opens login and finishes the splash unless the splash was destroyed meanwhile.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(4000);

                } catch (InterruptedException e) {
                    // An interrupt from onDestroy ends the sleep early and lands here. The finally
                    // block then sees cancelled set.
                    e.printStackTrace();
                } finally {
                    if (!cancelled) {
                        Intent intent = new Intent(activity, ActivityLogin.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        };

        thread.start();
    }

    @Override
    protected void onDestroy() {
        // Set before the interrupt, so the woken thread finds the flag already true when it
        // reaches finally.
        cancelled = true;
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }
}
