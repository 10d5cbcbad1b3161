/*
 * Maps the integer view types 1 and 2 to the element and vehicle holders. A static map built from
 * every constant resolves an int back to its constant.
 */
package com.veltetra.riesgoscrm.Modulos.Visitantes.Holder;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ViewHolderType {
    ELEMENTOS(1),VEHICULOS(2);

    public int getType() {
        return type;
    }
    private static final Map<Integer, ViewHolderType> lookup = new HashMap<Integer, ViewHolderType>();

    static {
        for (ViewHolderType viewHolderType : EnumSet.allOf(ViewHolderType.class))
            lookup.put(viewHolderType.getType(), viewHolderType);
    }

    private int type;

    private ViewHolderType(int type) {
        this.type = type;
    }

    /**
     * Unknown values such as 3 give null.
     */
    public static ViewHolderType get(int itemType) {
        return lookup.get(itemType);
    }
}
