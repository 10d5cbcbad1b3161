package com.veltetra.riesgoscrm.Api.Response.ResponseResidente;

/**
 * Element type of ResponseResidente's list. Nothing in the app builds or reads one.
 */
public class PojoResidente {
}
