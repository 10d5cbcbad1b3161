/*
 * Adds nothing to FileProvider; it only gives the provider its own class name.
 */
package com.veltetra.riesgoscrm.App.Util;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
