// Stand-in for the MultiStateToggleButton library (org.honorato.multistatetogglebutton), which no
// registry here serves: written from this project's callers, not from the library's source. The
// base of MultiStateToggleButton: it holds the pressed index and tells the OnValueChangedListener.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class ToggleButton extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }

    private OnValueChangedListener listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    protected void notificarCambio(int valor) {
        if (listener != null) {
            listener.onValueChanged(valor);
        }
    }

    /** The pressed index, or -1 while none is pressed. */
    public abstract int getValue();

    /** Presses the element at that index and tells the listener. */
    public abstract void setValue(int value);
}
