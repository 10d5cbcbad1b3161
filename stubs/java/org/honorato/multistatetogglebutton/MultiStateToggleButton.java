// Stand-in for the MultiStateToggleButton library (org.honorato.multistatetogglebutton), which no
// registry here serves: written from this project's callers, not from the library's source. One
// button per element, side by side; the elements come from the layout's android:entries (a
// string-array). Pressing a button marks it and reports its index to the listener.
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class MultiStateToggleButton extends ToggleButton {

    private static final int COLOR_PRESIONADO = Color.parseColor("#004e85");
    private static final int COLOR_LIBRE = Color.parseColor("#E0E0E0");

    private CharSequence[] textos = new CharSequence[0];
    private int valor = -1;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entradas = a.getTextArray(0);
        a.recycle();
        if (entradas != null) {
            textos = entradas;
        }
        for (int i = 0; i < textos.length; i++) {
            final int indice = i;
            Button boton = new Button(context);
            boton.setText(textos[i]);
            boton.setAllCaps(false);
            boton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setValue(indice);
                }
            });
            addView(boton, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        pintar();
    }

    public CharSequence[] getTexts() {
        return textos;
    }

    @Override
    public int getValue() {
        return valor;
    }

    @Override
    public void setValue(int value) {
        valor = value;
        pintar();
        notificarCambio(value);
    }

    /** Locks or unlocks every button. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    private void pintar() {
        for (int i = 0; i < getChildCount(); i++) {
            Button boton = (Button) getChildAt(i);
            boolean presionado = i == valor;
            boton.setSelected(presionado);
            boton.setBackgroundColor(presionado ? COLOR_PRESIONADO : COLOR_LIBRE);
            boton.setTextColor(presionado ? Color.WHITE : Color.BLACK);
        }
    }
}
