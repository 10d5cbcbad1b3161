/*
 * Shows long-duration Snackbars attached to the view given at construction, tinted with the app's
 * info, error or success colours. The plain variants keep the default bottom placement; the Top
 * variants move the bar to the top centre. Every method posts its work through runOnUiThread, so
 * it can be called from a background thread.
 */
package com.veltetra.riesgoscrm.App.UI;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.veltetra.riesgoscrm.R;

public class SnackBarCustomize {
    Context context;
    Activity activity;
    View view;

    /**
     * The view is passed to Snackbar.make, which searches up from it for a parent to attach to;
     * context supplies the colour resources.
     */
    public SnackBarCustomize(Context ctx, Activity act,View vire){
        context = ctx;
        activity = act;
        view = vire;
    }

    /**
     * Info colour, default position.
     */
    public void showInfoMessage(String Title,String Message){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(view, Message, Snackbar.LENGTH_LONG);
                View v = snackbar.getView();
                // Resources.getColor(int) resolves the colour without applying a theme.
                v.setBackgroundColor(context.getResources().getColor(R.color.color_info_message));
                TextView tv = v.findViewById(R.id.snackbar_text);
                snackbar.show();
            }
        });
    }

    /**
     * Error colour, default position.
     */
    public void showErrorMessage(String Title,String Message){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(view, Message, Snackbar.LENGTH_LONG);
                View v = snackbar.getView();
                v.setBackgroundColor(context.getResources().getColor(R.color.color_red_message));
                TextView tv = v.findViewById(R.id.snackbar_text);
                snackbar.show();
            }
        });
    }

    /**
     * Success colour, default position.
     */
    public void showInfoSuccess(String Title,String Message){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(view, Message, Snackbar.LENGTH_LONG);
                View v = snackbar.getView();
                v.setBackgroundColor(context.getResources().getColor(R.color.color_green_sucesss));
                TextView tv = v.findViewById(R.id.snackbar_text);
                snackbar.show();
            }
        });
    }
    /**
     * Casting the Snackbar's layout params to FrameLayout.LayoutParams requires the parent found
     * by Snackbar.make to give its children FrameLayout params; otherwise a ClassCastException is
     * thrown on the UI thread. TOP is 0x30 and CENTER_HORIZONTAL is 0x01, so the OR gives 0x31,
     * meaning top edge and horizontally centred.
     */
    public void showErrorMessageTop(String Title,String Message){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(view, Message, Snackbar.LENGTH_LONG);
                View v = snackbar.getView();
                v.setBackgroundColor(context.getResources().getColor(R.color.color_red_message));
                ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity = Gravity.TOP;
                ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity |= Gravity.CENTER_HORIZONTAL;
                // Re-setting the same params object requests a new layout so the changed gravity
                // takes effect.
                v.setLayoutParams(((FrameLayout.LayoutParams) v.getLayoutParams()));
                TextView tv = v.findViewById(R.id.snackbar_text);
                snackbar.show();
            }
        });
    }
    /**
     * Info colour, moved to the top centre in the same way as showErrorMessageTop.
     */
    public void showInfoMessageTop(String Title,String Message){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(view, Message, Snackbar.LENGTH_LONG);
                View v = snackbar.getView();
                v.setBackgroundColor(context.getResources().getColor(R.color.color_info_message));
                ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity = Gravity.TOP;
                ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity |= Gravity.CENTER_HORIZONTAL;
                v.setLayoutParams(((FrameLayout.LayoutParams) v.getLayoutParams()));
                TextView tv = v.findViewById(R.id.snackbar_text);
                snackbar.show();
            }
        });
    }

    /**
     * Success colour, moved to the top centre in the same way as showErrorMessageTop.
     */
    public void showInfoSuccessTop(String Title,String Message){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Snackbar snackbar = Snackbar.make(view, Message, Snackbar.LENGTH_LONG);
                View v = snackbar.getView();
                v.setBackgroundColor(context.getResources().getColor(R.color.color_green_sucesss));
                ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity = Gravity.TOP;
                ((FrameLayout.LayoutParams) v.getLayoutParams()).gravity |= Gravity.CENTER_HORIZONTAL;
                v.setLayoutParams(((FrameLayout.LayoutParams) v.getLayoutParams()));
                TextView tv = v.findViewById(R.id.snackbar_text);
                snackbar.show();
            }
        });
    }
}
