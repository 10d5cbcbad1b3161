package com.veltetra.riesgoscrm.App.UI;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.veltetra.riesgoscrm.R;

/**
 * Indicador de carga: una caja que rueda de un lado al otro sobre una línea, sin fin, mientras la
 * vista está en pantalla. setSpeed fija la rapidez (20 = una vuelta de la caja por segundo).
 */
public class BoxLoaderView extends View {

    private static final int VELOCIDAD_POR_DEFECTO = 20;

    private final Paint paintCaja = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintLinea = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int speed = VELOCIDAD_POR_DEFECTO;
    /**
     * Avance de 0 a 4: la parte entera es el paso (4 giros de 90° cruzan la vista) y la
     * fracción, el giro dentro del paso.
     */
    private float progreso = 0f;

    public BoxLoaderView(Context context) {
        super(context);
        init(context);
    }

    public BoxLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoxLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paintCaja.setStyle(Paint.Style.FILL);
        paintCaja.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        paintLinea.setStyle(Paint.Style.STROKE);
        paintLinea.setStrokeWidth(4f);
        paintLinea.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    /**
     * Mayor valor, más rápido; valores menores que 1 cuentan como 1.
     */
    public void setSpeed(int speed) {
        this.speed = Math.max(1, speed);
        if (animator != null) {
            animator.setDuration(duracionCiclo());
        }
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Un ciclo son 4 pasos de la caja; con velocidad 20 cada paso dura 1 s / 4.
     */
    private long duracionCiclo() {
        return 20000L / speed;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        iniciar();
    }

    @Override
    protected void onDetachedFromWindow() {
        detener();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (isShown()) {
            iniciar();
        } else {
            detener();
        }
    }

    private void iniciar() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 4f);
        animator.setDuration(duracionCiclo());
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progreso = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void detener() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float densidad = getResources().getDisplayMetrics().density;
        int anchoDeseado = (int) (120 * densidad);
        int altoDeseado = (int) (60 * densidad);
        setMeasuredDimension(resolveSize(anchoDeseado, widthMeasureSpec), resolveSize(altoDeseado, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ancho = getWidth() - getPaddingLeft() - getPaddingRight();
        float alto = getHeight() - getPaddingTop() - getPaddingBottom();
        if (ancho <= 0 || alto <= 0) {
            return;
        }
        // The box side fits five times across the width and never exceeds half the height.
        float lado = Math.min(ancho / 5f, alto / 2f);
        float base = getPaddingTop() + alto * 0.75f;
        canvas.drawLine(getPaddingLeft(), base, getPaddingLeft() + ancho, base, paintLinea);

        int paso = (int) Math.min(3, Math.floor(progreso));
        float giro = (progreso - paso) * 90f;
        // The box rolls over its lower right corner: it turns 90° per step and then rests one
        // side further.
        float pivoteX = getPaddingLeft() + lado * (paso + 1);
        float pivoteY = base;
        canvas.save();
        canvas.rotate(giro, pivoteX, pivoteY);
        canvas.drawRect(pivoteX - lado, pivoteY - lado, pivoteX, pivoteY, paintCaja);
        canvas.restore();
    }
}
