// Stand-in for the PhotoUtil library (com.kosalgeek.android.photoutil), which no registry here
// serves: written from this project's callers, not from the library's source. Turns a bitmap into
// JPEG bytes in Base64 text and back.
package com.kosalgeek.android.photoutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageBase64 {

    private ImageBase64() {
    }

    /** The bitmap as a JPEG (quality 100), in Base64 with line breaks (Base64.DEFAULT). */
    public static String encode(Bitmap bitmap) {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, salida);
        return Base64.encodeToString(salida.toByteArray(), Base64.DEFAULT);
    }

    /** The image that the Base64 text holds; null if the bytes are not an image. */
    public static Bitmap decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
