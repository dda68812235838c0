/*
 * Adds one audio visualizer view to a given RelativeLayout, and removes it again. loadView reads
 * the current channel's settings to decide whether to show a visualizer and whether it is a circle
 * or a bar. It then inflates the matching layout, attaches it to the audio session, applies the
 * starting color and adds tap-to-cycle colors. unLoad clears the container and releases and nulls
 * both visualizers. isLoaded is read by callers so that one play state does not load a second
 * view.
 */
package com.dorvanix.unicornradio.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.gauravk.audiovisualizer.visualizer.BarVisualizer;
import com.gauravk.audiovisualizer.visualizer.CircleLineVisualizer;
import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.RadioPlayer;
import com.dorvanix.unicornradio.dataclass.Channel;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisualizerHelper {
    /**
     * Both visualizer kinds are added to this layout, and unLoad empties it with removeAllViews.
     */
    RelativeLayout mViewVisualizer;
    public BarVisualizer barVisualizer;
    public CircleLineVisualizer circleLineVisualizer;
    /**
     * This view is assigned from outside the class and may be null. It is made visible on a
     * successful load and invisible on unload.
     */
    public View imvFullScreenVisual;
    /**
     * colorIndex steps through seven colors on tap. It is shared by both visualizer kinds, so the
     * cycle continues across a switch between them.
     */
    private int colorIndex = 0;
    /**
     * Every newly loaded visualizer starts with this color. Taps do not change it, so after a
     * reload the color is red again.
     */
    private int selectedColor = Color.RED;
    public boolean isLoaded = false;

    public VisualizerHelper(RelativeLayout mViewVisualizer) {
        this.mViewVisualizer = mViewVisualizer;
    }

    private void loadClickListener() {
        if (barVisualizer != null)
            barVisualizer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The index wraps before the color is chosen: the first tap gives yellow, the
                    // seventh black, and the eighth yellow again.
                    if (colorIndex > 6)
                        colorIndex = 0;
                    // The switch covers every index from 0 to 6, so this default is always
                    // replaced.
                    int color = Color.YELLOW;
                    switch (colorIndex) {
                        case 0:
                            color = Color.YELLOW;
                            break;
                        case 1:
                            color = Color.GREEN;
                            break;
                        case 2:
                            color = Color.BLUE;
                            break;
                        case 3:
                            color = Color.MAGENTA;
                            break;
                        case 4:
                            color = Color.RED;
                            break;
                        case 5:
                            color = Color.WHITE;
                            break;
                        case 6:
                            color = Color.BLACK;
                            break;
                    }
                    colorIndex++;
                    if (barVisualizer != null)
                        barVisualizer.setColor(color);
                }
            });
    }

    private void loadClickListenerCircle() {
        if (circleLineVisualizer != null)
            circleLineVisualizer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This is the same cycle as for the bar, using the shared colorIndex.
                    if (colorIndex > 6)
                        colorIndex = 0;
                    int color = Color.YELLOW;
                    switch (colorIndex) {
                        case 0:
                            color = Color.YELLOW;
                            break;
                        case 1:
                            color = Color.GREEN;
                            break;
                        case 2:
                            color = Color.BLUE;
                            break;
                        case 3:
                            color = Color.MAGENTA;
                            break;
                        case 4:
                            color = Color.RED;
                            break;
                        case 5:
                            color = Color.WHITE;
                            break;
                        case 6:
                            color = Color.BLACK;
                            break;
                    }
                    colorIndex++;
                    if (circleLineVisualizer != null)
                        circleLineVisualizer.setColor(color);
                }
            });
    }

    public void loadView(int audioSessionId, Activity activity) {
        if (activity == null)
            return;
        boolean showVisualizer = false;
        boolean isCircle = false;
        try {
            JSONArray jsonArray = Channel.getJsonArray(Channel.getPreference());
            if (jsonArray != null && RadioPlayer.lastSaveIndex > -1) {
                JSONObject channel = jsonArray.getJSONObject(RadioPlayer.lastSaveIndex);
                // The visualizer is shown only when enable_visualizer is the string "1". A missing
                // key, no saved channel or a parse failure leaves showVisualizer false, and
                // nothing is added.
                showVisualizer = channel.has("enable_visualizer") && channel.getString("enable_visualizer").equalsIgnoreCase("1");
                if (channel.has("visualizer_types")) {
                    // Any value other than "circle", or a missing key, gives the bar visualizer.
                    isCircle = channel.getString("visualizer_types").equalsIgnoreCase("circle");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (showVisualizer) {
            try {
                View view;
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                if (!isCircle) {
                    view = inflater.inflate(R.layout.bar_visual, null, false);
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mViewVisualizer.addView(view, layoutParam);
                    barVisualizer = (BarVisualizer) view;
                    // The visualizer is attached to the player's audio session, the id the
                    // fragment passes in from RadioPlayer.audiID.
                    barVisualizer.setAudioSessionId(audioSessionId);
                    barVisualizer.setColor(selectedColor);
                    loadClickListener();
                } else {
                    view = inflater.inflate(R.layout.circle_visual, null, false);
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    mViewVisualizer.addView(view, layoutParam);
                    circleLineVisualizer = (CircleLineVisualizer) view;
                    circleLineVisualizer.setAudioSessionId(audioSessionId);
                    circleLineVisualizer.setColor(selectedColor);
                    loadClickListenerCircle();
                }
                if (imvFullScreenVisual != null) {
                    imvFullScreenVisual.setVisibility(View.VISIBLE);

                }
                // isLoaded is set only after the view is added and configured. If an earlier step
                // throws, it stays false and the next load attempt can try again.
                isLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void unLoad() {
        // The flag is cleared first, so a later load is allowed even if releasing throws.
        isLoaded = false;
        try {
            if (imvFullScreenVisual != null) {
                imvFullScreenVisual.setVisibility(View.INVISIBLE);
            }
            // The views are removed from the container before their visualizers are released.
            mViewVisualizer.removeAllViews();
            if (barVisualizer != null)
                barVisualizer.release();
            barVisualizer = null;
            if (circleLineVisualizer != null)
                circleLineVisualizer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // circleLineVisualizer is nulled after the try block, so it is cleared even when an
        // earlier step throws.
        circleLineVisualizer = null;
    }
}
