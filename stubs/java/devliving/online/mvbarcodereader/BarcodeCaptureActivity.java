// Stand-in for the MVBarcodeReader library (devliving.online.mvbarcodereader), which no registry here
// serves: written from this project's callers, not from the library's source. The scan screen that
// MVBarcodeScanner.launchScanner starts: a camera view (me.dm7 ZXingScannerView) that reads the
// requested formats and returns the first code read as RESULT_OK with the extra "Barcode", a
// com.google.android.gms.vision.barcode.Barcode whose rawValue and displayValue hold the text.
package devliving.online.mvbarcodereader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeCaptureActivity extends Activity implements ZXingScannerView.ResultHandler {

    static final String EXTRA_FORMATOS = "devliving.online.mvbarcodereader.FORMATOS";
    /** The extra the callers read the result from. */
    static final String EXTRA_BARCODE = "Barcode";
    private static final int PERMISO_CAMARA = 1;

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        scannerView.setFormats(formatosZxing(getIntent().getIntArrayExtra(EXTRA_FORMATOS)));
        setContentView(scannerView);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            scannerView.setResultHandler(this);
            scannerView.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISO_CAMARA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scannerView.setResultHandler(this);
                scannerView.startCamera();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    public void handleResult(Result resultado) {
        Barcode barcode = new Barcode();
        barcode.rawValue = resultado.getText();
        barcode.displayValue = resultado.getText();
        barcode.format = formatoGms(resultado.getBarcodeFormat());
        barcode.rawBytes = resultado.getRawBytes();
        Intent datos = new Intent();
        datos.putExtra(EXTRA_BARCODE, barcode);
        setResult(RESULT_OK, datos);
        finish();
    }

    /** Google's format constants (the callers pass Barcode.PDF417) to ZXing's; none means all. */
    private static List<BarcodeFormat> formatosZxing(int[] formatos) {
        List<BarcodeFormat> lista = new ArrayList<>();
        if (formatos != null) {
            for (int formato : formatos) {
                if (formato == Barcode.PDF417) {
                    lista.add(BarcodeFormat.PDF_417);
                }
            }
        }
        return lista.isEmpty() ? ZXingScannerView.ALL_FORMATS : lista;
    }

    private static int formatoGms(BarcodeFormat formato) {
        return formato == BarcodeFormat.PDF_417 ? Barcode.PDF417 : 0;
    }
}
