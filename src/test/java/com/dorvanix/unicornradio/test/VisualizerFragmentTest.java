/*
 * Robolectric tests of the visualizer screen. A test taps a channel, passes the intent that
 * RadioPlayer then starts to RadioService through one ServiceController, and opens the screen,
 * whose resume sends the service another intent; the service's answer decides which visualizer
 * view, if any, sits in viewVisualizer. ShadowLegacyCanvas records what is drawn, so the tests
 * count rectangles and lines instead of reading pixels. WebStandIn serves the stream, which
 * ShadowMediaPlayer is told lasts 60000 ms and prepares with no delay.
 */
package com.dorvanix.unicornradio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.RadioPlayer;
import com.dorvanix.unicornradio.RadioService;
import com.dorvanix.unicornradio.fragments.AboutFragmentTest;
import com.gauravk.audiovisualizer.visualizer.BarVisualizer;
import com.gauravk.audiovisualizer.visualizer.CircleLineVisualizer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import standin.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class VisualizerFragmentTest {
    private static final DataSource STREAM = DataSource.toDataSource("http://localhost:8642/stream/tone.wav");
    private ActivityController<RadioPlayer> player;
    private ServiceController<RadioService> service;

    @BeforeClass
    public static void startTheWeb() throws Exception {
        // start returns at once when a server already runs in this JVM, so each test class may
        // call it.
        WebStandIn.start();
    }

    @Before
    public void startThePlayer() {
        // lastSaveIndex is static, and the banner test sets it to 0, 1 and 2, so it is set back to
        // -1 before each test.
        RadioPlayer.lastSaveIndex = -1;
        ShadowMediaPlayer.addMediaInfo(STREAM, new ShadowMediaPlayer.MediaInfo(60000, 0));
        player = Robolectric.buildActivity(RadioPlayer.class).setup();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs RadioService as the host would: the first intent creates it, later ones reach the same service. */
    private void runServiceIntent() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // A new test instance starts with service null. Its first intent builds and creates the
        // service, and later intents go through withIntent to the same instance, which keeps the
        // state that earlier intents set.
        service = service == null ? Robolectric.buildService(RadioService.class, intent).create() : service.withIntent(intent);
        service.startCommand(0, 1);
        idle();
    }

    private void tapChannel(int index) {
        ListView channelList = player.get().findViewById(R.id.channelList);
        channelList.performItemClick(channelList.getChildAt(index), index, index);
        runServiceIntent();
    }

    private RelativeLayout openVisualizer() {
        shadowOf(player.get()).clickMenuItem(1);
        idle();
        // The screen's resume asks the service for its state.
        runServiceIntent();
        return player.get().findViewById(R.id.viewVisualizer);
    }

    private static ShadowLegacyCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    private static TreeSet<Float> barHeights(BarVisualizer bars) {
        ShadowLegacyCanvas canvas = draw(bars);
        TreeSet<Float> heights = new TreeSet<>();
        for (int i = 0; i < canvas.getRectPaintHistoryCount(); i++) {
            // TreeSet drops equal heights. A flat baseline draws every bar at 0.02 of the view's
            // height (twice 0.02 times half the height), which leaves one entry.
            heights.add(canvas.getDrawnRect(i).bottom - canvas.getDrawnRect(i).top);
        }
        return heights;
    }

    /** Plays a rising waveform on the audio session that the view's Visualizer listens to. */
    private static void feedWaveform(View visualizerView) throws Exception {
        // The Visualizer is a private field of WaveformView, the superclass of both views, and
        // getDeclaredField sees only the fields of that exact class.
        Field field = visualizerView.getClass().getSuperclass().getDeclaredField("visualizer");
        field.setAccessible(true);
        ShadowVisualizer visualizer = Shadow.extract(field.get(visualizerView));
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                for (int i = 0; i < waveform.length; i++) {
                    // With a 128-byte capture, bar i of 32 reads sample 4i, worth 8i, so its level
                    // is |8i - 128| / 128. That gives 1 at bar 0, the baseline at bar 16 and 0.94
                    // at bar 31: many distinct heights.
                    waveform[i] = (byte) (i * 2);
                }
                return Visualizer.SUCCESS;
            }
        });
        // The capture reaches the view's listener, which keeps a copy and calls postInvalidate;
        // idle then runs the redraw.
        visualizer.triggerDataCapture();
        idle();
    }

    @Test
    public void playingBarChannelShowsBarsDrawingTheSessionsWaveform() throws Exception {
        tapChannel(0);
        assertNotEquals(-1, RadioPlayer.audiID);

        RelativeLayout visual = openVisualizer();

        assertEquals(1, visual.getChildCount());
        BarVisualizer bars = (BarVisualizer) visual.getChildAt(0);
        assertEquals("a flat baseline before any data", 1, barHeights(bars).size());
        feedWaveform(bars);
        TreeSet<Float> heights = barHeights(bars);
        assertTrue(heights.toString(), heights.size() > 10 && heights.last() > 100);
        assertEquals(Color.RED, draw(bars).getDrawnRect(0).paint.getColor());
    }

    @Test
    public void circleChannelShowsTheCircleAndAChannelWithoutVisualizerNone() {
        tapChannel(1);
        RelativeLayout visual = openVisualizer();
        CircleLineVisualizer circle = (CircleLineVisualizer) visual.getChildAt(0);
        // CircleLineVisualizer draws one line for each of its 64 directions, even before any
        // waveform arrives.
        assertEquals(64, draw(circle).getLinePaintHistoryCount());

        shadowOf(player.get()).clickMenuItem(3);
        idle();
        tapChannel(2);
        // Channel 2 has no visualizer, so the screen stays empty.
        assertEquals(0, openVisualizer().getChildCount());
    }

    @Test
    public void stopAndPlayerErrorsRemoveTheVisualizerAndPlayingBringsItBackOnce() {
        tapChannel(0);
        RelativeLayout visual = openVisualizer();

        player.get().findViewById(R.id.stopButton).performClick();
        // The stop button only starts a service intent; the screen changes after the service has
        // run it.
        runServiceIntent();
        assertEquals(0, visual.getChildCount());
        assertEquals(-1, RadioPlayer.audiID);

        tapChannel(0);
        // This is a second play message after the one from the tap, yet the screen must still hold
        // one visualizer, not two.
        RuntimeEnvironment.getApplication().startService(
                new Intent(RuntimeEnvironment.getApplication(), RadioService.class).setAction(RadioService.ACTION_SERVICE_IS_PLAY));
        runServiceIntent();
        assertEquals(1, visual.getChildCount());

        // From here on, ShadowMediaPlayer throws this IOException for STREAM. The next tap's
        // playback therefore fails and must clear both the screen and audiID.
        ShadowMediaPlayer.addException(STREAM, new IOException("stream unreachable"));
        tapChannel(0);
        assertEquals(0, visual.getChildCount());
        assertEquals(-1, RadioPlayer.audiID);
    }

    @Test
    public void pauseRemovesTheVisualizerAndResumeRestoresItFromTheServicesAnswer() {
        tapChannel(0);
        RelativeLayout visual = openVisualizer();

        player.pause();
        idle();
        assertEquals(0, visual.getChildCount());

        player.resume();
        idle();
        // The resume asks the service for its state, and only the service's answer brings the
        // visualizer back.
        runServiceIntent();
        assertEquals(1, visual.getChildCount());
    }

    @Test
    public void tapsStepTheColourThroughSevenColoursAndBack() {
        tapChannel(0);
        BarVisualizer bars = (BarVisualizer) openVisualizer().getChildAt(0);

        // Eight taps show seven distinct colours, and the eighth is yellow again, so the cycle has
        // length seven.
        int[] colours = {Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.RED, Color.WHITE, Color.BLACK, Color.YELLOW};
        for (int colour : colours) {
            bars.performClick();
            assertEquals(colour, draw(bars).getDrawnRect(0).paint.getColor());
        }
    }

    @Test
    public void bannerFallsBackFromThumbToBackgroundImageToTheLogo() throws Exception {
        // Widths of the stand-in's pop_360.png, chill_bg.png and logobanner.png.
        int[] widths = {150, 130, 120};
        for (int i = 0; i < widths.length; i++) {
            RadioPlayer.lastSaveIndex = i;
            // A new activity is built each time, so that its setup reads the lastSaveIndex just
            // set.
            RadioPlayer activity = Robolectric.buildActivity(RadioPlayer.class).setup().get();
            shadowOf(activity).clickMenuItem(1);
            idle();
            assertEquals(widths[i], AboutFragmentTest.shownImageWidth((ImageView) activity.findViewById(R.id.bannerImageView)));
        }
    }
}
