/*
 * Draws a gradient bar spanning the progress percentage of the view's width; setColor and
 * setProgress store values and invalidate to repaint, while show and hide toggle visibility.
 */
package com.cylario.software.activity.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A page's loading bar: a gradient line across the given share of the width.
 */
public class WebProgress extends View {

    private final Paint paint = new Paint();
    private int startColor;
    private int endColor;
    private int progress;

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void show() {
        // Resets to 0 so a bar left full by an earlier load is not shown again.
        progress = 0;
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer math: width 300 at progress 40 gives 120; values above 100 are not clamped.
        int right = getWidth() * progress / 100;
        // Math.max keeps the gradient's end apart from its start when right is 0.
        paint.setShader(new LinearGradient(0, 0, Math.max(right, 1), 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
