// Stand-in for the SearchableSpinner library (com.toptoche.searchablespinnerlibrary), which no
// registry here serves: written from this project's callers (App/UI/CustomSearchableSpinner and the
// screens that use it), not from the library's source. A Spinner that, when touched, opens a dialog
// listing the adapter's items under a filter box; picking one calls setSelection, so the
// OnItemSelectedListener fires as with a plain Spinner.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner implements View.OnTouchListener {

    private String titulo;
    private String textoBotonPositivo;

    public SearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    public void setTitle(String titulo) {
        this.titulo = titulo;
    }

    public void setPositiveButton(String texto) {
        this.textoBotonPositivo = texto;
    }

    /** Opens the search dialog when the finger is lifted; every touch is consumed here. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && getAdapter() != null) {
            mostrarDialogo();
        }
        return true;
    }

    private void mostrarDialogo() {
        Context context = getContext();
        SpinnerAdapter adapter = getAdapter();
        final List<Object> elementos = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            elementos.add(adapter.getItem(i));
        }
        final ArrayAdapter<Object> lista = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, new ArrayList<>(elementos));

        LinearLayout contenido = new LinearLayout(context);
        contenido.setOrientation(LinearLayout.VERTICAL);
        EditText filtro = new EditText(context);
        filtro.setHint("Buscar");
        filtro.setSingleLine(true);
        ListView listView = new ListView(context);
        listView.setAdapter(lista);
        contenido.addView(filtro);
        contenido.addView(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(contenido);
        if (titulo != null) {
            builder.setTitle(titulo);
        }
        if (textoBotonPositivo != null) {
            builder.setPositiveButton(textoBotonPositivo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        final AlertDialog dialogo = builder.create();

        filtro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lista.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The filtered list holds the adapter's own objects, so the first identical one
                // gives the position in the spinner's adapter.
                Object elegido = lista.getItem(position);
                int posicion = -1;
                for (int i = 0; i < elementos.size() && posicion < 0; i++) {
                    if (elementos.get(i) == elegido) {
                        posicion = i;
                    }
                }
                if (posicion >= 0) {
                    setSelection(posicion);
                }
                dialogo.dismiss();
            }
        });
        dialogo.show();
    }
}
