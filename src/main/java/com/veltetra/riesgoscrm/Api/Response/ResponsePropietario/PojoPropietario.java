package com.veltetra.riesgoscrm.Api.Response.ResponsePropietario;

/**
 * Element type of ResponsePropietario's list. Nothing in the app builds or reads one.
 */
public class PojoPropietario {
}
