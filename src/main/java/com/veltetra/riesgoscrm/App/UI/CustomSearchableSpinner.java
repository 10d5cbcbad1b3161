/*
 * Extends SearchableSpinner so that a static flag lets only one touch release through to the
 * library's dialog-opening handler. A second release while the flag is set clears it instead, and
 * a delayed reset clears it 500 ms after any event that is not passed through. The Parcelable part
 * writes no state.
 */
package com.veltetra.riesgoscrm.App.UI;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class CustomSearchableSpinner extends SearchableSpinner implements Parcelable {

    public static boolean isSpinnerDialogOpen = false;

    public CustomSearchableSpinner(Context context) {
        super(context);
    }

    public CustomSearchableSpinner(Context arg0, AttributeSet attrs) {
        super(arg0, attrs);
    }

    public CustomSearchableSpinner(Context arg0, AttributeSet attrs, int defStyle) {
        super(arg0, attrs, defStyle);
    }

    public boolean onTouch(View v, MotionEvent event) {

        // Action 1 is MotionEvent.ACTION_UP. A release with the flag clear sets it and hands the
        // event to the library. A release with the flag set only clears it and is consumed here.
        if (event.getAction() == 1) {
            if (isSpinnerDialogOpen == false) {
                isSpinnerDialogOpen = true;
                return super.onTouch(v, event);
            } else {
                isSpinnerDialogOpen= false;
            }
        }
        // No need to handle this event anywhere else.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isSpinnerDialogOpen = false;
            }
        }, 500);
        return true;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so a parcelled instance carries no spinner state; describeContents returns 0
     * because no file descriptors are involved.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
