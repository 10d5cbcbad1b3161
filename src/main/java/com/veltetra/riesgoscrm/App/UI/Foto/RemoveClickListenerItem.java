/*
 * Callback an adapter uses to pass on a confirmed photo deletion.
 */
package com.veltetra.riesgoscrm.App.UI.Foto;

public interface RemoveClickListenerItem {

    interface RemoveClickItem{
        /**
         * posicion is the adapter position of the card the user confirmed.
         */
        public void onRemoveClickFotos(int posicion);
    }
}
