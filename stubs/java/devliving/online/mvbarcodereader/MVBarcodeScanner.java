// Stand-in for the MVBarcodeReader library (devliving.online.mvbarcodereader), which no registry here
// serves: written from this project's callers, not from the library's source. The builder keeps the
// formats (Google Mobile Vision Barcode constants); launchScanner starts
// BarcodeCaptureActivity for a result, which comes back in the extra "Barcode" as a
// com.google.android.gms.vision.barcode.Barcode.
package devliving.online.mvbarcodereader;

import android.app.Activity;
import android.content.Intent;

public class MVBarcodeScanner {

    /** SINGLE_AUTO: the first code read is returned at once. */
    public enum ScanningMode { SINGLE_AUTO }

    private final int[] formatos;

    private MVBarcodeScanner(Builder builder) {
        this.formatos = builder.formatos;
    }

    public void launchScanner(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BarcodeCaptureActivity.class);
        intent.putExtra(BarcodeCaptureActivity.EXTRA_FORMATOS, formatos);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {
        private int[] formatos = new int[0];

        /** SINGLE_AUTO is the only mode, and the one BarcodeCaptureActivity works in. */
        public Builder setScanningMode(ScanningMode modo) {
            return this;
        }

        public Builder setFormats(int... formatos) {
            this.formatos = formatos;
            return this;
        }

        public MVBarcodeScanner build() {
            return new MVBarcodeScanner(this);
        }
    }
}
