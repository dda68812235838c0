/*
 * Stand-in for the audio visualizer library's BarVisualizer (no registry serves it): draws the
 * captured waveform as vertical bars round the middle line. See WaveformView.
 */
package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class BarVisualizer extends WaveformView {
    private static final int BARS = 32;

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (float) BARS;
        float middle = getHeight() / 2f;
        for (int i = 0; i < BARS; i++) {
            float half = level(i, BARS) * middle;
            canvas.drawRect(i * barWidth + 1, middle - half, (i + 1) * barWidth - 1, middle + half, paint);
        }
    }
}
