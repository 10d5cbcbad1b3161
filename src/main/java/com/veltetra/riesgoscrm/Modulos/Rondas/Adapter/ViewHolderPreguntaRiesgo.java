/*
 * Holds the views of one question row and keeps its PojoPreguntaRiesgo in step with what the user
 * does. setItem fills the question text, restores a saved answer and photo, and installs listeners
 * that write the chosen option and the typed observations back into the item. The camera button
 * hands the row's position to PreguntaRiesgoListener.tomarFoto. ValidarItem re-applies only the
 * observation text and the photo, and the adapter calls it after setItem when a row is refreshed.
 */
package com.veltetra.riesgoscrm.Modulos.Rondas.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltetra.riesgoscrm.App.Util.GetFecha;
import com.veltetra.riesgoscrm.Modulos.Rondas.Pojo.PojoPreguntaRiesgo;
import com.veltetra.riesgoscrm.R;

public class ViewHolderPreguntaRiesgo extends RecyclerView.ViewHolder {


    RadioGroup llItem;
    Context context;
    AppCompatTextView tvNombrePregunta;
    AppCompatEditText etObservaciones;
    GetFecha fecha;
    CardView mainLayout;
    AppCompatImageButton ibCamaraButton;
    PreguntaRiesgoListener listener;
    LinearLayout linearLayoutRespuestan;
    ImageView ivImage;

    /**
     * Implemented outside this holder; tomarFoto receives the position the row was bound with in
     * setItem.
     */
    public interface PreguntaRiesgoListener {
        void tomarFoto(int position);


    }


    /**
     * Unlike setItem, this leaves the radio selection alone and never hides the answer panel; it
     * only restores the text of an answered item and shows the panel when a photo Uri exists.
     */
    public void ValidarItem(PojoPreguntaRiesgo item, int posicion) {

        if (item.getRespondido()) {
            etObservaciones.setText(item.getRespuestaNovedad());
        }
        if (item.getUri() != null) {
            linearLayoutRespuestan.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, about 1/16 of the
            // pixels: a 4000x3000 photo becomes 1000x750.
            options.inSampleSize = 4;
            // The Uri path is read as a plain file path; if the file cannot be decoded, decodeFile
            // returns null and the image view is cleared.
            Bitmap bitmap = BitmapFactory.decodeFile(item.getUri().getPath(), options);
            ivImage.setImageBitmap(bitmap);
        }
    }

    public ViewHolderPreguntaRiesgo(@NonNull final View itemView, PreguntaRiesgoListener listener) {
        super(itemView);
        // Kept so setItem can build a GetFecha on each bind.
        context = itemView.getContext();
        linearLayoutRespuestan = itemView.findViewById(R.id.idLinearLayoutRespuesta);

        mainLayout = itemView.findViewById(R.id.idCardViewItemRiesgos);
        tvNombrePregunta = itemView.findViewById(R.id.idPregunta);
        llItem = itemView.findViewById(R.id.preguntaIn);
        etObservaciones = itemView.findViewById(R.id.observaciones);
        ivImage = itemView.findViewById(R.id.idImagenViewPregunta);
        ibCamaraButton = itemView.findViewById(R.id.camara);

        this.listener = listener;

    }

    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public void setItem(@NonNull PojoPreguntaRiesgo item, final int posicion) {
        Log.d("resultadoentro", String.valueOf(posicion));
        tvNombrePregunta.setText(item.getPregunta());
        fecha = new GetFecha(context);

        if (item.getRespondido()) {
            etObservaciones.setText(item.getRespuestaNovedad());
            // Reading the text back stores it as the EditText holds it: a null answer is shown as
            // empty, so the item ends up with "".
            item.setRespuestaNovedad(etObservaciones.getText().toString());

            if (item.getOpcionNovedad()) {
                // The group's first child is taken as the "with novelty" option; restoring it also
                // reopens the answer panel.
                llItem.check(llItem.getChildAt(0).getId());
                linearLayoutRespuestan.setVisibility(View.VISIBLE);
            }
        } else {
            // An unanswered question hides the panel, but a photo Uri below still shows it again.
            linearLayoutRespuestan.setVisibility(View.GONE);
        }


        if (item.getUri() != null) {
            Log.d("llegoalgo", item.getUri().toString());
            linearLayoutRespuestan.setVisibility(View.VISIBLE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeFile(item.getUri().getPath(), options);
            ivImage.setImageBitmap(bitmap);
        }


        // Only the exact label "Con Novedad" counts as reporting a novelty; any other checked
        // button takes the clearing branch, and both branches mark the item answered.
        llItem.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton item1 = group.findViewById(checkedId);
                if (item1.getText().toString().equals("Con Novedad")) {
                    linearLayoutRespuestan.setVisibility(View.VISIBLE);
                    item.setOpcionNovedad(true);
                    item.setRespondido(true);
                } else {
                    // Any other option clears the text, the preview and the stored answer, and
                    // drops the photo. The question still counts as answered.
                    linearLayoutRespuestan.setVisibility(View.GONE);
                    etObservaciones.setText("");
                    ivImage.setImageBitmap(null);
                    item.setOpcionNovedad(false);
                    item.setRespondido(true);
                    item.setRespuestaNovedad("");
                    item.setNombrefoto("sinfoto.jpg");
                    item.setUri(null);

                }
            }

        });

        // Each keystroke copies the whole text into the item, so it always matches the screen,
        // including the "" set when the other option is chosen.
        etObservaciones.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("resultado2", String.valueOf(posicion) + "/" + etObservaciones.getText().toString());
                item.setRespuestaNovedad(etObservaciones.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The position is captured at bind time, so the click reports the position this row was
        // last bound with.
        ibCamaraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.tomarFoto(posicion);


            }
        });
    }
}
