/*
 * Stand-in for the audio visualizer library (com.gauravk.audiovisualizer), which no registry
 * serves: the part that BarVisualizer and CircleLineVisualizer share. It attaches
 * android.media.audiofx.Visualizer to an audio session and keeps the latest waveform it captures;
 * the two views draw it in the set colour, as a flat baseline before any data.
 */
package com.gauravk.audiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

abstract class WaveformView extends View {
    private static final int CAPTURE_SIZE = 128;
    /** The smallest level drawn, so that silence shows as a flat baseline. */
    private static final float BASELINE = 0.02f;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Visualizer visualizer;
    private byte[] waveform;

    WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4f);
    }

    public void setAudioSessionId(int audioSessionId) {
        release();
        visualizer = new Visualizer(audioSessionId);
        visualizer.setCaptureSize(CAPTURE_SIZE);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer capturing, byte[] bytes, int samplingRate) {
                waveform = bytes.clone();
                postInvalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer capturing, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }

    /** The loudness, from BASELINE to 1, of the part `index` of `parts` of the waveform. */
    protected float level(int index, int parts) {
        if (waveform == null || waveform.length == 0) {
            return BASELINE;
        }
        // Waveform samples are unsigned 8-bit values; 128 is silence.
        int sample = waveform[index * waveform.length / parts] & 0xFF;
        return Math.max(BASELINE, Math.abs(sample - 128) / 128f);
    }
}
