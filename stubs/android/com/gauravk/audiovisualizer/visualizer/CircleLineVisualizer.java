/*
 * Stand-in for the audio visualizer library's CircleLineVisualizer (no registry serves it): draws
 * the captured waveform as lines pointing out of a circle. See WaveformView.
 */
package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CircleLineVisualizer extends WaveformView {
    private static final int LINES = 64;

    public CircleLineVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(centerX, centerY) / 2f;
        for (int i = 0; i < LINES; i++) {
            double angle = 2 * Math.PI * i / LINES;
            float outer = radius * (1 + level(i, LINES));
            canvas.drawLine(centerX + radius * (float) Math.cos(angle), centerY + radius * (float) Math.sin(angle),
                    centerX + outer * (float) Math.cos(angle), centerY + outer * (float) Math.sin(angle), paint);
        }
    }
}
