// Stand-in for the Silky Signature library (com.williamww.silkysignature), which no registry here
// serves: written from this project's callers, not from the library's source. A View that records
// finger strokes, reports them through OnSignedListener and renders them to a Bitmap.
package com.williamww.silkysignature.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Records each touch as a Path of straight segments, drawn with one fixed pen width. The library
 * instead smooths strokes into Bézier curves whose width changes with the finger's speed.
 */
public class SignaturePad extends View {

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    private final List<Path> trazos = new ArrayList<>();
    private Path trazoActual;
    private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSignedListener listener;

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        pincel.setColor(Color.BLACK);
        pincel.setStyle(Paint.Style.STROKE);
        pincel.setStrokeCap(Paint.Cap.ROUND);
        pincel.setStrokeJoin(Paint.Join.ROUND);
        // The fixed 3 dp pen stands in for the library's minimum and maximum widths, between which
        // it varies the line.
        pincel.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trazoActual = new Path();
                trazoActual.moveTo(x, y);
                // A lone tap still leaves a dot.
                trazoActual.lineTo(x + 0.1f, y + 0.1f);
                trazos.add(trazoActual);
                if (listener != null) {
                    listener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (trazoActual != null) {
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        trazoActual.lineTo(event.getHistoricalX(h), event.getHistoricalY(h));
                    }
                    trazoActual.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (trazoActual != null) {
                    trazoActual.lineTo(x, y);
                    trazoActual = null;
                    if (listener != null) {
                        listener.onSigned();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                trazoActual = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Path trazo : trazos) {
            canvas.drawPath(trazo, pincel);
        }
    }

    /** Removes every stroke and reports onClear. */
    public void clear() {
        trazos.clear();
        trazoActual = null;
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }

    /** The strokes drawn in black on white, at the pad's size. */
    public Bitmap getSignatureBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (Path trazo : trazos) {
            canvas.drawPath(trazo, pincel);
        }
        return bitmap;
    }

    /** The signature bitmap passed through JPEG at the given quality (0 to 100). */
    public Bitmap getCompressedSignatureBitmap(int calidad) {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        getSignatureBitmap().compress(Bitmap.CompressFormat.JPEG, calidad, salida);
        byte[] bytes = salida.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
