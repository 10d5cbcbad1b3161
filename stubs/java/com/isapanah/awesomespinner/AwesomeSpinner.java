// Stand-in for the AwesomeSpinner library (com.isapanah.awesomespinner), which no registry here
// serves: written from this project's callers, not from the library's source. A field that starts
// with no selection (it shows its android:hint), opens a list of the adapter's items when tapped,
// shows the one picked and reports it to the onSpinnerItemClickListener.
package com.isapanah.awesomespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AwesomeSpinner extends TextView {

    public interface onSpinnerItemClickListener<T> {
        void onItemSelected(int position, T itemAtPosition);
    }

    private ArrayAdapter<String> adapter;
    private int posicionSeleccionada = -1;
    private onSpinnerItemClickListener<String> listener;

    public AwesomeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getHint() == null) {
            setHint("Seleccione");
        }
        setGravity(Gravity.CENTER_VERTICAL);
        setMinHeight(Math.round(48 * getResources().getDisplayMetrics().density));
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarLista();
            }
        });
    }

    /** Replaces the items; the field goes back to no selection. */
    public void setAdapter(ArrayAdapter<String> adapter) {
        this.adapter = adapter;
        posicionSeleccionada = -1;
        setText("");
    }

    public void setOnSpinnerItemClickListener(onSpinnerItemClickListener<String> listener) {
        this.listener = listener;
    }

    /** The item picked, or null while nothing is picked. */
    public String getSelectedItem() {
        if (adapter == null || posicionSeleccionada < 0 || posicionSeleccionada >= adapter.getCount()) {
            return null;
        }
        return adapter.getItem(posicionSeleccionada);
    }

    private void mostrarLista() {
        if (adapter == null || !isEnabled()) {
            return;
        }
        String[] elementos = new String[adapter.getCount()];
        for (int i = 0; i < elementos.length; i++) {
            elementos[i] = adapter.getItem(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getHint());
        builder.setItems(elementos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                posicionSeleccionada = which;
                String elegido = adapter.getItem(which);
                setText(elegido);
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(which, elegido);
                }
            }
        });
        builder.show();
    }
}
