/*
 * Pairs a view-type number with an untyped payload; AdapterVisitantes reads the number to choose a
 * holder, and the holder receives the pair.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Adapter;

public class PojoObjects {

    int Type;
    Object item;

    public PojoObjects(int type, Object item) {
        Type = type;
        this.item = item;
    }


    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public Object getItem() {
        return item;
    }

    public void setItem(Object item) {
        this.item = item;
    }
}
