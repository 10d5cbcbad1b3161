package com.veltetra.riesgoscrm.Modulos.Escolta.Inspeccion.View;

/**
 * This class has no members, so it carries no behavior.
 */
public class ActivityInspeccion {
}
